package oracle.apps.fnd.security.util;

/**
 * The class implements the Processor interface. Abstract methods contained in
 * this class are to be implemented by the sub-classes.
 * This class is an attempt to implement a decorator pattern
 * using a single class.
 **/
public abstract class AbstractProcessor implements Processor {

	/**
	 * Concrete subclasses must implement process(char[], int, int, int) from Processor; every
	 * other process overload here ends in it.
	 */
	protected ProcessorSet pset;
	protected Processor delegatee;
	protected boolean isPositive, isPassThru;

	/** 
     * @param pset a reference to the character ProcessorSet.
     * @param delegatee a reference to the Processor that will be used for the
	* postprocessing after this processing. delegatee may be null if parameter 'isPassThru' is 'false'.
     * @param isPositive the semantics of the Processor. If 'true', text in the ProcessorSet is processed
	* by this Processor, otherwise text outside of it.
     * @param isPassThru If 'true', the results of processing are passed thru the delegatee-
	* Processor.
     **/
	AbstractProcessor(ProcessorSet pset, Processor delegatee, boolean isPositive, boolean isPassThru) {
		// pset is always required, a delegatee only when isPassThru is true; otherwise
		// IllegalArgumentException.
		if(pset == null || (delegatee == null && isPassThru)) {
			throw new IllegalArgumentException();
		}
		this.pset = pset;
		this.delegatee = delegatee;
		this.isPositive = isPositive;
		this.isPassThru = isPassThru;
	}

	/** 
     * @param pset a reference to the ProcessorSet.
     * @param delegatee a reference to the Processor that will be used for the
	* derivation processing. Sets the positive flag as true and the passthru flag as false.
     **/
	AbstractProcessor(ProcessorSet pset, Processor delegatee) {
		// Positive and not pass-through, so a null delegatee is accepted.
		this(pset, delegatee, true, false);
	}

	/** 
     * @param pset a reference to the ProcessorSet.
     **/
	AbstractProcessor(ProcessorSet pset) {
		this(pset, null);
	}

	public final ProcessorSet getProcessorSet() {
		return pset;
	}

	public final Processor getDelegator() {
		return delegatee;
	}
	
	public final boolean isPositive() {
		return isPositive;
	}
	
	public final boolean isPassThru() {
		return isPassThru;
	}
	
	/**
	* The method determines if a particular text is to be processed
	* according to the ProcessorSet 'pset'.
	* @param text The text that has to be processed.
	* @return A boolean value which indicates whether this text is to be
	* processed: true if it is in the set and the processor is positive,
	* or if it is not in the set and the processor is not positive.
	**/
	public boolean isProcessText(String text) {
		// A null text throws IllegalArgumentException before pset is asked.
		if(text == null) {
			throw new IllegalArgumentException();
		}
		boolean inSet = pset.inProcessorSet(text);
		// True exactly when set membership matches isPositive; a negative processor handles text
		// outside the set.
		if((inSet && isPositive) || (!inSet && !isPositive)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	* The method determines if a particular char is to be processed
	* according to the ProcessorSet 'pset'.
	* @param c The char that has to be processed.
	* @return A boolean value which indicates whether this char is to be processed.
	**/
	public boolean isProcessText(char c) {
		// The char is checked as a one-char string, so string-keyed sets see it too.
		return isProcessText(String.valueOf(c));
	}

	/**
	* The method processes the string 'input' and converts
	* each token from 'ProcessorSet pset' to something else.
	* The processing is synchronized as the algorithm is not
	* re-entrant.
	* @param input The string that has to be processed.
	* @return The processed string.
	**/
	public synchronized String process(String input) {
		// These methods lock on this; calls into other synchronized overloads reenter the same
		// lock.
		char[] carr = input.toCharArray();
		return process(carr, 0, carr.length);
	}

	/**
	* The method converts the char 'c' to something else.
	* The processing is synchronized as the algorithm is not
	* re-entrant.
	* @param c The char that has to be processed.
	* @return The processed string.
	**/
	public synchronized String process(char c) {
		char[] carr = new char[1];
		carr[0] = c;
		return process(carr, 0, 1);
	}
	
	public synchronized String process(char[] buf, int off, int len) {
		// Leaves room for growth: 10 chars get a 256-char buffer, 300 chars get 600. buf_sz is
		// passed as the limit, so output past it is not returned.
		int res, buf_sz = (len < 256 ? 256 : len * 2);
		char[] cbuf = new char[buf_sz];
		System.arraycopy(buf, off, cbuf, 0, len);
		res = this.process(cbuf, 0, len, buf_sz);
		return new String(cbuf, 0, res);
	}

	/**
	* The method processes the string 'sb' and converts
	* each token from 'ProcessorSet pset' to something else.
	* The processing is synchronized as the algorithm is not
	* re-entrant.
	* @param sb The string that has to be processed.
	* @return The processed string.
	**/
	public synchronized String process(StringBuffer sb) {
		char[] carr = new char[sb.length()];
		sb.getChars(0, sb.length(), carr, 0);
		return process(carr, 0, carr.length);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("[AbstractProcessor:");
		// pset is never null here; the constructor rejects it.
		sb.append(" ProcessorSet=").append(pset.toString());
		sb.append(" isPositive=").append(isPositive);
		sb.append(" isPassThru=").append(isPassThru);
		sb.append(" delegatee=");
		if(delegatee == null) {
			sb.append("null");
		}
		else {
			sb.append(delegatee.toString());
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	* Checks to see if this processor equals the specified processor. All the attributes
	* namely ProcessorSet, Processor delegatee, isPositive and isPassThru must be equal,
	* and the delegatee must not be null.
	**/
	public boolean equals(Object obj) {
		if(obj instanceof AbstractProcessor) {
			AbstractProcessor ap = (AbstractProcessor)obj;
			// A processor with a null delegatee equals nothing, not even itself.
			if(pset.equals(ap.pset) && isPositive == ap.isPositive && isPassThru == ap.isPassThru && 
				delegatee != null && delegatee.equals(ap.delegatee)) {
				return true;
			}
		}
		return false;
	}
}
