/*
 * Runs a face-verification recording screen. It shows a camera preview and, optionally, a guide
 * dialog. It then requests a lip-reading digit string from a session service, records video while
 * the digits are animated, checks the recorded file's size, and hands its path and camera
 * parameters to an upload screen. State is shared through flags: isReadyAnimFinished and
 * isLipsRequestFinished must both be true before the digit animation starts, and isPaused stops
 * the lips callback and startTimerNumShow from moving the UI on. Results reach the caller via
 * setResult with a FaceVerifyResult extra, using RESULT_OK for forwarded upload results and for
 * errors, and 101 for user cancellation.
 */
package com.webank.mbank.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.webank.mbank.R;
import com.webank.mbank.api.FaceVerifyResult;
import com.webank.mbank.api.IFaceVerifySessionService;
import com.webank.mbank.api.base.ResponseWrapper;
import com.webank.mbank.api.base.WbCallback;
import com.webank.mbank.api.base.WbRestAdapterBuilder;
import com.webank.mbank.base.BaseActivity;
import com.webank.mbank.ui.camera.PreviewFrameLayout;
import com.webank.mbank.ui.camera.WeCamera;
import com.webank.mbank.ui.component.HomeWatcher;
import com.webank.mbank.ui.component.WakeLockWithTimeout;
import com.webank.mbank.util.log.Logger;

import java.io.File;
import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FaceVerifyActivity extends BaseActivity implements FaceVerifyGuideDlgFragment.GuideCallBackListener {
    /**
     * Total length in milliseconds of the ready countdown built in startTimerReadyShow, which
     * ticks every 10 ms, so about 350 ticks.
     */
    private static final long READY_TIME_LONG = 3500;
    /**
     * States passed to switchUiState; only INIT, RECODRDING, RECODRDING_DONE and RECORD_AGAIN have
     * a branch there, so passing RETRY or LOWVOICE changes nothing.
     */
    private static final int UI_STATE_INIT = 1, UI_STATE_RECODRDING = 2, UI_STATE_RETRY = 3, UI_STATE_RECODRDING_DONE = 4, UI_STATE_LOWVOICE = 5, UI_STATE_RECORD_AGAIN = 6;
    /**
     * A lips string must have exactly this many characters for startTimerNumShow to accept it, and
     * switchUiState resets this many faceWordN/faceStarN view pairs, indexes 0 to 7.
     */
    private static final int LIPS_LENGTH = 8;
    /**
     * What codes sent to bigNumHandler; startTimerNumShow sends MESSAGE_BIG_NUM_IN to begin the
     * big-digit sequence.
     */
    private static final int MESSAGE_UPDATE_BIG_NUM = 100;
    private static final int MESSAGE_BIG_NUM_IN = 200;
    private static final int MESSAGE_BIG_NUM_OUT = 300;
    private final static String TAG = "FaceVerifyActivity";
    /**
     * What code that sendMsgToCheckRecordIsStopped posts to checkRecordHandler.
     */
    private static final int RECORD_NOT_STOPPED = 9;
    private static String FACETAG = "detectFace";
    /**
     * Static, so it is shared by every instance and readable through IsStopped without an activity
     * reference; it is set false in onStart and true in onStop, and is true before any instance
     * has started.
     */
    private static boolean sIsStopped = true;
    RelativeLayout bgMain;
    ImageView ivReadingWord;
    ImageView readyRead;
    ImageView readyReadChanged;
    ImageView readOutlineBg;
    ImageView recordingHint;
    ImageView scanLine;
    /**
     * Index of the digit currently being shown; switchUiState resets it to 0 in the RECORD_AGAIN
     * state.
     */
    int mNowNum = 0;
    private ImageButton startRecordBtn, startRecordBtnGrey;
    private TextView tvLips;
    /**
     * Digits returned by the session service with all spaces removed, for example "1 2 3 4 5 6 7
     * 8" becomes "12345678"; its first character selects the drawable named image_num1 in
     * startTimerNumShow.
     */
    String lipStr;
    private CountDownTimer startLoadingCdt;
    Animator bigTextFadeIn;
    Animator bigTextFadeOut;
    private boolean isFinishedGuide;
    ImageView scanLineRed;
    private AnimatorSet smallTextAnimatorSet;
    private View readingWordLlTvs;
    private ImageView readOutlineBgRed;
    /**
     * The field starts false; unpackBundle overwrites it with a default of true only when the
     * intent has extras, so with no extras the guide is skipped and startScanAnim runs at once.
     */
    private boolean isShowGuide;
    /**
     * for intent
     */
    private String ecifNo = "";
    private String bizSeqNo = "";
    private String businessType = "";
    private String scene = "";
    WeCamera mCamera;
    /**
     * Acquired in onResume and released in onPause, with a cap of 120000 ms on how long it is
     * held.
     */
    private WakeLockWithTimeout wakeLockWithTimeout = new WakeLockWithTimeout(120 * 1000); //keep screen on, max 120s

    boolean cameraStarted = false;

    private SurfaceView mPreview;
    private PreviewFrameLayout previewLayout;
    private HomeWatcher mHomeWatcher;


    /**
     * Whether is finished the ready animation
     */
    boolean isReadyAnimFinished = false;

    /**
     * Whether is finished to request lips
     */
    boolean isLipsRequestFinished = false;
    /**
     * Set in onPause and cleared in onResume; startTimerNumShow and the lips success callback do
     * nothing visible while it is true.
     */
    private boolean isPaused;
    /**
     * Incremented only by sendMsgToCheckRecordIsStopped and reset in checkRecordFileSize; once it
     * exceeds 5, checkRecordIsFinished stops waiting and checks the file anyway.
     */
    private int checkIsRecordStoppedNum = 0;
    /**
     * Set by tryAgain; onCreate skips initGuide when it is true.
     */
    private boolean isRetry = false;
    /**
     * When true, both lips callbacks dismiss dlg with dismissAllowingStateLoss, which does not
     * throw if the activity state was already saved.
     */
    boolean dlgIsOpen = false;
    /**
     * One dialog instance is created with the activity and reused for its lifetime.
     */
    final LogoProgressDialog dlg = LogoProgressDialog.newInstance();
    /**
     * Read from the isPlayVoice extra, defaulting to true when the key is absent.
     */
    boolean isPlayVoice;
    private SoundPool soundPool;
    /**
     * Return value of SoundPool.load in playVoice; releaseVoice acts only when it is positive.
     */
    int soundId;
    private Toast faceNotInToast;
    /**
     * Created while the activity is constructed, so it uses the main thread's looper and its
     * callbacks run on the UI thread.
     */
    private Handler checkRecordHandler = new Handler(new FaceVerifyActivityClosure(this));

    /**
     * Reports the shared stopped flag set by onStart and onStop.
     */
    public static boolean IsStopped() {
        return sIsStopped;
    }


    private WeCamera.WeCameraCallback mCameraCallback = new FaceVerifyActivityClosure6(this);

    /**
     * Does nothing for a null or empty path or a file that does not exist; a failed delete is only
     * logged, not reported to the caller.
     */
    public static void removeOutpuFile(final String outpath) {
        if (TextUtils.isEmpty(outpath)) {
            return;
        }
        File outMp4File = new File(outpath);
        if (outMp4File.exists()) {
            boolean isfileDeleted = outMp4File.delete();
            if (!isfileDeleted) {
                Logger.d("out file detele failed!");
            }
        }
    }

    @Override
    protected int getCustomTitle() {
        return R.string.title_activity_face_verify;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e("FaceVerifyActivity", "onActivityResult resultCode is " + resultCode);
        switch (resultCode) {
            // RESULT_OK forwards the upload screen's result unchanged to this activity's caller.
            // The data Intent is assumed non-null in this case.
            case Activity.RESULT_OK:
                final FaceVerifyResult result = data.getParcelableExtra(FaceVerifyProvider.FaceVerify_Intent_Result);
                Intent intent = new Intent();
                intent.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);
                setResult(Activity.RESULT_OK, intent);
                FaceVerifyActivity.this.finish();
                break;
            // Code 100 keeps this screen open and resets it for another recording through
            // tryAgain.
            case 100:
                FaceVerifyActivity.this.tryAgain();
                break;
            case 101:
                FaceVerifyActivity.this.canceledByUser();
                break;
            default:

        }

    }

    @Override
    protected void onBackClickListenser() {
        if (mCamera.ismIsNeverBlue()) {
            OpeAnalysis.getInstance(this).upLoadOperator("ClickBack_NeverBlue");
        } else {
            OpeAnalysis.getInstance(this).upLoadOperator("ClickBack_EverBlue");
        }
        FaceVerifyResult result = new FaceVerifyResult();
        Intent intent = new Intent();
        intent.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);
        setResult(101, intent);
        FaceVerifyActivity.this.finish();
    }

    @Override
    public void onBackPressed() {
        Logger.i("onBackPressed");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_verify);

        initView();
        initAnimator();
        mCamera = new WeCamera(FaceVerifyActivity.this, mCameraCallback, true,  true);
        // These views are assigned straight into WeCamera fields, so they must already have been
        // found by initView.
        mCamera.mFaceInfo = readOutlineBg;
        mCamera.mFaceRed = readOutlineBgRed;
        mCamera.mFaceScanLine = scanLine;
        mCamera.mFaceScanLineRed = scanLineRed;
        mCamera.mRecord = startRecordBtnGrey;

        mCamera.startBackgroundThread();


        setViewListener();

        mHomeWatcher = new HomeWatcher(FaceVerifyActivity.this);
        mHomeWatcher.setOnHomePressedListener(new FaceVerifyActivityClosure2(this));
        // Fills the business fields and the isShowGuide and isPlayVoice flags from the intent
        // extras before the guide decision below.
        unpackBundle();

        if(isShowGuide) {
            isFinishedGuide = false;
            if(!isRetry) {
                initGuide();
            }
        }else{
            isFinishedGuide = true;
            startScanAnim();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.i("onDestroy");
        super.onDestroy();

        if (startLoadingCdt != null) {
            startLoadingCdt.cancel();
        }

        releaseVoice();

        if (mCamera != null) {
            removeOutpuFile(mCamera.getMediaFile());
            Logger.d("onDestroy remove media file");

        }

    }

    @Override
    public void onGuideFinished() {
        isFinishedGuide = true;

        startScanAnim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            FaceVerifyResult result = new FaceVerifyResult();
            Intent intent = new Intent();
            intent.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);
            setResult(101, intent);
            FaceVerifyActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.d("onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {

        Logger.d("onPause");
        super.onPause();
        isPaused = true;
        releaseVoice();
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }

        wakeLockWithTimeout.release();

    }

    @Override
    protected void onRestart() {
        Logger.d("FaceVerifyActivity", "onRestart");
        super.onRestart();
        switchUiState(UI_STATE_INIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("onResume");
        isPaused = false;
        if (mHomeWatcher != null) {
            mHomeWatcher.startWatch();
        }
        wakeLockWithTimeout.acquire(this);

    }

    @Override
    protected void onStart() {
        Logger.d("onStart");
        super.onStart();

        if (mCamera != null) {

            SurfaceHolder surfaceHolder = mPreview.getHolder();
            mCamera.setSurfaceHolder(surfaceHolder);
            mCamera.startBackgroundThread();

        }

        sIsStopped = false;
    }


    @Override
    protected void onStop() {
        Logger.i("onStop");
        super.onStop();

        releaseVoice();

        clearAnimation();
        sIsStopped = true;
    }

    /**
     * Creates a new single-stream SoundPool on each call and loads the guide sound; playback is
     * left to the load-complete listener, since load returns before the sound is ready.
     */
    public void playVoice() {
        Logger.d("PlayVoice IN");
        soundPool = new SoundPool(1, 1, 1);
        soundId = soundPool.load(FaceVerifyActivity.this, R.raw.guide_voice, 1);
        soundPool.setOnLoadCompleteListener(new FaceVerifyActivityClosure8(this));
    }

    /**
     * Called from onPause, onStop and onDestroy; it does nothing when playVoice has never run.
     */
    public void releaseVoice() {
        if ((soundPool != null) && (soundId > 0)) {
            soundPool.stop(soundId);
            soundPool.release();
        }
    }

    /**
     * Marks the session as a retry and resets the screen with RECORD_AGAIN, which also restarts
     * the camera's face check thread.
     */
    public void tryAgain() {
        isRetry = true;
        switchUiState(UI_STATE_RECORD_AGAIN);
    }

    /**
     * Returns code 101 with an empty FaceVerifyResult, the same result the back paths produce.
     */
    public  void canceledByUser() {
        FaceVerifyResult result = new FaceVerifyResult();
        Intent intent = new Intent();
        intent.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);
        setResult(101, intent);
        FaceVerifyActivity.this.finish();
    }

    /**
     * Reports a camera error with an empty message through finishWithErrorMsg.
     */
    public void finishWithResult() {
        FaceVerifyActivity.this.finishWithErrorMsg("", FaceVerifyProvider.FACEVERIFY_ERROR_CAMERA);
    }

    /**
     * check record is complete and then upload the file
     */
    final void checkRecordIsFinished() {
        Logger.d("FaceVerifyActivity", "checkRecordIsFinished!");

        if (WeCamera.IsRecordStop()) {
            checkRecordFileSize();
        } else {
            if (checkIsRecordStoppedNum > 5) {
                Logger.e("FaceVerifyActivity", "error: media record do not finish, but check start======================");
                checkRecordFileSize();
            } else {
                checkRecordHandler.postDelayed(new FaceVerifyActivityClosure5(this), 250);
            }
        }
    }

    /**
     * check the record file
     */
    private void checkRecordFileSize() {
        Logger.d(TAG, "checkRecordFileSize");
        // Resets the counter so that the next recording's stop polling starts from zero.
        checkIsRecordStoppedNum = 0;
        // With no camera, nothing is reported and no upload starts.
        if (mCamera != null) {
            if (mCamera.getMediaFile() != null) {
                File file = new File(mCamera.getMediaFile());
                // Accepted sizes run from 200000 to 5000000 bytes inclusive. For example, 150000
                // bytes is reported as too small, 6000000 bytes as too big, and 3000000 bytes
                // starts the upload; both errors go to the camera with code -10.
                if (file.length() < 200000L) {
                    Logger.e("FaceVerifyActivity", "The Record File Size is too Small!");
                    mCamera.processErrorMessage(-10 ,"The Record File Size is too Small!");
                } else if (file.length() > 5000000L) {
                    Logger.e("FaceVerifyActivity", "The Record File Size is too Big!");
                    mCamera.processErrorMessage(-10 ,"The Record File Size is too Big!");
                } else {
                    startFaceUpload();
                }
            } else {
                Logger.e("FaceVerifyActivity", "mCamera.getMediaFile is null!");
                mCamera.processErrorMessage(-10 ,"The Record File Path is null!");
            }

        }
    }

    /**
     * 发送检查录制是否完成的消息
     */
    final void sendMsgToCheckRecordIsStopped() {
        // Each call posts one RECORD_NOT_STOPPED message and counts it toward the limit of 5 used
        // by checkRecordIsFinished.
        Logger.d("FaceVerifyActivity", "sendMsgToCheckRecordIsStopped!");
        Message msg = new Message();
        msg.what = RECORD_NOT_STOPPED;
        checkRecordHandler.sendMessage(msg);
        checkIsRecordStoppedNum++;
    }

    /**
     * 设置点击事件
     */
    private void setViewListener() {
        // Only the start button gets a click listener here; the grey button has none.
        startRecordBtn.setOnClickListener(new FaceVerifyActivityClosure4(this));

    }

    private void initAnimator() {
        // Both big-digit animators target ivReadingWord, so initView must have run first; their
        // end listeners drive the in/out sequence.
        bigTextFadeIn = AnimatorInflater.loadAnimator(this, R.animator.big_text_fadein_animator);
        bigTextFadeIn.setTarget(ivReadingWord);
        bigTextFadeIn.addListener(new FaceVerifyActivityClosure9(this));

        bigTextFadeOut = AnimatorInflater.loadAnimator(this, R.animator.big_text_fadeout_animator);
        bigTextFadeOut.setTarget(ivReadingWord);
        bigTextFadeOut.addListener(new FaceVerifyActivityClosure10(this));
    }

    /**
     * Created with the activity on the main looper; it receives the MESSAGE_BIG_NUM codes that
     * drive the big-digit display.
     */
    Handler bigNumHandler = new Handler(new FaceVerifyActivityClosure11(this));

    private void initView() {
        previewLayout = (PreviewFrameLayout) findViewById(R.id.previewLayout);
        bgMain = (RelativeLayout) findViewById(R.id.background_main);
        startRecordBtn = (ImageButton) findViewById(R.id.start_btn);

        recordingHint = (ImageView) findViewById(R.id.recording_btn);

        mPreview = (SurfaceView) findViewById(R.id.id_detection_preview);

        tvLips = (TextView) findViewById(R.id.tvWord);
        ivReadingWord = (ImageView) findViewById(R.id.ivReadingWord);
        readingWordLlTvs = findViewById(R.id.readingWordLlTvs);
        // The row of small digits stays hidden until switchUiState enters the recording state.
        readingWordLlTvs.setVisibility(View.INVISIBLE);

        readyRead = (ImageView) findViewById(R.id.ready_text);
        readyReadChanged = (ImageView) findViewById(R.id.ready_text_changed);


        readOutlineBg = (ImageView) findViewById(R.id.id_card_frame_iv);
        readOutlineBgRed = (ImageView) findViewById(R.id.id_card_frame_iv_red);

        startRecordBtnGrey = (ImageButton) findViewById(R.id.start_btn_grey);
        scanLine = (ImageView) findViewById(R.id.scan_line);
        scanLineRed = (ImageView) findViewById(R.id.scan_line_red);

        // Fixes the preview container to a 4:3 ratio.
        previewLayout.setAspectRatio(1.3333333333333333);
        // Logs an analytics event when the detection screen is entered.
        OpeAnalysis.getInstance(FaceVerifyActivity.this).upLoadOperator("EnterPreDetect");
    }

    private void startFaceUpload() {
        // Switches to the recording-done UI before launching the upload screen; its result returns
        // through onActivityResult, where RESULT_OK forwards it, 100 retries and 101 cancels.
        Logger.d("FaceVerifyActivity", "startFaceUplaod!");
        switchUiState(UI_STATE_RECODRDING_DONE);
        if (mCamera != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ecifNo", ecifNo);
            bundle.putString("bizSeqNo", bizSeqNo);
            bundle.putString("business_type", businessType);
            bundle.putString("scene", scene);
            bundle.putString("videoPath", mCamera.getMediaFile());
            bundle.putInt("imageWidth", mCamera.getmDesiredPreviewWidth());
            bundle.putInt("imageHeight", mCamera.getmDesiredPreviewHeight());
            // The upload screen receives the business identifiers plus the video path, preview
            // size and camera orientation needed to read the recording.
            bundle.putInt("cameraOrientation", mCamera.getCameraInfoOrientation());
            FaceVerifyProvider.startFaceUploadForResult(FaceVerifyActivity.this, bundle);
        }
    }

    private void startScanAnim(){
        // Shows the white face outline and the grey record button, then shows a centred "keep face
        // in" toast whose view gets an attach-state listener.
        Logger.d("FaceVerifyActivity", "startScanAnim");

        readOutlineBg.setImageResource(R.drawable.dtct_face_outline_white);
        startRecordBtnGrey.setVisibility(View.VISIBLE);
        faceNotInToast = Toast.makeText(FaceVerifyActivity.this, R.string.keep_face_in, Toast.LENGTH_SHORT);
        faceNotInToast.setGravity(Gravity.CENTER, 0, 0);
        faceNotInToast.getView().addOnAttachStateChangeListener(new FaceVerifyActivityClosure3(this));
        faceNotInToast.show();
    }
    /**
     * Removes any fragment tagged "dialog" in the same transaction so that only one guide is
     * shown, adds the transaction to the back stack, and lets DialogFragment.show commit it.
     */
    private void initGuide() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction tr = fragmentManager.beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            tr.remove(prev);
        }
        tr.addToBackStack(null);

        FaceVerifyGuideDlgFragment readDialog = FaceVerifyGuideDlgFragment.newInstance();

        readDialog.show(tr, "dialog");

    }

    /**
     * unpack bundle key from intent
     */
    private void unpackBundle() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (!TextUtils.isEmpty(bundle.getString("ecifNo"))) {
                    ecifNo = bundle.getString("ecifNo");
                } else {
                    Logger.w("ecifNo is empty");
                }
                if (!TextUtils.isEmpty(bundle.getString("bizSeqNo"))) {
                    bizSeqNo = bundle.getString("bizSeqNo");
                } else {
                    Logger.w("bizSeqNo is empty");
                }
                if (!TextUtils.isEmpty(bundle.getString("business_type"))) {
                    businessType = bundle.getString("business_type");
                } else {
                    Logger.w("business is empty");
                }
                if (!TextUtils.isEmpty(bundle.getString("scene"))) {
                    scene = bundle.getString("scene");
                } else {
                    Logger.w("scene is empty");
                }
                isShowGuide = bundle.getBoolean("isShowGuide",true);
                isPlayVoice = bundle.getBoolean("isPlayVoice",true);
            }
        }
    }

    /**
     * Start to request lips
     */
    final void requestLips() {
        // The request carries only ecifNo and bizSeqNo. The call is asynchronous, so the UI
        // switches to recording right away, before ReqeustLipsCallback receives the response.
        IFaceVerifySessionService service = WbRestAdapterBuilder.create(IFaceVerifySessionService.class, FaceVerifyActivity.this);

        IFaceVerifySessionService.Request session = new IFaceVerifySessionService.Request();
        session.setEcifNo(ecifNo);
        session.setBizSeqNo(bizSeqNo);

        service.requestSeesion(session, new ReqeustLipsCallback());
        switchUiState(UI_STATE_RECODRDING);
    }

    /**
     * Does nothing while paused. Otherwise it requires exactly 8 characters: "12345678" shows
     * image_num1 and starts the big-digit sequence, while "1234567" finishes with a lips error.
     * The digit image is set but kept invisible until the fade-in animation shows it.
     */
    final void startTimerNumShow() {
        Logger.d("isPaused: " +isPaused);
        if(!isPaused) {
            if (lipStr != null && lipStr.length() == LIPS_LENGTH) {
                Logger.d(TAG, "StartTimerNumShow");
                Logger.d("lipStr.charAt(0)= " + lipStr.charAt(0));
                ivReadingWord.setImageResource(getResources().getIdentifier("image_num" + lipStr.charAt(0), "drawable", getPackageName()));
                ivReadingWord.setVisibility(View.INVISIBLE);
                Logger.d("--------------MESSAGE_BIG_NUM_BEGIN-----------------");
                bigNumHandler.sendEmptyMessage(MESSAGE_BIG_NUM_IN);
            } else {
                Logger.e("FaceVerifyActivity", "lipStr length is " + lipStr);
                finishWithErrorMsg(getString(R.string.face_error_lips_faile), FaceVerifyProvider.FACEVERIFY_ERROR_LIPS_EXCEPTION);
            }
        }
    }

    /**
     * Both gates must be set; the lips success callback checks this, so it starts the digits only
     * if the ready animation has already finished.
     */
    final boolean canStartReadAnim() {
        return isReadyAnimFinished && isLipsRequestFinished;
    }

    final void startSmallTextAnim(int num) {
        Logger.d(TAG, "Init small text animator!");
        // Views are found by name, so num 3 resolves faceWord3 and faceStar3; the layout must
        // define one such pair for every index used.
        int itvWordId = getResources().getIdentifier("faceWord" + num, "id", getPackageName());
        int itvStarId = getResources().getIdentifier("faceStar" + num, "id", getPackageName());

        ImageView itvWord = (ImageView) findViewById(itvWordId);
        ImageView itvStar = (ImageView) findViewById(itvStarId);

        Animator textFadeOutAnimator = AnimatorInflater.loadAnimator(this, R.animator.small_text_fadeout_animator);
        textFadeOutAnimator.setTarget(itvStar);
        textFadeOutAnimator.addListener(new FaceVerifyActivityClosure12(this, num, itvWord));

        Animator textFadeInAnimator = AnimatorInflater.loadAnimator(this, R.animator.small_text_fadein_animator);
        textFadeInAnimator.setTarget(itvWord);

        // The star fades out and then the word fades in; only the latest set is stored, which is
        // the one clearAnimation can stop.
        smallTextAnimatorSet = new AnimatorSet();
        smallTextAnimatorSet.playSequentially(textFadeOutAnimator, textFadeInAnimator);
        smallTextAnimatorSet.start();
    }

	/**
	 * Each state has its own independent if block, so one call applies at most one block, and
	 * unknown values leave the views unchanged.
	 */
	private void switchUiState(int uiState) {
        if (UI_STATE_RECODRDING == uiState) {
            startRecordBtn.setVisibility(View.INVISIBLE);
            startRecordBtnGrey.setVisibility(View.INVISIBLE);
            tvLips.setVisibility(View.INVISIBLE);
            ivReadingWord.setVisibility(View.VISIBLE);
            readingWordLlTvs.setVisibility(View.VISIBLE);
            // The red scan line and red outline are hidden by alpha only, so they stay VISIBLE and
            // keep their layout.
            if (scanLineRed.getVisibility() == View.VISIBLE) {
                scanLineRed.setAlpha(0.0f);
                readOutlineBgRed.setAlpha(0.0f);
            }
        }

        if (UI_STATE_INIT == uiState) {
            startRecordBtn.setVisibility(View.VISIBLE);
            recordingHint.setVisibility(View.INVISIBLE);
            ((AnimationDrawable) recordingHint.getDrawable()).stop();
            tvLips.setVisibility(View.VISIBLE);
            ivReadingWord.setVisibility(View.INVISIBLE);
            readingWordLlTvs.setVisibility(View.INVISIBLE);
        }

        if (UI_STATE_RECODRDING_DONE == uiState) {
            ivReadingWord.setVisibility(View.INVISIBLE);
            recordingHint.setVisibility(View.INVISIBLE);
            ((AnimationDrawable) recordingHint.getDrawable()).stop();
            startRecordBtn.setVisibility(View.INVISIBLE);
            tvLips.setVisibility(View.INVISIBLE);
            scanLine.setVisibility(View.INVISIBLE);
            scanLineRed.setVisibility(View.INVISIBLE);
        }

        if (UI_STATE_RECORD_AGAIN == uiState) {
            // Restores the blue outline and scan line and hides the ready images and digits,
            // returning the screen to its pre-recording look.
            readOutlineBgRed.setVisibility(View.INVISIBLE);
            readOutlineBg.setImageResource(R.drawable.dtct_face_outline_blue);
            scanLine.setVisibility(View.VISIBLE);

            ivReadingWord.setAlpha(0.0f);
            readyRead.setVisibility(View.INVISIBLE);
            readyReadChanged.setVisibility(View.INVISIBLE);
            startRecordBtn.setVisibility(View.VISIBLE);
            tvLips.setVisibility(View.VISIBLE);
            ivReadingWord.setVisibility(View.INVISIBLE);
            readingWordLlTvs.setVisibility(View.INVISIBLE);
            // Undoes startSmallTextAnim for all 8 positions: each star becomes fully opaque again
            // and each word fully transparent.
            for (int i = 0; i < LIPS_LENGTH; i++) {
                int itvWordId = getResources().getIdentifier("faceWord" + i, "id", getPackageName());
                int itvStarId = getResources().getIdentifier("faceStar" + i, "id", getPackageName());
                ImageView itvWord = (ImageView) findViewById(itvWordId);
                ImageView itvStar = (ImageView) findViewById(itvStarId);
                itvStar.setAlpha(1.0f);
                itvWord.setAlpha(0.0f);
            }

            mNowNum = 0;
            // Reached from tryAgain and from clearAnimation in onStop, so each of them restarts
            // face checking on the camera.
            mCamera.startFaceCheckThread();
        }



    }

    /**
     * Errors are returned with RESULT_OK, so the caller must read the errorCode in the
     * FaceVerifyResult to tell a failure from a forwarded upload result.
     */
    final void finishWithErrorMsg(String msg, int errorCode) {
        FaceVerifyResult faceVerifyResult = new FaceVerifyResult();
        faceVerifyResult.setCheckMsg(msg);
        faceVerifyResult.setErrorCode(errorCode);
        faceVerifyResult.setBusinessType(businessType);
        Intent intent = new Intent();
        intent.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, faceVerifyResult);
        FaceVerifyActivity.this.setResult(Activity.RESULT_OK, intent);
        FaceVerifyActivity.this.finish();
    }

    private void clearAnimation() {

        //cancel Ready anim
        Logger.d("clear readyAnim");
        // Removes the set's own listeners, then ends and cancels it; the null check covers a stop
        // that happens before any digit animation has run.
        if (smallTextAnimatorSet != null) {
            smallTextAnimatorSet.removeAllListeners();
            smallTextAnimatorSet.end();
            smallTextAnimatorSet.cancel();
        }

        switchUiState(UI_STATE_RECORD_AGAIN);
    }


    /**
     * Adapter that leaves only onAnimationEnd abstract, so listeners need to implement just the
     * end callback.
     */
    abstract static class AnimatorEndListener implements Animator.AnimatorListener {
        @Override
        public abstract void onAnimationEnd(Animator animator);

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * 开始倒计时
     */
    final void startTimerReadyShow() {
        Logger.d("Start Timer Ready Show！");

        readyRead.setVisibility(View.VISIBLE);
        readyReadChanged.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams readReadParams = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        readyReadChanged.setLayoutParams(readReadParams);
        int imageWidth = readyRead.getWidth();
        // The countdown runs for READY_TIME_LONG in 10 ms steps and receives this activity and the
        // measured image width.
        startLoadingCdt = new FaceVerifyActivityClosure7(FaceVerifyActivity.this, READY_TIME_LONG, 10L, imageWidth);
        startLoadingCdt.start();
    }

	/**
	 * A translucent, non-cancelable progress dialog whose four dots pulse with start delays of 0,
	 * 200, 400 and 600 ms.
	 */
	public static class LogoProgressDialog extends DialogFragment{
		public static final String TAG = "LogoProgressDialog";
		public static LogoProgressDialog newInstance(){
			return new LogoProgressDialog();
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Dialog dlg = new Dialog(this.getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
			// Neither a touch outside nor the back key closes it; only an explicit dismiss, such
			// as the ones in the lips callbacks, does.
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			View dlgView = LayoutInflater.from(this.getActivity()).inflate(R.layout.dlg_logo_progress, null);
			startDotAnimation(dlgView.findViewById(R.id.dotV0), 0);
			startDotAnimation(dlgView.findViewById(R.id.dotV1), 200);
			startDotAnimation(dlgView.findViewById(R.id.dotV2), 400);
			startDotAnimation(dlgView.findViewById(R.id.dotV3), 600);
			dlg.setContentView(dlgView);
			return dlg;
		}
		private void startDotAnimation(View target, int startdelay){
			// Each dot animates a 0-to-1 fraction over 500 ms, repeating forever and reversing
			// each cycle; the two colours are converted to HSV once per dot and handed to the
			// update listener with the target view.
			final int durationMillis = 500;
			final float[] fromWhiteHsv = new float[3];
			final float[] toWhiteHsv = new float[3];
			Color.colorToHSV(Color.parseColor("#CC232323"), fromWhiteHsv);
			Color.colorToHSV(Color.parseColor("#DDFFFFFF"), toWhiteHsv);
			ValueAnimator anim = ValueAnimator.ofFloat(0, 1.f);
			anim.setDuration(durationMillis);
			anim.addUpdateListener(new FaceVerifyActivityLogoProgressDialogClosure(this, fromWhiteHsv, toWhiteHsv, target));
			anim.setRepeatCount(ValueAnimator.INFINITE);
			anim.setRepeatMode(ValueAnimator.REVERSE);
			anim.setStartDelay(startdelay);
			anim.start();
		}
	}


	/**
	 * A non-static inner class, so it writes this activity's fields and can call
	 * finishWithErrorMsg directly.
	 */
	private class ReqeustLipsCallback extends WbCallback<IFaceVerifySessionService.Response> {
        @Override
        public void onFailure(
                ArrayList<ResponseWrapper.Ret> retList, Response response,
                RetrofitError retrofitError) {
            Logger.d("startRequestLips failed");
            // The flag is set before anything else so that canStartReadAnim sees the request as
            // done even on failure.
            isLipsRequestFinished = true;
            if (dlgIsOpen) {
                if(dlg != null) {
                    dlg.dismissAllowingStateLoss();
                }
            }

            // With an HTTP response, the error code is FACEVERIFY_ERROR_NETWORK_LIPS plus the HTTP
            // status, for example base plus 401, and the token_expired message is used for every
            // status; without a response, the base code and the generic lips message are used.
            if (response!=null) {
                finishWithErrorMsg(getString(R.string.token_expired), FaceVerifyProvider.FACEVERIFY_ERROR_NETWORK_LIPS + response.getStatus());
            } else {
                finishWithErrorMsg(getString(R.string.face_error_lips_faile), FaceVerifyProvider.FACEVERIFY_ERROR_NETWORK_LIPS);
            }
        }

        @Override
        public void onSuccess(IFaceVerifySessionService.Response session, Response response) {
            Logger.d("startRequestLips");
            isLipsRequestFinished = true;
            // While paused, only the completion flag is recorded; the dialog stays open and
            // recording does not start.
            if (isPaused) {
                Logger.d("request onSuccess ispaused");
            } else {
                if (dlgIsOpen) {
                    if(dlg != null) {
                        dlg.dismissAllowingStateLoss();
                    }
                }
                try {
                    IFaceVerifySessionService.Result result = session.getResult();

                    // Checks run in order: missing HTTP response, then missing result, then an
                    // empty lips string; each finishes with an error and returns before recording
                    // starts.
                    if (response == null) {
                        finishWithErrorMsg("IFaceVerifySessionService success but response is null!",FaceVerifyProvider.FACEVERIFY_ERROR_NETWORK_LIPS);
                        return;
                    }

                    if (result == null) {
                        Logger.e("FaceVerifyActivity", "IFaceVerifySessionService result is null!");
                        finishWithErrorMsg("IFaceVerifySessionService success but result is null!",FaceVerifyProvider.FACEVERIFY_ERROR_NETWORK_LIPS + response.getStatus());
                        return;
                    }
                    // Recording starts here before the length of 8 is verified; that check happens
                    // later in startTimerNumShow. An exception from getLips, including a null lips
                    // value, is caught below as a lips exception.
                    lipStr = result.getLips().replace(" ", "");
                    Logger.d("get lipstr: " + lipStr);

                    // On an empty string, finishWithErrorMsg runs and the callback returns, so
                    // startMediaRecord does not run.
                    if (lipStr == null || lipStr.length() == 0) {
                        Logger.e("FaceVerifyActivity", "lipStr error!");
                        finishWithErrorMsg(getString(R.string.face_error_lips_faile) + ":" + "lipStr == null or lipStr.length() == 0", FaceVerifyProvider.FACEVERIFY_ERROR_LIPS_EXCEPTION);
                        return;
                    }
                    mCamera.startMediaRecord();
                } catch (Exception e) {
                    finishWithErrorMsg(getString(R.string.face_error_lips_faile) + ":" + e.getLocalizedMessage(), FaceVerifyProvider.FACEVERIFY_ERROR_LIPS_EXCEPTION);
                    e.printStackTrace();
                }

                // Reached after the normal path and after the catch block; the early returns
                // inside the try skip it.
                if (canStartReadAnim()) {
                    Logger.d("Ready animation finished");
                    startTimerNumShow();
                }
            }
        }
    }
}
