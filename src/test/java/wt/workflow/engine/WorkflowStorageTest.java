/*
 * Checks that workflow links, requester steps, URL robots and timers keep their fields both
 * through the datastore and through their Externalizable stream form. The second test feeds each
 * class a stream that starts with an unknown version number and expects an InvalidClassException
 * naming the class whose layer refused it. It then reads a requester from an older stream form
 * that holds only a performer reference. The private write and read helpers produce and consume
 * these streams directly, without the usual object headers.
 */
package wt.workflow.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static wt.workflow.WorkflowTestSupport.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

import org.junit.Test;

import wt.fc.PersistenceHelper;
import wt.workflow.definer.EventActionTable;
import wt.workflow.robots.WfApplicationRobot;
import wt.workflow.robots.WfTimerActivity;
import wt.workflow.robots.WfURLRobot;

public class WorkflowStorageTest {
	/**
	 * The try block closes the ObjectOutputStream before the bytes are taken, because the stream
	 * buffers block data that would otherwise be missing from the array.
	 */
	private static byte[] write(Externalizable object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			object.writeExternal(out);
		}
		return bytes.toByteArray();
	}

	/**
	 * A Long is written with writeLong, a raw primitive, because the version number at the head of
	 * each stream is read as a long. Every other value is written as an object.
	 */
	private static byte[] write(Object... values) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			for (Object value : values)
				if (value instanceof Long)
					out.writeLong((Long) value);
				else
					out.writeObject(value);
		}
		return bytes.toByteArray();
	}

	/**
	 * Fills the supplied fresh instance from the bytes and returns it, so the reads can be written
	 * inline in the arrays below.
	 */
	private static <T extends Externalizable> T read(byte[] bytes, T object) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			object.readExternal(in);
		}
		return object;
	}

	@Test
	public void linksRequesterStepsAndRobotsComeBackFromTheDatastoreAndFromAStream() throws Exception {
		WfProcess process = process(template("Kept", "part", String.class), "part", "P-7");
		WfURLRobot call = WfURLRobot.newWfURLRobot(process);
		call.setName("call");
		call.setHTTPResponseCode(201);
		call.setHTTPResponseMessage("Created");
		// The robot is never started, so this URL is only stored and never requested.
		call.setExecURL("http://127.0.0.1/x");
		call = save(call);
		WfTimerActivity timer = WfTimerActivity.newWfTimerActivity(process);
		timer.setTimeToComplete(new Timestamp(1234567890000L));
		timer = save(timer);
		WfRequesterActivity requester = WfRequesterActivity.newWfRequesterActivity(process);
		// The requester's performer is its own process, which is why its name reads back as
		// "Kept".
		requester.setPerformerRef(WfContainerReference.newWfContainerReference(process));
		requester = save(requester);
		EventActionTable actions = new EventActionTable();
		actions.put("COMPLETE", WfTransition.START);
		actions.put("Approve", WfTransition.SKIP);
		WfLink link = WfLink.newWfLink(call, timer, actions);
		link.setBackLoop(true);
		save(link);

		WfURLRobot storedCall = refresh(call);
		// The cast shows that this navigation yields the WfLink objects themselves, and there is
		// exactly one here.
		WfLink storedLink = (WfLink) PersistenceHelper.manager.navigate(call, WfLink.SUCCESSOR_ROLE, WfLink.class, false).nextElement();
		// Each check runs on the stored object and on a copy made from its stream, so both forms
		// must keep every asserted field.
		for (WfURLRobot robot : new WfURLRobot[] { storedCall, read(write(storedCall), new WfURLRobot()) }) {
			assertEquals("call", robot.getName());
			assertEquals(201, robot.getHTTPResponseCode());
			assertEquals("Created", robot.getHTTPResponseMessage());
			assertEquals("http://127.0.0.1/x", robot.getExecURL());
			assertEquals(WfState.OPEN_NOT_RUNNING_NOT_STARTED, robot.getState());
			// The parent process reference survives, and it still resolves to a process whose
			// context holds "P-7".
			assertEquals("P-7", robot.getParentProcess().getContext().getValue("part"));
		}
		for (WfTimerActivity robot : new WfTimerActivity[] { refresh(timer), read(write(refresh(timer)), new WfTimerActivity()) })
			assertEquals(1234567890000L, robot.getTimeToComplete().getTime());
		for (WfRequesterActivity step : new WfRequesterActivity[] { refresh(requester), read(write(refresh(requester)), new WfRequesterActivity()) })
			assertEquals("Kept", step.getName());
		for (WfLink edge : new WfLink[] { storedLink, read(write(storedLink), new WfLink()) }) {
			assertTrue(edge.isBackLoop());
			// The table's text form keeps the order of insertion: COMPLETE first, then Approve.
			assertEquals("COMPLETE=START;Approve=SKIP", edge.getEventActionMap().toString());
			assertEquals(WfTransition.SKIP, edge.getEventActionMap().getAction("Approve"));
			assertEquals(call, edge.getRoleAObject());
			assertEquals(timer, edge.getRoleBObject());
		}
	}

	@Test
	public void aStreamOfAnUnknownVersionIsRefusedAndTheOldRequesterFormIsRead() throws Exception {
		// The three arrays are matched by index. Each object gets a stream starting with version
		// 42, and the message must name the class in refusedBy at the same position.
		Externalizable[] objects = { new WfLink(), new WfRequesterActivity(), new WfTimerActivity(), new WfURLRobot(), new WfApplicationRobot(),
				new WfApplicationRobot() };
		// The last application robot passes its own version first, so it is refused one layer
		// down, by WfRobotActivity, at the 42 that follows.
		byte[][] streams = { write(42L), write(42L), write(42L), write(42L), write(42L), write(WfApplicationRobot.EXTERNALIZATION_VERSION_UID, 42L) };
		String[] refusedBy = { "WfLink", "WfActivity", "WfTimerActivity", "WfURLRobot", "WfApplicationRobot", "WfRobotActivity" };
		for (int i = 0; i < objects.length; i++) {
			try {
				read(streams[i], objects[i]);
				fail();
			} catch (InvalidClassException e) {
				// The actual message is passed as the assertion text, so a mismatch shows what was
				// thrown.
				assertTrue(e.getMessage(), e.getMessage().contains(refusedBy[i] + "; Local class not compatible: stream classdesc externalizationVersionUID=42 "));
			}
		}

		WfProcess process = process(template("Old stream"));
		WfProcessReference performer = WfProcessReference.newWfProcessReference(process);
		// In the old form the stream is this fixed long followed directly by the performer
		// reference, and the performer must resolve to the stored process.
		WfRequesterActivity old = read(write(9150611091338085037L, performer), new WfRequesterActivity());
		assertEquals(process, old.getPerformer());
	}
}
