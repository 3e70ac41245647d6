/*
 * A playable stream that a resolver produced: the direct media URL and the request headers that
 * the player must send with it.
 */
package com.alvivex.itis.data.models;

import java.util.Map;

public class ResolvedStream {

    private final String url;
    private final Map<String, String> headers;

    public ResolvedStream(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() { return url; }
    public Map<String, String> getHeaders() { return headers; }
}
