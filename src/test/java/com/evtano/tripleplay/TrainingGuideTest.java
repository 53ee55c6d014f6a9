/*
 * Checks that training mode grades answers and moves on, and that the guide opens by itself on a
 * first visit and from the ? buttons, always returning to the screen that opened it. The
 * training() helper starts training from the selection screen. shownIsTriple() reads the cards on
 * show from Buffer and checks them with Deck.isTriple, so each test knows the right answer in
 * advance. Screens are reached through AppTest's follow, run and backKey helpers.
 */
package com.evtano.tripleplay;

import static com.evtano.tripleplay.ScreensTest.text;
import static org.junit.Assert.*;

import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.world.Buffer;
import com.evtano.tripleplay.world.Card;
import com.evtano.tripleplay.world.Deck;

import java.util.Arrays;

import org.junit.Test;

/** Training, and the guide that opens by itself once and from the ? buttons. */
public class TrainingGuideTest extends AppTest {

    static TrainingModeActivity training() {
        GameSelectActivity select = GameTest.select();
        select.findViewById(R.id.select_trainingBtn).performClick();
        TrainingModeActivity t = follow(select, TrainingModeActivity.class);
        // The pause of 3000 runs before the activity is handed back, so callers act on a screen
        // that has settled.
        run(3000);
        return t;
    }

    /** Whether the three cards on show form a triple. */
    static boolean shownIsTriple() {
        // Only the first three keys are used; each must parse as an integer, which DMU.Master maps
        // to a card.
        String[] keys = Buffer.packageBuffer();
        Card[] c = new Card[3];
        for (int i = 0; i < 3; i++) c[i] = DMU.Master.getCleanCard(Integer.parseInt(keys[i]));
        return Deck.isTriple(c);
    }

    @Test
    public void answersGiveTheNoticesAndMoveOnWhenRight() {
        TrainingModeActivity t = training();
        // Index 0 marks a round whose cards were not a triple and index 1 one that was, so the
        // check at the end needs both kinds within six rounds.
        boolean[] seen = new boolean[2];
        for (int round = 0; round < 6; round++) {
            String[] shown = Buffer.packageBuffer();
            boolean triple = shownIsTriple();
            seen[triple ? 1 : 0] = true;

            // A wrong answer must give an explanation, ask again and leave the same cards on show.
            t.findViewById(triple ? R.id.noBtn : R.id.yesBtn).performClick();
            String notice = text(t, R.id.tv_notice);
            assertTrue(notice, notice.startsWith(triple ? "All of the attributes are either the same or all different."
                    : "Two of the cards have the same "));
            assertTrue(notice.endsWith(" Try again. Is this a triple?"));
            assertArrayEquals(shown, Buffer.packageBuffer());

            // A right answer must confirm it and show different cards.
            t.findViewById(triple ? R.id.yesBtn : R.id.noBtn).performClick();
            assertEquals((triple ? "Yes, that's a triple!" : "Correct!") + " What about now, is this a triple?",
                    text(t, R.id.tv_notice));
            assertFalse(Arrays.equals(shown, Buffer.packageBuffer()));
            run(3000);
        }
        assertTrue(seen[0] && seen[1]);
        t.findViewById(R.id.pauseBtn_training).performClick();
        follow(t, GameSelectActivity.class);
    }

    @Test
    public void guideOpensOnceByItselfAndReturnsToItsCaller() {
        GameSelectActivity select = GameTest.select(true);
        select.findViewById(R.id.select_normalBtn).performClick();
        GameActivity game = follow(select, GameActivity.class);
        // When the guide opens by itself, the game finishes at once and then comes back after the
        // guide's back button.
        assertTrue(game.isFinishing());
        GuideActivity guide = follow(game, GuideActivity.class);
        guide.findViewById(R.id.guidebackBtn).performClick();
        game = follow(guide, GameActivity.class);
        // On the second start the game stays open, so the guide has opened by itself only once.
        assertFalse(game.isFinishing());

        game.findViewById(R.id.questionBtn).performClick();
        guide = follow(game, GuideActivity.class);
        // The back key must return to the caller just as guidebackBtn does, whether the caller is
        // a game or training.
        backKey(guide);
        follow(guide, GameActivity.class);

        TrainingModeActivity t = training();
        assertFalse(t.isFinishing());
        t.findViewById(R.id.questionBtn_training).performClick();
        guide = follow(t, GuideActivity.class);
        backKey(guide);
        follow(guide, TrainingModeActivity.class);
    }

    @Test
    public void firstTrainingOpensTheGuide() {
        GameSelectActivity select = GameTest.select(true);
        select.findViewById(R.id.select_trainingBtn).performClick();
        TrainingModeActivity t = follow(select, TrainingModeActivity.class);
        GuideActivity guide = follow(t, GuideActivity.class);
        guide.findViewById(R.id.guidebackBtn).performClick();
        assertFalse(follow(guide, TrainingModeActivity.class).isFinishing());
    }
}
