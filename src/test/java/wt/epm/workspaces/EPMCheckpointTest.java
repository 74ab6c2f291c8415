/*
 * Tests that a checkpoint made by its factory starts with a master of null identity and type and
 * with iteration "1". It also checks that its dirty flag and master survive a store, a refresh and
 * Java serialization, and that it reports a workspace only once a WorkspaceCheckpoint link to one
 * is stored. The second test shows that initializing a checkpoint whose master type is PlainMaster
 * fails with a WTException caused by NoSuchMethodException.
 */
package wt.epm.workspaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.MyRole;

import wt.fc.PersistenceHelper;
import wt.fc.Persistable;
import wt.util.WTException;

public class EPMCheckpointTest {
	public static class PlainMaster extends EPMCheckpointMaster {
		static final long serialVersionUID = 1;
	}

	/**
	 * The annotation names PlainMaster as the master type; since NoSuchMethodException is a
	 * reflection error, initialize looks up a method on that class by reflection and finds none.
	 */
	@GenAsPersistable(foreignKeys = @GeneratedForeignKey(foreignKeyRole = @ForeignKeyRole(name = "master", type = PlainMaster.class), myRole = @MyRole(name = "iteration")))
	static class PlainCheckpoint extends EPMCheckpoint {
		static final long serialVersionUID = 1;
	}

	@Test
	public void aNewCheckpointHasItsOwnMasterAndFindsItsWorkspace() throws Exception {
		EPMCheckpoint checkpoint = EPMCheckpoint.newEPMCheckpoint();
		EPMCheckpointMaster master = (EPMCheckpointMaster) checkpoint.getMaster();
		assertNull(master.getIdentity());
		assertNull(master.getType());
		assertEquals("1", checkpoint.getIterationInfo().getIdentifier().getValue());

		// The flag is set before the first store so that the refresh and the deserialized copy
		// below can show it was kept.
		checkpoint.setDirty(true);
		PersistenceHelper.manager.store(checkpoint);
		// Null here, then the name after the link is stored, shows that the workspace is found
		// through the stored WorkspaceCheckpoint link.
		assertNull(checkpoint.getAssociatedWorkspace());
		EPMWorkspace workspace = (EPMWorkspace) PersistenceHelper.manager.store(EPMWorkspace.newEPMWorkspace("jsmith's workspace", null));
		PersistenceHelper.manager.store(WorkspaceCheckpoint.newWorkspaceCheckpoint(workspace, checkpoint));
		assertEquals("jsmith's workspace", checkpoint.getAssociatedWorkspace().getName());

		EPMCheckpoint stored = (EPMCheckpoint) PersistenceHelper.manager.refresh(checkpoint);
		assertTrue(stored.isDirty());
		assertEquals(master, stored.getMaster());
		assertEquals(master, PersistenceHelper.manager.refresh(master));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(stored);
		}
		// Reading the bytes back checks that the dirty flag and master survive Java serialization
		// as well as the datastore round trip.
		EPMCheckpoint read = (EPMCheckpoint) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertTrue(read.isDirty());
		assertEquals(master, (Persistable) read.getMaster());
	}

	@Test
	public void aMasterClassWithoutItsFactoryIsRefused() {
		try {
			new PlainCheckpoint().initialize();
			fail();
		} catch (WTException e) {
			assertTrue(e.getCause() instanceof NoSuchMethodException);
		}
	}
}
