package oracle.apps.fnd.applcore.oaext.model;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 *  A utility class that has methods to convert UTF-8 or non-ASCII (US7ASCII) strings into
 *  valid Java method/variable/interface/class names.
 */
public final class UTF8NameConverter {

    /**
     * Identifier encoder.
     */
    public interface IdentifierEncoder {

        /**
         * Identifier part.
         */
        byte HEAD = 0;

        /**
         * Identifier part.
         */
        byte TAIL = 1;

        /**
         * Identifier part.
         */
        byte BODY = 2;

        /**
         * Encode the specified String into a different String suitable for interpreter
         * using the given part code.  The part code can be one of the following:
         * <ul>
         *   <li>HEAD:  The beginning part of the identifier.</li>
         *   <li>BODY:  The middle part of the identifier.</li>
         *   <li>TAIL:  The last part of the identifier.</li>
         * </ul>
         *
         * @param partCode Part code of the identifier.  It is either HEAD, BODY, or TAIL.
         * @param text Text to be encoded as a part of the identifier.
         * @return Encoded text.
         */
        String encode(byte partCode, String text);

    }


    private static String DEFAULT_ENCODING = "UTF-8";
    private static int MAX_LENGTH = 255;
    private static char PREFIX_CHARACTER = '_';
    private static String PREFIX_CHAR = String.valueOf(PREFIX_CHARACTER);
    private static String SPACE_CODE_PREFIXED = PREFIX_CHAR+"_";
    /**
     * Maps characters in URLEncoder output. URLEncoder leaves '.', '-', '*' and '_' as they are,
     * so they get '_'-prefixed hex escapes, which leaves '_' as the only escape marker. '%'
     * becomes '_' and a space (encoded as '+') becomes "__". Example: "a b.c" is URL-encoded to
     * "a+b.c" and ends as "a__b_2Ec".
     */
    private static HashMap<Character, String> CHAR_TO_HEX_MAP = new HashMap<Character, String>(6);

    static {
        CHAR_TO_HEX_MAP.put('%', PREFIX_CHAR);
        CHAR_TO_HEX_MAP.put('+', SPACE_CODE_PREFIXED);
        CHAR_TO_HEX_MAP.put('.', PREFIX_CHAR+"2E");
        CHAR_TO_HEX_MAP.put('-', PREFIX_CHAR+"2D");
        CHAR_TO_HEX_MAP.put('*', PREFIX_CHAR+"2A");
        CHAR_TO_HEX_MAP.put('_', PREFIX_CHAR+"5F");
    }

    private static int VALUE_a = (int)'a';
    private static int VALUE_z = (int)'z';
    private static int VALUE_A = (int)'A';
    private static int VALUE_Z = (int)'Z';
    private static int VALUE_0 = (int)'0';
    private static int VALUE_9 = (int)'9';


    private UTF8NameConverter() {
    }

    /**
     *  Converts a UTF-8 String into US7ASCII.
     *
     *  @param str A UTF-8 String.
     *  @return The converted.
     */
    public static String encode(final String str) {
        try
        {
            // URLEncoder writes letters and digits unchanged and every other character as %XX per
            // UTF-8 byte, so "é" becomes "%C3%A9" and then "_C3_A9".
            String encodedStr = URLEncoder.encode(str, DEFAULT_ENCODING);

            // Replace special characters.
            int size = encodedStr.length();
            StringBuilder sb = new StringBuilder(size+20);
            for (int i=0; i<size; i++)
            {
                char c = encodedStr.charAt(i);
                String replacement = CHAR_TO_HEX_MAP.get(c);
                if (replacement != null)
                    sb.append(replacement);
                else
                    sb.append(c);
            }

            String finalStr = sb.toString();
            // The limit applies to the final escaped form, not to the input, so one non-ASCII
            // character counts for several characters here.
            if (finalStr.length() > MAX_LENGTH)
                throw new IllegalArgumentException("The encoded string has more than "+MAX_LENGTH+" characters: "+finalStr.length() + " characters are found.");

            return finalStr;
        }
        catch (UnsupportedEncodingException uee)
        {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new UnsupportedOperationException("Unable to encode: UTF-8 is not supported in this platform.");
        }
    }

   /**
     *  Converts a UTF-8 String into US7ASCII.
     *
     *  @param str A UTF-8 String.
     *  @param skipEncodingChar a character that should be excluded from the special character replacement
     *  @return String The converted.
     */    
    public static String encodeWithSkipChar(final String str, char skipEncodingChar)
    {
        try
        {
            String encodedStr = URLEncoder.encode(str, DEFAULT_ENCODING);

            // Replace special characters.
            int size = encodedStr.length();
            StringBuilder sb = new StringBuilder(size+20);
            for (int i=0; i<size; i++)
            {
                char c = encodedStr.charAt(i);
                // A skip character that is not a table key changes nothing, and the method then
                // behaves exactly like encode.
                String replacement = CHAR_TO_HEX_MAP.get(c);
                // If c matches the special character, it skips the encoding.
                if (c == skipEncodingChar || replacement == null) {
                    sb.append(c);
                } else {
                    sb.append(replacement);
                }
            }

            String finalStr = sb.toString();
            if (finalStr.length() > MAX_LENGTH) {
                throw new IllegalArgumentException("The encoded string has more than "+MAX_LENGTH+" characters: "+finalStr.length() + " characters are found.");
            }
            return finalStr;
        }
        catch (UnsupportedEncodingException uee)
        {
            throw new UnsupportedOperationException("Unable to encode: UTF-8 is not supported in this platform.");
        }
    }

    /**
     *  Converts an US7ASCII String back to a UTF-8 String.
     *
     *  @param str An US7ASCII String.
     *  @return The converted.
     */
    public static String decode(final String str)
    {
        // The double underscore must become '+' before single underscores become '%'. Otherwise a
        // space would turn into "%%", which URLDecoder rejects. replaceAll takes a regex, but "__"
        // holds no special characters.
        String replacedSpaceCodeStr = str.replaceAll(SPACE_CODE_PREFIXED, "+");
        String finalStr = replacedSpaceCodeStr.replace(PREFIX_CHARACTER, '%');

        try
        {
            // Example: "a__b_2Ec" becomes "a+b%2Ec" and decodes to "a b.c".
            return URLDecoder.decode(finalStr, DEFAULT_ENCODING);
        }
        catch (UnsupportedEncodingException uee)
        {
            throw new UnsupportedOperationException("Unable to decode: UTF-8 is not supported in this platform.");
        }
    }

    /**
     *  Converts a name into a valid Java name.
     *
     *  @param name Name to be converted.
     *  @return The converted.
     */
    public static String convert(String name)
    {
        return convert(name, true);
    }


    /**
     *  Converts a name into a valid Java name with the given flag that controls
     *  whether the converted name needs to start with an underscore (_) when the
     *  given name starts with a numeric character.
     *
     *  @param name Name to be converted.
     *  @param alwaysPrefixedWithUnderscore Flag to control whether a converted name should always start
     *              with an underscore (_).  Please note that the JAXB API does not allow JAXB
     *              class names start with an underscore.
     *  @return Converted name.
     */
    public static String convert(String name, boolean alwaysPrefixedWithUnderscore)
    {
        int c = -1;
        // Any character outside [0-9A-Za-z_] sends the whole name through encode. The prefix is
        // added before encoding, so an added '_' is escaped: convert("a b") gives "_5Fa__b".
        for (int i=name.length()-1; i>=0; i--)
        {
            c = (int)name.charAt(i);
            if ((c < VALUE_0 || c > VALUE_9) && (c < VALUE_a || c > VALUE_z) && (c < VALUE_A || c > VALUE_Z) && c != PREFIX_CHARACTER)
                return encode(prefixIfNumeric(name, alwaysPrefixedWithUnderscore));
        }

        // Names made only of [0-9A-Za-z_] are not escaped: convert("ab") gives "_ab",
        // convert("1a", false) gives "_1a", and an empty name gives "_" or "".
        return prefixIfNumeric(name, alwaysPrefixedWithUnderscore);
    }


    public static String convertJaxbSafe(String name)
    {
        // Passing false adds '_' only before a leading digit. Any leading '_' left in the result,
        // including one from an escape, gets an "i" in front. Example: "1a" gives "i_1a" and "é"
        // gives "i_C3_A9".
        String r = convert(name, false);
        if (r.startsWith("_"))
            return "i"+r;
        else
            return r;
    }

    private static String prefixIfNumeric(String name, boolean alwaysPrefixedWithUnderscore)
    {
        // With the flag set, every name is prefixed, numeric or not.
        if (alwaysPrefixedWithUnderscore)
            return PREFIX_CHAR+name;

        if (name.length() == 0)
            return name;

        int c = name.charAt(0);
        if (c >= VALUE_0 && c <= VALUE_9)
            return PREFIX_CHAR+name;
        else
            return name;
    }


    /**
     *  Returns a String that is no longer than the given maximum number of bytes.  The method
     *  is to make sure a generated Java method/variable name does not exceed the maximum
     *  length that a JVM or a third party Java library allows.  The mechanism of the
     *  shortening algorithm is to preserve as much as possible the beginning and end
     *  portions of the text.
     *
     *  Please note that if the inserting of the hex hashcode of the original text into
     *  the middle of the shortened text is specified, the 8 characters have to be allowed
     *  inside the shortened portion of the text.
     *
     *  @param header Header/tag of the text.  This is primarily used to guarantee the length
     *           of the header portion of the text is not to be encoded into something larger.
     *  @param footer Footer/tail of the text.  This is primarily used to guarantee the length
     *           of the footer portion of the text is not to be encoded into something larger.
     *  @param maxNumberOfBytes Maximum number of bytes allowed for the text.
     *  @param insertHexHashCodeWhenNeeded Flag to control whether the hex hashcode of the
     *           original text is inserted into the modified text.
     *  @param encoder A helper that helps the method to encode the shortened text.
     *  @param bodyList List of body portions of the text.  This is primarily used to guarantee
     *           the length of the body portion of the text is not to be encoded into something larger.
     *  @return Modified text.
     */
    public static String getIdentifier(String header, String footer, int maxNumberOfBytes, boolean insertHexHashCodeWhenNeeded, IdentifierEncoder encoder, String... bodyList)
    {
        // Check for invalid parameters:
        if (bodyList == null)
            throw new IllegalArgumentException("Invalid text body list: null.");

        if (bodyList.length == 0)
            throw new IllegalArgumentException("Invalid text body list: empty.");

        if (maxNumberOfBytes < 28)
            throw new IllegalArgumentException("Invalid maximum number of bytes: "+maxNumberOfBytes+".  The value must not be less than 28.");

        if (encoder == null)
            throw new IllegalArgumentException("Invalid encoder: null.");

        // A null or empty header or footer gets no share of the byte budget.
        String fullHeader = (header == null) ? "" : header;
        String fullFooter = (footer == null) ? "" : footer;

        // As a safe pass, we will just encode the entire string without modifying it.
        StringBuilder fullName = new StringBuilder(maxNumberOfBytes);
        fullName.append(encoder.encode(IdentifierEncoder.HEAD, fullHeader));
        for (String body : bodyList)
            fullName.append(encoder.encode(IdentifierEncoder.BODY, body));
        fullName.append(encoder.encode(IdentifierEncoder.TAIL, fullFooter));

        String fullNameStr = fullName.toString();
        // getBytes uses the platform default charset, so byte counts, and whether shortening
        // starts at all, depend on it.
        if (fullNameStr.getBytes().length <= maxNumberOfBytes)
            return fullNameStr;


        // At this point, the encoded string has exceeded the maximum number of bytes.
        // Next, let's evaluate various parts of the name so that we know how much we
        // can shorten the parts.
        String hashCodeStr;
        int availableSize;
        if (insertHexHashCodeWhenNeeded)
        {
            // Calculate length for the hex hashcode portion of the identifier.
            StringBuilder hk = new StringBuilder(maxNumberOfBytes);
            hk.append(fullHeader);
            for (String body : bodyList)
                hk.append(body);
            hk.append(fullFooter);

            // The hash is taken over the unencoded parts, so the same inputs always give the same
            // suffix. toHexString gives at most 8 characters, fewer when the high digits are zero,
            // which is why 8 bytes are reserved.
            hashCodeStr = Integer.toHexString(hk.toString().hashCode());
            availableSize = maxNumberOfBytes-8;
        }
        else
        {
            hashCodeStr = "";
            availableSize = maxNumberOfBytes;
        }

        // The available size excludes the 8 bytes reserved for the hashcode, if one is inserted.
        int numberOfParts = bodyList.length;
        if (fullHeader.length() > 0)
            numberOfParts++;
        if (fullFooter.length() > 0)
            numberOfParts++;

        // Average the number of bytes for each part.
        int avgPartBytes = (int) (availableSize / (float)numberOfParts);

        // Header and footer reserve their raw byte length, capped at the average, and the rest
        // goes to the bodies. They are later shortened against the average itself.
        int headerBytes = fullHeader.getBytes().length;
        if (headerBytes > avgPartBytes)
            headerBytes = avgPartBytes;

        int footerBytes = fullFooter.getBytes().length;
        if (footerBytes > avgPartBytes)
            footerBytes = avgPartBytes;

        // At this point, we don't care about any avg size for the body portion.
        // As long as we have enough bytes at the end, we can split the left-over bytes
        // to each of the body portions.
        StringBuilder finalNameBuilder = new StringBuilder(availableSize);
        String headerShortened = shorten(fullHeader, avgPartBytes, IdentifierEncoder.HEAD, encoder);
        finalNameBuilder.append(headerShortened);


        // Shorten all bodies.
        int numberOfBodies = bodyList.length;
        // Continuing the example, a 10-byte header and a 30-byte footer (capped to 23) leave 92 -
        // 10 - 23 = 59 for the bodies, 29 each at first.
        int adjustedBytes = (availableSize - headerBytes - footerBytes);
        int avgBodyBytes = (int) (adjustedBytes / (float)numberOfBodies);
        for (String body : bodyList)
        {
            String bodyShortened = shorten(body, avgBodyBytes, IdentifierEncoder.BODY, encoder);
            finalNameBuilder.append(bodyShortened);

            numberOfBodies--;
            if (numberOfBodies > 0)
            {
                // Bytes a body leaves unused pass to the bodies after it: if the first of two
                // bodies takes 20 of its 29, the second gets 39.
                adjustedBytes = adjustedBytes - (bodyShortened.getBytes().length);
                avgBodyBytes = (int) (adjustedBytes / (float)numberOfBodies);
            }
        }

        // The hash sits between the last body and the footer, so the footer still ends the
        // identifier.
        finalNameBuilder.append(hashCodeStr);

        String footerShortened = shorten(fullFooter, avgPartBytes, IdentifierEncoder.TAIL, encoder);
        finalNameBuilder.append(footerShortened);

        return finalNameBuilder.toString();
    }


    /**
     * Encodes the whole part if it fits. Otherwise it removes characters from the middle of the
     * unencoded text and encodes the two halves separately, so an escape sequence is never cut.
     */
    private static String shorten(String original, int avgPartBytes, byte partCode, IdentifierEncoder encoder)
    {
        // Encode every piece.
        String encoded = encoder.encode(partCode, original);

        // We will continue to shorten the string until we have to drop a character.
        // By dropping a character, we need to know how many bytes will be dropped
        // from the front part or the back part.
        if (encoded.getBytes().length <= avgPartBytes)
            return encoded;

        // Example: for a 10-character text, the front is indexes 0 to 4 and the back starts at 6,
        // dropping index 5. Each failed try drops one more character, alternating between the end
        // of the front and the start of the back.
        int frontEnd = original.length()/2;
        int backBegin = frontEnd + 1;
        int adjustmentCounter = original.length() - 1;
        boolean movingFrontPart = true;

        // Stops once the front would be empty or the back would be shorter than two characters. A
        // text of four or fewer characters that does not fit in full throws without any try.
        while (frontEnd > 0 && backBegin < adjustmentCounter)
        {
            String front = original.substring(0, frontEnd);
            String back = original.substring(backBegin);

            String shortened = encoder.encode(partCode, front) + encoder.encode(partCode, back);

            if (shortened.getBytes().length <= avgPartBytes)
                return shortened;
            else
            {
                if (movingFrontPart)
                    frontEnd--;
                else
                    backBegin++;

                // Remember to flip the flag order to ensure both parts are decreasing evenly.
                movingFrontPart = !movingFrontPart;
            }
        }

        throw new IllegalArgumentException("Unable to shorten "+original+" into "+avgPartBytes+" bytes.");
    }

    /**
     * Replaces a leading "_5F" with "_" and, if the first character after the
     * leading underscores is a digit, inserts "a" in front of that digit.
     * @param s the name to adjust
     * @return the adjusted name
     */
    public static String makeJaxbSafe(String s)
    {
        String r = s;
        // "_5F" is how convert's own '_' prefix looks after escaping, so "_5Fa__b" becomes
        // "_a__b".
        if (r.startsWith("_5F"))
            r = "_" + r.substring(3);
        int i = 0;
        int len = r.length();
        while (i < len && r.charAt(i) == '_') i++;
        if (i < len)
        {
            char c = r.charAt(i);
            // Example: "__1x" becomes "__a1x". A name made only of underscores is returned as it
            // is.
            if (c >= VALUE_0 && c <= VALUE_9)
                return r.substring(0, i) + "a" + r.substring(i);
        }
        return r;
    }

}
