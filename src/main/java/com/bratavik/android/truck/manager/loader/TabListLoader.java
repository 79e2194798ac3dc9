/*
 * Lists photo buckets through PhotoBucketUtils on a loader thread, with no database or
 * isDelivered() checks, and returns whatever listPhotoBuckets gives, null included.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;

import com.bratavik.android.truck.manager.util.PhotoBucketUtils;
import com.bratavik.android.truck.manager.util.PhotoBucketUtils.PhotoBucket;

import java.util.List;

public class TabListLoader extends BaseDbLoader<List<PhotoBucket>> {

    public TabListLoader(Context context) {
        super(context);
    }

    @Override
    public List<PhotoBucket> loadInBackground() {
        Context context = getContext();
        List<PhotoBucket> photoBuckets =  PhotoBucketUtils.listPhotoBuckets(context);
        return photoBuckets;
    }
}
