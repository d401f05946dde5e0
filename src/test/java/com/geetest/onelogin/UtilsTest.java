package com.geetest.onelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.geetest.onelogin.util.ClickThrottle;
import com.geetest.onelogin.util.ColorUtils;
import com.geetest.onelogin.util.DeviceUtils;
import com.geetest.onelogin.util.LogUtils;
import com.geetest.onelogin.util.NetworkInfoHelper;
import com.geetest.onelogin.util.WifiController;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void networkInfoHoldsOperatorTypeNetworkTypeAndMccMnc() throws Exception {
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator("46011");
        JSONObject info = NetworkInfoHelper.buildNetworkInfo(context, true);
        assertEquals("3", info.getString("operatorType"));
        assertEquals("46011", info.getString("mccMnc"));
        assertEquals("2", info.getString("networkType"));
        assertFalse(info.has("errorDes"));
        assertFalse(NetworkInfoHelper.buildNetworkInfo(context, false).has("mccMnc"));
    }

    @Test
    public void networkInfoWithoutTelephonyCarriesErrorDes() throws Exception {
        Context noTelephony = new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                return Context.TELEPHONY_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        };
        JSONObject info = NetworkInfoHelper.buildNetworkInfo(noTelephony, true);
        assertEquals("发生未知错误", info.getString("errorDes"));
        assertFalse(info.has("operatorType"));
        assertEquals("2", info.getString("networkType"));
    }

    @Test
    public void deviceColourLogAndClickHelpers() {
        assertEquals("a.example.com", DeviceUtils.extractHost("https://a.example.com:8080/path?q=1"));
        assertEquals(0x0100007f, DeviceUtils.ipToInt("127.0.0.1"));
        assertEquals(Color.BLACK, ColorUtils.getColorSafe(context, android.R.color.black));
        assertEquals(0x7f7fffff, ColorUtils.getColorSafe(context, 0x7f7fffff));
        LogUtils.logWithTag("OneLoginTest", "hello");
        assertEquals("hello", ShadowLog.getLogsForTag("OneLoginTest").get(0).msg);
        ClickThrottle.isRapidClick();
        assertTrue(ClickThrottle.isRapidClick());
        // Android 10 and later: the Wi-Fi is never switched
        assertFalse(WifiController.getInstance().shouldSwitchWifi(context));
    }
}
