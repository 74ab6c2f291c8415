/*
 * Holds one string property, ptc_str_1, whose length cap of STRING_COLUMN_SIZE is declared in the
 * annotation and checked by the superclass setter. The static factory builds an instance and runs
 * the initialize hook before returning it, so an override of initialize runs on every factory-made
 * object.
 */
package wt.doc;

import com.lorlevik.windchill.annotations.metadata.GenAsObjectMappable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;

import wt.util.WTException;

@GenAsObjectMappable(
	serializable = Serialization.EXTERNALIZABLE_BASIC,

	properties = {
		@GeneratedProperty(
			name = WTDocumentTypeInfo.PTC_STR_1,
			type = String.class,
			constraints = @PropertyConstraints(
				upperLimit = WTDocumentTypeInfo.STRING_COLUMN_SIZE
			)
		)
	}
)
@SuppressWarnings({"serial", "nls"})
public class WTDocumentTypeInfo extends _WTDocumentTypeInfo {
	static final long serialVersionUID = 1L;
	// Upper limit on ptc_str_1 given to the annotation; the superclass also falls back to 500 when
	// introspection gives no limit.
	public static final int STRING_COLUMN_SIZE = 500;

	/**
	 * Creates an instance of WTDocumentTypeInfo.
	 * 
	 * @return The new instance.
	 * @throws WTException
	 */
	public static WTDocumentTypeInfo newWTDocumentTypeInfo() throws WTException {
		WTDocumentTypeInfo info = new WTDocumentTypeInfo();
		info.initialize();
		return info;
	}

	/**
	 * Initialization hook for new instances; does nothing by default.
	 * 
	 * @throws WTException
	 */
	protected void initialize() throws WTException {
	}
}
