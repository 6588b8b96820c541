/*
 * Checks the home screen under Robolectric: the launch path from splash to home, switching tabs
 * and each tab's spinner, the menu actions with the network off, and exiting with two back
 * presses. Each test builds its own activity. AppTest's hooks point the app at the stub servers
 * and reset the singletons between tests.
 */
package com.calrelix.nmefc.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrelix.nmefc.AppTest;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.setup.Setinterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's own jobs: start, tabs and their spinners, the menu, back twice. */
public class HomeShellTest extends AppTest {

    @Test
    public void launcherShowsSplashThenHomeWithTabsOnCityTravel() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        final StartLoadActivity splash = Robolectric.buildActivity(StartLoadActivity.class, launch).setup().get();
        assertTrue(app() instanceof MyApp);
        // The splash moves on by itself. waitFor runs the looper until the splash has started its
        // next activity.
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        // Five tabs, with CityTravel at index 2 as the page shown first. Each tab's title view has
        // the id android.R.id.title.
        assertEquals(5, strip.getChildCount());
        assertEquals(home.getString(R.string.tab_title_citytravel),
                ((TextView) strip.getChildAt(2).findViewById(android.R.id.title)).getText().toString());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        // The selected state comes from TabStrip.select being called with the pager's current
        // item.
        assertTrue(strip.getChildAt(2).isSelected());
        assertEquals(home.getString(R.string.city_fc_title), spinnerTitle(home));
    }

    @Test
    public void tabAndSpinnerSwitchTheShownScreen() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // openTab returns once the spinner shows the wave title, which means page 0's fragment has
        // taken over the action bar.
        openTab(home, 0, home.getString(R.string.wave_fc_title));
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(strip.getChildAt(0).isSelected());

        spinner(home).setSelection(1);
        ShadowLooper.idleMainLooper();
        // The tag follows the support pager adapter's format, "android:switcher:" plus the pager
        // id and position, so this finds page 0's fragment.
        BaseSpinnerFragment matineenv = (BaseSpinnerFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // Spinner item 1 maps to the temp_fc child. The switch shows that child and hides wave_fc
        // rather than removing it.
        assertEquals("temp_fc", matineenv.getCurrentTabTag());
        Fragment temp = matineenv.getChildFragmentManager().findFragmentByTag("temp_fc");
        assertTrue(temp.isAdded() && !temp.isHidden());
        assertTrue(matineenv.getChildFragmentManager().findFragmentByTag("wave_fc").isHidden());
    }

    @Test
    public void menuRefreshOfflineSharesScreenAndOpensSetup() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // With no active network, noNetworkTips returns true, so refresh shows the network error
        // toast instead of loading.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        assertEquals(home.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        // Sharing works offline. It captures the screen and goes through shareMsg's chooser.
        shadowOf(home).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // A non-empty file shows the capture was written to the path the intent points to.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        shadowOf(home).clickMenuItem(R.id.action_setup);
        assertEquals(Setinterface.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Only ACTION_DOWN is sent. The first press shows the prompt toast and leaves the activity
        // running.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // The second press follows at once, well inside two seconds, so the activity finishes.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
