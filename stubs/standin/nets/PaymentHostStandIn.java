/*
 * Stands in for the card SDK's payment host: the MAP server (mapBaseUrl: /mapserver/txn/dhRequest,
 * /applicationLogin, /secureRequest, /nof/nofReg, /nof/nofRegPin) and the API gateway
 * (apiGatewayBaseUrl: /paymentservices/nof/v1/...). Billing: it answers every request with a
 * decline in the message shape the SDK reads - MAP messages with respCode "14" (declined) and no
 * key or payload, gateway messages with response_code "05" (do not honour). It keeps the paths
 * asked for, so a caller can see what reached it.
 *
 * Use: {@code String url = PaymentHostStandIn.start();} then pass url as both mapBaseUrl and
 * apiGatewayBaseUrl to NofService.initialize; {@code stop()} ends it. Loopback only, free port.
 */
package standin.nets;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PaymentHostStandIn {
    public static final String MAP_DECLINED = "14";
    public static final String GATEWAY_DECLINED = "05";

    private static HttpServer server;
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private PaymentHostStandIn() {
    }

    /** Starts the stand-in on a free loopback port; returns its base URL (no trailing slash). */
    public static synchronized String start() throws IOException {
        stop();
        requests.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", PaymentHostStandIn::decline);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Paths of the requests received, in order. */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    private static void decline(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        try (InputStream in = exchange.getRequestBody()) {
            while (in.read() != -1) {
                // the request is read to its end and not used: every answer is a decline
            }
        }
        JsonObject answer = new JsonObject();
        if (path.startsWith("/paymentservices/")) {
            answer.addProperty("response_code", GATEWAY_DECLINED);
        } else {
            answer.addProperty("respCode", MAP_DECLINED);
            answer.addProperty("error", "Declined");
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
