/*
 * Checks that an ExportRecord starts out for the session user with its name, a NOT_STARTED status
 * and the container of the domain it is given, and that it keeps its export context as a context
 * path. The context, the link to the exported object and the record survive save and refresh. The
 * second test sends bad context path arrays through setContextPaths and checks that each gives a
 * null context and one log line.
 */
package com.lorlevik.windchill.sync.wpsync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

import com.lorlevik.windchill.classproxy.WPExportable;

import wt.fc.PersistenceHelper;
import wt.fc.WTObject;
import wt.inf.container.ExchangeContainer;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.session.SessionHelper;

public class ExportRecordTest {
	/**
	 * The smallest persistable WPExportable type, so the record has a stored object to link to.
	 */
	static class Exported extends WTObject implements WPExportable {
	}

	@Test
	public void recordStartsForTheSessionUserAndKeepsItsContext() throws Exception {
		WTContainer classic = WTContainerHelper.service.getClassicRef().getContainer();
		WTContainerRef context = WTContainerRef.newWTContainerRef(classic);
		// Given the classic container's domain, the record's container is the classic container.
		ExportRecord record = ExportRecord.newExportRecord("WP-001 export", classic.getSystemDomainReference(), context);
		assertEquals("WP-001 export", record.getName());
		assertSame(ExportStatus.NOT_STARTED, record.getStatus());
		assertEquals(SessionHelper.manager.getPrincipal(), record.getCreator().getPrincipal());
		assertEquals(classic, record.getContainer());
		record.setExportContext(context);
		// The context is kept as a single path made of OR: and the container's object identifier.
		assertArrayEquals(new String[] { "OR:" + classic.getPersistInfo().getObjectIdentifier() }, record.getContextPaths());
		WPExportable exported = (WPExportable) PersistenceHelper.manager.save(new Exported());
		record.setExportedObject(exported);
		record = (ExportRecord) PersistenceHelper.manager.refresh(PersistenceHelper.manager.save(record));
		assertEquals(classic, record.getExportContext().getContainer());
		assertEquals(exported, record.getExportedObject());
		// the link is the record's key
		assertEquals(record, PersistenceHelper.manager.navigate(exported, ExportedObjectTheExportRecord.THE_EXPORT_RECORD_ROLE, ExportedObjectTheExportRecord.class).nextElement());

		// without a domain the record goes to the exchange container and its domain
		ExchangeContainer exchange = WTContainerHelper.service.getExchangeContainer();
		// With a null domain, the record takes the exchange container and that container's system
		// domain.
		ExportRecord site = ExportRecord.newExportRecord("x", null, context);
		assertEquals(exchange, site.getContainer());
		assertEquals(exchange.getSystemDomainReference(), site.getDomainRef());
	}

	@Test
	public void badContextPathsGiveNoContextAndAreLogged() throws Exception {
		ExportRecord record = ExportRecord.newExportRecord("bad paths", null, null);
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new PatternLayout("%p %m%n"), log);
		Logger.getLogger(ExportRecord.class.getName()).addAppender(appender);
		try {
			// Setting a null context gives a null context and adds no WARN or ERROR line, as the
			// expected log text shows.
			record.setExportContext(null);
			assertNull(record.getExportContext());
			// In order: a blank and a null single entry give warnings, a string that is no
			// reference and a reference that yields no container give errors, and two entries give
			// an error naming both.
			for (String[] paths : new String[][] { { " " }, { null }, { "bogus" }, { "OR:wt.inf.container.WTContainer:999999" }, { "a", "b" } }) {
				record.setContextPaths(paths);
				assertNull(record.getExportContext());
			}
		} finally {
			Logger.getLogger(ExportRecord.class.getName()).removeAppender(appender);
		}
		assertEquals("WARN Context paths entry in single item array was empty; returning null for context.\n"
				+ "WARN Context paths entry in single item array was null; returning null for context.\n"
				+ "ERROR Error occurred converting context path \"bogus\" to reference; returning null for context.\n"
				+ "ERROR Error occurred converting context path \"OR:wt.inf.container.WTContainer:999999\" to reference; returning null for context.\n"
				+ "ERROR Multiple values stored in context paths (returning null for context): [a, b]\n",
				log.toString().replaceAll("(?m)^(?!WARN |ERROR ).*\n", ""));
	}
}
