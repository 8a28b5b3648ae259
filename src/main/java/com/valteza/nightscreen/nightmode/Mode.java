/*
 * Shows the list of night modes and applies the tapped one to the overlay. A row's position is
 * stored as the "color" preference and sent to Overlay_Service, so the mode string array must be
 * in the same order as the service's colormode array. If the overlay was off when the screen
 * opened, picking a mode starts it as a preview, and leaving by back or a background tap stops it
 * again. The selection is also written into Night_Shift.modeText, which onCreate reads to place
 * the tick.
 */
package com.valteza.nightscreen.nightmode;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valteza.nighscreen.nightmode.R;

import java.util.Arrays;

import unnamed.AdLoader;
import unnamed.ScrollUtils;

public class Mode extends AppCompatActivity {
    ListView modeList;
    RelativeLayout modeBackground;
    /**
     * Row index of the ticked mode; it is -1 when Night_Shift.modeText matches no entry, and then
     * no row shows the tick.
     */
    int selectedIndex;
    SharedPreferences preferences;
    /**
     * Broadcast with action "call", which Overlay_Service's SettingsReceiver listens for; its
     * extras are overwritten on each selection.
     */
    public Intent callIntent;
    /**
     * Whether the overlay was already on when the screen opened; this decides whether leaving
     * stops it.
     */
    boolean serviceWasRunning=false;


    /**
     * Saves the index first, so a service started here reads it in onStartCommand. A running
     * service gets which=color and clr=i instead: tapping row 2 sends clr=2, and the service
     * applies colormode[2].
     */
    public void selectMode(int i) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("color", i);
        editor.apply();
        if (isServiceRunning(Mode.this)) {
            callIntent.putExtra("which", "color");
            callIntent.putExtra("clr", i);
            sendBroadcast(callIntent);
        } else
        {  startService(new Intent(Mode.this, Overlay_Service.class));

            // Keeps the flag false so that leaving the screen stops the overlay started for this
            // preview.
            serviceWasRunning=false;
        }
    }

    public boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (Overlay_Service.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The overlay was off on entry, so the preview is stopped and the main switch unchecked.
        if(!serviceWasRunning)
        {stopService(new Intent(getApplicationContext(),Overlay_Service.class));

            Night_Shift.filterSwitch.setChecked(false);}

        overridePendingTransition(R.anim.left_out, R.anim.right_out);


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the window is fullscreen from its first
        // layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitymode);
        AdView mAdView = findViewById(R.id.adView);
        AdLoader.load(getApplicationContext(),mAdView);
    preferences= getSharedPreferences("IDvalue",MODE_PRIVATE);
        modeList = findViewById(R.id.lstmode);
        modeBackground=findViewById(R.id.modeback);
        callIntent = new Intent();
        callIntent.setAction("call");
    // Finds the current mode by matching the label shown on the main screen against the mode
    // array.
    selectedIndex=Arrays.asList(getResources().getStringArray(R.array.mode)).indexOf(Night_Shift.modeText.getText().toString());
        modeBackground.setOnClickListener(new BackClickListener());

        modeList.setAdapter(new ModeAdapter(getApplicationContext(), getResources().getStringArray(R.array.mode)));
        modeList.setOnItemClickListener(new ItemClickListener());
        ScrollUtils.configure(modeList);
         // Checked at the end of onCreate, before any row can be tapped, so it records the overlay
         // state on entry.
         if(isServiceRunning(this))
             serviceWasRunning=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * Tapping outside the list acts like back: it does the same preview cleanup, then finishes
     * with the same exit animation.
     */
    class BackClickListener implements View.OnClickListener
    { @Override
        public void onClick(View view) {
            if(!serviceWasRunning)
            {   stopService(new Intent(getApplicationContext(),Overlay_Service.class));
                Night_Shift.filterSwitch.setChecked(false);}
        finish();
       overridePendingTransition(R.anim.left_out,R.anim.right_out);
    }
    }
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        }
    }
    /**
     * Each row carries its own click listener, so selection is handled per row and not through the
     * list's item listener.
     */
    class ModeAdapter extends BaseAdapter {
        String[] modes;
        Context context;
        LayoutInflater inflater;
        ModeAdapter(Context context, String[] modes) {
            this.context = context;
            this.modes = modes;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.modes.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view is not used, so each
            // call rebuilds the row's state from scratch.
            View row = this.inflater.inflate(R.layout.singlerow, null);
            TextView textView = row.findViewById(R.id.txtview);
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
            ImageView imageView = row.findViewById(R.id.imgcheck);
            LinearLayout linearLayout = row.findViewById(R.id.subtxt);
            final RelativeLayout relativeLayout = row.findViewById(R.id.listRow);
            View bottomLine = row.findViewById(R.id.lineFull);
            textView.setText(modes[i]);
            imageView.setImageResource(R.drawable.tick_sign);
            imageView.setVisibility(View.INVISIBLE);

            if(i==selectedIndex)
            { imageView.setVisibility(View.VISIBLE);
            }
            // Only the first row shows the subtext block, and only the last row shows the bottom
            // divider.
            if(i==0)
                linearLayout.setVisibility(View.VISIBLE);
            else
                linearLayout.setVisibility(View.GONE);
            if(i==getCount()-1)
                bottomLine.setVisibility(View.VISIBLE);
            else
                bottomLine.setVisibility(View.GONE);
            relativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Updates the tick before applying the mode: notifyDataSetChanged redraws
                    // every row, so only the new one is ticked.
                    selectedIndex=i;
                    notifyDataSetChanged();
                 TextView rowText = view.findViewById(R.id.txtview);
                    selectMode(i);
               // Copies the row's label to the main screen, which the next onCreate matches to
               // find selectedIndex.
               Night_Shift.modeText.setText(rowText.getText().toString());
                }
            });
            return row;
        }
    }
}
