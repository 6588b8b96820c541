/*
 * Opens the home screen's Disaster tab and checks the ocean warnings it shows once they load from
 * the server. start() builds HomeActivity and moves to the tab. sub() then selects a sub-screen in
 * the action-bar spinner and finds its fragment by tag inside pager page 1, and shown() polls
 * until that warning's title appears. The storm-surge screen holds its own pager, whose screens
 * page() finds by their "disasterType" argument. Every built controller goes into started, so
 * closeScreens destroys it.
 */
package com.calrelix.nmefc.activity.disaster;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import com.calrelix.nmefc.AppTest;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.HomeActivity;
import com.calrelix.nmefc.activity.ImageViewActivity;
import com.calrelix.nmefc.activity.ImageViewFragment;
import com.calrelix.nmefc.bean.OceanWarnInfo;
import com.calrelix.nmefc.controller.DisasterController;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the Disaster tab's ocean warnings, from the home screen against the replacement server. */
public class DisasterTest extends AppTest {
    /**
     * Controllers to destroy after each test; the home screen goes in first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private HomeActivity home;

    @After
    public void closeScreens() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    @Test
    public void warningsOfEachKindWithTheirImagesFullScreen() throws Exception {
        start();
        View wave = shown(sub(0, "wave"), "海浪黄色警报");
        OceanWarnInfo info = DisasterController.getWarnInfo(app(), OceanWarnInfo.DisasterType.TYPE_WAVE);
        // The expected time is formatted from the stored warning, so the check does not depend on
        // the time the server gives.
        assertEquals(Arrays.asList("黄色", "2024-056", new SimpleDateFormat("yyyy年MM月dd日HH时").format(info.getTime()),
                "东海北部将出现4到5米的大浪到巨浪区。", "010-00000003"), Arrays.asList(text(wave, R.id.warn_level_tv),
                text(wave, R.id.number_tv), text(wave, R.id.time_tv), text(wave, R.id.outline_tv), text(wave, R.id.warn_phone)));

        wave.findViewById(R.id.warn_image).performClick();
        Intent full = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), full.getComponent().getClassName());
        // The image extra is a single absolute URL on the local server's port, and the full-screen
        // fragment must receive exactly that one URL.
        assertEquals("http://127.0.0.1:" + api().getPort() + "/img/warn_3.png", full.getStringExtra("urls"));
        assertEquals("海浪黄色警报图", full.getStringExtra("image_name"));
        ActivityController<ImageViewActivity> c = Robolectric.buildActivity(ImageViewActivity.class, full).setup();
        started.add(c);
        ImageViewFragment image = (ImageViewFragment) c.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(Arrays.asList(full.getStringExtra("urls")), Arrays.asList(image.mImageUrls));

        // Storm surge: two sub-tabs, typhoon (type 1) and extratropical (type 2).
        Fragment surge = sub(1, "typhoon");
        ViewPager pager = (ViewPager) surge.getView().findViewById(R.id.pager);
        assertEquals(Arrays.asList("台风风暴潮", "温带风暴潮"),
                Arrays.asList(String.valueOf(pager.getAdapter().getPageTitle(0)), String.valueOf(pager.getAdapter().getPageTitle(1))));
        // Page 1, the typhoon screen, is current first; the second page's title is only awaited
        // after setCurrentItem(1) selects it.
        assertEquals("橙色", text(shown(page(surge, 1), "风暴潮橙色警报"), R.id.warn_level_tv));
        pager.setCurrentItem(1);
        assertEquals("蓝色", text(shown(page(surge, 2), "温带风暴潮蓝色警报"), R.id.warn_level_tv));

        shown(sub(3, "ice"), "海冰蓝色警报");
    }

    @Test
    public void warningLevelNoneIsShownAsLifted() throws Exception {
        start();
        View tsunami = shown(sub(2, "tsunami"), "海啸信息");
        // The stored level is "无", yet the page shows a different word for it.
        assertEquals("无", DisasterController.getWarnInfo(app(), OceanWarnInfo.DisasterType.TYPE_TSUNAMI).getWarnLevel());
        assertEquals("解除", text(tsunami, R.id.warn_level_tv));
    }

    // ---- the app's screens ----

    private void start() throws Exception {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(0, c);
        home = c.get();
        ShadowLooper.idleMainLooper();
        // Tab 1 is the Disaster tab; its title is expected to be the wave warning's.
        openTab(home, 1, home.getString(R.string.wave_warn_title));
    }

    /** The Disaster sub-screen at that spinner position. */
    private Fragment sub(int position, String tag) {
        ((Spinner) home.getSupportActionBar().getCustomView().findViewById(R.id.spinner1)).setSelection(position);
        ShadowLooper.idleMainLooper();
        // Pager page 1 holds the Disaster sub-screens as children tagged by kind.
        Fragment sw = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        Fragment f = sw.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(f);
        return f;
    }

    /** The storm-surge sub-tab's warning screen of that type. */
    private static Fragment page(Fragment surge, int type) {
        for (Fragment f : children(surge)) {
            // Null entries are skipped and the first screen with the type wins; no match fails the
            // test with the type in the message.
            if (f != null && f.getArguments().getInt("disasterType") == type) return f;
        }
        throw new AssertionError("no sub-tab of type " + type);
    }

    /** The warning's view once it shows that title. */
    private static View shown(final Fragment warn, final String title) throws Exception {
        // Polls for up to 15 seconds until the view exists and its title matches.
        assertTrue(waitFor(() -> warn.getView() != null && title.equals(text(warn.getView(), R.id.title1_tv)), 15000));
        return warn.getView();
    }
}
