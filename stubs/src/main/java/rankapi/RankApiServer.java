package rankapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the rank web API: serves the players of a JSON data file such as {"Alex": {"sword": "HT1"}}.
 * GET /<name> answers 200 with {"name": ..., "rankings": {...}} for a player in the file, and 404 for anyone else.
 * Arguments: port, data file.
 */
public class RankApiServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Rank API stand-in on http://localhost:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port, Path dataFile) throws IOException {
        JsonObject players = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            if (players.has(name)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("name", name);
                answer.add("rankings", players.get(name));
                byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
