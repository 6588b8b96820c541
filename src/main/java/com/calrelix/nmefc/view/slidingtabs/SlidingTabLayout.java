/*
 * Builds and drives a horizontally scrolling row of tabs bound to a ViewPager. setViewPager
 * installs an internal page-change listener on the pager and creates the tabs from its adapter.
 * The custom tab layout and indicator colours must be set before that call, because
 * populateTabStrip reads them while building; text colour and expand mode are also applied again
 * to existing tabs. As the pager scrolls, the internal listener moves the strip's selection and
 * underline, and scrolls the row so the current tab stays near the left edge. It then forwards
 * each event to the outside listener.
 */
package com.calrelix.nmefc.view.slidingtabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs over a ViewPager: one tab per page with the page's title (and icon, when the
 * adapter is an IconTabProvider), the current page's tab selected and underlined, a tap on a tab
 * moving the pager to its page. The pager's page events are passed on to the listener given to
 * setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * An adapter that gives each page an icon for its tab.
	 */
	public interface IconTabProvider {
		/**
		 * A result of 0 or below hides the tab's icon view.
		 */
		int getPageIconResId(int position);
	}

	/**
	 * Gap left of the current tab when scrolling, so part of the previous tab stays visible. It is
	 * converted to pixels once, in the constructor.
	 */
	private static final int TITLE_OFFSET_DIPS = 24;
	private static final int TAB_PADDING_DIPS = 12;
	private static final int TEXT_SIZE_SP = 14;
	/**
	 * Thickness of the underline in dp, converted to pixels at every draw.
	 */
	private static final int INDICATOR_DIPS = 3;

	private final TabStrip mTabStrip;
	private final int mTitleOffset;
	private int mTabViewLayoutId;
	private int mTabViewTextViewId;
	private int mTabViewIconViewId;
	/**
	 * Read whenever a tab's layout params are built. setShouldExpand applies it again to tabs that
	 * already exist.
	 */
	private boolean mShouldExpand;
	private ColorStateList mTextColor;
	private ViewPager mViewPager;
	/**
	 * The caller's listener. Each pager event reaches it after the strip has updated itself.
	 */
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		// Only the tabs take focus: a focused HorizontalScrollView that cannot scroll consumes any
		// key (the back key too) to move focus into its children.
		setFocusable(false);
		// Fill viewport stretches the strip to at least the scroll view's width. That lets
		// expanded tabs share the full width and lets narrow tabs be centred.
		setFillViewport(true);
		mTitleOffset = dp(TITLE_OFFSET_DIPS);
		mTabStrip = new TabStrip(context);
		// The strip is the scroll view's only child, since a HorizontalScrollView accepts just
		// one.
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Tabs are inflated from layoutResId; textViewId and iconViewId name its title and icon views
	 * (0: none).
	 */
	public void setCustomTabView(int layoutResId, int textViewId, int iconViewId) {
		// Only stored here. Tabs already built keep their look until setViewPager runs again.
		mTabViewLayoutId = layoutResId;
		mTabViewTextViewId = textViewId;
		mTabViewIconViewId = iconViewId;
	}

	/**
	 * Colours of the selected tab's underline, by tab position (repeated); 0 draws none.
	 */
	public void setSelectedIndicatorColors(int... colors) {
		// The varargs array is stored as given. An empty array makes onDraw draw nothing.
		mTabStrip.mColors = colors;
		mTabStrip.invalidate();
	}

	public void setTextColorStateListResource(int resId) {
		mTextColor = getResources().getColorStateList(resId);
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			// Tabs without a title view have a null tag and are skipped.
			TextView title = titleOf(mTabStrip.getChildAt(i));
			if (title != null) {
				title.setTextColor(mTextColor);
			}
		}
	}

	/**
	 * true: the tabs share the strip's width equally; false: each tab is as wide as its content.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			mTabStrip.getChildAt(i).setLayoutParams(tabParams());
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mViewPagerPageChangeListener = listener;
	}

	/**
	 * Binds the strip to the pager and (re)builds one tab per page of its adapter.
	 */
	public void setViewPager(ViewPager viewPager) {
		// Old tabs are removed first, so calling this again, for example after the page count
		// changes, never doubles them.
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager != null) {
			// ViewPager.setOnPageChangeListener holds a single listener. Outside code therefore
			// registers through this class, and this call replaces any listener already set on the
			// pager.
			viewPager.setOnPageChangeListener(new InternalViewPagerListener());
			populateTabStrip();
		}
	}

	private void populateTabStrip() {
		PagerAdapter adapter = mViewPager.getAdapter();
		// A pager without an adapter leaves the strip empty until setViewPager is called again.
		if (adapter == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView;
			TextView title;
			// Custom layout path: the title and icon views are looked up by id. An id of 0 or one
			// not found gives no title or no icon.
			if (mTabViewLayoutId != 0) {
				tabView = inflater.inflate(mTabViewLayoutId, mTabStrip, false);
				title = mTabViewTextViewId == 0 ? null : (TextView) tabView.findViewById(mTabViewTextViewId);
				View icon = mTabViewIconViewId == 0 ? null : tabView.findViewById(mTabViewIconViewId);
				// instanceof also rules out null, so a missing icon view is skipped.
				if (icon instanceof ImageView) {
					int res = adapter instanceof IconTabProvider
							? ((IconTabProvider) adapter).getPageIconResId(i) : 0;
					if (res > 0) {
						((ImageView) icon).setImageResource(res);
					} else {
						icon.setVisibility(View.GONE);
					}
				}
			} else {
				title = new TextView(getContext());
				title.setGravity(Gravity.CENTER);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
				int padding = dp(TAB_PADDING_DIPS);
				title.setPadding(padding, padding, padding, padding);
				tabView = title;
			}
			if (title != null) {
				title.setText(adapter.getPageTitle(i));
				if (mTextColor != null) {
					title.setTextColor(mTextColor);
				}
			}
			// Copied to a final local because the click listener captures it, so each tab keeps
			// its own page index.
			final int position = i;
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			// The tag holds the title view, or null, so titleOf can find it later without knowing
			// the layout.
			tabView.setTag(title);
			mTabStrip.addView(tabView, tabParams());
		}
		// Marks the pager's current page selected right away, with no underline offset.
		mTabStrip.select(mViewPager.getCurrentItem(), 0f);
	}

	private TextView titleOf(View tabView) {
		return (TextView) tabView.getTag();
	}

	private LinearLayout.LayoutParams tabParams() {
		// A weight of 1 with zero width splits the strip evenly. For example, five tabs on a
		// 360-pixel strip get 72 pixels each.
		return mShouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mViewPager != null) {
			// Applied on attach so that a pager starting on a later page shows that page's tab on
			// screen.
			scrollToTab(mViewPager.getCurrentItem(), 0);
		}
	}

	private void scrollToTab(int tabIndex, int positionOffset) {
		// Ignores page events for pages that have no tab, such as events before the tabs are
		// built.
		if (tabIndex < 0 || tabIndex >= mTabStrip.getChildCount()) {
			return;
		}
		View selectedChild = mTabStrip.getChildAt(tabIndex);
		int targetScrollX = selectedChild.getLeft() + positionOffset;
		// Example: tab 2 with its left edge at 300 and offset 0 scrolls to 300 − 72 = 228 (24 dp
		// at density 3). Tab 0 at rest scrolls to its own left edge, 0, so the first tab never
		// shows an empty gap.
		if (tabIndex > 0 || positionOffset > 0) {
			targetScrollX -= mTitleOffset;
		}
		scrollTo(targetScrollX, 0);
	}

	private int dp(int dips) {
		// Truncates the result: 3 dp at density 1.5 gives 4 pixels.
		return (int) (dips * getResources().getDisplayMetrics().density);
	}

	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		/**
		 * Last scroll state. onPageSelected uses it to tell a change made while idle from a swipe
		 * that is still settling.
		 */
		private int mScrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			int tabStripChildCount = mTabStrip.getChildCount();
			if (position >= 0 && position < tabStripChildCount) {
				mTabStrip.select(position, positionOffset);
				View selectedTitle = mTabStrip.getChildAt(position);
				// Example: halfway (offset 0.5) across a 200-pixel tab adds 100 pixels to the
				// scroll.
				int extraOffset = (int) (positionOffset * selectedTitle.getWidth());
				scrollToTab(position, extraOffset);
			}
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mScrollState = state;
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// During a drag or settle, onPageScrolled already moves the selection. Only a page
			// change made while idle, such as one without animation, needs the jump here.
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				mTabStrip.select(position, 0f);
				scrollToTab(position, 0);
			}
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageSelected(position);
			}
		}
	}

	/**
	 * The row of tabs; it marks the current tab selected and draws its underline, sliding it
	 * between two tabs while the pager scrolls.
	 */
	private class TabStrip extends LinearLayout {
		private final Paint mPaint = new Paint();
		/**
		 * A single default colour. setSelectedIndicatorColors replaces it.
		 */
		private int[] mColors = {0xFF33B5E5};
		/**
		 * The left page of the current scroll. The underline is drawn between this tab and the
		 * next one according to mSelectionOffset.
		 */
		private int mSelectedPosition;
		private float mSelectionOffset;

		TabStrip(Context context) {
			super(context);
			// tabs narrower than the strip together sit in its middle
			setGravity(Gravity.CENTER_HORIZONTAL);
			// LinearLayout skips onDraw by default, so without this the underline never appears.
			setWillNotDraw(false);
		}

		void select(int position, float offset) {
			mSelectedPosition = position;
			mSelectionOffset = offset;
			// Whichever tab lies past the midpoint is marked selected. At 0.6 between tabs 1 and
			// 2, tab 2 is selected while the underline is 60% of the way across.
			int selected = offset > 0.5f ? position + 1 : position;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setSelected(i == selected);
			}
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Nothing is drawn when there are no tabs, when the selection lies beyond the tabs, or
			// when there are no colours.
			if (getChildCount() == 0 || mSelectedPosition >= getChildCount() || mColors.length == 0) {
				return;
			}
			View selected = getChildAt(mSelectedPosition);
			int left = selected.getLeft();
			int right = selected.getRight();
			// The colour is chosen by the left page and wraps around: with two colours, tab 3 uses
			// colors[1].
			int color = mColors[mSelectedPosition % mColors.length];
			if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
				View next = getChildAt(mSelectedPosition + 1);
				// Linear blend of the two tabs' edges. Example: at offset 0.25, moving from a tab
				// spanning 0..100 to one spanning 100..250 gives left 25 and right 137.
				left = (int) (mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left);
				right = (int) (mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right);
			}
			mPaint.setColor(color);
			int height = getHeight();
			// The underline sits on the strip's bottom edge, INDICATOR_DIPS tall.
			canvas.drawRect(left, height - dp(INDICATOR_DIPS), right, height, mPaint);
		}
	}
}
