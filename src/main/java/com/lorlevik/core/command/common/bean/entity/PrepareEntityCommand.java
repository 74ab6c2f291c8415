/*
 * Reads the stored object that a source type instance names and builds a new type instance holding
 * the values of the attributes a filter lists. Callers set the source and the filter, call
 * execute, then read getResult, which gives null until execute has run. The filter's plain entries
 * are loaded first and its function entries second, all into the same result and each marked
 * unchanged. An attribute in both lists is read and put once for each list.
 */
package com.lorlevik.core.command.common.bean.entity;

import java.beans.PropertyChangeEvent;

import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.container.common.AttributeContainerSpec;
import com.lorlevik.core.meta.container.common.State;
import com.lorlevik.core.meta.server.TypeIdentifierUtility;
import com.lorlevik.core.meta.type.common.TypeInstance;
import com.lorlevik.core.meta.type.common.TypeInstanceFactory;
import com.lorlevik.core.meta.type.common.TypeInstanceHelper;

import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.introspection.PropertyDisplayName;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * Loads the stored object that the source instance names and gives an instance holding the values
 * of the attributes the filter names, as read from the datastore.
 */
public class PrepareEntityCommand {
	private static final String CLASSNAME = PrepareEntityCommand.class.getName();
	private TypeInstance source;
	private AttributeContainerSpec filter;
	private TypeInstance result;

	public void setSource(TypeInstance source) throws WTPropertyVetoException {
		// Null is refused with a property veto before the field is assigned, so any earlier source
		// stays in place.
		required("source", this.source, source);
		this.source = source;
	}

	public void setFilter(AttributeContainerSpec filter) throws WTPropertyVetoException {
		required("filter", this.filter, filter);
		this.filter = filter;
	}

	private void required(String property, Object old, Object value) throws WTPropertyVetoException {
		if (value == null)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(CLASSNAME, property) },
					new PropertyChangeEvent(this, property, old, value));
	}

	/**
	 * Both source and filter must already be set, since both fields are dereferenced with no null
	 * check.
	 */
	public PrepareEntityCommand execute() throws WTException {
		TypeInstanceIdentifier id = source.getIdentifier();
		// An identifier made for an unsaved object has no object identifier (its external form
		// ends in NEW|n), so there is nothing to read.
		if (id.getObjectIdentifier() == null)
			throw new WTException(id + " names no stored object");
		Persistable object = PersistenceHelper.manager.refresh(id.getObjectIdentifier());
		// The result takes the source's own identifier, so it names the same object as the source.
		result = TypeInstanceFactory.newTypeInstance(id);
		load(object, filter.getContentFilter());
		load(object, filter.getFunctionContentFilter());
		return this;
	}

	private void load(Persistable object, AttributeTypeIdentifier[] attributes) throws WTException {
		for (AttributeTypeIdentifier attribute : attributes)
			result.put(TypeInstanceHelper.newAttributeIdentifier(attribute), TypeIdentifierUtility.getValue(object, attribute), State.UNCHANGED);
	}

	public TypeInstance getResult() {
		return result;
	}
}
