/*
 * Holds six string attributes and a PersistInfo for WTTypeDefinitionMaster, with length-checked
 * setters and two persistence paths. Each setter runs its validator before assigning, and each
 * validator loads its upper limit from introspection on first use, falling back to a fixed
 * default. writeExternal(ObjectOutput) writes a version UID followed by the fields. readExternal
 * reads that UID and dispatches through readVersion, which rejects unknown versions via
 * readOldVersion. The PersistentStoreIfc and PersistentRetrieveIfc pair stores the same fields as
 * named database columns.
 */
package com.lorlevik.core.meta.type.mgmt.server.impl;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.fc.EvolvableHelper;
import wt.fc.PersistInfo;
import wt.fc.PersistenceHelper;
import wt.introspection.ClassInfo;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTPropertyVetoException;
import wt.util.WTStringUtilities;
import wt.vc.Mastered;

/**
 * Generated base whose CLASSNAME, casts and introspection lookups all name the concrete
 * WTTypeDefinitionMaster, so it is meant to be used through that subclass.
 */
public abstract class _WTTypeDefinitionMaster implements Mastered, Externalizable {
	static final long serialVersionUID = 1;
	final static String RESOURCE = "com.lorlevik.core.meta.type.mgmt.server.impl.implResource";
	static final String CLASSNAME = WTTypeDefinitionMaster.class.getName();
	public static final String DESCRIPTION_KEY = "descriptionKey";
	/**
	 * Each upper limit starts at -1, meaning not yet loaded. Any value below 1 makes the validator
	 * query introspection again, and the loaded value is then shared by all instances.
	 */
	static int DESCRIPTION_KEY_UPPER_LIMIT = -1;
	String descriptionKey;
	public static final String DISPLAY_NAME_KEY = "displayNameKey";
	static int DISPLAY_NAME_KEY_UPPER_LIMIT = -1;
	String displayNameKey;
	public static final String HIERARCHY_DISPLAY_NAME_KEY = "hierarchyDisplayNameKey";
	static int HIERARCHY_DISPLAY_NAME_KEY_UPPER_LIMIT = -1;
	String hierarchyDisplayNameKey;
	public static final String INT_HID = "intHid";
	static int INT_HID_UPPER_LIMIT = -1;
	String intHid;
	public static final String DELETED_ID = "deleted_id";
	static int DELETED_ID_UPPER_LIMIT = -1;
	String deleted_id;
	/**
	 * Series has no public name constant; its validator uses the literal "series" for
	 * introspection, the veto message and the change event.
	 */
	static int SERIES_UPPER_LIMIT = -1;
	String series;

	/**
	 * @return String containing the value of the descriptionKey attribute.
	 **/
	public String getDescriptionKey() {
		return descriptionKey;
	}

	/**
	 * Set the descriptionKey attribute.
	 *
	 * @param descriptionKey
	 **/
	public void setDescriptionKey(String descriptionKey) throws wt.util.WTPropertyVetoException {

		// Validating first means a vetoed value throws before assignment, leaving the old value in
		// place.
		descriptionKeyValidate(descriptionKey);
		this.descriptionKey = descriptionKey;
	}

	/**
	 * Validate the descriptionKey attribute.
	 *
	 * @exception wt.util.WTPropertyVetoException
	 **/
	void descriptionKeyValidate(String descriptionKey) throws wt.util.WTPropertyVetoException {
		// Lazy load of the limit. When introspection throws WTIntrospectionException, 200 is
		// cached, and because 200 is not below 1 the lookup is not retried.
		if (DESCRIPTION_KEY_UPPER_LIMIT < 1) {
			try {
				DESCRIPTION_KEY_UPPER_LIMIT = ((Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(DESCRIPTION_KEY).getValue("UpperLimit")).intValue();
			} catch (WTIntrospectionException e) {
				DESCRIPTION_KEY_UPPER_LIMIT = 200;
			}
		}
		// Null skips the length check, so null is always accepted.
		if (descriptionKey != null) {
			// On a failed length check, the veto reports the smaller of the limit and
			// DB_MAX_SQL_STRING_SIZE / DB_MAX_BYTES_PER_CHAR as the allowed size. Its
			// PropertyChangeEvent carries the current field value as old and the rejected value as
			// new.
			if (!PersistenceHelper.checkStoredLength(descriptionKey.toString(), DESCRIPTION_KEY_UPPER_LIMIT, true))
				throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, DESCRIPTION_KEY), String.valueOf(
						Math.min(DESCRIPTION_KEY_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) }, new PropertyChangeEvent(this,
								DESCRIPTION_KEY, this.descriptionKey, descriptionKey));

		}
	}

	/**
	 * @return String containing the value of the displayNameKey attribute.
	 **/
	public String getDisplayNameKey() {
		return displayNameKey;
	}

	/**
	 * Set the displayNameKey attribute.
	 *
	 * @param displayNameKey
	 **/
	public void setDisplayNameKey(String displayNameKey) throws wt.util.WTPropertyVetoException {

		displayNameKeyValidate(displayNameKey);
		this.displayNameKey = displayNameKey;
	}

	/**
	 * Validate the displayNameKey attribute.
	 *
	 * @exception wt.util.WTPropertyVetoException
	 **/
	void displayNameKeyValidate(String displayNameKey) throws wt.util.WTPropertyVetoException {
		// Same lazy load as the other validators, with a fallback of 200.
		if (DISPLAY_NAME_KEY_UPPER_LIMIT < 1) {
			try {
				DISPLAY_NAME_KEY_UPPER_LIMIT = ((Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(DISPLAY_NAME_KEY).getValue("UpperLimit")).intValue();
			} catch (WTIntrospectionException e) {
				DISPLAY_NAME_KEY_UPPER_LIMIT = 200;
			}
		}
		if (displayNameKey != null) {
			if (!PersistenceHelper.checkStoredLength(displayNameKey.toString(), DISPLAY_NAME_KEY_UPPER_LIMIT, true))
				throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, DISPLAY_NAME_KEY), String.valueOf(Math.min(
						DISPLAY_NAME_KEY_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) }, new PropertyChangeEvent(this,
								DISPLAY_NAME_KEY, this.displayNameKey, displayNameKey));

		}
	}

	/**
	 * @return String containing the value of the hierarchyDisplayNameKey
	 *         attribute.
	 **/
	public String getHierarchyDisplayNameKey() {
		return hierarchyDisplayNameKey;
	}

	/**
	 * Set the hierarchyDisplayNameKey attribute.
	 *
	 * @param hierarchyDisplayNameKey
	 **/
	public void setHierarchyDisplayNameKey(String hierarchyDisplayNameKey) throws wt.util.WTPropertyVetoException {

		hierarchyDisplayNameKeyValidate(hierarchyDisplayNameKey);
		this.hierarchyDisplayNameKey = hierarchyDisplayNameKey;
	}

	/**
	 * Validate the hierarchyDisplayNameKey attribute.
	 *
	 * @exception wt.util.WTPropertyVetoException
	 **/
	void hierarchyDisplayNameKeyValidate(String hierarchyDisplayNameKey) throws wt.util.WTPropertyVetoException {
		// Same lazy load, with a fallback of 200 when introspection fails.
		if (HIERARCHY_DISPLAY_NAME_KEY_UPPER_LIMIT < 1) {
			try {
				HIERARCHY_DISPLAY_NAME_KEY_UPPER_LIMIT = ((Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(HIERARCHY_DISPLAY_NAME_KEY).getValue("UpperLimit")).intValue();
			} catch (WTIntrospectionException e) {
				HIERARCHY_DISPLAY_NAME_KEY_UPPER_LIMIT = 200;
			}
		}
		if (hierarchyDisplayNameKey != null) {
			if (!PersistenceHelper.checkStoredLength(hierarchyDisplayNameKey.toString(), HIERARCHY_DISPLAY_NAME_KEY_UPPER_LIMIT, true))
				throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, HIERARCHY_DISPLAY_NAME_KEY), String.valueOf(Math
						.min(HIERARCHY_DISPLAY_NAME_KEY_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) }, new PropertyChangeEvent(
								this, HIERARCHY_DISPLAY_NAME_KEY, this.hierarchyDisplayNameKey, hierarchyDisplayNameKey));

		}
	}

	/**
	 * @return String containing the value of the intHid attribute.
	 **/
	public String getIntHid() {
		return intHid;
	}

	/**
	 * Set the intHid attribute.
	 *
	 * @param intHid
	 **/
	public void setIntHid(String intHid) throws wt.util.WTPropertyVetoException {

		intHidValidate(intHid);
		this.intHid = intHid;
	}

	/**
	 * Validate the intHid attribute.
	 *
	 * @exception wt.util.WTPropertyVetoException
	 **/
	void intHidValidate(String intHid) throws wt.util.WTPropertyVetoException {
		if (INT_HID_UPPER_LIMIT < 1) {
			try {
				INT_HID_UPPER_LIMIT = ((Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(INT_HID).getValue("UpperLimit")).intValue();
			} catch (WTIntrospectionException e) {
				// This fallback of 1333 matches the upperLimit the subclass annotation declares
				// for intHid, unlike the 200 used by the other attributes.
				INT_HID_UPPER_LIMIT = 1333;
			}
		}
		if (intHid != null) {
			if (!PersistenceHelper.checkStoredLength(intHid.toString(), INT_HID_UPPER_LIMIT, true))
				throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, INT_HID), String.valueOf(Math.min(INT_HID_UPPER_LIMIT,
						PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) }, new PropertyChangeEvent(this, INT_HID, this.intHid, intHid));

		}
	}

	/**
	 * @return String containing the value of the deleted_id attribute.
	 **/
	public String getDeleted_id() {
		return deleted_id;
	}

	/**
	 * Set the deleted_id attribute.
	 *
	 * @param deleted_id
	 **/
	public void setDeleted_id(String deleted_id) throws wt.util.WTPropertyVetoException {

		deleted_idValidate(deleted_id);
		this.deleted_id = deleted_id;
	}

	/**
	 * Validate the deleted_id attribute.
	 *
	 * @exception wt.util.WTPropertyVetoException
	 **/
	void deleted_idValidate(String deleted_id) throws wt.util.WTPropertyVetoException {
		// Same lazy load, with a fallback of 200.
		if (DELETED_ID_UPPER_LIMIT < 1) {
			try {
				DELETED_ID_UPPER_LIMIT = ((Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(DELETED_ID).getValue("UpperLimit")).intValue();
			} catch (WTIntrospectionException e) {
				DELETED_ID_UPPER_LIMIT = 200;
			}
		}
		if (deleted_id != null) {
			if (!PersistenceHelper.checkStoredLength(deleted_id.toString(), DELETED_ID_UPPER_LIMIT, true))
				throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, DELETED_ID), String.valueOf(Math.min(DELETED_ID_UPPER_LIMIT,
						PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) }, new PropertyChangeEvent(this, DELETED_ID, this.deleted_id, deleted_id));

		}
	}

	/**
	 * Get the series attribute of this object.
	 *
	 * @return Return the series belonging to this object.
	 **/
	public String getSeries() {
		return series;
	}

	/**
	 * Set the series attribute for this object.
	 *
	 * @param series
	 *            series belonging to this object
	 *
	 **/
	public void setSeries(String series) throws WTPropertyVetoException {
		seriesValidate(series);
		this.series = series;
	}

	/**
	 * Validate the series attribute.
	 *
	 * @exception wt.util.WTPropertyVetoException
	 **/
	void seriesValidate(String series) throws wt.util.WTPropertyVetoException {
		// Looks up the "series" descriptor by literal name; failure caches 200.
		if (SERIES_UPPER_LIMIT < 1) {
			try {
				SERIES_UPPER_LIMIT = ((Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor("series").getValue("UpperLimit")).intValue();
			} catch (WTIntrospectionException e) {
				SERIES_UPPER_LIMIT = 200;
			}
		}
		if (series != null) {
			if (!PersistenceHelper.checkStoredLength(series.toString(), SERIES_UPPER_LIMIT, true))
				throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
						new Object[] { new PropertyDisplayName(CLASSNAME, "series"), String.valueOf(Math.min(SERIES_UPPER_LIMIT,
								PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
						new PropertyChangeEvent(this, "series", this.series, series));

		}
	}

	/**
	 * Starts as a fresh PersistInfo, so getPersistInfo returns non-null until setPersistInfo or a
	 * read assigns null.
	 */
	PersistInfo thePersistInfo = new PersistInfo();

	/**
	 * Get the persistence information of this object.
	 *
	 * @return Persistence metadata describing this master object.
	 **/
	@Override
	public PersistInfo getPersistInfo() {
		return thePersistInfo;
	}

	/**
	 * Set the persistence information of this object.
	 **/
	public void setPersistInfo(PersistInfo thePersistInfo) {
		this.thePersistInfo = thePersistInfo;
	}

	@Override
	public String toString() {
		// Returns only the class name, never the field values, so two different masters print the
		// same.
		return getConceptualClassname();
	}

	public String getConceptualClassname() {
		return CLASSNAME;
	}

	public ClassInfo getClassInfo() throws WTIntrospectionException {
		return WTIntrospector.getClassInfo(getConceptualClassname());
	}

	/**
	 * Prefers the introspected display name. If introspection fails, it falls back to
	 * WTStringUtilities.tail of the class name split at '.'.
	 */
	public String getType() {
		try {
			return getClassInfo().getDisplayName();
		} catch (WTIntrospectionException e) {
			return WTStringUtilities.tail(getConceptualClassname(), '.');
		}
	}

	/**
	 * Equality and hashing both go through PersistenceHelper, which keeps the two consistent for
	 * hash-based collections.
	 */
	@Override
	public boolean equals(Object obj) {
		return PersistenceHelper.equals(this, obj);
	}

	@Override
	public int hashCode() {
		return PersistenceHelper.hashCode(this);
	}

	/**
	 * Written first by writeExternal(ObjectOutput) and compared by readVersion; a stream carrying
	 * any other long is rejected by readOldVersion.
	 */
	public static final long EXTERNALIZATION_VERSION_UID = -7437210827166082790l;

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// Layout: the version long, then deleted_id, descriptionKey, displayNameKey,
		// hierarchyDisplayNameKey, intHid, series and thePersistInfo. Both
		// readVersion_7437210827166082790L methods read in this order.
		output.writeLong(EXTERNALIZATION_VERSION_UID);

		output.writeObject(deleted_id);
		output.writeObject(descriptionKey);
		output.writeObject(displayNameKey);
		output.writeObject(hierarchyDisplayNameKey);
		output.writeObject(intHid);
		output.writeObject(series);
		output.writeObject(thePersistInfo);
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		// The version must be read before any field so readVersion can choose the matching reader.
		long version = input.readLong();
		// The cast succeeds only when this object is a WTTypeDefinitionMaster; any other subclass
		// would fail here with ClassCastException.
		readVersion((WTTypeDefinitionMaster) this, input, version, false, false);
	}

	/**
	 * Stores each field under a column name equal to the field name. The same names must be used
	 * by readExternal(PersistentRetrieveIfc) to get the values back.
	 */
	public void writeExternal(PersistentStoreIfc db) throws SQLException, DatastoreException {
		db.setString("deleted_id", deleted_id);
		db.setString("descriptionKey", descriptionKey);
		db.setString("displayNameKey", displayNameKey);
		db.setString("hierarchyDisplayNameKey", hierarchyDisplayNameKey);
		db.setString("intHid", intHid);
		db.setString("series", series);
		db.writeObject("thePersistInfo", thePersistInfo, PersistInfo.class, true);

	}

	/**
	 * Reads the columns written above by the same names; thePersistInfo is passed as the current
	 * value when reading its object back.
	 */
	public void readExternal(PersistentRetrieveIfc db) throws SQLException, DatastoreException {
		deleted_id = db.getString("deleted_id");
		descriptionKey = db.getString("descriptionKey");
		displayNameKey = db.getString("displayNameKey");
		hierarchyDisplayNameKey = db.getString("hierarchyDisplayNameKey");
		intHid = db.getString("intHid");
		series = db.getString("series");
		thePersistInfo = (PersistInfo) db.readObject("thePersistInfo", thePersistInfo, PersistInfo.class, true);
	}

	/**
	 * Base reader for the current version. Because WTTypeDefinitionMaster overrides it in the same
	 * package, calls through readVersion run the subclass copy. It reads the same order as
	 * writeExternal(ObjectOutput) and returns true; the instantiate flag is not used.
	 */
	boolean readVersion_7437210827166082790L(ObjectInput input, long version, boolean instantiate) throws IOException, ClassNotFoundException {

		deleted_id = (String) input.readObject();
		descriptionKey = (String) input.readObject();
		displayNameKey = (String) input.readObject();
		hierarchyDisplayNameKey = (String) input.readObject();
		intHid = (String) input.readObject();
		series = (String) input.readObject();
		thePersistInfo = (PersistInfo) input.readObject();
		return true;
	}

	/**
	 * Reads the externalized fields according to the stream's version; unknown
	 * versions are handed to readOldVersion.
	 **/
	protected boolean readVersion(WTTypeDefinitionMaster master, ObjectInput input, long version, boolean instantiate, boolean initializing)
			throws IOException, ClassNotFoundException {
		// A matching version goes straight to the current-format reader, passing initializing as
		// that reader's third argument.
		if (version == EXTERNALIZATION_VERSION_UID) {
			return readVersion_7437210827166082790L(input, version, initializing);
		}
		if (version == EXTERNALIZATION_VERSION_UID) {
			return ((WTTypeDefinitionMaster) this).readVersion_7437210827166082790L(input, version, initializing);
		}
		// Any other version goes to readOldVersion. If that returns, only streams from the
		// persistence layer (PDSObjectInput) request a rewrite of the stored object, while plain
		// object streams do not.
		boolean dataUpgraded = readOldVersion(input, version, instantiate, initializing);
		if (input instanceof PDSObjectInput) {
			EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		}
		return dataUpgraded;
	}

	boolean readOldVersion(ObjectInput input, long version, boolean instantiate, boolean initializing) throws IOException, ClassNotFoundException {
		// Always throws, so no old version is accepted here. For example, a stream version of 1
		// produces "stream classdesc externalizationVersionUID=1 local class
		// externalizationVersionUID=-7437210827166082790".
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + version + " local class externalizationVersionUID="
				+ EXTERNALIZATION_VERSION_UID);

	}

}
