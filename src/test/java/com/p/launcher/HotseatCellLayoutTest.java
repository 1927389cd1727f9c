/*
 * Tests the hotseat grid that opens an empty cell under a touch point and closes gaps again. setUp
 * fills a single row with plain views tagged by ItemInfo, or a single column when mVertical is set
 * as in landscape, then measures and lays out at an exact size. expandLayout and collaspLayout
 * change the cell count at once but animate the icon moves, so tests idle the looper 300 ms before
 * checking final cells. cellX also asserts that the layout params and the item tag agree.
 */
package com.p.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import com.welrovan.plauncher.Fixtures;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HotseatCellLayoutTest {
    private final HotseatCellLayout hotseat = new HotseatCellLayout(RuntimeEnvironment.getApplication());
    private final View[] icons = new View[4];

    @After
    public void tearDown() throws Exception {
        Fixtures.reset();
    }

    /** The hotseat as its caller sets it up: a grid of count cells along its axis, one icon in each of the first icons cells. */
    private void setUp(int count, int iconCount, int width, int height) {
        // The vertical hotseat gets count rows in one column, otherwise count columns in one row.
        // Icon i goes in cell i along that axis.
        hotseat.setGridSize(hotseat.mVertical ? 1 : count, hotseat.mVertical ? count : 1);
        for (int i = 0; i < iconCount; i++) {
            ItemInfo info = new ItemInfo();
            info.cellX = hotseat.mVertical ? 0 : i;
            info.cellY = hotseat.mVertical ? i : 0;
            icons[i] = new View(RuntimeEnvironment.getApplication());
            icons[i].setTag(info);
            hotseat.getShortcutsAndWidgets().addView(icons[i], new CellLayout.LayoutParams(info.cellX, info.cellY));
        }
        layOut(width, height);
    }

    private void layOut(int width, int height) {
        hotseat.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        hotseat.layout(0, 0, width, height);
    }

    private void runAnimations() {
        // 300 ms of looper time lets the move animations finish. Checks made before this still see
        // the old positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private CellLayout.LayoutParams lp(int icon) {
        return (CellLayout.LayoutParams) icons[icon].getLayoutParams();
    }

    private int cellX(int icon) {
        assertEquals(lp(icon).cellX, ((ItemInfo) icons[icon].getTag()).cellX);
        return lp(icon).cellX;
    }

    @Test
    public void expandOpensTheTouchedCellAndCollapseClosesIt() {
        setUp(3, 3, 300, 100);
        // Three cells across 300 px are 100 px wide, so icon 2 starts at 200. The grid grows to
        // four 75 px cells, and x=160 then falls in cell 2, which is left empty. Icon 2 shifts to
        // cell 3 (x=225) once animations run, while icon 1 stays in cell 1 (x=75).
        assertEquals(200, icons[2].getLeft());
        hotseat.expandLayout(160, 50);
        assertEquals(4, hotseat.mCountX);
        assertEquals(75, hotseat.mCellWidth);
        assertEquals(200, lp(2).x);
        runAnimations();
        assertEquals(3, cellX(2));
        assertEquals(1, cellX(1));
        assertEquals(225, lp(2).x);
        assertEquals(75, lp(1).x);
        assertNull(hotseat.getShortcutsAndWidgets().getChildAt(2, 0));
        // Changed layout params only move the view after a new measure and layout pass.
        layOut(300, 100);
        assertEquals(225, icons[2].getLeft());

        // Collapsing restores three cells and puts icon 2 back in cell 2 at x=200.
        hotseat.collaspLayout();
        runAnimations();
        assertEquals(3, hotseat.mCountX);
        assertEquals(2, cellX(2));
        assertEquals(200, lp(2).x);
    }

    @Test
    public void collapseAfterAnIconLeavesClosesTheGap() {
        setUp(3, 3, 300, 100);
        // Removing the middle icon and collapsing leaves two 150 px cells. Icon 2 closes the gap
        // by moving to cell 1 at x=150.
        hotseat.getShortcutsAndWidgets().removeView(icons[1]);
        hotseat.collaspLayout();
        runAnimations();
        assertEquals(2, hotseat.mCountX);
        assertEquals(0, cellX(0));
        assertEquals(1, cellX(2));
        assertEquals(150, lp(2).x);
    }

    @Test
    public void expansionStopsAtTwoSpareCellsOrSevenCells() {
        setUp(4, 3, 300, 100);
        // With four cells and three icons, expanding adds no cell and icon 2 stays in cell 2. A
        // seven-cell grid is not grown either.
        hotseat.expandLayout(160, 50);
        assertEquals(4, hotseat.mCountX);
        assertEquals(2, cellX(2));

        HotseatCellLayout full = new HotseatCellLayout(RuntimeEnvironment.getApplication());
        full.setGridSize(7, 1);
        full.expandLayout(160, 50);
        assertEquals(7, full.mCountX);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeHotseatGrowsByRows() {
        // The land qualifier makes the hotseat vertical, so expansion adds a row. In four 75 px
        // rows, y=40 opens row 0, which pushes icon 0 to row 1 (y=75) and icon 2 to row 3 (y=225)
        // while x stays 0.
        assertTrue(hotseat.mVertical);
        setUp(3, 3, 100, 300);
        hotseat.expandLayout(50, 40);
        runAnimations();
        assertEquals(4, hotseat.mCountY);
        assertEquals(1, hotseat.mCountX);
        assertEquals(1, lp(0).cellY);
        assertEquals(1, ((ItemInfo) icons[0].getTag()).cellY);
        assertEquals(75, lp(0).y);
        assertEquals(225, lp(2).y);
        assertEquals(0, lp(2).x);
    }
}
