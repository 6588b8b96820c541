/*
 * Shared setup for the Robolectric tests. Before each test, the app's server preferences are
 * pointed at in-process stub servers, started lazily on ports the system picks. After each test,
 * the job queue is drained, and the static singletons the app keeps are closed and cleared by
 * reflection. These include job managers, ORM helpers, database managers and the event bus. The
 * remaining static helpers drive the home screen and its pager from tests and poll conditions
 * while the main looper runs.
 */
package com.calrelix.nmefc;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrelix.nmefc.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;
import stubserver.PushServer;

import static org.junit.Assert.assertTrue;

/**
 * Base of the app's tests: the replacement API and push servers run in-process (one of each for
 * the whole run), the app reaches them through its own srv_pref setting, and each test starts
 * with fresh database singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one server serves every test in the JVM. It is created on first use by api().
     */
    private static ApiServer api;
    private static PushServer push;

    /**
     * synchronized so two callers cannot start two servers. Port 0 lets the system pick a free
     * port, which is read back through getPort.
     */
    protected static synchronized ApiServer api() {
        if (api == null) {
            try {
                api = ApiServer.start(0);
            } catch (java.io.IOException e) {
                // Wrapped in an unchecked exception so callers, including the @Before method, need
                // not declare IOException.
                throw new java.io.UncheckedIOException(e);
            }
        }
        return api;
    }

    protected static synchronized PushServer push() {
        if (push == null) push = PushServer.start(0);
        return push;
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void pointAtServers() {
        // The addresses use the loopback host with each server's chosen port. commit writes them
        // before the test builds any activity that reads them.
        app().getSharedPreferences("srv_pref", Context.MODE_PRIVATE).edit()
                .putString("srvAddr", "127.0.0.1:" + api().getPort())
                .putString("pushSrvAddr", "127.0.0.1:" + push().getPort())
                .commit();
    }

    /**
     * The job queues stop. The helpers keep the first test's Context: close them, so the next test opens its own. The
     * event bus goes too: Robolectric drops the main looper's queue between tests, and a delivery
     * lost that way would stall the bus's main-thread poster for good.
     */
    @After
    public void closeDatabases() throws Exception {
        // Guarded because no job manager can be reached when no MyApp instance exists.
        if (MyApp.getInstance() != null) {
            com.path.android.jobqueue.JobManager jobs = MyApp.getInstance().getJobManager();
            jobs.stop();
            // stop keeps new jobs from starting and clear drops the queued ones. Jobs already
            // running are waited for on the next line.
            jobs.clear();
            // a job still running would reopen the singletons on this test's database
            waitFor(() -> !inAppJob(), 5000);
        }
        // Each field is set to null, so the next test's code creates a new instance bound to its
        // own Context.
        reset(com.calrelix.lib.push.MyJobManager.class, "mInstance");
        reset(com.calrelix.nmefc.database.SQLiteHelperOrm.class, "helper");
        reset(com.calrelix.nmefc.database.DatabaseManager.class, "mInstance");
        reset(com.calrelix.lib.push.database.SQLiteHelperOrm.class, "helper");
        reset(com.calrelix.lib.push.database.DatabaseManager.class, "mInstance");
        reset(de.greenrobot.event.EventBus.class, "defaultInstance");
    }

    private static void reset(Class<?> c, String name) throws Exception {
        // A renamed field throws NoSuchFieldException here, which fails the @After method.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        Object o = f.get(null);
        // The push library's job manager has its queue stopped, and an SQLiteOpenHelper is closed,
        // before the reference is dropped. Other values, such as the event bus, are only cleared.
        if (o instanceof com.calrelix.lib.push.MyJobManager) ((com.calrelix.lib.push.MyJobManager) o).getJobManager().stop();
        if (o instanceof android.database.sqlite.SQLiteOpenHelper) ((android.database.sqlite.SQLiteOpenHelper) o).close();
        f.set(null, null);
    }

    /** Whether a job queue thread (path jobqueue's group "JobConsumers") is inside an app job. */
    private static boolean inAppJob() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            ThreadGroup g = e.getKey().getThreadGroup();
            // Threads outside the consumer group, and threads that have ended (null group), are
            // skipped.
            if (g == null || !"JobConsumers".equals(g.getName())) continue;
            // Any frame from the app's jobs package counts, so a job waiting deep inside a library
            // call is still detected.
            for (StackTraceElement s : e.getValue()) if (s.getClassName().startsWith("com.calrelix.nmefc.jobs.")) return true;
        }
        return false;
    }

    /** Runs the main looper until cond holds (jobs run on their own threads), at most ms. */
    protected static boolean waitFor(Callable<Boolean> cond, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // The main looper runs on each pass so that results posted to it from job threads are
            // delivered.
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(cond.call())) return true;
            // A short sleep gives the job threads time to work between checks. With ms at 5000,
            // the condition is checked up to about 200 times.
            Thread.sleep(25);
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still passes.
        ShadowLooper.idleMainLooper();
        return Boolean.TRUE.equals(cond.call());
    }

    /**
     * Taps that tab of the home screen's strip and runs the pager's scroll (Robolectric draws no
     * frames) until the action bar's spinner shows title.
     */
    protected static void openTab(final HomeActivity home, int tab, final String title) throws Exception {
        // The tab strip is the first child of the R.id.tabs scroll view, so its children are the
        // tabs in index order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        final ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        strip.getChildAt(tab).performClick();
        assertTrue(waitFor(() -> {
            // Advancing the clock 16 ms and calling computeScroll moves the pager's smooth scroll
            // forward by one frame on each check.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            pager.computeScroll();
            return title.equals(spinnerTitle(home));
        }, 5000));
    }

    protected static Spinner spinner(HomeActivity home) {
        return (Spinner) home.getSupportActionBar().getCustomView().findViewById(R.id.spinner1);
    }

    protected static String spinnerTitle(HomeActivity home) {
        TextView shown = (TextView) spinner(home).getSelectedView();
        return shown == null ? null : shown.getText().toString();
    }

    protected static String text(View root, int id) {
        // Throws if root has no view with that id. Only a null root returns null.
        return root == null ? null : String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** The date that many days after date, in that pattern. */
    protected static String format(String pattern, java.util.Date date, int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(date);
        // Calendar carries the change across month and year boundaries, and negative days count
        // backwards.
        c.add(java.util.Calendar.DATE, days);
        // Formats with the default locale and time zone.
        return new java.text.SimpleDateFormat(pattern).format(c.getTime());
    }

    /** The fragments in host's child manager (the support library gives null until one is added). */
    protected static List<Fragment> children(Fragment host) {
        List<Fragment> l = host.getChildFragmentManager().getFragments();
        // Returns a new empty list so callers can loop over it or call size without a null check.
        return l == null ? new ArrayList<Fragment>() : l;
    }

    protected static boolean visible(View root, int id) {
        // findViewById must find the id. Only a null root returns false without looking.
        return root != null && root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
