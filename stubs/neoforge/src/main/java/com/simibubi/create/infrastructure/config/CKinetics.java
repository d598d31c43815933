// Stand-in for Create: the kinetics section of Create's server config.
package com.simibubi.create.infrastructure.config;

import net.createmod.catnip.config.ConfigBase;

public class CKinetics extends ConfigBase {

    public final ConfigInt fanPushDistance = i(20, 5, Integer.MAX_VALUE, "fanPushDistance",
        "Blocks an air current reaches at full speed.");
    public final ConfigInt fanBlockCheckRate = i(30, 10, Integer.MAX_VALUE, "fanBlockCheckRate",
        "Ticks between checks of the blocks in an air current's path.");

    @Override
    public String getName() {
        return "kinetics";
    }
}
