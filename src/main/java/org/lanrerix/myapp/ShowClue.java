/*
 * Shows the current clue as a plain dialog whose ok button only dismisses it, its click handler
 * doing nothing.
 */
package org.lanrerix.myapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

public class ShowClue extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Read when the dialog is built, so getClueFunction must set this static first; a
        // recreated dialog reads it again.
        String message = ViewPlayerHistoryContents.clue;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //do nothing
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
