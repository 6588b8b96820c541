/*
 * Keeps one process-wide job queue with the id "push", built lazily on the first getInstance call
 * and reused after that; callers add their jobs through getJobManager. The queue always runs
 * exactly one consumer, with a keep-alive of 120 while idle, so its jobs run one at a time in the
 * order the queue hands them out. Every queue log line goes to logcat under the tag PUSH_JOBS.
 */
package com.calrelix.lib.push;

import android.content.Context;
import android.util.Log;

import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;

/**
 * The push library's own job queue ("push"), apart from the app's, so the library needs nothing
 * from the app.
 */
public class MyJobManager {
    private static MyJobManager mInstance;

    private JobManager jobManager;

    public static synchronized MyJobManager getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept rather than the caller's, so the singleton never
            // holds an Activity. The synchronized method makes two racing first calls build only
            // one queue.
            mInstance = new MyJobManager(context.getApplicationContext());
        }
        return mInstance;
    }

    private MyJobManager(Context context) {
        Configuration configuration = new Configuration.Builder(context)
                .id("push")
                .customLogger(new CustomLogger() {
                    private static final String TAG = "PUSH_JOBS";

                    @Override
                    public boolean isDebugEnabled() {
                        // Always true, so every debug line the queue writes reaches logcat.
                        return true;
                    }

                    @Override
                    public void d(String text, Object... args) {
                        // The queue passes printf-style text with separate args, and they are
                        // joined here before logging.
                        Log.d(TAG, String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e(TAG, String.format(text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        Log.e(TAG, String.format(text, args));
                    }
                })
                .minConsumerCount(1)
                .maxConsumerCount(1)
                .consumerKeepAlive(120)
                .build();
        jobManager = new JobManager(context, configuration);
    }

    public JobManager getJobManager() {
        return jobManager;
    }
}
