/*
 * Persists the association between one PhaseTemplate (role A) and a Criterion (role B) as an
 * object-to-object link. newDefaultCriterion fills both roles in one step. When the link is read
 * back from a stream, only the inherited link data is restored, because the class adds no fields
 * of its own.
 */
package wt.lifecycle;

import com.lorlevik.windchill.annotations.metadata.Cardinality;
import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.io.IOException;
import java.io.ObjectInput;

import wt.fc.ObjectToObjectLink;
import wt.util.WTException;

/**
 * Link class for PhaseTemplate and Criterion.
**/
@GenAsBinaryLink(
  superClass = ObjectToObjectLink.class,
  versions = {2538346186404157511L},
  roleA=@GeneratedRole(name = "thePhaseTemplate", type = PhaseTemplate.class,cardinality = Cardinality.ONE),
  roleB=@GeneratedRole(name = "criteria", type = Criterion.class),
  tableProperties=@TableProperties(tableName="DefaultCriterion")
)
public class DefaultCriterion extends _DefaultCriterion {


    /** The serialVersionUID */
   static final long serialVersionUID = 1;

	public static DefaultCriterion newDefaultCriterion(PhaseTemplate phaseTemplate,Criterion criterion) throws WTException {
		DefaultCriterion link = new DefaultCriterion();
		link.initialize(phaseTemplate,criterion);
		return link;
	}

	// When isLocal is true the inherited part is not read here. Nothing else follows in this
	// layout, so true is returned either way.
	boolean readVersion2538346186404157511L(ObjectInput input, long version, boolean isLocal)
			throws IOException, ClassNotFoundException {
		if (!isLocal) {
			super_readExternal_DefaultCriterion(input);
		}
		return true;
	}
    
}
