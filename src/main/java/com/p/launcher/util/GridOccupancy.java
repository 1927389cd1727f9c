/*
 * Indexed as cells[x][y], column first. markCell takes the row count from cells[cellX], and every
 * column has countY entries.
 */
package com.p.launcher.util;

/**
 * The occupied cells of a countX by countY grid.
 */
public class GridOccupancy {
    public final boolean[][] cells;

    public GridOccupancy(int countX, int countY) {
        cells = new boolean[countX][countY];
    }

    /** Marks one cell; a cell outside the grid is ignored. */
    public void markCell(int cellX, int cellY, boolean value) {
        if (cellX >= 0 && cellX < cells.length && cellY >= 0 && cellY < cells[cellX].length) {
            cells[cellX][cellY] = value;
        }
    }
}
