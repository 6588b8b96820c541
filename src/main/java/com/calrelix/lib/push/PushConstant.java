package com.calrelix.lib.push;

/**
 * This class contains the constants can be used in Lib push.
 *
 */
public class PushConstant {

    /**
     * 300000 ms.
     */
    public static final int PING_DELAY_TIME = 5*60*1000;//5分钟
    /**
     * 1800000 ms.
     */
    public static final int UPLOAD_DELAY_TIME = 30*60*1000;//半个小时

    public static final int MESSAGE_ID_CONNECT = 0;

    /**
     * 10000 ms.
     */
    public static final int PUSH_MESSAGE_SENT_TIME = 10000; //10秒
}
