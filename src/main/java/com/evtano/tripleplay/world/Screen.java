/*
 * Draws the board, the buffer ring and the move list from the static state in Deck and Buffer, in
 * that order, so buffer cards and moving cards paint over board cards. Animation runs on Sleeper
 * messages: startLoop picks a mode and posts MSG_AUTOLOOP, handleOrders receives each message
 * code, and update advances that mode's animation and requests a redraw.
 */
package com.evtano.tripleplay.world;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.evtano.tripleplay.data.PMU;

public class Screen extends View
{	
	// COMPOSITES
	protected final Paint mPaint = new Paint();
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates the view,
	 * so messages are handled on that thread.
	 */
	protected Sleeper delayHandler = new Sleeper();
	
	// ACCESSORS
	protected boolean locked = true;
	protected boolean masterLock = false;
	protected boolean autoloop = false;
	
	// CONSTANTS - MSG
	protected static final byte MSG_DUMPSELECTION = 1;
	protected static final byte MSG_REPLACESELECTION = 2;
	protected static final byte MSG_AUTOLOOP = 3;
	protected static final byte MSG_HARDSTOP = 4;
	protected static final byte MSG_FILL = 5;
	protected static final byte MSG_REQ_END = 6;
	
	// CONSTANTS - MODE
	protected static final byte MODE_NORMAL = 0;
	protected static final byte MODE_SHAKE = 1;
	protected static final byte MODE_MOVE = 2;
	
	// MISC
	private byte mode = MODE_NORMAL;
	
	// ================================================================
	
	public Screen(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setKeepScreenOn(true);
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	
		mPaint.setColor( Color.parseColor("#9aa2a2") );
		canvas.drawRect(new Rect(0, 0, PMU.width, PMU.height), mPaint);
		
	    
		Card card;
		// DRAW BOARD
		for(int i=0; i<4; i++) 
		{	
			for(int j=0; j<5; j++)
		    {
				card = Deck.getCardAt(i,j);
		
				if(card != null)
				{
				if(card.slot != null)
		    		{
		    		// Cards still flying onto the grid have valid cleared and are drawn from the
		    		// move list instead.
		    		if(card.valid)
		    			{
						canvas.drawBitmap(card.image, card.slot.x, card.slot.y, mPaint);
		    			}
		    		}
				}
		    }
		 }
		
		 // DRAW BUFFER
		 for(int i=0; i<Buffer.BUFFER_SIZE; i++)
		    {
			card = Buffer.getCardAt(i);
			
			if(card != null)
			{
			// Each buffer card must have its slot set, since it is drawn without a null check.
			canvas.drawBitmap(card.image, card.slot.x, card.slot.y, mPaint);
			}
		    }
		 
		 // DRAW MOVEBUFFER
		 for(int i=0; i<Buffer.moveIndex; i++)
		 	{
                card = Buffer.moveBuffer[i];
                if(card!=null) {
                    canvas.drawBitmap(card.image, card.slot.x, card.slot.y, mPaint);
                }
		 	}
		 //----
	}
	
	public void startLoop(byte b) // SETS CURRENT LOOP TYPE ACTIVE LOOP TO TRUE
	{
        // A running loop is not restarted, so a second call cannot change the mode until autoloop
        // is cleared.
        if(!autoloop)
        {
            locked = true; // FOR LOOP ONLY - Overrides demands of request functions.
       	    mode=b;
   	        autoloop = true;
            delayHandler.setTimeout(MSG_AUTOLOOP, 0); // AUTOLOOP
        }
	}

	/**
	 * Does nothing in this class, so posted messages take effect only through an override.
	 */
	protected void handleOrders(int s) { }
	
	protected void refresh() { invalidate(); }

	protected void update()
    {
    	switch(mode)
		{
		case(MODE_NORMAL):
			break;
		case(MODE_MOVE):
            // isStable steps every moving card; once it reports that nothing moved, autoloop turns
            // false.
            autoloop = !Buffer.isStable();
			break;
		case(MODE_SHAKE):
			// Needs three non-null selected cards.
			for(int i=0; i<3; i++) { Deck.selection[i].jitter(); }
			break;
		}
		// invalidate only schedules onDraw; the frame is drawn later on the view's thread.
		refresh();
    }
		
	// CLASSES
	
	public class Sleeper extends Handler
	{
		protected Sleeper() { }
		
		public void setTimeout( int msg, long delay )
		// replaces any pending message of this kind with one sent after the delay
		{
			removeMessages(msg);
			sendMessageDelayed(obtainMessage(msg) , delay);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			handleOrders(msg.what);
		}
	}
}
