package app.api;

import app.net.api.model.UploadResp;
import app.net.http.request.Consumer;

/**
 * Called when the thumbnail upload finishes; on success it starts uploading the original file.
 */
class UploadCallback extends Consumer<UploadResp> {
    final MediaUploadTask task;
    final String fullName;

    UploadCallback(MediaUploadTask mediaUploadTask, String fullName) {
        this.task = mediaUploadTask;
        this.fullName = fullName;
    }

    @Override
    public void onFailure() {
        super.onFailure();
        PocApi.UploadListener uploadListener = this.task.listener;
        if (uploadListener != null) {
            // A failed thumbnail upload is signalled through onStart and the original is not
            // uploaded.
            uploadListener.onStart();
        }
    }

    @Override
    public void accept(UploadResp uploadResp) {
        String desc = uploadResp.desc;
        PocApi.UploadListener uploadListener = this.task.listener;
        if (uploadListener != null) {
            uploadListener.onSuccess(desc, false);
        }
        // Thumbnail is up; now upload the original file
        this.task.api.uploadFile(this.task.file, this.fullName, new UploadProgressCallback(this, 0, 2));
    }
}
