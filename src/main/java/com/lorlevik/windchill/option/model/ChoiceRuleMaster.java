package com.lorlevik.windchill.option.model;

import com.lorlevik.windchill.annotations.metadata.Changeable;
import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;
import com.lorlevik.windchill.annotations.metadata.StringCase;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import wt.enterprise.Master;
import wt.fc.IdentificationObject;
import wt.inf.container.WTContained;
import wt.ufid.Federatable;
import wt.util.WTException;

/**
 * number is stored upper case, at most 200 characters, required, in the unique ruleNumber column.
 * local starts as false. The first composite index covers local together with ruleType.
 */
@GenAsPersistable(
	 superClass=Master.class
	, interfaces={Federatable.class,WTContained.class}
	, serializable = Serialization.EXTERNALIZABLE_BASIC
	, properties = {
		@GeneratedProperty(name = "number"
                , type = String.class
				, supportedAPI=SupportedAPI.PUBLIC	
				, javaDoc="The number for the rule."
                , constraints = @PropertyConstraints(
                              stringCase=StringCase.UPPER_CASE
                            , upperLimit = 200
                            , required = true
                            , changeable=Changeable.VIA_OTHER_MEANS)
                      , columnProperties=@ColumnProperties(columnName="ruleNumber", unique=true)
  	    )
		, @GeneratedProperty(name = "local"
				, type = boolean.class
				, supportedAPI=SupportedAPI.PUBLIC	
                , initialValue="false"
				, constraints=@PropertyConstraints(changeable=Changeable.VIA_OTHER_MEANS)
				, javaDoc="Indicates whether rule is local to OptionSet or not."
	    )
		, @GeneratedProperty(name = "ruleType"
				, type=ChoiceRuleType.class
				, supportedAPI=SupportedAPI.PUBLIC	
				, constraints=@PropertyConstraints(changeable=Changeable.VIA_OTHER_MEANS)
				, javaDoc="The type of the rule, e.g. exclude rule."
	   )
	}

	, tableProperties = @TableProperties(compositeIndex1="+ local+ruleType")
)

/**
 * <code>ChoiceRuleMaster</code> is the master class of rules applicable to Choices 
 * and holds metadata shared by all iterations of a rule. This metadata includes the rule's number, 
 * whether it is local to the OptionSet, and the type of the rule. The iterations of the rule are stored in 
 * <code>ChoiceRule</code> classes or their subclasses.
 * <p>
 * 
 *
 * <h2>Key Features:</h2>
 * <ul>
 * <li>Manages metadata such as <code>number</code>, <code>local</code>, and <code>ruleType</code>.</li>
 * <li>Derived attributes, such as <code>number</code>, <code>local</code>, and <code>ruleType</code>, are shown in the <code>ChoiceRule</code> class.</li>
 * <li>Ensures uniqueness of rule numbers and includes metadata for rule locality and type.</li>
 * </ul>
 * </p>
 * 
 *
 * <h2>Operators/Methods:</h2>
 * <ul>
 * 
 *
 * <li><b><code>getIdentificationObject()</code>:</b> Returns the <code>IdentificationObject</code> for this master.
 * 
 * <b>Returns</b>: <code>IdentificationObject</code> - Always null in this case.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * IdentificationObject identification = choiceRuleMaster.getIdentificationObject();
 * }
 * </pre>
 * </li>
 * 
 *
 * <li><b><code>newChoiceRuleMaster()</code>:</b> Creates a new instance of <code>ChoiceRuleMaster</code>.
 * 
 * <b>Returns</b>: <code>ChoiceRuleMaster</code> - The newly created master instance.
 * 
 * <b>Throws</b>: <code>WTException</code>.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * ChoiceRuleMaster master = ChoiceRuleMaster.newChoiceRuleMaster();
 * }
 * </pre>
 * </li>
 * 
 * 
 * </ul>
 * 
 * 
 * <h2>Attributes:</h2>
 * <ul>
 * <li><b><code>number</code> (String):</b> The unique number of the rule.</li>
 * <li><b><code>local</code> (boolean):</b> Indicates whether the rule is local to the OptionSet.</li>
 * <li><b><code>ruleType</code> (ChoiceRuleType):</b> The type of the rule (e.g. exclude rule).</li>
 * </ul>
 * 
 * 
 * <h2>Implemented Interfaces:</h2>
 * <ul>
 * <li><b><code>WTContained</code></b> - Represents an object that is contained within a container.</li>
 * <li><b><code>Federatable</code></b> - Represents a federatable object in the system.</li>
 * </ul>
 * 
 * 
 * <h2>Direct Known Subclasses:</h2>
 * <ul>
 * <li><b><code>ChoiceConstraintMaster</code></b> - The master class for constraints applicable to Choices.</li>
 * <li><b><code>ChoiceMappingMaster</code></b> - The master class for mapping rules between Choices.</li>
 * </ul>
 * 
 * 
 * <h2>Related Classes:</h2>
 * <ul>
 * <li><b><code>ChoiceRule</code></b> - The revisionable class that represents a specific rule applied to Choices.</li>
 * </ul>
 *
 */
public class ChoiceRuleMaster extends _ChoiceRuleMaster {
	static final long serialVersionUID = 1;
 
  // Rule masters provide no identification object. Callers receive null and must handle it.
  @Override
  public IdentificationObject getIdentificationObject() throws WTException {
    return null;
  }
  
  // Returns an initialized master. number is still unset, although it is required.
  public static ChoiceRuleMaster newChoiceRuleMaster() throws WTException {
    ChoiceRuleMaster theChoiceRuleMaster = new ChoiceRuleMaster();
    theChoiceRuleMaster.initialize();
    return theChoiceRuleMaster;
  }

  
}
