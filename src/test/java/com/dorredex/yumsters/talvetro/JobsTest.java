package com.dorredex.yumsters.talvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The jobs as a user reaches them from the program's start, on one running game: the methods run
 * in their names' order, each going on from where the one before left the game. The last two check
 * the curve and the art a level draws.
 */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
	private static Device d;

	private static boolean dialog(int type) {
		return d.waitFor(() -> GameDialog.dType == type, 20000);
	}

	@Test
	public void a1_startShowsLogoThenAsksForSound() throws Exception {
		d = Device.start();
		assertTrue(d.waitFor(() -> Game.state == 1 && GameDialog.dType == 2, 30000));
		d.waitMs(1500);
		int lit = 0;
		for (int y = 0; y < Device.HEIGHT; y += 8)
			for (int x = 0; x < Device.WIDTH; x += 8)
				if ((d.screen.getPixel(x, y) & 0xFFFFFF) != 0) lit++;
		assertTrue("the game draws its screen", lit > 1000);
	}

	@Test
	public void a2_firstRunCreatesAProfileThroughTheLetterGrid() {
		d.tap(285, 447); // No: play with sound
		assertTrue(dialog(3));
		d.waitMs(2500);
		for (int i = 0; i < 6; i++)
			d.tap(352, 587); // "<" clears the offered name, letter by letter
		d.tap(128, 587); // OK with an empty name is ignored
		d.waitMs(500);
		assertEquals(3, GameDialog.dType);
		d.tap(44, 319); // A
		d.tap(100, 319); // B
		d.tap(128, 587);
		assertTrue(dialog(0));
		assertEquals("AB", Profile.current.name);
	}

	@Test
	public void a3_profileIsSavedAndReadBack() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("ymstr", false);
		assertTrue(rs.getNumRecords() > 0);
		rs.closeRecordStore();
		Profile.profiles.removeAllElements();
		Profile.load();
		assertEquals("AB", Profile.getProfile(0).name);
	}

	@Test
	public void a4_adventureOpensTheStoryThenTheMap() {
		d.waitMs(1500);
		d.tap(240, 354); // New game
		d.waitMs(2500);
		d.tap(240, 402); // Adventure
		d.waitMs(3000);
		d.tap(240, 474); // OK under the story
		assertTrue(d.waitFor(() -> Game.state == 6, 20000)); // the global map
	}

	@Test
	public void a5_aYumsterEatsFruitAndScores() {
		d.waitMs(4000);
		d.tap(240, 420); // OK under the continent's story
		d.waitMs(3000);
		d.tap(144, 240); // the first continent
		d.waitMs(3000);
		d.tap(136, 280); // its first level, tapped again to play
		assertTrue(d.waitFor(() -> Game.state == 2 || Game.state == 5, 20000));
		int before = Core.smLevelScore.get();
		BooleanSupplier scored = () -> {
			boolean shown = false;
			for (int i = Core.gmPopupText.length - 1; i >= 0; i--)
				shown |= Core.gmPopupText[i].ptShow && Core.gmPopupText[i].ptText.startsWith("+");
			return shown && Core.smLevelScore.get() > before;
		};
		boolean ate = false;
		for (long end = System.currentTimeMillis() + 120000; !ate && System.currentTimeMillis() < end;) {
			if (d.goOn())
				continue;
			ate = d.feed(scored, 4000) || d.waitFor(scored, 4000); // a yumster over a fruit of its colour
		}
		assertTrue("the score rises over the board", ate);
	}

	@Test
	public void a6_aStretchedYumsterFollowsItsHead() {
		NSpline spl = new NSpline();
		spl.xKPoint[1] = 100;
		spl.buildTable(2, spl.xKPoint, spl.yKPoint, 0, 0, 50 << 10, 50 << 10);
		spl.yKPoint[1] = 60; // the head moves, angles and stretch stay
		spl.buildTable(2, spl.xKPoint, spl.yKPoint, 0, 0, 50 << 10, 50 << 10);
		assertTrue(spl.needRecalc);
		assertEquals(60, spl.interpolate(spl.getLastTime(), 0).y);
	}

	@Test
	public void a7_translucentFramesLeaveTheirPaletteOpaque() {
		ImagePack pack = new ImagePack(Main.getResourceAsStream("/anims32.pak"));
		int[] px = new int[1];
		pack.getFrames("", false, 4)[0].getRGB(px, 0, 1, 0, 0, 1, 1);
		assertTrue(px[0] >>> 24 < 0xFF);
		pack.getImage("1").getRGB(px, 0, 1, 0, 0, 1, 1);
		assertEquals(0xFF, px[0] >>> 24);
	}
}
