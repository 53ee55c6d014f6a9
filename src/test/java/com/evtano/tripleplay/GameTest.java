package com.evtano.tripleplay;

import static com.evtano.tripleplay.ScreensTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.evtano.lpDbManager.databases.MissingEntryException;
import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.PMU;
import com.evtano.tripleplay.data.Point;
import com.evtano.tripleplay.world.Card;
import com.evtano.tripleplay.world.Deck;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The normal and the multiplayer game, the saved game and the post-game screen. */
public class GameTest extends AppTest {

    /**
     * The text of the end-of-game dialog; ended() matches on it.
     */
    static final String END = "Congratulations! You've found all the triples!";

    /** Main menu, then mode select; the guide has been seen already. */
    static GameSelectActivity select() {
        return select(false);
    }

    /** Main menu, then mode select, on the first run or after the guide has been seen. */
    static GameSelectActivity select(boolean firstRun) {
        MainActivity main = launch(MainActivity.class);
        // Marks the guide as seen, so the start button leads to mode select.
        if (!firstRun) dm(main).setSetting("first_run_completed", "1");
        main.findViewById(R.id.startgameBtn).performClick();
        return follow(main, GameSelectActivity.class);
    }

    static GameActivity start(GameSelectActivity select, int button) {
        select.findViewById(button).performClick();
        GameActivity game = follow(select, GameActivity.class);
        // Three seconds let the tasks posted on entering the game run before the board is read.
        run(3000);
        return game;
    }

    /** Board slots {i, j} of three cards that do (or do not) form a triple, or null. */
    static int[][] find(boolean triple) {
        // The board is 4 rows by 5 columns, at most 20 slots; empty slots are skipped.
        int[][] slots = new int[20][];
        int n = 0;
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 5; j++)
                if (Deck.getCardAt(i, j) != null) slots[n++] = new int[] {i, j};
        // Returns the first fitting combination in row-major order, the same each run under the
        // fixed seed.
        for (int a = 0; a < n; a++)
            for (int b = a + 1; b < n; b++)
                for (int c = b + 1; c < n; c++)
                    if (Deck.isTriple(card(slots[a]), card(slots[b]), card(slots[c])) == triple)
                        return new int[][] {slots[a], slots[b], slots[c]};
        // Null when no three cards fit; tap(null) would then throw.
        return null;
    }

    static int onBoard() {
        // Twenty slots less the empty ones gives the cards on the board.
        return 20 - Deck.getSlotsLeft();
    }

    static Card card(int[] slot) {
        return Deck.getCardAt(slot[0], slot[1]);
    }

    static void tap(int[][] slots) {
        for (int[] s : slots) {
            // Each card gets a single ACTION_DOWN 2 px right and below its decoded point; no
            // ACTION_UP is sent.
            Point p = PMU.decode(s[0], s[1]);
            GameActivity.gameMaster.dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x + 2, p.y + 2, 0));
        }
    }

    static boolean ended() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // True only while the latest dialog is showing with the end text; other dialogs do not
        // count.
        return d != null && d.isShowing() && END.equals(String.valueOf(shadowOf(d).getMessage()));
    }

    /** Finds and taps triples (claimed by player 1 in multiplayer) until the game ends. */
    static int playToEnd(GameActivity game) {
        int found = 0;
        while (!ended()) {
            // 81 cards hold at most 27 triples (81 / 3), so a 28th pass means one was never
            // removed.
            assertTrue("too many triples", found < 27);
            tap(find(true));
            found++;
            // In multiplayer a selected triple waits for a player button; player 1 takes every
            // point here.
            if (DMU.game_mode == DMU.GAME_LOCALMP) game.findViewById(R.id.mp_p1Btn).performClick();
            run(3000);
        }
        return found;
    }

    static PostGameActivity next(GameActivity game) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks already due, such as the start of the next screen.
        run(0);
        return follow(game, PostGameActivity.class);
    }

    @Test
    public void normalGamePlaysToTheEnd() throws MissingEntryException {
        GameActivity game = start(select(), R.id.select_normalBtn);
        // Cards on the board are the 81 less those still in the deck.
        assertEquals(81 - Deck.getRemaining(), onBoard());

        int[][] wrong = find(false);
        tap(wrong);
        assertEquals("That's not a triple.", text(game, R.id.tv_messages));
        run(1000);
        // A second after a wrong pick the selection is emptied and the cards stay where they were.
        assertEquals(0, Deck.getSelectIndex());
        assertNotNull(card(wrong[0]));

        int[][] right = find(true);
        Card[] taken = {card(right[0]), card(right[1]), card(right[2])};
        tap(right);
        assertEquals("It's a triple!", text(game, R.id.tv_messages));
        assertEquals("Triples Found: 1", text(game, R.id.tv_score));
        run(3000);
        // None of the three slots may still hold a taken card.
        for (int[] s : right) assertFalse(Arrays.asList(taken).contains(card(s)));
        assertEquals(81 - Deck.getRemaining() - 3, onBoard());
        assertEquals("Cards Remaining: " + Deck.getRemaining(), text(game, R.id.tv_remaining));

        // One for the triple found above plus those found by playToEnd.
        int score = 1 + playToEnd(game);
        assertEquals("No more triples left!", text(game, R.id.tv_messages));
        assertEquals("Cards Remaining: 0", text(game, R.id.tv_remaining));
        assertEquals("1", dm(game).getOrThrowSetting("games_played"));
        assertEquals(Integer.toString(score), dm(game).getOrThrowSetting("triples_found"));
        // This is the first game, so last, best and average time are all the same.
        String time = Double.toString(DMU.getTime());
        assertEquals(time, dm(game).getOrThrowSetting("time_last"));
        assertEquals(time, dm(game).getOrThrowSetting("time_best"));
        assertEquals(time, dm(game).getOrThrowSetting("time_avg"));
        // A finished normal game marks its save as unusable.
        assertEquals("INVALID", dm(game).getOrThrowSetting("save_file_normal"));

        PostGameActivity post = next(game);
        assertEquals("Game Type\nScore\nTime\nSets/min\nSec/set\n", text(post, R.id.tv_col_left));
        // Only the start of the right column is checked.
        assertTrue(text(post, R.id.tv_col_right).startsWith("Auto-deal\n" + score + "\n" + DMU.formatTime(DMU.getTime())));
        assertEquals("New record!", text(post, R.id.record_tv));
    }

    @Test
    public void multiplayerPointGoesToThePlayerWhoPresses() {
        GameActivity game = start(select(), R.id.select_localBtn);
        game.findViewById(R.id.mp_p2Btn).performClick();
        assertEquals("Try selecting a triple first", text(game, R.id.tv_messages));

        tap(find(true));
        // A selected triple sets every player button animating until someone claims it.
        for (int b : new int[] {R.id.mp_p1Btn, R.id.mp_p2Btn, R.id.mp_p3Btn, R.id.mp_p4Btn})
            assertNotNull(game.findViewById(b).getAnimation());
        game.findViewById(R.id.mp_p3Btn).performClick();
        assertEquals("Player 3 gets a point!", text(game, R.id.tv_messages));
        assertEquals("1", text(game, R.id.mp_p3_tv));
        assertEquals("0", text(game, R.id.mp_p1_tv));
        assertNull(game.findViewById(R.id.mp_p1Btn).getAnimation());
        run(3000);

        int p1 = playToEnd(game);
        PostGameActivity post = next(game);
        assertEquals("Player 1\nPlayer 2\nPlayer 3\nPlayer 4\n", text(post, R.id.tv_col_left));
        // Player 1 took every triple except the one player 3 claimed.
        assertEquals(p1 + "\n0\n1\n0\n", text(post, R.id.tv_col_right));
    }

    @Test
    public void savedGameComesBackAfterTheDeckIsDropped() throws MissingEntryException {
        GameSelectActivity select = select();
        GameActivity game = start(select, R.id.select_normalBtn);
        tap(find(true));
        run(3000);
        Card[][] board = new Card[4][5];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 5; j++) board[i][j] = Deck.getCardAt(i, j);
        int remaining = Deck.getRemaining();
        game.findViewById(R.id.pauseBtn).performClick();
        long time = DMU.getRawTime();
        // Menu item 1 saves and leaves; the save starts with "1.0" and the count of cards dealt so
        // far.
        shadowOf(GameActivity.menuDialog).clickOnItem(1);
        assertTrue(dm(game).getOrThrowSetting("save_file_normal").startsWith("1.0\n" + (81 - remaining) + "\n"));
        select = follow(game, GameSelectActivity.class);

        select.findViewById(R.id.select_trainingBtn).performClick();
        TrainingModeActivity training = follow(select, TrainingModeActivity.class);
        // Training drops the deck, so the board below can only come from the save.
        assertFalse(Deck.valid);
        training.findViewById(R.id.pauseBtn_training).performClick();
        game = start(follow(training, GameSelectActivity.class), R.id.select_normalBtn);

        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 5; j++)
                assertEquals(board[i][j] == null ? -1 : board[i][j].getKey(),
                        card(new int[] {i, j}) == null ? -1 : card(new int[] {i, j}).getKey());
        assertEquals("Triples Found: 1", text(game, R.id.tv_score));
        assertEquals("Cards Remaining: " + remaining, text(game, R.id.tv_remaining));
        // The saved clock comes back unchanged.
        assertEquals(time, DMU.getRawTime());

        game.findViewById(R.id.pauseBtn).performClick();
        // Item 2 just closes the menu; item 0 starts a new game with score 0.
        shadowOf(GameActivity.menuDialog).clickOnItem(2);
        assertFalse(GameActivity.menuDialog.isShowing());
        game.findViewById(R.id.pauseBtn).performClick();
        shadowOf(GameActivity.menuDialog).clickOnItem(0);
        run(3000);
        assertEquals("Triples Found: 0", text(game, R.id.tv_score));
        assertEquals("Cards Remaining: " + Deck.getRemaining(), text(game, R.id.tv_remaining));
        assertEquals(81 - Deck.getRemaining(), onBoard());
    }

    @Test
    public void gameOpenedBeforeTheStartGoesToTheMainMenu() {
        // After the reset the app counts as not started, so a GameActivity created now sends the
        // user to the main menu.
        ActivityController<GameActivity> recreated = Robolectric.buildActivity(GameActivity.class).create();
        follow(recreated.get(), MainActivity.class);
        recreated.destroy();
    }

    @Test
    public void postGameKeysLeadBack() {
        // The reset leaves init false; setting it lets the post-game screen be launched directly.
        DMU.init = true;
        PostGameActivity post = launch(PostGameActivity.class);
        backKey(post);
        follow(post, MainActivity.class);
        post = launch(PostGameActivity.class);
        post.findViewById(R.id.backBtn).performClick();
        follow(post, GameSelectActivity.class);
    }
}
