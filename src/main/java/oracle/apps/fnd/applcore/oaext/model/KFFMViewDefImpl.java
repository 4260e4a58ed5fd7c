/*
 * Subclass of KFFViewDefImpl that declares no methods of its own; its constructors forward
 * directly to the superclass, the second passing scope and name.
 */
package oracle.apps.fnd.applcore.oaext.model;

public class KFFMViewDefImpl extends KFFViewDefImpl {

    //----------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------

    public KFFMViewDefImpl() {
        super();
    }

    public KFFMViewDefImpl(int scope, String name) {
        super(scope, name);
    }


}
