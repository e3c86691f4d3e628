/*
 * Stand-in for the OpenWeather current-weather service, which cannot be reached here: a small HTTP
 * server on 127.0.0.1 that answers GET /data/2.5/weather?lat=..&lon=..&APPID=.. with the JSON of
 * the nearest of the observations in a CSV file (name, lat, lon, Kelvin, humidity, icon).
 */
package weather;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The weather service's current-weather endpoint, answering from the observations it was given.
 */
public class WeatherServer {

    /** One row of the observations file. */
    private static class Observation {
        String name;
        double lat;
        double lon;
        double kelvin;
        double humidity;
        String icon;
    }

    private final List<Observation> observations = new ArrayList<>();
    private final HttpServer server;

    /**
     * Reads the observations and listens on a free port of 127.0.0.1; start() opens it.
     */
    public WeatherServer(Path csv) throws IOException {
        List<String> lines = Files.readAllLines(csv, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank())
                continue;
            String[] cells = line.split(",");
            Observation observation = new Observation();
            observation.name = cells[0].trim();
            observation.lat = Double.parseDouble(cells[1].trim());
            observation.lon = Double.parseDouble(cells[2].trim());
            observation.kelvin = Double.parseDouble(cells[3].trim());
            observation.humidity = Double.parseDouble(cells[4].trim());
            observation.icon = cells[5].trim();
            observations.add(observation);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/data/2.5/weather", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The address to give AppConfig.OpenWeatherUrl.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0)
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String key = query.get("APPID");
        // Any non-empty APPID passes here, unlike the real service, which also answers 401 for
        // keys it does not recognise.
        if (key == null || key.isEmpty()) {
            answer(exchange, 401, error(401, "Invalid API key."));
            return;
        }
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(query.get("lat"));
            lon = Double.parseDouble(query.get("lon"));
        } catch (NullPointerException | NumberFormatException e) {
            answer(exchange, 400, error(400, "wrong latitude or longitude"));
            return;
        }
        // The answer is the nearest CSV row however far away it lies, where the real service
        // reports weather for the requested point itself.
        answer(exchange, 200, current(nearest(lat, lon)));
    }

    /**
     * The observation with the smallest great-circle distance to the point.
     */
    private Observation nearest(double lat, double lon) {
        Observation best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Observation observation : observations) {
            double dLat = Math.toRadians(observation.lat - lat);
            double dLon = Math.toRadians(observation.lon - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(observation.lat)) * Math.pow(Math.sin(dLon / 2), 2);
            if (a < bestDistance) {
                bestDistance = a;
                best = observation;
            }
        }
        return best;
    }

    /**
     * The current-weather JSON of an observation; the condition follows from its icon code.
     */
    private static String current(Observation observation) {
        // Id, group and description are fixed per icon code rather than observed: a row with icon
        // 10d or 10n always reports 500, Rain, light rain.
        String[] condition = condition(observation.icon.substring(0, 2));
        JsonObject coord = new JsonObject();
        coord.addProperty("lon", observation.lon);
        coord.addProperty("lat", observation.lat);
        JsonObject weather = new JsonObject();
        weather.addProperty("id", Integer.parseInt(condition[0]));
        weather.addProperty("main", condition[1]);
        weather.addProperty("description", condition[2]);
        weather.addProperty("icon", observation.icon);
        JsonArray weathers = new JsonArray();
        weathers.add(weather);
        JsonObject main = new JsonObject();
        main.addProperty("temp", observation.kelvin);
        main.addProperty("humidity", observation.humidity);
        // Only coord, weather, main and name are sent; the real response also carries fields such
        // as wind, clouds, sys, dt and cod.
        JsonObject body = new JsonObject();
        body.add("coord", coord);
        body.add("weather", weathers);
        body.add("main", main);
        body.addProperty("name", observation.name);
        return body.toString();
    }

    /**
     * Condition id, group and description for the two digits of an icon code.
     */
    private static String[] condition(String code) {
        switch (code) {
            case "01": return new String[]{"800", "Clear", "clear sky"};
            case "02": return new String[]{"801", "Clouds", "few clouds"};
            case "03": return new String[]{"802", "Clouds", "scattered clouds"};
            case "04": return new String[]{"803", "Clouds", "broken clouds"};
            case "09": return new String[]{"521", "Rain", "shower rain"};
            case "10": return new String[]{"500", "Rain", "light rain"};
            case "11": return new String[]{"211", "Thunderstorm", "thunderstorm"};
            case "13": return new String[]{"600", "Snow", "light snow"};
            default: return new String[]{"701", "Mist", "mist"};
        }
    }

    private static String error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("cod", code);
        body.addProperty("message", message);
        return body.toString();
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
