// Stand-in for Fabric Loader: the common entry point a mod declares as "main".
package net.fabricmc.api;

public interface ModInitializer {

    void onInitialize();
}
