// Stand-in for Sable: why a sub-level left its container.
package dev.ryanhcode.sable.sublevel.storage;

public enum SubLevelRemovalReason {
    /** The sub-level is gone for good, e.g. disassembled. */
    REMOVED
}
