/*
 * Shows a blocking update screen: it reads the update section of the shared remote config, fills
 * the title and message views from it, and hands the same update object to the download button's
 * listener. Back exits the app via finishAffinity, so the user cannot return to earlier screens
 * from here.
 */
package com.alvivex.itis.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvivex.itis.data.RemoteConfig;
import com.alvivex.itis.data.RemoteConfigManager;
import com.ghdapp.thisistvapp.R;
import com.google.android.material.button.MaterialButton;

import app.extras.ActionClickListener;

/**
 * Force Update Activity
 * Shows the update title and message from the remote config with a download button
 */
public class ForceUpdateActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);

        // Get update info from remote config
        RemoteConfigManager configManager = RemoteConfigManager.getInstance(this);
        RemoteConfig.Update update = configManager.getConfig().getUpdate();

        // Setup title and message
        TextView titleText = findViewById(R.id.update_title);
        TextView messageText = findViewById(R.id.update_message);
        MaterialButton downloadButton = findViewById(R.id.download_button);

        titleText.setText(update.title);
        messageText.setText(update.message);

        // The trailing 1 selects this screen's behaviour; other screens pass 0 and 2 to the same
        // listener class.
        downloadButton.setOnClickListener(new ActionClickListener(this, update, 1));
    }

    @Override
    public final void onBackPressed() {
        // Back closes the whole app instead of returning
        finishAffinity();
    }
}
