/*
 * Places every adapter item in one pass. It measures each child, wraps to a new row when the child
 * would pass the right padding, and records the total content height. Scrolling moves all children
 * by a clamped distance and keeps scrollY, which the next layout subtracts so items stay where
 * they were scrolled. Items are all laid out at once and are not recycled as they leave the
 * screen.
 */
package sybeto.huozhu.plugin_usercar.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out left to right like words in a line: an item that does not fit in the rest
 * of the row starts the next row. Scrolls vertically when the rows are taller than the list.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private int scrollY;
    private int contentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The left > padding test keeps an item wider than the row on a row of its own, so it
            // never leaves an empty row above it. E.g. a width of 300 against a right limit of 250
            // still starts at the left edge.
            if (left > getPaddingLeft() && left + width > getWidth() - getPaddingRight()) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top - scrollY, left + width, top + height - scrollY);
            left += width;
            rowHeight = Math.max(rowHeight, height);
        }
        // Height of all rows plus the bottom padding; scrollVerticallyBy uses it to cap scrolling.
        contentHeight = top + rowHeight + getPaddingBottom();
        // A zero scroll re-clamps scrollY after the content has shrunk, e.g. when there are fewer
        // items, moving the children back into range.
        scrollVerticallyBy(0, recycler, state);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps scrollY to the range 0 to contentHeight minus the view height. With content 1000,
        // view 600 and scrollY 350, a dy of 100 moves only 50.
        int moved = Math.max(-scrollY, Math.min(dy, Math.max(0, contentHeight - getHeight()) - scrollY));
        scrollY += moved;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
