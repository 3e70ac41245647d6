/*
 * Each call builds a new DefaultHttpDataSource with a fixed user agent, a 15 s connect timeout, a
 * 30 s read timeout and redirects allowed between http and https, then wraps it in a
 * HeaderInjectingDataSource. The header map object is shared by every source made, so later
 * changes to it reach all of them.
 */
package com.alvivex.itis.ui;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;

import java.util.Map;

/**
 * Factory that creates a DefaultHttpDataSource wrapped so that the Magma
 * headers are sent only to the target host.
 */
@OptIn(markerClass = UnstableApi.class)
public final class HeaderDataSourceFactory implements DataSource.Factory {
    public final Map<String, String> headers;
    public final String targetHost;

    public HeaderDataSourceFactory(String targetHost, Map<String, String> headers) {
        this.headers = headers;
        this.targetHost = targetHost;
    }

    @Override
    @NonNull
    public DataSource createDataSource() {
        DefaultHttpDataSource.Factory upstream = new DefaultHttpDataSource.Factory()
                .setUserAgent("Magma Player/10")
                .setConnectTimeoutMs(15000)
                .setReadTimeoutMs(30000)
                .setAllowCrossProtocolRedirects(true);
        
        return new HeaderInjectingDataSource(upstream.createDataSource(),
                headers, targetHost);
    }
}
