package wt.rule.init;

import java.util.ArrayList;
import java.util.List;

import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.server.TypeIdentifierUtility;
import com.lorlevik.core.meta.type.common.TypeInstance;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.util.WTException;

/** Finds the stored initialization rules that hold for an object's type in a container. */
public class InitRuleHelper {
	/**
	 * The rules of the type or, failing that, of its nearest superclass that has some: those of the
	 * container first, then those of the site container; null when there are none.
	 */
	public static AttributeValues getAttributeValues(TypeIdentifier type, WTContainerRef container) throws WTException {
		List<InitRule> rules = new ArrayList<InitRule>();
		for (QueryResult found = PersistenceHelper.manager.find(InitRule.class); found.hasMoreElements();)
			rules.add((InitRule) found.nextElement());
		WTContainerRef site = WTContainerHelper.service.getExchangeRef();
		for (WTContainerRef where : container == null ? new WTContainerRef[] { site } : new WTContainerRef[] { container, site })
			for (Class c = TypeIdentifierUtility.getJavaClass(type); c != null; c = c.getSuperclass())
				for (InitRule rule : rules)
					if (rule.getTypeName().equals(c.getName()) && where.equals(rule.getContainerReference()))
						return rule.getAttributeValues();
		return null;
	}

	public static AttrValue getAttrValue(String id, TypeIdentifier type, WTContainerRef container) throws WTException {
		AttributeValues values = getAttributeValues(type, container);
		if (values != null)
			for (AttrValue value : values.getAttrValues())
				if (value.getId().equals(id))
					return value;
		return null;
	}

	public static AttrValue getAttrValue(String id, TypeInstance instance, WTContainerRef container) throws WTException {
		return getAttrValue(id, instance.getIdentifier().getDefinitionIdentifier(), container);
	}

	public static AttrConstraint getAttrConstraint(String id, TypeInstance instance, WTContainerRef container) throws WTException {
		AttributeValues values = getAttributeValues(instance.getIdentifier().getDefinitionIdentifier(), container);
		if (values != null)
			for (AttrConstraint constraint : values.getAttrConstraints())
				if (constraint.getId().equals(id))
					return constraint;
		return null;
	}
}
