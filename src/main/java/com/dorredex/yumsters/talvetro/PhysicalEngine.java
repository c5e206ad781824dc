package com.dorredex.yumsters.talvetro;

import java.util.Vector;

/**
 * A spatial hash over the playing field for collision queries. Objects are filed in every cell
 * that the bounds of their boxes cover. A query is prepared with a point, a box or a round, then
 * getNextObject gives each filed object that it hits, once, until null. A hit is a crossing of the
 * object's current box with the query's outline (Point's tests); with checkIn set, one lying
 * inside the other counts too.
 */
public class PhysicalEngine {
	/** Where the last hit was found. */
	public static Point collidePos = new Point();
	/** The overlap box of a rectangle test: min at [0], max at [1]. */
	public static Point[] collideRect = { new Point(), new Point() };
	public static boolean checkIn = false;

	private static Vector[] cells;
	private static int startX, startY, cols, rows, cellSize;

	private static final int Q_POINT = 0, Q_BOX = 1, Q_ROUND = 2;
	private static int qType;
	private static GObject qSelf;
	private static Point qPoint = new Point();
	private static Point[] qBox;
	private static int qRadius;
	private static Vector qFound = new Vector();
	private static int qPos;
	private static Point[] objBounds = { new Point(), new Point() };

	public static void startPEngine(int x, int y, int w, int h, int groundH) {
		cellSize = Math.max(groundH, 8);
		startX = x;
		startY = y;
		cols = (w + cellSize - 1) / cellSize;
		rows = (h + cellSize - 1) / cellSize;
		cells = new Vector[cols * rows];
		for (int i = cells.length - 1; i >= 0; i--) {
			cells[i] = new Vector();
		}
		qFound.removeAllElements();
	}

	public static void deinit() {
		cells = null;
		qSelf = null;
		qBox = null;
		qFound.removeAllElements();
	}

	public static void addToHash(GObject obj) {
		bounds(obj.gBBoxData, objBounds);
		forCells(objBounds[0].x, objBounds[0].y, objBounds[1].x, objBounds[1].y, obj, true);
	}

	public static void deleteFromHash(GObject obj) {
		for (int i = cells.length - 1; i >= 0; i--) {
			cells[i].removeElement(obj);
		}
	}

	/** Objects whose box meets the box poly (the object obj itself left out). */
	public static void prepareBBox(GObject obj, Point[] poly, boolean unused) {
		qType = Q_BOX;
		qBox = poly;
		Point.minMaxPoint(poly, objBounds[0], objBounds[1]);
		prepare(obj, objBounds[0].x, objBounds[0].y, objBounds[1].x, objBounds[1].y);
	}

	/** Objects whose box holds obj's position. */
	public static void preparePoint(GObject obj) {
		qType = Q_POINT;
		qPoint.mem(obj.gPosX, obj.gPosY);
		prepare(obj, obj.gPosX, obj.gPosY, obj.gPosX, obj.gPosY);
	}

	/** Objects whose box meets the round at center with radius r. */
	public static void prepareRound(GObject obj, Point center, int r) {
		qType = Q_ROUND;
		qPoint.mem(center);
		qRadius = r;
		prepare(obj, center.x - r, center.y - r, center.x + r, center.y + r);
	}

	/** The next object that the prepared query hits, or null when there is none left. */
	public static GObject getNextObject() {
		while (qPos < qFound.size()) {
			GObject obj = (GObject) qFound.elementAt(qPos++);
			if (hits(obj.gBBoxData[obj.gCureBBox])) {
				return obj;
			}
		}
		return null;
	}

	private static boolean hits(Point[] box) {
		switch (qType) {
		case Q_POINT:
			collidePos.mem(qPoint);
			return Point.pointInPoly(qPoint, box);
		case Q_ROUND:
			if (Point.polyWithRound(box, qPoint, qRadius, collidePos)) {
				return true;
			}
			collidePos.mem(qPoint);
			return checkIn && Point.pointInPoly(qPoint, box);
		default:
			if (Point.polyWithPoly(qBox, box, collidePos)) {
				return true;
			}
			if (checkIn && Point.pointInPoly(qBox[0], box)) {
				collidePos.mem(qBox[0]);
				return true;
			}
			if (checkIn && Point.pointInPoly(box[0], qBox)) {
				collidePos.mem(box[0]);
				return true;
			}
			return false;
		}
	}

	private static void prepare(GObject self, int x1, int y1, int x2, int y2) {
		qSelf = self;
		qFound.removeAllElements();
		qPos = 0;
		forCells(x1, y1, x2, y2, null, false);
	}

	/** Files obj in the cells over the bounds, or gathers the objects filed there. */
	private static void forCells(int x1, int y1, int x2, int y2, GObject obj, boolean add) {
		if (cells == null) {
			return;
		}
		int c1 = clamp((x1 - startX) / cellSize, cols), c2 = clamp((x2 - startX) / cellSize, cols);
		int r1 = clamp((y1 - startY) / cellSize, rows), r2 = clamp((y2 - startY) / cellSize, rows);
		for (int r = r1; r <= r2; r++) {
			for (int c = c1; c <= c2; c++) {
				Vector cell = cells[r * cols + c];
				if (add) {
					cell.addElement(obj);
					continue;
				}
				for (int i = cell.size() - 1; i >= 0; i--) {
					Object o = cell.elementAt(i);
					if (o != qSelf && !qFound.contains(o)) {
						qFound.addElement(o);
					}
				}
			}
		}
	}

	private static int clamp(int v, int n) {
		return v < 0 ? 0 : (v >= n ? n - 1 : v);
	}

	private static void bounds(Point[][] shapes, Point[] out) {
		out[0].mem(Integer.MAX_VALUE, Integer.MAX_VALUE);
		out[1].mem(Integer.MIN_VALUE, Integer.MIN_VALUE);
		for (int s = shapes.length - 1; s >= 0; s--) {
			for (int i = shapes[s].length - 1; i >= 0; i--) {
				Point.min(out[0], shapes[s][i], out[0]);
				Point.max(out[1], shapes[s][i], out[1]);
			}
		}
	}
}
