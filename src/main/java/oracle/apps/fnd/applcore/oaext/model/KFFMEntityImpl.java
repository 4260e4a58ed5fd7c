/*
 * Locks, and optionally cross-validates, the key flexfield combination held in an entity row
 * before that row's own insert or update is written. doDML calls getLockInfo, which finds the
 * maintenance application module, the flexfield usage and the subtype view definition. It then
 * reads the structure instance number, data set number, segment columns, values and types, plus
 * cross-validation data, from this entity's attributes. The static lockCombination turns that into
 * PL/SQL index-table bindings for a validation call and a lock call, and the private overload maps
 * the resulting SQLExceptions to typed exceptions. A validation context set through
 * setValidationContext supplies the validation date, and a transaction listener clears it once the
 * transaction commits, rolls back or is removed.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.apps.fnd.applcore.messages.ApplcoreException;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.TransactionEvent;
import oracle.jbo.server.TransactionListener;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jdbc.OracleCallableStatement;

public class KFFMEntityImpl extends OAEntityImpl {

    //----------------------------------------------------------------------
    // Attributes
    //----------------------------------------------------------------------

    private boolean autoLockEnabled = true;

    /**
     * Read only by getLockInfo to supply the validation date; while it is null, the date is bound
     * as SQL NULL.
     */
    private KFFCombinationCreatorProxy.Context validationContext = null;
    /**
     * Non-null while a clearing listener is registered, so repeated setValidationContext calls
     * within one transaction add only one listener.
     */
    private TransactionListener vContextCleaner = null;


    //----------------------------------------------------------------------
    // Methods: Package
    //----------------------------------------------------------------------

    synchronized void setValidationContext(KFFCombinationCreatorProxy.Context
                                           context) {
        // A null context clears the field but leaves any registered listener in place; a non-null
        // one registers a listener only if none is pending.
        this.validationContext = context;
        if (context != null && this.vContextCleaner == null) {
            this.vContextCleaner = new TransactionListener() {
                @Override
                public void beforeCommit(TransactionEvent transactionEvent) {
                }

                @Override
                public void beforeRollback(TransactionEvent transactionEvent) {
                }

                @Override
                public void afterCommit(TransactionEvent transactionEvent) {
                    // Resetting both fields ties the context's life to the transaction, and the
                    // null listener reference lets the next setValidationContext register a fresh
                    // one.
                    KFFMEntityImpl.this.validationContext = null;
                    KFFMEntityImpl.this.vContextCleaner = null;
                }

                @Override
                public void afterRollback(TransactionEvent transactionEvent) {
                    // Same reset after rollback, so a rolled-back transaction leaves no stale
                    // validation date behind.
                    KFFMEntityImpl.this.validationContext = null;
                    KFFMEntityImpl.this.vContextCleaner = null;
                }

                @Override
                public void afterRemove(TransactionEvent transactionEvent) {
                    KFFMEntityImpl.this.validationContext = null;
                    KFFMEntityImpl.this.vContextCleaner = null;
                }

                @Override
                public boolean isTransientTransactionListener() {
                    return true;
                }
            };
            // Registration happens inside the synchronized setter, so two concurrent calls on one
            // entity cannot both create a listener.
            getDBTransaction().addTransactionListener(this.vContextCleaner);
        }
    }

    //----------------------------------------------------------------------
    // Methods: Protected
    //----------------------------------------------------------------------

    protected final boolean isAutoCombinationLockEnabled() {
        return this.autoLockEnabled;
    }

    /**
     * Defaults to true; when false, doDML writes the row without validating or locking its
     * combination.
     */
    protected final void setAutoCombinationLockEnabled(boolean enabled) {
        this.autoLockEnabled = enabled;
    }

    //----------------------------------------------------------------------
    // Methods: Protected (override)
    //----------------------------------------------------------------------

    @Override
    protected void doDML(int operation, TransactionEvent event) {
        // Insert always locks; update locks only when the sin, the dsn or any segment attribute
        // changed; delete and any other operation lock nothing.
        if (this.autoLockEnabled) {
            if (operation == DML_INSERT)
                lockCombination(event.getDBTransaction());
            else if (operation == DML_UPDATE) {
                // The LockInfo built here for the change test is passed on to the lock, so
                // getLockInfo runs only once per update.
                LockInfo info = getLockInfo();
                if (info.isCombinationChanged)
                    lockCombination(event.getDBTransaction(), info);
            }
        }
        // Reached only if locking did not throw, so a rejected, existing or locked combination
        // stops the row's own DML.
        super.doDML(operation, event);
    }


    //----------------------------------------------------------------------
    // Inner Classes
    //----------------------------------------------------------------------

    protected static class CombinationExistsException
            extends FlexfieldCombinationException
    {
        /**
         * Passes the concatenated segment values to the superclass along with the FLEX_COMBO name,
         * and keeps the originating exception through addToExceptions.
         */
        public CombinationExistsException(Exception exception,
                                          String concatenatedStorage) {
            super("FND:::FND_KF_CC_EXISTS", "FLEX_COMBO", concatenatedStorage);
            addToExceptions(exception);
        }
    }

    protected static class CombinationLockedException
            extends FlexfieldCombinationException
    {
        /**
         * Built the same way as CombinationExistsException but with its own message key; it is
         * used when the lock error message contains ORA-20001.
         */
        public CombinationLockedException(Exception exception,
                                          String concatenatedStorage) {
            super("FND:::FND_KF_CC_LOCKED", "FLEX_COMBO", concatenatedStorage);
            addToExceptions(exception);
        }
    }

    protected static class CombinationRejectedException
            extends JboException
    {
        /**
         * Wraps whatever explains a rejection: an ApplcoreException from the transaction's error
         * check, or else the SQL error itself.
         */
        public CombinationRejectedException(Throwable cause) {
            super(cause);
        }
    }


    //----------------------------------------------------------------------
    // Methods: Protected locking support methods
    //----------------------------------------------------------------------

    protected void lockCombination(DBTransaction dbt)
            throws CombinationExistsException, CombinationLockedException {
        // Entry point for subclasses: it gathers fresh lock data from the current attribute values
        // and then locks, whether or not those values changed.
        KFFMEntityImpl.LockInfo info = getLockInfo();
        lockCombination(dbt, info);
    }

    /**
     * Runs the static call and converts its failures: argument problems become an internal
     * FlexfieldJboException, and SQL errors are sorted by their vendor error code.
     */
    private void lockCombination(DBTransaction dbt, KFFMEntityImpl.LockInfo info)
            throws CombinationExistsException, CombinationLockedException {
        try {
            lockCombination(dbt,
                            info.applicationID,
                            info.keyFlexfieldCode,
                            info.sin,
                            info.dsn,
                            info.colNames,
                            info.values,
                            info.valueTypes,
                            info.validationInfo);
        }
        catch (IllegalArgumentException iae) {
            // The argument checks in the static lockCombination throw this when the LockInfo is
            // inconsistent, so it is reported as an internal error rather than as a combination
            // problem.
            throw new FlexfieldJboException("Internal error: " +
                                            iae.getMessage());
        }
        catch (SQLException sqle) {
            // Code 20001: the transaction's pending errors are checked. An ApplcoreException,
            // thrown directly or found as the cause, is preferred as the rejection cause, and if
            // the check throws nothing the SQL error is wrapped instead.
            if (sqle.getErrorCode() == 20001) {
                try {
                    OAExceptionUtils.checkErrors(dbt);
                }
                catch (JboException jboe) {
                    if (jboe instanceof ApplcoreException)
                        throw new CombinationRejectedException(jboe);
                    Throwable cause = jboe.getCause();
                    if ((cause != null) && (cause instanceof ApplcoreException))
                        throw new CombinationRejectedException(cause);
                    throw new CombinationRejectedException(jboe);
                }
                throw new CombinationRejectedException(sqle);
            }
            else if (sqle.getErrorCode() == 20000) {
                // Code 20000 splits on the message text: a message containing ORA-20001 means
                // locked, any other message means the combination exists, and a missing message
                // gives a generic error.
                String mesg = sqle.getMessage();
                if (mesg == null)
                    throw new FlexfieldJboException(sqle);

                if (mesg.contains("ORA-20001"))
                    throw new CombinationLockedException(sqle, info.concatenatedStorage);

                throw new CombinationExistsException(sqle, info.concatenatedStorage);
            }
            else {
                // Any other vendor code is not interpreted and becomes a generic flexfield error.
                throw new FlexfieldJboException(sqle);
            }
        }
    }


    /**
     * Checks the arguments, splits the segment values by type, runs the cross-validation procedure
     * when vInfo is given and then the lock procedure; each statement is closed even if it fails,
     * and SQLExceptions pass up to the caller.
     */
    private static void lockCombination(DBTransaction dbt,
                                        Long applicationID,
                                        String keyFlexfieldCode,
                                        Long sin,
                                        Long dsn,
                                        String[] colNames,
                                        Object[] values,
                                        Class[] valueTypes,
                                        ValidationInfo vInfo)
            throws SQLException {
        // These checks throw IllegalArgumentException, which the caller reports as an internal
        // error; sin, dsn and vInfo may all be null.
        if (applicationID == null)
            throw new IllegalArgumentException("Invalid application ID: null.");

        if (keyFlexfieldCode == null)
            throw new IllegalArgumentException("Invalid key flexfield code: null.");

        if (colNames == null || colNames.length == 0)
            throw new IllegalArgumentException("Invalid list of column names: null or empty.");

        if (values == null || values.length == 0)
            throw new IllegalArgumentException("Invalid list of values: null or empty.");

        if (colNames.length != values.length)
            throw new IllegalArgumentException("Invalid list of values: the size" +
                                               " does not match the size of the column-name list.");

        // Transform the metadata and the corresponding values
        String[] dataTypes = new String[colNames.length];
        String[] varchar2Values = new String[colNames.length];
        BigDecimal[] numberValues = new BigDecimal[colNames.length];
        int i;
        // Each segment fills one slot in two parallel arrays and leaves the other null, chosen by
        // declared type: segments String "01" and BigDecimal 100 give dataTypes [VARCHAR2,
        // NUMBER], varchar2Values ["01", null] and numberValues [null, 100]. Any other declared
        // type throws.
        for (i = 0; i < colNames.length; ++i) {
            if (colNames[i] == null)
                throw new IllegalArgumentException("Invalid column name at " + i + ": null.");

            Object value = values[i];
            Class valueType = valueTypes[i];
            if (String.class.equals(valueType)) {
                dataTypes[i] = "VARCHAR2";
                varchar2Values[i] = (String)value;
                numberValues[i] = null;
            }
            else if (BigDecimal.class.equals(valueType)) {
                dataTypes[i] = "NUMBER";
                numberValues[i] = (BigDecimal)value;
                varchar2Values[i] = null;
            }
            else {
                throw new IllegalArgumentException("Segment value of type " +
                                                   valueType.getName() +
                                                   " is not supported.");
            }
        }

        // The validation call runs only when cross-validation data was gathered, and it runs
        // before the lock, so a failure there throws before any lock is attempted.
        if (vInfo != null) {
            OracleCallableStatement vcs = (OracleCallableStatement)
                    dbt.createCallableStatement("begin " +
                                                "fnd_flex_private.kff_new_combo_validation(" +
                                                "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); " +
                                                "end;",
                                                0);
            // Parameters 1 to 4 match the lock call's first four; 5 to 8 carry the validation
            // date, the enabled flag and the active dates.
            vcs.setLong(1, applicationID);
            vcs.setString(2, keyFlexfieldCode);
            // Absent numbers and dates are bound as SQL NULL of the matching type rather than
            // passed as Java null.
            if (sin == null) vcs.setNull(3, Types.BIGINT);
            else             vcs.setLong(3, sin);
            if (dsn == null) vcs.setNull(4, Types.BIGINT);
            else             vcs.setLong(4, dsn);
            if (vInfo.validationDate == null) vcs.setNull(5, Types.DATE);
            else                              vcs.setDate(5, vInfo.validationDate);
            vcs.setString(6, vInfo.enabledFlag);
            if (vInfo.startDateActive == null) vcs.setNull(7, Types.DATE);
            else                               vcs.setDate(7, vInfo.startDateActive);
            if (vInfo.endDateActive == null) vcs.setNull(8, Types.DATE);
            else                             vcs.setDate(8, vInfo.endDateActive);
            vcs.setInt(9, colNames.length);

            // colNames was checked to be non-empty, so padding never changes the segment tables;
            // it matters only for the value-attribute tables, which can be empty.
            String[] t_colNames = addOneIfSizeZero(String.class, colNames);
            vcs.setPlsqlIndexTable(10, t_colNames, t_colNames.length,
                                   t_colNames.length, Types.VARCHAR, 30);

            String[] t_dataTypes = addOneIfSizeZero(String.class, dataTypes);
            vcs.setPlsqlIndexTable(11, t_dataTypes, t_dataTypes.length,
                                   t_dataTypes.length, Types.VARCHAR, 30);

            String[] t_varchar2Values = addOneIfSizeZero(String.class, varchar2Values);
            vcs.setPlsqlIndexTable(12, t_varchar2Values, t_varchar2Values.length,
                                   t_varchar2Values.length, Types.VARCHAR, 4000);

            BigDecimal[] t_numberValues = addOneIfSizeZero(BigDecimal.class, numberValues);
            vcs.setPlsqlIndexTable(13, t_numberValues, t_numberValues.length,
                                   t_numberValues.length, Types.NUMERIC, 0);

            // The count is the unpadded length, so zero value attributes reach the procedure as 0
            // together with a one-element table holding null.
            vcs.setInt(14, vInfo.valAttrColNames.length);

            String[] t_valAttrColNames = addOneIfSizeZero(String.class, vInfo.valAttrColNames);
            vcs.setPlsqlIndexTable(15, t_valAttrColNames, t_valAttrColNames.length,
                                   t_valAttrColNames.length, Types.VARCHAR, 30);

            String[] t_valAttrColValues = addOneIfSizeZero(String.class, vInfo.valAttrColValues);
            vcs.setPlsqlIndexTable(16, t_valAttrColValues, t_valAttrColValues.length,
                                   t_valAttrColValues.length, Types.VARCHAR, 30);
            // The finally block closes the statement whether or not execute throws, so a rejected
            // combination leaves no open statement.
            try {
                vcs.execute();
            }
            finally {
                vcs.close();
            }
        }

        // Lock the combination
        OracleCallableStatement cs = (OracleCallableStatement)dbt.createCallableStatement
                ("begin fnd_flex_private.kff_lock_combination(?, ?, ?, ?, ?, ?, ?, ?); end;",
                 0);
        // The lock call receives the same application, flexfield, sin and dsn as the validation
        // call, plus the four segment tables bound without padding.
        cs.setLong(1, applicationID);
        cs.setString(2, keyFlexfieldCode);
        if (sin == null)
            cs.setNull(3, Types.BIGINT);
        else
            cs.setLong(3, sin);
        if (dsn == null)
            cs.setNull(4, Types.BIGINT);
        else
            cs.setLong(4, dsn);

        // Element length limits are 30 characters for column names and type names and 4000 for
        // character values; number tables use 0.
        cs.setPlsqlIndexTable(5, (Object[]) colNames, colNames.length, colNames.length,
                              Types.VARCHAR, 30);
        cs.setPlsqlIndexTable(6, (Object[]) dataTypes, dataTypes.length, dataTypes.length,
                              Types.VARCHAR, 30);
        cs.setPlsqlIndexTable(7, (Object[]) varchar2Values, varchar2Values.length,
                              varchar2Values.length, Types.VARCHAR, 4000);
        cs.setPlsqlIndexTable(8, (Object[]) numberValues, numberValues.length,
                              numberValues.length, Types.NUMERIC, 0);
        try {
            cs.execute();
        }
        finally {
            cs.close();
        }
    }

    /**
     * Returns the array itself when it has elements; for null or empty input it returns a new
     * one-element array of clazz holding null, so an empty String[] becomes {null}.
     */
    private static <T> T[] addOneIfSizeZero(Class<T> clazz, T[] array) {
        if (array == null)
            return (T[]) Array.newInstance(clazz, 1);

        return (array.length > 0) ? array : (T[]) Array.newInstance(clazz, 1);
    }

    /**
     * colNames, values and valueTypes are parallel, with one entry per segment in the order
     * getFlexfieldAttributes returns them; concatenatedStorage serves only as a message token.
     */
    private static class LockInfo {
        Long applicationID;
        String keyFlexfieldCode;
        Long sin;
        Long dsn;
        String[] colNames;
        Object[] values;
        Class[] valueTypes;
        String concatenatedStorage;
        ValidationInfo   validationInfo;
        /**
         * True when the sin, the dsn or any segment attribute has changed; doDML uses it to skip
         * locking on unchanged updates.
         */
        boolean isCombinationChanged;
    }

    /**
     * valAttrColNames and valAttrColValues are parallel and sorted by column name; the dates and
     * the enabled flag come from entity attributes mapped to like-named columns.
     */
    private static class ValidationInfo {
        java.sql.Date validationDate;
        String enabledFlag;
        java.sql.Date startDateActive;
        java.sql.Date endDateActive;
        String[] valAttrColNames;
        String[] valAttrColValues;
    }

    /**
     * Reads everything the lock needs from current attribute values, and throws
     * FlexfieldJboException if the maintenance module, the flexfield usage or the subtype view
     * definition cannot be found.
     */
    private KFFMEntityImpl.LockInfo getLockInfo() {
        // Find the maintenance application module that this entity is tied to
        OAApplicationModuleImpl rootAM =
            (OAApplicationModuleImpl)getDBTransaction().getRootApplicationModule();
        // The root application module locates the maintenance module tied to this entity; that
        // module's model ID then selects the flexfield usage.
        KFFMApplicationModuleImpl kffmAM = rootAM.findKFFMApplicationModuleImpl(this);
        if (kffmAM == null)
            throw new FlexfieldJboException
                ("Unable to find maintenance application module for this entity.");

        // Find the usage for this flexfield
        String mid = kffmAM.getModelID();
        OAEntityDefImpl.FlexfieldUsage fusage =
            OAEntityDefImpl.getFlexfieldUsage(getEntityCache(), mid);
        if (fusage == null)
            throw new FlexfieldJboException
                ("Unable to find the flexfield usage in this entity: ID = " +
                 mid);

        // Obtain the flexfield segment values from this entity: determine first
        // whether any of them has changed as an EO attribute.
        boolean isCombinationChanged = false;
        Long sinValue;
        // With a discriminator, the structure instance number must be a Long, and null fails too
        // because instanceof is false for null; without a discriminator the number is null.
        if (fusage.getDiscriminator() != null) {
            String sinAttrName = fusage.getDiscriminator().getAttributeName();
            Object sinObject = getAttribute(sinAttrName);
            if (!(sinObject instanceof Long)) {
                throw new FlexfieldJboException
                    ("Invalid Java type of structure instance number attribute \"" +
                     fusage.getDiscriminator().getAttributeName() + "\": " +
                     (sinObject == null ? "null" : sinObject.getClass().getName()) +
                     ": The Java type must be java.lang.Long.");
            }
            sinValue = (Long)sinObject;

            if (isAttributeChanged(sinAttrName))
                isCombinationChanged = true;
        }
        else {
            sinValue = null;
        }

        // Find the subtype view definition for the structure instance number
        KFFMViewDefImpl subTypeDef =
            (KFFMViewDefImpl)kffmAM.getViewDefImpl(kffmAM.getDiscriminatorValue(sinValue));
        // The sin, possibly null, is turned into a discriminator value that picks the subtype view
        // definition holding this structure's metadata.
        if (subTypeDef == null) {
            throw new FlexfieldJboException("Unable to find subtype view object: " +
                                            "structure instance number is " + sinValue);
        }
        KFFMEntityImpl.LockInfo info = new KFFMEntityImpl.LockInfo();
        // The application ID and flexfield code come from the subtype definition, not from the
        // entity row.
        info.applicationID = subTypeDef.getApplicationID();
        info.keyFlexfieldCode = subTypeDef.getFlexfieldCode();
        info.sin = sinValue;

        // A subtype without a DSN attribute leaves dsn null; otherwise the value is cast to Long,
        // so a null value passes through.
        AttributeDef dsnAttr = subTypeDef.getDSNAttribute();
        if (dsnAttr == null) {
            info.dsn = null;
        }
        else {
            String dsnAttrName = ((ViewAttributeDefImpl)dsnAttr).getEntityAttributeDef().getName();
            Object dsnObject = getAttribute(dsnAttrName);
            info.dsn = (Long)dsnObject;

            if (isAttributeChanged(dsnAttrName))
                isCombinationChanged = true;
        }

        // Process flexfield segment attributes
        List<AttributeDef> flexAttrs = subTypeDef.getFlexfieldAttributes();
        info.colNames = new String[flexAttrs.size()];
        info.values = new Object[info.colNames.length];
        info.valueTypes = new Class[info.colNames.length];

        int i = 0;
        // Segment i's column, value and declared Java type go into slot i of the three arrays, and
        // any changed segment marks the combination as changed.
        for (AttributeDef flexAttr: flexAttrs) {
            ViewAttributeDefImpl viewFlexAttr = (ViewAttributeDefImpl)flexAttr;
            String entityAttrName =
                viewFlexAttr.getEntityAttributeDef().getName();
            String colName = viewFlexAttr.getColumnName();

            info.colNames[i] = colName;
            info.values[i] = getAttribute(entityAttrName);

            if (isAttributeChanged(entityAttrName))
                isCombinationChanged = true;

            info.valueTypes[i] = flexAttr.getJavaType();
            ++i;
        }
        // Used only as the token in the "exists" and "locked" messages; null without a delimiter.
        info.concatenatedStorage = subTypeDef.getDelimiterCharacter() == null ? null :
            KeyCombinationUtil.concatenate(info.values, subTypeDef.getDelimiterCharacter());
        info.isCombinationChanged = isCombinationChanged;


        // Cross-validation data is collected only when the maintenance module requires it;
        // otherwise validationInfo stays null and the validation call is skipped.
        if (kffmAM.isCrossValidationRequired()) {
            KFFMEntityImpl.ValidationInfo vInfo = new KFFMEntityImpl.ValidationInfo();
            info.validationInfo = vInfo;

            // Find the validation date
            if (this.validationContext != null)
                vInfo.validationDate = (Date)validationContext.get(KFFCombinationCreatorProxy.Context.Property.VALIDATION_DATE);
            else
                vInfo.validationDate = null;

            subTypeDef.getValueAttributeDefs(null);
            // These defaults stand unless the entity has attributes on the columns ENABLED_FLAG,
            // START_DATE_ACTIVE or END_DATE_ACTIVE; a null flag read from the entity falls back to
            // Y below.
            vInfo.enabledFlag = "Y";
            vInfo.startDateActive = null;
            vInfo.endDateActive = null;

            AttributeDef[] eoAttrDefs = getEntityDef().getAttributeDefs();
            for (AttributeDef adef: eoAttrDefs) {
                String colName = adef.getColumnName();
                if ("ENABLED_FLAG".equals(colName))
                    vInfo.enabledFlag = (String)getAttribute(adef.getName());
                else if ("START_DATE_ACTIVE".equals(colName))
                    vInfo.startDateActive = (java.sql.Date)getAttribute(adef.getName());
                else if ("END_DATE_ACTIVE".equals(colName))
                    vInfo.endDateActive = (java.sql.Date)getAttribute(adef.getName());
            }
            if (vInfo.enabledFlag == null)
                vInfo.enabledFlag = "Y";

            // Consolidate the value attributes of the segments into a map of
            // column names to column values, sorted by column name.
            Map<String,String> valAttrColToValueMap = new TreeMap<String,String>();

            // Each segment's label codes lead to value attribute definitions, whose entity values
            // are stored as strings keyed by column. The TreeMap sorts by column name, and a
            // column reached twice keeps the last value put.
            for (AttributeDef flexAttr: flexAttrs) {
                java.util.List<String> labelCodes =
                    subTypeDef.getLabelCodes(flexAttr.getName());
                for (String labelCode: labelCodes) {
                    List<KFFViewDefImpl.ValueAttributeDef> valAttrDefs =
                        subTypeDef.getValueAttributeDefs(labelCode);
                    for (KFFViewDefImpl.ValueAttributeDef valAttrDef: valAttrDefs) {
                        ViewAttributeDefImpl vadi =
                            (ViewAttributeDefImpl)subTypeDef.findAttributeDef
                            (valAttrDef.viewAttributeName);
                        String colName = vadi.getColumnName();
                        String eoAttrName = vadi.getEntityAttributeDef().getName();
                        Object value = getAttribute(eoAttrName);
                        valAttrColToValueMap.put(colName, value == null? null : value.toString());
                    }
                }
            }

            // Example: puts for columns B and then A give valAttrColNames [A, B], with their
            // values in the same order.
            int valAttrColToValueMapIndex = 0;
            vInfo.valAttrColNames = new String[valAttrColToValueMap.size()];
            vInfo.valAttrColValues = new String[valAttrColToValueMap.size()];

            for (Iterator<String> it = valAttrColToValueMap.keySet().iterator(); it.hasNext(); ) {
                String colName = it.next();
                vInfo.valAttrColNames[valAttrColToValueMapIndex] = colName;
                vInfo.valAttrColValues[valAttrColToValueMapIndex] = valAttrColToValueMap.get(colName);
                ++valAttrColToValueMapIndex;
            }
        }
        else {
            info.validationInfo = null;
        }

        return info;
    }


}
