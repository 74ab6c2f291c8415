package wt.clients.util;

import java.awt.Component;
import java.awt.Container;

public class ContainerUtility {
	/** Turns input methods on or off for the component and, in a container, for all it holds. */
	public static void enableInputMethods(Component component, boolean enable) {
		component.enableInputMethods(enable);
		if (component instanceof Container)
			for (Component each : ((Container) component).getComponents())
				enableInputMethods(each, enable);
	}
}
