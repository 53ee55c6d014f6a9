/*
 * Runs the training screen. Each round shows three generated cards, chosen with equal chance as a
 * triple, a non-triple or an almost-triple, and notify checks the player's answer. A res of 1
 * counts as answering yes. Feedback is written to notice, and only a correct answer moves on to a
 * new round.
 */
package com.evtano.tripleplay.modes;

import android.content.Context;
import android.util.AttributeSet;

import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.PMU;
import com.evtano.tripleplay.world.Buffer;
import com.evtano.tripleplay.world.Card;
import com.evtano.tripleplay.world.Deck;
import com.evtano.tripleplay.world.Screen;

public class Training extends Screen {
	
	public String notice;
	private Card[] current = new Card[3];
	private boolean triple;
	
	public Training(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void handleOrders(int type) {
		switch(type) {
		case MSG_AUTOLOOP: {
			if(autoloop) {
				update();
				delayHandler.setTimeout(MSG_AUTOLOOP,20);
			} else {
				locked = false;
			}
			break;
		}
		case MSG_HARDSTOP: {
			autoloop = false;
			break;
		}
		}
	}
	
	public void notify(int res) {
		// Answers that arrive while cards are still moving are dropped; locked is cleared when the
		// animation loop stops.
		if(locked) return;
		boolean show = false;
		if(triple) {
			if(res == 1) {
				setNotice("Yes, that's a triple!",true);
				show = true;
			} else {
				setNotice("All of the attributes are either the same or all different.",false);
			}
		} else {
			if(res != 1) {
				setNotice("Correct!",true);
				show = true;
			} else {
				int bad = -1;
				// Keeps the last attribute whose sum is not divisible by 3, which means two cards
				// share that value and the third differs, e.g. values 1,1,2 sum to 4.
				for(int i = 0; i < 4; i++)
					if((current[0].data[i] + current[1].data[i] + current[2].data[i]) % 3 != 0) bad = i;
				String s = "";
				if(bad != -1) s = DMU.Master.aName[bad]; 
				setNotice("Two of the cards have the same " + s + " but the third card has a different " + s + ".\n",false);
			}
		}
		if(show) showNextThree();
	}
	
	public void reset() {
		Deck.clear();
		showNextThree();
		// Set after showNextThree, so the opening prompt is the notice that is shown.
		notice = "Do these three cards form a triple? \n(press the [?] button for help)";
	}

	public void setNotice(String cause, boolean singleton) {
		String adv = (singleton) ? " What about now, is this a triple?" : " Try again. Is this a triple?"; 
		notice = cause + adv;
	}
	
	public void showNextThree() {
		// The previous three cards are sent off to the upper left, while the new ones come in from
		// the right to the three upper buckets.
		Buffer.popThreeFromBottom();
		Buffer.sendThreeFromBottomTo(PMU.ANCHOR_HIGH_LEFT);
		switch(DMU.rng.nextInt(3)) {
		case 0: current = Computer.generateTriple(); triple = true; break;
		case 1: current = Computer.generateNonTriple(); triple = false; break;
		case 2: current = Computer.generateAlmostTriple(); triple = false; break;
		}
		for(int i = 0; i < 3; i++) {
			current[i].setSlot(PMU.ANCHOR_RIGHT);
			Buffer.push(current[i]);
		}	
		current[0].setTarget(PMU.BUCKET_HIGH_L);
		current[1].setTarget(PMU.BUCKET_HIGH_M);
		current[2].setTarget(PMU.BUCKET_HIGH_R);
		startLoop(MODE_MOVE);
	}
	
	public void ready() {
		locked = false;
	}

}
