/*
 * Tests DownloadThread against a real HttpServer on a free loopback port that serves one fixed 300
 * KB body under /files/ and records each request's Range header. A Download subclass records which
 * callback fired. Each test starts it, and finish polls until the thread ends while draining the
 * Robolectric main looper so work posted there runs. The hold and ignoreRange fields let a test
 * make the server pause after 64 KB or answer a Range request with the whole body. Notifications
 * are looked up under the absolute hash code of the download URL.
 */
package com.talvetro.tools.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.dorredex.yumsters.talvetro.MidpRunner;
import com.sun.net.httpserver.HttpServer;
import com.talvetro.gamecenter.ad.AdSupport;
import com.talvetro.gamecenter.config.StringConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** DownloadThread against a file served over HTTP on loopback. */
@RunWith(MidpRunner.class)
public class DownloadThreadTest {
	/**
	 * 300 * 1024 = 307200 bytes, filled in setUp from a seeded Random, so every run serves the
	 * same bytes and the downloaded files can be compared with it byte for byte.
	 */
	private final byte[] body = new byte[300 * 1024];
	/** The Range header of each request ("null" for none). */
	private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	/** When set, the server sends the first 64 KB, then waits for it before the rest. */
	private volatile CountDownLatch hold;
	/** When set, the server answers a Range request with the whole file, as some servers do. */
	private volatile boolean ignoreRange;
	/**
	 * Rebuilt in each setUp on port 0, so url() must read back the port the system chose.
	 */
	private HttpServer server;
	private Context context;

	/**
	 * Its callback fields are volatile because the test thread reads them while the download runs
	 * on its own thread.
	 */
	private class Download extends DownloadThread {
		volatile String failed;
		volatile boolean success, cancelled;

		Download(String name) {
			// Calls url(name), which needs the server from setUp, so a Download can only be built
			// inside a test.
			super(context, url(name), name);
		}

		protected void onFail(String msg) {
			failed = msg;
		}

		public void onSuccess() {
			success = true;
		}

		public void onCancel() {
			cancelled = true;
		}
	}

	@Before
	public void setUp() throws Exception {
		new Random(1).nextBytes(body);
		// Port 0 takes any free port, and binding to loopback keeps the server local; backlog 0
		// leaves the queue length to the system.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A cached pool gives each request its own thread, so a handler blocked on hold does not
		// stop the server from taking other requests.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/files/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			// Keeps only the digits of the header, so "bytes=100000-" becomes 100000; with no
			// header, or with ignoreRange set, the body starts at byte 0.
			int from = range == null || ignoreRange ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			// Full bodies get 200 and partial ones 206, with the length of what is sent: for a
			// start at 100000 that is 307200 - 100000 = 207200.
			ex.sendResponseHeaders(from == 0 ? 200 : 206, body.length - from);
			try (OutputStream os = ex.getResponseBody()) {
				// With hold set, only 65536 bytes go out and are flushed before the handler waits;
				// otherwise the first write sends everything and the second writes nothing.
				int first = hold == null ? body.length - from : 64 * 1024;
				os.write(body, from, first);
				os.flush();
				if (hold != null)
					hold.await();
				os.write(body, from + first, body.length - from - first);
			} catch (Exception e) {
			}
		});
		server.start();
		context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Removes final files and .tmp parts left by earlier tests: a final file is used without
		// any request, and a .tmp makes the download resume.
		for (String f : new String[] {"game.apk", "part.apk", "big.apk", "slow.apk", "whole.apk"}) {
			new File(AdSupport.AD_PATH, f).delete();
			new File(AdSupport.AD_PATH, f + ".tmp").delete();
		}
	}

	@After
	public void tearDown() {
		// Releases a handler still waiting on the latch before stop(0) ends the server at once.
		if (hold != null)
			hold.countDown();
		server.stop(0);
	}

	private String url(String name) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
	}

	private static void idle() {
		// Runs every task queued on the paused Robolectric main looper, such as notification
		// updates and callbacks posted there.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls every 10 ms with no time limit, idling the main looper each time; the last idle runs
	 * anything posted just before the thread ended.
	 */
	private static Download finish(Download d) throws Exception {
		while (d.isAlive()) {
			idle();
			Thread.sleep(10);
		}
		idle();
		return d;
	}

	private Notification notification(String name) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(Math.abs(url(name).hashCode()));
	}

	@Test
	public void downloadsIntoAdPathOnceThenFindsIt() throws Exception {
		Download d = new Download("game.apk");
		d.start();
		assertTrue(finish(d).success);
		File f = new File(AdSupport.AD_PATH, "game.apk");
		assertArrayEquals(body, Files.readAllBytes(f.toPath()));
		assertFalse(new File(AdSupport.AD_PATH, "game.apk.tmp").exists());
		// The header was absent, recorded by String.valueOf as "null", so the first download sent
		// no Range.
		assertEquals(Arrays.asList("null"), ranges);
		assertEquals("game.apk" + StringConstant.DOWNLOAD_COMPLETE, notification("game.apk").tickerText);
		// Flags must equal FLAG_AUTO_CANCEL exactly, so no other flag may be set on the finished
		// notification.
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification("game.apk").flags);

		Download again = new Download("game.apk");
		again.start();
		assertTrue(finish(again).success);
		assertEquals("no second request", 1, ranges.size());
	}

	@Test
	public void resumesPartialFileWithRange() throws Exception {
		// AD_PATH may not exist yet, since no download has created it in this test.
		new File(AdSupport.AD_PATH).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(AdSupport.AD_PATH, "part.apk.tmp"))) {
			// A 100000-byte prefix; the resumed request must ask for "bytes=100000-", and the
			// 207200 bytes of the reply must complete the body.
			out.write(body, 0, 100000);
		}
		Download d = new Download("part.apk");
		d.start();
		assertTrue(finish(d).success);
		assertEquals(Arrays.asList("bytes=100000-"), ranges);
		assertArrayEquals(body, Files.readAllBytes(new File(AdSupport.AD_PATH, "part.apk").toPath()));

		// Now a 200 reply with all 307200 bytes comes back to the Range request; appending it to
		// the 100000-byte part would give 407200 bytes, so the test requires the whole body alone.
		ignoreRange = true;
		try (FileOutputStream out = new FileOutputStream(new File(AdSupport.AD_PATH, "whole.apk.tmp"))) {
			out.write(body, 0, 100000);
		}
		Download whole = new Download("whole.apk");
		whole.start();
		assertTrue(finish(whole).success);
		assertArrayEquals("the whole file in place of the part", body, Files.readAllBytes(new File(AdSupport.AD_PATH, "whole.apk").toPath()));
	}

	@Test
	public void failsWhenTheFileDoesNotFit() throws Exception {
		// a storage that reports no free space: a card directory that is not there
		ShadowEnvironment.setExternalStorageDirectory(new File(context.getCacheDir(), "no-card").toPath());
		Download d = new Download("big.apk");
		d.start();
		finish(d);
		// The failure message must come back with no final file and no notification ever shown.
		assertEquals(StringConstant.SDCARD_NOT_ENOUGH_SPACE, d.failed);
		assertFalse(d.success);
		assertFalse(new File(AdSupport.AD_PATH, "big.apk").exists());
		assertNull(notification("big.apk"));
	}

	@Test
	public void cancelFromTheNotificationStopsTheDownload() throws Exception {
		// The server will stop after 64 KB until the latch is released, so the download stays in
		// progress while the test cancels it.
		hold = new CountDownLatch(1);
		Download d = new Download("slow.apk");
		d.start();
		File tmp = new File(AdSupport.AD_PATH, "slow.apk.tmp");
		// Waits up to 10 s for the first chunk to reach the .tmp; after the deadline the test goes
		// on, and the assertions below decide.
		long end = System.currentTimeMillis() + 10000;
		while (tmp.length() < 64 * 1024 && System.currentTimeMillis() < end)
			Thread.sleep(10);
		idle();
		Notification n = notification("slow.apk");
		assertEquals("slow.apk" + StringConstant.DOWNLOAD_BEGIN, n.tickerText);
		// Sending the notification's content intent is the cancel path; after the looper runs,
		// onCancel must have fired and the notification must be gone.
		n.contentIntent.send();
		idle();
		assertTrue(d.cancelled);
		assertNull("notification withdrawn", notification("slow.apk"));
		// Lets the server send the rest, so the download thread's blocked read returns and the
		// thread can see the cancel and end.
		hold.countDown();
		finish(d);
		assertFalse(d.success);
		assertNull(d.failed);
		assertFalse(new File(AdSupport.AD_PATH, "slow.apk").exists());
		// Allows at most 4096 bytes beyond the 65536 already received before the download stopped.
		assertTrue("partial file kept for a resume, stopped at the next read", tmp.length() <= 64 * 1024 + 4096);
	}
}
