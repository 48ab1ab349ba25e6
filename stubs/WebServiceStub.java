/*
 * Stand-in for the song web service, an outside server that can't be had here. JDK only; from the
 * project's root: java stubs/WebServiceStub.java [port] (default: the port of the webservice
 * setting in src/main/res/values/strings.xml). It answers POST /<method> with the json form field
 * and computes each answer from that request and its data, stubs/songs.tsv (songId, appDevId,
 * categoryId, songName, artistName, songPath, picturePath, ringtonePath) and stubs/users.tsv
 * (userId, favourite songIds, recently played songIds newest first).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebServiceStub {
    static final String[] FIELDS = {"songId", null, null, "songName", "artistName", "songPath",
            "picturePath", "ringtonePath"};
    static final List<String[]> songs = new ArrayList<>();
    static final Map<String, String[]> users = new HashMap<>();

    public static void main(String[] args) throws IOException {
        Matcher setting = Pattern.compile("name=\"webservice\">[^<]*:(\\d+)")
                .matcher(Files.readString(Path.of("src/main/res/values/strings.xml")));
        int port = Integer.parseInt(args.length > 0 ? args[0] : setting.find() ? setting.group(1) : "8089");
        for (String line : Files.readAllLines(Path.of("stubs/songs.tsv"))) {
            songs.add(line.split("\t", -1));
        }
        for (String line : Files.readAllLines(Path.of("stubs/users.tsv"))) {
            String[] user = line.split("\t", -1);
            users.put(user[0], user);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", WebServiceStub::handle);
        server.start();
        System.out.println("song web service stand-in on http://localhost:" + port + "/");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String json = "";
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("json=")) {
                json = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
            }
        }
        // A loose JSON object such as {categoryId:1,bitRate:null,userId:1,appDevId:"38"}
        Map<String, String> request = new HashMap<>();
        for (String pair : json.replaceAll("[{}\"\\s]", "").split(",")) {
            String[] keyValue = pair.split(":", 2);
            if (keyValue.length == 2) {
                request.put(keyValue[0], keyValue[1]);
            }
        }
        List<String[]> result = answer(exchange.getRequestURI().getPath().substring(1), request);
        StringBuilder out = new StringBuilder("{\"Result\":[");
        for (int i = 0; result != null && i < result.size(); i++) {
            out.append(i > 0 ? ",{" : "{");
            for (int column = 0, n = 0; column < FIELDS.length; column++) {
                if (FIELDS[column] != null) {
                    out.append(n++ > 0 ? "," : "").append(quote(FIELDS[column])).append(':')
                            .append(quote(result.get(i)[column]));
                }
            }
            out.append('}');
        }
        byte[] body = out.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(result == null ? 404 : 200, result == null ? -1 : body.length);
        if (result != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** The songs that method gives for request, or null for an unknown method. */
    static List<String[]> answer(String method, Map<String, String> request) {
        List<String[]> result = new ArrayList<>();
        String[] user = users.get(request.get("userId"));
        List<String> favourites = user == null ? List.of() : Arrays.asList(user[1].split(","));
        List<String> recent = user == null ? List.of() : Arrays.asList(user[2].split(","));
        String app = request.get("appDevId");
        switch (method) {
            case "wsAppCategoryWiseSongListNew":
            case "wsAppRecommendationList":
                for (String[] song : songs) {
                    if (user != null && song[1].equals(app) && (method.endsWith("ListNew")
                            ? song[2].equals(request.get("categoryId")) : !recent.contains(song[0]))) {
                        result.add(song);
                    }
                }
                return result;
            case "wsUserFavouriteList":
            case "wsUserRecentHistory":
                for (String id : method.endsWith("FavouriteList") ? favourites : recent) {
                    for (String[] song : songs) {
                        if (song[0].equals(id) && (app == null || song[1].equals(app))) {
                            result.add(song);
                        }
                    }
                }
                return result;
            default:
                return null;
        }
    }

    static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
