package com.lorlevik.core.rule.server.delegate.init;

import com.lorlevik.core.command.common.bean.entity.PrepareEntityCommand;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.DefinitionIdentifier;
import com.lorlevik.core.meta.common.IllegalFormatException;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.container.common.AttributeContainerSpec;
import com.lorlevik.core.meta.container.common.IllegalContentException;
import com.lorlevik.core.meta.container.common.State;
import com.lorlevik.core.meta.server.TypeIdentifierUtility;
import com.lorlevik.core.meta.type.common.TypeInstance;
import com.lorlevik.core.meta.type.common.TypeInstanceFactory;
import com.lorlevik.core.meta.type.common.TypeInstanceHelper;

import wt.fc.PersistenceHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/** Type instances of the objects that rules are evaluated for, and their attributes by rule id. */
public class TypeHelper {
	public static TypeIdentifier getTypeId(Object object) {
		return TypeIdentifierUtility.getTypeIdentifier(object);
	}

	/**
	 * The object's instance holding the attributes of the spec: a type instance as it is, a stored
	 * object's values from the datastore, a new object's from the object itself (unset ones
	 * uninitialized), and none for a class.
	 */
	public static TypeInstance getTypeInstance(Object object, AttributeContainerSpec spec) throws WTPropertyVetoException, WTException {
		if (object instanceof TypeInstance)
			return (TypeInstance) object;
		TypeInstance instance = TypeInstanceFactory.newTypeInstance(TypeIdentifierUtility.getTypeInstanceIdentifier(object));
		if (PersistenceHelper.isPersistent(object)) {
			PrepareEntityCommand command = new PrepareEntityCommand();
			command.setSource(instance);
			command.setFilter(spec);
			return command.execute().getResult();
		}
		if (!(object instanceof Class))
			for (AttributeTypeIdentifier attribute : spec.getContentFilter()) {
				Object value = TypeIdentifierUtility.getValue(object, attribute);
				instance.put(TypeInstanceHelper.newAttributeIdentifier(attribute), value, value == null ? State.UNINITIALIZED : State.CHANGED);
			}
		return instance;
	}

	public static AttributeTypeIdentifier getATI(DefinitionIdentifier type, String id) throws IllegalFormatException {
		return (AttributeTypeIdentifier) Utils.IDENTIFIER_FACTORY_L.get(id, (TypeIdentifier) type);
	}

	/** A new identifier for a value of the attribute with the rule id. */
	public static AttributeIdentifier getAI(TypeInstance instance, String id, Object value) throws IllegalFormatException {
		return TypeInstanceHelper.newAttributeIdentifier(getATI(instance.getIdentifier().getDefinitionIdentifier(), id));
	}

	/** The value of the attribute with the rule id; null when the instance holds none. */
	public static Object get(TypeInstance instance, String id) throws IllegalFormatException, IllegalContentException {
		return instance.getSingle(getATI(instance.getIdentifier().getDefinitionIdentifier(), id));
	}
}
