/*
 * Lets a context entity return the category entity that owns it.
 */
package oracle.apps.fnd.applcore.oaext.model;

import oracle.jbo.server.EntityImpl;

public interface EFFContextEntityInterface
{
    EntityImpl getOwningEFFCategoryEntity();
}
