package oracle.apps.fnd.applcore.oaext.model;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.domain.RowID;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * Static information about a translatable base (_B) entity and its
 * translation (_TL) entity.
 * <P>
 * Holds the maps between the key attributes and the translatable
 * attributes of both entities, built from the entity definitions'
 * metadata.
 */

public class OATranslatedEntityStaticInfo {        
    // Values of the OA_TRANSLATABLE property.
    private static final byte TRANSLATABLE_DEFAULT = 1;
    private static final byte TRANSLATABLE_TRUE = 2;
    private static final byte TRANSLATABLE_FALSE = 3;

    /**
     * This is used only for isInstance checks, to tell RowID-typed attributes apart.
     */
    private static RowID aRowID = new RowID("a");

    // Maps the index of each _B key attribute of the association
    // to the index of the matching _TL attribute.
    Map mKeyMap = new Hashtable();

    // Maps the index of each translatable _B attribute
    // to the index of the matching _TL attribute.
    Map mTcMap = new Hashtable();

    // Indexes of the Language and SourceLang attributes in the _TL entity.
    int mLang = -1;

    int mSourceLang = -1;

    // AttributeDef data.
    private AttributeDef[] mTlads = null;

    private AttributeDef[] mBAds = null;

    private AttributeDef[] mBPKAds = null;
    
    // The association from the _B entity to its _TL entities.
    AssociationDefImpl mAdi = null;

    // The _TL entity definition.
    private EntityDefImpl mTLEntityDef = null;

    // For each _TL primary key attribute: the key index found for it,
    // or -1 for the language.
    int[] mTlKeyPieces;

    // Builds the info from the entity's definition.
    public OATranslatedEntityStaticInfo(OAEntityImpl baseEntity) {
        this(baseEntity.getEntityDef());
    }
    /** constructs an instance based on this base entity def's metadata. */
    public OATranslatedEntityStaticInfo(EntityDefImpl baseEntityDef) {
        String assocName = null;

        // Record PK attributes for our B entity.
        mBAds = baseEntityDef.getAttributeDefs();
        List pkVector = new Vector();
        for (int i = 0; i < mBAds.length; i++) {
            if (mBAds[i].isPrimaryKey())
                pkVector.add(mBAds[i]);
        }
        mBPKAds = new AttributeDef[pkVector.size()];
        for (int i = 0; i < pkVector.size(); i++) {
            mBPKAds[i] = (AttributeDef)pkVector.get(i);
        }
        
        // Find the TL association accessor: the property value if set,
        // otherwise the default name.
        assocName = (String)baseEntityDef.getProperty("OA_TL_ENTITY_ACCESSOR");
        // An unset or empty property falls back to the default accessor name.
        if (null == assocName || "".equals(assocName))
            assocName = "OA_TL_ENTITIES";
        AttributeDef attrDef = baseEntityDef.lookupAttributeDef(assocName);

        // A name that resolves to a plain attribute, not an association, leaves mAdi null and ends
        // in the exception below.
        if (null != attrDef && attrDef instanceof AssociationDefImpl)
            mAdi = (AssociationDefImpl)attrDef;
       
        if (null == mAdi)
            throw new JboException("You need to name the TL entities " +
            	"accessor as 'OA_TL_ENTITIES' or set the " +
            	"OA_TL_ENTITY_ACCESSOR property value to the " +
            	"name of the TL entities accessor if it is " +
            	"named differently.");


        
        // Beyond this, start bopping around the MetaData.
        AssociationEnd ae1 = mAdi.getAssociationEnd(); // B Entity End
        AssociationEnd ae2 = mAdi.getOtherAssociationEnd(); // TL entity end.

        // Create the key map.
        AttributeDefImpl[] adi1 = ae1.getAttributeDefImpls();
        AttributeDefImpl[] adi2 = ae2.getAttributeDefImpls();
        // Key attributes are paired by position across the two ends. A _TL end with fewer
        // attributes than the _B end throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < adi1.length; i++) {
            mKeyMap.put(new Integer(adi1[i].getIndex()),
                        new Integer(adi2[i].getIndex())
                       );
        }

        // Set our _TL entity def field now.
        mTLEntityDef = (EntityDefImpl)adi2[0].getDef();

        // Find translatable items of the _TL entity and map each to
        // the _B attribute of the same name.
        mTlads = (AttributeDef[])mTLEntityDef.getAttributeDefs();
        byte historyKind;
        for (int i = 0; i < mTlads.length; i++) {
            AttributeDef ad = mTlads[i];
            // Skip history columns.
            historyKind = ((AttributeDefImpl)ad).getHistoryKind();
            // These history kinds never count as Language, SourceLang or translatable attributes.
            if (historyKind == 1 ||
                historyKind == 2 ||
                historyKind == 3 ||
                historyKind == 4 ||
                historyKind == 11) {
                continue;
            }
            // Bundle up a few facts.
            
            int type = ad.getSQLType();
              String attrName = ad.getName();
              
              
              // Translatable?
              String translatableStr = 
                      (String)ad.getProperty("OA_TRANSLATABLE");

                byte translatable;
              // Only the exact lowercase "true" counts as translatable.
              if (null == translatableStr)
                  translatable = TRANSLATABLE_DEFAULT;
                else  if ("true".equals(translatableStr))
                  translatable = TRANSLATABLE_TRUE;
                else // Any other property value means not translatable.
                  translatable = TRANSLATABLE_FALSE;

            // The language attributes are found by their exact names.
            if (attrName.equals("Language"))
                mLang = ad.getIndex();
            else if (attrName.equals("SourceLang"))
                mSourceLang = ad.getIndex();

            // Translatable columns are:  property says it's translatable,
            // OR the property is unset and it's a character or CLOB column
            // that is neither a key nor an association.
            else if ((translatable == TRANSLATABLE_FALSE)) 
                        continue;
            else if             ((translatable == TRANSLATABLE_TRUE) //property!
                     ||
                     ((translatable == TRANSLATABLE_DEFAULT) &&
                      (!ad.isPrimaryKey()) &&
                      (!(ad instanceof AssociationDefImpl)) &&
                      (            (type == java.sql.Types.VARCHAR) ||
                       (type == java.sql.Types.CHAR) ||
                       (type == 999) ||
                       (type == java.sql.Types.LONGVARCHAR) ||
                       (type == java.sql.Types.CLOB))

            )
                     )
                   {

                // Find matchup B ad index.  Any translatable _TL attribute
                    //must have a name that exists among the _B attributes.

// The _B attribute is matched by the exact _TL name. A missing match stops construction.
AttributeDefImpl baseAttr = baseEntityDef.getAttributeDefImpl(attrName);
if(baseAttr == null)
 throw new JboException("TL_ATTR_NOT_FOUND");
else
              mTcMap.put(new Integer(baseAttr.getIndex()),
                         new Integer(ad.getIndex()));

                    
            } // end else-if - a column that warrants attention
        } // end for each attribute of the translation entity

        // This must run after the loop, because it compares against mLang, which the loop sets.
        computeTLKeyPieces();
    } // end constructor.

    /**  Produce an int-based index of the _TL primary key attributes,
     * with -1 standing for the language.
     */
    private void computeTLKeyPieces() {
        // Sized for every _TL attribute, then trimmed to the primary key count below.
        int[] tempKeyPieces = new int[mTlads.length];
        int numPKItems = 0;
        for (int i = 0; i < mTlads.length; i++) {
            // The pieces follow the _TL attribute order. A key attribute outside the key map
            // throws in findBIndex.
            if (mTlads[i].isPrimaryKey()) {
                // the language has no _B counterpart.
                if (mTlads[i].getIndex() == mLang)
                    tempKeyPieces[numPKItems] = -1;
                else                
                    tempKeyPieces[numPKItems] = findBIndex(mTlads[i]);
                
                numPKItems++;
            } // end if
        } // end for
        mTlKeyPieces = new int[numPKItems];
        for (int i = 0; i < numPKItems; i++) {
            mTlKeyPieces[i] = tempKeyPieces[i];
        }
    }

    /** Find B attribute matching this one, using the key map
      *  @param ad the _TL AttributeDef that we want to find
      */
    protected int findBIndex(AttributeDef ad) {
        // Look for the key map entry whose _TL index is this attribute's.

        Set set = mKeyMap.keySet();
        Iterator it = set.iterator();

        // This is a linear search over the key map's values. The result is defined when each _TL
        // index appears there once.
        while (it.hasNext()) {
            Integer i = (Integer)it.next();
            Integer j = (Integer)mKeyMap.get(i);
            if (j.intValue() == ad.getIndex())
                return i.intValue();
        }
        // reached only when the attribute isn't part of the association keys.
        throw new JboException("Attribute: "+ad.getName()+
                               " is not marked as a primary key in both _B "+
                               "and _TL entities.");
    }

    static boolean isDatish(AttributeDef ad) {
        int t = ad.getSQLType();
        switch (t) {
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            return true;
        default:
            return false;
        }
    }

    static boolean isRowid(AttributeDef ad) {
        int t = ad.getSQLType();
        // -8 is the java.sql.Types.ROWID code. RowID-typed attributes count too, whatever their
        // SQL type.
        return (t == -8 ||
                ad.getJavaType().isInstance(aRowID));
    }

    static boolean isStringy(AttributeDef ad) {
        int t = ad.getSQLType();
        switch (t) {
        case Types.VARCHAR:
        case Types.CHAR:
        case Types.LONGVARCHAR:
        case 999:
            Class strType = ad.getJavaType();
            // RowID-typed attributes are left to isRowid even when their SQL type is a character
            // type.
            if(strType.isInstance(aRowID)) {
              return false;//weirdness... if the string is a RowID...
              }
            else
                return true;
        default:
            return false;
        }
    }

    static boolean isNumbery(AttributeDef ad) {
        int t = ad.getSQLType();
        switch (t) {
        case Types.BIGINT:
        case Types.DECIMAL:
        case Types.DOUBLE:
        case Types.FLOAT:
        case Types.INTEGER:
        case Types.NUMERIC:
        case Types.SMALLINT:
        case Types.TINYINT:
        case Types.REAL:
        case Types.BINARY:
            return true;
        default:
            return false;
        }
    }
    
    public EntityDefImpl getTLEntityDef() {
        return this.mTLEntityDef;
    }

}
