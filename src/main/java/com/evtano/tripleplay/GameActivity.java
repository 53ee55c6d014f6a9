/*
 * Runs the card game screen and exposes its views, game view, data manager and save key through
 * static fields so other game code can reach them. onCreate sends the user to MainActivity until
 * DMU is initialised, picks the save setting for the current mode, builds the pause menu and
 * buttons, then restores the saved deck or resets before calling ready. Lifecycle callbacks stop
 * and start the DMU clock. The deck is written back on destroy and on "Save and go back", and
 * replaced by an invalid marker when a game finishes.
 */
package com.evtano.tripleplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtano.lpDbManager.databases.MissingEntryException;
import com.evtano.tripleplay.data.Analytics;
import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.DataManager;
import com.evtano.tripleplay.modes.Game;
import com.evtano.tripleplay.world.Deck;

public class GameActivity extends Activity {

	/**
	 * Set in onPause; once true, each later resume shows that the timer resumed.
	 */
	public static boolean hasPaused = false;
	public static Game gameMaster;
	public static DataManager dm;
	/**
	 * Key of the settings row that holds this mode's saved deck; it is static so that
	 * safelyFinishGame can use it.
	 */
	public static String saveFile;
	public static TextView tv_main=null;
	public static TextView tv_score=null;
	public static TextView tv_remaining=null;
	public static View ll = null;
	/**
	 * Filled only in local multiplayer mode; stopButtons and blinkButtons need all four buttons
	 * set.
	 */
	public static TextView[] tv_scores = new TextView[4];
	public static Button[] btn_players = new Button[4];
	
	public static RelativeLayout mp_rl;
	public static Animation anim_blink;
	
    public static AlertDialog ad=null;
    public static AlertDialog menuDialog=null;
    
    public static void stopButtons(){
    	for (int i = 0; i<btn_players.length; i++){
    		btn_players[i].setEnabled(false);
    		btn_players[i].clearAnimation();
    	}
    }
    
    public static void blinkButtons(){
    	for (int i = 0; i<btn_players.length; i++){
    		btn_players[i].setEnabled(true);
    		btn_players[i].startAnimation(anim_blink);
    	}
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Until DMU is initialised, the screen hands off to MainActivity and skips all setup,
		// which leaves dm unset.
		if(!DMU.init){
			Navigation.switchToActivity(GameActivity.this, MainActivity.class, Navigation.ANIM_LEFT);
			return;
		}
		
		dm = DataManager.getInstance(this);
		
		switch(DMU.game_mode){
			case DMU.GAME_NORMAL: saveFile = DataManager.SETTING_SAVE_FILE_NORMAL; break;
			case DMU.GAME_LOCALMP: saveFile = DataManager.SETTING_SAVE_FILE_MP; break;
			case DMU.GAME_M_DEAL: saveFile = DataManager.SETTING_SAVE_FILE_CHALLENGE; break;
			default: saveFile = "nomode"; break;
		}
		
		setContentView(R.layout.game);
		
		gameMaster = (Game) findViewById(R.id.GameView);
		gameMaster.setCallback(this);
		ll = findViewById(R.id.progressBar);
		tv_main = (TextView) findViewById(R.id.tv_messages);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_remaining = (TextView) findViewById(R.id.tv_remaining);
		
		/*
		 * Initializing menu
		 */
		final String fsaveFile = saveFile;
	    CharSequence[] items = {"Shuffle the deck", "Save and go back", "Resume"};
	    AlertDialog.Builder ADB = new AlertDialog.Builder(GameActivity.this);
	    ADB.setTitle("Select an action");
	    ADB.setItems(items, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item) {
	            switch (item) {
	            	case 0: gameMaster.reset(); gameMaster.ready(); break;
	            	case 1: {
	            		// Saves the packaged deck under this mode's key before leaving for game
	            		// selection; onCreate restores it from the same key.
	            		String deck = Deck.packageDeck();
	            		dm.setSetting(fsaveFile, deck);
	            		Navigation.switchToActivity(GameActivity.this, GameSelectActivity.class, Navigation.ANIM_LEFT);
	            	} break;
	            	case 2:
	            		// Resume restarts the clock that the pause button or the back key stopped.
	            		DMU.startClock();
	            		menuDialog.dismiss();
	            	break;
	            }
	        }
	    });
	    menuDialog = ADB.create();
		
		ImageButton dealBtn = (ImageButton) findViewById(R.id.dealBtn);
		// The deal button exists only in GAME_M_DEAL mode and is ignored while the game view is
		// locked.
		if (DMU.game_mode == DMU.GAME_M_DEAL){
			dealBtn.setOnClickListener(new OnClickListener(){
				@Override public void onClick(View v) {if (!gameMaster.isLocked()) gameMaster.dealThreeCards();}
			});
		} else dealBtn.setVisibility(View.GONE);
		
		ImageButton pauseBtn = (ImageButton) findViewById(R.id.pauseBtn);
		pauseBtn.setOnClickListener(new OnClickListener(){
			@Override public void onClick(View v) { 
				// The clock stops before the menu opens, so time spent in the menu is not counted.
				if (!gameMaster.isLocked()) { DMU.stopClock(); menuDialog.show(); } 
			}
		});
		
		ImageButton qBtn = (ImageButton) findViewById(R.id.questionBtn);
		qBtn.setOnClickListener(new OnClickListener(){
			@Override public void onClick(View v) {
				if (!gameMaster.isLocked()) {
					DMU.stopClock();
					// Tells the guide which screen to return to; the clock starts again in
					// onResume.
					GuideActivity.returnActivity = GameActivity.class;
					Navigation.switchToActivityWithoutClearing(GameActivity.this, GuideActivity.class, Navigation.ANIM_FADE);
				}
			}
		});
		
		gameMaster.setOnTouchListener(new TouchListener());
		
		// Multiplayer textviews
		mp_rl = (RelativeLayout) findViewById(R.id.mp_rl);
		
		// Single-player modes show one score line; local multiplayer shows four score views and
		// four buttons that pass player index 0 to 3 to the game view.
		switch (DMU.game_mode){
			case DMU.GAME_M_DEAL:
			case DMU.GAME_NORMAL:
				mp_rl.setVisibility(View.GONE);
				tv_score.setVisibility(View.VISIBLE);
			break;
			case DMU.GAME_LOCALMP:
				tv_scores[0] = (TextView) findViewById(R.id.mp_p1_tv);
				tv_scores[1] = (TextView) findViewById(R.id.mp_p2_tv);
				tv_scores[2] = (TextView) findViewById(R.id.mp_p3_tv);
				tv_scores[3] = (TextView) findViewById(R.id.mp_p4_tv);
				
				anim_blink = AnimationUtils.loadAnimation(this, R.anim.blink);
				
				mp_rl.setVisibility(View.VISIBLE);
				tv_score.setVisibility(View.GONE);
				
				btn_players[0] = (Button) findViewById(R.id.mp_p1Btn);
				btn_players[0].setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) { gameMaster.recieveBtnPress(0); }
				});
				btn_players[1] = (Button) findViewById(R.id.mp_p2Btn);
				btn_players[1].setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) { gameMaster.recieveBtnPress(1); }
				});
				btn_players[2] = (Button) findViewById(R.id.mp_p3Btn);
				btn_players[2].setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) { gameMaster.recieveBtnPress(2); }
				});
				btn_players[3] = (Button) findViewById(R.id.mp_p4Btn);
				btn_players[3].setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) { gameMaster.recieveBtnPress(3); }
				});
				
			break;
		}
		
		// Loads from the database only when the in-memory deck is invalid or DMU is marked dirty;
		// otherwise the deck already in memory is kept.
		if (!Deck.valid || DMU.dirty){
			try{
				String dbDeck = dm.getOrThrowSetting(saveFile);
				// safelyFinishGame stores the invalid marker, so a finished game starts fresh.
				if (dbDeck.equals(DMU.INVALID)) gameMaster.reset();
				else{
					try{
						// A saved deck has one card per line with fields separated by tabs, so two
						// lines of two tab-separated fields give two cards of two fields each; any
						// parse or restore error falls back to a reset.
						String[] cardArray = dbDeck.split("\n");
						String[][] savedDeck = new String[cardArray.length][];
						for(int i = 0; i < cardArray.length; ++i) { savedDeck[i] = cardArray[i].split("\t"); }
						Deck.restoreDeck(savedDeck);
						gameMaster.setStatus("Deck restored");
					} catch (Exception e){ e.printStackTrace(); gameMaster.reset(); }
				}
			} catch (MissingEntryException e){ e.printStackTrace(); gameMaster.reset(); }
		} else gameMaster.setStatus("Welcome back!");
		gameMaster.ready();
		
		try {
			// On the first run the setting is missing: it is stored as "1" and the guide opens
			// over the game, so later launches skip it.
			dm.getOrThrowSetting(DataManager.SETTING_FIRST_RUN);
		} catch (MissingEntryException e){
			dm.setSetting(DataManager.SETTING_FIRST_RUN, "1");
			GuideActivity.returnActivity = GameActivity.class;
			Navigation.switchToActivityWithoutClearing(GameActivity.this, GuideActivity.class, Navigation.ANIM_FADE);
		}
    
	}
	
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The deck is saved on every destroy so an unfinished game can be restored; a screen that
		// redirected before its setup, with no data manager yet, has nothing to save.
		if (dm == null) return;
		String deck = Deck.packageDeck();
		dm.setSetting(saveFile, deck);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){  
		switch(keyCode){  
			// Back opens the pause menu instead of leaving, and returning true consumes the key.
			case KeyEvent.KEYCODE_BACK:  
				DMU.stopClock();
	            menuDialog.show();
	            return true;
		}  
	    return false;  
	}
	
	public void gameIsFinishedShowPopup(){
		createAndShowPopup("Congratulations! You've found all the triples!", "Next", 
				new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	Navigation.switchToActivity(GameActivity.this, PostGameActivity.class, Navigation.ANIM_LEFT);
		        }
        	}
		);
		
		// getTime is in milliseconds, and minutes is the part left after whole hours, so 3725
		// seconds reports 2.
		int time = (int) (DMU.getTime()/1000);
		int hours = time/3600;
		int minutes = (time%3600)/60;
		
		Analytics.reportEventParam("post_score", "time", minutes);
	}
	
	/**
	 * Uses the static views set in onCreate, so it needs a created screen, and the Handler needs a
	 * looper thread such as the main thread.
	 */
	public static void reportFoundTriple(int cmb){
		Analytics.reportEventParam("found_triple", "score", cmb);
		
    	if (Analytics.canShowAd()) {
    		
    		ll.setVisibility(View.VISIBLE);
    		final View ll_final = ll;
    		// Nothing here restarts the clock; onResume or the menu's Resume starts it again.
    		DMU.stopClock();
    		tv_main.setText("Timer paused");
    		
    		new Handler().postDelayed(new Runnable(){
    			public void run(){
    				Analytics.showAd();
    				Analytics.reportEvent("show_ad_game");
    				
    				ll_final.setVisibility(View.GONE);
    		}}, 1000);
       }
	}
	
	@Override
	public void onPause(){
		super.onPause();
		hasPaused = true;
		// Stopping the clock keeps time spent off-screen out of the game time; onResume restarts
		// it.
		DMU.stopClock();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// The same guard as in onCreate, because a resume can follow a redirect that skipped
		// setup.
		if(!DMU.init){
			Navigation.switchToActivity(GameActivity.this, MainActivity.class, Navigation.ANIM_LEFT);
			return;
		}
		
		DMU.startClock();
		if(hasPaused){
			tv_main.setText("Timer resumed");
		}
		
	}
	
	public static void safelyFinishGame(){
		DMU.stopClock();
		
		// The invalid marker makes the next onCreate reset instead of restoring this finished
		// deck.
		dm.setSetting(saveFile, DMU.INVALID);
		
		DMU.updateAllStats(dm);
	}
	
	private class TouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the initial press is forwarded, as whole-pixel coordinates; other actions are
			// reported as not handled.
			if(event.getAction() != MotionEvent.ACTION_DOWN){
				return false;
			}

			gameMaster.touch((int)event.getX(), (int)event.getY());
			
			return true;
		}
	}
	
	public void createAndShowMessage(String title, String message){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton("Ok", null);
        alert.show();
	}
	
	public void createAndShowPopup(String msg, String buttonMessage, DialogInterface.OnClickListener listener){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(msg);
        alert.setPositiveButton(buttonMessage, listener);
        alert.show();
	}
}
