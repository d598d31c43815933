/*
 * Builds a powered line on the server level and checks it. A sterling engine at the origin faces
 * east, the resistor is placed against its east face at (1,0,0), and a universal shaft end at
 * (2,0,0) facing west takes the output. The redstone input is then raised in two steps, first by a
 * distance sensor on top and then by a redstone block below. After each step the shaft's speed and
 * the indicator colour are checked; the colour is read from the last vertex the renderer emits.
 * The asserted numbers fit an output of input × (15 − signal) / 15.
 */
package org.alrolio.clockwork.content.kinetics.resistor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.sensor.CWSensorsIndex;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.kinetics.resistor.client.RedstoneResistorRenderer;
import org.alrolio.clockwork.content.kinetics.universal_shaft.UniversalShaftBlock;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.engine.SterlingEngineBlock;
import org.alrolio.clockwork.content.logistics.gas.engine.SterlingEngineBlockEntity;
import org.alrolio.clockwork.index.CWBlocks;
import org.junit.jupiter.api.Test;

/** The redstone resistor slows the rotation it passes on as its signal rises, and shows the signal (job K2). */
class RedstoneResistorTest {

    @Test
    void outputSpeedFollowsTheRedstoneSignal() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        // A sterling engine turning east at 32 RPM drives the resistor; a shaft end takes its output.
        level.setBlockAndUpdate(BlockPos.ZERO, CWGasIndex.STERLING_ENGINE.get().defaultBlockState()
                .setValue(SterlingEngineBlock.FACING, Direction.EAST));
        SterlingEngineBlockEntity engine = (SterlingEngineBlockEntity) level.getBlockEntity(BlockPos.ZERO);
        // Ten kilograms of air at 620 K is the charge that the assertion below reads as 32 RPM.
        engine.gasMix().addMass(GasTypes.AIR, 10.0);
        engine.gasMix().setTemperature(620);
        BlockPos resistor = new BlockPos(1, 0, 0);
        // Placing against the engine's east face puts the resistor at (1,0,0), lying along the X
        // axis as checked next.
        TestGame.place(player, CWKineticsIndex.REDSTONE_RESISTOR.get(), BlockPos.ZERO, Direction.EAST);
        assertEquals(Direction.Axis.X, level.getBlockState(resistor).getValue(RotatedPillarKineticBlock.AXIS));
        BlockPos output = new BlockPos(2, 0, 0);
        level.setBlockAndUpdate(output, CWKineticsIndex.UNIVERSAL_SHAFT.get().defaultBlockState()
                .setValue(UniversalShaftBlock.FACING, Direction.WEST));
        KineticBlockEntity out = (KineticBlockEntity) level.getBlockEntity(output);
        TestGame.tick(level, 2);
        // No signal yet, so the full 32 RPM passes through.
        assertEquals(32, out.getSpeed(), 1.0e-4);

        // A distance sensor on top, looking up at a block whose near face is 5 away, gives signal 5.
        level.setBlockAndUpdate(resistor.above(7), CWBlocks.NYX.get().defaultBlockState());
        level.setBlockAndUpdate(resistor.above(), CWSensorsIndex.DISTANCE_SENSOR.get().defaultBlockState());
        TestGame.tick(level, 5);
        RedstoneResistorBlockEntity be = (RedstoneResistorBlockEntity) level.getBlockEntity(resistor);
        assertEquals(5, be.getSignal());
        // The resistor itself still turns at the input speed; only the speed it passes on is
        // reduced.
        assertEquals(32, be.getSpeed(), 1.0e-4);
        // At signal 5: 32 × (15 − 5) / 15 ≈ 21.33 RPM.
        assertEquals(32 * 10 / 15f, out.getSpeed(), 1.0e-4);

        // Bits 16 to 23 hold red. It must lie strictly inside the bounds, so signal 5 gives an
        // in-between shade.
        int red = indicatorColor(be) >> 16 & 0xFF;
        assertTrue(red > 0x2C && red < 0xCD, "red " + red);

        // A redstone block gives signal 15, so 32 × (15 − 15) / 15 = 0.
        level.setBlockAndUpdate(resistor.below(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        TestGame.tick(level, 3);
        assertEquals(0, out.getSpeed(), 1.0e-4);
        // The indicator glows from dark red at signal 0 to bright red at 15.
        assertEquals(0xCD0000, indicatorColor(be) & 0xFFFFFF);
    }

    /** The colour of the indicator, which the renderer draws last, after the two half shafts. */
    private static int indicatorColor(RedstoneResistorBlockEntity be) {
        // A fresh buffer source keeps earlier draws out. The full-bright light value 0xF000F0 is
        // passed to render, and endBatch moves pending vertices into drawn(). Only batch 0 is
        // read, relying on the indicator's vertices closing that batch.
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        new RedstoneResistorRenderer(new BlockEntityRendererProvider.Context())
                .render(be, 0, new PoseStack(), buffers, 0xF000F0, 0);
        buffers.endBatch();
        List<BufferBuilder.Vertex> vertices = buffers.drawn().get(0).vertices();
        return vertices.get(vertices.size() - 1).color;
    }
}
