package oracle.apps.fnd.security.util;

/**
 * HTMLLatin1CharEncoder converts the characters of its set
 * to the equivalent HTML numeric character references,
 * for Latin-1 characters only. 
 **/

public class HTMLLatin1CharEncoder extends AbstractProcessor {

	/**
	 * Both tables are indexed by char code 0 to 255; numericchars has entries only for chars in
	 * the set.
	 */
	private boolean[] bset;
	private char[][] numericchars;
	private static final String prefix = "&#";
	private static final String suffix = ";";

	public HTMLLatin1CharEncoder() {
		// Encodes the default set, with no delegatee and no pass-through.
		this(HTMLLatin1CharProcessorSet.defaultSet, null, false);		
	}

	/** 
     * @param pset a reference to the character ProcessorSet.
     * @param delegatee a reference to the Processor that will be used for the
	* postprocessing after this processing. delegatee may be null if 'isPassThru' is 'false'.
     * @param isPassThru If 'true', the results of processing are passed thru the delegatee-
	* Processor.
     **/
	public HTMLLatin1CharEncoder(HTMLLatin1CharProcessorSet pset, Processor delegatee, boolean isPassThru) {
		// Always positive: chars in the set are the ones encoded.
		super(pset, delegatee, true, isPassThru);
		int i = 0;
		char[] cset = pset.toCharArray();
		int len = cset.length;

		// An array of booleans to hold information on characters to be protected.
		bset = new boolean[HTMLLatin1CharProcessorSet.LATIN1_SZ];

		// A cache of numeric equivalent of the string, 
		// prefixed with the & and followed by a ;
		numericchars = new char[HTMLLatin1CharProcessorSet.LATIN1_SZ][];

		// Inititialize bset and the char-num cache
		for(; i < len; i++) {
			// The set's constructor rejects chars at or above LATIN1_SZ, so this index stays in
			// range.
			bset[cset[i]] = true;
			String num = String.valueOf((int)cset[i]);
			int j, digits = num.length();
			// '<' is 60, two digits, giving the five chars "&#60;".
			numericchars[cset[i]] = new char[digits + 3]; // for the & and the #, and a ; at the end.
			numericchars[cset[i]][0] = '&';
			numericchars[cset[i]][1] = '#';
			for(j = 0; j < digits; j++) {
				numericchars[cset[i]][j + 2] = num.charAt(j);
			}
			numericchars[cset[i]][j + 2] = ';';
		}
	}

	/**
	* The method encodes the string 'sb', converting each character
	* of the set to its numeric character reference.
	* The processing is synchronized.
	* @param sb The StringBuffer that needs to be encoded (for e.g. &#40;)
	* @return A string which replaces each character of the set with its numeric equivalent.
	**/
	public synchronized String process(StringBuffer sb) {
		char[] carr = new char[sb.length()];
		sb.getChars(0, sb.length(), carr, 0);
		return process(carr, 0, carr.length);
	}

	public String process(String input) {
		char curr;
		int i, input_len = input.length();
		StringBuffer sb = null;
		char[] cbuf = new char[input_len];
		input.getChars(0, input_len, cbuf, 0);
		int startInd = 0;
		
		for(i = 0; i < input_len; i++) {
			curr = cbuf[i];
			// Encode only the Latin-1 characters belonging to the set
			if(curr < HTMLLatin1CharProcessorSet.LATIN1_SZ && bset[curr]) {
				if(sb == null) {
					sb = new StringBuffer((int)(input_len * 1.1)); // 10% increase space
				}
				// "a<b" becomes "a&#60;b"; the run since the last encoded char is copied as it is.
				sb.append(cbuf, startInd, i - startInd);
				sb.append(numericchars[(int)curr]);
				startInd = i + 1;
			}
		}
		if(sb == null) {
			// No modifications to be made
			return input;
		}
		else {
			sb.append(cbuf, startInd, input_len - startInd);
		}
		return sb.toString();
	}

	public synchronized int process(char[] buf, int off, int text_len, int max_len) {
		int ret_len, i, copy_pos = 0;
		char curr;
		StringBuffer sb = new StringBuffer(max_len);
		for(i = off; i < off + text_len; i++) {
			curr = buf[i];
			if(curr < HTMLLatin1CharProcessorSet.LATIN1_SZ && bset[curr]) {
				sb.append(prefix).append((int)curr).append(suffix);
			}
			else {
				sb.append(curr);
			}
		}
		// Output longer than max_len is cut at max_len, possibly inside a reference such as "&#6".
		ret_len = (sb.length() < max_len ? sb.length() : max_len);
		// The result overwrites buf from off, so buf needs room for off + ret_len chars.
		sb.getChars(0, ret_len, buf, off);
		return ret_len;
	}
}
