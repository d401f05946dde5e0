/*
 * Stand-in for the OneLogin report server (GeeTest's backend can't be had): an HTTP server on 127.0.0.1, on a free
 * port, that takes the JSON reports ReportDispatcher posts, keeps them in arrival order and answers
 * {"code":0,"msg":"ok"}, or code 1 when the body is no JSON object or a test's answerStatus set an error status.
 */
package com.geetest.reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ReportServer {

    private final HttpServer server;
    private final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
    private volatile int status = 200;

    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                int code = status < 400 ? 0 : 1;
                try {
                    received.add(new JSONObject(body));
                } catch (JSONException e) {
                    code = 1;
                }
                byte[] answer = ("{\"code\":" + code + ",\"msg\":\"" + (code == 0 ? "ok" : "bad report") + "\"}")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
    }

    /** Answers the following reports with this HTTP status (200 until set). */
    public void answerStatus(int status) {
        this.status = status;
    }

    /** The next report received, or null after the timeout. */
    public JSONObject next(long timeoutMillis) throws InterruptedException {
        return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }
}
