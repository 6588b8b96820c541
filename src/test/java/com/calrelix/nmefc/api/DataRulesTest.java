/*
 * Checks the rules the forecast jobs and the database layer rest on, each test driving the real
 * jobs against the fake API from AppTest. The jobs run asynchronously, so every test starts one or
 * more doUpdate calls and then polls the controllers with waitFor, up to 8000 ms, before checking
 * anything. Preferences and rows written by a test are read by the jobs that run after them, so
 * each test writes its setup before it starts the jobs.
 */
package com.calrelix.nmefc.api;

import android.database.Cursor;

import com.calrelix.nmefc.AppTest;
import com.calrelix.nmefc.bean.Beach;
import com.calrelix.nmefc.bean.BeachFcInfo;
import com.calrelix.nmefc.bean.Resort;
import com.calrelix.nmefc.bean.Route;
import com.calrelix.nmefc.bean.Tidal;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.controller.RouteController;
import com.calrelix.nmefc.database.DatabaseManager;
import com.calrelix.nmefc.jobs.BeachFcJob;
import com.calrelix.nmefc.jobs.BeachListJob;
import com.calrelix.nmefc.jobs.Priority;
import com.calrelix.nmefc.jobs.ResortListJob;
import com.calrelix.nmefc.jobs.RouteListJob;
import com.calrelix.nmefc.jobs.SeaAreaFcJob;
import com.calrelix.nmefc.jobs.SeaAreaListJob;
import com.calrelix.nmefc.jobs.TidalListJob;

import org.junit.Test;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The data rules the forecast jobs rest on. */
public class DataRulesTest extends AppTest {

    /** The choose screens' boolean per code (and a pushed "code") mark the items of a saved list. */
    @Test
    public void choicesSurviveAListSave() throws Exception {
        // Each pair is a preferences file and the code whose boolean is set in it; the fake lists
        // hold three items of each kind, so one chosen code per list is enough to show which items
        // get marked.
        String[][] chosen = {{"BookBeach", "B02"}, {"BookResort", "RS03"}, {"BookRoute", "R02"}, {"BookTidal", "T03"}};
        // commit() writes synchronously, so the flags are on disk before any list job reads them.
        for (String[] c : chosen) app().getSharedPreferences(c[0], 0).edit().putBoolean(c[1], true).commit();
        // a pushed beach marks B01; RS01, pushed once but then unchosen, stays unmarked
        app().getSharedPreferences("BookBeach", 0).edit().putString("code", "B01").commit();
        // The pushed "code" is RS01, but its own boolean is false, so the expected marks below
        // leave RS01 out while B01 is kept by its push alone.
        app().getSharedPreferences("BookResort", 0).edit().putString("code", "RS01").putBoolean("RS01", false).commit();

        BeachListJob.doUpdate(app());
        ResortListJob.doUpdate(app());
        RouteListJob.doUpdate(app());
        TidalListJob.doUpdate(app());
        // All four lists must be complete, three rows each, before the marked lists are read;
        // otherwise a list saved late would give a shorter string.
        assertTrue(waitFor(() -> CityAndTravelController.getBeachList(app()).size() == 3
                && CityAndTravelController.getResortList(app()).size() == 3
                && RouteController.getRouteList(app()).size() == 3
                && MatineenvController.getTidalList(app()).size() == 3, 8000));

        // Codes go in the order beach, resort, route, tidal, each followed by a space, which gives
        // the trailing space in the expected text.
        StringBuilder marks = new StringBuilder();
        for (Beach b : CityAndTravelController.getBeachListMark(app())) marks.append(b.getBeachCode()).append(' ');
        for (Resort r : CityAndTravelController.getResortListMark(app())) marks.append(r.getResortCode()).append(' ');
        for (Route r : RouteController.getRouteListMark(app())) marks.append(r.getRouteCode()).append(' ');
        for (Tidal t : MatineenvController.getTidalListMark(app())) marks.append(t.getTidalCode()).append(' ');
        assertEquals("B01 B02 RS03 R02 T03 ", marks.toString());
    }

    /** needUpdate: missing or stale (over 30 minutes) rows fetch; fresh rows fetch only when forced. */
    @Test
    public void forecastsFetchOnlyWhenMissingStaleOrForced() throws Exception {
        // No forecast row exists yet for B01, so a fetch is needed even without force.
        assertTrue(BeachFcJob.needUpdate(app(), "B01", false));
        BeachListJob.doUpdate(app());
        assertTrue(waitFor(() -> CityAndTravelController.getBeachInfo(app(), "B01") != null, 8000));
        // The beach list is loaded first so that B01 exists before its forecast is fetched and
        // saved.
        BeachFcJob.doUpdate(app(), "B01", false);
        assertTrue(waitFor(() -> !CityAndTravelController.getBeachFcInfoList(app(), "B01").isEmpty(), 8000));

        // Right after the save the row is fresh, so only forcing asks for a fetch again.
        assertFalse(BeachFcJob.needUpdate(app(), "B01", false));
        assertTrue(BeachFcJob.needUpdate(app(), "B01", true));

        HashMap<String, Object> age = new HashMap<String, Object>();
        // The row is dated one minute past the MIN_UPDATE_TIME limit, so it counts as stale
        // without waiting in real time.
        age.put("update_time", new Date(System.currentTimeMillis() - Priority.MIN_UPDATE_TIME - 60000));
        DatabaseManager.getInstance(app()).update(BeachFcInfo.class, age, "beach_code", "B01");
        assertTrue(BeachFcJob.needUpdate(app(), "B01", false));
    }

    /** The near-sea request's locale is the screen type the job passes, not the stored sea-area version. */
    @Test
    public void nearSeaRequestSendsTheScreenTypeAsLocale() throws Exception {
        // The sea-area list must be present before the forecast job runs, so the list job is
        // started and awaited first.
        SeaAreaListJob.doUpdate(app());
        assertTrue(waitFor(() -> !MatineenvController.getSeaAreaInfos(app()).isEmpty(), 8000));
        SeaAreaFcJob.doUpdate(app(), true);
        assertTrue(waitFor(() -> !MatineenvController.getSeaAreaFcInfos(app(), null).isEmpty(), 8000));
        String near = null;
        // The fake API records every request; the last one naming near_sea_fc_info is kept.
        for (String r : api().getRequests()) if (r.contains("near_sea_fc_info")) near = r;
        // The locale parameter must be empty and followed by another parameter; the whole request
        // is the failure message.
        assertTrue(near, near.contains("locale=&"));
    }

    /** DatabaseManager's changes return the rows they changed, and getQuery's cursor stays readable. */
    @Test
    public void databaseChangesReturnTheirRowCount() throws Exception {
        BeachListJob.doUpdate(app());
        assertTrue(waitFor(() -> CityAndTravelController.getBeachList(app()).size() == 3, 8000));
        DatabaseManager db = DatabaseManager.getInstance(app());
        Beach b01 = CityAndTravelController.getBeachInfo(app(), "B01");
        HashMap<String, Object> mark = new HashMap<String, Object>();
        mark.put("mark", true);
        HashMap<String, Object> where = new HashMap<String, Object>();
        where.put("beach_code", "B03");

        // B01 is already stored, so createOrUpdate updates that one row and reports 1.
        assertEquals(1, db.createOrUpdate(b01));
        assertEquals(1, db.update(b01));
        // Updating by a single column and value and updating by a where map must each report the
        // one row they matched.
        assertEquals(1, db.update(Beach.class, mark, "beach_code", "B02"));
        assertEquals(1, db.update(Beach.class, mark, where));
        // The cursor is still open on return and is closed only by the caller below.
        Cursor c = db.getQuery(Beach.class, "beach_code", "B02", null, true);
        assertFalse(c.isClosed());
        assertTrue(c.moveToFirst());
        assertEquals("B02", c.getString(c.getColumnIndex("beach_code")));
        c.close();
        // After B01 is removed, the list holds the other two beaches, so removing that list
        // reports 2.
        assertEquals(1, db.remove(b01));
        List<Beach> rest = CityAndTravelController.getBeachList(app());
        assertEquals(2, db.remove(rest));
    }
}
