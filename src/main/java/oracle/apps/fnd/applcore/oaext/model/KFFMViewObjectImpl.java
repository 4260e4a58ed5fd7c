/*
 * Empty subclass of KFFViewObjectImpl that inherits all its behaviour.
 */
package oracle.apps.fnd.applcore.oaext.model;

public class KFFMViewObjectImpl extends KFFViewObjectImpl {
}
