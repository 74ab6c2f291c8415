/*
 * Evaluates initialization-rule algorithms against a TypeInstance and writes the results back,
 * either as attribute values or as runtime constraints. The InitRuleEvaluator entry points first
 * build a TypeInstance from the object, limited to the attributes a spec selects, and then hand
 * off to the static TypeInstance-based methods. applyTo walks the AttrValues in order and fills an
 * attribute only while all of its current values count as uninitialized; it can reuse algorithm
 * results through a cache that is shared across many instances. addConstraints runs the
 * AttrConstraint rule of each rule-configurable attribute; it then either seeds pre-generated
 * values or puts runtime constraints into the instance's constraint container. Shared identifiers
 * are resolved once, in the static initializer. When DEBUG is on, both paths log a tabular
 * summary.
 */
package com.lorlevik.core.rule.server.delegate.init;

import com.lorlevik.core.command.common.bean.entity.PrepareEntityCommand;
import com.lorlevik.core.meta.common.ApplicationIdentifier;
import com.lorlevik.core.meta.common.ApplicationTypeIdentifier;
import com.lorlevik.core.meta.common.AssociationIdentifier;
import com.lorlevik.core.meta.common.AssociationTypeIdentifier;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.DefinitionIdentifier;
import com.lorlevik.core.meta.common.IdentifierFactory;
import com.lorlevik.core.meta.common.IllegalFormatException;
import com.lorlevik.core.meta.common.InstanceIdentifier;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.common.impl.RuntimeConstraintIdentifier;
import com.lorlevik.core.meta.common.impl.RuntimeConstraintTypeIdentifier;
import com.lorlevik.core.meta.container.common.AttributeContainerSpec;
import com.lorlevik.core.meta.container.common.ConstraintContainer;
import com.lorlevik.core.meta.container.common.ConstraintData;
import com.lorlevik.core.meta.container.common.ConstraintException;
import com.lorlevik.core.meta.container.common.IllegalContentException;
import com.lorlevik.core.meta.container.common.State;
import com.lorlevik.core.meta.container.common.impl.BasicConstraintContainer;
import com.lorlevik.core.meta.container.common.impl.TypeInstanceEqualsBindingRuleData;
import com.lorlevik.core.meta.server.TypeIdentifierUtility;
import com.lorlevik.core.meta.type.common.TypeInstance;
import com.lorlevik.core.meta.type.common.TypeInstanceFactory;
import com.lorlevik.core.meta.type.common.TypeInstanceHelper;
import com.lorlevik.core.rule.server.impl.RuleConstraintWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import wt.fc.Persistable;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.log4j.LogR;
import wt.rule.algorithm.RuleAlgorithmHelper;
import wt.rule.init.AlgoValue;
import wt.rule.init.Attr;
import wt.rule.init.AttrConstraint;
import wt.rule.init.AttrValue;
import wt.rule.init.AttributeValues;
import wt.rule.init.InitRuleEvaluator;
import wt.rule.init.InitRuleHelper;
import wt.rule.init.RuleEvalContext;
import wt.rule.init.Value;
import wt.rule.init.VarRef;
import wt.services.applicationcontext.implementation.DefaultServiceProvider;
import wt.session.SessionServerHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * Evaluates initialization rules against type instances and applies the resulting values and constraints.
 */
public class Utils implements InitRuleEvaluator {
    
    public final static String VERBOSE_PROPERTY_NAME = "com.lorlevik.core.rule.server.delegate.init.addConstraints.verbose";
    

    /**
     * Set in the static block from APPLICATION_IDENTIFIER. Its definition identifier gives the
     * application type of every RuntimeConstraintTypeIdentifier that addConstraints builds. It is
     * also the application passed to each RuntimeConstraintIdentifier.
     */
    private static ApplicationIdentifier APP_ID;

    /**
     * Binding-rule class name used as the first argument of each RuntimeConstraintTypeIdentifier
     * in addConstraints. It is paired there with TypeInstanceEqualsBindingRuleData, which ties
     * each runtime constraint to one attribute of one type instance.
     */
    private static final String BINDING_RULE = "com.lorlevik.core.meta.container.common.impl.SingleAttributeConstraintBindingRule";

    /**
     * Factory fetched from the service provider under the "default" key. In this class it parses
     * only APPLICATION_IDENTIFIER into APP_ID.
     */
    public static final IdentifierFactory IDENTIFIER_FACTORY_D =
            DefaultServiceProvider.getService(IdentifierFactory.class,
                    "default");
    
    /**
     * Class name of WTContained. The logical factory resolves it into CONTAINED_TYPE_ID, which is
     * the type against which CONTAINER_ATTR_NAME is looked up.
     */
    private static final String CONTAINED_TYPE_NAME = WTContained.class.getName();
    
    /**
     * Association attribute read by addConstraints when it is given no container reference, to
     * find the container of the type instance.
     */
    private static final String CONTAINER_ATTR_NAME = "container.id";

    /**
     * Factory fetched under the "logical" key. It resolves a type name, and an attribute name
     * relative to a type identifier, into identifiers.
     */
    public static final IdentifierFactory IDENTIFIER_FACTORY_L =
            DefaultServiceProvider.getService(IdentifierFactory.class,
                    "logical");
    
    /**
     * Both identifiers are final and assigned only in the static block below. That block runs
     * after the field initializers written above it, so the two factories and CONTAINED_TYPE_NAME
     * are already set when it uses them. Moving the block above those declarations would leave
     * them null.
     */
    public static final TypeIdentifier CONTAINED_TYPE_ID;
    public static final AssociationTypeIdentifier CONTAINER_ATTR_ID;
    
    private static final String CLASSNAME = Utils.class.getName();
    /**
     * Three loggers split the tracing. The main logger drives applyTo tracing and both summary
     * reports. The ".constraint" logger traces addConstraints and hasNoValueInTI. The ".eval"
     * logger traces argument and value evaluation.
     */
    private static final Logger logger = LogR.getLogger(CLASSNAME);
    private static final Logger loggerConstraint = LogR.getLogger(CLASSNAME + ".constraint");
    private static final Logger loggerEval = LogR.getLogger(CLASSNAME + ".eval");

    // i18n
    private static final String RESOURCE = "wt.rule.ruleResource";

    // static information
    public static final String APPLICATION_IDENTIFIER = "WCAPP|RulesService~~WCAPPI|RulesService";
    static {
        // Any Throwable from a lookup is printed and rethrown as ExceptionInInitializerError, so
        // the class fails to load. This includes a ClassCastException when a factory returns
        // another identifier kind. Later attempts to use the class then fail with
        // NoClassDefFoundError instead of running with null identifiers.
        try {
            APP_ID = (ApplicationIdentifier) IDENTIFIER_FACTORY_D.get(APPLICATION_IDENTIFIER);
            CONTAINED_TYPE_ID = (TypeIdentifier) IDENTIFIER_FACTORY_L.get(CONTAINED_TYPE_NAME);
            // Resolved relative to CONTAINED_TYPE_ID, so this line must stay after the one before
            // it.
            CONTAINER_ATTR_ID = (AssociationTypeIdentifier) IDENTIFIER_FACTORY_L.get(CONTAINER_ATTR_NAME, CONTAINED_TYPE_ID);
        }
        catch (Throwable t) {
            t.printStackTrace(System.err);
            throw new ExceptionInInitializerError(t);
        }

    }

    /**
     * InitRuleEvaluator implementation.
     */
    @Override
    public Object getValue(AlgoValue _val, Object _obj, WTContainerRef _ref) throws WTException {
        if (loggerEval.isDebugEnabled()) {
            loggerEval.debug("==> Utils.getValue(AlgoValue, Object, WTContainerRef) ----");
            loggerEval.debug(_val);
        }

        Object result = null;
        TypeInstance ti = null;
        try {
            // The type id is resolved first because AttributeValuesHelper.getArgFilter takes it to
            // build the spec for TypeHelper.getTypeInstance. The instance built here therefore
            // holds what that filter selects, not every attribute of the object.
            TypeIdentifier ti_id = TypeHelper.getTypeId(_obj);
            if (loggerEval.isDebugEnabled()) {
                loggerEval.debug("  type id: " + ((ti_id == null) ? "null" : ti_id.getTypename()));
            }
            ti = TypeHelper.getTypeInstance(_obj, AttributeValuesHelper.getArgFilter(_val, ti_id, _ref));
            if (loggerEval.isDebugEnabled()) {
                loggerEval.debug(ti);
            }
        }
        catch (WTPropertyVetoException e) {
            // A veto while building the instance is wrapped, so callers see WTException, the one
            // checked exception this overload declares.
            throw new WTException(e);
        }

        try {
            // Each call gets a new RuleEvalContext, so no evaluation context is shared between
            // separate calls of this entry point.
            result = getValue(_val, ti, _ref, new RuleEvalContext());
        }
        catch (ClassNotFoundException e) {
            throw new WTException(e);
        }
        catch (InstantiationException e) {
            throw new WTException(e);
        }
        catch (IllegalAccessException e) {
            throw new WTException(e);
        }

        if (loggerEval.isDebugEnabled()) {
            loggerEval.debug("  result: " + result);
            loggerEval.debug("<== Utils.getValue(AlgoValue, Object, WTContainerRef) ----");
        }
        return result;
    }

    /**
     * InitRuleEvaluator implementation.
     */
    @Override
    public Object[] getArgs(AlgoValue val, Object obj, WTContainerRef ref) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, WTException {
        TypeInstance ti = null;
        try {
            // Builds the same filtered TypeInstance as getValue(AlgoValue, Object,
            // WTContainerRef), so both entry points evaluate arguments against the same attribute
            // set.
            TypeIdentifier ti_id = TypeHelper.getTypeId(obj);
            if (loggerEval.isDebugEnabled()) {
                loggerEval.debug("  type id: " + ((ti_id == null) ? "null" : ti_id.getTypename()));
            }
            ti = TypeHelper.getTypeInstance(obj, AttributeValuesHelper.getArgFilter(val, ti_id, ref));
            if (loggerEval.isDebugEnabled()) {
                loggerEval.debug(ti);
            }
        }
        catch (WTPropertyVetoException e) {
            throw new WTException(e);
        }

        Object[] result = null;

        try {
            // Calls the private getArgs. Its constraint, content and format exceptions are wrapped
            // here, while the reflective exceptions propagate as this method declares.
            result = getArgs(val, ti, ref, new RuleEvalContext());
        }
        catch (ConstraintException e) {
            throw new WTException(e);
        }
        catch (IllegalContentException e) {
            throw new WTException(e);
        }
        catch (IllegalFormatException e) {
            throw new WTException(e);
        }
        return result;
    }

    /**
     * InitRuleEvaluator implementation.
     */
    @Override
    public Object getValue(Attr _attr, Object _obj) throws WTException {
        if (loggerEval.isDebugEnabled()) {
            loggerEval.debug("==> Utils.getValue(Attr, Object) ----");
            loggerEval.debug(_attr);
        }

        // Arguments, constraints and descriptors are all switched off, and the one entry added
        // below is the attribute being read. The built instance therefore carries that attribute's
        // values and nothing else the spec could add.
        AttributeContainerSpec spec = new AttributeContainerSpec();
        spec.setIncludeArgumentsDefault(false);
        spec.setIncludeConstraintsDefault(false);
        spec.setIncludeDescriptorsDefault(false);

        Object result = null;
        TypeInstance ti = null;
        TypeIdentifier ti_id = TypeHelper.getTypeId(_obj);
        if (loggerEval.isDebugEnabled()) {
            loggerEval.debug("  type id: " + ((ti_id == null) ? "null" : ti_id.getTypename()));
        }
        // The Attr is resolved to an attribute type id relative to the object's type id before the
        // spec is used. The id can be null here, as the log line above allows.
        spec.putEntry(AttributeValuesHelper.getAttrTypeId(_attr, ti_id));
        try {
            ti = TypeHelper.getTypeInstance(_obj, spec);
            if (loggerEval.isDebugEnabled()) {
                loggerEval.debug(ti);
            }
        }
        catch (WTPropertyVetoException e) {
            throw new WTException(e);
        }

        // Reads the value back from the narrowed instance through TypeHelper.get, using the Attr's
        // id.
        result = getValue(_attr, ti, new RuleEvalContext());

        if (loggerEval.isDebugEnabled()) {
            loggerEval.debug("  result: " + result);
            loggerEval.debug("<== Utils.getValue(Attr, Object) ----");
        }
        return result;
    }

    /**
     * Apply values to TypeInstance. Delegates to applyToWithNoLogging() unless logger level is DEBUG (apply-to summary report is logged if level is DEBUG).
     */
    public static TypeInstance applyTo(AttributeValues _values, TypeInstance _ti, WTContainerRef _ref, ArrayList<AttributeTypeIdentifier> independentList)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, WTException {

        // Passing a null cache sends every AttrValue down the uncached path of applyTo(AttrValue,
        // ...), so each algorithm is computed on every call.
        return applyTo(_values, _ti, _ref, independentList, null);
    }

    /**
     * Apply values to TypeInstance. Delegates to applyToWithNoLogging() unless logger level is DEBUG (apply-to summary report is logged if level is DEBUG).
     */
    public static TypeInstance applyTo(AttributeValues _values, TypeInstance _ti, WTContainerRef _ref, ArrayList<AttributeTypeIdentifier> independentList, HashMap<Integer, HashMap<Integer, ValueState>> cachedValues)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, WTException {

        // Without DEBUG on the main logger, no snapshot is taken and the work goes straight to
        // applyToWithNoLogging. Everything after this line exists only to build the before/after
        // report.
        if (!logger.isDebugEnabled()) {
            return applyToWithNoLogging(_values, _ti, _ref, independentList, cachedValues);
        }

        // store values before rule invoked (ATI to rule configured state, id to AttributeTypeIdentifier, value before, and,
        // for attribute not included in AttributeValues, ATI to rule configured state and value before)
        HashMap<String, AttributeTypeIdentifier> typeIdentifiers = new HashMap<String, AttributeTypeIdentifier>();
        // These three maps are keyed by AttrValue id; the two below are keyed by attribute type
        // id, for attributes of the instance that no AttrValue names. Each branch of the loop
        // below puts an entry for the id in all three maps, so the unboxing of ruleConfigState in
        // the report cannot meet a missing key. A repeated id overwrites its earlier entries.
        HashMap<String, Boolean> ruleConfigState = new HashMap<String, Boolean>();
        HashMap<String, String> valueBefore = new HashMap<String, String>();

        HashMap<AttributeTypeIdentifier, Boolean> ruleConfigStateNotIncluded = new HashMap<AttributeTypeIdentifier, Boolean>();
        HashMap<AttributeTypeIdentifier, String> valueBeforeNotIncluded = new HashMap<AttributeTypeIdentifier, String>();

        // Store ATI and value
        // ids not corresponding to an attribute on the definition of ti will have null ATI and a message in value state
        if (logger.isDebugEnabled()) {
            for (AttrValue attrValue : (Collection<AttrValue>) _values.getAttrValues()) {
                String id = attrValue.getId();
                AttributeTypeIdentifier ati = null;
                try {
                    // getATI resolves the id against the instance's definition. If the id is not
                    // an attribute of that type, IllegalFormatException sends the id to the catch
                    // below.
                    ati = TypeHelper.getATI(_ti.getIdentifier().getDefinitionIdentifier(), id);
                    AttributeIdentifier[] attributeIdentifiers = _ti.getAttributeIdentifiers(ati);
                    // Value labels: no identifiers gives "[not set]", two or more gives "[multiple
                    // values]", and one gives its toString or "[null]". For example, one
                    // identifier holding the string "A-1" is reported as A-1.
                    if (attributeIdentifiers.length == 0) {
                        valueBefore.put(id, "[not set]");
                    }
                    else if (attributeIdentifiers.length > 1) {
                        valueBefore.put(id, "[multiple values]");
                    }
                    else {
                        Object val = _ti.get(attributeIdentifiers[0]);
                        if (val != null) {
                            valueBefore.put(id, val.toString());
                        }
                        else {
                            valueBefore.put(id, "[null]");
                        }
                    }

                    typeIdentifiers.put(id, ati);
                    // The Yes/No column shows whether RuleConfigurableTypeAttribute maps this
                    // attribute type id to a rule id. addConstraints uses the same test to decide
                    // which attributes get constraints.
                    if (RuleConfigurableTypeAttribute.getID(ati) != null) {
                        ruleConfigState.put(id, true);
                    }
                    else {
                        ruleConfigState.put(id, false);
                    }
                }
                catch (IllegalFormatException e) {
                    // A null type id is stored so the id still gets a report row. That row prints
                    // "[not defined as attribute on type]" in the TYPE ID column, and the false
                    // flag keeps the later unboxing safe.
                    typeIdentifiers.put(id, null);
                    ruleConfigState.put(id, false);
                    valueBefore.put(id, "[not defined as attribute on type]");
                }
            }

            // check for attribute not included in AttributeValues
            AttributeTypeIdentifier[] ids = _ti.getAttributeTypeIdentifiers();
            for (int i = 0; i < ids.length; i++) {
                // containsValue scans every stored type id and relies on the identifier's equals.
                // The cost grows with attributes times AttrValues, and only attributes that no
                // AttrValue names pass the test.
                if (!typeIdentifiers.containsValue(ids[i])) {
                    if (RuleConfigurableTypeAttribute.getID(ids[i]) != null) {
                        ruleConfigStateNotIncluded.put(ids[i], true);
                    }
                    else {
                        ruleConfigStateNotIncluded.put(ids[i], false);
                    }

                    AttributeIdentifier[] attributeIds = _ti.getAttributeIdentifiers(ids[i]);
                    if (attributeIds.length == 0) {
                        valueBeforeNotIncluded.put(ids[i], "[not set]");
                    }
                    else if (attributeIds.length > 1) {
                        valueBeforeNotIncluded.put(ids[i], "[multiple values]");
                    }
                    else {
                        Object val = _ti.get(attributeIds[0]);
                        if (val != null) {
                            valueBeforeNotIncluded.put(ids[i], val.toString());
                        }
                        else {
                            valueBeforeNotIncluded.put(ids[i], "[null]");
                        }
                    }
                }
            }
        }

        // The per-value applyTo changes the instance it is given in place, so the before-values
        // above must be captured before this call.
        TypeInstance newTi = applyToWithNoLogging(_values, _ti, _ref, independentList, cachedValues);
        // The level is checked again, so if DEBUG has been turned off during the apply, the report
        // is dropped and the result is returned unchanged.
        if (!logger.isDebugEnabled()) {
            return newTi;
        }

        // store apply-to values (value after) (id and for attribute not included in AttributeValues)
        HashMap<String, String> valueAfter = new HashMap<String, String>();
        HashMap<AttributeTypeIdentifier, String> valueAfterNotIncluded = new HashMap<AttributeTypeIdentifier, String>();
        // After-values use the same labels as the before pass but resolve each id against newTi.
        // An id that failed to resolve before fails again here, and its row gets the undefined
        // label in both columns.
        for (AttrValue attrValue : (Collection<AttrValue>) _values.getAttrValues()) {
            String id = attrValue.getId();
            AttributeTypeIdentifier ati = null;
            try {
                ati = TypeHelper.getATI(newTi.getIdentifier().getDefinitionIdentifier(), id);
                AttributeIdentifier[] attributeIdentifiers = newTi.getAttributeIdentifiers(ati);
                if (attributeIdentifiers.length == 0) {
                    valueAfter.put(id, "[not set]");
                    continue;
                }
                else if (attributeIdentifiers.length > 1) {
                    valueAfter.put(id, "[multiple values]");
                    continue;
                }

                Object val = newTi.get(attributeIdentifiers[0]);
                if (val == null) {
                    valueAfter.put(id, "[null]");
                    continue;
                }

                valueAfter.put(id, val.toString());
            }
            catch (IllegalFormatException ife) {
                valueAfter.put(id, "[not defined as attribute on type]");
            }
        }

        // check for attribute not included in AttributeValues
        // and store attribute values
        AttributeTypeIdentifier[] ids = newTi.getAttributeTypeIdentifiers();
        for (int i = 0; i < ids.length; i++) {
            // Uses the type ids gathered before the apply, so this picks out the same not-included
            // attributes as before. It also records after-values for attributes that exist only
            // now, but those have no row because the rows come from ruleConfigStateNotIncluded.
            if (!typeIdentifiers.containsValue(ids[i])) {
                AttributeIdentifier[] attributeIds = newTi.getAttributeIdentifiers(ids[i]);
                if (attributeIds.length == 0) {
                    valueAfterNotIncluded.put(ids[i], "[not set]");
                }
                else if (attributeIds.length > 1) {
                    valueAfterNotIncluded.put(ids[i], "[multiple values]");
                }
                else {
                    Object val = newTi.get(attributeIds[0]);
                    if (val != null) {
                        valueAfterNotIncluded.put(ids[i], val.toString());
                    }
                    else {
                        valueAfterNotIncluded.put(ids[i], "[null]");
                    }
                }
            }
        }

        Iterator<Map.Entry<String, AttributeTypeIdentifier>> iter = typeIdentifiers.entrySet().iterator();
        String nl = System.lineSeparator();
        
        String message = "";
        message += nl + "*************************Utils.applyTo() OIRSUMMARY BEGIN*************************";
        message += nl + "Object identifier: " + newTi.getIdentifier();
        // Column widths are 15, 8, 35, 55 and 55. The header separates columns with spaces while
        // rows use " : ". Longer values are not cut by %-Ns; they push the later columns right.
        message += nl + String.format("%-15s   %-8s   %-35s   %-55s   %-55s", "ATTRVALUE", "RULECFG?", "TYPE ID", "VALUE BEFORE applyTo()", "VALUE AFTER applyTo()");

        // rows for the AttrValues, then rows for the ATIs not included in the AttrValues
        Map.Entry<String, AttributeTypeIdentifier> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            // remove package path from type identifier
            String tiMsg = "[not defined as attribute on type]";
            if (entry.getValue() != null) {
                tiMsg = entry.getValue().toString();
                // Keeps only the text after the last "|". For example, "A|B|name" prints as
                // "name", and a string with no "|" is printed whole.
                if (tiMsg.indexOf("|") != -1) {
                    tiMsg = tiMsg.substring(tiMsg.lastIndexOf("|") + 1);
                }
            }

            // Rows follow HashMap iteration order, not the order of the AttrValues.
            String ruleMsg = ruleConfigState.get(entry.getKey()) ? "Yes" : "No";

            message += nl + String.format("%-15s : %-8s : %-35s : %-55s : %-55s", entry.getKey(), ruleMsg, tiMsg,
                    valueBefore.get(entry.getKey()), valueAfter.get(entry.getKey()));
        }

        // Rows for attributes no AttrValue names come from the before snapshot, and "[none]" in
        // the first column marks them.
        Set<Map.Entry<AttributeTypeIdentifier, Boolean>> notIncludedSet = ruleConfigStateNotIncluded.entrySet();
        Iterator<Map.Entry<AttributeTypeIdentifier, Boolean>> iterNotIncluded = notIncludedSet.iterator();
        Map.Entry<AttributeTypeIdentifier, Boolean> entryNotIncluded;

        while (iterNotIncluded.hasNext()) {
            entryNotIncluded = iterNotIncluded.next();
            // remove package path from type identifier
            String tiMsg = entryNotIncluded.getKey().toString();
            if (tiMsg.indexOf("|") != -1) {
                tiMsg = tiMsg.substring(tiMsg.lastIndexOf("|") + 1);
            }

            String ruleMsg = entryNotIncluded.getValue() ? "Yes" : "No";

            message += nl + String.format("%-15s : %-8s : %-35s : %-55s : %-55s", "[none]", ruleMsg, tiMsg, valueBeforeNotIncluded.get(entryNotIncluded.getKey()), valueAfterNotIncluded.get(entryNotIncluded.getKey()));
        }

        message += nl + "*************************Utils.applyTo() OIRSUMMARY END***************************";
        logger.debug(message);

        return newTi;
    }

    /**
     * Apply values to TypeInstance; does not subsequently log summary report.
     */
    private static TypeInstance applyToWithNoLogging(AttributeValues _values, TypeInstance _ti, WTContainerRef _ref, ArrayList<AttributeTypeIdentifier> independentList, HashMap<Integer, HashMap<Integer, ValueState>> cachedValues)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, WTException {
        // One RuleEvalContext is shared by every AttrValue in this call. Values are applied in
        // collection order and arguments are read from the same instance, so an algorithm whose
        // argument reads an attribute set by an earlier AttrValue sees the new value.
        Iterator<AttrValue> iter = _values.getAttrValues().iterator();
        TypeInstance newTi = _ti;
        RuleEvalContext eval = new RuleEvalContext();
        while (iter.hasNext()) {
            AttrValue v = iter.next();
            // Ignored values are skipped here. The per-value applyTo also returns early for them.
            if (!v.isIgnore()) {
                newTi = applyTo(v, newTi, _ref, eval, independentList, cachedValues);
            }
        }
        return newTi;
    }

    /**
     * Apply values to many TypeInstances, sharing one cache of computed values.
     */
    public static HashMap<TypeInstance, ArrayList<AttributeTypeIdentifier>> applyTo(AttributeValues _values, Collection<TypeInstance> newTis, WTContainerRef _ref) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, WTException {

        // One cache serves every instance, so the same algorithm with arguments of the same hash
        // is computed once and then confirmed across instances. Each instance gets its own list of
        // the attribute type ids that were set. The holder is keyed by TypeInstance, so instances
        // that compare equal share one entry and the later list replaces the earlier one.
        HashMap<Integer, HashMap<Integer, ValueState>> cachedValues = new HashMap<Integer, HashMap<Integer, ValueState>>();
        HashMap<TypeInstance, ArrayList<AttributeTypeIdentifier>> holder = new HashMap<TypeInstance, ArrayList<AttributeTypeIdentifier>>();
        Iterator<TypeInstance> iter = newTis.iterator();
        TypeInstance ti;
        while (iter.hasNext()) {
            ArrayList<AttributeTypeIdentifier> list = new ArrayList<AttributeTypeIdentifier>();
            ti = iter.next();
            ti = applyTo(_values, ti, _ref, list, cachedValues);
            holder.put(ti, list);
        }
        return holder;
    }

    /**
     * Set a single value
     */
    public static TypeInstance applyTo(AttrValue _val, TypeInstance _ti, WTContainerRef _ref, RuleEvalContext _eval,
            ArrayList<AttributeTypeIdentifier> independentList) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, WTException {

        // A null cache keeps this overload on the uncached path, so getValue runs for every value
        // that is applied.
        return applyTo(_val, _ti, _ref, _eval, independentList, null);
    }

    /**
     * Set a single value, if not initialized. When a cache is given, computed values are cached by algorithm and
     * argument hash codes; a cached value is marked fixed once a recomputation returns the same value.
     */
    public static TypeInstance applyTo(AttrValue _val, TypeInstance _ti, WTContainerRef _ref, RuleEvalContext _eval,
            ArrayList<AttributeTypeIdentifier> independentList, HashMap<Integer, HashMap<Integer, ValueState>> cachedValues)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, WTException {
        
        // A missing "lifeCycle.id" attribute is logged only at DEBUG, while any other id missing
        // from the type is logged as an error. In both cases the instance is returned unchanged.
        final String lifeCycleID = "lifeCycle.id";

        if (logger.isDebugEnabled()) {
            logger.debug("==> Utils.applyTo(AttrValue, TypeInstance) ---------------");
            logger.debug("  id:        " + _val.getId());
            logger.debug("  algorithm: " + _val.getAlgorithm());
            logger.debug("  ignore:    " + _val.isIgnore());
        }

        if (_val.isIgnore()) {
            if (logger.isDebugEnabled()) {
                logger.debug("<== Utils.applyTo(AttrValue, TypeInstance) ---- ignore ---");
            }
            return _ti;
        }

        // The configured id must be an attribute on the object type.
        DefinitionIdentifier tiDefIdentifier = _ti.getIdentifier().getDefinitionIdentifier();

        AttributeTypeIdentifier ati = null;
        try {
            ati = TypeHelper.getATI(tiDefIdentifier, _val.getId());
        }
        catch (IllegalFormatException ifa) {
            if (_val.getId().compareToIgnoreCase(lifeCycleID) == 0) {
                if (logger.isDebugEnabled()) {
                    logger.debug("OIR is configured incorrectly.");
                    logger.debug(_val.getId() + " is not an valid attribute for object type " + tiDefIdentifier.toString());
                }
            }
            else {
                logger.error("OIR is configured incorrectly.");
                logger.error(_val.getId() + " is not an valid attribute for object type " + tiDefIdentifier.toString());
            }
            return _ti;
        }
        // The identifiers of the values this attribute already holds. The array may be empty.
        AttributeIdentifier ids[] = _ti.getAttributeIdentifiers(ati);

        if (logger.isDebugEnabled()) {
            logger.debug("  attribute identifiers: ---------------");
            for (int i = 0; i < ids.length; i++) {
                logger.debug("    " + ids[i].toExternalForm());
            }
        }

        Object oldValue;
        State oldState;
        boolean isUninitialized = true;
        if (logger.isDebugEnabled()) {
            logger.debug("  \n check for initialized attribute: -----");
        }
        // The loop stops at the first value that counts as initialized. With no identifiers the
        // flag stays true, so an attribute that holds no values is treated as uninitialized and
        // gets set.
        for (int i = 0; i < ids.length && isUninitialized; i++) {
            oldValue = _ti.get(ids[i]);
            oldState = _ti.getState(ids[i]);

            isUninitialized = isUninitialized(oldState, oldValue);
            if (logger.isDebugEnabled()) {
                logger.debug("    " + ids[i].toExternalForm());
                logger.debug("      oldValue: " + oldValue);
                logger.debug("      oldState: " + oldState);
                logger.debug("      uninit:   " + isUninitialized);
            }
        }

        if (isUninitialized) {
            String algorithm = _val.getAlgorithm();
            // Arguments are evaluated from the current instance before the cache lookup, because
            // the cache key depends on them.
            Object[] args = getArgs(_val, _ti, _ref, _eval);
            Object value = null;
            Object value1;
            boolean compute = false;

            if (cachedValues == null || algorithm == null || args == null) {
                // no caching
                value = getValue(algorithm, args, _ref);
            }
            else {
                // Two-level cache: the outer key is the algorithm's String hashCode and the inner
                // key is Arrays.hashCode of the arguments. Entries are matched by hash code alone,
                // not by equality. For example, args {"A", 5} give 31*(31*1+65)+5 = 2981.
                int algoHashCode = algorithm.hashCode();
                int argsHashCode = Arrays.hashCode(args);

                HashMap<Integer, ValueState> vals = cachedValues.get(algoHashCode);
                // An empty inner map is treated like a missing one, so the value is computed and
                // stored.
                if (vals == null || vals.isEmpty()) {
                    // getValue(), and cache below
                    compute = true;
                }
                else {
                    ValueState valSt = vals.get(argsHashCode);
                    if (valSt == null) {
                        // getValue(), and cache below
                        compute = true;
                    }
                    else {
                        // ValueState available, so use cached value
                        value = valSt.getValue();
                        // The first hit on an entry that is not yet fixed runs the algorithm
                        // again. If both results are null or equal, the entry is marked fixed, and
                        // later hits skip the algorithm. If they differ, the fresh value is used
                        // but not stored, so the entry keeps its old value, stays unfixed, and the
                        // next hit computes again.
                        if (!valSt.isFixed()) {
                            // check to see if this is a fixed value
                            value1 = getValue(algorithm, args, _ref); // note extra function call
                            if ((value == null && value1 == null) || (value != null && value.equals(value1))) {
                                // same result again; bypass getValue() in future
                                valSt.setIsFixed(true);
                            }
                            else {
                                value = value1; // use most recent
                            }
                        }
                        // else fixed, then value initialized above
                    }
                }

                // Stores the new ValueState under the argument hash. The inner map is reused when
                // present, so this algorithm's entries for other arguments stay cached.
                if (compute) {
                    // set the value and cache it
                    value = getValue(algorithm, args, _ref);
                    ValueState newVal = new ValueState(value);
                    // the algorithm's entries for other arguments stay cached
                    if (vals == null) {
                        vals = new HashMap<Integer, ValueState>();
                    }
                    vals.put(argsHashCode, newVal);
                    cachedValues.put(algoHashCode, vals);
                }
            }

            // A null result leaves the attribute untouched and adds nothing to independentList.
            if (value != null) {
                String key = _val.getId();
                // The attribute identifier is derived from the id and the computed value. Its
                // definition identifier, not the ati resolved earlier, is what gets cleared and
                // recorded below.
                AttributeIdentifier ai = TypeHelper.getAI(_ti, key, value);
                // set the value
                if (logger.isDebugEnabled()) {
                    logger.debug("  set " + key + " to " + value);
                }

                AttributeTypeIdentifier makeATI = ai.getDefinitionIdentifier();

                // replace any existing value
                _ti.remove(makeATI);
                // The put follows the removal of every value under the attribute type id, so the
                // attribute ends up holding just the computed value.
                _ti.put(ai, value);

                // Keep track of all attributes that were set
                if (independentList != null) {
                    // Records each attribute set by this method. Applying the same attribute twice
                    // adds its type id twice.
                    independentList.add(makeATI);
                }
            }
        }
        else {
            // An attribute with any initialized value is never overwritten by an AttrValue.
            if (logger.isDebugEnabled()) logger.debug("  did not set " + _val.getId());
        }
        if (logger.isDebugEnabled()) {
            logger.debug("<== Utils.applyTo(AttrValue, TypeInstance) ---------------");
        }

        return _ti;
    }

    /**
     * Whether an attribute's state and value count as not yet initialized.
     */
    private static boolean isUninitialized(State oldState, Object oldValue) {
        // && binds tighter than ||. Uninitialized means UNCHANGED with a null value, or a null
        // state, UNINITIALIZED, DEFAULT or DELETED. UNCHANGED with a non-null value, and any other
        // state, counts as initialized.
        return (oldState == State.UNCHANGED && oldValue == null ||
                oldState == null ||
                State.UNINITIALIZED.equals(oldState) ||
                State.DEFAULT.equals(oldState) ||
                State.DELETED.equals(oldState));
    }

    /**
     * Get a single value as apply-to
     */
    public static Object getValue(AlgoValue _val, TypeInstance _ti, WTContainerRef _ref, RuleEvalContext _eval)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, WTException {
        Object result = null;
        // An ignored AttrValue or AttrConstraint returns null without evaluating any arguments.
        if (_val instanceof AttrValue && ((AttrValue) _val).isIgnore()) {
            // Do nothing
        }
        else if (_val instanceof AttrConstraint && ((AttrConstraint) _val).isIgnore()) {
            // Do nothing
        }
        else {
            Object[] args = getArgs(_val, _ti, _ref, _eval);
            // The raw algorithm result is returned. Unlike the private getValue(String, ...), a
            // Persistable result is not converted into a TypeInstanceIdentifier.
            result = RuleAlgorithmHelper.calculate(_val.getAlgorithm(), args, _ref);
        }
        return result;
    }

    /**
     * Get the attribute's current value from the type instance
     */
    public static Object getValue(Attr _attr, TypeInstance _ti, RuleEvalContext _eval)
            throws ConstraintException, IllegalContentException, IllegalFormatException {
        // Reads the attribute by its id, returning what TypeHelper.get yields for that id on the
        // instance.
        return TypeHelper.get(_ti, _attr.getId());
    }

    /**
     * Evaluate the arguments of an algorithm value.
     */
    private static Object[] getArgs(AlgoValue _val, TypeInstance _ti, WTContainerRef _ref, RuleEvalContext _eval)
            throws ConstraintException, IllegalContentException, IllegalFormatException, ClassNotFoundException,
            InstantiationException, IllegalAccessException, WTException {
        if (loggerEval.isDebugEnabled()) {
            loggerEval.debug("==> Utils.getArgs(AlgoValue, TypeInstance, WTContainerRef) ---------------");
        }
        // Arguments are evaluated in list order into the array slot with the same index. Attr
        // reads a current attribute value, and a nested Value is evaluated first through the
        // AlgoValue overload, recursing depth-first. VarRef goes through the evaluation context,
        // and anything else is passed through as a literal.
        List<?> list = _val.getArgs();
        Object[] objs = new Object[list.size()];

        Iterator<?> iter = list.iterator();
        // The iterator advances in step with i, so every slot is filled once and none is skipped.
        for (int i = 0; i < list.size(); i++) {
            Object next = iter.next();
            if (next instanceof Attr) {
                objs[i] = getValue((Attr) next, _ti, _eval);
            }
            else if (next instanceof Value) {
                objs[i] = getValue((AlgoValue) next, _ti, _ref, _eval);
            }
            else if (next instanceof VarRef) {
                // The context is created lazily, only when a VarRef is met with no context passed
                // in. The new context is then reused for the remaining arguments of this call.
                if (_eval == null) {
                    _eval = new RuleEvalContext();
                }
                objs[i] = _eval.getValue((VarRef) next, _ti, _ref);
            }
            else {
                objs[i] = next;
            }
            if (loggerEval.isDebugEnabled()) {
                loggerEval.debug("  arg[" + i + "]: " + objs[i]);
            }
        }
        if (loggerEval.isDebugEnabled()) {
            loggerEval.debug("<== Utils.getArgs(AlgoValue, TypeInstance, WTContainerRef) ---------------");
        }
        return objs;
    }


    /**
     * Add rule-configured constraints to the type instance.
     */
    public static void addConstraints (TypeInstance typeInst, AttributeContainerSpec spec, TypeInstanceIdentifier constraintRuleResourceId)
    	     throws ConstraintException, ClassNotFoundException, InstantiationException, IllegalAccessException, WTException {
    	// Resolves the container from the constraint-rule resource identifier. If that yields
    	// null, the overload below falls back in its own order.
    	addConstraints(typeInst, spec, (WTContainerRef) TypeIdentifierUtility.getObjectReference (constraintRuleResourceId));
    }

    public static void addConstraints(TypeInstance typeInst, AttributeContainerSpec spec, WTContainerRef containerRef) 
    			throws ConstraintException, ClassNotFoundException, InstantiationException, IllegalAccessException, WTException {
		// Target attributes come from the content filter. When the function filter is non-empty,
		// its ids are appended after those, so content attributes are processed first.
		AttributeTypeIdentifier[] target_attributes = spec.getContentFilter();
		
		// handle function return value
		AttributeTypeIdentifier[] function_value_attributes = spec.getFunctionContentFilter();
		if (function_value_attributes != null && function_value_attributes.length > 0) {
			ArrayList<AttributeTypeIdentifier> a_l_attributes = new ArrayList<AttributeTypeIdentifier>();
			for (AttributeTypeIdentifier a_target : target_attributes) {
				a_l_attributes.add(a_target);
			}
			for (AttributeTypeIdentifier a_function_value : function_value_attributes) {
				a_l_attributes.add(a_function_value);
			}
			target_attributes = new AttributeTypeIdentifier[a_l_attributes.size()];
			target_attributes = a_l_attributes.toArray(target_attributes);
		}
		
		// Summary map from rule id to a short text. A later attribute that maps to the same id
		// overwrites the earlier entry.
		HashMap<String, String> hmapConstraints = new HashMap<String, String>();
		
		
		if(loggerConstraint.isDebugEnabled()) {
			loggerConstraint.debug(" ====>addConstraints() starts");
			loggerConstraint.debug(" ====TypeInstance() is: " + typeInst);
			loggerConstraint.debug(" ====WTContainerRef() passed in is: " + containerRef);
		}		
		
		// Container resolution order: the reference passed in, then the reference reached through
		// the instance's container.id association, then the exchange container from
		// WTContainerHelper.
		if(containerRef == null) {
			containerRef = (WTContainerRef) TypeIdentifierUtility.getObjectReference ((TypeInstanceIdentifier)typeInst.getSingle(CONTAINER_ATTR_ID));
			if(loggerConstraint.isDebugEnabled()) {
				loggerConstraint.debug(" ====get WTContainerRef() from ti==== " + containerRef);
			}
		}
		
		if(containerRef == null) {
			containerRef = WTContainerHelper.service.getExchangeRef();
			if(loggerConstraint.isDebugEnabled()) {
				loggerConstraint.debug(" ====set default to the site container ==== " + containerRef);
			}			
		}
		
		// One evaluation context is shared by every attribute's argument evaluation and by any
		// AttrValue applied for a pre-generated value.
		RuleEvalContext _eval = new RuleEvalContext();		
		for(int i = 0; i < target_attributes.length; i++) {
			if(loggerConstraint.isDebugEnabled()) {
				loggerConstraint.debug(" ==== target_attributes====" + i + "====" + target_attributes[i]);
			}
			
			// A null id means the attribute is not rule-configurable. It gets no constraint and no
			// summary entry.
			String id = RuleConfigurableTypeAttribute.getID(target_attributes[i]);
			// 1. Check if the id has a corresponding RuleConfigurableTypeAttribute.
			// 2. If not, just ignore.
			// 3. If yes, then proceed to get the attrConstraint of the id from the rule resource.
			if(id != null) {
			   if(loggerConstraint.isDebugEnabled()){
				 loggerConstraint.debug(" ==== corresponding ATI ====" + i + "====" + id);
			   }
			   
			   // The constraint rule is looked up by rule id, instance and container. It may be
			   // null when no rule is active.
			   AttrConstraint attrConstraintRule = InitRuleHelper.getAttrConstraint (id, typeInst, containerRef);
			   
			   // A missing or ignored rule records its reason in the summary and moves on to the
			   // next attribute.
			   if ((attrConstraintRule == null) || (attrConstraintRule.isIgnore() == true)) {
				   if (attrConstraintRule == null) {
				       hmapConstraints.put(id, "[no active constraints]");
				   } else if (attrConstraintRule.isIgnore() == true) {
					   hmapConstraints.put(id, "[set to ignore]");
					   }
					if (loggerConstraint.isDebugEnabled()){
					loggerConstraint.debug(" ==== attrConstraintRule isn't defined ====" + attrConstraintRule);
				}
				continue;
			}
				    				
    
				try {

					// Get constraint definitions for the id.
					String algorithm = attrConstraintRule.getAlgorithm ();
					// Arguments and the algorithm are evaluated the same way as for values. The
					// result must be an ArrayList; anything else, including null, throws
					// WTException with key "386".
					Object[] args = getArgs(attrConstraintRule, typeInst, containerRef, _eval);
					Object result = RuleAlgorithmHelper.calculate(algorithm, args, containerRef);
				    
				    // result stores the list of constraints the specific ATI has.
				    if (result instanceof ArrayList) {
				    	// An unchecked cast. Each element is cast to RuleConstraintWrapper only
				    	// when accessed, so a foreign element throws ClassCastException, which the
				    	// catch below wraps in WTException.
				    	ArrayList<RuleConstraintWrapper> arrayList_constraints = (ArrayList<RuleConstraintWrapper>)result;
				    	
			    		// Both flags accumulate over this attribute's whole list and drive the
			    		// extra constraint added after the loop.
			    		boolean isStaticConstraints = false;
			    		boolean isPreGeneratedConstraints = false;
				    	for(int k=0; k < arrayList_constraints.size(); k++) {
				    		String constraint_classname = arrayList_constraints.get(k).getConstraint_classname();
			    			// An ImmutableConstraint entry only sets a flag here. It is not put
			    			// into the container inside the loop but handled after it.
			    			if(constraint_classname.equals("com.lorlevik.core.meta.container.common.impl.ImmutableConstraint")) {
			    				isStaticConstraints = true;
			    			}
			    			
			    			else if(constraint_classname.equals("com.lorlevik.core.meta.container.common.impl.PreGeneratedValue")) {
			    				isPreGeneratedConstraints = true;
			    				if(loggerConstraint.isDebugEnabled()) {
						    		loggerConstraint.debug(" ==== PRE_GENERATED_VALUE is true ====");
						    	}
			    				// When there is no value in the type instance for the attribute, set it to the constraint data,
			    				// or, if there is none, to the value of the AttrValue with the same id.
			    				if(hasNoValueInTI (target_attributes[i], typeInst)) {
			    					if(loggerConstraint.isDebugEnabled()) {
			    						loggerConstraint.debug(" ==== TypeInstance doesn't have a value for the attribute yet ====");
			    					}
			    					if(arrayList_constraints.get(k).getConstraint_data() != null) {
			    					   if(loggerConstraint.isDebugEnabled()) {
			    				    		loggerConstraint.debug(" ==== add value from constraint_data for target_attributes[i] in the type instance. ====");
			    				    		loggerConstraint.debug(" ==== Constraint_data(). ====" + arrayList_constraints.get(k).getConstraint_data());
			    				    	}
			    					    try {
			    					    	/**
			    					    	 * Check if it is a TypeInstanceIdentifier or are there multiple TypeInstanceIdentifiers.
			    					    	 */
			    					    	if(target_attributes[i] instanceof AssociationTypeIdentifier) {
			    					    		// For an association attribute, the constraint data
			    					    		// is either a single TypeInstanceIdentifier or an
			    					    		// array of them. Each one is put through an
			    					    		// association identifier acquired for this instance.
			    					    		if(!(arrayList_constraints.get(k).getConstraint_data() instanceof Object[])) {
				    					    		TypeInstanceIdentifier tiId = (TypeInstanceIdentifier) arrayList_constraints.get(k).getConstraint_data();
				    					    		AssociationIdentifier associationId = TypeInstanceHelper.acquireAssociationIdentifier(typeInst, (AssociationTypeIdentifier)target_attributes[i], tiId);
				    					    		// put constraint_data into the typeInstance.
						    				    	typeInst.put(associationId, tiId);
				    					    	}
			    					    		// multiple constraint_data: put each one, and merge its sub type instance when a sub spec is given
			    					    		else {
			    					    			// Each array element is put in turn. When the
			    					    			// attribute's sub-spec is non-empty, a sub-instance
			    					    			// is prepared with that spec and merged in under the
			    					    			// element's association identifier.
			    					    			for (int j = 0; j < ((Object [])arrayList_constraints.get(k).getConstraint_data()).length; j++) {
			    					    				TypeInstanceIdentifier tiId = (TypeInstanceIdentifier)((Object []) arrayList_constraints.get(k).getConstraint_data())[j];
			    					    				AssociationIdentifier associationId = TypeInstanceHelper.acquireAssociationIdentifier(typeInst, (AssociationTypeIdentifier)target_attributes[i], tiId);
					    					    		AttributeContainerSpec subspec  = spec.getSubSpec((AssociationTypeIdentifier)target_attributes[i]);
					    					    		typeInst.put(associationId, tiId);
					    					    		if(subspec.isEmpty() == false) {
						    					    		// A null element is still put but gets no merged
						    					    		// sub-instance. A failure while preparing or merging
						    					    		// is printed and not rethrown, so the association
						    					    		// stays without sub data.
						    					    		if(tiId != null) {
							    					    		try {
							    					    			TypeInstance subTi = TypeInstanceFactory.newTypeInstance (tiId);
							    					    			PrepareEntityCommand prepareTI = new PrepareEntityCommand();
							    					    			prepareTI.setSource(subTi);
							    					    			prepareTI.setFilter(subspec);
							    					    			PrepareEntityCommand executed = prepareTI.execute();
							    					    			typeInst.merge(executed.getResult(), associationId);
							    					    		} catch (Exception ex) {
							    					    			ex.printStackTrace();
							    					    		}
						    					    		}
					    					    		}
			    					    			}
			    					    		}
			    					    	}
			    					    	else {
			    					    		// set with put directly.
					    				    	typeInst.put(TypeInstanceHelper.acquireSingleAttributeIdentifier(typeInst, target_attributes[i]), arrayList_constraints.get(k).getConstraint_data());
			    					    	}
			    					    }
			    					    catch(ConstraintException e) {
										    // Wraps the ConstraintException as WTException, the
										    // checked type this method declares.
										    throw new WTException(e);
						    			}
			    					}
			    					else {
			    						// if there is no constraint_data in the constraint for this target_attribute
					    		        if(loggerConstraint.isDebugEnabled()) {
					    			    	 	loggerConstraint.debug(" ==== put value from <AttrValue> tag with the same id for target_attributes[i] in the type instance. ====");
					    			    }
					    			    // get AttrValue rule
					    		      	AttrValue attrValueRule = InitRuleHelper.getAttrValue (id, typeInst, containerRef);
					        			
					    			    // A pre-generated attribute with neither constraint data
					    			    // nor an AttrValue rule throws WTException with key "611".
					    			    if ( attrValueRule == null) {
					    			    	 logger.debug ("There is no corresponding AttrValue tag for attribute '" + id + "'.");
					    			    	 throw new WTException(RESOURCE, "611", null);
					    			    }
					    			    // set with applyTo, without access enforcement
					    			        boolean preserve = SessionServerHelper.manager.setAccessEnforced(false);
					    			        // Access enforcement is switched off for this apply
					    			        // and restored in finally, even if applyTo throws.
					    			        // applyTo still writes only uninitialized attributes,
					    			        // and it runs with no independent list and no cache.
					    			        try {
							    			    applyTo(attrValueRule, typeInst, containerRef, _eval, null);
					    			        } 
					    			        finally {
					    			            // put back whatever the original value of Access-Enforced was.
					    			            SessionServerHelper.manager.setAccessEnforced(preserve);
					    			        }
			    					}
			    				}
			    				// close the check for PreGeneratedValue
						    } else {
						    	if(loggerConstraint.isDebugEnabled()) {
						    		loggerConstraint.debug(" ==== PRE_GENERATED_VALUE is false ====");
						    	}
						    	
		    					// Any constraint other than immutable or pre-generated becomes a
		    					// runtime constraint. Its type combines the binding rule, the
		    					// wrapper's class name, the attribute name and the application
		    					// type, and its identifier has a null instance.
		    					RuntimeConstraintTypeIdentifier runTimeType = new RuntimeConstraintTypeIdentifier(BINDING_RULE, arrayList_constraints.get(k).getConstraint_classname(), target_attributes[i].getAttributeName(), (ApplicationTypeIdentifier)APP_ID.getDefinitionIdentifier());
						    	RuntimeConstraintIdentifier runtimeId = new RuntimeConstraintIdentifier(runTimeType, (InstanceIdentifier)null, APP_ID);
						    	TypeInstanceIdentifier tiId = typeInst.getIdentifier();
						    	// The binding data needs the instance's identifier, so an instance
						    	// without one gets no runtime constraint.
						    	if (tiId != null) {
						    	  TypeInstanceEqualsBindingRuleData tiRuleData = new TypeInstanceEqualsBindingRuleData(tiId, target_attributes[i]);
						    	  ConstraintData constraintData = new ConstraintData(arrayList_constraints.get(k).getConstraint_data(), tiRuleData);
						    	  ConstraintContainer constraintContainer = typeInst.getConstraintContainer();
									  // The constraint container is created and attached lazily,
									  // the first time an instance needs one.
									  if (constraintContainer == null) {
										constraintContainer = new BasicConstraintContainer();
										typeInst.setConstraintContainer(constraintContainer);
									  }
									  constraintContainer.put(runtimeId, constraintData);
						    	}
						    }

				    		// The summary is rewritten after every wrapper, so the stored text
				    		// ends with the flags for the whole list. An empty list leaves no
				    		// entry for this id.
				    		String constraintDetails = "";

				    		constraintDetails += "immutable = " + isStaticConstraints;
				    		constraintDetails += ", pregenerated = " + isPreGeneratedConstraints;

				    		// put the constraint summary into the hashmap.
				    		hmapConstraints.put(id, constraintDetails);
				    	}

				    	// After the loop, immutable alone adds an ImmutableConstraint, and
				    	// immutable together with pre-generated adds a ValueFixedConstraint
				    	// instead. Pre-generated alone adds neither. The constraint carries null
				    	// data and is bound like those added in the loop.
				    	if(isStaticConstraints) {
				    		String constraint_classname2 = "com.lorlevik.core.meta.container.common.impl.ImmutableConstraint";
				    		if(isPreGeneratedConstraints) {
				    			constraint_classname2 = "com.lorlevik.core.meta.container.common.impl.ValueFixedConstraint";
				    		}
				    		/**
				    		 * After looping through the arrayList, add the ValueFixedConstraint or ImmutableConstraint
				    		 * for this ATI to the typeInstance.
				    		 */
				    		RuntimeConstraintTypeIdentifier runTimeType = new RuntimeConstraintTypeIdentifier(BINDING_RULE, constraint_classname2, target_attributes[i].getAttributeName(), (ApplicationTypeIdentifier)APP_ID.getDefinitionIdentifier());
					    	RuntimeConstraintIdentifier runtimeId = new RuntimeConstraintIdentifier(runTimeType, (InstanceIdentifier)null, APP_ID);
					    	TypeInstanceIdentifier tiId = typeInst.getIdentifier();
			    		    if (tiId != null) {
				    					TypeInstanceEqualsBindingRuleData tiRuleData = new TypeInstanceEqualsBindingRuleData(tiId, target_attributes[i]);
				    					ConstraintData constraintData = new ConstraintData ((Object) null, tiRuleData);
				    					ConstraintContainer constraintContainer = typeInst.getConstraintContainer();
										  if (constraintContainer == null) {
											constraintContainer = new BasicConstraintContainer();
											typeInst.setConstraintContainer(constraintContainer);
										  }
										  constraintContainer.put(runtimeId, constraintData);
			    		    }
				    	}
				    } else {
				    	if(logger.isDebugEnabled()) {
				    		logger.debug ("OIRSUMMARY - exception while getting constraint data for attribute " + id);
				    	}
				    	throw new WTException(RESOURCE, "386", null);
				    }
				} catch (ClassCastException e) {
				       throw new WTException(e);
				    }
			}else {
				// not a rule configurable attribute; no constraint.
	   		   if (loggerConstraint.isDebugEnabled()) {
	   			    loggerConstraint.debug(" ==== id is not defined in the list RuleConfigurableTypeAttribute====" + id);
	   		   }
			}
		}
		
		// end of addConstraints() -- start to create a summary report
        if (loggerConstraint.isDebugEnabled()) {
            loggerConstraint.debug(" <====addConstraints() ends");
        }
        
		// The summary is logged only at DEBUG on the main logger and only when at least one
		// attribute produced an entry.
		if (logger.isDebugEnabled()) {
			Iterator<Map.Entry<String, String>> iter = hmapConstraints.entrySet().iterator();
			if (!iter.hasNext()) {
				return;
			}

			String nl = System.lineSeparator();
			String message = "";
			message += nl + "*********************Utils.addConstraints() OIRSUMMARY BEGIN**********************";
			message += nl + "Object identifier: " + typeInst.getIdentifier();
			message += nl + String.format("%-35s   %-55s", "TYPE ID", "CONSTRAINTS");

			Map.Entry<String, String> entry;

			while (iter.hasNext()) {
				entry = iter.next();

				message += nl + String.format("%-35s   %-55s", entry.getKey(), entry.getValue());
			}

			message += nl + "*********************Utils.addConstraints() OIRSUMMARY END************************";
			logger.debug(message);
		}    
    }

    // Returns true if the attribute has no initialized value in the type instance.
    private static boolean hasNoValueInTI(AttributeTypeIdentifier id, TypeInstance typeInst) {
    	// Despite the log text, this returns true when all of the attribute's values count as
    	// uninitialized. It also returns true when there are none, using the same isUninitialized
    	// test as applyTo.
    	AttributeIdentifier[] ids = typeInst.getAttributeIdentifiers(id);
    	if (loggerConstraint.isDebugEnabled()){
    		loggerConstraint.debug(" ====>hasValueInTI() attribute identifiers: Starts.");
    		for (int i = 0; i < ids.length; i++) {
    			loggerConstraint.debug("ids is ( " + i + ") is" + ids[i].toExternalForm());
    		}
    	}
    	Object oldValue;
        State oldState;
        boolean isUninitialized = true;
        if (loggerConstraint.isDebugEnabled()) {
            loggerConstraint.debug(" hasValueInTI() ids's length is: " + ids.length);
        }
        for (int i = 0; i < ids.length && isUninitialized; i++) {
            oldValue = typeInst.get(ids[i]);
            oldState = typeInst.getState(ids[i]);

            isUninitialized = isUninitialized(oldState, oldValue);
            if (loggerConstraint.isDebugEnabled()) {
                loggerConstraint.debug(" hasValueInTI()   " + ids[i].toExternalForm());
                loggerConstraint.debug(" hasValueInTI()     oldValue: " + oldValue);
                loggerConstraint.debug(" hasValueInTI()     oldState: " + oldState);
                loggerConstraint.debug(" hasValueInTI()     uninit:   " + isUninitialized);
            }
        }
    	if(loggerConstraint.isDebugEnabled()){
			loggerConstraint.debug("<==== hasValueInTI() attribute identifiers:ends.");
		}
    	return isUninitialized;
    }

    /**
     * Get the value using the specified algorithm; persistable results are converted to type instance identifiers.
     */
    @SuppressWarnings("unchecked")
    private static Object getValue(String algorithm, Object[] args, WTContainerRef ref) throws InstantiationException,
            IllegalAccessException, WTException {

        // A Persistable result is replaced by its TypeInstanceIdentifier, so applyTo stores an
        // identifier rather than the object. Any other result, including null, is returned
        // unchanged.
        Object result = RuleAlgorithmHelper.calculate(algorithm, args, ref);
        if (result instanceof Persistable) {
            result = TypeIdentifierUtility.getTypeInstanceIdentifier(result);
        }
        return result;
    }

}
