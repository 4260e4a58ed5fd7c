/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.rules;

import groovy.lang.Binding;
import groovy.lang.Closure;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import oracle.jbo.ValidationException;

import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

/**
 * A validation rule that evaluates a Groovy expression against the row or entity it validates
 * (the source): "source" names it and its methods are called by simple name. The rule fails when
 * the result is not true (with inverse, when it is true).
 */
public class JboExpressionValidator implements JboValidatorInterface {
    private final boolean mInverse;
    private final String mExpression;
    private String mName;
    private String mDescription;
    private Script mScript;

    public JboExpressionValidator(boolean inverse, String expression) {
        mInverse = inverse;
        mExpression = expression;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /** Evaluates the expression against the context's source; throws ValidationException when it fails. */
    public synchronized void validate(JboValidatorContext ctx) {
        if (mScript == null)
            mScript = new GroovyShell().parse("{ -> " + mExpression + "\n}");
        Binding binding = new Binding();
        binding.setVariable("source", ctx.getSource());
        mScript.setBinding(binding);
        Closure rule = (Closure) mScript.run();
        rule.setDelegate(ctx.getSource());
        if (DefaultTypeTransformation.castToBoolean(rule.call()) == mInverse)
            throw new ValidationException("Rule " + getName() + " failed: " + mExpression);
    }
}
