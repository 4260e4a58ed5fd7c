/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.domain;

/** A domain value could not be built or converted. */
public class GenericDomainException extends oracle.jbo.JboException {
    public GenericDomainException(String message) {
        super(message);
    }
}
