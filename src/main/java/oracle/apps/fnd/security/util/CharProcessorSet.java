package oracle.apps.fnd.security.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The class implements the ProcessorSet interface for
 * character processing. 
 * The character array is copied to a private array 'cset'.
 * The objects of this class are considered identical if 
 * both characters are the same and case is relevant. 
 **/
public class CharProcessorSet implements ProcessorSet {

	/**
	* The characters belonging to this processor set.
	**/
	protected char[] cset;
	
	/** 
     * Creates a ProcessorSet from the character array.
     * @param carr  The character array that forms the set.
     **/
	public CharProcessorSet(char[] carr) {
		if(carr == null) {
			throw new IllegalArgumentException();
		}
		// Copies the array, so later changes by the caller do not alter the set.
		init(carr);
	}

	/** 
     * Creates a ProcessorSet from the String.
     * @param s  The String that forms the set.
     **/
	public CharProcessorSet(String s) {
		if(s == null) {
			throw new IllegalArgumentException();
		}
		// Each char of the string becomes a member; an empty string gives an empty set.
		char[] carr = s.toCharArray();
		init(carr);
	}

	/** 
	* Initializes the processorset.
    **/
	protected void init(char[] carr) {
		cset = new char[carr.length];
		System.arraycopy(carr, 0, cset, 0, carr.length);		
	}

	/**
	 * Returns a copy, so callers cannot modify cset.
	 */
	public char[] toCharArray() {
		int len = cset.length;
		char[] copy = new char[len];
		System.arraycopy(cset, 0, copy, 0, len);
		return copy;
	}

	/** 
	* Checks the presence of an character belonging to the set.
    * @param c The character to be checked.
	* @return True if and only if the character belongs to the processor set.
    **/
	public boolean inProcessorSet(char c) {
		// Linear scan; repeated chars are allowed and harmless.
		int len = cset.length;
		for(int i = 0; i < len; i++) {
			if(c == cset[i]) {
				return true;
			}
		}
		return false;
	}

	/** 
	* Checks the presence of an character belonging to the set.
    * @param s The string to be checked; only a single-character string can match.
	* @return True if and only if the string is one character belonging to the processor set.
    **/
	public boolean inProcessorSet(String s) {
		// An empty or longer string is never a member; a null string throws NullPointerException.
		if(s.length() == 1) {
			return inProcessorSet(s.charAt(0));
		}
		else {
			return false;
		}
	}

	/**
	 * Checks the equality of two character processor sets.
	 * @param obj The processorset to which this processorset is 
	 * compared.
	 * @return True if the set of character being protected are identical.
	 **/
	public boolean equals(Object obj) {
		if(obj instanceof CharProcessorSet) {
			CharProcessorSet cps = (CharProcessorSet)obj;
			// Equal when both sets hold the same chars; order and repeats do not
			// matter.
			boolean match = false; 
			for(int i = 0; i < cset.length; i++) {
				match = false;
				for(int j = 0; j < cps.cset.length; j++) {
					if(cset[i] == cps.cset[j]) {
						match = true;
					}
				}
				if(!match) {
					return false;
				}
			}
			for(int j = 0; j < cps.cset.length; j++) {
				if(!inProcessorSet(cps.cset[j])) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public int hashCode() {
		int h = 0;
		for(int i = 0; i < cset.length; i++) {
			h |= 1 << (cset[i] & 31);
		}
		return h;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("[CharProcSet: {");
		// A set of a and b prints as "[CharProcSet: {a,b} ]".
		for(int i = 0; i < cset.length; i++) {
			sb.append(cset[i]);
			if(i != cset.length -1) {
				sb.append(',');
			}
		}
		sb.append("} ]");
		return sb.toString();
	}
	
	/**
	 * Enumeration of the elements in this processorset.
	 **/
	public Enumeration elements() {
		// The enumeration reads cset itself, not a copy, and boxes each char as a Character.
		return new CharArrEnum(cset);
	}

	/**
	 * Inner class that implements the Enumeration interface for the set of characters in this processorset.
	 **/
	class CharArrEnum implements Enumeration {
		private char[] cset;
		int index = 0;
		CharArrEnum(char[] cset) {
			if(cset == null) {
				throw new IllegalArgumentException();
			}
			this.cset = cset;
		}
		public boolean hasMoreElements() {
			if(index < cset.length) {
				return true;
			}
			else {
				return false;
			}
		}
		public Object nextElement() {
			// After the last char this throws NoSuchElementException; the enumeration cannot be
			// reset.
			if(index < cset.length) {
				return new Character(cset[index++]);
			}
			else {
				throw new NoSuchElementException();
			}
		}
	}
}
