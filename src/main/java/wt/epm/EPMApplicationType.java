package wt.epm;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

/** The client application that owns a CAD object: the server itself or a CAD workgroup manager. */
@GenAsEnumeratedType(supportedAPI = SupportedAPI.PUBLIC)
public class EPMApplicationType extends _EPMApplicationType {
	static final long serialVersionUID = 1;
	public static final EPMApplicationType EPM = toEPMApplicationType("EPM");
	public static final EPMApplicationType WORKGROUP_MANAGER = toEPMApplicationType("WORKGROUP_MANAGER");

	protected EPMApplicationType() {
	}
}
