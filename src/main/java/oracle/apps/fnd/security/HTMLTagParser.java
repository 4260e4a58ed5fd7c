package oracle.apps.fnd.security;

import java.util.Vector;

/**
 * Reads one HTML tag from a char buffer with a small state machine; a tag is returned only when a
 * closing '>' is found outside quotes.
 */
public class HTMLTagParser {

	/**
	 * The buffer must hold off + len chars and have '<' at off, else a RuntimeException is thrown.
	 * The tag spans from off to just past its '>', or for script and style to past the matching
	 * closing tag.
	 */
	public static HTMLTag readTag(char[] cbuf, int off, int len) {
		myassert(cbuf != null && cbuf.length >= off + len && cbuf[off] == '<');
		// At least three chars are needed, as in "<a>", and the second must be a letter or '/'; "<
		// a" or "<1" is plain text.
		if(len < 3 || !((cbuf[off+1] >= 'a' && cbuf[off+1] <= 'z') || cbuf[off+1] == '/' || (cbuf[off+1] >= 'A' && cbuf[off+1] <= 'Z'))) {
			return null; // Not a valid HTML tag sequence
		}
		// Form the tag name
		int tagname_idx = 0;
		Vector attrs = new Vector();
		int i;
		char cp;
		final int INIT = 0,
		// After a space, skip space, or get a char or a >.
		AFTER_SPACE = 1,
		// Reading an attribute name
		ATTR_NAME = 2,
		// After an attribute name. Can be a space, or >, or an =
		AFTER_ATTR_NAME = 3,
		// After an = sign, skip spaces. Can also get a > or a ' or a "
		AFTER_EQUALS = 4,
		// Skipping spaces after an = sign. Can be > or space, or an ' or " starting string
		AFTER_ATTR_VALUE = 5,
		// Reading a double-quoted string.
		DOUBLE_QUOTES = 6,
		// Read an attribute value without quotes.
		ATTR_VALUE = 7,
		// Read an attribute value within single-quotes
		SINGLE_QUOTES = 8,
		// After a > sign. Gone past end of tag
		AFTER_GTH = 9;

		// An end of -1 against a start of 0 marks a name or value as absent; an end equal to its
		// start is present but empty, as in a="".
		int nameend = -1, namestart = 0, valstart = 0, valend = -1, state = INIT;
		String delim = "";
		// The '<' itself is read in INIT, so the tag name runs from off + 1 to the first space or
		// '>'.
		for(i = off; i < off + len; i++) {
			// Breaking one step after '>' leaves i just past the tag; if '>' is the last char the
			// loop ends with the same i.
			if(state == AFTER_GTH) {
				break;
			}
			cp = cbuf[i];
			switch(state) {
				case INIT : { 
					// We are looking for the tag, basically to get the tag-name
					// After a space, skip space and or get a char or a >.
					if(cp == '>') { // Was probably <>
						tagname_idx = i;
						state = AFTER_GTH;
					}
					else if(isWhiteSpace(cp)) {
						tagname_idx = i;
						state = AFTER_SPACE;
					}
				} break;
				case AFTER_SPACE: {
					if(isWhiteSpace(cp)) {
						// An extra space - stay here
						state = AFTER_SPACE;
					}
					else if(cp == '>') {
						// Can happen in the form <img src="hello" >
						state = AFTER_GTH;
					}
					else {
						// Store the previous attribute and start reading the next one
						addAttr(valstart, valend, namestart, nameend, attrs, cbuf, delim);
						// Reset to the absent markers so the next flush stores only the new
						// attribute.
						nameend = -1;
						valend = -1;
						namestart = 0;
						valstart = 0;
						// A quote here starts a value with no name, as in <a "x">.
						if(cp == '\'') {
							state = SINGLE_QUOTES;
							delim = "'";
							valstart = i + 1;
						}
						else if(cp == '"') {
							state = DOUBLE_QUOTES;
							delim = "\"";
							valstart = i + 1;
						}
						else {
							state = ATTR_NAME;
							delim = "";
							namestart = i;
						}
					}
				} break;
				case ATTR_NAME: {
					// We could have spaces there or the name abutting the =, or a >, or an =.
					if(cp == '>') {
						state = AFTER_GTH;
						nameend = i;
					}
					else if(isWhiteSpace(cp)) {
						state = AFTER_ATTR_NAME;
						nameend = i;
					}
					else if(cp == '=') {
						state = AFTER_EQUALS;
						nameend = i;
					}
					else {
						state = ATTR_NAME;
					}
				} break;
				case AFTER_ATTR_NAME: {
					// We have a space after the attr-name, have to fetch the next.
					// it could be an = 
					if(cp == '>') {
						state = AFTER_GTH;
					}
					else if(isWhiteSpace(cp)) {
						state = AFTER_ATTR_NAME;
					}
					else if(cp == '=') {
						state = AFTER_EQUALS;
					}
					else {
						// The previous name had no value; store it and start the next attribute
						addAttr(valstart, valend, namestart, nameend, attrs, cbuf, delim);
						nameend = -1;
						valend = -1;
						namestart = 0;
						valstart = 0;
						if(cp == '\'') {
							state = SINGLE_QUOTES;
							delim = "'";
							valstart = i + 1;
						}
						else if(cp == '"') {
							state = DOUBLE_QUOTES;
							delim = "\"";
							valstart = i + 1;
						}
						else {
							state = ATTR_NAME;
							delim = "";
							namestart = i;
						}
					}
				} break;
				// Spaces may come between '=' and the value, so "a = b" gives a=b; a '>' here
				// leaves the name without a value.
				case AFTER_EQUALS :
				case AFTER_ATTR_VALUE: {
					if(cp == '>') {
						state = AFTER_GTH;
					}
					else if(isWhiteSpace(cp)) {
						state = AFTER_ATTR_VALUE;
					}
					else if(cp == '\'') {
						state = SINGLE_QUOTES;
						delim = "'";
						valstart = i + 1;
					}
					else if(cp == '"') {
						state = DOUBLE_QUOTES;
						delim = "\"";
						valstart = i + 1;
					}
					else {
						state = ATTR_VALUE;
						delim = "";
						valstart = i;
					}
				} break;
				// Inside quotes '>' does not end the tag, so title="a>b" stays one value; an
				// unclosed quote makes readTag return null.
				case DOUBLE_QUOTES: {
					if(cp == '"') {
						// Going to AFTER_SPACE lets a name follow the closing quote directly, so
						// a="x"b="y" yields two attributes.
						state = AFTER_SPACE;
						valend = i;
					}
				} break;
				// An unquoted value keeps any quotes it contains and ends only at a space or '>'.
				case ATTR_VALUE: {
					if(cp == '>') {
						state = AFTER_GTH;
						valend = i;
					}
					else if(isWhiteSpace(cp)) {
						state = AFTER_SPACE;
						valend = i;
					}
				} break;
				case SINGLE_QUOTES: {
					if(cp == '\'') {
						state = AFTER_SPACE;
						valend = i;
					}
				} break;
			}
		}
		if(state != AFTER_GTH) {
			// Cannot parse it, not a valid tag it seems
			return null;
		}
		// Flush the attribute still pending when '>' was reached.
		addAttr(valstart, valend, namestart, nameend, attrs, cbuf, delim);
		nameend = -1;
		valend = -1;
		namestart = 0;
		valstart = 0;
		// For an end tag this is "/name", which never matches script or style, so only start tags
		// extend.
		String tagname = new String(cbuf, off + 1, tagname_idx - off - 1);
		if(tagname.equalsIgnoreCase("script") || tagname.equalsIgnoreCase("style")) {
			// The tag extends up to and including its closing tag, or to the end of the text
			String endtag = "</" + tagname;
			int endtaglen = endtag.length();
			for(; i < off + len; i++) {
				// One char beyond the end tag prefix must remain for its '>', and the recursive
				// read must give an end tag of the same name, so "</scripts>" is passed over.
				if(off + len - i >= endtaglen + 1 && (new String(cbuf, i, endtaglen)).equalsIgnoreCase(endtag)) {
					HTMLTag t = HTMLTagParser.readTag(cbuf, i, off + len - i);
					if(t != null && t.getTagName().equalsIgnoreCase(tagname)) {
						// t.length() covers the closing tag, so i ends just past its '>'.
						i += t.length();
						break;
					}
				}
			}
		}
		// End tags drop the '/' from their name: "</B>" gives the name "B".
		boolean b = cbuf[off + 1] == '/' ? false : true;
		return b ? new HTMLTag(new String(cbuf, off, i - off), tagname, attrs, b) : new HTMLTag(new String(cbuf, off, i - off), new String(cbuf, off + 2, tagname_idx - off - 2), attrs, b);
	}

	private static boolean isWhiteSpace(char c) {
		// Only space, CR, LF and tab count; other control chars stay part of names and values.
		return  (c == ' ' || c == 13 || c == 10 || c == 9);
	}
	
	/**
	 * Stores the pending attribute as name and value, value only, or name only; with both absent
	 * nothing is added.
	 */
	private static void addAttr(int valstart, int valend, int namestart, int nameend, Vector attrs, char[] cbuf, String delim) {
		if(valend >= valstart && nameend >= namestart) { // We have a name and value
			attrs.addElement(new HTMLAttr(new String(cbuf, namestart, nameend - namestart), new String(cbuf, valstart, valend - valstart), delim));
		}
		else if(valend >= valstart) { // We have a value, without a name
			attrs.addElement(new HTMLAttr(new String(cbuf, valstart, valend - valstart), delim));
		}
		else if(nameend >= namestart) { // We have a name, without a value
			attrs.addElement(new HTMLAttr(new String(cbuf, namestart, nameend - namestart), delim));
		}
	}
	private static void myassert(boolean b) throws RuntimeException {
		if(!b) {
			throw new RuntimeException("assertion failed");
		}
	}
	private static void myassert(boolean b, String s) throws RuntimeException {
		if(!b) {
			throw new RuntimeException(s);
		}
	}
}
