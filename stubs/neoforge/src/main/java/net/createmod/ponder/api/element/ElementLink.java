// Stand-in for Ponder: a handle, made while a scene is built, to an element that exists once the scene runs.
package net.createmod.ponder.api.element;

public final class ElementLink<T extends PonderElement> {
}
