package org.alrolio.clockwork.content.curiosities.aeronaut;

/**
 * Marks the aeronaut gear (goggles, jacket, jumpers and boots), so that code can tell the set
 * apart from other armour by type rather than by listing its items.
 */
public interface IAeronautEquipment {
}
