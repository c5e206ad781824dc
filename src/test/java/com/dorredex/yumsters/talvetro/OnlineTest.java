/*
 * Tests the online account and score code against a local ScoreServer, which is started before
 * each test and stopped after it. setUp points every uCraft address at that server and gives
 * AppCtrl a new Activity context and Main a Game, so every HighScores call and form request goes
 * to loopback. The protocol tests call HighScores directly, acting as whichever profile is
 * current. The form tests run uCraft.registrationForm on a thread of its own, because it blocks
 * until OK or Cancel. They drive its dialog's views on the dialog's thread through onForm and
 * submit.
 */
package com.dorredex.yumsters.talvetro;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talvetro.scoreserver.ScoreServer;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.microedition.lcdui.Command;
import javax.microedition.midlet.AppCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** uCraft's form and HighScores' protocol against the score-server stand-in on loopback. */
@RunWith(MidpRunner.class)
public class OnlineTest {
	/**
	 * Only ever incremented, so the profiles made in a run are named p1, p2 and so on, and no name
	 * repeats.
	 */
	private static int n;
	private ScoreServer server;

	@Before
	public void setUp() throws Exception {
		server = new ScoreServer();
		server.start(0);
		// All four addresses go to the same server, so every request in these tests is answered by
		// it.
		uCraft.STR_URL_UCRAFT_API = server.url() + "/users/api";
		uCraft.STR_URL_UCRAFT_REGISTRATION = server.url() + "/users/api?action=register";
		uCraft.STR_URL_UCRAFT_GET_SESSION = server.url() + "/api/get_session";
		uCraft.STR_URL_UCRAFT_SCORES = server.url() + "/get_scores/?";
		uCraft.bYourCraftEnabled = true;
		uCraft.language = "en";
		uCraft.outMail = "a@b.example";
		uCraft.outPhone = "";
		// The record store works in the context's folder, so profiles made here land in this
		// Activity's storage.
		AppCtrl.context = Robolectric.buildActivity(Activity.class).setup().get();
		Main.currentGame = new Game();
		Main.currentGame.gameId = 77;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A new profile, signed in as login/password (unregistered when login is empty). */
	private static Profile profile(String login, String password) {
		// newProfile must succeed and makes the new profile current, and the callers rely on
		// Profile.current from here on; a fresh name keeps a repeated name from being refused.
		assertTrue(Profile.newProfile("p" + (++n)));
		Profile.current.ycLogin = login;
		Profile.current.ycPassword = password;
		return Profile.current;
	}

	@Test
	public void registerAndAuth() {
		assertEquals(HighScores.OK, HighScores.registration("ann", "pw1"));
		// A login that is already taken is refused whatever the password.
		assertEquals(HighScores.LOGIN_EXISTS, HighScores.registration("ann", "other"));
		profile("ann", "pw1");
		// With the current profile's credentials, the three outcomes are: the right pair gives OK,
		// a wrong password gives PASS_ERROR, and an unknown login gives LOGIN_ERROR.
		assertEquals(HighScores.OK, HighScores.auth("ann", "pw1"));
		profile("ann", "wrong");
		assertEquals(HighScores.PASS_ERROR, HighScores.auth("ann", "wrong"));
		profile("bob", "pw1");
		assertEquals(HighScores.LOGIN_ERROR, HighScores.auth("bob", "pw1"));
	}

	@Test
	public void sendRecordsThenGetThem() throws Exception {
		HighScores.registration("ann", "pw1");
		Profile ann = profile("ann", "pw1");
		// Four ints come back: the record's id, then three positions, each 1 while this is the
		// only record.
		int[] r = HighScores.sendRecord("classic", 500, 0);
		assertEquals(4, r.length);
		assertArrayEquals(new int[] {r[0], 1, 1, 1}, r);
		Profile guest = profile("", "");
		// The guest has no login, and a record id of -5 matches no record, so the server makes a
		// new record with an id of its own.
		int[] g = HighScores.sendRecord("classic", 900, -5);
		assertArrayEquals(new int[] {g[0], 1, 1, 1}, g);
		assertNotEquals(r[0], g[0]);
		Profile.current = ann;
		// Sending with ann's id updates that same record: 700 is now below the guest's 900, so all
		// three positions become 2.
		int[] again = HighScores.sendRecord("classic", 700, r[0]);
		assertArrayEquals("same record, now second", new int[] {r[0], 2, 2, 2}, again);

		// These are output buffers for up to ten rows; meta is traced from the results below.
		int[] pos = new int[10], score = new int[10], meta = new int[2];
		String[] name = new String[10];
		assertEquals(0, HighScores.getAuthScores(uCraft.STR_URL_UCRAFT_API, "classic", 3, r[0], 3, 3, pos, name, score, meta));
		// meta[1] is the number of rows, two here, and meta[0] is the index of the current
		// profile's row: ann's row is index 1 (position 2), the guest's is index 0, and a table
		// without one gives -1.
		assertEquals(2, meta[1]);
		assertEquals(1, meta[0]);
		assertArrayEquals(new int[] {1, 2}, new int[] {pos[0], pos[1]});
		assertArrayEquals(new String[] {guest.name, "ann"}, new String[] {name[0], name[1]});
		assertArrayEquals(new int[] {900, 700}, new int[] {score[0], score[1]});

		Profile.current = guest;
		assertEquals(0, HighScores.getNotAuthScores(uCraft.STR_URL_UCRAFT_API, "classic", 3, g[0], 3, 3, pos, name, score, meta));
		assertEquals(0, meta[0]);
		assertEquals(0, HighScores.getNotAuthScores(uCraft.STR_URL_UCRAFT_API, "survival", 3, g[0], 3, 3, pos, name, score, meta));
		assertEquals("empty table, no own record", -1, meta[0]);

		Profile.current = ann;
		// The body lists one row per line as "position. name score", and " *" marks the current
		// profile's record.
		try (InputStream in = new URL(HighScores.getScoreURL("classic", r[0])).openStream()) {
			assertEquals("1. " + guest.name + " 900\n2. ann 700 *\n", new String(in.readAllBytes(), "UTF-8"));
		}
		ann.ycPassword = "wrong";
		assertEquals(HighScores.PASS_ERROR, HighScores.getAuthScores(uCraft.STR_URL_UCRAFT_API, "classic", 3, r[0], 3, 3, pos, name, score, meta));
		// A refused send returns a one-element array that holds only the error code.
		assertArrayEquals(new int[] {HighScores.PASS_ERROR}, HighScores.sendRecord("classic", 800, r[0]));
	}

	@Test
	public void achievementsSyncAndComeBackWithAuth() {
		HighScores.registration("ann", "pw1");
		Profile a = profile("ann", "pw1");
		// The achievement is staged in newAchievements; after a successful sync it shows in
		// achievements.
		a.newAchievements[2] = 5;
		assertEquals(0, HighScores.synchAchievements());
		assertEquals(5, a.achievements[2]);
		// A second profile on the same login gets the server's stored achievement 2 merged with
		// its own new 7.
		Profile b = profile("ann", "pw1");
		b.newAchievements[7] = 1;
		assertEquals(0, HighScores.synchAchievements());
		assertEquals("merged with what the server kept", 5, b.achievements[2]);
		assertEquals(1, b.achievements[7]);
		Profile c = profile("ann", "pw1");
		// Signing in alone brings back everything the server kept, without any staged
		// achievements.
		assertEquals(0, HighScores.auth("ann", "pw1"));
		assertEquals(5, c.achievements[2]);
		assertEquals(1, c.achievements[7]);
		profile("ann", "bad");
		assertEquals(HighScores.PASS_ERROR, HighScores.synchAchievements());
	}

	// The form: run as the game runs it (blocking until OK or Cancel closes it), driven through its dialog.

	private Thread form(final boolean[] result) throws Exception {
		// Counts the shown dialogs first, then waits up to five seconds for one more, so the form
		// is open before the test touches it.
		final int before = ShadowDialog.getShownDialogs().size();
		Thread t = new Thread() {
			public void run() {
				// The call blocks until the form closes; result[0] carries its answer back to the
				// test thread.
				result[0] = new uCraft().registrationForm();
			}
		};
		t.start();
		long end = System.currentTimeMillis() + 5000;
		while (ShadowDialog.getShownDialogs().size() == before && System.currentTimeMillis() < end)
			Thread.sleep(10);
		return t;
	}

	/**
	 * Walks the tree depth-first with each parent before its children, so the EditTexts come in
	 * tree order, and submit fills them in that order.
	 */
	private static void views(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), out);
	}

	/** Runs r on the form dialog's thread with the dialog's views, and waits for it. */
	private static void onForm(final Consumer<List<View>> r) throws Exception {
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		final List<View> all = new ArrayList<View>();
		views(root, all);
		final CountDownLatch done = new CountDownLatch(1);
		// Posts to the root view so the views are touched on the thread that owns them; the latch
		// lets the test wait up to five seconds.
		root.post(() -> {
			r.accept(all);
			done.countDown();
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	/** Fills the form's text fields in order and presses the command of type cmd. */
	private static void submit(final int cmd, final String... texts) throws Exception {
		onForm(all -> {
			int i = 0;
			for (View v : all) {
				// Fields after the last given text keep what they hold; a button counts as a
				// command only when its tag is a Command of the requested type.
				if (v instanceof EditText && i < texts.length)
					((EditText) v).setText(texts[i++]);
				if (v instanceof Button && v.getTag() instanceof Command && ((Command) v.getTag()).iType == cmd)
					v.performClick();
			}
		});
	}

	/** Whether the form is still open a while later. */
	private static boolean stays(Thread t) throws InterruptedException {
		// A refused submit leaves the form open and the thread still blocked, so it is alive after
		// 500 ms.
		t.join(500);
		return t.isAlive();
	}

	@Test
	public void registrationFormChecks() throws Exception {
		profile("", "");
		boolean[] ok = new boolean[1];
		Thread t = form(ok);
		// login, password, repeat, mail, phone
		submit(Command.OK, "", "pw", "pw", "", "");
		assertTrue("empty login refused", stays(t));
		submit(Command.OK, "kim", "", "", "", "");
		assertTrue("empty password refused", stays(t));
		submit(Command.OK, "kim", "pw", "px", "", "");
		assertTrue("different repeat refused", stays(t));
		final String[] repeat = new String[1];
		// The third field is the repeat; after the mismatch the form has emptied it.
		onForm(all -> repeat[0] = ((EditText) all.stream().filter(v -> v instanceof EditText).skip(2).findFirst().get()).getText().toString());
		assertEquals("repeat cleared", "", repeat[0]);
		// The spaces around " kim " are trimmed before the login is stored.
		submit(Command.OK, " kim ", "pw", "pw", "k@m.example", "123");
		t.join(5000);
		assertFalse(t.isAlive());
		assertTrue(ok[0]);
		assertTrue(uCraft.bChooseReg);
		assertEquals("kim", Profile.current.ycLogin);
		assertEquals("pw", Profile.current.ycPassword);
		assertEquals("k@m.example", uCraft.outMail);
		assertEquals(HighScores.OK, HighScores.registration(Profile.current.ycLogin, Profile.current.ycPassword));
	}

	@Test
	public void loginFormChecksAndCancel() throws Exception {
		profile("", "");
		boolean[] ok = new boolean[1];
		Thread t = form(ok);
		// "new user" unticked: the form turns into the login form
		onForm(all -> all.stream().filter(v -> v instanceof CheckBox).forEach(View::performClick));
		submit(Command.OK, "joe", "");
		assertTrue("empty password refused", stays(t));
		submit(Command.OK, "joe", "secret");
		t.join(5000);
		assertTrue(ok[0]);
		assertFalse(uCraft.bChooseReg);
		assertEquals("joe", Profile.current.ycLogin);

		profile("", "");
		t = form(ok);
		// Cancel closes the form with false, stores no login, and leaves the profile unsigned.
		submit(Command.CANCEL);
		t.join(5000);
		assertFalse(t.isAlive());
		assertFalse(ok[0]);
		assertNull(uCraft.outLogin);
		assertEquals("", Profile.current.ycLogin);
	}
}
