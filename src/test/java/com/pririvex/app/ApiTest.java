/*
 * Calls the backend through the app's own HttpPost and HttpGet wrappers, via the harness's post
 * and get helpers, and checks the codes and data that come back.
 */
package com.pririvex.app;

import com.pririvex.app.api.RequestHttp;
import com.pririvex.utils.Constants;
import com.v210.frame.FrameApplication;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The transport: after the app's domain lookup, POST fields, GET slots and the token header reach the backend. */
public class ApiTest extends AppTest {

    @Test
    public void postWithDesPasswordThenGetWithSlotsAndTokenHeader() throws Exception {
        // The app's start has already pointed the URL prefix at the loopback backend.
        assertTrue(RequestHttp.URL_PREFIX.startsWith("http://127.0.0.1:"));
        JSONObject login = post(RequestHttp.API_LOGIN, PHONE, Constants.encryptPassword("abc123"));
        assertEquals(1000, login.getInt("code"));
        // Login answers with 1000 for the right password and with 1001, a refusal, for a wrong
        // one.
        assertEquals(1001, post(RequestHttp.API_LOGIN, PHONE, Constants.encryptPassword("wrong1")).getInt("code"));
        String token = login.getJSONObject("data").getString("token");

        JSONObject visits = get(RequestHttp.API_MY_EXPERIENCE, token, "1", "1");
        assertEquals(1, visits.getJSONObject("data").getJSONArray("list").length());

        // Without the token header the cart count is refused with a message; once the token is in
        // the shared headers, the same call succeeds.
        assertEquals("请先登录", get(RequestHttp.GET_CART_COUNT).getString("msg"));
        FrameApplication.REQUEST_HEADER.put(Constants.TOKEN, token);
        assertEquals(1000, get(RequestHttp.GET_CART_COUNT).getInt("code"));
    }
}
