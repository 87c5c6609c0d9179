// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

/** Creates the native views of one JS component type, sets their props and runs their commands. */
public abstract class ViewManager<T extends View, C extends ReactShadowNode> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Creates a view for JS; its id is the React tag events are sent to. */
    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    public void onDropViewInstance(T view) {
    }

    /** Sets a prop as JS does: through the setter annotated @ReactProp with this name, given a JS value. */
    public void setProperty(T view, String propName, Object value) throws Exception {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(propName)) {
                method.invoke(this, view, Arguments.toParameter(value, method.getParameterTypes()[1]));
                return;
            }
        }
        throw new IllegalArgumentException("No @ReactProp " + propName + " in " + getName());
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public void receiveCommand(T root, String commandId, ReadableArray args) {
    }
}
