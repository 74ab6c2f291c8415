/*
 * Tests the factory that turns Java values into statement parameters, then binds them into an H2
 * in-memory database to check what the columns receive. The nested IdArray and Point are minimal
 * datastore array and struct types: IdArray returns whatever ids holds, and Point always supplies
 * two fixed integers for its X and Y attributes. The type test introspects both classes before
 * initializeTypes runs, and then expects database types under those class names to exist.
 */
package wt.pds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

import org.junit.Test;

import wt.fc.DatastoreArray;
import wt.fc.DatastoreStruct;
import wt.introspection.WTIntrospector;
import wt.pom.WTConnection;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class StatementParameterFactoryTest {
	/**
	 * Array whose elements are declared BIGINT; ids stays null until a test fills it.
	 */
	public static class IdArray extends DatastoreArray {
		Object[] ids;

		public Object[] getValues() {
			return ids;
		}

		public int getElementType() {
			return Types.BIGINT;
		}
	}

	/**
	 * Struct with two INTEGER attributes X and Y; the values, names and types arrays line up by
	 * index.
	 */
	public static class Point extends DatastoreStruct {
		public Object[] getValues() {
			return new Object[] { 1, 2 };
		}

		public String[] getAttributeNames() {
			return new String[] { "X", "Y" };
		}

		public int[] getAttributeTypes() {
			return new int[] { Types.INTEGER, Types.INTEGER };
		}
	}

	@Test
	public void valuesAreBoundIntoAStatement() throws Exception {
		StatementParameterFactory factory = StatementParameterFactory.getInstance();
		StatementParameter given = factory.newStatementParameter("given");
		IdArray ids = new IdArray();
		ids.ids = new Object[] { 7L, 8L };
		// Each value is paired with the type at the same index; the test expects given to come
		// back as the very same object, and the null to be bound into the BIGINT column.
		StatementParameter[] params = factory.newStatementParameterArray(new Object[] { "ABC", null, given, ids },
				new int[] { Types.VARCHAR, Types.BIGINT, 0, 0 });
		assertSame(given, params[2]);
		// isTypeParameter is true for a parameter built from a named array class and false for the
		// array of plain parameters below.
		assertTrue(StatementParameterFactory.isTypeParameter(factory.newArrayStatementParameter(IdArray.class.getName(), ids.ids)));
		assertFalse(StatementParameterFactory.isTypeParameter(params));
		// An empty value array yields null, not an empty array.
		assertNull(factory.newStatementParameterArray(new Object[0]));

		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:params")) {
			connection.createStatement().execute("CREATE TABLE T (NAME VARCHAR(10), N BIGINT, NOTE VARCHAR(10), IDS BIGINT ARRAY)");
			PreparedStatement insert = connection.prepareStatement("INSERT INTO T VALUES (?, ?, ?, ?)");
			// bind takes a 1-based position, as JDBC does, hence i + 1.
			for (int i = 0; i < params.length; i++)
				params[i].bind(insert, i + 1);
			insert.executeUpdate();
			ResultSet row = connection.createStatement().executeQuery("SELECT NAME, N, NOTE, IDS FROM T");
			row.next();
			assertEquals("ABC", row.getString(1));
			// The null in the second slot reaches the column as SQL NULL.
			assertNull(row.getObject(2));
			assertEquals("given", row.getString(3));
			assertArrayEquals(new Object[] { 7L, 8L }, (Object[]) row.getArray(4).getArray());
		}
	}

	@Test
	public void valuesThatDoNotFitTheirTypeAreRefused() {
		StatementParameterFactory factory = StatementParameterFactory.getInstance();
		try {
			// Point declares two attributes but only one value is given, so the factory refuses it
			// with a WTException whose cause is the property veto.
			factory.newStatementParameter(new Object[] { 1 }, WTIntrospector.getClassInfo(Point.class));
			fail();
		} catch (WTException e) {
			assertTrue(e.getCause() instanceof WTPropertyVetoException);
		}
		try {
			// Only struct and array classes can build a typed parameter; for String the reason is
			// in the cause's message.
			factory.newStatementParameter("x", WTIntrospector.getClassInfo(String.class));
			fail();
		} catch (WTException e) {
			assertEquals("java.lang.String is not a datastore struct or array class.", e.getCause().getMessage());
		}
	}

	@Test
	public void eachStructAndArrayClassGetsItsType() throws Exception {
		// Introspects both classes first so that initializeTypes has them to create types for.
		WTIntrospector.getClassInfo(IdArray.class);
		WTIntrospector.getClassInfo(Point.class);
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:types")) {
			StatementParameterFactory.getInstance().initializeTypes(new WTConnection(connection));
			// A second call on the same connection must not fail when the types already exist.
			StatementParameterFactory.getInstance().initializeTypes(new WTConnection(connection));
			connection.createStatement().execute("CREATE TABLE U (IDS IDARRAY, P POINT)");
			connection.createStatement().execute("INSERT INTO U VALUES (ARRAY[1, 2], ROW(3, 4))");
			ResultSet row = connection.createStatement().executeQuery("SELECT CARDINALITY(IDS) FROM U");
			row.next();
			assertEquals(2, row.getInt(1));
		}
	}

	@Test
	public void arrayBindTypesHaveTheirSQLText() {
		// Each array-bind type maps to fixed SQL text; strings are bound as VARCHAR(4000).
		assertEquals("VARCHAR(4000)", ArrayBindOptimizationProcessor.Type.STRING.getSQLTypeString());
		assertEquals("BIGINT", ArrayBindOptimizationProcessor.Type.NUMBER.getSQLTypeString());
		assertEquals("TIMESTAMP", ArrayBindOptimizationProcessor.Type.TIMESTAMP.getSQLTypeString());
	}
}
