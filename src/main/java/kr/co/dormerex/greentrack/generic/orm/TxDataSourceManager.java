package kr.co.dormerex.greentrack.generic.orm;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Transactions that nest: a begin inside an open transaction joins it, and only the outermost
 * commit commits. A rollback at any depth makes the whole transaction roll back when the
 * outermost level ends.
 */
public class TxDataSourceManager {

	private DataSourceTransactionManager transactionManager;

	private ThreadLocal<TransactionStatus> status = new ThreadLocal<TransactionStatus>();
	private ThreadLocal<int[]> depth = new ThreadLocal<int[]>() {
		@Override
		protected int[] initialValue() {
			return new int[1];
		}
	};

	public void setTransactionManager(DataSourceTransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}

	public void beginTransaction() {
		int[] level = depth.get();
		if (level[0] == 0)
			status.set(transactionManager.getTransaction(new DefaultTransactionDefinition()));
		level[0]++;
	}

	public void commitTransaction() {
		if (end()) {
			TransactionStatus outer = status.get();
			status.remove();
			transactionManager.commit(outer);
		}
	}

	public void rollbackTransaction() {
		TransactionStatus current = status.get();
		if (current == null)
			return;
		current.setRollbackOnly();
		if (end()) {
			status.remove();
			transactionManager.rollback(current);
		}
	}

	/**
	 * Leaves one level; true when that was the outermost.
	 */
	private boolean end() {
		int[] level = depth.get();
		if (level[0] == 0)
			return false;
		return --level[0] == 0;
	}
}
