package oracle.apps.fnd.applcore.search.plugin;

/**
 * Declares no fields or methods; instances carry no state.
 */
public class FndSearchPlugin
{
}
