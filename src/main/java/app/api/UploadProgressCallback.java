package app.api;

import app.net.api.model.UploadResp;
import app.net.http.request.Consumer;

/**
 * Reports the full-file upload; onStart marks failure and onError carries the server desc on
 * success.
 */
class UploadProgressCallback extends Consumer<UploadResp> {
    final UploadCallback step;

    UploadProgressCallback(UploadCallback uploadCallback, int requestThread, int responseThread) {
        super(requestThread, responseThread);
        this.step = uploadCallback;
    }

    @Override
    public void onFailure() {
        super.onFailure();
        PocApi.UploadListener uploadListener = this.step.task.listener;
        if (uploadListener != null) {
            // onStart is the failure signal in this flow.
            uploadListener.onStart();
        }
    }

    @Override
    public void onProgress(double d) {
        super.onProgress(d);
        this.step.task.api.logger.log("progress:" + d);
        PocApi.UploadListener uploadListener = this.step.task.listener;
        if (uploadListener != null) {
            uploadListener.onProgress(d);
        }
    }

    @Override
    public void accept(UploadResp uploadResp) {
        String desc = uploadResp.desc;
        PocApi.UploadListener uploadListener = this.step.task.listener;
        if (uploadListener != null) {
            // Completion is delivered through onError with the reply desc.
            uploadListener.onError(desc);
        }
    }
}
