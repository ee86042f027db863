/*
 * Wraps one BaseRequest built in the constructor, whose URL is the given address and whose body is
 * null; createRequest returns that same object every time, so a tag set with setTag, before or
 * after, travels with it.
 */
package com.wellebex.winner.network.request;

import com.wellebex.winner.http.BaseRequest;
import com.wellebex.winner.http.RequestFactory;

/**
 * GET of an image address. The tag comes back with the response (HttpResponse2.getTag).
 */
public class ImageRequest extends RequestFactory {

    private final BaseRequest request;

    public ImageRequest(final String imageUrl) {
        request = new BaseRequest() {
            @Override
            public String getUrl() {
                return imageUrl;
            }

            @Override
            public String getBody() {
                return null;
            }
        };
    }

    public void setTag(Object tag) {
        request.setContextTag(tag);
    }

    @Override
    public BaseRequest createRequest() {
        return request;
    }
}
