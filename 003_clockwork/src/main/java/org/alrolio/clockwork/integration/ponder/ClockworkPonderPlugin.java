/*
 * Plugs Clockwork into Create's Ponder system under the vs_clockwork mod id. Scene registration
 * goes to ClockworkPonderScenes and tag registration goes to ClockworkPonderTags, while shared
 * text is left empty.
 */
package org.alrolio.clockwork.integration.ponder;

import com.simibubi.create.foundation.ponder.CreatePonderPlugin;

import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.registration.SharedTextRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

/**
 * Clockwork's Ponder plugin, registering Clockwork's scenes and tags.
 */
public class ClockworkPonderPlugin extends CreatePonderPlugin {

    @Override
    public String getModId() {
        // Same namespace as the tag location in ClockworkPonderTags and the scene text keys.
        return "vs_clockwork";
    }

    @Override
    public void registerScenes(final PonderSceneRegistrationHelper<ResourceLocation> helper) {
        ClockworkPonderScenes.register(helper);
    }

    @Override
    public void registerTags(final PonderTagRegistrationHelper<ResourceLocation> helper) {
        ClockworkPonderTags.register(helper);
    }

    // No shared text is registered.
    @Override
    public void registerSharedText(final SharedTextRegistrationHelper helper) {}
}
