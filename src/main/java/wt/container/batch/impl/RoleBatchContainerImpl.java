package wt.container.batch.impl;

import java.util.Enumeration;
import java.util.Vector;

import wt.container.batch.AddAssertion;
import wt.container.batch.RemoveAssertion;
import wt.container.batch.ReplaceAssertion;
import wt.container.batch.TransactionContainer;

/**
 * The targets one object holds in a role, kept in order and compared by equals. add, remove and
 * replace record their change in the transaction container; populate fills in what is stored already.
 */
public class RoleBatchContainerImpl extends BatchContainerImpl {
	static final long serialVersionUID = 1;
	private final String content;
	private final Object store;
	private final Vector targets = new Vector();

	public RoleBatchContainerImpl(TransactionContainer transactionContainer, String name, String content, Object store) {
		super(transactionContainer, name);
		this.content = content;
		this.store = store;
	}

	/** The role the targets are held in. */
	public String getContent() {
		return content;
	}

	/** The object that holds the targets. */
	public Object getStore() {
		return store;
	}

	public boolean add(Object target) {
		if (targets.contains(target))
			return false;
		targets.addElement(target);
		transactionContainer.addAssertion(new AddAssertion(this, target));
		return true;
	}

	public boolean remove(Object target) {
		if (!targets.removeElement(target))
			return false;
		transactionContainer.addAssertion(new RemoveAssertion(this, target));
		return true;
	}

	/** Puts the target in place of the entry equal to it. */
	public boolean replace(Object target) {
		int index = targets.indexOf(target);
		if (index < 0)
			return false;
		targets.setElementAt(target, index);
		transactionContainer.addAssertion(new ReplaceAssertion(this, target));
		return true;
	}

	public boolean contains(Object target) {
		return targets.contains(target);
	}

	public boolean populate(Object target) {
		if (targets.contains(target))
			return false;
		targets.addElement(target);
		return true;
	}

	public boolean populate(Enumeration enumeration) {
		boolean added = false;
		while (enumeration.hasMoreElements())
			added |= populate(enumeration.nextElement());
		return added;
	}

	public Enumeration elements() {
		return targets.elements();
	}

	public boolean clearAll() {
		targets.removeAllElements();
		return true;
	}

	public String toString() {
		StringBuffer text = new StringBuffer();
		for (Enumeration e = targets.elements(); e.hasMoreElements();)
			text.append(e.nextElement()).append("\n");
		return text.append("\n").toString();
	}
}
