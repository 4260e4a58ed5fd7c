/*
 * Holds a set of Latin-1 characters (codes below 256) needing special processing, by default nine
 * HTML-significant ones; the constructor rejects any larger code, and membership is read from a
 * bit set rather than by scanning the array the parent class keeps.
 */
package oracle.apps.fnd.security.util;

import java.util.BitSet;

public class HTMLLatin1CharProcessorSet extends CharProcessorSet {

	public static final HTMLLatin1CharProcessorSet defaultSet;
	public static final char[] defaultChars = { 
		'<', '>', '"', '\'', '%', ';', ')', '(', '&'
	};
	public static final int LATIN1_SZ = 256;
	private BitSet bset;
	
	static {
		defaultSet = new HTMLLatin1CharProcessorSet(defaultChars);
	}

	public HTMLLatin1CharProcessorSet() {
		this(defaultChars);
	}

	public HTMLLatin1CharProcessorSet(char[] carr) {
		super(carr);
		for(int i = 0; i < carr.length; i++) {
			if(carr[i] >= LATIN1_SZ)
				throw new IllegalArgumentException();
		}
		bset = new BitSet(LATIN1_SZ);
		for(int i = 0; i < carr.length; i++)
			bset.set((int)carr[i]);
	}

	public boolean inProcessorSet(char c) {
		// Codes of 256 or more lie outside the bit set, so they are never members.
		if(c >= LATIN1_SZ)
			return false;
		else
			return bset.get((int)c);
	}
}
