/*
 * Jackson-mapped message with a tag, text content and a file flag, written as tag, content and
 * is_file. tag and isFile are fixed at construction, while content can change. Three error-name
 * string constants live alongside.
 */
package com.bratavik.android.truck.manager.tracing;

import org.codehaus.jackson.annotate.JsonProperty;

public class ProxyMessage {

    public static final String TAG = "ProxyClient";

    public static final String LINK_ERROR = "linkError";

    public static final String HANDLE_RECEIVED_ERROR = "handleReceivedError";

    public static final String DISPLAY_ERROR_PAGE = "displayErrorPage";

    @JsonProperty("tag")
    final String tag;

    @JsonProperty("content")
    String content;

    @JsonProperty("is_file")
    final boolean isFile;

    public ProxyMessage(String tag, String content, boolean isFile) {
        this.tag = tag;
        this.content = content;
        this.isFile = isFile;
    }
}
