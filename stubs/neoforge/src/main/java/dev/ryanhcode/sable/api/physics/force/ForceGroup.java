// Stand-in for Sable: a named kind of force (propulsion, lift, ...), under which forces are queued.
package dev.ryanhcode.sable.api.physics.force;

public record ForceGroup(String name) {
}
