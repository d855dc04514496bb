/*
 * Checks DatabaseAccess against the shipped player database: which clue a player gets, which
 * answers count, which players can still be drawn and how guessed players are counted per level.
 * Each test starts from a reset singleton, opens the database and closes it afterwards. The player
 * acted on is picked by setting the static player_name before each call, so every call must follow
 * that assignment.
 */
package org.lanrerix.myapp;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The rules that the jobs rest on, read from the shipped database through DatabaseAccess.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseAccessTest {

    private DatabaseAccess db;

    @Before
    public void setUp() throws Exception {
        // Clears the cached singleton and the static player and level, so the instance fetched
        // next belongs to this test's application and nothing carries over from an earlier test.
        GameJobsTest.resetGame();
        db = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void tearDown() {
        db.close();
    }

    private String clueOf(String player) {
        // getClue and updateGuessedColumn take no player argument and read the static player_name
        // instead.
        DatabaseAccess.player_name = player;
        return db.getClue(null);
    }

    private void markGuessed(String player) {
        DatabaseAccess.player_name = player;
        db.updateGuessedColumn();
    }

    @Test
    public void clueFallsBackToInternationalLineThenNationality() {
        assertEquals("Left-footed winger who won the league twice", clueOf("Tomas Ferreiro"));
        // Without a clue text, the international line is built from years, team and appearances
        // joined by ' : '; without that, only the nationality is left.
        assertEquals("2012-2018 : Italy : 41", clueOf("Luca Bramanti"));
        assertEquals("Nationality: Finland", clueOf("Sven Aaltonen"));
    }

    @Test
    public void acceptedNamesAreTheAlternativesAndTheMainNameInLowerCase() {
        DatabaseAccess.player_name = "Tomas Ferreiro";
        // The alternatives come first and the main name last; a player with no alternatives gives
        // just his own name.
        assertEquals(List.of("ferreiro", "tommy ferreiro", "tomas ferreiro"), db.getAltNames());

        DatabaseAccess.player_name = "Ruben Okafor";
        assertEquals(List.of("ruben okafor"), db.getAltNames());
    }

    @Test
    public void guessedPlayersAreLeftOutOfTheDraw() {
        DifficultyScreen.difficulty = "medium";
        markGuessed("Diego Marlaska");
        markGuessed("Kwame Asante");

        // Twenty draws in a row must all give the one medium player left, since a single draw
        // could match by chance.
        for (int draw = 0; draw < 20; draw++) {
            assertEquals("Pieter van Dorn", db.getPlayerName(null));
        }
        markGuessed("Pieter van Dorn");
        // Once the last medium player is guessed, the draw gives an empty name and no accepted
        // names.
        assertEquals("", db.getPlayerName(null));
        assertEquals(List.of(), db.getAltNames());
    }

    @Test
    public void guessedCountsArePerLevel() {
        markGuessed("Luca Bramanti");
        markGuessed("Sven Aaltonen");
        markGuessed("Jorge Albiol");

        // Three guessed players count as two easy and one hard; counts come back as strings, and
        // the easy maximum stays three.
        assertEquals("2", db.getEasyGuessed(null));
        assertEquals("0", db.getMedGuessed(null));
        assertEquals("1", db.getHardGuessed(null));
        assertEquals("3", db.getEasyMax(null));
    }
}
