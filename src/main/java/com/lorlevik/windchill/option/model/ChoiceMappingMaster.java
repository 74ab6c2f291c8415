package com.lorlevik.windchill.option.model;

import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import wt.util.WTException;
import wt.vc.VersionReference;

/**
 * Every mapping master must name a source choice. The choice is held through a version reference
 * that is navigated automatically when read. The second composite index covers the reference's
 * branch id, so looking up mappings by the source choice's branch can use the index.
 */
@GenAsPersistable(superClass=ChoiceRuleMaster.class
		, foreignKeys={
			  @GeneratedForeignKey(
				foreignKeyRole=@ForeignKeyRole(
						name="sourceChoice",
						type=Choice.class,
						referenceType=VersionReference.class,
						autoNavigate=true,
						constraints=@PropertyConstraints(required = true),
						javaDoc = "The source choice for mapping"
				)
				, myRole=@MyRole(name="theChoiceMappingMaster")),
		}
		,tableProperties = @TableProperties(
		compositeIndex2="+sourceChoiceReference.key.branchId"
	)
)

/**
 * <code>ChoiceMappingMaster</code> is the owning master that manages the iterations of <code>ChoiceMapping</code>. 
 * It associates a required <code>sourceChoice</code> with <code>ChoiceMapping</code>.
 * <p>
 * 
 *
 * <h2>Key Features:</h2>
 * <ul>
 * <li>Stores a reference (<code>sourceChoiceReference</code>) to the source <code>Choice</code> associated with the mapping.</li>
 * <li>Indexes the table on the branch id of the source choice reference.</li>
 * </ul>
 * </p>
 * 
 *
 * <h2>Operators/Methods:</h2>
 * <ul>
 * 
 *
 * <li><b><code>getSourceChoice()</code></b> - Retrieves the source <code>Choice</code> associated with this master.
 * 
 * <b>Returns</b>: <code>Choice</code> - The source choice involved in the mapping.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * Choice sourceChoice = choiceMappingMaster.getSourceChoice();
 * }
 * </pre>
 * </li>
 * 
 *
 * <li><b><code>setSourceChoice(Choice sourceChoice)</code></b> - Sets the source <code>Choice</code> associated with this master.
 * 
 * <b>Parameters</b>:
 * 
 * <br>- <code>sourceChoice</code> (<code>Choice</code>): The source <code>Choice</code> to associate with this master.
 * 
 * <b>Throws</b>: <code>WTException</code>.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * choiceMappingMaster.setSourceChoice(sourceChoice);
 * }
 * </pre>
 * </li>
 * 
 *
 * <li><b><code>newChoiceMappingMaster()</code></b> - Creates a new instance of <code>ChoiceMappingMaster</code>.
 * 
 * <b>Returns</b>: <code>ChoiceMappingMaster</code> - The newly created master instance.
 * 
 * <b>Throws</b>: <code>WTException</code>.
 * 
 * 
 * <p><b>Example:</b></p>
 * <pre>
 * {@code
 * ChoiceMappingMaster master = ChoiceMappingMaster.newChoiceMappingMaster();
 * }
 * </pre>
 * </li>
 * 
 * 
 * </ul>
 * 
 * 
 * <h2>Related Classes:</h2>
 * <ul>
 * <li><b><code>ChoiceMapping</code></b>: The mapping rule managed by this master.</li>
 * <li><b><code>Choice</code></b>: Represents the source choice involved in the mapping.</li>
 * </ul>
 *
 *
 */
public class ChoiceMappingMaster extends _ChoiceMappingMaster {
   static final long serialVersionUID = 1;

	
  // Returns an initialized master whose source choice is still unset. It must be filled in before
  // the required-reference constraint is met.
  public static ChoiceMappingMaster newChoiceMappingMaster() throws WTException {
    ChoiceMappingMaster theChoiceMappingMaster = new ChoiceMappingMaster();
    theChoiceMappingMaster.initialize();
    return theChoiceMappingMaster;
  }

}
