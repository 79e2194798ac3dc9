/*
 * Builds upload tasks for media files against baseUrl and parses the JSON reply into an
 * UploadResp.
 */
package app.net.api.service;

import app.net.api.model.UploadResp;
import app.net.request.RequestTask;

import java.io.File;

import org.json.JSONObject;

public class FileApi {
    protected String baseUrl;

    public FileApi(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Sends file and type through RequestTask.uploadRequest. The parser keeps code, reading a
     * missing code as 0, and reads desc only for code 0, leaving it null otherwise.
     */
    public RequestTask<UploadResp> uploadMedia(File file, String type) {
        String url = buildUrl("filews/upload/media");
        return RequestTask.uploadRequest(url, file, type, new RequestTask.Parser<UploadResp>() {
            @Override
            public UploadResp parse(String body) throws Exception {
                UploadResp uploadResp = new UploadResp();

                JSONObject json = new JSONObject(body);
                uploadResp.setCode(json.optInt("code"));

                if (uploadResp.getCode() == 0) {
                    uploadResp.setDesc(json.optString("desc"));
                }
                return uploadResp;
            }
        });
    }

    /**
     * Joins by plain concatenation, so baseUrl needs a trailing slash.
     */
    protected String buildUrl(String path) {
        return baseUrl + path;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
