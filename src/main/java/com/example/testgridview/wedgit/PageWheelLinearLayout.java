/*
 * Keeps a vertical window of visiblePages adapter views with one focused row, scrolled by a
 * Scroller whose final Y accumulates each move. smoothScrollPage either moves the focus index or,
 * when focus sits at the centre row and more data lies beyond, swaps one child at an edge and
 * keeps focus centred. computeScroll applies the animation frame by frame.
 */
package com.example.testgridview.wedgit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class PageWheelLinearLayout extends LinearLayout {
	/**
	 * Its final Y is the running scroll target; each startScroll begins from it.
	 */
	private Scroller scroller;

	/**
	 * Index of the focused child inside the window, from 0 to visiblePages - 1.
	 */
	int position = 0;
	// 设置可以显示的条目数
	static int visiblePages = 5;

	/**
	 * Adapter index of the bottom child; the window holds dataIndex - visiblePages + 1 up to
	 * dataIndex once full.
	 */
	int dataIndex = 0;

	PageAdapter adapter;

	private int dataChangeCount = 0;

	public PageWheelLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		setOrientation(VERTICAL);
	}

	public PageWheelLinearLayout(Context context) {
		this(context, null);
	}

	public final int getPosition() {
		return position;
	}

	/**
	 * 根据滑动的距离移动当前行位置并刷新列表数据
	 * 
	 * @param moveLen
	 *            滑动的距离
	 */
	public final void smoothScrollPage(int moveLen) {
		// 开始向下滑动
		if (moveLen > 0) {
			// 最后一页了,不能再向下滑动
			if (dataIndex == adapter.getCount() - 1
					&& (position == visiblePages - 1 || position == dataIndex)) {
				return;
			}
			// 居中的位置
			if (position == 2) {
				// 如果后面有没有显示在控件中的数据
				if (adapter.getCount() > dataIndex + 1) {
					// 移除第一条
					this.removeViewAt(0);
					// 在最后添加“刷新”后的数据
					this.addView(adapter.getView(++dataIndex, null, null),
							visiblePages - 1);
					// 滚动边移
					scroller.startScroll(scroller.getFinalX(), scroller
							.getFinalY()
							- moveLen, 0, moveLen, 1000);
				}
				// 后面没有更多数据，只需往下移动光标
				else {
					// No data remains below, so focus leaves the centre and moves down.
					position++;
					scroller.startScroll(scroller.getFinalX(), scroller
							.getFinalY(), 0, moveLen, 1000);
				}
			} else {
				position++;
				scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(),
						0, moveLen, 1000);
			}

		}
		// 开始向上滑动
		else {
			// 最前面一页了,不能再向上滑动
			if (position == 0) {
				return;
			}

			// 显示在中间位置
			if (position == 2) {
				// Example: dataIndex 7 means children hold items 3 to 7; item 2 is inserted on top
				// and dataIndex becomes 6.
				if (dataIndex > visiblePages - 1) {
					this.removeViewAt(visiblePages - 1);
					this.addView(adapter.getView(dataIndex - visiblePages, null,
							null), 0);
					dataIndex--;
					// Starting at finalY - moveLen and moving moveLen leaves the final Y
					// unchanged, so focus stays at the centre row.
					scroller.startScroll(scroller.getFinalX(), scroller
							.getFinalY()
							- moveLen, 0, moveLen, 1000);
				} else {
					position--;
					scroller.startScroll(scroller.getFinalX(), scroller
							.getFinalY(), 0, moveLen, 1000);
				}
			} else {
				position--;
				scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(),
						0, moveLen, 1000);
			}

		}
		// 标记显示在屏幕中的位置
		this.getChildAt(position).requestFocus();
		this.invalidate();
		Log.v("lipan####smooth", position + "|");
	}

	/**
	 * 设置PageAdapter
	 * 
	 * @param adapter
	 *            提供页面数据的适配器
	 */
	public final void setAdapter(PageAdapter adapter) {
		this.adapter = adapter;
		dataChangeCount = 0;
		// The notification follows registration so the new observer receives it.
		this.adapter.registerDataSetObserver(new PageDataObserver(this));
		this.adapter.notifyDataSetChanged();

	}

	/**
	 * 滚动到起始位置
	 */
	public final void scrollToStart() {
		// Only the target changes; no animation is started.
		scroller.setFinalY(0);
		position = 0;
		View firstView = this.getChildAt(0);
		if (firstView != null) {
			firstView.requestFocus();
		}
	}

	public final void reset() {
		scroller.setFinalY(0);
		this.scrollToStart();
	}

	public final void reload() {
		this.removeAllViews();
		// The task is queued on this thread's looper, so it runs after the children are removed.
		Handler handler = new Handler();
		ReloadTask reload = new ReloadTask(this);
		handler.post(reload);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// While the animation runs, each frame applies the current offset and requests another
			// redraw.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
}
