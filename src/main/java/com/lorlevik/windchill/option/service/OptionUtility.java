package com.lorlevik.windchill.option.service;

import com.lorlevik.windchill.option.model.ChoiceMaster;

import wt.units.display.QuantityOfMeasure;
import wt.util.WTException;

/** Helpers of the option model. */
public class OptionUtility {

	/** The units a numeric choice is shown in: those of its quantity of measure, else its base units. */
	public static String getDisplayUnit(ChoiceMaster choice) throws WTException {
		QuantityOfMeasure qom = choice.getQom();
		if (qom == null)
			return null;
		return qom.getDisplayUnitSymbol() != null ? qom.getDisplayUnitSymbol() : qom.getBaseUnitSymbol();
	}
}
