package oracle.apps.fnd.applcore.oaext.model;

import java.sql.Timestamp;
import java.util.Vector;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.Variable;
import oracle.jbo.domain.RowID;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.AttributeListImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.EntityDefImpl;

/**
 * Generates a series of "temporary" keys.
 * <p>
 * A factory is created for an entity definition and produces temporary
 * primary key values for new entities of that definition.
 * <p>
 * One primary key attribute is chosen to vary between calls: numbers
 * (starting from -1 and going down into the negative number range) are
 * preferred, then dates (incremented by a second or a day), then the
 * largest string (based on base-62 numbers), then rowids (based on
 * base-26 numbers).  The other key attributes are left with "zilch-y"
 * values such as a date of 0, a number of 0, a string of "a" or a rowid
 * of all 'A's.
 */
public
class OATemporaryKeyFactory {
    public static final String RCS_ID =
      "$Header: OATemporaryKeyFactory.java 27-dec-2007.23:47:39 devuser Exp $";

  
  
    private static final int MODE_NUMBER_BASED = 2;

    private static final int MODE_DATE_BASED = 3;

    private static final int MODE_CHAR_BASED = 4;

    private static final int MODE_ROWID_BASED = 5;
  
    // "Zero" values for various datatypes.
    private static final Long sMandatoryNumber = new Long(0);
    
    private static final String sMandatoryString = "a";
    
    private static final RowID sMandatoryRowID = new RowID("AAAAAAAAAAAAAAAAAA");
    
    private static final Timestamp sMandatoryDate = new Timestamp(0L);

    // Possibilities to play with, in terms of how dates are
    // generated.
    public static final int  INCREMENT_DATES_BY_SECOND = 1;

    public static final int INCREMENT_DATES_BY_DAY = 2;

    // Which of the two above is the factory using?
    private int mDateIncrement = INCREMENT_DATES_BY_DAY;

    // The primary key attribute definitions of the entity.
    private AttributeDef[] mPKDefs = null;

    // Which type of attribute the factory varies between calls.
    private int mMode = MODE_CHAR_BASED;

    // Numeric sizes used when encoding the temporary values.
    private static final int FND_SIZE_1000 = 1000;

    private static final int FND_SIZE_60 = 60;

    private static final int FND_SIZE_52 = 52;

    private static final int FND_SIZE_26 = 26;
    
    private static final int FND_SIZE_24 = 24;

    private static final int FND_SIZE_62 = 62;

    // Names of root application module variables we'll use
    // to maintain our "last-number-used".  Those will be re-used
    // if they exist.
    private static final String OA_TEMPORARY_KEY_FACTORY_DATE =
      "OATemporaryKeyFactory_DATE";

    private static final String OA_TEMPORARY_KEY_FACTORY_ROWID =
      "OATemporaryKeyFactory_ROWID";

    private static final String OA_TEMPORARY_KEY_FACTORY_STRING =
      "OATemporaryKeyFactory_STRING";

    private static final String OA_TEMPORARY_KEY_FACTORY_NUMBER =
      "OATemporaryKeyFactory_NUMBER";

    // The index in the PK array of the attribute that is being uniquely
    // generated.  It is given special focus.
    private long mVaryingAttributeIndex = -1;

    // Precision of the largest string primary key attribute.
    private int mLargestStringSize = -1;

    // The transaction that it runs in.  This can be
    // retrieved as necessary during certain calls, but
    // keeping it here is easier.
    private DBTransaction mTransaction;

    /**
     * Creates a new factory for creating series of temporary keys
     * for the specified EntityDefImpl, in the specified transaction.
     * @param transaction the {@link oracle.jbo.server.DBTransaction}
     * to use; the last values used are kept in its root application module.
     * @param eoDef the {@link oracle.jbo.server.EntityDefImpl} that we want
     * a factory for.
     */
    
    public OATemporaryKeyFactory(DBTransaction transaction,
                               EntityDefImpl          eoDef) {
        int i = 0;
      
        mTransaction = transaction;
        // Build a list of attributes that must be treated as part of the primary
        // key.
        AttributeDef[] attrDefs = eoDef.getAttributeDefs();
        // The key attributes keep the order in which the entity definition lists them.
        Vector pkVector = new Vector();

        for (i = 0; i < attrDefs.length; i++) {
            if (attrDefs[i].isPrimaryKey()) {
                pkVector.addElement(attrDefs[i]);
            }
        }

        mPKDefs = new AttributeDef[pkVector.size()];
      
        for (i = 0; i < pkVector.size(); i++) {
            mPKDefs[i] = (AttributeDef)pkVector.elementAt(i);
        }

        // Switch from "zilch-y" defaults?
        // We remember the first number, date and rowid and the largest
        // string among the PK attributes.  Numbers are preferred over
        // dates, which are preferred over strings, then rowids.
        
        int num = -1, date = -1, vc = -1, rowid = -1;

        // Each kind keeps its first attribute in key order, except strings, which keep the largest
        // precision. On equal precision the earlier attribute stays, because the test is strictly
        // greater.
        for (i = 0; i < mPKDefs.length; i++) {
            if (OATranslatedEntityStaticInfo.isNumbery(mPKDefs[i])) {
                if (-1 == num) {
                    num = i;
                }
            } else if (OATranslatedEntityStaticInfo.isDatish(mPKDefs[i])) {
                if (-1 == date) {
                    date = i;
                }
            } else if (OATranslatedEntityStaticInfo.isStringy(mPKDefs[i])) {
                int thisSize = mPKDefs[i].getPrecision();

                if (vc == -1 ||
                  thisSize > mLargestStringSize) {
                    vc = i;
                    mLargestStringSize = thisSize;
                }
            } else if (OATranslatedEntityStaticInfo.isRowid(mPKDefs[i])) {
                if (-1 == rowid) {
                    rowid = i;
                }
            }
        }

        // Numbers win over dates, dates over strings, and strings over rowids, whatever their
        // order in the key.
        if (num != -1) {
            mMode = MODE_NUMBER_BASED;
            mVaryingAttributeIndex = num;
        } else if (date != -1) {
            mMode = MODE_DATE_BASED;
            mVaryingAttributeIndex = date;
        } else if (vc != -1) {
            mMode = MODE_CHAR_BASED;
            mVaryingAttributeIndex = vc;
        } else if (rowid != -1) {
            mMode = MODE_ROWID_BASED;
            mVaryingAttributeIndex = rowid;
        } else {
            // No attribute can vary here. mVaryingAttributeIndex stays -1, so every attribute gets
            // its fixed "zero" value and every call returns the same key.
            mMode = MODE_CHAR_BASED;
        }
    }

   /**
    * Set the date increment mode.
    * @param inc  the increment mode.
    */
    public void setDateIncrement(int inc) {
        mDateIncrement = inc;
    }

   /**
    * Get the date increment mode.
    * @return the date increment mode.
    */
    public int getDateIncrement() {
        return mDateIncrement;
    }

    /**
     * Return a list of attribute values for this factory.
     * <p>
     * Each attribute that was marked as part of the primary key
     * will be set: the varying attribute gets the next unique value
     * (dates, negative numbers, base-62 strings or rowids), the others
     * get "zero" values.
     * <p>
     * @return the generated {@link oracle.jbo.AttributeList}.
     */
    public AttributeList getTemporaryKey() {

        AttributeListImpl list = new AttributeListImpl();

        for (int i = 0; i < this.mPKDefs.length; i++) {

            AttributeDef ad    = this.mPKDefs[i];

            Object       value = null;

            // This holds for at most one attribute per call. All other key attributes get constant
            // values.
            if (i == mVaryingAttributeIndex) {
                switch (this.mMode) {
                case OATemporaryKeyFactory.MODE_NUMBER_BASED:
                    value = this.uniqueNumber();
                    
                    break;
                case OATemporaryKeyFactory.MODE_DATE_BASED:
                    value = this.uniqueDate();
                    
                    break;
                    
                case OATemporaryKeyFactory.MODE_ROWID_BASED:
                    value = this.uniqueRowid();
                    
                    break;
                    
                default:
                
                // Handles character
                    value = this.uniqueString(mLargestStringSize);
                }
            } else {

                // Not the one that we have to calculate... just invent 
                // the defaults.
                value = this.inventMandatoryValue(ad);
            }

            // Each value is converted to the attribute's own Java type before it is stored, so an
            // rowid-like string attribute still gets a usable value.
            list.setAttribute(ad.getName(),
                            ((AttributeDefImpl)ad).convertToJava(value));
        }

        return list;

    }

    // Convenience method to return suitable "leader" or "zero"
    // values for unchanging fields.
    private Object inventMandatoryValue(AttributeDef ad) {
        // Rowids are tested first because isStringy rejects RowID-typed strings. Such attributes
        // must therefore be caught before the string branch.
        if (OATranslatedEntityStaticInfo.isRowid(ad))
            return sMandatoryRowID;
        else if (OATranslatedEntityStaticInfo.isStringy(ad)) {
          
            // Weirdness note... if the string is a RowID, then return that
            Class strType = ad.getJavaType();
            if(strType.isInstance(sMandatoryRowID))
              return sMandatoryRowID;
              
            else
            return sMandatoryString;
          }
        else if (OATranslatedEntityStaticInfo.isNumbery(ad))
            return sMandatoryNumber;
        else if (OATranslatedEntityStaticInfo.isDatish(ad))
            return sMandatoryDate;
        else if (ad.getJavaType().getName().equals("oracle.jbo.domain.Raw"))
            return generateGUID();
        else
        
			// unable to intuit anything!
			throw new JboException(new StringBuilder().append("OATemporaryKeyFactory.inventMandatoryValue()").append(
					" doesn't know how to make a value for attribute of" +
					" type ").append(ad.getJavaType()).append("." + "  You must" +
					" override method ").append(
					"makeTemporaryAttributeListKey" +
					" in class OAEntityImpl").toString());
    }
     // Generate a GUID using the database's sys_guid()
       public oracle.jbo.domain.Raw generateGUID() {
           java.sql.Statement stmt = mTransaction.createStatement(1);
           oracle.jdbc.OracleResultSet rs = null;
           try {
               // This costs one database round trip per generated value.
               rs = (oracle.jdbc.OracleResultSet)stmt.executeQuery("select sys_guid() from dual");
               rs.next();
               oracle.sql.RAW rguid = rs.getRAW(1);
               // A null GUID is reported as a JboException, never returned.
               if (rguid==null) throw new JboException("Cannot generate guid");
               return new oracle.jbo.domain.Raw(rguid);
           } catch (java.sql.SQLException e) {
               throw new JboException(e);
           } finally {
               // The result set is closed before its statement, and both close whether or not the
               // query succeeded. A failed close is rethrown as a JboException.
               if (rs!=null) {try {rs.close();} catch (Exception e){throw new JboException(e);}}
               if (stmt!=null) {try {stmt.close();} catch (Exception e){throw new JboException(e);}}
           }
   }
          

    // Increment our temporary date by a second or a day, depending on
    // the date increment mode.
    private java.sql.Timestamp uniqueDate() {

        Timestamp newDate = null;

        long      seed    = 0;
String currentSeedStr = null;

        // Check the transaction-level repository first.
        Variable existingVar =
            ((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
            .ensureVariableManager().lookupVariable(OATemporaryKeyFactory.
                                                    OA_TEMPORARY_KEY_FACTORY_DATE);

        // A new variable has no value yet, so the seed starts at 0 (the epoch).
        if (existingVar == null) {
            ((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
            .ensureVariableManager().addVariable(OATemporaryKeyFactory.
                                                 OA_TEMPORARY_KEY_FACTORY_DATE);
        } else {

            // It's there.  Find the seed.
            currentSeedStr =
                (String)((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
                .ensureVariableManager().getVariableValue(OATemporaryKeyFactory.
                                                          OA_TEMPORARY_KEY_FACTORY_DATE);

        }

        // Start from the epoch unless a previous value was stored.
        if (currentSeedStr != null) {
            // The stored seed is a millisecond count kept as a decimal string.
            seed = (new Long(currentSeedStr)).longValue();
        }

        // Increment
        try {
            // Day mode starting from 0 gives 86400000 ms, one day after the epoch, then two days,
            // and so on. An increment value that is neither constant leaves the seed unchanged, so
            // the same date comes back on every call.
            if (this.mDateIncrement == this.INCREMENT_DATES_BY_SECOND) {
                seed = seed + 1000;
            } else if (this.mDateIncrement == this.INCREMENT_DATES_BY_DAY) {
                seed = seed + (86400000); // 1000 * 60 * 60 * 24
            }

            newDate = new Timestamp(seed);

        }

        catch (oracle.jbo.domain.GenericDomainException gde) {
            // Restart from one day after the epoch
            seed = 0;
            seed = seed + (86400000); // 1000 * 60 * 60 * 24
            newDate = new Timestamp(seed);
        }

        // Put the seed back
        ((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
        .ensureVariableManager().setVariableValue(OATemporaryKeyFactory.
                                                  OA_TEMPORARY_KEY_FACTORY_DATE,
                                                  "" + seed);
        return newDate;
    }

    // Simple number; just count down from 0 into the negative number range.
    private Long uniqueNumber() {

        Long   newNumber      = null;
        String currentSeedStr = null;

        // Check the transaction-level repository first.
        Variable existingVar =
            ((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
            .ensureVariableManager().lookupVariable(OATemporaryKeyFactory.
                                                    OA_TEMPORARY_KEY_FACTORY_NUMBER);

        // The counter lives in the root application module's variable manager, not in this
        // factory. Every factory under the same root module shares it, so keys stay distinct
        // across entity definitions and factory instances.
        if (existingVar == null) {
            ((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
            .ensureVariableManager().addVariable(OATemporaryKeyFactory.
                                                 OA_TEMPORARY_KEY_FACTORY_NUMBER);
        } else {

            // It's there.  Find the seed.
            currentSeedStr =
                (String)((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
                .ensureVariableManager().getVariableValue(OATemporaryKeyFactory.
                                                          OA_TEMPORARY_KEY_FACTORY_NUMBER);

        }

        // The "last used" value, or 0 if there is none.
        long seed = 0;

        if (currentSeedStr != null) {
            // A stored value that is not a decimal number makes this parse throw
            // NumberFormatException.
            seed = (new Long(currentSeedStr)).longValue();
        }

        // Increment
        seed--;

        // Put the seed back
        newNumber = new Long(seed);
        ((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
        .ensureVariableManager().setVariableValue(OATemporaryKeyFactory.
                                                  OA_TEMPORARY_KEY_FACTORY_NUMBER,
                                                  "" + seed);

        // The first call in a transaction returns -1, the next -2, and so on. Stored keys are
        // never negative only if real keys are positive.
        return newNumber;

    }

    // String logic: the incremented seed in base-62, padded with the
    // system millisecond count and cut to the given size.
    private String uniqueString(int size) {

        long      seed          = 0;
        String currentSeedStr = null;

        // Check the transaction-level repository.
        Variable existingVar =
            ((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
            .ensureVariableManager().lookupVariable(OATemporaryKeyFactory.
                                                    OA_TEMPORARY_KEY_FACTORY_STRING);

        if (existingVar == null) {
            ((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
            .ensureVariableManager().addVariable(OATemporaryKeyFactory.
                                                 OA_TEMPORARY_KEY_FACTORY_STRING);
        } else {

            // It's there.  Find the seed.
            currentSeedStr =
                (String)((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
                .ensureVariableManager().getVariableValue(OATemporaryKeyFactory.
                                                          OA_TEMPORARY_KEY_FACTORY_STRING);

        }

        // Create the "last used" value.  It will be incremented and then
        // stored back to this variable.
        if (currentSeedStr != null) {
            // The first call starts from 0, so the first seed used is 1.
            seed = (new Long(currentSeedStr)).longValue();
        }


        // Base-62 digits of the seed, least significant first, at most
        // size of them.
        seed++;
        // The loop stops at size characters, so only the lowest size base-62 digits survive. Seed
        // 1 gives "b", and seed 63 gives "bb" (63 % 62 = 1, 63 / 62 = 1).
        int  siz = size;
        StringBuffer sb = new StringBuffer();

        // The seed is at least 1 here, so a positive size always yields at least one character. A
        // size of zero or less yields none.
        for (long t = seed; t > 0 && siz > 0; t = t / FND_SIZE_62, siz--) {
            sb.append(OATemporaryKeyFactory.base62(t));
        }

        // Unless we just maxed the string accidentally, we want to
        // append a quasi-random number using the system millisecond
        // count.
        if (sb.length() < size) {
            // The millisecond digits only fill the room left after the seed digits. The result
            // never exceeds size.
            sb.append(System.currentTimeMillis());

            // Just be 110% positive about how big we are!
            if (sb.length() > size) {
                sb.setLength(size);
            }
        }

        // Write back the incremented seed.
        ((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
        .ensureVariableManager().setVariableValue(OATemporaryKeyFactory.
                                                  OA_TEMPORARY_KEY_FACTORY_STRING,
                                                  "" + seed);
        return sb.toString();

    }

    // Rowids: the incremented seed written in base-26 letters over
    // an 18-character rowid of 'A's.
    private RowID uniqueRowid() {

        long      seed          = 0;
        String currentSeedStr = null;

        // Check the transaction-level repository.
        Variable existingVar =
            ((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
            .ensureVariableManager().lookupVariable(OATemporaryKeyFactory.
                                                    OA_TEMPORARY_KEY_FACTORY_ROWID);

        if (existingVar == null) {
            ((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
            .ensureVariableManager().addVariable(OATemporaryKeyFactory.
                                                 OA_TEMPORARY_KEY_FACTORY_ROWID);
        } else {
            // It's there.  Find the seed.
            currentSeedStr =
                (String)((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
                .ensureVariableManager().getVariableValue(OATemporaryKeyFactory.
                                                          OA_TEMPORARY_KEY_FACTORY_ROWID);

        }

        // Create the "last used" value.  It will be incremented and then
        // stored back to this variable.
        if (currentSeedStr != null) {
            seed = (new Long(currentSeedStr)).longValue();
        }


        // Do a quick base26 operation.

        seed++;

        // This gives 18 letters, the same length as sMandatoryRowID.
        StringBuffer sb = new StringBuffer("AAAAAAAAAAAAAAAAAA");
        int current=0;

        // The lowest base-26 digit goes first, and digits past 18 are dropped. Seed 1 gives
        // "BAAA...A", and seed 27 gives "BBAA...A" (27 % 26 = 1, 27 / 26 = 1).
        for (long t = seed; current < sb.length()&& t > 0; t = t / FND_SIZE_26, current++) {
            sb.setCharAt(current, OATemporaryKeyFactory.base26digit(t % FND_SIZE_26));
        }

        // Write back the incremented seed.
        ((ApplicationModuleImpl)this.mTransaction.getRootApplicationModule())
        .ensureVariableManager().setVariableValue(OATemporaryKeyFactory.
                                                  OA_TEMPORARY_KEY_FACTORY_ROWID,
                                                  "" + seed);
        return new RowID(sb.toString());

    }

    // Base62 production: value mod 62 maps to a-z, then A-Z, then 0-9.
    private static char base62(long value) {

        // The value must not be negative, or mod drops below 0 and falls outside a-z. Mapping: 0
        // becomes 'a', 25 'z', 26 'A', 51 'Z', 52 '0', 61 '9'.
        long mod = value % FND_SIZE_62;

        if (mod < FND_SIZE_26) {
            return (char)(97 + mod);
        } else if (mod < FND_SIZE_52) {
            return (char)(65 + mod -FND_SIZE_26);
        } else {

            return (char)(48 + mod - FND_SIZE_52);

        }

    }

    // Produces a base-26 digit
    private static char base26digit(long value) {
        // The value must be 0 to 25, giving 'A' to 'Z'.
        return (char)(65 + value);
    }


}
