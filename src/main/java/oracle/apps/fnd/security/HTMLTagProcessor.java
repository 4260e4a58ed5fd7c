package oracle.apps.fnd.security;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Finds tags in HTML text and removes, records or passes through CSS processing those whose name
 * is in tname or, for start tags, that carry an offending attribute.
 */
public class HTMLTagProcessor {
	
	private static final char SPACE = ' ';

	/**
	 * Tag and attribute names are looked up exactly as written; keys of aval must be lower case,
	 * since getScheme lower-cases schemes.
	 */
	private Hashtable tname, aname, aval;
	private int opt;

	/**
	 * Collects the bad tags of all process calls until clear() is called.
	 */
	Vector badtags;
    /**
	* Creates the processor instance to process HTML strings.
    * opt == 0 means remove the listed tags and the offending attributes
    * opt == 1 means just record the bad tags
    * opt == 2 means pass the bad tag through CSS processing
    **/
	public HTMLTagProcessor(Hashtable tagname, Hashtable attrname, Hashtable attrval, int option) {
		tname = tagname;
		aname = attrname;
		aval = attrval;
		opt = option;
		badtags = new Vector();
	}
		
	private boolean inProcessorSet(HTMLTag tag) {
		if(tname.get(tag.getTagName()) != null) {
			return true;
		}
		else if(tag.isStartTag()) { // A closing /span will come out as span, because we dont wana mess with other stuff
			Enumeration e = tag.getAttrs().elements();
			HTMLAttr attr;
			while(e.hasMoreElements()) {
				attr = (HTMLAttr)e.nextElement();
				if(isOffending(attr)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isOffending(HTMLAttr attr) {
		String name = attr.getName();
		if(name == null && attr.getDelim() != null && attr.getDelim().length() > 0) {
			// A quoted value without a name is read by browsers as attribute names
			return true;
		}
		// A value like "jav&#x09;ascript&colon;x" is read as the scheme "javascript".
		String scheme = getScheme(attr.getValue());
		return (name != null && aname.get(name) != null) || (scheme != null && aval.get(scheme) != null);
	}

	/**
	* Returns the lower-cased text before the first colon of the value, the way a browser
	* reads it: character references are resolved and whitespace and control characters
	* are dropped. Returns null if the value has no colon.
	**/
	private static String getScheme(String val) {
		StringBuffer sb = new StringBuffer();
		int len = val.length();
		for(int i = 0; i < len; i++) {
			char c = val.charAt(i);
			if(c == '&' && i + 1 < len && val.charAt(i + 1) == '#') {
				int j = i + 2, radix = 10;
				if(j < len && (val.charAt(j) == 'x' || val.charAt(j) == 'X')) {
					radix = 16;
					j++;
				}
				int start = j, code = 0;
				// Only ASCII digits count; the code stops growing past 0x10FFFF so the int cannot
				// overflow, and codes above 0xFFFF become U+FFFD.
				while(j < len && val.charAt(j) < 128 && Character.digit(val.charAt(j), radix) != -1) {
					if(code <= 0x10FFFF) {
						code = code * radix + Character.digit(val.charAt(j), radix);
					}
					j++;
				}
				if(j > start) {
					c = code <= 0xFFFF ? (char)code : '\uFFFD';
					// A trailing ';' is consumed if present, otherwise the next step resumes at
					// the first non-digit; "&#" with no digits stays a literal '&'.
					i = (j < len && val.charAt(j) == ';') ? j : j - 1;
				}
			}
			else if(val.startsWith("&colon;", i)) {
				c = ':';
				i += 6;
			}
			else if(val.startsWith("&Tab;", i)) {
				c = '\t';
				i += 4;
			}
			else if(val.startsWith("&NewLine;", i)) {
				c = '\n';
				i += 8;
			}
			if(c == ':') {
				return sb.toString().toLowerCase();
			}
			// Space and control chars, decoded ones included, are dropped before the colon.
			if(c > ' ') {
				sb.append(c);
			}
		}
		return null;
	}

    /** 
	* Process the given string with this processor and return the new string.
	* The string may be irreversably altered after this processing.
    **/
	public String process(String input) {
		int startInd = 0, i;
		int input_len = input.length();
		char[] cbuf = new char[input_len];
		input.getChars(0, input_len, cbuf, 0);
		StringBuffer sb = null;

		// Each tag is skipped whole, so a '<' inside a script body is not read as a tag; a '<'
		// that starts no tag stays as text.
		for(i = 0; i < input_len; i++) {
			char curr = cbuf[i];
			if(curr == '<') {
				HTMLTag tag = HTMLTagParser.readTag(cbuf, i, input_len - i);
				if(tag != null) {
					if(inProcessorSet(tag)) {
						badtags.addElement(tag);
						// For any other opt the tag is only recorded and the input comes back
						// unchanged.
						if(opt == 0 || opt == 2) {
							if(sb == null) {
								sb = new StringBuffer((int)(input_len * 1.1)); // 10% increase space
							}
							sb.append(cbuf, startInd, i - startInd);
							if(opt == 0) {
								sb.append(filter(tag));
							}
							else {
								sb.append(CSS.process(tag.getTag()));
							}
							startInd = i + tag.length();
						}
					}
					// Continue right after the tag; the loop adds the last step
					i += tag.length() - 1;
				}
			}
		}
		if(null == sb) {
			// The same String object is returned when nothing was replaced.
			return input; // No modifications to be made
		}
		else {
			sb.append(cbuf, startInd, input_len - startInd);
			return sb.toString();
		}
	}

	private String filter(HTMLTag tag) {
		// A listed tag is removed entirely; for script or style this includes the body and the
		// closing tag.
		if(tname.get(tag.getTagName()) != null) {
			return "";
		}
		else if(!tag.isStartTag()) {  // A closing /span will come out as span, because we dont wana mess with other stuff
			return tag.getTag();
		}
		else {
			Enumeration e = tag.getAttrs().elements();
			HTMLAttr attr;
			StringBuffer sb = new StringBuffer("<");
			String name, val;
			sb.append(tag.getTagName());
			while(e.hasMoreElements()) {
				attr = (HTMLAttr)e.nextElement();
				name = attr.getName();
				val = attr.getValue();
				// Attributes are re-emitted one space apart with their original delimiters; an
				// offending one leaves only its space.
				sb.append(SPACE);
				if(isOffending(attr)) {
					// Offending attribute, leave it out
				}
				else if(name == null) { // val is a name without a = sign
					sb.append(attr.getDelim());
					sb.append(val);
					sb.append(attr.getDelim());
				}
				else {
					sb.append(name);
					sb.append("=");
					sb.append(attr.getDelim());
					sb.append(val);
					sb.append(attr.getDelim());
				}
			}
			sb.append(">");
			return sb.toString();
		}
	}

	/** 
     * Clear the array of bad tags detected so far...
     **/
	public void clear() {
		badtags.removeAllElements();
	}
	

	/** 
     * Returns a Vector of HTMLTags found...
     **/
	public Vector getBadTags() {
		// Returns the live Vector, not a copy; clear() empties it.
		return badtags;
	}
}
