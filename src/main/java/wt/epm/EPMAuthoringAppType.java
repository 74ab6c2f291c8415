/*
 * Enumerated type with three fixed values, MCAD, ECAD and OTHER, each looked up by its key through
 * toEPMAuthoringAppType in the generated base.
 */
package wt.epm;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

/** The kind of application that authored a CAD object. */
@GenAsEnumeratedType(supportedAPI = SupportedAPI.PUBLIC)
public class EPMAuthoringAppType extends _EPMAuthoringAppType {
	static final long serialVersionUID = 1;
	public static final EPMAuthoringAppType MCAD = toEPMAuthoringAppType("MCAD");
	public static final EPMAuthoringAppType ECAD = toEPMAuthoringAppType("ECAD");
	public static final EPMAuthoringAppType OTHER = toEPMAuthoringAppType("OTHER");

	/**
	 * Instances are created through newEPMAuthoringAppType in the base class.
	 */
	protected EPMAuthoringAppType() {
	}
}
