/*
 * Round-trips document and part type info through Java externalization and through a datastore row
 * faked with a dynamic proxy. It also checks the 500-character limit on the document's string
 * attribute, and that part type info writes no columns.
 */
package wt.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import wt.part.WTPartTypeInfo;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.util.WTPropertyVetoException;

public class TypeInfoTest {
	/** A datastore row kept in the map: what is set under a name is read back under it. */
	public static Object row(Map<String, Object> columns) {
		// Any method whose name starts with "set" stores its second argument under the first. Any
		// other call returns the value stored under its first argument.
		return Proxy.newProxyInstance(TypeInfoTest.class.getClassLoader(), new Class[] { PersistentStoreIfc.class, PersistentRetrieveIfc.class },
				(proxy, method, args) -> method.getName().startsWith("set") ? columns.put((String) args[0], args[1]) : columns.get(args[0]));
	}

	/**
	 * Writes the object's externalized form to bytes and reads that form into the given instance,
	 * which is returned.
	 */
	public static <T extends Externalizable> T copy(T object, T into) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			object.writeExternal(out);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			into.readExternal(in);
		}
		return into;
	}

	@Test
	public void documentAndPartTypeInfoKeepTheirValues() throws Exception {
		WTDocumentTypeInfo info = WTDocumentTypeInfo.newWTDocumentTypeInfo();
		info.setPtc_str_1("Spec-Rev-B");
		assertEquals("wt.doc.WTDocumentTypeInfo", info.toString());
		assertEquals("Spec-Rev-B", copy(info, new WTDocumentTypeInfo()).getPtc_str_1());
		Map<String, Object> columns = new HashMap<String, Object>();
		info.writeExternal((PersistentStoreIfc) row(columns));
		assertEquals("Spec-Rev-B", columns.get(WTDocumentTypeInfo.PTC_STR_1));
		WTDocumentTypeInfo read = new WTDocumentTypeInfo();
		read.readExternal((PersistentRetrieveIfc) row(columns));
		assertEquals("Spec-Rev-B", read.getPtc_str_1());

		// 501 characters, one more than the 500 allowed.
		char[] text = new char[501];
		Arrays.fill(text, 'x');
		try {
			info.setPtc_str_1(new String(text));
			fail();
		} catch (WTPropertyVetoException e) {
			assertEquals("The value of \"ptc_str_1\" is too long: at most 500 characters are allowed.", e.getMessage());
		}
		// Null is accepted and clears the value.
		info.setPtc_str_1(null);
		assertNull(info.getPtc_str_1());

		WTPartTypeInfo part = WTPartTypeInfo.newWTPartTypeInfo();
		assertEquals("wt.part.WTPartTypeInfo", copy(part, new WTPartTypeInfo()).toString());
		columns.clear();
		part.writeExternal((PersistentStoreIfc) row(columns));
		// Part type info writes no columns to the row.
		assertEquals(0, columns.size());
	}
}
