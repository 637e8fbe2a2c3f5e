// Stand-in for Glide's RequestManager: starts image requests and drops a view's pending one.
package com.bumptech.glide;

import app.ui.ImageRequest;
import app.ui.ReleaseTarget;

public final class RequestManager {
    private final Glide glide;

    RequestManager(Glide glide) {
        this.glide = glide;
    }

    public ImageRequest load(String url) {
        return new ImageRequest(glide, url);
    }

    public void clear(ReleaseTarget target) {
        glide.pending.remove(target.view);
    }
}
