/*
 * A persistent kind of measured quantity with a name and a base unit symbol, both fixed at
 * creation, and a display unit symbol, the only field with a setter. writeExternal and
 * readExternal store and restore the three strings under the NAME, BASE_UNIT_SYMBOL and
 * DISPLAY_UNIT_SYMBOL keys, after the superclass's own fields.
 */
package wt.units.display;

import java.sql.SQLException;

import wt.fc.WTObject;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/**
 * A kind of measured quantity, such as length: the units its values are kept in and, where set,
 * the units they are shown in.
 */
public class QuantityOfMeasure extends WTObject {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String BASE_UNIT_SYMBOL = "baseUnitSymbol";
	public static final String DISPLAY_UNIT_SYMBOL = "displayUnitSymbol";
	String name;
	String baseUnitSymbol;
	/**
	 * Null until setDisplayUnitSymbol is called; the factory does not default it to the base
	 * symbol.
	 */
	String displayUnitSymbol;

	public static QuantityOfMeasure newQuantityOfMeasure(String name, String baseUnitSymbol) throws WTException {
		QuantityOfMeasure qom = new QuantityOfMeasure();
		// initialize runs on the new object before its name and base symbol are set.
		qom.initialize();
		qom.name = name;
		qom.baseUnitSymbol = baseUnitSymbol;
		return qom;
	}

	public String getName() {
		return name;
	}

	public String getBaseUnitSymbol() {
		return baseUnitSymbol;
	}

	/**
	 * Returns null when no display unit was set; nothing here falls back to the base symbol.
	 */
	public String getDisplayUnitSymbol() {
		return displayUnitSymbol;
	}

	public void setDisplayUnitSymbol(String displayUnitSymbol) {
		this.displayUnitSymbol = displayUnitSymbol;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		pstore.setString(BASE_UNIT_SYMBOL, baseUnitSymbol);
		pstore.setString(DISPLAY_UNIT_SYMBOL, displayUnitSymbol);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		baseUnitSymbol = pstore.getString(BASE_UNIT_SYMBOL);
		displayUnitSymbol = pstore.getString(DISPLAY_UNIT_SYMBOL);
	}
}
