/*
 * Concrete master type whose annotation lists five string properties (intHid capped at 1333) and a
 * single externalization version. Field storage, validation and stream and database I/O come from
 * _WTTypeDefinitionMaster. This class overrides initialize and checkAttributes with empty bodies,
 * returns null from getType and getIdentity, and supplies the reader for the one stream version.
 * That reader consumes fields in the same order the superclass writes them.
 */
package com.lorlevik.core.meta.type.mgmt.server.impl;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;

import java.io.IOException;
import java.io.ObjectInput;

import wt.fc.InvalidAttributeException;
import wt.fc.PersistInfo;
import wt.util.WTException;
import wt.vc.Mastered;

@GenAsPersistable(interfaces = { Mastered.class }, properties = {
		@GeneratedProperty(name = "descriptionKey", type = String.class),
		@GeneratedProperty(name = "displayNameKey", type = String.class),
		@GeneratedProperty(name = "hierarchyDisplayNameKey", type = String.class),
		@GeneratedProperty(name = "intHid", type = String.class, constraints = @PropertyConstraints(upperLimit = 1333)),
		@GeneratedProperty(name = "deleted_id", type = String.class) }, versions = { -7437210827166082790l })
public class WTTypeDefinitionMaster extends _WTTypeDefinitionMaster {

	static final long serialVersionUID = 1;

	public WTTypeDefinitionMaster() {
		super();
	}

	protected void initialize() throws WTException {

	}

	public void checkAttributes() throws InvalidAttributeException {

	}

	// Because initialize here has an empty body, the returned master has every string field null
	// and only the PersistInfo created by the field initializer.
	public static WTTypeDefinitionMaster newWTTypeDefinitionMaster() throws WTException {

		WTTypeDefinitionMaster instance = new WTTypeDefinitionMaster();
		instance.initialize();

		return instance;
	}

	// Replaces the superclass lookup of the introspected display name, so callers of getType on
	// this class get null.
	@Override
	public String getType() {
		return null;
	}

	// Called through the superclass readVersion when the stream carries
	// EXTERNALIZATION_VERSION_UID. The seven reads must stay in the same order as the superclass
	// writeExternal(ObjectOutput) calls, or values land in the wrong fields.
	@Override
	boolean readVersion_7437210827166082790L(ObjectInput input, long version, boolean instantiate)
			throws IOException, ClassNotFoundException {
		deleted_id = (String) input.readObject();
		descriptionKey = (String) input.readObject();
		displayNameKey = (String) input.readObject();
		hierarchyDisplayNameKey = (String) input.readObject();
		intHid = (String) input.readObject();
		series = (String) input.readObject();
		thePersistInfo = (PersistInfo) input.readObject();
		return true;
	}

	public String getIdentity() {
		return null;
	}

}
