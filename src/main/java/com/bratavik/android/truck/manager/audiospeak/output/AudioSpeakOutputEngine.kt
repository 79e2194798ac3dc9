/*
 * Captures microphone audio and streams it over a WebSocket as framed packets. init registers
 * three listeners: a lifecycle observer that closes the socket and stops recording on pause or
 * destroy, an audio listener that passes the caller's status callbacks through and hands raw audio
 * to accept, and a socket listener that starts recording once the connection succeeds. accept cuts
 * each audio buffer into 640-byte frames and sends each behind a header, the imei, a channel byte
 * and two length bytes. start opens the connection.
 */
package com.bratavik.android.truck.manager.audiospeak.output

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bratavik.android.truck.manager.net.entity.realtime.RealTimeVideoResponse
import com.bratavik.android.truck.manager.speak.AudioDataListener
import com.bratavik.android.truck.manager.speak.AudioEngineListener
import com.bratavik.android.truck.manager.speak.AudioSpeakListener
import okio.ByteString
import java.nio.ByteBuffer

//msg header，4
//imei
//channelNo， 1 //物理通道号 j_int8
//dataLen ，2 j_int16
//data, dataLen bytes
class AudioSpeakOutputEngine(
    private val mAct: FragmentActivity,
    private val speakResponse: RealTimeVideoResponse, private val listener: AudioSpeakListener

) {

    val fixHeader = arrayOf<Byte>(0x31, 0x32, 0x63, 0x64)//msg header，四个字节 12cd
    /**
     * These length bytes never change between packets; read as 0x0280 they equal 640, the value of
     * chunkSize.
     */
    val dataLenLen = arrayOf<Byte>(0x02, 0x80.toByte())

    val chunkSize = 640 //Number of bytes in 40ms buffer for 16 bit 8Khz mono audio.

    private val webSocketManager: WebSocketManager by lazy { WebSocketManager() }

    private val audioRecordingUtils: AudioRecordingUtils by lazy { AudioRecordingUtils() }


    fun init() {
        val lifecycle = mAct.lifecycle

        mAct.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun pause() {
                webSocketManager.close()
                audioRecordingUtils.stopRecording()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destroy() {
                webSocketManager.close()
                audioRecordingUtils.stopRecording()
                // Detaching here keeps the observer from staying registered on a lifecycle that
                // has ended.
                lifecycle.removeObserver(this)
            }
        })

        audioRecordingUtils.setAudioDataListener(object : AudioDataListener {
            override fun onStatusChange(status: Int) {

            }

            override fun onError(error: String) {
                listener.onError(error)

            }


            override fun onClosed() {
                listener.onClosed()
            }

            override fun onAudioData(data: ByteArray) {
                accept(data)
            }

            override fun onSuccess() {
                listener.onSuccess()
            }

        })


        webSocketManager.setUp(speakResponse.wsUrl, object : AudioEngineListener {

            override fun onConnectSuccess() {
                // Recording starts only from this callback, so no audio is produced before the
                // socket reports a connection.
                audioRecordingUtils.prepare()
                audioRecordingUtils.startRecording()
            }

            override fun onFailure(message: String?) {
                listener.onError(message ?: "")
            }

            override fun onDisconnect() {

            }

            // Acts as a toggle: a running recording is stopped, otherwise the caller is told the
            // session is closed.
            override fun onStart() {
                if (audioRecordingUtils.isRecording()) {
                    audioRecordingUtils.stopRecording()
                } else {
                    listener.onClosed()
                }

            }

            override fun onStop() {

            }
        })
    }


    private fun accept(data: ByteArray) {

        var byteBuffer = ByteBuffer.wrap(data)
        // Integer division drops any tail shorter than a frame, e.g. 1500 bytes gives 2 frames and
        // 220 bytes are never sent; under 640 bytes sends nothing.
        var remainingFrames = data.size / chunkSize

        while (remainingFrames > 0) {

            // Only a capacity hint for the list; the packet's real length is whatever gets added
            // below.
            val size = fixHeader.size + speakResponse.imei.length + speakResponse.channelNo.length + dataLenLen.size + chunkSize
            val dataSend = ArrayList<Byte>(size)
            val frame = ByteArray(chunkSize)
            // get advances the buffer's position, so each pass reads the next 640 bytes.
            byteBuffer.get(frame, 0, frame.size)
            dataSend.addAll(fixHeader.asList())//add header
            dataSend.addAll(speakResponse.imei.toByteArray(Charsets.UTF_8).asList())
            // Only the low 8 bits survive, so a channel of 300 is sent as 44.
            dataSend.add(speakResponse.channelNo.toInt().toByte())
            dataSend.addAll(dataLenLen.asList())
            dataSend.addAll(frame.asList())
            val packet = dataSend.toByteArray()

            webSocketManager.send(
                ByteString.of(
                    packet,
                    0,
                    packet.size
                )
            )

            remainingFrames--
        }
    }


    fun start() {
        webSocketManager.connect()
        webSocketManager.start()
    }


    fun stop(): Boolean {
        // Only the socket is closed here; the recorder is stopped by the lifecycle callbacks or
        // onStart.
        return webSocketManager.close()
    }

}
