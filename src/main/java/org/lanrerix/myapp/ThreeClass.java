/*
 * Adapter that turns each User into one history row showing year, club and apps. getView fills
 * three text views found by id, so the row layout must contain textYear, textClub and textApps.
 */
package org.lanrerix.myapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class ThreeClass extends ArrayAdapter<User> {

        private LayoutInflater mInflator;
        private ArrayList<User> users;
        private int mViewResourceId;

    public ThreeClass(Context context, int textViewResourceId, ArrayList<User> users) {
        super(context, textViewResourceId, users);
        this.users = users;
        mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The id given to the constructor is used as the row layout to inflate, not as a text view
        // id.
        mViewResourceId = textViewResourceId;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A new row is inflated for every position with no parent, so the passed convertView is
        // never reused.
        convertView = mInflator.inflate(mViewResourceId, null);

            User user = users.get(position);


            TextView year = convertView.findViewById(R.id.textYear);
            TextView club = convertView.findViewById(R.id.textClub);
            TextView apps = convertView.findViewById(R.id.textApps);

                year.setText(user.getYear());
                club.setText(user.getClub());
                apps.setText(user.getApps());

        return convertView;
    }
}
