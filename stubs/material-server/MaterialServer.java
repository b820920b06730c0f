/*
 * Stand-in for the maker's material server (the five hosts of SysConfig.getMaterialUrlBase()).
 * The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so it
 * answers whatever host it is asked for and writes that host into the URLs it hands out.
 *
 *   java stubs/material-server/MaterialServer.java <port, 0 for any free one> <dataDir>
 *
 * It prints "MaterialServer listening on port N" once it accepts requests. Its data folder holds
 * <group unique name>/group.properties (name, order) and one folder per material,
 * <group unique name>/<material name>/ with icon.png and pic.jpg. Everything it serves is built
 * from those files on each request:
 *   .../material_all                      the list, a JSON array of
 *       {name, unique_name, group_name, group_unique_name, group_order, utc, icon_url, zip_url}
 *   .../material_icon/<group>/<material>  the material's icon.png
 *   .../material_zip/<group>/<material>   a zip of the material's folder
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MaterialServer {
    static final String PREFIX = "/cyvirix_material_src/public/";

    public static void main(String[] args) throws IOException {
        File data = new File(args[1]);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("MaterialServer listening on port " + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange, File data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PREFIX;
        if (path.equals(PREFIX + "material_all")) {
            send(exchange, 200, "application/json; charset=utf-8", list(data, base).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!path.contains("..")) {
            if (path.startsWith(PREFIX + "material_icon/")) {
                File icon = new File(data, path.substring((PREFIX + "material_icon/").length()) + "/icon.png");
                if (icon.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
                    return;
                }
            } else if (path.startsWith(PREFIX + "material_zip/")) {
                File dir = new File(data, path.substring((PREFIX + "material_zip/").length()));
                if (dir.isDirectory() && dir.getParentFile().getParentFile().equals(data)) {
                    send(exchange, 200, "application/zip", zip(dir));
                    return;
                }
            }
        }
        send(exchange, 404, "text/plain", ("no such material: " + path).getBytes(StandardCharsets.UTF_8));
    }

    static String list(File data, String base) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (File group : sorted(data)) {
            Properties props = new Properties();
            try (InputStream in = new FileInputStream(new File(group, "group.properties"))) {
                props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            for (File material : sorted(group)) {
                long utc = 0;
                for (File f : material.listFiles()) {
                    utc = Math.max(utc, f.lastModified() / 1000);
                }
                String id = group.getName() + "/" + material.getName();
                json.append(json.length() > 1 ? ",\n" : "\n").append("{")
                        .append(field("name", material.getName())).append(",")
                        .append(field("unique_name", group.getName() + "_" + material.getName())).append(",")
                        .append(field("group_name", props.getProperty("name"))).append(",")
                        .append(field("group_unique_name", group.getName())).append(",")
                        .append("\"group_order\":").append(Integer.parseInt(props.getProperty("order").trim())).append(",")
                        .append(field("utc", String.valueOf(utc))).append(",")
                        .append(field("icon_url", base + "material_icon/" + id)).append(",")
                        .append(field("zip_url", base + "material_zip/" + id))
                        .append("}");
            }
        }
        return json.append("\n]\n").toString();
    }

    static File[] sorted(File dir) {
        File[] dirs = dir.listFiles(File::isDirectory);
        Arrays.sort(dirs);
        return dirs;
    }

    static String field(String name, String value) {
        return "\"" + name + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File f : dir.listFiles(File::isFile)) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
