/*
 * Holds the name of an OptionSetMaster in an identification object that is not itself persisted.
 * newOptionSetMasterIdentity builds one and copies the master's current name into it. getIdentity
 * reports that name, and setToObject writes it back onto a master, so a caller can change the name
 * here and then apply it.
 */
package com.lorlevik.windchill.option.model;

import com.lorlevik.windchill.annotations.metadata.GenAsUnPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.Serialization;

import java.io.Externalizable;

import wt.fc.IdentificationObject;
import wt.fc.Identified;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

@GenAsUnPersistable(superClass = IdentificationObject.class, interfaces = Externalizable.class,
serializable = Serialization.EXTERNALIZABLE_BASIC, properties = {
    @GeneratedProperty(name = "name", type = String.class)})
public class OptionSetMasterIdentity extends _OptionSetMasterIdentity {
  static final long serialVersionUID = 1;

  public static OptionSetMasterIdentity newOptionSetMasterIdentity(final OptionSetMaster which)
      throws WTException {
    final OptionSetMasterIdentity result = new OptionSetMasterIdentity();
    result.initialize(which);
    return result;
  }

  protected void initialize(final OptionSetMaster which) throws WTException {
    super.initialize(which);
    try {
      // A veto from setting the name is rethrown as WTException, the only checked exception
      // initialize declares.
      setName(which.getName());
    } catch (final WTPropertyVetoException wtpve) {
      throw new WTException(wtpve);
    }
  }

  @Override
  protected String getKeyClassName() {
    return OptionSetMasterKey.class.getName();
  }

  @Override
  public String getIdentity() {
    return getName();
  }

  @Override
  protected void setToObject(final Identified which) throws WTException {
    try {
      ((OptionSetMaster) which).setName(getName());
    } catch (final WTPropertyVetoException wtpve) {
      throw new WTException(wtpve);
    }
  }

}
