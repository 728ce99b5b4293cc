/*
 * Sizes a LinearLayoutManager's RecyclerView to fit all of its items, so the list can sit inside
 * another scrolling view. onMeasure builds and measures every adapter position through the
 * Recycler. It sums the sizes along the orientation axis, takes the largest size across it and
 * adds padding. The parent's spec then fixes or caps the result. After measuring, each view goes
 * back to the Recycler, so the later layout pass can reuse it.
 */
package com.melvozo.yangyi.common_app.recyclerview.manager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 嵌套在滚动页面中的列表: 测量全部子项, 高度(或宽度)为全部子项之和
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Reused for every child in onMeasure. calculateItemDecorationsForChild overwrites all four
     * insets each time, so no value carries over from one item to the next.
     */
    private Rect mDecorInsets = new Rect();

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // 由下面的onMeasure决定大小
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Along the scrolling axis each child gets an UNSPECIFIED parent spec, so it reports its
        // full natural length instead of being squeezed into the visible space.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = 0;
        // Every position is built and measured, so the cost grows with the item count. An empty
        // adapter leaves width and height at just the padding.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            calculateItemDecorationsForChild(view, mDecorInsets);
            // Margins plus decoration insets count as used space. They go to getChildMeasureSpec
            // so the child is measured inside them, and they are added back into the totals.
            int usedWidth = p.leftMargin + p.rightMargin + mDecorInsets.left + mDecorInsets.right;
            int usedHeight = p.topMargin + p.bottomMargin + mDecorInsets.top + mDecorInsets.bottom;
            if (getOrientation() == VERTICAL) {
                // Vertical case: the parent's width spec bounds the child's width, and heights are
                // summed. Example with no margins or decorations, items 40, 50 and 60 px high and
                // 8 px padding top and bottom: 40+50+60 = 150, plus 16 = 166.
                view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + usedWidth, p.width),
                        ViewGroup.getChildMeasureSpec(unspecified, usedHeight, p.height));
                height += view.getMeasuredHeight() + usedHeight;
                width = Math.max(width, view.getMeasuredWidth() + usedWidth);
            } else {
                view.measure(ViewGroup.getChildMeasureSpec(unspecified, usedWidth, p.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom() + usedHeight, p.height));
                width += view.getMeasuredWidth() + usedWidth;
                height = Math.max(height, view.getMeasuredHeight() + usedHeight);
            }
            recycler.recycleView(view);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the summed size under UNSPECIFIED, takes the spec size under EXACTLY
        // and caps at the spec size under AT_MOST, so 166 against an AT_MOST 100 spec becomes 100.
        setMeasuredDimension(View.resolveSize(width, widthSpec), View.resolveSize(height, heightSpec));
    }
}
