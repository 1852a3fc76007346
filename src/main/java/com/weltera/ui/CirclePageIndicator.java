/*
 * Page dots for a ViewPager. The constructor reads radius, colors, stroke, centering and snapping
 * from XML attributes, with resource defaults. setViewPager makes this view the pager's
 * page-change listener, and the callbacks update currentPage and pageOffset and redraw. onDraw
 * draws one outlined circle per page and one filled circle at the current position, which glides
 * between dots unless snap is set. A listener given to setOnPageChangeListener gets every callback
 * forwarded, because the pager's listener slot is taken by this view.
 */
package com.weltera.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.weltera.R;

/**
 * A row of circles, one per page of the bound ViewPager, the current one filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Circle radius in pixels. Centers are spaced three radii apart, which leaves one radius of
	 * gap between neighbouring circles.
	 */
	private float radius;
	private boolean centered;
	private boolean snap;
	private ViewPager viewPager;
	/**
	 * The owner's listener, reached only through forwarding, since the pager itself reports to
	 * this view.
	 */
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	/**
	 * Fraction from 0 to 1 of the way from currentPage to the next page during a drag.
	 */
	private float pageOffset;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
		centered = a.getBoolean(R.styleable.CirclePageIndicator_centered,
				res.getBoolean(R.bool.default_circle_indicator_centered));
		snap = a.getBoolean(R.styleable.CirclePageIndicator_snap, res.getBoolean(R.bool.default_circle_indicator_snap));
		radius = a.getDimension(R.styleable.CirclePageIndicator_radius,
				res.getDimension(R.dimen.default_circle_indicator_radius));
		pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor,
				res.getColor(R.color.default_circle_indicator_page_color)));
		fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor,
				res.getColor(R.color.default_circle_indicator_fill_color)));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor,
				res.getColor(R.color.default_circle_indicator_stroke_color)));
		strokePaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth,
				res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
		// Every attribute is read before recycle returns the array for reuse.
		a.recycle();
	}

	private int getCount() {
		// Zero pages, when there is no pager or adapter, makes onDraw draw nothing.
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float spacing = radius * 3;
		float left = getPaddingLeft() + radius;
		if (centered) {
			// Centers the row, and padding is not used in this case. Example: width 300, radius 10
			// and 3 pages give spacing 30, so left = (300 - 60) / 2 = 120, with centers at 120,
			// 150 and 180.
			left = (getWidth() - spacing * (count - 1)) / 2f;
		}
		// Leaves room for the stroke above the circle as well as the radius.
		float y = getPaddingTop() + radius + strokePaint.getStrokeWidth();
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, y, radius, pagePaint);
			canvas.drawCircle(left + i * spacing, y, radius, strokePaint);
		}
		// Dragging halfway from page 1 gives 1.5, which puts the filled dot between the second and
		// third circles. With snap it stays on the whole page number.
		float current = snap ? currentPage : currentPage + pageOffset;
		canvas.drawCircle(left + current * spacing, y, radius, fillPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height fits one circle plus its stroke on both sides, the vertical padding and one extra
		// pixel. Width takes whatever the parent offers.
		int height = (int) (2 * (radius + strokePaint.getStrokeWidth())) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Rebinding the same pager only redraws and leaves its listener as it is.
		if (viewPager == view) {
			invalidate();
			return;
		}
		viewPager = view;
		// Replaces any listener already on the pager, so other listeners must be attached through
		// setOnPageChangeListener here.
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// viewPager must be set first; calling this before setViewPager throws
		// NullPointerException.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the page at the left of the visible area, so position plus offset is the
		// fractional page that onDraw uses.
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
