package com.lorlevik.windchill.option.model;

import wt.fc.IdentificationObject;
import wt.fc.Identified;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * The number and name of a choice master, taken when it is made and given back to a master by
 * setToObject. A choice master is not an identified object, so the identity keeps no link to it.
 */
public class ChoiceMasterIdentity extends IdentificationObject {
	static final long serialVersionUID = 1;
	private String number;
	private String name;

	public static ChoiceMasterIdentity newChoiceMasterIdentity(ChoiceMaster master) throws WTException {
		ChoiceMasterIdentity identity = new ChoiceMasterIdentity();
		identity.number = master.getNumber();
		identity.name = master.getName();
		return identity;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentity() {
		return number;
	}

	protected void setToObject(Identified object) throws WTException {
		try {
			((ChoiceMaster) object).setNumber(number);
			((ChoiceMaster) object).setName(name);
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}
	}
}
