/*
 * Queues push messages and sends each one from a background job. A message is first saved as a
 * PushInfo record, and then a job that carries only its id is queued. When the job runs, it
 * rebuilds the message from storage and updates the record's status before and after the send. If
 * the client is missing or any exception occurs, it sets status 4 and posts an
 * EventPushMessageJob.
 */
package com.calrelix.lib.push.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.calrelix.lib.push.MyJobManager;
import com.calrelix.lib.push.PushClient;
import com.calrelix.lib.push.PushConstant;
import com.calrelix.lib.push.PushMessage;
import com.calrelix.lib.push.PushMessageManager;
import com.calrelix.lib.push.bean.PushInfo;
import com.calrelix.lib.push.database.PushMessageController;
import com.calrelix.lib.push.events.EventPushMessageJob;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PushMessageJob extends Job {


    /**
     * Shared by all instances, so each job gets a distinct, increasing id starting at 1.
     */
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id;

    private Context mContext;
    private PushClient mPushClient;
    private long mMsgId;

    public PushMessageJob(Context context, PushClient pushClient, long msgId, long delayMs) {
        // These jobs have low priority and an optional delay, and they wait for network. The
        // shared "fetch-push" group makes the queue run them one after another.
        super(new Params(Priority.LOW)
                .delayInMs(delayMs)
                .requireNetwork()
                .groupBy("fetch-push"));

        this.id = jobCounter.incrementAndGet();
        mContext = context;
        mPushClient = pushClient;
        mMsgId = msgId;
    }

    /**
     * 提交需要发送的一条消息，首先保存到Push packager 应用的数据库中，然后再进行发送。
     */
    public static void postMessage(Context context, PushClient pushClient, PushMessage msg) {
        // A null message is ignored: nothing is saved or queued.
        if (msg != null) {
            PushInfo info = new PushInfo();
            info.setMsgId(msg.getId());
            info.setCommand(msg.getCommand());
            info.setType(msg.getType());

            PushMessage.Params params = msg.getParams();
            // Without params, the record keeps no message, channel or device id.
            if (params != null) {
                info.setMessage(params.getMessage());
                info.setChannel(params.getChannel());
                info.setDeviceId(params.getDevice());
            }
            info.setPostTime(new Date());

            // Saving must come first, because the job carries only the id and reloads the message
            // from this record in onRun.
            PushMessageController.save(context, info);

            postMessage(context, pushClient, msg.getId(), 0);
        }
    }

    /**
     * 发送一条消息, 从Push packager 应用的数据库中得到更多的信息后，再进行实际内部消息的发送。
     */
    public static void postMessage(Context context, PushClient pushClient, long msgId, long delay) {

        // Goes through the MyJobManager singleton, so every postMessage path feeds the same queue.
        JobManager jobManager = MyJobManager.getInstance(context).getJobManager();
        jobManager.addJobInBackground(new PushMessageJob(context, pushClient, msgId, delay));
    }

    public static void postMessage(Context context, PushClient pushClient) {

        JobManager jobManager = MyJobManager.getInstance(context).getJobManager();
        // Queues every record reported as unsent again, each with no delay; a null or empty list
        // queues nothing.
        List<PushInfo> infoList = PushMessageController.getPushInfoUnSent(context);
        if (infoList != null && infoList.size() > 0) {
            for (PushInfo info : infoList) {
            	jobManager.addJobInBackground(new PushMessageJob(context, pushClient, info.getMsgId(), 0));
            }
        }
    }

    /**
     * 在外部提交一次任务时触发(在当前线程运行）
     */
    @Override
    public void onAdded() {

    }

    /**
     * 发送消息
     */
    @Override
    public void onRun() throws Throwable {

        try {
            if (mPushClient != null) {
                // A null message skips the send and leaves the stored status unchanged.
                PushMessage message = PushMessageManager.createPushMessage(mContext, mMsgId);
                if (message != null) {
                    // Status 1 is set before the send and status 2 only after send returns. A send
                    // that throws leaves 1 until the catch below sets 4.
                    PushMessageController.updatePushInfoStatus(mContext, mMsgId, 1);
                    mPushClient.send(message.toJson());
                    PushMessageController.updatePushInfoStatus(mContext, mMsgId, 2);
                }
            } else {
                // waiting for network connect
                PushMessageController.updatePushInfoStatus(mContext, mMsgId, 4);
                // The event carries PUSH_MESSAGE_SENT_TIME as its delay, for whatever subscribes
                // to EventPushMessageJob.
                EventBus.getDefault().post(new EventPushMessageJob(mMsgId, PushConstant.PUSH_MESSAGE_SENT_TIME));
            }
        } catch (Exception e) {
            // Any Exception from building, sending or updating status ends here, so the job
            // completes instead of throwing to the queue.
            PushMessageController.updatePushInfoStatus(mContext, mMsgId, 4);
            EventBus.getDefault().post(new EventPushMessageJob(mMsgId, PushConstant.PUSH_MESSAGE_SENT_TIME));
        }
    }

    @Override
    protected void onCancel() {

    }

    /**
     * Exceptions are caught in onRun, so this retry answer applies only to throwables that are not
     * Exceptions.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return true;
    }

}
