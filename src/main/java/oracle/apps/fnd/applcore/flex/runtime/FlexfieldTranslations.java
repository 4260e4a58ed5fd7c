/*
 * Resolves translated flexfield names, prompts and help texts for the session language from
 * multi-part resource keys, and caches them per flexfield revision. Each enum constant stands for
 * one kind of text and carries the SQL that fetches it, which key parts bind to that SQL, and
 * which result columns hold the selector and the text. The public get splits a key into a revision
 * key and a short key, gets the revision's CacheEntry from Cache, and on a miss runs load while
 * holding a lock on the revision key. load runs one query and caches every non-null text it
 * returns, including texts for peer constants that share the query, so later lookups of sibling
 * keys are served from the cache.
 */
package oracle.apps.fnd.applcore.flex.runtime;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.model.OAUtility;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.DBTransaction;

/**
 * Constructor arguments, in order: key domain, SQL, the half-open range of key parts bound after
 * the language, the selector column (-1 for none) and the text column, both as 1-based JDBC column
 * positions.
 */
public enum FlexfieldTranslations
{
  d0n(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_DF_FLEXFIELD_NAME,
      0,
      2,
      -1,
      1),
  d1n(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_DF_USAGE_NAME,
      0,
      2,
      1,
      2),
  d2n(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_DF_SEGMENT_LABEL_NAME,
      0,
      2,
      1,
      2),
  d3n(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_DF_CONTEXT,
      0,
      3,
      -1,
      1),
  d3i(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_DF_CONTEXT,
      0,
      3,
      -1,
      2),
  d4p(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_DF_SEGMENT,
      0,
      3,
      1,
      2),
  d4t(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_DF_SEGMENT,
      0,
      3,
      1,
      3),
  d4i(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_DF_SEGMENT,
      0,
      3,
      1,
      4),
  /**
   * No selector: the SQL fixes the context and segment codes as literals, so only the application
   * ID and flexfield code are bound.
   */
  d5p(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_DF_CONTEXT_DATA_ELEMENT_SEGMENT,
      0,
      2,
      -1,
      1),
  d5t(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_DF_CONTEXT_DATA_ELEMENT_SEGMENT,
      0,
      2,
      -1,
      2),
  d5i(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_DF_CONTEXT_DATA_ELEMENT_SEGMENT,
      0,
      2,
      -1,
      3),
  d6p(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_DF_GLOBAL_DATA_ELEMENT_SEGMENT,
      0,
      2,
      1,
      2),
  d6t(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_DF_GLOBAL_DATA_ELEMENT_SEGMENT,
      0,
      2,
      1,
      3),
  d6i(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_DF_GLOBAL_DATA_ELEMENT_SEGMENT,
      0,
      2,
      1,
      4),
  k0n(FlexfieldRevisionKey.KeyDomain.k,
      FlexfieldTranslations.SQL_KF_FLEXFIELD_NAME,
      0,
      2,
      -1,
      1),
  k1n(FlexfieldRevisionKey.KeyDomain.k,
      FlexfieldTranslations.SQL_KF_SEGMENT_LABEL_NAME,
      0,
      2,
      1,
      2),
  /**
   * Binding starts at index 2, skipping the application ID and flexfield code, because this SQL
   * filters only by structure ID, the first key part after the constant's name.
   */
  k2p(FlexfieldRevisionKey.KeyDomain.k,
      FlexfieldTranslations.SQL_KF_SEGMENT,
      2,
      3,
      1,
      2),
  /**
   * Binds indexes 0 through 4: application ID, flexfield code and the three key parts used as
   * usage, category and page codes.
   */
  e0n(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_EF_PAGE,
      0,
      5,
      -1,
      1),
  e0i(FlexfieldRevisionKey.KeyDomain.d,
      FlexfieldTranslations.SQL_EF_PAGE,
      0,
      5,
      -1,
      2);
  private final FlexfieldRevisionKey.KeyDomain keyDomain;
  private final String sqlStatement;
  
  /**
   * Half-open range [begin, end) into the keyParts array built in load, where index 0 is the
   * application ID, 1 the flexfield code, and 2 onward the short-key parts after the constant
   * name.
   */
  private final int bindBeginPartIndex;
  private final int bindEndPartIndx;
  /**
   * Column holding the selector; a value of 0 or less means rows are cached without a selector.
   */
  private final int selectorSqlIndex;
  /**
   * Column holding the text; load reads it only for constants that have no peer group.
   */
  private final int resourceSqlIndex;
  /**
   * Maps each constant in a peer group to the whole group, whose position i names the constant
   * whose text is in column i + 1.
   */
  private static final EnumMap<FlexfieldTranslations,List<FlexfieldTranslations>> peerResources = new EnumMap<FlexfieldTranslations,List<FlexfieldTranslations>>(FlexfieldTranslations.class);

  /**
   * The leading null in the d4 and d6 groups stands for column 1, which holds the segment code
   * used as selector rather than a text.
   */
  static
  {
    initPeerResources(d3n, d3i);
    initPeerResources(null, d4p, d4t, d4i);
    initPeerResources(d5p, d5t, d5i);
    initPeerResources(null, d6p, d6t, d6i);
    initPeerResources(e0n, e0i);
  }

  FlexfieldTranslations(FlexfieldRevisionKey.KeyDomain domain,
                        String sql,
                        int beginPartIndex, int endPartIndex,
                        int selectorIndex, int resourceIndex)
  {
    this.keyDomain = domain;
    this.sqlStatement = sql;
    this.bindBeginPartIndex = beginPartIndex;
    this.bindEndPartIndx = endPartIndex;
    this.selectorSqlIndex = selectorIndex;
    this.resourceSqlIndex = resourceIndex;
  }

  /**
   * Omit null arguments.
   */
  private static final void initPeerResources(FlexfieldTranslations... peers)
  {
    // Every member maps to the same list, and the nulls stay in it so that list positions keep
    // matching result columns.
    final List<FlexfieldTranslations> peerList = Arrays.asList(peers);
    for (FlexfieldTranslations p: peers)
    {
      if (p != null)
        peerResources.put(p, peerList);
    }
  }
  
  private static final String SQL_DF_FLEXFIELD_NAME =
    "select NAME from FND_DF_FLEXFIELDS_TL where (language = ?) and (APPLICATION_ID = ?) and (DESCRIPTIVE_FLEXFIELD_CODE = ?)";
  private static final String SQL_DF_USAGE_NAME =
    "select flexfield_usage_code, NAME from FND_DF_FLEX_USAGES_TL where (language = ?) and (APPLICATION_ID = ?) and (DESCRIPTIVE_FLEXFIELD_CODE = ?)";
  private static final String SQL_DF_SEGMENT_LABEL_NAME =
    "select segment_label_code, NAME from FND_DF_SEGMENT_LABELS_TL where (language = ?) and (APPLICATION_ID = ?) and (DESCRIPTIVE_FLEXFIELD_CODE = ?)";
  private static final String SQL_DF_CONTEXT =
    "select NAME, INSTRUCTION_HELP_TEXT from FND_DF_CONTEXTS_TL where (language = ?) and (APPLICATION_ID = ?) and (DESCRIPTIVE_FLEXFIELD_CODE = ?) and (CONTEXT_CODE = ?)";
  private static final String SQL_DF_SEGMENT =
    "select segment_code, PROMPT, TERMINOLOGY_HELP_TEXT, IN_FIELD_HELP_TEXT from FND_DF_SEGMENTS_TL where (language = ?) and (APPLICATION_ID = ?) and (DESCRIPTIVE_FLEXFIELD_CODE = ?) and (CONTEXT_CODE = ?)";
  private static final String SQL_DF_CONTEXT_DATA_ELEMENT_SEGMENT =
    "select PROMPT, TERMINOLOGY_HELP_TEXT, IN_FIELD_HELP_TEXT from FND_DF_SEGMENTS_TL where (language = ?) and (APPLICATION_ID = ?) and (DESCRIPTIVE_FLEXFIELD_CODE = ?) and (CONTEXT_CODE = 'Context Data Element') " +
     "AND (SEGMENT_CODE = 'Context Segment')";
  private static final String SQL_DF_GLOBAL_DATA_ELEMENT_SEGMENT =
    "select segment_code, PROMPT, TERMINOLOGY_HELP_TEXT, IN_FIELD_HELP_TEXT from FND_DF_SEGMENTS_TL where (language = ?) and (APPLICATION_ID = ?) and (DESCRIPTIVE_FLEXFIELD_CODE = ?) and (CONTEXT_CODE = 'Global Data Elements')";
  private static final String SQL_KF_FLEXFIELD_NAME =
    "select NAME from FND_KF_FLEXFIELDS_TL where (language = ?) and (APPLICATION_ID = ?) and (KEY_FLEXFIELD_CODE = ?)";
  private static final String SQL_KF_SEGMENT_LABEL_NAME =
    "select segment_label_code, NAME from FND_KF_SEGMENT_LABELS_TL where (language = ?) and (APPLICATION_ID = ?) and (KEY_FLEXFIELD_CODE = ?)";
  private static final String SQL_KF_SEGMENT =
    "select segment_code, PROMPT from FND_KF_SEGMENTS_TL where (language = ?) and (STRUCTURE_ID = ?)";

  private static final String SQL_EF_PAGE =
    "select NAME, INSTRUCTION_HELP_TEXT from FND_EF_UI_PAGES_TL where (language = ?) and (APPLICATION_ID = ?) and (DESCRIPTIVE_FLEXFIELD_CODE = ?) and (FLEXFIELD_USAGE_CODE = ?) and (CATEGORY_CODE = ?) and (PAGE_CODE = ?)";

  /**
   * Delegates to the constant's key domain, passing the constant's name as the type; load later
   * turns that name back into the constant with valueOf.
   */
  public static String newMultipartKey(String applicationId,
                                       String flexfieldCode,
                                       FlexfieldTranslations type,
                                       String... parts)
  {
    return type.keyDomain.newMultipartKey(applicationId,
                                          flexfieldCode,
                                          type.toString(),
                                          parts);
  }

  /**
   * Returns the key itself when there is no session, no NLS language, or the lookup throws;
   * otherwise the cached text, which is null when the database returned no text for the key.
   */
  public static String get(String resourceKey)
  {
    if (ApplSessionUtil.getSession() == null)
    {
      return resourceKey;
    }
    else
    {
      final String language = ApplSessionUtil.getNLSLang();
      if (language == null)
        return resourceKey;
      try
      {
        return get(resourceKey, language);
      }
      catch (Exception e)
      {
        if (AppsLogger.isEnabled(AppsLogger.SEVERE))
        {
          AppsLogger.write(FlexfieldTranslations.class, e, AppsLogger.SEVERE);
        }
      }
      return resourceKey;
    }
  }

  /**
   * @param resourceKey multi-part key; null yields null
   * @param language NonNull
   */
  private static String get(String resourceKey, String language)
  {
    if (resourceKey == null)
      return null;
    // A null result means the key is not multi-part, so it is returned as is.
    final String[] parts = FlexfieldRevisionKey.splitMultipartKey(resourceKey); 
    if (parts == null)
      return resourceKey;
    final FlexfieldRevisionKey revKey = FlexfieldRevisionKey.getInstance(parts[0]);
    final String shortKey = parts[1];
    // Cache.update may put in a fresh, empty entry when the revision changed, so texts from an
    // older revision are not returned.
    final CacheEntry cacheEntry = Cache.update(revKey);
    // Fast path without the revision-key lock; contains is true even for a cached null, so a known
    // miss is not queried again.
    if (cacheEntry.contains(shortKey, language))
      return cacheEntry.get(shortKey, language);
    try
    {
      // Locking on revKey makes loads through the same key object run one at a time, and the
      // second check skips the query when another thread filled the entry while this one waited.
      synchronized (revKey)
      {
        if (!cacheEntry.contains(shortKey, language))
        {
          load(revKey, cacheEntry, shortKey, language);
        }
      }
    }
    catch (Exception e)
    {
      if (AppsLogger.isEnabled(AppsLogger.SEVERE))
      {
        AppsLogger.write(FlexfieldTranslations.class, e, AppsLogger.SEVERE);
      }
      // Caches "key: message" as the text so later calls do not rerun a failing query;
      // putWhenAbsent keeps any text load stored before the failure.
      cacheEntry.putWhenAbsent(shortKey, language, resourceKey + ": " + e.getMessage());
    }
    return cacheEntry.get(shortKey, language);
  }

  /**
   * Loads the translations selected by the short key's source into the cache entry.
   * @param revKey flexfield revision key
   * @param language NLS_LANG in target language
   * @param shortKey short translation key including source type
   */
  private static void load(FlexfieldRevisionKey revKey,
                           CacheEntry entry,
                           String shortKey,
                           String language) throws SQLException
  {
    // A non-numeric application ID throws NumberFormatException here, which the caller catches and
    // caches as an error text.
    final Long applicationId = Long.parseLong(revKey.getApplicationId());
    final String flexfieldCode = revKey.getFlefieldCode();
    final List<String> parts = FlexfieldRevisionKey.parseParts(shortKey);
    final FlexfieldTranslations source = FlexfieldTranslations.valueOf(parts.get(0));
    // Example: short-key parts [d3n, CTX] give keyParts [applicationId, flexfieldCode, CTX], and
    // d3n binds indexes 0 to 2 as SQL parameters 2 to 4.
    final Object[] keyParts = new Object[parts.size() + 1];
    keyParts[0] = applicationId; keyParts[1] = flexfieldCode;
    for (int i = 1; i < parts.size(); ++i)
      keyParts[i + 1] = parts.get(i);
    final String amCacheKey = "APPL_SESSION_PAGE_ROOT_AM";
    final String amCacheKey2 = "FLEX_TRANSLATIONS_AM";
    ApplicationModuleImpl am = null;
    boolean localAM = false;
    final ADFContext ctx = ADFContext.getCurrent();
    @SuppressWarnings("unchecked")
    Map<Object, Object> requestScopeMap = null;
    // Reuses an application module from the request scope, preferring the first key over the
    // second.
    if (ctx != null)
    {
      requestScopeMap = ctx.getRequestScope();
      if (requestScopeMap != null)
      {
        am = (ApplicationModuleImpl)requestScopeMap.get(amCacheKey);
        if (am == null)
          am = (ApplicationModuleImpl)requestScopeMap.get(amCacheKey2);
      }
    }
    // No shared module found, so one is created here and flagged so the finally block releases it.
    if (am == null)
    {
      am = (ApplicationModuleImpl)OAUtility.createRootApplicationModule("oracle.apps.fnd.applcore.common.applicationModule.ApplSessionPageRootAM",
                                                                        "ApplSessionPageRootAMLocal");
      localAM = true;
    }
    final DBTransaction transaction = am.getDBTransaction();
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      pstmt = transaction.createPreparedStatement(source.sqlStatement, -1);
      // Every SQL statement has the language as its first parameter.
      pstmt.setObject(1, language);
      int bindSqlIndex = 2;
      for (int i = source.bindBeginPartIndex; i < source.bindEndPartIndx; ++i)
      {
        pstmt.setObject(bindSqlIndex, keyParts[i]);
        ++bindSqlIndex;
      }
      rs = pstmt.executeQuery();
      final FlexfieldRevisionKey.EndsReplacer replacer = new FlexfieldRevisionKey.EndsReplacer(shortKey);
      // Constants with a peer group fill all peers from each row; the others fill only their own
      // text column.
      final List<FlexfieldTranslations> peers = peerResources.get(source);
      while (rs.next())
      {
        Object selector;
        if (source.selectorSqlIndex > 0)
        {
          selector = rs.getObject(source.selectorSqlIndex);
        } 
        else
        {
          selector = null;
        }
        if (peers != null)
        {
          // Peers share one query: column i + 1 holds the text of peer i.
          for (int i = 0, size = peers.size(); i < size; ++i)
          {
            final FlexfieldTranslations peer = peers.get(i);
            if (peer != null)
            {
              // Null texts are skipped, so keys without text stay absent here and the requested
              // key is cached as null after the loop.
              String resource = rs.getString(i + 1);
              if (resource != null)
              {
                if (selector != null)
                {
                  // The key is built from shortKey, the peer's name and the row's selector, so one
                  // d4p row for segment S also caches the d4t and d4i texts of S.
                  final String k = replacer.replaceEnds(peer.toString(),
                                                        selector.toString());
                  entry.putWhenAbsent(k, language, resource);
                }
                else
                {
                  // Without a selector only the constant name in the short key is swapped for the
                  // peer's, e.g. a d3n lookup also caches the matching d3i text.
                  final String k = replacer.replaceHead(peer.toString());
                  entry.putWhenAbsent(k, language, resource);
                }
              }
            }
          }
        } 
        else
        {
          // Without peers a selector row is cached under shortKey with the selector swapped in,
          // e.g. d1n stores each usage's name per usage code.
          String resource = rs.getString(source.resourceSqlIndex);
          if (resource != null)
          {
            if (selector != null)
            {
              final String k = replacer.replaceTail(selector.toString());
              entry.putWhenAbsent(k, language, resource);
            }
            else
              entry.putWhenAbsent(shortKey, language, resource);
          }
        }
      }
      // Caches null for a requested key the query did not produce, so the miss is remembered until
      // the revision changes.
      if (!entry.contains(shortKey, language))
        entry.putWhenAbsent(shortKey, language, null);
    }
    finally
    {
      if (rs != null)
      {
        try
        {
          rs.close();
        }
        catch (Exception ee) {
          if (AppsLogger.isEnabled(AppsLogger.SEVERE))
          {
            AppsLogger.write(FlexfieldResourceBundle.class, ee, AppsLogger.SEVERE);
          }
        }
      }
      if (pstmt != null)
      {
        try
        {
          pstmt.close();
        }
        catch (Exception ee) {
          if (AppsLogger.isEnabled(AppsLogger.SEVERE))
          {
            AppsLogger.write(FlexfieldResourceBundle.class, ee, AppsLogger.SEVERE);
          }
        }
      }
      // Only a module created in this call is released; modules found in the request scope are
      // left to whoever put them there.
      if (localAM && am != null)
      {
        try
        {
          OAUtility.releaseRootApplicationModule(am, false);
        }
        catch (Exception ee) {
          if (AppsLogger.isEnabled(AppsLogger.SEVERE))
          {
            AppsLogger.write(FlexfieldResourceBundle.class, ee, AppsLogger.SEVERE);
          }
        }
      }
    }
  }


  /**
   * Translations per language for one flexfield revision.  Revision times are included.
   */
  private static class CacheEntry
  {
    private final String revisionId;
    private final long revisionTime;
    /**
     * Language, then short key, then text; null texts are stored to mark keys known to have no
     * translation.
     */
    private final Map<String,Map<String,String>> langKeyValueMap =
      new HashMap<String,Map<String,String>>();

    public CacheEntry(String revId, long revTime)
    {
      // A null revision ID would make the equals call in Cache.update throw, so it is rejected
      // here.
      if (revId == null)
      {
        throw new IllegalArgumentException("Invalid flexfield revision ID: null.");
      }
      this.revisionId = revId; this.revisionTime = revTime;
    }
    
    public final String getRevisionId()
    {
      return revisionId;
    }
    
    public final long getRevisionTime()
    {
      return revisionTime;
    }

    /**
     * Returns null both for an absent key and for a cached null; callers use contains to tell them
     * apart.
     */
    public synchronized String get(String shortKey, String language)
    {
      Map<String,String> m = langKeyValueMap.get(language);
      if (m == null)
        return null;
      return m.get(shortKey);
    }
    
    /**
     * The first value written wins, including a null, so later rows or error texts never overwrite
     * a cached key.
     */
    public synchronized void putWhenAbsent(String shortKey, String language, String text)
    {
      Map<String,String> m = langKeyValueMap.get(language);
      if (m == null)
      {
        m = new HashMap<String,String>();
        langKeyValueMap.put(language, m);
      }
      if (!m.containsKey(shortKey))
        m.put(shortKey, text);
    }

    public synchronized boolean contains(String shortKey, String language)
    {
      Map<String,String> m = langKeyValueMap.get(language);
      if (m == null)
        return false;
      return m.containsKey(shortKey);
    }
  }
  
  
  private static class Cache
  {
    /**
     * Weak keys let an entry be dropped once its revision key is no longer strongly referenced
     * elsewhere.
     */
    private static WeakHashMap<FlexfieldRevisionKey, CacheEntry> flexEntryMap =
      new WeakHashMap<FlexfieldRevisionKey, CacheEntry>();

    /**
     * @param revKey NonNull
     */
    public static CacheEntry update(FlexfieldRevisionKey revKey)
    {
      // All lookups and replacements go through this class lock, so two threads cannot both
      // install an entry for the same key.
      synchronized (Cache.class)
      {
        CacheEntry e = flexEntryMap.get(revKey);
        final String revKeyRevId = revKey.getRevisionId();
        if (e == null)
        {
          e = new CacheEntry(revKeyRevId, revKey.getRevisionTime());
          flexEntryMap.put(revKey, e);
        }
        else
        {
          // On a revision ID mismatch the entry is replaced only when the key's revision time is
          // equal to or later than the cached one.
          if (!e.getRevisionId().equals(revKeyRevId))
          {
            long revKeyTime = revKey.getRevisionTime();
            // A newer cached revision is kept.
            if (e.getRevisionTime() <= revKeyTime)
            {
              e = new CacheEntry(revKeyRevId, revKeyTime);
              flexEntryMap.put(revKey, e);
            }
          }
        }
        return e;
      }
    }
  }
}
