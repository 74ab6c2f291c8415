package wt.epm.util;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import wt.inf.container.ExchangeContainer;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainerRef;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.util.WTRuntimeException;

/** Tells project containers from the containers of the product solution. */
public class EPMContainerHelper {
	static final String PROJECT_CLASSES = "wt.epm.projectContainerClasses";

	/** The classes of project containers, named by the setting wt.epm.projectContainerClasses. */
	public static String[] getProjectClasses() {
		try {
			String names = WTProperties.getLocalProperties().getProperty(PROJECT_CLASSES, "").trim();
			return names.isEmpty() ? new String[0] : names.split("\\s*,\\s*");
		} catch (IOException e) {
			throw new WTRuntimeException(e);
		}
	}

	/** Whether the container is of a project class or of a class below one. */
	public static boolean isProject(WTContainerRef containerRef) {
		if (containerRef == null)
			return false;
		List<String> projects = Arrays.asList(getProjectClasses());
		for (Class c = containerRef.getReferencedClass(); c != null; c = c.getSuperclass())
			if (projects.contains(c.getName()))
				return true;
		return false;
	}

	/** Whether both containers are projects, or neither is. */
	public static boolean isSameSolution(WTContainerRef containerRef, WTContainerRef newContainerRef) {
		return isProject(containerRef) == isProject(newContainerRef);
	}

	/** Whether the container belongs to the product solution: it is no project, nor the site's or an organization's. */
	public static boolean isPDMLinkContainer(WTContainerRef containerRef) {
		if (containerRef == null || isProject(containerRef))
			return false;
		Class type = containerRef.getReferencedClass();
		return !ExchangeContainer.class.isAssignableFrom(type) && !OrgContainer.class.isAssignableFrom(type);
	}

	public static boolean inProject(WTContained object) throws WTException {
		return isProject(object.getContainerReference());
	}
}
