package com.dorredex.yumsters.talvetro;

/**
 * A growable list of Points that keeps its Point objects when emptied, so that callers can fill
 * them again: the first cureSize slots hold Points, the first curePos of them are in use.
 */
public class PointVector {
	public Point[] array;
	public int cureSize;
	public int curePos;

	public PointVector() {
		array = new Point[16];
	}

	/** Copies p into the Point at the current position (a new one past cureSize) and moves on. */
	public void addElement(Point p) {
		if (curePos < cureSize) {
			array[curePos].mem(p);
		} else {
			if (cureSize == array.length) {
				Point[] a = new Point[array.length << 1];
				System.arraycopy(array, 0, a, 0, cureSize);
				array = a;
			}
			array[cureSize++] = new Point(p);
		}
		curePos++;
	}

	public Point elementAt(int i) {
		return array[i];
	}

	public Point lastElement() {
		return array[curePos - 1];
	}

	/** Moves on over the kept Point at the current position, which the caller has refilled. */
	public void incPos() {
		curePos++;
	}

	/** Empties the list; its Points stay for reuse. */
	public void remove() {
		curePos = 0;
	}

	public int size() {
		return curePos;
	}
}
