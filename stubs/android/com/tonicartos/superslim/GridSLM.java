/*
 * Replacement for SuperSLiM's GridSLM (not served): the section and column settings of a grid row.
 * Its LayoutParams are GridLayoutManager's, so a GridLayoutManager lays the rows out.
 */
package com.tonicartos.superslim;

import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

public class GridSLM {
    public static final int ID = 2;

    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        private int slm;
        private int numColumns;
        private int columnWidth;
        private int firstPosition;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public static LayoutParams from(ViewGroup.LayoutParams source) {
            return source instanceof LayoutParams ? (LayoutParams) source : new LayoutParams(source);
        }

        public void setSlm(int slm) { this.slm = slm; }
        /**
         * Kept only; SuperSLiM's grid section lays its columns out by these.
         */
        public void setNumColumns(int numColumns) { this.numColumns = numColumns; }
        public void setColumnWidth(int columnWidth) { this.columnWidth = columnWidth; }
        public void setFirstPosition(int firstPosition) { this.firstPosition = firstPosition; }
        public int getNumColumns() { return numColumns; }
        public int getFirstPosition() { return firstPosition; }
    }
}
