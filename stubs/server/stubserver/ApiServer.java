// Stand-in for the app's web API and audio file server, which can't be had here. On this machine it
// serves the items of stubs/server/audio.json (api/v1.0/audio_data, by category and page) and, for each
// item's file name, a WAV file of a tone as long as the item (audio/NAME). The tests and the README's
// start command start it on the port that the app's settings name.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {
    private static final int PAGE_SIZE = 10;
    private static final int SAMPLE_RATE = 1000;

    private final JsonArray items;
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/audio.json"))) {
            items = new Gson().fromJson(reader, JsonArray.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1.0/audio_data", this::audioData);
        server.createContext("/audio/", this::audioFile);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    // {"data": {"audio": [...]}}: the category's items, one page of them when e_is_pagination is "Yes";
    // a page past the end is an empty list.
    private void audioData(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        JsonArray audio = new JsonArray();
        for (JsonElement item : items)
            if (item.getAsJsonObject().get("iCategoryId").getAsString().equals(query.get("i_category_id")))
                audio.add(item);
        if ("Yes".equals(query.get("e_is_pagination"))) {
            int from = Integer.parseInt(query.get("i_page_no")) * PAGE_SIZE;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(from + PAGE_SIZE, audio.size()); i++)
                page.add(audio.get(i));
            audio = page;
        }
        JsonObject data = new JsonObject();
        data.add("audio", audio);
        JsonObject body = new JsonObject();
        body.add("data", data);
        send(exchange, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void audioFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/audio/".length());
        for (JsonElement item : items) {
            JsonObject audio = item.getAsJsonObject();
            if (audio.get("vFile").getAsString().equals(name)) {
                send(exchange, "audio/wav", wav(LocalTime.parse(audio.get("tDuration").getAsString()).toSecondOfDay()));
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    // 8-bit mono PCM: a 200 Hz tone.
    private static byte[] wav(int seconds) {
        int samples = seconds * SAMPLE_RATE;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE)
                .putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++)
            wav.put((byte) (128 + 100 * Math.sin(2 * Math.PI * 200 * i / SAMPLE_RATE)));
        return wav.array();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
