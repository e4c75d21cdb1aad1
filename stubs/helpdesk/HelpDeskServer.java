// Stand-in for the help desk's message service (https://www.helpdesk.example/wcf/service/sendmessage),
// which is not reachable from this machine: a small HTTP server on the loopback address that takes
// the app's messages (a page rated helpful or not, a message from the message screen), keeps them
// in its inbox and answers with the number it filed each one under. A message without text is
// refused. Point ApplicationController.helpDeskUrl at baseUrl() to use it.
package helpdesk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class HelpDeskServer implements AutoCloseable {

    public static final String PATH = "/wcf/service/sendmessage";

    private final List<JsonObject> inbox = new ArrayList<>();
    private final HttpServer server;

    /** Starts on a free port of 127.0.0.1. */
    public HelpDeskServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** The address to give ApplicationController.helpDeskUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The messages filed so far, oldest first, as the app sent them. */
    public synchronized List<JsonObject> inbox() {
        return new ArrayList<>(inbox);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "{\"error\":\"POST only\"}");
                return;
            }
            JsonObject message;
            try {
                message = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                reply(exchange, 400, "{\"error\":\"malformed message\"}");
                return;
            }
            if (!message.has("message") || message.get("message").isJsonNull()
                    || message.get("message").getAsString().trim().isEmpty()) {
                reply(exchange, 400, "{\"error\":\"empty message\"}");
                return;
            }
            int number;
            synchronized (this) {
                inbox.add(message);
                number = inbox.size();
            }
            reply(exchange, 200, "{\"status\":\"received\",\"id\":" + number + "}");
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = input.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
