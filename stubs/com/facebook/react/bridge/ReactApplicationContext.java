// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react.bridge;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The app-wide React context: it holds the native modules and view managers, each under its name. */
public class ReactApplicationContext extends ReactContext {
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final Map<String, ViewManager<?, ?>> mViewManagers = new LinkedHashMap<>();

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    /** Creates every package's native modules and view managers; a name may be taken only once. */
    public void loadPackages(List<? extends ReactPackage> packages) {
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(this)) {
                if (mNativeModules.putIfAbsent(module.getName(), module) != null) {
                    throw new IllegalStateException("Native module " + module.getName() + " is registered twice");
                }
            }
            for (ViewManager<?, ?> viewManager : reactPackage.createViewManagers(this)) {
                if (mViewManagers.putIfAbsent(viewManager.getName(), viewManager) != null) {
                    throw new IllegalStateException("View manager " + viewManager.getName() + " is registered twice");
                }
            }
        }
    }

    public Map<String, NativeModule> getNativeModules() {
        return Collections.unmodifiableMap(mNativeModules);
    }

    public Map<String, ViewManager<?, ?>> getViewManagers() {
        return Collections.unmodifiableMap(mViewManagers);
    }

    /**
     * Calls a module's @ReactMethod as JS does, with JS values as arguments. A Promise parameter gets a
     * promise whose settlement is sent to JS as {module, method, resolve} or {module, method, reject}.
     */
    public void invoke(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule module = mNativeModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            int jsArgs = 0;
            for (int i = 0; i < types.length; i++) {
                values[i] = types[i] == Promise.class ? new JSPromise(moduleName, methodName)
                        : Arguments.toParameter(jsArgs < args.length ? args[jsArgs++] : null, types[i]);
            }
            if (jsArgs != args.length) {
                throw new IllegalArgumentException(moduleName + "." + methodName + " got " + args.length + " arguments, expected " + jsArgs);
            }
            method.invoke(module, values);
            return;
        }
        throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName);
    }

    private class JSPromise implements Promise {
        private final String mModule;
        private final String mMethod;
        private boolean mSettled;

        JSPromise(String module, String method) {
            mModule = module;
            mMethod = method;
        }

        private void settle(String how, Object value) {
            if (mSettled) return;
            mSettled = true;
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("module", mModule);
            message.put("method", mMethod);
            message.put(how, Arguments.toJava(value));
            sendToJS(message);
        }

        @Override
        public void resolve(Object value) {
            settle("resolve", value);
        }

        @Override
        public void reject(String code, String message) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", code);
            error.put("message", message);
            settle("reject", error);
        }

        @Override
        public void reject(Throwable throwable) {
            reject("EUNSPECIFIED", throwable.getMessage());
        }
    }
}
