package wt.lifecycle;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.OracleTableSize;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.io.IOException;
import java.io.ObjectInput;

import wt.fc.WTObject;
import wt.util.WTException;

/**
 * A Criterion is a class that represents one of the configurable decision options
 * in the life cycle policies. This class represents those aspects of Criterion
 * required for business rules in the life cycle areas.
 * 
 * Criterion encapsulates an assertion that evaluates to true or false.
**/
@GenAsPersistable(
  superClass=WTObject.class,
  versions={-7545769636384129958L},
  properties = {
	    @GeneratedProperty(name="assertion", type=String.class, javaDoc="Assertion is a statement that evaluates to true or false. Required attribute.", 
	    		constraints=@PropertyConstraints(required=true)),
	    @GeneratedProperty(name = "satisfied", type = boolean.class,initialValue="false", javaDoc="Indicator of whether criterion has been met.")
	    },
  tableProperties = @TableProperties(oracleTableSize= OracleTableSize.LARGE)
)
public class Criterion extends _Criterion {
    /** The serialVersionUID */
    static final long serialVersionUID = 1;

	// Use this factory rather than the constructor so that initialize() runs before the object is
	// returned.
	public static Criterion newCriterion() throws WTException {
		Criterion criterion = new Criterion();
		criterion.initialize();
		return criterion;
	}

	// Reads the layout for this class's generated version and returns true once it has been
	// consumed.
	boolean readVersion_7545769636384129958L(ObjectInput input, long version, boolean isLocal)
			throws IOException, ClassNotFoundException {
		// Superclass state comes first in the stream unless the caller has already read it.
		if (!isLocal) {
			super_readExternal_Criterion(input);
		}
		// Read order must match the writer: assertion as an object, then satisfied as a primitive
		// boolean.
		this.assertion = (String) input.readObject();
		this.satisfied = input.readBoolean();
		return true;
	}

}
