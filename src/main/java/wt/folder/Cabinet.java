/*
 * A cabinet is a folder with no parent. It keeps a name, a personal flag, an owner principal
 * reference and a container reference, and stores them in the datastore after the WTObject
 * columns. Its location and folder path come from FolderHelper's folder service. Any WTException
 * is turned into WTRuntimeException, because the CabinetBased methods declare no checked
 * exceptions.
 */
package wt.folder;

import java.sql.SQLException;

import wt.fc.WTObject;
import wt.inf.container.WTContainerRef;
import wt.org.WTPrincipalReference;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTRuntimeException;

/** A top folder. A personal cabinet belongs to one principal and bears the principal's name. */
public class Cabinet extends WTObject implements Folder {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String PERSONAL_CABINET = "personalCabinet";
	public static final String OWNER_REFERENCE = "ownerReference";
	public static final String CONTAINER_REFERENCE = "containerReference";
	String name;
	boolean personalCabinet;
	WTPrincipalReference ownerReference;
	WTContainerRef containerReference;

	/**
	 * Sets only the name after initialize. personalCabinet stays false and both references stay
	 * null until set, as StandardFolderService.getPersonalCabinet does through package access.
	 */
	public static Cabinet newCabinet(String name) throws WTException {
		Cabinet cabinet = new Cabinet();
		cabinet.initialize();
		cabinet.name = name;
		return cabinet;
	}

	public String getName() {
		return name;
	}

	public boolean isPersonalCabinet() {
		return personalCabinet;
	}

	public WTPrincipalReference getOwnerReference() {
		return ownerReference;
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public void setContainerReference(WTContainerRef containerReference) {
		this.containerReference = containerReference;
	}

	/**
	 * With StandardFolderService a cabinet has no folder above it, so this is "/" for any cabinet;
	 * a service failure becomes WTRuntimeException with folderResource key "40".
	 */
	public String getLocation() {
		try {
			return FolderHelper.getLocation(this);
		} catch (WTException e) {
			throw new WTRuntimeException(e, folderResource.class.getName(), "40", null);
		}
	}

	/**
	 * Example with StandardFolderService: a cabinet named Default has location "/" and path
	 * "/Default"; failures use key "42".
	 */
	public String getFolderPath() {
		try {
			return FolderHelper.getFolderPath(this);
		} catch (WTException e) {
			throw new WTRuntimeException(e, folderResource.class.getName(), "42", null);
		}
	}

	/**
	 * Makes a new reference each time it is called.
	 */
	public CabinetReference getCabinetReference() {
		return CabinetReference.newCabinetReference(this);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		pstore.setBoolean(PERSONAL_CABINET, personalCabinet);
		pstore.writeObject(OWNER_REFERENCE, ownerReference, WTPrincipalReference.class, true);
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		personalCabinet = pstore.getBoolean(PERSONAL_CABINET);
		ownerReference = (WTPrincipalReference) pstore.readObject(OWNER_REFERENCE, ownerReference, WTPrincipalReference.class, true);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
	}
}
