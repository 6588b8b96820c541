/*
 * Tests the typhoon and windfarm screens by adding each fragment straight onto a home activity's
 * content view through start. The typhoon tests wait for the track points to arrive from the
 * server, then tap a point through dispatched touch events and check the detail panel, wind
 * circles and legend. A subclass counts handler calls to show one tap runs it once. The windfarm
 * test reads frames and labels from the fragment's fields, and a plain unit test pins the speed
 * bands of TyphoonInfo.getTyphoonType.
 */
package com.calrelix.nmefc.activity.metewarn;

import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.OverlayItem;
import com.calrelix.nmefc.AppTest;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.HomeActivity;
import com.calrelix.nmefc.bean.TyphoonInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Metewarn tab's screens (pro-only, so started directly): typhoon tracks, windfarm frames. */
public class MeteWarnTest extends AppTest {

    /** Runs a fragment inside the app's home screen, over its tabs. */
    static <F extends Fragment> F start(F f) {
        // The fragment goes over the home screen's content; executePendingTransactions makes its
        // view exist on return, and the activity is never destroyed.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        return f;
    }

    private static TextView text(Fragment f, int parent, int id) {
        // Looks the id up inside its parent panel, so the same id in another panel cannot match.
        return (TextView) f.getView().findViewById(parent).findViewById(id);
    }

    @Test
    public void typhoonTracksDrawnAndPointTapShowsItsDetailsAndCircles() throws Exception {
        final TyphoonFcFragment f = start(new TyphoonFcFragment());
        // port list, then the tracks of 202416: 3 forecast points of P01 and 5 history points
        assertTrue(waitFor(() -> f.getPointList().size() == 8, 8000));
        // Only the two track lines are drawn before any point is tapped.
        assertEquals(2, f.getGraphicList().size());
        // The map's only child is the animated marker.
        ImageView now = (ImageView) f.mMapView.getChildAt(0);
        assertEquals(1, f.mMapView.getChildCount());
        assertNotNull(now.getAnimation());

        OverlayItem item = f.getPointList().get(1); // forecast hour 48: 31.5N 123.3E, 140
        // Projects the point to pixels and sends a down and an up there, which the map treats as a
        // tap on that point.
        Point p = f.mMapView.getProjection().toPixels(item.getPoint(), null);
        long t = SystemClock.uptimeMillis();
        f.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        f.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.tag_param).getVisibility());
        assertEquals("国家海洋预报台", text(f, R.id.tag_param, R.id.port_name_tv).getText().toString());
        assertEquals("140.0节", text(f, R.id.tag_param, R.id.wind_speed_tv).getText().toString());
        assertEquals("280.0海里", text(f, R.id.tag_param, R.id.radius8_tv).getText().toString());
        assertEquals("海葵", text(f, R.id.typhoon_info_vg, R.id.typhoon_name_tv).getText().toString());
        assertEquals(4, f.getGraphicList().size()); // the two wind circles

        // The legend and the parameter panel are exclusive: opening one hides the other.
        f.getView().findViewById(R.id.tag_legend_iv).performClick();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.tag_legend).getVisibility());
        assertEquals(View.GONE, f.getView().findViewById(R.id.tag_param).getVisibility());
    }

    @Test
    public void wrongSignInShowsItsError() throws Exception {
        final TyphoonFcFragment f = start(new TyphoonFcFragment());
        final View panel = f.getView().findViewById(R.id.landed);
        // Waits for the points so the sign-in panel has finished loading.
        assertTrue(waitFor(() -> f.getPointList().size() > 0, 8000));
        ((TextView) panel.findViewById(R.id.user_name)).setText("guest");
        ((TextView) panel.findViewById(R.id.user_pass)).setText("123456");
        panel.findViewById(R.id.determine).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.username_error).getVisibility());
        // After a failed sign-in the panel stays open with its error shown.
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void typhoonTypeBandsByWindSpeed() {
        // Each value is the top of a band: it still gives type i+1, and half a knot more gives
        // i+2, so 62 is type 1, 62.5 type 2, 184 type 5 and 184.5 type 6.
        float[] upper = {62, 87, 117, 149, 184};
        for (int i = 0; i < upper.length; i++) {
            assertEquals(i + 1, TyphoonInfo.getTyphoonType(upper[i]));
            assertEquals(i + 2, TyphoonInfo.getTyphoonType(upper[i] + 0.5f));
        }
    }

    @Test
    public void windfarmFramesShownThroughImageView() throws Exception {
        MeteSwitchFragment mete = start(new MeteSwitchFragment());
        // The windfarm page is the switch fragment's child under its TAG_WINDFARM tag.
        final WindfarmFcFragment w = (WindfarmFcFragment) mete.getChildFragmentManager().findFragmentByTag(mete.TAG_WINDFARM);
        // Four frames, the first at 12 hours, with a date label set once loaded.
        assertTrue(waitFor(() -> w.mImageUrls.length == 4 && w.mDateTv.getText().length() > 0, 8000));
        assertTrue(w.mImageUrls[0].endsWith("/img/windfarm_12.png"));
        assertEquals("12小时", w.mDateTv.getText().toString());
        assertTrue(((TextView) w.getView().findViewById(R.id.post_time_tv)).getText().toString().endsWith("发布"));
        // The right arrow moves from 12 to 24 hours.
        w.mRightIv.performClick();
        assertTrue(waitFor(() -> "24小时".equals(w.mDateTv.getText().toString()), 5000));
    }

    @Test
    public void typhoonPointTapRunsItsHandlerOnce() throws Exception {
        // A one-element array so the anonymous subclass can count calls.
        final int[] taps = {0};
        final TyphoonFcFragment f = start(new TyphoonFcFragment() {
            @Override
            public void onPointItemTap(OverlayItem item) {
                taps[0]++;
                super.onPointItemTap(item);
            }
        });
        assertTrue(waitFor(() -> f.getPointList().size() == 8, 8000));
        Point p = f.mMapView.getProjection().toPixels(f.getPointList().get(1).getPoint(), null);
        long t = SystemClock.uptimeMillis();
        f.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        f.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // A single down and up must reach the handler exactly once.
        assertEquals(1, taps[0]);
    }
}
