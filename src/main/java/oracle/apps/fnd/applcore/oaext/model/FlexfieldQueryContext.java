package oracle.apps.fnd.applcore.oaext.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.ViewObjectImpl;
import oracle.security.crypto.util.Utils;

/**
 * This class maintains data in the ADF Context that is required for executing queries against
 * a key flexfield view object.
 */
public class FlexfieldQueryContext implements Serializable
{
  /**
   * Key of the thread-local value when there is no session, and the prefix of every session
   * attribute name used to hold the serialized instance.
   */
  private static final String INSTANCE_KEY = FlexfieldQueryContext.class.getName();
  
  /**
   * Both fields travel through Java serialization into session attributes, so their types must
   * stay Serializable.
   */
  private final Date _validationDate;
  private final Map<String, String> _segAttrToExtraWhereMap;  
  

  
  /**
   * Constructor for FlexfieldQueryContext.
   *
   * @param validationDate
   */
  private FlexfieldQueryContext (Date validationDate)
  {
    _validationDate = validationDate;
    // An empty map rather than null, so segment lookups on this instance return null instead of
    // throwing.
    _segAttrToExtraWhereMap = Collections.emptyMap();
  }

  /**
   * Constructor for FlexfieldQueryContext.
   *
   * @param vo The view object from which the query context is computed.
   */
  private FlexfieldQueryContext (ViewObjectImpl vo)
  {
    _validationDate = getValidationDate(vo);
    _segAttrToExtraWhereMap = getSegAttrToExtraWhereMap(vo);
  }


  /** 
   * Computes the date to be used during validation with value sets for the specified object.
   * For a key flexfield view object this is the value of its validation date bind variable,
   * falling back to the current database date.
   *
   * @return The date to be used during validation with value sets.
   */
  private static Date getValidationDate (Object obj)
  {
    // This test must stay ahead of the OAViewObjectImpl test: a key flexfield view object is also
    // cast to OAViewObjectImpl below, and its bind variable would otherwise be skipped.
    if (obj instanceof KFFViewObjectImpl)
    {
      ViewObjectImpl vo = (ViewObjectImpl)obj;
      Date d = (Date)vo.getNamedWhereClauseParam("Bind_ValidationDate");
      if (d == null)
      {
        return ((OAViewObjectImpl)obj).getCurrentDatabaseDate();
      }
      return d;
    }
    else if (obj instanceof OAViewObjectImpl)
    {
      return ((OAViewObjectImpl)obj).getCurrentDatabaseDate();
    }
    else if (obj instanceof OAEntityImpl)
    {
      return ((OAEntityImpl)obj).getCurrentDatabaseDate();
    }
    
    // Reached for any other type, including null.
    return OAUtility.getSQLDate(new Date(System.currentTimeMillis()), TimeZone.getDefault());
  }


  /**
   * Gets a map from segment code to the SQL WHERE clause expression corresponding to the segment 
   * value security rules.
   *
   * @return The map from segment code to the SQL WHERE clause expression corresponding to the segment 
   * value security rules.
   *
   * @param vo The view object over which segment value security rules should be applied if the view object 
   * is a key flexfield view object.
   */
  private static Map<String, String> getSegAttrToExtraWhereMap (ViewObjectImpl vo)
  {
    if (!(vo instanceof KFFViewObjectImpl))
    {
      return Collections.emptyMap(); 
    }
    
    
    KFFViewObjectImpl kffVO = (KFFViewObjectImpl)vo;
    List<AttributeDef> attrDefList = kffVO.getFlexfieldViewDef().getFlexfieldAttributes();
    // Only attributes with a non-null expression are stored, so a missing key and a segment
    // without rules both read back as null.
    Map<String, String> map = new HashMap<String, String>(attrDefList.size());
    
    for (AttributeDef attrDef:attrDefList)
    {
      String name = attrDef.getName();
      String clause = kffVO.getSegmentValidationExpression(name);      
      if (clause != null)
      {
        map.put(name, clause);
      }
    }
    return map;
  }    
  

  
  
  /**
   * Stores the specified instance in the current session or, when there is no session,
   * in the current ADF context, so that subsequent calls to the {@link #getInstance()} method
   * will return the specified instance until the {@link #removeInstance()} method is invoked.
   *
   * @param fqc The FlexfieldQueryContext instance.
   */
  private static synchronized void setInstance (FlexfieldQueryContext fqc)
  {
    // All static accessors lock the class, so they are serialized across every session and thread.
    boolean fineLog = AppsLogger.isEnabled(AppsLogger.FINE);
    ApplSession session = ApplSessionUtil.getSession();
    
    if (session != null)
    {
      // Only one instance may be stored at a time; remove must be called before set can succeed
      // again.
      if (exists(session))
      {
        throw new IllegalStateException("An instance is already set in the session.");
      }
      save(session, fqc);
      

      if (fineLog)
      {
        AppsLogger.write(FlexfieldQueryContext.class, "Set instance in session.", AppsLogger.FINE);
      }      
    }
    else
    {
      Object value = ADFContext.getThreadLocalValue(INSTANCE_KEY);
      if (value != null)
      {
        throw new IllegalStateException("An instance is already set in the current ADF context.");
      }
      ADFContext.setThreadLocalValue(INSTANCE_KEY, fqc);

      if (fineLog)
      {
        AppsLogger.write(FlexfieldQueryContext.class, "Set instance in ADF context.", AppsLogger.FINE);
      }      
    }
  }


  /**
   * Gets the instance stored by a previous call to the {@link #setInstance} method.
   *
   * @return The instance stored by a previous call to the {@link #setInstance} method.
   */
  private static synchronized FlexfieldQueryContext getInstance ()
  {
    boolean fineLog = AppsLogger.isEnabled(AppsLogger.FINE);    
    ApplSession session = ApplSessionUtil.getSession();

    if (session == null)
    {
      // Without a session the instance is held as a thread-local value in the ADF context.
      FlexfieldQueryContext instance = (FlexfieldQueryContext)ADFContext.getThreadLocalValue(INSTANCE_KEY);

      if (fineLog)
      {
        AppsLogger.write(FlexfieldQueryContext.class, "Got instance from ADF context: "+instance, AppsLogger.FINE);
      }      
      
      return instance;
    }

    // A fresh copy is deserialized on every call, so changes to the returned object are not
    // stored.
    FlexfieldQueryContext fqc = load(session);

    if (fineLog)
    {
      AppsLogger.write(FlexfieldQueryContext.class, "Got instance from session.", AppsLogger.FINE);
    }      

    return fqc;
  }


  /**
   * Removes the previously stored instance from the current session or, when there is
   * no session, from the current ADF context.
   */
  private static synchronized void removeInstance ()
  {
    boolean fineLog = AppsLogger.isEnabled(AppsLogger.FINE);
    ApplSession session = ApplSessionUtil.getSession();
    
    if (session != null)
    {    
      clear(session);
      if (fineLog)
      {
        AppsLogger.write(FlexfieldQueryContext.class, "Removed instance from session.", AppsLogger.FINE);
      }      
    }
    else
    {
      ADFContext.removeThreadLocalValue(INSTANCE_KEY);
      if (fineLog)
      {
        AppsLogger.write(FlexfieldQueryContext.class, "Removed instance from ADF context.", AppsLogger.FINE);
      }      
    }
  }

  
  /**
   * The number of characters in each string element stored in the session that represents the serialized
   * instance.
   */
  private static final int CHUNK_SIZE = 3800;
  
  
  /**
   * Splits the specified string into a List of strings, each of which is at most
   * CHUNK_SIZE characters long.
   *
   * @return A List of strings, each of which is at most CHUNK_SIZE characters long. The order of
   * the elements in the list corresponds to the order in which the elements appear in the string.
   *
   * @param text The input string.
   */
  private static List<String> split (String text)
  {
    List<String> parts = new ArrayList<String>(3);
    int i;

    // For example, 8000 characters give chunks 0-3800 and 3800-7600, and the final add takes the
    // remaining 400.
    for (i=CHUNK_SIZE; i<text.length(); i+=CHUNK_SIZE)
    {
      parts.add(text.substring(i-CHUNK_SIZE, i));
    }
    
    // Always runs, so even an empty string yields one chunk and the stored count is never below 1.
    parts.add(text.substring(i-CHUNK_SIZE));
    
    return parts;
  }
  
  private static String merge (List<String> list)
  {
    
    StringBuilder sb = new StringBuilder(list.size()*CHUNK_SIZE);
    
    for (String chunk:list)
    {
      // Stops at the first null chunk; later chunks are not appended.
      if (chunk == null)
      {
        break;
      }
      sb.append(chunk);
    }
    return sb.toString();
  }
  
  /**
   * The name of the property in the session used to store the number of properties
   * used to store the serialized instance.
   */
  private static final String PROP_NUM = INSTANCE_KEY + "#num";

  /**
   * The name of the property in the session used as the prefix for the name of each the properties
   * that store portions of the serialized instance.
   */
  private static final String PROP_VAL_PREFIX = INSTANCE_KEY + "#val.";
  
  
  /**
   * Saves the specified instance in the specified session.
   *
   * @param session The session in which to store the specified instance.
   *
   * @param fqc The FlexfieldQueryContext instance.
   */
  private static void save (ApplSession session, FlexfieldQueryContext fqc)
  {
    String s = serialize(fqc);
    
    List<String> chunks = split(s);
    
    // The count is what exists, load and clear read first; a count that is missing, unparsable or
    // not positive means no instance.
    session.setSessionAttribute(PROP_NUM, String.valueOf(chunks.size()));
    int i = 0;
    for (String chunk:chunks)
    {
      // Attribute names run PROP_VAL_PREFIX + 0, + 1, and so on, matching the order of the chunks.
      session.setSessionAttribute(PROP_VAL_PREFIX+i, chunk);
      i++;
    }
  }
  
  /**
   * Loads the FlexfieldQueryContext instance from the specified session.
   *
   * @return The FlexfieldQueryContext instance that is stored in the specified session.
   *
   * @param session The session from which to load the FlexfieldQueryContext instance.
   */
  private static FlexfieldQueryContext load (ApplSession session)
  {
    String sizeStr = session.getSessionAttribute(PROP_NUM);
    if (sizeStr == null)
    {
      return null;
    }

    
    int size;
    
    try
    {
      size = Integer.parseInt(sizeStr);
    }
    catch (NumberFormatException e)
    {
      // An unparsable count is removed and treated as no stored instance.
      session.setSessionAttribute(PROP_NUM, null);
      return null;
    }
    
    if (size <= 0)
    {
      session.setSessionAttribute(PROP_NUM, null);
      return null;
    }
    
    List<String> list = new ArrayList<String>(size);
    
    for (int i=0; i<size; i++)
    {
      String val = session.getSessionAttribute(PROP_VAL_PREFIX+i);
      if (val == null)
      {
        // A missing chunk makes the whole instance unreadable; only the count is cleared here.
        session.setSessionAttribute(PROP_NUM, null);
        return null;
      }
      list.add(val);
    }
    
    // A malformed payload surfaces as a RuntimeException from deserialize.
    return deserialize(merge(list));
  }  
  
  /**
   * Clears the FlexfieldQueryContext instance, if present, from the specified session.
   *
   * @param session The session from which to clear the FlexfieldQueryContext instance.
   */
  private static void clear (ApplSession session)
  {
    String sizeStr = session.getSessionAttribute(PROP_NUM);
    if (sizeStr == null)
    {
      return;
    }
    
    int size;
    
    try
    {
      size = Integer.parseInt(sizeStr);
    }
    catch (NumberFormatException e)
    {
      session.setSessionAttribute(PROP_NUM, null);
      return;
    }
    
    if (size <= 0)
    {
      session.setSessionAttribute(PROP_NUM, null);
      return;
    }
    
    // Chunks are removed before the count, using the count to find them.
    for (int i=0; i<size; i++)
    {
      session.setSessionAttribute(PROP_VAL_PREFIX+i, null);
    }
    
    session.setSessionAttribute(PROP_NUM, null);
  }

  
  /**
   * Checks if the FlexfieldQueryContext instance exists in the specified session.
   *
   * @return A boolean indicating whether the FlexfieldQueryContext instance exists in the 
   * specified session.
   *
   * @param session The session to check.
   */
  private static boolean exists (ApplSession session)
  {
    String sizeStr = session.getSessionAttribute(PROP_NUM);
    if (sizeStr == null)
    {
      return false;
    }
    
    int size;
    
    try
    {
      size = Integer.parseInt(sizeStr);
    }
    catch (NumberFormatException e)
    {
      // A bad count is cleared and reported as absent, so setInstance may then store over it.
      session.setSessionAttribute(PROP_NUM, null);
      return false;
    }
    
    if (size <= 0)
    {
      session.setSessionAttribute(PROP_NUM, null);
      return false;
    }
    
    return true;
  }
  


  
  /**
   * Serializes the specified FlexfieldQueryContext instance to a Base64 string.
   *
   * @return The result of serializing the specified FlexfieldQueryContext instance to a string.
   *
   * @param fqc The FlexfieldQueryContext instance to serialize.
   */
  private static String serialize (FlexfieldQueryContext fqc)
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    
    try
    {
      ObjectOutputStream oos = new ObjectOutputStream(baos);
      oos.writeObject(fqc);
      oos.flush();
      oos.close();
    }
    catch (IOException e)
    {
      // Checked I/O failures are rethrown unchecked, so set fails with a RuntimeException.
      throw new RuntimeException(e);
    }

    return Utils.toBase64(baos.toByteArray(), false);
  }  
  
  /**
   * Deserializes the specified Base64 string as a FlexfieldQueryContext instance.
   *
   * @return The result of deserializing the specified string as a FlexfieldQueryContext instance.
   *
   * @param data The string to deserialize.
   */
  private static FlexfieldQueryContext deserialize (String data)
  {
    byte[] bs = Utils.fromBase64(data);
    ByteArrayInputStream bais = new ByteArrayInputStream(bs);
    
    try
    {
      ObjectInputStream ois = new ObjectInputStream(bais);
      // Throws ClassCastException if the stored payload holds some other type.
      FlexfieldQueryContext fqc = (FlexfieldQueryContext)ois.readObject();
      ois.close();
      
      return fqc;
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
    catch (ClassNotFoundException e)
    {
      throw new RuntimeException(e);
    }
  }  
  
  
  /**
   * Computes and stores the key flexfield query context for the specified view object.
   * The context can subsequently be retrieved by using the {@link #get} method.
   *
   * @param vo The view object for which key flexfield query context information must be computed.
   */
  public static void set (ViewObjectImpl vo)
  {
    // A view object that is not a key flexfield view object is still accepted; its context then
    // has no segment expressions.
    if (vo == null)
    {
      throw new IllegalArgumentException("Invalid view object: null.");
    }

    FlexfieldQueryContext fqc = new FlexfieldQueryContext(vo);
    setInstance(fqc);
  }
  
  
  /**
   * Returns the key flexfield query context information that was previously stored by using 
   * the {@link #set} method. The stored context is left in place.
   *
   * @return The key flexfield query context information that was previously stored by using 
   * the {@link #set} method, or <code>null</code>, if no such information is available.
   */
  public static FlexfieldQueryContext get ()
  {

    FlexfieldQueryContext fqc = getInstance();
    
    return fqc;
  }

  
  /**
   * Removes the stored key flexfield query context information.
   */
  public static void remove ()
  {
    removeInstance();
  }

  
  
  
  /** 
   * Gets the cached or newly-computed value of the bind variable on the view object that controls the date to be used
   * during validation with value sets.   
   *
   * @return The cached or newly-computed value of the bind variable on the view object that controls the date to be used
   * during validation with value sets.
   *
   * @param useCachedValue A boolean indicating whether the cached value should be retrieved.
   *
   * @param obj The object for which the validation date must be computed in the event 
   * the cached value should not be used or is not available.
   */
  public static Object getValidationDate (boolean useCachedValue, Object obj)
  {
    if (useCachedValue)
    {
      // With a stored context its date is returned even when obj is supplied.
      FlexfieldQueryContext fqc = get();
      if (fqc != null)
      {
        return fqc._validationDate;
      }
      else
      {
        if (obj != null)
        {
          // This test must precede the OAEntityImpl test; these entities get null rather than the
          // database date.
          if (obj instanceof KFFReadOnlyEntityImpl)
          {
            return null;
          }
          else if (obj instanceof OAEntityImpl)
          {
            return ((OAEntityImpl)obj).getCurrentDatabaseDate();
          }          
          else
          {
            // Without a stored context, objects other than entities get null; nothing is computed
            // from them.
            return null;
          }
        }
        else
        {
          return null;
        }
      }
    }
    
    // Only when useCachedValue is false is the date computed fresh from obj.
    return getValidationDate(obj);
  }
  
  
  /** 
   * Gets the cached or newly-computed SQL WHERE clause expression corresponding to the segment 
   * value security rules.
   *
   * @param useCachedValue A boolean indicating whether the cached value should be retrieved.
   *
   * @param vo The view object for the key flexfield query.
   *
   * @param attrName The name of the segment attribute.
   *
   * @return The SQL WHERE clause corresponding to the segment value security rules, or
   * <code>null</code> if none is available.
   */
  private static String getSegmentValidationExpression 
    (boolean useCachedValue, ViewObjectImpl vo, String attrName)
  {
    if (useCachedValue)
    {
      FlexfieldQueryContext fqc = get();
      if (fqc != null)
      {      
        return fqc._segAttrToExtraWhereMap.get(attrName);
      }
      // In cached mode without a stored context, vo is not consulted.
      return null;
    }
    else if (vo instanceof KFFViewObjectImpl)
    {
      KFFViewObjectImpl kffVO = (KFFViewObjectImpl)vo;
      return kffVO.getSegmentValidationExpression(attrName);
    }
    
    return null;    
  }  
    

  
  
  /** 
   * Gets the cached or newly-computed SQL WHERE clause expression corresponding to the segment 
   * value security rules.
   *
   * @param useCachedValue A boolean indicating whether the cached value should be retrieved.
   *
   * @param vo The view object for the key flexfield query.
   *
   * @param attrName The name of the segment attribute.
   *
   * @return The SQL WHERE clause corresponding to the segment value security rules, or a single
   * space if there is none.
   */
  public static String getValueSelectionExpression 
    (boolean useCachedValue, ViewObjectImpl vo, String attrName)
  {
    String s1 = getSegmentValidationExpression(useCachedValue, vo, attrName);
    if (s1 == null)
    {
      // Never returns null; a segment with no rule maps to a single space.
      return " ";
    }
    else
    {
      return s1;
    }
  }
  
}
