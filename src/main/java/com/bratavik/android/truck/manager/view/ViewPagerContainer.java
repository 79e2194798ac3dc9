package com.bratavik.android.truck.manager.view;

/**
 * Holds the image entries of a banner pager.
 */
public class ViewPagerContainer {

    /**
     * One banner image and the page its tap opens.
     */
    public static class ImageInfo {
        private final String imageUrl;
        private final String redirectUrl;

        public ImageInfo(String imageUrl, String redirectUrl) {
            this.imageUrl = imageUrl;
            this.redirectUrl = redirectUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}
