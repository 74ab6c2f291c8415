package com.lorlevik.windchill.option.model;

import com.lorlevik.windchill.annotations.metadata.DerivedProperty;
import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyAccessors;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;

import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.VersionReference;

/**
 * sourceChoice is stored on the master, not on the iteration. All iterations of one mapping
 * therefore share one source choice, and setting it through any iteration changes it for all of
 * them. The master must be a ChoiceMappingMaster, or the casts below fail.
 */
@GenAsPersistable(superClass=ChoiceRule.class
			, foreignKeys={
				  @GeneratedForeignKey(name="MappingMasterIteration"
					, foreignKeyRole=@ForeignKeyRole(
						name="master",
						type=ChoiceMappingMaster.class,
						constraints=@PropertyConstraints(required=true),
						cascade=false)
					, myRole=@MyRole(name="iteration",cascade=false)),
				}
			, derivedProperties={
				@DerivedProperty(
						name = "sourceChoice",
						derivedFrom = "master>sourceChoice",
						accessors = @PropertyAccessors(
						getExceptions = { WTException.class },
						setExceptions = { WTException.class, WTPropertyVetoException.class }
					))				
			}

)
/**
 * <code>ChoiceMapping</code> is a choice rule that maps a source choice. The <code>sourceChoice</code>
 * is derived from the owning master <code>ChoiceMappingMaster</code>.
 * <p>
 * 
 * 
 * <h2>Key Features:</h2>
 * <ul>
 * <li>Holds a <code>sourceChoice</code> through its master.</li>
 * <li>Follows versioning by an owning master <code>ChoiceMappingMaster</code> to manage the iterations of the mapping rules.</li>
 * <li>Includes rule metadata such as number, type and locality through <code>ChoiceRule</code>.</li>
 * </ul>
 * </p>
 * 
 * 
 * <h2>Operators/Methods:</h2>
 * <ul>
 * 
 * 
 * <li>
 * <b><code>getSourceChoice()</code>:</b> Retrieves the source <code>Choice</code> involved in the mapping, or null if there is no master.
 * <pre>
 * {@code
 * Choice sourceChoice = choiceMapping.getSourceChoice();
 * }
 * </pre>
 * </li>
 * 
 * <li>
 * <b><code>setSourceChoice(Choice sourceChoice)</code>:</b> Sets the source <code>Choice</code> for the mapping.
 * <pre>
 * {@code
 * choiceMapping.setSourceChoice(sourceChoice);
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li>
 * <b><code>newChoiceMapping()</code>:</b> Creates a new <code>ChoiceMapping</code> instance.
 * <pre>
 * {@code
 * ChoiceMapping choiceMappingInstance = ChoiceMapping.newChoiceMapping();
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li>
 * <b><code>getSourceChoiceReference()</code>:</b> Retrieves a reference to the source <code>Choice</code> involved in the mapping.
 * <pre>
 * {@code
 * VersionReference sourceChoiceReference = choiceMapping.getSourceChoiceReference();
 * }
 * </pre>
 * </li>
 * 
 * 
 * <li>
 * <b><code>setSourceChoiceReference(VersionReference sourceChoiceReference)</code>:</b> Sets a reference to the source <code>Choice</code> for the mapping.
 * <pre>
 * {@code
 * choiceMapping.setSourceChoiceReference(sourceChoiceReference);
 * }
 * </pre>
 * </li>
 * 
 * 
 * </ul>
 * 
 * 
 * <h2>Related Classes:</h2>
 * 
 * 
 * <ul>
 * <li>
 * <b><code>ChoiceMappingMaster</code></b>: Represents the owning master of <code>ChoiceMapping</code> that manages its iterations.
 * </li>
 * 
 * 
 * <li>
 * <b><code>ChoiceRule</code></b>: The superclass of <code>ChoiceMapping</code>, representing a rule applicable to <code>Choices</code>.
 * </li>
 * 
 * 
 * <li>
 * <b><code>ChoiceRuleType</code></b>: Defines the type of the rule.
 * </li>
 * </ul>
 *
 *
 */
public class ChoiceMapping extends _ChoiceMapping {
  static final long serialVersionUID = 1;

  // Any NullPointerException, including one caused by a missing master, becomes a null result
  // instead of an exception.
  public Choice getSourceChoice() throws WTException{
	try{  
      return ((ChoiceMappingMaster)getMaster()).getSourceChoice();
	}catch(NullPointerException npe){
		return null;
	}
  }
  // Needs an attached ChoiceMappingMaster. With no master this throws NullPointerException instead
  // of returning quietly.
  public void setSourceChoice(Choice sourceChoice) throws WTException, WTPropertyVetoException {
		((ChoiceMappingMaster)getMaster()).setSourceChoice(sourceChoice);
  }
  
  // Returns an initialized mapping. The constructor alone leaves it uninitialized.
  public static ChoiceMapping newChoiceMapping() throws WTException {
    ChoiceMapping theChoiceMapping = new ChoiceMapping();
    theChoiceMapping.initialize();
    return theChoiceMapping;
  }
  
  // Unlike getSourceChoice, this getter has no null guard, so it throws when no master is
  // attached.
  public VersionReference getSourceChoiceReference() {
	  return ((ChoiceMappingMaster)getMaster()).getSourceChoiceReference();
  }

  // Writes the master's reference, which every iteration of this mapping shares.
  public void setSourceChoiceReference(VersionReference sourceChoiceReference) throws WTPropertyVetoException {
	  ((ChoiceMappingMaster)getMaster()).setSourceChoiceReference(sourceChoiceReference);
  }	
}
