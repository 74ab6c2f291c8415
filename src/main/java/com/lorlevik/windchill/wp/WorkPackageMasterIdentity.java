/*
 * Holds a work package master's number and name for identification, copying them from the master
 * at construction. It reports the number alone as the identity string. setToObject writes both
 * values back to a master, and the key class is named by its fully qualified string.
 */
package com.lorlevik.windchill.wp;

import com.lorlevik.windchill.annotations.metadata.Changeable;
import com.lorlevik.windchill.annotations.metadata.GenAsUnPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;

import java.io.Externalizable;

import wt.fc.IdentificationObject;
import wt.fc.Identified;
import wt.inf.container.WTContainerNamespace;
import wt.org.OrganizationOwnedIdentificationObjectNamespace;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * An instance of WorkPackageMasterIdentity holds the identifying information of a work package master: its number
 * and its name. The identity string is the number.
 */
@GenAsUnPersistable(
    superClass = IdentificationObject.class,
    serializable = Serialization.EXTERNALIZABLE_BASIC,
    properties = { @GeneratedProperty(name = "name", type = String.class, constraints = @PropertyConstraints(changeable = Changeable.VIA_OTHER_MEANS, upperLimit = 128)),
            @GeneratedProperty(name = "number", type = String.class, constraints = @PropertyConstraints(changeable = Changeable.VIA_OTHER_MEANS, upperLimit = 32)) },
    interfaces = {WTContainerNamespace.class, OrganizationOwnedIdentificationObjectNamespace.class, Externalizable.class} )
public class WorkPackageMasterIdentity extends _WorkPackageMasterIdentity {
    static final long serialVersionUID = 1;

    public static WorkPackageMasterIdentity newWorkPackageMasterIdentity(AbstractWorkPackageMaster thePackage) throws WTException {
        WorkPackageMasterIdentity instance = new WorkPackageMasterIdentity();
        instance.initialize(thePackage);
        return instance;
    }

    // The inherited initialization runs with the package before its number and name are copied.
    // Property vetoes are rethrown as WTException.
    protected void initialize( AbstractWorkPackageMaster thePackage ) throws WTException {
        super.initialize(thePackage);
        try {
            // The master's setter has already upper-cased this number, so the identity holds the
            // normalized form.
            setNumber(thePackage.getNumber());
            setName(thePackage.getName());
        } catch (WTPropertyVetoException x) {
            throw new WTException(x);
        }
    }

    @Override
    protected String getKeyClassName() {
        // The key class is given as a literal class name, so renaming or moving that class means
        // changing this string as well.
        return "com.lorlevik.windchill.wp.WorkPackageMasterKey";
    }

    @Override
    protected void setToObject(Identified theObject) {
        // Writing back goes through the master's setters, so the number is upper-cased again. A
        // veto from setNumber also skips the setName call, because both calls share the same try
        // block.
        try {
            ((AbstractWorkPackageMaster)theObject).setNumber(getNumber());
            ((AbstractWorkPackageMaster)theObject).setName(getName());
        } catch (WTPropertyVetoException x) {
            // ignore
        }

    }

    @Override
    public String getIdentity() {
        // For example, a master numbered "WP-001" has the identity "WP-001"; the name plays no
        // part in it.
        return getNumber();
    }

}
