/*
 * Shows the activitydemo layout and passes its scroll view to ScrollUtils.configure, the same
 * setup the timer screen applies to its schedule scroll view.
 */
package com.valteza.nightscreen.nightmode;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;

import com.valteza.nighscreen.nightmode.R;

import unnamed.ScrollUtils;

public class demo extends AppCompatActivity {
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitydemo);
        scrollView = findViewById(R.id.scroll);
        ScrollUtils.configure(scrollView);
    }
}
