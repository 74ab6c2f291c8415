package com.lorlevik.core.meta.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.lorlevik.core.meta.common.AssociationTypeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.IllegalFormatException;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.type.common.TypeInstance;

import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.util.WTException;

/**
 * Ties type identifiers to the classes and objects of the server. An attribute "x" of a type is
 * read by its public getX() or isX(); an association "x.id" by getXReference() or by a getX()
 * that gives a persistable, and its value is the identifier of the object referred to.
 */
public class TypeIdentifierUtility {
	private static final String ASSOCIATION_SUFFIX = ".id";

	public static TypeIdentifier getTypeIdentifier(Object object) {
		if (object instanceof TypeInstance)
			return ((TypeInstance) object).getIdentifier().getDefinitionIdentifier();
		if (object instanceof TypeInstanceIdentifier)
			return ((TypeInstanceIdentifier) object).getDefinitionIdentifier();
		return new TypeIdentifier((object instanceof Class ? (Class) object : object.getClass()).getName());
	}

	public static TypeInstanceIdentifier getTypeInstanceIdentifier(Object object) {
		ObjectIdentifier id = PersistenceHelper.isPersistent(object) ? PersistenceHelper.getObjectIdentifier((Persistable) object) : null;
		return new TypeInstanceIdentifier(getTypeIdentifier(object), id);
	}

	/** The reference to the stored object, a container reference for a container; null for none. */
	public static ObjectReference getObjectReference(TypeInstanceIdentifier instance) throws WTException {
		if (instance == null || instance.getObjectIdentifier() == null)
			return null;
		if (WTContainer.class.isAssignableFrom(getJavaClass(instance.getDefinitionIdentifier())))
			return WTContainerRef.newWTContainerRef(instance.getObjectIdentifier());
		return ObjectReference.newObjectReference(instance.getObjectIdentifier());
	}

	public static Class getJavaClass(TypeIdentifier type) throws IllegalFormatException {
		try {
			return Class.forName(type.getTypename());
		} catch (ClassNotFoundException | RuntimeException e) {
			throw new IllegalFormatException("\"" + type.getTypename() + "\" names no type");
		}
	}

	public static boolean isAssociation(String attributeName) {
		return attributeName.endsWith(ASSOCIATION_SUFFIX);
	}

	/** The method that reads the attribute of the class, or null when the class has no such attribute. */
	public static Method getReader(Class type, String attributeName) {
		boolean association = isAssociation(attributeName);
		String base = association ? attributeName.substring(0, attributeName.length() - ASSOCIATION_SUFFIX.length()) : attributeName;
		if (base.isEmpty())
			return null;
		String property = Character.toUpperCase(base.charAt(0)) + base.substring(1);
		String[] names = association ? new String[] { "get" + property + "Reference", "get" + property } : new String[] { "get" + property, "is" + property };
		for (String name : names) {
			try {
				Method method = type.getMethod(name);
				Class result = method.getReturnType();
				if (result != void.class && (!association || ObjectReference.class.isAssignableFrom(result) || Persistable.class.isAssignableFrom(result)))
					return method;
			} catch (NoSuchMethodException e) {
			}
		}
		return null;
	}

	/** The object's value of the attribute; for an association, the identifier of the object it refers to. */
	public static Object getValue(Object object, AttributeTypeIdentifier attribute) throws WTException {
		Method reader = getReader(object.getClass(), attribute.getAttributeName());
		if (reader == null)
			throw new IllegalFormatException(attribute.getAttributeName() + " is not an attribute of " + object.getClass().getName());
		Object value;
		try {
			value = reader.invoke(object);
		} catch (InvocationTargetException e) {
			throw new WTException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new WTException(e);
		}
		if (!(attribute instanceof AssociationTypeIdentifier))
			return value;
		if (value instanceof ObjectReference) {
			ObjectIdentifier key = ((ObjectReference) value).getKey();
			if (key != null)
				return new TypeInstanceIdentifier(new TypeIdentifier(key.getClassname()), key);
			value = ((ObjectReference) value).getObject();
		}
		return value == null ? null : getTypeInstanceIdentifier(value);
	}
}
