package oracle.apps.fnd.applcore.oaext.model;

/**
 * Entity definition class for the key flexfield combination entities.
 *
 * @see oracle.apps.fnd.applcore.oaext.model.KFFMEntityImpl
 */
public
class KFFMEntityDefImpl
extends OAEntityDefImpl
{
}
