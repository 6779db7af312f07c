/*
 * Stand-in for the question-bank server of 中考每日一题, which cannot be had here. A small
 * com.sun.net.httpserver program over data.json in its folder: every answer is computed from that data,
 * and the other files of the folder (audio, pictures) are served as they are.
 * Run alone: java questionbank.StubServer <port> <folder>
 */
package questionbank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    private final File mFolder;
    private final JsonObject mData;
    private final HttpServer mServer;
    /** 用户的文理科，POST user 保存 */
    private String mSid = "";

    public StubServer(int port, File folder) throws IOException {
        mFolder = folder;
        mData = JsonParser.parseString(Files.readString(new File(folder, "data.json").toPath())).getAsJsonObject();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stub server: " + new StubServer(Integer.parseInt(args[0]), new File(args[1])).getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonObject answer = result(1, "ok");
        switch (path) {
            case "/course":
                JsonObject home = new JsonObject();
                home.add("course_list", mData.get("course_list"));
                home.add("user_avatar", mData.get("user_avatar"));
                answer.add("data", home);
                break;
            case "/recommendation":
                answer = recommendation(params);
                break;
            case "/user":
                mSid = params.getOrDefault("sid", "");
                break;
            case "/user/avatar":
                mData.addProperty("user_avatar", params.getOrDefault("avatar", ""));
                break;
            default:
                File file = new File(mFolder, path.substring(1));
                byte[] body = file.isFile() && !path.contains("..") ? Files.readAllBytes(file.toPath()) : null;
                send(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
                return;
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** cid：该科目已到时间的最新一题；drid：那一题 */
    private JsonObject recommendation(Map<String, String> params) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject question = null;
        if (params.containsKey("drid")) {
            for (JsonObject q : questions(null)) {
                if (q.get("drid").getAsString().equals(params.get("drid"))) {
                    question = q;
                }
            }
        } else if (params.containsKey("cid")) {
            for (JsonObject q : questions(params.get("cid"))) {
                if (time(q) <= now && (question == null || time(q) > time(question))) {
                    question = q;
                }
            }
        } else {
            return result(40010, "参数错误，缺失");
        }
        if (question == null) {
            return result(20001, "暂时没有数据");
        }
        JsonObject data = question.deepCopy();
        data.addProperty("audio_src", absolute(data.get("audio_src").getAsString()));
        for (JsonElement item : data.getAsJsonArray("items")) {
            absoluteContent(item.getAsJsonObject());
            for (JsonElement option : item.getAsJsonObject().getAsJsonArray("options")) {
                absoluteContent(option.getAsJsonObject());
            }
        }
        // prev：更早的题，最近的在前；next：更晚且已到时间的题，最近的在前
        List<JsonObject> prev = new ArrayList<JsonObject>();
        List<JsonObject> next = new ArrayList<JsonObject>();
        for (JsonObject q : questions(question.get("cid").getAsString())) {
            if (time(q) < time(question)) {
                prev.add(q);
            } else if (time(q) > time(question) && time(q) <= now) {
                next.add(q);
            }
        }
        prev.sort(Comparator.comparingLong(StubServer::time).reversed());
        next.sort(Comparator.comparingLong(StubServer::time));
        data.add("prev", summaries(prev));
        data.add("next", summaries(next));
        JsonObject answer = result(1, "ok");
        answer.add("data", data);
        return answer;
    }

    private List<JsonObject> questions(String cid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement q : mData.getAsJsonArray("questions")) {
            if (cid == null || cid.equals(q.getAsJsonObject().get("cid").getAsString())) {
                list.add(q.getAsJsonObject());
            }
        }
        return list;
    }

    private static long time(JsonObject question) {
        return question.get("enable_time").getAsLong();
    }

    private static JsonArray summaries(List<JsonObject> questions) {
        JsonArray array = new JsonArray();
        for (JsonObject q : questions) {
            JsonObject summary = new JsonObject();
            summary.add("drid", q.get("drid"));
            summary.add("title", q.get("title"));
            summary.add("enable_time", q.get("enable_time"));
            array.add(summary);
        }
        return array;
    }

    /** 图片地址相对于本服务时，答成绝对地址 */
    private void absoluteContent(JsonObject owner) {
        for (JsonElement piece : owner.getAsJsonArray("content")) {
            JsonObject source = piece.getAsJsonObject();
            if (!"txt".equals(source.get("type").getAsString())) {
                source.addProperty("value", absolute(source.get("value").getAsString()));
            }
        }
    }

    private String absolute(String url) {
        return url.isEmpty() || url.contains("://") ? url : getUrl() + url;
    }

    private static JsonObject result(int status, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
