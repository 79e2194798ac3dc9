/*
 * JSON object for a file upload, with url, filePath, name, extra formData, and success and fail
 * strings, all read and written through public annotated fields.
 */
package com.bratavik.android.truck.manager.entity;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;

public class UploadFileEntity {

    @JsonProperty("fail")
    public String mFail;

    @JsonProperty("filePath")
    public String mFilePath;

    @JsonProperty("formData")
    public Map<String, Object> mFormData;

    @JsonProperty("name")
    public String mName;

    @JsonProperty("success")
    public String mSuccess;

    @JsonProperty("url")
    public String mUrl;



}
