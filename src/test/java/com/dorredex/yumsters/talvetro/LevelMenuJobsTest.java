package com.dorredex.yumsters.talvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 9 (lose a level), 10 (in-game menu, system pause) and 11 (survival) on one running game:
 * the methods run in their names' order, each going on from where the one before left the game.
 */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelMenuJobsTest {
	private static Device d;

	private static boolean until(BooleanSupplier cond) { return d.waitFor(cond, 20000); }
	private static boolean dialog(int type) { return until(() -> GameDialog.dType == type); }
	/** Taps the shown dialog's button with this id when the dialog stands still; then expects dialog next (-2: none). */
	private static void press(int id, int next) {
		d.waitMs(300);
		assertTrue("button " + id + " in " + GameDialog.dType, until(() -> GameDialog.dState == 0 && Device.button(id) != null));
		d.tap(Device.button(id));
		assertTrue("dialog " + next, next == -2 || dialog(next));
	}
	private static void asks(String key) {
		assertTrue(dialog(2));
		assertEquals(Game.stringManager.getProperty(key), GameDialog.dElementsStr[0]);
	}
	private static void playFirstLevel() { // from the global map
		assertTrue(dialog(6));
		d.waitMs(3000); d.tap(144, 240); // the first continent
		d.waitMs(3000); d.tap(136, 280); // its first level
	}
	private static boolean soundPaused() throws Exception { // SoundManager's own pause flag
		Field f = SoundManager.class.getDeclaredField("bPause");
		f.setAccessible(true);
		return f.getBoolean(null);
	}

	@Test
	public void a1_aLevelIsPlayed() {
		d = Device.start();
		assertTrue(d.waitFor(() -> Game.state == 1 && GameDialog.dType == 2, 30000));
		d.waitMs(1500); d.tap(285, 447); // No: play with sound
		assertTrue(dialog(3));
		d.waitMs(2500); d.tap(128, 587); // OK with the offered name
		assertTrue(dialog(0));
		press(0, 20); press(0, 26); // New game, Adventure: the story
		press(5, -2); // OK
		assertTrue(until(() -> Game.state == 6 && GameDialog.dType == 26)); // the continent's story
		press(5, 6);
		playFirstLevel();
		assertTrue(until(() -> Game.state == 5 && Core.gmLevelLoadComplite));
		press(9, 8); press(5, -2); // Continue, OK under the hint
		assertTrue(until(() -> Game.state == 2 && Core.gvBusyFoodPlace > 3));
	}

	@Test
	public void a2_theGameMenuOffersItsChoices() {
		d.key("MENU"); assertTrue(dialog(1) && Game.state == 10);
		press(2, 10); press(18, 1); // Options, Back
		press(3, 27); press(18, 1); // Help, Back
		press(7, -2); asks("EXIT_TO_MAIN_MENU_Q"); // Menu
		press(6, 1); press(9, -2); // No, Continue
		assertTrue(until(() -> Game.state == 2));
		d.tap(450, 780); assertTrue(dialog(1)); // the Menu button in the board's corner
		press(8, -2); asks("RESTART_Q"); // Restart
		press(5, -2); // Yes: the level starts again with the board as loaded
		assertTrue(until(() -> Game.state == 2 && Core.gvBusyFoodPlace <= 3));
	}

	@Test
	public void a3_hidingTheActivityPausesTheGame() throws Exception {
		d.controller.pause().stop();
		assertTrue(until(() -> Game.state == 4)); // PRESS_ON_SCREEN_TO_CONTINUE
		assertTrue("the sound stops", soundPaused());
		d.controller.restart().resume();
		d.waitMs(1500); assertTrue(Game.state == 4 && !soundPaused());
		d.tap(240, 400);
		assertTrue(until(() -> Game.state == 2));
	}

	@Test
	public void a4_aFullBoardLosesTheLevel() {
		BooleanSupplier lost = () -> Game.state == 8 && GameDialog.dType == GameDialog.LOSE_Q;
		assertTrue(d.waitFor(lost, 150000));
		assertEquals(Core.gvFoodPlaceCount, Core.gvBusyFoodPlace);
		press(8, -2); // Restart
		assertTrue(until(() -> Game.state == 2 && Core.gvBusyFoodPlace <= 3));
		assertTrue(d.waitFor(lost, 150000));
		press(7, 0); // Menu
	}

	@Test
	public void a5_survivalIsLockedWhileNoContinentIsFinished() {
		press(0, 20); press(1, 39); // New game, Survival: SURVIVAL_MESSAGE
		press(5, 6); assertNull(Device.button(12)); // OK: the map without New game
		press(7, 0); // Menu
	}

	@Test
	public void a6_survivalPlaysTillTheBoardIsFull() throws Exception {
		// test-only: the profile as the game leaves it once the first continent is finished
		Profile.current.levelStat[0][0].set(0); Profile.current.survivalLevelStat[0][0].set(0);
		press(0, 20); press(1, 6); press(12, -2); // New game, Survival, New game
		assertTrue(until(() -> Game.state == 5 && Core.gmLevelLoadComplite));
		press(9, -2); // Continue
		assertTrue(until(() -> Game.state == 2 && Core.gmSurvivalMode));
		assertTrue(until(() -> Core.gvLevelTime > 1000)); // the level's ticks run and read the keys
		d.key("MENU"); assertTrue(dialog(1)); // the board stands still under the in-game menu
		int busy = Core.gvBusyFoodPlace;
		assertTrue(Core.bmAddBonus(0));
		Method take = GObject.class.getDeclaredMethod("g_food_place_remove_bonus", GObject.class);
		take.setAccessible(true);
		for (GObject[] row : Core.fmFoodMap)
			for (GObject place : row)
				if (place != null && place.gState == 7 && place.gAnimId == 1026) { // taken, then met again as it flies off
					take.invoke(place, Core.gmYumsterData[0]);
					take.invoke(place, Core.gmYumsterData[0]);
				}
		assertEquals("a bonus frees its place once", busy, Core.gvBusyFoodPlace);
		press(9, -2); // Continue
		for (int i = 0; i < 4 && Core.smLevelScore.get() == 0; i++) { // the fruit's colours are random
			d.drag(160, 490, 192, 344); // the red yumster over the first cell
			d.waitFor(() -> Core.smLevelScore.get() > 0, 5000);
		}
		assertTrue(d.waitFor(() -> Game.state == 7 && GameDialog.dType == 5, 150000)); // statistics
		int score = Core.smLevelScore.get();
		Profile.profiles.removeAllElements(); Profile.load(); // read back from the record store
		assertEquals("best score saved", score, Profile.getProfile(0).survivalLevelStat[0][2].get());
		press(9, 6); // Continue: the survival map
		press(7, 0); // Menu
	}

	@Test
	public void a7_aFinishedLevelAsksToPlayAgain() {
		press(0, 20); press(0, -2); // New game, Adventure
		assertTrue(until(() -> Game.state == 6 && (GameDialog.dType == 26 || GameDialog.dType == 6)));
		if (GameDialog.dType == 26) press(5, 6); // OK under the continent's story
		playFirstLevel();
		asks("GAMEAGAIN_Q");
		press(5, -2); // Yes
		assertTrue(until(() -> Game.state == 5 && GameDialog.dType == 8 && !Core.gmSurvivalMode));
	}
}
