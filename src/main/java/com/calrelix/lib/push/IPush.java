package com.calrelix.lib.push;

import android.content.Context;
import android.text.TextUtils;

/**
 * The implementation for Push
 */
public class IPush {

    /**
     * the action to indicate the received message
     */
    public static final String ACTION_RECEIVE_PUSH_MSG
            = "com.calrelix.lib.push.ACTION_RECEIVE_PUSH_MSG";

    public static final String ACTION_PUSH_URL_NULL
            = "com.calrelix.lib.push.ACTION_PUSH_URL_NULL";

    /**
     * the action to indicate the register to push sucessfully
     */
    public static final String ACTION_REGISTER_SUCCESS
            = "com.calrelix.lib.push.ACTION_REGISTER_SUCCESS";

    /**
     * Initialize Push.
     * <p>
     * <p>It's should be called in the application's oncreate function.</p>
     *
     * @param context the context
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
        // The service is connected before the first-boot check. The channel reset therefore runs
        // only on the first init after install.
        ServiceInterface.connect(context);
        if(Configuration.isFirstBoot(context)){
			resetSubChannel(context);
			// The flag is cleared only after the reset has been requested. If resetSubChannel
			// throws, the next init tries again.
			Configuration.setFirstBoot(context, false);
		}

    }

    /**
     * Initialize Push with address
     * <p>
     * <p>It's should be called in the application's oncreate function.</p>
     *
     * @param context the context
     */
    public static void init(Context context, String pushAddress) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }

        // The URL is stored before init so the connection can use it. A null or empty address is
        // stored as "", which makes getPushServerUrl fall back to getSrvAddr.
        Configuration.setPushServerUrl(context, pushAddress);
        init(context);
    }

    public static void setDeviceUuid(Context context, String uuid) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }

        // An empty uuid is ignored, and any stored id is kept.
        if(!TextUtils.isEmpty(uuid)) {
            Configuration.setDeviceUuid(context, uuid);
        }
    }

    /**
     * Returns the stored id, or a newly generated one that is not saved.
     */
    public static String getDeviceUuid(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }

        return Configuration.getDeviceUuid(context);
    }

    /**
     * Send a message through push.
     *
     * @param context the context
     */
    public static void sendMessage(Context context, String message) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
        ServiceInterface.sendMessage(context, message);
    }

    /**
     * Subscribe and push message to receive, only the subscribe message will push you.
     *
     * @param context the context
     * @param channel  the message you want to subscribe
     */
    public static void subChannel(Context context, String channel) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }

        ServiceInterface.subChannel(context, channel);
    }

    /**
     * Unsubscribe message to receive.
     *
     * @param context the context
     * @param channel  the type of message you want to unsubscribe
     */
    public static void unsubChannel(Context context, String channel) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }

        ServiceInterface.unsubChannel(context, channel);
    }

    /**
     * Reset All sub-channels by server.
     *
     * @param context the context
     */
    public static void resetSubChannel(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }

        ServiceInterface.resetSubChannel(context);
    }

    /**
     * Register to push
     *
     * @param context the context
     */
    public static void register(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }

        ServiceInterface.register(context);
    }

    /**
     * unRegister to push
     *
     * @param context the context
     */
    public static void unRegister(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }

        ServiceInterface.unRegister(context);
    }

    public static void resumePush(Context context) {
        if(context == null)
            throw new IllegalArgumentException("Context can't be null");

        ServiceInterface.resumePush(context);
    }

    public static void stopPush(Context context) {
        if(context == null)
            throw new IllegalArgumentException("Context can't be null");

        ServiceInterface.stopPush(context);
    }

}
