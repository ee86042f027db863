/*
 * Stand-in for the app's web backend (the HTTP/JSON servers at the site_* addresses of
 * res/raw/winner_config), which can't be had here. It does not rebuild the backend: it answers each
 * request with the file for the request's path in its data folder, prints each request it gets,
 * and gives 404 for a path with no file. Encrypted (ep=) requests get only what the folder holds.
 * The data folder is the system property web.data, by default the web/ folder beside this file.
 */
package com.wellebex.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wellebex.winner.http.UrlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Properties;

public class WebStandIn {
    /** The app's bundled settings; the web site_* addresses there all name the same host and port. */
    static final String SETTINGS = "src/main/res/raw/winner_config";
    static final String DEFAULT_DATA = "stubs/servers/com/wellebex/servers/web";

    private final HttpServer server;
    private final File dataFolder;

    private WebStandIn(InetSocketAddress address, File dataFolder) throws IOException {
        this.dataFolder = dataFolder.getCanonicalFile();
        server = HttpServer.create(address, 0);
        server.createContext("/", this::answer);
    }

    /** Listens on the address of the settings' site_tzyj_index, serving the web.data folder. */
    public static WebStandIn start() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS)) {
            settings.load(in);
        }
        URI site = URI.create(new UrlParser(settings.getProperty("site_tzyj_index")).buildUrl());
        WebStandIn backend = new WebStandIn(new InetSocketAddress(site.getHost(), site.getPort()),
                new File(System.getProperty("web.data", DEFAULT_DATA)));
        backend.server.start();
        System.out.println("web stand-in: listening on " + site.getHost() + ":" + site.getPort()
                + ", data " + backend.dataFolder);
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        // One file per path: /site_noc/noc/stock_status/getOtherList is <data>/site_noc/noc/...
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        File file = new File(dataFolder, path).getCanonicalFile();
        boolean found = file.isFile() && file.getPath().startsWith(dataFolder.getPath() + File.separator);
        System.out.println("web stand-in: " + exchange.getRequestMethod() + " "
                + exchange.getRequestURI() + " -> " + (found ? 200 : 404));
        if (!found) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
