package com.dorredex.yumsters.talvetro;

import static org.junit.Assert.*;

import android.app.Activity;

import javax.microedition.midlet.AppCtrl;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The main menu's jobs from the program's start, on one running game: profiles, help and about,
 * the game center, options, exit. The methods run in their names' order.
 */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest {
	private static Device d;

	/** A dialog has come to rest after moving in (between two dialogs the velocity is < 0). */
	private static boolean rest() {
		return GameDialog.dState == 0 && GameDialog.dVelocity > 0;
	}

	private static boolean dialog(int type) {
		return d.waitFor(() -> GameDialog.dType == type && rest(), 20000);
	}

	private static int find(int id) {
		int i = GameDialog.dElementsCount - 1;
		while (i >= 0 && GameDialog.dElements[i][4] != id)
			i--;
		return i;
	}

	/** Taps the middle of the element with this id once the dialog has come to rest. */
	private static void press(int id) {
		assertTrue("element " + id, d.waitFor(() -> rest() && find(id) >= 0, 20000));
		d.waitMs(300);
		d.tap(GameDialog.dElements[find(id)]);
	}

	/** Pairs of a button's id and the type of the dialog it opens: presses each, waits for that. */
	private static void go(int... idType) {
		for (int i = 0; i < idType.length; i += 2) {
			press(idType[i]);
			assertTrue("dialog " + idType[i + 1], dialog(idType[i + 1]));
		}
	}

	private static String typed() {
		return GameDialog.dElementsStr[GameDialog.dInputPos];
	}

	/** Name input: "<" clears the offered name, the letter grid types name, OK opens dialog next. */
	private static void name(String name, int next) {
		while (!typed().isEmpty())
			press(10);
		for (char c : name.toCharArray()) {
			String before = typed();
			press(c);
			assertTrue(d.waitFor(() -> typed().equals(before + c), 3000));
		}
		go(5, next);
	}

	private static boolean toast(String start) {
		return d.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start), 5000);
	}

	/** Gives the input to the help dialog at rest; true once it shows page n. */
	private static boolean turn(Runnable input, int n) {
		d.waitMs(300);
		input.run();
		return d.waitFor(() -> GameDialog.dData[1] == n, 3000);
	}

	@Test
	public void a1_firstRunMakesProfileAB() {
		d = Device.start();
		assertTrue(d.waitFor(() -> Game.state == 1 && GameDialog.dType == 2, 60000));
		go(6, 3); // No: play with sound
		name("AB", 0);
	}

	@Test
	public void b1_profilesCreateRenameChangeDelete() {
		go(2, 10, 15, 11, 14, 3); // Options, Profiles, New profile
		name("AB", 25); // NAME_EXIST
		go(5, 3);
		name("AC", 0);
		assertEquals(2, Profile.profiles.size());
		assertEquals("AC", Profile.current.name);
		go(2, 10, 15, 11, 17, 3); // ..., Rename
		name("AD", 11);
		assertEquals("AD", Profile.current.name);
		go(19, 9, -2, 0); // Change profile: the others' names; AB, the first
		assertEquals("AB", Profile.current.name);
		go(2, 10, 15, 11, 16, 12); // ..., Delete profile
		go(-3, 2); // AD
		assertTrue(GameDialog.dElementsStr[0].endsWith(" AD?")); // DELETE_PROFILE_Q
		press(5);
		assertTrue(d.waitFor(() -> Profile.profiles.size() == 1 && rest() && find(14) >= 0, 20000));
		assertEquals("AB", Profile.getProfile(0).name);
		go(18, 10, 18, 0); // Back, Back
	}

	@Test
	public void b2_helpPagesTurnAndAboutShowsTheVersion() {
		go(3, 27, 33, 28); // Help, Rules
		int y = GameDialog.dData[2], w = GameDialog.dData[3];
		assertTrue(turn(() -> d.tap(Device.WIDTH - w, y), 1)); // the right arrow
		assertTrue(turn(() -> d.key("DPAD_RIGHT"), 2));
		assertTrue(turn(() -> d.key("DPAD_LEFT"), 1));
		assertTrue(turn(() -> d.tap(w, y), 0)); // the left arrow
		go(18, 27, 18, 0, 32, 23); // Back, Back, About
		assertTrue(GameDialog.dElementsStr[0].contains("Version " + Game.strVersionPROVID));
		go(18, 0);
	}

	@Test
	public void b3_gameCenterDashboardLeaderboardsAchievements() {
		d.waitMs(300);
		d.tap(410, 634); // the game-center icon, drawn at (width - 115, height - 186)
		assertTrue(toast("Game center: dashboard opened"));
		go(40, 31); // Prizes
		press(22);
		assertTrue(toast("Game center: leaderboards opened"));
		press(41);
		assertTrue(toast("Game center: achievements opened"));
		go(18, 0);
	}

	@Test
	public void b4_optionsToggleSoundMusicHintsVibra() {
		go(2, 10);
		Profile p = Profile.current;
		assertTrue(p.soundIsOn && p.musicIsOn && p.hintsIsOn && p.vibraIsOn);
		for (int id : new int[] {20, 38, 21, 37})
			press(id);
		assertTrue(d.waitFor(() -> !(p.soundIsOn || p.musicIsOn || p.hintsIsOn || p.vibraIsOn), 3000));
		go(18, 0);
	}

	@Test
	public void b5_exitAsksThenSavesAndEnds() {
		Activity a = d.controller.get();
		go(4, 2); // Exit: EXIT_Q
		press(5);
		assertTrue(d.waitFor(a::isFinishing, 20000));
		assertNull(Profile.current);
		AppCtrl.context = a; // the record store's folder, which the ended bridge let go
		Profile.load();
		assertEquals(1, Profile.profiles.size());
		assertEquals("AB", Profile.getProfile(0).name);
		assertFalse(Profile.getProfile(0).soundIsOn || Profile.getProfile(0).hintsIsOn);
	}
}
