package com.ta.ak.caltario.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.Prefs;

/**
 * The profile screen opened from Settings: shows the signed-in user's stored name, email and
 * location. The tree has no endpoint to change them, so nothing is sent from here.
 */
public class ActivityEditProfile extends PushFragmentActivity implements View.OnClickListener {
    private ImageView topBackIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor2(this);
        setContentView(R.layout.activity_edit_profile);
        ((TextView) findViewById(R.id.activity_edit_profile_username)).setText(Prefs.getString2("username", ""));
        ((TextView) findViewById(R.id.activity_edit_profile_email)).setText(Prefs.getString2("email", ""));
        ((TextView) findViewById(R.id.activity_edit_profile_location)).setText(Prefs.getString2("location", ""));
        topBackIcon = (ImageView) findViewById(R.id.activity_edit_profile_top_back);
        topBackIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is handled; it closes the screen.
        if (view == topBackIcon) finish();
    }
}
