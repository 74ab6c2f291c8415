package wt.container.batch.impl;

import java.io.Serializable;

import wt.container.batch.BatchContainer;
import wt.container.batch.TransactionContainer;

/** A batch container registered under its name in its transaction container. */
public abstract class BatchContainerImpl implements BatchContainer, Serializable {
	static final long serialVersionUID = 1;
	protected final TransactionContainer transactionContainer;
	protected final String name;

	protected BatchContainerImpl(TransactionContainer transactionContainer, String name) {
		this.transactionContainer = transactionContainer;
		this.name = name;
		transactionContainer.addBatchContainer(name, this);
	}

	/** Forgets the container's entries. */
	public abstract boolean clearAll();
}
