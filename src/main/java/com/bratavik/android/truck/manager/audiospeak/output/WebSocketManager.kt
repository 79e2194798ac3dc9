package com.bratavik.android.truck.manager.audiospeak.output

import com.bratavik.android.truck.manager.speak.AudioEngineListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.util.concurrent.TimeUnit

/**
 * The web socket that carries the voice frames to the device. Events go to the listener given in
 * [setUp], on OkHttp's threads.
 */
class WebSocketManager {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .build()
    }

    private var url: String? = null

    private var listener: AudioEngineListener? = null

    @Volatile
    private var webSocket: WebSocket? = null

    /**
     * Frames are sent only between [start] and [close].
     */
    @Volatile
    private var started = false

    fun setUp(url: String?, listener: AudioEngineListener) {
        this.url = url
        this.listener = listener
    }

    /**
     * Opens the socket; [AudioEngineListener.onConnectSuccess] follows once it is open.
     */
    fun connect() {
        val target = url
        if (target.isNullOrEmpty()) {
            listener?.onFailure("no url")
            return
        }
        val request = try {
            Request.Builder().url(target).build()
        } catch (e: IllegalArgumentException) {
            listener?.onFailure(e.message)
            return
        }
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                if (this@WebSocketManager.webSocket === webSocket) {
                    listener?.onConnectSuccess()
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(CLOSE_NORMAL, null)
                ended(webSocket)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                listener?.onDisconnect()
                ended(webSocket)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                listener?.onFailure(t.message)
                listener?.onDisconnect()
                ended(webSocket)
            }
        })
    }

    fun start() {
        started = true
    }

    /**
     * @return false when the frame could not be queued (no open socket, or not started)
     */
    fun send(bytes: ByteString): Boolean {
        val socket = webSocket ?: return false
        return started && socket.send(bytes)
    }

    /**
     * Closes the socket and ends its session.
     *
     * @return false when no socket was open
     */
    fun close(): Boolean {
        val socket = webSocket ?: return false
        started = false
        socket.close(CLOSE_NORMAL, null)
        listener?.onStop()
        ended(socket)
        return true
    }

    /**
     * Ends the session of [socket] once, whichever side closed it.
     */
    private fun ended(socket: WebSocket) {
        synchronized(this) {
            if (webSocket !== socket) {
                return
            }
            webSocket = null
            started = false
        }
        listener?.onStart()
    }

    companion object {
        private const val CLOSE_NORMAL = 1000
        private const val CONNECT_TIMEOUT_SECONDS = 10L
    }
}
