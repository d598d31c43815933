// Stand-in for Iris (shader packs): whether a shader pack draws the world; none does until one is chosen.
package net.irisshaders.iris.api.v0;

public final class IrisApi {

    private static final IrisApi INSTANCE = new IrisApi();

    private boolean shaderPackInUse;

    private IrisApi() {
    }

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    public boolean isShaderPackInUse() {
        return shaderPackInUse;
    }

    /** The player turns a shader pack on or off. */
    public void setShaderPackInUse(boolean shaderPackInUse) {
        this.shaderPackInUse = shaderPackInUse;
    }
}
