/*
 * Integer division gives each cell an equal share and drops the remainder: 1000 / 3 = 333, one
 * pixel unused.
 */
package com.p.launcher;

/**
 * Cell sizes of the launcher's grids.
 */
public class DeviceProfile {
    public static int calculateCellWidth(int width, int countX) {
        return width / countX;
    }

    public static int calculateCellHeight(int height, int countY) {
        return height / countY;
    }
}
