/*
 * Runs one round of guessing: on creation it draws a random unguessed player for the stored level,
 * lists that player's club history, loads the accepted names and sets the progress bar. Pressing
 * Done in the guess field compares the lowercased guess with the accepted names; a match marks the
 * player guessed and moves to CorrectScreen, otherwise a toast asks again. The refresh button
 * draws another player and the clue button loads and shows a clue. The loaders must run after
 * playerNameFunction because every query binds the name it stores in DatabaseAccess.player_name.
 */
package org.lanrerix.myapp;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class ViewPlayerHistoryContents extends AppCompatActivity {

    public FloatingActionButton clueButton,refreshButton;
    public EditText guess;
    public static String result;
    public static String clue;
    /**
     * Lowercased accepted answers for the current player, replaced on each draw.
     */
    public static ArrayList<String> altNameList;
    ListView listView;
    ArrayList<User> userList;
    User user;


    public void checkAnswerFunction(){

        // Lowercased to match the list; nothing is trimmed, so a trailing space makes a right name
        // miss.
        String guessString = guess.getText().toString().toLowerCase();

        Log.i("player_result",result );
        Log.i("player_guess",guessString );
        Log.i("alt_names",altNameList.toString() );

        // Exact membership test: with the list ["smith", "john smith"], "john smith" matches but
        // "john" does not.
        if (altNameList.contains(guessString)){

            // Marked before leaving so the next draw at this level excludes this player and its
            // progress counts include it.
            updateGuessedColumn ();
            Intent intent = new Intent(this,CorrectScreen.class);
                this.startActivity(intent);
                // Finished so the button on CorrectScreen starts a fresh instance, which draws a
                // new player in onCreate.
                this.finish();


        }else{
            Toast.makeText(this, "Nope. Try Again!", Toast.LENGTH_SHORT).show();

        }

    }

    public void showClue(){

        ShowClue showClue = new ShowClue();
        showClue.show(getSupportFragmentManager(),"clue screen");

    }

    public void playerNameFunction(){
        //getting info from the getPlayerName db code
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();
        // set the global variable player name to our result
        result = (databaseAccess.getPlayerName(null));
        databaseAccess.close();
        Log.i("player_name",result );
    }

    //returns alt names for the player selected
    public void altNameFunction(){

        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();
        altNameList = databaseAccess.getAltNames();
        databaseAccess.close();
        Log.i("alt_names",altNameList.toString() );


    }

    public void getClueFunction(){

        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();
        clue = databaseAccess.getClue(null);
        databaseAccess.close();
        Log.i("clue",clue );


    }

    public void playerHistoryFunction(){

        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();

        userList = new ArrayList<>();

        Cursor vals = databaseAccess.getPlayerHistory();
        vals.getCount();

        while(vals.moveToNext()) {

            user = new User(vals.getString(0), vals.getString(1), vals.getString(2));
            userList.add(user);
        }
        vals.close();
        databaseAccess.close();

        // list_adapter_view is the row layout ThreeClass inflates for each entry, so it must hold
        // the year, club and apps text views.
        ThreeClass threeClass = new ThreeClass(this, R.layout.list_adapter_view, userList);
        listView=findViewById(R.id.listView);
        listView.setAdapter(threeClass);
        Log.i("get player history","playerHistoryFunction Run" );
    }

    public void updateGuessedColumn(){
        // mark the current player as guessed
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();
        databaseAccess.updateGuessedColumn();
        databaseAccess.close();
        Log.i("table_update","table updated" );
    }

    public void manageProgressBar(){
        //get variables from previous class
        String level = DifficultyScreen.difficulty;
        // Maxima come from DifficultyScreen's statics, set when that screen was created or put
        // back by restoreLevel.
        int easy = DifficultyScreen.easyMax;
        int med = DifficultyScreen.medMax;
        int hard = DifficultyScreen.hardMax;

        //get the guessed counts to initialise the progress bar
        int easy_guess;
        int med_guess;
        int hard_guess;
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();
        // Guessed counts are read fresh each time; like the maxima they count clue rows, e.g. a
        // max of 30 with 6 guessed shows the easy bar at 6 of 30.
        easy_guess = Integer.parseInt(databaseAccess.getEasyGuessed(null));
        med_guess = Integer.parseInt(databaseAccess.getMedGuessed(null));
        hard_guess = Integer.parseInt(databaseAccess.getHardGuessed(null));
        databaseAccess.close();

        //call the progress bar
        ProgressBar progressBar;

        progressBar = findViewById(R.id.determinateBar);


        // Any level other than easy or medium, including hard, uses the hard numbers.
        if ( level.equals("easy")){
            progressBar.setMax(easy);
            progressBar.setProgress(easy_guess);

        }else if ( level.equals("medium")){
            progressBar.setMax(med);
            progressBar.setProgress(med_guess);

        }else{
            progressBar.setMax(hard);
            progressBar.setProgress(hard_guess);
        }


        Log.i("e_g",Integer.toString( easy_guess));
        Log.i("m_g",Integer.toString( med_guess));
        Log.i("h_g",Integer.toString( hard_guess));


    }

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Restored before the loaders below, since getPlayerName binds
            // DifficultyScreen.difficulty and manageProgressBar reads the maxima.
            DifficultyScreen.restoreLevel(savedInstanceState);
            setContentView(R.layout.view_player_history);

        // generate random name
        playerNameFunction();
        // populate listView with function
        playerHistoryFunction();
        // populate the alt name functions
        altNameFunction();
        // call progress bar
        manageProgressBar();

            //declare variables for the floating buttons
            guess = findViewById(R.id.guess);
            refreshButton = findViewById(R.id.refreshButton);
            clueButton = findViewById(R.id.clueButton);

            //check guess against dbase
            guess.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action checks the guess; returning false leaves the event
                    // unconsumed so the editor's default Done handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        checkAnswerFunction();
                    }
                    return false;
                }
            });

            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is drawn first because the other two queries bind it; the progress
                    // bar is left as is since nothing was guessed.
                    playerNameFunction();
                    altNameFunction();
                    playerHistoryFunction();
                }
            });

            clueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loaded just before showing, since ShowClue reads the static clue for
                    // whichever player is current.
                    getClueFunction();
                    showClue();
                }
            });
        }

        @Override
        public void onBackPressed () {

            super.onBackPressed();
            // Goes back to the level selection below. Finishing prevents stacking several copies of
            // this screen, and the flags stop a new level screen being stacked over that one.
            Intent intent = new Intent(this,DifficultyScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.startActivity(intent);
            this.finish();

        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Pairs with restoreLevel in onCreate.
            DifficultyScreen.saveLevel(outState);
        }
 }
