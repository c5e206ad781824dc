/*
 * Rotates an ARGB image by any angle with bilinear sampling in 10-bit fixed point, recolours it,
 * box-blurs pixel arrays and builds images with one retry after running out of memory. State is
 * shared through static fields. `init` must run once before `rotateImage`, because the corner
 * arrays hold no `Point` objects until then. `rotateImage` leaves its result in `outARGB` and sets
 * `outW` and `outH`. `changeImageColor` then reads that buffer and those sizes, so it must follow
 * a rotation.
 */
package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Image;

public class ImageProcessor {
	private static int inW;
	private static int inH;
	private static int outW;
	private static int outH;
	private static int fX, fY;
	private static int cX, cY;
	private static int dX, dY;
	private static int dDX, dDY;
	private static int realTY, realTX, realY, realX, cureY;
	private static int topLeft, topRight, bottomLeft, bottomRight;
	private static int topRed, topGreen, topBlue, bottomRed, bottomGreen,
			bottomBlue, outRed, outGreen, outBlue;
	private static int topAlpha, bottomAlpha, outAlpha;
	/**
	 * Source pixels of the image being rotated; set only while `rotateImage` runs and cleared
	 * before it returns.
	 */
	private static int[] ARGB;
	/**
	 * Output of the last rotation, `outW` by `outH` in row-major order; it stays set after return
	 * until `deinit`.
	 */
	public static int[] outARGB;
	private static int inCX, inCY, outCX, outCY, fpInCX, fpInCY;
	public static Point[] inImgRect = new Point[4];
	public static Point[] outImgRect = new Point[4];
	public static Point pMin = new Point();
	public static Point pMax = new Point();

	public static final void init() {
		for (int i = 0; i < inImgRect.length; i++) {
			inImgRect[i] = new Point();
			outImgRect[i] = new Point();
		}
	}

	public static final void deinit() {
		ImageProcessor.ARGB = null;
		ImageProcessor.outARGB = null;
		Core.gc();
	}

	/**
	 * The source rectangle, moved by (`dx`, `dy`), is rotated to find the bounding box that sizes
	 * the output. Each output pixel is then mapped back into the source and sampled there. When
	 * `onlyRot` is true, no image is built and null is returned, leaving only `outARGB`.
	 */
	public static final Image rotateImage(Image in, int angle, int dx, int dy,
			boolean onlyRot) {
		inW = in.getWidth();
		inH = in.getHeight();

		inImgRect[0].mem(dx, dy);

		inImgRect[1].mem(inImgRect[0].x + inW, dy);

		inImgRect[2].mem(inImgRect[1].x, inImgRect[1].y + inH);

		inImgRect[3].mem(inImgRect[0].x, inImgRect[2].y);

		Point.rotatePoly(inImgRect, outImgRect, angle);
		Point.minMaxPoint(outImgRect, pMin, pMax);

		// Negating the two off-diagonal entries turns a rotation matrix into its transpose, which
		// is its inverse, so the loop maps output coordinates back to source coordinates. This
		// changes the shared `Point.rotMatrix`, so it must come after `rotatePoly`.
		Point.rotMatrix[1] = -Point.rotMatrix[1];
		Point.rotMatrix[2] = -Point.rotMatrix[2];

		outW = pMax.x - pMin.x;
		outH = pMax.y - pMin.y;

		ARGB = new int[inW * inH];
		in.getRGB(ARGB, 0, inW, 0, 0, inW, inH);

		outARGB = new int[outW * outH];

		inCX = inW >> 1;
		inCY = inH >> 1;
		outCX = outW >> 1;
		outCY = outH >> 1;

		// Source centre in fixed point with 10 fractional bits (1024 = one pixel); the matrix
		// products below are treated in the same scale.
		fpInCY = (inCY << 10);
		fpInCX = (inCX << 10);

		for (int y = 0; y < outH; y++) {
			cureY = outW * y;

			realTY = (((y - outCY) * Point.rotMatrix[3])) + fpInCY;
			realTX = (((y - outCY) * Point.rotMatrix[2])) + fpInCX;

			for (int x = 0; x < outW; x++) {
				realY = realTY + ((x - outCX) * Point.rotMatrix[1]);
				realX = realTX + ((x - outCX) * Point.rotMatrix[0]);

				// The arithmetic shift floors, so a position just left of the source, such as
				// realX = -100, gives fX = -1 and the pixel is skipped by the bounds test.
				fX = realX >> 10;
				fY = realY >> 10;
				cX = fX + 1;
				cY = fY + 1;

				// The whole 2x2 neighbourhood must lie inside the source. Output pixels that fail
				// this keep the array's initial 0, which is fully transparent black.
				if ((fX >= 0) && (fY >= 0) && (fX < inW) && (fY < inH)
						&& (cX >= 0) && (cY >= 0) && (cX < inW) && (cY < inH)) {

					// dX and dY are the fractional offsets in 1/1024 units. For example, realX =
					// 5*1024 + 256 gives fX = 5, dX = 256 and dDX = 768, so each top value is
					// (768*left + 256*right) >> 10, weighting the left pixel 75% and the right
					// pixel 25%.
					dX = realX - (fX << 10);
					dY = realY - (fY << 10);
					dDX = (1024 - dX);
					dDY = (1024 - dY);

					topLeft = ARGB[inW * fY + fX];
					topRight = ARGB[inW * fY + cX];
					bottomLeft = ARGB[inW * cY + fX];
					bottomRight = ARGB[inW * cY + cX];

					topAlpha = (dDX * ((topLeft >> 24) & 0xFF) + dX
							* ((topRight >> 24) & 0xFF)) >> 10;
					topRed = (dDX * ((topLeft >> 16) & 0xFF) + dX
							* ((topRight >> 16) & 0xFF)) >> 10;
					topGreen = (dDX * ((topLeft >> 8) & 0xFF) + dX
							* ((topRight >> 8) & 0xFF)) >> 10;
					topBlue = (dDX * ((topLeft) & 0xFF) + dX
							* ((topRight) & 0xFF)) >> 10;
					bottomAlpha = (dDX * ((bottomLeft >> 24) & 0xFF) + dX
							* ((bottomRight >> 24) & 0xFF)) >> 10;
					bottomRed = (dDX * ((bottomLeft >> 16) & 0xFF) + dX
							* ((bottomRight >> 16) & 0xFF)) >> 10;
					bottomGreen = (dDX * ((bottomLeft >> 8) & 0xFF) + dX
							* ((bottomRight >> 8) & 0xFF)) >> 10;
					bottomBlue = (dDX * ((bottomLeft) & 0xFF) + dX
							* ((bottomRight) & 0xFF)) >> 10;
					// Interpolates the two row results vertically with the same weights,
					// completing bilinear filtering for each channel separately.
					outAlpha = (dDY * topAlpha + dY * bottomAlpha) >> 10;
					outRed = (dDY * topRed + dY * bottomRed) >> 10;
					outGreen = (dDY * topGreen + dY * bottomGreen) >> 10;
					outBlue = (dDY * topBlue + dY * bottomBlue) >> 10;

					outARGB[cureY + x] = ((outAlpha & 0xFF) << 24)
							+ ((outRed & 0xFF) << 16)
							+ ((outGreen & 0xFF) << 8) + (outBlue & 0xFF);
				}
			}
		}

		Image out = null;
		if (!onlyRot) {
			out = ImageProcessor.createRGBImage(outARGB, outW, outH, true);
		}

		ARGB = null;
		return out;
	}

	/**
	 * Replaces each pixel in place with the mean of its 3x3 neighbourhood, clipped at the borders.
	 * A corner averages 4 pixels, an edge pixel 6 and an interior pixel 9. Because the work is
	 * done in place, the neighbours above and to the left already hold averaged values when they
	 * are read.
	 */
	public static final void antialias(int[] argb, int w, int h) {
			int sX, eX, sY, eY;
		int a, r, g, b;
		
		for (int y = 0; y < h; y++) {
			cureY = y * w;
			for (int x = 0; x < w; x++) {
				sX = x - 1;
				if (sX < 0) sX = 0;
				sY = y - 1;
				if (sY < 0) sY = 0;
				eX = x + 1;
				if (eX == w) {
					eX = w - 1;
				}
				eY = y + 1;
				if (eY == h) {
					eY = h - 1;
				}
				
				a = r = g = b = 0;
				int count = 0;
				
				for (int i = sY; i <= eY; i++) {
					int scanY = i * w;
					for (int j = sX; j <= eX; j++) {
						a += (argb[scanY + j] >> 24) & 0xff;
						r += (argb[scanY + j] >> 16) & 0xff;
						g += (argb[scanY + j] >> 8) & 0xff;
						b += (argb[scanY + j]) & 0xff;
						count++;
					}
				}
				
				a = a / count;
				r = r / count;
				g = g / count;
				b = b / count;
				
				argb[cureY + x] = ((a & 0xff) << 24) + ((r & 0xff) << 16)
					+ ((g & 0xff) << 8) + (b & 0xff);
			}
		}
	}

	/**
	 * Either copies the last rotation (`rot` true) or reads `img` using the current `outW` and
	 * `outH`. In both cases the sizes come from the last `rotateImage` call.
	 */
	public static final Image changeImageColor(Image img, int r, int g, int b,
			int basic, boolean rot) {
		int[] ARGB = new int[outW * outH];
		if (rot) {
			for (int i = 0; i < ImageProcessor.outARGB.length; i++) {
				ARGB[i] = ImageProcessor.outARGB[i];
			}
		} else {
			img.getRGB(ARGB, 0, outW, 0, 0, outW, outH);
			if (ARGB == null)
				return null;
		}

		int basicColorD = 25;
		// Each target component is scaled to 0..10. For example, r = 200 gives 200/25 = 8, and
		// anything from 275 up is capped at 10 below.
		int[] color = { r / basicColorD, g / basicColorD, b / basicColorD, };
		int shift = 0;
		// `basic` chooses the source channel whose brightness drives the tint: 0 is red, 1 is
		// green and 2 is blue. Any other value leaves the shift at 0, which is blue.
		switch (basic) {
		case 0:
			shift = 16;
			break;
		case 1:
			shift = 8;
			break;
		case 2:
			shift = 0;
			break;
		}

		for (int i = color.length - 1; i >= 0; i--) {
			if (color[i] > 10)
				color[i] = 10;
		}

		int argb;
		for (int y = 0; y < outH; y++) {
			cureY = outW * y;
			for (int x = 0; x < outW; x++) {
				argb = ARGB[cureY + x];
				int outA = (argb >> 24) & 0xFF;
				if (outA == 0)
					continue;
				// The chosen channel is cut to 0..25. Multiplied by a component of at most 10, the
				// result is at most 250, so it fits in 8 bits. For example, a channel of 255 with
				// r = 255 gives 25*10 = 250.
				int basicColor = ((argb >> shift) & 0xFF) / 10;

				int outR = color[0] * basicColor;
				int outG = color[1] * basicColor;
				int outB = color[2] * basicColor;

				ARGB[cureY + x] = ((outA & 0xff) << 24)
						+ ((outR & 0xff) << 16) + ((outG & 0xff) << 8)
						+ (outB & 0xff);
			}
		}

		return (ImageProcessor.createRGBImage(ARGB, outW, outH, true));
	}

	/**
	 * Retries creation once after `System.gc` and a 20 ms pause. A second `OutOfMemoryError`
	 * reaches the caller.
	 */
	public static final Image createRGBImage(int[] ARGB, int w, int h,
			boolean alpha) {
		Image ret = null;
		try {
			ret = Image.createRGBImage(ARGB, w, h, true);
		} catch (OutOfMemoryError err) {
			System.gc();
			try {
				Main.libThread.sleep(20);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ret = Image.createRGBImage(ARGB, w, h, true);
		}
		return ret;
	}
}
