// Stand-in for Minecraft: the game server (MinecraftServer): its levels, players and advancements.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer implements Executor {

    private final Map<class_5321<class_1937>, class_3218> levels = new LinkedHashMap<>();
    private final class_3324 playerList = new class_3324();
    private final class_2989 advancements = new class_2989();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer() {
        levels.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179));
    }

    public class_3218 method_30002() {
        return levels.get(class_1937.field_25179);
    }

    /** A level made on first use is announced as loaded, as those made at start are. */
    public class_3218 method_3847(class_5321<class_1937> dimension) {
        class_3218 level = levels.get(dimension);
        if (level == null) {
            level = new class_3218(this, dimension);
            levels.put(dimension, level);
            ServerWorldEvents.LOAD.invoker().onWorldLoad(this, level);
        }
        return level;
    }

    public Iterable<class_3218> method_3738() {
        return levels.values();
    }

    public class_3324 method_3760() {
        return playerList;
    }

    public class_2989 method_3851() {
        return advancements;
    }

    /** Work for the server's main thread, run at the start of its next tick. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued work, then ticks every level, then the players' connections. */
    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        for (class_3218 level : levels.values()) level.tick();
        for (class_3222 player : playerList.method_14571()) player.field_13987.method_18784();
    }
}
