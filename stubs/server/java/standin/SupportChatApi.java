package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The support-chat API's part of the stand-in server (the chat SDK's domain; its first path segment
 * is the organisation). Organisations, their applications and agents come from support-chat.json;
 * devices, customers, sign-ins, chats, messages and events are kept in memory. Agents answer
 * through the agent side, POST {org}/agent-api/chats/{id}/messages.
 */
public final class SupportChatApi {
    private static final String AUTH = "Authorization";

    static final class Org {
        final Map<Integer, JsonObject> apps = new LinkedHashMap<>();
        final JsonObject agents = new JsonObject();
        final Map<Integer, JsonObject> devices = new LinkedHashMap<>();
        final Map<Integer, JsonObject> customers = new LinkedHashMap<>();
        final Map<Integer, JsonObject> chats = new LinkedHashMap<>();
        final Map<Integer, List<JsonObject>> messages = new HashMap<>();
        final Map<Integer, List<JsonObject>> events = new HashMap<>();
        final Map<String, Integer> tokens = new HashMap<>();
        final Map<String, Integer> refreshTokens = new HashMap<>();
        final Map<String, byte[]> uploads = new HashMap<>();
        final JsonObject articles = new JsonObject();
        final Map<Integer, JsonObject> ratings = new LinkedHashMap<>();
        final Map<Integer, JsonObject> broadcasts = new LinkedHashMap<>();
        int nextId = 1;
    }

    private final Map<String, Org> orgs = new HashMap<>();

    private SupportChatApi() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                SupportChatApi.class.getResourceAsStream("/support-chat.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("organizations").entrySet()) {
            Org org = new Org();
            JsonObject o = e.getValue().getAsJsonObject();
            for (JsonElement a : o.getAsJsonArray("applications")) org.apps.put(a.getAsJsonObject().get("id").getAsInt(), a.getAsJsonObject());
            for (JsonElement a : o.getAsJsonArray("agents")) org.agents.add(a.getAsJsonObject().get("id").getAsString(), a);
            for (JsonElement a : o.getAsJsonArray("articles")) org.articles.add(a.getAsJsonObject().get("id").getAsString(), a);
            orgs.put(e.getKey(), org);
        }
    }

    private static SupportChatApi current;

    static void register(StandInServer server) {
        SupportChatApi api = new SupportChatApi();
        current = api;
        server.route("GET", "{org}/api/v2/applications/{appId}", r -> api.call(r, api::application))
                .route("POST", "{org}/api/v2/devices", r -> api.call(r, api::registerDevice))
                .route("PATCH", "{org}/api/v2/devices/{id}", r -> api.call(r, api::updateDevice))
                .route("POST", "{org}/api/v2/devices/{id}/events", r -> api.call(r, api::event))
                .route("GET", "{org}/api/v2/ping", r -> api.call(r, (o, q) -> customerOf(o, q) == null ? unauthorized() : StandInServer.Response.json("pong")))
                .route("POST", "{org}/new-api/customer/auth", r -> api.call(r, api::login))
                .route("PUT", "{org}/new-api/customer/auth", r -> api.call(r, api::refresh))
                .route("DELETE", "{org}/new-api/customer/auth", r -> api.call(r, api::logout))
                .route("GET", "{org}/new-api/customer/unread-chats", r -> api.call(r, api::unreadChats))
                .route("GET", "{org}/new-api/customer/chat", r -> api.call(r, api::chats))
                .route("POST", "{org}/new-api/customer/chat", r -> api.call(r, api::createChat))
                .route("GET", "{org}/new-api/customer/chat/{id}", r -> api.call(r, api::chat))
                .route("PUT", "{org}/new-api/customer/chat/{id}", r -> api.call(r, api::updateChat))
                .route("GET", "{org}/new-api/customer/chat/{id}/messages", r -> api.call(r, api::messages))
                .route("GET", "{org}/new-api/application/{appId}/departments", r -> api.call(r, api::departments))
                .route("POST", "{org}/uploadcare", r -> api.call(r, api::upload))
                .route("GET", "{org}/uploads/{uuid}/{name}", r -> api.call(r, api::uploaded))
                .route("GET", "{org}/api/article/{id}", r -> api.call(r, api::article))
                .route("POST", "{org}/api/rating", r -> api.call(r, api::rate))
                .route("PUT", "{org}/api/rating/{id}", r -> api.call(r, api::rate))
                .route("POST", "{org}/new-api/customer/chat/{id}/messages", r -> api.call(r, api::customerMessage))
                .route("PUT", "{org}/new-api/customer/chat/{id}/read", r -> api.call(r, api::readChat))
                .route("POST", "{org}/agent-api/chats/{id}/messages", r -> api.call(r, api::agentMessage))
                .route("POST", "{org}/agent-api/broadcasts", r -> api.call(r, api::broadcast))
                .route("GET", "{org}/new-api/customer/broadcast-chat/{id}", r -> api.call(r, api::chat))
                .route("GET", "{org}/new-api/customer/broadcast-chat/{id}/messages", r -> api.call(r, api::messages))
                .route("PUT", "{org}/new-api/customer/broadcast-chat/{id}/read", r -> api.call(r, api::readChat))
                .route("POST", "{org}/new-api/customer/broadcast-chat/{id}/reply", r -> api.call(r, api::broadcastReply))
                .route("POST", "{org}/api/v2/auto-messages/{event}/{id}", r -> api.call(r, (o, q) -> track(o, q, false)))
                .route("POST", "{org}/api/v3/manual-messages/{event}/{id}", r -> api.call(r, (o, q) -> track(o, q, true)));
    }

    interface Action {
        StandInServer.Response run(Org org, StandInServer.Request r) throws Exception;
    }

    private StandInServer.Response call(StandInServer.Request r, Action action) throws Exception {
        Org org = orgs.get(r.pathVars.get("org"));
        if (org == null) return StandInServer.Response.text(404, "no organisation " + r.pathVars.get("org"));
        synchronized (org) {
            return action.run(org, r);
        }
    }

    private static StandInServer.Response unauthorized() {
        return StandInServer.Response.text(401, "unauthorized");
    }

    /** The application named by the product/secret header of the organisation's own calls. */
    private static JsonObject appOf(Org org, StandInServer.Request r) {
        String h = r.header(AUTH);
        if (h == null) return null;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("product=\"(\\d+)\" secret=\"([^\"]*)\"").matcher(h);
        if (!m.find()) return null;
        JsonObject app = org.apps.get(Integer.parseInt(m.group(1)));
        return app != null && app.get("secret").getAsString().equals(m.group(2)) ? app : null;
    }

    /** The customer signed in with the request's bearer token. */
    private static JsonObject customerOf(Org org, StandInServer.Request r) {
        String h = r.header(AUTH);
        Integer id = h != null && h.startsWith("Bearer ") ? org.tokens.get(h.substring(7)) : null;
        return id == null ? null : org.customers.get(id);
    }

    private StandInServer.Response application(Org org, StandInServer.Request r) {
        JsonObject app = appOf(org, r);
        if (app == null || app.get("id").getAsInt() != Integer.parseInt(r.pathVars.get("appId"))) return unauthorized();
        JsonObject attributes = new JsonObject();
        attributes.add("name", app.get("name"));
        attributes.add("display_name", app.get("display_name"));
        attributes.addProperty("allow_file_attachment", true);
        if (app.has("chat_customer_profile")) attributes.add("chat_customer_profile", app.get("chat_customer_profile"));
        JsonObject data = new JsonObject();
        data.add("id", app.get("id"));
        data.addProperty("type", "applications");
        data.add("attributes", attributes);
        JsonObject agents = new JsonObject();
        agents.add("data", org.agents);
        JsonObject out = new JsonObject();
        out.addProperty("is_team_online", teamOnline(org));
        out.add("is_chat_visible", app.get("is_chat_visible"));
        out.add("agents", agents);
        out.add("data", data);
        return StandInServer.Response.json(out);
    }

    private StandInServer.Response registerDevice(Org org, StandInServer.Request r) {
        if (appOf(org, r) == null) return unauthorized();
        JsonObject data = r.json().getAsJsonObject("data");
        JsonObject given = customerAttributes(data);
        JsonObject customer = null;
        String userId = given == null ? null : str(given, "user_id");
        if (userId != null && !userId.isEmpty()) {
            for (JsonObject c : org.customers.values()) if (userId.equals(str(c, "user_id"))) customer = c;
        }
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("id", org.nextId++);
            customer.addProperty("blocked", false);
            org.customers.put(customer.get("id").getAsInt(), customer);
        }
        merge(customer, given);
        JsonObject device = new JsonObject();
        device.addProperty("id", org.nextId++);
        device.addProperty("customer", customer.get("id").getAsInt());
        device.add("attributes", data.has("attributes") ? data.get("attributes") : new JsonObject());
        org.devices.put(device.get("id").getAsInt(), device);
        return deviceResponse(device, customer);
    }

    private StandInServer.Response updateDevice(Org org, StandInServer.Request r) {
        JsonObject customer = customerOf(org, r);
        JsonObject device = org.devices.get(Integer.parseInt(r.pathVars.get("id")));
        if (customer == null || device == null || device.get("customer").getAsInt() != customer.get("id").getAsInt()) return unauthorized();
        JsonObject data = r.json().getAsJsonObject("data");
        if (data.has("attributes")) merge(device.getAsJsonObject("attributes"), data.getAsJsonObject("attributes"));
        merge(customer, customerAttributes(data));
        return deviceResponse(device, customer);
    }

    private static JsonObject customerAttributes(JsonObject deviceData) {
        try {
            return deviceData.getAsJsonObject("relationships").getAsJsonObject("customer").getAsJsonObject("data").getAsJsonObject("attributes");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static StandInServer.Response deviceResponse(JsonObject device, JsonObject customer) {
        JsonObject data = new JsonObject();
        data.addProperty("type", "devices");
        data.add("id", device.get("id"));
        data.add("attributes", device.get("attributes"));
        JsonObject included = new JsonObject();
        included.addProperty("type", "customers");
        included.addProperty("id", customer.get("id").getAsString());
        included.add("attributes", customer);
        JsonArray list = new JsonArray();
        list.add(included);
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.add("included", list);
        return StandInServer.Response.json(out);
    }

    private StandInServer.Response event(Org org, StandInServer.Request r) {
        JsonObject customer = customerOf(org, r);
        int deviceId = Integer.parseInt(r.pathVars.get("id"));
        JsonObject device = org.devices.get(deviceId);
        if (customer == null || device == null || device.get("customer").getAsInt() != customer.get("id").getAsInt()) return unauthorized();
        for (JsonElement e : r.json().getAsJsonArray("data")) {
            org.events.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(e.getAsJsonObject().getAsJsonObject("attributes"));
        }
        return new StandInServer.Response(204, "application/json", new byte[0]);
    }

    private StandInServer.Response login(Org org, StandInServer.Request r) {
        if (appOf(org, r) == null) return unauthorized();
        Map<String, String> form = form(r.text());
        JsonObject customer = null;
        String userId = form.get("user_id");
        if (userId != null && !userId.isEmpty()) {
            for (JsonObject c : org.customers.values()) if (userId.equals(str(c, "user_id"))) customer = c;
        } else if (form.get("customer_id") != null && !form.get("customer_id").isEmpty()) {
            customer = org.customers.get(Integer.parseInt(form.get("customer_id")));
        }
        JsonObject device = form.get("device") == null ? null : org.devices.get(Integer.parseInt(form.get("device")));
        if (customer == null || device == null || device.get("customer").getAsInt() != customer.get("id").getAsInt()) return unauthorized();
        return tokens(org, customer.get("id").getAsInt());
    }

    private StandInServer.Response refresh(Org org, StandInServer.Request r) {
        Integer id = org.refreshTokens.remove(form(r.text()).get("refresh_token"));
        return id == null ? unauthorized() : tokens(org, id);
    }

    private static StandInServer.Response tokens(Org org, int customerId) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        org.tokens.put(access, customerId);
        org.refreshTokens.put(refresh, customerId);
        JsonObject data = new JsonObject();
        data.addProperty("token_type", "Bearer");
        data.addProperty("access_token", access);
        data.addProperty("refresh_token", refresh);
        data.addProperty("expires_in", 3600);
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.addProperty("customer_id", customerId);
        return StandInServer.Response.json(out);
    }

    private StandInServer.Response logout(Org org, StandInServer.Request r) {
        JsonObject customer = customerOf(org, r);
        if (customer == null) return unauthorized();
        int id = customer.get("id").getAsInt();
        org.tokens.values().removeIf(v -> v == id);
        org.refreshTokens.values().removeIf(v -> v == id);
        return new StandInServer.Response(204, "application/json", new byte[0]);
    }

    /** How many of the customer's chats hold agent messages the customer has not read. */
    private StandInServer.Response unreadChats(Org org, StandInServer.Request r) {
        JsonObject customer = customerOf(org, r);
        if (customer == null) return unauthorized();
        int count = 0;
        for (JsonObject chat : org.chats.values()) {
            if (chat.get("customer").getAsInt() == customer.get("id").getAsInt() && unread(org, chat) > 0) count++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return data(data);
    }

    private static int unread(Org org, JsonObject chat) {
        int n = 0;
        for (JsonObject m : org.messages.get(chat.get("id").getAsInt())) {
            if ("agent".equals(str(m, "from")) && !m.get("read").getAsBoolean()) n++;
        }
        return n;
    }

    private StandInServer.Response chats(Org org, StandInServer.Request r) {
        JsonObject customer = customerOf(org, r);
        if (customer == null) return unauthorized();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject chat : org.chats.values()) {
            if (chat.get("customer").getAsInt() == customer.get("id").getAsInt()) list.add(chatJson(org, chat, customer));
        }
        if ("unread".equals(r.query.get("orderBy"))) {
            list.sort((a, b) -> Integer.compare(b.get("unreadMessagesCount").getAsInt(), a.get("unreadMessagesCount").getAsInt()));
        }
        int offset = intQuery(r, "offset", 0), limit = intQuery(r, "limit", list.size());
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + limit); i++) page.add(list.get(i));
        return data(page);
    }

    private StandInServer.Response chat(Org org, StandInServer.Request r) {
        JsonObject chat = ownChat(org, r);
        if (chat == null) return unauthorized();
        return data(chatJson(org, chat, customerOf(org, r)));
    }

    /** A new chat opened by the customer with its first message ({"messages": [..]}). */
    private StandInServer.Response createChat(Org org, StandInServer.Request r) {
        JsonObject customer = customerOf(org, r);
        if (customer == null) return unauthorized();
        JsonObject chat = new JsonObject();
        int id = org.nextId++;
        chat.addProperty("id", id);
        chat.addProperty("customer", customer.get("id").getAsInt());
        chat.addProperty("status", 1);
        chat.addProperty("createdAt", now());
        if (r.json().has("department")) chat.add("department", r.json().get("department"));
        org.chats.put(id, chat);
        org.messages.put(id, new ArrayList<>());
        for (JsonElement m : r.json().getAsJsonArray("messages")) addMessage(org, id, m.getAsJsonObject(), "customer");
        return data(chatJson(org, chat, customer));
    }

    private StandInServer.Response customerMessage(Org org, StandInServer.Request r) {
        JsonObject customer = customerOf(org, r);
        JsonObject chat = org.chats.get(Integer.parseInt(r.pathVars.get("id")));
        if (customer == null || chat == null || chat.get("customer").getAsInt() != customer.get("id").getAsInt() || chat.has("type")) {
            return StandInServer.Response.text(customer == null ? 401 : 404, "chat not found");
        }
        return data(addMessage(org, chat.get("id").getAsInt(), r.json(), "customer"));
    }

    private StandInServer.Response readChat(Org org, StandInServer.Request r) {
        JsonObject chat = ownChat(org, r);
        if (chat == null) return unauthorized();
        for (JsonObject m : org.messages.get(chat.get("id").getAsInt())) if ("agent".equals(str(m, "from"))) m.addProperty("read", true);
        return new StandInServer.Response(204, "application/json", new byte[0]);
    }

    /** The customer's own chat of the request's path (a broadcast chat under broadcast-chat/), or null. */
    private static JsonObject ownChat(Org org, StandInServer.Request r) {
        JsonObject customer = customerOf(org, r);
        JsonObject chat = org.chats.get(Integer.parseInt(r.pathVars.get("id")));
        return customer == null || chat == null || chat.get("customer").getAsInt() != customer.get("id").getAsInt()
                || chat.has("type") != r.path.contains("/broadcast-chat/") ? null : chat;
    }

    /** The customer rates ({"rating": n}) or ends ({"status": 5}) the chat. */
    private StandInServer.Response updateChat(Org org, StandInServer.Request r) {
        JsonObject chat = ownChat(org, r);
        if (chat == null) return unauthorized();
        JsonObject body = r.json();
        if (body.has("rating")) chat.add("rating", body.get("rating"));
        if (body.has("status")) chat.add("status", body.get("status"));
        return new StandInServer.Response(204, "application/json", new byte[0]);
    }

    /** A page of the chat's messages, newest first: limit/offset, or those before a time (ms). */
    private StandInServer.Response messages(Org org, StandInServer.Request r) {
        JsonObject chat = ownChat(org, r);
        if (chat == null) return unauthorized();
        List<JsonObject> list = new ArrayList<>(org.messages.get(chat.get("id").getAsInt()));
        java.util.Collections.reverse(list);
        if (r.query.get("before") != null) {
            String before = time(new Date(Long.parseLong(r.query.get("before"))));
            list.removeIf(m -> str(m, "createdAt").compareTo(before) >= 0);
        }
        int offset = intQuery(r, "offset", 0), limit = intQuery(r, "limit", list.size());
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + limit); i++) page.add(list.get(i));
        return data(page);
    }

    /** The application's departments, for the pre-chat form's picker, as online/offline lists. */
    private StandInServer.Response departments(Org org, StandInServer.Request r) {
        JsonObject app = org.apps.get(Integer.parseInt(r.pathVars.get("appId")));
        if (app == null || (appOf(org, r) == null && customerOf(org, r) == null)) return unauthorized();
        JsonObject out = new JsonObject();
        out.add("online", new JsonArray());
        out.add("offline", new JsonArray());
        for (JsonElement d : app.getAsJsonArray("departments")) {
            JsonObject dep = d.getAsJsonObject();
            out.getAsJsonArray(dep.get("online").getAsBoolean() ? "online" : "offline").add(dep);
        }
        return data(out);
    }

    /** The file upload (multipart part "file"): kept in memory and served back under uploads/. */
    private StandInServer.Response upload(Org org, StandInServer.Request r) {
        if (customerOf(org, r) == null) return unauthorized();
        String type = r.header("Content-Type");
        String boundary = type == null || !type.contains("boundary=") ? null : type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        if (boundary == null) return StandInServer.Response.text(400, "not multipart");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(body);
        if (!m.find()) return StandInServer.Response.text(400, "no file part");
        int start = body.indexOf("\r\n\r\n", m.end()) + 4, end = body.indexOf("\r\n--" + boundary, start);
        byte[] bytes = body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
        String name = m.group(1), uuid = UUID.randomUUID().toString();
        org.uploads.put(uuid, bytes);
        String url = "http://" + r.header("Host") + "/" + r.pathVars.get("org") + "/uploads/" + uuid + "/" + name;
        JsonObject out = new JsonObject();
        out.addProperty("public_id", url);
        out.addProperty("url", url);
        out.addProperty("original_filename", name);
        out.addProperty("bytes", bytes.length);
        out.addProperty("format", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        out.addProperty("created_at", now());
        return StandInServer.Response.json(out);
    }

    private StandInServer.Response uploaded(Org org, StandInServer.Request r) {
        byte[] bytes = org.uploads.get(r.pathVars.get("uuid"));
        if (bytes == null) return StandInServer.Response.text(404, "no such file");
        String type = java.net.URLConnection.guessContentTypeFromName(r.pathVars.get("name"));
        return new StandInServer.Response(200, type == null ? "application/octet-stream" : type, bytes);
    }

    /** A knowledge-base article with the counts of the ratings stored for it. */
    private StandInServer.Response article(Org org, StandInServer.Request r) {
        JsonElement found = org.articles.get(r.pathVars.get("id"));
        if (found == null) return StandInServer.Response.text(404, "no article");
        JsonObject article = found.getAsJsonObject().deepCopy();
        int[] counts = new int[4];
        for (JsonObject rating : org.ratings.values()) {
            if (rating.get("article").getAsInt() == article.get("id").getAsInt()) counts[rating.get("type").getAsInt()]++;
        }
        JsonObject ratingsCount = new JsonObject();
        ratingsCount.addProperty("poor", counts[1]);
        ratingsCount.addProperty("average", counts[2]);
        ratingsCount.addProperty("great", counts[3]);
        article.add("ratingsCount", ratingsCount);
        return data(article);
    }

    /** A reader's rating of an article ({"article", "type": 1 poor, 2 average, 3 great}), new or changed. */
    private StandInServer.Response rate(Org org, StandInServer.Request r) {
        JsonObject body = r.json();
        if (!body.has("article") || !org.articles.has(body.get("article").getAsString())) return StandInServer.Response.text(404, "no article");
        int type = body.has("type") ? body.get("type").getAsInt() : 0;
        if (type < 1 || type > 3) return StandInServer.Response.text(422, "type must be 1, 2 or 3");
        JsonObject rating;
        if (r.pathVars.containsKey("id")) {
            rating = org.ratings.get(Integer.parseInt(r.pathVars.get("id")));
            if (rating == null) return StandInServer.Response.text(404, "no rating");
        } else {
            rating = new JsonObject();
            rating.addProperty("id", org.nextId++);
            rating.addProperty("createdAt", now());
            org.ratings.put(rating.get("id").getAsInt(), rating);
        }
        rating.add("article", body.get("article"));
        rating.addProperty("type", type);
        return data(rating);
    }

    /** The agent side: an agent ({"agent": id, "text": ..}) answers in a chat. */
    private StandInServer.Response agentMessage(Org org, StandInServer.Request r) {
        JsonObject chat = org.chats.get(Integer.parseInt(r.pathVars.get("id")));
        JsonObject body = r.json();
        if (chat == null) return StandInServer.Response.text(404, "chat not found");
        if (!body.has("agent") || !org.agents.has(body.get("agent").getAsString())) return unauthorized();
        JsonObject article = body.has("article") ? org.articles.getAsJsonObject(body.get("article").getAsString()) : null;
        if (body.has("article") && article == null) return StandInServer.Response.text(404, "no article");
        chat.add("agent", body.get("agent"));
        JsonObject m = addMessage(org, chat.get("id").getAsInt(), body, "agent");
        if (article != null) { // a knowledge-base card: the article's id, title and description
            JsonObject card = new JsonObject();
            card.add("id", article.get("id"));
            card.add("title", article.get("title"));
            card.add("preview", article.get("description"));
            m.addProperty("type", "knowledgeBase");
            m.add("text", article.get("title"));
            m.add("attachments", card);
        }
        return data(m);
    }

    /**
     * The agent side: a broadcast ({"agent", "text", "type": 1 targeted/manual, 3 proactive,
     * "sendingType": 1 auto, 2 manual}) opens a broadcast chat holding it for every customer.
     */
    private StandInServer.Response broadcast(Org org, StandInServer.Request r) {
        JsonObject body = r.json();
        if (!body.has("agent") || !org.agents.has(body.get("agent").getAsString())) return unauthorized();
        JsonObject broadcast = new JsonObject();
        broadcast.addProperty("id", org.nextId++);
        broadcast.add("type", body.get("type"));
        broadcast.add("sendingType", body.get("sendingType"));
        for (String event : new String[]{"opened", "replied", "clicked"}) broadcast.add(event, new JsonArray());
        org.broadcasts.put(broadcast.get("id").getAsInt(), broadcast);
        for (JsonObject customer : org.customers.values()) {
            JsonObject chat = new JsonObject();
            int id = org.nextId++;
            chat.addProperty("id", id);
            chat.addProperty("type", "broadcastChat");
            chat.add("customer", customer.get("id"));
            chat.addProperty("status", 1);
            chat.addProperty("createdAt", now());
            chat.add("agent", body.get("agent"));
            org.chats.put(id, chat);
            org.messages.put(id, new ArrayList<>());
            JsonObject m = addMessage(org, id, body, "agent"), about = new JsonObject();
            about.add("id", broadcast.get("id"));
            about.add("type", broadcast.get("type"));
            about.add("sendingType", broadcast.get("sendingType"));
            about.addProperty("chat", id);
            m.add("broadcast", about);
        }
        return data(broadcast);
    }

    /** The customer's answer in a broadcast chat ({"message": {..}}): the chat with it as last message. */
    private StandInServer.Response broadcastReply(Org org, StandInServer.Request r) {
        JsonObject chat = ownChat(org, r);
        if (chat == null || !r.json().has("message")) return unauthorized();
        addMessage(org, chat.get("id").getAsInt(), r.json().getAsJsonObject("message"), "customer");
        return data(chatJson(org, chat, customerOf(org, r)));
    }

    /** The SDK's broadcast metrics: the customer opened, replied to or clicked in an auto (v2) or manual (v3) broadcast. */
    private static StandInServer.Response track(Org org, StandInServer.Request r, boolean manual) {
        JsonObject customer = customerOf(org, r), broadcast = org.broadcasts.get(Integer.parseInt(r.pathVars.get("id")));
        if (customer == null) return unauthorized();
        if (broadcast == null || (broadcast.get("sendingType").getAsInt() == 2) != manual || !broadcast.has(r.pathVars.get("event"))) {
            return StandInServer.Response.text(404, "no such broadcast");
        }
        JsonArray who = broadcast.getAsJsonArray(r.pathVars.get("event"));
        if (!who.contains(customer.get("id"))) who.add(customer.get("id"));
        return new StandInServer.Response(204, "application/json", new byte[0]);
    }

    private static JsonObject addMessage(Org org, int chatId, JsonObject given, String from) {
        JsonObject m = new JsonObject();
        m.addProperty("id", org.nextId++);
        m.addProperty("chat", chatId);
        m.addProperty("from", from);
        m.addProperty("type", "message");
        m.add("cid", given.has("cid") ? given.get("cid") : JsonNull.INSTANCE);
        m.add("text", given.has("text") ? given.get("text") : JsonNull.INSTANCE);
        if (given.has("file") && given.get("file").isJsonObject()) m.add("file", given.get("file"));
        m.add("agent", "agent".equals(from) ? given.get("agent") : JsonNull.INSTANCE);
        m.addProperty("read", !"agent".equals(from));
        m.addProperty("accessibleByCustomers", true);
        m.addProperty("createdAt", now());
        org.messages.get(chatId).add(m);
        org.chats.get(chatId).addProperty("lastMessageAt", m.get("createdAt").getAsString());
        return m;
    }

    private static JsonObject chatJson(Org org, JsonObject chat, JsonObject customer) {
        JsonObject out = chat.deepCopy();
        List<JsonObject> list = org.messages.get(chat.get("id").getAsInt());
        out.add("customer", customer);
        out.addProperty("unreadMessagesCount", unread(org, chat));
        if (!list.isEmpty()) out.add("lastMessage", list.get(list.size() - 1));
        return out;
    }

    /** The API's envelope: {"data": value}. */
    private static StandInServer.Response data(JsonElement value) {
        JsonObject out = new JsonObject();
        out.add("data", value);
        return StandInServer.Response.json(out);
    }

    private static void merge(JsonObject into, JsonObject from) {
        if (from == null) return;
        for (Map.Entry<String, JsonElement> e : from.entrySet()) if (!e.getValue().isJsonNull()) into.add(e.getKey(), e.getValue());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intQuery(StandInServer.Request r, String key, int fallback) {
        String v = r.query.get(key);
        return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> out = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** For tests: a copy of the chat (with "messages") as the server holds it, or null. */
    public static JsonObject chat(String organisation, int chatId) {
        Org org = current.orgs.get(organisation);
        synchronized (org) {
            JsonObject chat = org.chats.get(chatId);
            if (chat == null) return null;
            JsonObject out = chat.deepCopy();
            JsonArray list = new JsonArray();
            for (JsonObject m : org.messages.get(chatId)) list.add(m.deepCopy());
            out.add("messages", list);
            return out;
        }
    }

    /** For tests: a broadcast with the customers who opened, replied to and clicked it. */
    public static JsonObject broadcast(String organisation, int broadcastId) {
        Org org = current.orgs.get(organisation);
        synchronized (org) {
            return org.broadcasts.get(broadcastId).deepCopy();
        }
    }

    /** The team is online while one of its agents is online and not disabled. */
    static boolean teamOnline(Org org) {
        boolean online = false;
        for (Map.Entry<String, JsonElement> a : org.agents.entrySet()) {
            JsonObject agent = a.getValue().getAsJsonObject();
            online |= agent.get("is_online").getAsBoolean() && !agent.get("is_disabled").getAsBoolean();
        }
        return online;
    }

    /** The organisation as the stand-in holds it (AccountApi reads and sets its agents' status). */
    static Org org(String organisation) {
        return current.orgs.get(organisation);
    }

    /** For tests: the ratings stored for an article. */
    public static List<JsonObject> ratings(String organisation, int articleId) {
        Org org = current.orgs.get(organisation);
        synchronized (org) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rating : org.ratings.values()) if (rating.get("article").getAsInt() == articleId) out.add(rating.deepCopy());
            return out;
        }
    }

    /** The chat API's time format: "yyyy-MM-dd HH:mm:ss" in UTC. */
    private static String now() {
        return time(new Date());
    }

    private static String time(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }
}
