/*
 * Adds a version check to the externalized form of SubFolderLink, a FolderMemberLink that is also
 * UniquelyIdentified. The write puts EXTERNALIZATION_VERSION_UID before whatever FolderMemberLink
 * writes; the read takes that long, and readVersion passes an equal value to the subclass's
 * readVersion6204466021488678301L while any other goes to readOldVersion, which throws
 * InvalidClassException with the stream's and the local numbers.
 */
package wt.folder;

import java.io.Externalizable;
import java.io.InvalidClassException;

import wt.fc.EvolvableHelper;
import wt.fc.UniquelyIdentified;
import wt.pds.PDSObjectInput;

public abstract class _SubFolderLink extends FolderMemberLink implements UniquelyIdentified, Externalizable {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.folder.folderResource";
	static final String CLASSNAME = SubFolderLink.class.getName();

	public static final long EXTERNALIZATION_VERSION_UID = 6204466021488678301L;

	public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
	}

	public void readExternal(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		long ver = input.readLong();
		readVersion((SubFolderLink) this, input, ver, false, false);
	}

	protected void super_readExternal_SubFolderLink(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		super.readExternal(input);
	}

	protected boolean readVersion(SubFolderLink object, java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		// A stream written with a different number fails here before any field of SubFolderLink is
		// read.
		if (ver == EXTERNALIZATION_VERSION_UID)
			return ((SubFolderLink) this).readVersion6204466021488678301L(input, ver, superDone);
		boolean readStatus = readOldVersion(input, ver, rootDone, superDone);
		if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return readStatus;
	}

	boolean readOldVersion(java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
