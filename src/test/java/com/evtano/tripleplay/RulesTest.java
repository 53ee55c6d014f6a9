package com.evtano.tripleplay;

import static org.junit.Assert.*;

import com.evtano.lpDbManager.databases.MissingEntryException;
import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.data.DataManager;
import com.evtano.tripleplay.modes.Computer;
import com.evtano.tripleplay.modes.Game;
import com.evtano.tripleplay.world.Card;
import com.evtano.tripleplay.world.Deck;

import org.junit.Test;

/** The rules that the games rest on. */
public class RulesTest extends AppTest {

    static Card card(int... attributes) {
        // Four attributes, each 0, 1 or 2 in these tests.
        return Deck.parseCard(attributes);
    }

    @Test
    public void tripleNeedsEachAttributeAllSameOrAllDifferent() {
        // The start screen runs first so that the app start-up the cards need has happened.
        launch(MainActivity.class);
        // Per attribute: 0,1,2 all differ; 1,1,1 same; 2,0,1 differ; 0,0,0 same.
        assertTrue(Deck.isTriple(card(0, 1, 2, 0), card(1, 1, 0, 0), card(2, 1, 1, 0)));
        assertTrue(Deck.isTriple(new Card[] {card(2, 2, 2, 0), card(2, 2, 2, 1), card(2, 2, 2, 2)}));
        // The third attribute reads 0,0,1: two alike and one not.
        assertFalse(Deck.isTriple(card(0, 0, 0, 0), card(0, 0, 0, 1), card(0, 0, 1, 2)));
        // Two equal cards: the first attribute reads 0,1,1.
        assertFalse(Deck.isTriple(card(0, 0, 0, 0), card(1, 0, 0, 0), card(1, 0, 0, 0)));
    }

    @Test
    public void generatorsGiveWhatTheySay() {
        launch(MainActivity.class);
        // The generators are random, so many rounds are tried.
        for (int n = 0; n < 300; n++) {
            Card[] t = Computer.generateTriple(), non = Computer.generateNonTriple(), almost = Computer.generateAlmostTriple();
            assertTrue(Deck.isTriple(t));
            assertFalse(Deck.isTriple(non));
            assertFalse(Deck.isTriple(almost));
            for (Card[] set : new Card[][] {t, non, almost})
                assertFalse(set[0].equals(set[1]) || set[1].equals(set[2]) || set[0].equals(set[2]));
        }
    }

    @Test
    public void packagedDeckIsReadBackWhole() {
        GameActivity game = GameTest.start(GameTest.select(), R.id.select_localBtn);
        GameTest.tap(GameTest.find(true));
        // The first triple goes to player 4; the second is selected but not claimed, so the save
        // holds a pending pick.
        game.findViewById(R.id.mp_p4Btn).performClick();
        GameTest.run(3000);
        GameTest.tap(GameTest.find(true));
        DMU.setScore(7, 1);
        String saved = Deck.packageDeck();

        Deck.clear();
        DMU.setScore(0, 1);
        Game.sel_state = Game.SEL_NONE;
        // The restore must bring back board, score and the pending pick.
        restore(saved);

        assertEquals(saved, Deck.packageDeck());
        assertEquals(7, DMU.getScore(1));
        assertEquals(Game.SEL_POST, Game.sel_state);
        assertNotNull(game.findViewById(R.id.mp_p2Btn).getAnimation());

        String[] rows = saved.split("\n");
        // Row 5 is given three null cells; they must be read and written back unchanged.
        rows[5] = "null\tnull\tnull";
        String noneDealt = String.join("\n", rows);
        restore(noneDealt);
        assertEquals(noneDealt, Deck.packageDeck());
    }

    static void restore(String saved) {
        String[] rows = saved.split("\n");
        String[][] txt = new String[rows.length][];
        // Rows split on newlines and cells on tabs, the form restoreDeck takes.
        for (int i = 0; i < rows.length; i++) txt[i] = rows[i].split("\t");
        Deck.restoreDeck(txt);
    }

    @Test
    public void unreadableSaveStartsANewGame() {
        GameSelectActivity select = GameTest.select();
        // The "1.0" line is there but the rest cannot be read, so a fresh deal is expected.
        dm(select).setSetting(DataManager.SETTING_SAVE_FILE_NORMAL, "1.0\nnot a deck");
        GameTest.start(select, R.id.select_normalBtn);
        assertTrue(Deck.valid);
        assertEquals(81 - Deck.getRemaining(), GameTest.onBoard());
    }

    @Test
    public void statsTakeLastBestAverageAndTriples() throws MissingEntryException {
        DataManager dm = dm(launch(MainActivity.class));
        dm.setSetting(DataManager.STAT_TOTAL_GAMES, "3");
        dm.setSetting(DataManager.STAT_AVG_TIME, "60000.0");
        dm.setSetting(DataManager.STAT_BEST_TIME, "50000.0");
        dm.setSetting(DataManager.STAT_NUM_TRIPLES, "10");
        DMU.setScore(5);
        DMU.setTime(100000);
        // Average (3 × 60000 + 100000) / 4 = 70000; best stays 50000; triples 10 + 5 = 15.
        DMU.updateAllStats(dm);
        assertEquals("4", dm.getOrThrowSetting(DataManager.STAT_TOTAL_GAMES));
        assertEquals("70000.0", dm.getOrThrowSetting(DataManager.STAT_AVG_TIME));
        assertEquals("50000.0", dm.getOrThrowSetting(DataManager.STAT_BEST_TIME));
        assertEquals("100000.0", dm.getOrThrowSetting(DataManager.STAT_LAST_TIME));
        assertEquals("15", dm.getOrThrowSetting(DataManager.STAT_NUM_TRIPLES));

        DMU.setTime(40000);
        // 40000 is under 50000, so it becomes the best time.
        DMU.updateAllStats(dm);
        assertEquals("40000.0", dm.getOrThrowSetting(DataManager.STAT_BEST_TIME));

        DMU.setGameMode(DMU.GAME_LOCALMP);
        // The game count rises in multiplayer as well.
        DMU.updateAllStats(dm);
        assertEquals("5", dm.getOrThrowSetting(DataManager.STAT_TOTAL_GAMES));
    }

    @Test
    public void timeIsShownInWholeSeconds() {
        // Time is cut to whole seconds: 3725999 ms is 3725 s, which is 1 h 2 min 5 s.
        assertEquals("1h 02m 05s", DMU.formatTime(3725999));
        assertEquals("0h 00m 59s", DMU.formatTime(59999));
        assertEquals("0h 00m 00s", DMU.formatTime(0));
    }
}
