package oracle.apps.fnd.applcore.common;

import oracle.jbo.ApplicationModule;

/**
    Client interface that creates a category detail row if it does not exist yet.
*/
public interface EffCategoryAM extends ApplicationModule {
    /**
     * Implementations create the detail row only if it does not exist yet. Start and end dates are
     * passed as strings.
     */
    public void createDetailRowIfNotExist(String categoryName,
                                          String categoryDescription,
                                          String detailName,
                                          String detailKey,
                                          String detailDescription,
                                          String startDate,
                                          String endDate); 
}
