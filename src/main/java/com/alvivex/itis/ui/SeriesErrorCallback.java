/*
 * Names the series screen when its series info cannot be read; DispatchRunnable code 24 then hides
 * the spinner and shows the error.
 */
package com.alvivex.itis.ui;

public final class SeriesErrorCallback {
    public final SeriesDetailActivity activity;

    public SeriesErrorCallback(SeriesDetailActivity seriesDetailActivity) {
        this.activity = seriesDetailActivity;
    }
}
