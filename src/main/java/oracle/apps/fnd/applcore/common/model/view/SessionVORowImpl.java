package oracle.apps.fnd.applcore.common.model.view;

import java.math.BigDecimal;
import java.sql.Timestamp;

import oracle.jbo.RowIterator;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewRowImpl;

// ---------------------------------------------------------------------
// --- Custom code may be added to this class.
// --- Warning: Do not modify method signatures of generated methods.
// ---------------------------------------------------------------------
public class SessionVORowImpl extends ViewRowImpl 
{
    /**
     * One constant per view attribute, in attribute index order. Each constant's index() is
     * firstIndex plus its ordinal, so reordering, inserting or removing a constant shifts every
     * index after it. It must therefore follow the view definition's attribute order. With 22
     * constants and firstIndex 0, SessionId is 0 and SessionNamespace is 21.
     */
    public enum AttributesEnum 
    {
        SessionId 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getSessionId();
            }

            // The cast throws ClassCastException if the value is not a String. A null value passes
            // the cast and is stored as null.
            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setSessionId((String)value);
            }
        },
        UserGuid 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getUserGuid();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setUserGuid((String)value);
            }
        },
        UserName 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getUserName();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setUserName((String)value);
            }
        },
        NlsLanguage 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getNlsLanguage();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setNlsLanguage((String)value);
            }
        },
        NlsSort 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getNlsSort();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setNlsSort((String)value);
            }
        },
        DisabledFlag 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getDisabledFlag();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setDisabledFlag((String)value);
            }
        },
        Counter 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getCounter();
            }

            // Counter, LimitTime, LimitConnects and Timeout must be BigDecimal. Any other number
            // type fails this cast.
            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setCounter((BigDecimal)value);
            }
        },
        FirstConnect 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getFirstConnect();
            }

            // Timestamp attributes need java.sql.Timestamp. A plain java.util.Date fails this
            // cast.
            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setFirstConnect((Timestamp)value);
            }
        },
        LastConnect 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getLastConnect();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setLastConnect((Timestamp)value);
            }
        },
        LimitTime 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getLimitTime();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setLimitTime((BigDecimal)value);
            }
        },
        LimitConnects 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getLimitConnects();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setLimitConnects((BigDecimal)value);
            }
        },
        Timeout 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getTimeout();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setTimeout((BigDecimal)value);
            }
        },
        SessionCookie 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getSessionCookie();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setSessionCookie((String)value);
            }
        },
        ProductFamily 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getProductFamily();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setProductFamily((String)value);
            }
        },
        Product 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getProduct();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setProduct((String)value);
            }
        },
        Industry 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getIndustry();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setIndustry((String)value);
            }
        },
        Territory 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getTerritory();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setTerritory((String)value);
            }
        },
        LanguageTag 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getLanguageTag();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setLanguageTag((String)value);
            }
        },
        LastUpdateDate 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getLastUpdateDate();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setLastUpdateDate((Timestamp)value);
            }
        },
        SessionRoleSetKey 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getSessionRoleSetKey();
            }

            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setSessionRoleSetKey((String)value);
            }
        },
        SessionAttribute 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getSessionAttribute();
            }

            // SessionAttribute is a view accessor with a getter but no typed setter, so the value
            // is written straight to the attribute slot at this constant's index.
            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setAttributeInternal(index(), value);
            }
        },
        SessionNamespace 
        {
            public Object get(SessionVORowImpl obj) 
            {
                return obj.getSessionNamespace();
            }

            // Same as SessionAttribute: the accessor has no typed setter, so the write goes
            // through setAttributeInternal.
            public void put(SessionVORowImpl obj, Object value) 
            {
                obj.setAttributeInternal(index(), value);
            }
        };
        /**
         * Cached result of values(). Each call to values() returns a new copy of the array, and
         * the accessor dispatch below runs on every attribute read and write.
         */
        private static AttributesEnum[] vals = null;
        /**
         * Offset of the first attribute handled by this enum. Every index and the bound in count()
         * are shifted by it.
         */
        private static int firstIndex = 0;
        
        public abstract Object get(SessionVORowImpl object);
        public abstract void put(SessionVORowImpl object, Object value);
        
        /**
         * Worked example: with firstIndex 0, Counter (ordinal 6) has index 6.
         */
        public int index() 
        {
            return AttributesEnum.firstIndex() + ordinal();
        }
        
        public static int firstIndex() 
        {
            return firstIndex;
        }
        
        /**
         * This is one past the last handled index, an exclusive upper bound: 0 + 22 = 22.
         */
        public static int count() 
        {
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }
        
        /**
         * The cache is filled on first use. If two threads both see null, each stores an equal
         * array.
         */
        public static AttributesEnum[] staticValues() 
        {
            if (vals == null) 
            {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }
    /**
     * These constants are evaluated once at class load from the enum ordinals, so they always
     * agree with AttributesEnum.index().
     */
    public static final int SESSIONID = AttributesEnum.SessionId.index();
    public static final int USERGUID = AttributesEnum.UserGuid.index();
    public static final int USERNAME = AttributesEnum.UserName.index();
    public static final int NLSLANGUAGE = AttributesEnum.NlsLanguage.index();
    public static final int NLSSORT = AttributesEnum.NlsSort.index();
    public static final int DISABLEDFLAG = AttributesEnum.DisabledFlag.index();
    public static final int COUNTER = AttributesEnum.Counter.index();
    public static final int FIRSTCONNECT = AttributesEnum.FirstConnect.index();
    public static final int LASTCONNECT = AttributesEnum.LastConnect.index();
    public static final int LIMITTIME = AttributesEnum.LimitTime.index();
    public static final int LIMITCONNECTS = AttributesEnum.LimitConnects.index();
    public static final int TIMEOUT = AttributesEnum.Timeout.index();
    public static final int SESSIONCOOKIE = AttributesEnum.SessionCookie.index();
    public static final int PRODUCTFAMILY = AttributesEnum.ProductFamily.index();
    public static final int PRODUCT = AttributesEnum.Product.index();
    public static final int INDUSTRY = AttributesEnum.Industry.index();
    public static final int TERRITORY = AttributesEnum.Territory.index();
    public static final int LANGUAGETAG = AttributesEnum.LanguageTag.index();
    public static final int LASTUPDATEDATE = AttributesEnum.LastUpdateDate.index();
    public static final int SESSIONROLESETKEY = AttributesEnum.SessionRoleSetKey.index();
    public static final int SESSIONATTRIBUTE = AttributesEnum.SessionAttribute.index();
    public static final int SESSIONNAMESPACE = AttributesEnum.SessionNamespace.index();

    /**This is the default constructor (do not remove).
     */
    public SessionVORowImpl()
    {
    }

    /**Gets the Session entity object.
     */
    public EntityImpl getSessionEO()
    {
        // The row is backed by entity usage 0. The shown attributes are read and written through
        // getAttributeInternal by index, not through this entity.
        return getEntity(0);
    }
    
    /**Gets the attribute value for SessionId, using the alias name SessionId.
     */
    public String getSessionId()
    {
        return (String) getAttributeInternal(SESSIONID);
    }

    /**Sets <code>value</code> as attribute value for SessionId.
     */
    public void setSessionId(String value)
    {
        setAttributeInternal(SESSIONID, value);
    }

    /**Gets the attribute value for UserGuid, using the alias name UserGuid.
     */
    public String getUserGuid()
    {
        return (String) getAttributeInternal(USERGUID);
    }

    /**Sets <code>value</code> as attribute value for UserGuid.
     */
    public void setUserGuid(String value)
    {
        setAttributeInternal(USERGUID, value);
    }

    /**Gets the attribute value for UserName, using the alias name UserName.
     */
    public String getUserName()
    {
        return (String) getAttributeInternal(USERNAME);
    }

    /**Sets <code>value</code> as attribute value for UserName.
     */
    public void setUserName(String value)
    {
        setAttributeInternal(USERNAME, value);
    }

    /**Gets the attribute value for NlsLanguage, using the alias name NlsLanguage.
     */
    public String getNlsLanguage()
    {
        return (String) getAttributeInternal(NLSLANGUAGE);
    }

    /**Sets <code>value</code> as attribute value for NlsLanguage.
     */
    public void setNlsLanguage(String value)
    {
        setAttributeInternal(NLSLANGUAGE, value);
    }

    /**Gets the attribute value for NlsSort, using the alias name NlsSort.
     */
    public String getNlsSort()
    {
        return (String) getAttributeInternal(NLSSORT);
    }

    /**Sets <code>value</code> as attribute value for NlsSort.
     */
    public void setNlsSort(String value)
    {
        setAttributeInternal(NLSSORT, value);
    }

    /**Gets the attribute value for DisabledFlag, using the alias name DisabledFlag.
     */
    public String getDisabledFlag()
    {
        return (String) getAttributeInternal(DISABLEDFLAG);
    }

    /**Sets <code>value</code> as attribute value for DisabledFlag.
     */
    public void setDisabledFlag(String value)
    {
        setAttributeInternal(DISABLEDFLAG, value);
    }

    /**Gets the attribute value for Counter, using the alias name Counter.
     */
    public BigDecimal getCounter()
    {
        return (BigDecimal) getAttributeInternal(COUNTER);
    }

    /**Sets <code>value</code> as attribute value for Counter.
     */
    public void setCounter(BigDecimal value)
    {
        setAttributeInternal(COUNTER, value);
    }

    /**Gets the attribute value for FirstConnect, using the alias name FirstConnect.
     */
    public Timestamp getFirstConnect()
    {
        return (Timestamp) getAttributeInternal(FIRSTCONNECT);
    }

    /**Sets <code>value</code> as attribute value for FirstConnect.
     */
    public void setFirstConnect(Timestamp value)
    {
        setAttributeInternal(FIRSTCONNECT, value);
    }

    /**Gets the attribute value for LastConnect, using the alias name LastConnect.
     */
    public Timestamp getLastConnect()
    {
        return (Timestamp) getAttributeInternal(LASTCONNECT);
    }

    /**Sets <code>value</code> as attribute value for LastConnect.
     */
    public void setLastConnect(Timestamp value)
    {
        setAttributeInternal(LASTCONNECT, value);
    }

    /**Gets the attribute value for LimitTime, using the alias name LimitTime.
     */
    public BigDecimal getLimitTime()
    {
        return (BigDecimal) getAttributeInternal(LIMITTIME);
    }

    /**Sets <code>value</code> as attribute value for LimitTime.
     */
    public void setLimitTime(BigDecimal value)
    {
        setAttributeInternal(LIMITTIME, value);
    }

    /**Gets the attribute value for LimitConnects, using the alias name LimitConnects.
     */
    public BigDecimal getLimitConnects()
    {
        return (BigDecimal) getAttributeInternal(LIMITCONNECTS);
    }

    /**Sets <code>value</code> as attribute value for LimitConnects.
     */
    public void setLimitConnects(BigDecimal value)
    {
        setAttributeInternal(LIMITCONNECTS, value);
    }

    /**Gets the attribute value for Timeout, using the alias name Timeout.
     */
    public BigDecimal getTimeout()
    {
        return (BigDecimal) getAttributeInternal(TIMEOUT);
    }

    /**Sets <code>value</code> as attribute value for Timeout.
     */
    public void setTimeout(BigDecimal value)
    {
        setAttributeInternal(TIMEOUT, value);
    }

    /**Gets the attribute value for SessionCookie, using the alias name SessionCookie.
     */
    public String getSessionCookie()
    {
        return (String) getAttributeInternal(SESSIONCOOKIE);
    }

    /**Sets <code>value</code> as attribute value for SessionCookie.
     */
    public void setSessionCookie(String value)
    {
        setAttributeInternal(SESSIONCOOKIE, value);
    }

    /**Gets the attribute value for ProductFamily, using the alias name ProductFamily.
     */
    public String getProductFamily()
    {
        return (String) getAttributeInternal(PRODUCTFAMILY);
    }

    /**Sets <code>value</code> as attribute value for ProductFamily.
     */
    public void setProductFamily(String value)
    {
        setAttributeInternal(PRODUCTFAMILY, value);
    }

    /**Gets the attribute value for Product, using the alias name Product.
     */
    public String getProduct()
    {
        return (String) getAttributeInternal(PRODUCT);
    }

    /**Sets <code>value</code> as attribute value for Product.
     */
    public void setProduct(String value)
    {
        setAttributeInternal(PRODUCT, value);
    }

    /**Gets the attribute value for Industry, using the alias name Industry.
     */
    public String getIndustry()
    {
        return (String) getAttributeInternal(INDUSTRY);
    }

    /**Sets <code>value</code> as attribute value for Industry.
     */
    public void setIndustry(String value)
    {
        setAttributeInternal(INDUSTRY, value);
    }

    /**Gets the attribute value for Territory, using the alias name Territory.
     */
    public String getTerritory()
    {
        return (String) getAttributeInternal(TERRITORY);
    }

    /**Sets <code>value</code> as attribute value for Territory.
     */
    public void setTerritory(String value)
    {
        setAttributeInternal(TERRITORY, value);
    }

    /**Gets the attribute value for LanguageTag, using the alias name LanguageTag.
     */
    public String getLanguageTag()
    {
        return (String) getAttributeInternal(LANGUAGETAG);
    }

    /**Sets <code>value</code> as attribute value for LanguageTag.
     */
    public void setLanguageTag(String value)
    {
        setAttributeInternal(LANGUAGETAG, value);
    }

    /**Gets the attribute value for LastUpdateDate, using the alias name LastUpdateDate.
     */
    public Timestamp getLastUpdateDate()
    {
        return (Timestamp) getAttributeInternal(LASTUPDATEDATE);
    }

    /**Sets <code>value</code> as attribute value for LastUpdateDate.
     */
    public void setLastUpdateDate(Timestamp value)
    {
        setAttributeInternal(LASTUPDATEDATE, value);
    }

    /**Gets the attribute value for SessionRoleSetKey, using the alias name SessionRoleSetKey.
     */
    public String getSessionRoleSetKey()
    {
        return (String) getAttributeInternal(SESSIONROLESETKEY);
    }

    /**Sets <code>value</code> as attribute value for SessionRoleSetKey.
     */
    public void setSessionRoleSetKey(String value)
    {
        setAttributeInternal(SESSIONROLESETKEY, value);
    }

    /**Gets the view accessor <code>RowIterator</code> SessionAttribute.
     */
    public RowIterator getSessionAttribute()
    {
        // The value is the accessor's row iterator over related rows, not a stored column value.
        return (RowIterator) getAttributeInternal(SESSIONATTRIBUTE);
    }

    /**Gets the view accessor <code>RowIterator</code> SessionNamespace.
     */
    public RowIterator getSessionNamespace()
    {
        return (RowIterator) getAttributeInternal(SESSIONNAMESPACE);
    }

    /**getAttrInvokeAccessor: generated method. This method must be changed when the
     * applications supplied attribute list is changed
     * @param index the index identifying the attribute
     * @param attrDef the attribute
     */
    protected Object getAttrInvokeAccessor(int index, 
                                           AttributeDefImpl attrDef) throws Exception
    {
        // Only indexes in [firstIndex, count) are served by the enum. For example, 21 reaches
        // SessionNamespace, while 22 or any negative index falls through to the superclass.
        if ((index >= AttributesEnum.firstIndex()) && 
            (index < AttributesEnum.count())) 
        {
            // The index is turned back into an ordinal by subtracting firstIndex, which works only
            // while the enum order matches the attribute order.
            return AttributesEnum.staticValues()[index - 
                                                 AttributesEnum.firstIndex()].get(this);
        }
        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /**setAttrInvokeAccessor: generated method. This method must be changed when the
     * applications supplied attribute list is changed
     * @param index the index identifying the attribute
     * @param value the value to assign to the attribute
     * @param attrDef the attribute
     */
    protected void setAttrInvokeAccessor(int index, Object value, 
                                         AttributeDefImpl attrDef) throws Exception
    {
        // Writes use the same range check as reads, so an index outside [firstIndex, count) goes
        // to the superclass setter.
        if ((index >= AttributesEnum.firstIndex()) && 
            (index < AttributesEnum.count())) 
        {
            AttributesEnum.staticValues()[index - 
                                          AttributesEnum.firstIndex()].put(this, value);
            // The early return keeps the superclass from applying the same value a second time.
            return;
        }
        super.setAttrInvokeAccessor(index, value, attrDef);
    }
}
