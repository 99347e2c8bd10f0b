package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the management server (NetUtil.BASE_URL), which can't be had here: plain JDK HTTP
 * on 127.0.0.1 serving every endpoint the app calls (retrofitinterface/APIFunction), with its data
 * in memory. Bound vehicles are kept newest first; vehicle types come from stubs/veh_types.json;
 * the update check compares the app's versionCode with the latest version it knows and serves that
 * version's APK under download/.
 * Run it alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.ManagementServer -Dexec.args=8080
 */
public class ManagementServer {
    private static final String APK_PATH = "download/sanitationManagement.apk";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final List<Map<String, String>> vehicles = new ArrayList<>();
    private int nextId = 1;
    private int latestVersionCode;
    private byte[] latestApk;

    /** Port 0 takes a free one; the latest version starts as the app's own, versionCode 1. */
    public ManagementServer(int port) throws IOException {
        publish(1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A new version of the app is released. */
    public synchronized void publish(int versionCode) {
        latestVersionCode = versionCode;
        latestApk = ("sanitationManagement versionCode " + versionCode).getBytes(StandardCharsets.UTF_8);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] answer;
        if (path.equals(APK_PATH)) {
            answer = latestApk;
        } else {
            JsonObject body = gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            Object json = answer(path, body);
            answer = json == null ? null : gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private Object answer(String path, JsonObject body) throws IOException {
        switch (path) {
            case "veh/check":
                return check(body.get("versionCode").getAsInt());
            case "veh/bind":
                return bind(body);
            case "veh/confirm":
                Map<String, String> vehicle = find(body.get("id").getAsString());
                if (vehicle != null) {
                    vehicle.put("state", "2");
                }
                return result(vehicle != null);
            case "veh/unBind":
                return result(vehicles.remove(find(body.get("id").getAsString())));
            case "veh/pageQuery":
                return pageQuery(body);
            case "vehType/queryList":
                Map<String, Object> types = result(true);
                types.put("resultList", gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/veh_types.json")),
                        StandardCharsets.UTF_8), JsonArray.class));
                return types;
            default:
                return null;
        }
    }

    private Map<String, Object> result(boolean success) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result", success ? 1 : 0);
        return result;
    }

    private Map<String, Object> check(int versionCode) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("returnValue", versionCode < latestVersionCode ? 1 : 0);
        if (versionCode < latestVersionCode) {
            info.put("url", baseUrl() + APK_PATH);
            info.put("size", latestApk.length);
        }
        return info;
    }

    private Map<String, Object> bind(JsonObject body) {
        Map<String, String> vehicle = new LinkedHashMap<>();
        for (String key : new String[]{"vin", "mes", "vehType", "childVehType"}) {
            vehicle.put(key, body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null);
        }
        long now = System.currentTimeMillis();
        vehicle.put("id", String.valueOf(nextId++));
        vehicle.put("state", "1");
        vehicle.put("rksj", String.valueOf(now));
        vehicle.put("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)));
        vehicles.add(0, vehicle);
        return result(true);
    }

    private Map<String, String> find(String id) {
        for (Map<String, String> vehicle : vehicles) {
            if (vehicle.get("id").equals(id)) {
                return vehicle;
            }
        }
        return null;
    }

    /**
     * Keeps the vehicles whose state is in the list and whose vin or mes holds the keyword, takes
     * page currentPage of pageSize of them and groups that page by date.
     */
    private Map<String, Object> pageQuery(JsonObject body) {
        JsonObject condition = body.getAsJsonObject("condition");
        List<String> states = Arrays.asList(condition.get("state").getAsString().split(","));
        String vin = condition.get("vin").getAsString();
        String mes = condition.get("mes").getAsString();
        List<Map<String, String>> matching = new ArrayList<>();
        for (Map<String, String> vehicle : vehicles) {
            boolean keyword = vin.isEmpty() && mes.isEmpty()
                    || !vin.isEmpty() && String.valueOf(vehicle.get("vin")).contains(vin)
                    || !mes.isEmpty() && String.valueOf(vehicle.get("mes")).contains(mes);
            if (keyword && states.contains(vehicle.get("state"))) {
                matching.add(vehicle);
            }
        }
        int pageSize = body.get("pageSize").getAsInt();
        int from = Math.min(matching.size(), (body.get("currentPage").getAsInt() - 1) * pageSize);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> vehicle : matching.subList(from, Math.min(matching.size(), from + pageSize))) {
            Map<String, Object> row = rows.isEmpty() ? null : rows.get(rows.size() - 1);
            if (row == null || !row.get("time").equals(vehicle.get("time"))) {
                row = new LinkedHashMap<>();
                row.put("time", vehicle.get("time"));
                row.put("list", new ArrayList<Map<String, String>>());
                rows.add(row);
            }
            ((List<Map<String, String>>) row.get("list")).add(vehicle);
        }
        Map<String, Object> pageResult = new LinkedHashMap<>();
        pageResult.put("rows", rows);
        Map<String, Object> page = result(true);
        page.put("pageResult", pageResult);
        return page;
    }

    public static void main(String[] args) throws IOException {
        ManagementServer server = new ManagementServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("management server stand-in at " + server.baseUrl());
    }
}
