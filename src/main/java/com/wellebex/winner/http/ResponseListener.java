/*
 * Receives the HttpResponse2 for a request sent with sendAsync or sendCached, on the pool thread
 * that ran it.
 */
package com.wellebex.winner.http;

public interface ResponseListener {
    void onHttpResponse(HttpResponse2 response);
}
