/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ViewCriteriaImpl;

/**
 * Builds view criteria from definitions and WHERE text from view criteria. An item gives
 * "COLUMN operator value": a value ":Name" stays a named bind of the view object's variables,
 * another value becomes a bind of its own; an item whose value carries its operator ("= 'A'",
 * "IN (1,2)") is written as it stands; an item without a value restricts nothing.
 */
final class Criteria {
    private Criteria() {
    }

    /** New criteria named name with the rows of items {attribute, operator, value}. */
    static ViewCriteria build(String name, List<List<String[]>> rows, final RowDef def, ViewObject vo) {
        ViewCriteria vc = vo != null ? new ViewCriteriaImpl(vo) : new ViewCriteriaImpl(null) {
            public StructureDef getStructureDef() {
                return def;
            }
        };
        vc.setName(name);
        for (List<String[]> items : rows) {
            ViewCriteriaRow row = vc.createViewCriteriaRow();
            for (String[] it : items) {
                ViewCriteriaItem item = row.ensureCriteriaItem(it[0]);
                AttributeDef a = def == null ? null : def.lookupAttributeDef(it[0]);
                if (a != null)
                    item.setAttributeDef(a);
                if (it[1] != null)
                    item.setOperator(it[1]);
                if (it[2] != null) {
                    item.setIsBindVarValue(it[2].startsWith(":"));
                    item.setValue(it[2]);
                }
            }
            vc.add(row);
        }
        return vc;
    }

    /** A copy of the criteria (name, rows, items with operators and values) for another view object. */
    static ViewCriteria copy(ViewCriteria vc, ViewObject vo) {
        ViewCriteria c = new ViewCriteriaImpl(vo);
        c.setName(vc.getName());
        c.setConjunction(vc.getConjunction());
        c.setUpperColumns(vc.isUpperColumns());
        for (Object o : vc) {
            if (!(o instanceof ViewCriteriaRow))
                continue;
            ViewCriteriaRow src = (ViewCriteriaRow) o;
            ViewCriteriaRow row = c.createViewCriteriaRow();
            row.setConjunction(src.getConjunction());
            row.setUpperColumns(src.isUpperColumns());
            for (ViewCriteriaItem it : src.getCriteriaItems()) {
                ViewCriteriaItem item = row.ensureCriteriaItem(it.getName());
                if (it.getAttributeDef() != null)
                    item.setAttributeDef(it.getAttributeDef());
                item.setOperator(it.isOperatorInValue() ? null : it.getOperator());
                item.setConjunction(it.getConjunction());
                item.setIsBindVarValue(it.isBindVarValue());
                for (int i = 0; i < it.getValueCount(); i++)
                    item.setValue(i, it.getValue(i));
            }
            c.add(row);
        }
        return c;
    }

    /** The WHERE text of the criteria (rows OR'ed), null when no item restricts anything. */
    static String clause(ViewCriteria vc) {
        if (vc == null)
            return null;
        ViewObject vo = vc.getViewObject(true);
        StringBuilder sb = new StringBuilder();
        for (Object o : vc) {
            String rc = null;
            if (o instanceof ViewCriteria)
                rc = clause((ViewCriteria) o);
            else if (o instanceof ViewCriteriaRow)
                rc = rowClause((ViewCriteriaRow) o, vo);
            if (rc == null)
                continue;
            if (sb.length() > 0)
                sb.append(vc.getConjunction() == ViewCriteria.VC_CONJ_AND ? " AND " : " OR ");
            sb.append(rc);
        }
        return sb.length() == 0 ? null : "(" + sb + ")";
    }

    private static String rowClause(ViewCriteriaRow row, ViewObject vo) {
        StringBuilder sb = new StringBuilder();
        for (ViewCriteriaItem item : row.getCriteriaItems()) {
            String ic = vo instanceof ViewObjectImpl ? ((ViewObjectImpl) vo).getCriteriaItemClause(item)
                                                     : itemClause(item, null);
            if (ic == null)
                continue;
            if (sb.length() > 0)
                sb.append(' ').append(item.getConjunctionString()).append(' ');
            sb.append(ic);
        }
        return sb.length() == 0 ? null : "(" + sb + ")";
    }

    /**
     * The clause of one item; binds of literal values go to the view object (inlined without one).
     * A compound item gives its sub-items' clauses, each joined to the one before by its own
     * conjunction.
     */
    static String itemClause(ViewCriteriaItem item, ViewObjectImpl vo) {
        if (item instanceof oracle.jbo.ViewCriteriaItemCompound) {
            StringBuilder sb = new StringBuilder();
            for (Object o : ((oracle.jbo.ViewCriteriaItemCompound) item).getItemHolder().getRows())
                for (ViewCriteriaItem sub : ((ViewCriteriaRow) o).getCriteriaItems()) {
                    String c = vo != null ? vo.getCriteriaItemClause(sub) : itemClause(sub, null);
                    if (c != null)
                        sb.append(sb.length() > 0 ? " " + sub.getConjunctionString() + " " : "").append(c);
                }
            return sb.length() == 0 ? null : "(" + sb + ")";
        }
        String col = columnOf(item);
        boolean upper = item.getRow() != null && item.getRow().isUpperColumns();
        Object v0 = item.getValue();
        if (item.isOperatorInValue())
            return col + " " + v0.toString().trim();
        String op = item.getOperator() == null ? "=" : item.getOperator().trim().toUpperCase();
        if (op.equals("IS NULL") || op.equals("ISBLANK"))
            return col + " IS NULL";
        if (op.equals("IS NOT NULL") || op.equals("ISNOTBLANK"))
            return col + " IS NOT NULL";
        if (item.getValueCount() == 0 || v0 == null)
            return null;
        if (upper)
            col = "UPPER(" + col + ")";
        if (op.equals("IN") || op.equals("NOT IN")) {
            StringBuilder sb = new StringBuilder(col).append(' ').append(op).append(" (");
            for (int i = 0; i < item.getValueCount(); i++)
                sb.append(i > 0 ? ", " : "").append(value(item.getValue(i), vo, upper));
            return sb.append(')').toString();
        }
        if (op.equals("BETWEEN") || op.equals("NOTBETWEEN") || op.equals("NOT BETWEEN"))
            return col + (op.equals("BETWEEN") ? " BETWEEN " : " NOT BETWEEN ") + value(v0, vo, upper) + " AND "
                + value(item.getValue(1), vo, upper);
        if (op.equals("STARTSWITH"))
            return col + " LIKE " + value(v0, vo, upper) + " || '%'";
        if (op.equals("CONTAINS"))
            return col + " LIKE '%' || " + value(v0, vo, upper) + " || '%'";
        if (op.equals("ENDSWITH"))
            return col + " LIKE '%' || " + value(v0, vo, upper);
        return col + " " + op + " " + value(v0, vo, upper);
    }

    private static String columnOf(ViewCriteriaItem item) {
        AttributeDef a = item.getAttributeDef();
        if (a instanceof ViewAttributeDefImpl && ((ViewAttributeDefImpl) a).getAliasName() != null)
            return ((ViewAttributeDefImpl) a).getAliasName();
        if (a instanceof AttributeDefImpl && ((AttributeDefImpl) a).getColumnName() != null)
            return ((AttributeDefImpl) a).getColumnName();
        return item.getName();
    }

    private static String value(Object v, ViewObjectImpl vo, boolean upper) {
        String s;
        if (v instanceof String && ((String) v).startsWith(":"))
            s = (String) v;
        else if (vo != null)
            s = ":" + vo.addBuildBind(v);
        else
            s = v instanceof java.lang.Number ? v.toString() : "'" + String.valueOf(v).replace("'", "''") + "'";
        return upper ? "UPPER(" + s + ")" : s;
    }
}
