/*
 * STAND-IN written for this project: replaces the TableFixHeaders library's table view with a
 * small one. It is not that library.
 */
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.TableAdapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * A table whose header row stays at the top and header column at the left while the body scrolls
 * under them (drag to scroll). All cells of the adapter are laid out at once, with the widths and
 * heights the adapter gives; after notifyDataSetChanged the views are asked for again, reusing
 * the old ones of the same item type as convertView.
 */
public class TableFixHeaders extends ViewGroup {
    private TableAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    /** One laid-out cell. */
    private static class Cell {
        final int row;
        final int column;
        final int type;
        final View view;

        Cell(int row, int column, int type, View view) {
            this.row = row;
            this.column = column;
            this.type = type;
            this.view = view;
        }
    }

    private final List<Cell> cells = new ArrayList<Cell>();
    private int[] widths = new int[0];   // index 0 = header column
    private int[] heights = new int[0];  // index 0 = header row
    private int scrollXOffset;
    private int scrollYOffset;
    private float lastX, lastY;
    private float downX, downY;
    private boolean dragging;
    private final int touchSlop;

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(TableAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollXOffset = 0;
        scrollYOffset = 0;
        rebuild();
    }

    /** Asks the adapter for every cell again; body cells first, so the headers draw over them. */
    private void rebuild() {
        List<Deque<View>> recycled = new ArrayList<Deque<View>>();
        int typeCount = adapter == null ? 0 : Math.max(1, adapter.getViewTypeCount());
        for (int i = 0; i < typeCount; i++) {
            recycled.add(new ArrayDeque<View>());
        }
        for (Cell cell : cells) {
            if (cell.type >= 0 && cell.type < typeCount) {
                recycled.get(cell.type).push(cell.view);
            }
        }
        cells.clear();
        removeAllViews();

        int rows = adapter == null ? 0 : adapter.getRowCount();
        int columns = adapter == null ? 0 : adapter.getColumnCount();
        if (rows <= 0 && columns <= 0) {
            widths = new int[0];
            heights = new int[0];
            requestLayout();
            invalidate();
            return;
        }
        rows = Math.max(0, rows);
        columns = Math.max(0, columns);
        widths = new int[columns + 1];
        heights = new int[rows + 1];
        for (int c = -1; c < columns; c++) {
            widths[c + 1] = adapter.getWidth(c);
        }
        for (int r = -1; r < rows; r++) {
            heights[r + 1] = adapter.getHeight(r);
        }
        // Unlike the TableFixHeaders library, which asks the adapter only for the cells that fit
        // on screen and recycles views as they scroll out of sight, this stub creates and adds a
        // view for every cell of the table here. A large adapter therefore builds all its views on
        // each rebuild.
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                addCell(r, c, recycled);
            }
        }
        for (int r = 0; r < rows; r++) {
            addCell(r, -1, recycled);
        }
        for (int c = 0; c < columns; c++) {
            addCell(-1, c, recycled);
        }
        addCell(-1, -1, recycled);
        clampScroll();
        requestLayout();
        invalidate();
    }

    private void addCell(int row, int column, List<Deque<View>> recycled) {
        int type = adapter.getItemViewType(row, column);
        View convertView = type >= 0 && type < recycled.size() ? recycled.get(type).poll() : null;
        View view = adapter.getView(row, column, convertView, this);
        cells.add(new Cell(row, column, type, view));
        addViewInLayout(view, -1, new LayoutParams(widths[column + 1], heights[row + 1]), true);
    }

    private int sum(int[] sizes) {
        int total = 0;
        for (int s : sizes) {
            total += s;
        }
        return total;
    }

    /** Left edge (without scrolling) of a column; column -1 starts at 0. */
    private int offset(int[] sizes, int index) {
        int total = 0;
        for (int i = 0; i < index + 1; i++) {
            total += sizes[i];
        }
        return total;
    }

    private void clampScroll() {
        int maxX = Math.max(0, sum(widths) - getWidth());
        int maxY = Math.max(0, sum(heights) - getHeight());
        scrollXOffset = Math.max(0, Math.min(maxX, scrollXOffset));
        scrollYOffset = Math.max(0, Math.min(maxY, scrollYOffset));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize(sum(widths), widthMeasureSpec);
        int h = resolveSize(sum(heights), heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (Cell cell : cells) {
            cell.view.measure(MeasureSpec.makeMeasureSpec(widths[cell.column + 1], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heights[cell.row + 1], MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        clampScroll();
        for (Cell cell : cells) {
            int left = offset(widths, cell.column) - (cell.column >= 0 ? scrollXOffset : 0);
            int top = offset(heights, cell.row) - (cell.row >= 0 ? scrollYOffset : 0);
            cell.view.layout(left, top, left + widths[cell.column + 1], top + heights[cell.row + 1]);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                dragging = Math.abs(event.getX() - downX) > touchSlop
                        || Math.abs(event.getY() - downY) > touchSlop;
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollXOffset += (int) (lastX - event.getX());
                scrollYOffset += (int) (lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                clampScroll();
                requestLayout();
                return true;
            // ACTION_UP and every other action end the drag where the finger stopped, because this
            // stub keeps no velocity and does not fling, unlike the TableFixHeaders library, which
            // goes on scrolling with a fling after a fast drag.
            default:
                return true;
        }
    }
}
