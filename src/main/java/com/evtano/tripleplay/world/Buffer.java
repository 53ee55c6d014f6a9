/*
 * Holds the cards that leave the board in a static ring of nine slots, plus a list of cards
 * animating onto the board. Deck.removeSelection advances bottom, sends that group of three off to
 * the left, and pushes the new selection at top. isStable is called repeatedly to step every
 * moving card and reports when all have stopped. clean resets everything, and prepForRestore must
 * precede pushing restored cards.
 */
package com.evtano.tripleplay.world;

import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.Point;

public class Buffer
    {
    // PUBL
    public static final int BUFFER_SIZE = 9;
    
    
    // PRIV
    private static int top = 6;
    private static int bottom = 0;	
    /**
     * The nine slots hold three groups of three: from clean, with top 6 and bottom 0, the first
     * selection fills slots 6–8 and top wraps to 0.
     */
    private static Card[] buffer = new Card[BUFFER_SIZE];
    public static Card[] moveBuffer = new Card[DMU.Master.MAXCARDS];
    public static int moveIndex = 0;
    /**
     * Counts every push since clean, not only the latest batch.
     */
    private static int lastPushCount = 0;
    // ----
    
   /**
    * Resets bottom and top, clears buffer.
    */
    public static void clean()
	{
	buffer = new Card[BUFFER_SIZE];
	top = 6;
	bottom = 0;
	moveIndex = 0;
	lastPushCount = 0;
	}
	
   // MAIN FUNCS  
	
    public static void clearLast()
	{
	// Example: three pushes from 6 leave top at 0, and 0 - 3 = -3 wraps back to 6.
	top -= lastPushCount;
	if(top < 0) {top = BUFFER_SIZE + top;}
	}

    /**
     * Moves cards in all buffers - returns true if no cards are in motion 
     * @return false if any of the cards in any of the buffers are still in motion.
     */
    public static boolean isStable()
	{
	boolean stable = true; 
	
	// BOARD
	Card card;
	for(int i=0; i<4; i++)
	    {
	    for(int j=0; j<5; j++)
		    {
		    card = Deck.getCardAt(i, j);
		    if(card != null)
		    	{
		    	if( (card.valid) && (card.motion) )
		    		{
		    		stable = false;
		    		card.step();
		    		}
		    	}
		    }
		}
	// ----
	
	// BUFFER
	for(int i=0; i<BUFFER_SIZE; i++ )
		{
		card = buffer[i];
		if(card != null)
	    	{
          	if(card.motion)
         		{
         		stable = false;
         		card.step();
         		}
	   		}
		}
	// ----
	
	// MOVEBUFFER
    for(int i=0; i<moveIndex; i++)
    	{
    	card = moveBuffer[i];
    	if(card != null)
    		{
          	if(card.motion)
        		{
        		stable = false;
        		card.step();
        		}
    		}
    	}
	// ----
    
    if(stable) { clearMoveBuffer(); }
	return stable;		
	}
   
    
    public static String[] packageBuffer()
	{
	Card card;
	int subindex = 0;
	String[] arr = new String[3];
	
	// Reads the three slots just below top, oldest first; with top 1 these are -2, -1 and 0, which
	// getCardAt maps to 7, 8 and 0. Keys are packed from index 0, so empty slots leave trailing
	// null entries.
	for(int i=3; i>0; i--)
		{
		card = getCardAt(top-(i));
		if(card != null)
		{
			arr[subindex] = Integer.toString(card.getKey());
			subindex++;
		}
		}
	
	return arr;
	}
	
     public static Card pop()
	{	
	top--;
	if(top < 0) {top = BUFFER_SIZE + top;}
	Card card = buffer[top];
	buffer[top] = null;
	return card;
	}
	
     public static void popThreeFromBottom()
	{
	bottom += 3;
	if(bottom >= BUFFER_SIZE) {bottom = bottom % BUFFER_SIZE;}
	}
	
    public static void push(Card c)
	{		
	if(top == BUFFER_SIZE) {return;}
	lastPushCount++;
	buffer[top] = c;
	top++;
	if(top >= BUFFER_SIZE) {top = top % BUFFER_SIZE;}
	}
	
    public static void sendThreeFromBottomTo(Point p)
	{  
	    Card card;
		for(int i=0; i<3; i++)
		    {
		 	card = buffer[(bottom+i) % BUFFER_SIZE];
			if(card != null)
			    {
			    card.setTarget(p);
			    }
		    }
    	}

	// MISC

    public static void clearMoveBuffer()
    	{
    	moveIndex=0;
    	}
	
	public static Card getCardAt(int i)
	{
	    if(i > BUFFER_SIZE)
		{
		    i = i - BUFFER_SIZE;
		}
	    else if(i < 0)
		{
		    i = i + BUFFER_SIZE;
		}
	    return buffer[i];
	}
	
	public static void prepForRestore()
		{
    	// The three pushes that follow fill slots 3–5 and leave top at 6, the same as after clean.
    	top = 3;
    	}

    public static void pushMoveBuffer(Card card)
    	{
    	moveBuffer[moveIndex++] = card;
    	}      

	}
