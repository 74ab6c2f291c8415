package wt.container.batch;

import java.util.Enumeration;

/** A role batch container whose targets each carry an attribute map. */
public interface AttributedRoleBatchContainer extends BatchContainer {
	/** A target object with its attribute map, as the container keeps it. */
	interface AssertionTarget {
		Object getObject();

		Object getAttributeMap();
	}

	boolean add(Object object, Object attributeMap);

	boolean remove(Object object, Object attributeMap);

	boolean replace(Object object, Object attributeMap);

	boolean contains(Object object, Object attributeMap);

	boolean populate(Object object, Object attributeMap);

	boolean populate(Enumeration objects, Enumeration attributeMaps);

	Enumeration attributeMaps();
}
