/*
 * Click handler for one star of a rating dialog, built with the rating that star stands for. A tap
 * fills the stars below that rating, clears the rest, then after 400 ms runs a ReviewRatingTask given the
 * dialog, activity, preferences, review config and rating.
 */
package app.extras;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvivex.itis.data.RemoteConfig;

public final class RatingStarClickListener implements View.OnClickListener {
    public final RemoteConfig.Review review;
    public final AppCompatActivity activity;
    public final int rating;
    public final ImageView[] stars;
    public final Dialog dialog;
    public final SharedPreferences prefs;

    public RatingStarClickListener(ImageView[] stars, int rating, Dialog dialog, AppCompatActivity activity, SharedPreferences prefs, RemoteConfig.Review review) {
        this.stars = stars;
        this.rating = rating;
        this.dialog = dialog;
        this.activity = activity;
        this.prefs = prefs;
        this.review = review;
    }

    @Override
    public final void onClick(View view) {
        int rating = this.rating;
        for (int i = 0; i < this.stars.length; i++) {
            // Example: rating 3 with five stars lights indexes 0, 1 and 2 and clears 3 and 4.
            this.stars[i].setImageResource(i < rating ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
        // Posting through the clicked view runs the task on the UI thread after 400 ms.
        view.postDelayed(new ReviewRatingTask(this.dialog, this.activity, this.prefs, this.review, rating), 400L);
    }
}
