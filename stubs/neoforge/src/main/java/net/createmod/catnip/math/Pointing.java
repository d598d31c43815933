// Stand-in for Catnip (Create's library): which way an on-screen pointer points.
package net.createmod.catnip.math;

public enum Pointing {
    UP, LEFT, DOWN, RIGHT
}
