/*
 * Wraps a DefaultHttpDataSource so that the four request headers X-App, X-Version, X-Hash and
 * X-Did are set from the given map only when a request's host equals targetHost, and are removed
 * otherwise. Every other DataSource call goes straight to the wrapped source, so the per-host
 * choice is made again on each open, before the request is built.
 */
package com.alvivex.itis.ui;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Custom DataSource that injects Magma headers ONLY when the request
 * URI host matches the target host. Requests to all other hosts
 * get the headers cleared.
 */
public final class HeaderInjectingDataSource implements DataSource {
    public final DefaultHttpDataSource upstream;
    public final Map<String, String> headers;
    public final String targetHost;

    public HeaderInjectingDataSource(DefaultHttpDataSource upstream,
                              Map<String, String> headers,
                              String targetHost) {
        this.upstream = upstream;
        this.headers = headers;
        this.targetHost = targetHost;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // getHost returns null for a URI without a host, and equals then fails, so the headers are
        // cleared.
        String host = dataSpec.uri.getHost();
        
        // If targetHost is null, no request ever gets the headers.
        if (targetHost != null && targetHost.equals(host)) {
            // Inject Magma headers for the target host
            upstream.setRequestProperty("X-App", headers.getOrDefault("X-App", ""));
            upstream.setRequestProperty("X-Version", headers.getOrDefault("X-Version", ""));
            upstream.setRequestProperty("X-Hash", headers.getOrDefault("X-Hash", ""));
            upstream.setRequestProperty("X-Did", headers.getOrDefault("X-Did", ""));
        } else {
            // Clean headers for all other hosts
            upstream.clearRequestProperty("X-App");
            upstream.clearRequestProperty("X-Version");
            upstream.clearRequestProperty("X-Hash");
            upstream.clearRequestProperty("X-Did");
        }
        
        // The headers must be settled before this call, because the wrapped source builds its
        // request inside open.
        return upstream.open(dataSpec);
    }

    @Override public int read(@NonNull byte[] buffer, int offset, int readLength) throws IOException { return upstream.read(buffer, offset, readLength); }
    @Override @Nullable public Uri getUri() { return upstream.getUri(); }
    @Override public void addTransferListener(@NonNull TransferListener transferListener) { upstream.addTransferListener(transferListener); }
    @Override public void close() throws IOException { upstream.close(); }
    @OptIn(markerClass = UnstableApi.class) @Override @NonNull public Map<String, List<String>> getResponseHeaders() { return upstream.getResponseHeaders(); }
}
