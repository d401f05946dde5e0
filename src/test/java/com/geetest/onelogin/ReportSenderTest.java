package com.geetest.onelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.geetest.onelogin.core.AppContext;
import com.geetest.onelogin.core.SdkConfig;
import com.geetest.onelogin.event.ReportEvent;
import com.geetest.onelogin.report.ReportDispatcher;
import com.geetest.onelogin.report.request.ReportRequest;
import com.geetest.onelogin.task.ReportSender;
import com.geetest.onelogin.util.TaskExecutor;
import com.geetest.reportserver.ReportServer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {
    private ReportServer server;
    private final JSONObject info = new JSONObject();

    @Before
    public void setUp() throws Exception {
        server = new ReportServer();
        AppContext.set(RuntimeEnvironment.getApplication());
        SdkConfig.getInstance().setReportUrl(server.getUrl());
        info.put("networkType", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void drainExecutor() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(latch::countDown);
        latch.await(10, TimeUnit.SECONDS);
    }

    @Test
    public void reportEventPostsTheEvent() throws Exception {
        ReportSender.reportEvent(new ReportEvent("login"));
        JSONObject report = server.next(10000);
        assertEquals("login", report.getString("event"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), report.getString("package"));
    }

    @Test
    public void directReportCarriesProcessAndInfoAndSkipsNullEvent() throws Exception {
        ReportSender.reportEventDirect(null, "p0", info);
        ReportSender.reportEventDirect(new ReportEvent("verify"), "p1", info);
        JSONObject report = server.next(10000);
        assertEquals("verify", report.getString("event"));
        assertEquals("p1", report.getString("processId"));
        assertEquals("1", report.getJSONObject("info").getString("networkType"));
    }

    @Test
    public void errorStatusAnswerReachesTheCallbackWithTheServersCode() throws Exception {
        server.answerStatus(400);
        int[] code = {-2};
        CountDownLatch answered = new CountDownLatch(1);
        ReportDispatcher.getInstance().send(ReportRequest.create(RuntimeEnvironment.getApplication(), new ReportEvent("login")),
                (resultCode, message, result) -> {
                    code[0] = resultCode;
                    answered.countDown();
                });
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals(1, code[0]);
    }

    @Test
    public void undeliveredAsyncReportIsKeptUntilFlushed() throws Exception {
        ReportServer down = new ReportServer();
        down.stop();
        SdkConfig.getInstance().setReportUrl(down.getUrl());
        ReportSender.reportEventAsync(new ReportEvent("preGateway"), "p2", info);
        drainExecutor();

        SdkConfig.getInstance().setReportUrl(server.getUrl());
        ReportSender.flushCachedReport();
        assertEquals("p2", server.next(10000).getString("processId"));
        drainExecutor();
        ReportSender.flushCachedReport();
        ReportSender.reportEventAsync(new ReportEvent("preGateway"), "p3", info);
        assertEquals("p3", server.next(10000).getString("processId"));
        drainExecutor();
        ReportSender.flushCachedReport();
        drainExecutor();
        assertNull(server.next(300));
    }
}
