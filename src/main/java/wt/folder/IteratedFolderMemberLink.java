package wt.folder;

import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;
import com.lorlevik.windchill.annotations.metadata.GetAccess;
import com.lorlevik.windchill.annotations.metadata.OracleTableSize;
import com.lorlevik.windchill.annotations.metadata.PropertyAccessors;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.io.IOException;
import java.io.ObjectInput;

import wt.util.WTException;
import wt.vc.ObjectToVersionLink;

// Generate an ObjectToVersionLink between the folder and the foldered object
@GenAsBinaryLink(superClass = ObjectToVersionLink.class, interfaces = {wt.folder.FolderMembership.class}, versions = -3060132777145846922L, roleA = @GeneratedRole(name="folder", type= wt.folder.Folder.class, javaDoc="The <code>Folder</code> containing object of the <code>FolderMembership</code> association.", accessors = @PropertyAccessors(getAccess = GetAccess.PRIVATE, setExceptions={}), cascade = false), roleB = @GeneratedRole(name="member", type = wt.folder.IteratedFoldered.class, javaDoc="The <code>FolderEntry</code> object which performs the member role (i.e. the contained object) in the  <code>FolderMembership</code> association.", accessors = @PropertyAccessors(getAccess = GetAccess.PRIVATE, setExceptions={})), tableProperties = @TableProperties(tableName = "IterFolderMemberLink", oracleTableSize = OracleTableSize.LARGE))
public final class IteratedFolderMemberLink extends _IteratedFolderMemberLink {
	static final long serialVersionUID = 1;

	/**
	 *  Convenience method for creation.
	 *
	 * @param folder  the folder
	 * @param foldered  the foldered object
	**/
	public static IteratedFolderMemberLink newIteratedFolderMemberLink(
										Folder folder,
										IteratedFoldered foldered)
										throws WTException {
		// Role A is the folder and role B the member object.
		IteratedFolderMemberLink link = new IteratedFolderMemberLink();
		link.initialize(folder,foldered);
		return (link);
	}



	/**
	 * Returns a reference to the folder which contains the foldered object.
	 *
	 * @return the folder which contains the foldered object.
	**/
	public Folder getFolder() {
		// Role A holds the folder. The getter is public here although the generated role accessor
		// is private.
		return ( (Folder) getRoleAObject() );
	}

	
	/**
	 *  Sets the specified folder into this <code>IteratedFolderMemberLink</code>.
	 *  @param folder The folder which is to contain the object.
	**/
	public void setFolder(Folder folder) {
		setRoleAObject(folder);
	}


	/**
	 * Returns a reference to the folderEntry object which is contained by the folder.
	 *
	 * @return the folderEntry object which is contained by the folder.
	**/
	public FolderEntry getEntry() {
		// Role B is cast to FolderEntry. getMember and getFoldered both read the member through
		// this cast.
		return ( (FolderEntry) getRoleBObject() );
	}

	// Reads the serialized fields of this class version
	boolean readVersion_3060132777145846922L(ObjectInput input, long readSerialVersionUID, boolean superDone)
			throws IOException, ClassNotFoundException {
		if (!superDone) {
			// Skipped when superDone is true, so the superclass fields are not read twice. This
			// version adds no fields of its own.
			super_readExternal_IteratedFolderMemberLink(input);
		}
		return true;
	}

    /**
     *  Gets the <code>Foldered</code> object performing the member role
     *  for this <code>FolderMembership</code> association.
    **/
    public Foldered getFoldered() {
        // Throws ClassCastException if the member entry is not Foldered.
        return((Foldered)getEntry());
    }

	/**
	 * Gets the <code>FolderEntry</code> member in the  <code>FolderMembership</code> association.
	 * @return the <code>FolderEntry</code> object which performs the member role.
	**/
	public FolderEntry getMember() {
		return (getEntry());
	}

	/**
	 * Sets the <code>FolderEntry</code> member in the  <code>FolderMembership</code> association.
	 * @param entry The <code>FolderEntry</code> object which is to be the member in the
	 * association.
	**/
	public void setMember(FolderEntry entry) {
		// Accepts any FolderEntry, although the member role is declared as IteratedFoldered.
		setRoleBObject(entry);
	}
}
