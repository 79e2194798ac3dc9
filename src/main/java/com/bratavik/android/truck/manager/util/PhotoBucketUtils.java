/*
 * Lists the device's external-storage images from MediaStore, grouped by bucket ID. Each bucket
 * holds a display name and an ordered list of photo items with content URIs. A single query sorted
 * by date added, newest first, drives the whole result. Rows without a bucket ID fall into a
 * shared "other" bucket.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PhotoBucketUtils {

    private static final String DEFAULT_BUCKET = "other";

    private PhotoBucketUtils() {
    }

    /**
     * Buckets keep first-seen order from the newest-first query because the map keeps insertion
     * order. Photos inside a bucket stay newest first.
     */
    public static List<PhotoBucket> listPhotoBuckets(@NonNull Context context) {
        Map<String, PhotoBucket> bucketMap = new LinkedHashMap<>();
        // Get all the images from the media database table
        final String[] projection = new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media
                .BUCKET_ID, MediaStore.Images.Media._ID};

        // A null selection and null arguments query every image in the table.
        String select = null;
        String[] selectArgs = null;

        // try-with-resources closes the cursor on every path; a null cursor is allowed and just
        // yields an empty list.
        try (Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver()
                , MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, select, selectArgs, MediaStore.Images
                        .Media.DATE_ADDED + " DESC")) {

            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    int columnId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                    // getColumnIndex returns -1 when the column is absent, which is treated the
                    // same as an empty ID.
                    String bucketId = columnId == -1 ? null : cursor.getString(columnId);
                    if (TextUtils.isEmpty(bucketId)) {
                        bucketId = DEFAULT_BUCKET;
                    }

                    PhotoBucket bucket = bucketMap.get(bucketId);
                    if (null == bucket) {
                        bucket = new PhotoBucket(bucketId);
                        bucketMap.put(bucketId, bucket);
                    }

                    columnId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    if (columnId != -1) {
                        // The name is overwritten on each row, so the bucket keeps the name from
                        // its last, oldest, row.
                        bucket.name = cursor.getString(columnId);
                    }

                    // _ID is required: getColumnIndexOrThrow throws IllegalArgumentException if it
                    // is missing, and the exception leaves this method.
                    columnId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    int mediaId = cursor.getInt(columnId);

                    bucket.photos.add(new PhotoItem(mediaId, bucketId));
                }
            }
        }

        return new ArrayList<>(bucketMap.values());
    }

    public static class PhotoBucket {

        public String bucketId;

        public String name;

        public List<PhotoItem> photos = new ArrayList<>();

        @Nullable
        public PhotoItem getPhoto(int index) {
            // Returns null for an index at or past the end; the index must not be negative.
            if (index < photos.size()) {
                return photos.get(index);
            }
            return null;
        }

        private PhotoBucket(String bucketId) {
            this.bucketId = bucketId;
        }
    }

    public static class PhotoItem {

        public int mediaId;

        public String uri;

        public String bucketId;

        private PhotoItem(int mediaId, String bucketId) {
            this.mediaId = mediaId;
            this.bucketId = bucketId;
            // The URI is the images content URI plus a separator and the ID, so mediaId 42 gives
            // the content URI ending in /42.
            this.uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + File.separator + mediaId).toString();
        }
    }
}
