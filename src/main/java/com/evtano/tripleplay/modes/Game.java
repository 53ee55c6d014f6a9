/*
 * Runs the main board screen for normal, hotseat multiplayer and manual-deal modes. Taps select
 * cards, a third card triggers scoring or a shake, and follow-up steps run as delayed messages in
 * handleOrders. locked blocks input during animations and delayed steps, and masterLock blocks it
 * while a multiplayer claim is pending. The static sel_state and endTrigger carry claim and
 * end-of-deck state between touch, recieveBtnPress and handleOrders. setCallback must supply the
 * GameActivity before any popup or message call is reached.
 */
package com.evtano.tripleplay.modes;

import android.content.Context;
import android.util.AttributeSet;

import com.evtano.tripleplay.GameActivity;
import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.PMU;
import com.evtano.tripleplay.world.Deck;
import com.evtano.tripleplay.world.Screen;

public class Game extends Screen {
	
	private static Context ctx;
	private static GameActivity gaCallback;
	private static boolean endTrigger = false; // set in multiplayer once the deck is complete; the game ends after the pending claim
	
	public static final int SEL_NONE = 1;
	public static final int SEL_POST = 2;
	public static int sel_state = SEL_NONE;// multiplayer claim state
	
	public Game(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
	}

	public void dealThreeCards() {
		// When no cards can be dealt, the message shown depends on whether the board can still be
		// played or the game is over.
		if (Deck.dealThreeCards())
			startLoop(MODE_MOVE);
		else
			if (!Deck.isGameOver())
				GameActivity.tv_main.setText("No cards left or max visible reached");
			else
				gaCallback.gameIsFinishedShowPopup();
	}
	
	public void handleOrders(final int order) {
		switch (order) {
		case MSG_AUTOLOOP: {
			// The animation tick re-arms itself every 20 ms until MSG_HARDSTOP clears autoloop.
			if (autoloop) {
				update();
				delayHandler.setTimeout(MSG_AUTOLOOP,20);
			} else {
				updateCardCount();
				// State 2 is the end-of-deck condition; in multiplayer, finishing is deferred
				// while a claim is pending, and recieveBtnPress then schedules MSG_REQ_END.
				if (Deck.getState() == 2) {
					switch (DMU.game_mode) {
						case DMU.GAME_NORMAL: delayHandler.setTimeout(MSG_REQ_END,0); break;
						case DMU.GAME_LOCALMP:
							endTrigger = true;
							if(sel_state == SEL_NONE)
								delayHandler.setTimeout(MSG_REQ_END,0);
							break;
						default: break;
					}
				} else {
					locked = false;
				}
			}
			break;
		}
		case MSG_REPLACESELECTION: {
			// The selection is removed now, and MSG_DUMPSELECTION follows 500 ms later, which also
			// stops the loop and unlocks the board.
			Deck.removeSelection();
			delayHandler.setTimeout(MSG_DUMPSELECTION,500);
			refresh();
			break;
		}
		case MSG_FILL: {
			Deck.fill();
			startLoop(MODE_MOVE);
			break;
		}
		case MSG_REQ_END: {
			// Ending waits in 250 ms steps until the animation loop has stopped, and the board
			// stays locked in either case.
			if(autoloop == false) {
				GameActivity.safelyFinishGame();
				GameActivity.tv_main.setText("No more triples left!");
				gaCallback.gameIsFinishedShowPopup();
			} else {
				delayHandler.setTimeout(MSG_REQ_END,250);
			}
			locked = true;
			break;
		}
		case MSG_HARDSTOP: {
			autoloop = false;
			break;
		}
		case MSG_DUMPSELECTION: {
			autoloop = false;
			Deck.dumpSelection();
			locked = false;
			refresh();
			break;
		}
		}
	}
	
	public void ready() {
		locked = false;
		endTrigger = false;
		switch(DMU.game_mode) {
			case DMU.GAME_NORMAL: case DMU.GAME_M_DEAL: updateScore(); break;
			// Hotseat mode shows all four player scores instead of the single triple count.
			case DMU.GAME_LOCALMP: for(int i = 0; i < 4; i++) GameActivity.tv_scores[i].setText(Integer.toString(DMU.getScore(i))); break;
			default: break;
		}
		updateCardCount();
	}
	
	public void recieveBtnPress(int index) {
		switch(sel_state) {
		case SEL_NONE: GameActivity.tv_main.setText("Try selecting a triple first"); break;
		case SEL_POST: {
			// A claim is credited only while SEL_POST is set. Crediting clears masterLock, and if
			// the deck ended during the claim, the end is scheduled at once.
			DMU.incScore(index);
			GameActivity.tv_scores[index].setText(Integer.toString(DMU.getScore(index)));
			GameActivity.tv_main.setText("Player " + (index + 1) + " gets a point!");
			GameActivity.stopButtons();
			masterLock = false;
			sel_state = SEL_NONE;
			if(endTrigger) delayHandler.setTimeout(MSG_REQ_END,0);
			break;
		}
		default: break;
		}
	}
	
	public void reset() {
        // DMU and the deck are reset before each mode sets up the board. Manual-deal mode starts
        // with three dealt cards instead of a full fill.
        DMU.reset();
		Deck.reset();
		switch(DMU.game_mode) {
		case DMU.GAME_NORMAL:
			gaCallback.createAndShowMessage("Normal Mode","Tap three cards to form a triple. More cards will be dealt automatically, if there are no triples on the board.");
			GameActivity.tv_main.setText("Tap three cards to form a triple");
			Deck.fill();
			break;
		case DMU.GAME_LOCALMP:
			endTrigger = false;
			sel_state = SEL_NONE;
			gaCallback.createAndShowMessage("Hotseat Multiplayer", "Play with up to 4 friends on the same device! Tap your player button to claim triples you have found.");
			GameActivity.tv_main.setText("First, find and select a triple");
			Deck.fill();
			break;
		case DMU.GAME_M_DEAL:
			gaCallback.createAndShowMessage("Challenge Mode","Tap three cards to form a triple. Tap the deal button to get more cards. Cards will not be dealt automatically. ");
			GameActivity.tv_main.setText("Tap three cards to form a triple");
			Deck.dealThreeCards();
			break;
		}
		startLoop(MODE_MOVE);
	}
	
	/**
	 * Only SEL_POST is acted on; any other value leaves the claim state unchanged.
	 */
	public void setSelState(int state) {
		if(state == SEL_POST){
			GameActivity.tv_main.setText("Press a blue button to claim your triple.");
			GameActivity.blinkButtons();
			masterLock = true;
			sel_state = SEL_POST;
		}
	}
	
	public void touch(int x, int y) {
		if(!locked && !masterLock) {
			// A tap that selectCard rejects clears the whole selection.
			if(!Deck.selectCard(PMU.encode(x, y))) {
				Deck.dumpSelection();
				locked = false;
				invalidate();
			} else if(Deck.getSelectIndex() == 3) {
				// Locking on the third card keeps further taps out until the dump or the refill
				// loop unlocks the board.
				locked = true;
				if(Deck.isSelectionTriple()) {
					// The index from incScore is passed to reportFoundTriple; in hotseat mode the
					// per-player score is added later in recieveBtnPress.
					int index = DMU.incScore();
					switch(DMU.game_mode) {
						case DMU.GAME_NORMAL: case DMU.GAME_M_DEAL:
							GameActivity.tv_main.setText("It's a triple!");
							updateScore();
							break;
						case DMU.GAME_LOCALMP:
							if(sel_state == SEL_NONE){
								GameActivity.tv_main.setText("Press a blue button to claim your triple.");
								GameActivity.blinkButtons();
								masterLock = true;
								sel_state = SEL_POST;
							} break;
						default: break;
					}
					GameActivity.reportFoundTriple(index);
					Deck.removeSelection();
					// MSG_FILL refills the board 250 ms after the found triple is removed.
					delayHandler.setTimeout(MSG_FILL,250);
					startLoop(MODE_MOVE);
				} else {
					GameActivity.tv_main.setText("That's not a triple.");
					startLoop(MODE_SHAKE);
					// MSG_DUMPSELECTION clears a wrong selection after 400 ms, and also stops the
					// animation loop and unlocks the board.
					delayHandler.setTimeout(MSG_DUMPSELECTION,400);
				}
			}
			refresh();
		} else if (endTrigger) {
			gaCallback.gameIsFinishedShowPopup();
		}
	}

	/**
	 * Input counts as blocked if either lock is set.
	 */
	public boolean isLocked() { return masterLock || locked; }
	
	public void setCallback(GameActivity context) {
		gaCallback = context;
	}
	
	public void setMasterLock(boolean b) {
		masterLock = b;
	}

	public void setStatus(String s) {
		GameActivity.tv_main.setText(s);
	}

	public void updateCardCount() {
		GameActivity.tv_remaining.setText("Cards Remaining: " + Deck.getRemaining());
	}

	public void updateScore() {
		GameActivity.tv_score.setText("Triples Found: " + DMU.getScore());
	}


}
