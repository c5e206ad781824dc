package com.dorredex.yumsters.talvetro;

public class GObject implements Const {

  public Point[][] gBBoxData;
  public int gCollideMarker;
  public int[] gData;
  public GObject gLinkObj;
  public int gState;
  public int gPosX;
  public int gPosY;
  public int gSizeX;
  public int gSizeY;
  public int gUniqId;
  public Point gCollidePos;
  public int gType;

  private void g_yum_clean_collide(int _mode) {
    GObject ptrObj;
    switch (_mode) {
      case 0: {
          GObjectList ptrList = Core.gYumCollideList[gData[7]];
          if (ptrList.size == 0) break;
          ptrList.endSearch();
          if (gData[72] == 1) {
            while ((ptrObj = ptrList.getNextElement()) != null) {
              // An entry is stale when it was not re-marked during the current g_yum_collide pass.
              // Holes (gType 2) are left for mode 1.
              if (ptrObj.gCollideMarker != gCollideMarker && ptrObj.gType != 2) {
                // gType 6 is a bug
                if (ptrObj.gType == 6)
                  ptrObj.g_bug_set_state(2);
                ptrObj.setBoomAnim(PhysicalEngine.collidePos, false);
                ptrList.removeAccessElement();
              }
            }
          } else {
            while ((ptrObj = ptrList.getNextElement()) != null) {
              if (ptrObj.gCollideMarker != gCollideMarker && ptrObj.gType != 2) {
                ptrObj.setBoomAnim(PhysicalEngine.collidePos, false);
                ptrList.removeAccessElement();
              }
            }
          }
          ptrList.endSearch();
        }
        break;
      case 1: {
          GObjectList ptrList = Core.gYumCollideList[gData[7]];
          if (ptrList.size == 0) break;
          ptrList.endSearch();
          while ((ptrObj = ptrList.getNextElement()) != null) {
            if (ptrObj.gType == 2) {
              ptrObj.g_hole_set_target(false, gData[1]);
              ptrList.removeAccessElement();
            }
          }
          ptrList.endSearch();
        }
        break;
      case 2: {
          GObjectList ptrList = Core.gYumFoodList[gData[7]];
          if (ptrList.size == 0) break;
          ptrList.endSearch();
          while ((ptrObj = ptrList.getNextElement()) != null) {
            if (ptrObj.gCollideMarker != gCollideMarker) {
              ptrObj.g_food_place_highlight(false, gData[1]);
              ptrList.removeAccessElement();
            }
          }
          ptrList.endSearch();
        }
        break;
    }
  }

  private boolean g_yum_collide_with_yum(GObject enemy) {
    if (enemy.gState != 3 || enemy.gUniqId == gUniqId)
      return false;
    if (Core.gYumNSpline[enemy.gData[7]].isInited == false)
      return false;
    Point[] cRect = Core.gYumNSpline[gData[7]].getBox();
    Point[] eRect = Core.gYumNSpline[enemy.gData[7]].getBox();
    Point[] vRect = null;
    PointVector thisTable = null;
    PointVector iDisTable = null;
    // Both argument orders are tried. PhysicalEngine.collideRect then holds the region that later
    // limits which sample points are tested.
    if (Point.rectWithRect(cRect, eRect, PhysicalEngine.collideRect, gCollidePos) ||
        Point.rectWithRect(eRect, cRect, PhysicalEngine.collideRect, gCollidePos)) {
      thisTable = Core.gYumNSpline[gData[7]].dpv;
      iDisTable = Core.gYumNSpline[enemy.gData[7]].dpv;
      vRect = PhysicalEngine.collideRect;
    } else
      return false;

    // Each body point is a circle of half the width. For example, gData[25] = 20 gives radius 10.
    int thisRad = gData[25] >> 1;
    int iRad    = enemy.gData[25] >> 1;
    int iP = thisTable.size();
    int jP = iDisTable.size();
    Point first, last;
    for (int i=iP-1; i >=0; i--) {
      first = thisTable.array[i];
      // Only this yum's sample points inside the overlap region are paired with every enemy point.
      if (first.x < vRect[0].x || first.x > vRect[1].x || first.y < vRect[0].y || first.y > vRect[1].y)
        continue;
      for (int j=jP-1; j >= 0; j--) {
        last = iDisTable.array[j];
        if (Point.roundWithRound(first, thisRad, last, iRad, gCollidePos))
           return true;
      }
    }
    return false;
  }
  /** Collision of the yum with its own body; never reported */
  private boolean g_yum_collide_with_self() {
    if (gData[0] != 31744 || gData[84] != 1) return false;
    // If count of knots is less than 3 then yum don't collide with itself
    if (Core.gYumNSpline[gData[7]].knotCount <= 2) return false;
    return false;
  }
  /** The function calculate collision of yumster body with food*/
  public final boolean g_yum_collide_with_food(GObject ptrObj, int _circleIdx) {
    NSpline ptrSpl = Core.gYumNSpline[gData[7]];
    if (!ptrSpl.isInited) return false;
    PointVector ptrTable = ptrSpl.dpv;
    // Index is doubled, so circle 1 reads gBBoxData[2].
    _circleIdx = _circleIdx << 1;
    for (int i=ptrTable.size()-1; i >=0 ; i--) {
      // This uses the full width gData[25] as radius, unlike the half width in the yum-to-yum
      // test.
      if (Point.polyWithRound(ptrObj.gBBoxData[_circleIdx], ptrTable.array[i], gData[25], gCollidePos))
        return true;
    }
    return false;
  }
  /** Prepare spline of yumster */
  private void g_yum_spline_prepare() {
    NSpline ptrSpl = Core.gYumNSpline[gData[7]];
    switch (gState) {
      case 2:
        if (gData[0] == 31744 && gData[84] == 1)
          g_yum_build_poly_spline(ptrSpl);
        else
          g_yum_build_base_spline(ptrSpl);
        break;
      case 3:
        g_yum_build_eating_spline(ptrSpl);
        g_yum_calc_head_img(ptrSpl, 49, 10, 36, AnimationConst.EAT_HEAD_WALL, false);
        break;
      case 7:
        if (gData[0] == 31744 && gData[84] == 1)
          g_yum_build_poly_spline(ptrSpl);
        else
          g_yum_build_base_spline(ptrSpl);
        g_yum_calc_head_img(ptrSpl, 48, 5, 72, AnimationConst.HEAD_WALL, false);
        break;
      case 8:
        g_yum_build_hiding_splin(ptrSpl);
        if (gData[54] == 0)
          g_yum_calc_head_img(ptrSpl, 48, 5, 72, AnimationConst.HEAD_WALL, false);
        break;
    }
    // The steps below need a built spline; an uninitialised one leaves the yum unchanged this
    // frame.
    if (ptrSpl.isInited == false) return;
    // Split spline
    if (gState == 3)
      if (gData[35]>35)
        ptrSpl.splitSpline(g_yum_split_size(), false);
      else ptrSpl.revSplitSpline(g_yum_split_size(), false);
    else if (gState == 2) {
      if (gData[35] > 25) {
        ptrSpl.splitSpline(g_yum_split_size(), true);
      } else ptrSpl.revSplitSpline(g_yum_split_size(), false);
    } else
      ptrSpl.splitSpline(g_yum_split_size(), false);
    if (gData[53] == 0)
      g_yum_calc_body_img();
    if (gData[54] == 1)
      g_yum_calc_tail(ptrSpl);
    else
      if (gState == 2)
        g_yum_calc_head_img(ptrSpl, 48, 5, 72, AnimationConst.HEAD_WALL, true);
  }
  /**
   *  <b>Build spline for yummster</b><br>
   *  The first knot is the base of the yumster, then come the highlighted
   *  food places, and the last knot is the place of the cursor.
   */
  private void g_yum_build_poly_spline(NSpline ptrSpl) {
    // With base on the cursor and gData[54] not 1, the spline is left as previously built.
    if (gData[2] - Core.cursor.gPosX == 0 &&
        gData[3] - Core.cursor.gPosY == 0 && gData[54] != 1) return;
    GObjectList _yumPlaceList = Core.gYumFoodList[gData[7]];
    int gDisTargetSize = _yumPlaceList.size + 1;
    int i = gDisTargetSize;
    _yumPlaceList.endSearch();
    ptrSpl.knotCount = gDisTargetSize;
    ptrSpl.xKPoint[0] = gData[2];
    ptrSpl.yKPoint[0] = gData[3];
    if (gState == 7) {
      ptrSpl.knotCount++;
      ptrSpl.xKPoint[i] = gData[28];
      ptrSpl.yKPoint[i] = gData[29];
    }
    GObject _elem  = null;
    if (_yumPlaceList.size != 0) {
      while ((_elem = _yumPlaceList.getNextElement()) != null) {
        // Knots are filled from index size down to 1, so the first list element lands next to the
        // head end and knot 0 stays the base.
        --i;
        // A removed place still uses up its slot index, because i is decremented before the test.
        if (_elem.gData[31] == 0 && _elem.gData[1] == 0) { // If not alpha build spline
          ptrSpl.xKPoint[i] = _elem.gPosX + (_elem.gSizeX >> 1);
          ptrSpl.yKPoint[i] = _elem.gPosY + (_elem.gSizeY >> 1);
        } else
          _yumPlaceList.removeAccessElement();
      }
      _yumPlaceList.endSearch();
    }
    // Build head ends up to current cursor position
    int lastSigment = Point.length(Core.cursor.gPosX,Core.cursor.gPosY, ptrSpl.xKPoint[ptrSpl.knotCount - 1], ptrSpl.yKPoint[ptrSpl.knotCount - 1]);
    // Point.length and fSqrt results carry 10 fraction bits here, so >>10 gives whole units; for
    // example, 51200 becomes 50.
    lastSigment >>=10;
    gDisTargetSize = _yumPlaceList.size + 1;
    // A head knot at the cursor is added only when there are no food places, or the cursor is
    // farther than gData[40] from the last knot. State 7 never adds one, because it already
    // appended the stored head from gData[28]/gData[29].
    if ((gDisTargetSize == 1 || lastSigment > gData[40]) && gState != 7) {
      ptrSpl.knotCount ++;
      if (ptrSpl.knotCount > 2) {
        int  angle = Point.getAngle(ptrSpl.xKPoint[ptrSpl.knotCount - 3], ptrSpl.yKPoint[ptrSpl.knotCount - 3],
                                        ptrSpl.xKPoint[ptrSpl.knotCount - 2], ptrSpl.yKPoint[ptrSpl.knotCount - 2],
                                        Core.cursor.gPosX, Core.cursor.gPosY);
        // A turn sharper than 40 moves the stored head to the cursor. Otherwise the previous head
        // is kept, and a zero in either coordinate counts as unset.
        if (angle > 40) {
          ptrSpl.xKPoint[ptrSpl.knotCount - 1] = gData[28] = Core.cursor.gPosX;
          ptrSpl.yKPoint[ptrSpl.knotCount - 1] = gData[29] = Core.cursor.gPosY;
        } else if (gData[28] != 0 && gData[29] != 0){
          ptrSpl.xKPoint[ptrSpl.knotCount - 1] = gData[28];
          ptrSpl.yKPoint[ptrSpl.knotCount - 1] = gData[29];
        } else {
          ptrSpl.xKPoint[ptrSpl.knotCount - 1] = gData[28] = Core.cursor.gPosX;
          ptrSpl.yKPoint[ptrSpl.knotCount - 1] = gData[29] = Core.cursor.gPosY;
        }
      } else {
        ptrSpl.xKPoint[ptrSpl.knotCount - 1] = Core.cursor.gPosX;
        ptrSpl.yKPoint[ptrSpl.knotCount - 1] = Core.cursor.gPosY;
      }
    }
    // Calculation of the length
    gData[35] = 0;
    for (i = ptrSpl.knotCount-2; i >=0; i--) {
      gData[35] += Point.fSqrt(Point.lengthSqr(ptrSpl.xKPoint[i],ptrSpl.yKPoint[i],
                                                               ptrSpl.xKPoint[i+1],ptrSpl.yKPoint[i+1]))>>10;
    }
    // This gives the number of cells the body covers, rounded to the nearest cell and clamped to
    // 1..12. For example, cell 40 and length 100 give (100-20)/40+1 = 3, and length 10 gives 0+1 =
    // 1.
    gData[74] = ((gData[35] - (Core.gmCellSize >> 1))/Core.gmCellSize) + 1;
    if (gData[74] < 1) gData[74] = 1;
    if (gData[74] > 12) gData[74] = 12;
    // When the body is no longer than gData[40], knot 1 is pushed out along the base direction by
    // gData[40]/gData[35] in 10-bit fixed point. For example, 60/30 gives a factor of 2048, which
    // doubles the offset.
    if (gData[35] <= gData[40]) {
      ptrSpl.xKPoint[1] = ptrSpl.xKPoint[0] +
                              (((ptrSpl.xKPoint[1] - ptrSpl.xKPoint[0])*((gData[40]<<10)/gData[35]))>>10);
      ptrSpl.yKPoint[1] = ptrSpl.yKPoint[0] +
                              (((ptrSpl.yKPoint[1] - ptrSpl.yKPoint[0])*((gData[40]<<10)/gData[35]))>>10);
      gData[35] = gData[40];
    }
    // Calculation of the tail
    int distFromBase = Point.length(ptrSpl.xKPoint[0], ptrSpl.yKPoint[0],
                                    ptrSpl.xKPoint[1], ptrSpl.yKPoint[1]);
    int distFromHead = Point.length(ptrSpl.xKPoint[ptrSpl.knotCount-2],
                                    ptrSpl.yKPoint[ptrSpl.knotCount-2],
                                    ptrSpl.xKPoint[ptrSpl.knotCount-1],
                                    ptrSpl.yKPoint[ptrSpl.knotCount-1]);
    g_yum_calc_tail_angle(ptrSpl, distFromBase);
    gData[32] = Point.getAngle(ptrSpl.xKPoint[ptrSpl.knotCount-2], ptrSpl.yKPoint[ptrSpl.knotCount-2],
                                      ptrSpl.xKPoint[ptrSpl.knotCount-1], ptrSpl.yKPoint[ptrSpl.knotCount-1],
                                        distFromHead);
    distFromBase >>=10;
    distFromHead>>=10;

    // This maps the head segment length to a divisor for gData[38]. For example, 100 gives 62, 160
    // gives 80 and 250 gives 200.
    if (distFromHead < 150)
      distFromHead = distFromHead/4 + 37; else
      if (distFromHead < 200)
      distFromHead/=2; else
      distFromHead = distFromHead*2 - 300;
    if (distFromHead == 0) distFromHead = 1;
    // A wobble of amplitude gData[36] is added to the head angle, following sin(gData[37]).
    gData[32] += Point.mulFP(Point.mulFP(gData[36],Point.sin(gData[37])), Const.AngleAmplitude) >> 10;
    if (ptrSpl.knotCount > 2) {
      int minDistFromBase = distFromBase < 150 ? distFromBase : 150;
      gData[39] = (minDistFromBase + 50) << 10;
      gData[38] = (distFromBase << 10) / distFromHead * 100;
    } else {
      // With only base and head, the scale comes from the total length instead. For example, 100
      // gives (100>>1)<<10 = 51200, and 300 gives 300<<10.
      gData[39] = 2;
      gData[38] = (gData[35] < 200 ?
                   (gData[35] >> 1) :
                   (gData[35]*2 - 300)
                  ) << 10;
    }
    ptrSpl.buildTable(ptrSpl.knotCount,
                                ptrSpl.xKPoint, ptrSpl.yKPoint,
                                                     gData[31],
                                                     gData[32],
                                                     gData[39],
                                                     gData[38]);
  }
  /**
   * Function checks collision of yum with holes, other yums and food places
   * (gType 2 is a hole, gType 3 is a food place) and updates highlighted food.
   */
  private void g_yum_collide(NSpline ptrSpl) {
    GObjectList  _yumCollList    = Core.gYumCollideList[gData[7]];
    GObjectList  _yumPlaceList   = Core.gYumFoodList[gData[7]];
    int          gDisTargetSize  = ptrSpl.dpv.size();
    GObject     ptrObj;
    // Starts a new pass. Anything hit in this pass gets the fresh marker, and g_yum_clean_collide
    // treats every entry still holding an older value as stale.
    incremCollideMarker();
    gData[91] = 0;
    // ---------------------- HOLE COLLIDE -------------------------------------
    PhysicalEngine.prepareBBox(this, gBBoxData[0], false);
    PhysicalEngine.checkIn = true;
    while ((ptrObj = PhysicalEngine.getNextObject()) != null) {
      if (ptrObj.gType != 2) continue;
      // The hole this yum is linked to is skipped, as are holes whose own linked yum is in state
      // 3.
      if (ptrObj.gUniqId == gLinkObj.gUniqId) continue;
      if (ptrObj.gLinkObj != null && ptrObj.gLinkObj.gState == 3) continue;
      // Clean old collision
      g_yum_clean_collide(0);
      if (this.gData[0] == 31744 && this.gData[84] == 1) {
        _yumPlaceList.endSearch();
        GObject cureFood;
        while ((cureFood = _yumPlaceList.getNextElement()) != null) {
          // Uneaten places stay listed but lose their highlight. Eaten ones (state 7) give back
          // their bonus and are dropped.
          if (cureFood.gState != 7) {
            cureFood.g_food_place_highlight(false,0);
            continue;
          } else {
            cureFood.g_food_place_remove_bonus(this);
            _yumPlaceList.removeAccessElement();
          }
        }
        _yumPlaceList.endSearch();
      } else
        g_yum_clean_collide(2);
      if (!_yumCollList.checkElement(ptrObj)) {
        if (_yumCollList.size != 0) {
          // Mode 0 has just removed every non-hole entry, since none carries the fresh marker yet.
          // So the first remaining entry is a previously targeted hole, and it is released before
          // the new one is added.
          _yumCollList.getNextElement().g_hole_set_target(false, gData[1]);
          _yumCollList.removeAccessElement();
          _yumCollList.endSearch();
        }
        _yumCollList.add(ptrObj);
      }
      ptrObj.g_hole_set_target(true, gData[1]);
      ptrObj.gCollideMarker = gCollideMarker;
      gData[91] = 1;
      // Only the first matching hole is taken. gData[91] = 1 then skips all body collision below.
      break;
    }
    PhysicalEngine.checkIn = false;

    if (this.gData[91] != 1) {
      g_yum_clean_collide(1);
      // Collision with other yumsters
      if (! (this.gData[0] == 35840 && this.gData[84] == 1))
        for (int j=Core.gmYumsterData.length-1; j >= 0; j--) {
          ptrObj = Core.gmYumsterData[j];
          if (ptrObj.gData[0] == 35840 && ptrObj.gData[84] == 1) continue;
          if (this.g_yum_collide_with_yum(ptrObj)) {
            if (!_yumCollList.checkElement(ptrObj)) {
              _yumCollList.add(ptrObj);
              Core.vibrate(150);
            }
            ptrObj.setBoomAnim(gCollidePos, true);
            ptrObj.gCollideMarker = gCollideMarker;
          }
        }

        if (g_yum_collide_with_self()) {
          if (!_yumCollList.checkElement(this))
            _yumCollList.add(this);
          setBoomAnim(gCollidePos, true);
        } else {
          if (Core.deleteObject(_yumCollList, this))
            setBoomAnim(gCollidePos, false);
          _yumCollList.endSearch();
        }
      // Collision of the body with places (FOOD) and other objects
      while (--gDisTargetSize >=0) {
        PhysicalEngine.prepareRound(this, ptrSpl.dpv.array[gDisTargetSize], (gData[25] >> 1));
        while ((ptrObj = PhysicalEngine.getNextObject()) != null) {
          if (ptrObj.gType == 2 ||
              (ptrObj.gType == 3 && ptrObj.g_food_place_empty())
             )
            continue;
          // A place is accepted if eaten (state 7), or, when gData[55] is 0 or gData[84] is set,
          // if its gData[2] is 0 and its colour matches with gData[48] > 0. The colour match also
          // counts in mode 35840, and mode 40960 accepts any colour.
          if (ptrObj.gType == 3 &&
              (ptrObj.gData[55] == 0 || this.gData[84] == 1) &&
              ((ptrObj.gData[2] == 0 &&
              ((ptrObj.gData[0] == this.gData[1] &&
                (ptrObj.gData[48] > 0 || this.gData[0] == 35840 && this.gData[84] == 1)
               ) || this.gData[0] == 40960 && this.gData[84] == 1
               )
              ) || ptrObj.gState == 7)
             ) {
            if (! (this.gData[0] == 31744 && this.gData[84] == 1) ||
                  ptrObj.gState == 7)
              if (!_yumPlaceList.checkElement(ptrObj))
                _yumPlaceList.add(ptrObj);
          } else if (!(this.gData[0] == 35840 && this.gData[84] == 1) &&
                     !((ptrObj.gType == 3) && (ptrObj.gState == 0))
                    ) {
            if (!_yumCollList.checkElement(ptrObj)) {
              _yumCollList.add(ptrObj);
              Core.vibrate(150);
            }
            ptrObj.setBoomAnim(PhysicalEngine.collidePos, true);
          }
          // These places are left unmarked, so the clean passes treat them as stale.
          if (this.gData[0] == 31744 && this.gData[84] == 1 &&
              ptrObj.gData[0] == this.gData[1] &&
              ptrObj.gData[48] > 0
             ) continue;
          ptrObj.gCollideMarker = gCollideMarker;
        }
      }
     PhysicalEngine.prepareBBox(this, gBBoxData[0], false);
     // Count of collided places that are not in state 7
      int i = 0;
     while ((ptrObj = PhysicalEngine.getNextObject()) != null) {
       if (ptrObj.gType == 3 && ptrObj.g_food_place_empty()) continue;
       if ((ptrObj.gType == 3 && (ptrObj.gData[55] == 0 || this.gData[84] == 1) &&
             ((ptrObj.gData[2] == 0 &&
               ((ptrObj.gData[0] == this.gData[1] &&
                 (ptrObj.gData[48] > 0 ||
                  this.gData[0] == 35840 && this.gData[84] == 1)
                ) ||
                  this.gData[0] == 40960 && this.gData[84] == 1)
              ) ||
           ptrObj.gState == 7
          )
         )
         ) {
         if (this.gData[0] == 31744 && this.gData[84] == 1) {
           if (ptrObj.gState != 7) i++;
           // The place in gData[88] is released once gData[89] is set, and its id is kept in
           // gData[90] so it is not picked up again at once.
           if (this.gData[89] == 1 && ptrObj.gUniqId == this.gData[88]) {
             Core.deleteObject(_yumPlaceList, ptrObj);
             ptrObj.g_food_place_highlight(false, gData[1]);
             this.gData[90] = ptrObj.gUniqId;
           } else if (ptrObj.gUniqId != this.gData[90] && _yumCollList.size == 0 &&
               !_yumPlaceList.checkElement(ptrObj)) {
             _yumPlaceList.add(ptrObj);
             if (ptrObj.gState != 7) {
               this.gData[97] = 1;
               this.gData[88] = ptrObj.gUniqId;
               this.gData[89] = 0;
             }
           }
         } else {
           if (!_yumPlaceList.checkElement(ptrObj))
             _yumPlaceList.add(ptrObj);
         }
       }
       else {
         if (!(ptrObj.gType == 2) &&
             !(this.gData[0] == 35840 && this.gData[84] == 1) &&
             !((ptrObj.gType == 3) && (ptrObj.gState == 0))
            ) {
             if (!_yumCollList.checkElement(ptrObj)) {
               _yumCollList.add(ptrObj);
               Core.vibrate(150);
             }
             ptrObj.setBoomAnim(PhysicalEngine.collidePos, true);
           }
       }
       // Food places stay unmarked while any collision is listed.
       if (ptrObj.gType == 3 && _yumCollList.size != 0) continue;
       ptrObj.gCollideMarker = gCollideMarker;
     }

     // When no uneaten place is under the box, a just-released place hands the target to the first
     // listed place, or to -1 if that place is eaten or the list is empty.
     if (i == 0 && this.gData[0] == 31744 && this.gData[84] == 1) {
       if (this.gData[90] != -1) {
         this.gData[90] = -1;
         if (_yumPlaceList.size > 0) {
           this.gData[89] = 0;
           ptrObj = _yumPlaceList.getElementAt(0, true);
           this.gData[88] = ptrObj.gState != 7 ? ptrObj.gUniqId : -1;
         } else {
           this.gData[89] = 0;
           this.gData[88] = -1;
         }
       } else { // No target was found in the previous pass, search further
         if (this.gData[89] == 0)
           this.gData[89] = 1;
       }
     }

   g_yum_clean_collide(0);
  if (!(this.gData[0] == 31744 && this.gData[84] == 1))
    g_yum_clean_collide(2);

   int color = 0;
   // -1 is the colour passed for mode 40960; every other yum passes its own gData[1].
   if (this.gData[0] == 40960 && this.gData[84] == 1) color = -1; else color = gData[1];
   // Set place highlighted if they are not eaten
   if (_yumPlaceList.size != 0 && _yumCollList.size == 0) {
     _yumPlaceList.endSearch();
     while ((ptrObj = _yumPlaceList.getNextElement()) != null) {
       if (ptrObj.gState != 7)
         ptrObj.g_food_place_highlight(true, color);
       else {
         ptrObj.g_food_place_remove_bonus(this);
         _yumPlaceList.removeAccessElement();
       }
     }
     _yumPlaceList.endSearch();
   } else if (this.gData[0] == 31744 && this.gData[84] == 1) {
     _yumPlaceList.endSearch();
     while ((ptrObj = _yumPlaceList.getNextElement()) != null) {
       if (ptrObj.gState != 7)
         ptrObj.g_food_place_highlight(false, color);
       else {
         _yumPlaceList.removeAccessElement();
       }
     }
     _yumPlaceList.endSearch();
   } else {
     // Moving the marker past every value already stored makes every food place stale, so mode 2
     // below un-highlights and drops all of them.
     gCollideMarker++;
     g_yum_clean_collide(2);
   }
   }
  }
}
