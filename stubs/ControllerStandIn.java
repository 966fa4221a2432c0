/*
 * A plain stand-in for the controller on the implement, a device these machines lack. It is not
 * the controller's code: it keeps the implement's mode and output state and answers the app's
 * commands, GET /pin=<code>, in the JSON that TelescopicoData reads. Start it with
 *     java stubs/ControllerStandIn.java
 * It listens on 127.0.0.1 at the port of base_url in src/main/res/values/strings.xml.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class ControllerStandIn {

    private static final int PORT = 8081;

    /** The press codes of the app's CONSTANTS: each switches its output on. */
    private static final List<Integer> PRESS_CODES = Arrays.asList(10, 11, 12, 13, 14, 15, 16, 17, 19, 20);

    /** "0" plantation, "1" transport. */
    private static String mode = "0";

    /** "1" while an output is on. */
    private static String pin = "0";

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", ControllerStandIn::handle);
        server.start();
        System.out.println("Controller stand-in at http://127.0.0.1:" + PORT + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply = path.startsWith("/pin=") ? command(path.substring(5)) : reply(false, "Unknown path " + path);
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static synchronized String command(String text) {
        int code;
        try {
            code = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return reply(false, "Not a code: " + text);
        }
        System.out.println("Command " + code);
        if (code == 2) {
            return reply(true, "Status");
        } else if (code == 18) {
            mode = "1";
            return reply(true, "Transport mode");
        } else if (code == 21) {
            mode = "0";
            return reply(true, "Plantation mode");
        } else if (code == 0) {
            pin = "0";
            return reply(true, "Output off");
        } else if (PRESS_CODES.contains(code)) {
            if (mode.equals("1")) {
                return reply(false, "Code " + code + " refused in transport mode");
            }
            pin = "1";
            return reply(true, "Output " + code + " on");
        }
        return reply(false, "Unknown code " + code);
    }

    private static String reply(boolean success, String message) {
        return "{\"status\":\"" + (success ? "success" : "error") + "\",\"message\":\"" + message
                + "\",\"data\":{\"pin\":\"" + pin + "\",\"mode\":\"" + mode + "\"}}";
    }
}
