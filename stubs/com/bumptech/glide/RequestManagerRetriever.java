// Stand-in for Glide's RequestManagerRetriever: hands out the request manager.
package com.bumptech.glide;

import android.content.Context;

public final class RequestManagerRetriever {
    public RequestManager get(Context context) {
        return Glide.get(context).requestManager;
    }
}
