/*
 * Shown after a right guess: its one button opens a fresh guessing screen, which draws a new
 * player when created, and finishes this screen so it is not left on the back stack.
 */
package org.lanrerix.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class CorrectScreen extends AppCompatActivity {


    public Button nextPlayerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Put back before anything else runs, since the guessing screen opened from here reads the
        // level and maxima as soon as it is created.
        DifficultyScreen.restoreLevel(savedInstanceState);
        setContentView(R.layout.activity_correct_screen);

        nextPlayerButton = findViewById(R.id.nextPlayerButton);

        nextPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CorrectScreen.this,ViewPlayerHistoryContents.class);
                CorrectScreen.this.startActivity(intent);
                CorrectScreen.this.finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DifficultyScreen.saveLevel(outState);
    }
}
