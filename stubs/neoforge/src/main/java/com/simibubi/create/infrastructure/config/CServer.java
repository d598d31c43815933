// Stand-in for Create: Create's server config, as far as it is read.
package com.simibubi.create.infrastructure.config;

import net.createmod.catnip.config.ConfigBase;
import net.neoforged.neoforge.common.ModConfigSpec;

public class CServer extends ConfigBase {

    public final CKinetics kinetics = new CKinetics();

    @Override
    public void registerAll(ModConfigSpec.Builder builder) {
        super.registerAll(builder);
        builder.push(kinetics.getName());
        kinetics.registerAll(builder);
        builder.pop();
    }

    @Override
    public String getName() {
        return "server";
    }
}
