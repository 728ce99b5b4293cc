// Stand-in for the company's backend: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver
// and Gson) that answers every path the app calls. The app's Volley stack sends every URL here when
// the system property yangyi.domain is set to baseUrl(). The state lives in BackendStore.
package com.melvozo.yangyi.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class BackendServer implements HttpHandler {

    private static final String SEED = "stubs/server/seed.json";
    private static final String IMAGES = "stubs/server/img";

    private final HttpServer httpServer;
    private final BackendStore store;
    private final Gson gson = new Gson();

    private BackendServer() throws IOException {
        store = new BackendStore(new File(SEED));
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        httpServer.createContext("/", this);
        httpServer.start();
    }

    /** Starts on a free port of 127.0.0.1 with the state of the seed file. */
    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
    }

    public void stop() {
        httpServer.stop(0);
    }

    /** The last SMS code sent to that mobile (the gateway prints it too), or null. */
    public String smsCodeFor(String mobile) {
        return store.smsCodeFor(mobile);
    }

    /** A request failure answered with an HTTP error status. */
    private static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("app/img/")) {
                expect(exchange, "GET");
                serveImage(exchange, path.substring("app/img/".length()));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(dispatch(exchange, path, body)));
            }
        } catch (HttpError e) {
            send(exchange, e.status, "application/json; charset=utf-8", gson.toJson(BackendStore.fail(e.getMessage())));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", gson.toJson(BackendStore.fail("服务器错误")));
        } finally {
            exchange.close();
        }
    }

    private JsonObject dispatch(HttpExchange exchange, String path, byte[] body) {
        String method = exchange.getRequestMethod();
        if (path.equals("common/signin")) {
            expect(exchange, "POST");
            return store.signin(json(body));
        }
        if (path.startsWith("common/getmsgcode/")) {
            expect(exchange, "POST");
            return store.sendMsgCode(path.substring("common/getmsgcode/".length()));
        }
        if (path.equals("common/signup")) {
            expect(exchange, "PUT");
            return store.signup(json(body));
        }
        if (path.equals("common/userreset")) {
            expect(exchange, "POST");
            return store.userreset(json(body));
        }
        if (path.startsWith("common/signout/")) {
            expect(exchange, "DELETE");
            return store.signout(path.substring("common/signout/".length()));
        }
        if (path.startsWith("common/regionselect/")) {
            expect(exchange, "POST");
            return store.regionChildren(path.substring("common/regionselect/".length()));
        }
        if (path.equals("data/homepage")) {
            expect(exchange, "GET");
            return store.homepage();
        }
        if (path.equals("app/data/skuDetails.json")) {
            expect(exchange, "GET");
            return store.skuDetails();
        }
        if (path.equals("app/data/address.json")) {
            expect(exchange, "GET");
            return store.provincesAndCities();
        }
        if (!path.startsWith("web/") && !path.startsWith("oss/") && !path.startsWith("pingpp/")) {
            throw new HttpError(404, "接口不存在");
        }
        // Everything below needs a logged-in user, named by the AccessToken header.
        String user = store.userOf(exchange.getRequestHeaders().getFirst("AccessToken"));
        if (user == null) {
            return BackendStore.fail("请先登录");
        }
        if (path.equals("web/user")) {
            if ("GET".equals(method)) {
                return store.userDetail(user);
            }
            expect(exchange, "POST");
            return store.updateUser(user, json(body));
        }
        if (path.equals("web/useraddress")) {
            expect(exchange, "PUT");
            return store.saveAddress(user, json(body));
        }
        if (path.equals("web/order")) {
            if ("GET".equals(method)) {
                return store.orderList(user);
            }
            expect(exchange, "PUT");
            return store.bookOrder(user, json(body));
        }
        if (path.equals("web/order/share")) {
            expect(exchange, "PUT");
            return store.share(user, json(body));
        }
        if (path.equals("web/order/userstaffcomment")) {
            expect(exchange, "PUT");
            return store.comment(user, json(body));
        }
        if (path.startsWith("web/order/price/")) {
            expect(exchange, "GET");
            return store.orderPrice(user, path.substring("web/order/price/".length()));
        }
        if (path.startsWith("web/order/")) {
            expect(exchange, "GET");
            return store.orderDetail(user, path.substring("web/order/".length()));
        }
        if (path.equals("oss/upload")) {
            expect(exchange, "POST");
            return store.upload(queryParam(exchange, "name"), body);
        }
        if (path.equals("pingpp/pay")) {
            expect(exchange, "POST");
            return store.pay(user, json(body), exchange.getRemoteAddress().getAddress().getHostAddress());
        }
        if (path.equals("pingpp/payfailedForJson")) {
            expect(exchange, "POST");
            return store.payFailed(user, json(body));
        }
        throw new HttpError(404, "接口不存在");
    }

    private static void expect(HttpExchange exchange, String method) {
        if (!method.equals(exchange.getRequestMethod())) {
            throw new HttpError(405, "请求方式错误");
        }
    }

    private static JsonObject json(byte[] body) {
        if (body.length == 0) {
            return new JsonObject();
        }
        try {
            return new JsonParser().parse(new String(body, "UTF-8")).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException | IOException e) {
            throw new HttpError(400, "请求格式错误");
        }
    }

    private static String queryParam(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    try {
                        return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    } catch (IOException e) {
                        throw new HttpError(400, "请求格式错误");
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uploaded pictures come back as they were sent; any other picture path is a placeholder PNG
     * of stubs/server/img with the same path and the extension .png, whatever the extension asked.
     */
    private void serveImage(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("upload/")) {
            byte[] bytes = store.uploaded(path.substring("upload/".length()));
            if (bytes == null) {
                throw new HttpError(404, "图片不存在");
            }
            send(exchange, 200, "image/jpeg", bytes);
            return;
        }
        int dot = path.lastIndexOf('.');
        File file = new File(IMAGES, (dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".png");
        if (path.contains("..") || !file.isFile()) {
            throw new HttpError(404, "图片不存在");
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        send(exchange, status, contentType, text.getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
