/*
 * Answers a Lua call exactly once. The JSON is sent as a string, and the handle is released right
 * after, so a later call on that handle reaches no function (the tests get -1).
 */
package yuyu.bgjer.mopejjr.jitoytym;

import com.google.gson.JsonObject;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Sends a JSON answer to a Lua function and then releases the function's handle.
 */
public class LuaCallbacks {
    static void callbackLuaFunc(int handler, JsonObject json) {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, json.toString());
        Cocos2dxLuaJavaBridge.releaseLuaFunction(handler);
    }
}
