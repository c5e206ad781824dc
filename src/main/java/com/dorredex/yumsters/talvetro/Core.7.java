package com.dorredex.yumsters.talvetro;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;

public class Core implements Const {
	public static byte[][] lmTileWater;
	public static int lmState;

	public static int lmX, lmY;
	public static int lmZX, lmZY;

	public static int lmStartX, lmStartY;
	public static int lmZoomedSelected;

	public static Animation lmSelect;

	public static Effect lmWaterHighlight;

	public static int lmStartZX, lmStartZY;
	public static int[][] lmGlobalDraw;

	/* Whole Game Path */
	public static int[][] lmPath;

	/** Globallevel map data */
	public static Point[][] lmGlobalBound;

	public static int lmGlobalSelected;

	public static int lmCureContinent;

	public static int lmCureLevel;

	public static int lmPathW, lmPathH;

	public static int lmContW, lmContH;

	public static Animation[] lmWaterAnim;
	public static int[] lmWaterAnimTime;
	public static int lmTime;
	public static int lmGlobalW, lmGlobalH;

	public static int lmRInc, lmGInc, lmBInc;

	public static int lmStartScan;

	public static int lmAnimFrame;

	public static int lmAnimCureDelay, lmAnimDelay;

	public static boolean lmInit;

	public static int lmPathBoxW, lmPathBoxH;

	public static Image buffer;
	
	/** Load Globalmap */
	public static final void lmInitGlobalMap() {
		runPackManager(2, 0);

		buffer = null;
		lmInit = true;

		lmSelect = new Animation(14336);
		if (Game.state != 9) {
			lmGlobalSelected = Profile.current.lastContinent;
		} else {
			lmGlobalSelected = 0;
		}

			{
				lmY = 0;
				lmX = 0;
			}

		lmGlobalDraw = new int[7][];
		lmGlobalBound = new Point[7][];
		lmPath = new int[7][];

		DataInputStream dis = new DataInputStream(Main.getResourceAsStream("/globalMap.dat"));
		try {
			/* Read data */
			for (int i = 0; i < 7; i++) {
				lmGlobalDraw[i] = new int[4];
				lmGlobalDraw[i][0] = dis.readShort();
				lmGlobalDraw[i][1] = dis.readShort();

				// readByte is signed, so counts above 127 are read as negative and array creation
				// fails. Read order: draw x,y, bound count and values, path count and x,y pairs,
				// then marker x,y.
				int[] tBox = new int[dis.readByte()];
				for (int j = 0; j < tBox.length; j++) {
					tBox[j] = dis.readShort();
				}
				lmGlobalBound[i] = Point.convert(tBox);

				lmPath[i] = new int[dis.readByte()];
				for (int j = 0; j < lmPath[i].length; j++) {
					lmPath[i][j] = dis.readShort();
				}

				lmGlobalDraw[i][2] = dis.readShort();
				lmGlobalDraw[i][3] = dis.readShort();
			}

			lmStartX = dis.readShort();
			lmStartY = dis.readShort();
			lmGlobalW = dis.readShort();
			lmGlobalH = dis.readShort();

			lmPathW = dis.readByte();
			lmPathH = dis.readByte();
			short[] box = getBBox(4, 14367);
			// Box width comes from entries 2 minus 0, height from entries 5 minus 3.
			lmPathBoxW = box[2] - box[0];
			lmPathBoxH = box[5] - box[3];

			// Two bytes give the row count and the column count, then each row is read in full.
			lmTileWater = new byte[dis.readByte()][dis.readByte()];
			for (int i = 0; i < lmTileWater.length; i++) {
				dis.read(lmTileWater[i]);
			}

			dis.close();
		} catch (IOException e) {
		}

		lmState = 0;
		// The view is positioned on the selected continent, raised by the height of sprite 1091.
		lmSetGlobalXY(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1] - Animation.getHeight(1091, 0), true);

		/* Show message */
		if ((Game.state == 6) && Profile.current.continentStat[0] == 3) {
			GameDialog.initStoryLineDialog(LM_CONTINENT_STORY[0]);

		} else if ((Game.state == 9) && Profile.current.survivalLevelStat[0][0].get() == 1){
			GameDialog.initMessageDialog();

		} else {
			GameDialog.initDialog(6);
		}

		lmWaterHighlight = new Effect();
		Core.emSetEffect(lmWaterHighlight, 15, 0, 0, 0);
		lmWaterHighlight.startEffect();

		lmAnimFrame = 0;
		lmAnimCureDelay = 0;
		lmAnimDelay = Animation.delays[14][2][0];

		lmWaterAnimTime = new int[7];
		lmWaterAnim = new Animation[7];
		for (int i = 0; i < lmWaterAnimTime.length; i++) {
			lmWaterAnimTime[i] = Core.rnd(500, 1500);
			lmWaterAnim[i] = new Animation(LM_CONTINENT_GLOBAL_WATER[i]);
			lmWaterAnim[i].playOnce = true;
			lmWaterAnim[i].play = false;
		}

		lmTime = 0;

		// Integer division per screen row; for example, 0x5800 / 320 = 70.
		lmRInc = 0x00005800 / ScreenCanvas.height;
		lmGInc = 0x00015c00 / ScreenCanvas.height;
		lmBInc = 0x00010800 / ScreenCanvas.height;
		
		playSound(1, -1);
	}

	/** Draw Global display */
	public static final void lmDrawGlobalMap(Graphics g) {
		switch (lmState) {
		case 0:
			lmTime += 40;
			/* Rebase the water timers before lmTime grows too large */
			if (lmTime > 99999999) {
				for (int i = lmWaterAnimTime.length - 1; i >= 0; i--) {
					if (lmWaterAnimTime[i] != -1) {
						lmWaterAnimTime[i] -= lmTime;
					}
				}
				lmTime = 0;
			}

			lmDrawWater(g);
			lmWaterHighlight.drawEffect(g);

			{
				for (int i = lmWaterAnimTime.length - 1; i >= 0; i--) {
					if (lmWaterAnimTime[i] != -1) {
						if (lmTime > lmWaterAnimTime[i]) {
							// -1 marks a continent's water animation as playing; it gets a new
							// deadline only after the one-shot animation stops.
							lmWaterAnimTime[i] = -1;
							lmWaterAnim[i].play = true;
						}
					} else if (!lmWaterAnim[i].play) {
						// The next play is 500 to 1500 time units after now; lmTime grows by 40
						// per draw.
						lmWaterAnimTime[i] = Core.rnd(500, 1500) + lmTime;
						lmWaterAnim[i].currentFrame = 0;
					}
				}

				for (int i = 0; i < lmGlobalDraw.length; i++) {
					// Continents are drawn only when their box overlaps the screen.
					if ((lmGlobalDraw[i][0] + Animation.getWidth(LM_CONTINENT_GLOBAL[i], 0) >= 0) && (lmGlobalDraw[i][0] <= ScreenCanvas.width) && (lmGlobalDraw[i][1] + Animation.getHeight(LM_CONTINENT_GLOBAL[i], 0) >= 0)
							&& (lmGlobalDraw[i][1] <= ScreenCanvas.height)) {
						Animation.drawFrame(g, lmGlobalDraw[i][0], lmGlobalDraw[i][1], LM_CONTINENT_GLOBAL[i], 0, 0, 16, 4);
						lmWaterAnim[i].draw(g, lmGlobalDraw[i][0], lmGlobalDraw[i][1]);
					}
				}

				{
					if (Game.state == 6) {
						for (int i = Profile.current.continentStat.length - 1; i >= 0; i--) {
							if (i != lmGlobalSelected) {
								// Only states 0 and 1 get a marker; other states and the selected
								// continent draw none here.
								switch (Profile.current.continentStat[i]) {
								case 0:
									Animation.drawFrame(g, lmGlobalDraw[i][2], lmGlobalDraw[i][3], 14374, 0, 0, 16, 4);
									break;
								case 1:
									Animation.drawFrame(g, lmGlobalDraw[i][2], lmGlobalDraw[i][3], 14375, 0, 0, 16, 4);
									break;

								}
							}
						}
					} else {
						for (int i = Profile.current.survivalLevelStat.length - 1; i >= 0; i--) {
							if (i != lmGlobalSelected) {
								switch (Profile.current.survivalLevelStat[i][0].get()) {
								case 0:
									Animation.drawFrame(g, lmGlobalDraw[i][2], lmGlobalDraw[i][3], 14374, 0, 0, 16, 4);
									break;
								case 1:
									Animation.drawFrame(g, lmGlobalDraw[i][2], lmGlobalDraw[i][3], 14375, 0, 0, 16, 4);
									break;

								}
							}
						}
					}
				}

				if (lmGlobalSelected != -1) {
					Core.lmSelect.draw(g, lmGlobalDraw[lmGlobalSelected][2], lmGlobalDraw[lmGlobalSelected][3]);
				}
			}
			break;
		case 1:

			lmDrawWater(g);

			lmWaterHighlight.drawEffect(g);

			Animation.drawFrame(g, lmZX, lmZY, LM_CONTINENT[lmGlobalSelected], 0, 0, 4, 16);
			Animation.drawFrame(g, lmZX, lmZY, LM_CONTINENT_WATER[lmGlobalSelected], lmAnimFrame, 0, 16, 4);

			lmAnimCureDelay++;
			// The continent water frame advances once every lmAnimDelay draws and wraps at the
			// frame count of 14338.
			if (lmAnimCureDelay >= lmAnimDelay) {
				lmAnimFrame++;
				lmAnimCureDelay = 0;

				if (lmAnimFrame >= Animation.getFrameCount(14338)) {
					lmAnimFrame = 0;
				}
			}

			if (lmZoomedSelected != -1) {
				int animId = lmGetId(lmZoomedSelected);
				// Centres the selection sprite on the path icon: point + half the icon size - half
				// the selection size.
				lmSelect.draw(g, lmPath[lmGlobalSelected][(lmZoomedSelected << 1)] - (Animation.getWidth(lmSelect.id, 0) >> 1) + (Animation.getWidth(animId, 0) >> 1), lmPath[lmGlobalSelected][(lmZoomedSelected << 1) + 1] - (Animation.getHeight(lmSelect.id, 0) >> 1)
						+ (Animation.getHeight(animId, 0) >> 1));
			}

			{
				for (int i = (lmPath[lmGlobalSelected].length - 1) >> 1; i >= 0; i--) {
					lmDrawPath(g, i);
				}
			}
			break;
		}
	}

	public static final void lmDrawWater(Graphics g) {
		int tileW = Animation.getWidth(14379, 0);
		int x = lmX;
		int y = lmY;

		if (lmState == 1) {
			x = 0;
			y = 0;
		}

		if (lmY > 0) {
			/* above top */
			for (y = lmY; y > 0; y -= Animation.getHeight(14379, 0)) {
			}
			while (y < lmY) {
				for (int j = 0; j < lmTileWater[0].length; j++) {
					if (((x + tileW) > 0) && (x < ScreenCanvas.width) && ((y + tileW) > 0) && (y < ScreenCanvas.height)) {
						Animation.drawFrame(g, x, y, 14379, 0, 0, 4, 16);
					}

					x += tileW;
				}

				x = lmX;
				if (lmState == 1) {
					x = 0;
				}

				// Rows step by the tile width, so tiles are treated as square.
				y += tileW;
			}
			y = lmY;
		}

		for (int i = 0; i < lmTileWater.length; i++) {
			for (int j = 0; j < lmTileWater[i].length; j++) {

				if (((x + tileW) > 0) && (x < ScreenCanvas.width) && ((y + tileW) > 0) && (y < ScreenCanvas.height)) {
					Animation.drawFrame(g, x, y, 14379, lmTileWater[i][j], 0, 4, 16);
				}

				x += tileW;
			}

			x = lmX;
			if (lmState == 1) {
				x = 0;
			}

			y += tileW;
		}

		// Below the map, rows are filled with frame 1 down to the screen bottom.
		if ((lmY + lmGlobalH) < ScreenCanvas.height) {
			/* Below bottom */
			while (y < ScreenCanvas.height) {
				for (int j = 0; j < lmTileWater[0].length; j++) {

					if (((x + tileW) > 0) && (x < ScreenCanvas.width) && ((y + tileW) > 0) && (y < ScreenCanvas.height)) {
						Animation.drawFrame(g, x, y, 14379, 1, 0, 4, 16);
					}

					x += tileW;
				}

				x = lmX;
				if (lmState == 1) {
					x = 0;
				}

				y += tileW;
			}
		}
	}

	/** Icon of a path point; the last point of a continent uses its own set. */
	public static final int lmGetId(int id) {
		int animId = 14367;

		// (length - 1) >> 1 is the index of the last x,y pair, which uses its own icon set.
		if (id == ((lmPath[lmGlobalSelected].length - 1) >> 1)) {
			if (Profile.current.levelStat[lmStartScan + id][0].get() == 0) {
				switch (Profile.current.levelStat[lmStartScan + id][5].get()) {
				case 1:
					animId = 14377;
					break;
				case 2:
					animId = 14376;
					break;
				default:
					animId = 14377;
					break;
				}
			} else if (Profile.current.levelStat[lmStartScan + id][0].get() == 2) {
				animId = 14373;
			} else {
				animId = 14372;
			}
		} else {
			if (Profile.current.levelStat[lmStartScan + id][0].get() == 0) {
				switch (Profile.current.levelStat[lmStartScan + id][5].get()) {
				case 1:
					animId = 14370;
					break;
				case 2:
					animId = 14371;
					break;
				default:
					animId = 14370;
					break;
				}
			} else if (Profile.current.levelStat[lmStartScan + id][0].get() == 2) {
				animId = 14368;
			} else {
				animId = 14367;
			}
		}
		return animId;
	}

	public static final void lmDrawPath(Graphics g, int id) {
		int animId = lmGetId(id);
		Animation.drawFrame(g, lmPath[lmGlobalSelected][(id << 1)], lmPath[lmGlobalSelected][(id << 1) + 1], animId, 0, 0, 16, 4);
	}

	/** Set States for localmap */
	public static final void lmSetState(int state) {
		lmState = state;

		switch (lmState) {
		case 0:
			if ((Game.state == 6) && Profile.current.continentStat[lmGlobalSelected] == 3) {
				if (Game.state == 6) {
					lmSelect = new Animation(14337);
					lmSelect.playOnce = true;
					lmSelect.play = false;

					if (GameDialog.dType != 30) {
						GameDialog.initStoryLineDialog(LM_CONTINENT_STORY[lmGlobalSelected]);
					}
				}

			} else {
				lmSelect = new Animation(14336);
			}

			// Undoes the offset added when entering state 1, so path points go back to
			// continent-relative coordinates. This relies on lmZX and lmZY not changing while
			// zoomed.
			for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
				lmPath[lmGlobalSelected][i] -= lmZX;
				lmPath[lmGlobalSelected][i + 1] -= lmZY;
			}
			break;
		case 1:
			lmSelect = new Animation(14352);

			if (lmGlobalSelected != -1) {
				// Centres the continent on screen; for example, a 240 wide screen and a 200 wide
				// continent give x = 120 - 100 = 20.
				lmZX = lmStartZX = (ScreenCanvas.width >> 1) - (Animation.getWidth(LM_CONTINENT[lmGlobalSelected], 0) >> 1);
				lmZY = lmStartZY = (ScreenCanvas.height >> 1) - (Animation.getHeight(LM_CONTINENT[lmGlobalSelected], 0) >> 1);

				lmContW = Animation.getWidth(LM_CONTINENT[lmGlobalSelected], 0);
				lmContH = Animation.getHeight(LM_CONTINENT[lmGlobalSelected], 0);

				// Path points are stored as x,y pairs relative to the continent; adding the
				// centred origin turns them into screen coordinates for state 1.
				for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
					lmPath[lmGlobalSelected][i] += lmZX;
					lmPath[lmGlobalSelected][i + 1] += lmZY;
				}

				if (lmGlobalSelected == 0) {
					lmStartScan = 0;
					lmZoomedSelected = 0;

					if (Profile.current.continentStat[lmGlobalSelected] != 0) {
						for (int i = lmStartScan; i < 10; i++) {
							if (Profile.current.levelStat[i][0].get() == 2) {
								lmZoomedSelected = i;
								break;
							}
						}
					} else {
						if (lmGlobalSelected == lmCureContinent) {
							lmZoomedSelected = lmCureLevel;

							// Clamps the current level to the last path point; an 18 entry path
							// has 9 points, so the last index is 8.
							if (lmCureLevel >= (lmPath[lmGlobalSelected].length / 2)) {
								lmZoomedSelected = (lmPath[lmGlobalSelected].length >> 1) - 1;
							}
						}
					}
				} else {
					// Continent 0 owns levels 0 to 9 and each later continent owns 9 levels, so
					// continent 2 starts at 2 * 9 + 1 = 19 and scans 19 to 27.
					lmStartScan = (lmGlobalSelected * 9) + 1;
					lmZoomedSelected = 0;

					if (Profile.current.continentStat[lmGlobalSelected] != 0) {
						for (int i = lmStartScan; i < lmStartScan + 9; i++) {
							if (Profile.current.levelStat[i][0].get() == 2) {
								lmZoomedSelected = i - lmStartScan;
								break;
							}
						}
					} else {
						if (lmGlobalSelected == lmCureContinent) {
							lmZoomedSelected = lmCureLevel;
							if (lmCureLevel >= (lmPath[lmGlobalSelected].length / 2)) {
								lmZoomedSelected = (lmPath[lmGlobalSelected].length >> 1) - 1;
							}
						}
					}
				}

			} else {
				// Zooming needs a selected continent; with none the map stays in state 0.
				lmState = 0;
			}
			break;
		}
		// The default dialog is skipped while dialog type 26 or 30 is showing.
		if ((GameDialog.dType != 26) && (GameDialog.dType != 30)) {
			GameDialog.initDialog(6);
		}
	}



}
