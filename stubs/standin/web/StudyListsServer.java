package standin.web;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's web service (www.vendor.example), which is not reachable from this
 * machine. It serves the online study lists from its own data on a free local port:
 * <ul>
 * <li>POST /wcf/japanese/getdrawinglists answers {"lists": [...]}, one object per list with its
 * titles, descriptions and groups in each language, its word count, its creation and update dates
 * (in .NET ticks, as the service sends them), its uuid and its file name;</li>
 * <li>POST /wcf/japanese/getdrawinglist, whose body carries the URL-encoded "list_uuid", answers
 * {"list": {...}} with the same fields and the list's "words", or 404 for an unknown list.</li>
 * <li>POST /wcf/japanese/getreadinglists answers {"lists": [...]}, one object per reading text
 * with its title, group, number of characters, whether it is new, and its uuid;</li>
 * <li>POST /wcf/japanese/getreadinglist, whose body carries the "text_uuid", answers
 * {"list": {...}} with the text (words separated by spaces, readings in braces, "§" for a line
 * break) and its explanations, or 404 for an unknown text;</li>
 * <li>GET /audios/&lt;group&gt;-&lt;n&gt;.mp3 answers the audio of the n-th text of a group (the
 * group in lower case without spaces), or 404 for a text without audio.</li>
 * </ul>
 * The app reaches it through ApplicationController.webServiceUrl, which a test sets to
 * {@link #getBaseUrl()}, and the audio through ApplicationController.audioServiceUrl, set to the
 * same address.
 */
public final class StudyListsServer {

    /** .NET ticks (100 ns since 0001-01-01) at the Unix epoch. */
    private static final long TICKS_AT_EPOCH = 621355968000000000L;

    /** One list offered online. */
    public static final class OnlineList {
        public final String uuid;
        public final String title;
        public final String group;
        public final String description;
        public final long created;
        public long updated;
        public final List<String> words;

        public OnlineList(String uuid, String title, String group, String description, long created, long updated, List<String> words) {
            this.uuid = uuid;
            this.title = title;
            this.group = group;
            this.description = description;
            this.created = created;
            this.updated = updated;
            this.words = new ArrayList<>(words);
        }
    }

    /** One reading text offered online. */
    public static final class ReadingText {
        public final String uuid;
        public final String title;
        public final String group;
        public final boolean isNew;
        /** The words separated by spaces, readings in braces after the kanji, "§" for a line break. */
        public final String text;
        /** Lines "-word" opening an explanation, then its "key: value" lines. */
        public final String explanations;
        /** The audio of the text, or null when it has none. */
        public final byte[] audio;

        public ReadingText(String uuid, String title, String group, boolean isNew, String text, String explanations, byte[] audio) {
            this.uuid = uuid;
            this.title = title;
            this.group = group;
            this.isNew = isNew;
            this.text = text;
            this.explanations = explanations;
            this.audio = audio;
        }

        /** The characters read: readings, spaces and line marks aside. */
        public int characters() {
            return text.replaceAll("\\{[^}]*\\}|\\[[^]]*\\]|§|\\s", "").length();
        }
    }

    private final Map<String, OnlineList> lists = new LinkedHashMap<>();
    private final Map<String, ReadingText> texts = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    /** A server with the three lists it offers by default. */
    public StudyListsServer() {
        add(new OnlineList("3f1c2a64-5b7e-4d0a-9c1e-2a7b8d4e6f01", "Everyday nouns", "Beginner",
                "People, places and things met every day.", 1700000000000L, 1700000000000L,
                Arrays.asList("日本", "学生", "先生", "水", "山", "人", "本")));
        add(new OnlineList("8a9b0c1d-2e3f-4a5b-8c6d-7e8f9a0b1c02", "First verbs and adjectives", "Beginner",
                "Two words to start building sentences.", 1700100000000L, 1700200000000L,
                Arrays.asList("食べる", "大きい")));
        add(new OnlineList("c4d5e6f7-0a1b-4c2d-9e3f-4a5b6c7d8e03", "Greetings", "Expressions",
                "Welcome and thanks.", 1700300000000L, 1700300000000L,
                Arrays.asList("歓迎", "ありがとう", "ようこそ")));
        addText(new ReadingText("5b2f7e10-3c4d-4e5f-8a6b-7c8d9e0f1a21", "私の一日", "Beginner", false,
                "私{わたし} の 一日{いちにち} § 私{わたし} は 学生{がくせい} です 。 毎朝{まいあさ} 七時{しちじ} に 起{お}きます 。 "
                        + "§ 学校{がっこう} で 日本語{にほんご} を 勉強{べんきょう} します 。",
                "-起きます\nform: polite present of 起きる\nmeaning: to get up",
                silence(1)));
        addText(new ReadingText("6c3a8f21-4d5e-4f60-9b7c-8d9e0f1a2b22", "日本の山", "Beginner", false,
                "日本{にほん} の 山{やま} § 日本{にほん} に は 山{やま} が 多{おお}い です 。 "
                        + "一番{いちばん} 高{たか}い 山{やま} は 富士山{ふじさん} です 。",
                "", silence(2)));
        addText(new ReadingText("7d4b9a32-5e6f-4071-8c8d-9e0f1a2b3c23", "手紙", "Intermediate", true,
                "手紙{てがみ} § 先生{せんせい} 、 お 元気{げんき} です か 。 § 先週{せんしゅう} 、 京都{きょうと} へ 行{い}きました 。 §§ また 書{か}きます 。",
                "-行きました\nform: polite past of 行く\nmeaning: went", null));
    }

    /** Offers a reading text, or replaces the one with the same uuid. */
    public synchronized void addText(ReadingText text) {
        texts.put(text.uuid, text);
    }

    public synchronized ReadingText getText(String uuid) {
        return texts.get(uuid);
    }

    /** A silent WAV sound of that many seconds (8 kHz, 8 bits, mono). */
    public static byte[] silence(int seconds) {
        int samples = 8000 * seconds;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) wav.put((byte) 128);
        return wav.array();
    }

    /** Offers a list, or replaces the one with the same uuid. */
    public synchronized void add(OnlineList list) {
        lists.put(list.uuid, list);
    }

    public synchronized void remove(String uuid) {
        lists.remove(uuid);
    }

    public synchronized OnlineList get(String uuid) {
        return lists.get(uuid);
    }

    /** The paths asked for so far, in order. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    /** Starts listening on a free port of the loopback address. */
    public synchronized StudyListsServer start() throws IOException {
        if (server != null) return this;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wcf/japanese/getdrawinglists", this::handleLists);
        server.createContext("/wcf/japanese/getdrawinglist", this::handleList);
        server.createContext("/wcf/japanese/getreadinglists", this::handleReadingLists);
        server.createContext("/wcf/japanese/getreadinglist", this::handleReadingText);
        server.createContext("/audios/", this::handleAudio);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The address to put in ApplicationController.webServiceUrl. */
    public synchronized String getBaseUrl() {
        if (server == null) throw new IllegalStateException("not started");
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    private void handleLists(HttpExchange exchange) throws IOException {
        readRequest(exchange);
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{}");
            return;
        }
        JsonArray array = new JsonArray();
        synchronized (this) {
            for (OnlineList list : lists.values()) {
                JsonObject row = describe(list);
                row.addProperty("count", list.words.size());
                row.addProperty("uuid", list.uuid);
                row.addProperty("file", list.uuid + ".txt");
                array.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("lists", array);
        send(exchange, 200, new Gson().toJson(answer));
    }

    private void handleList(HttpExchange exchange) throws IOException {
        // The lists context is a prefix of this one; it has its own handler.
        if (!exchange.getRequestURI().getPath().equals("/wcf/japanese/getdrawinglist")) {
            send(exchange, 404, "{}");
            return;
        }
        String body = readRequest(exchange);
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{}");
            return;
        }
        String uuid;
        try {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            uuid = URLDecoder.decode(request.get("list_uuid").getAsString(), "UTF-8");
        } catch (RuntimeException e) {
            send(exchange, 400, "{}");
            return;
        }
        OnlineList list = get(uuid);
        if (list == null) {
            send(exchange, 404, "{}");
            return;
        }
        JsonObject row = describe(list);
        JsonArray words = new JsonArray();
        for (String word : list.words) words.add(word);
        row.add("words", words);
        JsonObject answer = new JsonObject();
        answer.add("list", row);
        send(exchange, 200, new Gson().toJson(answer));
    }

    private void handleReadingLists(HttpExchange exchange) throws IOException {
        readRequest(exchange);
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{}");
            return;
        }
        JsonArray array = new JsonArray();
        synchronized (this) {
            for (ReadingText text : texts.values()) {
                JsonObject row = new JsonObject();
                row.addProperty("title_simplified", text.title);
                row.addProperty("group", text.group);
                row.addProperty("characters", text.characters());
                row.addProperty("new", text.isNew);
                row.addProperty("uuid", text.uuid);
                array.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("lists", array);
        send(exchange, 200, new Gson().toJson(answer));
    }

    private void handleReadingText(HttpExchange exchange) throws IOException {
        // The lists context is a prefix of this one; it has its own handler.
        if (!exchange.getRequestURI().getPath().equals("/wcf/japanese/getreadinglist")) {
            send(exchange, 404, "{}");
            return;
        }
        String body = readRequest(exchange);
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{}");
            return;
        }
        String uuid;
        try {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            uuid = URLDecoder.decode(request.get("text_uuid").getAsString(), "UTF-8");
        } catch (RuntimeException e) {
            send(exchange, 400, "{}");
            return;
        }
        ReadingText text = getText(uuid);
        if (text == null) {
            send(exchange, 404, "{}");
            return;
        }
        JsonObject row = new JsonObject();
        row.addProperty("title_simplified", text.title);
        row.addProperty("text_simplified", text.text);
        row.addProperty("text_traditional", text.text);
        if (!text.explanations.isEmpty()) row.addProperty("explanations", text.explanations);
        JsonObject answer = new JsonObject();
        answer.add("list", row);
        send(exchange, 200, new Gson().toJson(answer));
    }

    /** The audio files are named after the group of the text and its place in that group. */
    private void handleAudio(HttpExchange exchange) throws IOException {
        readRequest(exchange);
        String name = exchange.getRequestURI().getPath().substring("/audios/".length());
        byte[] audio = null;
        synchronized (this) {
            Map<String, Integer> counters = new LinkedHashMap<>();
            for (ReadingText text : texts.values()) {
                String group = text.group.toLowerCase(java.util.Locale.ROOT).replace(" ", "");
                int counter = counters.getOrDefault(group, 0) + 1;
                counters.put(group, counter);
                if (name.equals(group + "-" + counter + ".mp3")) audio = text.audio;
            }
        }
        if (audio == null) {
            send(exchange, 404, "{}");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, audio.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(audio);
        }
    }

    /** The fields a list has in both answers; the other languages repeat the English texts. */
    private static JsonObject describe(OnlineList list) {
        JsonObject row = new JsonObject();
        row.addProperty("title", list.title);
        row.addProperty("description", list.description);
        row.addProperty("group", list.group);
        for (String language : new String[]{"french", "spanish", "german", "russian"}) {
            row.addProperty("title_" + language, list.title);
            row.addProperty("description_" + language, list.description);
            row.addProperty("group_" + language, list.group);
        }
        row.addProperty("date_creation", list.created * 10000L + TICKS_AT_EPOCH);
        row.addProperty("date_maj", list.updated * 10000L + TICKS_AT_EPOCH);
        return row;
    }

    private String readRequest(HttpExchange exchange) throws IOException {
        synchronized (this) {
            requests.add(exchange.getRequestURI().getPath());
        }
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
