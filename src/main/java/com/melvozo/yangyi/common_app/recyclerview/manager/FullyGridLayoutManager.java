/*
 * Grid layout manager that sizes the RecyclerView to fit every item, for grids placed inside
 * another scrolling view. onMeasure fetches each item's view from the recycler, measures it
 * against one column's share of the width, groups items into rows of spanCount and sums the
 * tallest item of each row; the widest row gives the width.
 */
package com.melvozo.yangyi.common_app.recyclerview.manager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 嵌套在滚动页面中的网格: 测量全部子项, 高度为全部行高之和
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Reused for each child to receive its item-decoration insets.
     */
    private Rect mDecorInsets = new Rect();

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // 由下面的onMeasure决定大小
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int spanCount = getSpanCount();
        // 每列分得的宽度
        int columnWidthSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(0, widthSize - getPaddingLeft() - getPaddingRight()) / spanCount, widthMode);
        // Heights are measured with no limit so each item reports its full height.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int width = 0;
        int height = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        // Builds and measures a view for every adapter item, so the work grows with the item
        // count; each view is recycled right after.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            calculateItemDecorationsForChild(view, mDecorInsets);
            int horizontalUsed = p.leftMargin + p.rightMargin + mDecorInsets.left + mDecorInsets.right;
            int verticalUsed = p.topMargin + p.bottomMargin + mDecorInsets.top + mDecorInsets.bottom;
            view.measure(ViewGroup.getChildMeasureSpec(columnWidthSpec, horizontalUsed, p.width),
                    ViewGroup.getChildMeasureSpec(unspecified, verticalUsed, p.height));
            rowWidth += view.getMeasuredWidth() + horizontalUsed;
            rowHeight = Math.max(rowHeight, view.getMeasuredHeight() + verticalUsed);
            recycler.recycleView(view);
            // 一行结束
            if (i % spanCount == spanCount - 1 || i == state.getItemCount() - 1) {
                // E.g. 5 items in 2 spans close rows at i = 1, 3 and 4, the last row holding one
                // item.
                width = Math.max(width, rowWidth);
                height += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(View.resolveSize(width, widthSpec), View.resolveSize(height, heightSpec));
    }
}
