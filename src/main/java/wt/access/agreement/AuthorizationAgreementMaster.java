/*
 * Defines the persistent master record for an authorization agreement, holding a required name of
 * at most 160 characters and a required upper-case number of at most 32 characters kept in an
 * indexed column. Instances come from the static factory, which constructs and then initializes
 * them. The master hands out an AuthorizationAgreementMasterIdentity, built from its own name and
 * number, as its identification object, and reports its identity as the text of its display
 * identifier.
 */
package wt.access.agreement;

import com.lorlevik.windchill.annotations.metadata.Changeable;
import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;
import com.lorlevik.windchill.annotations.metadata.StringCase;

import wt.enterprise.Master;
import wt.fc.IdentificationObject;
import wt.fc.UniquelyIdentified;
import wt.iba.value.IBAHolder;
import wt.inf.container.WTContainedIdentified;
import wt.util.WTException;
import wt.vc.Mastered;

/**
 * Name and number are marked changeable only via other means; the shown path that writes them back
 * onto a master is the identity class's setToObject, which calls the master's setters with the
 * identity's values.
 */
@GenAsPersistable(
    superClass = Master.class,
    interfaces = {Mastered.class, 
                  IBAHolder.class,
                  UniquelyIdentified.class, 
                  WTContainedIdentified.class
                  },
    
    serializable = Serialization.EXTERNALIZABLE_BASIC,
    
    properties = {
        @GeneratedProperty(
            name = "name",
            type = String.class,
            javaDoc = "Name is the string attribute that along with number, defines the identity of an <code>AuthorizationAgreement</code>.",
            constraints = @PropertyConstraints(changeable = Changeable.VIA_OTHER_MEANS,
                                               upperLimit = 160,
                                               required = true)),
        @GeneratedProperty(
            name = "number",
            type = String.class,
            javaDoc = "Number is the string attribute that along with name, defines the identity of an <code>AuthorizationAgreement</code>.  Number must be unique within a given container.",
            constraints = @PropertyConstraints(stringCase = StringCase.UPPER_CASE,
                                               changeable = Changeable.VIA_OTHER_MEANS,
                                               upperLimit = 32,
                                               required = true),
            columnProperties = @ColumnProperties(index = true,
                                                 columnName = "AuthorizationAgreementNumber"))})

public final class AuthorizationAgreementMaster extends _AuthorizationAgreementMaster
{
    // Held constant so that externalized instances stay readable while the class shape remains
    // compatible.
    static final long serialVersionUID = 1;

    /**
     * Returns the IdentificationObject for this master.
     *
     * @return The AuthorizationAgreementMasterIdentity.
     */
    public IdentificationObject getIdentificationObject() throws WTException {
        // Each call builds a fresh identity that copies this master's name and number; a veto from
        // the identity's setters, such as a blank name, arrives here wrapped in a WTException.
        return AuthorizationAgreementMasterIdentity.newAuthorizationAgreementMasterIdentity(this);
    }

    /**
     * Returns the identity of this object as a simple String as defined by
     * IdentificationObject.
     *
     * @return The String identity.
     */
    public String getIdentity() {
        // Uses the display identifier instead of the raw number, so the returned text follows
        // however the display identity formats this master.
        return getDisplayIdentity().getDisplayIdentifier().toString();
    }

    /**
     * Creates a new AuthorizationAgreementMaster.
     */
    public static AuthorizationAgreementMaster newAuthorizationAgreementMaster()
        throws WTException {
        AuthorizationAgreementMaster authorizationAgreementMaster = new AuthorizationAgreementMaster();
        // Callers reach an instance only after initialize has run, so going through this factory
        // never skips that setup.
        authorizationAgreementMaster.initialize();
        return authorizationAgreementMaster;
    }
}
