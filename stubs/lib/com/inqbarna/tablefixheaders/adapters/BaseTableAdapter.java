/*
 * STAND-IN written for this project: replaces the TableFixHeaders library's BaseTableAdapter. It
 * is not that library.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/** A {@link TableAdapter} that tells its table when its data changed. */
public abstract class BaseTableAdapter implements TableAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /** Makes the table lay out its cells again from this adapter. */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
