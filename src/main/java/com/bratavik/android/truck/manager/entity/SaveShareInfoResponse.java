package com.bratavik.android.truck.manager.entity;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Reply to saving a truck's location for sharing: the URL of the shared page.
 */
public class SaveShareInfoResponse extends BaseSingleEntityResponse<SaveShareInfoResponse.ShareInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * The "data" block: the URL to share.
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public static class ShareInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @JsonProperty("url")
        private String mUrl;

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }
}
