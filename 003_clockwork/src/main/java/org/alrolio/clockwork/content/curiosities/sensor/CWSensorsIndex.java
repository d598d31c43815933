/*
 * Registers the four sensor blocks and the lodefocus block entity through the mod's shared
 * registrate, and declares the sensor lens block tag. Every block starts from stone properties,
 * has no occlusion, renders in the cutout layer, is tagged as mineable with a pickaxe and gets an
 * item in the base creative tab. The entries are built when the class is initialized, so calling
 * the empty register method is enough to make them exist. LODEFOCUS_BE is declared after LODEFOCUS
 * because it names that entry as its valid block.
 */
package org.alrolio.clockwork.content.curiosities.sensor;

import com.simibubi.create.foundation.data.SharedProperties;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.ClockworkRegistrate;
import org.alrolio.clockwork.content.curiosities.sensor.distance.DistanceSensorBlock;
import org.alrolio.clockwork.content.curiosities.sensor.impact.ImpactSensorBlock;
import org.alrolio.clockwork.content.curiosities.sensor.rotation.GyroscopicSensorBlock;
import org.alrolio.clockwork.content.curiosities.sensor.rotation.LodefocusBlock;
import org.alrolio.clockwork.content.curiosities.sensor.rotation.LodefocusBlockEntity;
import org.alrolio.clockwork.content.curiosities.sensor.rotation.client.LodefocusRenderer;
import org.alrolio.clockwork.index.CWCreativeTabs;

public final class CWSensorsIndex {

    /**
     * Declared before the entries because static fields initialize in order, and each entry below
     * needs the registrate when it is built.
     */
    private static final ClockworkRegistrate REGISTRATE = ClockworkMod.REGISTRATE;

    /**
     * Blocks that act as lenses for distance sensors: a distance ray passes
     * through them and carries on past them.
     */
    public static final TagKey<Block> SENSOR_LENS =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("vs_clockwork", "sensor_lens"));

    /**
     * The distance sensor reads its ray range from its own state, and it reads the lens tag above
     * when it finds a block in front of it.
     */
    public static final BlockEntry<DistanceSensorBlock> DISTANCE_SENSOR =
            REGISTRATE.block("distance_sensor", DistanceSensorBlock::new)
                    .initialProperties(SharedProperties::stone)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutout)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.baseKey())
                    .build()
                    .register();

    public static final BlockEntry<ImpactSensorBlock> IMPACT_SENSOR =
            REGISTRATE.block("impact_sensor", ImpactSensorBlock::new)
                    .initialProperties(SharedProperties::stone)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutout)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.baseKey())
                    .build()
                    .register();

    public static final BlockEntry<GyroscopicSensorBlock> GYROSCOPIC_SENSOR =
            REGISTRATE.block("gyroscopic_sensor", GyroscopicSensorBlock::new)
                    .initialProperties(SharedProperties::stone)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutout)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.baseKey())
                    .build()
                    .register();

    /**
     * Unlike the other sensors, the lodefocus gives off light level 1 and never blocks view.
     * Because of this, a lodefocus placed in front of a distance sensor does not trip that
     * sensor's blinding check.
     */
    public static final BlockEntry<LodefocusBlock> LODEFOCUS =
            REGISTRATE.block("lodefocus", LodefocusBlock::new)
                    .initialProperties(SharedProperties::stone)
                    .properties(p -> p.noOcclusion().lightLevel(state -> 1)
                            .isViewBlocking((state, level, pos) -> false))
                    .addLayer(() -> RenderType::cutout)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.baseKey())
                    .build()
                    .register();

    /**
     * The block entity reuses the block's id and is valid only on LODEFOCUS. Its renderer is
     * passed as a supplier, so the client renderer class is only reached when that supplier is
     * called.
     */
    public static final BlockEntityEntry<LodefocusBlockEntity> LODEFOCUS_BE =
            REGISTRATE.blockEntity("lodefocus", LodefocusBlockEntity::new)
                    .validBlocks(LODEFOCUS)
                    .renderer(() -> LodefocusRenderer::new)
                    .register();

    private CWSensorsIndex() {
    }

    /**
     * Ensures this class's static registry fields have been initialized.
     */
    public static void register() {
    }
}
