/*
 * Caches variable values for one evaluation, so each variable's definition is computed once per
 * context, however many arguments name it.
 */
package wt.rule.init;

import java.util.HashMap;
import java.util.Map;

import com.lorlevik.core.meta.type.common.TypeInstance;
import com.lorlevik.core.rule.server.delegate.init.Utils;

import wt.inf.container.WTContainerRef;
import wt.util.WTException;

/** One evaluation of rules: the values of the variables computed in it so far. */
public class RuleEvalContext {
	private final Map<String, Object> variables = new HashMap<String, Object>();

	public Object getValue(VarRef ref, TypeInstance instance, WTContainerRef container)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException, WTException {
		// Tested with containsKey so that a null result is cached as well; keyed by name only, so
		// two VarRefs sharing a name get the first one's value.
		if (!variables.containsKey(ref.getName()))
			variables.put(ref.getName(), Utils.getValue(ref.getDefinition(), instance, container, this));
		return variables.get(ref.getName());
	}
}
