/*
 * JSON object with a single content string, which Jackson binds to the "content" key through the
 * annotated private field.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class WebToastEntity {

    @JsonProperty("content")
    private String mContent;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }
}
