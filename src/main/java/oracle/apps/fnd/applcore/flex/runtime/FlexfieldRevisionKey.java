/*
 * Builds, interns and parses string keys naming flexfield revision metadata, of the form
 * "rev.a<appId>.<domain letter><flexfield code>", optionally followed by ".." and further encoded
 * parts. Static helpers turn a flexfield type, application ID and code into such a key and a
 * package under it, where revision and version view definitions are written, looked up through
 * ViewDefImpl or checked in the current MDS session. Instances are interned through a weak cache
 * so equal key strings share one object. Their fields are filled lazily by parse() and
 * getRevisionVO() under the instance lock. Every segment is URL-encoded and then rewritten so it
 * never contains '.' or '%', and decode reverses that rewriting.
 */
package oracle.apps.fnd.applcore.flex.runtime;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.server.ViewDefImpl;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.naming.ReferenceException;

/**
 * An internal class to represent a flexfield revision key.
 */
public class FlexfieldRevisionKey {
    
    /**
     * Holds System.currentTimeMillis() as a string; updateRevisionInfo writes it and
     * getRevisionTime parses it back.
     */
    private static final String PROPERTY_UPDATED_ON = "FND_ACFF_UpdatedOn";

    /**
     * The only identity of a key: equals and hashCode use nothing else, so the lazily filled
     * fields below never affect cache lookups.
     */
    private final String keyString;
    /**
     * Stays null until parse() succeeds, which is how parse() tells that it has already run.
     */
    private KeyDomain keyDomain;
    private String applicationId;
    private String flexfieldCode;
    /**
     * Built on the first getRevisionVO call, and also returned by getRevisionId as its fallback.
     */
    private String revIdObjName;

    enum KeyDomain {
        d, 
        k;
        
        public String newMultipartKey(
            String applicationId, 
            String flexfieldCode, 
            String firstPart, 
            String... parts) {

            return FlexfieldRevisionKey.newMultipartKey(this, applicationId, flexfieldCode, firstPart, parts);
        }
    }

    /**
     * Only null is rejected here; the format is not checked until parse() runs.
     */
    private FlexfieldRevisionKey(String keyStr) {
        if (keyStr == null) {
            throw new NullPointerException("Invalid revision key: null.");
        }
        
        keyString = keyStr;
    }

    /**
     * Values hold the key only weakly, since a strong value pointing at its own key would keep
     * WeakHashMap entries alive forever.
     */
    private static final WeakHashMap<FlexfieldRevisionKey, WeakReference<FlexfieldRevisionKey>> _cache =
        new WeakHashMap<FlexfieldRevisionKey, WeakReference<FlexfieldRevisionKey>>();

    private static final String PREFIX = "rev";
    private static final String DELIMITER = ".";
    private static final String DOUBLE_DELIMITER = DELIMITER + DELIMITER;
    private static final String PREFIX_DELIM = PREFIX + DELIMITER;
    private static final String REVISION_PACKAGE = "oracle.apps.flex.applcore";
    private static final String REVISION_DIR = "/oracle/apps/flex/applcore";
    private static final String REVISION_INFO_VO = "RevVO";
    private static final String VERSION_VO = "VerVO";

    static FlexfieldRevisionKey getInstance(String keyStr) {
        synchronized (_cache) {
            // A throwaway candidate is built first so its keyString-based equals and hashCode can
            // find an existing equal instance.
            FlexfieldRevisionKey candidate = new FlexfieldRevisionKey(keyStr);
            WeakReference<FlexfieldRevisionKey> ref = _cache.get(candidate);
            if (ref != null) {
                FlexfieldRevisionKey existing = ref.get();
                // The referent may already be cleared while the entry remains, in which case the
                // candidate replaces it below.
                if (existing != null)
                    return existing;
            }
            
            _cache.put(candidate, new WeakReference<FlexfieldRevisionKey>(candidate));
            return candidate;
        }
    }

    /**
     * Only the "rev." prefix is checked; a string passing this can still fail later in parse().
     */
    static boolean isInstance(String str) {
        return str.startsWith(PREFIX_DELIM);
    }

    /**
     * Example: domain d, application "0", code "AB" gives "rev.a0.dAB".
     */
    private static String toString(
        KeyDomain domain, 
        String applicationId, 
        String flexfieldCode) {

        StringBuilder sb = new StringBuilder(128);

        sb.append(PREFIX).append(DELIMITER).append("a");
        sb.append(encode(applicationId)).append(DELIMITER);
        sb.append(domain).append(encode(flexfieldCode));

        return sb.toString();
    }

    private synchronized void parse() {
        if (keyDomain == null) {
            // StringTokenizer drops empty tokens, so the ".." of a multipart key acts as one
            // separator and any parts after the third token are ignored.
            StringTokenizer st = new StringTokenizer(keyString, DELIMITER);
            int index = 0;
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                switch (index) {
                    case 0:
                        if (!PREFIX.equals(token))
                            throw new IllegalArgumentException(
                                "Invalid revision key: key does not start with rev");
                        break;
                    case 1:
                        // The leading "a" marker is dropped before decoding.
                        applicationId = decode(token.substring(1));
                        break;
                    case 2:
                        // Any first letter other than d or k makes valueOf throw
                        // IllegalArgumentException.
                        keyDomain = KeyDomain.valueOf(String.valueOf(token.charAt(0)));
                        flexfieldCode = decode(token.substring(1));
                        break;
                    default:
                        break;
                }
                
                ++index;
            }

            // A key with fewer than three tokens leaves these fields null and is reported here.
            if (keyDomain == null) {
                throw new IllegalStateException("Invalid revision key: domain is null.");
            }
            
            if (applicationId == null) {
                throw new IllegalStateException("Invalid revision key: application ID is null.");
            }
            
            if (flexfieldCode == null) {
                throw new IllegalStateException("Invalid revision key: flexfield code is null.");
            }
        }
    }

    public final String getApplicationId() {
        parse();
        return applicationId;
    }

    public final String getFlefieldCode() {
        parse();
        return flexfieldCode;
    }

    /**
     * Falls back to the view object name when no definition or no revision ID property is found.
     */
    String getRevisionId() {
        ViewDefImpl infoDef = getRevisionVO();
        if (infoDef == null)
            return revIdObjName;
        String revId = (String) infoDef.getProperty("FND_ACFF_RevisionId");
        if (revId == null)
            return revIdObjName;
        return revId;
    }

    /**
     * Yields 0 when the definition, the property or a numeric value is absent.
     */
    long getRevisionTime() {
        ViewDefImpl infoDef = getRevisionVO();
        if (infoDef == null)
            return 0;
        String updated = (String) infoDef.getProperty(PROPERTY_UPDATED_ON);
        if (updated == null)
            return 0;
        try {
            return Long.parseLong(updated);
        } catch (NumberFormatException e) {
            if(AppsLogger.isEnabled(AppsLogger.FINE))
                AppsLogger.write(this, e, AppsLogger.FINE);
            return 0;
        }
    }

    /**
     * Example name for key "rev.a0.dAB": "oracle.apps.flex.applcore.rev.a0.dAB.RevVO". A missing
     * definition returns null quietly, while other failures are logged at FINE first.
     */
    private synchronized ViewDefImpl getRevisionVO() {
        if (revIdObjName == null) {
            revIdObjName = new StringBuilder().append(REVISION_PACKAGE).append(DELIMITER).
                append(keyString).append(DELIMITER).append(REVISION_INFO_VO).toString();
        }
        
        try {
            return ViewDefImpl.findDefObject(revIdObjName);
        } catch (NoDefException e) {
            return null;
        } catch (Exception e) {
            if(AppsLogger.isEnabled(AppsLogger.FINE))
                AppsLogger.write(this, e, AppsLogger.FINE);
            return null;
        }
    }

    private static KeyDomain toDomain(String flexfieldType) {
        if ("DFF".equals(flexfieldType) || "EFF".equals(flexfieldType)) {
            return KeyDomain.d;
        } else if ("KFF".equals(flexfieldType)) {
            return KeyDomain.k;
        } else {
            throw new IllegalArgumentException("Invalid flexfield type: " + 
                flexfieldType);
        }
    }

    /**
     * Yields the same package under which updateRevisionInfo writes its definitions, so callers
     * can locate them.
     */
    public static String getRevisionInfoPackage(
        String flexfieldType, 
        String applicationId, 
        String flexfieldCode) {

        KeyDomain domain = toDomain(flexfieldType);
        String keyStr = toString(domain, applicationId, flexfieldCode);

        String pkg = REVISION_PACKAGE + DELIMITER + keyStr;

        return pkg;
    }

    public static final void updateRevisionInfo(
        String flexfieldType, 
        String applicationId, 
        String flexfieldCode, 
        String version) {
        
        // An unknown flexfield type throws before anything is written.
        KeyDomain domain = toDomain(flexfieldType);
        String keyStr = toString(domain, applicationId, flexfieldCode);

        String pkg = REVISION_PACKAGE + DELIMITER + keyStr;
        // One timestamp is shared by the revision and version definitions so both record the same
        // update time.
        String lastUpdate = String.valueOf(System.currentTimeMillis());

        FlexfieldRevInfoViewDefImpl viewDef = FlexfieldRevInfoViewDefImpl.newInstance(
            pkg, REVISION_INFO_VO);
        viewDef.setProperty("FND_ACFF_ApplicationID", 
            applicationId);
        viewDef.setProperty("FND_ACFF_FlexfieldCode", 
            flexfieldCode);
        viewDef.setProperty(PROPERTY_UPDATED_ON, lastUpdate);
        viewDef.resolveDefObject();
        viewDef.removeAndDelete();
        viewDef.writeXMLContents();
        viewDef.saveXMLContents();
        viewDef.deregisterSessionObject();
        
        // The version definition is written only when a version is supplied; otherwise only RevVO
        // is touched.
        if (version != null) {
            FlexfieldRevInfoViewDefImpl versionViewDef = 
                FlexfieldRevInfoViewDefImpl.newVersionInstance(pkg, VERSION_VO, version);
            versionViewDef.setProperty("FND_ACFF_ApplicationID", 
                applicationId);
            versionViewDef.setProperty("FND_ACFF_FlexfieldCode", 
                flexfieldCode);
            versionViewDef.setProperty(PROPERTY_UPDATED_ON, lastUpdate);
            versionViewDef.resolveDefObject();
            versionViewDef.removeAndDelete();
            versionViewDef.writeXMLContents();
            versionViewDef.saveXMLContents();
            versionViewDef.deregisterSessionObject();
        }
    }

    public static final boolean versionExists(
        String flexfieldType, 
        String applicationId, 
        String flexfieldCode) {

        // Without an ADF context or MDS session this returns false before the flexfield type is
        // checked.
        ADFContext adfContext = ADFContext.getCurrent();
        if (adfContext == null)
            return false;
        MDSSession mdss = (MDSSession) adfContext.getMDSSessionAsObject();
        if (mdss == null)
            return false;

        KeyDomain domain = toDomain(flexfieldType);
        String keyStr = toString(domain, applicationId, flexfieldCode);
        // Example: key "rev.a0.dAB" maps to "/oracle/apps/flex/applcore/rev/a0/dAB/VerVO.xml".
        String moName = new StringBuilder().append(REVISION_DIR).append('/').
            append(keyStr.replace(DELIMITER, "/")).append('/').append(VERSION_VO).
            append(".xml").toString();

        try {
            mdss.getMetadataObject(moName);
        } catch (ReferenceException e) {
            // A bad reference is raised as JboException, while a missing document simply means no
            // version exists.
            throw new JboException(e);
        } catch (MetadataNotFoundException e) {
            return false;
        }

        return true;
    }
    
    @Override
    public synchronized String toString() {
        return keyString;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        
        if (!(o instanceof FlexfieldRevisionKey)) {
            return false;
        }
        
        return keyString.equals(((FlexfieldRevisionKey) o).keyString);
    }

    @Override
    public int hashCode() {
        return keyString.hashCode();
    }

    /**
     * Example: firstPart "p" and parts "q" on base "rev.a0.dAB" give "rev.a0.dAB..p.q". Because
     * encoded parts never contain '.', the first ".." reliably marks where the base ends.
     */
    private static String newMultipartKey(
        KeyDomain domain, 
        String applicationId, 
        String flexfieldCode, 
        String firstPart, 
        String... parts) {

        if (firstPart == null) {
            throw new NullPointerException(
                "The first part of a multipart revision key must not be null.");
        }

        if (firstPart.length() == 0) {
            throw new IllegalArgumentException(
                "the first part of a multipart revision key must not be empty.");
        }

        String revKey = toString(domain, applicationId, flexfieldCode);

        StringBuilder sb = new StringBuilder(128);
        sb.append(revKey).append(DOUBLE_DELIMITER);
        sb.append(encode(firstPart));
        for (String part : parts) {
            sb.append(DELIMITER).append(encode(part));
        }

        return sb.toString();
    }

    /**
     * Splits at the first ".."; with "rev.a0.dAB..p.q" the index is 10, giving "rev.a0.dAB" and
     * "p.q". A ".." found before index 5, or none at all, yields null.
     */
    static String[] splitMultipartKey(String key) {
        int index = key.indexOf(DOUBLE_DELIMITER);
        if (index < PREFIX.length() + 2)
            return null;

        return new String[] { key.substring(0, index), key.substring(index + 2) };
    }

    /**
     * Each dot-separated part is decoded in order; empty tokens are skipped by the tokenizer.
     */
    static List<String> parseParts(String parts) {
        List<String> decoded = new ArrayList<String>(6);
        StringTokenizer st = new StringTokenizer(parts, DELIMITER);
        while (st.hasMoreTokens()) {
            decoded.add(decode(st.nextToken()));
        }

        return decoded;
    }

    /**
     * Swaps the first or last dot-separated segment of a key while keeping the middle verbatim.
     * For "a.b.c", index0 is 1 and index1 is 3, so replaceEnds("X","Y") gives "X.b.Y".
     */
    static class EndsReplacer {

        private final String key;
        private final int index0;
        private final int index1;

        public EndsReplacer(String key) {
            this.key = key;
            index0 = key.indexOf(DELIMITER);
            index1 = key.lastIndexOf(DELIMITER);
        }

        public String replaceEnds(String head, String tail) {
            // A key without any '.' is treated as a single segment, so both new ends are joined
            // with one delimiter.
            if (index0 < 0) {
                return encode(head) + DELIMITER + encode(tail);
            }
            
            return encode(head) + key.substring(index0, index1 + 1) + encode(tail);
        }

        public String replaceTail(String tail) {
            if (index1 < 0) {
                return encode(tail);
            }
            
            return key.substring(0, index1 + 1) + encode(tail);
        }

        public String replaceHead(String head) {
            if (index0 < 0) {
                return encode(head);
            }
            
            return encode(head) + key.substring(index0);
        }
    }

    private static String DEFAULT_ENCODING = "UTF-8";

    private static char PREFIX_CHARACTER = 'x';
    private static String PREFIX_CHAR = String.valueOf(PREFIX_CHARACTER);

    private static HashMap<Character, String> CHAR_TO_HEX_MAP =
        new HashMap<Character, String>(6);

    /**
     * Each encoded segment is capped at this length after escaping.
     */
    private static int MAX_LENGTH = 255;

    static {
        // 'x' is escaped itself because decode turns every 'x' back into '%'; this keeps that step
        // reversible.
        CHAR_TO_HEX_MAP.put(PREFIX_CHARACTER, PREFIX_CHAR + "78");
        // Percent escapes from URLEncoder become 'x' escapes, keeping '%' out of keys.
        CHAR_TO_HEX_MAP.put('%', PREFIX_CHAR);
        // URLEncoder turns a space into '+', which ends up as "x20" here.
        CHAR_TO_HEX_MAP.put('+', PREFIX_CHAR + "20");
        // Escaping '.', which URLEncoder leaves alone, keeps the key delimiter out of encoded
        // values.
        CHAR_TO_HEX_MAP.put('.', PREFIX_CHAR + "2E");
        CHAR_TO_HEX_MAP.put('-', PREFIX_CHAR + "2D");
        CHAR_TO_HEX_MAP.put('*', PREFIX_CHAR + "2A");
    }

    /**
     * Example: "a.b" becomes "ax2Eb" and "a b" becomes "a+b" and then "ax20b".
     */
    private static String encode(String text) {
        try {
            String url = URLEncoder.encode(text, DEFAULT_ENCODING);
            int size = url.length();
            StringBuilder sb = new StringBuilder(size + 20);
            for (int i = 0; i < size; ++i) {
                char c = url.charAt(i);
                String replacement = CHAR_TO_HEX_MAP.get(c);
                if (replacement != null)
                    sb.append(replacement);
                else
                    sb.append(c);
            }

            // The limit is checked after escaping, so text shorter than 255 characters can still
            // be rejected once it expands.
            if (sb.length() > MAX_LENGTH)
                throw new IllegalArgumentException("The encoded string has more than " + 
                    MAX_LENGTH + " characters: " + sb.length() + " characters are found.");

            return sb.toString();
        } catch (UnsupportedEncodingException uee) {
            throw new UnsupportedOperationException(
                "Unable to encode: UTF-8 is not supported in this platform.");
        }
    }

    private static String decode(String encoded) {
        // Example: "ax20b" becomes "a%20b" and then decodes to "a b".
        String replaced = encoded.replace(PREFIX_CHARACTER, '%');

        try {
            return URLDecoder.decode(replaced, DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException uee) {
            throw new UnsupportedOperationException(
                "Unable to decode: UTF-8 is not supported in this platform.");
        }
    }
}
