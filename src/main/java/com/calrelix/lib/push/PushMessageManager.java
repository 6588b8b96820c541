/*
 * Builds every outgoing request through create, which stamps the device id from
 * Configuration.getDeviceUuid, so all requests are type 0 and differ only in command, id, message
 * and channel. Fresh ids come from newId, whose lock is shared by all threads. Acks reuse the id
 * of the push they answer and carry no params. A stored PushInfo row is turned back into a message
 * with its saved id, type, command and device.
 */
package com.calrelix.lib.push;

import android.content.Context;

import com.calrelix.lib.push.bean.PushInfo;
import com.calrelix.lib.push.database.PushMessageController;

/**
 * Builds the messages the client sends. Each carries this device's id; the handshake always has
 * id PushConstant.MESSAGE_ID_CONNECT (0), the others a new id, and an ack the id of the push it
 * answers.
 */
public class PushMessageManager {
    public static final String COMMAND_HANDSHAKE = "handshake";
    public static final String COMMAND_PUSH = "push";
    public static final String COMMAND_SUB = "sub";
    public static final String COMMAND_UNSUB = "unsub";
    public static final String COMMAND_RESETSUB = "resetsub";
    public static final String COMMAND_ACK = "ack";

    private static long lastId = 0;

    /**
     * Ids from the clock, so they stay apart from the server's small push ids and from the ids
     * of an earlier run.
     */
    private static synchronized long newId() {
        // Uses the current time in milliseconds but always goes above the last id. For example,
        // two calls in the same millisecond 1000 give 1000 and then 1001, and a clock that steps
        // back still gets lastId + 1.
        lastId = Math.max(System.currentTimeMillis(), lastId + 1);
        return lastId;
    }

    private static PushMessage create(Context context, long id, int type, String command,
                                      String message, String channel) {
        // The handshake and resetsub pass null for both message and channel, and Gson then leaves
        // those keys out of params.
        return new PushMessage(id, type, command,
                new PushMessage.Params(message, channel, Configuration.getDeviceUuid(context)));
    }

    public static PushMessage createHandshakeMessage(Context context) {
        return create(context, PushConstant.MESSAGE_ID_CONNECT, 0, COMMAND_HANDSHAKE, null, null);
    }

    public static PushMessage createPushMessage(Context context, String message) {
        return create(context, newId(), 0, COMMAND_PUSH, message, null);
    }

    public static PushMessage createSubMessage(Context context, String channel) {
        return create(context, newId(), 0, COMMAND_SUB, null, channel);
    }

    public static PushMessage createUnsubMessage(Context context, String channel) {
        return create(context, newId(), 0, COMMAND_UNSUB, null, channel);
    }

    public static PushMessage createResetsubMessage(Context context) {
        return create(context, newId(), 0, COMMAND_RESETSUB, null, null);
    }

    public static PushMessage createResponseMessage(long id) {
        // Type 1 with only the echoed id: no params and no device id.
        return new PushMessage(id, 1, COMMAND_ACK, null);
    }

    /**
     * Rebuilds a stored message; null once the server has acked it (its row is gone).
     */
    public static PushMessage createPushMessage(Context context, long msgId) {
        // The row keeps the values it had when it was stored, so a resend carries its saved device
        // id and type rather than fresh ones.
        PushInfo info = PushMessageController.getPushInfo(context, msgId);
        if (info == null) {
            return null;
        }
        return new PushMessage(info.getMsgId(), info.getType(), info.getCommand(),
                new PushMessage.Params(info.getMessage(), info.getChannel(), info.getDeviceId()));
    }
}
