/*
 * Holds the name, number and document type that a document's iterations share, and writes them to
 * the persistent store after the Master fields, with the type kept as its string value.
 */
package wt.doc;

import java.sql.SQLException;

import wt.enterprise.Master;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/** What all iterations of a document share: its name, number and type. */
public class WTDocumentMaster extends Master {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String NUMBER = "number";
	public static final String DOC_TYPE = "docType";
	String name;
	String number;
	DocumentType docType;

	/**
	 * Returns a master that has already been through initialize; its name, number and type start
	 * unset.
	 */
	public static WTDocumentMaster newWTDocumentMaster() throws WTException {
		WTDocumentMaster master = new WTDocumentMaster();
		master.initialize();
		return master;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) throws WTPropertyVetoException {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) throws WTPropertyVetoException {
		this.number = number;
	}

	public DocumentType getDocType() {
		return docType;
	}

	public void setDocType(DocumentType docType) throws WTPropertyVetoException {
		this.docType = docType;
	}

	public String getIdentity() {
		// Joins number and name with a dash, and a null part shows as "null": number 0001 with no
		// name gives "0001 - null".
		return number + " - " + name;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		pstore.setString(NUMBER, number);
		pstore.setString(DOC_TYPE, docType == null ? null : docType.toString());
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		number = pstore.getString(NUMBER);
		String type = pstore.getString(DOC_TYPE);
		docType = type == null ? null : DocumentType.toDocumentType(type);
	}
}
