/*
 * Declares a single boolean check that takes a category name and a context name.
 */
package oracle.apps.fnd.applcore.oaext.model;

public abstract interface EFFCategoryEntityInterface
{   
  boolean checkCreateEFFContextDataPrivilege(String categoryName, String
                                             contextName);
  
}
