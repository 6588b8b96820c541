/*
 * Carries a fragment; status is never set, so it stays 0, STATUS_START.
 */
package com.calrelix.nmefc.events;

import android.support.v4.app.Fragment;

public class EventRefreshJob extends EventBaseJob {

    public Fragment fragment;

    public EventRefreshJob(Fragment fragment) {
        this.fragment = fragment;
    }
}
