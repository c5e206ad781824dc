package com.dorredex.yumsters.talvetro;
import javax.microedition.lcdui.Graphics;

public class GObject implements Const {
    public Animation gAnim;
    public Animation gAbilityAnimation;
    public Point gCollidePos;
    public Effect gEffect;
    public GObject gLinkObj;
    public int gAnimId;
    public int gPosX;
    public int gPosY;
    public int gSizeX;
    public int gSizeY;
    public int gState;
    public int gUniqId;
    public int gData[];

    private void g_yum_build_base_spline(NSpline splin) {
        // Rebuilding is skipped only when the head already sits on the cursor and gData[54] is not
        // 1; a gData[54] of 1 always forces a rebuild.
        if (this.gData[2]-Core.cursor.gPosX == 0 & this.gData[3]-Core.cursor.gPosY==0 && this.gData[54]!=1) {
            return;
        }
        switch (this.gState) {
            case 7:
                splin.xKPoint[0]=this.gData[2];
                splin.yKPoint[0]=this.gData[3];
                splin.xKPoint[1]=this.gData[28];
                splin.yKPoint[1]=this.gData[29];
                break;
            default:
                if (this.gData[54]==0) {
                    splin.xKPoint[0]=this.gData[2];// cur x
                    splin.yKPoint[0]=this.gData[3];// cur y
                    splin.xKPoint[1]=Core.cursor.gPosX;
                    splin.yKPoint[1]=Core.cursor.gPosY;
                } else {
                    // Knot 0 must be copied into knot 1 before knot 0 is overwritten. The old
                    // start becomes the new end, and the current position becomes the new start.
                    splin.xKPoint[1]=splin.xKPoint[0];
                    splin.yKPoint[1]=splin.yKPoint[0];
                    splin.xKPoint[0]=this.gData[2];
                    splin.yKPoint[0]=this.gData[3];
                }
                break;
        }
        splin.knotCount=2;
        // Point.length returns 10-bit fixed point. getAngle needs that unshifted value, so the
        // shift to whole units comes after it.
        this.gData[35]=Point.length(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1], splin.yKPoint[1]);
        this.gData[32]=Point.getAngle(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1], splin.yKPoint[1],
                this.gData[35]);
        this.gData[35] >>=10;
        // This rounds to whole cells, clamped to 1..12. For example, with gmCellSize 20 and length
        // 50: (50-10)/20+1 = 3.
        this.gData[74]=(this.gData[35]-(Core.gmCellSize>>1))/Core.gmCellSize+1;
        if (this.gData[74]<1) {
            this.gData[74]=1;
        }
        if (this.gData[74]>12) {
            this.gData[74]=12;
        }
        // A segment no longer than gData[40] is stretched to exactly gData[40]. The scale is a
        // 10-bit ratio: with gData[40] 100 and length 50 it is 2048, so dx 30 becomes 60.
        if (this.gData[35]<=this.gData[40]) {
            splin.xKPoint[1]=splin.xKPoint[0]+(((splin.xKPoint[1]-splin.xKPoint[0])*((this.gData[40]<<10)/this.gData[35]))>>10);
            splin.yKPoint[1]=splin.yKPoint[0]+(((splin.yKPoint[1]-splin.yKPoint[0])*((this.gData[40]<<10)/this.gData[35]))>>10);
            this.gData[35]=this.gData[40];
        }
        // Angles 90..189 take the tail angle toward the end knot shifted by -gData[33]. Angles
        // 190..345 reuse the heading. All others use +gData[33].
        if (this.gData[32]>=90 && this.gData[32]<=345) {
            if (this.gData[32]<190) {
                this.gData[31]=Point.getAngle(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1]-this.gData[33], splin.yKPoint[1]-this.gData[34]);
            } else
                this.gData[31]=this.gData[32];
        } else {
            this.gData[31]=Point.getAngle(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1]+this.gData[33], splin.yKPoint[1]-this.gData[34]);
        }
        // This is a wobble of amplitude gData[36] times sin(gData[37]) times AngleAmplitude,
        // shifted out of fixed point.
        this.gData[32] += (Point.mulFP(Point.mulFP(this.gData[36], Point.sin(this.gData[37])), AngleAmplitude)>>10);
        // The addition binds before the shift, so the value is (min(length,150)+50)<<10. Length 80
        // gives 130<<10.
        this.gData[39]=(this.gData[35]<150? this.gData[35]:150)+50<<10;
        // The two pieces meet at length 200: 200/2 and 400-300 are both 100.
        this.gData[38]=(this.gData[35]<200? this.gData[35]>>1:(this.gData[35]*2)-300)<<10;
        splin.buildTable(splin.knotCount, splin.xKPoint, splin.yKPoint, this.gData[31], this.gData[32], this.gData[39], this.gData[38]);
    }

    private void g_yum_build_hiding_splin(NSpline splin) {
        Point pos;
        if (!splin.isInited) {
            splin.xKPoint[0]=this.gData[2];
            splin.yKPoint[0]=this.gData[3];
            splin.xKPoint[1]=Core.cursor.gPosX;
            splin.yKPoint[1]=Core.cursor.gPosY;
            splin.knotCount=2;
            splin.isInited=true;
        }
        // As gData[53] grows, the sample point moves back along the path from its end.
        pos=splin.interpolate(splin.getLastTime()-this.gData[53], splin.knotCount-2);
        // With gData[30] at 0, the end knot collapses onto the sampled point, so each rebuild
        // gives a shorter two-knot spline.
        if (this.gData[30]==0) {
            splin.xKPoint[1]=pos.x;
            splin.yKPoint[1]=pos.y;
            splin.knotCount=2;
        }
        this.gData[35]=Point.length(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1], splin.yKPoint[1]);
        this.gData[32]=Point.getAngle(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1], splin.yKPoint[1],
                this.gData[35]);
        this.gData[35] >>=10;
        this.gData[39]=(this.gData[35]<150? this.gData[35]:150)+50<<10;
        this.gData[38]=(this.gData[35]<200? this.gData[35]>>1:(this.gData[35]*2)-300)<<10;
        splin.buildTable(splin.knotCount, splin.xKPoint, splin.yKPoint, this.gData[31], this.gData[32], this.gData[39], this.gData[38]);
    }

    private void g_yum_build_eating_spline(NSpline splin) {
        int k=0;
        int angleInc;
        GObjectList foodList=Core.gYumFoodList[this.gData[7]];
        GObject food;
        foodList.endSearch();
        while (true) {
            food=foodList.getNextElement();
            if (food==null) {
                break;
            }
            // Foods flagged in gData[31] or gData[1] are dropped before knotCount is taken from
            // the list size.
            if (food.gData[31]==1 || food.gData[1]==1) {
                foodList.removeAccessElement();
            }
        }
        foodList.endSearch();
        // Knot 0 is the head and the last knot is gData[28..29]. With 3 foods there are 4 knots:
        // the second food goes to knot 2 and the third to knot 1.
        splin.knotCount=1+foodList.size;
        splin.xKPoint[0]=this.gData[2];
        splin.yKPoint[0]=this.gData[3];
        // With no food, the path is just head to target, which is 2 knots.
        if (foodList.size==0) {
            splin.xKPoint[k+1]=this.gData[28];
            splin.yKPoint[k+1]=this.gData[29];
            splin.knotCount++;
        } else {
            // the first food in the list is skipped; the rest fill the knots backwards
            splin.xKPoint[splin.knotCount-1]=this.gData[28];
            splin.yKPoint[splin.knotCount-1]=this.gData[29];
            k++;
            foodList.getNextElement();
            while (true) {
                food=foodList.getNextElement();
                if (food!=null) {
                    splin.xKPoint[splin.knotCount-1-k]=food.gPosX+(food.gSizeX>>1);
                    splin.yKPoint[splin.knotCount-1-k]=food.gPosY+(food.gSizeY>>1);
                    k++;
                } else
                    break;
            }
            foodList.endSearch();
        }
        // When this ability is active, the distance is the sum of all segments. Otherwise it is
        // the straight line from head to last knot.
        if (this.gData[0]==31744 && this.gData[84]==1) {
            this.gData[35]=0;
            for (int i=splin.knotCount-2; i>=0; i--)
                this.gData[35] += Point.fSqrt(Point.lengthSqr(splin.xKPoint[i], splin.yKPoint[i], splin.xKPoint[i+1], splin.yKPoint[i+1]))>>10;
        } else
            this.gData[35]=Point.length(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[splin.knotCount-1], splin.yKPoint[splin.knotCount-1])>>10;
        this.gData[74]=1+(this.gData[35]-(Core.gmCellSize>>1))/Core.gmCellSize;
        if (this.gData[74]<1) {
            this.gData[74]=1;
        }
        if (this.gData[74]>12) {
            this.gData[74]=12;
        }
        // length is the first segment and sets the tail angle. length2 is the last segment and
        // sets the heading. Both stay fixed point until the helpers have used them.
        int length=Point.length(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1], splin.yKPoint[1]);
        int length2=Point.length(splin.xKPoint[splin.knotCount-2], splin.yKPoint[splin.knotCount-2],
                splin.xKPoint[splin.knotCount-1], splin.yKPoint[splin.knotCount-1]);
        this.gData[32]=Point.getAngle(splin.xKPoint[splin.knotCount-2], splin.yKPoint[splin.knotCount-2],
                splin.xKPoint[splin.knotCount-1], splin.yKPoint[splin.knotCount-1], length2);
        g_yum_calc_tail_angle(splin, length);
        length >>= 10;
        length2 >>= 10;
        // For example, length2 100 gives 62, 160 gives 80 and 250 gives 200.
        if (length2<150) {
            angleInc=37+(length2/4);
        } else if (length2<200) {
            angleInc=length2/2;
        } else
            angleInc=(length2*2)-300;
        if (angleInc==0) {
            angleInc=1;
        }
        this.gData[32] += (Point.mulFP(Point.mulFP(this.gData[36], Point.sin(this.gData[37])), AngleAmplitude)>>10);
        this.gData[39]=(length<150? length:150)+50<<10;
        // The division runs before the *100. For length 100 and angleInc 62: 102400/62 = 1651,
        // then 165100.
        this.gData[38]=(length<<10)/angleInc*100;
        splin.buildTable(splin.knotCount, splin.xKPoint, splin.yKPoint, this.gData[31], this.gData[32], this.gData[39], this.gData[38]);
    }

    private void g_yum_calc_tail_angle(NSpline splin, int l2) {
        int a=Point.getAngle(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1], splin.yKPoint[1], l2);
        if (a>=90 && a<=345) {
            if (a<190) {
                this.gData[31]=Point.getAngle(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1]-this.gData[33], splin.yKPoint[1]-this.gData[34]);
            } else
                this.gData[31]=a;
        } else {
            this.gData[31]=Point.getAngle(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1]+this.gData[33], splin.yKPoint[1]-this.gData[34]);
        }
    }

    /**
     * This rebuilds the tail behind the head, pointing away from dpv point 2. Existing tail points
     * from curePos are reused when present. It only runs while gData[53] is above 0.
     */
    private void g_yum_calc_tail(NSpline splin) {
        Point pos;
        PointVector tail=Core.gYumTail[this.gData[7]];
        tail.remove();
        int distOffset=-2;
        pos=null;
        int start;
        int step;
        int max;
        int imgIndex=g_yum_calc_img(this.gData[66]);
        // An image index of 0 starts the body pieces at 2.
        if (imgIndex==0) {
            imgIndex=2;
        }
        start=tail.curePos;
        step=1;
        max=tail.cureSize;
        Point head=splin.dpv.array[0];
        Point newHead=splin.dpv.array[2];
        if (this.gData[53]>0) {
            Point dir=Point.normolize(head, head.x-newHead.x, head.y-newHead.y, distOffset+Core.gYumBodySize[imgIndex]);
            for (int i=imgIndex; i<Core.gYumBodySize.length; i++) {
                if (start<max) {
                    pos=tail.elementAt(start);
                    start += step;
                }
                if (pos!=null)
                    pos=Point.normolize(head, head.x-dir.x, head.y-dir.y, Core.gYumBodySize[i]+distOffset, pos);
                else
                    pos=Point.normolize(head, head.x-dir.x, head.y-dir.y, distOffset+Core.gYumBodySize[i]);
                // Each piece is placed 2 units closer than the sum of the sizes, so neighbouring
                // pieces overlap.
                distOffset += Core.gYumBodySize[i]-2;
                tail.addElement(pos);
            }
        }
    }

    /**
     * Each pass picks the smallest gData[38] from position i onward, removes it and appends it.
     * Lists of 0 or 1 items are left as they are.
     */
    private void g_yum_sort_food_list(boolean calc_distance) {
        int sort_id, min;
        GObject foodObj;
        GObjectList foodList=Core.gYumFoodList[this.gData[7]];
        if (foodList.size<=1) {
            return;
        }
        // Distances are recomputed from the head first when requested.
        if (calc_distance) {
            foodList.endSearch();
            while (true) {
                foodObj=foodList.getNextElement();
                if (foodObj==null) {
                    break;
                }
                foodObj.g_food_place_calc_distance(this.gData[2], this.gData[3]);
            }
        }
        foodList.endSearch();
        int i=0;
        int c;
        while (i<foodList.size) {
            c=0;
            sort_id=0;
            foodObj=foodList.getElementAt(i, false);
            min=foodObj.gData[38];
            do {
                foodObj=foodList.getNextElement();
                if (foodObj==null)
                    break;
                c++;
                if (foodObj.gData[38]<min) {
                    min=foodObj.gData[38];
                    sort_id=c;
                }
            } while (true);
            foodObj=foodList.getElementAt(i+sort_id, false);
            foodList.removeAccessElement();
            foodList.endSearch();
            foodList.add(foodObj);// add sorted elm
            i++;
        }
        foodList.endSearch();
    }

    private void g_yum_kick_food(boolean is_collide) {
        GObject foodObj;
        GObjectList foodList=Core.gYumFoodList[this.gData[7]];
        if (foodList.size==0) {
            return;
        }
        foodList.endSearch();
        // Only the first food gets remove_worm. The rest are unhighlighted and set to state 1.
        foodList.getNextElement().g_food_place_remove_worm(this);
        do {
            foodObj=foodList.getNextElement();
            if (foodObj==null)
                break;
            foodObj.g_food_place_highlight(false, 0);
            foodObj.g_food_place_set_state(1);
        } while (true);
        // With that ability active and no collision, the foods stay in the list.
        if (!is_collide && this.gData[0]==31744 && this.gData[84]==1) {
            return;
        }
        foodList.removeAll();
    }

    private void g_yum_prepare_move(int x2, int y2, int x, int y) {
        this.gData[28]=x2;
        this.gData[29]=y2;
        // save old pos
        this.gData[77]=x2;
        this.gData[78]=y2;
        // gData[60..61] become the unit vector (y-y2, x2-x) in 10-bit fixed point. gData[69] flags
        // that movement is pending.
        this.gData[60]=y-y2;
        this.gData[61]=x2-x;
        if (this.gData[60]==0 && this.gData[61]==0) {
            this.gData[69]=0;
            return;
        }
        int s=Point.sqrt((this.gData[60]*this.gData[60]+this.gData[61]*this.gData[61])<<10);
        // This keeps divFP from dividing by zero.
        if (s==0) {
            s=1;
        }
        this.gData[60]=Point.divFP(this.gData[60]<<10, s);
        this.gData[61]=Point.divFP(this.gData[61]<<10, s);
        this.gData[69]=1;
        // A direction that rounds to zero clears the move flag.
        if (this.gData[60]==0 && this.gData[61]==0) {
            this.gData[69]=0;
        }
    }

    private void g_yum_kick(boolean is_collide) {
        // Food is released before the state switches to 8.
        g_yum_kick_food(true);
        this.gData[72]=1;
        if (is_collide) {
            incremCollideMarker();
            g_yum_clean_collide(0);
            if (this.gData[0]==31744 && this.gData[84]==1 && Core.deleteObject(Core.gYumCollideList[this.gData[7]], this))
                setBoomAnim(this.gCollidePos, false);
        }
        g_yum_set_state(8);
        Core.playSound(29, 0);
    }

    public final void g_yum_activate_ability() {
        if (g_yum_has_ability()) {
            this.gData[84]=1;
            this.gData[80]=0;
            setAnim(this.gAbilityAnimation, 2048, this.gData[1], false, true, true);
            switch (this.gData[0]) {
                case 31744:
                    Core.playSound(34, 0);
                    break;
                case 33792:
                    Core.playSound(35, 0);
                    break;
                case 34816:
                    Core.playSound(36, 0);
                    break;
                case 35840:
                    Core.playSound(37, 0);
                    break;
                case 36864:
                    Core.playSound(38, 0);
                    break;
                case 39936:
                    Core.playSound(39, 0);
                    break;
                case 40960:
                    Core.playSound(40, 0);
                    break;
            }
        }
    }

    private boolean g_yum_has_ability() {
        return this.gData[0] != 37888;
    }

    private void g_yum_inc_progress(int speed) {
        if (g_yum_has_ability() && this.gData[84]==0) {
            this.gData[85] += this.gData[81]*speed;
            // Progress is capped at 1024, meaning 1.0 in 10-bit fixed point. It only grows while
            // the ability is inactive.
            if (this.gData[85]>1024) {
                this.gData[85]=1024;
            }
        }
    }

    private void g_yum_del_link() {
        if (Core.gCureYum!=null && Core.gCureYum.gUniqId==this.gUniqId) {
            Core.gCureYum=null;
        }
    }

    private void g_yum_miner_change(GObject foodObj) {
        // The hole's position is saved before g_hole_recalc_pos moves it. The hole and the food
        // then swap places.
        int x=this.gLinkObj.gPosX;
        int y2=this.gLinkObj.gPosY;
        this.gLinkObj.g_hole_recalc_pos(foodObj.gPosX, foodObj.gPosY);
        Core.fmChangePos(foodObj, x, y2);
        foodObj.g_food_place_recalc_pos(x, y2);
        // gData[54] = 1 makes the base spline reuse the previous start as its end and skip the
        // early return.
        this.gData[54]=1;
        this.gData[66]=this.gData[25];
        g_yum_set_home_pos();
        g_yum_build_base_spline(Core.gYumNSpline[this.gData[7]]);
        g_yum_calc_tail(Core.gYumNSpline[this.gData[7]]);
    }

    private void g_yum_add_glup() {
        // Glups beyond the array length are dropped.
        if (this.gData[92]<Core.gYumGlupPos[this.gData[7]].length) {
            Core.gYumGlupTime[this.gData[7]][this.gData[92]]=0;
            Core.gYumGlupPos[this.gData[7]][this.gData[92]]=0;
            Core.gYumGlupDraw[this.gData[7]][this.gData[92]]=true;
            this.gData[92]++;
        }
    }

    private void g_yum_update_ampltude(int dt) {
        if (this.gData[36]!=0) {
            // The amplitude decays by 2 per dt until it is 102 or less, then snaps to 0. The phase
            // only advances while the amplitude is nonzero.
            if (this.gData[36]>102)
                this.gData[36] -= dt*2;
            else
                this.gData[36]=0;
            this.gData[37] += PI_100*dt;
        }
    }

    private void g_yum_animate_worm(int newx, int newy) {
        // While still, moves under 2 units in both axes are ignored.
        if (this.gData[36]==0) {
            if (Math.abs(newx)<2 && Math.abs(newy)<2) {
                return;
            }
        }
        // Paths shorter than 20 get a fixed amplitude of 204.
        if (this.gData[35]<20) {
            this.gData[36]=204;
            return;
        }
        int A1;
        if (newx>=0 && newy>=0) {
            A1=(this.gData[35]<<10)/100;
            A1=Point.mulFP(A1, Point.sqrt(Point.mulFP(newx, newx)+Point.mulFP(newy, newy))/9);
        } else
            A1=(this.gData[36]+306);
        if (A1>1024) {
            A1=1024;
        }
        if (A1<102) {
            A1=102;
        }
        // The amplitude is only raised here, within 102..1024. Lowering happens in
        // g_yum_update_ampltude.
        if (A1>this.gData[36]) {
            this.gData[36]=A1;
        }
    }

    private void g_yum_update_hiding(int dt) {
        int speed;
        int t0=Core.gYumNSpline[this.gData[7]].getLastTime();
        int t=t0-this.gData[53];
        // Hiding ends once less than 1024 of spline time remains.
        if (t<1024) {
            g_yum_set_state(0);
            return;
        }
        speed=Point.sqrt(Core.gYumNSpline[this.gData[7]].velocity(t))*20;
        if (speed==0) {
            speed=1;
        }
        // The step is divided by the spline speed, so the hide point advances a similar distance
        // per dt. A speed floor of 1 keeps the division defined.
        this.gData[53] += Point.divFP((dt*2)<<10, speed);
    }

    private void g_yum_update_move(int dt) {
        if (!this.updateMove(dt, 77, 78, 57, 58, 28, 29, 60, 61, 70)) {
            // When the move finishes, the flag is cleared and the target snaps to gData[57..58].
            this.gData[69]=0;
            this.gData[28]=this.gData[57];
            this.gData[29]=this.gData[58];
        }
    }

    private void g_yum_update_ability(int dt) {
        if (!g_yum_has_ability()) {
            return;
        }
        if (this.gData[84]==0 && this.gState!=3 && this.gState!=9) {
            this.gData[80] += dt;
            // While the ability is idle, each full 1000 of dt drains gData[82]/60 from progress.
            if (this.gData[80]>1000) {
                this.gData[80]=0;
                if (this.gData[85]>0)
                    this.gData[85] -= this.gData[82]/60;
                else
                    this.gData[85]=0;
            }
        }
        if (this.gData[84]==1) {
            this.gData[80] += dt;
            // The ability timer keeps running through states 2, 3 and 7. It ends on the first
            // update outside them once gData[86] has passed.
            if (this.gData[80]>this.gData[86] && this.gState!=3 && this.gState!=2 && this.gState!=7) {
                this.gData[84]=0;
                this.gData[80]=0;
                this.gData[85]=0;
            }
        }
    }

    private void g_yum_update_glup(int dt) {
        int i;
        int worm_stat=this.gState;
        if (!(worm_stat==2 || worm_stat==3)) {
            return;
        }
        int path_len=Core.gYumNSpline[this.gData[7]].dpv.size();
        // pos = time*path_len/(path_len*50), which is one path point per 50 of time. glup_time 500
        // gives pos 10.
        int total_time=(path_len*1000)/20;
        PointVector child=Core.gYumNSpline[this.gData[7]].dpv;
        int[] glup_time=Core.gYumGlupTime[this.gData[7]];
        int[] glup_pos=Core.gYumGlupPos[this.gData[7]];
        boolean[] glup_draw=Core.gYumGlupDraw[this.gData[7]];
        GObjectList foods=Core.gYumFoodList[this.gData[7]];
        Point sPos=null;
        foods.endSearch();
        GObject child2=null;
        for (i=0; i<this.gData[92]; i++) {
            if (glup_pos[i]<path_len) {
                glup_time[i] += dt;
                glup_pos[i]=(glup_time[i]*path_len)/total_time;
                if (glup_pos[i]<0 || glup_pos[i]>=path_len) {
                    // A glup that leaves the path is hidden, and its time is parked at 3100.
                    glup_time[i]=3100;
                    glup_draw[i]=false;
                } else if (foods.size>1) {
                    sPos=child.array[glup_pos[i]];
                    // The first food is skipped. A glup inside a food cell is hidden only within
                    // the half-size box around that food's gData[16..17].
                    foods.getNextElement();
                    do {
                        child2=foods.getNextElement();
                        if (child2!=null) {
                            if (sPos.x<=child2.gPosX || sPos.x>=child2.gPosX+Core.gmCellSize || sPos.y<=child2.gPosY || sPos.y>=child2.gPosY+Core.gmCellSize) {
                                glup_draw[i]=true;
                            } else {
                                int ssize_x=Animation.getWidth(child2.gAnimId, 2)>>1;
                                int ssize_y=Animation.getHeight(child2.gAnimId, 2)>>1;
                                if (sPos.x>child2.gData[16]-ssize_x && sPos.x<child2.gData[16]+ssize_x && sPos.y>child2.gData[17]-ssize_y && sPos.y<child2.gData[17]+ssize_y) {
                                    glup_draw[i]=false;
                                } else
                                    glup_draw[i]=true;
                                // the first food cell containing the glup decides
                                break;
                            }
                        }
                    } while (child2!=null);
                    foods.endSearch();
                }
            }
        }
    }

    private void g_ce_init() {
        this.gAnim=new Animation(1033);
        // Eight slots are allocated; drawing reads indices 0..6.
        this.gData=new int[8];
        this.gState=0;
        this.gEffect=new Effect();
    }

    private void g_ce_draw(Graphics g) {
        switch (this.gState) {
            case 1:
                // Positions are 10-bit fixed point, and gData[3..4] are pixel offsets. The count
                // text is drawn at gData[6] with no gPosY offset.
                Animation.drawFrame(g, (this.gPosX>>10)+this.gData[3], (this.gPosY>>10)+this.gData[4], this.gAnimId, 3, 0, 4, 16);
                if (this.gData[1]>1) {
                    PackFont.drawString(g, 2, ""+this.gData[1], (this.gPosX>>10)+this.gData[5], this.gData[6], 4|64);
                }
                break;
            case 2:
                Animation.drawFrame(g, (this.gPosX>>10)+this.gData[3], (this.gPosY>>10)+this.gData[4], 1033, Core.tmCureCoinFrame, 0, 4, 16);
                // Counts are only shown when above 1.
                if (this.gData[0]>1) {
                    PackFont.drawString(g, 2, ""+this.gData[0], (this.gPosX>>10)+this.gData[5], this.gData[6], 4|64);
                }
                break;
            case 3:
                this.gAnim.draw(g, (this.gPosX>>10)+this.gData[3], (this.gPosY>>10)+this.gData[4]);
                break;
        }
        // The effect is drawn in every state, including ones with no sprite.
        this.gEffect.drawEffect(g);
    }
}
