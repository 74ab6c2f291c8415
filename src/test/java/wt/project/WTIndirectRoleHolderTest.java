/*
 * Stores a role holder carrying a role-to-role map, then reads it back both by refresh and by
 * TypeInfoTest.copy, expecting the same Role constant each time. It also feeds readExternal an
 * unknown version long and expects the refusal message to name the class and the stream's value.
 */
package wt.project;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import wt.doc.TypeInfoTest;
import wt.fc.PersistenceHelper;

public class WTIndirectRoleHolderTest {
	@Test
	public void roleHolderKeepsItsRoleToRoleMap() throws Exception {
		WTIndirectRoleHolder holder = WTIndirectRoleHolder.newWTIndirectRoleHolder();
		RoleRoleTable map = new RoleRoleTable();
		// Maps REVIEWER to PROJECT_MANAGER; the checks use assertSame, so the value must come back
		// as the shared constant.
		map.put(Role.REVIEWER, Role.PROJECT_MANAGER);
		holder.setRoleRoleMap(map);
		holder = (WTIndirectRoleHolder) PersistenceHelper.manager.store(holder);

		WTIndirectRoleHolder stored = (WTIndirectRoleHolder) PersistenceHelper.manager.refresh(holder);
		assertSame(Role.PROJECT_MANAGER, stored.getRoleRoleMap().get(Role.REVIEWER));
		assertSame(Role.PROJECT_MANAGER, TypeInfoTest.copy(holder, new WTIndirectRoleHolder()).getRoleRoleMap().get(Role.REVIEWER));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// 1 is not a version this class accepts, so readExternal must throw
			// InvalidClassException.
			out.writeLong(1L);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			new WTIndirectRoleHolder().readExternal(in);
			fail();
		} catch (InvalidClassException e) {
			assertTrue(e.getMessage().contains("wt.project.WTIndirectRoleHolder; Local class not compatible: stream classdesc externalizationVersionUID=1"));
		}
	}
}
