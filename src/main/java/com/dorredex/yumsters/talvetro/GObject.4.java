package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.ScreenCanvas;

public class GObject implements Const {

    public int gType;
    public int gUniqId; // уникальный Id
    public int gColor;

    public int gState;

    public Animation gAnim; // Анимация самого объекта

    public int gAnimId; // Id анимации объекта
    public int[] gData;
    public boolean anim;

    public boolean collide; // Узнаем об том был ли коллизия или нет
    public int gPosX, gPosY; // Позиция
    public int gBType;

    public GObject gLinkObj;
    public Animation gTargetAnim; // target анимация
    public Animation gAddAnim; // Дополнительная анимация
    public Animation gAbilityAnimation; // Способность
    public Effect gEffect;
    public boolean gDrawToBack;

//--------------------------------------------------------------------------------------------------
    private void g_food_place_state_fall_out(int dTime) {
        gData[39] += dTime;
        if (gData[39] > 100) {
            // After the first 100 ms the target angle is recomputed every frame from the current
            // position.
            gData[44] = Point.getAngle(gData[16] >> 10, gData[17] >> 10, gData[32], gData[33]);
        }
        int tAngle;
        if (gData[39] <= 100) {
            tAngle = gData[43];
        } else if (gData[39] > 100 && gData[39] <= 300) {
            // 102400 and 307200 are 100 and 300 shifted left by 10, the same bounds as the timer
            // tests. Between them the heading moves from the launch angle in gData[43] toward the
            // live target angle.
            tAngle = Core.getIntervalValue(gData[39] << 10, 102400, 307200, gData[43], gData[44] + gData[45]) >> 10;
        } else {
            tAngle = gData[44];
        }
        // The step per frame is dTime * 250 in the shifted-by-10 scale, along the chosen heading.
        gData[16] = gData[16] + Point.mulFP(dTime * 250, Point.cos(tAngle));
        gData[17] = gData[17] + Point.mulFP(dTime * 250, Point.sin(tAngle));
        // Остановка, когда целевая точка пройдена по одной из осей
        if ((gData[32] - gData[34]) * (gData[32] - (gData[16] >> 10)) < 0
                || (gData[33] - gData[35]) * (gData[33] - (gData[17] >> 10)) < 0) {
            gData[22] = Animation.getWidth(gAnimId, 0) >> 1;
            gData[23] = Animation.getHeight(gAnimId, 0) >> 1;
            // From here gData[16] holds a plain pixel value rather than a value shifted by 10.
            gData[16] = gData[3];
            g_food_place_set_state(1);
        }
    }

    private void g_food_place_anim_update() {
        if (gData[10] == 1) {
            g_food_place_breath(120);
        } else if (gData[12] == 1) {
            g_food_place_jump(160);
        } else if (gData[31] == 1) {
            g_food_place_fly(20);
        }
        g_food_place_calc_shadow();
        // Set effect
        if (gData[1] == 0 && gData[40] == -1) {
            // A value of -1 marks that no effect has been attached yet, so the effect is created
            // only once.
            gData[40] = setEffect(0, gData[3], gData[4], gData[0]);
        }
    }

//------------------------------------------------------------------------------------------------------------
    private void g_food_place_breath(int dTime) {
        gData[13] += dTime;
        gData[14] = Point.sinradFP(gData[13]) * 2;
        gData[17] = (gData[4] << 10) + gData[14];
        gData[17] = gData[17] >> 10;
        // Both bounds are strict on integers, so breathing stops only when the offset is back
        // exactly on the rest row, which avoids a visible snap.
        if (gData[11] == 1 && gData[17] < gData[4] + 1 && gData[17] > gData[4] - 1) {
            gData[10] = 0;
            g_food_place_set_anim(gData[18]);
        }
    }

//----------
    private void g_food_place_jump(int dTime) {
        gData[13] += dTime;
        gData[14] = gData[15] * Point.sinradFP(gData[13]);
        gData[17] = (gData[4] << 10) + gData[14];
        gData[17] = gData[17] >> 10;
        // Screen y grows downward, so this is the point where the arc returns below the rest row.
        if (gData[17] > gData[4]) {
            if (gData[11] == 1) {
                gData[12] = 0;
                g_food_place_set_anim(gData[18]);
            }
            gData[17] = gData[4];
            // Setting the phase to PI restarts the arc from the rest row, where the sine is zero.
            gData[13] = Point.PI;
        }
    }

//-----------
    private void g_food_place_fly(int dTime) {
        if (!updateMove(dTime, 13, 14, 32, 33, 16, 17, 34, 35, 39)) {
            gData[31] = 0;
            gData[1] = 1;
            collide = false;
            // Arriving in state 7 hands the piece to the bonus box. Any other state sends it to
            // the back list.
            if (gState == 7) {
                gState = 3;
                Core.gmGUI[0].g_bb_add_bonus(gAnimId);
            } else {
                Core.bbAddToBack(this);
            }
        }
    }

//--------------------------------------------------------------------------------------------------
    private void g_food_place_set_fly_param(int sx, int sy, int ex, int ey) {
        gData[16] = sx;
        gData[17] = sy;
        gData[32] = ex;
        gData[33] = ey;
        gData[13] = sx;
        gData[14] = sy;
        // This is the direction rotated by a right angle, (dy, -dx), and the next lines scale it
        // to unit length.
        gData[34] = ey - sy;
        gData[35] = sx - ex;
        int d;
        // The sum is shifted left by 10 before the root, so it fits in an int only while dx*dx +
        // dy*dy stays below 2^21, about 1448 pixels of distance.
        d = Point.sqrt((gData[34] * gData[34] + gData[35] * gData[35]) << 10);
        // Equal start and end points give a zero length, and this guard prevents a division by
        // zero.
        if (d == 0) {
            d = 1;
        }
        gData[34] = Point.divFP(gData[34] << 10, d);
        gData[35] = Point.divFP(gData[35] << 10, d);
        gData[39] = 0;
        gData[31] = 1;
        // With start equal to end the flight flag is cleared, so no flight runs.
        if (gData[34] == 0 && gData[35] == 0) {
            gData[31] = 0;
        }
    }

    public final void g_food_place_set_fall_out(GObject obj) {
        gData[16] = obj.gPosX;
        gData[17] = obj.gPosY;
        gData[32] = gData[3];
        gData[33] = gData[4];
        gData[34] = (obj.gPosX >> 10) + obj.gData[3];
        gData[35] = obj.gPosY >> 10;
        gData[22] = obj.gData[3];
        gData[23] = obj.gData[4];
        // Either 0 or 360 is added to the end angle of the blend, chosen by which side of the
        // target the start lies, so the turn direction follows the launch side.
        gData[45] = gData[16] > gData[32] ? 0 : 360;
        // The first heading aims at the target mirrored across the start row. For example, start y
        // 100 and target y 160 give an aim point at y 40, so the piece first rises before curving
        // down.
        gData[43] = Point.getAngle(gData[16] >> 10, gData[17] >> 10, gData[32], (gData[17] >> 10) * 2 - gData[33]);
        gData[44] = Point.getAngle(gData[16] >> 10, gData[17] >> 10, gData[32], gData[33]);
        if (Math.abs(gData[32] - obj.gPosX) < Core.gmCellSize) {
            // A timer above 300 skips both the fixed heading and the blend, so the piece heads
            // straight for the target from the first frame.
            gData[39] = 301;
        }
        g_food_place_set_state(5);
    }

    private void g_food_place_calc_shadow() {
        if (gData[12] == 1) {
            // gData[25] must be non-zero. The result is capped just below gData[57] on the next
            // lines.
            gData[26] = Math.abs(gData[4] - gData[17]) / gData[25];
        } else if (gData[10] == 1) {
            gData[26] = 0;
        } else {
            gData[26] = 0;
        }
        if (gData[26] >= gData[57]) {
            gData[26] = gData[57] - 1;
        }
    }

    private void g_food_place_update_freeze(int dTime) {
        if (Core.gvFreeze && gState != 7 && gData[2] != 1) {
            if (gState != 2 && !Core.lmEndLevel) {
                if (gData[46] < Core.gvFreezeTime) {
                    // This is the share of the freeze time that one frame adds, in 1/1024 units,
                    // with a minimum of 1. Core.gvFreezeTime must be non-zero here and on the
                    // ratio line below.
                    int freezeCoeff = ((dTime << 10) / Core.gvFreezeTime);
                    if (freezeCoeff <= 0) {
                        freezeCoeff = 1;
                    }
                    gData[47] += freezeCoeff;
                    gData[46] += gData[56] * dTime;
                    // Once the accumulated share passes 1024 the whole freeze time has elapsed,
                    // and the excess speeds up the progress.
                    if (gData[47] > 1024) {
                        gData[46] += (gData[47] - 1024) * dTime >> 10;
                    }
                } else {
                    gData[46] = Core.gvFreezeTime;
                }
                // The progress ratio is in 1/1024 units and falls into four quarter bands. For
                // example, 600 lands in the 512–767 band and gives gData[51] - 2.
                gData[48] = (gData[46] << 10) / Core.gvFreezeTime;
                if (gData[48] < 256) {
                    gData[48] = gData[51];
                } else if (gData[48] < 512) {
                    gData[48] = gData[51] - 1;
                } else if (gData[48] < 768) {
                    gData[48] = gData[51] - 2;
                } else if (gData[48] < 1024) {
                    gData[48] = gData[51] - 3;
                } else {
                    // A ratio of 1024 or more means fully frozen, which switches to animation 2.
                    gData[48] = 0;
                    g_food_place_set_anim(2);
                }
            }
        }
    }

//----------------------------------------------------- Cursor -----------------------------------------------------------------
    private void g_cursor_init() {
        gData = new int[3];
        anim = true;
        gPosX = 0;
        gPosY = 0;
        gData[2] = 0;
        gState = 1;
    }

//--------------------------------------------------------------------------
    private void g_cursor_process() {
        // Ускорение курсора, пока выбран Yum и нажата клавиша направления
        if (Game.KEY_CONTROLL) {
            if (Core.gCureYum != null && (Kbd.right || Kbd.left || Kbd.up || Kbd.down)) {
                // The step speed ramps with held time. After 10 frames gData[2] is 400, and (400 *
                // 30) >> 10 adds 11 pixels to the quarter-cell base step.
                gData[2] += 40;
            } else {
                gData[2] = 0;
            }
        }
        // Передвигаем JOY по безYUMному полю
        g_cursor_without_yum();
    }

//--------------------------------------------------------------------------------------------------
    private void g_cursor_draw(Graphics g) {
        Animation.drawFrame(g, gPosX, gPosY, gAnimId, 0, gColor, 16, 4);
    }

//---------------------------------
    private void g_cursor_without_yum() {
        int cellYumSize = Core.gmCellSize / 4, coeff;
        if (Core.gCureYum != null && Core.gCureYum.gData[0] == 31744 && Core.gCureYum.gData[84] == 1) {
            cellYumSize = cellYumSize >> 1;
        }
        if (Core.gCureYum != null) {
            coeff = ((((gData[2] * 30) >> 10) + cellYumSize));
        } else {
            // With no yumster selected, the cursor moves one whole cell per step.
            coeff = Core.gmCellSize;
        }
        boolean yumw = false;
        int i;

        for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
            Core.gmYumsterData[i].g_yum_set_cursor_pos(gPosX, gPosY);
            if (Core.gmYumsterData[i].gData[45] == 1) {
                yumw = true;
            }
        }
        //-------------------------
        if (Core.gBugCurLink != null) {
            gPosX = Core.gBugCurLink.gPosX;
            gPosY = Core.gBugCurLink.gPosY;
            Kbd.stilPos.x = gPosX;
            Kbd.stilPos.y = gPosY;
        }
        // Нажатие на определенный объект
        if (Kbd.stilPressed) {
            gPosX = Kbd.stilPos.x;
            gPosY = Kbd.stilPos.y;
            // -1 marks a yumster that is out of reach or in state 7, 8 or 9. Because the loop runs
            // downward and the test is strict, on equal distances the higher index wins.
            int target = -1, max = 999999;
            GObject obj;
            for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
                obj = Core.gmYumsterData[i];
                if (obj.gState != 7 && obj.gState != 9 && obj.gState != 8) {
                    if (obj.gState == 3) {
                        Core.gYumLength[i] = Point.lengthInt(gPosX, gPosY, Core.gYumNSpline[i].dpv.array[0].x, Core.gYumNSpline[i].dpv.array[0].y);
                    } else {
                        Core.gYumLength[i] = Point.lengthInt(gPosX, gPosY, obj.gData[13], obj.gData[73]);
                    }
                    // Touches farther away than the yumster's reach in gData[44] are ignored.
                    if (Core.gYumLength[i] > obj.gData[44]) {
                        Core.gYumLength[i] = -1;
                    }
                } else {
                    Core.gYumLength[i] = -1;
                }
                if (Core.gYumLength[i] != -1 && Core.gYumLength[i] < max) {
                    target = i;
                    max = Core.gYumLength[i];
                }
            }
            if (target != -1) {
                Core.gmYumsterData[target].gData[96] = 1;
            }
        } else if (Kbd.stilDrag) {
            gPosX = Kbd.stilPos.x;
            gPosY = Kbd.stilPos.y;
        } else if (Kbd.stilReleased) {
            gPosX = Kbd.stilPos.x;
            gPosY = Kbd.stilPos.y;
        } // Перемещение курсора 
        else if (Kbd.left) {
            // calc_pos returns false only when a selected yumster is not in state 3 or one is
            // waiting. Otherwise the cursor snaps to the nearest object, or stays put if there is
            // none.
            if (g_cursor_calc_pos(yumw) == false) {
                gPosX -= coeff;
                Kbd.stilPos.x -= coeff;
            }
        } else if (Kbd.right) {
            if (g_cursor_calc_pos(yumw) == false) {
                gPosX += coeff;
                Kbd.stilPos.x += coeff;
            }
        } else if (Kbd.up) {
            if (g_cursor_calc_pos(yumw) == false) {
                gPosY -= coeff;
                Kbd.stilPos.y -= coeff;
            }
        } else if (Kbd.down) {
            if (g_cursor_calc_pos(yumw) == false) {
                gPosY += coeff;
                Kbd.stilPos.y += coeff;
            }
        } else if (Kbd.fire) {
            Kbd.stilPos.x = gPosX;
            Kbd.stilPos.y = gPosY;
        }
        // Выход за пределы экрана
        if (gPosX > ScreenCanvas.width) {
            gPosX = ScreenCanvas.width;
        } else if (gPosX < 0) {
            gPosX = 0;
        }
        if (gPosY > ScreenCanvas.height) {
            gPosY = ScreenCanvas.height;
        } else if (gPosY < 0) {
            gPosY = 0;
        }
        if (Game.KEY_CONTROLL) {
            // Если Yum не выбран (ни один)
            if (Core.gCureYum == null) {
                // Если нет объекта карты под курсором
                if (Core.gBugCurLink == null) {
                    int cellSize = Core.gmCellSize >> 1;
                    //  Выход за пределы BugBox    
                    if (gPosX > Core.bbBugBoxX + Core.bbBugBoxW) {
                        gPosX = Core.bbBugBoxW;
                    }
                    // Выход за нижнюю границу карты
                    if (gPosY > Core.mapEnd.y) {
                        gPosY = Core.mapEnd.y - cellSize;
                    }
                    // Привязка к центру клетки карты
                    gPosX = Core.mapDelta.x + cellSize + (gPosX - Core.mapDelta.x) / Core.gmCellSize * Core.gmCellSize;
                    gPosY = Core.mapDelta.y + cellSize + (gPosY - Core.mapDelta.y) / Core.gmCellSize * Core.gmCellSize;
                    // The stylus position is kept equal to the snapped point so the next press or
                    // drag starts from it.
                    Kbd.stilPos.x = gPosX;
                    Kbd.stilPos.y = gPosY;
                }
            } // Если Yum выбран
            else {
                if (Kbd.left || Kbd.right || Kbd.up || Kbd.down) {
                    ScreenCanvas.keyCode = Kbd.keyCode;
                }
            }
        }
    }

//------------------------------------
    private boolean g_cursor_calc_pos(boolean wait) {
        boolean z;
        if ((Core.gCureYum != null && Core.gCureYum.gState != 3) || wait == true) {
            z = false;
        } else {
            GObject obj;
            if (gState != 2) {
                // Если включена установка объектов на поле, то мы можем перемещатся к установочному набору
                if (Core.gmCursosPack == null) {
                    obj = Core.getNearGObject(gPosX, gPosY, Core.gmYumsterData);
                } else {
                    obj = Core.getNearGObject(gPosX, gPosY, Core.gmCursosPack);
                }
            } // Иначе курсор перемещается только по объектам карты
            else {
                obj = Core.getNearGObject(gPosX, gPosY, Core.gmMapObjectData);
            }
            // The link is cleared before every search and set again only for types 6 and 7. While
            // it is set, the cursor follows that object each frame.
            Core.gBugCurLink = null;
            if (obj != null) {
                Point p;
                switch (obj.gType) {
                    case 1:
                        if (obj.gState != 3) {
                            gPosX = obj.gData[2];
                            gPosY = obj.gData[3];
                        } else {
                            // A yumster in state 3 is targeted at the first point of its spline,
                            // the same point the touch search measures to.
                            p = Core.gYumNSpline[obj.gData[7]].dpv.elementAt(0);
                            gPosX = p.x;
                            gPosY = p.y;
                        }
                        break;
                    case 2:
                        gPosX = obj.gData[1];
                        gPosY = obj.gData[2];
                        break;
                    case 6:
                    case 7:
                        gPosX = obj.gPosX;
                        gPosY = obj.gPosY;
                        Core.gBugCurLink = obj;
                        break;
                }
                Kbd.stilPos.x = gPosX;
                Kbd.stilPos.y = gPosY;
                z = true;
            } else {
                z = true;
            }
        }
        return z;
    }

//---------------------------------- Yumster(ы) ------------------------------------------------------------------------------------
    private void g_yum_init() {
        gEffect = new Effect();
        gEffect.eLink = this;
        gEffect.setLifeTime(-1);
        gEffect.flower_effect_prepare_img();
        // Настраиваем анимацию самого yumster'a
        gAnim = new Animation(0);
        // Дополнительная анимация
        gAddAnim = new Animation(0);
        // Анимация указатель на поле (Yum'сter)
        gTargetAnim = new Animation(29699);
        setAnim(gTargetAnim, 29699, gColor, false, true, true);
        gTargetAnim.setAlign(16, 4);
        gData[92] = 0;
        if (gData[0] == 31744 || gData[0] == 34816) {
            gData[79] = 5;
        } else {
            gData[79] = 7;
        }
        gData[7] = gData[93] = Core.takeObjectById(gUniqId, 0);
        gData[18] = Animation.getColorId(38, gColor);
        gData[16] = (Animation.getWidth(38949, 0) >> 1) - 1;
        gData[17] = (Animation.getHeight(38949, 0) / 3);
        if (!Game.KEY_CONTROLL) {
            gData[44] = Animation.getWidth(38949, 0);
        } else {
            gData[44] = Animation.getWidth(38949, 0) >> 1;
        }
        gData[20] = Animation.getFrameCount(38952);
        gData[51] = Animation.getFrameCount(38948);
        // Позиция тени yum'сter (а)
        gData[26] = Core.gYumBodySize[1];
        gData[25] = gData[26];
        // For example, a body size of 30 gives 30 in gData[25] and 20 in gData[26].
        gData[26] = gData[26] - gData[26] / 3;
        // Проекционные свойства тени yumster  
        gData[27] = Core.gYumBodySize[4];
        gData[42] = gData[26] + (gData[27] >> 1);
        gData[41] = gData[27] >> 1;
        gData[30] = 0;
        // Проекция
        gData[40] = gLinkObj.gSizeX >> 1;
        // Угол на один кадр
        gData[50] = 360 / gData[20];
        // Узнаем точку кинетики для yumster'а
        gData[5] = Core.gYumStart[gData[7]];
        gData[65] = -1;
        gData[76] = -1;
        gData[96] = 0;
        // Устанавливаем цвет для yum'сtersов
        g_yum_set_color(gColor);
        // Устанавливаем позицию домой (по согласно массиву kinetica) (start)
        g_yum_set_home_pos();
        // Устанавливаем состояние для Yum
        g_yum_set_state(0);
        // Коллизия
        setBBox(gBType, false, null);
        // Передвиг центр коллизии (Изначально он находится по центру)
        Point center = new Point();
        // The box points are shifted so the crossing of the diagonals 0–2 and 1–3 becomes the
        // origin. The removed offset is kept in gData[94] and gData[95].
        Point.crossingLine(Core.gYumBBox[0][0], Core.gYumBBox[0][2], Core.gYumBBox[0][1], Core.gYumBBox[0][3], center);
        for (int i = Core.gYumBBox[0].length - 1; i >= 0; i--) {
            Core.gYumBBox[0][i].x -= center.x;
            Core.gYumBBox[0][i].y -= center.y;
        }
        gData[94] = center.x;
        gData[95] = center.y;
        // Если у yumster есть способность, то установить
        if (g_yum_has_ability()) {
            setAnim(gAbilityAnimation, 2048, gData[1], false, true, true);
        }
    }

//----------------------------------------
    private void g_yum_draw(Graphics g) {
        if (gData[46] == 1) {
            gTargetAnim.draw(g, gData[2], gData[3]);
        } // Target (Yum указатель)
        else if (Game.KEY_CONTROLL && gData[45] == 1) {
            gTargetAnim.draw(g, gData[2], gData[3] - Animation.getHeight(38949, 0));
        }

        switch (gState) {
            case 1:
                g_yum_draw_idle(g);
                break;
            case 2:
            case 3:
            case 4:
            case 8:
                if (gDrawToBack == false) {
                    g_yum_draw_body(g);
                } else {
                    // Drawing straight into the shared buffer uses the buffer path. Any other
                    // target draws with the buffer.
                    if (g == Core.gBuffer) {
                        g_yum_draw_body_to_buffer(g);
                    } else {
                        g_yum_draw_body_with_buffer(g);
                    }
                }
                break;
            case 5:
                if (gData[84] == 1 && gAbilityAnimation != null) {
                    gAbilityAnimation.draw(g, gData[13], gData[14]);
                }
                gAddAnim.draw(g, gData[8], gData[9]);
                gAnim.draw(g, gData[8], gData[9]);
                break;
            case 0:
                if (gData[84] == 1 && gAbilityAnimation != null) {
                    gAbilityAnimation.draw(g, gData[13], gData[14]);
                }
                gAddAnim.draw(g, gData[8] + gData[21], gData[9]);
                gAnim.draw(g, gData[8] + gData[21], gData[9]);
                break;
            case 7:
                g_yum_draw_body(g);
                break;
            case 9:
                gAnim.draw(g, gData[2] - (Animation.getWidth(gAnim.id, 0) >> 1), gData[3] - (Animation.getHeight(gAnim.id, 0) >> 2) - 1);
                break;

        }
    }

//-----------------------------------
    private void g_yum_process() {
        switch (gState) {
            case 1:
                g_yum_state_idle(40);
                break;
            case 2:
                g_yum_state_stretch();
                break;
            case 3:
                g_yum_state_eat();
                break;
            case 0:
                g_yum_state_outhole(40);
                break;
            case 5:
                // State 5 returns to idle as soon as its animation stops playing.
                if (!gAnim.play) {
                    g_yum_set_state(1);
                }
                break;
            case 7:
                g_yum_state_go_to_food(40);
                break;
            case 8:
                g_yum_state_hiding();
                break;
            case 9:
                g_yum_state_punish(40);
                break;
        }
        // These updates run every frame after the state handler, whatever the state.
        g_yum_update_ampltude(20);
        g_yum_update_ability(20);
        g_yum_update_glup(40);
        gEffect.updateEffect();
    }

//-------------------------------------------------------------------------------------------
    public final void g_yum_flower_effect(boolean state) {
        if (state) {
            gEffect.setEffect(0, 0, 0, 2, null);
            gEffect.eInitEffect = true;
            gEffect.startEffect();
        } else {
            gEffect.stopEffect();
        }
    }

}
