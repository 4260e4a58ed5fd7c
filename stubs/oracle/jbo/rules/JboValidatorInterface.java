/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.rules;

/** A validation rule called with the context of the row being validated. */
public interface JboValidatorInterface {
    void validate(JboValidatorContext ctx);

    String getDescription();

    void setDescription(String description);
}
