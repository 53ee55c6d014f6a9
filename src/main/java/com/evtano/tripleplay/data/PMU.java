/*
 * Holds the screen layout as static state. setDimensions stores the view size, reportSourceWidth
 * derives the scale, card size, board offsets and fixed anchor points from it, and setPadding
 * adjusts row spacing. decode and encode convert between grid cells and pixel positions using this
 * shared state. setDimensions has to run before reportSourceWidth so that the offsets and anchors
 * use the real size.
 */
package com.evtano.tripleplay.data;

import com.evtano.tripleplay.world.Buffer;
import com.evtano.tripleplay.world.Card;
import com.evtano.tripleplay.world.Deck;

public class PMU {
	// this class controls all positions and transitions of elements on the screen.
	
	
	
	public static final int owidth = 810;
	public static final int STEPSIZE = 15;
	public static final int WARP_BUCKET = 1;
	
	public static Point ANCHOR_RIGHT;
	public static Point ANCHOR_LEFT;
	public static Point ANCHOR_HIGH_LEFT;
	public static Point BUCKET_L;
	public static Point BUCKET_M;
	public static Point BUCKET_R;
	public static Point BUCKET_HIGH_L;
	public static Point BUCKET_HIGH_M;
	public static Point BUCKET_HIGH_R;
	
	public static double rawCardWidth;
	public static double rawCardHeight;
	
	public static int cardWidth;
	public static int cardHeight;
	public static int width;
	public static int height;
	public static double scale;
	
	private static int xoff;
	private static int yoff = 75;
	private static int padding;
	private static int prev;
	
	
	
	public static void reportSourceWidth(double w) {
		// Scale is relative to a reference width of 810. Card width is a ninth of the width and
		// card height is that width divided by 0.7, e.g. w = 810 gives about 90 by 128.6, rounded
		// to 90 by 129.
		scale = w / owidth;
		rawCardWidth = w / 9.0;
		rawCardHeight = rawCardWidth / .7;

		cardWidth = (int)(rawCardWidth + 0.5);
		cardHeight = (int)(rawCardHeight + 0.5);
		
		padding = (int)(padding*scale + 0.5);
		// Centres four card columns: a width of 810 and a cardWidth of 90 start the board at x =
		// 225.
		xoff = ( width / 2 ) - ( 4 * cardWidth / 2 ); // center the board
		yoff = (int)(yoff * scale + 0.5);
		
		// resource the anchors!
		ANCHOR_RIGHT = new Point(width + cardWidth, yoff);
		ANCHOR_HIGH_LEFT = new Point(-cardWidth, yoff);
		BUCKET_HIGH_L = new Point(width / 2 - cardWidth - (cardWidth/2), yoff);
		BUCKET_HIGH_M = new Point(width / 2 - (cardWidth/2), yoff);
		BUCKET_HIGH_R = new Point((width/2 + cardWidth) - (cardWidth/2), yoff);
		
		int bottomLine = (int)(height - (cardHeight * 1.5));
		ANCHOR_LEFT = new Point(-cardWidth, bottomLine);
		BUCKET_L = new Point(width / 2 - cardWidth - (cardWidth/2), bottomLine);
		BUCKET_M = new Point(width / 2 - (cardWidth/2), bottomLine);
		BUCKET_R = new Point(width / 2 + cardWidth - (cardWidth/2), bottomLine);
	}
	
	public static void setDimensions(int w, int h) {
		width = w;
		height = h;
	}
	
	public static void setPadding(int rows) {
		// when the row count changes, shrink the padding (letting cards overlap) until all rows fit.
		
		if(prev != rows) {
			padding = 0;
			// Padding steps down by 5 px while the overlap stays under 31.5% of a card and the
			// rows still do not fit the height left after 2.65 card heights. For example,
			// cardHeight 129, height 1000 and 6 rows stop at padding -20, because 6 * 109 = 654 is
			// below 659.
			while((-padding) < (0.315 * cardHeight) && ((cardHeight + padding) * rows) >= (height - (int)(2.65 * cardHeight)))
				padding -= 5;
			
			// stretch & squeeze all animations
			
			for(int i = 0; i < 4; i++) {
				// Cards on the grid and in the move buffer are re-targeted, so moves already
				// running end at the new row positions.
				for(int j = 0; j < 5; j++) {
					Card c = Deck.getCardAt(i, j);
					if(c != null) {
						if(c.target != null) {
							c.setTarget(PMU.decode(c.target.i, c.target.j));
						} else {
							c.setSlot(PMU.decode(i, j));
						}
					}
				}
			}
			for(int i = 0; i < Buffer.moveIndex; i++) {
				Card c = Buffer.moveBuffer[i];
				if(c != null) {
					Point p = c.target;
					c.setTarget(decode(p.i, p.j));
				}
			}
		}
		prev = rows;
	}

	public static Point decode(int i, int j) {
		return new Point(i, j, xoff + i * cardWidth, yoff + j * (cardHeight + padding));
	}
	
	public static Point encode(int x, int y) {
		// Integer division maps a pixel back to a cell, e.g. xoff 225 and cardWidth 90 put x = 400
		// in column 1.
		return new Point((x - xoff) / cardWidth, (y - yoff) / (cardHeight + padding), x, y);
	}
	
	public static double regulateDouble(double d) { return d * scale; }
	public static int regulateInt(int i) { return (int)(i * scale + 0.5); }
	
}
