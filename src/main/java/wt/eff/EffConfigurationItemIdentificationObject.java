package wt.eff;

import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.GenAsUnPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;

import wt.fc.IdentificationObject;
import wt.fc.Identified;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * versions must match the suffix of readVersion2438185513296908203L. name is required, at most 80
 * characters, and unique in its column.
 */
@GenAsUnPersistable(
	superClass = IdentificationObject.class,
	interfaces = Externalizable.class,
	versions = 2438185513296908203L,

	properties = {
		@GeneratedProperty(
			name = "name",
			type = String.class,
			supportedAPI = SupportedAPI.PRIVATE,
			javaDoc = "The name of the configuration item is the key for all configuration item implementations.",
			constraints = @PropertyConstraints(
				upperLimit = 80,
				required = true
			),
			columnProperties = @ColumnProperties(
				unique = true
			)
		)
	}
)
@SuppressWarnings({"serial", "nls"})
public class EffConfigurationItemIdentificationObject extends _EffConfigurationItemIdentificationObject {
	static final long serialVersionUID = 1L;

	/**
	 * Creates and initializes an EffConfigurationItemIdentificationObject for an EffConfigurationItem.
	 * 
	 * @param item The configuration item for which to create and initialize the identification object.
	 * @return The EffConfigurationItemIdentificationObject instance for the configuration item.
	 * @throws WTException
	 */
	public static EffConfigurationItemIdentificationObject newEffConfigurationItemIdentificationObject(EffConfigurationItem item) throws WTException {
		EffConfigurationItemIdentificationObject identificationObject = new EffConfigurationItemIdentificationObject();
		identificationObject.initialize(item);
		return identificationObject;
	}

	/**
	 * Initializes the identification object for its owning configuration item.
	 * 
	 * @param item The configuration item that owns the identification object instance.
	 * @throws WTException
	 */
	protected void initialize(EffConfigurationItem item) throws WTException {
		try {
			// The item's name becomes this object's name. A veto from setName is rethrown as
			// WTException to fit the factory's signature.
			setName(item.getName());
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}
	}

	/* (non-Javadoc)
	 * @see _EffConfigurationItemIdentificationObject#getKeyClassName()
	 */
	@Override
	protected String getKeyClassName() {
		// Key class used by the inherited identification logic in place of the default.
		return EffContextKey.class.getName();
	}

	@Override
	public String getIdentity() {
		// The identity shown is the name, the same value that is kept unique.
		return getName();
	}

	/* (non-Javadoc)
	 * @see wt.fc.IdentificationObject#setToObject(wt.fc.Identified)
	 */
	@Override
	protected void setToObject(Identified element) throws WTException {
		((EffConfigurationItem)element).setIdentificationObject(this);
	}

	/**
	 * Reads the externalized state for this version; the superclass state is read first unless already done.
	 */
	boolean readVersion2438185513296908203L(ObjectInput input, long readSerialVersionUID, boolean superDone) throws IOException, ClassNotFoundException {
		// Superclass state comes before name in the stream. It is skipped only when the caller has
		// already read it.
		if (!superDone) {
			super_readExternal_EffConfigurationItemIdentificationObject(input);
		}
		name = (String) input.readObject();
		return true;
	}
}
