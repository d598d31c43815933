// Stand-in for Create: a layout of connected-texture sheets.
package com.simibubi.create.foundation.block.connected;

public interface CTType {

    /** The sheet is this many tiles wide and high. */
    int getSheetSize();
}
