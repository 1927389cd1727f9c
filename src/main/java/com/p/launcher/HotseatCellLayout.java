/*
 * Hotseat grid that grows or shrinks by one cell along its single row or column and animates its
 * items to their new slots. expandLayout adds a cell at the slot nearest a touch point and pushes
 * the items at or after it one cell further. collaspLayout removes a cell and closes the gap by
 * sliding later items back. Both recompute the cell size from the measured size minus padding,
 * replace the counts, cell size and both occupancy grids, then update each item's cell in its
 * LayoutParams and ItemInfo before animating its pixel position over 200 ms. Both read measured
 * sizes, so the view must be measured first.
 */
package com.p.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.p.launcher.util.GridOccupancy;

public class HotseatCellLayout extends CellLayout{
    /**
     * True when the hotseat runs along Y, so mCountY and cell height change; otherwise mCountX and
     * cell width change. Only the single-argument constructor sets it, so the other constructors
     * leave it false unless a caller assigns it.
     */
    public boolean mVertical;
    /**
     * Static, so every instance shares it and each single-argument construction overwrites the
     * value.
     */
    private static boolean mIsLandscape;
    private static boolean mTransposeLayoutWithOrientation;

    public HotseatCellLayout(Context context) {
        super(context);
        mIsLandscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        mTransposeLayoutWithOrientation = context.getResources().getBoolean(com.welrovan.plauncher.R.bool.hotseat_transpose_layout_with_orientation);
        mVertical = mIsLandscape && mTransposeLayoutWithOrientation;
    }

    public HotseatCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotseatCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // side max :7
    public final void expandLayout(float pointX,float pointY){
        // Either axis at 7 blocks growth, even the axis the hotseat does not grow along.
        if(mCountX>=7||mCountY>=7){
            return;
        }
        ShortcutAndWidgetContainer childLayout = getShortcutsAndWidgets();
        int childCount = childLayout.getChildCount();
        int childCountX = 0;
        int childCountY = 0;
        if(mVertical){
            childCountY = mCountY+1;
            // Allows at most one cell more than there are items: with 3 items and mCountY 3 the
            // new count 4 passes, but with mCountY 4 the new count 5 exceeds 3+1 and nothing
            // changes.
            if(childCountY>(childCount+1)){
                return;
            }
        }else{
            childCountX = mCountX+1;
            if(childCountX>(childCount+1)){
                return;
            }
        }

        mTempRectStack.clear();
        int cellWidth = 0;
        int cellHeight = 0;
        // Compute the new cell size along the hotseat axis
        if(mVertical){
            // Content height without padding is split over the new count; the cell width stays at
            // its current mCellWidth.
            cellHeight = DeviceProfile.calculateCellHeight(getMeasuredHeight() - (getPaddingTop() + getPaddingBottom()), childCountY);
        }else{
            cellWidth = DeviceProfile.calculateCellWidth(getMeasuredWidth() - (getPaddingLeft() + getPaddingRight()), childCountX);
        }
        // Pick the cell whose center is closest to the touch point
        int [] cellSelected ={0,0};
        // Centers are measured from the first cell with no padding added, so the point must be in
        // content coordinates. For example, cellWidth 100 and pointX 230 give centers 50, 150, 250
        // and pick cell 2. Strict < keeps the lower index on a tie.
        int minDelta = Integer.MAX_VALUE;
        if(mVertical){
            for(int i = 0;i<childCountY;i++){
                int dCellCenterY = cellHeight/2+i*cellHeight;
                if(Math.abs(pointY - dCellCenterY)<minDelta) {
                    minDelta = (int) Math.abs(pointY - dCellCenterY);
                    cellSelected[1] = i;
                }
            }
        }else{
            for(int i = 0; i<childCountX;i++){
                int dCellCenterX = cellWidth/2+i*cellWidth;
                if (Math.abs(pointX - dCellCenterX)<minDelta) {
                    minDelta = (int) Math.abs(pointX - dCellCenterX);
                    cellSelected[0] = i;
                }
            }
        }

        // apply the new count and cell size
        if(mVertical){
            // Counts and size are set before setCellDimensions and the occupancy grids are built,
            // so both use the new grid; the grids start empty and are refilled per child below.
            mCountY = childCountY;
            mCellHeight = cellHeight;
        }else {
            mCountX = childCountX;
            mCellWidth = cellWidth;
        }
        childLayout.setCellDimensions(mCellWidth, mCellHeight, mCountX);
        mOccupied = new GridOccupancy(mCountX, mCountY);
        mTmpOccupied = new GridOccupancy(mCountX, mCountY);
        for (int j = 0; j < childLayout.getChildCount(); j++) {
            final View child = childLayout.getChildAt(j);
            if (!(child.getLayoutParams() instanceof LayoutParams)) continue;
            // Each child's tag must be an ItemInfo or this cast throws.
            ItemInfo info = (ItemInfo)child.getTag();
            LayoutParams lp = (LayoutParams)child.getLayoutParams();

            int oldX = lp.x;
            int oldY = lp.y;
            int cellX = lp.cellX;
            int cellY = lp.cellY;
            // shift items at or after the selected cell by one
            if(mVertical){
                // >= also moves the item in the selected cell, leaving that cell empty; with cell
                // 2 selected, items at 2 and 3 go to 3 and 4. View params and model are both
                // updated so they agree.
                if(cellY>=cellSelected[1]){
                    lp.cellY++;
                    info.cellY++;
                }
            }else if(cellX>=cellSelected[0]){
                lp.cellX++;
                info.cellX++;
            }

            // Temp cells mirror the new cell, and the params are locked to the grid with temp
            // coords off while setup runs, so setup places them at the real cell; both flags are
            // restored right after.
            lp.tmpCellX = lp.cellX;
            lp.tmpCellY = lp.cellY;
            lp.isLockedToGrid = true;
            boolean useTmpCoords = lp.useTmpCoords;
            lp.useTmpCoords = false;
            if(mVertical){
                lp.setup(mCellWidth, cellHeight, true, childCountY);
            }else{
                lp.setup(cellWidth, mCellHeight, false, childCountX);
            }
            lp.useTmpCoords = useTmpCoords;
            lp.isLockedToGrid = false;
            // The x/y that setup leaves are the target; putting the old ones back makes the view
            // start from where it is drawn now.
            int newX = lp.x;
            int newY = lp.y;
            lp.setX(oldX);
            lp.setY(oldY);
            Log.i("测试"," expandLayout "+"oldX "+oldX+"  newX:"+newX);
            ValueAnimator va = LauncherAnimUtils.ofFloat(child, new float[]{0f, 1f});
            va.setDuration(200);
            va.setInterpolator(new LinearInterpolator());
            // Animators are keyed by the params and removed when they end; one still running for
            // this item is cancelled first.
            if (mReorderAnimators.containsKey(lp)) {
                mReorderAnimators.get(lp).cancel();
            }
            mReorderAnimators.put(lp, va);
            final int finalOldX = oldX;
            final int finalNewX = newX;
            final int finalOldY = oldY;
            final int finalNewY = newY;
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float r = ((Float) animation.getAnimatedValue()).floatValue();
                    // Linear blend of old and new: r 0.5 with old 100 and new 300 gives 200;
                    // requestLayout applies it each frame.
                    lp.x = Math.round((finalNewX * r) + (finalOldX * (1 - r)));
                    lp.y = Math.round((finalNewY * r) + (finalOldY * (1 - r)));
                    child.requestLayout();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator arg0) {
                    // Frees the map entry when done so a later call does not cancel an animator
                    // that has already ended.
                    markCellsAsOccupiedForView(child);
                    mReorderAnimators.remove(lp);
                }
            });

            // Start the animation
            va.start();
            // Occupancy is marked at the new cell at once, so the grid reflects the move before
            // the animation ends.
            markCellsAsOccupiedForView(child);
            markCellsAsOccupiedForView(child);
        }
    }

        /**
         * Removes one cell along the hotseat axis and compacts items toward cell 0 by sliding each
         * item that follows an empty cell back one slot.
         */
        public final void collaspLayout(){
            ShortcutAndWidgetContainer childLayout = getShortcutsAndWidgets();
            int childCountX = 0;
            int childCountY = 0;
            if (mVertical){
                childCountX = 0;
                childCountY = mCountY -1;
            }
            else{
                childCountX = mCountX-1;
                childCountY = 0;
            }
            // With mCountX 0 in horizontal mode the new count is -1 and nothing changes; the
            // unused axis is held at 0 so only the real axis can trip the check.
            if(mCountY<0||mCountX<0||childCountX<0||childCountY<0){
                return;
            }

            int cellWidth = 0;
            int  cellHeight = 0;
            // Compute the new cell size along the hotseat axis
            if(mVertical){
                // Content height without padding is split over the reduced count; the other
                // dimension keeps its current cell size.
                cellHeight = DeviceProfile.calculateCellHeight(getMeasuredHeight() - (getPaddingTop() + getPaddingBottom()), childCountY);
            }else{
                cellWidth = DeviceProfile.calculateCellWidth(getMeasuredWidth() - (getPaddingLeft() + getPaddingRight()), childCountX);
            }
            int childHeight = 0;
            int childWidth  = 0;
            if(mVertical){
                // The old count is kept so the loop below can still visit the last cell after the
                // count is lowered.
                childHeight = mCountY;
                mCountY = childCountY;
                mCellHeight = cellHeight;
            }else{
                childWidth = mCountX;
                mCountX = childCountX;
                mCellWidth = cellWidth;
            }
            childLayout.setCellDimensions(mCellWidth, mCellHeight, mCountX);
            mOccupied = new GridOccupancy(mCountX, mCountY);
            mTmpOccupied = new GridOccupancy(mCountX, mCountY);
            // first free cell that the following items move into, -1 while none
            int index = -1;
            // Walks by cell position, not child order. With 4 old cells and items at 0, 2 and 3:
            // cell 0 stays (index -1), cell 1 is empty so index is 1, the item at 2 moves to 1 and
            // index becomes 2, and the item at 3 moves to 2, giving cells 0, 1, 2 in a 3-cell
            // grid.
            for(int i = 0;i<(mVertical?childHeight:childWidth);i++){
                final View child;
                if(mVertical){
                    child = childLayout.getChildAt(0,i);
                }else{
                    child = childLayout.getChildAt(i,0);
                }
                // Each empty cell met sets index to itself, so index always holds the most recent
                // gap seen.
                if (null == child){
                    index = i;
                    continue;
                }
                // The tag is cast before the LayoutParams check, so it must be an ItemInfo for
                // every occupied cell.
                ItemInfo info = (ItemInfo)child.getTag();
                if (!(child.getLayoutParams() instanceof LayoutParams)) continue;
                LayoutParams lp = (LayoutParams)child.getLayoutParams();
                int oldX = lp.x;
                int oldY = lp.y;
                int cellX = lp.cellX;
                int cellY = lp.cellY;
                // freedCell becomes the item's old cell only when it moves; otherwise it stays -1,
                // so items before any gap keep their cells.
                int freedCell = index;
                if(index>=0)
                {
                    if(mVertical){
                        freedCell = cellY;
                        lp.cellY = index;
                        info.cellY = index;
                    }else{
                        freedCell = cellX;
                        lp.cellX = index;
                        info.cellX = index;
                    }
                }

                // Same placement step as in expandLayout: setup runs with the params locked to the
                // grid and temp coords off, then both flags are restored.
                lp.tmpCellX = lp.cellX;
                lp.tmpCellY = lp.cellY;
                lp.isLockedToGrid = true;
                boolean useTmpCoords = lp.useTmpCoords;
                lp.useTmpCoords = false;
                if(mVertical){
                    lp.setup(mCellWidth, cellHeight, true, childCountY);
                }else{
                    lp.setup(cellWidth, mCellHeight, false, childCountX);
                }
                lp.isLockedToGrid = false;
                lp.useTmpCoords = useTmpCoords;
                int newX = lp.x;
                int newY = lp.y;
                lp.setX(oldX);
                lp.setY(oldY);
                // Here occupancy is marked before the animator is built, at the cell the item has
                // just moved to.
                markCellsAsOccupiedForView(child);
                markCellsAsOccupiedForView(child);
                ValueAnimator va = LauncherAnimUtils.ofFloat(child, new float[]{0f, 1f});
                va.setDuration(200);
                va.setInterpolator(new LinearInterpolator());
                if (mReorderAnimators.containsKey(lp)) {
                    mReorderAnimators.get(lp).cancel();
                }
                mReorderAnimators.put(lp, va);
                final int finalOldX = oldX;
                final int finalNewX = newX;
                final int finalOldY = oldY;
                final int finalNewY = newY;
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float r = ((Float)animation.getAnimatedValue()).floatValue();
                        // Same linear blend as in expandLayout, from the drawn position to the new
                        // cell's position.
                        lp.x = Math.round((finalNewX  * r) + (finalOldX* (1 - r)));
                        lp.y = Math.round((finalNewY  * r) + (finalOldY * (1 - r)));
                        child.requestLayout();
                    }
                });
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        markCellsAsOccupiedForView(child);
                        mReorderAnimators.remove(lp);
                    }
                });

                // Start the animation
                va.start();
                // The cell just left becomes the target for the next item, so each later item
                // shifts back by one.
                index = freedCell;
            }
        }

}
