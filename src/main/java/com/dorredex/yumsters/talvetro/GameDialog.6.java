package com.dorredex.yumsters.talvetro;

import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;

/**
 * Holds one dialog at a time in static state. Every add call appends at index dElementsCount of
 * dElements and dElementsStr, and stores that index in slot 12 as the element's id. Both arrays
 * have 50 slots, so a 51st add throws ArrayIndexOutOfBoundsException.
 */
public class GameDialog {
  public static int dAnimCount;
  public static int dElementsCount;
  public static int dActiveElemensCount;
  public static int dTblCount;

  public static int dPosX;
  public static int dPosY;

  public static int dWidth;
  public static int dMaxWidth;
  public static int dHeight;
  public static int dMaxHeight;

  public static int dType;
  public static int dAnimId;

  public static int dTileSize;
  public static boolean dNeedBack;

  public static Animation[] dAnimation;
  public static int[][] dElements = new int[50][];
  public static String[] dElementsStr = new String[50];
  public static int[][][] dElementsTbl;
  public static int[][] dTblData;
  public static boolean[] dTblHide;
  public static int dTblElementsCount;

  /**
   * Pixels exactly equal to backgroundColor are rebuilt with a zero alpha byte, and createRGBImage
   * processes alpha, so they become fully transparent. Only their low byte survives, copied into
   * red, green and blue: 0xFFFF00FF becomes 0x00FFFFFF. All other pixels are left as they are.
   */
  public static final Image prepareBack(Image background, int backgroundColor) {
    int backWidth = background.getWidth();
    int backHeight = background.getHeight();
    int[] dBackRgbData = new int[backWidth * backHeight];
    background.getRGB(dBackRgbData, 0, backWidth, 0, 0, backWidth, backHeight);

    for (int i = dBackRgbData.length - 1; i >= 0; i--) {
      if (dBackRgbData[i] == backgroundColor) {
        dBackRgbData[i] = 0
            + ((dBackRgbData[i] & 0xff) << 16)
            + ((dBackRgbData[i] & 0xff) << 8)
            + (dBackRgbData[i] & 0xff);
      }
    }

    background = Image.createRGBImage(dBackRgbData, backWidth, backHeight, true);
    return background;
  }

  // Element data: 0 x, 1 y, 2 width, 3 height, 4 key, 5 animation, 6 type,
  // 7 tile count, 8 next, 9 anchor, 10 sized flag, 11 table, 12 id.
  public static final int calcButtonBack(int[] element, int newWidth) {

    int tmpW;
    int butt_img_width;
    int tmpX;

    // only sized buttons with an animated back are recalculated
    if (element[10] == 0 || element[5] == -1) {
      // Unsized buttons and buttons without a back keep the width set in addButton.
      return element[2];
    }

    if (element[5] == -1) { // string, not picture
      element[2] = newWidth;
    } else { // animation button
      // A one-frame back is built from separate parts, part + 7 the repeated middle tile and part
      // + 3 the edge. A multi-frame back keeps the edge in frame 0 and the tile in frame 1.
      if (Animation.getFrameCount(element[5]) == 1) {
        tmpW = Animation.getWidth(element[5] + 7, 0);
        butt_img_width = Animation.getWidth(element[5] + 3, 0);

        newWidth = (newWidth - (butt_img_width << 1));
      } else {
        tmpW = Animation.getWidth(element[5], 1);
        butt_img_width = Animation.getWidth(element[5], 0);
        newWidth = (newWidth - (butt_img_width << 1));
      }
      // The width is rounded down to whole tiles between two edges. With newWidth 100, edge 8 and
      // tile 10, (100 - 16) / 10 = 8 tiles, so the width is 16 + 80 = 96.
      element[7] = newWidth / tmpW;
      element[2] = (butt_img_width << 1) + element[7] * tmpW;
      if ((dType == 3) && (element[6] == 0)) {
        element[7] = (newWidth / tmpW) + 2;
        element[2] = (butt_img_width << 1) + element[7] * tmpW;
      } else if ((dType == 32) && (element[6] == 0)) {
        // Tries 2, then 1, then 0 extra tiles. It stops at the first count whose doubled width is
        // at most 5 px over the screen width, or at 0 extra.
        tmpX = 2;
        do {
          element[7] = (newWidth / tmpW) + tmpX;
          element[2] = (butt_img_width << 1) + element[7] * tmpW;
          tmpX--;
        } while (((element[2] << 1) > ScreenCanvas.width)
            && (((element[2] << 1) - ScreenCanvas.width) > 5) && tmpX >= 0);
      } else if ((dType == 17) && (element[6] == 0)
          && (((butt_img_width << 1) + newWidth) < ((ScreenCanvas.width >> 1) - (butt_img_width)))) {
        // One extra tile is added only when the edged button is narrower than half the screen less
        // one edge width.
        element[7] = (newWidth / tmpW) + 1;
        element[2] = (butt_img_width << 1) + element[7] * tmpW;
      }

      newWidth = element[2];
    }
    return newWidth;
  }

  /**
   * Uses the same tiling as calcButtonBack, without the sized-flag check or the extra tiles per
   * dialog type.
   */
  public static final int calcTextBack(int[] element, int newWidth) {
    int tmpW;
    int butt_img_width;

    if (element[5] == -1) { // string, no images
      element[2] = newWidth;
    } else { // image
      if (Animation.getFrameCount(element[5]) == 1) {
        tmpW = Animation.getWidth(element[5] + 7, 0);
        butt_img_width = Animation.getWidth(element[5] + 3, 0);

        newWidth = (newWidth - (butt_img_width << 1));
      } else {
        tmpW = Animation.getWidth(element[5], 1);
        butt_img_width = Animation.getWidth(element[5], 0);
        newWidth = (newWidth - (butt_img_width << 1));
      }
      element[7] = newWidth / tmpW;
      element[2] = (butt_img_width << 1) + element[7] * tmpW;
      newWidth = element[2];
    }
    return newWidth;
  }

  public static final void drawBack(Graphics g, boolean inImg) {
    // -1 means the dialog has no back. A zero tile size returns before it can be used as a
    // divisor.
    if (dAnimId == -1) {
      return;
    }
    int backTileSize = dTileSize;
    if (backTileSize == 0) {
      return;
    }
    int i;
    int j;
    int dAnimationId;
    int temp_width = (dWidth - (backTileSize << 1));
    int temp_height = (dHeight - (backTileSize << 1));
    int tW = temp_width / backTileSize;
    int tH = temp_height / backTileSize;
    boolean forcedSizeAnimation = false;

    // At full dialog width the whole tiles may leave a gap, so one more middle tile is drawn. The
    // last two tiles are then pinned to dMaxWidth - 2 tiles and dMaxWidth - 1 tile, overlapping
    // the tile before them. With dMaxWidth 100 and tile 16, tW = 68 / 16 = 4, and 64 != 100, so tW
    // becomes 5.
    if (dWidth == dMaxWidth) {
      if ((dTileSize * tW) != dMaxWidth) {
        tW++;
        forcedSizeAnimation = true;
      }
    }

    int startX = 0;
    int startY = 0 + dTileSize;

    int dAnimId1 = 0;
    int dAnimId2 = 0;
    int dAnimId3 = 0;

    // Outside the image only two rows are drawn: the top strip at dPosY, then the bottom strip at
    // dPosY + dHeight - dTileSize. Inside the image, tH rows of middle parts are drawn from one
    // tile below the top. They start at x 0 when dNeedBack is set, otherwise at the dialog
    // position.
    if (!inImg) {
      startX = dPosX;
      startY = dPosY;
      tH = 2;
    }
    if (!dNeedBack && inImg) {
      startX = dPosX;
      startY = dPosY + dTileSize;
    }

    for (i = 0; i < tH; i++) {
      for (j = 0; j < tW + 2; j++) {
        if (!inImg) {
          if (i == 0) {
            dAnimId1 = 0; // START
            dAnimId2 = 1; // END
            dAnimId3 = 5; // CENTER
          } else if (i == tH - 1) {
            dAnimId1 = 8; // START
            dAnimId2 = 2; // END
            dAnimId3 = 6; // CENTER
          }
        } else {
          dAnimId1 = 3; // START
          dAnimId2 = 4; // END
          dAnimId3 = 7; // CENTER
        }

        if (j == 0) {
          dAnimationId = dAnimId1;
        } else if (j == tW + 1) {
          dAnimationId = dAnimId2;
        } else {
          dAnimationId = dAnimId3;
        }

        // The frame is dAnimId plus an offset. Left, middle and right use 0, 5, 1 on the top row,
        // 3, 7, 4 on middle rows and 8, 6, 2 on the bottom row.
        Animation.drawFrame(
            g,
            startX,
            startY,
            dAnimId + dAnimationId,
            0,
            0,
            16,
            4);

        if (forcedSizeAnimation) { // x position + forced animation size correction
          if (j == (tW)) {
            startX = dMaxWidth - dTileSize;
          } else if (j == (tW - 1)) {
            startX = dMaxWidth - (dTileSize << 1);
          } else {
            startX += backTileSize;
          }
        } else { // standart increase
          startX += backTileSize;
        }

      }
      if (inImg) {
        if (dNeedBack) {
          startX = 0;
        } else {
          startX = dPosX;
        }
        startY += backTileSize;
      } else {
        startX = dPosX;
        startY = dPosY + (dHeight - dTileSize);
      }
    }
  }

  /**
   * Uses the same tiling as the other overload, but with absolute part ids and a tile size taken
   * from the width of part + 7.
   */
  public static final void drawBack(Graphics g, int x, int y, int dialog_width, int dialog_height,
      int part, boolean useForMessageBox) {
    int temp_height;
    int temp_width;
    int startY;
    int i;
    int j;
    int dAnimationId;
    int backTileSize = Animation.getWidth(part + 7, 0);
    startY = y;

    temp_width = (dialog_width - (backTileSize << 1));
    temp_height = (dialog_height - (backTileSize << 1));
    int tW = temp_width / backTileSize;
    int tH = temp_height / backTileSize;

    int temp_x = x;

    int dAnimId1 = 0;
    int dAnimId2 = 0;
    int dAnimId3 = 0;

    i = 0;

    // Outside a message box only the top and bottom strips are drawn. A dialog less than two tiles
    // high skips the top strip and draws only the bottom strip, at y.
    if (!useForMessageBox) {
      if ((dialog_height / backTileSize) < 2) {
        i = 1;
      }
      tH = 2;
    }

    for (; i < tH; i++) {
      for (j = 0; j < (tW + 2); j++) {
        if (!useForMessageBox) {
          if (i == 0) {
            dAnimId1 = part + 0;
            dAnimId2 = part + 1;
            dAnimId3 = part + 5;
          } else if (i == tH - 1) {
            dAnimId1 = part + 8;
            dAnimId2 = part + 2;
            dAnimId3 = part + 6;
          }
        } else {
          // A message box fills tH rows of middle parts downward from y.
          dAnimId1 = part + 3;
          dAnimId2 = part + 4;
          dAnimId3 = part + 7;
        }

        if (j == 0) {
          dAnimationId = dAnimId1;
        } else if (j == tW + 1) {
          // Dialog types 32 and 38 pin the right edge to the screen's right edge, whatever the
          // dialog width.
          if ((dType == 32) || (dType == 38)) {
            x = ScreenCanvas.width - backTileSize;
            dAnimationId = dAnimId2;
          } else {
            dAnimationId = dAnimId2;
          }

        } else {
          dAnimationId = dAnimId3;
        }

        Animation.drawFrame(
            g,
            x,
            y,
            dAnimationId,
            0,
            0,
            16,
            4);
        x += backTileSize;
      }
      if (useForMessageBox) {
        x = temp_x;
        y += backTileSize;
      } else {
        x = temp_x;
        y = startY + (dialog_height - backTileSize);
      }
    }
  }

  public static final int[] addButton(int key, int animationId, String text, int nextDialogId,
      boolean sizedButton, int anchor) {

    int[] tempElement;
    // Shorter texts get a space on each side, and the padded text is what gets stored and
    // measured.
    if (text.length() < 3) {
      text = " " + text + " ";
    }
    tempElement = new int[13];
    if (animationId != -1) { // picture text
      tempElement[2] = Animation.getWidth(animationId, 0) << 1;
      tempElement[3] = Animation.getHeight(animationId, 1);
      tempElement[0] = tempElement[2];

      // An unsized button gets one tile more than the text needs. Text 45 px wide with tile 10
      // gives 45 / 10 + 1 = 5 tiles, plus two edges. Sized buttons (slot 10 = 1) get their width
      // later from calcButtonBack.
      if (!sizedButton) {
        int temp_count = Animation.getWidth(animationId, 1);
        tempElement[10] = 0;
        tempElement[7] = PackFont.stringWidth(2, text) / temp_count + 1;
        tempElement[2] += tempElement[7] * temp_count;

      } else {
        tempElement[10] = 1;
      }
    } else { // simple text button
      // Button text is measured in font 2, here and in calcTbl.
      tempElement[2] = PackFont.stringWidth(2, text);
      tempElement[3] = PackFont.getHeight(2);
      tempElement[10] = 0;
    }
    tempElement[5] = animationId;
    tempElement[4] = key;
    tempElement[6] = 0;
    tempElement[8] = nextDialogId;
    tempElement[9] = anchor;
    tempElement[12] = dElementsCount;
    // -1 in slot 11 means the element is not in a table; addToTbl sets the table id.
    tempElement[11] = -1;

    dElements[dElementsCount] = tempElement;
    dElementsStr[dElementsCount++] = text;
    dActiveElemensCount++;
    return tempElement;
  }

  public static final int[] addImage(int part, int frame, String helpString, int nextDialogId,
      int anchor, boolean isRandom) {
    int[] tempElement;

    tempElement = new int[13];
    // With a frame, slot 5 is the part and slot 4 the frame. With frame -1 a new Animation is
    // created, slot 5 holds its index in dAnimation instead, and the size comes from frame 0's
    // rect.
    if (frame != -1) {
      tempElement[2] = Animation.getWidth(part, frame);
      tempElement[3] = Animation.getHeight(part, frame);
      tempElement[5] = part;
    } else {
      int[] tmpRect = Animation.getRect(part, 0);
      tempElement[2] = tmpRect[2];
      tempElement[3] = tmpRect[3];
      tempElement[5] = dAnimCount;
      dAnimation[dAnimCount++] = new Animation(part);
    }
    tempElement[4] = frame;
    tempElement[6] = 3;
    tempElement[8] = nextDialogId;
    tempElement[12] = dElementsCount;
    tempElement[11] = -1;
    tempElement[9] = anchor;
    tempElement[10] = 0;
    // For images, slot 7 holds the random flag rather than a tile count.
    tempElement[7] = isRandom ? 1 : 0;

    dElements[dElementsCount] = tempElement;
    dElementsStr[dElementsCount++] = helpString;
    dActiveElemensCount++;
    return tempElement;
  }

  // Text elements also use: 13 reset to 0, 14 text height, 15 multi-line flag,
  // 16 extra value, 17 font.
  public static final int[] addText(int key, int part, int fontType, String str, int textColor,
      int nextDialogId, int anchor) {
    int[] tempElement;
    int tmpW;

    tempElement = new int[18];
    tmpW = part == -1 ? 0 : Animation.getWidth(part, 0);
    tempElement[17] = fontType;
    tempElement[15] = 1;
    tempElement[9] = anchor;
    tempElement[2] = PackFont.stringWidth(tempElement[17], str);
    // Text too wide for one line beside the back edges is wrapped at nearly dMaxWidth. Its wrapped
    // height goes to slot 14 and slot 15 stays 1.
    if (tempElement[2] >= dMaxWidth
        - (Animation.getWidth(1082, 0) + (tmpW * 2))) {
      if ((dType == 32) || (dType == 23)) {
        tempElement[2] = dMaxWidth - (Animation.getWidth(1082, 0) >> 2);
      } else {
        tempElement[2] = dMaxWidth - (Animation.getWidth(1082, 0) << 1);
      }

      tempElement[14] =
          PackFont.getTextHeight(
              tempElement[17],
              str,
              0,
              0,
              0,
              tempElement[2] - (tmpW << 1),
              100,
              (anchor == 1) ? 1 : 4);
      if (dType == 32) {
        tempElement[14] -= PackFont.getHeight(tempElement[17]);
      }
      tempElement[3] = tempElement[14] + (tmpW << 1);
    } else {
      tempElement[3] = PackFont.getHeight(tempElement[17]);
      tempElement[14] = tempElement[3];
      tempElement[15] = 0;
    }

    // Text elements are not counted in dActiveElemensCount, unlike buttons, images and input
    // boxes.
    dElementsStr[dElementsCount] = str;

    if (part != -1) {
      if (Animation.getFrameCount(part) != 1) {
        int cellW = Animation.getWidth(part, 1);
        tempElement[7] = tempElement[2] / cellW;
        tempElement[2] = cellW * tempElement[7] + (tmpW << 1);

        tempElement[3] = Animation.getHeight(part, 1);
        tempElement[9] = 1;
      } else {

        // The width is rounded down to whole middle tiles plus two edges, and the height down to
        // whole tiles: 37 px with 8 px tiles gives 32. Slot 14 keeps the full text height.
        tmpW = Animation.getWidth(part + 7, 0);
        int tmpH = Animation.getHeight(part + 7, 0);
        tempElement[7] = tempElement[2] / tmpW;
        tempElement[2] =
            tmpW
                * tempElement[7]
                + (Animation.getWidth(part + 3, 0) << 1);
        tmpH = tmpH * (tempElement[3] / tmpH);
        tempElement[3] = tmpH;
      }
    }
    tempElement[4] = key;
    tempElement[5] = part;

    tempElement[6] = 1;
    tempElement[8] = nextDialogId;
    tempElement[13] = 0;
    tempElement[12] = dElementsCount;
    tempElement[11] = -1;

    tempElement[16] = textColor;
    dElements[dElementsCount++] = tempElement;

    return tempElement;
  }

  /**
   * calcTbl neither measures nor resizes type 2 elements; it only positions them.
   */
  public static final int[] addInputBox(int part, String defName) {
    int[] elementTmp;
    elementTmp = new int[13];

    elementTmp[3] = Animation.getHeight(part, 1);
    elementTmp[5] = part;
    elementTmp[6] = 2;

    elementTmp[12] = dElementsCount;
    elementTmp[10] = 1;
    elementTmp[8] = 1;
    elementTmp[11] = -1;
    dElements[dElementsCount] = elementTmp;
    dElementsStr[dElementsCount++] = defName;
    dActiveElemensCount++;

    return elementTmp;
  }

  /**
   * Must run before createTbl, since it replaces all table arrays.
   */
  public static final void initTbl(int tblsCount) {
    dElementsTbl = new int[tblsCount][][];
    dTblData = new int[tblsCount][];
    dTblHide = new boolean[tblsCount];
  }

  /**
   * MXN is the first index (columns in calcTbl) and MXM the second (rows); empty cells hold -1.
   * Data slots: 0 x, 1 y, 2 width, 3 height, 4 and 5 fixed cell width and height (0 sizes from
   * content), 6 interval, 7 back part or -1. The table id is dTblCount before the call.
   */
  public static final void createTbl(int MXN, int MXM, int interval, int PART) {
    dElementsTbl[dTblCount] = (int[][]) Array.newInstance(int.class, new int[] {MXN, MXM});
    for (int i = dElementsTbl[dTblCount].length - 1; i >= 0; i--) {
      for (int j = dElementsTbl[dTblCount][i].length - 1; j >= 0; j--) {
        dElementsTbl[dTblCount][i][j] = -1;
      }
    }
    dTblData[dTblCount] = new int[8];
    dTblData[dTblCount][7] = PART;
    dTblData[dTblCount++][6] = interval;
  }

  /**
   * tblID must equal dTblCount before the call, or the cell sizes land on another table.
   */
  public static final void createTbl(
      int tblID, int MXN, int MXM, int cellW, int cellH, int interval, int PART) {
    createTbl(MXN, MXM, interval, PART);
    dTblData[tblID][4] = cellW;
    dTblData[tblID][5] = cellH;
  }

  public static final void addToTbl(int tblID, int w, int h, int[] elem) {
    dElementsTbl[tblID][w][h] = elem[12];
    elem[11] = tblID;
    dTblElementsCount++;
  }

  /**
   * Lays out a table relative to 0,0: column widths first, then row heights, and each element is
   * centred in its cell. Buttons and texts may be resized on the way.
   */
  public static final void calcTbl(int tblID) {
    int i;
    int j;

    int[][] dial = dElementsTbl[tblID];
    int[][] elWidths = (int[][]) Array.newInstance(int.class, new int[] {dial.length, dial[0].length});
    int[][] elHeights =
        (int[][]) Array.newInstance(int.class, new int[] {dial.length, dial[0].length});
    int[] questCellsWidth = new int[dial.length];
    int[] questCellsHeight = new int[dial[0].length];

    int cellSquareWidth;
    int cellSquareHeight;

    int xpos = 0;
    int ypos = 0;

    int azbuf_w = 1;
    if (dTblData[tblID][7] != -1) {
      azbuf_w = Animation.getWidth(dTblData[tblID][7] + 7, 0);
    }

    int[] curElement;

    int tmpHeight;
    int tmpWidth;

    int tmpFlag;

    int tL = 0 + dTblData[tblID][6];

    // a zero cell width means the column widths follow the widths of the elements in them,
    // otherwise every column gets that fixed width
    if (dTblData[tblID][4] == 0) { // variable cells sizes
      for (i = 0; i < dial.length; i++) {
        tmpWidth = 0;
        cellSquareWidth = 0;
        for (j = 0; j < dial[0].length; j++) {
          if (dial[i][j] == -1) {
            continue;
          }
          curElement = dElements[dial[i][j]]; // get cur table-element
          elWidths[i][j] = tmpWidth;
          switch (curElement[6]) {
            case 0:
              tmpFlag =
                  calcButtonBack(
                      curElement,
                      PackFont.stringWidth(2, dElementsStr[curElement[12]]));
              tmpWidth += tmpFlag;
              break;
            case 3:
            case 1:
              tmpFlag = curElement[2];
              tmpWidth += tmpFlag;
              break;
            default:
              break;
          }
          elWidths[i][j] = tmpWidth - elWidths[i][j];
          if (cellSquareWidth <= elWidths[i][j]) {
            cellSquareWidth = elWidths[i][j];
          }
        }

        // With a back and a nonzero interval, column widths round up to whole tiles: 37 with 8 px
        // tiles becomes 40. Without a back azbuf_w is 1, so widths stay unchanged.
        if ((dTblData[tblID][7] != -1) && (dTblData[tblID][6] != 0)) {
          if (((cellSquareWidth / azbuf_w) * azbuf_w) < cellSquareWidth) {
            cellSquareWidth = (cellSquareWidth / azbuf_w + 1) * azbuf_w;
          } else {
            int cellCount = cellSquareWidth / azbuf_w;
            cellSquareWidth = cellCount * azbuf_w;
          }
        }
        tmpFlag = dTblData[tblID][6] + cellSquareWidth;
        tL += tmpFlag;
        questCellsWidth[i] = cellSquareWidth;
      }
    } else {
      // With 3 columns, interval 4 and width 30, the total is 4 * 4 + 3 * 30 = 106.
      tL = (dTblData[tblID][6] * (dial.length + 1)) + dial.length * dTblData[tblID][4];
      for (i = questCellsWidth.length - 1; i >= 0; i--) {
        questCellsWidth[i] = dTblData[tblID][4];
      }
    }
    // The stored width only grows here.
    if (tL > dTblData[tblID][2]) {
      dTblData[tblID][2] = tL;
    }

    int recalcWidth = recalcTblElementWidth(tblID, questCellsWidth, tL);
    dTblData[tblID][2] = recalcWidth;
    // With no interval the width snaps to whole tiles. It is rounded down, then up one tile if
    // that lost width and the rounded-down value is within dMaxWidth.
    if (dTblData[tblID][6] == 0) {
      dTblData[tblID][2] = (dTblData[tblID][2] / azbuf_w) * azbuf_w;
      if (dTblData[tblID][2] < recalcWidth && dTblData[tblID][2] <= dMaxWidth) {
        dTblData[tblID][2] = azbuf_w * (1 + dTblData[tblID][2] / azbuf_w);
      }
    }

    tmpWidth = dTblData[tblID][2] - dTblData[tblID][6];

    xpos = 0 + dTblData[tblID][6];

    for (i = 0; i < dial.length; i++) {
      cellSquareWidth = questCellsWidth[i];
      for (j = 0; j < dial[0].length; j++) {
        if (dial[i][j] == -1) {
          continue;
        }
        curElement = dElements[dial[i][j]]; // get cur table-element
        switch (curElement[6]) {
          case 0:
            calcButtonBack(curElement, cellSquareWidth);
            break;
          case 3:
            curElement[2] = cellSquareWidth;
            break;
          case 1:
            if (curElement[2] != cellSquareWidth) {
              if (calcTextBack(curElement, cellSquareWidth) > cellSquareWidth) {
              }
            }
            break;
          default:
            break;
        }
        // xpos starts after the leading interval and advances by interval + column width.
        curElement[0] = xpos + ((cellSquareWidth - curElement[2]) >> 1);
      }
      tmpWidth -= (questCellsWidth[i] - dTblData[tblID][6]);
      xpos += (dTblData[tblID][6] + cellSquareWidth);
    }
    int ml = dial.length;
    // from here on cellSquareWidth holds the height of one back tile
    cellSquareWidth = 1;
    if (dTblData[tblID][7] != -1) {
      cellSquareWidth = Animation.getHeight(dTblData[tblID][7] + 7, 0);
    }

    tL = 0 + dTblData[tblID][6];
    if (dTblData[tblID][5] == 0) {
      for (i = 0; i < dial[0].length; i++) {
        tmpHeight = 0;
        tmpWidth = 0;
        for (j = 0; j < ml; j++) {
          if (dial[j][i] != -1) {
            curElement = dElements[dial[j][i]];
            elHeights[j][i] = tmpHeight;
            switch (curElement[6]) {
              case 0:
              case 3:
                tmpHeight += curElement[3];
                break;
              case 1: // sizing text to view
                if (curElement[15] == 0) {
                  tmpHeight += curElement[3];
                } else {
                  // Wrapped text counts as one font-2 line when sizing the row.
                  tmpHeight += PackFont.getHeight(2);
                }
                break;
              default:
                break;
            }
            elHeights[j][i] = tmpHeight - elHeights[j][i];
            if (elHeights[j][i] > tmpWidth) {
              tmpWidth = elHeights[j][i];
            }
          }
        }
        if ((dTblData[tblID][7] != -1) && (dTblData[tblID][6] != 0)) {
          if (((tmpWidth / cellSquareWidth) * cellSquareWidth) < tmpWidth) {
            tmpWidth = (tmpWidth / cellSquareWidth + 1) * cellSquareWidth;
          } else {
            tmpWidth = (tmpWidth / cellSquareWidth) * cellSquareWidth;
          }
        }
        tmpHeight = dTblData[tblID][6] + tmpWidth;
        tL += tmpHeight;
        questCellsHeight[i] = tmpWidth;
      }
    } else {
      tL = (dTblData[tblID][6] * (dial[0].length + 1)) + dial[0].length * dTblData[tblID][5];
      for (i = questCellsHeight.length - 1; i >= 0; i--) {
        questCellsHeight[i] = dTblData[tblID][5];
      }
    }

    if (tL > dTblData[tblID][3]) {
      dTblData[tblID][3] = tL;
    }
    // Keeps room for one more back tile within dMaxHeight.
    if ((dTblData[tblID][3] + cellSquareWidth) > dMaxHeight) {
      dTblData[tblID][3] = dMaxHeight - cellSquareWidth;
    }

    // without a border the table height is snapped to whole back tiles
    if (dTblData[tblID][6] == 0) {
      if (((dTblData[tblID][3] / cellSquareWidth) * cellSquareWidth) < dTblData[tblID][3]) {
        dTblData[tblID][3] = cellSquareWidth * (1 + dTblData[tblID][3] / cellSquareWidth);
      } else {
        dTblData[tblID][3] = cellSquareWidth * (dTblData[tblID][3] / cellSquareWidth);
      }
    }

    // The height left over beyond tL is added as an extra gap before each row.
    int relocateH = (dTblData[tblID][3] - tL) / (dial.length + 1);
    tmpHeight = dTblData[tblID][3] - dTblData[tblID][6] - relocateH;
    ypos += (dTblData[tblID][6] + relocateH);

    for (i = 0; i < dial[0].length; i++) {
      cellSquareHeight = questCellsHeight[i];
      for (j = 0; j < ml; j++) {
        if (dial[j][i] != -1) {
          curElement = dElements[dial[j][i]];
          switch (curElement[6]) {
            case 0:
              curElement[3] = cellSquareHeight;
              break;
            case 3:
              curElement[3] = cellSquareHeight;
              break;
            case 1:
              if (curElement[5] != -1
                  && Animation.getFrameCount(curElement[5]) == 1) {
                int borderOffset = Animation.getHeight(curElement[5] + 7, 0);
                borderOffset =
                    (cellSquareHeight / borderOffset) * borderOffset;
                curElement[3] = borderOffset;
              } else {
                curElement[3] = cellSquareHeight;
              }
              // Types 6 and 32 keep the full text height and skip the multi-line flag.
              if (dType == 6 || dType == 32) {
                curElement[3] = curElement[14];
                break;
              }
              if (curElement[14] > curElement[3]) {
                curElement[15] = 1;
              }
              break;
            default:
              break;
          }
          curElement[1] = ypos + ((cellSquareHeight - curElement[3]) >> 1);
        }
      }
      tmpHeight -= (questCellsHeight[i] - dTblData[tblID][6] - relocateH);
      ypos += (dTblData[tblID][6] + cellSquareHeight + relocateH);
    }
  }

  /**
   * Shifts elements by their distance from the stored origin, so their positions must be relative
   * to it. calcTbl writes positions relative to 0,0, and a new table's origin is 0,0.
   */
  public static final void moveTbl(int tblID, int newXpos, int newYpos) {
    int dx = newXpos - dTblData[tblID][0];
    int dy = newYpos - dTblData[tblID][1];
    int j;
    for (int i = dElementsTbl[tblID].length - 1; i >= 0; i--) {
      for (j = dElementsTbl[tblID][0].length - 1; j >= 0; j--) {
        if (dElementsTbl[tblID][i][j] == -1) {
          continue;
        }
        dElements[dElementsTbl[tblID][i][j]][0] += dx;
        dElements[dElementsTbl[tblID][i][j]][1] += dy;
      }
    }
    dTblData[tblID][0] = newXpos;
    dTblData[tblID][1] = newYpos;
  }
}
