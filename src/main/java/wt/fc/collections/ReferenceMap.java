package wt.fc.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import wt.fc.ObjectReference;

/**
 * Values kept under object references, with the classes of the references, so that the entries
 * can be walked and pruned class by class.
 */
public class ReferenceMap {
	private final Map<ObjectReference, Object> map = new LinkedHashMap<ObjectReference, Object>();
	// the classes of the references, in the order first put; one may stay after its last reference
	// is gone, until purgeClasses
	final Set<Class> classes = new LinkedHashSet<Class>();
	private int modCount;

	public Object put(ObjectReference reference, Object value) {
		modCount++;
		classes.add(reference.getReferencedClass());
		return map.put(reference, value);
	}

	public Object get(ObjectReference reference) {
		return map.get(reference);
	}

	public int size() {
		return map.size();
	}

	/** The classes that the filter passes; remove takes a class out with its references. */
	public Iterator classIterator(FilterUtility.Filter filter, boolean includeSubclasses) {
		return new FilteredClassIterator(filter, includeSubclasses);
	}

	/** The classes that the filter fails; remove takes a class out with its references. */
	public Iterator excludedClassIterator(FilterUtility.Filter filter, boolean includeSubclasses) {
		return new FilteredClassIterator(filter, includeSubclasses) {
			/**
			 * Inverts the base filter, so only classes the base rejects are returned.
			 */
			boolean accept(Class cls) {
				return !super.accept(cls);
			}
		};
	}

	private void purgeClasses() {
		Set<Class> present = new HashSet<Class>();
		for (ObjectReference reference : map.keySet())
			present.add(reference.getReferencedClass());
		classes.retainAll(present);
	}

	ReferenceList getReferenceList(Class type) {
		return new ReferenceList(type);
	}

	class ReferenceList {
		private final Class type;

		ReferenceList(Class type) {
			this.type = type;
		}

		/** The references of the class, and with includeSubclasses those of its subclasses too. */
		List<ObjectReference> getReferences(boolean includeSubclasses) {
			List<ObjectReference> found = new ArrayList<ObjectReference>();
			for (ObjectReference reference : map.keySet()) {
				Class referenced = reference.getReferencedClass();
				if (referenced == type || includeSubclasses && type.isAssignableFrom(referenced))
					found.add(reference);
			}
			return found;
		}
	}

	/** Walks the given references; remove takes the last one out of the map. */
	class ReferenceIterator implements Iterator {
		private final Iterator<ObjectReference> references;
		private ObjectReference last;

		ReferenceIterator(Collection<ObjectReference> references) {
			this.references = references.iterator();
		}

		public boolean hasNext() {
			return references.hasNext();
		}

		public Object next() {
			return last = references.next();
		}

		public void remove() {
			if (last == null)
				throw new IllegalStateException();
			map.remove(last);
			modCount++;
			last = null;
		}
	}

	/**
	 * Walks a snapshot of the map's classes, skipping any that accept rejects. next and remove throw
	 * IllegalStateException once the map's modCount differs from the one captured at
	 * construction.
	 */
	class FilteredClassIterator implements Iterator {
		final FilterUtility.Filter filter;
		final boolean includeSubclasses;
		int expectedModCount;
		Class[] classArray;
		int cursor;
		int last;

		FilteredClassIterator(FilterUtility.Filter filter, boolean includeSubclasses) {
			ReferenceMap.this.purgeClasses();
			this.filter = filter;
			this.includeSubclasses = includeSubclasses;
			this.expectedModCount = ReferenceMap.this.modCount;
			// The array is a snapshot, so later changes to classes do not change what is iterated.
			this.classArray = ReferenceMap.this.classes.toArray(new Class[ReferenceMap.this.classes.size()]);
			this.last = -1;
			// peek leaves cursor on the first accepted class, so hasNext only has to compare indexes.
			peek();
		}

		public boolean hasNext() {
			return this.cursor < this.classArray.length;
		}

		public Object next() {
			if (this.cursor == this.classArray.length) {
				throw new NoSuchElementException();
			}
			if (this.expectedModCount != ReferenceMap.this.modCount) {
				throw new IllegalStateException();
			}
			// last keeps the returned index for remove, and peek then skips ahead past rejected
			// classes.
			this.last = this.cursor++;
			peek();
			return this.classArray[this.last];
		}

		public void remove() {
			if (this.last == -1) {
				throw new IllegalStateException();
			}
			if (this.expectedModCount != ReferenceMap.this.modCount) {
				throw new IllegalStateException();
			}
			// The class goes first, then each of its references. expectedModCount is read again
			// afterwards so these removals do not fail the next call.
			ReferenceMap.this.classes.remove(this.classArray[this.last]);
			ReferenceIterator referenceIterator = new ReferenceIterator(getReferenceList(this.classArray[this.last]).getReferences(this.includeSubclasses));
			while (referenceIterator.hasNext()) {
				referenceIterator.next();
				referenceIterator.remove();
			}
			// A second remove without a call to next in between throws.
			this.last = -1;
			this.expectedModCount = ReferenceMap.this.modCount;
		}

		private void peek() {
			while (this.cursor < this.classArray.length && !accept(this.classArray[this.cursor])) {
				this.cursor++;
			}
		}

		boolean accept(Class cls) {
			// State 0 is always accepted, state 1 only when includeSubclasses is set, and any other
			// state is rejected.
			switch (this.filter.getState(cls)) {
				case 0:
					return true;
				case 1:
					return this.includeSubclasses;
				default:
					return false;
			}
		}
	}
}
