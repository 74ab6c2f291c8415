package wt.folder;

import com.lorlevik.windchill.annotations.metadata.Cardinality;
import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;
import com.lorlevik.windchill.annotations.metadata.GetAccess;
import com.lorlevik.windchill.annotations.metadata.OracleTableSize;
import com.lorlevik.windchill.annotations.metadata.PropertyAccessors;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.io.IOException;
import java.io.ObjectInput;

import wt.fc.ObjectToObjectLink;
import wt.util.WTException;
import wt.util.WTRuntimeException;

/**
 * Link class for the shortcut to an object.
**/

@GenAsBinaryLink(
                 superClass=ObjectToObjectLink.class,
                 interfaces = {wt.folder.Shortcut.class},
                 versions=2538346186404157511L,
                 roleA=@GeneratedRole(name="referencingFolder", type=wt.folder.Folder.class,
                                      javaDoc = "The referencingFolder role object is the folder that contains the Shortcut.",
                                      cardinality = Cardinality.ONE,
                                      accessors = @PropertyAccessors(getAccess = GetAccess.PRIVATE, setExceptions = {})),
                 roleB=@GeneratedRole(name="target", type=wt.folder.CabinetBased.class,
                                      javaDoc = "The target of the association is the object which appears as a Shortcut member of a folder.",
                                      accessors = @PropertyAccessors(getAccess = GetAccess.PRIVATE, setExceptions = {})),
                 tableProperties = @TableProperties(tableName="ShortcutLink", oracleTableSize=OracleTableSize.MEDIUM)
                 )
public final class ShortcutLink extends _ShortcutLink {
    static final long serialVersionUID = 1;

    /**
     * Create a shortcut link to the given object into the given folder.
    **/
    public static ShortcutLink newShortcutLink(
                                        Folder folder,
                                        CabinetBased entry)
    throws WTException {

        ShortcutLink link = new ShortcutLink();
        // Role A is the folder holding the shortcut and role B the target object.
        link.initialize(folder,entry);
        return (link);
    }


    /**
     *  Return the name of the Shortcut, which is really the name
     *  of the target object.
     *
    **/
    @Override
    public String getName() {
        // The shortcut has no name of its own. Throws NullPointerException if no target is set.
        return getTarget().getName();
    }

   /**
     * Return the folder path to this object.
     *
    **/
    public String getFolderPath() {
        try{
            return FolderHelper.getFolderPath(this);
        }catch(WTException e) {
            // The checked exception is rethrown unchecked with message key "42", so callers need
            // not declare WTException.
            throw new WTRuntimeException(e, folderResource.class.getName(), "42",null);
        }
    }

    /**
     * Return the location of this object.
     *
    **/
    public String getLocation() {
        try{
            // The cast fixes at compile time which getLocation overload is called. Failure is
            // reported unchecked with key "40".
            return FolderHelper.getLocation((FolderEntry)this);
        }catch(WTException e) {
            throw new WTRuntimeException(e, folderResource.class.getName(), "40",null);
        }
    }

   /**
     * Return the cabinet reference of this object.
     *
    **/
    public CabinetReference getCabinetReference() {

        try {

            // The cast fixes at compile time which getCabinetReference overload is called.
            return FolderHelper.getCabinetReference((FolderEntry)this);

        } catch (WTException e) {
            // Failure is reported unchecked with message key "41".
            throw new WTRuntimeException(e, folderResource.class.getName(), "41",null);
        }
    }

	/**
	 *  Gets the folder (role A).
	 *
	**/
	public Folder getFolder() {
		return ( (Folder) getRoleAObject() );
	}


	/**
	 *  Sets the folder (role A).
	**/
	public void setFolder(Folder folder) {
		setRoleAObject( folder );
	}


	/**
	 * Returns a reference to the folderEntry object which is contained by the folder.
	**/
	public FolderEntry getEntry() {
		// The entry is the target, role B, and not the referencing folder.
		return ( (FolderEntry) getTarget() );
	}

	// Reads the serialized fields of this class version
	boolean readVersion2538346186404157511L(ObjectInput input, long readSerialVersionUID, boolean superDone)
			throws IOException, ClassNotFoundException {
		if (!superDone) {
			// Skipped when superDone is true, so the superclass fields are not read twice. No
			// fields follow.
			super_readExternal_ShortcutLink(input);
		}
		return true;
	}


	/**
	 * Gets the <code>CabinetBased</code> being referenced by this association.
	 * @return the <code>CabinetBased</code> object that is the target of this association.
	**/
	public CabinetBased getTarget() {
		return ( (CabinetBased)getRoleBObject() );
	}

	/**
	 * Sets the <code>CabinetBased</code> object being referenced by this association.
	 * @param cabinetBased The <code>CabinetBased</code> object which is to be the target in this association.
	**/
	public void setTarget(CabinetBased cabinetBased) {
		setRoleBObject(cabinetBased);
	}

	/**
	 * Gets the folder that is referencing this as a Shortcut.
	 * @return the referencing <code>Folder</code>.
	**/
	public Folder getReferencingFolder() {
		// Same as getFolder. The referencing folder is role A.
		return getFolder();
	}

	/**
	 * Sets the <code>Folder</code> that is going to reference the Shortcut association.
	 * @param folder The referencing <code>Folder</code>.
	**/
	public void setReferencingFolder(Folder folder) {
		// Same as setFolder. Both names write role A.
		setFolder(folder);
	}
}
