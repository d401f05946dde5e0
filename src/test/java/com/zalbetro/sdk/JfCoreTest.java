package com.zalbetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalbetro.sdk.base.bean.BaseResult;
import com.zalbetro.sdk.base.myhttp.HttpResponseHandler;
import com.zalbetro.sdk.base.util.ReflectUtils;
import com.zalbetro.sdk.channel.ChannelImp;
import com.zalbetro.sdk.juefengsdk.JfApplication;
import com.zalbetro.sdk.juefengsdk.ZalbetroChannelFactory;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.SignUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JfCoreTest {

    @Test
    public void applicationStartCreatesManagerWithChannelImpNamedByChannelType() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JfApplication);
        assertTrue(ZalbetroChannelFactory.getInstance().getChannelManager().getChannelInterface() instanceof ChannelImp);
        assertEquals("QK0", SessionUtils.getInstance().getChannelName());
    }

    @Test
    public void signSortsParamsAndAppendsAppKey() {
        SessionUtils.getInstance().setJFAppkey("k");
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        assertEquals("c45fc3946a90e0fc4882321347aee757", SignUtil.buildMysign(params)); // md5("a=1&b=2&k")
    }

    public static class Requester {
        final List<String> calls = new ArrayList<>();

        public void refresh(BaseResult result) {
            calls.add("refresh " + result.getCode() + " " + result.getMsg());
        }

        public void error(Integer code, String msg) {
            calls.add("error " + code);
        }
    }

    @Test
    public void responseCodeAndTransportErrorsDispatchToRefreshOrErrorMethod() {
        Requester requester = new Requester();
        HttpResponseHandler handler = ReflectUtils.constructHttpResponse(requester, BaseResult.class, "checkFcm", "refresh", "error");
        handler.onSuccess("{\"code\":900,\"msg\":\"ok\"}");
        handler.onSuccess("{\"code\":\"1\",\"msg\":\"done\"}");
        handler.onSuccess("{\"code\":1,\"msg\":{}}"); // a body Gson can't map
        handler.onError(new ConnectException(), false);
        handler.onError(new IOException("HTTP 500"), false);
        assertEquals(List.of("refresh 900 ok", "refresh 1 done", "error 1", "error 456", "error 444"), requester.calls);
    }
}
