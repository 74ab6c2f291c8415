/*
 * A persistable object that sits in a container and carries name, number and description strings,
 * which the rule tests store and read attributes from. newPart builds one. writeExternal and
 * readExternal handle the superclass's fields first and then the same four fields under the same
 * keys, so a field added to one method must be added to the other.
 */
package com.lorlevik.core.rule.server.delegate.init;

import java.sql.SQLException;

import wt.fc.WTObject;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTRuntimeException;

/** A small contained object with a name, a number and a description for the rule tests. */
public class RuleTestPart extends WTObject implements WTContained {
	static final long serialVersionUID = 1;
	/**
	 * Package-private so tests in this package can set fields directly, as UtilsTest does when it
	 * changes a stored part's name in memory.
	 */
	String name;
	String number;
	String description;
	WTContainerRef containerReference;

	/**
	 * A null container gives a part with no container reference; the description always starts as
	 * null.
	 */
	static RuleTestPart newPart(String name, String number, WTContainer container) throws WTException {
		RuleTestPart part = new RuleTestPart();
		part.name = name;
		part.number = number;
		part.containerReference = container == null ? null : WTContainerRef.newWTContainerRef(container);
		return part;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getDescription() {
		return description;
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public void setContainerReference(WTContainerRef containerReference) {
		this.containerReference = containerReference;
	}

	/**
	 * Answers null when the part has no container reference, instead of dereferencing it.
	 */
	public WTContainer getContainer() {
		return containerReference == null ? null : containerReference.getContainer();
	}

	/**
	 * The setter declares no checked exception, so a WTException from building the reference is
	 * rethrown as a WTRuntimeException.
	 */
	public void setContainer(WTContainer container) {
		try {
			containerReference = WTContainerRef.newWTContainerRef(container);
		} catch (WTException e) {
			throw new WTRuntimeException(e);
		}
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString("name", name);
		pstore.setString("number", number);
		pstore.setString("description", description);
		pstore.writeObject("containerReference", containerReference, WTContainerRef.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString("name");
		number = pstore.getString("number");
		description = pstore.getString("description");
		containerReference = (WTContainerRef) pstore.readObject("containerReference", containerReference, WTContainerRef.class, true);
	}
}
