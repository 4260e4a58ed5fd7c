package oracle.apps.fnd.applcore.oaext.model;

import oracle.jbo.Row;

/**
 * Implemented by category view objects that fetch one category row by its full five-part key.
 */
public interface EFFCategoryViewObjectInterface
{
    /**
     * This is to query a category row which matches the query parameters,
     * by the full primary key.
     */
    Row queryCategoryRowByPrimaryKey (String applicationShortNameDB,
                                      String contextNameDB,
                                      String flexfieldNameDB,
                                      String serverFlexfieldCodeDB,
                                      String catagoryCodeDB);

}
