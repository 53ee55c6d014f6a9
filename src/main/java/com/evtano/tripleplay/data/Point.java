package com.evtano.tripleplay.data;

public class Point {
	// this is just an improved data container for point geometry.
	// the important members are x & y. 
	// i & j indicate a position in the grid of cards.
	public int i;
	public int j;
	public int x;
	public int y;

	/**
	 * Grid-aware point; i and j must match x and y as produced by PMU.decode.
	 */
	Point(int i, int j, int x, int y) {
		this.i = i; this.j = j; this.x = x; this.y = y;
	}
	Point(int x, int y) {
		// convenience constructor that behaves like a simple point
		i = -1; j = -1;
		this.x = x; this.y = y;
	}
	/**
	 * Returns a new object so callers can change it without moving the original.
	 */
	public Point clone() {
		return new Point(i, j, x, y);
	}
	public String toString() {
		return i + "," + j + "(" + x + "," + y + ")";
	}
}
