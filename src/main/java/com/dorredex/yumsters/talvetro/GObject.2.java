package com.dorredex.yumsters.talvetro;

import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Graphics;

public class GObject implements Const {
	public int gType;
	public int gAnimId;	// ид анимации	
	public int gPosX;
	public int gPosY;
	public int gSizeX;
	public int gSizeY;
	public int gBType;
	public int gColor;	
	public int gUniqId;
	public int gState;
    public boolean gDrawToBack;
    public int[] gData;
    
	public boolean collide;
	public int gCollideMarker;
	
	public Point[][] gBBoxData;	
	public byte[] gBBoxTypeData;

	public int gCureBBox;
	
    public boolean gShowCAnim;
    public Point gCollidePos;
    public Animation gCollideAnim;
    
	public boolean anim;
    public Animation gAnim;
    public Animation gAddAnim;
    public Animation gTargetAnim;
    public Effect gEffect;
    
    public GObject gLinkObj;
    public static int uniqIdInter;
    
    public static int[] gBBoxName;
    public static int[][] gBBoxId;
    public static short[][][] gBBox;
	
	public GObject(int id, int x, int y, int w, int h, int color, int optimize) {
		// With id -1 only optimize 5 or 11 gives a type; any other value leaves gType at 0, which
		// init, draw and process ignore.
		if (id == -1) {
            switch (optimize) {
            case 5:
            	gType = 5;
            	break;
            case 11:
            	gType = 11;
            	break;
            }
        }
        else {
            if (optimize == -1) {
                if (id == 37888) {
                	gType = 1;
                }
                else {
                	if (id == 1034) {
                    	gType = 10;
                    }
                    else {
                    	gType = 3;
                    }
                }
            }
            else {
                switch (optimize) {
                case 2: gType = 6; break;
                case 3: gType = 7; break;
                case 4: gType = 6; break;
                case 6: gType = 3; break;
                case 7: gType = 1; break;
                case 8: gType = 2; break;
                case 9: gType = 3; break;
                default: gType = 4; break;
                }
            }
        }
		gAnimId = id;
		gPosX = x;
		gPosY = y;
		gSizeX = w;
		gSizeY = h;
		gBType = optimize;
		gColor = color;
		// Ids go up by 10 for each new object, so 0, 10, 20 and so on.
		gUniqId = uniqIdInter;
		uniqIdInter += 10;		
		
        gCollidePos = new Point();
        gCollideAnim = new Animation(1025);
        
		if (gType == 6) {
			anim = true;
		}
	}
	
	public final void init() {
		switch(gType) {
        case 1: 
        	g_yum_init();
        	break;
        case 2: 
        	g_hole_init();
        	break;
        case 3: 
        	g_food_place_init();
        	break;
        case 4: 
        	g_map_object_init();
        	break;
        case 5: 
        	g_ce_init();
        	break;
        case 6: 
        	g_bug_init();
        	break;
        case 7: 
        	g_bf_init();
        	break;
        case 10: 
        	g_cursor_init();
        	break;
        case 11: 
        	g_bb_init();
        	break;
		}
	}
	
	public final void draw(Graphics g, int layer) {
		switch(gType) {
        case 1: 
        	g_yum_draw(g);
        	break;
        case 2: 
        	g_hole_draw(g, layer);
        	break;
        case 3: 
        	g_food_place_draw(g, layer);
        	break;
        case 4:
        	if(layer == 1) {
	        	if(anim && gAnim != null) {
	        		gAnim.draw(g, gPosX , gPosY);	
	        	}
	        	else {
		        	Animation.drawFrame(g, gPosX, gPosY, gAnimId, 0, gColor, 16, 4);
	        	}
        	}
        	break;
        case 5: 
        	g_ce_draw(g);
        	break;
        case 6: 
        	g_bug_draw(g, layer);
        	break;
        case 7: 
        	g_bf_draw(g, layer);
        	break;
        case 10: 
        	g_cursor_draw(g);
        	break;
        case 11: 
        	g_bb_draw(g);
        	break;
		}
	}
	
	public final void drawCollide(Graphics g) {
        if (gShowCAnim) {
            gCollideAnim.draw(g, gCollidePos.x, gCollidePos.y);
        }

	}
	
	public final void process() {
		switch(gType) {
        case 1: 
        	g_yum_process();
        	break;
        case 3: 
        	g_food_place_process();
        	break;
        case 6: 
        	g_bug_process();
        	break;
        case 7: 
        	g_bf_process();
        	break;
        case 10: 
        	g_cursor_process();
        	break;
		}
	}
	
	public final void drawBBox(Graphics g) {
        // Draws the current shape as a closed outline: first last-to-first, then each pair down to
        // index 0.
        if (gBBoxData != null && gBBoxData[0][0] != null) {        	
            g.setColor(0, 0, 0);
            int len = gBBoxData[gCureBBox].length;
            g.drawLine(gBBoxData[gCureBBox][len - 1].x, gBBoxData[gCureBBox][len - 1].y, gBBoxData[gCureBBox][0].x, gBBoxData[gCureBBox][0].y);
            for (int i = len - 2; i >= 0; i--) {
                g.drawLine(gBBoxData[gCureBBox][i].x, gBBoxData[gCureBBox][i].y, gBBoxData[gCureBBox][i + 1].x, gBBoxData[gCureBBox][i + 1].y);
            }
        }
        g.setColor(255, 255, 255);
        g.drawLine(gPosX, gPosY, gPosX, gPosY);
	}
	
	public static final void readBBox(String resName) {
		
        DataInputStream dis = new DataInputStream(Main.getResourceAsStream(resName + ".dat"));
        try {
            if (dis != null) {
                // File layout: a short frame count, then per frame a name byte and a shape-count
                // byte, then per shape an int id, a byte coordinate count and that many shorts.
                // Frames fill the arrays from the last index down.
                int framesCount = dis.readShort();
                gBBox = new short[framesCount][][];
                gBBoxName = new int[framesCount];
                gBBoxId = new int[framesCount][];
                for (int i = framesCount - 1; i >= 0; i--) {
                    gBBoxName[i] = dis.readByte();
                    // Counts are read as signed bytes, so each must be 0..127.
                    gBBox[i] = new short[dis.readByte()][]; // number of shapes
                    gBBoxId[i] = new int[gBBox[i].length];
                    for (int icure = 0; icure < gBBox[i].length; icure++) {
                    	gBBoxId[i][icure] = dis.readInt();
                        gBBox[i][icure] = new short[dis.readByte()];
                        for (int icord = 0; icord < gBBox[i][icure].length; icord++) {
                        	gBBox[i][icure][icord] = dis.readShort();
                        }
                    }
                }
                dis.close();
            }
        }
        catch (IOException e) { 
        	
        }
	}

	private void setBBox(int id,
            boolean yum,
            int[] shapes) {
		
		if(shapes == null) {
			switch(id) {
			// For id 7 a second, separate copy also goes into Core.gYumBBox.
			case 7:
				gBBoxData = new Point[1][];
				gBBoxTypeData = new byte[1];
				Core.gYumBBox = new Point[1][];
				copyBBox(gBBoxData, id, yum, null);
				copyBBox(Core.gYumBBox, id, yum, null);
				break;
			// Id 8 has two shapes; g_hole_recalc_pos moves shape 1, so holes depend on this size.
			case 8:
				gBBoxData = new Point[2][];
				gBBoxTypeData = new byte[2];
				copyBBox(gBBoxData, id, yum, null);
				break;
			default:
				gBBoxData = new Point[1][];
				gBBoxTypeData = new byte[1];
				copyBBox(gBBoxData, id, yum, null);
				break;
			}
		}
		else {
			gBBoxData = new Point[shapes.length][];
			gBBoxTypeData = new byte[shapes.length];
			copyBBox(gBBoxData, id, yum, shapes);
		}        
	}
	
    private void copyBBox(Point[][] p, int id, boolean yum, int[] shapes) {
        int cureBox = 0;
        // If no frame has this name, frame 0 is used.
        for (int i = gBBoxName.length - 1; i >= 0; i--) {
            if (gBBoxName[i] == id) {
                cureBox = i;
                break;
            }
        }
        if (shapes == null) {
            for (int i = p.length - 1; i >= 0; i--) {
                // Coordinates are stored as x,y pairs, so 8 shorts make 4 points.
                p[i] = new Point[gBBox[cureBox][i].length >> 1];
                // A two-point shape is type 2: only its first point is offset by the object
                // position, and the second keeps its stored values. Longer shapes are type 1
                // polygons, moved whole when yum is set.
                if (p[i].length == 2) {
                    Point.convert(p[i], gBBox[cureBox][i]);
                    if (yum) {
                    	p[i][0].x += gPosX;
                    	p[i][0].y += gPosY;
                    }
                    gBBoxTypeData[i] = 2;
                }
                else {
                    if (yum) {
                        Point.convert(p[i], gBBox[cureBox][i], gPosX, gPosY);
                        gBBoxTypeData[i] = 1;
                    }
                    else {
                    	Point.convert(p[i], gBBox[cureBox][i]);
                        gBBoxTypeData[i] = 1;
                    }
                }
            }
        }
        else {
        	int i;
            for (int j = shapes.length - 1; j >= 0; j--) {
                // A requested shape id missing from the frame leaves p[j] null.
                for (i = gBBoxId[cureBox].length - 1; i >= 0; i--) {
                    if (shapes[j] == gBBoxId[cureBox][i]) {
                        p[j] = new Point[gBBox[cureBox][i].length >> 1];
                        if (p[j].length == 2) {
                            Point.convert(p[j], gBBox[cureBox][i]);
                            if (yum) {
                            	p[j][0].x += gPosX;
                            	p[j][0].y += gPosY;
                            }
                            gBBoxTypeData[j] = 2;
                        }
                        else {
                            if (yum) {
                            	Point.convert(p[j], gBBox[cureBox][i], gPosX, gPosY);
                                gBBoxTypeData[j] = 1;
                            }
                            else {
                            	Point.convert(p[j], gBBox[cureBox][i]);
                                gBBoxTypeData[j] = 1;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
	
	public final void setAnim(Animation anim, int id, int color, boolean stopped, boolean show, boolean play) {
        if (anim == null) {
            anim = new Animation(id);
        }
        else {
            anim.reset();
            anim.id = id;
        }
        anim.setColor(color);
        anim.playOnce = stopped;
        anim.show = show;
        anim.play = play;
    }

	public final void setBoomAnim(Point pos, boolean show) {
        gCollidePos.mem(pos);
        // The burst animation is reset and aligned only when it is not already showing; a new
        // position is always stored.
        if (!gShowCAnim) {
            if (gCollideAnim == null) {
                gCollideAnim = new Animation(1025);
            }
            else {
            	setAnim(gCollideAnim, gCollideAnim.id, 0, false, show, show);
            }
            gCollideAnim.setAlign(1, 2);
        }
        gShowCAnim = show;
    }
	
	public final void setFood(int id, boolean bigFood, boolean child) {
        // gData[29] records whether the food is big; a big-food child starts with no food of its
        // own.
        if (!bigFood) {            	
            gData[29] = 0;
            g_food_place_set_food(id);
            g_food_place_set_state(0);
        }
        else {
            gData[29] = 1;    	
	        if (!child) {
	            g_food_place_set_food(id);
	        }
	        else {
	            gData[1] = 0; // нет еды
	        }
	        g_food_place_set_state(0);
        }
    }
	
	private void incremCollideMarker() {
		gCollideMarker++;
		// Wraps to 0 so the marker never goes above six digits.
		if(gCollideMarker > 999999) { // 6 цифр максимум
			gCollideMarker = 0;
		}
	}
	
	// вспомогательные функции
	
    public final int setEffect(int id, int x, int y, int dir) {
        return Core.emSetEffect(id, x, y, dir);
    }
    
    public final void startEffect(int id) {
    	Core.emStartEffect(id);
    }
	

    public final boolean updateMove(int time, 
    		int x1, int y1, int x2, int y2, int xdata,
    		int ydata, int speedY, int speedX, int count) {

        boolean retval = true;    
        // When count is not -1, gData[count] accumulates the elapsed time, and the move is
        // computed from that total rather than from this step alone.
        if (count != -1) {
            time = (gData[count] += time);
        }     
        // Positions are fixed-point with 10 fraction bits: speed is in 1/1024 pixel per time unit,
        // so speedY 2048 over time 5 gives 10 pixels. X moves by minus time, so a positive speedX
        // moves left.
        gData[xdata] = gData[x1] + (-time * gData[speedX] >> 10);
        gData[ydata] = gData[y1] + (gData[speedY] * time >> 10);
        
        // A negative product means the point has passed the target on that axis; it is then
        // snapped to (x2, y2) and false is returned. On an axis where start equals target the
        // product is 0, so that axis never ends the move.
        if ((gData[x2] - gData[x1]) * (gData[x2] - gData[xdata]) < 0 || (gData[y2] - gData[y1]) * (gData[y2] - gData[ydata]) < 0) {
            gData[xdata] = gData[x2];
            gData[ydata] = gData[y2];
            retval = false;
        }
    
        return retval;
    }

	
    private void g_hole_init() {
        gData = new int[3];
        gState = 1;
        gTargetAnim = new Animation(29698);
        gTargetAnim.setAlign(16, 4);

        gData[1] = gPosX + (gSizeX >> 1); // xc центр дыры
        gData[2] = gPosY + (gSizeY >> 1); // yc
        
        gCureBBox = 0;
        setBBox(gBType, true, null);
        PhysicalEngine.addToHash(this);
        g_hole_search_yum();
        // With bbMiner set the hole goes into the back buffer at once; otherwise it is only
        // flagged to be drawn to the back.
        if(Core.bbMiner) {
        	Core.bbAddToBack(this);
        }
        else {
        	gDrawToBack = true;
        }
        collide = true;
    }
    
    private void g_hole_draw(Graphics g, int layer) {
        switch (layer) {
        case 0:
        	Animation.drawFrame(g, gPosX , gPosY , gAnimId, 0, gColor, 16, 4);
        	break;
        case 2:
            if (anim) {
            	gTargetAnim.draw(g, gData[1], gData[2]);
            }
            break;
        }
    }
    
    private void g_hole_set_target(boolean target, int color) {
        // Only holes react; for other types this does nothing.
        if (gType == 2) {
            // The target animation restarts only when it was not already showing.
            if (!anim) {
            	setAnim(gTargetAnim, 29698, color, false, true, true);
            	gTargetAnim.customDelay = 1;
                anim = target;
            }
            else {
                if (!target) {
                	setAnim(gTargetAnim, 29698, color, false, false, false);
                }
                anim = target;
            }
        }
    }
    
    private void g_hole_search_yum() {
        // Links the hole and the yumster at the same position both ways; only the first match from
        // the end of the list is used.
        for (int i = Core.gmYumsterData.length - 1; i >= 0; i--) {
            if (gPosX == Core.gmYumsterData[i].gPosX &&
                gPosY == Core.gmYumsterData[i].gPosY) {
            	Core.gmYumsterData[i].gLinkObj = this;
                gLinkObj = Core.gmYumsterData[i];
                break;
            }
        }
    }
    
    private void g_hole_recalc_pos(int x, int y) {
    	// The hole is removed from the back buffer and the hash before moving and added back
    	// after, so both are rebuilt at the new position.
    	Core.bbDelFromBack(this);
        PhysicalEngine.deleteFromHash(this);
        // Moves the current shape and shape 1, so gBBoxData needs at least two shapes here.
        Point.movePoly(gBBoxData[gCureBBox], x - gPosX, y - gPosY, 1);
        Point.movePoly(gBBoxData[1], x - gPosX, y - gPosY, 1);
        gPosX = x;
        gPosY = y;
        PhysicalEngine.addToHash(this);

        gData[1] = gPosX + (gSizeX >> 1);
        gData[2] = gPosY + (gSizeY >> 1);
        
        Core.bbAddToBack(this);
    }

    // map object	map_object
    
    private void g_map_object_init() {
        anim = false;
        gData = new int[1];
        gCureBBox = 0;
        setBBox(gBType, true, null);
        PhysicalEngine.addToHash(this);    
        gDrawToBack = true;
        collide = true;
    }
    
    public void g_map_object_process() {
        boolean check;
        GObject obj;
        // Does nothing unless Core.bbBug is set, and also while bonus 5 is active.
        if (!Core.bbBug || (Core.bmBonusActivate != null && Core.bmBonusActivate[5])) {
            return;
        }
        check = false;
        for (int i = Core.gmMapObjectData.length - 1; i >= 0; i--) {
            if (Core.gmMapObjectData[i].gType == 6) {
            	obj = Core.gmMapObjectData[i];
                // anim stays on only while at least one type-6 object overlaps this object's
                // rectangle.
                if (Point.rectWithRect(gPosX, gPosY, gSizeX, gSizeY, obj.gBBoxData[obj.gCureBBox], gCollidePos)) {
                    check = true;
                    anim = true;
                }
            }
        }
        if (!check) {
            anim = false;
        }
    }

    
    // food place food_place
    
    private void g_food_place_init() {
    	gAnim = new Animation(0);
    	gAddAnim = new Animation(29697);
        // gData holds all food place state in slots 0..58.
        gData = new int[59];
        gState = 3;
        gData[1] = 1;            	
        gData[3] = gPosX + (gSizeX >> 1);
        gData[4] = gPosY + (gSizeY >> 1);
        gData[16] = gData[3];
        gData[17] = gData[4];
        gData[58] = gPosY + gSizeY - (Animation.getHeight(1124, 0) >> 1);
        gData[49] = Animation.getWidth(1040, 0) >>  1;
        gData[50] = Animation.getHeight(1040, 0) >>  1;
        gData[51] = Animation.getFrameCount(1040);
        gData[6] = gData[3];
        gData[7] = gData[4];
        gData[21] = Core.getARGBDataPos();
        gData[27] = 1124;
        setBBox(6, true, Core.gFoodBoxData);
        gEffect = new Effect();
        gData[56] = 1;
        
    	gData[57] =  Animation.getFrameCount(gData[27]);
        collide = false;       
        // A food place of type 6 starts with food found by gAnimId in the shown state 1; the
        // others start empty and go to the back buffer.
        if(gBType == 6) {
            g_food_place_set_food(Core.fmSearchFood(gAnimId));
        	g_food_place_set_state(1);
        }
        else {
    		Core.bbAddToBack(this);
        }
        PhysicalEngine.addToHash(this);
    	anim = true;
    }
    
    private void g_food_place_draw(Graphics g, int layer) {
        // An empty place, or an eaten one at level end, draws only its shadow on layer 1.
        if ((gData[1] == 0 && gData[31] == 0 && gState != 5 && gState != 7) || 
            (Core.lmEndLevel && gState == 6)) {
            if (layer == 1) {
                g_food_place_draw_shadow(g);
            }
        }
        else {
            if (layer == 0) {
                if (collide && gState != 7) {
                    collide = false;
                }
            	Animation.drawFrame(g, gPosX, gPosY, Core.gmFoodPlaceId, 0, 0, 4, 16);
                // While gData[53] is 1, gAnim plays once over the base, and when it stops the
                // place goes back into the back buffer.
                if (gData[53] == 1) {
                    gAnim.draw(g, gPosX, gPosY);
                    if (!gAnim.play) {
                        gData[53] = 0;
                        Core.bbAddToBack(this);
                    }
                }
            }
        }
        switch (layer) {
        case 1:
            // Effect types 5 and 6 are drawn over the food and the others under it; neither is
            // drawn into Core.gBuffer.
            if (gEffect.eType != 5 && gEffect.eType != 6 &&
                g != Core.gBuffer) {
                gEffect.drawEffect(g);
            }
            // тут рисуется сама еда
            switch (gState) {
            case 0:
                gAnim.draw(g, gData[16] - gData[22], gData[17] - gData[23]);
                break;
            case 1:
            case 2:
            case 4:
                if (gData[31] != 1) {
                    if (gData[52] > 0) {
                    	Animation.drawFrame(g, gData[16] - gData[22], gData[17] - gData[23], gAnimId,  1, 0, 16,
                                    4);
                    }
                    if (gData[41] == 0) {
                    	Animation.drawFrame(g, gData[16] - gData[22], gData[17] - gData[23], gAnimId + 2,  gData[52],
                                    0, 16,
                                    4);
                    }
                    else {
                    	Animation.drawFrame(g, gData[16] - gData[22], gData[17] - gData[23], gAnimId + 2,  0,
                                    0, 16,
                                    4);
                    }
                    // The freeze overlay runs through the 1040 frames once and stops at the frame
                    // count kept in gData[51].
                    if (Core.gvFreeze && gData[48] < gData[51]) {
                    	Animation.drawFrame(g, gData[16] - gData[49], gData[17] - gData[50], 1040, gData[48], 0,
                                    16,
                                    4);
                    }
                }
                break;
            case 6:
                gAnim.draw(g, gData[16] - gData[22], gData[17] - gData[23]);
                break;
            }
            if ((gEffect.eType == 5 || gEffect.eType == 6) &&
                g != Core.gBuffer) {
                gEffect.drawEffect(g);
            }
            if (!gDrawToBack && gData[5] == 1 && gState != 7) {
            	gAddAnim.draw(g, gData[6], gData[7]);
            }
            break;
        case 3:
            switch (gState) {
            case 4:
                if (gData[31] == 1) {
                	Animation.drawFrame(g, gData[16] - gData[22], gData[17] - gData[23], gAnimId + 1,  1, 0,
                                    16,
                                    4);
                }
                break;
            case 5:
                {
                    // In state 5 the position in slots 16 and 17 is fixed-point, so it is shifted
                    // down by 10 bits before drawing.
                    int shiftX = gData[16] >> 10;
                    int shiftY = gData[17] >> 10;
                    Animation.drawFrame(g, shiftX + gData[22], shiftY + gData[23],
                                    gAnimId,  3, 0, 1,
                                    2);
                }
                break;
            case 7:
            	gAnim.draw(g, gData[16] - gData[22], gData[17] - gData[23]);
                break;
            }
            break;
        }
    }
    
    private void g_food_place_process() {
    	gEffect.updateEffect();
        // While gData[1] is 1 the place only asks to be added to the back buffer; the state
        // machine runs for any other value.
        switch (gData[1]) {
        case 1:
            if (!Core.lmEndLevel && !gDrawToBack &&
                gState != 7 && !gEffect.eStartEffect) {

                Core.bbAddToBack(this);
            }
            break;
        default:
            switch (gState) {
            case 1:
                // Collisions are checked only when gData[39] is a multiple of 120.
                if (Game.BACK_BUFFER && gData[39] % 120 == 0) {
                    g_food_place_check_collision();
                }
                g_food_place_state_idle(40);
                break;
            case 2:
                g_food_place_state_eating(40);
                break;
            case 5:
                g_food_place_state_fall_out(80);
            	break;
            case 0:
            	if(!gAnim.play) {
        			g_food_place_set_state(1);
            	}
            	break;
            }
            g_food_place_update_freeze(40);
            g_food_place_anim_update();
            break;
        }
    }
    
    private void g_food_place_highlight(boolean highlight, int color) {
        if (highlight) {
            // Turning on restarts the animation only if it is not already shown.
            if (gData[5] == 0) {
            	// A color of -1 means the color in gData[0].
            	if (color != -1) {
                	setAnim(gAddAnim, 29697, color, false, true, true);
                }
                else {
                	setAnim(gAddAnim, 29697, gData[0], false, true, true);
                }
                gData[5] = 1;
                gAddAnim.customDelay = 1;
            }
        }
        else {
            if (color != -1) {
            	setAnim(gAddAnim, 29697, color, false, true, true);
            }
            else {
            	setAnim(gAddAnim, 29697, gData[0], false, true, true);
            }
            gData[5] = 0;
        }
    }
    
}
