/*
 * Maps the TableFixHeaders indexes onto the matrix by adding one. The library's row -1 and column
 * -1 are the headers, so cell (row, column) shows table[row + 1][column + 1]. Text size, padding
 * and row height are fixed in sp and dp and turned into pixels once, in the constructor. Column
 * widths are measured with a Paint at the same text size each time the table asks for them.
 */
package com.calrelix.nmefc.activity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrelix.nmefc.R;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

/**
 * A TableFixHeaders adapter over a matrix of values shown as text: row 0 of the matrix is the
 * header row, column 0 the header column. Each column is as wide as its longest text.
 * A null matrix is an empty table.
 */
public class MatrixTableAdapter<T> extends BaseTableAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_BODY = 1;
	private static final float TEXT_SP = 14;
	private static final float PADDING_DP = 8;
	private static final float HEIGHT_DP = 40;

	private final Context context;
	/**
	 * Used only to measure text. Its size matches the cells' TextViews, so measured widths fit the
	 * drawn text.
	 */
	private final Paint paint = new Paint();
	private final int padding;
	private final int height;
	private T[][] table;

	public MatrixTableAdapter(Context context, T[][] table) {
		this.context = context;
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SP,
				context.getResources().getDisplayMetrics()));
		padding = dp(PADDING_DP);
		height = dp(HEIGHT_DP);
		setInformation(table);
	}

	/**
	 * Replaces the matrix; notifyDataSetChanged shows it.
	 */
	public void setInformation(T[][] table) {
		this.table = table;
	}

	@Override
	public int getRowCount() {
		// Minus one because matrix row 0 is the header row: for example, 5 matrix rows give 4 body
		// rows. A null or empty matrix gives 0.
		return table == null || table.length == 0 ? 0 : table.length - 1;
	}

	@Override
	public int getColumnCount() {
		// Counted from row 0 alone; shorter rows show blank cells through text().
		return table == null || table.length == 0 ? 0 : table[0].length - 1;
	}

	@Override
	public View getView(int row, int column, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		// Style is set only on a new view. A recycled view keeps its look, which holds because
		// views are recycled separately for each view type.
		if (view == null) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setSingleLine(true);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SP);
			view.setPadding(padding, 0, padding, 0);
			// Header styling is decided by row alone, so the header column's cells below the
			// header row get the body style.
			boolean header = getItemViewType(row, column) == TYPE_HEADER;
			view.setTextColor(header ? 0xffffffff : 0xff222222);
			view.setBackgroundResource(header ? R.drawable.shell_table_header : R.drawable.shell_table_cell);
		}
		// Undoes the library's -1 header index: row -1, column -1 reads table[0][0].
		view.setText(text(row + 1, column + 1));
		return view;
	}

	@Override
	public int getWidth(int column) {
		float widest = 0;
		// Measures every matrix row, the header included, so a long header widens its column. For
		// example, a widest text of 57.3 px with 8 dp padding at density 2 gives 58 + 2 * 16 = 90.
		for (int r = 0; r < table.length; r++) {
			widest = Math.max(widest, paint.measureText(text(r, column + 1)));
		}
		return (int) Math.ceil(widest) + 2 * padding;
	}

	@Override
	public int getHeight(int row) {
		return height;
	}

	@Override
	public int getItemViewType(int row, int column) {
		return row < 0 ? TYPE_HEADER : TYPE_BODY;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private String text(int r, int c) {
		// Rows shorter than row 0 give null past their end, which shows as an empty cell.
		T value = c < table[r].length ? table[r][c] : null;
		return value == null ? "" : value.toString();
	}

	private int dp(float dips) {
		// Rounds to the nearest pixel: 8 dp at density 1.33 is 10.64, which becomes 11.
		return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
