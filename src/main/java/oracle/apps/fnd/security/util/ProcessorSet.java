package oracle.apps.fnd.security.util;

import java.util.Enumeration;

/**
 * This Interface defines the basic operations available on a ProcessorSet.
 * A ProcessorSet in this context is a set of
 * things that need special processing.
 * Most of the operations of this interface are expected to be synchronized.
 **/

public interface ProcessorSet {

    /** 
     * Checks the presence of a particular token in the set.
     * @param text The token to be checked.
     * @return 'true' if and only if the token belongs to ProcessorSet.
     **/
        boolean inProcessorSet(String text);

    /** 
     * Enumeration of the elements in this processor set.
	 * @return The Enumeration of this ProcessorSet's elements.
     **/
        Enumeration elements();
}
