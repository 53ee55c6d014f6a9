/*
 * Owns the 81-card stack, the 4×5 board grid and the three-card selection as static state, and
 * runs dealing and matching. reset shuffles and clears; fill deals three cards at a time until a
 * triple includes one of the latest deal. selectCard and removeSelection move chosen cards into
 * Buffer, and packageDeck and restoreDeck turn the state into strings and back. Dealt cards travel
 * through Buffer's move list, so Buffer.isStable must be driven until they arrive.
 */
package com.evtano.tripleplay.world;

import com.evtano.tripleplay.GameActivity;
import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.PMU;
import com.evtano.tripleplay.data.Point;
import com.evtano.tripleplay.modes.Game;

public class Deck
{
	//PUBL	
	public static int DEFAULT_DEALINDEX = 0;
	public static Card[] selection = new Card[3]; 
	public static boolean valid = false;
	private static final int DECKCOUNT = 81;
	private static Card[] deck = new Card[DECKCOUNT];
	private static Card[][] slotList = new Card[4][5];
	/**
	 * Holds the cards from the latest three-card deal; tripleExists only looks for triples that
	 * contain one of them.
	 */
	private static Card[] last = new Card[3];
	private static byte selIndex = 0;
	private static byte state = 0;
	private static final byte INVALID = 2;
	private static final byte VALID = 1;
	private static int dealIndex = DEFAULT_DEALINDEX;
	private static int slotsLeft = DMU.Master.MAXCARDS;
	// ----
    
    /*
     * MAIN FUNCS
     */

	public static void addCard(Card card) // ADD CARD IN ORDER
	{
	// Scans j before i, so slots fill [0][0], [1][0], [2][0], [3][0], then [0][1]; on a full grid
	// the card is not placed.
	for(int j=0; j<5; j++)
		{
		for(int i=0; i<4; i++)
			{
			if(slotList[i][j] == null)
				{
				card.setSlot(PMU.ANCHOR_RIGHT);
		    	card.setTarget(PMU.decode(i, j));
				// registerSlot clears valid, so the grid neither draws nor steps this card until
				// step snaps it to its target; meanwhile the move list draws it and steps it.
				registerSlot(card);
				Buffer.pushMoveBuffer(card);
				return;
				}
			}
		}
	}
    
    public static void clear()
    {  
      	Buffer.clean();
		slotList = new Card[4][5];
		state = VALID;
		valid = false;
    }
    
    public static Card dealCard()
    {
    if((dealIndex == deck.length)) {return null;}
    dealIndex++;
     // Hands out a copy, so moves on the board leave the stack entry unchanged.
     return deck[dealIndex -1].clone();
    }
    
    public static boolean dealThreeCards()
	{
	Card card;
	for(int i=0; i < 3; i++)
	    {
 	// A full grid stops the deal without marking the deck invalid.
 	if(slotsLeft == 0)
 		{
 		setPadding();
 		return false; 
 		}
	    card = dealCard();
	    if(card == null)
		{
		valid = false;
		state = INVALID;
		return false;
		}
	    last[i] = card;
	    addCard(card);
	    slotsLeft--;
	    }

	return true;
	}
    
    public static void dumpSelection()
	{
	    for(int i=0; i < selIndex; i++)
		{
		    selection[i].reset();
		    selection[i].toggleSelected();
		}
	    
	    selIndex = 0;
	}
    
    public static void fill()
	{
		// Stops once a triple exists that uses one of the latest deal, or once a deal fails
		// because the grid is full or the stack is empty.
		while(!tripleExists())
			{
		    if(!dealThreeCards())
			    {
			    break;
			    }
			}
		
		setPadding();
	}
    
    private static Card getCardAt(int index)
    	{
    	// Row-major over five columns: index 7 is [1][2].
    	return slotList[index/5][index%5];
    	}
    
    public static boolean isTriple(Card[] cs)
	{
	return Deck.isTriple(cs[0], cs[1], cs[2]);
	}
       
    public static String packageDeck()
	{
	if(state == INVALID) {return DMU.INVALID;}
	// 1 SHIFT INDEX
	// 2 REMAINING CARDS IN STACK
	// 3 SLOTSLEFT COUNT
	// 4 slotList
	// 5 last
	// 6, 7, 8 - depends on game mode
	// 8 what is selected
	String ret[][] = new String[8][1];
	
	// 1
	ret[0][0] = Integer.toString(Deck.dealIndex);
	
	//2
       if(deck.length - dealIndex == 0)
    	   {
    	   // An empty stack is written as a single "0" rather than an empty row.
    	   ret[1] = new String[1];
    	   ret[1][0] = "0";
    	   }
        
      else{
    	  ret[1] = new String[deck.length - dealIndex];
    	  for(int i=0, j=dealIndex; j < deck.length; i++, j++)
    		{
    		ret[1][i] = Integer.toString(deck[j].getKey());
    		}
    	  }
    
	//3
	ret[2][0] = Integer.toString(DMU.Master.MAXCARDS - Deck.slotsLeft);
	
       //4
       int index = 0;
       // Three entries per occupied slot, key, i and j, in the scan order below.
       ret[3] = new String[(DMU.Master.MAXCARDS - Deck.slotsLeft) * 3];
       Card card;
       for(int i=0; i<4; i++)
		{
		for(int j=0; j<5; j++)
			{
			card = slotList[i][j];
			if(card != null)
				{
				ret[3][index++] = Integer.toString(card.getKey());
				ret[3][index++] = Integer.toString(i);
				ret[3][index++] = Integer.toString(j);
				}
			}
		}
	//5
	ret[4] = new String[last.length];
	for(int i=0; i<last.length; i++)
		{
		if( (last[i] != null) )
			{
		   ret[4][i] = Integer.toString(last[i].getKey());
			}
		}

	// 6-7-8 - mode dependent
	switch(DMU.game_mode)
		{
		// Rows 5–7 hold the score, the buffer and the clock in single play, or four scores, the
		// buffer and the selection state in local multiplayer; any other mode leaves each of these
		// rows with one null entry.
		case DMU.GAME_NORMAL :
        	ret[5][0] = Integer.toString(DMU.getScore());
			ret[6] = Buffer.packageBuffer();        	
			ret[7][0] = Long.toString(DMU.getRawTime());
			break;
		case DMU.GAME_LOCALMP :
        	ret[5] = new String[4];
        	for(int i=0; i<4; i++)
	    		{
	    		ret[5][i] = Integer.toString(DMU.getScore(i));
	    		}
			ret[6] = Buffer.packageBuffer();	
			ret[7][0] = Integer.toString(Game.sel_state);
			break;
		}
	
	return DMU.compress(ret);
	}
  
    public static void registerSlot(Card card)
	{
	    card.valid = false;
	    // Reads the target's grid position, so setTarget must run first; a target outside 0–3 by
	    // 0–4 is not registered, yet valid is still cleared.
	    int i = card.target.i;
	    int j = card.target.j;
	    if(i >= 4 || i < 0 || j >= 5 || j < 0)
		{
		return;
		}
	    slotList[i][j] = card;
	}
    
    public static void removeSelection()
	{
	    Card card;
	    
	    // Bottom moves onto the previous selection's group, which is sent off to the left before
	    // the new selection is pushed at top.
	    Buffer.popThreeFromBottom(); // reset bp
	    Buffer.sendThreeFromBottomTo(PMU.ANCHOR_LEFT); // pull selection from board
	    
	    for(int i=0; i<3; i++)
		{
		card = selection[i];
		
			Buffer.push(card); // add cards selection to the buffer
		
			for(int j=0; j<3; j++) // remove from 'last deal' holder if necc.
	     	  	{
		    	if( (last[j] != null ) && (card.equals(last[j]) ) )
					{
					last[j] = null;
					break;
					}
				}	   
				
			// Relies on slot carrying grid indices, which setSlot copies from the decoded target
			// when the card lands.
			slotList[card.slot.i][card.slot.j] = null; // clear old reg 
				
			slotsLeft++; // increase
		    }
	    
	  //move selection to buffer
	  selection[0].setTarget(PMU.BUCKET_L); 
	  selection[1].setTarget(PMU.BUCKET_M);
	  selection[2].setTarget(PMU.BUCKET_R);
	  //clear selection holder - dump old buffer card xor selection
	  dumpSelection();
    }
    
	public static void reset()
		{		
	    	Buffer.clean();
	    	Deck.shuffle();
	    	Deck.slotsLeft = DMU.Master.MAXCARDS;
	    	Deck.dealIndex = DEFAULT_DEALINDEX;
	    	Deck.slotList = new Card[4][5];
	    	Deck.selection = new Card[3];
	    	Deck.selIndex = 0;
	    	Deck.state = VALID;
	    	Deck.valid = true;
		}
	
    public static void restoreDeck(String[][] txt)
	{
	Card card;
	
    Buffer.clean();
    slotList = new Card[4][5]; 
    
    // restoreDeck reads row n + 1 for what packageDeck writes in row n, and row 0 is not read.
    // Only the first buffer entry is checked; when it is present, all three cards are restored
    // into slots 3–5.
    if(!txt[7][0].equals("null"))
    	{
		Buffer.prepForRestore(); //sets top/bottom indexes
		
		// SET THREE CARDS ON BOARD
		card = DMU.Master.getCleanCard(Integer.parseInt(txt[7][0]));
		Card card2 = DMU.Master.getCleanCard(Integer.parseInt(txt[7][1]));
		Card card3 = DMU.Master.getCleanCard(Integer.parseInt(txt[7][2]));
	
		card.setSlot(PMU.BUCKET_L); //not necc, but set up for motion
		card2.setSlot(PMU.BUCKET_M);
		card3.setSlot(PMU.BUCKET_R);
	
		Buffer.push(card);
		Buffer.push(card2);
		Buffer.push(card3);
    	}
    // mode dependent
    switch(DMU.game_mode)
	{
	case DMU.GAME_NORMAL :
		DMU.setTime((Long.parseLong(txt[8][0])));
		DMU.setScore(Integer.parseInt(txt[6][0]));
		break;
	case DMU.GAME_LOCALMP :
		for(int i=0; i<4; i++)
		    {
		    DMU.setScore(Integer.parseInt(txt[6][i]), i);
		    }
		GameActivity.gameMaster.setSelState(Integer.parseInt(txt[8][0]));
		break;
	}
    
	// LAST
    last = new Card[3];
    for(int i=0; i<3; i++)
		{
	   if( (!txt[5][i].equals("null")) )
		   {
		   last[i] = DMU.Master.getCleanCard(Integer.parseInt(txt[5][i]));
		   }
		}
 
    // SLOTSLEFT
    int size = Integer.parseInt(txt[3][0]);
    slotsLeft = DMU.Master.MAXCARDS - size;
    
    // SLOTS
    for(int i=0, j=0; i<size; i++, j+=3)
		{
		int a, b;
		a = Integer.parseInt(txt[4][j+1]);
		b = Integer.parseInt(txt[4][j+2]);
		slotList[a][b] = DMU.Master.getCleanCard(Integer.parseInt(txt[4][j]));
		// setSlot places each card at rest and marks it valid, with no deal animation.
		slotList[a][b].setSlot(PMU.decode(a, b));
		}
	
    // SHIFT
    dealIndex = Integer.parseInt(txt[1][0]);
    // resize deck and deck cleanly;
    deck = new Card[DECKCOUNT];
	// Only entries from dealIndex on are filled, and dealCard only reads from dealIndex upward.
	// With dealIndex 81 the loop is skipped, and the "0" placeholder is ignored.
	for(int i=dealIndex, j=0; i<deck.length; i++, j++)
	    {
	    deck[i] = DMU.Master.getCleanCard(Integer.parseInt(txt[2][j]));
	    }
    
    selection = new Card[3];
    selIndex = 0;
	setPadding();
	state = VALID;
	valid = true;
	}

	public static boolean selectCard(Point p)
	{
		int i = p.i;
		int j = p.j;
		
		if((i >= 4) || (j >= 5) || (i < 0) || (j < 0) )
			{
			return false;
			}
		
		Card card = slotList[i][j];
	    if(card == null)
			{
			return false;
			}
		
    	// Rejects a card whose attributes match one already chosen.
    	for(int k=0; k<selIndex; k++) {
		    if(selection[k].equals(card))
		    {
	    		return false;
		    }
		}
    
		card.toggleSelected();
		selection[selIndex++] = card;
		return true;	
	}
    
    private static void setPadding()
	{
	// Passes the highest second index among 4, 3 and 2 that holds any card, else 1; with cards
	// only at j 0–2, padding is 2.
	if(!rowIsEmpty(4))
	    {
	    PMU.setPadding(4);
	    }
	else if(!rowIsEmpty(3))
	    {
	    PMU.setPadding(3);
	    }
	else if(!rowIsEmpty(2))
	    {
	    PMU.setPadding(2);
	    }
	else
	    {
	    PMU.setPadding(1);
	    }
	}
    
    private static void shuffle()
	{
	    // Inside-out Fisher–Yates: each new key i lands at a random index up to i, and the card
	    // already there moves to i, giving a permutation of keys 0–80.
	    deck[0] = DMU.Master.getCleanCard(0);
	    
	    for(int i=1; i<DECKCOUNT; i++) 
		{
		int index = DMU.rng.nextInt(i+1);
		deck[i] = deck[index];
		deck[index] = DMU.Master.getCleanCard(i);
		}    
	}
    
    private static boolean tripleExists()
	{
	 Card card1, card2;
	 //if 3 cards has already been dealt
	 for(int i=0; i<3; i++)
	    {
	   if(last[i] != null)
	        {
	        for(int j=0; j<DMU.Master.MAXCARDS; j++)
		    {
		    for(int k=0; k<DMU.Master.MAXCARDS; k++)
				{
				card1 = getCardAt(j);
				card2 = getCardAt(k);
				if( (card1 != null && card2 != null) ) // neither card is empty
					{
					// Skips pairs that match each other or the dealt card by attributes; both
					// orders of each pair are tried.
					if( (last[i].equals(card1)) || (last[i].equals(card2)) || (card1.equals(card2)) )
						{
						continue;
						}
						
					if(isTriple(last[i], card1, card2))
		    			{	
		    			return true;
		    			}
		    		}
		    	}
		    }
	         }
	     }
	return false;
    }
    
    // MISC    
    
    public static Card getCardAt(int i, int j)
    {
        if(i >= 4 || j >= 5)
        {
            return null;
        }
        return slotList[i][j]; 
    }
    
    public static int getRemaining()
	{
	return DECKCOUNT - Deck.dealIndex;
	}
    
    public static byte getSelectIndex()
	{
	    return Deck.selIndex;
	}
    
    public static int getSlotsLeft()
	{
	return slotsLeft;
	}
    
    public static byte getState() 
    	{
    	return Deck.state;
    	}
  
    public static boolean isGameOver()
	{
	// Fewer than three cards left means dealThreeCards would run out, so the game ends unless a
	// triple exists with the latest deal.
	return ( (getRemaining() < 3) && !tripleExists() );
	}
    
    public static boolean isTriple(Card a, Card b, Card c)
    {
        for(int i=0; i<4; i++)
        {
        	// With values 0–2 the sum is a multiple of 3 only when all three are equal or all
        	// differ: 1+1+1 and 0+1+2 pass, while 0+0+1 fails.
        	if( ((a.data[i]+b.data[i]+c.data[i])) % 3 != 0)
        	{
        		return false;
        	}
        } 
        
        return true;
    }
    
    public static boolean isSelectionTriple()
	{
	return isTriple(selection[0], selection[1], selection[2]);
	}
    
    public static Card parseCard(int[] a)
    	{
    	return DMU.Master.getCleanCard(
    			(a[0]*27) + (a[1]*9) + (a[2] * 3 ) + (a[3])	
    			);
    	}
    
    private static boolean rowIsEmpty(int r)
    {
        for(int i=0; i<4; i++)
        {
            // Checks the second index r across all four values of the first.
            if(slotList[i][r] != null) { return false; }
        }
        return true;
    }
    
}
