/*
 * CellLayout.onMeasure gives the container the cell size. For each child, its own measure then
 * recomputes the LayoutParams, and its layout places the child at the stored pixel offsets. Every
 * child must carry CellLayout.LayoutParams, or the casts throw.
 */
package com.p.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The icons of a CellLayout, each laid out at its LayoutParams' x and y.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {
    private int mCellWidth;
    private int mCellHeight;
    private int mCountX;

    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }

    /**
     * Must be called before measure; otherwise children are measured with the previous values,
     * zero at first.
     */
    public void setCellDimensions(int cellWidth, int cellHeight, int countX) {
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
        mCountX = countX;
    }

    /** The child on the cell, or null. */
    public View getChildAt(int x, int y) {
        // A linear scan that matches the saved cell, not the tmp one; if two children share a
        // cell, the one at the lower index wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp.cellX == x && lp.cellY == y) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // setup writes width, height, x and y into the params, which the measure below and
            // onLayout both read.
            lp.setup(mCellWidth, mCellHeight, false, mCountX);
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        // Takes the parent's spec sizes whatever the children need.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Uses the offsets from the last setup; a child not locked to the grid sits wherever
            // its x and y were last set.
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        }
    }
}
