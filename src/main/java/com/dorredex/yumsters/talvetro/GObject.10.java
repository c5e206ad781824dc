package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GObject implements Const {
	public int gType;
	public boolean gDrawToBack;

	public Animation gAnim;
	public Animation gAddAnim;
	public int gAnimId;
	public boolean anim;

	public int gPosX;
	public int gPosY;

	public int gState;
	public int gData[];

	public int gBType;
	public int gSizeX;
	public int gSizeY;

	public Point[][] gBBoxData;
	public int gCureBBox;
	public int gCollideMarker;
	public Point gCollidePos;

	public Effect gEffect;
	public GObject gLinkObj;

	/**
	 * Touched objects are tagged with this bug's collide marker in the first two passes. The last
	 * pass releases every listed object whose marker no longer matches, so the tagging must come
	 * before that pass.
	 */
	private void g_bug_collide() {
		GObject tmpObj, iObj;
		Point[] iPoly;
		PointVector iPv;
		GObjectList iGol;
		int i, j, iSize, collideCount;

		collideCount = 0;
		incremCollideMarker();
		for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
			iObj = Core.gmYumsterData[i];
			if ((iObj.gState == 2 || iObj.gState == 3)
					&& Core.gYumNSpline[iObj.gData[7]].isInited) {
				if (iObj.gData[91] == 1)
					continue;

				if (iObj.gData[0] == 35840 && iObj.gData[84] == 1)
					continue;

				iPoly = Core.gYumNSpline[iObj.gData[7]].getBox();
				if (Point.polyWithPoly(gBBoxData[gCureBBox], iPoly, gCollidePos)
						|| Point.rectInRect(gBBoxData[gCureBBox], iPoly)
						|| Point.rectInRect(iPoly, gBBoxData[gCureBBox])) {
					// collide with spline
					iGol = Core.gYumCollideList[iObj.gData[7]];
					iPv = Core.gYumNSpline[iObj.gData[7]].dpv;
					// Half the yumster size is the radius of each spline point, e.g. a size of 24
					// gives 12.
					iSize = iObj.gData[25] >> 1;
					for (j = iPv.size() - 1; j >= 0; j--) {
						if (Point.polyWithRound(gBBoxData[gCureBBox], iPv.array[j], iSize, gCollidePos)) {
							// A yumster in state 3 kicks the bug away instead of being fed. The
							// break leaves only the inner point loop.
							if (iObj.gState == 3) {
								iObj.g_yum_kick(false);
								g_bug_set_state(2);
								break;
							}

							if (!iGol.checkElement(this))
								iGol.add(this);

							iObj.g_yum_kick_food(false);
							gCollideMarker = iObj.gCollideMarker + 1;
							setBoomAnim(gCollidePos, true);
							collideCount++;
							break;
						}
					}
				}
			}
		}

		iGol = Core.gBugCollideList[gData[23]];
		PhysicalEngine.prepareBBox(this, gBBoxData[gCureBBox], false);
		while (true) {
			tmpObj = PhysicalEngine.getNextObject();
			if (tmpObj == null)
				break;
			if (tmpObj.gType == 4) {
				tmpObj.anim = true;
				tmpObj.gCollideMarker = gCollideMarker;
				if (!iGol.checkElement(tmpObj))
					iGol.add(tmpObj);
			} else if (tmpObj.gType == 3 && tmpObj.gData[48] == 0) {
				Core.bbDelFromBack(tmpObj);
				tmpObj.gCollideMarker = gCollideMarker;
			}
		}
		iGol.endSearch();

		// drop the objects that are no longer touched by this bug
		while (true) {
			iObj = iGol.getNextElement();
			if (iObj == null)
				break;

			if (iObj.gCollideMarker != gCollideMarker) {
				if (iObj.gType == 4) {
					iObj.anim = false;
				} else if (iObj.gType == 3) {
					if (!iObj.gDrawToBack && iObj.gData[48] == 0)
						Core.bbAddToBack(iObj);
				}
				iGol.removeAccessElement();
			}
		}
		iGol.endSearch();

		// If no spline was hit this pass, the boom animation is switched off.
		if (collideCount == 0)
			setBoomAnim(gCollidePos, false);
	}

	private void g_bug_set_direction(int direction) {
		gData[4] = direction;

		switch (gData[4]) {
		case 0:
			setAnim(gAnim, gAnimId + 4, 0, false, true, false);

			// Each box is first shifted so that vertex 0 sits at the origin, then moved to the
			// position plus offset. Swapping the two moves would leave the box misplaced.
			// Directions 0 and 2 share box 0, and directions 1 and 3 share box 1.
			gCureBBox = 0;
			Point.movePoly(gBBoxData[gCureBBox], -gBBoxData[gCureBBox][0].x,
					-gBBoxData[gCureBBox][0].y, 1);
			Point.movePoly(gBBoxData[gCureBBox], gPosX + gData[10], gPosY + gData[11],
					1);
			break;
		case 1:
			setAnim(gAnim, gAnimId + 2, 0, false, true, false);

			gCureBBox = 1;
			Point.movePoly(gBBoxData[gCureBBox], -gBBoxData[gCureBBox][0].x,
					-gBBoxData[gCureBBox][0].y, 1);
			Point.movePoly(gBBoxData[gCureBBox], gPosX + gData[12], gPosY
					+ gData[13], 1);
			break;
		case 2:
			setAnim(gAnim, gAnimId + 0, 0, false, true, false);

			gCureBBox = 0;
			Point.movePoly(gBBoxData[gCureBBox], -gBBoxData[gCureBBox][0].x,
					-gBBoxData[gCureBBox][0].y, 1);
			Point.movePoly(gBBoxData[gCureBBox], gPosX + gData[10], gPosY + gData[11],
					1);
			break;
		case 3:
			setAnim(gAnim, gAnimId + 1, 0, false, true, false);

			gCureBBox = 1;
			Point.movePoly(gBBoxData[gCureBBox], -gBBoxData[gCureBBox][0].x,
					-gBBoxData[gCureBBox][0].y, 1);
			Point.movePoly(gBBoxData[gCureBBox], gPosX + gData[12], gPosY + gData[13],
					1);
			break;
		default:
			break;
		}

		// Box 2 is repositioned for every direction, including unknown ones.
		Point.movePoly(gBBoxData[2], -gBBoxData[2][0].x, -gBBoxData[2][0].y,
				1);
		Point.movePoly(gBBoxData[2], gPosX + gData[25], gPosY + gData[26],
				1);
	}

	private void g_bug_set_rotate(int hookX) {
		// A bug that is not type 4 and is in state 3 still runs on, so its extra animation is
		// placed again.
		if (hookX == gData[4] && (gBType == 4 || gState != 3))
			return;

		int hook, tmpHook;
		int frame, frameOnDir;
		int prevDir;
		boolean pm;

		prevDir = gData[4];
		frame = Animation.getFrameCount(gAnimId + 3);
		// The turn animation holds four equal segments. Frame 0 starts direction 0, frameOnDir
		// starts direction 3, then direction 2, then direction 1. For example, with 16 frames,
		// turning from 1 to 3 plays frames 11 to 4.
		frameOnDir = frame / 4;

		if (hookX != gData[4]) {
			setAnim(gAnim, gAnimId + 3, 0, true, true, true);
		}

		hook = 0;
		tmpHook = 0;
		if (hookX != gData[4]) {
			switch (prevDir) {
			case 0:
				hook = 0;
				break;
			case 1:
				hook = frameOnDir * 3 - 1;
				break;
			case 2:
				hook = frameOnDir * 2 - 1;
				break;
			case 3:
				hook = frameOnDir - 1;
				break;
			default:
				break;
			}

			switch (hookX) {
			case 0:
				tmpHook = 0;
				break;
			case 1:
				tmpHook = frameOnDir * 3;
				break;
			case 2:
				tmpHook = frameOnDir * 2;
				break;
			case 3:
				tmpHook = frameOnDir;
				break;
			default:
				break;
			}
		}

		// place the additional animation on the bounding box edge of the new direction
		if (gBType == 2 && gState == 3) {
			switch (hookX) {
			case 0:
				setAnim(gAddAnim, 1045, 0, false, false, false);

				// This is the middle of the box edge, e.g. x3=10 and x2=30 give 20.
				gData[19] = gBBoxData[0][3].x + ((gBBoxData[0][2].x - gBBoxData[0][3].x) >> 1);
				gData[20] = gBBoxData[0][0].y;

				break;
			case 1:
				setAnim(gAddAnim, 1044, 0, false, false, false);

				gData[20] = gBBoxData[1][0].y + ((gBBoxData[1][3].y - gBBoxData[1][0].y) >> 1);
				gData[19] = gBBoxData[1][1].x;

				break;
			case 2:
				setAnim(gAddAnim, 1042, 0, false, false, false);

				gData[19] = gBBoxData[0][3].x + ((gBBoxData[0][2].x - gBBoxData[0][3].x) >> 1);
				gData[20] = gBBoxData[0][1].y;

				break;
			case 3:
				setAnim(gAddAnim, 1043, 0, false, false, false);

				gData[20] = gBBoxData[1][0].y + ((gBBoxData[1][3].y - gBBoxData[1][0].y) >> 1);
				gData[19] = gBBoxData[1][0].x;

				break;
			default:
				break;
			}
		}

		if (hookX != gData[4]) {
			gAnim.setFragment(hook, tmpHook);
			gData[4] = hookX;

			// choose the rotation direction of the turn animation
			if (((prevDir % 2 == 0) && (hookX % 2 == 0)) || ((prevDir % 2 != 0) && (hookX % 2 != 0))) {
				if (Core.rand.nextInt(500) > 250)
					pm = false;
				else
					pm = true;
			} else if (tmpHook == 0) {
				if (hook >= frame >> 1)
					pm = false;
				else
					pm = true;
			} else if (hook == 0) {
				if (tmpHook >= frame >> 1)
					pm = true;
				else
					pm = false;
			} else if (tmpHook < hook) {
				pm = true;
			} else {
				pm = false;
			}

			if (pm)
				gAnim.setPlayMode(true);
			else
				gAnim.setPlayMode(false);

		}
	}

	public final void g_start_spray() {
		int fX, fY;

		fX = 0;
		fY = 0;

		switch (gType) {
		case 6:
			g_bug_set_state(0);
			fX = gPosX + (Core.gmCellSize >> 1);
			fY = gPosY + (Core.gmCellSize >> 1);
			break;
		case 7:
			fX = gPosX;
			fY = gPosY;

			if (gLinkObj != null)
				gLinkObj.gData[55] = 0;
			g_bf_set_state(1);
			break;
		default:
			break;
		}

		Core.emSetEffect(gEffect, 7, fX, fY, 0);
		gEffect.startEffect();
	}

	private void g_bf_init() {
		gData = new int[14];

		gEffect = new Effect();

		// These hold positions in 10-bit fixed point (pixels times 1024) while wandering.
		gData[8] = gPosX << 10;
		gData[9] = gPosY << 10;
		gData[10] = Animation.animationData[7].length;
		// This is the number of degrees per frame, e.g. 8 frames give 45.
		gData[11] = 360 / gData[10];

		gAnim = new Animation(7168);
		gSizeX = Animation.getWidth(7168, 0) >> 1;
		gSizeY = Animation.getHeight(7168, 0) >> 1;

		g_bf_set_state(0);
	}

	private void g_bf_draw(Graphics g, int plane) {
		if (plane == 3) {
			if (Core.bmBonusActivate == null || Core.bmBonusActivate[5] == false) {
				switch (gState) {
				case 0:
				case 1:
					gAnim.draw(g, gPosX, gPosY);
					break;
				case 2:
					gAnim.draw(g, gPosX, gLinkObj.gData[17] - gData[12]);
					break;
				default:
					break;
				}
			}
		}

		gEffect.drawEffect(g);
	}

	private void g_bf_process() {
		int deltaX, deltaY, angle;

		switch (gState) {
		case 0:
			gData[7] += 40;
			// The timer grows by 40 per frame, so the wandering ends on the 76th frame.
			if (gData[7] > 3000) {
				g_bf_set_state(1);
				break;
			}

			deltaX = Point.cos(gData[6]) * 4;
			deltaY = Point.sin(gData[6]) * -4;

			if (gData[13] == 0) {
				gData[13] = Core.rnd(-9, 9);
				// Magnitudes of 1 become 2. Zero stays zero and is redrawn next frame.
				if (Math.abs(gData[13]) < 2)
					gData[13] *= 2;
			}

			if (gData[13] > 0) {
				gData[13]--;
				angle = gData[11];
			} else {
				gData[13]++;
				angle = -gData[11];
			}

			// turn away from the map border
			if ((gPosX > Core.mapEnd.x - Core.gmCellSize && deltaX > 0)
					|| (gPosX < Core.mapStart.x + Core.gmCellSize && deltaX < 0)
					|| (gPosY > Core.mapEnd.y - Core.gmCellSize && deltaY > 0)
					|| (gPosY < Core.mapStart.y + Core.gmCellSize && deltaY < 0)) {
				angle = Point.mulFP(Point.PI_OVER_2 * 3, Point.PI_RAD) >> 10;
			}

			// The running angle is reset so it cannot overflow.
			if (gData[6] > 99999999)
				gData[6] = 0;

			gData[6] += angle;

			gData[8] += deltaX;
			gData[9] += deltaY;

			// The rotation needs the old position, so it must run before gPosX and gPosY change.
			g_bf_set_rotate(gPosX, gPosY, gData[8] >> 10, gData[9] >> 10);
			gPosX = gData[8] >> 10;
			gPosY = gData[9] >> 10;
			break;

		case 1:
			if (gLinkObj == null) {
				if (Core.bmBonusActivate == null || Core.bmBonusActivate[5] == false) {
					// In state 1, gData[8] and gData[9] hold whole pixels, set by g_bf_set_path.
					// They are converted back to fixed point before any switch to state 0 or 2.
					gData[8] <<= 10;
					gData[9] <<= 10;
					g_bf_set_state(0);
					break;
				}
			} else if (gLinkObj.gState == 2 || gLinkObj.gData[2] == 1
					|| gLinkObj.gState == 7 || gLinkObj.g_food_place_empty()
					|| gLinkObj.gData[48] == 0) {
				gData[8] <<= 10;
				gData[9] <<= 10;
				g_bf_set_state(0);
				break;
			}

			if (!updateMove(10, 0, 1, 2, 3, 8,
					9, 4, 5, 7)) {
				gData[8] <<= 10;
				gData[9] <<= 10;
				g_bf_set_state(2);
				break;
			}

			gPosX = gData[8];
			gPosY = gData[9];
			break;
		case 2:
			gData[7] += 40;

			if (Core.bmBonusActivate != null) {
				if (Core.bmBonusActivate[5]) {
					break;
				}
			}

			// The bug stays at most 200 frames (8000/40). A press inside its box, which spans
			// twice gSizeX by twice gSizeY around the center, also ends the stay.
			if (gData[7] > 8000
					|| ((Kbd.stilPressed || Kbd.fire)
							&& (Core.cursor.gPosX > gPosX - gSizeX && Core.cursor.gPosX < gPosX + gSizeX
									&& Core.cursor.gPosY > gPosY - gSizeY && Core.cursor.gPosY < gPosY + gSizeY))) {

				if (gLinkObj != null)
					gLinkObj.gData[55] = 0;

				if (Kbd.stilPressed || Kbd.fire)
					Core.amCheck(1, 10);

				Core.playSound(19, 0);
				g_bf_set_state(0);
			}

			if (gLinkObj != null) {
				if (gLinkObj.gData[55] == 0 || gLinkObj.gState == 4
						|| gLinkObj.gState == 8) {
					g_bf_set_state(0);
				}
			}

			break;
		default:
			break;
		}

		gEffect.updateEffect();
	}

	private void g_bf_set_state(int state) {
		gState = state;
		gData[7] = 0;

		GObject foodObj;
		int off;

		switch (gState) {
		case 0:
			if (gLinkObj != null)
				gLinkObj.gData[55] = 0;
			gLinkObj = null;

			gData[6] = 180;
			gData[13] = 0;
			break;
		case 1:
			if (Core.bmBonusActivate != null) {
				if (Core.bmBonusActivate[5]) {
					// While bonus 5 is active, the bug heads to a point off the map instead of to
					// food.
					g_bf_set_path(gPosX, gPosY, -50, -50);
					g_bf_set_rotate(gPosX, gPosY, -50, -50);
					break;
				}
			}

			foodObj = Core.fmGetRandomFood();

			if (foodObj != null && foodObj != gLinkObj) {
				gLinkObj = foodObj;
				off = Core.gmCellSize >> 2;
				g_bf_set_path(gPosX, gPosY, foodObj.gPosX + off, foodObj.gPosY + off);
				g_bf_set_rotate(gPosX, gPosY, foodObj.gPosX + off, foodObj.gPosY + off);
				gData[12] = (foodObj.gSizeY >> 1) - off;
			} else {
				// If there is no food, or it is the same food again, the bug goes back to
				// wandering.
				gLinkObj = null;
				g_bf_set_state(0);
			}
			break;
		case 2:
			if (Core.bmBonusActivate != null) {
				if (Core.bmBonusActivate[5]) {
					break;
				}
			}

			// gData[55] marks the food as occupied while the bug sits on it. Every way out of
			// state 2 clears it.
			gLinkObj.gData[55] = 1;
			break;
		default:
			break;
		}
	}

	private void g_bf_set_path(int startX, int startY, int endX, int endY) {
		int u;
		gData[0] = startX;
		gData[1] = startY;

		gData[4] = endY - startY;
		gData[5] = startX - endX;

		// The guard keeps the division below from failing when start equals end.
		u = Point.sqrt((gData[4] * gData[4] + gData[5] * gData[5]) << 10);
		if (u == 0)
			u = 1;

		// This is the unit vector (dy, -dx) in 10-bit fixed point.
		gData[4] = Point.divFP(gData[4] << 10, u);
		gData[5] = Point.divFP(gData[5] << 10, u);

		gData[2] = endX;
		gData[3] = endY;
		gData[8] = gData[0];
		gData[9] = gData[1];
	}

	private void g_bf_set_rotate(int sx, int sy, int ex, int ey) {
		int angle, hook;

		angle = Point.getAngle(sx, sy, ex, ey);
		hook = angle / gData[11];
		// The frame index is clamped, e.g. 360 degrees over 8 frames gives 8, which becomes 7.
		if (hook >= gData[10])
			hook = gData[10] - 1;

		gAnim.id = 7168 + hook;
	}

	public static String getUniqId() {
		String id = "";
		int[] fontFaces = {Font.FACE_SYSTEM, Font.FACE_PROPORTIONAL, Font.FACE_MONOSPACE};
		int[] fontSizes = {Font.SIZE_LARGE, Font.SIZE_MEDIUM, Font.SIZE_SMALL};
		Font f;
		int i;
		try {
			id = System.getProperty("microedition.platform");
			if (id == null) id = "";
			for (i = 0; i < fontFaces.length; i++) {
				// Each width is measured on the id built so far, so every step depends on the
				// earlier ones.
				f = Font.getFont(fontFaces[0], i == 1 ? Font.STYLE_BOLD : Font.STYLE_PLAIN, fontSizes[i]);
				if (f != null) {
					id += "" + f.stringWidth(id) + (new Integer(f.getHeight())).toString() + (new Integer(f.getBaselinePosition())).toString();
				}
			}
		} catch (Exception e) {
			// Every device that fails here hashes the same string.
			id = "error";
		}
		return "" + CRC32.calculate(id);
	}

	public static String getBuildId() {
		String buildId = "";
		String u = "";
		String httpSlash = new String(PopupText.str_httpSlash);
		try {
			u = Main.self.getAppProperty(new String(PopupText.str_b8JarURL));
			int start, end;

			// the build id is the last directory of the jar URL
			if (u.startsWith(httpSlash)) {
				// The build id is the text between the last two slashes, e.g. "a/b/c/x.jar" gives
				// "c". It is empty on any exception or when the prefix does not match.
				end = u.lastIndexOf('/');
				start = u.lastIndexOf('/', end - 1);
				buildId = u.substring(start + 1, end);
			}
		} catch (Exception e) {
		}
		return buildId;
	}
}
