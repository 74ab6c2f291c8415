package wt.epm.workspaces;

import wt.epm.EPMAuthoringAppType;
import wt.inf.container.WTContainerRef;
import wt.preference.PreferenceHelper;
import wt.services.ServiceFactory;
import wt.util.WTException;

public class EPMBaselineHelper {
	public static final EPMBaselineService service = ServiceFactory.getService(EPMBaselineService.class);
	/** Preference, set per authoring application, whether a check-in records an as-stored configuration. */
	public static final String CREATE_AS_STORED = "wt.epm.createAsStored";

	/** A check-in in the container records an as-stored configuration unless the preference is false there for the application. */
	public static boolean willCreateAsStored(WTContainerRef containerRef, EPMAuthoringAppType eaType) throws WTException {
		Object value = PreferenceHelper.service.getValue(CREATE_AS_STORED, eaType == null ? null : eaType.toString(),
				containerRef == null ? null : containerRef.getContainer());
		return !Boolean.FALSE.equals(value);
	}
}
