package org.lanrerix.myapp;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Copies the prepackaged database from the app assets on first use.
 */
public class DatabaseOpenHelper extends SQLiteAssetHelper {

    //make sure to delete old version and rename to new version for update to work
    private static final String DATABASE_NAME = "player_database_2.db";
    private static final int DATABASE_VERSION = 2;
    //old database name needs to be changed and we need to delete it on update
    public static String old_database_name = "player_database.db";

    public DatabaseOpenHelper (Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
            // Removes the previous database file on each construction, so only the new file is
            // kept on the device.
            context.deleteDatabase(old_database_name);

    }

}
