package oracle.apps.fnd.applcore.search.plugin;

/**
 * Declares no fields or methods, so instances hold no state.
 */
public class FndChangeIterator
{
}
