package com.dorredex.yumsters.talvetro;
import javax.microedition.lcdui.ScreenCanvas;

public class GameDialog {

	public static int dType;
	public static int dPreType;
	public static int dPosX;
	public static int dPosY;
	public static int dState = 0;
	public static int dStilPosX;
	public static int dStilPosY;
	public static int dMoveType;
	public static int dMoveEndY;
	public static int dVelocity;
	public static int dElementsCount;
	public static int[][] dElements = new int[50][];
	public static int[][] dTblData;
	public static int dWidth;
	public static int dKeyScroll;
	public static int dInputPos;
	public static int dActivateElement;
	public static int dActivateElementPos;
	public static int dTargetElement;
	public static boolean dScrollMenu;
	public static boolean dScrollTop;
	public static Animation[] dAnimation;
	public static int[] dData;
	public static Effect dEffect = new Effect();

	public static final void process() {

		switch (dState) {
		case 0:
			if (Kbd.stilPressed) {
				dActivateElement = -1;
				dTargetElement = getId();
				if (dTargetElement != -1) {
					Core.playSound(21, 0);
					SoundManager.vibrate(100);
				}
				// Dialog 28 and scroll menus react on press, not on release.
				if (dType == 28
					|| dScrollMenu) {
					processClick();
				}
			} else {
				if (Kbd.stilDrag) { 
					dActivateElement = getId();
					// Dragging off the pressed element cancels the target, so a later release does
					// not click.
					if (dTargetElement!=dActivateElement) {
						dTargetElement=-1;
					}
				} else {
					if (Kbd.stilReleased) {	
						if (dTargetElement != -1) {
							// A click fires only when the release lands on the same element that
							// was pressed.
							if (dTargetElement == getId()) {
								dActivateElement = -1;
								processClick();
							} else {
								dActivateElement = -1;
								dTargetElement = -1;
							}
						} else {
							dActivateElement = -1;
							dTargetElement = -1;
						}
					} else {
						// The fire key works like a stylus press: the highlighted element becomes
						// the target, and the click follows when fire is released.
						if (Kbd.fire && dActivateElement != -1) {
							dTargetElement = dActivateElement;
							if (dTargetElement != -1) {
								Core.playSound(21, 0);
								SoundManager.vibrate(100);						
							}
						} else {
							if (!Kbd.fire
									&& ((dActivateElement == dTargetElement && dActivateElement != -1))) {
								// Under key control the highlight is kept after the click so keys
								// can keep navigating.
								if (!Game.KEY_CONTROLL) {
									dActivateElement = -1;
								}
								processClick();
							} else if (Kbd.down) {
								if (dType != 3) {
									if ((Game.state == 6
										|| Game.state == 9)
										&& dType == 6) {
										
									} else {
										if (Game.state == 17) {
											
										} else {
											boolean trans = false;
											if (dActivateElementPos >= dElementsCount - 1) {
												dActivateElementPos = -1;
												trans = true;
											}
											// Down wraps: a position of -1 makes the pre-increment
											// start at index 0. Elements with column 6 not 0 are
											// skipped, so at least one element must have column 6
											// equal to 0 or this loop never ends.
											while (dElements[++dActivateElementPos][6] != 0) {
												if (dActivateElementPos >= dElementsCount - 1) {
													dActivateElementPos = -1;
												}
											}
											dActivateElement = dElements[dActivateElementPos][4];
											// trans tells processKeyScroll that the selection
											// wrapped around the list end.
											processKeyScroll(trans);
										}
									}
								} else {
									processClick();
								}
							} else if (Kbd.up) {
								if (dType != 3) {
									if ((Game.state == 6
										|| Game.state == 9)
										&& dType == 6) {
									} else {
										if (Game.state == 17) {
											
										} else {
											boolean trans = false;
											if (dActivateElementPos <= 0) {
												dActivateElementPos = dElementsCount;
												trans = true;
											}
											// Up wraps the same way: starting at dElementsCount
											// makes the pre-decrement land on the last index.
											while (dElements[--dActivateElementPos][6] != 0) {
												if (dActivateElementPos <= 0) {
													dActivateElementPos = dElementsCount;
												}
											}
											dActivateElement = dElements[dActivateElementPos][4];
											processKeyScroll(trans);
										}
									}
								} else {
									processClick();
								}
							} else if (Kbd.softLeft) {
								switch (dType) {
								case 2:
								case 17:
									dTargetElement = 5;
									dActivateElement = 5;
									prepareMove(0, false);
									break;
								case 3:
									dTargetElement = 5;
									dActivateElement = 5;
									prepareMove(0, false);
									break;
								case 6:
									if (Core.lmState == 1 || Game.state == 9) {									
										dTargetElement = 12;
										dActivateElement = 12;
									} else {
										dTargetElement = 13;
										dActivateElement = 13;
									}
									// The move starts only when something is selected. Otherwise
									// the soft key is ignored and both ids are cleared.
									if (Core.lmGlobalSelected != -1
											&& (Game.state == 9
											|| Game.state == 6)
											|| Core.lmZoomedSelected != -1
											&& Core.lmState == 1) {
										prepareMove(0, false);
									} else {
										dTargetElement = -1;
										dActivateElement = -1;
									}
									break;
								case 32:
									if (uCraft.bYourCraftEnabled) {
										dTargetElement = 25;
										dActivateElement = 25;
									}
									break;
								default:
									break;
								}
							} else if (Kbd.softRight) {
								switch (dType) {
								case 2:
								case 17:
									dTargetElement = 6;
									dActivateElement = 6;
									prepareMove(0, false);
									break;
								case 3:
									dTargetElement = 10;
									dActivateElement = 10;
									processClick();
									break;
								case 6:
									if (Core.lmState == 1) {
										dTargetElement = 11;
										dActivateElement = 11;
									} else {
										dTargetElement = 7;
										dActivateElement = 7;
									}
									prepareMove(0, false);
									break;
								case 32:
									// With dInputPos 0 the soft key acts as element 18, otherwise
									// as element 9.
									if (dInputPos == 0) {
										dTargetElement = 18;
										dActivateElement = 18;
									} else {
										dTargetElement = 9;
										dActivateElement = 9;
									}
									break;
								default:
									break;
								}
							} else if (Kbd.left) {
								if (dType == 28
									|| dType == 3) {
									processClick();
								}
							} else if (Kbd.right) {
								if (dType == 28 || dType == 3) {
									processClick();
								}
							}
						}
					}
				}
			}
			break;
		// Keys scroll 10 pixels per frame: down moves the content up (-10) and up moves it down.
		case 1: // Slide scroll
			if (Kbd.stilDrag || Kbd.down || Kbd.up) {
				int factor;
				for (int i = dElementsCount - 1; i >= 0; i--) {
					if (dElements[i][4] == dTargetElement
							|| (Game.KEY_CONTROLL && dKeyScroll == dElements[i][4])) {
						if (Kbd.stilDrag) {
							// Drag delta is measured from the last frame's stylus Y, because
							// dStilPosY is refreshed at the end of every call.
							factor = Kbd.stilPos.y - dStilPosY;
						} else {
							if (Kbd.down) {
								factor = -10;
							} else {
								factor = 10;
							}
						}
						// Scroll offset column 13 stays between column 3 minus column 14 and 0,
						// and snaps to an edge when within 3 pixels. Example: column 3 = 100 and
						// column 14 = 250 give a range of -150..0, so -2 snaps to 0 and -148 snaps
						// to -150.
						dElements[i][13] += factor;
						if (dElements[i][13] + 3 > 0) {
							dElements[i][13] = 0;
						} else {
							if (dElements[i][13] - 3 < dElements[i][3]
									- dElements[i][14]) {
								dElements[i][13] = dElements[i][3]
										- dElements[i][14];
							}
						}
						break;
					}
				}
			} else {
				if (Kbd.stilReleased) {
					dState = 0;
				} else {
					if (Kbd.fire && Game.KEY_CONTROLL) {
						dTargetElement = dActivateElement;
						dActivateElement = -1;
						processClick();
					} else if (Kbd.left) {
						if (dType == 28) {
							processClick();
						}
					} else if (Kbd.right) {
						if (dType == 28) {
							processClick();
						}
					} else if (Kbd.softLeft) {
						switch (dType) {
						case 2:
						case 17:
							dTargetElement = 5;
							dActivateElement = 5;
							prepareMove(0, false);
							break;
						case 6:
							if (Core.lmState == 1 || Game.state == 9) {
								dTargetElement = 12;
								dActivateElement = 12;
							} else {
								dTargetElement = 13;
								dActivateElement = 13;
							}
							if (Core.lmGlobalSelected != -1
									&& (Game.state == 9
											|| Game.state == 6)
									|| Core.lmZoomedSelected != -1
									&& Core.lmState == 1) {
								prepareMove(0, false);
							} else {
								dTargetElement = -1;
								dActivateElement = -1;
							}
							break;
						case 32:
							if (uCraft.bYourCraftEnabled) {
								dTargetElement = 25;
								dActivateElement = 25;
							}
							break;
						default:
							break;
						}
					} else if (Kbd.softRight) {
						switch (dType) {
						case 2:
						case 17:
							dTargetElement = 6;
							dActivateElement = 6;
							prepareMove(0, false);
							break;
						case 6:
							if (Core.lmState == 1) {
								dTargetElement = 11;
								dActivateElement = 11;
							} else {
								dTargetElement = 7;
								dActivateElement = 7;
							}
							prepareMove(0, false);
							break;
						case 32:
							dTargetElement = 18;
							dActivateElement = 18;
							break;
						default:
							break;
						}
					}
				}
			}
			break;
		case 2: // move
			switch (dType) {
			case 6:
			case 32:
				{
					boolean bottom = false;
					boolean top = false;
					// Table 0 slides by dVelocity only while it can still move: opening (positive)
					// stops at dPosY 0, closing (negative) stops once dPosY passes
					// -dTblData[0][3]. top marks table 0 as settled.
					if ((dPosY < 0 && dVelocity > 0)
							|| (dPosY >= -dTblData[0][3] && dVelocity < 0)) {
						dPosY += dVelocity;
						if (dPosY > 0 && dVelocity > 0) {
							dPosY = 0;
							top = true;
						}
					} else {
						top = true;
						if (dVelocity > 0 && dPosY != 0) {
							dPosY = 0;
						}
					}
					if (!top) {
						if ((dTblData[1][1] > ScreenCanvas.height - dTblData[1][3] && dVelocity > 0)
								|| (dTblData[1][1] < (ScreenCanvas.height - dPosY + dTblData[1][3]) && dVelocity < 0)) {
							// While table 0 is still moving, table 1 moves the opposite way at
							// twice the speed. After table 0 settles it moves at single speed, so
							// both tables finish at about the same time.
							moveTbl(1, dTblData[1][0], dTblData[1][1]
									- (dVelocity << 1));
						} else {
							bottom = true;
							if (dVelocity > 0) {
								moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);
							}
						}
					} else {
						if ((dTblData[1][1] > ScreenCanvas.height - dTblData[1][3] && dVelocity > 0)
								|| (dTblData[1][1] < (ScreenCanvas.height - dPosY + dTblData[1][3]) && dVelocity < 0)) {
							moveTbl(1, dTblData[1][0], dTblData[1][1]
									- dVelocity);
						} else {
							bottom = true;
							if (dVelocity > 0) {
								moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);
							}
						}
					}
					// The move ends only when both tables have settled. A closing move with a
					// target then runs that target's action.
					if (bottom && top) {
						bottom = false;
						dState = 0;
						if (dVelocity < 0 && dTargetElement != -1) {
							dEffect.stopEffect();
							dEffect.stopEffect();
							Game.redrawScreen();
							processId(dTargetElement);
							dTargetElement = -1;
						}
					}
					break;
				}
			default:
				switch (dMoveType) {
				case 0:
					dPosY += dVelocity;
					// Clamp to dMoveEndY so the last step cannot overshoot.
					if (dVelocity > 0 && dPosY > dMoveEndY || dVelocity < 0 && dPosY < dMoveEndY) {
						dPosY = dMoveEndY;
						dState = 0;
						if (dVelocity < 0 && dTargetElement != -1) {
							dEffect.stopEffect();
							dEffect.stopEffect();
							Game.redrawScreen();
							switch (dType) {
								case 9:
									// In dialog 9, a target below -1 reopens dialog 0 when a
									// profile is loaded.
									if (dTargetElement < -1
											&& Profile.current != null) {
										initDialog(0);
									} else {
										processId(dTargetElement);
									}
								break;
								case 12:
									if (dTargetElement != 18) {
										initQuestionDialog(Game.stringManager.getProperty("DELETE_PROFILE_Q")
												+ " " + Profile.getProfile(Game.deleteProfile).name + "?", 12);
									} else {
										processId(dTargetElement);
									}
								break;
								default:
									processId(dTargetElement);
								break;
							}
							dTargetElement = -1;
							Main.libCanvas.redraw();
						} else if (dVelocity < 0) {
							if (dType == 37) {
								Game.ycResult();
							}
						} else if (dVelocity > 0) {
							if (dType == 37) {
								Game.redrawScreen();
								Game.ycAction();
							}
						}
					}
					break;
				// Opening (positive velocity): even elements move right and odd ones move left
				// until their centre reaches dMoveEndY, which is used here as an x position. Each
				// element that arrives is centred in dWidth, e.g. dWidth 200 and width 80 give x =
				// 60. count holds the elements still moving.
				case 1: // elements slide horizontally, even ones and odd ones in opposite directions
					{
						int count = 0;
						if (dVelocity > 0) {
							for (int i = 0; i < dElementsCount; i++) {
								if (i % 2 == 0) {
									dElements[i][0] += dVelocity;
									if (dElements[i][0] + (dElements[i][2] >> 1) + dPosX >= dMoveEndY) {
										dElements[i][0] = (dWidth - dElements[i][2]) >> 1;
									} else {
										count++;
									}
								} else {
									dElements[i][0] -= dVelocity;
									if (dElements[i][0] + (dElements[i][2] >> 1) + dPosX <= dMoveEndY) {
										dElements[i][0] = (dWidth - dElements[i][2]) >> 1;
									} else {
										count++;
									}
								}
							}
						} else {
							// Closing: even elements leave past the left edge and odd ones past
							// the right edge.
							for (int i = 0; i < dElementsCount; i++) {
								if (i % 2 == 0) {
									dElements[i][0] += dVelocity;
									if (dElements[i][0] + dElements[i][2] + dPosX <= 0) {
										dElements[i][0] = -(dElements[i][2] + dPosX);
									} else {
										count++;
									}
								} else {
									dElements[i][0] -= dVelocity;
									if (dElements[i][0] + dPosX >= ScreenCanvas.width) {
										dElements[i][0] = ScreenCanvas.width;
									} else {
										count++;
									}
								}
							}
						}
						if (count == 0) {
							dState = 0;
							if (dVelocity < 0 && dTargetElement != -1) {
								dEffect.stopEffect();
								dEffect.stopEffect();
								Game.redrawScreen();
								switch (dType) {
									case 9:
										if (dTargetElement < -1
												&& Profile.current != null) {
											initDialog(0);
										} else {
											processId(dTargetElement);
										}
									break;
									case 12:
										if (dTargetElement != 18) {
											initQuestionDialog(Game.stringManager.getProperty("DELETE_PROFILE_Q")
													+ " " + Profile.getProfile(Game.deleteProfile).name + "?", 12);
										} else {
											processId(dTargetElement);
										}
									break;
									case 33:
										// Read before curLanguage is overwritten. A value of -1
										// means no language was chosen yet, so the flow goes on to
										// the first-run dialogs instead of back to the previous
										// menu.
										boolean toMenu = Profile.curLanguage != -1;
										if (dTargetElement != 18) {
											// The target id is used directly as the language
											// index. Id 18 keeps the current language.
											Profile.curLanguage = dTargetElement;
											Game.stringManager = new StringManager("/translate", true, Game.gameLanguages[0][Profile.curLanguage]);
											Game.bLangInited = true;
											uCraft.initLoaclization();
											Core.gc();
										}
										if (Game.Chinese) {
											PackFont.setDefFont(Game.bLangInited && Game.bLangCurChinese, 5);
										}
										// Both branches return, which skips resetting
										// dTargetElement below.
										if (toMenu) {
											Profile.save();
											initDialog(dPreType);
											return;
										} else {
											clean();
											dType = 9;
											
											if (Animation.jNeedActivation(StringManager.items,
													new String(
															CRC32.DEFENCE_SERVER[0]),
															CRC32.DEFENCE_SMS_XOR_PARAM)) {
												initDialog(34);
											} else {
												StringManager.iDefenceParam[4] = Animation
														.lActivateURL(
																StringManager.items,
																new String(
																		CRC32.DEFENCE_SERVER[0]),
																		CRC32.DEFENCE_SMS_XOR_PARAM);
												initQuestionDialog(
														Game.stringManager
																.getProperty("SOUND_Q"),
																9);
											}
											
											Profile.save();
											return;
										}
									default:
										processId(dTargetElement);
									break;
								}
								dTargetElement = -1;
								Game.redrawScreen();
							}
						}
						break;
					}
				default:
					break;
				}
				break;
			}
			break;
		case 3:
			dPosY += dVelocity;
			// The direction comes from dScrollTop, and dPosY is clamped to dMoveEndY so it cannot
			// overshoot.
			if (dScrollTop && dPosY > dMoveEndY || !dScrollTop && dPosY < dMoveEndY) {
				dPosY = dMoveEndY;
				dState = 0;
			}
			break;
		default:
			break;
		}

		// Stored after the state switch so that next frame's drag delta is taken from this frame's
		// position.
		dStilPosX = Kbd.stilPos.x;
		dStilPosY = Kbd.stilPos.y;
		
		// The touch effect starts at the stylus point on a tap, and at the centre of the
		// highlighted element on fire. The fire case needs dActivateElementPos to be a valid
		// index.
		if (Kbd.stilPressed || Kbd.fire) {
			if (Kbd.stilPressed) {
				Core.emSetEffect(dEffect, 0, dStilPosX,
						dStilPosY, Core.rand.nextInt(6));
			} else {
				Core.emSetEffect(
						dEffect,
						0,
						dElements[dActivateElementPos][0]
								+ dPosX
								+ (dElements[dActivateElementPos][2] >> 1),
						dElements[dActivateElementPos][1]
								+ dPosY
								+ (dElements[dActivateElementPos][3] >> 1),
						Core.rand.nextInt(6));
			}
			dEffect.startEffect();
		}
		if (dType == 4 && dState!=2) {
			// Counter grows by 40 per frame, so the animation starts on the 7th frame (280 > 250).
			dData[0] += 40;
			if (dData[0] > 250) {
				if (!dAnimation[dData[1]].play) {
					dAnimation[dData[1]].play = true;
				}
			}
			// dData[14] selects stage 0..2. Each stage adds its increments to column 16 while
			// calcStatistic returns true.
			if (dAnimation[dData[1]].play && dData[14] <= 2) {
				switch (dData[14]) {
				case 0:
					if (GameDialog.calcStatistic(12, 8)) {
						dElements[dData[2]][16] += dData[12];
						dElements[dData[4]][16] += dData[12];
					}
					break;
				case 1:
					if (GameDialog.calcStatistic(13, 9)) {
						dElements[dData[3]][16] += dData[13];
						dElements[dData[4]][16] += dData[6];
					}
					break;
				case 2:
					if (GameDialog.calcStatistic(7, 11)) {
						dElements[dData[4]][16] += dData[7];
					}
					break;
				}
				// Column 16 of element dData[4] is capped at dData[10]. Element dData[15] is then
				// marked, and its effect starts only if none is already running.
				if (dElements[dData[4]][16] > dData[10] || dData[14] > 2) {
					dElements[dData[4]][16] = dData[10];
					dElements[dData[15]][7] = 1;
					if (!dEffect.eStartEffect) {
						Core.emSetEffect(
								dEffect,
								0,
								dElements[dData[15]][0]
										+ dPosX
										+ (dElements[dData[15]][2] >> 1),
								dElements[dData[15]][1]
										+ dPosY
										+ (dElements[dData[15]][3] >> 1), -1);
						dEffect.startEffect();
					}
					dElements[dData[15]][7] = 1;
				}
			}
		}
		dEffect.updateEffect();
	}

}
