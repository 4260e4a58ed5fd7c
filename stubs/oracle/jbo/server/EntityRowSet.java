/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;

/**
 * The entities an association accessor reaches from one entity: the other end's rows whose
 * attributes equal this end's, read from the table and joined with the new ones of the
 * transaction. New rows made here carry the owner's key.
 */
class EntityRowSet implements RowIterator {
    private final EntityImpl mOwner;
    private final AssociationDefImpl mAssoc;
    private final List<Row> mRows = new ArrayList<Row>();
    private int mIndex = -1;

    EntityRowSet(EntityImpl owner, AssociationDefImpl assoc) {
        mOwner = owner;
        mAssoc = assoc;
        load();
    }

    private EntityDefImpl otherDef() {
        return (EntityDefImpl) mAssoc.getOtherAssociationEnd().getOwner();
    }

    private void load() {
        EntityDefImpl def = otherDef();
        AttributeDefImpl[] mine = mAssoc.getAttributeDefImpls();
        AttributeDefImpl[] theirs = mAssoc.getOtherAttributeDefImpls();
        Object[] vals = new Object[mine.length];
        for (int i = 0; i < mine.length; i++)
            vals[i] = mOwner.getAttribute(mine[i].getIndex());
        Key key = new Key(vals);
        DBTransaction txn = mOwner.getDBTransaction();
        if (txn == null)
            return;
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(def.getSource()).append(" WHERE ");
        for (int i = 0; i < theirs.length; i++)
            sql.append(i > 0 ? " AND " : "").append(theirs[i].getColumnName()).append(" = ?");
        if (mOwner.getEntityState() != EntityImpl.STATUS_NEW && mOwner.getEntityState() != EntityImpl.STATUS_INITIALIZED) {
            try (PreparedStatement ps = txn.createPreparedStatement(sql.toString(), 1)) {
                for (int i = 0; i < vals.length; i++)
                    ps.setObject(i + 1, TypeConv.toJdbc(vals[i]));
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next())
                        add(def.createFromResultSet(txn, rs));
                }
            } catch (SQLException e) {
                throw new JboException(e);
            }
        }
        for (EntityImpl e : ((DBTransactionImpl) txn).findEntityCache(def).getEntities())
            if (e.matches(theirs, key))
                add(e);
    }

    private void add(EntityImpl e) {
        if (!mRows.contains(e) && !e.isDead() && e.getEntityState() != EntityImpl.STATUS_DELETED)
            mRows.add(e);
    }

    public boolean hasNext() {
        return mIndex + 1 < mRows.size();
    }

    public Row next() {
        return hasNext() ? mRows.get(++mIndex) : null;
    }

    public Row first() {
        mIndex = mRows.isEmpty() ? -1 : 0;
        return mIndex < 0 ? null : mRows.get(0);
    }

    public void reset() {
        mIndex = -1;
    }

    public Row getRow(Key key) {
        for (Row r : mRows)
            if (key.equals(((RowImpl) r).getKey()))
                return r;
        return null;
    }

    public Row createRow() {
        EntityImpl e = otherDef().createInstance2(mOwner.getDBTransaction(), null);
        AttributeDefImpl[] mine = mAssoc.getAttributeDefImpls();
        AttributeDefImpl[] theirs = mAssoc.getOtherAttributeDefImpls();
        for (int i = 0; i < mine.length; i++)
            e.populateAttributeAsChanged(theirs[i].getIndex(), mOwner.getAttribute(mine[i].getIndex()));
        return e;
    }

    public Row createAndInitRow(AttributeList initValues) {
        return otherDef().createInstance2(mOwner.getDBTransaction(), initValues);
    }

    public void insertRow(Row row) {
        if (!mRows.contains(row))
            mRows.add(mIndex + 1, row);
        mIndex = mRows.indexOf(row);
    }

    public void removeCurrentRow() {
        if (mIndex >= 0 && mIndex < mRows.size()) {
            mRows.remove(mIndex).remove();
            mIndex--;
        }
    }

    /**
     * The flag is ignored in this stub; in ADF, setRowValidation turns on or off the validation of
     * the current row when the iterator navigates away from it, while this iterator never
     * validates on navigation.
     */
    public void setRowValidation(boolean validate) {
    }
}
