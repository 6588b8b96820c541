/*
 * STAND-IN written for this project: replaces the TableFixHeaders library's TableAdapter
 * interface. It is not that library.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a {@link com.inqbarna.tablefixheaders.TableFixHeaders}. Rows and columns are counted
 * without the headers: row -1 is the header row, column -1 the header column, (-1, -1) the corner.
 */
public interface TableAdapter {
    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    /** Body rows (the header row not counted). */
    int getRowCount();

    /** Body columns (the header column not counted). */
    int getColumnCount();

    /** The view of a cell; convertView is an earlier view of the same item type, or null. */
    View getView(int row, int column, View convertView, ViewGroup parent);

    /** Width in pixels of a column (-1: the header column). */
    int getWidth(int column);

    /** Height in pixels of a row (-1: the header row). */
    int getHeight(int row);

    /** The kind of view of a cell, 0 to getViewTypeCount() - 1; views are reused per kind. */
    int getItemViewType(int row, int column);

    int getViewTypeCount();
}
