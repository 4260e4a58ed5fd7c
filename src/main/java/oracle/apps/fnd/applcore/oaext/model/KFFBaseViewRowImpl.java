/*
 * Key flexfield view rows use this base. It serves two virtual attributes computed from the row
 * and its flexfield view definition: the concatenated segments and the delimiter. It also reads
 * the structure instance number and finds the single list row that matches a segment's current
 * value. getValueRow resolves a view criteria name and a bind variable name through
 * getValueSearchCriteria. It runs that criteria against the list's view accessor row set and
 * returns the one matching row. It throws InvalidValueException when no row matches and
 * DuplicateValueException when several rows match.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

import oracle.apps.fnd.applcore.flex.runtime.common.FlexCommonMsgBundle;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.ValidationException;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * Common base view row class for key flexfield view rows.
 */
public class KFFBaseViewRowImpl extends FlexfieldViewRowImpl 
{
  /**
   * @see oracle.jbo.server.ViewRowImpl#getAttributeInternal(int)
   */
  protected Object getAttributeInternal(int index)
  {
    // The two virtual attributes are recomputed on every read instead of coming from stored row
    // data. Every other index falls through to the superclass.
    if (getAttributeIndexOf("FND_ACFF_ConcatenatedStorage") == index)
    {
      return getConcatenatedSegments();
    }
    if (getAttributeIndexOf("FND_ACFF_Delimiter") == index)
    {
      return getFlexfieldViewDef().getDelimiter();
    }
    return super.getAttributeInternal(index);
  }


  /**
   * Not supported in key flexfield code-combination usage; always throws.
   * @see oracle.apps.fnd.applcore.oaext.model.FlexfieldViewRowImpl#setFlexfieldDerivedSegmentValues(Object)
   */
  public void setFlexfieldDerivedSegmentValues(Object caller)
  {
    throw new UnsupportedOperationException("This method is not supported in key flexfield code-combination usage.");
  }

  /**
   * @see oracle.apps.fnd.applcore.oaext.model.FlexfieldViewRowImpl#getFlexfieldViewDef()
   */
  public KFFViewDefImpl getFlexfieldViewDef()
  {
    // The cast assumes the flexfield view definition is a KFFViewDefImpl. Any other definition
    // type fails with a ClassCastException.
    return (KFFViewDefImpl)super.getFlexfieldViewDef();
  }

  /**
   * Get structure instance number from this row's attributes.
   * @return structure instance number, or null if the structure instance number attribute is not defined
   */
  Long getStructureInstanceNumber()
  {
       KFFViewDefImpl kffViewDef = getFlexfieldViewDef();
       // The cast below assumes the structure instance number attribute holds a Long.
       if (kffViewDef.getStructureInstanceNumberAttribute() == null)
    {
      return null;
    }
    return (Long)getAttribute(kffViewDef.getStructureInstanceNumberAttribute().getName());
  }
 
  /**
   * The value that is not in the list becomes the message parameter for the bundle key.
   */
  protected static class InvalidValueException extends ValidationException
  {
    InvalidValueException(Object value)
    {
      super(FlexCommonMsgBundle.class, "FND:::FND_FLEX_VAL_NOT_IN_LIST", new Object[] { value });
    }
  }
  /**
   * The message parameters are the match count and the value, in that order.
   */
  protected static class DuplicateValueException extends ValidationException
  {
    DuplicateValueException(Object count, Object value)
    {
      super(FlexCommonMsgBundle.class, "FND:::FND_FLEX_DUP_VAL", new Object[] { count, value });
    }
  }

  /**
   * Returns a two-element array {criteria name, bind variable name}, which getValueRow reads by
   * position. For example, a BigDecimal segment whose list is not a FlexfieldLVViewDefImpl yields
   * "ValueBigDecimalCriteria" and "Bind_ValueBigDecimal".
   */
  static String[] getValueSearchCriteria(AttributeDef flexAttr, ViewDefImpl lovViewDef)
  {
    String vcName;
    String bvName;
    // A custom list view definition must declare both names itself, or the lookup fails before any
    // query runs.
    if (lovViewDef instanceof FlexfieldLVViewDefImpl)
    {
      FlexfieldLVViewDefImpl customViewDef = (FlexfieldLVViewDefImpl)lovViewDef;
      vcName = customViewDef.getKeyCriteriaName();
      bvName = customViewDef.getKeyBindVariableName();
      if (vcName == null)
      {
        throw new FlexfieldJboException("Unable to find value row: Key criteria is not defined in "+lovViewDef.getDefFullName());
      }
      if (bvName == null)
      {
        throw new FlexfieldJboException("Unable to find value row: Key bind variable is not defined in "+lovViewDef.getDefFullName());
      }
    }
    else
    {
      // Types are matched by exact class equality, so any class other than these four is rejected.
      Class javaType = flexAttr.getJavaType();
      String valueAttrName;
      if (javaType.equals(String.class))
      {
        valueAttrName = "Value";
      }
      else if (javaType.equals(BigDecimal.class))
      {
        valueAttrName = "ValueBigDecimal";
      }
      else if (javaType.equals(Date.class))
      {
        valueAttrName = "ValueDate";
      }
      else if (javaType.equals(Timestamp.class))
      {
        valueAttrName = "ValueTimestamp";
      }
      else
      {
        throw new FlexfieldJboException("Unsupported segment Java type: "+javaType);
      }
      bvName = "Bind_"+valueAttrName;
      vcName = valueAttrName+"Criteria";
    }
    return new String[] { vcName, bvName };
  }

  /**
   * Get the list row matching an attribute's value. The value attribute's list binding information is used 
   * to search the list view object row.
   */
  protected Row getValueRow(AttributeDef flexAttr)
  {
    ListBindingDef lbd = flexAttr.getListBindingDef();
    // An attribute with no list binding has nothing to validate against, so no row is returned.
    if (lbd == null)
    {
      return null;
    }
    ViewRowSetImpl rs = (ViewRowSetImpl)findOrCreateViewAccessorRS(lbd.getListVOName());
    ViewObjectImpl voi = (ViewObjectImpl)rs.getViewObject();
    ViewDefImpl viewDef = ViewDefImpl.findDefObject(voi.getDefFullName());
    String[] cInfo = getValueSearchCriteria(flexAttr, viewDef);
    String vcName = cInfo[0];
    String bvName = cInfo[1];
    // A missing criteria or bind variable is reported even when the value is empty, because these
    // checks run before the null check.
    ViewCriteria valVC = voi.getViewCriteria(vcName);
    if (valVC == null)
    {
      throw new FlexfieldJboException("Unable to find view criteria "+vcName+" in "+voi.getDefFullName());
    }
    Variable valVar = rs.ensureVariableManager().findVariable(bvName);
    if (valVar == null)
    {
      throw new FlexfieldJboException("Unable to find bind variable "+bvName+" in "+voi.getDefFullName());
    }
    Object value = getAttribute(flexAttr.getName());
    // A null or empty-string value skips the search and yields null rather than an error.
    if (value == null || "".equals(value))
    {
      return null;
    }
    RowIterator ri = rs.findByViewCriteriaWithBindVars(valVC, -1, 5, new Variable[] { valVar }, new Object[] { value });
    int count = 0;
    Row valueRow = null;
    // Counts every row the iterator returns and keeps the last one, which is the only one once the
    // count checks below pass.
    while (ri.hasNext())
    {
      valueRow = ri.next();
      ++count;
    }
    if (count == 0)
    {
      throw new InvalidValueException(value);
    }
    // The match must be exact: for example, two matching rows raise DuplicateValueException(2,
    // value).
    if (count != 1)
    {
      throw new DuplicateValueException(count, value);
    }
    return valueRow;
  }
}
