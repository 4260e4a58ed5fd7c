/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;

/**
 * Rows of polymorphic view objects: a row is built as (or turned into) the subtype definition
 * that its discriminator values select.
 */
public class PMRowUtil {
    protected PMRowUtil() {
    }

    /** A fetched row of the subtype the result-set row's discriminator values select. */
    public static ViewRowImpl createInstanceFromResultSet(ViewObjectImpl vo, QueryCollection qc, ResultSet rs) {
        ViewDefImpl def = vo.findViewDefFromDiscrVals(rs, null, null);
        if (def == null)
            def = vo.getViewDef();
        ViewRowImpl row = newRow(vo, def);
        try {
            Map<String, Integer> cols = qc.columns();
            for (AttributeDef ad : def.getAttributeDefs()) {
                AttributeDefImpl a = (AttributeDefImpl) ad;
                String alias = a instanceof ViewAttributeDefImpl ? ((ViewAttributeDefImpl) a).getAliasName() : a.getColumnName();
                Integer c = alias == null ? null : cols.get(alias.toUpperCase());
                if (c != null)
                    row.populate(a.getIndex(), a.convertToJava(rs.getObject(c)));
            }
        } catch (SQLException e) {
            throw new JboException(e);
        }
        return row;
    }

    /** A new row of the subtype, which has the dynamic attributes of the view object's definition too. */
    private static ViewRowImpl newRow(ViewObjectImpl vo, ViewDefImpl def) {
        synchronized (def) {
            for (AttributeDef ad : vo.getViewDef().getAttributeDefs()) {
                AttributeDefImpl a = (AttributeDefImpl) ad;
                if (a.getAttributeKind() == 5 && def.getAttributeIndexOf(a.getName()) < 0) {
                    AttributeDefImpl c = def.addAttribute(new ViewAttributeDefImpl(a.getName(), null, a.getJavaType()));
                    c.setAttributeKind((byte) 5);
                    c.setTransientExpression(a.getTransientExpression());
                    c.setUpdateableFlag(a.getUpdateableFlag());
                    c.getProperties().putAll(a.getProperties());
                }
            }
        }
        ViewRowImpl row = (ViewRowImpl) def.newInstance(def.getRowClass(), ViewRowImpl.class);
        row.init(vo, def, true);
        return row;
    }

    /**
     * The row as the subtype its current discriminator values select: the row itself when that is
     * its definition or the subtype's row class is the row's own (it then takes the subtype's
     * definition in place), else a new row of the subtype over the same entities, put in its place
     * in the default row set. Row-only values of attributes of the same name are kept.
     */
    public static ViewRowImpl adjustAfterUpdateDiscriminator(ViewRowImpl vr) {
        ViewObjectImpl vo = vr.getViewObject();
        ViewDefImpl base = vo.getViewDef();
        AttributeDefImpl[] discr = base.getDiscrColumns();
        if (discr.length == 0)
            return vr;
        Object[] vals = new Object[discr.length];
        for (int i = 0; i < discr.length; i++)
            vals[i] = vr.getAttribute(discr[i].getName());
        RowDef found = base.findDefForDiscrValues(vals, true);
        if (!(found instanceof ViewDefImpl) || found == vr.getViewDef())
            return vr;
        ViewDefImpl def = (ViewDefImpl) found;
        ViewRowImpl row = newRow(vo, def);
        row.setEntities(vr.getEntities());
        for (AttributeDef ad : def.getAttributeDefs()) {
            int old = vr.getAttributeIndexOf(ad.getName());
            if (old >= 0 && vr.getEntityForAttribute(ad.getName()) == null)
                row.populate(((AttributeDefImpl) ad).getIndex(), vr.storedValue(old));
        }
        if (row.getClass() == vr.getClass()) {
            vr.takeOver(row);
            return vr;
        }
        vo.getDefaultRowSet().replaceRow(vr, row);
        return row;
    }
}
