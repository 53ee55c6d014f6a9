/*
 * Represents one card as four attribute values plus a key, and animates it on screen. setSlot
 * fixes a resting position, setTarget starts motion, and step, called once per frame, moves the
 * card toward its target until it snaps there and stops. The valid flag is set by setSlot and read
 * by the drawing and stepping code in Screen and Buffer.
 */
package com.evtano.tripleplay.world;

import android.graphics.Bitmap;

import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.PMU;
import com.evtano.tripleplay.data.Point;

public class Card  
{
    // PUBL
    static final String[] colors = {"red","blue","green"};  // Val 0-2
    static final String[] number = {"1","2","3"};             // Val 0-2
    static final String[] shape = {"rect", "circle", "diamond"};  // Val 0-2
    static final String[] pattern = {"frame", "full", "stroke"}; // Val 0-2
    /**
     * The order is color, pattern, form, number, matching the constructor arguments and the
     * lookups in toString.
     */
    public int[] data = new int[4];
    public Point slot;
    public Bitmap symbol;
    private boolean selected = false;
    public boolean valid = false;
    public boolean motion = false;
    public Bitmap image;
    public Point target;
    // ----

    
    // PRIV

    private double vx;
    private double vy;
    private int basex;
    private int basey;
    private int key;
    //-----
    
    // TORS
    
    public Card(int k, int c, int pat, int form, int n, Bitmap s)
    {
    	key = k;
		data[0] = c;
		data[1] = pat;
		data[2] = form;
		data[3] = n;
		symbol = s;
	
		setBacking(0);
    }
 
    /**
     * Used by clone: the data array passed in is a copy, while both bitmaps are shared, and slot
     * and target start unset.
     */
    private Card(int k, int[] d, Bitmap s, Bitmap i)
    {
    	key = k;
    	data = d;
    	symbol = s;
    	image = i;
    }
    
    // ----
    
    /*
     * MAIN FUNCS
     */
    
    private boolean isCloseEnough(int a, int b)
	{
	    if(Math.abs(a-b) <= 15) { return true; }
	    else { return false; }
	}
    
    /**
     * Compares attributes, not keys, and takes a Card rather than Object, so it overloads rather
     * than overrides Object.equals.
     */
    public boolean equals(Card x)
    {
        for(int i=0; i < 4; i++)
        {
            if(data[i] != x.data[i]) {return false;}
        }
        return true;
    }
        
    public int getKey()
	{
	    return key;
	}
	
    public void jitter()
	{
	    // Only x moves, around the base position recorded by setSlot; reset puts it back.
	    slot.x = basex + (int)(Math.floor(Math.random() * PMU.regulateInt(6))) - PMU.regulateInt(3);
	}
	
    public void setBacking(int i)
    {
        image = DMU.Master.createBitmap(symbol, i);
    }
    
    public void reset()
    {
        vx = slot.x = basex;
        vy = slot.y = basey;
    }
    
    public void setSlot(Point p)
    {
    	// The point is cloned so later moves do not alter p; setTarget, by contrast, keeps the
    	// caller's point.
    	slot = p.clone();
        basex = slot.x;
    	basey = slot.y;
        vx = basex;
        vy = basey;
	valid = true;
    }
    
    public void setTarget(Point p)
    {
        target = p;
	motion = true;
    }
    
    public void step()
    {
	    // Each axis covers 8% of the remaining distance, at least 1 pixel: moving from 0 toward
	    // 100, the first step is 8 and the next is 7.36.
	    double velx = Math.max(Math.abs(target.x - vx)*.08, 1);
	    double vely = Math.max(Math.abs(target.y - vy)*.08, 1);
	
	    vx = vx + (target.x > vx ? velx : -velx);
	    vy = vy + (target.y > vy ? vely : -vely);
	
	int x = slot.x = (int) vx;
	slot.y = (int) vy;
	
	// The 2-pixel tolerance is what ends motion, since the 1-pixel minimum step can otherwise
	// carry the card back and forth across the target.
	if(Math.abs(x - target.x) > 2 || Math.abs(slot.y - target.y) > 2)
	    {
	    return;
	    }

	setSlot(target);
	motion = false;
    }
    
    @Override
    public String toString()
	{
	    return  String.format("%s %s %s %s",
				  number[data[3]],
				  colors[data[0]],
				  pattern[data[1]],
				  shape[data[2]]
				  );
	}
   
    public void toggleSelected()
    	{
		if(selected)
			{
			setBacking(0);
			selected = false;
			}
		else
			{
			setBacking(1);
			selected = true;
			}
    	}
    
    // MISC
    
    @Override
    public Card clone()
    {
    	return new Card(key, data.clone(), symbol, image);
    }
}
