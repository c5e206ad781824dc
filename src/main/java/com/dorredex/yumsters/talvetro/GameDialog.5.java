package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;

/**
 * Layout and drawing state for one dialog at a time, kept in static fields. Each dElements row is
 * an int array read by fixed index: [0] x, [1] y, [2] width, [3] height, [5] animation id or -1,
 * [6] kind (1 text, 2 input box, 3 image, 0 handled as buttons), [11] table index or -1 for free
 * elements.
 */
public class GameDialog {
	public static int dType;
	public static int dAnimId;
	private static Image dBuffImage;
	private static Graphics dBuffer;
	public static int dWidth, dHeight;
	public static int dMaxHeight;

	public static int dMaxWidth;
	public static int dStartY;

	public static int dPosY;
	public static int dPosX;

	public static int[][] dElements = new int[50][];
	public static String[] dElementsStr = new String[50];
	public static int dElementsCount;
	private static int iArrowH = -1;

	public static Animation dTextUp = new Animation(1065);
	public static Animation dTextDown = new Animation(1064);

	public static int dState;
	public static Animation[] dAnimation;
	public static boolean dScrollMenu;
	public static int dScDownDrawY;
	public static int dScUpDrawY;
	public static int dKeyScroll;

	public static boolean dNeedBack;
	public static int dTileSize;

	public static int dTblElementsCount;
	public static int[][][] dElementsTbl;
	public static int[][] dTblData;

	public static int dActivateElement;
	public static int dActivateElementPos;
	public static int dTargetElement;

	public static final void drawInputBox(Graphics g, int[] data, String name,
			boolean toBackBuffer) {
		int x, y;
		x = data[0] + dPosX;
		y = data[1] + dPosY;
		if (toBackBuffer) {
			// With a back buffer, coordinates stay relative to the buffer; otherwise they are
			// offset by dPosX and dPosY.
			if (dNeedBack) {
				drawTiledElement(g, data[5], data[7], data[0], data[1], 0);
			} else {
				drawTiledElement(g, data[5], data[7], x, y, 0);
			}
		} else if (name != null) {
			PackFont.drawString(g, 2, name, x + (data[2] >> 1), y
					+ (data[3] >> 1), 65);
		}
	}

	public static final void drawText(Graphics g, int[] data, String txt,
			boolean toBackBuffer) {
		int x, y, anchor, i;
		x = dPosX + data[0];
		y = dPosY + data[1];
		i = PackFont.getHeight(data[17]);
		if (data[5] != -1) {
			if (Animation.getFrameCount(data[5]) != 1) {
				i = Animation.getHeight(data[5], 1);
				if (toBackBuffer) {
					if (dNeedBack) {
						drawTiledElement(g, data[5], data[7], data[0],
								data[1], 0);
					} else {
						drawTiledElement(g, data[5], data[7], x, y, 0);
					}
				}
			} else {

				i = Animation.getHeight(data[5] + 7, 0);

				if (toBackBuffer) {
					if (dNeedBack) {
						drawBack(g, data[0], data[1]
								+ Animation.getHeight(data[5] + 7, 0),
								data[2], data[3], data[5], true);
						drawBack(g, data[0], data[1], data[2], data[3],
								data[5], false);
					} else {
						drawBack(g, x, y
								+ Animation.getHeight(data[5] + 7, 0),
								data[2], data[3], data[5], true);

						drawBack(g, x, y, data[2], data[3], data[5], false);
					}
				}
			}

		}

		if (data[9] == 1) {
			if (data[15] != 1) {
				x += data[2] >> 1;
			}
			// Anchor values match Graphics HCENTER, LEFT and RIGHT for alignment 1, 0 and anything
			// else.
			anchor = 1;
		} else {
			if (data[9] == 0) {
				anchor = 4;
				if (data[5] != -1) {
					x += Animation.getWidth(data[5] + 3, 0);
				}
			} else {
				anchor = 8;
				x += data[2];
				if (data[5] != -1) {
					x -= Animation.getWidth(data[5] + 3, 0);
				}
			}
		}
		if (!toBackBuffer) {
			if (data[15] == 1) {

				if (dType != 32) {
					y += i >> 1;
				}

				if (data[5] != -1) {
					if (data[9] == 0) {
						data[14] = PackFont.drawTextInRect(g, data[17], txt,
								data[13], x, y, data[2]
										- (Animation.getWidth(data[5] + 3, 0) << 1),
								data[3] - i, anchor);

					} else {
						data[14] = PackFont
								.drawTextInRect(
										g,
										data[17],
										txt,
										data[13],
										x
												+ Animation
														.getWidth(data[5] + 3,
																0),
										y,
										data[2]
												- (Animation.getWidth(
														data[5] + 3, 0) << 1),
										data[3] - i, anchor);
					}
				} else {
					if (dType != 32) {
						data[14] = PackFont.drawTextInRect(g, data[17], txt,
								data[13], x, y, data[2], data[3] - i, anchor);
					} else
						data[14] = PackFont.drawTextInRect(g, data[17], txt,
								data[13], x, y, data[2], data[3], anchor);
				}
				// Cached once from animation 1065 and kept after the arrow ids change to 1061 and
				// 1062.
				if (iArrowH == -1) {
					iArrowH = Animation.getHeight(1065, 0);
				}
				// data[14] is what drawTextInRect returned; when that plus the offset in data[13]
				// exceeds the box height, more text lies below and the down arrow is shown.
				if (((data[14] + data[13]) > data[3]) && (dType != 32)) {
					if ((Game.state == 5) && (!Core.gmLevelLoadComplite)) {
						Animation.drawFrame(g, ScreenCanvas.width >> 1, dPosY
								+ data[1] + data[3] - (iArrowH >> 1),
								dTextDown.id, 0, 0, 16, 4);
					} else
						dTextDown.draw(g, ScreenCanvas.width >> 1, dPosY
								+ data[1] + data[3] - (iArrowH >> 1));

					// Only the first overflowing element takes key scrolling, because dKeyScroll
					// must still be -1.
					if (Game.KEY_CONTROLL && (dState != 2) && (dKeyScroll == -1)) {
						dState = 1;
						dKeyScroll = data[4];
					}
				}
				// A negative offset means text is scrolled past the top.
				if ((data[13] < 0) && (dType != 32)) {
					if ((Game.state == 5) && (!Core.gmLevelLoadComplite)) {
						Animation.drawFrame(g, ScreenCanvas.width >> 1, dPosY
								+ data[1] + (iArrowH >> 1), dTextUp.id, 0, 0,
								16, 4);
					} else
						dTextUp.draw(g, ScreenCanvas.width >> 1, dPosY
								+ data[1] + (iArrowH >> 1));
				}

			} else {
				int font = data[17];
				if ((dType == 3) && (dActivateElement == data[4])) {
					font = 0;
				}

				anchor |= 0x40;
				// -99999 means "show the string". Otherwise data[16] is shown with 10 fractional
				// bits dropped: 5120 shows "5".
				if (data[16] == -99999) {
					PackFont.drawString(g, font, txt, x, y + (data[3] >> 1),
							anchor);
				} else {
					PackFont.drawString(g, font, "" + (data[16] >> 10), x, y
							+ (data[3] >> 1), anchor);
				}

			}

		}

	}

	/**
	 * Draws a left cap (frame pressed), pieceCount middles (frame pressed+1) and a right cap
	 * (frame pressed+2). With cap width 8, middle 16 and 3 pieces, the right cap lands at x+56.
	 */
	public static final void drawTiledElement(Graphics g, int animId, int pieceCount,
			int x, int y, int pressed) {
		if (animId != -1) {
			int w;
			int drawX = x;

			w = Animation.getWidth(animId, pressed + 1);
			Animation.drawFrame(g, drawX, y, animId, pressed + 0, 0, 4, 16);

			drawX += Animation.getWidth(animId, 0);

			for (int k = 0; k < pieceCount; k++) {
				Animation.drawFrame(g, drawX, y, animId, pressed + 1, 0, 4, 16);
				drawX += w;
			}

			Animation.drawFrame(g, drawX, y, animId, pressed + 2, 0, 4, 16);
		}

	}

	public static final void calcDialog(int animId) {

		dAnimId = animId;

		if (dAnimId != -1) {
			// Without a dialog animation, the tile is four fifths of frame 0 of 1082: width 40
			// gives 32.
			dTileSize = Animation.getWidth(dAnimId + 7, 0);
		} else {
			dTileSize = Animation.getWidth(1082, 0)
					- (Animation.getWidth(1082, 0) / 5);
		}

		dTargetElement = -1;

		int i, x, y, k, w;
		int curWidth;
		x = 0;// max width
		y = 0;
		int elementsH = 0;
		int dh, dw;
		// The gap between elements is frame height / 32.
		dh = Animation.getHeight(1082, 0) >> 5;

		if (dElementsTbl != null) {
			for (i = dElementsTbl.length - 1; i >= 0; i--) {
				if (dElementsTbl[i] != null) {

					calcTbl(i);
				}

			}
		}
		for (i = dElementsCount - 1; i >= 0; i--) {
			if (dElements[i][11] == -1) {
				switch (dElements[i][6]) {
				case 0:
					if (dElements[i][8] == 0) {
						// 2 button on one str
						if (dElements[i][10] == 1) {
							curWidth = PackFont.stringWidth(2,
									dElementsStr[i]) + dElements[i][2]
									+ PackFont.stringWidth(2,
											dElementsStr[i + 1]);
							if (curWidth > x)
								x = curWidth;
						}
						i--;

					} else {
						if (dElements[i][10] == 1) {
							// if one button and string in button, find
							// string width
							curWidth = PackFont.stringWidth(2,
									dElementsStr[i]) + dElements[i][2];
							if (curWidth > x)
								x = curWidth;
						}

					}

					break;

				case 1:
					if (dType != 30) {
						if ((dElements[i][2] > x) && (dElements[i][15] == 0))
							x = dElements[i][2];
					}
					break;

				case 2:
				case 3:
					curWidth = dElements[i][2];
					if (curWidth > x) {
						x = curWidth;
					}
					break;
				}

				elementsH += dElements[i][3];

				y += dh;

				y += dElements[i][3];
			}
		}

		if (dElementsTbl != null) {
			for (i = dElementsTbl.length - 1; i >= 0; i--) {
				elementsH += dTblData[i][3];

				y += dh;

				y += dTblData[i][3];

				if (dTblData[i][2] > x && (dType != 4 && dType != 5)) {
					x = dTblData[i][2];
				}
			}
		}
		dh = y + dh;

		// Rounds up to the tile size, always adding at least one tile: 50 with tile 16 gives 64,
		// and 48 also gives 64.
		y = ((dh / dTileSize) + 1) * dTileSize;

		if (y > dMaxHeight - dTileSize) {
			int sTCount = 0;// stretchable elements count
			int dElemHeight = 0;

			y = dMaxHeight - dTileSize;
			// Snaps down to whole tiles so the capped height stays tile-aligned.
			y = (y / dTileSize) * dTileSize;

			for (i = dElementsCount - 1; i >= 0; i--) {
				if (dElements[i][11] == -1) {

					if ((dElements[i][6] == 1) && (dElements[i][15] != 0)) {
						sTCount++;

					} else {
						dElemHeight += dElements[i][3];
					}

				}
			}

			// Keeps the division below from dividing by zero when nothing can stretch.
			if (sTCount == 0) {
				sTCount = 1;
			}

			if (dElementsTbl != null) {
				for (i = dElementsTbl.length - 1; i >= 0; i--) {
					dElemHeight += dTblData[i][3];
				}
			}

			int sTH;// stretchable element height
			if (dElementsTbl == null) {

				sTH = (y - dElemHeight - (dElementsCount * (dTileSize >> 1)))
						/ sTCount;
			} else
				sTH = (y
						- dElemHeight - ((dElementsCount - dTblElementsCount + 1) * (dTileSize >> 1)))
						/ sTCount;

			elementsH = 0;

			for (k = dElementsCount - 1; k >= 0; k--) {
				if (dElements[k][11] == -1) {

					if (dElements[k][6] == 1) {
						if ((PackFont.stringWidth(dElements[k][17],
								dElementsStr[k]) > dElements[k][2])
								&& (dElements[k][3] > sTH)) {
							dElements[k][3] = sTH;
							if (dElements[k][5] != -1) {
								w = Animation
										.getHeight(dElements[k][5] + 7, 0);
							} else {
								w = Animation.getHeight(1082, 0);

							}
							// Rounds the shrunk height up to whole background frames: 40 with
							// frame height 16 gives 48.
							dElements[k][3] = (dElements[k][3] / w + 1) * w;

							dElements[k][15] = 1;

						}

					}

					elementsH += dElements[k][3];
				}
			}
			if (dElementsTbl != null) {
				for (k = dElementsTbl.length - 1; k >= 0; k--) {
					elementsH += dTblData[k][3];
				}
			}

		}

		// Never below two tiles high.
		if (y < dTileSize << 1) {

			y = dTileSize << 1;

		}

		if (dElementsTbl == null) {
			k = (y - elementsH) / (dElementsCount + 1);// interval
														// between
		} else {
			k = (y - elementsH)
					/ ((dElementsCount - dTblElementsCount + 1) + dElementsTbl.length);// interval
																						// between
																						// element

		}

		// A non-positive gap means the elements overflow; 3 pixels is used instead.
		if (k < 1)
			k = 3;

		y = 0;

		y += k;// first element indent
		int preTbl = -1;
		int halfW;

		for (i = 0; i < dElementsCount; i++) {

			if (dElements[i][11] == -1) {
				dElements[i][1] = y;

				if (dElements[i][8] == 1) {
					switch (dElements[i][6]) {
					case 0:
					case 2:
						calcButtonBack(dElements[i], x);
						break;

					}
				} else {
					if (dElements[i][6] == 0) {
						Animation.getWidth(dElements[i][5], 1);
						halfW = (PackFont.stringWidth(2, dElementsStr[i]) + PackFont
								.stringWidth(2, dElementsStr[i + 1])) / 2;
						if ((dElements[i][10] == 1)
								&& (dElements[i + 1][10] == 1)) {
							dElements[i + 1][0] = dElements[i][0]
									+ (x >> 1);
							dElements[i + 1][1] = y;
							calcButtonBack(dElements[i], x);
							calcButtonBack(dElements[i + 1], x);
							i++;
						} else {
							// The two buttons share a row only if both fit within dMaxWidth;
							// otherwise the first becomes a single-row button.
							if ((((dTileSize >> 1) + halfW + dElements[i][2] + dElements[i + 1][2]) < dMaxWidth)) {

								dElements[i + 1][0] = dElements[i][0] + halfW
										+ ((dElements[i][2] >> 1) * 3);
								dElements[i + 1][1] = y;
								// [10] is set to 1 only for the calcButtonBack calls and reset to
								// 0 after them.
								dElements[i + 1][10] = 1;
								dElements[i][10] = 1;
								calcButtonBack(dElements[i], halfW);
								calcButtonBack(dElements[i + 1], halfW);
								dElements[i + 1][10] = 0;
								dElements[i][10] = 0;
								i++;

							} else {
								dElements[i][8] = 1;
								calcButtonBack(dElements[i], x);
							}
						}
					}
				}

				y += dElements[i][3] + k;// interval between element

			} else {
				if (dElements[i][11] != preTbl) {
					moveTbl(dElements[i][11], dTblData[dElements[i][11]][0],
							y);

					y += dTblData[dElements[i][11]][3] + k;
					preTbl = dElements[i][11];
				}
			}
		}

		int maxBoard = 0;

		for (i = dElementsCount - 1; i >= 0; i--)
			if (dElements[i][6] == 3 && dElements[i][4] == -1) {
				w = Animation.getWidth(dAnimation[dElements[i][5]].id, 0);
				if (w > maxBoard) {
					maxBoard = w;
				}
			} else if ((dElements[i][11] != 1) && (dElements[i][5] != -1)) {
				w = Animation.getWidth(dElements[i][5], 0);
				if (w > maxBoard) {
					maxBoard = w;
				}
			}

		for (i = 0; i < dElementsCount; i++)
			if (dElements[i][11] == -1) {
				if (dElements[i][8] == 0) {// 2 button on one str
					dw = dElements[i][2] + dElements[i + 1][2];
				} else {
					dw = dElements[i][2];
				}

				if (dw > x) {
					x = dw;
				}
			}

		if (dElementsTbl != null) {
			for (i = dElementsTbl.length - 1; i >= 0; i--) {
				if (dTblData[i][2] > x) {
					x = dTblData[i][2];

				}
			}

		}

		dw = x;

		if (dAnimId != -1) {
			x = (x / dTileSize) * dTileSize;

			x += Animation.getWidth(dAnimId + 7, 0);
			dw += dTileSize >> 1;
			if (x < dw) {
				x += Animation.getWidth(dAnimId + 7, 0);
			}

			dw = (y + k);
			y += k;
			y = (y / dTileSize) * dTileSize;
			y += Animation.getHeight(dAnimId + 7, 0);
			// Adds one more frame when the bottom margin would be under half a tile.
			if (y < ((dTileSize >> 1)) + dw) {
				y += Animation.getHeight(dAnimId + 7, 0);
			}
			if ((dType == 4) || (dType == 5)) {
				// Types 4 and 5 take the full screen width in whole tiles; type 4 also takes the
				// full height.
				x = (ScreenCanvas.width / dTileSize) * dTileSize;

				if (dType == 4) {
					y = (ScreenCanvas.height / dTileSize) * dTileSize;
				}
			}

			// Moves every free element by half the difference between the bottom and top margins,
			// centring the block vertically.
			dh = (((dElements[0][1] + (y - dElements[(dElementsCount - 1)][1] - dElements[(dElementsCount - 1)][3])) >> 1) - dElements[0][1]);
			for (i = 0; i < dElementsCount; i++) {
				if (dElements[i][11] == -1) {
					dElements[i][1] += dh;
				}
			}
			if (dElementsTbl != null) {
				for (i = dElementsTbl.length - 1; i >= 0; i--) {
					moveTbl(i, dTblData[i][0], dTblData[i][1] + dh);
				}
			}

			if (y < dTileSize << 1) {

				y = dTileSize << 1;

			}
		}

		// x = maxWidth in dialog
		if (x > dMaxWidth) {
			x = dMaxWidth;

		}
		w = x >> 1;// half width
		for (i = 0; i < dElementsCount; i++) {
			if (dElements[i][11] == -1) {
				if ((dElements[i][6] == 0) && (dElements[i][9] != 1)) {
					if (dElements[i][9] == 0) {
						// start x
						dElements[i][0] = w - dElements[i][2] >> 1;
						if (dElements[i][0] <= 0) {
							dElements[i][0] = dTileSize >> 1;
						}
					} else {
						// start x
						dElements[i][0] = (w - dElements[i][2] >> 1) + w;
						if ((dElements[i][0] + dElements[i][2]) >= x) {
							dElements[i][0] += x
									- (dElements[i][0] + dElements[i][2])
									- (dTileSize >> 1);
						}
					}
				} else {
					if (dElements[i][8] == 0) {
						dElements[i][0] = w - dElements[i][2] >> 1;
						dElements[(i + 1)][0] = (w - dElements[(i + 1)][2] >> 1)
								+ w;

						i++;
					} else {
						dElements[i][0] = w - (dElements[i][2] >> 1);
					}
				}
			}

		}
		if (dElementsTbl != null) {
			for (i = dElementsTbl.length - 1; i >= 0; i--) {
				moveTbl(i, w - (dTblData[i][2] >> 1), dTblData[i][1]);
			}

		}
		// Only the first layout sets the size; later calls keep dWidth and dHeight unless both
		// were reset to 0.
		if ((dWidth == 0) && (dHeight == 0)) {
			dWidth = x;
			dHeight = y;
		}

		if (dHeight > dMaxHeight) {
			dScrollMenu = true;

			dTextDown.id = 1061;
			dTextUp.id = 1062;
			int hdraw = Animation.getHeight(dTextDown.id, 0) << 1;
			dScDownDrawY = ScreenCanvas.height - (hdraw >> 1);
			dScUpDrawY = dStartY + (hdraw >> 1);
			dTextDown.play = dTextUp.play = true;
			dTextDown.show = dTextUp.show = true;
			dTextDown.playOnce = dTextUp.playOnce = false;
			// hdraw is already twice the arrow height, so this takes four arrow heights off the
			// height and moves the top down by two.
			dMaxHeight -= hdraw << 1;
			dStartY += hdraw;
			int dgh = k;
			i = 0;
			// Adds whole rows until the next one would not fit; the visible height becomes that
			// sum so no row is cut.
			while (dgh + dElements[i][3] < dMaxHeight) {
				dgh += dElements[i][3] + k;
				i++;
			}

			dPosY = (dStartY + ((dMaxHeight - dgh) >> 1));
			dStartY = dPosY;
			dMaxHeight = dgh;

		} else {
			dPosY = (dMaxHeight - dHeight) >> 1;
		}
		// Parsed as (dMaxWidth - dWidth) >> 1, which centres the dialog horizontally.
		dPosX = dMaxWidth - dWidth >> 1;
		if (dNeedBack) {
			createBackBuffer();
		}

		// With key control, the first kind-0 element is preselected, except in dialog types 2 and
		// 17.
		if (Game.KEY_CONTROLL && (dType != 2) && (dType != 17)) {
			for (x = 0; x < dElementsCount; x++) {
				if (dElements[x][6] == 0) {
					dActivateElement = dElements[x][4];
					dActivateElementPos = x;
					break;
				}

			}

		}

	}

	/**
	 * Paints the whole dialog once into an offscreen image of dWidth by dHeight, first flooded
	 * with 0xFF00FC.
	 */
	public static final void createBackBuffer() {
		dBuffImage = Image.createImage(dWidth, dHeight);

		dBuffer = dBuffImage.getGraphics();
		dBuffer.setColor(0xFF00FC);

		dBuffer.fillRect(0, 0, dWidth, dHeight);

		// Reading a 1x1 pixel of 0xFF00FC back gives the value the device actually stores for that
		// colour, which can differ from the literal at lower colour depths; prepareBack receives
		// that stored value.
		Image im = Image.createImage(1, 1);
		dBuffer = im.getGraphics();
		dBuffer.setColor(0xFF00FC);
		dBuffer.fillRect(0, 0, 1, 1);
		int[] colorBuffer = new int[1];
		im.getRGB(colorBuffer, 0, 1, 0, 0, 1, 1);
		int lastColor = colorBuffer[0];

		// dBuffer was pointed at the 1x1 probe above and must be pointed back before drawing.
		dBuffer = dBuffImage.getGraphics();

		if (dAnimId != -1) {
			drawBack(dBuffer, true);

		}

		if (dElementsTbl != null) {
			for (int i = 0; i < dElementsTbl.length; i++) {
				if (dElementsTbl[i] != null) {
					drawTblBack(dBuffer, i);
				}
			}
		}

		for (int i = 0; i < dElementsCount; i++) {
			switch (dElements[i][6]) {
			case 1:
				drawText(dBuffer, dElements[i], dElementsStr[i], true);
				break;
			case 2:
				drawInputBox(dBuffer, dElements[i], dElementsStr[i], true);
				break;
			case 3:
				drawImage(dBuffer, dElements[i], dElementsStr[i], true);
				break;

			default:
				break;
			}
		}
		dBuffImage = prepareBack(dBuffImage, lastColor);
		Core.gc();

	}

}
