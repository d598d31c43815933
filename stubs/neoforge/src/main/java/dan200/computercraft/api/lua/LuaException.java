// Stand-in for ComputerCraft: an error raised to the calling Lua program, with its message.
package dan200.computercraft.api.lua;

public class LuaException extends Exception {

    private static final long serialVersionUID = 1L;

    public LuaException(String message) {
        super(message);
    }
}
