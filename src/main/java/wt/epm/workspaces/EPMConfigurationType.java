/*
 * Defines the two configuration kinds, as-stored and checkpoint, as constants of an enumerated
 * type.
 */
package wt.epm.workspaces;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

/** What a CAD configuration baseline records. */
@GenAsEnumeratedType(supportedAPI = SupportedAPI.PUBLIC)
public class EPMConfigurationType extends _EPMConfigurationType {
	static final long serialVersionUID = 1;
	/**
	 * Each constant is looked up by its key string when the class loads.
	 */
	public static final EPMConfigurationType AS_STORED = toEPMConfigurationType("AS_STORED");
	public static final EPMConfigurationType CHECKPOINT = toEPMConfigurationType("CHECKPOINT");

	protected EPMConfigurationType() {
	}
}
