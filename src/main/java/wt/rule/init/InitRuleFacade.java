package wt.rule.init;

import com.lorlevik.core.meta.server.TypeIdentifierUtility;

import wt.inf.container.WTContainerRef;
import wt.services.ServiceFactory;
import wt.util.WTException;

/** The initialization rules as other services ask them about an object, or a class, in a container. */
public class InitRuleFacade {
	private static final String NUMBER = "number";

	/** The value the rule of the attribute gives the object; null when there is no rule or it is ignored. */
	public Object getValue(String id, Object object, WTContainerRef container) throws WTException {
		AttrValue value = InitRuleHelper.getAttrValue(id, TypeIdentifierUtility.getTypeIdentifier(object), container);
		return value == null ? null : ServiceFactory.getService(InitRuleEvaluator.class).getValue(value, object, container);
	}

	/** Whether the rules give the object its number. */
	public boolean isAutoNumber(Object object, WTContainerRef container) throws WTException {
		AttrValue value = InitRuleHelper.getAttrValue(NUMBER, TypeIdentifierUtility.getTypeIdentifier(object), container);
		return value != null && !value.isIgnore();
	}
}
