/*
 * Hosts the Training view and wires up its controls. Pause returns to GameSelectActivity, and the
 * question button opens GuideActivity on top without clearing this activity. The no and yes
 * buttons pass 0 or 1 to Training.notify and then show the Training's updated notice text. At
 * creation the view is reset and readied, and the guide is opened once if SETTING_FIRST_RUN has
 * never been stored.
 */
package com.evtano.tripleplay;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evtano.lpDbManager.databases.MissingEntryException;
import com.evtano.tripleplay.data.DataManager;
import com.evtano.tripleplay.modes.Training;

/**
 * Displays training mode activity
 */
public class TrainingModeActivity extends Activity {

	/**
	 * Static, so it points at the Training view of the most recently created instance.
	 */
	public static Training ctrlrTraining;

	/**
	 * The pause button sets this static flag to false before leaving.
	 */
	public static boolean valid = true;

	public void onCreate(Bundle b) {

		super.onCreate(b);

		this.setContentView(R.layout.training);
		ctrlrTraining = (Training) findViewById(R.id.trainingView);

		ImageButton btn = (ImageButton) findViewById(R.id.pauseBtn_training);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				valid = false;
				Navigation.switchToActivity(TrainingModeActivity.this, GameSelectActivity.class, Navigation.ANIM_LEFT);
			}
		});

		btn = (ImageButton) findViewById(R.id.questionBtn_training);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GuideActivity.returnActivity = TrainingModeActivity.class;
				Navigation.switchToActivityWithoutClearing(TrainingModeActivity.this, GuideActivity.class, Navigation.ANIM_FADE);
			}
		});

		Button no = (Button) findViewById(R.id.noBtn);
		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// notify runs before the notice is read, so the text shown is the Training's
				// response to this answer.
				ctrlrTraining.notify(0);
				TextView tv = (TextView) findViewById(R.id.tv_notice);
				tv.setText(ctrlrTraining.notice);
			}
		});

		Button yes = (Button) findViewById(R.id.yesBtn);
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ctrlrTraining.notify(1);
				TextView tv = (TextView) findViewById(R.id.tv_notice);
				tv.setText(ctrlrTraining.notice);
			}
		});

		// reset then ready prepares a fresh round before the first-run check may cover the screen
		// with the guide.
		ctrlrTraining.reset();
		ctrlrTraining.ready();

		DataManager dm = DataManager.getInstance(this);
		boolean trainingCompleted = false;
		try {
			// Only the key's presence counts. A missing key throws MissingEntryException, which
			// leaves trainingCompleted false.
			dm.getOrThrowSetting(DataManager.SETTING_FIRST_RUN);
			trainingCompleted = true;
		}
		catch (MissingEntryException e) {

		}
		if (!trainingCompleted) {
			// The flag is stored before switching, so the guide opens on its own only on the first
			// training visit. returnActivity is set the same way the question button sets it.
			dm.setSetting(DataManager.SETTING_FIRST_RUN, "1");
			GuideActivity.returnActivity = TrainingModeActivity.class;
			Navigation.switchToActivityWithoutClearing(this, GuideActivity.class, Navigation.ANIM_FADE);
		}
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Navigation.switchToActivity(this, GameSelectActivity.class, Navigation.ANIM_RIGHT);
			return true;
		default:
			break;
		}
		return false;
	}

}
