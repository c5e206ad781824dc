package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;

public class Core implements Const {

	public static int bbBugBoxH;
	public static int bbBugBoxW;
	public static int bbBugBoxX;
	public static int bbBugBoxY;
	public static int bbBugSide;
	public static boolean bbBugUnderGui;
	public static boolean bbMiner;
	public static boolean bbNeedRedraw;
	public static Image buffer;
	public static GObject cursor;
	public static Effect[] emEffect;
	public static Graphics gBuffer;
	public static Graphics gGuiBuffer;
	public static Image gameBuffer;
	public static int gmCellSize;
	public static int gmGroundPackId;
	public static GObject[] gmMapObjectData;
	public static boolean gmSurvivalMode;
	public static int gmWaveEffect;
	public static GObject[] gmYumsterData;
	public static Image guiBufferBottom;
	public static Image guiBufferLeft;
	public static Image guiBufferRight;
	public static Image guiBufferTop;
	public static int guiMenuBoxX;
	public static int guiMenuBoxY;
	public static int guiMenuDrawX;
	public static int guiMenuDrawY;
	public static int gvBusyFoodPlace;
	public static Point gvEatAllPos;
	public static int gvFoodPlaceCount;
	public static int gvLevelBestTime;
	public static long gvLevelTime;
	public static int lmGlobalSelected;
	public static Point mapDelta;
	public static Point mapEnd;
	public static Point mapStart;
	public static Point maxObjPos;
	public static Point minObjPos;
	public static int smCoinDrawX;
	public static int smCoinDrawY;
	public static boolean smEatAll;
	public static int smScoreDrawX;
	public static int smScoreDrawY;
	public static Profile.XoredInt smLevelScore = new Profile.XoredInt(0);
	public static Profile.XoredInt smTime = new Profile.XoredInt(0);
	public static Profile.XoredInt smScorePerYum = new Profile.XoredInt(0);
	public static Profile.XoredInt smEatYumCount = new Profile.XoredInt(0);
	public static Profile.XoredInt smScorePerTick = new Profile.XoredInt(0);
	public static Profile.XoredInt smPreScore = new Profile.XoredInt(0);
	public static Profile.XoredInt smCoinCount = new Profile.XoredInt(0);

	public static final void minMax(int x, int y, int xs, int ys)
	{
		// minObjPos and maxObjPos must already be set before the first call. Boxes are only ever
		// widened.
		maxObjPos.x = Math.max(x + xs, maxObjPos.x);
		minObjPos.x = Math.min(x, minObjPos.x);

		minObjPos.y = Math.min(y, minObjPos.y);
		maxObjPos.y = Math.max(y + ys, maxObjPos.y);
	}

	public static final void positing()
	{
		Point center = maxObjPos.minus(minObjPos);
		center.x >>= 1;
		center.y >>= 1;

		Point currentCenter = mapEnd.minus(mapStart);
		currentCenter.x >>= 1;
		currentCenter.y >>= 1;
		
		// Moves the object bounding box to the centre of mapStart..mapEnd. With min (10,20), max
		// (110,60) and a map of 0..240 x 0..320, the delta is (120,160) - (50,20) - (10,20) =
		// (60,120). Positions are shifted in place, so a second call shifts them again.
		mapDelta = currentCenter.minus(center);
		mapDelta.summThis(mapStart);
		mapDelta.x -= minObjPos.x;
		mapDelta.y -= minObjPos.y;
		
		// The cursor also gets half a cell, which puts it in the middle of a cell.
		cursor.gPosX += mapDelta.x + (gmCellSize>>1);
		cursor.gPosY += mapDelta.y + (gmCellSize>>1);
		
		for (int i = gmYumsterData.length-1; i >= 0; i--) {
			gmYumsterData[i].gPosX += mapDelta.x;
			gmYumsterData[i].gPosY += mapDelta.y;
		}

		for (int i = gmMapObjectData.length-1; i >= 0; i--) {
			gmMapObjectData[i].gPosX += mapDelta.x;
			gmMapObjectData[i].gPosY += mapDelta.y;
		}

	}

	public static final void smUpdateScore(int dTime) {
		
		smTime.add(dTime);
		smEatYumCount.set(0);

		// The wave effect stops as soon as any yumster with that gData[0] value is not in state 3.
		if (gmWaveEffect != -1 && emEffect[gmWaveEffect].eStartEffect) {

			for (int i = gmYumsterData.length-1; i >= 0; i--) {
	
				if ( gmYumsterData[i].gData[0] == 33792
				  && gmYumsterData[i].gState != 3) {
					
					emStopEffect(gmWaveEffect);
					break;
				}
			}

		}

		for (int i = gmYumsterData.length-1; i >= 0; i--) {
			
			if (gmYumsterData[i].gState == 3) {

				smEatYumCount.add(1);

			}
		}

		// An empty gmYumsterData also counts as all eaten, because 0 equals the length.
		if (smEatYumCount.get() == gmYumsterData.length) {
			
			// The flower effect, text, sound and amCheck fire only when the state changes into all
			// eaten, not on every tick.
			if (!smEatAll) {
				smEatAll = true;
				for (int i = gmYumsterData.length-1; i >= 0; i--) {
					gmYumsterData[i].g_yum_flower_effect(true);
				}
				
				setText(2, Game.stringManager.getProperty("EAT_ALL"), 
						gvEatAllPos.x, gvEatAllPos.y, 
						true, 17);
				playSound(16, 0);
				amCheck(1, 7);
			}
		} else {

			if (smEatAll) {
				for (int i = gmYumsterData.length-1; i >= 0; i--) {
					gmYumsterData[i].g_yum_flower_effect(false);
				}
			}

			smEatAll = false;
		}

		// Counts above 10 match no case, so smScorePerYum keeps whatever was last set.
		if (smEatYumCount.get() > 1) {
			
			switch(smEatYumCount.get())
			{
		
				case 2 	: smScorePerYum.set(10);
					break;
					
				case 3 	: smScorePerYum.set(30);
					break;
					
				case 4 	: smScorePerYum.set(50);
					break;
					
				case 5 	: smScorePerYum.set(100);
					break;
					
				case 6 	: smScorePerYum.set(200);
					break;
					
				case 7 	: smScorePerYum.set(700);
					break;
					
				case 8 	: smScorePerYum.set(1250);
					break;
					
				case 9 	: smScorePerYum.set(2000);
					break;
					
				case 10 : smScorePerYum.set(3000);
					break;
					
				default:
					break;
			}
			
			// per-tick score in 22.10 fixed point
			smScorePerTick.set(( ( smScorePerYum.get() * smEatYumCount.get() ) << 10) / 1000 * dTime );					
			
			// Floating "+score" labels appear at most once per 1000 units of accumulated smTime,
			// and the timer then restarts.
			if (smTime.get() > 1000) {
				for ( int i = gmYumsterData.length-1; i >= 0; i-- ) {
					if ( gmYumsterData[i].gState == 3 ) {
						setText( 2, "+" + smScorePerYum,
							gmYumsterData[i].gData[57],
							gmYumsterData[i].gData[58] 
								- (gmCellSize>>1),
							true, 20 );
						
					}
				}
				smTime.set(0);
			}
		} else {
			smScorePerTick.set(0);
			smTime.set(0);
		}

		// Whenever fewer than two yums are eaten, the carried fraction is thrown away rather than
		// kept.
		if (smScorePerTick.get() > 0)
			smPreScore.add(smScorePerTick.get());
		else
			smPreScore.set(0);


		// Only whole points move into smLevelScore, and the fraction below 1024 is carried over.
		// With 4600, 4 points are added and 504 is kept. With every yum eaten it adds 1.5 times,
		// rounded down per part: 4 + 2 = 6.
		if (smPreScore.get() >= 1024) {
			if (!smEatAll)
				smLevelScore.add(smPreScore.get() >> 10);
			else
				smLevelScore.add((smPreScore.get() >> 10) +
						   (smPreScore.get() >> (10 + 1)));

			smPreScore.set(smPreScore.get()%1024);
		}
	}
	
	public static final Profile.XoredInt smCalcCoinCount() {
		
		// This works on a copy, so smCoinCount itself is never changed.
		Profile.XoredInt coin = new Profile.XoredInt(smCoinCount.get());

		coin.add(gvFoodPlaceCount - gvBusyFoodPlace);
		coin.add(smLevelScore.get()/1000);
		// One extra coin for each 1000 units the level time is under the best time. A time equal
		// to or over the best adds nothing.
		if (gvLevelTime < gvLevelBestTime) {
			int t = (int)(gvLevelBestTime-gvLevelTime);
			coin.add(t/1000);
		}

		return coin;		
	}

	public static final void bbInit()
	{
		buffer = Image.createImage
			(ScreenCanvas.width, ScreenCanvas.height);

		if (Game.BACK_BUFFER)
			gameBuffer = Image.createImage
				(ScreenCanvas.width, ScreenCanvas.height);

		gBuffer = buffer.getGraphics();

		bbDrawGround(gBuffer);

		for (int i = 0; i < gmMapObjectData.length; i++)
		{
			if (gmMapObjectData[i].gType == 4)
				gmMapObjectData[i].draw(gBuffer, 1);
			else if (!bbMiner
				&& gmMapObjectData[i].gType == 2)
				gmMapObjectData[i].draw(gBuffer, 0);
		}

			// read back how the device stores the mask colour
			Image img = Image.createImage(1, 1);

			gGuiBuffer = img.getGraphics();
			gGuiBuffer.setColor(0xFF00FC);
			gGuiBuffer.fillRect(0, 0, 1, 1);
			int al[] = new int[1];
			img.getRGB(al, 0, 1, 0, 0, 1, 1);
			int maskColor = al[0];

			guiBufferTop = Image.createImage
				(ScreenCanvas.width, 
				 Animation.getHeight(gmGroundPackId+2, 0)
				+Animation.getHeight(gmGroundPackId+5, 0));
			gGuiBuffer = guiBufferTop.getGraphics();
			gGuiBuffer.setColor(0xFF00FC);
			gGuiBuffer.fillRect(0, 0,
					guiBufferTop.getWidth(), guiBufferTop.getHeight());

			int drawX = 0;
			int drawY = 0;
			int len   = 0;


			//Path drawing

			drawY += Animation.getHeight(gmGroundPackId+2, 0);
			drawX =  0;
			drawTailedElement(gGuiBuffer, gmGroundPackId + 4, 
						gmGroundPackId + 5, gmGroundPackId + 6,
						drawX, drawY, ScreenCanvas.width);

			//Top drawing
			drawY = 0;
			// drawTailedElement returns sx + w, so the coin half of the top bar starts at width /
			// 2.
			drawX+= drawTailedElement(gGuiBuffer, gmGroundPackId + 1, 
						gmGroundPackId + 2, gmGroundPackId + 3,
						drawX, drawY, ScreenCanvas.width>>1);

			// Vertically centres the counter box on the top bar, lifted by a sixteenth of its own
			// height.
			int pic = drawY;
			pic += (Animation.getHeight(gmGroundPackId+2, 0) >> 1);
			pic -= (Animation.getHeight(gmGroundPackId+9, 0)>>1);
			pic -= (Animation.getHeight(gmGroundPackId+9, 0)>>4);
			int iconX = Animation.getWidth(gmGroundPackId + 1, 0);
			Animation.drawFrame(gGuiBuffer, iconX, pic,
						gmGroundPackId + 11, 0, 0,
						4, 16);
			iconX += Animation.getWidth(gmGroundPackId + 11, 0) +
					(Animation.getWidth(gmGroundPackId + 11, 0) >> 3);
			len = (ScreenCanvas.width >> 1)
					- iconX - Animation.getWidth(gmGroundPackId + 3, 0);
			smScoreDrawX = iconX + (len>>1);
			smScoreDrawY = pic   + (Animation.getHeight(gmGroundPackId+9, 0)>>1);


			drawTailedElement(gGuiBuffer, gmGroundPackId + 8, 
						gmGroundPackId + 9, gmGroundPackId + 10,
						iconX, pic, len);


			drawTailedElement(gGuiBuffer, gmGroundPackId + 1, 
						gmGroundPackId + 2, gmGroundPackId + 3,
						drawX, drawY, ScreenCanvas.width>>1);

			iconX = drawX + Animation.getWidth(gmGroundPackId + 1, 0);
			if (!gmSurvivalMode) {
				Animation.drawFrame(gGuiBuffer, 
					   iconX, pic, 
						gmGroundPackId + 13, 0, 0, 4, 16);

			} else {
				Animation.drawFrame(gGuiBuffer, 
					   iconX, pic, 
					   gmGroundPackId + 12, 0, 0, 4, 16);
			}
			iconX += Animation.getWidth(gmGroundPackId + 11, 0) +
					(Animation.getWidth(gmGroundPackId + 11, 0) >> 3);
			len = ScreenCanvas.width - iconX - 
					Animation.getWidth(gmGroundPackId + 3, 0);

			smCoinDrawX = iconX + (len>>1);
			smCoinDrawY = pic   + (Animation.getHeight(gmGroundPackId+9, 0)>>1);

			drawTailedElement(gGuiBuffer, gmGroundPackId + 8, 
						gmGroundPackId + 9, gmGroundPackId + 10,
						iconX, pic, len);
		
			// Menu
			drawX = ScreenCanvas.width - 
					Animation.getWidth(gmGroundPackId + 28, 0);
			drawX = drawX >> 1;
			drawY = Animation.getHeight(gmGroundPackId+2, 0) >> 1;
			if (!Game.KEY_CONTROLL)
			Animation.drawFrame(gGuiBuffer, drawX, drawY,
						gmGroundPackId + 28, 0, 0,
						16, 4);

			guiBufferTop = GameDialog.prepareBack(guiBufferTop, maskColor);


		//Left side drawing
			drawX = 0;
			drawY = 0;

			len = (ScreenCanvas.height - drawY -
				Animation.getHeight(gmGroundPackId + 24, 0));

			pic = 0;
			int sx = 0;

			// The left buffer is as wide as the widest of the four left border frames.
			for (int li = 0; li < 4; li++) {
				if (Animation.getWidth(gmGroundPackId + 14 + li, 0) > sx)
					sx = Animation.getWidth(gmGroundPackId + 14 + li, 0);
			}
				
			guiBufferLeft = Image.createImage
				(sx, ScreenCanvas.height);
			gGuiBuffer	  = guiBufferLeft.getGraphics();
			gGuiBuffer.setColor(0xFF00FC);
			gGuiBuffer.fillRect(0, 0,
					guiBufferLeft.getWidth(), guiBufferLeft.getHeight());

			// Cycles frames 14..17 until the whole height is covered. The last frame may run past
			// the end.
			while (len > 0) {
				Animation.drawFrame(gGuiBuffer, drawX, drawY,
										gmGroundPackId+14+pic, 0, 0, 
										16, 4);

				len  -= Animation.getHeight(gmGroundPackId+14+pic, 0);
				drawY+= Animation.getHeight(gmGroundPackId+14+pic, 0);

				if (Animation.getWidth(gmGroundPackId+14+pic, 0) > bbBugBoxX)
					bbBugBoxX = Animation.getWidth(gmGroundPackId+14+pic, 0);
				
				pic++;
				if (pic == 4)
					pic = 0;
			}

			drawY = Animation.getHeight(gmGroundPackId+2, 0) +
					Animation.getHeight(gmGroundPackId+5, 0);
			// The playfield box starts under the top bar and path strip.
			bbBugBoxY = drawY;

			guiBufferLeft = GameDialog.prepareBack(guiBufferLeft, maskColor);

		//Right side drawing
			len = (ScreenCanvas.height - drawY -
				Animation.getHeight(gmGroundPackId + 25, 0));

			pic = 3;
			drawY = 0;

			for (int li = pic; li >= 0; li--) {
				if (Animation.getWidth(gmGroundPackId + 18 + pic, 0) > sx)
					sx = Animation.getWidth(gmGroundPackId + 14 + pic, 0);
			}

			guiBufferRight = Image.createImage
				(sx, ScreenCanvas.height);
			gGuiBuffer	   = guiBufferRight.getGraphics();
			gGuiBuffer.setColor(0xFF00FC);
			gGuiBuffer.fillRect(0, 0,
					guiBufferRight.getWidth(), guiBufferRight.getHeight());

			while (len > 0) {
				Animation.drawFrame(gGuiBuffer,
					sx - Animation.getWidth(gmGroundPackId + 18 + pic, 0),
					drawY, gmGroundPackId + 18 + pic, 0, 0, 
					16, 4);
				
				len  -= Animation.getHeight(gmGroundPackId + 18 + pic, 0);
				drawY+= Animation.getHeight(gmGroundPackId + 18 + pic, 0);

				if (ScreenCanvas.width - 
					Animation.getWidth(gmGroundPackId + 14 + pic, 0)
					> bbBugBoxW)
					bbBugBoxW = ScreenCanvas.width -
								Animation.getWidth(gmGroundPackId + 14 + pic, 0); 

				pic--;
				if (pic < 0)
					pic = 3;
			}

			// Turns the right edge into a width measured from bbBugBoxX.
			bbBugBoxW -= bbBugBoxX;
			
			guiBufferRight = GameDialog.prepareBack(guiBufferRight, maskColor);

		//Bottom drawing
			drawX = 0;
			len   = ScreenCanvas.width;

			guiBufferBottom = Image.createImage
				(len,
				Animation.getHeight(gmGroundPackId + 24, 0));
			gGuiBuffer = guiBufferBottom.getGraphics();
			gGuiBuffer.setColor(0xFF00FC);
			gGuiBuffer.fillRect(0, 0,
					guiBufferBottom.getWidth(), guiBufferBottom.getHeight());


			drawY = guiBufferBottom.getHeight() -
							 Animation.getHeight(gmGroundPackId + 22, 0);
			pic  = 0;

		 	while (len > 0) {
		 		Animation.drawFrame(gGuiBuffer, drawX, drawY,
		 					gmGroundPackId + 22 + pic, 0, 0, 16, 4);

		 		drawX += Animation.getWidth(gmGroundPackId + 22 + pic,  0);
		 		len   -= Animation.getWidth(gmGroundPackId + 22 + pic , 0);

		 		pic++;
		 		if (pic == 2)
		 			pic = 0;
			}

			drawY = ScreenCanvas.height - 
						Animation.getHeight(gmGroundPackId + 24, 0);
			// The playfield height runs from bbBugBoxY down to the top of the bottom bar.
			bbBugBoxH = drawY; 

			bbBugBoxH -= bbBugBoxY;

			Animation.drawFrame(gGuiBuffer, 0, 0,
						gmGroundPackId + 24, 0, 0, 16, 4);

			guiMenuDrawY = drawY;
			guiMenuDrawX = ScreenCanvas.width - 
				Animation.getWidth(gmGroundPackId + 25, 0);

			if (lmGlobalSelected != 2)
				Animation.drawFrame(gGuiBuffer, guiMenuDrawX, 0, 
									gmGroundPackId + 25, 0, 0, 
									16, 4);
			
			guiBufferBottom = GameDialog.prepareBack(guiBufferBottom, maskColor);

			// If no bbox named 2 exists, bid stays -1 and the index below throws.
			int bid = -1;
			for (int i = 0; i < GObject.gBBoxName.length; i++)
				if (GObject.gBBoxName[i] == 2) {
					bid = i;
					break;
				}
			
			guiMenuBoxX = 
				ScreenCanvas.width - (GObject.gBBox[bid][0][2] -
									GObject.gBBox[bid][0][0]);
			guiMenuBoxY =
				ScreenCanvas.height - (GObject.gBBox[bid][0][5] -
									GObject.gBBox[bid][0][1]);
		bbDrawGUI(gBuffer);


		// Drawing from here on goes to gameBuffer, so the static buffer keeps only ground, objects
		// and GUI.
		if (Game.BACK_BUFFER)
			gBuffer = gameBuffer.getGraphics();

		bbNeedRedraw = true;

		gc();
	}

	private static final void bbDrawGUI(Graphics g)
	{
		if (!bbBugUnderGui) {
			g.drawImage(guiBufferTop, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(guiBufferLeft, 0, guiBufferTop.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawImage(guiBufferRight, ScreenCanvas.width - guiBufferRight.getWidth(), 
					guiBufferTop.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawImage(guiBufferBottom, 0, ScreenCanvas.height - guiBufferBottom.getHeight(),
					Graphics.TOP | Graphics.LEFT);

		} else {

			// When under the GUI, only side 0 (top) or side 1 (left, right, bottom) is drawn. Any
			// other value draws nothing.
			switch (bbBugSide) {

				case 0:
					g.drawImage(guiBufferTop, 0, 0, Graphics.TOP | Graphics.LEFT);
					break;

				case 1:
					g.drawImage(guiBufferLeft, 0, guiBufferTop.getHeight(), Graphics.TOP | Graphics.LEFT);
					g.drawImage(guiBufferRight, ScreenCanvas.width - guiBufferRight.getWidth(), 
							guiBufferTop.getHeight(), Graphics.TOP | Graphics.LEFT);
					g.drawImage(guiBufferBottom, 0, ScreenCanvas.height - guiBufferBottom.getHeight(), 
							Graphics.TOP | Graphics.LEFT);
					break;

				default:
					break;
			}

		}		
	}

	private static final void bbDrawGround(Graphics g)
	{
		// The ground frames are treated as a size x size grid, indexed by getNextGroundId.
		int size = Point.sqrt(Animation.getFrameCount(gmGroundPackId) << 10) >> 10;
		int gsize = Animation.getHeight(gmGroundPackId, 0);
		// Counting down from height / gsize inclusive also covers a partial tile at the edge. A
		// height of 320 with gsize 32 gives 11 rows. Tiles are taken as square.
		for (int i = ScreenCanvas.height / gsize; i >= 0; i--) {
			for (int j = ScreenCanvas.width / gsize; j >= 0; j--) {
				Animation.drawFrame(g, j*gsize, i*gsize, gmGroundPackId, 
								getNextGroundId(j, i, size), 0, 
								16, 4);
			}
		}
	}

	private static final void bbDrawObjects(Graphics g)
	{

		// Without a back buffer everything is repainted every frame. Otherwise it is repainted
		// only after a change to the back set.
		if (bbNeedRedraw || !Game.BACK_BUFFER) {

			g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);

			if (bbMiner) {
				for (int i = gmMapObjectData.length-1; i >= 0; i--) {
				
					GObject obj = gmMapObjectData[i];
					if (obj.gDrawToBack)
						switch (obj.gType) {
							case 2:
								obj.draw(g, 0);
								break;
	
							default:
								break;
						}
				}
			}

			for (int i = gmMapObjectData.length-1; i >= 0; i--) {
				GObject obj = gmMapObjectData[i];
				if (obj.gDrawToBack 
				&& obj.gType == 3) {
					

					if (obj.g_food_place_empty())
						obj.draw(g, 0);
					else
						obj.draw(g, 1);
				}
			}

			// Yumsters are drawn last, so they appear over food places and miners.
			for (int i = gmYumsterData.length-1; i >= 0; i--) {
				GObject obj = gmYumsterData[i];
				if (obj.gDrawToBack)
					obj.draw(g, -1);
			}

			bbNeedRedraw = false;
		}
	}

	public static final void bbAddToBack(GObject obj)
	{
		// Without a back buffer, type 1 objects are never put in the back set.
		if (!Game.BACK_BUFFER && obj.gType == 1)
			obj.gDrawToBack = false;
		else {
			// A redraw is requested only when the flag actually changes.
			if (obj.gDrawToBack) return;
			obj.gDrawToBack = true;
			bbNeedRedraw    = true;
		}
	}

	public static final void bbDelFromBack(GObject obj)
	{
		if (!obj.gDrawToBack) return;
	
		obj.gDrawToBack = false;
		bbNeedRedraw = true;
	}

	private static final int getNextGroundId(int x, int y, int size)
	{
		int tileWCount;
		int tileHCount;
		tileWCount = tileHCount = size;

		int id = 0;

		// Both branches give (y mod size) * size + x mod size for y >= 0. With size 3, x = 4, y =
		// 5 the result is 7.
		if (y < tileHCount)
			id = y * tileWCount + x % tileWCount;
		else
			id = y % tileHCount * tileWCount + x % tileWCount;

		return id;

	}

	private static final int drawTailedElement(Graphics g, int idl, int idc, int idr, 
								int sx, int sy, int w)
	{
		int wl = Animation.getWidth(idl, 0);
		int wc = Animation.getWidth(idc, 0);
		// The number of middle tiles that fit between the two caps. With w = 120, wl = 10 and wc =
		// 16 it is 6.
		int countC = (w - (wl << 1)) / wc;
		int cellsW = (countC * wc);
		
		int r = sx + w - wl;

		Animation.drawFrame(g, sx, sy, idl, 0, 0, 
					4, 16);
		sx+=wl;

		Animation.drawFrame(g, r, sy, idr, 0, 0, 
					4, 16);

		// middle tiles are laid from both ends towards the centre
		int tilesCount = countC + 1;
		// Rounds (countC + 1) / 2 up. For 6 tiles this gives 4 pairs, and the middle ones overlap
		// so no gap is left.
		if (tilesCount % 2 == 0)
			tilesCount = tilesCount>>1;
		else 
			tilesCount = ++tilesCount >> 1;
		
		for (int j = 0; j < tilesCount; j++) {
			Animation.drawFrame(g, sx + j*wc, sy, idc, 0, 0, 
								4, 16);
			Animation.drawFrame(g, r - j*wc, sy, idc, 0, 0, 
							8, 16);
		}

		// This equals the original sx + w, because sx was already moved by wl.
		return (sx + w - wl);
	}
}
