// Stand-in for the reader's backend, which can't be had here: an HTTP server at the given URL that
// takes POST register, keeps the tokens by application id, prints each registration and answers
// with the request's fields as JSON.
package com.allalin.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReaderBackend {
    public final Map<String, List<String>> tokens = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ReaderBackend(String url) throws IOException {
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath() + "register", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
                String[] pair = field.split("=", 2);
                form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[pair.length - 1], "UTF-8"));
            }
            tokens.computeIfAbsent(form.get("applicationId"), id -> new CopyOnWriteArrayList<>()).add(form.get("token"));
            System.out.println("BACKEND REGISTERED " + form.get("applicationId") + " " + form.get("token"));

            byte[] body = new Gson().toJson(form).getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
