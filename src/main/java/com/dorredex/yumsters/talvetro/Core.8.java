package com.dorredex.yumsters.talvetro;
import javax.microedition.lcdui.ScreenCanvas;

/**
 * Holds the map screen's state as statics, shared by all callers; lmRestart and lmClearGlobalMap
 * are the only resets.
 */
public class Core implements Const {
	public static Profile.XoredInt smCoinCount = new Profile.XoredInt(0);
	public static Profile.XoredInt smTime = new Profile.XoredInt(0);
	public static Profile.XoredInt smLevelScore = new Profile.XoredInt(0);
	public static Point maxObjPos;
	public static Point minObjPos;
	public static long gvLevelTime;
	public static int gvFoodPlaceCount;
	public static int gvBusyFoodPlace;
	public static int lmState;
	public static int lmContW;
	public static int lmContH;
	public static int lmGlobalW;
	public static int lmGlobalH;
	public static int lmStartX;
	public static int lmStartY;
	public static int lmX;
	public static int lmY;
	public static int lmGlobalSelected;
	public static int lmZoomedSelected;
	public static int lmPreX;
	public static int lmPreY;
	public static int lmPathW;
	public static int lmPathH;
	public static int lmPathBoxW;
	public static int lmPathBoxH;
	public static int lmStartZX;
	public static int lmStartZY;
	public static int lmZX;
	public static int lmZY;
	public static int lmTime;
	public static int lmBigPathW;
	public static int lmBigPathH;
	public static int lmJ;
	public static int lmI;
	public static int lmCurePressed;
	public static int lmStartScan;
	public static boolean lmInit;
	public static boolean lmEndLevel;
	public static boolean lmMove;
	public static Effect lmWaterHighlight;
	public static Animation lmSelect;
	public static int[][] lmPath;
	public static int[][] lmGlobalDraw;
	public static Point[][] lmGlobalBound;

	public static final void lmProcessGlobalMap() {
		if (!lmInit) {
			return;
		}
		switch (lmState) {
			case 0 : {
				if (GameDialog.dType == 6) {
					int tblh1 = 0;
					int tblh2 = 0;
					if (GameDialog.dInit && GameDialog.dType == 6) {
						tblh1 = GameDialog.dTblData[0][3];
						tblh2 = GameDialog.dTblData[1][3];
					}
					boolean selected = (lmSelect.id == 14337 || GameDialog.dState == 2 || GameDialog.dType != 6) ? false
							: (Kbd.stilPressed && GameDialog.dTargetElement == -1) || Kbd.left || Kbd.right
									|| (Kbd.stilReleased && GameDialog.dTargetElement == -1) || Kbd.fire || Kbd.up || Kbd.down;
					if (selected) {
						int selectedTmp = -1;
						// a continent is chosen by touch only when released on the one that was pressed
						if (Kbd.stilPressed || Kbd.stilReleased) {
							// The scan runs from the last continent and stops at the first hit, so
							// higher indices win where polygons overlap.
							for (int i = lmGlobalBound.length - 1; i >= 0; --i) {
								if (Game.state == 6) {
									if (Profile.current.continentStat[i] != 1 && Point.pointInPoly(Kbd.stilPos, lmGlobalBound[i])) {
										if (Kbd.stilReleased && lmCurePressed == i) {
											vibrate(100);
											selectedTmp = i;
										} else if (Kbd.stilPressed) {
											lmCurePressed = i;
										}
										break;
									}
								} else if (Profile.current.survivalLevelStat[i][0].get() != 1 && Point.pointInPoly(Kbd.stilPos, lmGlobalBound[i])) {
									if (!Kbd.stilReleased || lmCurePressed != i) {
										if (Kbd.stilPressed) {
											lmCurePressed = i;
										}
									} else {
										selectedTmp = i;
									}
									vibrate(100);
									break;
								}
							}
						}
						// Key moves look for a continent near the centre of the current one, found
						// as its x and y plus half its width and height.
						if (Game.KEY_CONTROLL && Profile.current.continentStat[1] != 1 && (Kbd.left || Kbd.right || Kbd.up || Kbd.down)) {
							selectedTmp = getNear(lmGlobalDraw[lmGlobalSelected][0] + (Animation.getWidth(Const.LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1),
									lmGlobalDraw[lmGlobalSelected][1] + (Animation.getHeight(Const.LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1), lmGlobalDraw);
						}
						if (Kbd.fire) {
							selectedTmp = lmGlobalSelected;
						}
						if (selectedTmp != -1) {
							// Picking the continent that is already selected confirms it. Any
							// other pick moves the selection, refreshes the dialog text and starts
							// the camera move.
							if (lmGlobalSelected != -1 && selectedTmp == lmGlobalSelected) {
								if (Game.state != 9) {
									GameDialog.dActivateElement = 13;
									GameDialog.dTargetElement = 13;
								} else {
									GameDialog.dActivateElement = 12;
									GameDialog.dTargetElement = 12;
								}
								GameDialog.prepareMove(GameDialog.dMoveType, false);
							} else {
								lmGlobalSelected = selectedTmp;
								if (Game.state == 6) {
									Profile.current.lastContinent = (byte) selectedTmp;
								}
								if (Game.state == 9) {
									GameDialog.dElementsStr[GameDialog.dData[3]] = "" + Profile.current.survivalLevelStat[lmGlobalSelected][2];
									GameDialog.dElementsStr[GameDialog.dData[0]] = "" + Profile.current.survivalRecords[1];
									GameDialog.dElementsStr[GameDialog.dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[selectedTmp]);
								} else {
									GameDialog.dElementsStr[GameDialog.dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[selectedTmp]);
									GameDialog.dElementsStr[GameDialog.dData[3]] = "" + lmGetContCoin();
									GameDialog.dElementsStr[GameDialog.dData[1]] = "" + Profile.current.gameRecords[0];
								}
								lmPrepareMove(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1],
										Animation.getWidth(Const.LM_CONTINENT_GLOBAL[lmGlobalSelected], 0), Animation.getHeight(Const.LM_CONTINENT_GLOBAL[lmGlobalSelected], 0),
										0, tblh1, tblh2);
							}
						}
						// The touch point is kept as the baseline for the next drag; 0 means there
						// is no baseline.
						lmPreX = Kbd.stilPos.x;
						lmPreY = Kbd.stilPos.y;
					} else if (Kbd.stilDrag) {
						if (lmPreX != 0 && lmPreY != 0) {
							lmSetGlobalXY(lmPreX - Kbd.stilPos.x, lmPreY - Kbd.stilPos.y, true);
							// Dragging cancels any camera move under way.
							lmMove = false;
						}
						lmPreX = Kbd.stilPos.x;
						lmPreY = Kbd.stilPos.y;
					} else if (Kbd.stilReleased) {
					}
					if (lmMove) {
						lmMoveUpdate(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1], Animation.getWidth(Const.LM_CONTINENT_GLOBAL[lmGlobalSelected], 0),
								Animation.getHeight(Const.LM_CONTINENT_GLOBAL[lmGlobalSelected], 0), tblh1, tblh2, true);
					}
					// Stat 3 becomes 2 once a continent is selected and no type 30 dialog is open.
					if (Game.state == 6 && lmGlobalSelected != -1 && Profile.current.continentStat[lmGlobalSelected] == 3 && GameDialog.dType != 30) {
						Profile.current.continentStat[lmGlobalSelected] = 2;
					}
					if (lmSelect.id == 14337 && lmSelect.currentFrame == 18 && lmSelect.count == 0) {
						playSound(42, 0);
					}
					// When the one-shot 14337 animation ends, the selection goes back to looping
					// 14336.
					if (!lmSelect.play && GameDialog.dType != 26) {
						lmSelect.id = 14336;
						lmSelect.play = true;
						lmSelect.playOnce = false;
						lmSelect.currentFrame = 0;
					}
				}
			}
				break;
			case 1 : {
				if (GameDialog.dType == 6 && (Kbd.stilPressed || Kbd.right || Kbd.left || Kbd.fire)) {
					int selected = -1;
					if (Kbd.stilPressed) {
						// lmPath holds x,y pairs, so pair i>>1 is level lmStartScan + (i>>1). The
						// hit box is centred in its cell: lmPathW 40 with lmPathBoxW 20 puts the
						// box 10 px in.
						for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
							if (Profile.current.levelStat[lmStartScan + (i >> 1)][0].get() != 1 && Kbd.stilPos.x > lmPath[lmGlobalSelected][i] + (lmPathW - lmPathBoxW >> 1)
									&& Kbd.stilPos.x < lmPath[lmGlobalSelected][i] + (lmPathW - lmPathBoxW >> 1) + lmPathBoxW
									&& Kbd.stilPos.y > lmPath[lmGlobalSelected][i + 1] + (lmPathH - lmPathBoxH >> 1)
									&& Kbd.stilPos.y < lmPath[lmGlobalSelected][i + 1] + (lmPathH - lmPathBoxH >> 1) + lmPathBoxH) {
								selected = i >> 1;
								vibrate(100);
								break;
							}
						}
					}
					// Keys move through levels only while the level after the first has a stat
					// other than 1.
					if (Game.KEY_CONTROLL && Profile.current.levelStat[lmStartScan + 1][0].get() != 1) {
						if (Kbd.right) {
							selected = lmZoomedSelected + 1;
							// Going right wraps to 0 past the last pair or when the next level has
							// stat 1.
							if (selected >= lmPath[lmGlobalSelected].length >> 1) {
								selected = 0;
							}
							if (Profile.current.levelStat[lmStartScan + selected][0].get() == 1) {
								selected = 0;
							}
						} else if (Kbd.left) {
							selected = lmZoomedSelected - 1;
							if (selected < 0) {
								// Wraps to the last pair: length 10 gives (10-1)>>1 = 4. The loop
								// below then steps back over levels with stat 1.
								selected = lmPath[lmGlobalSelected].length - 1 >> 1;
							}
							while (Profile.current.levelStat[lmStartScan + selected][0].get() == 1) {
								--selected;
							}
						}
					}
					if (Kbd.fire) {
						selected = lmZoomedSelected;
					}
					if (selected != -1) {
						if (lmZoomedSelected != -1 && selected == lmZoomedSelected) {
							selected = 12;
							GameDialog.dActivateElement = selected;
							GameDialog.dTargetElement = selected;
							GameDialog.prepareMove(GameDialog.dMoveType, false);
						} else {
							lmZoomedSelected = selected;
							// Stat 0 shows the level's records. Other stats show the continent
							// name and the level number, counted from 1.
							if (Profile.current.levelStat[lmStartScan + lmZoomedSelected][0].get() == 0) {
								GameDialog.dElementsStr[GameDialog.dData[3]] = "" + Profile.current.levelStat[lmStartScan + lmZoomedSelected][4];
								GameDialog.dElementsStr[GameDialog.dData[1]] = "" + Profile.current.levelStat[lmStartScan + lmZoomedSelected][2];
								GameDialog.dElementsStr[GameDialog.dData[0]] = "" + Profile.current.levelStat[lmStartScan + lmZoomedSelected][3];
								GameDialog.dElementsStr[GameDialog.dData[2]] = getTime(Profile.current.levelStat[lmStartScan + lmZoomedSelected][1].get());
								GameDialog.dTblHide[0] = false;
								GameDialog.dTblHide[2] = true;
							} else {
								GameDialog.dElementsStr[GameDialog.dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[lmGlobalSelected]) + ", "
										+ Game.stringManager.getProperty("LEVEL_INFO") + " " + (lmZoomedSelected + 1);
								GameDialog.dTblHide[0] = true;
								GameDialog.dTblHide[2] = false;
							}
						}
					}
				} else if (Kbd.stilDrag) {
					if (lmPreX != 0 && lmPreY != 0) {
						int shiftX = lmPreX - Kbd.stilPos.x;
						int shiftY = lmPreY - Kbd.stilPos.y;
						// Horizontal drag only when the content is wider than the screen. Old lmZX
						// comes off the x entries, the new one is clamped to [width - lmContW, 0]
						// and added back.
						if (lmStartZX + lmContW > ScreenCanvas.width) {
							for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
								lmPath[lmGlobalSelected][i] += -lmZX;
							}
							lmZX -= shiftX;
							if (lmContW + lmZX <= ScreenCanvas.width) {
								lmZX = ScreenCanvas.width - lmContW;
							} else if (lmZX > 0) {
								lmZX = 0;
							}
							for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
								lmPath[lmGlobalSelected][i] += lmZX;
							}
						}
						// Odd indices are y values. lmZY is kept between height - lmContH and
						// lmStartZY.
						if (lmStartZY + lmContH > ScreenCanvas.height) {
							for (int i = lmPath[lmGlobalSelected].length - 1; i >= 0; i -= 2) {
								lmPath[lmGlobalSelected][i] += -lmZY;
							}
							lmZY -= shiftY;
							if (lmContH + lmZY <= ScreenCanvas.height) {
								lmZY = ScreenCanvas.height - lmContH;
							} else if (lmZY > lmStartZY) {
								lmZY = lmStartZY;
							}
							for (int i = lmPath[lmGlobalSelected].length - 1; i >= 0; i -= 2) {
								lmPath[lmGlobalSelected][i] += lmZY;
							}
						}
					}
					lmPreX = Kbd.stilPos.x;
					lmPreY = Kbd.stilPos.y;
				} else if (Kbd.stilReleased) {
					// Releasing clears the baseline, so the next drag doesn't jump from an old
					// point.
					lmPreX = 0;
					lmPreY = 0;
				} else {
					if (GameDialog.dOk) {
						GameDialog.dOk = false;
						lmClearGlobalMap();
						Game.loadPath = "/maps/maps";
						Game.setState(5);
						hmCallPreGameHint();
						// The return skips the highlight update for this frame, after the map data
						// is released.
						return;
					}
					// Any frame without input drops a pending OK.
					GameDialog.dOk = false;
				}
			}
				break;
		}
		lmWaterHighlight.updateEffect();
	}

	public static final void lmSetGlobalXY(int preX, int preY, boolean scroll) {
		int tblh1 = 0;
		int tblh2 = 0;
		if (scroll) {
			if (GameDialog.dInit && GameDialog.dType == 6) {
				tblh1 = GameDialog.dTblData[0][3];
				tblh2 = GameDialog.dTblData[1][3];
			} else {
				tblh1 = Animation.getHeight(1091, 0);
				tblh2 = Animation.getHeight(1057, 0);
			}
		}
		// The old offset comes off every polygon and draw position before lmX and lmY change;
		// swapping this with the clamp below would leave a stale offset in them.
		for (int i = lmGlobalBound.length - 1; i >= 0; --i) {
			Point.movePoly(lmGlobalBound[i], -lmX, -lmY, 1);
			lmGlobalDraw[i][0] += -lmX;
			lmGlobalDraw[i][1] += -lmY;
			if (scroll) {
				lmGlobalDraw[i][2] += -lmX;
				lmGlobalDraw[i][3] += -lmY;
			}
		}
		lmX -= preX;
		lmY -= preY;
		// A map narrower than the screen is centred; otherwise lmX stays in [width - lmGlobalW,
		// 0]. Example: width 240, lmGlobalW 400 gives -160..0.
		if (lmGlobalW <= ScreenCanvas.width) {
			lmX = ScreenCanvas.width - lmGlobalW >> 1;
			preX = 0;
		} else if (lmX > 0) {
			lmX = 0;
			preX = 0;
		} else if (lmGlobalW + lmX <= ScreenCanvas.width) {
			lmX = ScreenCanvas.width - lmGlobalW;
			preX = 0;
		}
		// Vertically the map stays between the top table (tblh1) and the bottom table (tblh2).
		// When it fits, it is centred only while scrolling, else placed at 0.
		if (lmGlobalH <= ScreenCanvas.height - tblh1 - tblh2) {
			lmY = scroll ? ScreenCanvas.height - lmGlobalH >> 1 : 0;
			preY = 0;
		} else if (lmY > tblh1) {
			lmY = tblh1;
			preY = 0;
		} else if (lmGlobalH + lmY <= ScreenCanvas.height - tblh2) {
			lmY = ScreenCanvas.height - tblh2 - lmGlobalH;
			preY = 0;
		}
		// preX and preY are zeroed on any clamp, so the highlight follows only a drag that no
		// bound cut short.
		if (scroll && lmWaterHighlight != null) {
			lmWaterHighlight.deltaXY(-preX, -preY);
		}
		for (int i = lmGlobalBound.length - 1; i >= 0; --i) {
			Point.movePoly(lmGlobalBound[i], lmX, lmY, 1);
			lmGlobalDraw[i][0] += lmX;
			lmGlobalDraw[i][1] += lmY;
			// Entries 2 and 3 move only while scrolling; entries 0 and 1 always move.
			if (scroll) {
				lmGlobalDraw[i][2] += lmX;
				lmGlobalDraw[i][3] += lmY;
			}
		}
	}

	/**
	 * References are dropped before gc() so they can be reclaimed. lmInit and lmWaterHighlight are
	 * left as they are.
	 */
	public static final void lmClearGlobalMap() {
		lmGlobalDraw = null;
		lmGlobalBound = null;
		lmPath = null;
		lmSelect = null;
		lmBigPathH = 0;
		lmBigPathW = 0;
		lmPathH = 0;
		lmPathW = 0;
		lmContH = 0;
		lmContW = 0;
		lmStartZY = 0;
		lmStartZX = 0;
		lmZY = 0;
		lmZX = 0;
		lmGlobalH = 0;
		lmGlobalW = 0;
		lmPreY = 0;
		lmPreX = 0;
		lmY = 0;
		lmX = 0;
		lmStartY = 0;
		lmStartX = 0;
		gc();
	}

	public static final void lmRestart() {
		gvBusyFoodPlace = 0;
		gvFoodPlaceCount = 0;
		gvLevelTime = 0;
		smTime.set(0);
		smCoinCount.set(0);
		smLevelScore.set(0);
		lmEndLevel = false;
		lmTime = 0;
		lmJ = 0;
		lmI = 0;
		// These start values let the first object position lower the minimum and raise the
		// maximum. minObjPos and maxObjPos must already exist.
		minObjPos.mem(9999, 9999);
		maxObjPos.mem(0, 0);
	}
}
