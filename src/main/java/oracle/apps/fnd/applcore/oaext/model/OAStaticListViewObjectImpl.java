/*
 * A view object that serves rows from a fixed list of strings held in its own properties instead
 * of a database query. create reads the list size, and getData lazily turns the values into cached
 * single-entry rows keyed by the Value attribute. On each query, executeQueryForCollection gathers
 * filter criteria from user parameters, from a key row filter mapped through a view link, and from
 * the applied view criteria. It then filters the cached rows and stores an iterator over the
 * matches as the row set's user data. createRowFromResultSet and hasNextForCollection consume that
 * iterator one row per call and mark the fetch complete once it runs out.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.RowFilter;
import oracle.jbo.server.RowFilterKey;
import oracle.jbo.server.ViewLinkDefImpl;
import oracle.jbo.server.ViewLinkImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * Represents a view object backed by a static list.
 * Knows how to interpret properties (see {@link #create})
 * to render the static list as rows of a single "Value" attribute.
 */
public class OAStaticListViewObjectImpl extends OAViewObjectImpl{

    /**
     * Property holding the number of list values; create parses it, and a missing or non-integer
     * value counts as zero.
     */
    public static final String SIZE_PROPERTY_NAME = "OAStaticListSize";
    /**
     * Values come from properties named with this prefix plus a zero-based index, such as
     * OAStaticListValue0 and OAStaticListValue1.
     */
    public static final String VALUE_PROPERTY_PREFIX = "OAStaticListValue";
   
    /**
     * The only key the cached row maps carry, so every other attribute is populated with null when
     * rows are built.
     */
    public static final String VALUE_ATTR_NAME = "Value";
   
    
    private int listSize;
    /**
     * Built once by getData and never reset, so property changes made after the first query are
     * not reflected.
     */
    private List<Map<String, Object>> _data;
    private static final String BIND_VAR_PREFIX = "Bind_";

    /**
     * Set by createViewLinkAccessorRS on the accessor's view object; while it is null,
     * getFilterCriteria searches this object's view links instead.
     */
    private ViewLinkDefImpl viewLinkDefImpl;
    
    @Override
    protected void create() {
      super.create();
      
      // For example, a value of "3" gives three entries, while "abc" raises NumberFormatException
      // and falls back to zero.
      Object o = getProperty(SIZE_PROPERTY_NAME);
      if (o == null) { listSize = 0; }
      else {
        try {
          listSize = Integer.parseInt(o.toString());
        }
        catch (NumberFormatException nfe) {
          listSize = 0;
        }
      }
      
      setManageRowsByKey(true);
      setIterMode(0);
    }
    

    /**
     * Reads up to listSize values in index order; with listSize 3 and only values 0 and 2 defined,
     * the result holds just value 0.
     */
    private List<String> fetchList() {
      if (listSize <= 0) {
        return Collections.emptyList();
      }
      else {
        List<String> list = new ArrayList<String>(listSize);
        
        // values stop at the first missing property
        for(int i=0;i<listSize;++i) {
          String name = VALUE_PROPERTY_PREFIX + String.valueOf(i);
          Object o = getProperty(name);
          if (o == null) break;
          list.add(o.toString());
        }
        
        return list;
      }
    }

    /**
     * Get (and cache) a List of Map of attribute-value pairs for this VO.
     * @return _data
     */
    private synchronized List<Map<String,Object>> getData() {
      if (_data==null) {
              List<String> values = fetchList();

              final List<Map<String,Object>> r = 
                      new ArrayList<Map<String,Object>>(values.size());

              // For example, the values [A, B] become the rows [{Value=A}, {Value=B}].
              for (String value: values) {
                  Map<String,Object> row = new HashMap<String,Object>(1);
                  row.put(VALUE_ATTR_NAME,value);
                  r.add(row);
              }

              _data = r;
     }
      return _data;
    } /* getData */

    /**
     * Filters only on the Value attribute, returning either the cached list itself or a new list
     * of matches; criteria gathered for other attributes are not used here.
     */
    private List<Map<String,Object>> 
    getFilteredDataList(QueryCollection qc,Object[] params, int noUserParams) {
      
      FilterCriteria filterCriteria = 
          getFilterCriteria(qc, params, noUserParams);

      String keyword;
      String oper;

      if (filterCriteria != null) {
        // Objects.toString with a null default keeps a missing Value criterion as null rather than
        // the text "null", so that case turns filtering off.
        keyword = java.util.Objects.toString(filterCriteria.attrToKeywordMap.get(VALUE_ATTR_NAME), null);
        oper = filterCriteria.operators.get(VALUE_ATTR_NAME);
      }
      else {
          keyword = null;
        oper = null;
      }

                
      List<Map<String,Object>> data = getData();
      
      
      if (keyword == null) {
        return data;
      }
      List<Map<String,Object>> r = new ArrayList<Map<String,Object>>(2);

      

      for (Map<String,Object> row: data) {

          // LIKE is a plain substring test, so "an" matches "Banana", and % or _ in the keyword
          // are compared as ordinary characters.
          if ("LIKE".equals(oper)) {
         
              if (row.get(VALUE_ATTR_NAME).toString().indexOf(keyword) >= 0) {
                r.add(row);
              }
            }
          else {
            // Both sides are strings here, so a numeric parameter 5 matches the stored value "5".
            if(row.get(VALUE_ATTR_NAME).equals(keyword)) {
              r.add(row);
          }
       }
      } /* for */

      return r;
    } /* getFilteredDataList */
    
    

    /**
     * Ignores the ResultSet and builds at most one row per call from the iterator stored by
     * executeQueryForCollection. Once the iterator is exhausted it marks the fetch complete and
     * returns null.
     */
    @Override
    protected ViewRowImpl createRowFromResultSet(Object rowset, ResultSet rs) {

      Iterator<Map<String,Object>> iter = (Iterator<Map<String,Object>>)this.getUserDataForCollection(rowset);

      // Thrown when the row set has no stored iterator, such as a query that was skipped before
      // any iterator was ever stored.
      if (iter == null)  throw new JboException("Row set does not contain user data.");
      
      ViewRowImpl r = null;

      if (iter.hasNext()){
              Map<String,Object> row = iter.next();
              r = createNewRowForCollection(rowset);
        
              for (AttributeDef attrDef:getAttributeDefs()) {
                byte kind = attrDef.getAttributeKind();
                // only attribute kinds 5, 3, 0 and 1 are populated
                if ( kind!=5 && kind!=3  &&
                     kind!=0 && kind!=1 ) 
                    continue;
                
                int attrSlot = attrDef.getIndex();
                Object value = row.get(attrDef.getName());
                // TypeFactory converts the stored string to the attribute's Java type, for example
                // "42" to a numeric type.
                Object correctlyTypedValue = value != null?
                        TypeFactory.getInstance(getAttributeDef(attrSlot).getJavaType(),
                                      value): null;
                    
                populateAttributeForRow(r, attrSlot, correctlyTypedValue);

            }
    
          } /* if */
          else {
                
              setFetchCompleteForCollection(rowset, true);
          }
        
      return r;
    } /* createRowFromResultSet */


    /**
     * Filters the static data by the user parameters, the row filter key
     * and the applied view criteria.
     */
    @Override
    protected void executeQueryForCollection(Object rowset, Object[] params,
                                             int noUserParams) {

      super.executeQueryForCollection(rowset, params, noUserParams);

      // if irsi.skipQuery() is on, then it makes no sense to check
      // for rowfilter, viewcriteria etc.
        QueryCollection irsi = (QueryCollection)rowset;
        
        // A fresh iterator is stored on every execution, so re-running the query restarts row
        // production at the first match.
        if (!irsi.isSkipQuery()) {
            setUserDataForCollection(rowset, 
                                     getFilteredDataList((QueryCollection)rowset,params,noUserParams).iterator());
        }
    }

     
    
    /**
     * Reads the same iterator that createRowFromResultSet consumes, so the two must be called on
     * one row set in step.
     */
    protected boolean hasNextForCollection(Object rowset) {

      Iterator<Map<String,Object>> iter = (Iterator<Map<String,Object>>)this.getUserDataForCollection(rowset);
   
      boolean retVal = iter.hasNext();

      if (!retVal) {
          setFetchCompleteForCollection(rowset, true);
      }
        
      return retVal;
    }


    /**
     * The row count call comes first and its result is discarded; in ADF Business Components
     * getRowCount fetches the row set's rows, so findByKey searches a fully populated set. The
     * skipWhere flag is passed through unchanged.
     */
    protected Row[] retrieveByKey(ViewRowSetImpl rs, Key key, 
                                  int maxNumOfRows, boolean skipWhere) {


           rs.getRowCount();
          return rs.findByKey(key, maxNumOfRows, skipWhere);

    }


    /**
     * toAttributeName resolves a possible bind variabl name into
     *    attributeName. This is used to match bind variables names further into
     *    attribute names (they're always done as "=").
     * @param bindVarName
     * @return the attribute name
     */
    private static String toAttributeName(String bindVarName) {

        // Only a leading prefix is removed, so MyBind_Value stays as it is.
        if (bindVarName.startsWith(BIND_VAR_PREFIX)) {
            return bindVarName.substring(BIND_VAR_PREFIX.length());
        }
        else return bindVarName;
    } 

    /**
     * Fills two parallel maps in order: user parameters, then key row filter attributes, then
     * applied view criteria items. A later source overwrites an earlier one for the same
     * attribute. Returns null when there are no parameters and no usable criteria items.
     */
    private FilterCriteria 
    getFilterCriteria(QueryCollection qc, Object[] params, int noUserParams) {

        FilterCriteria filterCriteria = null;

        // The parameter and row filter parts run only for a non-empty params array, so a key
        // filter with no parameters adds nothing.
        if (params != null
            && params.length > 0) {

            filterCriteria = new FilterCriteria();
            filterCriteria.attrToKeywordMap = 
                    new HashMap<String,Object>(params.length);
            filterCriteria.operators = 
                    new HashMap<String,String>(params.length);

          // user params come as {name, value} pairs
            if (noUserParams > 0) {
                for (int z = 0; z < noUserParams; z++) {
                    String paramName = null;
                    Object paramValue = null;

                    // Only two-element arrays with a String name are accepted; for example,
                    // {"Bind_Value", "X"} yields Value = X with operator =, while null values and
                    // other shapes are skipped.
                    if (params[z] instanceof Object[]) {
                        Object[] paramObjArr = (Object[])params[z];

                        if (paramObjArr.length == 2 && paramObjArr[0] instanceof String) {
                          paramName = (String)paramObjArr[0];
                          paramValue = paramObjArr[1];
                          }
                    }
                  
                    if (paramName != null
                        && paramValue != null) {
                        String attrName = toAttributeName(paramName);
                        
                        filterCriteria.attrToKeywordMap.put(attrName,
                                                            paramValue);
                        filterCriteria.operators.put(attrName,
                                                     "=");
                    } /* if */
                } /* for */
            }


            if (qc.getRowFilter() instanceof RowFilterKey) {
              Key key = ((RowFilterKey)qc.getRowFilter()).getKey();
              
              if(key != null && key.getAttributeCount() > 0) {

                AttributeDefImpl[] attrDefImpls = null;
                
                // The first link whose destination is this very object is used; if there is none,
                // attrDefImpls stays null and the key is ignored.
                if (this.viewLinkDefImpl == null) {
                  // detect the VL on our own

                  ViewLink[] viewlinks = this.getViewLinks();
                  
                  for(ViewLink vl: viewlinks) {
                    if (vl.getDestination() == this) {
                      ViewLinkImpl vli = (ViewLinkImpl)vl;
                      ViewLinkDefImpl vlDef = vli.getViewLinkDef();
                      attrDefImpls = vlDef.getDestinationEnd().getAttributeDefImpls();
                      break;
                    }                    
                  }
                }
                else {
                  attrDefImpls = this.viewLinkDefImpl.getDestinationEnd().getAttributeDefImpls();
                }
                
                if (attrDefImpls!= null) {
                  // Key values are matched by position, so a key (10, "A") over destination
                  // attributes Bind_Id and Value gives Id = 10 and Value = A.
                  int attrSlot = 0;
                  for(AttributeDefImpl attrDef: attrDefImpls) {
                    Object keyValue = key.getAttribute(attrSlot++);
                    String attrName = toAttributeName(attrDef.getName());
                    
                    filterCriteria.attrToKeywordMap.put(attrName, keyValue);

                    filterCriteria.operators.put(attrName, "=");

                  }
                }
              }
              
            }
        } /* if */


      // last but not least, the view criteria.

        ViewCriteriaManager vcm = 
            qc.getRowSetImpl().getViewObject().getViewCriteriaManager();
        // Criteria come from the view object that owns the row set and are gathered even when
        // params is null or empty.
        String[] vcNames = vcm.getApplyViewCriteriaNames();

        if (vcNames != null
          && vcNames.length > 0) {
            for (String vcName: vcNames) {
                ViewCriteria vc = vcm.getViewCriteria(vcName);
                vc.reset();

              while (vc.hasNext()) {
                ViewCriteriaRow vcr = (ViewCriteriaRow)vc.next();
                List<ViewCriteriaItem> vcis = vcr.getCriteriaItems();

                for (ViewCriteriaItem vci: vcis) {
                    String oper = vci.getOperator();
                    // Only = and LIKE items with exactly one value are used; any other operator or
                    // value count is dropped.
                    if ("=".equals(oper) || "LIKE".equals(oper)) {
                        if (vci.getValueCount() == 1) {
                             String paramName = vci.getAttributeDef().getName();
                             Object paramValue = vci.getValue(0);
                             // Created here because the block above builds criteria only for a
                             // non-empty params array.
                             if (filterCriteria == null) {
                                 filterCriteria = new FilterCriteria();
                                 filterCriteria.attrToKeywordMap = 
                                         new HashMap<String,Object>(1);
                                 filterCriteria.operators = 
                                         new HashMap<String,String>(1);                                  
                             } 
                             // Keyed by the raw attribute name without stripping the bind prefix;
                             // a later item on the same attribute replaces an earlier one.
                             filterCriteria.attrToKeywordMap.put(paramName, paramValue);
                             filterCriteria.operators.put(paramName, oper);
                        }
                    }
                } /* for */
                } /* while */

            } /* for */
        } /* if */
      
        return filterCriteria;

    } /* getFilterCriteria */


    /**
     * Parallel maps keyed by attribute name, holding the value to compare and its operator, = or
     * LIKE.
     */
    private static class FilterCriteria {
        Map<String,Object> attrToKeywordMap;
        Map<String,String> operators;
    }

    /**
     * When the accessor row set belongs to a static list view object, records the association's
     * view link definition on it, so getFilterCriteria maps key values onto that link's
     * destination attributes without searching.
     */
    @Override
    protected ViewRowSetImpl  createViewLinkAccessorRS(final AssociationDefImpl assocDef,
                                      final ViewObjectImpl accessorVO, 
                                      final Row masterRow,
                                      final Object[] values) {

      
      ViewRowSetImpl ret = super.createViewLinkAccessorRS(assocDef, accessorVO, masterRow,values);
      ViewLinkDefImpl vldef = (ViewLinkDefImpl)assocDef.getAssociation();
      ViewObject vo = ret.getViewObject();
      if (vo instanceof OAStaticListViewObjectImpl) {
        ((OAStaticListViewObjectImpl)vo).viewLinkDefImpl = vldef;
      }
      
      return ret;
    }
}
