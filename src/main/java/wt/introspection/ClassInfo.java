/*
 * Reads model annotations on a class and up its superclass and interface chain to answer questions
 * about properties and roles. Properties come from GenAsPersistable, GenAsUnPersistable or
 * GenAsObjectMappable, checked in that order. Roles come from GenAsBinaryLink roles and from
 * GenAsPersistable foreign keys. Instances are created and cached by WTIntrospector, whose set of
 * known infos also drives getDescendentInfos. A lookup that finds nothing throws
 * WTIntrospectionException with a key under RESOURCE, except getConstrainedEnum, which returns
 * null.
 */
package wt.introspection;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GenAsObjectMappable;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GenAsUnPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;

import wt.fc.EnumeratedType;
import wt.fc.EnumeratedTypeUtil;
import wt.util.WTInvalidParameterException;
import wt.util.WTStringUtilities;

/**
 * What the model annotations of a class and of its superclasses and interfaces declare: its
 * properties with their limits, and its roles.
 */
public class ClassInfo {
	/**
	 * Resource name passed to each WTIntrospectionException thrown here and in WTIntrospector,
	 * together with the message keys "0", "1" and "2".
	 */
	static final String RESOURCE = "wt.introspection.introspectionResource";
	/** The limit of a string property that declares none. */
	static final int DEFAULT_UPPER_LIMIT = 200;
	private final Class type;

	ClassInfo(Class type) {
		this.type = type;
	}

	public Class getBusinessClass() {
		return type;
	}

	public String getDisplayName() {
		// Takes the tail of the full class name at '.', so wt.lifecycle.LifeCycleTemplate gives
		// "LifeCycleTemplate".
		return WTStringUtilities.tail(type.getName(), '.');
	}

	public boolean isConcrete() {
		// Interfaces and abstract classes are not concrete.
		return !type.isInterface() && !Modifier.isAbstract(type.getModifiers());
	}

	/** The classes below this one that the introspector has been asked about. */
	public ClassInfo[] getDescendentInfos() {
		// The class itself is excluded, and the order follows the cache's HashMap iteration, so it
		// is not stable between calls.
		List<ClassInfo> found = new ArrayList<ClassInfo>();
		for (ClassInfo info : WTIntrospector.getKnownInfos())
			if (info.type != type && type.isAssignableFrom(info.type))
				found.add(info);
		return found.toArray(new ClassInfo[0]);
	}

	/** The property with its "UpperLimit" value: the declared limit, else 200. */
	public PropertyDescriptor getPropertyDescriptor(String name) throws WTIntrospectionException {
		// Searches this class's own annotations, then its interfaces, then each superclass in
		// turn, and returns the first property with the name.
		GeneratedProperty property = findProperty(type, name);
		if (property == null)
			throw new WTIntrospectionException(RESOURCE, "1", new Object[] { name, type.getName() });
		try {
			// Null methods give a descriptor with no read or write method, so it only carries the
			// two named values set below.
			PropertyDescriptor descriptor = new PropertyDescriptor(name, null, null);
			int limit = property.constraints().upperLimit();
			// A limit of 0 or less counts as undeclared, so an upperLimit of 0 gives 200 and one
			// of 80 gives 80.
			descriptor.setValue("UpperLimit", limit > 0 ? limit : DEFAULT_UPPER_LIMIT);
			descriptor.setValue("Required", property.constraints().required());
			return descriptor;
		} catch (IntrospectionException e) {
			// Reported with the same key as a missing property.
			throw new WTIntrospectionException(RESOURCE, "1", new Object[] { name, type.getName() });
		}
	}

	/** The role of a link or foreign key of this class that bears the name. */
	public RoleDescriptor getOtherSideRole(String name) throws WTIntrospectionException {
		// Searched in the same order as properties: a class's link roles and foreign keys, then
		// its interfaces, then up the superclass chain.
		RoleDescriptor role = findRole(type, name);
		if (role == null)
			throw new WTIntrospectionException(RESOURCE, "2", new Object[] { name, type.getName() });
		return role;
	}

	/**
	 * The enumerated value of the text for a property declared with an enumerated type; null when
	 * the property is not one or the text names no value of it.
	 */
	public static EnumeratedType getConstrainedEnum(Class type, String name, String value) {
		GeneratedProperty property = findProperty(type, name);
		// Only properties typed as EnumeratedType or a subclass of it qualify.
		if (property == null || !EnumeratedType.class.isAssignableFrom(property.type()))
			return null;
		try {
			// The lookup name joins the enum class name and the text, so type a.b.State with text
			// "open" looks up "a.b.State.open"; a WTInvalidParameterException for an unknown name
			// becomes null.
			return EnumeratedTypeUtil.toEnumeratedType(property.type().getName() + "." + value);
		} catch (WTInvalidParameterException e) {
			return null;
		}
	}

	private static GeneratedProperty findProperty(Class type, String name) {
		for (Class c = type; c != null; c = c.getSuperclass()) {
			// A class's own annotated properties win over its interfaces', and those win over its
			// superclass's.
			GeneratedProperty found = find(properties(c), name);
			// Each interface is searched recursively, which also reaches its super-interfaces
			// through getInterfaces; the found == null test stops at the first hit.
			for (int i = 0; found == null && i < c.getInterfaces().length; i++)
				found = findProperty(c.getInterfaces()[i], name);
			if (found != null)
				return found;
		}
		return null;
	}

	private static GeneratedProperty find(GeneratedProperty[] properties, String name) {
		for (GeneratedProperty property : properties)
			if (property.name().equals(name))
				return property;
		return null;
	}

	private static GeneratedProperty[] properties(Class c) {
		// Checked in this order, so a class carrying several of these annotations yields only the
		// first one's properties, and an unannotated class contributes none.
		if (c.isAnnotationPresent(GenAsPersistable.class))
			return ((GenAsPersistable) c.getAnnotation(GenAsPersistable.class)).properties();
		if (c.isAnnotationPresent(GenAsUnPersistable.class))
			return ((GenAsUnPersistable) c.getAnnotation(GenAsUnPersistable.class)).properties();
		if (c.isAnnotationPresent(GenAsObjectMappable.class))
			return ((GenAsObjectMappable) c.getAnnotation(GenAsObjectMappable.class)).properties();
		return new GeneratedProperty[0];
	}

	private static RoleDescriptor findRole(Class type, String name) {
		for (Class c = type; c != null; c = c.getSuperclass()) {
			GenAsBinaryLink link = (GenAsBinaryLink) c.getAnnotation(GenAsBinaryLink.class);
			if (link != null)
				for (GeneratedRole role : new GeneratedRole[] { link.roleA(), link.roleB() })
					if (role.name().equals(name))
						return new RoleDescriptor(name, role.type(), role == link.roleA());
			GenAsPersistable persistable = (GenAsPersistable) c.getAnnotation(GenAsPersistable.class);
			if (persistable != null)
				for (GeneratedForeignKey key : persistable.foreignKeys()) {
					// For a foreign key the named role is the other side, so it counts as role A
					// exactly when this class's own role is not A.
					ForeignKeyRole role = key.foreignKeyRole();
					if (role.name().equals(name))
						return new RoleDescriptor(name, role.type(), !key.myRoleIsRoleA());
				}
			// Interfaces are searched after the class's own annotations but before its superclass.
			for (Class i : c.getInterfaces()) {
				RoleDescriptor found = findRole(i, name);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
