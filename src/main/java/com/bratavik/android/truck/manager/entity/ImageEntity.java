/*
 * Describes one image with three URLs, a link type, a login flag and a picture id, and offers a
 * static check of whether an image list changed. isImgArrayChanged compares two lists position by
 * position on the three URLs only, so the link type, login flag and picture id never affect its
 * answer. isNeedToken and isUrlInvalid derive flags from the stored fields, and toString prints
 * the three URLs.
 */
package com.bratavik.android.truck.manager.entity;

import android.text.TextUtils;

import java.util.List;

public class ImageEntity {
    /**
     * Link type values; within this class only INNER_LINK is tested, by isNeedToken.
     */
    public static final int INNER_LINK = 3;
    public static final int BROWSER_LINK = 6;
    
    private int mLinkType;
    private String mImageDirectUrl;
    private String mImageExtUrl;

    private int mIsNeedLogin;
    private String mImageUrl;
    
    private int mPictureId;
    
    /**
     * Returns false when both lists are null, and true when only one is null or the sizes differ.
     * Otherwise it returns true at the first index where the image, direct or ext URL differs.
     * Order matters, so [A, B] against [B, A] counts as changed, while two empty lists count as
     * unchanged. Elements must be non-null, since their getters are called directly.
     */
    public static boolean isImgArrayChanged(List<ImageEntity> oldEntry, List<ImageEntity> newEntry) {
        if (oldEntry == null && newEntry == null) {
            return false;
        }
        if (oldEntry == null || newEntry == null) {
            return true;
        }
        int oldSize = oldEntry.size();
        int newSize = newEntry.size();
        if (oldSize != newSize) {
            return true;
        }
        if (oldSize > 0) {
            for (int i = 0; i < oldSize; ++i) {
                ImageEntity newImage = newEntry.get(i);
                ImageEntity oldImage = oldEntry.get(i);
                // For each of the three URLs, whichever side is non-empty is compared to the
                // other. When both are empty (null or ""), the flag stays true, so that pair counts
                // as unchanged.
                boolean sameUrl = true;
                String urlTemp = newImage.getImageUrl();
                // Example: a new URL of "" and an old URL of null both count as empty, so sameUrl
                // stays true. A new "a" against an old null gives "a".equals(null), which is
                // false.
                if (!TextUtils.isEmpty(urlTemp)) {
                    sameUrl = urlTemp.equals(oldImage.getImageUrl());
                } else {
                    urlTemp = oldImage.getImageUrl();
                    if (!TextUtils.isEmpty(urlTemp)) {
                        // Here the new URL is null or "" and the old one is not, so the pair
                        // counts as changed.
                        sameUrl = urlTemp.equals(newImage.getImageUrl());
                    }
                }
                boolean sameDirUrl = true;
                urlTemp = newImage.getImageDirectUrl();
                if (!TextUtils.isEmpty(urlTemp)) {
                    sameDirUrl = urlTemp.equals(oldImage.getImageDirectUrl());
                } else {
                    urlTemp = oldImage.getImageDirectUrl();
                    if (!TextUtils.isEmpty(urlTemp)) {
                        sameDirUrl = urlTemp.equals(newImage.getImageDirectUrl());
                    }
                }
                boolean sameExtUrl = true;
                urlTemp = newImage.getImageExtUrl();
                if (!TextUtils.isEmpty(urlTemp)) {
                    sameExtUrl = urlTemp.equals(oldImage.getImageExtUrl());
                } else {
                    urlTemp = oldImage.getImageExtUrl();
                    if (!TextUtils.isEmpty(urlTemp)) {
                        sameExtUrl = urlTemp.equals(newImage.getImageExtUrl());
                    }
                }
                // If any one of the three URLs differs, the scan ends at once with true.
                if (!sameUrl || !sameDirUrl || !sameExtUrl) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public String getImageDirectUrl() {
        return mImageDirectUrl;
    }
    
    public String getImageExtUrl() {
        return mImageExtUrl;
    }
    
    public String getImageUrl() {
        return mImageUrl;
    }
    
    public int getIsNeedLogin() {
        return mIsNeedLogin;
    }
    
    public int getLinkType() {
        return mLinkType;
    }
    
    public int getPictureId() {
        return mPictureId;
    }
    
    /**
     * True only for link type 3 (INNER_LINK); any other value, including the default 0, gives
     * false.
     */
    public boolean isNeedToken() {
        return mLinkType == INNER_LINK;
    }

    /**
     * True when both the direct URL and the ext URL are null or ""; mImageUrl plays no part.
     */
    public boolean isUrlInvalid(){
        return (TextUtils.isEmpty(mImageDirectUrl) && TextUtils.isEmpty(mImageExtUrl));
    }
    public void setImageDirectUrl(String imageDirectUrl) {
        mImageDirectUrl = imageDirectUrl;
    }
    
    public void setImageExtUrl(String imageExtUrl) {
        mImageExtUrl = imageExtUrl;
    }
    
    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }
    
    public void setIsNeedLogin(int isNeedLogin) {
        mIsNeedLogin = isNeedLogin;
    }
    
    public void setLinkType(int linkType) {
        mLinkType = linkType;
    }
    
    public void setPictureId(int pictureId) {
        mPictureId = pictureId;
    }
    
    /**
     * Unset URLs print as null, for example ImageEntity[Url=null, Dir=x, Ext=null].
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ImageEntity[");
        builder.append("Url=");
        builder.append(mImageUrl);
        builder.append(", Dir=");
        builder.append(mImageDirectUrl);
        builder.append(", Ext=");
        builder.append(mImageExtUrl);
        builder.append("]");
        return builder.toString();
    }
}
