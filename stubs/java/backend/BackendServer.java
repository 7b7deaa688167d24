// Stand-in for the Dalrito backend: a small HTTP server on 127.0.0.1 that takes the SDK's
// POSTs (/events, /installs, /errors), keeps them and prints each one it received.
// Run: java -cp <classes> backend.BackendServer [port]   (port 0 or none: any free port)
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BackendServer {

    /** One POST the backend received. */
    public static class Request {

        public final String path;

        public final String body;

        public final int status;

        Request(String path, String body, int status) {
            this.path = path;
            this.body = body;
            this.status = status;
        }

        @Override
        public String toString() {
            return status + " POST " + path + " " + body;
        }
    }

    private final HttpServer server;

    private final List<Request> received = new ArrayList<>();

    private volatile int status = 200;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            int code = 405;
            if ("POST".equals(exchange.getRequestMethod())) {
                code = status;
                Request request = new Request(exchange.getRequestURI().getPath(), read(exchange.getRequestBody()), code);
                synchronized (received) {
                    received.add(request);
                }
                System.out.println("backend: " + request);
            }
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Makes the backend answer every POST with this HTTP status. */
    public void setStatus(int status) {
        this.status = status;
    }

    public List<Request> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend listening on " + backend.getUrl());
    }
}
