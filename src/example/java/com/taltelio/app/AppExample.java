package com.taltelio.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.geetest.captcha.GTCaptcha4Client;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Plays the JS side of the app: starts it as Android would (MainApplication from the manifest, then
 * MainActivity) and runs, in order, the JS calls of the JSON file named by -Dexample.in. It prints every
 * answer JS gets, one JSON line each: every module's constants at start, then what each call sends back
 * (promise results, events). A call is one of
 *   {"module": M, "method": m, "args": [...]}     calls a @ReactMethod of native module M
 *   {"view": V, "prop": p, "args": [value]}       sets a prop of the view of view manager V (made on first use)
 *   {"view": V, "command": c, "args": [...]}      sends that view a command
 *   {"captcha": {"status": true, "response": {...}}} or {"captcha": {"error": "..."}}
 *                                                 the verdict on the captcha showing (see GTCaptcha4Client)
 * At the end each view is saved as target/V.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppExample {
    private static final int WIDTH = 800;
    private static final int HEIGHT = 600;
    private final Gson gson = new GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues().create();

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void run() throws Exception {
        List<Map<String, Object>> calls;
        try (FileReader in = new FileReader(System.getProperty("example.in"))) {
            calls = gson.fromJson(in, List.class);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactApplicationContext context = activity.getCurrentReactContext();
        for (NativeModule module : context.getNativeModules().values()) {
            Map<String, Object> constants = ((ReactContextBaseJavaModule) module).getConstants();
            if (constants != null) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("module", module.getName());
                answer.put("constants", constants);
                print(answer);
            }
        }
        Map<String, View> views = new LinkedHashMap<>();
        int printed = printSent(context, 0);
        for (Map<String, Object> call : calls) {
            List<Object> args = (List<Object>) call.getOrDefault("args", List.of());
            try {
                if (call.containsKey("module")) {
                    context.invoke((String) call.get("module"), (String) call.get("method"), args.toArray());
                } else if (call.containsKey("view")) {
                    String name = (String) call.get("view");
                    ViewManager manager = context.getViewManagers().get(name);
                    if (manager == null) throw new IllegalArgumentException("No view manager " + name);
                    View view = views.get(name);
                    if (view == null) {
                        view = manager.createView(10 + views.size(), new ThemedReactContext(context, activity));
                        layOut(view);
                        views.put(name, view);
                    }
                    if (call.containsKey("prop")) {
                        manager.setProperty(view, (String) call.get("prop"), args.isEmpty() ? null : args.get(0));
                    } else {
                        manager.receiveCommand(view, (String) call.get("command"), Arguments.makeNativeArray(args));
                    }
                } else {
                    Map<String, Object> verdict = (Map<String, Object>) call.get("captcha");
                    GTCaptcha4Client client = GTCaptcha4Client.getVerifying();
                    if (client == null) throw new IllegalStateException("No captcha is showing");
                    if (verdict.containsKey("error")) client.onError((String) verdict.get("error"));
                    else client.onVerified((Boolean) verdict.get("status"), gson.toJson(verdict.get("response")));
                }
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Exception e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                Map<String, Object> error = new LinkedHashMap<>();
                error.put("call", call);
                error.put("error", String.valueOf(cause));
                print(error);
            }
            printed = printSent(context, printed);
        }
        for (Map.Entry<String, View> e : views.entrySet()) {
            savePng(e.getValue(), new File("target", e.getKey() + ".png"));
        }
    }

    /** Prints what was sent to JS from index `from` on; returns how many have been printed. */
    private int printSent(ReactApplicationContext context, int from) {
        List<Map<String, Object>> sent = context.getSentToJS();
        for (; from < sent.size(); from++) {
            print(sent.get(from));
        }
        return from;
    }

    private void print(Object answer) {
        System.out.println(gson.toJson(answer));
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
    }

    /** Draws the view at WIDTH x HEIGHT into a PNG file. */
    private static void savePng(View view, File file) throws Exception {
        layOut(view);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
