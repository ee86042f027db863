/*
 * Produces BaseRequest instances; onAttach does nothing unless a subclass overrides it.
 */
package com.wellebex.winner.http;

public abstract class RequestFactory {
    public abstract BaseRequest createRequest();

    public void onAttach(Object obj) {

    }
}
