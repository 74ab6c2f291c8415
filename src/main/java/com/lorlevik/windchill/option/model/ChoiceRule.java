package com.lorlevik.windchill.option.model;

import com.lorlevik.windchill.annotations.metadata.DerivedProperty;
import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.IconProperties;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;
import com.lorlevik.windchill.annotations.metadata.TableProperties;
import com.lorlevik.windchill.option.config.ConfigSpecManaged;

import wt.eff.EffManagedVersion;
import wt.effectivity.EffectivityManageable;
import wt.enterprise.RevisionControlled;
import wt.esi.Releasable;
import wt.inf.container.WTContained;
import wt.option.ChoiceMappable;
import wt.option.Expressionable;
import wt.type.TypeManaged;
import wt.ufid.Federatable;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.VersionControlHelper;

/**
 * number, local and ruleType are stored on the master, so all iterations of a rule share them. The
 * iteration itself carries only description. The master link is required and never cascades.
 * compositeIndex5 combines the object id with latest-iteration flag, checkout state, owner and
 * version sort id.
 */
@GenAsPersistable(
	superClass=RevisionControlled.class
	, interfaces={TypeManaged.class,ChoiceMappable.class,Federatable.class,WTContained.class,Releasable.class,Expressionable.class, EffManagedVersion.class, EffectivityManageable.class, ConfigSpecManaged.class}
	, serializable=Serialization.EXTERNALIZABLE_BASIC
	, properties={
		 @GeneratedProperty(name="description", type=String.class
		 , javaDoc="Description of the constraint")
	 }
	 , foreignKeys={
		   @GeneratedForeignKey(name="ChoiceRuleMasterIteration"
		     , foreignKeyRole = @ForeignKeyRole(name = "master", type = ChoiceRuleMaster.class
			 , constraints = @PropertyConstraints(required = true)
			 , cascade = false)
			 , myRole = @MyRole(name = "iteration", cascade = false))
	  }
	 , derivedProperties = {
	         @DerivedProperty(name = "number", derivedFrom = "master>number",supportedAPI = SupportedAPI.PUBLIC)
			,@DerivedProperty(name = "local", derivedFrom = "master>local",supportedAPI = SupportedAPI.PUBLIC)
			,@DerivedProperty(name = "ruleType", derivedFrom = "master>ruleType",supportedAPI = SupportedAPI.PUBLIC)
		}
     , iconProperties = @IconProperties(standardIcon = "netmarkets/images/choice_rules.png")
	 , tableProperties = @TableProperties(
				compositeIndex5 = "+ thePersistInfo.theObjectIdentifier.id+iterationInfo.latest+checkoutInfo.state+ownership.owner.key.id+versionInfo.identifier.versionSortId") 
)


/**
 * <code>ChoiceRule</code> represents a rule applicable to Choices and is extended by 
 * <code>ChoiceConstraint</code> and <code>ChoiceMapping</code>.
 * <p>
 * 
 * 
 * <h2>Key Features:</h2>
 * <ul>
 * <li>Represents a rule applicable to <code>Choices</code>.</li>
 * <li>Implements rule attributes such as <code>number</code>, <code>name</code>, <code>local</code>, and <code>ruleType</code>.</li>
 * <li>Supports versioning by an owning master that holds the <code>number</code>, <code>local</code> and <code>ruleType</code> values.</li>
 * <li>Rule numbers are unique.</li>
 * <li>Implements several interfaces for federation, containment, effectivity and versioning functionalities.</li>
 * </ul>
 * </p>
 * 
 * 
 * <h2>Operators/Methods:</h2>
 * <ul>
 * 
 * 
 * <li><b><code>*getNumber()</code>:</b> Retrieves the rule number from the master.
 * <b>Returns</b>: <code>String</code> - The rule number.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * String ruleNumber = choiceRule.getNumber();
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>*setNumber(String number)</code>:</b> Sets the rule number in the master.
 * <b>Parameters</b>:
 * 
 * <br>- <code>number</code> (<code>String</code>): The rule number.
 * <b>Throws</b>: <code>WTPropertyVetoException</code>.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * choiceRule.setNumber("RULE123");
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>*getName()</code>:</b> Retrieves the name of the rule. Always returns an empty string.
 * <b>Returns</b>: <code>String</code> - The rule name, which is always an empty string.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * String ruleName = choiceRule.getName();
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>*isLocal()</code>:</b> Checks whether the rule is local to the <code>OptionSet</code>.
 * <b>Returns</b>: <code>boolean</code> - True if the rule is local; otherwise, false.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * boolean isLocal = choiceRule.isLocal();
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>*setLocal(boolean local)</code>:</b> Sets whether the rule is local to the <code>OptionSet</code>.
 * <b>Parameters</b>:
 * 
 * <br>- <code>local</code> (<code>boolean</code>): True if the rule is local.
 * <b>Throws</b>: <code>WTPropertyVetoException</code>.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * choiceRule.setLocal(true);
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>*getRuleType()</code>:</b> Retrieves the type of the rule (e.g. exclude rule).
 * <b>Returns</b>: <code>ChoiceRuleType</code> - The type of the rule.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * ChoiceRuleType ruleType = choiceRule.getRuleType();
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>*setRuleType(ChoiceRuleType ruleType)</code>:</b> Sets the type of the rule in the master.
 * <b>Parameters</b>:
 * 
 * <br>- <code>ruleType</code> (<code>ChoiceRuleType</code>): The rule type to set.
 * <b>Throws</b>: <code>WTPropertyVetoException</code>.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * choiceRule.setRuleType(ruleType);
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>*initialize()</code>:</b> Initializes the <code>ChoiceRule</code> instance and its master.
 * <b>Throws</b>: <code>WTException</code>.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * choiceRule.initialize();
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li><b><code>*newChoiceRule()</code>:</b> Creates a new instance of <code>ChoiceRule</code>.
 * <b>Returns</b>: <code>ChoiceRule</code> - The newly created rule instance.
 * 
 * <b>Throws</b>: <code>WTException</code>.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * ChoiceRule newRule = ChoiceRule.newChoiceRule();
 * }
 * </pre>
 * </li>
 * 
 * 
 * </ul>
 * 
 * 
 * <p><b>Implemented Interfaces:</b></p>
 * <ul>
 * <li><b><code>TypeManaged</code></b></li>
 * <li><b><code>Federatable</code></b></li>
 * <li><b><code>Expressionable</code></b></li>
 * <li><b><code>Releasable</code></b></li>
 * <li><b><code>EffManagedVersion</code></b></li>
 * <li><b><code>EffectivityManageable</code></b></li>
 * <li><b><code>ConfigSpecManaged</code></b></li>
 * <li><b><code>ChoiceMappable</code></b></li>
 * <li><b><code>WTContained</code></b></li>
 * </ul>
 * 
 * 
 * <br>
 * <p><b>Direct Known Subclasses:</b></p>
 * <ul>
 * <li><b><code>ChoiceConstraint</code></b> - Represents constraint rules on Choices.</li>
 * <li><b><code>ChoiceMapping</code></b> - Represents rules that map Choices.</li>
 * </ul>
 * 
 * 
 * <br>
 * <p><b>Related Classes:</b></p>
 * <ul>
 * <li><b><code>ChoiceRuleMaster</code></b> - The master class that manages the iterations of this rule.</li>
 * </ul>
 * 
 *
 */
public class ChoiceRule extends _ChoiceRule {
  static final long serialVersionUID = 1;

  // Returns null instead of an exception when reading fails with NullPointerException, for example
  // when no master is attached.
  public String getNumber(){
		try{
		   return ((ChoiceRuleMaster)getMaster()).getNumber();
		}catch(NullPointerException npe){
			return null;
		}
  }

  // Writes the shared master. Needs an attached ChoiceRuleMaster, otherwise the cast or the call
  // fails.
  public void setNumber(String number) throws WTPropertyVetoException {
	  ((ChoiceRuleMaster)getMaster()).setNumber(number);
  }
  
  // Rules have no name of their own. Callers always get an empty string, never null.
  public String getName(){
	  return "";
  }
  
  
  
  // Falls back to false on NullPointerException, which matches the master's initial value of
  // false.
  public boolean isLocal(){
	  try{
	       return ((ChoiceRuleMaster)getMaster()).isLocal();
	   }catch(NullPointerException npe){
		   return false;
	   }
  }
    
  // Same requirement as setNumber: a ChoiceRuleMaster must be attached.
  public void setLocal(boolean local) throws WTPropertyVetoException {
	  ((ChoiceRuleMaster)getMaster()).setLocal(local);
  }

  
  // Null when no master is attached or reading it throws NullPointerException.
  public ChoiceRuleType getRuleType(){
      try{
          return ((ChoiceRuleMaster)getMaster()).getRuleType();
        }catch(NullPointerException npe){
    	  return null;
        }
  }
    
  // Same requirement as setNumber. The type changes for every iteration sharing this master.
  public void setRuleType(ChoiceRuleType ruleType) throws WTPropertyVetoException {
	  ((ChoiceRuleMaster)getMaster()).setRuleType(ruleType);
  }

  // The order matters. super.initialize() runs first, then the domain flag is set, then a new
  // master is attached. After that the master-backed setters have a target as soon as construction
  // ends. A veto from either setter is rethrown as WTException.
  @Override
  protected void initialize() throws WTException {
    super.initialize();
    try {
    
      setInheritedDomain(true);
      // Each call creates a new master, so a rule built here starts its own master rather than
      // joining an existing one.
      setMaster(VersionControlHelper.newMasterFor(this));
    }catch(WTPropertyVetoException e) {
      throw new WTException(e);
    }
  }
  
  // Use this factory rather than the constructor, so initialize() attaches the master.
  public static ChoiceRule newChoiceRule() throws WTException {
    ChoiceRule theChoiceRule = new ChoiceRule();
    theChoiceRule.initialize();
    return theChoiceRule;
  }

}
