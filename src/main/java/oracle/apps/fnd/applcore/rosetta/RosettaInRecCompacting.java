package oracle.apps.fnd.applcore.rosetta;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.DATE;

//-----------------------------------------------------------------------------
//   Collects the attributes of a record passed to a PL/SQL call and binds
//   only those that are not G_MISS values: the leading non-G_MISS
//   attributes are bound positionally, later ones by parameter name.
//-----------------------------------------------------------------------------
public class RosettaInRecCompacting
{
  public static final String RCS_ID="$Header: RosettaInRecCompacting.java 27-dec-2007.23:53:30 devuser Exp $";

  public static class RecordAttribute
  {
    public static final int TYPE_NUMBER   = 1;

    public static final int TYPE_DATE     = 2;

    public static final int TYPE_VARCHAR2 = 3;

    private int                type;

    private String             paramName;

    private Object             value;

    private RecordAttribute(int inType, String inParamName, Object inValue)
    {
      this.type = inType;
      this.paramName = inParamName;
      this.value = inValue;
    }

    public static RecordAttribute newNumber(String inParamName, BigDecimal bd)
    {
      return new RecordAttribute(TYPE_NUMBER, inParamName, bd);
    }

    public static RecordAttribute newDate(String inParamName, Timestamp ts)
    {
      return new RecordAttribute(TYPE_DATE, inParamName, ts);
    }

    public static RecordAttribute newVarchar2(String inParamName, String s)
    {
      return new RecordAttribute(TYPE_VARCHAR2, inParamName, s);
    }

    public int getType()
    {
      return this.type;
    }

    public String getParamName()
    {
      return this.paramName;
    }

    public Object getValue()
    {
      return this.value;
    }

    /**
     * NUMBER attributes are compared with the JTF special number, not FND_API.G_MISS_NUM, so
     * numbers are expected here before encodeNum(). Any unknown type is compared as VARCHAR2.
     */
    public boolean isGMissValue()
    {
      switch (this.type)
      {
      case TYPE_NUMBER:
        return RosettaConstants.getGMissJtfNum().equals(this.value);
      case TYPE_DATE:
        return this.value != null && this.value.equals(RosettaConstants.getGMissDate());
      case TYPE_VARCHAR2:
      default:
        return this.value != null && this.value.equals(RosettaConstants.getGMissChar());
      }
    }
  }

  private Vector<RecordAttribute> attrs = new Vector<RecordAttribute>();

  public void addNumber(String inParamName, BigDecimal bd)
  {
    this.attrs.addElement(RecordAttribute.newNumber(inParamName, bd));
  }

  public void addVarchar2(String inParamName, String s)
  {
    this.attrs.addElement(RecordAttribute.newVarchar2(inParamName, s));
  }

  public void addDate(String inParamName, Timestamp ts)
  {
    this.attrs.addElement(RecordAttribute.newDate(inParamName, ts));
  }

  //----------------------------------------------------------------------------
  //  Builds the bind list for the non-GMISS attributes, using ":1" for
  //  every bind variable.
  //----------------------------------------------------------------------------
  public String tail()
  {
    // Every placeholder is :1. For example, attributes a, b (G_MISS) and c give ":1, c => :1".
    StringBuffer retvalBuffer = new StringBuffer("");
    int i;

    //handle easy case of left-side of record where nothing is GMISS, so just do positional...
    for (i = 0;i < this.attrs.size() && !this.attrs.elementAt(i).isGMissValue();i++)
    {
      retvalBuffer.append(":1, ");
    }

    // Once one attribute is skipped, later positions no longer line up with the parameters, so
    // from the first G_MISS attribute onward the rest are bound by name.
    for (;i < this.attrs.size();i++)
    {
      RecordAttribute ra = this.attrs.elementAt(i);
      if (!ra.isGMissValue())
      {
        retvalBuffer.append(ra.getParamName());
        retvalBuffer.append(" => :1, ");
      }
    }

    String retval = null;

    // Drops the trailing ", ". An empty record, or one whose attributes are all G_MISS, yields an
    // empty string.
    if (retvalBuffer.length() > 2)
    {
      retval = retvalBuffer.toString().substring(0, retvalBuffer.length() - 2);
    }
    else
    {
      retval = retvalBuffer.toString();
    }

    // Every call of either tail() overwrites this shared static.
    debuggingLastTail = retval;
    return retval;
  }

  //----------------------------------------------------------------------
  //   Builds the bind list for the non-GMISS attributes, numbering the
  //   bind variables from startCount.
  //----------------------------------------------------------------------
  public String tail(int startCount)
  {
    // For example, attributes a, b (G_MISS) and c with startCount 3 give ":3, c => :4".
    // setNonGMissValues(ocs, n) binds from n + 1, so tail(n + 1) produces matching placeholders.
    StringBuffer retvalBuffer = new StringBuffer("");
    int i;

    //handle easy case of left-side of record where nothing is GMISS, so just do positional...
    for (i = 0;i < this.attrs.size() && !this.attrs.elementAt(i).isGMissValue();i++)
    {
      retvalBuffer.append(":" + startCount++ + ", ");
    }

    for (;i < this.attrs.size();i++)
    {
      RecordAttribute ra = this.attrs.elementAt(i);
      if (!ra.isGMissValue())
      {
        retvalBuffer.append(ra.getParamName());
        retvalBuffer.append(" => :" + startCount++ + ", ");
      }
    }

    String retval = null;

    if (retvalBuffer.length() > 2)
    {
      retval = retvalBuffer.toString().substring(0, retvalBuffer.length() - 2);
    }
    else
    {
      retval = retvalBuffer.toString();
    }

    debuggingLastTail = retval;
    return retval;
  }

  //-----------------------------------------------------------------------
  //   Given the passed stmt, sets all of it's non-GMISS values
  //-----------------------------------------------------------------------
  public void setNonGMissValues(OracleCallableStatement ocs, int numBVBefore)
    throws SQLException
  {
    int j = 1;

    // Binds in attribute order and skips G_MISS entries exactly as tail() does, so the k-th
    // placeholder gets the k-th non-G_MISS value at index numBVBefore + k.
    for (int i = 0;i < this.attrs.size();i++)
    {
      RecordAttribute ra = this.attrs.elementAt(i);
      if (!ra.isGMissValue())
      {
        switch (ra.getType())
        {
        case RecordAttribute.TYPE_NUMBER:
          ocs.setBigDecimal(numBVBefore + j++, (BigDecimal)ra.getValue());
          break;
        case RecordAttribute.TYPE_DATE:
          Timestamp ts = (Timestamp)ra.getValue();
          // A null Timestamp is bound as a null DATE.
          if (ts != null)
          {
            ocs.setDATE(numBVBefore + j++, new DATE(ts));
          }
          else
          {
            ocs.setDATE(numBVBefore + j++, null);
          }
          break;
        default:
          ocs.setString(numBVBefore + j++, (String)ra.getValue());
          break;
        }
      }
    }
  }

  public static String debuggingLastTail = null;
}
