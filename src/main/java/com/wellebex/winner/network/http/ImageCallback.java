package com.wellebex.winner.network.http;

import com.wellebex.winner.http.ResponseListener;

/**
 * Receives a downloaded image: the body of the response, null when the download failed.
 */
public interface ImageCallback extends ResponseListener {
}
