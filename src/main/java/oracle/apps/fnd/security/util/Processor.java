package oracle.apps.fnd.security.util;

/**
 * This Interface defines the basic operations available on a Processor.
 * Most of the operations of this interface are expected to be synchronized.
 * This interface is an attempt to implement a decorator pattern
 * using a single class.
 **/
public interface Processor {

    /** 
     * Returns the ProcessorSet for this Processor.
     **/
	ProcessorSet getProcessorSet();
	
    /** 
     * @return This object is a Decorator, this method returns the Processor which
	* it delegates to.
     **/
	Processor getDelegator();

    /** 
	* @return Object's 'semantics'. If 'true' then text in the ProcessorSet is processed,
	* otherwise text outside of it.
	**/
	boolean isPositive();

    /** 
	* @return Object's 'semantics'. If 'true' then the output of this Processor is to be applied to
	* its delegator.
	**/
	boolean isPassThru();

    /** 
     * Determines if a particular token is to be processed according to the ProcessorSet.
     * @param text The text that has to be processed.
     * @return 'true' if this text is to be processed by the Processor.
     **/
	boolean isProcessText(String text);

    /** 
     * Determines if a particular char is to be processed according to the
	* ProcessorSet for the Processor.
     * @param c The char that has to be processed.
     * @return 'true' if and only if this char is to be processed by the Processor.
     **/
	boolean isProcessText(char c);

    /** 
     * Processes the string 'input' and converts
     * each token from 'ProcessorSet pset' to something else.
     * @param input The string that has to be processed.
     * @return The processed string.
     **/
	String process(String input);

    /** 
     * Converts the char 'c' to something else.
     * @param c The char that has to be processed.
     * @return The processed string.
     **/
	String process(char c);

    /** 
     * Converts the char [] 'carr' to something else.
     * @param carr The char array that has to be processed.
	* @param off Offset from which string copying will begin.
	* @param len The number of chars to process.
     * @return The processed string.
     **/
	String process(char[] carr, int off, int len);

    /** 
     * Processes the string 'sb' and converts
     * each token from 'ProcessorSet pset' to something else.
     * The processing is synchronized as the algorithm is not
     * re-entrant.
     * @param sb The stringbuffer that has to be processed.
     * @return The processed string.
     **/
	String process(StringBuffer sb);

    /**
     * Converts the char [] 'buf' to something else, in place.
     * @param buf The char array that has to be processed.
     * @param off Offset from which processing will begin.
     * @param len The length of the text in the array.
	* @param maxLen The maximum total length the text can grow to.
     * @return An int which points to the end of the resulting text. 'maxLen'
	* is the max size of the input buffer, while 'len' is the size of the string.
     **/
	int process(char[] buf, int off, int len, int maxLen);
}
