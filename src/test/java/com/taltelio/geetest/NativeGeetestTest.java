/*
 * Tests the requestGtCaptcha bridge method by invoking it through the React context and reading
 * the promise settlements that the context records as sent to JS. Each test builds a fresh
 * activity. The captcha client being verified is fetched with GTCaptcha4Client.getVerifying() and
 * driven through onVerified or onError. The tests also check that no client is left verifying once
 * a request is rejected.
 */
package com.taltelio.geetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.geetest.captcha.GTCaptcha4Client;
import com.taltelio.app.MainActivity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NativeGeetestTest {
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final ReactApplicationContext context = controller.get().getCurrentReactContext();

    /** Promise settlements, in order (other messages, such as startup events, are not this module's). */
    private List<Map<String, Object>> answers() {
        // Only messages with a module key count as settlements, and their index in this list is
        // the order in which requests were settled.
        return context.getSentToJS().stream().filter(m -> m.containsKey("module")).collect(Collectors.toList());
    }

    private void request(Map<String, Object> data) throws Exception {
        context.invoke("NativeGeetest", "requestGtCaptcha", Arguments.makeNativeMap(data));
    }

    private Object rejection(int index) {
        // Reads the message from the reject map of the index-th settlement. A resolved entry has
        // no reject map, so it would throw a NullPointerException here.
        return ((Map<?, ?>) answers().get(index).get("reject")).get("message");
    }

    @Test
    public void rejectsWithoutCaptchaIdOrActivity() throws Exception {
        request(Map.of("theme", "dark"));
        request(Map.of("captchaId", ""));
        // Destroying the activity leaves the module with no activity, so the third request takes
        // the no-activity branch even though its captchaId is valid.
        controller.pause().stop().destroy();
        request(Map.of("captchaId", "c1"));
        assertEquals("requestGtCaptcha invalid params: no captchaId", rejection(0));
        assertEquals("requestGtCaptcha invalid params: no captchaId", rejection(1));
        assertEquals("requestGtCaptcha error: no activity", rejection(2));
        assertNull(GTCaptcha4Client.getVerifying());
    }

    @Test
    public void resolvesTheVerifiedResultAndRejectsAFailure() throws Exception {
        request(Map.of("captchaId", "c1", "riskType", "slide", "theme", "dark", "locale", "en"));
        GTCaptcha4Client client = GTCaptcha4Client.getVerifying();
        // A failed verification from onVerified(false, ...) settles nothing, so the promise stays
        // pending and the list stays empty.
        client.onVerified(false, "{}");
        assertEquals(List.of(), answers());
        client.onVerified(true, "{\"lot_number\":\"n1\",\"pass_token\":\"t1\",\"gen_time\":1700000000}");
        // gen_time arrives as a JSON number but is resolved as the string 1700000000.
        assertEquals(Map.of("lot_number", "n1", "pass_token", "t1", "gen_time", "1700000000"), answers().get(0).get("resolve"));

        request(Map.of("captchaId", "c1"));
        GTCaptcha4Client.getVerifying().onError("{\"code\":\"-14460\",\"msg\":\"user cancel\"}");
        // The reject uses its own code -10 and carries the raw error JSON as its message, rather
        // than the error's code -14460.
        assertEquals(Map.of("code", "-10", "message", "{\"code\":\"-14460\",\"msg\":\"user cancel\"}"), answers().get(1).get("reject"));
        assertNull(GTCaptcha4Client.getVerifying());
    }
}
