/*
 * Checks ChoiceMaster numbers and numeric values. Numbers are upper-cased, limited in length and
 * unique in the datastore. A numeric value is parsed with its unit, kept in the unit given to the
 * quantity of measure, and shown in that quantity's display unit. Parsing and display depend on
 * the default locale, so each test that changes it gets it back afterwards.
 */
package com.lorlevik.windchill.option.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

import wt.fc.InvalidAttributeException;
import wt.fc.PersistenceHelper;
import wt.pom.DatastoreException;
import wt.units.FloatingPointWithUnits;
import wt.units.Unit;
import wt.units.display.QuantityOfMeasure;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;

public class ChoiceMasterTest {
	/**
	 * Captured when each test instance is created, so restoreLocale can put back whatever locale
	 * the test changed.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * The number is given in lower case so the tests can check that the setter stores it
	 * upper-cased.
	 */
	private static ChoiceMaster numericChoice(QuantityOfMeasure qom) throws Exception {
		ChoiceMaster master = ChoiceMaster.newChoiceMaster();
		master.setNumber("c12345");
		master.setName("Length 5.5");
		master.setOptionDataType(OptionDataType.NUMERIC);
		master.setQom(qom);
		return master;
	}

	private static ChoiceMaster choice(String number) throws Exception {
		ChoiceMaster master = ChoiceMaster.newChoiceMaster();
		master.setNumber(number);
		master.setName("Choice " + number);
		return master;
	}

	@Test
	public void numericChoiceKeepsItsValueAndShowsItInItsDisplayUnits() throws Exception {
		Locale.setDefault(Locale.US);
		ChoiceMaster text = ChoiceMaster.newChoiceMaster();
		assertSame(OptionDataType.STRING, text.getOptionDataType());
		text.setNumericValue(new FloatingPointWithUnits(new Unit(5.5, 2, "m")));
		// A STRING choice takes a numeric value without storing anything, so its data value stays
		// 0.
		assertEquals(0, text.getDataValue(), 0);

		QuantityOfMeasure length = (QuantityOfMeasure) PersistenceHelper.manager.save(QuantityOfMeasure.newQuantityOfMeasure("Length", "m"));
		ChoiceMaster master = numericChoice(length);
		assertEquals("C12345", master.getNumber());
		master.setNumericValue(new FloatingPointWithUnits(new Unit(5.5, 2, "m")));
		assertEquals("5.5 m", master.getNumericDisplayValue());
		// 5500 mm is kept as 5.5 in metres, with precision 4 for the four digits given.
		master.setNumericValue("5500", "mm");
		assertEquals(5.5, master.getNumericValue().getValue(), 1e-12);
		assertEquals(4, master.getNumericValue().getPrecision());
		length.setDisplayUnitSymbol("ft");
		// With feet as display unit, 5.5 m / 0.3048 m per foot is 18.04 ft.
		assertEquals("18.04 ft", master.getNumericDisplayValue());
		// Setting null does not clear the value: the data value stays 5.5.
		master.setNumericValue((FloatingPointWithUnits) null);
		assertEquals(5.5, master.getDataValue(), 1e-12);

		Locale.setDefault(Locale.GERMANY);
		// Value and unit come here in one string in German notation, where the decimal comma makes
		// 2,5 km equal to 2500 m.
		master.setNumericValue("2,5 km", " ");
		// 2500 m / 0.3048 is about 8202 ft, shown as 8200 ft at the precision of the two digits
		// given.
		assertEquals("8200 ft", master.getNumericDisplayValue());
		ChoiceMaster stored = (ChoiceMaster) PersistenceHelper.manager.refresh(PersistenceHelper.manager.save(master));
		assertEquals("C12345", stored.getNumber());
		// After save and refresh the number keeps its upper case and the value reads back as 2500
		// m.
		assertEquals("2500 m", stored.getNumericDisplayValue());
	}

	@Test
	public void badValuesUnitsAndKeysAreRefused() throws Exception {
		ChoiceMaster master = numericChoice(QuantityOfMeasure.newQuantityOfMeasure("Mass", "kg"));
		assertNull(ChoiceMaster.newChoiceMaster().getNumericValue());
		for (String[] value : new String[][] { { "abc", "kg" }, { "5", "furlong" } })
			try {
				master.setNumericValue(value[0], value[1]);
				fail(value[0]);
			} catch (WTException e) {
				// Both a value that cannot be parsed and an unknown unit are wrapped in a
				// WTException whose cause is a plain WTException.
				assertEquals(WTException.class, e.getCause().getClass());
			}
		master.getQom().setDisplayUnitSymbol("m");
		try {
			master.getNumericDisplayValue();
			fail();
		} catch (WTRuntimeException e) {
			// Kilograms cannot be turned into metres, so the display fails with a runtime
			// exception wrapping the conversion error.
			assertEquals("\"kg\" cannot be converted to \"m\"", e.getCause().getMessage());
		}
		try {
			// 41 characters is one over the limit of 40 in the message.
			master.setNumber("C".repeat(41));
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("The value of \"number\" is too long: at most 40 characters are allowed.", e.getMessage());
		}
		try {
			PersistenceHelper.manager.save(ChoiceMaster.newChoiceMaster());
			fail();
		} catch (InvalidAttributeException e) {
			assertEquals("A value for \"name\" is required.", e.getMessage());
		}
		// the number is a unique column, on store as on modify
		PersistenceHelper.manager.save(choice("U-1"));
		ChoiceMaster other = (ChoiceMaster) PersistenceHelper.manager.save(choice("U-2"));
		// The lower-case u-1 is upper-cased to U-1, so both a new choice and a rename of a stored
		// one collide with the first choice.
		other.setNumber("u-1");
		for (ChoiceMaster duplicate : new ChoiceMaster[] { choice("u-1"), other })
			try {
				PersistenceHelper.manager.save(duplicate);
				fail();
			} catch (DatastoreException e) {
				assertEquals("The value \"U-1\" of number is already stored in another ChoiceMaster.", e.getMessage());
			}
	}
}
