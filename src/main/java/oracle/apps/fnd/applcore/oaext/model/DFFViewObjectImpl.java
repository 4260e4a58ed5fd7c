package oracle.apps.fnd.applcore.oaext.model;

import java.sql.ResultSet;

import oracle.jbo.AttributeList;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewDefImpl;

public class DFFViewObjectImpl extends FlexfieldViewObjectImpl
{
  public DFFViewObjectImpl()
  {
    super();
  }

  /**
   * When getViewDef() is non-null, this never returns null. Rows whose discriminator values match
   * no subtype are built with this view object's own definition.
   */
  public ViewDefImpl findViewDefFromDiscrVals(ResultSet resultSet, 
                                              AttributeList initValues, 
                                              EntityImpl[] entities)
  {
    // Fall back to this view object's own definition when no discriminator match is found
    ViewDefImpl vdi = super.findViewDefFromDiscrVals(resultSet, initValues, entities);
    if (vdi == null)
    {
      vdi = getViewDef();
    }
    return vdi;
  }


}
