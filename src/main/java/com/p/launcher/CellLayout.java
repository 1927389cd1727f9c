/*
 * Splits its padded area evenly into cells and passes the cell size down to its single
 * ShortcutAndWidgetContainer child, which places the icons. Until setGridSize runs, both counts
 * are zero: cell sizes stay zero and occupancy is a 0 by 0 grid. The order is setGridSize, then
 * measure (which computes the cell size and gives it to the child), then layout (which places the
 * child inside the padding).
 */
package com.p.launcher;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.p.launcher.util.GridOccupancy;

import java.util.HashMap;
import java.util.Stack;

/**
 * A grid of mCountX by mCountY cells whose one child, a ShortcutAndWidgetContainer, holds the
 * icons.
 */
public class CellLayout extends ViewGroup {
    protected int mCountX;
    protected int mCountY;
    protected int mCellWidth;
    protected int mCellHeight;
    protected final Stack<Rect> mTempRectStack = new Stack<Rect>();
    /**
     * A 0 by 0 grid makes markCell ignore every cell until setGridSize replaces it.
     */
    protected GridOccupancy mOccupied = new GridOccupancy(0, 0);
    protected GridOccupancy mTmpOccupied = new GridOccupancy(0, 0);
    protected final HashMap<LayoutParams, Animator> mReorderAnimators = new HashMap<LayoutParams, Animator>();
    private final ShortcutAndWidgetContainer mShortcutsAndWidgets;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor path ends here, so the container is always the first and only child
        // added here.
        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        addView(mShortcutsAndWidgets);
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        // New occupancy arrays drop every earlier mark; nothing is carried over to the new size.
        mOccupied = new GridOccupancy(x, y);
        mTmpOccupied = new GridOccupancy(x, y);
        // Triggers a new measure, which recomputes cell sizes from the new counts.
        requestLayout();
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    public void markCellsAsOccupiedForView(View view) {
        // The view must carry CellLayout.LayoutParams or the cast throws ClassCastException.
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // Marks only the view's own cell, one per view; a cell outside the grid is ignored by
        // markCell.
        mOccupied.markCell(lp.cellX, lp.cellY, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever the mode, so an UNSPECIFIED spec of 0 gives zero-size
        // cells.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();
        // Skipped while either count is zero so DeviceProfile never divides by zero; the earlier
        // cell sizes are kept.
        if (mCountX > 0 && mCountY > 0) {
            // Example: 1080 px wide with 20 px padding on each side and 4 columns gives (1080 -
            // 40) / 4 = 260 px cells.
            mCellWidth = DeviceProfile.calculateCellWidth(childWidth, mCountX);
            mCellHeight = DeviceProfile.calculateCellHeight(childHeight, mCountY);
        }
        // Must run before the child's measure, which sizes every icon from these values.
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mCountX);
        mShortcutsAndWidgets.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child fills the padded area, so icon x and y are offsets from the inner top-left
        // corner.
        mShortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(),
                r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    /**
     * The cell of an icon. While isLockedToGrid, setup works out x, y and the size from the cell
     * (the temporary cell while useTmpCoords); otherwise x and y are left to their owner. The flag
     * and the count do not change the result.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int tmpCellX;
        public int tmpCellY;
        public int x;
        public int y;
        public boolean isLockedToGrid = true;
        public boolean useTmpCoords;

        public LayoutParams(int cellX, int cellY) {
            // MATCH_PARENT is only the starting size; while the params are locked, setup replaces
            // it with one cell.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }

        /**
         * Example: cell (2,1) with 260 by 300 px cells gives x = 520, y = 300, width 260, height
         * 300. When not locked, width, height, x and y keep their earlier values.
         */
        public void setup(int cellWidth, int cellHeight, boolean flag, int count) {
            if (isLockedToGrid) {
                // The tmp pair gives a second placement used in place of the saved cellX and
                // cellY.
                int column = useTmpCoords ? tmpCellX : cellX;
                int row = useTmpCoords ? tmpCellY : cellY;
                width = cellWidth;
                height = cellHeight;
                x = column * cellWidth;
                y = row * cellHeight;
            }
        }

        /**
         * A value set here survives only while isLockedToGrid is false; otherwise the next setup
         * overwrites it.
         */
        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }
    }
}
