/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/** Told about a transaction's commit, rollback and removal. */
public interface TransactionListener {
    void beforeCommit(TransactionEvent event);

    void afterCommit(TransactionEvent event);

    void beforeRollback(TransactionEvent event);

    void afterRollback(TransactionEvent event);

    void afterRemove(TransactionEvent event);

    /** True when the listener is dropped after the next commit or rollback. */
    boolean isTransientTransactionListener();
}
