package com.dorredex.yumsters.talvetro;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.ScreenCanvas;

//GAME OBJECT
public class GObject implements Const{
//PUBLIC VARS
	public int gType;
	public int gAnimId;
	public int gBType;
	public int gPosX;
	public int gPosY;
	public int gSizeX;
	public int gSizeY;
	public int gCureBBox;
	public boolean collide;
	public boolean anim;
	public Animation gAnim;//main Animation
	public Animation gAddAnim; //additional animation
	public Animation gAbilityAnimation;
	public Point gCollidePos;// collision point
	public GObject gLinkObj;//linked object
	public Effect gEffect;
    public Point[][] gBBoxData;
    public int[] gData;//all data (additional)
    public int gState;
    
/*-------------------------------------
	TASK ELEMENTS
--------------------------------------*/
    public final void g_ce_set_state(int state)
        {
            gState = state;           
            switch (gState)
            {
            case 2:
                {
                   // Centres coin frame 1033 in a slot tmOneTaskSize wide; e.g. slot 40, frame 24
                   // gives offset 8.
                   gData[3] = (Core.tmOneTaskSize - Animation.getWidth(1033, 0)) >> 1;
                   gData[4] = -(Animation.getHeight(1033, 0) >> 1);
                }break;
            case 3:
                {
					setAnim(gAnim, 1033, 0, true, true, true);
                    // Starts in step with the shared coin frame; an out-of-range frame falls back
                    // to 0.
                    gAnim.currentFrame = (Core.tmCureCoinFrame >= Core.tmCoinAnimLen) ? 0 : Core.tmCureCoinFrame;
                }break;
            }            
            return;
        }
	public final void g_ce_set_element(int anim_id, int dest_value)
        {
            gAnimId = Core.tmLevelTask[anim_id];
            gData[2] = anim_id;
            // gData[0] keeps the target, gData[1] counts down to it.
            gData[0] = gData[1] = dest_value;
            g_ce_set_state(1);
            return;
        }
	
    public final void g_ce_set_xy(int x, int y)
        {
            gPosX = x;
            gPosY = y;
            // Positions are 10-bit fixed point, these offsets plain pixels, centring icon frame 3
            // in the slot.
            gData[3] = (Core.tmOneTaskSize-Animation.getWidth(gAnimId,3))>>1;
            gData[4] = (-Animation.getHeight(gAnimId,3))>>1;
            gData[5] = Core.tmOneTaskSize>>1;
            gData[6] = (y>>10) + (Core.tmOneTaskSize>>2);
            return;
        }

    public final void g_ce_dec_count(int value)
        {
            gData[1] -= value;
            // Any count at or below 0, overshoot included, switches to state 2; later calls enter
            // state 2 again.
            if (gData[1] <= 0)g_ce_set_state(2);
            return;
        }

    public final int g_ce_get_end_pos()
        {
            // Right edge in pixels: icon width in state 1, coin width in state 2, whole slot
            // otherwise.
            if (gState == 1)return (gPosX >> 10) + gData[3] + Animation.getWidth(gAnimId, 3);
            else if (gState == 2)return (gPosX >> 10) + gData[3] + Animation.getWidth(1033, 0);
            return (gPosX >> 10) + Core.tmOneTaskSize;
        }

    public final void g_ce_state_disapear()
        {
            // Two-stage exit: 1033 finishing starts 1038, and 1038 finishing ends the element
            // (state 0).
            if (!gAnim.play && gAnim.id == 1033)//animation ended. go to the next effect
            {
				 setAnim(gAnim, 1038, 0, true, true, true);
            }
            else if (!gAnim.play && gAnim.id == 1038)//die.
            {
                 g_ce_set_state(0);
            }
            return;
        }

    public final void g_ce_flush_activate()
        {
            Core.emSetEffect(gEffect, 7, (gPosX >> 10) + gData[3] + (Animation.getWidth(gAnimId, 0) >> 1), (gPosY >> 10) + gData[4] + (Animation.getHeight(gAnimId, 0) >> 1), 0);
            gEffect.startEffect();
            return;
        }
/*-------------------------------------
	END TASK ELEMENTS
--------------------------------------*/

/*-------------------------------------
	BONUS TABLE
--------------------------------------*/
    private void g_bb_init()
        {
            int i;
            // Layout: [0] bonus count, [2..6] slots holding an id or -1, [7] frame count, [8]
            // current frame, [9] left x, [10] y, [11] slot width, [12] draws per frame, [13] draw
            // counter.
            gData = new int[14];
            for (i = 6; i >= 2; i--)gData[i] = -1;
            gData[7] = Animation.getFrameCount(1026);//number of frames
            gData[11] = Animation.getWidth(1026, 0);
            gData[8] = 0;//current frame
            // Centred vertically on the object when it is taller than the frame, else at the
            // bottom of the screen.
            if (gSizeY > Animation.getHeight(1026, 0))gData[10] = gPosY + (gSizeY >> 1) - (Animation.getHeight(1026, 0) >> 1); 
			else gData[10] = ScreenCanvas.height-Animation.getHeight(1026, 0);
            gData[12] = Animation.delays[1][3][0];
            anim=true;
            return;            
        }

    private void g_bb_draw(Graphics g)
        {
            int x_pos;
            // Nothing to draw; gData[9] is not updated once the count reaches 0.
            if (gData[0] == 0) return;
            x_pos = gData[9];
            for (int i=2;i<=6;i++)
            {
                // Empty slots are skipped, so icons pack leftwards in slot order.
                if (gData[i] != -1)
                {
                    Animation.drawFrame(g,x_pos, gData[10], gData[i], gData[8], 0, 16, 4);
                    x_pos += gData[11];
                }
            }
            // Frame timing counts draw calls, so the speed follows the draw rate.
            gData[13]++;
            if (gData[13] >= gData[12])
            {
                gData[8]++;
                if (gData[8] >= gData[7])
                    gData[8] = 0;
                gData[13] = 0;
            }
            return;
        }

    private void g_bb_add_bonus(int id)
        {
            int index;
            index = g_bb_get_bonus_pos(id);
            if (index != -1)
            {
                gData[index] = id;
                gData[0]++;//bonus count
                // Centres the row: gSizeX 200, slot 30 and 3 bonuses give width 90 and start gPosX
                // + 55.
                int x_pos = gData[11] * gData[0];//table length
                gData[9] = gPosX + (gSizeX >> 1) - (x_pos >> 1);
            }
            return;
        }

    /**
     * Unknown ids give -1 and are ignored by add and remove; no id maps to slot 4.
     */
    private int g_bb_get_bonus_pos(int id)
        {
            int index = -1;
            switch (id)
            {
            case 1026:
                index = 2;
                break;
            case 1032:
                index = 3;
                break;
            case 1028:
                index = 5;
                break;
            case 1031:
                index = 6;
                break;
            }
            return index;
        }

    public final void g_bb_remove_bonus(int id)
        {
            int index;
            index = g_bb_get_bonus_pos(id);
            if (index != -1)
            {
                gData[index] = -1;
                gData[0]--;
                // The count never goes below 0; at 0 the start x is left as is since nothing is
                // drawn.
                if (gData[0] < 0)gData[0] = 0;
                if (gData[0] != 0)
                {
                    int x_pos = gData[11] * gData[0];//table length
                    gData[9] = gPosX + (gSizeX >> 1) - (x_pos >> 1);
                }
            }
            return;
        }
/*-------------------------------------
	END BONUS TABLE
--------------------------------------*/

/*-------------------------------------
	BUG
--------------------------------------*/
    private void g_bug_init()
        {
            gEffect = new Effect();
            // Layout: [0],[1] path start; [2],[3] path end; [4] heading 0 up, 1 right, 2 down, 3
            // left; [5] state timer; [6],[7] unit vector; [8],[9] fixed-point position; [14]
            // go-back flag; [15] food search timer; [16] saved food value; [17],[18] half size;
            // [19],[20] gAddAnim draw position; [21],[22] frame size; [24] visible.
            gData = new int[27];
            gAnim = new Animation(gAnimId);
            if (gBType == 2)
            {
                gAddAnim = new Animation(1042);
                gAddAnim.play = false;
                gAddAnim.show = false;
            }
            gAbilityAnimation = new Animation(1035);
            gData[17] = Animation.getWidth(gAnimId, 0) >> 1;//half of width
            // The passed position is the sprite centre; from here on gPosX, gPosY are the top-left
            // corner.
            gPosX -= gData[17];
            gData[18] = Animation.getHeight(gAnimId, 0) >> 1;//half of height
            gPosY -= gData[18];
            // Must follow the shift above so the offsets below are measured from the top-left
            // corner.
            setBBox(4, true, new int[]{9216, 9217, 9218});
            //offsets of the bounding boxes from the position
            gData[10] = gBBoxData[0][0].x - gPosX;
            gData[11] = gBBoxData[0][0].y - gPosY;
            gData[12] = gBBoxData[1][0].x - gPosX;
            gData[13] = gBBoxData[1][0].y - gPosY;
            gData[25] = gBBoxData[2][0].x - gPosX;
            gData[26] = gBBoxData[2][0].y - gPosY;
            //frame width, height
            gData[21] = Animation.getWidth(gAnimId + 2, 0);
            // Used for the culling box and for centring the ability animation.
            gData[22] = Animation.getHeight(gAnimId + 0, 0);
            //other
            g_bug_set_state(0);
            gData[24] = 1;//draw
            anim=true;
            return;
        }

    private void g_bug_draw(Graphics g, int plane_id)
        {
            if (plane_id != 1) return;
            //not drawn: only advance the animation
            if (gData[24] != 1 || (Core.bmBonusActivate!=null && Core.bmBonusActivate[5]))
            {
                // Hidden bugs keep their animation advancing so it is in step when they show
                // again.
                if (gAnim.play && gAnim.autoPlay)gAnim.setNextFrame();
            }
            else
            {
                if (gAddAnim != null)gAddAnim.draw(g, gData[19], gData[20]);
                gAnim.draw(g, gPosX, gPosY);
                if (gState == 2)gAbilityAnimation.draw(g, gPosX+(gData[21]>>1), gPosY + (gData[22] >> 1));//ability
            }
            gEffect.drawEffect(g);
        }

    private void g_bug_process()
        {
            // Culling: gData[24] = 0 when the frame rectangle (gData[21] × gData[22]) lies wholly
            // outside the bug box; g_bug_draw then only advances the animation.
            if (gPosX + gData[21] < Core.bbBugBoxX || gPosX > Core.bbBugBoxX + Core.bbBugBoxW || gPosY + gData[22] < Core.bbBugBoxY || gPosY > Core.bbBugBoxY + Core.bbBugBoxH)gData[24] = 0;
            else gData[24] = 1;
            if (Core.bbBugUnderGui && Core.bmBonusActivate!=null && Core.bmBonusActivate[5])Core.bbBugUnderGui = false;
            //update own timers
            gData[5] += 40;
            // gData[5] grows by 40 per tick; state 0 moves on after 1200 once the animation stops,
            // state 2 after 2500.
            switch (gState)
            {
            case 0:
                {
                    gData[15] += 40;//food search timer
                    // Under bonus 5 a bug standing on its path end stays frozen: no state change,
                    // collision or effect update this tick.
                    if (Core.bmBonusActivate!=null && Core.bmBonusActivate[5] && gPosX == gData[2] && gPosY == gData[3])return;
                    else if (gPosX == gData[2] && gPosX == gData[0] && gPosY == gData[3] && gPosY == gData[1])
                    {
                        // Zero-length path (start, end and position all equal): pick a new one.
                        g_bug_set_state(0);
                    }
                    //check time
                    if (gData[5] > 1200 && !gAnim.play)g_bug_set_state(1);
                    //check collide
                    if(Core.bmBonusActivate==null || !Core.bmBonusActivate[5])g_bug_collide();
                }break;
            case 1:
                {
                    	// 1638 / 1024 ≈ 1.6 pixels per tick along the unit vector in gData[6],
                    	// gData[7].
                    	int dv = 1638;//step in fixed point
                   		int dx = Point.mulFP(-dv, gData[7]);
                       	int dy = Point.mulFP(dv, gData[6]);
                        gData[8] += dx;
                        gData[9] += dy;
                   		// Whole-pixel change of the position, so the collision polygons move
                   		// exactly as far as the sprite and never drift with the fraction kept in
                   		// gData[8], gData[9].
                   		dx = (gData[8] >> 10) - gPosX;
                       	dy = (gData[9] >> 10) - gPosY;
                        gPosX = gData[8] >> 10;
                        gPosY = gData[9] >> 10;
                        //still on the path
                        if ((gData[2] - gData[0]) * (gData[2] - gPosX) >= 0 && (gData[3] - gData[1]) * (gData[3] - gPosY) >= 0)
                        {
                            Point.movePoly(gBBoxData[gCureBBox],dx,dy,1);//move collide poly to delta
                            // Polygon 2, the touch area, moves with the current collision polygon.
                            Point.movePoly(gBBoxData[2],dx,dy,1);
                            if (Core.bmBonusActivate==null || !Core.bmBonusActivate[5])g_bug_collide();
                            //AI
                            if (!g_bug_f_moving())
                            {
                                // Touch hit test against polygon 2, whose points 0 and 2 serve as
                                // top-left and bottom-right; comparisons are strict, so the edge
                                // does not count.
                                if (Kbd.stilPressed && Core.cursor.gPosX > gBBoxData[2][0].x && Core.cursor.gPosX < gBBoxData[2][2].x && Core.cursor.gPosY > gBBoxData[2][0].y && Core.cursor.gPosY < gBBoxData[2][2].y)
                                {
                                    // During bonus 5 a tap parks the bug in state 6 until the
                                    // bonus ends.
                                    if (Core.bmBonusActivate!=null && Core.bmBonusActivate[5])g_bug_set_state(6);
                                    else
                                    {
                                        Core.amCheck(1, 10);
                                        g_bug_set_state(2);
                                    }
                                }
                                if (Game.KEY_CONTROLL && Kbd.fire)
                                {
                                    // Key control: the cursor and both corners of polygon 2 are
                                    // snapped down to the cell grid relative to mapDelta, so a
                                    // cursor in any cell the box touches counts as a hit.
                                    int cursor_x = (Core.cursor.gPosX - Core.mapDelta.x) / Core.gmCellSize * Core.gmCellSize;
                                    int cursor_y = (Core.cursor.gPosY - Core.mapDelta.y) / Core.gmCellSize * Core.gmCellSize;
                                    if (cursor_x >= ((gBBoxData[2][0].x - Core.mapDelta.x) / Core.gmCellSize * Core.gmCellSize) && cursor_y >= ((gBBoxData[2][0].y - Core.mapDelta.y) / Core.gmCellSize * Core.gmCellSize) && cursor_x <= (((gBBoxData[2][2].x - Core.mapDelta.x) / Core.gmCellSize) * Core.gmCellSize) && cursor_y <= (((gBBoxData[2][2].y - Core.mapDelta.y) / Core.gmCellSize) * Core.gmCellSize))
                                    {
                                        if (Core.bmBonusActivate!=null && Core.bmBonusActivate[5])g_bug_set_state(6);
                                        else
                                        {
                                            Core.amCheck(1, 10);
                                            g_bug_set_state(2);
                                        }
                                    }
                                }
                            }
                            else return;//linked to food
                        }
                        else
                        {
                            // The sign test failed: the bug has passed its end point, so it is
                            // snapped onto it before a new path is picked.
                            gPosX = gData[2];
                            gPosY = gData[3];
                            g_bug_set_state(0);
                            return;
                        }
                }break;
            case 2:
                {
                    if (gData[5] > 2500)g_bug_set_state(0);
                }break;
            case 3:
                {
                    // Moves on to the linking state 4 once gAnim stops playing.
                    if (!gAnim.play)g_bug_set_state(4);
                }break;
            case 6:
                {
                    // Stays in state 6 while bonus 5 lasts, then picks a new path.
                    if (Core.bmBonusActivate!=null && Core.bmBonusActivate[5])break;
                    g_bug_set_state(0);
                }break;
            case 4:
                {
                    if (gLinkObj.gData[48] == 0)
                    {
                        g_bug_set_state(5);
                        // Return at once: state 5 has cleared gLinkObj, and another call to state
                        // 5 would dereference it.
                        return;
                    }
                    else if (gLinkObj.gData[2] == 1 || gLinkObj.gState==2)g_bug_set_state(5);
					if(Kbd.stilPressed &&  Core.cursor.gPosX>gBBoxData[2][0].x && Core.cursor.gPosX<gBBoxData[2][2].x && Core.cursor.gPosY>gBBoxData[2][0].y && Core.cursor.gPosY<gBBoxData[2][2].y )
                   	{
                        Core.amCheck(1, 10);
                        g_bug_set_state(5);
                	}
                	if (Game.KEY_CONTROLL && Kbd.fire)
                	{
		                int cursor_x = (Core.cursor.gPosX - Core.mapDelta.x) / Core.gmCellSize * Core.gmCellSize;
                        int cursor_y = (Core.cursor.gPosY - Core.mapDelta.y) / Core.gmCellSize * Core.gmCellSize;
                        if (cursor_x >= ((gBBoxData[2][0].x - Core.mapDelta.x) / Core.gmCellSize * Core.gmCellSize) && cursor_y >= ((gBBoxData[2][0].y - Core.mapDelta.y) / Core.gmCellSize * Core.gmCellSize) && cursor_x <= (((gBBoxData[2][2].x - Core.mapDelta.x) / Core.gmCellSize) * Core.gmCellSize) && cursor_y <= (((gBBoxData[2][2].y - Core.mapDelta.y) / Core.gmCellSize) * Core.gmCellSize))
                	    {
                    	    g_bug_set_state(5);
                	    }
                	}
                }break;
            case 5:
                {
                    // State 5 lasts a single tick.
                    g_bug_set_state(0);
            }}
            //update effect
            gEffect.updateEffect();
            return;
        }

    private boolean g_bug_f_moving()
        {
            boolean link_flag = false;
            if (gBType != 2)return link_flag;//only this bug type links to food
            gData[15] += 40;//food search timer
            // Searches only after the timer passes 5000 and while standing exactly on the path
            // end; the timer also grows in state 0.
            if (gData[15] > 5000 && gPosX == gData[2] && gPosY == gData[3])
            {
                GObject obj_food = null;
				int h_cell_size=Core.gmCellSize>>1;
                // Probes half a cell from the sprite centre (gData[17], gData[18] are half sizes),
                // perpendicular to the last move.
                if (gData[2] - gData[0] !=0)//moved horizontally: look below and above
                {
                    obj_food = g_bug_try_find_food(gPosX+gData[17], gPosY + h_cell_size+gData[18]);
                    if (obj_food==null)obj_food= g_bug_try_find_food(gPosX+gData[17], gPosY - h_cell_size+gData[18]);
                }
                else//moved vertically: look right and left
                {
                    obj_food = g_bug_try_find_food(gPosX + h_cell_size+gData[17], gPosY+gData[18]);
                    if (obj_food==null)obj_food= g_bug_try_find_food(gPosX - h_cell_size+gData[17], gPosY+gData[18]);
				}
                // Every condition must hold to link; on success the search timer restarts.
                if (obj_food!=null && obj_food.gType == 3 && !g_food_place_empty() && obj_food.collide && obj_food.gData[2] != 1 && obj_food.gState != 2 && obj_food.gData[48]!=0 && Core.gvFreeze && obj_food.gState!=7)
                {
                    gLinkObj = obj_food;
                    g_bug_set_state(3);
                    link_flag = true;
                    gData[15] = 0;
                }
            }
            return link_flag;
        }

    private  GObject g_bug_try_find_food(int t_px, int t_py)
        {
            if (t_px >= Core.mapStart.x && t_px <= Core.mapEnd.x && t_py >= Core.mapStart.y && t_py <= Core.mapEnd.y)
            {
                //check to map type
                if(!Core.MAP_6X9){
                   // When MAP_6X9 is false the food map is indexed with x and y swapped.
                   int temp=t_px;
                   t_px=t_py;
                   t_py=temp;
                }
                t_px -= Core.mapDelta.x;
                t_py -= Core.mapDelta.y;
                t_px /= Core.gmCellSize;
                t_py /= Core.gmCellSize;
                // Points on mapEnd can land one past the last cell; they are clamped to the last
                // row and column.
                if (t_py >= Core.fmFoodMap.length) t_py = Core.fmFoodMap.length - 1;
                if (t_px >= Core.fmFoodMap[t_py].length)t_px = Core.fmFoodMap[t_py].length - 1;
                return Core.fmFoodMap[t_py][t_px];
            }
            return null;
        }
    public final void g_bug_set_state(int state)
        {
            int x = 0, y = 0, a = 0, m = 0, n = 0;
            int a_x = 0, a_y = 0, a_d = 0;
            gState = state;
            switch (gState)
            {
            case 0:
                {
                    gData[5] = 0;
                    gAnim.play = false;
					int random_go = Core.rand.nextInt(20);
                    // At least two tries; nextInt(20) gives 0..19.
                    if (random_go < 2)random_go = 2;//number of tries
                    // While bonus 5 is active the bug is put on its path end and heads 1..3 cells
                    // toward the nearest map border; ties keep the earlier choice, down first.
                    if (Core.bmBonusActivate!=null && Core.bmBonusActivate[5])
                    {
                        gPosX=gData[2];
                        gPosY = gData[3];
                        random_go=(Core.rand.nextInt(3)+1);
                        //distances to the map borders: y top, x bottom, m left, n right
                        y = gData[3] - Core.mapStart.y;
                        x = Core.mapEnd.y - gData[3];
                        m = gData[2] - Core.mapStart.x;
                        n = Core.mapEnd.x - gData[2];
                        a = x;
                        a_x = gPosX;
                        a_y = gPosY+Core.gmCellSize*random_go;
                        a_d = 2;
                        if (y < a)
                        {
                        	a_x = gPosX;
                        	a_y = gPosY-Core.gmCellSize*random_go;
                          	a_d = 0;
                            a = y;
                        }
                        if(m<a )
                        {
                            a_x = gPosX-Core.gmCellSize*random_go;
                            a_y = gPosY;
                            a_d = 3;
                            a = m;
                        }
                        if (n < a)
                        {
                            a_x = gPosX+Core.gmCellSize*random_go;
                            a_y = gPosY;
                            a_d = 1;
                        }
                    }
                    else
                    {
                        for (int i = random_go - 1; i >= 0; i--)
                        {
                            if (gData[14] == 1)
                            {
                                // Go-back move after a tap (state 2): the heading is reversed,
                                // e.g. 3 (left) + 2 = 5 becomes 1 (right), and the target is the
                                // path start snapped to the cell boundary on that side.
                                a_d = gData[4] + 2;
                                if (a_d > 3)a_d %= 4;
                                a_x = gData[0];
                                a_y = gData[1];
                                switch (a_d)
                                {
                                case 0:
                                    {
                                        a_y = ((a_y - Core.mapStart.y) / Core.gmCellSize) * Core.gmCellSize;
                                        a_y += Core.mapStart.y;
                                        // Minus half the sprite size, since gPosX, gPosY are the
                                        // top-left corner.
                                        a_y -= gData[18];
                                    }break;
                                case 1:
                                    {
                                        a_x = (((a_x - Core.mapDelta.x) / Core.gmCellSize) + 1) * Core.gmCellSize;
                                        a_x += Core.mapDelta.x;
                                        a_x -= gData[17];
                                    }break;
                                case 2:
                                    {
                                        a_y = (((a_y - Core.mapStart.y) / Core.gmCellSize) + 1) * Core.gmCellSize;
                                        a_y += Core.mapStart.y;
                                        a_y -= gData[18];
                                    }break;
                                case 3:
                                    {
                                        a_x = ((a_x - Core.mapDelta.x) / Core.gmCellSize) * Core.gmCellSize;
                                        a_x += Core.mapDelta.x;
                                        a_x -= gData[17];
                                    }break;
                                }
                                // The go-back target is used as is; the random tries are skipped.
                                break;//end
                            }
                            a_d = Core.rand.nextInt(4);
                            // On the last try only, a roll equal to |gData[4] - 2| is replaced
                            // about 87% of the time (nextInt(4048) > 512) by a direction
                            // perpendicular to gData[4].
                            if (i == 0 && a_d == Math.abs(gData[4] - 2) && Core.rand.nextInt(4048) > 512)
                            {
                                // Even headings (0 up, 2 down) switch to 3 or 1; odd ones switch
                                // to 0 or 2, at even odds.
                                if (gData[4] % 2 == 0)
                                {
                                    if (Core.rand.nextInt(1024) < 512)a_d = 3;
                                    else a_d = 1;
                                }
                                else
                                {
                                    if (Core.rand.nextInt(1024) < 512)a_d = 0;
                                    else a_d = 2;
                                }
                            }
                            random_go = Core.rand.nextInt(3)+1 ;//in cells
                            if (gPosX <= Core.mapStart.x)
                            {
                                // At or past a border the direction is forced inward and the
                                // distance grows by the cells needed to get back. Example: cell
                                // 20, gPosX = mapStart.x - 10, random_go 2 gives m = |10 - 40| =
                                // 30, n = 1, random_go 4, target mapStart.x + 70.
                                m = Math.abs(Core.mapStart.x - gPosX - Core.gmCellSize * random_go);
                                n = m / Core.gmCellSize;
                                random_go += (n+1);
                                a_d = 1;//must be right
                            }
                            else if (gPosX >= Core.mapEnd.x)
                            {
                                m = Math.abs(Core.mapEnd.x - gPosX - Core.gmCellSize * random_go);
                                n = m / Core.gmCellSize;
                                random_go += (n+1);
                                a_d = 3;//must be left
                            }
                            else if (gPosY <= Core.mapStart.y)
                            {
                                m = Math.abs(Core.mapStart.y - gPosY - Core.gmCellSize * random_go);
                                n = m / Core.gmCellSize;
                                random_go += (n+1);
                                a_d = 2;//must be down
                            }
                            else if (gPosY >= Core.mapEnd.y)
                            {
                                m = Math.abs(Core.mapEnd.y - gPosY - Core.gmCellSize * random_go);
                                n = m / Core.gmCellSize;
                                random_go += (n+1);
                                a_d = 0;//must be up
                            }
                    		switch (a_d)
                            {
                    		case 3:
                                {
                                    a_x = gPosX - Core.gmCellSize * random_go;
                                    a_y = gPosY;
                                }break;
                    		case 1:
                                {
                                    a_x = gPosX + Core.gmCellSize * random_go;
                                    a_y = gPosY;
                                }break;
                    		case 0:
                                {
                                    a_x = gPosX;
                                    a_y = gPosY - Core.gmCellSize * random_go;
                                }
                                break;
                    		case 2:
                                {
                                    a_x = gPosX;
                                    a_y = gPosY + Core.gmCellSize * random_go;
                                }
                                break;
                            }
                            //try again while the target is inside the map
                            if (a_x >= Core.mapStart.x && a_x <= Core.mapEnd.x && a_y >= Core.mapStart.y && a_y <= Core.mapEnd.y)
                                continue;
                            // Reached only when the target lies outside the map, so the first such
                            // target is kept; if every try stays inside, the last try's target is
                            // used.
                            break;
                        }
                    }
                    g_bug_set_rotate(a_d);
                    g_bug_set_path(gPosX, gPosY, a_x, a_y);//make trace and direction
                    gData[14] = 0;//random move next time
                }break;
            case 1:
                {
                    g_bug_set_direction(gData[4]);//set direction
                    //play
                    gData[5] = 0;
                    gAnim.play = true;
                }break;
            case 2:
                {
                    gData[14] = 1;//go back on the next move
                    gData[5] = 0;
                    gAnim.play = false;
                    setBoomAnim(gCollidePos, false);
                    Core.playSound(19,0);
                }break;
            case 3:
                {
                    gData[5] = 0;
                    gAnim.play = false;
                    //turn to the linked object
                    a_d = gData[4];//save direction
                    // gData[4] is saved before g_bug_set_direction and restored after it, so
                    // facing the food leaves the stored heading unchanged for the go-back move and
                    // perpendicular turns.
                    a_x = g_bug_get_direct(gPosX, gPosY, gLinkObj.gPosX + (gLinkObj.gSizeX >> 1), gLinkObj.gPosY + (gLinkObj.gSizeY >> 1));
                    g_bug_set_direction(a_x);
                    gData[4] = a_d;
                    g_bug_set_rotate(a_x);
                }break;
           case 4://link to the food object
                {
                    gData[5] = 0;
                    if (gLinkObj != null)
                    {
                        // The food's gData[56] is kept here and written back in state 5; until
                        // then it holds gvFreezeTime / 5000.
                        gData[16] = gLinkObj.gData[56];
                        gLinkObj.gData[56] = (Core.gvFreezeTime / 5000);
                        //show additional animation
                        gAddAnim.show = true;
                        // gAddAnim exists only for gBType 2, which is also the only type that
                        // links to food.
                        gAddAnim.play = true;
                        Core.playSound(20,-1);//looped sound
                    }
                    else g_bug_set_state(0);
                }break;
            case 5:
                {
                    gData[5] = 0;
                    // Needs the gLinkObj set in state 3; the reference is cleared right after.
                    gLinkObj.gData[56] = gData[16];//restore work time
                    gLinkObj = null;
                    //hide additional animation
                    gAddAnim.show = false;
                    gAddAnim.play = false;
                    // Stops the looped sound 20 started in state 4.
                    Game.soundManager.stop(20);//stop the looped sound
                }break;
            }
            return;
        }

    private int g_bug_get_direct(int src_x, int src_y, int dst_x, int dst_y)
        {
            // Horizontal difference wins; equal centres give 0 (up).
            if (src_x - dst_x < 0)return 1;
            else if (src_x - dst_x > 0)return 3;
            else if (src_y - dst_y < 0)return 2;
            else return 0;
        }

    /**
     * Stores path ends and unit direction; gPosX, gPosY are not changed here.
     */
    private void g_bug_set_path(int s_x, int s_y, int e_x, int e_y)
        {
            int d;
            //load points
            gData[0] = s_x;
            gData[1] = s_y;
            gData[6] = e_y - s_y;
            // x is stored as start minus end while y above is end minus start, so g_bug_process
            // negates the speed for x only; both components then point from start to end.
            gData[7] = s_x - e_x;
            //find vector length
            d = (gData[6] * gData[6]) + (gData[7] * gData[7]);
            // The squared length is shifted left by 10 before the root, so it overflows int once
            // the path is longer than about 1448 pixels (1448² × 1024 ≈ 2^31).
            d <<= 10;
            d = Point.sqrt(d);
            // Guards the divisions below when start and end coincide; the vector then comes out as
            // (0, 0).
            if (d == 0)d = 1;
            //make normalize vector
            gData[6] = (gData[6] << 10);
            gData[6] = Point.divFP(gData[6],d);//in*(1/d)=out(fixed point);
            gData[7] = (gData[7] << 10);
            gData[7] = Point.divFP(gData[7],d);//in*(1/d)=out(fixed point);
            //make end point
            gData[2] = e_x;
            gData[3] = e_y;
            //init start pos with fp
            gData[8] = s_x << 10;
            // Sub-pixel position in 10-bit fixed point; gPosX, gPosY are these shifted right by
            // 10.
            gData[9] = s_y << 10;
            return;
        }
}
