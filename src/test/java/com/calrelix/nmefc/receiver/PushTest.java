/*
 * Drives the push library's PushService in Robolectric against the fake push server (push()) and
 * fake API (api()) from AppTest, covering the connection, pushed notices and location upload. The
 * app only starts the service, so runPushIntents takes each started PushService intent and runs it
 * on one shared ServiceController, and fireAlarm fires the scheduled alarms whose intent has a
 * given action. Notices either come from the fake server or are broadcast directly by receive.
 * assertOpensAt and assertShows then follow the resulting notification through the splash screen
 * into HomeActivity and check the tab and item shown. tidyUp waits for both job queues, then tears
 * down every screen and the service, so nothing runs into the next test.
 */
package com.calrelix.nmefc.receiver;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import com.calrelix.lib.push.Configuration;
import com.calrelix.lib.push.IPush;
import com.calrelix.lib.push.MyJobManager;
import com.calrelix.lib.push.PushService;
import com.calrelix.lib.push.bean.PushInfo;
import com.calrelix.lib.push.database.DatabaseManager;
import com.calrelix.nmefc.AppTest;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.BaseSpinnerFragment;
import com.calrelix.nmefc.activity.HomeActivity;
import com.calrelix.nmefc.activity.StartLoadActivity;
import com.calrelix.nmefc.activity.adapter.TabsAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-26: the push connection, pushed notices, the location upload; and their rules. */
public class PushTest extends AppTest {
    /**
     * Created from the first PushService intent in runPushIntents and reused for every later one;
     * tests that destroy it set it to null so tidyUp does not destroy it twice.
     */
    private ServiceController<PushService> service;
    /**
     * Every activity opened through open, kept so tidyUp can run its lifecycle to the end.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Lets this test's jobs end and its screens go, so none acts on the next test's app. */
    @After
    public void tidyUp() throws Exception {
        // Waits up to 10 s for both the app's and the push library's job queues to drain; the
        // result is not asserted, so teardown goes on either way.
        waitFor(() -> MyApp.getInstance().getJobManager().count() == 0
                && MyJobManager.getInstance(app()).getJobManager().count() == 0, 10000);
        MyApp.getInstance().getJobManager().stop();
        // Each screen goes through pause, stop and destroy in lifecycle order.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        if (service != null) service.destroy();
        Configuration.DEFAULT_PUSH_SERVER = null; // read again from srv_pref
    }

    /**
     * Connects, then expects a ping after an alarm; after the server drops the link, a channel
     * subscription is kept as a stored message until the next alarm reconnects and the server
     * acknowledges it.
     */
    @Test
    public void connectsHandshakesPingsReconnectsAndKeepsMessagesUntilAcked() throws Exception {
        // The fake server tracks connections, pings and acks by this device id.
        IPush.setDeviceUuid(app(), "dev-24");
        // alarms come seconds apart here, not 5 minutes: each one is past the keep-alive period
        Configuration.setHeartBeatPeriod(app(), 0);
        runPushIntents();
        // An empty PushInfo table after connecting shows that any stored messages were sent and
        // acknowledged.
        assertTrue(waitFor(() -> push().connected("dev-24") && stored().isEmpty(), 10000));

        fireAlarm(PushService.ACTION_PUSH_ALARM);
        assertTrue(waitFor(() -> push().pings("dev-24") > 0, 10000));

        // The fake server closes this device's connection.
        push().drop("dev-24");
        assertTrue(waitFor(() -> !push().connected("dev-24"), 10000));
        // With no connection the subscription cannot be sent, so it is stored with status 4.
        IPush.subChannel(app(), "news");
        runPushIntents();
        assertTrue(waitFor(() -> stored(4).size() == 1, 10000)); // 4: waiting for a connection

        // This alarm finds no connection and reconnects; the stored message is then sent,
        // acknowledged and removed.
        fireAlarm(PushService.ACTION_PUSH_ALARM);
        assertTrue(waitFor(() -> push().connected("dev-24") && stored().isEmpty(), 10000));
    }

    @Test
    public void connectTimeoutAsksForNoNewPushUrl() throws Exception {
        // Port 0 picks a free port, and a backlog of 1 lets the system take a connection that the
        // test never accepts or answers.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // a push server that takes the connection but never opens the socket
            Configuration.DEFAULT_PUSH_SERVER = null;
            // The service reads its server address from srv_pref, so this points it at the silent
            // socket.
            app().getSharedPreferences("srv_pref", Context.MODE_PRIVATE).edit()
                    .putString("pushSrvAddr", "127.0.0.1:" + silent.getLocalPort()).commit();
            runPushIntents();
            // Advances the main looper 31 seconds so that work the service has scheduled in that
            // span runs while the socket is still open.
            ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        }
        // A connection that times out must not be reported as a missing push URL: no
        // ACTION_PUSH_URL_NULL broadcast may have been sent.
        for (Intent i : shadowOf((Application) app()).getBroadcastIntents()) {
            assertFalse(IPush.ACTION_PUSH_URL_NULL.equals(i.getAction()));
        }
    }

    @Test
    public void destroyedServiceClosesItsSocket() throws Exception {
        IPush.setDeviceUuid(app(), "dev-51");
        runPushIntents();
        assertTrue(waitFor(() -> push().connected("dev-51"), 10000));
        // Destroying the service must close its socket; the server then sees the device
        // disconnect.
        service.destroy();
        service = null;
        assertTrue(waitFor(() -> !push().connected("dev-51"), 10000));
    }

    @Test
    public void noticeBecomesNotificationThatOpensHomeAtItsTabAndItem() throws Exception {
        // No id is set here, so getDeviceUuid supplies one, and the next line checks that it stays
        // the same.
        String device = IPush.getDeviceUuid(app());
        assertEquals(device, IPush.getDeviceUuid(app()));
        runPushIntents();
        assertTrue(waitFor(() -> push().connected(device), 10000));
        push().send(device, notice("push_beach", beach("B02")));
        // Beach notices post under id 200; the server's unacked list becoming empty shows the
        // notice was acknowledged.
        assertTrue(waitFor(() -> notification(200) != null && push().unacked(device).isEmpty(), 10000));

        assertOpensAt(notification(200), "beach_fc", "B02");
    }

    @Test
    public void noticeWithAppInFrontShowsDialogLeadingToTheSamePlace() throws Exception {
        IPush.setDeviceUuid(app(), "dev-25f");
        ActivityController<HomeActivity> home = open(HomeActivity.class, null);
        // A running task with HomeActivity on top makes the app look as if it is in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), HomeActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        runPushIntents();
        assertTrue(waitFor(() -> push().connected("dev-25f"), 10000));

        push().send("dev-25f", notice("push_resort", resort("RS02")));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        // With the app in front the resort notice shows a dialog, so nothing is posted under id
        // 300.
        assertNull(notification(300));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the activity start queued by the button before the next started activity is read.
        ShadowLooper.idleMainLooper();
        // The intent goes to the open HomeActivity through newIntent, not to a new screen.
        home.newIntent(shadowOf(home.get()).getNextStartedActivity());
        assertShows(home.get(), "resort_fc", "RS02");
    }

    @Test
    public void eachNoticeKindOpensItsTabAndItemAndTyphoonOnlyInProBuild() throws Exception {
        // The city code comes from the subject: "push_city_1002" opens city_fc at 1002 although
        // the content is an empty object.
        receive(notice("push_city_1002", "{}"));
        receive(notice("push_typhoon", "{\"name\":\"海燕\",\"postTime\":\"1700000000000\"}"));
        // In this build the typhoon notice posts nothing under id 400.
        assertNull(notification(400));
        assertOpensAt(notification(100), "city_fc", "1002");
        receive(notice("push_resort", resort("RS03")));
        assertOpensAt(notification(300), "resort_fc", "RS03");
    }

    @Test
    public void noticeForAnotherDeviceIsIgnoredAndNotAcked() throws Exception {
        IPush.setDeviceUuid(app(), "dev-old");
        runPushIntents();
        assertTrue(waitFor(() -> push().connected("dev-old"), 10000));
        // The id changes after connecting, so a notice still addressed to dev-old no longer
        // matches this device.
        IPush.setDeviceUuid(app(), "dev-new");
        long id = push().send("dev-old", notice("push_city_1001", "{}"));
        // waitFor returns false only if the message stays unacknowledged for the whole 1500 ms.
        assertFalse(waitFor(() -> !push().unacked("dev-old").contains(id), 1500));
        assertNull(notification(100));
    }

    @Test
    public void malformedNoticesAreDropped() throws Exception {
        // In turn: an unknown subject, content that is not JSON, a message with no subject, and a
        // message that is not JSON at all; none may post anything.
        receive(notice("push_cit", "{}"));
        receive(notice("push_city_1001", "x"));
        receive("{\"content\":\"{}\"}");
        receive("not json");
        assertTrue(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }

    @Test
    public void uploadAlarmSendsOneFixToRegister() throws Exception {
        IPush.setDeviceUuid(app(), "dev-26");
        // The server keeps the uploaded fix as longitude first, then latitude, as the expected
        // array shows.
        setFix(36.07, 120.38);
        runPushIntents();
        fireAlarm(PushService.ACTION_PUSH_UPLOAD);
        assertTrue(waitFor(() -> api().getLocation("dev-26") != null, 10000));
        assertArrayEquals(new double[]{120.38, 36.07}, api().getLocation("dev-26"), 1e-6);
    }

    @Test
    public void fixWithNegativeCoordinateIsNotUploaded() throws Exception {
        IPush.setDeviceUuid(app(), "dev-26s");
        setFix(-33.87, 151.21);
        // The upload is started with a direct broadcast, without running the service first.
        app().sendBroadcast(new Intent(PushService.ACTION_PUSH_UPLOAD));
        // A fix with a negative latitude must not reach the server within 1500 ms.
        assertFalse(waitFor(() -> api().getLocation("dev-26s") != null, 1500));

        setFix(22.28, 114.16);
        // Once the fix is positive, advancing the main looper one second is enough for the upload
        // to go out, so the rejected fix did not end the upload.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(waitFor(() -> api().getLocation("dev-26s") != null, 10000));
        assertArrayEquals(new double[]{114.16, 22.28}, api().getLocation("dev-26s"), 1e-6);
    }

    /** Runs the PushService intents the app has started (MyApp's IPush.init, IPush calls). */
    private void runPushIntents() {
        Intent i;
        // Takes every service start the app has queued, skips the ones not aimed at PushService,
        // and delivers each in order to the one controller.
        while ((i = shadowOf((Application) app()).getNextStartedService()) != null) {
            if (i.getComponent() == null || !PushService.class.getName().equals(i.getComponent().getClassName())) continue;
            if (service == null) service = Robolectric.buildService(PushService.class, i).create();
            service.withIntent(i).startCommand(0, 0);
        }
    }

    /** The broadcast PushService sends for a notice addressed to this device. */
    private static void receive(String message) {
        // The category and package both name the app, so only its own receiver gets the broadcast;
        // idling the looper lets that receiver finish before the caller asserts.
        Intent intent = new Intent(IPush.ACTION_RECEIVE_PUSH_MSG).addCategory(app().getPackageName())
                .setPackage(app().getPackageName()).putExtra("push_message", message);
        app().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The content is put in as a string, so a JSON payload ends up escaped inside the outer JSON
     * rather than nested as an object.
     */
    private static String notice(String subject, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("subject", subject);
        o.addProperty("content", content);
        return o.toString();
    }

    /**
     * Builds a beach notice payload with one fcData entry and the given code spliced in; resort
     * builds the same kind of payload without a list.
     */
    private static String beach(String code) {
        return "{\"beachCode\":\"" + code + "\",\"beachName\":\"金石滩\",\"postTime\":\"1700000000000\","
                + "\"fcData\":[{\"swimmingStatus\":\"适宜\",\"waterTemperature\":\"22\",\"prompt\":\"注意防晒\"}]}";
    }

    private static String resort(String code) {
        return "{\"resortCode\":\"" + code + "\",\"resortName\":\"三亚湾\",\"postTime\":\"1700000000000\","
                + "\"waterTemperature\":\"26\",\"weatherAppearance\":\"晴\",\"airTemperature\":\"30\"}";
    }

    /**
     * Returns null if nothing was posted under that id.
     */
    private static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private <T extends android.app.Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume; the controller is kept for
        // tidyUp.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c;
    }

    /** Taps the notification: splash, then home at the CityTravel tab, the sub-screen and the item. */
    private void assertOpensAt(Notification n, String tab, String code) throws Exception {
        // The tap must lead to the splash screen. The splash starts home asynchronously, so the
        // next started activity is only peeked while waiting and is taken once it is there.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(StartLoadActivity.class.getName(), tap.getComponent().getClassName());
        StartLoadActivity splash = open(StartLoadActivity.class, tap).get();
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000));
        assertShows(open(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).get(), tab, code);
    }

    private static void assertShows(HomeActivity home, String tab, String code) throws Exception {
        ShadowLooper.idleMainLooper();
        // Page 2 of the home pager is the CityTravel tab; the fragment tag below is the one
        // Android's FragmentPagerAdapter gives the page at that index.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        BaseSpinnerFragment host = (BaseSpinnerFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        assertEquals(tab, host.getCurrentTabTag());
        Fragment list = host.getChildFragmentManager().findFragmentByTag(tab);
        // The item list loads asynchronously, so the inner pager is polled until it has items and
        // its current page's tag equals the expected code.
        assertTrue(waitFor(() -> {
            ViewPager items = (ViewPager) list.getView().findViewById(R.id.pager);
            return items.getAdapter() != null && items.getAdapter().getCount() > 0
                    && code.equals(((TabsAdapter) items.getAdapter()).getTag(items.getCurrentItem()));
        }, 8000));
    }

    private static void setFix(double lat, double lon) {
        // Permission is granted first so that the service can read the last known GPS fix set
        // here.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static void fireAlarm(String action) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // An alarm matches when its pending intent carries the action; every matching alarm is
            // fired, not just the first.
            if (a.operation != null && action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                alarms.fireAlarm(a);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<PushInfo> stored(Object... status) {
        DatabaseManager db = DatabaseManager.getInstance(app());
        // With no arguments every stored message is returned; otherwise only those whose status is
        // one of the given values, such as 4 for waiting on a connection.
        return status.length == 0 ? db.queryForAll(PushInfo.class) : db.queryForAllIn(PushInfo.class, "status", status);
    }
}
