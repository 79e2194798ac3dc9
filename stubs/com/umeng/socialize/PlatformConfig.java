// Stand-in for com.umeng.socialize.PlatformConfig (Umeng share SDK): per-platform app keys, none configured here.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, Platform> CONFIGS = new EnumMap<>(SHARE_MEDIA.class);

    /** Settings of one share platform. */
    public static class Platform {
        private final SHARE_MEDIA name;

        public Platform(SHARE_MEDIA name) {
            this.name = name;
        }

        public SHARE_MEDIA getName() {
            return name;
        }
    }

    public static synchronized Platform getPlatform(SHARE_MEDIA media) {
        Platform platform = CONFIGS.get(media);
        if (platform == null) {
            platform = new Platform(media);
            CONFIGS.put(media, platform);
        }
        return platform;
    }
}
