package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Cocos engine's script bridge: records each script instead of running it. */
public class CocosJavascriptJavaBridge {
    public static final List<String> scripts = new ArrayList<>();

    public static void evalString(String script) {
        scripts.add(script);
    }
}
