/*
 * Records one lifecycle transition of an object: the action, who performed it, the resulting
 * state, and the names of the lifecycle, phase and team template. writeExternal emits a single
 * layout tagged with EXTERNALIZATION_VERSION_UID. readVersion reads whichever layout the tag
 * selects: the annotation's version and OLD_VERSION_UID_1 go to dedicated readers, and every other
 * tag goes to readOldVersion. Each reader rebuilds the state from its stored name. After an older
 * layout is read from a PDSObjectInput, the object is flagged for rewrite.
 */
package wt.lifecycle;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.OracleTableSize;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import wt.fc.EnumeratedTypeUtil;
import wt.fc.EvolvableHelper;
import wt.fc.WTObject;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.pds.PDSObjectInput;
import wt.util.WTException;
import wt.util.WTInvalidParameterException;

/**
 * Represents an event in the lifecycle of an object. In addition to the action
 * used to transition the object, also records who performed the action and the
 * resulting state, so a record can be kept of who performed the actions.
**/
@GenAsPersistable(
  superClass=WTObject.class,
  versions={-1603162877614266984L},
  interfaces=Externalizable.class,
  properties = {
	    @GeneratedProperty(name="action", type=String.class ,constraints=@PropertyConstraints(required=true,upperLimit=30),javaDoc="The action  associated with this object. Required attribute."),
	    @GeneratedProperty(name="actorName", type=String.class ,constraints=@PropertyConstraints(required=true,upperLimit=2000),javaDoc="The name of the performer of the action. Required attribute."),
	    @GeneratedProperty(name="state", type=State.class,javaDoc="The state of the associated object after the action was performed."),
	    @GeneratedProperty(name="lifeCycleName", type=String.class, javaDoc="The name of the LifeCycle"),
	    @GeneratedProperty(name="phaseName", type=String.class, javaDoc="The name of the Phase",constraints=@PropertyConstraints(upperLimit=30)),
	    @GeneratedProperty(name="teamTemplateIdentity", type=String.class, javaDoc="The identity of the Team Template."),
	    @GeneratedProperty(name="comments", type=String.class,constraints=@PropertyConstraints(upperLimit=2000), javaDoc="Notes or comments for the lifecycle operation."),
	    @GeneratedProperty(name = "imported", type = boolean.class,initialValue="false",javaDoc="Flag to check if this object is imported from another system. Default is false."),
        @GeneratedProperty(name = "actorReference", type=WTPrincipalReference.class, javaDoc="Reference of the performer of the action.")
	    
	    },
  tableProperties = @TableProperties(oracleTableSize= OracleTableSize.LARGE)
)
public class LifeCycleHistory extends _LifeCycleHistory {
	// Stream layout tags. writeExternal writes EXTERNALIZATION_VERSION_UID, and readVersion and
	// readOldVersion compare the incoming long against these values to decide which fields to read
	// and in what order.
	public static final long EXTERNALIZATION_VERSION_UID = 7237178401374150609L;
	protected static final long OLD_FORMAT_VERSION_UID = -5200862723814756009L;
	public static final long OLD_VERSION_UID_1 = -8530777167431150726L;
	public static final long OLD_FORMAT_VERSION_UID_1 = -7237178401374150607L;

	/** The serialVersionUID */
	static final long serialVersionUID = 1;

	// Dispatches on a version long that has already been read from the stream. The annotation's
	// version returns at once, without a rewrite request. The other paths fall through to the
	// PDSObjectInput check.
	protected boolean readVersion(LifeCycleHistory history, ObjectInput input, long version,
			boolean readSupers, boolean isLocal) throws IOException, ClassNotFoundException {
		boolean result = false;

		if (version == -1603162877614266984L) {
			return readVersion_1603162877614266984L(input, version, isLocal);
		}

		else if (version == OLD_VERSION_UID_1) {
			result = readVersion_OLD_VERSION_UID_1(input, version, isLocal);
		} else {
			result = readOldVersion(input, version, readSupers, isLocal);
		}

		if ((input instanceof PDSObjectInput)) {
			EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		}
		return result;
	}

	// Handles every tag except the annotation's version and OLD_VERSION_UID_1. It returns true for
	// both layouts it recognises directly.
	boolean readOldVersion(ObjectInput input, long version, boolean readSupers, boolean isLocal)
			throws IOException, ClassNotFoundException {
		boolean result = true;
		// This layout has no superclass part and holds only six strings. comments and imported are
		// absent, so those fields keep their initial values.
		if (version == OLD_FORMAT_VERSION_UID_1) {
			this.action = ((String) input.readObject());
			this.actorName = ((String) input.readObject());
			this.lifeCycleName = ((String) input.readObject());
			this.phaseName = ((String) input.readObject());

			String stateName = (String) input.readObject();
			// The stored state name is first resolved as a generic enumerated type. If that lookup
			// rejects it with WTInvalidParameterException, State.toState parses the name instead.
			// Every reader in this class uses the same fallback.
			try {
				this.state = State.class.cast(EnumeratedTypeUtil.toEnumeratedType(stateName));
			} catch (WTInvalidParameterException e) {
				this.state = State.toState(stateName);
			}

			this.teamTemplateIdentity = ((String) input.readObject());
		} else if (version == EXTERNALIZATION_VERSION_UID)
			readVersion7237178401374150609L(input, version, isLocal);
		else if (isLocal) {
			// When isLocal is true, the superclass part has already been consumed, so an
			// unrecognised tag cannot be read. The stream is rejected, and the message carries
			// both the incoming and the expected tag.
			throw new InvalidClassException(CLASSNAME,
					new StringBuilder().append("Local class not compatible: stream classdesc externalizationVersionUID=")
							.append(version).append(" local class externalizationVersionUID=")
							.append(EXTERNALIZATION_VERSION_UID).toString());
		} else {
			// Any other tag is treated as the superclass's and is read by _LifeCycleHistory's
			// super_readVersion_LifeCycleHistory.
			result = super.super_readVersion_LifeCycleHistory(this, input, version, false, false);
			// On success, with readSupers false and a tag other than _LifeCycleHistory's own, this
			// class's tag follows in the stream. It is read and dispatched again with isLocal
			// true, so the readers skip the superclass part.
			if ((result) && (!readSupers) && (version != _LifeCycleHistory.EXTERNALIZATION_VERSION_UID)) {
				version = input.readLong();
				readVersion(this, input, version, false, true);
			}
		}
		return result;
	}

	public static LifeCycleHistory newLifeCycleHistory() throws WTException {
		LifeCycleHistory history = new LifeCycleHistory();
		history.initialize();
		return history;
	}

	// When actorReference is set, the name comes from the referenced user object. The stored
	// actorName string is returned only when there is no reference.
	public String getActorName() {
		if (this.actorReference != null) {
			return ((WTUser) this.actorReference.getObject()).getName();
		}
		return  this.actorName;
	}

	// The superclass part comes first unless isLocal is true. comments comes third, right after
	// actorName, which differs from the order writeExternal produces. imported is not part of this
	// layout.
	boolean readVersion_1603162877614266984L(ObjectInput input, long version, boolean isLocal)
			throws IOException, ClassNotFoundException {
		if (!isLocal) {
			super.super_readExternal_LifeCycleHistory(input);
		}
		this.action = ((String) input.readObject());
		this.actorName = ((String) input.readObject());
		this.comments = ((String) input.readObject());
		this.lifeCycleName = ((String) input.readObject());
		this.phaseName = ((String) input.readObject());
        String stateName = (String) input.readObject();
        try {
			this.state = State.class.cast(EnumeratedTypeUtil.toEnumeratedType(stateName));
		} catch (WTInvalidParameterException e) {
			this.state = State.toState(stateName);
		}
		this.teamTemplateIdentity = ((String) input.readObject());
		return true;
	}

	// Reads the same six strings as the OLD_FORMAT_VERSION_UID_1 layout, preceded by the
	// superclass part when isLocal is false. comments and imported are not read.
	private boolean readVersion_OLD_VERSION_UID_1(ObjectInput input, long version, boolean isLocal)
			throws IOException, ClassNotFoundException {
		if (!isLocal) {
			super.super_readExternal_LifeCycleHistory(input);
		}
		this.action = ((String) input.readObject());
		this.actorName = ((String) input.readObject());
		this.lifeCycleName = ((String) input.readObject());
		this.phaseName = ((String) input.readObject());
		String stateName = (String) input.readObject();

		try {
			this.state = State.class.cast(EnumeratedTypeUtil.toEnumeratedType(stateName));
		} catch (WTInvalidParameterException e) {
			this.state = State.toState(stateName);
		}
		this.teamTemplateIdentity = ((String) input.readObject());
		return true;
	}

	// Writes the tag and then eight values in exactly the order readVersion7237178401374150609L
	// reads them, so changing one requires changing the other. state is written as its string
	// form, and a null state stays null. imported is written as a boxed Boolean. Neither
	// superclass data nor actorReference is written.
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		output.writeObject(this.action);
		output.writeObject(this.actorName);
		output.writeObject(this.lifeCycleName);
		output.writeObject(this.phaseName);
		output.writeObject(this.state == null ? null : this.state.toString());
		output.writeObject(this.teamTemplateIdentity);
		output.writeObject(this.comments);
		output.writeObject(this.imported);
	}

	// Reads the writeExternal layout. No superclass part is expected, whatever the value of
	// isLocal.
	private boolean readVersion7237178401374150609L(ObjectInput input, long version, boolean isLocal)
			throws IOException, ClassNotFoundException {
		this.action = ((String) input.readObject());
		this.actorName = ((String) input.readObject());
		this.lifeCycleName = ((String) input.readObject());
		this.phaseName = ((String) input.readObject());
		String stateName = (String) input.readObject();
		try {
			this.state = State.class.cast(EnumeratedTypeUtil.toEnumeratedType(stateName));
		} catch (WTInvalidParameterException e) {
			this.state = State.toState(stateName);
		}
		this.teamTemplateIdentity = ((String) input.readObject());
		this.comments = ((String) input.readObject());
		this.imported = ((Boolean) input.readObject()).booleanValue();
		return true;
	}
}
