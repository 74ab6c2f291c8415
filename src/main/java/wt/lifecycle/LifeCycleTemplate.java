package wt.lifecycle;

import java.sql.SQLException;

import wt.fc.WTObject;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** A lifecycle: a named template whose phases are joined to it by PhaseLinks. */
public class LifeCycleTemplate extends WTObject {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	String name;

	public static LifeCycleTemplate newLifeCycleTemplate(String name) throws WTException {
		LifeCycleTemplate template = new LifeCycleTemplate();
		template.initialize();
		template.name = name;
		return template;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// The template is neither iterated nor kept in a folder yet: it has no master and no cabinet.
	public LifeCycleTemplateMaster getMaster() {
		return null;
	}

	public String getCabinetName() {
		return null;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
	}
}
