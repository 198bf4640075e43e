// Stand-in for the SDK's report server (a server of the SDK's maker that can't be had here).

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Prints each request's path and body (one line each) and answers 200.
 * Run: java stubs/ReportServer.java PORT
 */
public class ReportServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestURI().getPath());
            System.out.println(body);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("ReportServer on 127.0.0.1:" + server.getAddress().getPort());
    }
}
