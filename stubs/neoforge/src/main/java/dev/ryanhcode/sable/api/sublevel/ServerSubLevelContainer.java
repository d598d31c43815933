// Stand-in for Sable: the server level's container, which also runs the level's physics.
package dev.ryanhcode.sable.api.sublevel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;

import net.minecraft.server.level.ServerLevel;

public class ServerSubLevelContainer extends SubLevelContainer {

    private final ServerLevel level;
    private final SubLevelPhysicsSystem physicsSystem;

    public ServerSubLevelContainer(ServerLevel level) {
        super(level);
        this.level = level;
        this.physicsSystem = new SubLevelPhysicsSystem(this);
    }

    @Override
    public ServerLevel getLevel() {
        return level;
    }

    public SubLevelPhysicsSystem physicsSystem() {
        return physicsSystem;
    }

    /** A new, empty sub-level on a fresh plot; it joins the container through {@link #add}. */
    public ServerSubLevel createSubLevel() {
        return new ServerSubLevel(level, UUID.randomUUID(), allocatePlot());
    }

    public List<ServerSubLevel> getServerSubLevels() {
        List<ServerSubLevel> list = new ArrayList<>();
        for (SubLevel subLevel : getAllSubLevels()) {
            list.add((ServerSubLevel) subLevel);
        }
        return list;
    }

    /** One game tick: masses follow the blocks, physics runs, then the observers are told. */
    @Override
    public void tick() {
        for (ServerSubLevel subLevel : getServerSubLevels()) {
            subLevel.refreshMass();
        }
        physicsSystem.tick();
        super.tick();
    }
}
