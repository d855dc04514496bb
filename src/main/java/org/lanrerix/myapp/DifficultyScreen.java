package org.lanrerix.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the player choose a level and loads the total player counts used as progress bar maxima.
 */
public class DifficultyScreen extends AppCompatActivity implements View.OnClickListener {

    //declare screen variables
    Button easyButton, medButton, hardButton;
    /**
     * Read directly by DatabaseAccess and the history screen; it stays null until a button is
     * pressed, or until a restored screen puts it back.
     */
    public static String difficulty;
    public static int easyMax;
    public static int medMax;
    public static int hardMax;

    public void getProgressBarMax() {

        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();
        // The count queries always return one integer row, so parseInt gets a number.
        easyMax = Integer.parseInt(databaseAccess.getEasyMax(null));
        medMax = Integer.parseInt(databaseAccess.getMedMax(null));
        hardMax = Integer.parseInt(databaseAccess.getHardMax(null));
        databaseAccess.close();
    }

    /**
     * The level and maxima are statics, lost when the process is killed, so the screens that read
     * them keep them in their saved state and put them back when they are restored.
     */
    static void saveLevel(Bundle outState) {
        outState.putString("difficulty", difficulty);
        outState.putIntArray("maxima", new int[] {easyMax, medMax, hardMax});
    }

    static void restoreLevel(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            difficulty = savedInstanceState.getString("difficulty");
            int[] maxima = savedInstanceState.getIntArray("maxima");
            easyMax = maxima[0];
            medMax = maxima[1];
            hardMax = maxima[2];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is set, so the maxima are ready before any level can be picked.
        getProgressBarMax();


        setContentView(R.layout.activity_difficulty_screen);

        easyButton=findViewById(R.id.easyButton);
        medButton=findViewById(R.id.medButton);
        hardButton=findViewById(R.id.hardButton);

        easyButton.setOnClickListener(this);
        medButton.setOnClickListener(this);
        hardButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.easyButton:
                difficulty= "easy";
                break;
            case R.id.medButton:
                difficulty= "medium";
                break;
            case R.id.hardButton:
                difficulty= "hard";
                break;
        }
        // Only these three buttons use this listener, so difficulty is always set by this point.
        Log.i("diff selected", difficulty);
        Intent intent = new Intent(this,ViewPlayerHistoryContents.class);
        this.startActivity(intent);
    }


}
