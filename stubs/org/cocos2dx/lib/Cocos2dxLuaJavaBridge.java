// Stand-in for the Cocos2d-x engine's Lua-Java bridge (the engine is not served). It keeps Lua
// functions under int handles; registerLuaFunction plays the engine's part of handing Java a
// handle when Lua passes a function.
package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {
    /** A Lua function: receives a string and returns an int. */
    public interface LuaFunction {
        int call(String value);
    }

    private static final Map<Integer, LuaFunction> functions = new HashMap<>();
    private static int lastHandle = 0;

    public static int registerLuaFunction(LuaFunction function) {
        functions.put(++lastHandle, function);
        return lastHandle;
    }

    /** Returns the function's result, or -1 when no function stands under the handle. */
    public static int callLuaFunctionWithString(int handle, String value) {
        LuaFunction function = functions.get(handle);
        // Calls the Java LuaFunction directly here; the engine's method is native and runs the Lua
        // function.
        return function == null ? -1 : function.call(value);
    }

    public static int releaseLuaFunction(int handle) {
        functions.remove(handle);
        return 0;
    }
}
