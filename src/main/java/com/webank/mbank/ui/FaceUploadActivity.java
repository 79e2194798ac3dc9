/*
 * Checks the sound level of a recorded verification video, uploads the video, and reports the
 * outcome to the activity that started this one. onCreate reads the session values and video path
 * from the intent extras, starts the loading arc and posts startDetectAndUpload to a background
 * HandlerThread. On that thread the first audio track is decoded into volumnBuf and passed to the
 * volume detector. Normal volume, or any extraction or decoding error, leads to uploadVideo, while
 * low volume shows a dialog whose buttons retry or quit. Upload and query responses go to the
 * closure objects handed to the services, which reach back into the package-visible fields and
 * finish methods; Closure4x1 stores the returned ids and polls through TimerTaskInner.
 */
package com.webank.mbank.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.music.voice.YoutuVolumnDetectSDKJNI;
import com.webank.mbank.AppResources.IdResources;
import com.webank.mbank.AppResources.LayoutResources;
import com.webank.mbank.AppResources.StringResources;
import com.webank.mbank.api.FaceVerifyResult;
import com.webank.mbank.api.IQueryResult;
import com.webank.mbank.api.IUploadVideoService;
import com.webank.mbank.api.base.ResponseWrapper;
import com.webank.mbank.api.base.WbCallback;
import com.webank.mbank.api.base.WbRestAdapterBuilder;
import com.webank.mbank.base.BaseActivity;
import com.webank.mbank.ui.component.ArcLoadingView;
import com.webank.mbank.ui.component.UiAlertDialog;
import com.webank.mbank.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * 提交录制好的视频和声音到服务器
 */
public class FaceUploadActivity extends BaseActivity {
    public static final String TAG = "FaceUploadActivity";
    /**
     * Result codes returned to the caller: RESULT_RETRY comes from the retry button, and
     * RESULT_USER_CANCELED from the quit button and the back action. The other finishes shown here
     * use Activity.RESULT_OK with a FaceVerifyResult extra.
     */
    public static final int RESULT_RETRY  = 100;
    public static final int RESULT_USER_CANCELED   = 101;
    public static final int FACE_NOT_IN = -1;
    /**
     * Session values are copied from the intent extras by unpackBundle, and a missing or empty
     * extra leaves the field null. ecifNo, bizSeqNo and faceId are package-visible because the
     * upload callback overwrites them with the server's values.
     */
    private String scene;     //场景
    String ecifNo;    //ECIF No.
    String bizSeqNo;  //业务序列号
    String faceId;
    private String videoPath;
    String businessType;

    private ImageButton retryRecordBtn;
    private ImageButton quitVerifyBtn;

    ArcLoadingView loadingAlv_upload;

    private ProgressDialog mProgressDialog;

    /**
     * Audio state filled on the detect thread by ExtractorAndCodecFaceVideoToAudio: channels and
     * sampleRate come from the audio track, volumnBuf collects the decoded output, and volumn
     * holds the detector's return code.
     */
    private YoutuVolumnDetectSDKJNI volumndetect;
    private ByteBuffer volumnBuf;
    private int volumn;
    private int channels;
    private int sampleRate;
    private long duration= 0;
    /**
     * Return codes of YoutuVolumnDetectSDKJNI.Process as DetectVolumn switches on them. Any other
     * value falls to the default branch, which neither uploads nor shows a dialog.
     */
    private static final int VOICE_LOW 	= 0;
    private static final int VOICE_NORMAL = 1;

    private static final int VOICE_PARAMETER_ERROR = -1;
    private int minBufSize;
    /**
     * Set when extraction, decoding or buffering fails, and startDetectAndUpload then uploads the
     * video without a volume verdict. Nothing resets it to false.
     */
    private boolean isError = false;

    /**
     * Background thread and handler that run extraction, decoding and the volume check off the UI
     * thread. They are created in startDectectThread and cleared in stopDetectThread.
     */
    private HandlerThread mDetectThread;
    private Handler mDetectHandler;

    /**
     * The successful-upload path schedules TimerTaskInner on this timer, starting at once and
     * repeating every 5,000 ms.
     */
    Timer mTimer = new Timer();
    int  mCoolTime = TIME;
    private static final int TIME = 10;

    /**
     * Read by the volume dialog and by the upload callback, so that neither a dialog nor a
     * follow-up query starts after onDestroy.
     */
    boolean isFinishing = false; // 在onDestroy中置为true

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(TAG, "FaceUpload onCreate!");
        this.setContentView(LayoutResources.activity_face_verify_upload);
        initView();
        setListener();
        unpackBundle();     //处理intent传递的信息
        // The progress arc runs for 45,000 ms toward 0.95 of its span. The low-volume path stops
        // it with cancelCountDownAnim.
        loadingAlv_upload.startLoading(45 * 1000, 0.95f);

        // Order matters here. unpackBundle must already have run because the posted task reads
        // videoPath. The thread must exist before startDetectRun, which posts nothing while
        // mDetectHandler is null.
        startDectectThread();
        startDetectRun();

    }

    private void initView() {

        retryRecordBtn = (ImageButton)findViewById(IdResources.btnRecordAgain);
        quitVerifyBtn = (ImageButton) findViewById(IdResources.btnQuitRecord);
        loadingAlv_upload = (ArcLoadingView)findViewById(IdResources.loadingAlv_upload);
        OpeAnalysis.getInstance(this).upLoadOperator("EnterUpload"); // 统计开始录制视频上传的次数
    }

    private void setListener() {
        // Both buttons ignore clicks while FaceVerifyActivity.IsStopped() returns false. Otherwise
        // retry finishes with RESULT_RETRY and quit with RESULT_USER_CANCELED.
        retryRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpeAnalysis.getInstance(FaceUploadActivity.this).upLoadOperator("ClickAlert_Retry");
                    if (!FaceVerifyActivity.IsStopped()) {
                       return;
                    }
                finishRetry();

            }
        });
        quitVerifyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OpeAnalysis.getInstance(FaceUploadActivity.this).upLoadOperator("ClickAlert_Quit");
                    if (!FaceVerifyActivity.IsStopped()) {
                        return;
                    }
                FaceUploadActivity.this.finishWithResult();
            }
        });
    }

    private void startDectectThread() {
        Logger.d(TAG, "Start Detect Thread!");
        // The thread is created only once; a second call keeps the existing thread and handler.
        if (mDetectThread == null) {
            Logger.e(TAG, "start camera thread");
            mDetectThread = new HandlerThread("CameraBackground");
            mDetectThread.start();
            mDetectHandler = new Handler(mDetectThread.getLooper());
        }
    }

    /**
     * Runs on the detect thread. On API 16 and above the audio is decoded and checked first, and
     * this method uploads only when that path set isError. A normal-volume result uploads from
     * inside DetectVolumn, and a low one does not upload at all. Below API 16 the check is skipped
     * and the video is uploaded directly.
     */
    final void startDetectAndUpload() {


        Logger.d(TAG, "startDetectAndUpload!");
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
            Logger.i(TAG, "This can support volumn & face detection!");
            try {
                ExtractorAndCodecFaceVideoToAudio(videoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(isError){
                uploadVideo(videoPath);
            }
        }
        else{
            Logger.e(TAG, "This cant support volumn or face detection!");
            uploadVideo(videoPath);
        }

    }

    /**
     * Queues the detection on the background looper. If the thread was never started, the call
     * does nothing and no upload takes place.
     */
    private void startDetectRun() {
        if (mDetectHandler != null) {
            mDetectHandler.post(new Runnable() {
                @Override
                public void run() {
                    startDetectAndUpload();
                }
            });
        }
    }
    /**
     * An extra is copied only when it is non-empty, so an empty value and a missing key both leave
     * the field as it was, which is null on a fresh activity.
     */
    private void unpackBundle(){
        //取出传递进来的环境参数
        if(FaceUploadActivity.this.getIntent() != null){
            Bundle bundle = FaceUploadActivity.this.getIntent().getExtras();
            if(bundle != null){
                if(!TextUtils.isEmpty(bundle.getString("ecifNo"))){
                    this.ecifNo = bundle.getString("ecifNo");
                }
                else{
                    Logger.w("ecifNo is empty");
                }
                if(!TextUtils.isEmpty(bundle.getString("bizSeqNo"))){
                    this.bizSeqNo = bundle.getString("bizSeqNo");
                }
                else{
                    Logger.w("bizSeqNo is empty");
                }
                if(!TextUtils.isEmpty(bundle.getString("business_type"))){
                    this.businessType = bundle.getString("business_type");
                }
                else{
                    Logger.w("businessType is empty");
                }
                if(!TextUtils.isEmpty(bundle.getString("scene"))){
                    this.scene = bundle.getString("scene");
                }
                else{
                    Logger.w("scene is empty");
                }
                if(!TextUtils.isEmpty(bundle.getString("videoPath"))){
                    this.videoPath = bundle.getString("videoPath");
                }
                else{
                    Logger.w("videoPath is empty");
                }
            }
        }
    }

    /**
     * Sends the video file and the session fields as one upload request. The response goes to the
     * callback from UploadVideoCallback, which keeps the path so that it can later be passed to
     * FaceVerifyActivity.removeOutpuFile.
     */
    private void uploadVideo(String videoPath) {
        if(TextUtils.isEmpty(videoPath)){
            Logger.w("videoPath is empty");
            videoPath = "";
        }
        IUploadVideoService uploadVideoService = WbRestAdapterBuilder.create(IUploadVideoService.class, this);

        TypedFile typedFilefile = new TypedFile("video/mp4", new File(videoPath));
        TypedString typedString1 = new TypedString("0");
        TypedString typedString2 = new TypedString("1");
        TypedString appcode = new TypedString("10000003");
        TypedString scene = new TypedString(this.scene);

        uploadVideoService.upload(typedFilefile, typedString1, typedString2,
                new TypedString(ecifNo),
                new TypedString(bizSeqNo),
                scene, appcode,
                UploadVideoCallback(videoPath));
        Logger.i("upload file:" + videoPath);
    }
    /**
     * Runs on the detect thread; the loading view and dialogs are handled on the UI thread. Both
     * low volume and a parameter error stop the animation and show the same low-volume dialog,
     * leaving the user to retry or quit.
     */
    private void DetectVolumn(ByteBuffer buffer) {
        Logger.d(TAG, "Detect Volumn！");
        if (buffer.array()==null)
        {
            Logger.e(TAG,"解析的音频数据为空！");
            isError = true;
        }
        else {
            // A new detector is created and reset on every call, so no state carries over from an
            // earlier check.
            volumndetect = new YoutuVolumnDetectSDKJNI();
            volumndetect.Reset();
            // Only the decoded bytes up to the buffer position are passed, not the unused zero
            // bytes left in the allocated capacity.
            volumn =volumndetect.Process(buffer.array(), buffer.position(), channels);
            Logger.d( "the detected volumn is " + volumn);
            // This runnable is built on the detect thread but posted to the UI thread, because it
            // touches the loading view and the fragment manager. The isFinishing check and the
            // catch keep a dialog from being shown on a destroyed activity.
            Runnable showVolumeLow = new Runnable() {
                @Override
                public void run() {
                    loadingAlv_upload.cancelCountDownAnim();
                    OpeAnalysis.getInstance(FaceUploadActivity.this).upLoadOperator("AudioNotDetect"); // 统计未能检测声音的次数
                    if (!isFinishing) {
                        try {
                            UiAlertDialog.newInstance(StringResources.volumn_low).show(FaceUploadActivity.this
                                    .getFragmentManager(), "UiAlertDialog");
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            };
            switch(volumn){
                case VOICE_PARAMETER_ERROR:
                    Logger.d(TAG, "DetectVolumn Failed: 函数参数异常！");
                    runOnUiThread(showVolumeLow);
                    break;
                case VOICE_LOW:
                    Logger.d(TAG, "DetectVolumn Success:音量太低！");
                    runOnUiThread(showVolumeLow);
                    break;
                case VOICE_NORMAL:
                    Logger.d(TAG, "DetectVolumn Success: 音量检测通过");
                    Logger.d(TAG, "不进行人脸在框检测，直接上传");
                    // Here the upload request is issued on the detect thread before the decode
                    // loop exits. isError stays false, so startDetectAndUpload does not upload a
                    // second time.
                    uploadVideo(videoPath);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decodes the first audio track of the video into volumnBuf and passes the buffer to
     * DetectVolumn at end of stream. Each of these failures sets isError and returns, leaving the
     * upload to startDetectAndUpload: a null path, an unreadable file, no audio track, an
     * unreadable format, a decoder that fails to start, or a full buffer.
     */
    private void ExtractorAndCodecFaceVideoToAudio(String videoPath) throws IOException {
        Logger.d(TAG, "ExtractorAndCodecFaceVideoToAudio！");
        if(videoPath == null){
            Logger.e("the extractor videoPath is empty");
            isError = true;
        }
        else {
            MediaExtractor extractor = null;
            MediaCodec decoderAudio = null;
            int trackCount_Audio = -1;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                //1.创建MediaExtractor
                extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(videoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.e(TAG, "Extractor Media Error:设置文件路径出错 " + e.getMessage());
                    isError = true;
                    return;
                }
                try {
                    //2.获取音频数据格式
                    trackCount_Audio = extractor.getTrackCount();
                    int audioTrackIndex = -1;
                    MediaFormat audioFormat = null;
                    String mime = null;
                    // Takes the first track whose mime type starts with audio/. Later audio tracks
                    // are ignored, and a file with no audio track leaves audioTrackIndex at -1.
                    for (int i = 0; i < trackCount_Audio; i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        String tmp = format.getString("mime");
                        if (tmp.startsWith("audio/")) {
                            audioTrackIndex = i;
                            audioFormat = format;
                            mime = tmp;
                            break;
                        }
                    }
                    if (audioTrackIndex >= 0) {
                        extractor.selectTrack(audioTrackIndex);
                        //3.创建MediaCodec进行解码
                        decoderAudio = MediaCodec.createDecoderByType(mime);
                        //4.获取采样率和声道数
                        sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        channels = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        duration = audioFormat.getLong(MediaFormat.KEY_DURATION);
                        Logger.d( TAG,"Track info: mime:" + mime + " 采样率sampleRate:" + sampleRate + " channels:" + channels + " duration:"
                                + duration);
                        // Sizes the buffer for the whole track at two bytes per sample per
                        // channel. KEY_DURATION is in microseconds, so bytes =
                        // duration*sampleRate*channels*2/1,000,000, plus 10 KiB of slack. A
                        // 3,000,000 µs mono track at 16,000 Hz gives 96,000 + 10,240 = 106,240
                        // bytes. Output past that size makes put throw and ends the decode with
                        // isError.
                        minBufSize = (int) ((duration * sampleRate * channels*2.0)/1000000.0) + 10*1024;
                        volumnBuf= ByteBuffer.allocate(minBufSize);
                        decoderAudio.configure(audioFormat, null, null, 0);
                    } else {
                        decoderAudio = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, "Extractor Media Error: 音频文件信息读取出错 " + e.getMessage());
                    isError = true;
                    if (decoderAudio != null) {
                        decoderAudio.release();
                    }
                    extractor.release();
                    return;
                }
                // Reached when no audio track was found; the extractor is released before
                // returning.
                if (decoderAudio == null) {
                    Logger.e(TAG,"cant find audio info!");
                    isError = true;
                    extractor.release();
                    return;
                }
                try {
                    decoderAudio.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Logger.e(TAG,"decoderAudio start failed!");
                    isError = true;
                    return;
                }
                if(trackCount_Audio >= 0) {
                    ByteBuffer[] inputBuffersAudio = decoderAudio.getInputBuffers();
                    ByteBuffer[] ouputBuffersAudio = decoderAudio.getOutputBuffers();
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    boolean isAInputEOS = false;
                    // Each pass feeds compressed samples in and drains decoded output, with a
                    // 10,000 µs timeout on each dequeue so that neither side waits on the other
                    // for long. The loop ends at the end-of-stream output buffer, on a buffer
                    // overflow, or when the thread is interrupted.
                    while (!Thread.interrupted()) {
                        if (!isAInputEOS) {
                            int inIndex = -1;
                            try {
                                // An exception leaves inIndex at -1, so nothing is fed on this
                                // pass.
                                inIndex = decoderAudio.dequeueInputBuffer(10000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (inIndex >= 0) {
                                ByteBuffer buffer = inputBuffersAudio[inIndex];
                                int sampleSize = extractor.readSampleData(buffer, 0);
                                // A negative size means the extractor has run out of samples. One
                                // empty buffer flagged END_OF_STREAM is queued, and isAInputEOS
                                // then stops further input dequeues.
                                if (sampleSize < 0) {
                                    decoderAudio.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    buffer.clear();
                                    isAInputEOS = true;
                                    Logger.e(TAG,"end of media file ...");
                                } else {
                                    // Each sample is queued with its presentation time, and
                                    // advance moves the extractor on only after the current sample
                                    // has been queued.
                                    decoderAudio.queueInputBuffer(inIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                                    buffer.clear();
                                    extractor.advance();
                                }
                            }
                        }

                        int outIndex = -1;
                        try {
                            // On an exception outIndex stays -1, which equals
                            // MediaCodec.INFO_TRY_AGAIN_LATER, so the pass is handled as a
                            // timeout.
                            outIndex = decoderAudio.dequeueOutputBuffer(info, 10000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        switch (outIndex) {
                            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                Logger.d(TAG,"INFO_OUTPUT_BUFFERS_CHANGED");
                                // The cached output array is refreshed here; without it, later
                                // indices would point into the old buffers.
                                ouputBuffersAudio = decoderAudio.getOutputBuffers();
                                break;
                            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                Logger.d(TAG,"INFO_OUTPUT_FORMAT_CHANGED");
                                break;
                            case MediaCodec.INFO_TRY_AGAIN_LATER:
                                Logger.d(TAG,"dequequeOutputBuffer timed out!");
                                break;
                            default:
                                if(outIndex >= 0){
                                    ByteBuffer outputBuffer = ouputBuffersAudio[outIndex];
                                    // info.size bytes are copied out, and the codec buffer is
                                    // released afterwards so the decoder can reuse it.
                                    byte[] outData= new byte[info.size];
                                    outputBuffer.get(outData);
                                    outputBuffer.clear();
                                    if(outData.length > 0){
                                        try {
                                            volumnBuf.put(outData);
                                        }catch (Exception e)
                                        {
                                            e.getStackTrace();
                                            Logger.e(TAG ,"Error On Put Data in Dectect!");
                                            isError = true;
                                            decoderAudio.releaseOutputBuffer(outIndex, false);
                                            decoderAudio.stop();
                                            decoderAudio.release();
                                            extractor.release();
                                            return;
                                        }
                                    }
                                    decoderAudio.releaseOutputBuffer(outIndex, false);
                                }
                                break;
                        }
                        // All audio has been decoded, run the volume detection on it
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            Logger.i(TAG,"OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                            DetectVolumn(volumnBuf);
                            break;
                        }
                    }
                    // Normal exit after end of stream or an interrupt: the codec is stopped before
                    // it is released, and the extractor is released last.
                    decoderAudio.stop();
                    decoderAudio.release();
                    extractor.release();
                }
                else{
                    isError = true;
                    Logger.e(TAG,"audio track number < 0");
                }
            }
        }
    }

    /**
     * Hands the video path to the upload callback, so its follow-up steps can reach both this
     * activity and the file.
     */
    private WbCallback<IUploadVideoService.Response> UploadVideoCallback(final String finalVideoPath){
        return new FaceUploadActivityClosure4(this, finalVideoPath);
    }

    /**
     * Runs on mTimer's own thread and posts the actual work to the UI thread through
     * FaceUploadActivityTimerTaskInnerClosure.
     */
    class TimerTaskInner extends TimerTask{
        final FaceUploadActivity activity = FaceUploadActivity.this;

        @Override
        public void run() {
            FaceUploadActivity.this.runOnUiThread(new FaceUploadActivityTimerTaskInnerClosure(this));
        }
    } // class TimerTaskInner

    /**
     * Builds an error FaceVerifyResult but still returns Activity.RESULT_OK, so the caller reads
     * the outcome from the error code. With a ret list, errMsg becomes the check message. With a
     * null list, the generic empty-result string is used and errMsg is ignored.
     */
    final void finishWithError(int resultCode, ArrayList<ResponseWrapper.Ret> retList, String errMsg){
        FaceVerifyResult result = new FaceVerifyResult();
        result.setBusinessType(businessType);
        if(retList != null){
            ArrayList<FaceVerifyResult.Ret> convertedResults = new ArrayList<FaceVerifyResult.Ret>();
            for (int i = 0, length = retList.size(); i < length; i++) {
                ResponseWrapper.Ret ret = retList.get(i);
                convertedResults.add(new FaceVerifyResult.Ret(ret.getRetCode(), ret.getRetMessage()));
            }
            result.setBizSeqNo(bizSeqNo);
            result.setCheckMsg(errMsg);
            result.setErrorCode(resultCode);
        }
        else{

            result.setBizSeqNo(bizSeqNo);
            result.setErrorCode(resultCode);
            result.setCheckMsg(getString(StringResources.face_error_result_empty));
        }
        Intent it = new Intent();
        it.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);
        setResult(Activity.RESULT_OK, it);
        finish();
    }
    //查询视频状态的结果
    final void finishWithResult(IQueryResult.Response wbResponse){
        // Requires a non-null wbResponse. When an inner result is present, the check counts as
        // done: the error code is FACEVERIFY_NOERROR, the stored faceId is set, the face area is
        // copied when given, and isPass is true only when faceRateResult equals "S". A missing
        // inner result is reported as a network upload error.
        FaceVerifyResult result = new FaceVerifyResult();
        result.setBusinessType(businessType);
        IQueryResult.Result innerResult = wbResponse.getResult();
        if(innerResult != null){
            result.setBizSeqNo(bizSeqNo);
            result.setFaceId(faceId);
            result.setErrorCode(FaceVerifyProvider.FACEVERIFY_NOERROR);
            if(innerResult.getFaceArea() != null){
                Logger.d("FaceArea: " + innerResult.getFaceArea().toString());
                result.setFaceArea(innerResult.getFaceArea());
            }
            result.setIsPass("S".equals(innerResult.faceRateResult));
        }
        else{
            result.setBizSeqNo(bizSeqNo);
            result.setErrorCode(FaceVerifyProvider.FACEVERIFY_ERROR_NETWORK_UPLOAD);
            result.setCheckMsg(getString(StringResources.face_error_result_empty));
        }
        Intent it = new Intent();

        it.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);
        setResult(Activity.RESULT_OK, it);
        finish();
    }
    /**
     * 查询刷脸结果
     */
    final void queryFaceResult(){
        //初始化请求报文
        IQueryResult.Request request = new IQueryResult.Request();
        // Queries with the ids that the upload callback stored; the response goes to
        // FaceUploadActivityClosure5.
        request.setBizSeqNo(bizSeqNo);
        request.setEcifNo(ecifNo);
        request.setFaceId(faceId);

        WbRestAdapterBuilder.create(IQueryResult.class, this).queryResult(request, new FaceUploadActivityClosure5(this));
    }

    final void popDialog(String text) {
        // The dialog is built only once. While it exists, later calls just show it again and
        // ignore their text. popDismiss sets it to null, so the next call builds a fresh dialog
        // with the new text.
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new ProgressDialog(this);
            this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.mProgressDialog.setIndeterminate(false);
            this.mProgressDialog.setMessage(text);
            this.mProgressDialog.setCancelable(false);
        }
        this.mProgressDialog.show();
    }

    final void popDismiss() {
        if (this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
            this.mProgressDialog = null;
        }
    }

    @Override
    protected int getCustomTitle() {
        return StringResources.title_activity_faceupload;
    }

    @Override
    protected void onBackClickListenser() {
        FaceVerifyResult result = new FaceVerifyResult();
        Intent it = new Intent();
        it.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);
        // Back returns RESULT_USER_CANCELED with an empty FaceVerifyResult, whereas the quit
        // button's finishWithResult() sends the same code with a plain empty Intent.
        setResult(FaceUploadActivity.RESULT_USER_CANCELED, it);
        finish();
    }

    public void finishRetry(){
        setResult(FaceUploadActivity.RESULT_RETRY);
        finish();
    }

    /**
     * This no-argument overload serves the quit button. Unlike
     * finishWithResult(IQueryResult.Response), it carries no result object.
     */
    public void finishWithResult(){
        setResult(FaceUploadActivity.RESULT_USER_CANCELED,new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed while the window still exists. isFinishing is set
        // before the thread is stopped, so a dialog runnable still queued on the UI thread skips
        // showing.
        popDismiss();
        super.onDestroy();
        isFinishing = true;
        // Runs on the UI thread and blocks it, first for the 500 ms sleep and then for the join on
        // the detect thread.
        stopDetectThread();
    }

    public void stopDetectThread() {
        if (this.mDetectThread != null) {
            Logger.e(TAG, "stop DETECT thread");
            try {
                Thread.sleep(500,0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // quitSafely (API 18+) still delivers messages that are already due, while quit drops
            // all pending ones. Neither one interrupts a detection already running, so join waits
            // for that detection to return.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
                this.mDetectThread.quitSafely();
            }
            else {
                this.mDetectThread.quit();
            }
            try {
                this.mDetectThread.join();
                // The fields are cleared only after a successful join; an interrupted join leaves
                // them pointing at the quit thread.
                this.mDetectThread = null;
                this.mDetectHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.e(TAG, "stop detect thread finish");
        }
    }
}
