// Stand-in for the quiz server, which is not part of this project and cannot be had here.
// It serves, for each language folder under the data folder, GET /<language>/quizzes.zip: a ZIP
// of that folder's JSON files (files only), with Content-Length and Last-Modified (the newest
// file's time). It also serves the artwork images under /images/.
// Start it from the project root: java stubs/quizserver/QuizServer.java [port] [data folder]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class QuizServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File data = new File(args.length > 1 ? args[1] : "stubs/quizserver/data");

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                serve(exchange, data);
            }
        });
        server.start();
        System.out.println("Quiz server stand-in on http://localhost:" + port + "/ serving " + data.getAbsolutePath());
    }

    private static void serve(HttpExchange exchange, File data) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        if (path.length != 2 || path[0].startsWith(".") || path[1].startsWith(".")) {
            send(exchange, 404, null, new byte[0], 0);
        } else if (path[0].equals("images")) {
            File image = new File(data, "images/" + path[1]);
            if (image.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()), image.lastModified());
            } else {
                send(exchange, 404, null, new byte[0], 0);
            }
        } else {
            File[] files = new File(data, path[0]).listFiles((dir, name) -> name.endsWith(".json"));
            if (!path[1].equals("quizzes.zip") || files == null || files.length == 0) {
                send(exchange, 404, null, new byte[0], 0);
                return;
            }
            Arrays.sort(files);
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            long lastModified = 0;
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (File file : files) {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    out.write(Files.readAllBytes(file.toPath()));
                    out.closeEntry();
                    lastModified = Math.max(lastModified, file.lastModified());
                }
            }
            send(exchange, 200, "application/zip", zip.toByteArray(), lastModified);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, long lastModified)
            throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.getResponseHeaders().set("Last-Modified",
                    DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(lastModified).atOffset(ZoneOffset.UTC)));
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
