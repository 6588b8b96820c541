/*
 * Static helpers that build an explicit intent for PushService with one action and its extras, and
 * start or stop the service with it. Each start call reaches PushService.onStartCommand, which
 * dispatches on the action, so the extra keys here must match the ones read there.
 */
package com.calrelix.lib.push;

import android.content.Context;
import android.content.Intent;

public class ServiceInterface {

    public static void connect(Context context) {
        Intent connectIntent = new Intent(context, PushService.class);
        connectIntent.setAction(PushService.ACTION_CONNECT_PUSH);
        context.startService(connectIntent);
    }

    public static void sendMessage(Context context, String message) {
        Intent sendIntent = new Intent(context, PushService.class);
        sendIntent.setAction(PushService.ACTION_SEND_MESSAGE);
        sendIntent.putExtra("push_message", message);
        context.startService(sendIntent);
    }

    public static void subChannel(Context context, String channel) {
        Intent sendIntent = new Intent(context, PushService.class);
        sendIntent.setAction(PushService.ACTION_SUBCHANNEL);
        sendIntent.putExtra("channel", channel);
        context.startService(sendIntent);
    }

    public static void unsubChannel(Context context, String channel) {
        Intent sendIntent = new Intent(context, PushService.class);
        sendIntent.setAction(PushService.ACTION_UNSUBCHANNEL);
        sendIntent.putExtra("channel", channel);
        context.startService(sendIntent);
    }

    public static void resetSubChannel(Context context) {
        Intent sendIntent = new Intent(context, PushService.class);
        sendIntent.setAction(PushService.ACTION_RESETSUBCHANNEL);
        context.startService(sendIntent);
    }

    public static void register(Context context) {
    }

    public static void unRegister(Context context) {
    }

    /**
     * Resuming is the same as a connect request; it works after stopPush because starting the
     * service runs onCreate again.
     */
    public static void resumePush(Context context) {
        // use me after you have paused push
        connect(context);
    }

    public static void stopPush(Context context) {
        // use me if you want to shutdown the push
        Intent connectIntent = new Intent(context, PushService.class);
        connectIntent.setAction(PushService.ACTION_CONNECT_PUSH);
        // stopService matches the service by its class; the action set above does not affect which
        // service stops, and onDestroy then closes the connection.
        context.stopService(connectIntent);
    }
}
