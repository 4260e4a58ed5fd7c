/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/** An event of a transaction (post, commit, rollback). */
public class TransactionEvent {
    private final DBTransaction mTxn;

    public TransactionEvent(DBTransaction txn) {
        mTxn = txn;
    }

    public DBTransaction getDBTransaction() {
        return mTxn;
    }
}
