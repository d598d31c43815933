// Stand-in for ComputerCraft: a block's surface as a computer sees it; its Lua methods carry @LuaFunction.
package dan200.computercraft.api.peripheral;

public interface IPeripheral {

    String getType();

    boolean equals(IPeripheral other);

    /** The object the peripheral stands for. */
    Object getTarget();
}
