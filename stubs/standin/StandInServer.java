// Stand-in for the three web services the screens call (a temporary file host, a photo AI API and
// a background removal API), which cannot be reached here. Written from the requests the screens
// make and the answers they parse; JDK only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * One HTTP server on 127.0.0.1 that answers every path the screens use once the bases of the
 * file host, the photo AI API and the background removal API are all {@link #baseUrl()}:
 * {@code POST /api/v1/upload}, {@code GET /dl/<id>/<name>},
 * {@code POST /external/api/v2/user_activity/} {@code create-enhancer-4k},
 * {@code old-photos-restore-4k} and {@code object-replacer} (matched by the last segment), and
 * {@code POST /remove-background}. Errors are answered as {@code {"error":"..."}} with 400 (bad
 * request), 401 (no key header), 404 (unknown path or file) or 405 (wrong method).
 */
public final class StandInServer {

    /** Largest per-channel difference from the corner colour that still counts as background. */
    private static final int BACKGROUND_TOLERANCE = 24;
    private static final Pattern DOWNLOAD = Pattern.compile("/dl/([^/]+)/([^/?#]+)$");

    private record Stored(String name, byte[] bytes) {
    }

    /** One field of a multipart form; fileName is null for a plain field. */
    private record Part(String fileName, byte[] bytes) {
    }

    /** A request that fails with the given status. */
    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Stored> files = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private StandInServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Starts a server on 127.0.0.1 on a free port.
     *
     * @return the running server
     * @throws UncheckedIOException when no port can be bound
     */
    public static StandInServer start() {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");  // pictures only, no display
        }
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            return new StandInServer(HttpServer.create(new InetSocketAddress(loopback, 0), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns the base every service is reached at.
     *
     * @return {@code http://127.0.0.1:PORT}, without a trailing slash
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops the server at once and forgets the stored files. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        files.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            try {
                route(exchange, exchange.getRequestMethod(), exchange.getRequestURI().getPath());
            } catch (Failure f) {
                String message = f.getMessage().replace("\\", "\\\\").replace("\"", "\\\"");
                sendJson(exchange, f.status, "{\"error\":\"" + message + "\"}");
            } catch (RuntimeException e) {
                sendJson(exchange, 500, "{\"error\":\"internal error\"}");
            }
        }
    }

    private void route(HttpExchange exchange, String method, String path)
            throws IOException, Failure {
        if (path.startsWith("/dl/")) {
            requireMethod(method, "GET");
            Stored file = lookUp(path);
            send(exchange, 200, file.name().toLowerCase().endsWith(".png") ? "image/png"
                    : "application/octet-stream", file.bytes());
            return;
        }
        requireMethod(method, "POST");
        if (path.equals("/api/v1/upload")) {
            Part part = multipart(exchange).get("file");
            if (part == null || part.fileName() == null) {
                throw new Failure(400, "multipart file field 'file' is missing");
            }
            String id = store(part.fileName(), part.bytes());
            sendJson(exchange, 200, "{\"data\":{\"url\":\"" + baseUrl() + "/" + id + "/"
                    + files.get(id).name() + "\"}}");
        } else if (path.endsWith("/create-enhancer-4k") || path.endsWith("/old-photos-restore-4k")) {
            requireHeader(exchange, "x-api-key");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String link = jsonField(body,
                    path.endsWith("/create-enhancer-4k") ? "sourceUrl" : "input_image_link");
            BufferedImage input = decode(lookUp(link).bytes());
            String url = storeOutput("final.png",
                    resize(input, input.getWidth() * 2, input.getHeight() * 2));
            sendJson(exchange, 200, "{\"data\":{\"4k\":{\"url\":\"" + url + "\"}}}");
        } else if (path.endsWith("/object-replacer")) {
            requireHeader(exchange, "x-api-key");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            BufferedImage input = decode(lookUp(jsonField(body, "input_image_link")).bytes());
            String mask = jsonField(body, "mask_image");
            int comma = mask.indexOf(',');
            if (!mask.startsWith("data:") || comma < 0) {
                throw new Failure(400, "mask_image is not a data URL");
            }
            byte[] maskBytes;
            try {
                maskBytes = Base64.getMimeDecoder().decode(mask.substring(comma + 1));
            } catch (IllegalArgumentException e) {
                throw new Failure(400, "mask_image is not base64");
            }
            String url = storeOutput("output.png", fillMasked(input, decode(maskBytes)));
            sendJson(exchange, 200, "{\"order_status_code\":200,\"output_urls\":[\"" + url + "\"]}");
        } else if (path.endsWith("/remove-background")) {
            requireHeader(exchange, "X-Dezgo-key");
            Map<String, Part> parts = multipart(exchange);
            Part image = parts.get("image");
            Part mode = parts.get("mode");
            if (image == null) {
                throw new Failure(400, "multipart field 'image' is missing");
            }
            if (mode == null || !new String(mode.bytes(), StandardCharsets.UTF_8).trim()
                    .equals("transparent")) {
                throw new Failure(400, "multipart field 'mode' must be 'transparent'");
            }
            send(exchange, 200, "image/png", png(clearBackground(decode(image.bytes()))));
        } else {
            throw new Failure(404, "no such path: " + path);
        }
    }

    private String store(String fileName, byte[] bytes) {
        String name = fileName.substring(fileName.lastIndexOf('/') + 1)
                .replaceAll("[^A-Za-z0-9._-]", "_");
        String id = String.valueOf(nextId.getAndIncrement());
        files.put(id, new Stored(name.isEmpty() ? "file" : name, bytes));
        return id;
    }

    /** Stores a picture as PNG and returns its download link. */
    private String storeOutput(String name, BufferedImage image) throws IOException {
        return baseUrl() + "/dl/" + store(name, png(image)) + "/" + name;
    }

    /** Finds the stored file a {@code /dl/<id>/<name>} path or link names, ignoring name case. */
    private Stored lookUp(String link) throws Failure {
        Matcher m = DOWNLOAD.matcher(link);
        Stored file = m.find() ? files.get(m.group(1)) : null;
        if (file == null || !file.name().equalsIgnoreCase(m.group(2))) {
            throw new Failure(404, "no such file: " + link);
        }
        return file;
    }

    private static BufferedImage decode(byte[] bytes) throws IOException, Failure {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) {
            throw new Failure(400, "not a picture");
        }
        return image;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static BufferedImage resize(BufferedImage input, int width, int height) {
        BufferedImage output = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = output.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(input, 0, 0, width, height, null);
        g.dispose();
        return output;
    }

    /**
     * Fills the pixels under the white part of the mask (opaque and brighter than mid grey, after
     * scaling the mask to the picture) with the mean colour of the other pixels.
     */
    private static BufferedImage fillMasked(BufferedImage input, BufferedImage maskImage) {
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = input.getRGB(0, 0, width, height, null, 0, width);
        int[] mask = resize(maskImage, width, height).getRGB(0, 0, width, height, null, 0, width);
        long[] sum = new long[4];
        long count = 0;
        for (int i = 0; i < pixels.length; i++) {
            int m = mask[i];
            int luminance = (((m >> 16) & 255) * 299 + ((m >> 8) & 255) * 587 + (m & 255) * 114)
                    / 1000;
            mask[i] = (m >>> 24) >= 128 && luminance >= 128 ? 1 : 0;
            if (mask[i] == 0) {
                for (int c = 0; c < 4; c++) {
                    sum[c] += (pixels[i] >>> (c * 8)) & 255;
                }
                count++;
            }
        }
        int fill = 0xFF000000;
        if (count > 0) {
            fill = 0;
            for (int c = 0; c < 4; c++) {
                fill |= (int) (sum[c] / count) << (c * 8);
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = mask[i] == 1 ? fill : pixels[i];
        }
        BufferedImage output = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        output.setRGB(0, 0, width, height, pixels, 0, width);
        return output;
    }

    /** Makes every pixel within the tolerance of the top-left corner's colour fully transparent. */
    private static BufferedImage clearBackground(BufferedImage input) {
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = input.getRGB(0, 0, width, height, null, 0, width);
        int corner = pixels[0];
        for (int i = 0; i < pixels.length; i++) {
            boolean background = true;
            for (int shift = 0; shift <= 16; shift += 8) {
                int diff = Math.abs(((pixels[i] >> shift) & 255) - ((corner >> shift) & 255));
                background &= diff <= BACKGROUND_TOLERANCE;
            }
            pixels[i] = background ? 0 : pixels[i];
        }
        BufferedImage output = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        output.setRGB(0, 0, width, height, pixels, 0, width);
        return output;
    }

    private static void requireMethod(String method, String expected) throws Failure {
        if (!expected.equals(method)) {
            throw new Failure(405, "method " + method + " not allowed");
        }
    }

    private static void requireHeader(HttpExchange exchange, String name) throws Failure {
        String value = exchange.getRequestHeaders().getFirst(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Failure(401, "header " + name + " is missing");
        }
    }

    /**
     * Reads a string field of a flat JSON object, undoing backslash escapes. Scanned by hand: a
     * regular expression recurses once per escape and overflows the stack on a long data URL.
     */
    private static String jsonField(String json, String name) throws Failure {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"").matcher(json);
        if (!m.find()) {
            throw new Failure(400, "JSON string field '" + name + "' is missing");
        }
        StringBuilder value = new StringBuilder();
        for (int i = m.end(); i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') {
                return value.toString();
            }
            if (c == '\\' && i + 1 < json.length()) {
                c = json.charAt(++i);
            }
            value.append(c);
        }
        throw new Failure(400, "JSON string field '" + name + "' is not closed");
    }

    /**
     * Splits a multipart/form-data body into its parts by field name. The boundary comes from the
     * Content-Type header or, when that has none, from the body's first line.
     */
    private static Map<String, Part> multipart(HttpExchange exchange) throws IOException, Failure {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)")
                .matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        String boundary = b.find() ? b.group(1)
                : text.startsWith("--") && text.indexOf("\r\n") > 2
                ? text.substring(2, text.indexOf("\r\n")) : null;
        if (boundary == null) {
            throw new Failure(400, "not a multipart body");
        }
        String delimiter = "--" + boundary;
        Map<String, Part> parts = new HashMap<>();
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headerStart = start + delimiter.length() + 2;
            int next = text.indexOf(delimiter, headerStart);
            if (next < 0) {
                break;
            }
            int headerEnd = text.indexOf("\r\n\r\n", headerStart);
            if (headerEnd < 0 || headerEnd > next) {
                throw new Failure(400, "malformed multipart part");
            }
            String headers = new String(body, headerStart, headerEnd - headerStart,
                    StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                parts.put(name.group(1), new Part(file.find() ? file.group(1) : null, content));
            }
            start = next;
        }
        return parts;
    }

    private static void sendJson(HttpExchange exchange, int status, String json)
            throws IOException {
        send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
