/*
 * Holds the data of a choice rule version: an optional length-limited description and a container
 * reference, with the rest left to the superclass. The description limit is read once from
 * introspection metadata and cached statically. checkAttributes insists on a master reference
 * before save, and the stream and database forms write and read the fields in matching order after
 * the superclass's part.
 */
package com.lorlevik.windchill.option.model;

import com.lorlevik.windchill.option.config.ConfigSpecManaged;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.eff.EffManagedVersion;
import wt.effectivity.EffectivityManageable;
import wt.enterprise.RevisionControlled;
import wt.esi.Releasable;
import wt.fc.InvalidAttributeException;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.option.ChoiceMappable;
import wt.option.Expressionable;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.type.TypeManaged;
import wt.ufid.Federatable;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/** Generated base of ChoiceRule: the iteration's description and container; number, local and type live on the master. */
public abstract class _ChoiceRule extends RevisionControlled implements TypeManaged, ChoiceMappable, Federatable, WTContained, Releasable, Expressionable, EffManagedVersion,
		EffectivityManageable, ConfigSpecManaged, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = ChoiceRule.class.getName();
	public static final String DESCRIPTION = "description";
	public static final String MASTER = "master";
	public static final String CONTAINER_REFERENCE = "containerReference";
	/**
	 * Cached limit; below 1 means the setDescription lookup has not run yet.
	 */
	static int DESCRIPTION_UPPER_LIMIT = -1;
	String description;
	WTContainerRef containerReference;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) throws WTPropertyVetoException {
		// The lookup runs on the first setDescription call only, so the limit is fixed for the
		// life of the class.
		if (DESCRIPTION_UPPER_LIMIT < 1) {
			try {
				DESCRIPTION_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(DESCRIPTION).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				// If introspection fails, 200 is cached and used from then on.
				DESCRIPTION_UPPER_LIMIT = 200;
			}
		}
		// A null description is allowed and skips the length check; only non-null text over the
		// limit is refused.
		if (description != null && !PersistenceHelper.checkStoredLength(description, DESCRIPTION_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, DESCRIPTION), String.valueOf(Math.min(DESCRIPTION_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
					new PropertyChangeEvent(this, DESCRIPTION, this.description, description));
		// Reached only when the check passed, so a refused value leaves the old description in
		// place.
		this.description = description;
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public void setContainerReference(WTContainerRef containerReference) throws WTPropertyVetoException {
		this.containerReference = containerReference;
	}

	public WTContainer getContainer() {
		return containerReference == null ? null : containerReference.getContainer();
	}

	public void setContainer(WTContainer container) throws WTPropertyVetoException {
		try {
			// A null container clears the reference; otherwise a failure to build the reference
			// becomes a veto carrying the old and new containers.
			setContainerReference(container == null ? null : WTContainerRef.newWTContainerRef(container));
		} catch (WTException e) {
			throw new WTPropertyVetoException(e, "Could not construct reference to container",
					new PropertyChangeEvent(this, "container", getContainer(), container));
		}
	}

	public void checkAttributes() throws InvalidAttributeException {
		super.checkAttributes();
		// A version without a master reference cannot pass; the message uses the conceptual class
		// name with the master property.
		if (getMasterReference() == null)
			throw new InvalidAttributeException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(getConceptualClassname(), MASTER) });
	}

	public static final long EXTERNALIZATION_VERSION_UID = -6733259416308254002L;

	/**
	 * Writes marker, superclass, container, then description; readExternal mirrors this order.
	 */
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(containerReference);
		output.writeObject(description);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
		// Container comes before description, as written.
		containerReference = (WTContainerRef) input.readObject();
		description = (String) input.readObject();
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		pstore.setString(DESCRIPTION, description);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		// Reads the container and description columns written by writeExternal after the
		// superclass's columns.
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		description = pstore.getString(DESCRIPTION);
	}
}
