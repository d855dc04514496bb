/*
 * Runs the game's queries against one bundled SQLite database through a shared instance that the
 * shown callers open and close around each call. getPlayerName draws a random unguessed player for
 * the chosen level and keeps the name in the static player_name, which the history, name, clue and
 * update queries all bind, so a name must be drawn first. The String parameters of these methods
 * are never read.
 */
package org.lanrerix.myapp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseAccess {

    //setting class object, db and Cursor
    private static DatabaseAccess instance;
    private SQLiteDatabase db;
    private SQLiteOpenHelper openHelper;
    /**
     * Shared by the query methods and closed before each returns; getPlayerHistory instead hands
     * its own cursor to the caller, who must close it.
     */
    Cursor c = null;

    public static String player_name;

    public DatabaseAccess(Context context) {

        openHelper = new DatabaseOpenHelper(context);

    }

    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    public void open(){

        db = openHelper.getWritableDatabase();
    }

    public void close(){

        if(db != null){
            this.db.close();

        }
    }

    public String getPlayerName(String s) {

        // we need to get the correct difficulty level and also exclude all guessed players
        String diffInput = DifficultyScreen.difficulty;

        // guessed IS NULL skips players already marked by updateGuessedColumn; with none left the
        // cursor has no rows, the buffer stays empty and player_name becomes an empty string.
        c = db.rawQuery("select DISTINCT(player_name) FROM player_clues where level = ? and guessed IS NULL ORDER BY RANDOM() LIMIT 1", new String[] {diffInput});

        StringBuffer buffer = new StringBuffer();

        while(c.moveToNext()) {

            buffer.append(""+c.getString(0));
        }
        c.close();

        player_name = (buffer.toString());
        return (buffer.toString());

    }

    public Cursor getPlayerHistory() {

        // Reopens the database itself rather than relying on open; the caller reads the cursor and
        // closes it before closing the database.
        db = openHelper.getWritableDatabase();
        return db.rawQuery("SELECT year, club, apps FROM player_history where player_name = ? ", new String[] {player_name});
    }


    public ArrayList<String> getAltNames(){

        ArrayList<String> alt_name_list = new ArrayList<>();

        // Each alternative name is lowercased so a guess lowercased the same way matches
        // regardless of case, e.g. stored "Smith" becomes "smith" and the guess "SMITH" matches.
        c = db.rawQuery("select alt_name FROM player_names where player_name = ? ", new String[] {player_name});

        if (c.moveToFirst())
            while (!c.isAfterLast()) {
                String s = c.getString(c.getColumnIndex("alt_name")).toLowerCase();
                alt_name_list.add(s);
                c.moveToNext();
            }
        c.close();

        // Added last; when no player is left to draw the name is empty and is not accepted.
        if (!player_name.isEmpty())
            alt_name_list.add(player_name.toLowerCase());

        return alt_name_list ;


    }

    public String getClue(String s){

        // Each clue row gives its clue text, or when that is null a "year : team : apps" line; if
        // any of those three is null the concatenation is null and it falls back to "Nationality:
        // " plus the team. Rows are joined with no separator.
        c = db.rawQuery("SELECT COALESCE(clue, COALESCE(intl_year|| ' : ' || intl_team|| ' : ' || intl_apps, 'Nationality: ' || intl_team)) FROM player_clues where player_name = ? ", new String[] {player_name});


        StringBuffer buffer = new StringBuffer();

        while(c.moveToNext()) {

            buffer.append(""+c.getString(0));
        }
        c.close();

        return (buffer.toString());
    }

    public String getEasyMax(String s){

        // Counts clue rows, not distinct players; the guessed counts count rows the same way, so a
        // player with three easy rows adds three to both numbers once guessed.
        c = db.rawQuery("select count(*) FROM player_clues where level = 'easy'", new String[] {});


        StringBuffer buffer = new StringBuffer();

        while(c.moveToNext()) {

            buffer.append(""+c.getString(0));
        }
        c.close();

        return (buffer.toString());

    }

    public String getEasyGuessed(String s){

        c = db.rawQuery("select count(*) FROM player_clues where level = 'easy' and guessed = 1", new String[] {});

        StringBuffer buffer = new StringBuffer();

        while(c.moveToNext()) {

            buffer.append(""+c.getString(0));
        }
        c.close();

        return (buffer.toString());

    }

    public String getMedMax(String s){

        c = db.rawQuery("select count(*) FROM player_clues where level = 'medium'", new String[] {});

        StringBuffer buffer = new StringBuffer();

        while(c.moveToNext()) {

            buffer.append(""+c.getString(0));
        }
        c.close();

        return (buffer.toString());

    }

    public String getMedGuessed(String s){

        c = db.rawQuery("select count(*) FROM player_clues where level = 'medium' and guessed = 1", new String[] {});

        StringBuffer buffer = new StringBuffer();

        while(c.moveToNext()) {

            buffer.append(""+c.getString(0));
        }
        c.close();

        return (buffer.toString());

    }

    public String getHardMax(String s){

        c = db.rawQuery("select count(*) FROM player_clues where level = 'hard'", new String[] {});

        StringBuffer buffer = new StringBuffer();

        while(c.moveToNext()) {

            buffer.append(""+c.getString(0));
        }
        c.close();

        return (buffer.toString());

    }

    public String getHardGuessed(String s){

        c = db.rawQuery("select count(*) FROM player_clues where level = 'hard' and guessed = 1", new String[] {});

        StringBuffer buffer = new StringBuffer();

        while(c.moveToNext()) {

            buffer.append(""+c.getString(0));
        }
        c.close();

        return (buffer.toString());
    }

    public void updateGuessedColumn() {
        // Marks every clue row of the current player, so getPlayerName will not draw them again
        // and the guessed counts rise by that player's row count.
        String updateStatement = "UPDATE player_clues SET guessed = 1 WHERE player_name = ?";
         db.execSQL(updateStatement, new String[] {player_name});


    }

}
