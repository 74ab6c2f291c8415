/*
 * Persistable binary link that ties a Folder in role A to a SubFolder member in role B, stored in
 * the SubFolderLink table. Links are built through newSubFolderLink, which runs the no-argument
 * constructor and then initialize with both roles, and identification is handed to
 * SubFolderLinkIdentity.
 */
package wt.folder;

import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;
import com.lorlevik.windchill.annotations.metadata.GetAccess;
import com.lorlevik.windchill.annotations.metadata.OracleTableSize;
import com.lorlevik.windchill.annotations.metadata.PropertyAccessors;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.io.IOException;
import java.io.ObjectInput;

import wt.fc.IdentificationObject;
import wt.fc.UniquelyIdentified;
import wt.util.WTException;

@GenAsBinaryLink(superClass = FolderMemberLink.class, interfaces = {UniquelyIdentified.class},
	versions = 6204466021488678301L,
	roleA = @GeneratedRole(name="folder", type=Folder.class, cascade = false,
		accessors = @PropertyAccessors(getAccess = GetAccess.PRIVATE, setExceptions = {})),
	roleB = @GeneratedRole(name="member", type = SubFolder.class,
	accessors = @PropertyAccessors(getAccess = GetAccess.PRIVATE, setExceptions = {})),
	tableProperties = @TableProperties(tableName = "SubFolderLink", oracleTableSize = OracleTableSize.MEDIUM)
	)
public final class SubFolderLink extends _SubFolderLink
{
    static final long serialVersionUID = 1;

	// Each call wraps this link in a new identity object.
	public IdentificationObject getIdentificationObject() throws WTException{
		return (SubFolderLinkIdentity.newSubFolderLinkIdentity(this));
	}

	public static SubFolderLink newSubFolderLink(Folder folder, SubFolder member) throws WTException {
		SubFolderLink link = new SubFolderLink();
		link.initialize(folder, member);
		return link;
	}

	// Reads the serialized fields of this class version
	boolean readVersion6204466021488678301L(ObjectInput input, long readSerialVersionUID, boolean superDone)
			throws IOException, ClassNotFoundException {
		// Superclass fields are read only when the caller has not already read them, and this
		// class adds no fields of its own to read.
		if (!superDone) {
			super_readExternal_SubFolderLink(input);
		}
		return true;
	}
}
