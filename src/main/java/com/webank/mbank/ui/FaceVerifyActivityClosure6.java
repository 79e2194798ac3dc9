/*
 * Reacts to the camera's finish callback by error code. Recording-start failures end verification
 * with FACEVERIFY_ERROR_MEDIARECORD. Open failures before the camera has started show a permission
 * tips dialog. Any other code marks the camera as started.
 */
package com.webank.mbank.ui;

import com.webank.mbank.AppResources;
import com.webank.mbank.ui.camera.WeCamera;
import com.webank.mbank.util.log.Logger;

class FaceVerifyActivityClosure6
    implements WeCamera.WeCameraCallback
{

    FaceVerifyActivityClosure6(FaceVerifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void finished(WeCamera.WeCameraError cameraError)
    {
        switch (cameraError.getErrorCode())
        {
        // -20 and -10 share one branch; the log line is the finish message followed by the
        // camera's own error message.
        case -20: 
        case -10: 
            Logger.e((new StringBuilder("\u4EBA\u8138\u9A8C\u8BC1\u5931\u8D25\uFF0C\u672A\u80FD\u542F\u52A8\u89C6\u9891\u5F55\u5236: ")).append(cameraError.getErrorMessage()).toString());
            activity.finishWithErrorMsg("\u4EBA\u8138\u9A8C\u8BC1\u5931\u8D25\uFF0C\u672A\u80FD\u542F\u52A8\u89C6\u9891\u5F55\u5236", FaceVerifyProvider.FACEVERIFY_ERROR_MEDIARECORD);
            break;

        // -21 ends with the same error code as above but a different user message.
        case -21: 
            Logger.e((new StringBuilder("\u65E0\u6CD5\u8FDB\u884C\u4EBA\u8138\u9A8C\u8BC1\uFF0C\u60A8\u53EF\u5C1D\u8BD5\u5728\u624B\u673A\u5E94\u7528\u6743\u9650\u7BA1\u7406\u4E2D\u6253\u5F00\u793A\u4F8B\u5E94\u7528\u5F55\u97F3\u6743\u9650: ")).append(cameraError.getErrorMessage()).toString());
            activity.finishWithErrorMsg("\u65E0\u6CD5\u8FDB\u884C\u4EBA\u8138\u9A8C\u8BC1\uFF0C\u60A8\u53EF\u5C1D\u8BD5\u5728\u624B\u673A\u5E94\u7528\u6743\u9650\u7BA1\u7406\u4E2D\u6253\u5F00\u793A\u4F8B\u5E94\u7528\u5F55\u97F3\u6743\u9650", FaceVerifyProvider.FACEVERIFY_ERROR_MEDIARECORD);
            break;

        // Java takes default only when no case matches, whatever its position, and each branch
        // ends with break, so nothing falls into -1/-2.
        default:
            activity.cameraStarted = true;
            break;

        case -1:
        case -2:
            // Once another code has set cameraStarted, a later -1 or -2 only logs a warning
            // instead of showing the dialog.
            if (activity.cameraStarted)
            {
                Logger.w("restart camera error");
                break;
            }
            TipsDialog.newInstance(AppResources.StringResources.cant_face_verify, AppResources.StringResources.open_camera_permission).show(activity.getFragmentManager(), "TipsDialog");
            break;
        }
    }

    final FaceVerifyActivity activity;
}
