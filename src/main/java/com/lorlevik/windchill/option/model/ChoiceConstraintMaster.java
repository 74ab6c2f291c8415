/*
 * Declares the master type for choice constraints, with ChoiceRuleMaster as its declared
 * superclass, and a factory that constructs an instance and runs initialize before returning it.
 */
package com.lorlevik.windchill.option.model;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;

import wt.util.WTException;

@GenAsPersistable(superClass=ChoiceRuleMaster.class)
public class ChoiceConstraintMaster extends _ChoiceConstraintMaster {
  static final long serialVersionUID = 1;

  public static ChoiceConstraintMaster newChoiceConstraintMaster() throws WTException {
    ChoiceConstraintMaster theChoiceConstraintMaster = new ChoiceConstraintMaster();
    theChoiceConstraintMaster.initialize();
    return theChoiceConstraintMaster;
  }
  
}
