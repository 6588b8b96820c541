/*
 * Wraps a WebSocket connection and turns its open, message, close, error and pong callbacks into
 * messages on the supplied Handler, using PushService's MSG_WEBSOCKET_* codes. The work therefore
 * runs on the handler's thread rather than the socket library's thread. Received text is passed as
 * the message obj, and the other events send empty messages. With a null handler, events are
 * dropped.
 */
package com.calrelix.lib.push;

import android.os.Handler;
import android.os.Message;

import java.net.URI;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * client entity
 * This class encapsulates all the logic for handling WebSocket connection
 */
public class PushClient extends WebSocketClient {

    private static final String TAG = "PushClient";

    private Handler mHandler;

    public PushClient(URI serverURI,Handler handler) {
        super(serverURI);
        mHandler = handler;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        if(mHandler != null){
            // connection opened
            mHandler.sendEmptyMessage(PushService.MSG_WEBSOCKET_OPEN);
        }
    }

    @Override
    public void onMessage(String message) {
        if(mHandler != null){
            // message received
            mHandler.sendMessage(Message.obtain(mHandler,PushService.MSG_WEBSOCKET_MESSAGE,message));
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Util.log("onClose code :"+code+" reason:"+reason+" remote:"+remote);
        if(mHandler != null) {
            // connection closed
            mHandler.sendEmptyMessage(PushService.MSG_WEBSOCKET_CLOSE);
        }
    }

    @Override
    public void onError(Exception ex) {
        if(mHandler != null) {
            // connection error
            mHandler.sendEmptyMessage(PushService.MSG_WEBSOCKET_ERROR);
        }
    }

    @Override
    public void onWebsocketPong( WebSocket conn, Framedata f ) {
        if(mHandler != null) {
            // pong arrived
            mHandler.sendEmptyMessage(PushService.MSG_WEBSOCKET_PONG);
        }
    }

    @Override
    public boolean isOpen() {
        // The connection is checked for null first, so this returns false when no connection
        // object exists yet.
        WebSocket conn = getConnection();
        return conn !=null && conn.isOpen();
    }

}
