/*
 * Tests that a RecordStore survives closing and a second AppCtrl built on a new activity, and that
 * deleteRecordStore removes it. Record ids start at 1 and rise by one, and addRecord stores only
 * the given slice, so offset 1, length 3 of {9,1,2,3} reads back as {1,2,3}. After deletion,
 * opening without create throws RecordStoreException, while opening with create gives an empty
 * store.
 */
package javax.microedition.rms;

import android.app.Activity;

import javax.microedition.midlet.AppCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.dorredex.yumsters.talvetro.MidpRunner;

import static org.junit.Assert.*;

/** Records kept across starts, as the game's profiles are. */
@RunWith(MidpRunner.class)
public class RecordStoreTest {
	@Test
	public void recordsOutliveCloseAndGoWithDelete() throws Exception {
		new AppCtrl(Robolectric.buildActivity(Activity.class).setup().get());
		RecordStore rs = RecordStore.openRecordStore("p", true);
		assertEquals(0, rs.getNumRecords());
		assertEquals(1, rs.addRecord(new byte[] { 9, 1, 2, 3 }, 1, 3));
		assertEquals(2, rs.addRecord(new byte[] { 4 }, 0, 1));
		rs.closeRecordStore();

		new AppCtrl(Robolectric.buildActivity(Activity.class).setup().get()); // the next start
		rs = RecordStore.openRecordStore("p", false);
		assertEquals(2, rs.getNumRecords());
		assertArrayEquals(new byte[] { 1, 2, 3 }, rs.getRecord(1));
		assertArrayEquals(new byte[] { 4 }, rs.getRecord(2));
		rs.closeRecordStore();

		RecordStore.deleteRecordStore("p");
		try {
			RecordStore.openRecordStore("p", false);
			fail("deleted store opened");
		} catch (RecordStoreException expected) {
		}
		assertEquals(0, RecordStore.openRecordStore("p", true).getNumRecords());
	}
}
