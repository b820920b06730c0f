/*
 * Builds the home screen and wires its four buttons. Each tap starts a separate screen or shows
 * the menu popup, and the activity keeps no state of its own between taps.
 */
package com.miribex.blendpicpro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.menu.MenuPopWindow;
import com.miribex.lib.onlinestore.activity.OnlineGroupActivity;

import org.cyvirix.lib.feedback.Feedback;

/**
 * The launcher: opens the photo picker, the material store, the settings and the menu.
 */
public class HomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The picker is started with the int extra "mode" set to 0, and the receiving activity
        // decides what that value means.
        findViewById(R.id.home_blend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, MySinglePhotoSelectActivity.class);
                intent.putExtra("mode", 0);
                startActivity(intent);
            }
        });
        findViewById(R.id.home_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, OnlineGroupActivity.class));
            }
        });
        findViewById(R.id.home_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));
            }
        });
        // A new popup, with its own Feedback bound to this activity, is built on every tap and
        // shown centred in the window of the tapped view, so no earlier popup is reused.
        findViewById(R.id.home_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MenuPopWindow(HomeActivity.this, new Feedback(HomeActivity.this), false)
                        .showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
    }
}
