/*
 * Keeps at most one OkHttp web socket per instance: connect closes any current socket before
 * opening a new one, and reports CONNECTING, then CONNECTED or DISCONNECTED, through the callback.
 * Incoming text frames go straight to onMessageReceived, and sendMessage writes to the current
 * socket. All instances share one OkHttpClient.
 */
package com.ta.caltario.listeners;

import com.ta.caltario.network.retrofit.client.CaltarioClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The signed-in user's socket to the chat server (at /chat on the API host): text frames both
 * ways, state changes reported to the callback. Frames arrive off the main thread.
 */
public class ChatWebSocket {

    public enum ConnectionState {CONNECTING, CONNECTED, DISCONNECTED}

    public interface ChatCallback {
        void onMessageReceived(String message);

        void onStateChanged(ConnectionState state);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String userId;
    private WebSocket socket;

    public ChatWebSocket(String userId) {
        this.userId = userId;
    }

    public void connect(final ChatCallback callback) {
        // Closing first means a second connect never leaves an older socket open alongside the new
        // one.
        disconnect();
        callback.onStateChanged(ConnectionState.CONNECTING);
        Request request = new Request.Builder()
                .url(CaltarioClient.getHost() + "/chat?userid=" + userId)
                .build();
        socket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                callback.onStateChanged(ConnectionState.CONNECTED);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                callback.onMessageReceived(text);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // A close or failure from a socket that has since been replaced is ignored. While
                // socket is null, that is after disconnect or before newWebSocket has returned,
                // any close is still reported as DISCONNECTED.
                if (socket != null && webSocket != socket) {
                    return;
                }
                callback.onStateChanged(ConnectionState.DISCONNECTED);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (socket != null && webSocket != socket) {
                    return;
                }
                callback.onStateChanged(ConnectionState.DISCONNECTED);
            }
        });
    }

    public void sendMessage(String message) {
        // With no open socket, as after disconnect, the message is silently dropped.
        if (socket != null) {
            socket.send(message);
        }
    }

    public void disconnect() {
        if (socket != null) {
            // Code 1000 is the normal-closure code of the WebSocket protocol.
            socket.close(1000, null);
            socket = null;
        }
    }
}
