// Stand-in for ComputerCraft: the computer's side of a peripheral call, as a Lua program makes it.
package dan200.computercraft.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;

public final class LuaCalls {

    private LuaCalls() {
    }

    /**
     * Calls the peripheral's {@link LuaFunction} method of that name with Lua values (numbers are doubles,
     * narrowed to the parameter's type); an error the method throws reaches the program as its LuaException.
     */
    public static Object call(IPeripheral peripheral, String name, Object... args) throws LuaException {
        for (Method method : peripheral.getClass().getMethods()) {
            if (!method.isAnnotationPresent(LuaFunction.class) || !method.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length != args.length) {
                throw new LuaException("bad argument count for " + name);
            }
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = convert(types[i], args[i], i);
            }
            try {
                return method.invoke(peripheral, values);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof LuaException lua) {
                    throw lua;
                }
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new LuaException("attempt to call nil (" + name + ")");
    }

    private static Object convert(Class<?> type, Object value, int index) throws LuaException {
        if (value instanceof Number number) {
            if (type == int.class) {
                return (int) number.doubleValue();
            }
            if (type == double.class) {
                return number.doubleValue();
            }
            if (type == float.class) {
                return (float) number.doubleValue();
            }
        } else if (type.isInstance(value) || (type == boolean.class && value instanceof Boolean)) {
            return value;
        }
        throw new LuaException("bad argument #" + (index + 1) + " (" + type.getSimpleName() + " expected)");
    }
}
