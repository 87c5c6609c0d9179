/*
 * Publishes to JavaScript, under the module name ModuleEventNotify, a constants map with a single
 * entry that carries an event-name string.
 */
package com.taltelio.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class RNModuleEventNotify extends ReactContextBaseJavaModule {

    /**
     * This is a mutable static, and getConstants reads its value each time it builds the map.
     */
    public static String MODULE_ACTIVE_EVENT = "moduleNotifyEvent";

    public static String ACTIVITY_ON_WINDOW_FOCUS_CHANGED = "activityOnWindowFocusChanged";

    public RNModuleEventNotify(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ModuleEventNotify";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // The key is the literal moduleNotifyEvent, so scripts read the value as
        // ModuleEventNotify.moduleNotifyEvent whatever the field currently holds.
        constants.put("moduleNotifyEvent", MODULE_ACTIVE_EVENT);
        return constants;
    }
}
