/*
 * Checks that an XML lob keeps its text under the encoding name UTF8 and gives it back as that
 * encoding's bytes. It also checks that an unknown encoding name is refused, and that the text
 * survives both a datastore write and read and a copy.
 */
package wt.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import wt.doc.TypeInfoTest;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;

public class XMLLobTest {
	@Test
	public void xmlTextIsKeptAndReadInItsEncoding() throws Exception {
		XMLLob lob = XMLLob.newXMLLob();
		lob.setContents("<a>\u00e9</a>");
		assertEquals("UTF8", lob.getEncoding());
		try (InputStream in = lob.getInputStream(lob.getContents(), lob.getEncoding())) {
			assertArrayEquals("<a>\u00e9</a>".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
		}
		try {
			// Java knows no charset named UTF-9, so this call must throw
			// UnsupportedEncodingException; reaching fail() means it did not.
			lob.getInputStream(lob.getContents(), "UTF-9");
			fail();
		} catch (UnsupportedEncodingException e) {
		}

		Map<String, Object> columns = new HashMap<String, Object>();
		lob.writeExternal((PersistentStoreIfc) TypeInfoTest.row(columns));
		XMLLob loaded = new XMLLob();
		loaded.readExternal((PersistentRetrieveIfc) TypeInfoTest.row(columns));
		assertEquals("<a>\u00e9</a>", loaded.getContents());
		assertEquals("<a>\u00e9</a>", TypeInfoTest.copy(lob, new XMLLob()).getContents());
	}
}
