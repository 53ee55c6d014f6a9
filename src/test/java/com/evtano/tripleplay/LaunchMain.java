package com.evtano.tripleplay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app in its host here, Robolectric, as the launcher does: MainActivity is created and
 * shown, and its controls are printed. Run it with the start command of the README.
 */
public class LaunchMain extends AppTest {

    @Test
    public void launch() {
        MainActivity main = launch(MainActivity.class);
        System.out.println(main.getTitle() + ": MainActivity is showing");
        // android.R.id.content is the view that holds the activity's layout.
        print((ViewGroup) main.findViewById(android.R.id.content));
    }

    private static void print(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Groups are walked, not printed; a leaf prints its text if it is a TextView, else its
            // content description.
            if (v instanceof ViewGroup) print((ViewGroup) v);
            else if (v.isShown()) System.out.println("  " + v.getClass().getSimpleName() + " "
                    + (v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription()));
        }
    }
}
