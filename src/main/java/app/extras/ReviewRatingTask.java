/*
 * The review prompt's step after a star is tapped. The prompt closes and never shows again. A
 * rating at or above the config's minRatingForStore opens the app's store page; a lower one only
 * thanks the user.
 */
package app.extras;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alvivex.itis.data.RemoteConfig;

public final class ReviewRatingTask implements Runnable {
    public final Dialog dialog;
    public final AppCompatActivity activity;
    public final SharedPreferences prefs;
    public final RemoteConfig.Review review;
    public final int rating;

    public ReviewRatingTask(Dialog dialog, AppCompatActivity activity, SharedPreferences prefs, RemoteConfig.Review review, int rating) {
        this.dialog = dialog;
        this.activity = activity;
        this.prefs = prefs;
        this.review = review;
        this.rating = rating;
    }

    @Override
    public final void run() {
        dialog.dismiss();
        // A rating of any value answers the prompt, so MainActivity skips it from now on.
        prefs.edit().putBoolean("never_ask_again", true).apply();
        Log.d("ReviewHelper", "User rated " + rating);
        if (rating >= review.minRatingForStore) {
            String pkg = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            } catch (Exception ignored) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            }
        } else {
            Toast.makeText(activity, "Thanks for your feedback!", Toast.LENGTH_SHORT).show();
        }
    }
}
