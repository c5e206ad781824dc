package com.dorredex.yumsters.talvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Level ends and the game's end, on one game run from the start; the methods run in their names' order. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelEndJobsTest {
	private static Device d;

	/** Plays as a user would, till the level ends. */
	private static boolean play(long ms) {
		until(() -> Game.state == 2 || Game.state == 5, 8000);
		for (long end = System.currentTimeMillis() + ms; Game.state != 7 && System.currentTimeMillis() < end; d.waitMs(300)) {
			if (d.goOn())
				continue;
			if (Game.state == 8 && GameDialog.dType == GameDialog.LOSE_Q) {
				d.waitMs(1500);
				int[] restart = Device.button(8); // the board filled first
				if (restart != null) {
					d.tap(restart);
					d.waitMs(3000);
				}
				continue;
			}
			d.feed(() -> Game.state == 7, 1200);
		}
		return Game.state == 7 && GameDialog.dType == 4;
	}

	private static void tap(int x, int y, int ms) {
		d.tap(x, y);
		d.waitMs(ms);
	}

	private static void until(java.util.function.BooleanSupplier cond, int ms) {
		assertTrue(d.waitFor(cond, 30000));
		d.waitMs(ms);
	}

	private static void countUp() { // the statistics dialog counts the score up from 0
		assertTrue(GameDialog.dElements[GameDialog.dData[3]][16] >> 10 < Core.smLevelScore.get());
		assertTrue(d.waitFor(() -> GameDialog.dElements[GameDialog.dData[3]][16] >> 10 == Core.smLevelScore.get(), 20000));
		d.waitMs(1000);
	}

	private static Profile saved() { // as the record store holds it; the game keeps its own
		int i = Profile.profiles.indexOf(Profile.current);
		Profile.profiles.removeAllElements();
		Profile.load();
		Profile p = Profile.getProfile(i);
		Profile.profiles.setElementAt(Profile.current, i);
		return p;
	}

	@Test
	public void a_aWonLevelShowsItsStatisticsUnlocksTheNextAndIsSaved() {
		d = Device.start();
		until(() -> Game.state == 1 && GameDialog.dType == 2, 1500);
		d.tap(285, 447); // No: play with sound
		until(() -> GameDialog.dType == 3, 2500);
		d.tap(128, 587); // OK with the offered name
		until(() -> GameDialog.dType == 0, 1500);
		tap(240, 354, 2500); // New game
		tap(240, 402, 3000); // Adventure
		d.tap(240, 474); // OK under the story
		until(() -> Game.state == 6, 4000);
		tap(240, 420, 3000); // OK under the continent's story
		tap(144, 240, 3000); // the first continent
		d.tap(136, 280); // its first level, tapped again to play
		assertTrue(play(240000));
		assertTrue("the time bonus", Core.gvLevelTime < Core.gvLevelBestTime);
		countUp();
		Profile p = saved();
		assertEquals(0, p.levelStat[0][0].get()); // won
		assertEquals(Core.gvLevelTime, p.levelStat[0][1].get());
		assertEquals(Core.smLevelScore.get(), p.levelStat[0][4].get());
		assertTrue("a medal", p.levelStat[0][5].get() > 0);
		assertEquals("the next level is open", 2, p.levelStat[1][0].get());
	}

	@Test
	public void b_anAchievementEarnedInPlayIsCongratulatedSavedAndReported() {
		assertEquals(-1, Profile.current.achievements[1]); // the first coins, earned as the level ended
		assertEquals(Float.valueOf(1), com.talvetro.gamecenter.DGC.achievements.get("com.dorredex.game.achievement.capitalist1"));
		d.tap(240, 556); // Continue
		until(() -> Game.state == 6 && GameDialog.dType == 30, 1500); // back on the map
		assertEquals(1, saved().achievements[1]);
		d.tap(240, 448); // OK
		until(() -> GameDialog.dType == 6, 1500);
	}

	@Test
	public void c_theLastLevelWonEndsTheGame() {
		tap(360, 790, 2500); // Back to the whole map
		d.tap(360, 790); // Menu
		until(() -> Game.state == 1 && GameDialog.dType == 0, 1500);
		// Profile's own code stores a profile as lmEnd leaves it after all levels but the last; read back and chosen
		assertTrue(Profile.newProfile("END"));
		Profile p = Profile.current;
		for (int i = 0; i < 63; i++) // won, a coin, silver
			for (int k : new int[] { 0, 2, 5 })
				p.levelStat[i][k].set(k == 0 ? 0 : 1);
		p.levelStat[63][0].set(2);
		for (int c = 0; c < 6; c++)
			p.survivalLevelStat[c][0].set(p.continentStat[c] = 0);
		p.continentStat[6] = 3;
		p.lastContinent = 6;
		p.gameRecords[0].set(63);
		p.achievements[1] = 1;
		Profile.save();
		Profile.profiles.removeAllElements();
		Profile.load();
		Profile.setCurrent(Profile.profiles.size() - 1);
		tap(240, 354, 2500); // New game
		d.tap(240, 402); // Adventure: no story now, the map at the last continent
		until(() -> Game.state == 6, 4000);
		tap(240, 420, 3000); // OK under the continent's story
		for (int i = 0; i < 3; i++, d.waitMs(2500)) // the selected continent, its open level (the last), play
			d.key("DPAD_CENTER");
		assertTrue(play(240000));
		assertEquals(9, Core.lmCureLevel);
		countUp();
		d.tap(240, 556); // Continue
		until(() -> Game.state == 14, 300);
		assertEquals("END_GAME", 0, Core.lmState);
		assertTrue("then ABOUT scrolls", d.waitFor(() -> Core.lmState == 1, 10000));
		assertEquals(0, saved().continentStat[6]);
		assertTrue(d.waitFor(() -> Game.state == 1 && GameDialog.dType == 0, 60000)); // the menu
	}
}
