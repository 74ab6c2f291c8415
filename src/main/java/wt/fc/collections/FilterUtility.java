package wt.fc.collections;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class FilterUtility {
	/** Tells how a class stands to the classes of the filter. */
	public static class Filter {
		private final Set<Class> classes;

		public Filter(Class... classes) {
			this.classes = new LinkedHashSet<Class>(Arrays.asList(classes));
		}

		/** 0: one of the filter's classes; 1: a subclass of one; 2: neither. */
		public int getState(Class type) {
			if (classes.contains(type))
				return 0;
			for (Class filtered : classes)
				if (filtered.isAssignableFrom(type))
					return 1;
			return 2;
		}
	}
}
