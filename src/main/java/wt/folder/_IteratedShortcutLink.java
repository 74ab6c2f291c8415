/*
 * Externalization support for IteratedShortcutLink, a version link that is also a Shortcut and
 * names its two roles "referencingFolder" and "target". The write side puts
 * EXTERNALIZATION_VERSION_UID before the superclass's fields; the read side reads that long back
 * and lets readVersion decide: an equal value goes to the subclass's
 * readVersion_3060132777145846922L, anything else to readOldVersion, which rejects it with
 * InvalidClassException naming both numbers.
 */
package wt.folder;

import java.io.Externalizable;
import java.io.InvalidClassException;

import wt.fc.EvolvableHelper;
import wt.pds.PDSObjectInput;
import wt.vc.ObjectToVersionLink;

public abstract class _IteratedShortcutLink extends ObjectToVersionLink implements Shortcut, Externalizable {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.folder.folderResource";
	static final String CLASSNAME = IteratedShortcutLink.class.getName();
	public static final String REFERENCING_FOLDER_ROLE = "referencingFolder";
	public static final String TARGET_ROLE = "target";

	public static final long EXTERNALIZATION_VERSION_UID = -3060132777145846922L;

	public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
		// The number must come first, because readExternal reads it before any superclass data.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
	}

	public void readExternal(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		long ver = input.readLong();
		readVersion((IteratedShortcutLink) this, input, ver, false, false);
	}

	protected void super_readExternal_IteratedShortcutLink(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		super.readExternal(input);
	}

	protected boolean readVersion(IteratedShortcutLink object, java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		if (ver == EXTERNALIZATION_VERSION_UID)
			return ((IteratedShortcutLink) this).readVersion_3060132777145846922L(input, ver, superDone);
		boolean readStatus = readOldVersion(input, ver, rootDone, superDone);
		// Calls EvolvableHelper.requestRewriteOfEvolvedBlobbedObject only for a PDSObjectInput
		// stream, and is reached only when readOldVersion returns, which this class's
		// readOldVersion does not.
		if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return readStatus;
	}

	boolean readOldVersion(java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
