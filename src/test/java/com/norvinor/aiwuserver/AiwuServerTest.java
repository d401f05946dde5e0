package com.norvinor.aiwuserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AiwuServerTest {
    private AiwuServer server;

    @Before
    public void setUp() throws Exception {
        server = new AiwuServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Posts a form signed the way HttpClient signs it; tamper changes a value after signing. */
    private JSONObject post(String path, boolean tamper, String... keysAndValues) throws Exception {
        Map<String, String> params = new TreeMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        long time = System.currentTimeMillis() / 1000;
        params.put("Time", time + "");
        StringBuilder plain = new StringBuilder(), body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) plain.append('&').append(e.getKey()).append('=').append(e.getValue());
        params.put("Sign", com.norvinor.sdk.AiwuJNI.getInstance().wlbHt(plain.substring(1), time));
        if (tamper) params.put("GameId", "2");
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection con = (HttpURLConnection) new URL(server.url(path)).openConnection();
        con.setDoOutput(true);
        con.getOutputStream().write(body.substring(1).getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void registeredAccountLogsInAndPicksItsChildAccount() throws Exception {
        String base = post("SDKhandle.aspx", false, "Act", "getServerAddress", "GameId", "1")
                .getJSONArray("Servers").getJSONObject(0).getString("Server") + "/v1/";
        assertEquals(0, post(base.replace(server.url(""), "") + "Register.aspx", false,
                "Account", "player01", "PassWord", "secret1", "RType", "0").getInt("Code"));
        assertEquals(2, post("v1/Register.aspx", false, "Account", "player01", "PassWord", "other1", "RType", "0").getInt("Code"));

        JSONObject wrong = post("v1/Login.aspx", false, "Account", "player01", "PassWord", "secret2", "GameId", "1");
        assertEquals(120, wrong.getInt("Code"));
        assertEquals("密码错误", wrong.getString("Message"));
        assertEquals(140, post("v1/Login.aspx", true, "Account", "player01", "PassWord", "secret1", "GameId", "1").getInt("Code"));

        JSONObject login = post("v1/Login.aspx", false, "Account", "player01", "PassWord", "secret1", "GameId", "1");
        assertEquals(0, login.getInt("Code"));
        JSONArray children = new JSONArray(login.getString("Accounts"));
        assertEquals(1, children.length());
        String tokenTemp = login.getString("TokenTemp");
        long own = children.getJSONObject(0).getLong("AccountId");
        assertEquals(1, post("v1/LoginAccount.aspx", false, "TokenTemp", tokenTemp, "AccountId", "999999").getInt("Code"));
        JSONObject account = post("v1/LoginAccount.aspx", false, "TokenTemp", tokenTemp, "AccountId", own + "", "GameId", "1");
        assertEquals(own + "", account.getString("AccountId"));
        assertFalse(account.getString("Token").isEmpty());
    }
}
