/*
 * Drives one Android camera for a preview surface, optional MP4 recording and optional per-frame
 * face detection, and reports failures through a callback. The SurfaceHolder callbacks run the
 * lifecycle: surfaceCreated opens and configures the camera, surfaceChanged restarts preview with
 * this object as the frame callback, and surfaceDestroyed closes the camera. In threaded mode
 * these steps are posted in order to one background HandlerThread, so they run one after another
 * on that thread. Recording needs a running preview, because the recorder borrows the unlocked
 * camera and the preview surface. Frames are handed one at a time to a second HandlerThread for
 * face checking, and the result drives view changes that are posted to the UI thread.
 */
package com.webank.mbank.ui.camera;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.webank.mbank.AppResources;
import com.webank.mbank.library.qqface.BmpToYuv;
import com.webank.mbank.library.qqface.FaceCheck;
import com.webank.mbank.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Implements both callbacks itself: setSurfaceHolder registers it on the holder, and startPreview
 * registers it as the camera's preview callback, so the same object receives both surface events
 * and frames.
 */
public class WeCamera implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Error codes stored in WeCameraError and passed to WeCameraCallback.finished by
     * processErrorMessage. All of them are negative; a code of 0 after reset means no error.
     */
    public static final int CODE_OPEN_CAMERA_FAILED = -1;
    public static final int CODE_PREVIEW_CAMERA_FAILED = -2;
    public static final int CODE_FILE_IO_FAILED = -10;
    public static final int CODE_MEDIA_RECORD_FAILED = -20;
    public static final int CODE_RECORD_START_FAILED = -21;
    public static final int CODE_BACK_THREAD_FAILED = -30;
    static String TAG = "we-camera";
    private static String FACETAG = "detectFace";
    /**
     * Static, so all instances share it. It is true while no camera HandlerThread is alive:
     * startBackgroundThread clears it, and stopBackgroundThread sets it again after the join.
     */
    private static boolean sIsQuitFinish = true;
    /**
     * Changed only on the unthreaded paths of startMediaRecord and stopMediaRecord; the posted
     * paths leave it as it was.
     */
    static boolean sIsRecordFinish = true;
    /**
     * Static counterpart of sIsQuitFinish for the face-check thread, cleared in
     * startFaceCheckThread and set in stopFaceCheckThread.
     */
    private static boolean sIsFaceCheckQuitFinish = true;
    /**
     * These views are assigned from outside this class. They must be set before face checking
     * starts, because faceCheck and the animators use them without null checks.
     */
    public ImageView mFaceInfo;
    public ImageView mFaceRed;
    public ImageView mFaceScanLine;
    public ImageView mFaceScanLineRed;
    public ImageButton mRecord;
    /**
     * mIsRedFadeInEnd is set false when the fade-in set is cancelled, and mIsRedFadeOutEnd is set
     * true when the fade-out set ends.
     */
    boolean mIsRedFadeInEnd;
    boolean mIsRedFadeOutEnd;
    /**
     * Preview size in pixels chosen by getPreviewSize. The same values are the frame size passed
     * to the rotation helper and to the face detector.
     */
    int mDesiredPreviewWidth;
    int mDesiredPreviewHeight;
    AnimatorSet redFadeIn;
    AnimatorSet redFadeOut;
    Toast toast;
    Context mContext;
    /**
     * Lifecycle flags. mIsPreviewing keeps startPreview from starting preview twice and gates
     * recording; mIsRecording makes stopCameraRecord do nothing when no recording is running.
     */
    private boolean mIsCameraOpened = false;
    private boolean mIsRecording = false;
    private boolean mIsPreviewing = false;
    /**
     * Fixed at construction: whether camera work is posted to the background thread, and whether
     * face checking may be started.
     */
    private boolean mUseThread;
    private boolean mUseFaceCheckThread;
    private int mCameraFacing;
    private WeCameraCallback mInfoCallback;
    private WeCameraError mErrorInfo;
    /**
     * Profile picked in getPreviewSize and then edited (frame size, bit rate, sample rate, file
     * format) before it is handed to the recorder. The edits stay in place for later recordings.
     */
    private CamcorderProfile mCamcorderProfile;
    private MediaRecorder mMediaRecorder;
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private String mOutputFilePath;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private HandlerThread mFaceCheckThread;
    private Handler mFaceCheckHandler;

    /**
     * Index used for the camera info, profile lookups and orientation. It stays at its default of
     * 0 when only one camera exists, because that path opens index 0 without setting this field.
     */
    private int mCameraID;

    /**
     * Rotation written into the recording as its orientation hint. cameraInfoOrientation keeps the
     * sensor's raw mounting angle, which onPreviewFrame checks before detection.
     */
    private int mHintOrientation;
    private int cameraInfoOrientation;
    public boolean mIsNeverBlue = true;
    /**
     * Set when a frame is sent for detection and cleared when its result has been handled, so at
     * most one frame is in flight. Frames that arrive meanwhile are dropped.
     */
    boolean faceCheckProcessing = false;
    private boolean isFaceCheckThreadRunning = false;
    FaceCheck facecheck = new FaceCheck();
    /**
     * Last detector result. faceCheck treats -1 as no face and any other value as a face present.
     */
    int faceSize = -1;
    /**
     * Previous face state used by faceCheck: 0 before the first result, 1 after a face, -1 after
     * no face.
     */
    private int lastFaceSize = 0;
    /**
     * While true, onPreviewFrame skips frames, and a result already in flight is discarded without
     * touching the views. stopCameraRecord clears it.
     */
    private boolean mIsEnterReadNum = false;
    private BmpToYuv trans = new BmpToYuv();
    /**
     * Wall-clock times used to log how long one frame took, from its arrival in onPreviewFrame to
     * a change of face state in faceCheck.
     */
    private long faceDataProcessingSetBeginTime;
    private long faceDataProcessingSetEndTime;
    private long faceDataProcessingSetLastTime;
    private Animator redBgFadeIn;
    private Animator redLineFadeIn;
    private Animator redBgFadeOut;
    private Animator redLineFadeOut;

    /**
     * The three-argument form leaves mUseFaceCheckThread false. As a result startFaceCheckThread
     * returns at once and onPreviewFrame drops every frame.
     */
    public WeCamera(Context context, WeCameraCallback callback, boolean thread) {

        mContext = context;
        mIsCameraOpened = false;
        mIsRecording = false;
        mIsPreviewing = false;
        mInfoCallback = callback;
        mErrorInfo = new WeCameraError();

        // Front camera by default. setCameraFacing can change it, and the change applies on the
        // next openCamera.
        mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        mUseThread = thread;
        mBackgroundThread = null;
    }

    /**
     * faceFlag enables startFaceCheckThread and stopFaceCheckThread; otherwise this constructor
     * matches the three-argument one.
     */
    public WeCamera(Context context, WeCameraCallback callback, boolean thread, boolean faceFlag) {
        mContext = context;
        mIsCameraOpened = false;
        mIsRecording = false;
        mIsPreviewing = false;
        mInfoCallback = callback;
        mErrorInfo = new WeCameraError();
        mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        mUseThread = thread;
        mUseFaceCheckThread = faceFlag;
        mBackgroundThread = null;
        mFaceCheckThread = null;

    }

    /**
     * Lets other code poll whether the camera thread has been joined.
     */
    public static boolean IsCameraQuit() {
        return sIsQuitFinish;
    }

    public static boolean IsFaceCheckQuit() {
        return sIsFaceCheckQuitFinish;
    }

    public static boolean IsRecordStop() {
        return sIsRecordFinish;
    }

    /**
     * Rates are frames per second times 1000, the unit Camera fps ranges use. It first looks for a
     * supported range whose min and max both equal the expected rate, sets that range and returns
     * it. For example, with ranges [15000,30000] and [30000,30000] and 30000 expected, the second
     * range is picked.
     */
    public static int chooseFixedPreviewFps(Camera.Parameters parameters, int expectedThoudandFps) {
        List<int[]> entryList = parameters.getSupportedPreviewFpsRange();
        for (int[] entry : entryList) {
            Logger.d(TAG, "entry: " + entry[0] + " - " + entry[1]);
            if ((entry[0] == entry[1]) && (entry[0] == expectedThoudandFps)) {
                parameters.setPreviewFpsRange(entry[0], entry[1]);
                Logger.d(TAG, "use preview fps range: " + entry[0] + " " + entry[1]);
                return entry[0];
            }
        }

        // No fixed range matched, so start from the current range. A fixed current range is used
        // as is; otherwise the expected rate is clamped into it. With [7000,24000] and 30000
        // expected, guess becomes 24000.
        int[] tmp = new int[2];
        parameters.getPreviewFpsRange(tmp);
        int guess;
        if (tmp[0] == tmp[1]) {
            guess = tmp[0];
        } else {
            guess = expectedThoudandFps;
            if (guess > tmp[1]) {
                guess = tmp[1];
            }
            if (guess < tmp[0]) {
                guess = tmp[0];
            }
        }

        // Cross-checks the guess against the legacy list of whole frame rates. The test is a
        // substring match, so "24" is found in "15,24,30". If it is absent, the first listed rate
        // above the guess wins: for "15,20,25" and 24000, it sets 25 fps and returns 25000.
        String previewFpsValues = parameters.get("preview-frame-rate-values");
        if (!TextUtils.isEmpty(previewFpsValues) && !previewFpsValues.contains("" + guess / 1000)) {
            String[] previewFpsValuesList = previewFpsValues.split(",");
            for (String previewFpsValue : previewFpsValuesList) {
                int fpsValue = Integer.parseInt(previewFpsValue) * 1000;
                if (guess < fpsValue) {
                    parameters.setPreviewFrameRate(fpsValue / 1000);
                    return fpsValue;
                }
            }

            // No listed rate is above the guess, so the guess is capped at the last listed value.
            if (previewFpsValuesList.length > 0) {
                int fpsValue = Integer.parseInt(previewFpsValuesList[previewFpsValuesList.length - 1]) * 1000;
                if (guess > fpsValue) {
                    guess = fpsValue;
                }
            }
        }

        // Sets only the legacy whole-fps rate; on this path the fps range stays as the camera
        // reported it. The return value is still in thousandths.
        parameters.setPreviewFrameRate(guess / 1000);
        return guess;
    }

    /**
     * Stops any recording first, because the recorder holds the unlocked camera. Then it stops
     * preview and releases the camera. mIsPreviewing is cleared before stopPreview, so the flag is
     * false even if that call throws. The finally block nulls mCamera even if release throws.
     */
    final void closeCamera() {


        Logger.d(TAG, "closeCamera start");
        if (mCamera != null) {

            if (mIsRecording) {
                stopCameraRecord();
            }

            try {
                if (mIsPreviewing) {
                    mIsPreviewing = false;
                    mCamera.stopPreview();
                    mCamera.setPreviewCallback(null);
                    Logger.d(TAG, "stop preview, not previewing");
                }

            } catch (Exception e) {
                Logger.e(TAG, "Error setting camera preview: " + e.toString());
            }

            try {
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                Logger.e(TAG, "Error setting camera preview: " + e.toString());
            } finally {
                mCamera = null;
            }
        }

        Logger.d(TAG, "closeCamera end");
    }

    /**
     * Runs on the face-check thread after each detection. It compares the new result with
     * lastFaceSize, changes views only through View.post so the changes run on the UI thread,
     * records the new state, and finally clears faceCheckProcessing so onPreviewFrame can submit
     * the next frame.
     */
    final void faceCheck(int faceSize) {
        // No face. On the very first result it shows the face-out frame, shows both red overlays
        // and hides the record button.
        if (faceSize == -1) {
            if (lastFaceSize == 0) {

                Logger.d(TAG, "The First Face Check！");
                mFaceInfo.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mFaceInfo.setBackground(mContext.getResources().getDrawable(AppResources.drawable.face_out));
                        } else {
                            mFaceInfo.setBackgroundDrawable(mContext.getResources().getDrawable(AppResources.drawable.face_out));
                        }

                    }
                });
                mFaceRed.post(new Runnable() {
                    @Override
                    public void run() {
                        mFaceRed.setVisibility(View.VISIBLE);

                    }
                });
                mFaceScanLineRed.post(new Runnable() {
                    @Override
                    public void run() {
                        mFaceScanLineRed.setVisibility(View.VISIBLE);

                    }
                });
                mRecord.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecord.setVisibility(View.GONE);

                    }
                });


            } else if (lastFaceSize == 1) {
                // A face has just left. The frame image is swapped back unless mIsEnterReadNum is
                // set. The elapsed time is measured from when onPreviewFrame accepted this frame.
                Logger.d(TAG, "FaceCheck:From Face In to Face Out！");
                if (!mIsEnterReadNum) {
                    mFaceInfo.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mFaceInfo.setBackground(mContext.getResources().getDrawable(AppResources.drawable.face_out));
                            } else {
                                mFaceInfo.setBackgroundDrawable(mContext.getResources().getDrawable(AppResources.drawable.face_out));
                            }
                        }
                    });


                }

                faceDataProcessingSetEndTime = System.currentTimeMillis();
                faceDataProcessingSetLastTime = faceDataProcessingSetEndTime - faceDataProcessingSetBeginTime;
                Logger.d(FACETAG, "FaceCheck:From Face In to Face Out-faceDataProcessingSetLastTime:" + faceDataProcessingSetLastTime);

            } else if (lastFaceSize == -1) {

                // Still no face: nothing changes apart from the log.
                Logger.d(TAG, "FaceCheck:Still Faces Out！");

            }
            lastFaceSize = -1;
        } else {
            // Any face result clears mIsNeverBlue. Within this class, only this branch writes it
            // false.
            mIsNeverBlue = false;
            // A face on the very first result shows the face-in frame and the record button. The
            // red overlays are also made visible here.
            if (lastFaceSize == 0) {
                Logger.d(TAG, "The First Face Check！");

                mFaceInfo.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mFaceInfo.setBackground(mContext.getResources().getDrawable(AppResources.drawable.face_in));
                        } else {
                            mFaceInfo.setBackgroundDrawable(mContext.getResources().getDrawable(AppResources.drawable.face_in));
                        }
                    }
                });

                mRecord.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecord.setVisibility(View.VISIBLE);
                    }
                });

                mFaceRed.post(new Runnable() {
                    @Override
                    public void run() {
                        mFaceRed.setVisibility(View.VISIBLE);
                    }
                });

                mFaceScanLineRed.post(new Runnable() {
                    @Override
                    public void run() {
                        mFaceScanLineRed.setVisibility(View.VISIBLE);
                    }
                });


            } else if (lastFaceSize == 1) {
                // The face is still present, so no view changes.
                Logger.d(TAG, "FaceCheck:Still Faces In！");

            } else if (lastFaceSize == -1) {
                // A face has returned after an absence. Only the frame image changes; the record
                // button keeps the visibility it had.
                Logger.d(TAG, "FaceCheck:From Face Out to Face In！");


                mFaceInfo.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mFaceInfo.setBackground(mContext.getResources().getDrawable(AppResources.drawable.face_in));
                        } else {
                            mFaceInfo.setBackgroundDrawable(mContext.getResources().getDrawable(AppResources.drawable.face_in));
                        }
                    }
                });
                faceDataProcessingSetEndTime = System.currentTimeMillis();
                faceDataProcessingSetLastTime = faceDataProcessingSetEndTime - faceDataProcessingSetBeginTime;
                Logger.d(FACETAG, "FaceCheck:From Face Out to Face In-faceDataProcessingSetLastTime:" + faceDataProcessingSetLastTime);

            }
            lastFaceSize = 1;
        }
        Logger.d(TAG, "FaceCheck:Data Processing End!");
        // Cleared last, after the posts are queued, so the next frame is not analysed until this
        // result has been fully handled.
        faceCheckProcessing = false;
    }

    /**
     * Keeps sizes whose width/height ratio is within 0.001 of the target's long/short ratio, and
     * among them picks the height nearest the short side. For a 640x480 target (1.333), 1280x720
     * (1.778) is skipped, and 640x480 (diff 0) beats 320x240 (diff 240). If no size matches the
     * ratio, a second pass drops the ratio test. Returns null only for a null or empty list.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.001;
        if (sizes == null) {
            return null;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        // Using min and max makes a portrait request such as 480x640 match the same sizes as
        // 640x480.
        int targetHeight = Math.min(w, h);
        int targetWidth = Math.max(w, h);

        double targetRatio = (double) targetWidth / targetHeight;

        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }

            // The strict less-than keeps the first of equally close sizes.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        if (optimalSize == null) {
            Logger.w(TAG, "No preview size match the aspect ratio");
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Picks a recording profile (480p, else 720p, else the highest available) and then a preview
     * size close to that profile's frame size. The result goes into mDesiredPreviewWidth and
     * mDesiredPreviewHeight. Fields only; the caller applies the size to the camera.
     */
    private void getPreviewSize(Camera.Parameters parameters) {

        if (CamcorderProfile.hasProfile(mCameraID, CamcorderProfile.QUALITY_480P)) {
            mCamcorderProfile = CamcorderProfile.get(mCameraID, CamcorderProfile.QUALITY_480P);
        } else if (CamcorderProfile.hasProfile(mCameraID, CamcorderProfile.QUALITY_720P)) {
            mCamcorderProfile = CamcorderProfile.get(mCameraID, CamcorderProfile.QUALITY_720P);
        } else {
            mCamcorderProfile = CamcorderProfile.get(mCameraID, CamcorderProfile.QUALITY_HIGH);
        }

        if (parameters.getSupportedVideoSizes() != null) {
            for (Camera.Size size : parameters.getSupportedVideoSizes()) {
                Logger.i(TAG, "video size : " + size.width + " " + size.height);
            }
        }
        if (parameters.getSupportedPreviewSizes() != null) {
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                Logger.i(TAG, "preview size : " + size.width + " " + size.height);
            }
        }

        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        // A null video-size list means the camera has no separate video output, so video frames
        // come from the preview stream. The chosen preview size is therefore also written back
        // into the profile, so the recorder's frame size matches the preview.
        if (parameters.getSupportedVideoSizes() == null) {
            mDesiredPreviewWidth = mCamcorderProfile.videoFrameWidth;
            mDesiredPreviewHeight = mCamcorderProfile.videoFrameHeight;
            Logger.d(TAG, "preview size from profile is : " + mDesiredPreviewWidth + " " + mDesiredPreviewHeight);
            Camera.Size optimalSize = getOptimalPreviewSize(supportedPreviewSizes,
                    mCamcorderProfile.videoFrameWidth, mCamcorderProfile.videoFrameHeight);
            if (optimalSize != null) {
                mDesiredPreviewWidth = optimalSize.width;
                mDesiredPreviewHeight = optimalSize.height;
            } else {
                Logger.w(TAG, "do not find proper preview size, use default");
                // 640x480 is the fallback when nothing can be chosen, which happens only when the
                // supported list is null or empty.
                mDesiredPreviewWidth = 640;
                mDesiredPreviewHeight = 480;
            }
            mCamcorderProfile.videoFrameWidth = mDesiredPreviewWidth;
            mCamcorderProfile.videoFrameHeight = mDesiredPreviewHeight;
        } else {
            // Separate video sizes exist. Preview sizes whose pixel area exceeds the preferred
            // preview size for video are removed from the list, and the choice is made from the
            // rest. For example, with a preferred 1280x720 (921600 pixels), 1920x1080 is dropped.
            // The profile's frame size is left unchanged on this path.
            Camera.Size videoSize = parameters.getPreferredPreviewSizeForVideo();
            int maxLenth = videoSize.width * videoSize.height;
            if (supportedPreviewSizes != null) {
                for (Iterator<Camera.Size> it = supportedPreviewSizes.iterator(); it.hasNext(); ) {
                    Camera.Size s = it.next();
                    Logger.d(TAG, "size: " + s.width + "<>" + s.height);
                    if (s.width * s.height > maxLenth) {
                        it.remove();
                    }
                }
            }
            Camera.Size optimalSize = getOptimalPreviewSize(supportedPreviewSizes,
                    mCamcorderProfile.videoFrameWidth, mCamcorderProfile.videoFrameHeight);
            if (optimalSize != null) {
                mDesiredPreviewWidth = optimalSize.width;
                mDesiredPreviewHeight = optimalSize.height;
            } else {
                Logger.w(TAG, "do not find proper preview size, use default");
                mDesiredPreviewWidth = 640;
                mDesiredPreviewHeight = 480;
            }
        }

        Logger.d(TAG, "select preview size is : " + mDesiredPreviewWidth + " " + mDesiredPreviewHeight);
    }

    /**
     * Builds a new path in an openaccount folder under the app's private files directory, creating
     * the folder if needed. The name is VID_ followed by the current milliseconds and .mp4.
     * Returns null when the folder neither exists nor can be created, which prepareVideoRecorder
     * reports as CODE_FILE_IO_FAILED.
     */
    public static String getRecordMediaFile(Context context) {


        File storageDir = new File(context.getFilesDir().getPath() + File.separator + "openaccount");
        String path = null;

        if (storageDir.exists() || storageDir.mkdirs()) {
            String newStr = System.currentTimeMillis() + "";
            path = storageDir.getPath() + File.separator + "VID_" + newStr + ".mp4";
        } else {
            Logger.d(TAG, "failed to createAdapter media dir!");
        }
        return path;
    }

    /**
     * Builds the red fade-in and fade-out sets. Each set loads its animator resource twice,
     * because one Animator drives one target: one copy animates mFaceRed and the other
     * mFaceScanLineRed, and both play together. startFaceCheckThread calls this, so the red views
     * must be assigned before then.
     */
    private void initColorAnimator() {
        redBgFadeIn = AnimatorInflater.loadAnimator(mContext, AppResources.anim.bg_fadein_animator);
        redBgFadeIn.setTarget(mFaceRed);
        redLineFadeIn = AnimatorInflater.loadAnimator(mContext, AppResources.anim.bg_fadein_animator);
        redLineFadeIn.setTarget(mFaceScanLineRed);

        redFadeIn = new AnimatorSet();
        redFadeIn.playTogether(redBgFadeIn, redLineFadeIn);
        redFadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mIsRedFadeInEnd = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        redBgFadeOut = AnimatorInflater.loadAnimator(mContext, AppResources.anim.bg_fadeout_animator);
        redBgFadeOut.setTarget(mFaceRed);
        redLineFadeOut = AnimatorInflater.loadAnimator(mContext, AppResources.anim.bg_fadeout_animator);
        redLineFadeOut.setTarget(mFaceScanLineRed);
        redFadeOut = new AnimatorSet();
        redFadeOut.playTogether(redBgFadeOut, redLineFadeOut);
        redFadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            // After the fade-out ends, both red views are hidden and left at alpha 0.
            @Override
            public void onAnimationEnd(Animator animator) {
                mIsRedFadeOutEnd = true;
                Logger.d(TAG, "onAnimationEnd!!");
                mFaceRed.setVisibility(View.GONE);
                mFaceRed.setAlpha(0f);
                mFaceScanLineRed.setVisibility(View.GONE);
                mFaceScanLineRed.setAlpha(0f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

    }

    /**
     * Opens and configures the camera on whichever thread calls it, which is the background thread
     * in threaded mode. Returns true only when a camera was opened and its parameters were read;
     * failures go to processErrorMessage with CODE_OPEN_CAMERA_FAILED. Focus, preview size and fps
     * are applied in separate setParameters calls, so a rejected setting is only logged and does
     * not undo the others.
     */
    final boolean openCamera() {

        boolean ret = false;

        Logger.d(TAG, "start open camera");
        mIsCameraOpened = false;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        try {
            int cameraCount = Camera.getNumberOfCameras();
            if (cameraCount < 1) {
                processErrorMessage(CODE_OPEN_CAMERA_FAILED, "no camera device found");
                return ret;
            }

            // With one camera it opens index 0 whatever that camera's facing. With several, it
            // opens the first camera whose facing equals mCameraFacing, and mCamera stays null if
            // none match.
            if (1 == cameraCount) {
                mCamera = Camera.open(0);
            } else {

                for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                    Camera.getCameraInfo(camIdx, cameraInfo);
                    if (cameraInfo.facing == mCameraFacing) {
                        mCameraID = camIdx;
                        mCamera = Camera.open(camIdx);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            processErrorMessage(CODE_OPEN_CAMERA_FAILED, "Open Camera error: " + e.toString());
            return ret;
        }

        if (mCamera == null) {
            processErrorMessage(CODE_OPEN_CAMERA_FAILED, "do not find front camera");
        } else {

            Camera.Parameters parameters;
            Logger.d(TAG, "camera id: " + mCameraID);
            try {
                parameters = mCamera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "Camera.getParameters failed!!: " + e.getLocalizedMessage());
                mCamera.release();
                mCamera = null;
                processErrorMessage(CODE_OPEN_CAMERA_FAILED, "cant get camera parameters!");
                return ret;
            }

            // If an activity with a fixed component name resolves (isGionee), auto focus is
            // forced. Otherwise continuous-video focus is preferred, then auto focus, and nothing
            // is set if neither is supported.
            List<String> listFocusModes = parameters.getSupportedFocusModes();
            if (isGionee()) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                Logger.d(TAG, "Gionee Phone set camera focus mode auto");
            } else if (listFocusModes != null && listFocusModes.indexOf(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) >= 0) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                Logger.d(TAG, "set camera focus mode continuous video");

            } else if (listFocusModes != null && listFocusModes.indexOf(Camera.Parameters.FOCUS_MODE_AUTO) >= 0) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                Logger.d(TAG, "set camera focus mode auto");
            }


            try {
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "Camera.setParameters.setPreviewSize failed!!: " + e.getLocalizedMessage());
            } finally {
                // Re-reading the parameters after the set lets later steps build on what the
                // camera actually holds, whether or not the set was accepted.
                parameters = mCamera.getParameters();
            }

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraID, info);
            int degrees = 0;
            // Display rotation of the default display, mapped to degrees below.
            int rotation = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            cameraInfoOrientation = info.orientation;
            int result;
            // The front camera's preview is mirrored, so its display rotation is (360 - hint) %
            // 360. For example, sensor 270 with the display at 0 gives a hint of 270 and a display
            // rotation of 90. The back camera uses (orientation - degrees + 360) % 360 for both
            // values, so 90 and 0 give 90.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mHintOrientation = (info.orientation + degrees) % 360;
                result = (360 - mHintOrientation) % 360;
                Logger.d(TAG, "debug camera orientation is " + info.orientation + " ui degrees is " + degrees);
            } else {
                result = (info.orientation - degrees + 360) % 360;
                mHintOrientation = result;
            }
            mCamera.setDisplayOrientation(result);

            Logger.d(TAG, "videoOrietation is" + result);
            Logger.d(TAG, "hintOrietation is" + mHintOrientation);
            // getPreviewSize also sets mCamcorderProfile, which prepareVideoRecorder relies on.
            // Recording therefore depends on openCamera having reached this point.
            getPreviewSize(parameters);
            parameters.setPreviewSize(mDesiredPreviewWidth, mDesiredPreviewHeight);

            try {
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "Camera.setParameters.setPreviewSize failed!!: " + e.getLocalizedMessage());
            }

            parameters = mCamera.getParameters();
            // Asks for a fixed 30 fps (30000 in thousandths). The helper writes its choice into
            // parameters, and the next setParameters applies it.
            int fps = chooseFixedPreviewFps(parameters, 30000);
            Logger.d(TAG, "choose camera fps is : " + fps);

            try {
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "Camera.setParameters.preview fps failed!!: " + e.getLocalizedMessage());
            }

            Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
            Logger.i(TAG, "camera preview size is " + previewSize.width + " " + previewSize.height);
            mIsCameraOpened = true;
            ret = mIsCameraOpened;
        }

        return ret;
    }

    /**
     * Returns false without touching the camera unless preview is running. It sets 800*1024 =
     * 819200 bits/s video and 16 kHz audio on the shared profile. It also records the output path
     * in mOutputFilePath, which getMediaFile and stopCameraRecord read.
     */
    private boolean prepareVideoRecorder() {

        boolean ret = false;

        if (mIsPreviewing) {
            mCamcorderProfile.videoBitRate = 800 * 1024;
            mCamcorderProfile.audioSampleRate = 16000;
            Logger.i(TAG, "recorder video size: " + mCamcorderProfile.videoFrameWidth + " x " +
                    mCamcorderProfile.videoFrameHeight);
            mMediaRecorder = new MediaRecorder();
            try {
                // unlock must come before setCamera so the recorder can use the camera. Sources
                // are set before setProfile, and the output file and preview surface are set
                // before prepare, as MediaRecorder's call order requires. Every failure path below
                // calls lock again.
                mCamera.unlock();
                mMediaRecorder.setCamera(mCamera);
                mMediaRecorder.setOrientationHint(mHintOrientation);
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                // The output format is forced to MPEG-4 to match the .mp4 file name.
                mCamcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
                mMediaRecorder.setProfile(mCamcorderProfile);

                mOutputFilePath = getRecordMediaFile(mContext);

                // No path is available, so the recorder is torn down and the camera relocked
                // before the error is reported.
                if (mOutputFilePath == null) {
                    mMediaRecorder.reset();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                    mCamera.lock();
                    processErrorMessage(CODE_FILE_IO_FAILED, "get video file path failed");
                } else {

                    Logger.d(TAG, "Video Path: " + mOutputFilePath);
                    mMediaRecorder.setOutputFile(mOutputFilePath);
                    // Set the preview output
                    mMediaRecorder.setPreviewDisplay(mHolder.getSurface());
                    // Prepare configured MediaRecorder
                    mMediaRecorder.prepare();
                    ret = true;
                }
            } catch (Exception e) {

                // The recorder is reset and released, and the camera lock taken back, before the
                // error reaches the callback.
                if (mMediaRecorder != null) {
                    mMediaRecorder.reset();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
                mCamera.lock();
                processErrorMessage(CODE_MEDIA_RECORD_FAILED, "Exception preparing MediaRecorder: " + e.getMessage());
            }
        }

        return ret;
    }

    /**
     * Deletes the file at a path such as the one getMediaFile returns. Null or empty paths and
     * missing files are ignored, and a failed delete is only logged.
     */
    public static void removeRecordMediaFile(String outFile) {
        if (!TextUtils.isEmpty(outFile)) {
            File out = new File(outFile);
            if (out.exists()) {
                if (!out.delete()) {
                    Logger.d("out file delete failed!");
                }
            }
        }
    }

    /**
     * Binds the holder, registers this object for frames and starts preview, but only when a
     * camera is open and preview is not already running. Only IOException from setPreviewDisplay
     * is reported; other exceptions propagate to the caller.
     */
    final void startPreview(SurfaceHolder holder) {
        try {
            if (mCamera != null) {
                if (!mIsPreviewing) {
                    mCamera.setPreviewDisplay(holder);
                    mCamera.setPreviewCallback(this);
                    mCamera.startPreview();
                    mIsPreviewing = true;
                    Logger.d(TAG, "start preview, is previewing");
                }
            }
        } catch (IOException e) {
            processErrorMessage(CODE_PREVIEW_CAMERA_FAILED, "Error camera preview: " + e.getMessage());
        }
    }

    public int getCameraInfoOrientation() {
        return cameraInfoOrientation;
    }

    /**
     * Path of the most recent prepared recording, or null before one; it is kept after stop.
     */
    public String getMediaFile() {
        return mOutputFilePath;
    }

    public int getmDesiredPreviewHeight() {
        return mDesiredPreviewHeight;
    }

    public int getmDesiredPreviewWidth() {
        return mDesiredPreviewWidth;
    }

    /**
     * Reports whether an activity with this fixed package and class name resolves on the device.
     * openCamera uses the result to force auto focus.
     */
    public boolean isGionee() {
        Intent intent = new Intent();
        intent.setClassName("com.gionee.account", "com.gionee.account.activity.LoginActivity");
        final int pickupStatus = mContext.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY).size();
        return pickupStatus > 0;
    }

    public boolean ismIsNeverBlue() {
        return mIsNeverBlue;
    }

    /**
     * Drops the frame unless the face thread is running, no result is pending and mIsEnterReadNum
     * is off. When the sensor is mounted at 90 degrees, the frame goes through the BmpToYuv helper
     * with the preview size before detection. The resulting array is then analysed on the
     * face-check thread, with the preview width and height given as the frame size.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (!isFaceCheckThreadRunning || mIsEnterReadNum || faceCheckProcessing || mFaceCheckHandler == null) {
            return;
        }

        // Set before posting, so callbacks that arrive while this frame is pending see it and
        // return early.
        faceCheckProcessing = true;

        faceDataProcessingSetBeginTime = System.currentTimeMillis();
        Logger.d("faceDataProcessingSetBeginTime:" + faceDataProcessingSetBeginTime);

        if (cameraInfoOrientation == 90) {
            data = trans.setOrientationChange(data, mDesiredPreviewWidth, mDesiredPreviewHeight);
        }

        if (mFaceCheckHandler != null) {
            final byte[] frame = data;
            mFaceCheckHandler.post(new Runnable() {
                @Override
                public void run() {
                    final long startTime = System.currentTimeMillis();
                    faceSize = facecheck.setImageData(frame, mDesiredPreviewWidth, mDesiredPreviewHeight);
                    final long endTime = System.currentTimeMillis();
                    Logger.d(FACETAG, "facesize: " + faceSize + " , face check time: " + (endTime - startTime));
                    // If mIsEnterReadNum was set while this frame was in flight, the result is
                    // dropped. The in-flight flag still has to be cleared here, or no later frame
                    // would ever be analysed.
                    if (!mIsEnterReadNum) {
                        faceCheck(faceSize);
                    } else {
                        faceCheckProcessing = false;
                    }
                }
            });
        }

    }

    /**
     * Reuses one WeCameraError by overwriting its code and message, then hands it to the callback
     * on the calling thread, which may be the background thread. The same object is passed each
     * time, so a later error replaces what an earlier receiver holds.
     */
    public void processErrorMessage(int code, String message) {

        mErrorInfo.setErrorCode(code);
        mErrorInfo.setErrorMessage(message);
        Log.e(TAG, message);
        if (mInfoCallback != null) {
            mInfoCallback.finished(mErrorInfo);
        }
    }

    /**
     * Values other than front or back are ignored.
     */
    public void setCameraFacing(int facing) {

        if ((Camera.CameraInfo.CAMERA_FACING_BACK == facing)
                || (Camera.CameraInfo.CAMERA_FACING_FRONT == facing)) {

            mCameraFacing = facing;
        }
    }

    /**
     * prepareVideoRecorder uses mHolder's surface and surfaceChanged reads it, so this must be
     * called before either of them.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        mHolder = holder;
        mHolder.addCallback(this);
    }

    public void setmIsEnterReadNum(boolean mIsEnterReadNum) {
        this.mIsEnterReadNum = mIsEnterReadNum;
    }

    /**
     * Does nothing unless threaded mode was chosen, or if the thread already exists. Otherwise it
     * creates the CameraBackground looper thread and a handler bound to it. surfaceCreated calls
     * this, so opening, preview and recording then run on that thread in the order they were
     * posted.
     */
    public void startBackgroundThread() {

        if (!mUseThread) {
            return;
        }

        if (mBackgroundThread == null) {

            Logger.e(TAG, "start camera thread");

            sIsQuitFinish = false;
            mBackgroundThread = new HandlerThread("CameraBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }
    }

    /**
     * Worker behind startMediaRecord; in threaded mode it runs on the background thread. A missing
     * preview is reported, and prepareVideoRecorder then returns false so nothing starts.
     * mIsRecording is set only after start succeeds.
     */
    public void startCameraRecord() {

        Logger.d(TAG, "startMediaRecord start");

        if (!mIsPreviewing) {
            processErrorMessage(CODE_MEDIA_RECORD_FAILED, "camera is not previewing");
        }

        if (mIsRecording) {
            Logger.w(TAG, "waring is already in recode state");
        } else {
            if (prepareVideoRecorder()) {

                try {
                    mMediaRecorder.start();
                    mIsRecording = true;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    processErrorMessage(CODE_RECORD_START_FAILED, "start media record failed: " + e.toString());
                }
            }

            Logger.d(TAG, "startMediaRecord end");
        }




    }

    /**
     * Does nothing unless face checking was enabled in the constructor, or if the thread was
     * already started. It builds the animators and marks the thread running before creating it.
     * onPreviewFrame also waits for mFaceCheckHandler to be non-null, so no frame is posted before
     * the handler exists.
     */
    public void startFaceCheckThread() {
        if (!mUseFaceCheckThread) {
            return;
        }


        if (mFaceCheckThread == null) {

            Logger.e(TAG, "start faceCheck thread");
            initColorAnimator();
            isFaceCheckThreadRunning = true;
            sIsFaceCheckQuitFinish = false;
            mFaceCheckThread = new HandlerThread("facecheck");
            mFaceCheckThread.start();
            mFaceCheckHandler = new Handler(mFaceCheckThread.getLooper());
        }
    }

    /**
     * Public entry point for recording. In threaded mode it posts the work to the background
     * thread and reports CODE_BACK_THREAD_FAILED if that thread is missing. Otherwise it records
     * directly and then clears sIsRecordFinish.
     */
    public void startMediaRecord() {

        Logger.d(TAG, "interface start media record : ");

        if (mUseThread) {
            if (mBackgroundHandler != null) {

                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startCameraRecord();
                    }
                });
            } else {

                processErrorMessage(CODE_BACK_THREAD_FAILED, "back thread is not running");
            }
        } else {
            startCameraRecord();
            sIsRecordFinish = false;
        }
    }

    /**
     * Pauses 500 ms, then quits the looper. quitSafely, on API 18 and later, first runs the
     * messages already due, while quit on older versions drops pending ones. join waits for the
     * thread to end; if it is interrupted, the fields stay set. sIsQuitFinish is set true in
     * either case.
     */
    public void stopBackgroundThread() {

        if (!mUseThread) {
            return;
        }

        if (mBackgroundThread != null) {

            Logger.e(TAG, "stop camera thread");

            try {
                Thread.sleep(500, 0);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundThread.quitSafely();
            } else {
                mBackgroundThread.quit();
            }

            try {
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sIsQuitFinish = true;
            Logger.e(TAG, "stop camera thread finish");
        }
    }

    /**
     * The flags are cleared before stop(). If stop() throws, the recorder is still reset and
     * released and the camera relocked, but the file size is not logged.
     */
    public void stopCameraRecord() {

        Logger.d(TAG, "stop media record : " + mIsRecording);
        if (mIsRecording) {

            boolean stopped = true;
            if (mMediaRecorder != null) {
                try {
                    mIsRecording = false;
                    mIsEnterReadNum = false;
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    Logger.e(TAG, "stop media recode failed: " + e.toString());
                    stopped = false;
                }
            }

            if (mMediaRecorder != null) {
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }

            // lock takes the camera back from the recorder, so preview and a later recording can
            // use it.
            if (mCamera != null) {
                mCamera.lock();
            }
            // The file size is logged only when stop succeeded.
            if (stopped) {
                File file = new File(mOutputFilePath);
                Logger.i(TAG, "stop media record end, recode file size is " + file.length());
            }
        }
    }

    /**
     * Same shutdown sequence as stopBackgroundThread, applied to the face thread. It also clears
     * isFaceCheckThreadRunning, so onPreviewFrame drops every frame afterwards.
     */
    public void stopFaceCheckThread() {
        if (!mUseFaceCheckThread) {
            return;
        }

        if (mFaceCheckThread != null) {

            Logger.e(TAG, "stop faceCheck thread");

            try {
                Thread.sleep(500, 0);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mFaceCheckThread.quitSafely();
            } else {
                mFaceCheckThread.quit();
            }

            try {
                mFaceCheckThread.join();
                mFaceCheckThread = null;
                mFaceCheckHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            isFaceCheckThreadRunning = false;
            sIsFaceCheckQuitFinish = true;
            Logger.e(TAG, "stop faceCheck thread finish");
        }
    }

    /**
     * Mirror of startMediaRecord: the stop is posted in threaded mode, or run directly and
     * followed by setting sIsRecordFinish.
     */
    public void stopMediaRecord() {

        Logger.d(TAG, "interface stop media record : ");

        if (mUseThread) {
            if (mBackgroundHandler != null) {

                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopCameraRecord();

                    }
                });
            } else {
                processErrorMessage(CODE_BACK_THREAD_FAILED, "back thread is not running");
            }
        } else {
            stopCameraRecord();
            sIsRecordFinish = true;
        }
    }

    /**
     * Stops preview and clears mIsPreviewing first, because startPreview does nothing while the
     * flag is set. An exception here, for example when the camera is not open, is swallowed. In
     * threaded mode the restart is queued behind the openCamera that surfaceCreated posted, so the
     * single looper runs them in that order.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        Logger.d(TAG, "surfaceChanged");

        if (mHolder.getSurface() == null) {
            return;
        }

        // stop preview before making changes
        try {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mIsPreviewing = false;
        } catch (Exception e) {
            e.getStackTrace();
        }

        if (mUseThread) {
            if (mBackgroundHandler != null) {

                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startPreview(holder);

                    }
                });
            } else {

                processErrorMessage(CODE_BACK_THREAD_FAILED, "back thread is not running");
            }
        } else {
            startPreview(holder);
        }
    }

    /**
     * Clears any earlier error and then opens the camera: on the background thread in threaded
     * mode, starting that thread if needed, or directly otherwise.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        Logger.d(TAG, "surfaceCreated");
        mErrorInfo.reset();

        if (mUseThread) {
            startBackgroundThread();
            if (mBackgroundHandler != null) {

                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        openCamera();
                    }
                });
            } else {
                processErrorMessage(CODE_BACK_THREAD_FAILED, "back thread is not running");
            }
        } else {
            openCamera();
        }
    }

    /**
     * Unregisters from the holder and cancels any toast. In threaded mode it posts closeCamera,
     * stops the face thread and then the background thread. The pause and quitSafely in
     * stopBackgroundThread let the posted close run before that thread ends.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        Logger.d(TAG, "surfaceDestroyed");
        holder.removeCallback(this);
        if (toast != null) {
            toast.cancel();
        }

        if (mUseThread) {
            if (mBackgroundHandler != null) {

                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        closeCamera();
                    }
                });
                if (isFaceCheckThreadRunning) {
                    stopFaceCheckThread();
                }
                stopBackgroundThread();

            } else {

                processErrorMessage(CODE_BACK_THREAD_FAILED, "back thread is not running");
            }
        } else {
            closeCamera();
        }
    }

    /**
     * Called only from processErrorMessage, with the shared WeCameraError.
     */
    public interface WeCameraCallback {

        void finished(WeCameraError info);
    }

    /**
     * An inner, non-static class, so each instance belongs to a WeCamera. Code 0 with a null
     * message means no error.
     */
    public class WeCameraError {

        private int errorCode;
        private String errorMessage;

        public WeCameraError() {

            errorCode = 0;
            errorMessage = null;
        }

        public WeCameraError(int code, String msg) {
            errorCode = code;
            errorMessage = msg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        /**
         * surfaceCreated calls this so that a new surface does not report the previous error.
         */
        public void reset() {

            errorCode = 0;
            errorMessage = null;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }
}
