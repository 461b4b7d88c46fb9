/*
 * Stand-in for the game portal server (a game's server, not rebuilt here): one small HTTP server on
 * 127.0.0.1 answering every call the SDK makes, from state it keeps and from the request's values.
 * route() sends the SDK's fixed URLs to it through http-request's connection factory; no SDK URL
 * changes. Paths: /sdk/execute (actions get_sdk_param, set_sdk_flag, sum), /installInfo,
 * /check_version, /social/{initstatus,getfriendlist,sendgift,receivegift}, /pixel*; "/" answers
 * plain text and any other path 404.
 */
package com.qualevel.stub;

import com.github.kevinsawicki.http.HttpRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalServer {

    /** One request the server got: method, path and its query or form values. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Call(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }
    }

    /** Gift tiers: invites needed for each. */
    private static final int[] GIFT_TARGETS = { 1, 3, 5 };

    private final HttpServer server;
    private final String secretKey;
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    /** Per user: sdk_state, ac_state, ac_state_flag, fb_state, fb_state_flag. */
    private final Map<String, int[]> userStates = new HashMap<>();
    private final Map<String, Integer> acceptedInvites = new HashMap<>();
    private final Map<String, JSONArray> friends = new HashMap<>();
    private final Map<String, Set<Integer>> claimedGifts = new HashMap<>();
    private int latestVersionCode;
    private String downloadUrl;

    /** port 0 takes a free one; secretKey is the game's SECRETKEY that install reports are signed with. */
    public PortalServer(int port, String secretKey) throws IOException {
        this.secretKey = secretKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sends every URL that http-request opens to this server, keeping its path and query. */
    public void route() {
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            @Override
            public HttpURLConnection create(URL url) throws IOException {
                return (HttpURLConnection) local(url).openConnection();
            }

            @Override
            public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
                return (HttpURLConnection) local(url).openConnection(proxy);
            }
        });
    }

    public static void unroute() {
        HttpRequest.setConnectionFactory(HttpRequest.ConnectionFactory.DEFAULT);
    }

    private URL local(URL url) throws IOException {
        return new URL("http", "127.0.0.1", getPort(), url.getFile());
    }

    public List<Call> calls(String path) {
        List<Call> found = new ArrayList<>();
        for (Call call : calls) {
            if (call.path.equals(path)) {
                found.add(call);
            }
        }
        return found;
    }

    public synchronized void setUserState(String user, int sdkState, int acState, int acFlag, int fbState, int fbFlag) {
        userStates.put(user, new int[] { sdkState, acState, acFlag, fbState, fbFlag });
    }

    public synchronized void setLatestVersion(int versionCode, String url) {
        latestVersionCode = versionCode;
        downloadUrl = url;
    }

    /** A role's social state: invites its friends accepted, and its friends as id, name pairs. */
    public synchronized void setSocial(String roleId, int accepted, String... idNamePairs) throws JSONException {
        acceptedInvites.put(roleId, accepted);
        JSONArray list = new JSONArray();
        for (int i = 0; i + 1 < idNamePairs.length; i += 2) {
            JSONObject picture = new JSONObject().put("data", new JSONObject().put("url", "http://127.0.0.1/p/" + idNamePairs[i]));
            list.put(new JSONObject().put("id", idNamePairs[i]).put("name", idNamePairs[i + 1])
                    .put("picture", picture).put("state", 2));
        }
        friends.put(roleId, list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        calls.add(new Call(exchange.getRequestMethod(), path, params));
        int status = 200;
        String body;
        try {
            synchronized (this) {
                body = answer(path, params);
            }
        } catch (JSONException e) {
            status = 400;
            body = "bad request: " + e.getMessage();
        }
        if (body == null) {
            status = 404;
            body = "not found: " + path;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> params) throws JSONException {
        if (path.equals("/")) {
            return "game portal stand-in";
        } else if (path.equals("/sdk/execute")) {
            return execute(params.get("action"), new JSONObject(params.get("params")));
        } else if (path.equals("/installInfo")) {
            boolean signed = md5(params.get("timeStamp") + secretKey).equals(params.get("sign"));
            return ok(null).put("result", signed ? 1 : 0).put("msg", signed ? "ok" : "bad sign").toString();
        } else if (path.equals("/check_version")) {
            boolean old = Integer.parseInt(params.get("versionCode")) < latestVersionCode;
            JSONObject data = new JSONObject().put("UPDATE", old ? 1 : 0).put("DOWNLOAD_URL", old ? downloadUrl : "");
            return ok(data).toString();
        } else if (path.startsWith("/social/")) {
            return social(path.substring("/social/".length()), params);
        } else if (path.startsWith("/pixel")) {
            return ok(null).toString();
        }
        return null;
    }

    private String execute(String action, JSONObject sdkParams) throws JSONException {
        int[] state = userStates.get(sdkParams.optString("user"));
        if ("get_sdk_param".equals(action)) {
            if (state == null) {
                return ok(null).put("result", 0).put("msg", "unknown user").toString();
            }
            JSONObject data = new JSONObject().put("sdk_state", state[0]).put("ac_state", state[1])
                    .put("ac_state_flag", state[2]).put("fb_state", state[3]).put("fb_state_flag", state[4]);
            return ok(data).toString();
        } else if ("set_sdk_flag".equals(action)) {
            if (state != null) {
                state[4] = 0;
            }
            return ok(null).toString();
        } else if ("sum".equals(action)) {
            return ok(null).toString();
        }
        return ok(null).put("result", 0).put("msg", "unknown action").toString();
    }

    private String social(String call, Map<String, String> params) throws JSONException {
        String roleId = params.get("roleId");
        int accepted = acceptedInvites.containsKey(roleId) ? acceptedInvites.get(roleId) : 0;
        if (!claimedGifts.containsKey(roleId)) {
            claimedGifts.put(roleId, new HashSet<Integer>());
        }
        Set<Integer> claimed = claimedGifts.get(roleId);
        if (call.equals("initstatus")) {
            JSONObject info = new JSONObject().put("FANS_PAGE", "http://127.0.0.1/fans")
                    .put("INVITE_TITLE", "Invite friends").put("INVITE_MESSAGE", "Play with me")
                    .put("NOTICE_TITLE", "Notice").put("NOTICE_MESSAGE", "A friend joined").put("ACCEPT_TOTAL", accepted);
            JSONArray gifts = new JSONArray();
            for (int i = 0; i < GIFT_TARGETS.length; i++) {
                gifts.put(new JSONObject().put("ID", i + 1).put("NAME", "Gift " + (i + 1)).put("TARGET", GIFT_TARGETS[i])
                        .put("REWARD_STATE", rewardState(i + 1, accepted, claimed)));
            }
            JSONObject share = new JSONObject()
                    .put("FACEBOOK", new JSONObject().put("TITLE", "Join me on Facebook").put("LINK", "http://127.0.0.1/share/fb?role=" + roleId))
                    .put("LINE", new JSONObject().put("TITLE", "Join me on Line").put("LINK", "http://127.0.0.1/share/line?role=" + roleId));
            return ok(new JSONObject().put("INFO", info).put("GIFTS", gifts).put("SHARE", share)).toString();
        } else if (call.equals("getfriendlist")) {
            JSONArray list = friends.containsKey(roleId) ? friends.get(roleId) : new JSONArray();
            return ok(new JSONObject().put("FRIENDS", list)).toString();
        } else if (call.equals("sendgift")) {
            int count = params.get("tokens").split(",").length;
            return ok(new JSONObject().put("NOTICE", "Gift sent to " + count + " friends")).toString();
        } else if (call.equals("receivegift")) {
            int id = Integer.parseInt(params.get("giftId"));
            if (rewardState(id, accepted, claimed) != 1) {
                return ok(null).put("result", 0).put("msg", "Gift " + id + " cannot be claimed").toString();
            }
            claimed.add(id);
            return ok(new JSONObject().put("REWARD_STATE", 2)).toString();
        }
        return null;
    }

    /** 0 target not reached, 1 can be claimed, 2 claimed. */
    private static int rewardState(int id, int accepted, Set<Integer> claimed) {
        if (claimed.contains(id)) {
            return 2;
        }
        return id <= GIFT_TARGETS.length && accepted >= GIFT_TARGETS[id - 1] ? 1 : 0;
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("result", 1).put("msg", "ok");
        return data == null ? reply : reply.put("data", data);
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
