/*
 * Plays the game end to end under Robolectric: DifficultyScreen starts, a level button opens
 * ViewPlayerHistoryContents, a guess opens CorrectScreen, and its button opens the next round.
 * Robolectric only records each started intent, so the helpers build every next activity by hand
 * from the intent the previous one left. The level, the drawn player (result) and the accepted
 * names (altNameList) live in statics, so resetGame clears them before every test;
 * DatabaseAccessTest reuses it. Expected values come from the copied database through query, so
 * assertions follow its contents rather than fixed player names.
 */
package org.lanrerix.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Each job of the game, played from DifficultyScreen through the real activities on the shipped
 * database.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    /** The game keeps its state in statics, which outlive Robolectric's per-test application. */
    static void resetGame() throws Exception {
        // The singleton field is private, so reflection is used to null it; the next getInstance
        // call then builds a new instance on the current application.
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseAccess.player_name = null;
        DifficultyScreen.difficulty = null;
    }

    /** Rows of a query on the database that the app copied from its assets, each as one string. */
    static List<String> query(String sql, String... args) {
        Context context = RuntimeEnvironment.getApplication();
        // Opens its own read-only connection, apart from the app's, so checks see what the app
        // wrote; the app must already have copied the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context.getDatabasePath("player_database_2.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // Columns are joined with ' | ', so a row reads like '2012-2018 | Club | 30' and
                // can be compared directly with shownRows.
                StringBuilder row = new StringBuilder(c.getString(0));
                for (int i = 1; i < c.getColumnCount(); i++) {
                    row.append(" | ").append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        // Closed only after the cursor's try block, because the cursor reads through this
        // connection.
        db.close();
        return rows;
    }

    @Before
    public void setUp() throws Exception {
        resetGame();
    }

    private DifficultyScreen startGame() {
        return Robolectric.buildActivity(DifficultyScreen.class).setup().get();
    }

    private ViewPlayerHistoryContents startRound(int levelButton) {
        DifficultyScreen screen = startGame();
        // The click only records an intent, so the round is built from that intent to get whatever
        // the click put into it.
        screen.findViewById(levelButton).performClick();
        Intent intent = nextOpened(screen, ViewPlayerHistoryContents.class);
        return Robolectric.buildActivity(ViewPlayerHistoryContents.class, intent).setup().get();
    }

    private List<String> shownRows(ViewPlayerHistoryContents round) {
        ListView list = round.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is asked of the adapter directly, with no view to reuse, so every row
            // is read even though the list is never laid out.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.textYear)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textClub)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textApps)).getText());
        }
        return rows;
    }

    private List<String> history(String player) {
        return query("SELECT year, club, apps FROM player_history WHERE player_name = ?", player);
    }

    /** The intent that {@code from} started last, checked to open {@code opened}. */
    private Intent nextOpened(Activity from, Class<?> opened) {
        // Robolectric removes the intent it returns, so a later check for a started activity sees
        // only newer starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(opened.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertProgress(ViewPlayerHistoryContents round, int guessed, int total) {
        ProgressBar bar = round.findViewById(R.id.determinateBar);
        // The bar's maximum is the level's total of players and its progress the number already
        // guessed at that level.
        assertEquals(total, bar.getMax());
        assertEquals(guessed, bar.getProgress());
    }

    private void guess(ViewPlayerHistoryContents round, String name) {
        round.guess.setText(name);
        // Fires the keyboard's Done action, the path by which the round reads and checks the typed
        // guess.
        round.guess.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void startDeletesOldDatabaseLoadsLevelTotalsAndShowsLevels() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty database under the old file name, which starting the game must delete.
        File old = context.getDatabasePath("player_database.db");
        old.getParentFile().mkdirs();
        SQLiteDatabase.openOrCreateDatabase(old, null).close();

        DifficultyScreen screen = startGame();

        assertFalse(old.exists());
        // Each level of the shipped database holds three players.
        assertEquals(3, DifficultyScreen.easyMax);
        assertEquals(3, DifficultyScreen.medMax);
        assertEquals(3, DifficultyScreen.hardMax);
        assertEquals("Easy", ((Button) screen.findViewById(R.id.easyButton)).getText().toString());
        assertEquals("Medium", ((Button) screen.findViewById(R.id.medButton)).getText().toString());
        assertEquals("Hard", ((Button) screen.findViewById(R.id.hardButton)).getText().toString());
    }

    @Test
    public void levelButtonSetsLevelAndRoundShowsAnUnguessedPlayerWithProgress() {
        ViewPlayerHistoryContents round = startRound(R.id.medButton);

        assertEquals("medium", DifficultyScreen.difficulty);
        // The drawn player must be a medium player not yet guessed.
        assertEquals(List.of("medium"), query("SELECT level FROM player_clues WHERE player_name = ? AND guessed IS NULL",
                ViewPlayerHistoryContents.result));
        assertEquals(history(ViewPlayerHistoryContents.result), shownRows(round));
        assertTrue(ViewPlayerHistoryContents.altNameList.contains(ViewPlayerHistoryContents.result.toLowerCase()));
        assertProgress(round, 0, 3);

        // Restored after the process was killed, which loses the level and the maxima.
        Bundle saved = new Bundle();
        // Saves the state of a round built while the level is still set.
        Robolectric.buildActivity(ViewPlayerHistoryContents.class).setup().saveInstanceState(saved);
        // Clearing the level and the medium maximum stands for process death; the restored round
        // must still draw a medium player and show a total of three.
        DifficultyScreen.difficulty = null;
        DifficultyScreen.medMax = 0;
        ViewPlayerHistoryContents restored =
                Robolectric.buildActivity(ViewPlayerHistoryContents.class).setup(saved).get();
        assertEquals(List.of("medium"), query("SELECT level FROM player_clues WHERE player_name = ?",
                ViewPlayerHistoryContents.result));
        assertProgress(restored, 0, 3);
    }

    @Test
    public void alternativeNameInAnyCaseIsAcceptedAndOpensCorrectScreen() {
        ViewPlayerHistoryContents round = startRound(R.id.easyButton);
        String player = ViewPlayerHistoryContents.result;
        // Any stored alternative works; the first row is taken.
        String altName = query("SELECT alt_name FROM player_names WHERE player_name = ?", player).get(0);

        // Upper case proves the comparison ignores case.
        guess(round, altName.toUpperCase());

        nextOpened(round, CorrectScreen.class);
        assertTrue(round.isFinishing());
        // A right guess sets the player's guessed column to 1.
        assertEquals(List.of("1"), query("SELECT guessed FROM player_clues WHERE player_name = ?", player));
    }

    @Test
    public void wrongOrEmptyGuessShowsNopeAndTheRoundGoesOn() {
        ViewPlayerHistoryContents round = startRound(R.id.hardButton);

        for (String wrong : new String[] {"Nobody At All", ""}) {
            // Reset so each guess is checked against the toast it caused.
            ShadowToast.reset();
            guess(round, wrong);
            assertEquals("Nope. Try Again!", ShadowToast.getTextOfLatestToast());
        }
        // No activity may have been started by either wrong guess.
        assertNull(shadowOf(round).getNextStartedActivity());
        assertFalse(round.isFinishing());
        // A wrong guess must not mark any player as guessed.
        assertEquals(List.of(), query("SELECT player_name FROM player_clues WHERE guessed = 1"));
    }

    @Test
    public void clueButtonShowsThePlayersClueAndOkClosesIt() {
        ViewPlayerHistoryContents round = startRound(R.id.easyButton);
        // The expected clue is computed in SQL with the same fallback: the clue, else the
        // international line, else the nationality. A missing intl_year makes the whole
        // concatenation NULL, so COALESCE moves on to the nationality.
        String expected = query("SELECT COALESCE(clue, intl_year || ' : ' || intl_team || ' : ' || intl_apps,"
                + " 'Nationality: ' || intl_team) FROM player_clues WHERE player_name = ?",
                ViewPlayerHistoryContents.result).get(0);

        round.clueButton.performClick();
        // Runs the pending main-thread work so the dialog is actually shown before it is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(expected, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refreshDrawsAnotherPlayerWithItsOwnRowsAndNames() {
        ViewPlayerHistoryContents round = startRound(R.id.easyButton);
        String first = ViewPlayerHistoryContents.result;

        // The draw is random: press until another of the level's players comes up.
        for (int presses = 0; presses < 100 && first.equals(ViewPlayerHistoryContents.result); presses++) {
            round.refreshButton.performClick();
        }

        String next = ViewPlayerHistoryContents.result;
        assertNotEquals(first, next);
        assertEquals(history(next), shownRows(round));
        // The accepted names are replaced with the new player's, not added to the old ones.
        assertFalse(ViewPlayerHistoryContents.altNameList.contains(first.toLowerCase()));
        assertTrue(ViewPlayerHistoryContents.altNameList.contains(next.toLowerCase()));
    }

    @Test
    public void nextPlayerOpensANewRoundAtTheSameLevelWithOneMoreGuessed() {
        ViewPlayerHistoryContents round = startRound(R.id.hardButton);
        String guessed = ViewPlayerHistoryContents.result;
        // Guessing with the main name is enough to be right.
        guess(round, guessed);
        Intent toCorrect = nextOpened(round, CorrectScreen.class);
        CorrectScreen correct = Robolectric.buildActivity(CorrectScreen.class, toCorrect).setup().get();

        correct.nextPlayerButton.performClick();

        assertTrue(correct.isFinishing());
        Intent toRound = nextOpened(correct, ViewPlayerHistoryContents.class);
        ViewPlayerHistoryContents next =
                Robolectric.buildActivity(ViewPlayerHistoryContents.class, toRound).setup().get();
        // The guessed player is left out of the draw, so the new round gets someone else.
        assertNotEquals(guessed, ViewPlayerHistoryContents.result);
        assertEquals("hard", query("SELECT level FROM player_clues WHERE player_name = ?",
                ViewPlayerHistoryContents.result).get(0));
        // One of the three hard players is now guessed.
        assertProgress(next, 1, 3);
    }

    @Test
    public void backFromARoundReturnsToLevelSelection() {
        ViewPlayerHistoryContents round = startRound(R.id.easyButton);

        // Back must lead to level selection and finish the round.
        round.onBackPressed();

        nextOpened(round, DifficultyScreen.class);
        assertTrue(round.isFinishing());
    }
}
