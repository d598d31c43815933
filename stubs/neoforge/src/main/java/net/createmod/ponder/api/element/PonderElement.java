// Stand-in for Ponder: something a scene shows, in the world or as an overlay.
package net.createmod.ponder.api.element;

public abstract class PonderElement {

    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
