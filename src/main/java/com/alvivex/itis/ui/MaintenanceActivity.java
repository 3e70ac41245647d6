/*
 * Shows a blocking maintenance screen whose title and message come from the remote config's
 * maintenance section. A retry button appears only when that section's showRetry flag is set, and
 * back exits the app through finishAffinity.
 */
package com.alvivex.itis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvivex.itis.data.RemoteConfig;
import com.alvivex.itis.data.RemoteConfigManager;
import com.ghdapp.thisistvapp.R;
import com.google.android.material.button.MaterialButton;

import app.extras.ActionClickListener;

/**
 * Maintenance Activity
 * Shown when app is in maintenance mode
 */
public class MaintenanceActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);

        // Get maintenance info from remote config
        RemoteConfigManager configManager = RemoteConfigManager.getInstance(this);
        RemoteConfig.Maintenance maintenance = configManager.getConfig().getMaintenance();

        // Setup title and message
        TextView titleText = findViewById(R.id.maintenance_title);
        TextView messageText = findViewById(R.id.maintenance_message);
        MaterialButton retryButton = findViewById(R.id.retry_button);

        titleText.setText(maintenance.title);
        messageText.setText(maintenance.message);

        // Show/hide retry button
        if (maintenance.showRetry) {
            retryButton.setVisibility(View.VISIBLE);
            // Selector 2 on the shared listener; it also receives the button itself along with the
            // activity.
            retryButton.setOnClickListener(new ActionClickListener(this, retryButton, 2));
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            retryButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back closes the whole app instead of returning
        finishAffinity();
    }
}
