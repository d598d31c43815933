// Stand-in for Create: the connected-texture layouts the mod names.
package com.simibubi.create.foundation.block.connected;

public enum AllCTTypes implements CTType {

    /** Joins to neighbours on all four sides of a face, for rectangles of any size: sixteen tiles. */
    RECTANGLE(4);

    private final int sheetSize;

    AllCTTypes(int sheetSize) {
        this.sheetSize = sheetSize;
    }

    @Override
    public int getSheetSize() {
        return sheetSize;
    }
}
