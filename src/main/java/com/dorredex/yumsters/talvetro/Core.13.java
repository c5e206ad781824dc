package com.dorredex.yumsters.talvetro;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.ScreenCanvas;

public class Core implements Const {
	//achivements
	public static Animation lmSelect;
	public static int lmX, lmY;
	public static Animation[] lmWaterAnim;

	public static final void amRoomDraw(Graphics g){
		lmTime += 40;
		int w = Animation.getWidth(3091, 0);
		// One extra tile covers the remainder. For example, a width of 240 with 50-wide tiles
		// gives 5 tiles spanning 250.
		int count = ScreenCanvas.width / w + 1;
		int x = 0;
		for (int i = 0; i < count; i++){
			Animation.drawFrame(g, x, lmY, 3091, 0, 0, 16, 4);
			x += w;
		}
		Animation.drawFrame(g, lmX, lmY, 3092, 0, 0, 16, 4);
		Animation.drawFrame(g, lmX, lmY, 3072, 0, 0, 16, 4);
		if (Animation.animationData[3].length > 54){
			Animation.drawFrame(g, lmX, lmY + lmGlobalH, 3126, 0, 0, 16, 4);
		}
		int startAch = 3093;
		// Each achievement owns two frames, startAch for earned and startAch + 1 for not earned.
		// The loop walks 3093 to 3124 in steps of two.
		for (int i = 0; i < 16; i++){
			int cureAch = amGetAch(startAch);
			if (amNewAch[cureAch] == 1 && lmGlobalSelected == cureAch && GameDialog.dType == 32){
				//blink the new achievement, then count the blink
				if (lmTime / 40 <= 3){
					Animation.drawFrame(g, lmX, lmY, startAch, 0, 0, 16, 4);
				}else if (lmTime / 40 <= 6){
					Animation.drawFrame(g, lmX, lmY, startAch + 1, 0, 0, 16, 4);
				}else{
					lmTime = 0;
					amNewAchCounter++;
				}
			}else if (Profile.current.achievements[cureAch] == 1 && amNewAch[cureAch] != 1){
				Animation.drawFrame(g, lmX, lmY, startAch, 0, 0, 16, 4);
			}else{
				Animation.drawFrame(g, lmX, lmY, startAch + 1, 0, 0, 16, 4);
			}
			// Index 6 has an extra overlay frame at 3107, so the walk jumps three ids here and
			// index 7 starts at 3108, as in amGetAch.
			if (startAch == 3105){
				if (Profile.current.achievements[7] == 1 || Profile.current.achievements[6] == 1){
					Animation.drawFrame(g, lmX, lmY, 3107, 0, 0, 16, 4);
				}
				startAch++;
			}
			startAch += 2;
		}
		if (lmGlobalSelected != -1 && amNewAch[lmGlobalSelected] != 1){
			lmSelect.draw(g, lmGlobalBound[lmGlobalBound.length - 1][lmGlobalSelected].x, 
					lmGlobalBound[lmGlobalBound.length - 1][lmGlobalSelected].y);
		}
		// Water is drawn on a side only when the room does not reach that screen edge.
		if (lmX != 0){
			lmWaterAnim[0].draw(g, 0, ScreenCanvas.height >> 1);
		}
		if (lmX + lmGlobalW != ScreenCanvas.width){
			lmWaterAnim[1].draw(g, ScreenCanvas.width - lmBigPathW, ScreenCanvas.height >> 1);
		}
	}

	public static final void amRoomProcess(){
		int w, h;
		w = h = 0;
		// The move bounds come from the dialog table only while an achievements dialog (type 32)
		// is up. Otherwise they stay 0.
		if (GameDialog.dInit && GameDialog.dType == 32){
			w = GameDialog.dTblData[0][3];
			h = GameDialog.dTblData[1][3];
		}

		// Any key ends the new-achievement display and clears every new flag.
		if (amNewAchExist() && Kbd.anyKey){
			amResetNewAch();
			amSetAch(lmGlobalSelected, w, h);
		}

		int nextSelect = -1;
		if (Kbd.stilReleased || Kbd.stilPressed ||
			Kbd.left || Kbd.right || Kbd.up || Kbd.down){
			if (Kbd.stilReleased || Kbd.stilPressed){
				// Polygons are tested from last to first, so a later one wins where they overlap.
				// Only the first hit counts.
				for (int i = (lmGlobalBound.length - 1); i >= 0; i--){
					if (Point.pointInPoly(Kbd.stilPos, lmGlobalBound[i])){
						// A selection needs the press and the release on the same polygon. A press
						// only records the polygon.
						if (Kbd.stilReleased && lmCurePressed == i){
							nextSelect = i;
							vibrate(100);
							lmCurePressed = -1;
							break;
						}else{
							if (Kbd.stilPressed){
								lmCurePressed = i;
							}
						}
						break;
					}
				}
			}else{
				if (Game.KEY_CONTROLL && (Kbd.left || Kbd.right || Kbd.up || Kbd.down)){
					if (lmGlobalSelected != -1){
						nextSelect = getNear(lmGlobalDraw[lmGlobalSelected][0] + (lmGlobalDraw[lmGlobalSelected][2] >> 1), 
								lmGlobalDraw[lmGlobalSelected][1] + (lmGlobalDraw[lmGlobalSelected][3] >> 1), lmGlobalDraw);
					}else{
						// With nothing selected, the search starts from the point matching the
						// room offset.
						nextSelect = getNear(-lmX, -lmY, lmGlobalDraw);
					}
				}
			}
			if (nextSelect == -1 && lmCurePressed == -1){
				lmGlobalSelected = -1;
				GameDialog.textCenter(GameDialog.dData[0], 
						Game.stringManager.getProperty("ACH_CHOOSE"));
			}else{
				if (nextSelect != -1 && lmGlobalSelected != nextSelect){
					lmTime = 0;
					lmGlobalSelected = nextSelect;
					amSetAch(lmGlobalSelected, 0, 0);
				}
			}
			lmPreX = Kbd.stilPos.x;
			lmPreY = Kbd.stilPos.y;
		}else{
			if (Kbd.stilDrag){
				// A stored position of 0 on either axis skips this drag step instead of scrolling
				// from 0.
				if (lmPreX != 0 && lmPreY != 0){
					lmSetGlobalXY(lmPreX - Kbd.stilPos.x, lmPreY - Kbd.stilPos.y, false);
					lmMove = false;
				}
				// Dragging cancels the pending press, so the release that follows a drag selects
				// nothing.
				lmCurePressed = -1;
				lmPreX = Kbd.stilPos.x;
				lmPreY = Kbd.stilPos.y;
			}
		}
		// After five blinks the achievement is marked as seen (-1) and the next new one, if any,
		// is selected.
		if (amNewAchCounter >= 5 && lmGlobalSelected != -1){
			amNewAch[lmGlobalSelected] = -1;
			amNewAchCounter = 0;
			lmTime = 0;
			lmGlobalSelected = amGetNewAch();
			amSetAch(lmGlobalSelected, 0, 0);
		}
		if (amNewAchExist() && lmGlobalSelected != -1){
			GameDialog.textCenter(GameDialog.dData[0], 
					Game.stringManager.getProperty("ACH_CHOOSE"));
		}
		if (lmGlobalSelected != -1){
			lmMoveUpdate(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1], 
					lmGlobalDraw[lmGlobalSelected][2], lmGlobalDraw[lmGlobalSelected][3], w, h, false);
		}
	}

	//maps achievement index to its animation id and back
	public static int amGetAch(int cureAch){
		switch (cureAch){
			case 0: return 3099;
			case 1: return 3095;
			case 2: return 3093;
			case 3: return 3097;
			case 4: return 3101;
			case 5: return 3103;
			case 6: return 3105;
			case 7: return 3108;
			case 8: return 3110;
			case 9: return 3112;
			case 10: return 3114;
			case 11: return 3116;
			case 12: return 3118;
			case 13: return 3120;
			case 14: return 3122;
			case 15: return 3124;
			case 3099: return 0;
			case 3095: return 1;
			case 3093: return 2;
			case 3097: return 3;
			case 3101: return 4;
			case 3103: return 5;
			case 3105: return 6;
			case 3108: return 7;
			case 3110: return 8;
			case 3112: return 9;
			case 3114: return 10;
			case 3116: return 11;
			case 3118: return 12;
			case 3120: return 13;
			case 3122: return 14;
			case 3124: return 15;
		}
		return -1;
	}

	/**
	 * Returns the lowest index still flagged new (1) and restarts its blink, or -1 if none is
	 * flagged.
	 */
	public static int amGetNewAch(){
		for (int i = 0; i < amNewAch.length; i++){
			if (amNewAch[i] == 1){
				amNewAchCounter = 0;
				lmTime = 0;
				return i;
			}
		}
		return -1;
	}

	public static boolean amNewAchExist(){
		for (int i = 0; i < amNewAch.length; i++){
			if (amNewAch[i] == 1){
				return true;
			}
		}
		return false;
	}

	public static void amSetAch(int selected, int w, int h){
		if (selected != -1){
			switch (selected){
				// Indices 8 and 12 use a different selection frame.
				case 8:
				case 12:
					lmSelect.id = 3074;
					break;
				default:
					lmSelect.id = 3073;
					break;
			}
			final Integer[] tmp = {new Integer(amAchCountData[selected])};
			GameDialog.textCenter(GameDialog.dData[0], 
					PackFont.format(Game.stringManager.getProperty(STR_ACH_TXT_DATA[selected]), tmp));
			lmPrepareMove(lmGlobalDraw[selected][0], lmGlobalDraw[selected][1], 
					lmGlobalDraw[selected][2], lmGlobalDraw[selected][3], 0, w, h);
		}else{
			GameDialog.textCenter(GameDialog.dData[0], 
					Game.stringManager.getProperty("ACH_CHOOSE"));
		}
	}

	public static void amResetNewAch(){
		for (int i = 0; i < amNewAch.length; i++){
			amNewAch[i] = 0;
		}
		amNewAchCounter = 0;
		lmTime = 0;
		lmGlobalSelected = -1;
	}

	/**
	 * Value 1 means new and waiting to blink. Both -1 and 0 are drawn as not new.
	 */
	public static byte[] amNewAch = {-1, -1, -1, -1,
		-1, -1, -1, -1,
		-1, -1, -1, -1,
		-1, -1, -1, -1};
	public static int[] amAchCountData;
	public static int amNewAchCounter = 0;

	public static void amReadAchCount(){
		amAchCountData = ACH_COUNT_DATA;
	}

	public static void amSetAchBalans(){
	}

	public static Point[][] lmGlobalBound;

	public static int[][] lmGlobalDraw;

	public static int lmTime;
	public static int lmPreX, lmPreY;
	public static int lmGlobalSelected;
	public static boolean lmMove;
	public static int lmCurePressed;
	public static int lmGlobalW, lmGlobalH, lmBigPathW;

	public static byte[][] gFoodBBoxMove;
	public static int gFoodCurePos;

	public static Particle[] lmJumpText;

	public static void textUpdate(int dTime){
		if (lmJumpText != null && lmJumpText[0] != null){
			for (int i = (lmJumpText.length - 1); i >= 0; i--){
				Particle particle = lmJumpText[i];
				particle.time += dTime;
				// An idle particle waits lifeTime, then jumps with an amplitude between one and
				// two font heights.
				if (!particle.used && particle.time > particle.lifeTime){
					particle.used = true;
					particle.weight = rnd(PackFont.getHeight(3), 
							PackFont.getHeight(3) << 1);
					particle.vx = Point.PI;
					particle.y = particle.startType;
					particle.time = 0;
				}else{
					if (particle.used){
						particle.vx += dTime;
						particle.vy = particle.weight * Point.sinradFP(particle.vx);
						//fixed x, y
						particle.y = ((particle.startType << 10) + particle.vy) >> 10;
						// Once the sine turns non-negative the particle has landed. It is reset
						// and waits 500 to 2000 before the next jump.
						if (particle.y >= particle.startType){
							particle.used = false;
							particle.y = particle.startType;
							particle.vx = Point.PI;
							particle.lifeTime = rnd(500, 2000);
							particle.time = 0;
						}
					}
				}
			}
		}
	}

	public static Random rand;
	public static GObjectList[] gYumFoodList;
	public static GObject[] gmMapObjectData;
	public static GObject gmShowYum; //for display yum
	public static boolean[] bmBonusActivate; //activate bonus flags

	public static void setCureYum(GObject yum){
		if (!Game.KEY_CONTROLL){
			if (yum.gType == 1){
				gmShowYum = yum;
			}
		}
	}

	public static void delCureYum(GObject yum){
		if (!Game.KEY_CONTROLL){
			if (yum.gType == 1){
				gmShowYum = null;
			}
		}
	}

	public static void insertSort(GObject[] sortData){
		int len = sortData.length;
		GObject place;
		int newPlace;

		// The array must not be empty. For type 1, objects in state 1, 5 or 6 are moved in front
		// of the run of state-3 objects just before them.
		if (sortData[0].gType == 1){
			for (int i = 0; i < len; i++){
				place = sortData[i];
				if (place.gState == 1 || place.gState == 5 || place.gState == 6){
					newPlace = i - 1;
					while (newPlace >= 0 && sortData[newPlace].gState == 3){
						sortData[newPlace + 1] = sortData[newPlace];
						newPlace--;
					}
					sortData[newPlace + 1] = place;
				}
			}
		}else{
			for (int i = 0; i < len; i++){
				place = sortData[i];
				newPlace = i - 1;
				// Objects are sorted by centre y, largest first, and stay stable on ties. For
				// example, centres 10, 30, 20 become 30, 20, 10.
				while (newPlace >= 0 && 
						(sortData[newPlace].gPosY + (sortData[newPlace].gSizeY >> 1)) < 
						(place.gPosY + (place.gSizeY >> 1))){
					sortData[newPlace + 1] = sortData[newPlace];
					newPlace--;
				}
				sortData[newPlace + 1] = place;
			}
		}
	}

	public static final int getARGBDataPos(){
		// Post-increment: for length 4 the calls return 1, 2, 3, then -1. The counter keeps rising
		// after that.
		return (gFoodCurePos++ < (gFoodBBoxMove.length - 1)) ? gFoodCurePos : -1;
	}

	public static final GObject getNearGObject(int x, int y, GObject[] data){
		GObject near = null;
		int ox, oy, coord, mlen;
		ox = oy = 0;
		//priority x, than y
		for (int d = 0; d < 2; d++){
			coord = mlen = 9999;
			for (int i = (data.length - 1); i >= 0; i--){
				if (data[i].gType == 1){
					if (data[i].gState == 0 && data[i].gData[6] == 0){
						continue;
					}
					if (data[i].gState == 3){
						GObject food = gYumFoodList[i].getElementAt(0, true);
						if (food != null){
							ox = food.gData[3];
							oy = food.gData[4];
						}
						if (ox == x && y == oy){
							continue;
						}
					}else{
						ox = data[i].gData[2];
						oy = data[i].gData[3];
					}
				}else{
					if (data[i].gType == 2){
						ox = data[i].gData[1];
						oy = data[i].gData[2];
					}else if (data[i].gType == 6){
						if (data[i].gData[24] == 1 && (bmBonusActivate == null || !bmBonusActivate[5])){
							if (data == gmMapObjectData){
								continue;
							}
							ox = data[i].gPosX;
							oy = data[i].gPosY;
						}else{
							continue;
						}
					}else if (data[i].gType == 7 && data[i].gState == 2 && (bmBonusActivate == null || !bmBonusActivate[5])){
						if (data == gmMapObjectData){
							continue;
						}
						ox = data[i].gPosX;
						oy = data[i].gPosY;
					}else{
						continue;
					}
				}

				if (Kbd.left && ox < x){
					if (d == 0 && oy != y){
						continue;
					}
					// With <=, the last candidate scanned wins an equal distance, and the scan
					// runs from high to low index.
					if ((x - ox) <= mlen){
						mlen = x - ox;
						if (d == 0){
							near = data[i];
						}else{
							int yPlace = Math.abs(oy - y);
							if (yPlace < coord){
								near = data[i];
								coord = yPlace;
							}
						}
					}
				}else{
					if (Kbd.right && ox > x){
						if (d == 0 && oy != y){
							continue;
						}
						if ((ox - x) <= mlen){
							mlen = ox - x;
							if (d == 0){
								near = data[i];
							}else{
								int yPlace = Math.abs(y - oy);
								if (yPlace < coord){
									near = data[i];
									coord = yPlace;
								}
							}
						}
					}else{
						if (Kbd.up && oy < y){
							if (data[i].gType != 2 && d == 0 && ox != x){
								continue;
							}
							if ((y - oy) <= coord){
								coord = y - oy;
								if (d == 0){
									near = data[i];
								}else{
									int xPlace = Math.abs(x - ox);
									if (xPlace < mlen){
										near = data[i];
										mlen = xPlace;
									}
								}
							}
						}else{
							if (Kbd.down && oy > y){
								if (data[i].gType != 2 && d == 0 && ox != x){
									continue;
								}
								if ((oy - y) <= coord){
									coord = oy - y;
									if (d == 0){
										near = data[i];
									}else{
										int xPlace = Math.abs(ox - x);
										if (xPlace < mlen){
											near = data[i];
											mlen = xPlace;
										}
									}
								}
							}
						}
					}
				}
			}
			if (near != null){
				return near;
			}
		}
		return near;
	} 

	public static final int getNear(int x, int y, int[][] data){
		// Returns 0, not -1, when no candidate lies in the pressed direction.
		int near = 0;
		int ox, oy, mlen;
		ox = oy = 0;
		mlen = 9999;
		int max = data.length;
		// In state 17 the last entry is never a candidate.
		if (Game.state == 17){
			max--;
		}
		for (int i = 0; i < max; i++){
			switch (Game.state){
				case 6:
				case 9:
					{
						final int[] v = data[i];
						ox = v[0] + (Animation.getWidth(LM_CONTINENT_GLOBAL[i], 0) >> 1);
						oy = v[1] + (Animation.getHeight(LM_CONTINENT_GLOBAL[i], 0) >> 1);
					}
					if (Profile.current.continentStat[i] == 1 || 
							(x == ox && y == oy)){
						continue;
					}
					break;
				case 17:
					{
						final int[] v = data[i];
						ox = v[0] + (v[2] >> 1);
						oy = v[1] + (v[3] >> 1);
					}
					if (x == ox && y == oy){
						continue;
					}
					break;
				default:
					break;
			}

			// Targets level with the start on the move axis are still allowed.
			if ((Kbd.left && ox > x) || 
					(Kbd.right && ox < x) ||
					(Kbd.down && oy < y) ||
					(Kbd.up && oy > y)){
				continue;
			}
			int len = Point.lengthInt(x, y, ox, oy);
			if (len < mlen){
				mlen = len;
				near = i;
			}
		}
		return near;
	}

	public static int getIntervalValue(int curTime, int timeStart, int timeEnd, int start, int end){
		// The result is 10-bit fixed point. For start 2, end 6 and a fraction of 512 (half), it
		// gives 2048 + 4 * 512 = 4096, which is 4.0.
		return (start << 10) + (end - start) * calcInterval(curTime, timeStart, timeEnd);
	}

	//фиксед поинт вернет
	public static int calcInterval(int curTime, int timeStart, int timeEnd){
		// Equal times give fraction 0, so the result is start and no division by zero happens.
		if (timeStart == timeEnd){
			return 0;
		}
		return Point.divFP(curTime - timeStart, timeEnd - timeStart);
	}

	public static int rnd(int s, int e){
		// The result lies in s..e inclusive, and e must not be less than s.
		int out = Math.abs(rand.nextInt()) % (e - s + 1) + s;
		return out;
	}

	public static int bound(int x, int max){
		// Clamps to 0..max-1. For example, bound(7, 5) is 4 and bound(-2, 5) is 0.
		return x < 0 ? 0 : (x >= max ? max - 1 : x);
	}

	public static boolean deleteObject(GObjectList list, GObject itemToDel){
		if (list.size > 0){
			// The search is reset before and after, so the list's iteration state starts and ends
			// clean. Only the first item with the same gUniqId is removed.
			list.endSearch();
			while (true){
				GObject item = list.getNextElement();
				if (item != null){
					if (item.gUniqId == itemToDel.gUniqId){
						list.removeAccessElement();
						list.endSearch();
						return true;
					}
				}else{
					break;
				}
			}
		}
		list.endSearch();
		return false;
	}

	/**
	 * data must be sorted in descending order within its first size entries. Returns an index
	 * holding k, or -1.
	 */
	public static final int binarySearch(int k, int size, int[] data){
		int min = 0, max = size - 1, i;
		while (min <= max){
			i = min + max;
			i /= 2;
			if (data[i] > k){
				min = i + 1;
			}else{
				if (data[i] >= k){
					return i;
				}else{
					max = i - 1;
				}
			}
		}
		return -1;
	}

	public static short[] getBBox(int bType, int animId){
		int cureBBox = -1;
		for (int i = 0; i < GObject.gBBoxName.length; i++){
			if (GObject.gBBoxName[i] == bType){
				cureBBox = i;
				break;
			}
		}
		// bType must appear in gBBoxName. If animId is -1 or unmatched, the first box of that type
		// is used.
		int cureBBoxId = 0;
		if (animId != -1){
			for (int i = 0; i < GObject.gBBoxId[cureBBox].length; i++){
				if (animId == GObject.gBBoxId[cureBBox][i]){
					cureBBoxId = i;
					break;
				}
			}
		}
		return GObject.gBBox[cureBBox][cureBBoxId];
	}

	//formats milliseconds as m:ss
	public static String getTime(long time){
		int min = (int)(time / 1000L / 60L);
		int sec = (int)(time / 1000L % 60L);
		if (sec >= 10){
			return min + ":" + sec;
		}
		return min + ":" + "0" + sec;
	}

	public static String getTime(long time, String str){
		int min = (int)(time / 1000L / 60L);
		int sec = (int)(time / 1000L % 60L);
		if (sec >= 10){
			return min + ":" + sec;
		}
		return min + ":" + "0" + sec;
	}

	public static final void sleep(long time){
		try{
			Thread.sleep(time);
		}catch (Exception e){
		}
	}

	public static final void gc(){
		System.gc();
		sleep(20);
	}

	public static final void playSound(int sound, int repeat){
		Game.soundManager.play(sound, repeat);

		// Sounds 0 to 8 are music and are remembered as the last theme to resume.
		if (music(sound)){
			Game.lastMainThem = sound;
			Game.lastMainThemPlay = true;
		}
	}

	public static final void stopSound(boolean pause){
		// The flag is cleared first so the theme is not treated as still playing.
		Game.lastMainThemPlay = false;
		Game.soundManager.stopAll(pause);
	}

	public static final boolean music(int sound){
		return (sound == 0 || 
				sound == 1 || 
				sound == 2 || 
				sound == 3 || 
				sound == 4 ||
				sound == 5 ||
				sound == 6 ||
				sound == 7 ||
				sound == 8);
	}

	public static final void vibrate(int time){
		Game.soundManager.vibrate(time);
	}

	public static final void drawPoly(Graphics g, Point[] p){
		// The closing edge from the last point to the first is drawn first. At least one point is
		// needed.
		g.drawLine(p[p.length - 1].x, p[p.length - 1].y, p[0].x, p[0].y);
		for (int i = p.length - 2; i >= 0; i--){
			g.drawLine(p[i].x, p[i].y, p[i + 1].x, p[i + 1].y);
		}
	}
}
