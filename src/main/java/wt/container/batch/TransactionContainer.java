package wt.container.batch;

import java.util.Enumeration;

/** The pending changes of a client's batch containers, sent to the server as one transaction. */
public interface TransactionContainer {
	boolean addBatchContainer(String name, BatchContainer container);

	Enumeration getBatchContainers();

	Enumeration getBatchContainerNames();

	BatchContainer getBatchContainer(String name);

	boolean addAssertion(Assertion assertion);

	Enumeration getAssertions();

	/** Hands each result's exception to the assertion it names; false when there are none. */
	boolean setTransactionResults(TransactionResult[] results);

	boolean clearAll();

	Enumeration getAssertionTargets();
}
