package oracle.apps.fnd.applcore.oaext.model;

import oracle.jbo.common.Diagnostic;

/**
 * This class is a helper to expose package access, enhanced methods in the entity class
 * OAEntityImpl to permit triggering delete action sends. 
 */
public class OsnSendHelper {

    /**
     * call into OAEntityImpl.buildOsnEntityDeleteAdapter
     *  
     * @param   osnEntity the entity for which to invoke buildOsnEntityDeleteAdapter
     * @param   osnVo     the view object passed to the entity
     * @param   osnRow    the row passed to the entity
     */
    public static void buildOsnEntityDeleteAdapter(OAEntityImpl osnEntity, OAViewObjectImpl osnVo, OAViewRowImpl osnRow) {
        // The format uses positional arguments, so vo is printed first even though it is passed
        // last.
        if (Diagnostic.isOn())
            Diagnostic.println(String.format(
                    "OsnSendHelper.buildOsnEntityDeleteAdapter entering vo=%3$s row=%1$s, entity=%2$s", osnRow, osnEntity,
                    osnVo));
        // A null entity is skipped silently. The closing diagnostic line still prints.
        if (osnEntity != null)
            osnEntity.buildOsnEntityDeleteAdapter(osnVo, osnRow);
        if (Diagnostic.isOn())
            Diagnostic.println("OsnSendHelper.buildOsnEntityDeleteAdapter");
    }
    
    /**
     * call into OAEntityImpl.buildOsnPrimaryEoDeleteAdapterForRow
     *
     * @param   osnPrimaryEntity the entity for which to invoke buildOsnPrimaryEoDeleteAdapterForRow
     * @param   osnVo            the view object passed to the entity
     * @param   osnRow           the row passed to the entity
     */
    public static void buildOsnPrimaryEoDeleteAdapterForRow(OAEntityImpl osnPrimaryEntity, OAViewObjectImpl osnVo,
                                                            OAViewRowImpl osnRow) {

        // Positional arguments again print vo first, then the row and the primary entity.
        if (Diagnostic.isOn())
            Diagnostic.println(String.format(
                    "OsnSendHelper.buildOsnPrimaryEoDeleteAdapterForRow entering vo=%3$s row=%1$s, primary=%2$s",
                    osnRow, osnPrimaryEntity, osnVo));
        // A null primary entity is skipped silently. The closing diagnostic line still prints.
        if (osnPrimaryEntity != null)
            osnPrimaryEntity.buildOsnPrimaryEoDeleteAdapterForRow(osnVo, osnRow);
        if (Diagnostic.isOn())
            Diagnostic.println("OsnSendHelper.buildOsnPrimaryEoDeleteAdapterForRow");
    }
    
}
