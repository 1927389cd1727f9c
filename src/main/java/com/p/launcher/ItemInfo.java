/*
 * Both cells start at -1, outside any grid, until something sets them.
 */
package com.p.launcher;

/**
 * A launcher item: its saved cell, kept as the tag of its view.
 */
public class ItemInfo {
    public int cellX = -1;
    public int cellY = -1;
}
