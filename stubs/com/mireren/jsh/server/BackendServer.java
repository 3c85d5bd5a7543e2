package com.mireren.jsh.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mireren.jsh.utils.HttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend at localhost:8686, in memory from stubs/backend.json and
 * stubs/pics. WxPay, the payment stand-in, answers unpaid.
 */
public class BackendServer implements HttpHandler {
    private final HttpServer mServer;
    private final JsonObject mData;
    private final JsonObject mRecord;
    private final Map<String, byte[]> mPics = new HashMap<>();

    private BackendServer() throws IOException {
        mData = JsonParser.parseReader(new InputStreamReader(new FileInputStream("stubs/backend.json"), "UTF-8")).getAsJsonObject();
        mRecord = mData.getAsJsonObject("record");
        mServer = HttpServer.create(new InetSocketAddress("localhost", 8686), 0);
        mServer.createContext("/api/", this);
        mServer.start();
    }

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/api/".length());
        byte[] body = HttpUtils.readBytes(exchange.getRequestBody());
        if (exchange.getRequestMethod().equals("GET")) {
            String name = method.replaceFirst("^pic/", "");
            File file = new File("stubs/pics", name);
            byte[] pic = mPics.containsKey(name) ? mPics.get(name) : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            send(exchange, pic == null ? 404 : 200, pic == null ? new byte[0] : pic);
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, "UTF-8").split("&")) {
            String[] field = pair.split("=", 2);
            form.put(field[0], URLDecoder.decode(field.length > 1 ? field[1] : "", "UTF-8"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "成功");
        if (method.equals("GetAccountAuthInfo")) {
            answer.add("data", mRecord);
        } else if (method.equals("GetChannelList")) {
            answer.add("data", mData.get("channels"));
        } else if (method.equals("ModifyAccountAuthInfo") && mRecord.get("Shop_Account_ID").getAsString().equals(form.get("Shop_Account_ID"))) {
            for (Map.Entry<String, String> field : form.entrySet()) {
                mRecord.addProperty(field.getKey(), field.getValue());
            }
        } else if (method.equals("UploadPic") && form.containsKey("pic")) {
            String name = (mPics.size() + 1) + ".jpg";
            mPics.put(name, Base64.getDecoder().decode(form.get("pic")));
            answer.addProperty("data", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/pic/" + name);
        } else {
            answer.addProperty("code", 0);
            answer.addProperty("msg", method.equals("WxPay") ? "未支付：微信支付暂不可用" : method.equals("ModifyAccountAuthInfo") ? "店铺账号不存在" : "请求无效");
        }
        send(exchange, 200, answer.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
