// Stand-in for Fabric Loader: the entry point a mod declares as "client", run on the physical client only.
package net.fabricmc.api;

public interface ClientModInitializer {

    void onInitializeClient();
}
