// Stands in for the OpenWeatherMap service (data/2.5/weather, data/2.5/forecast, data/2.5/forecast/daily)
// and the Yahoo weather forecastrss endpoint. Every answer is computed from the request: the nearest place
// of a small table names the city, and temperature, clouds, wind, sunrise and sunset follow from latitude,
// longitude and time. Run: java stubs/weather/WeatherServer.java PORT
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves every listed path from lat and lon alone: a query by city name (q) or id gets 400 here,
 * where OpenWeatherMap would look the city up, and units and lang are ignored, so temperatures
 * always come in kelvin and texts in English.
 */
public class WeatherServer {

    static class Place {
        final String name, country;
        final double lat, lon;

        Place(String name, String country, double lat, double lon) {
            this.name = name;
            this.country = country;
            this.lat = lat;
            this.lon = lon;
        }
    }

    static final Place[] PLACES = {
            new Place("Lahore", "PK", 31.5497, 74.3436), new Place("Karachi", "PK", 24.8607, 67.0011),
            new Place("Islamabad", "PK", 33.6844, 73.0479), new Place("Peshawar", "PK", 34.0151, 71.5249),
            new Place("Quetta", "PK", 30.1798, 66.9750), new Place("Multan", "PK", 30.1575, 71.5249),
            new Place("Dhaka", "BD", 23.8103, 90.4125), new Place("London", "GB", 51.5074, -0.1278),
            new Place("New York", "US", 40.7128, -74.0060), new Place("Sydney", "AU", -33.8688, 151.2093),
            new Place("Reykjavik", "IS", 64.1466, -21.9426), new Place("Singapore", "SG", 1.3521, 103.8198),
            new Place("Nairobi", "KE", -1.2921, 36.8219), new Place("Buenos Aires", "AR", -34.6037, -58.3816)};

    // OpenWeatherMap condition id, main, description and icon, then Yahoo's day code, night code and text.
    static final int[] OWM_ID = {800, 801, 802, 803, 804, 500};
    static final String[] OWM_MAIN = {"Clear", "Clouds", "Clouds", "Clouds", "Clouds", "Rain"};
    static final String[] OWM_DESC = {"clear sky", "few clouds", "scattered clouds", "broken clouds",
            "overcast clouds", "light rain"};
    static final String[] OWM_ICON = {"01", "02", "03", "04", "04", "10"};
    static final int[] YAHOO_DAY = {32, 34, 30, 28, 26, 11};
    static final int[] YAHOO_NIGHT = {31, 33, 29, 27, 26, 11};
    static final String[] YAHOO_TEXT = {"Clear", "Mostly Clear", "Partly Cloudy", "Mostly Cloudy", "Cloudy", "Showers"};

    static final DateTimeFormatter DT_TXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH).withZone(ZoneOffset.UTC);

    /** The weather at one place and instant, derived from nothing but lat, lon and t (unix seconds). */
    static class Wx {
        final double tempK, wind, spread;
        final int clouds, humidity, pressure, deg, kind, visibility;
        final long sunrise, sunset;
        final boolean day;

        Wx(double lat, double lon, long t) {
            double h = t / 3600.0;
            tempK = tempK(lat, lon, t);
            clouds = (int) Math.round(50 + 50 * Math.sin(lat * 0.9 + lon * 0.4 + h / 11));
            humidity = (int) Math.round(55 + 25 * Math.cos(lat * 0.3 - lon * 0.7 + h / 13) + clouds * 0.15);
            pressure = (int) Math.round(1012 + 10 * Math.sin(lon * 0.2 + h / 29) - clouds / 20.0);
            wind = Math.round(10 * (1 + 4 * (1 + Math.sin(lat * 0.5 + lon * 0.5 + h / 7)))) / 10.0;
            deg = (int) Math.floorMod(Math.round(lat * 13 + lon * 7 + h * 4), 360L);
            // Clear skies widen the gap between the lowest and highest temperature.
            spread = 1 + (100 - clouds) / 50.0;
            visibility = 10000 - Math.max(0, humidity - 70) * 200;
            kind = clouds >= 85 && humidity >= 80 ? 5 : clouds <= 10 ? 0 : clouds <= 25 ? 1 : clouds <= 50 ? 2 : clouds < 85 ? 3 : 4;
            long[] sun = sun(lat, lon, t);
            sunrise = sun[0];
            sunset = sun[1];
            day = t >= sunrise && t < sunset;
        }
    }

    /** Kelvin: a latitude mean, a seasonal swing (opposite south of the equator) and a diurnal swing peaking at 15:00 solar time. */
    static double tempK(double lat, double lon, long t) {
        double s = Math.sin(Math.toRadians(lat));
        int doy = Instant.ofEpochSecond(t).atZone(ZoneOffset.UTC).getDayOfYear();
        double solarHour = Math.floorMod(t, 86400L) / 3600.0 + lon / 15;
        return 301 - 30 * s * s + 12 * s * Math.cos(2 * Math.PI * (doy - 200) / 365.25)
                + 5 * Math.cos(2 * Math.PI * (solarHour - 15) / 24);
    }

    /** Sunrise and sunset (unix seconds) of the local solar day holding t; polar night gives both at noon. */
    static long[] sun(double lat, double lon, long t) {
        long offset = Math.round(lon * 240);
        long day = Math.floorDiv(t + offset, 86400L);
        int doy = LocalDate.ofEpochDay(day).getDayOfYear();
        double decl = Math.toRadians(-23.44 * Math.cos(2 * Math.PI / 365 * (doy + 10)));
        double cosW = -Math.tan(Math.toRadians(lat)) * Math.tan(decl);
        double w = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosW))));
        long noon = day * 86400 + 43200 - offset;
        return new long[] {noon - Math.round(w * 240), noon + Math.round(w * 240)};
    }

    /** Lowest (03:00 solar) and highest (15:00 solar) temperature of the local solar day holding t. */
    static double[] lowHigh(double lat, double lon, long t) {
        long offset = Math.round(lon * 240);
        long dayStart = Math.floorDiv(t + offset, 86400L) * 86400 - offset;
        return new double[] {tempK(lat, lon, dayStart + 3 * 3600), tempK(lat, lon, dayStart + 15 * 3600)};
    }

    static Place nearest(double lat, double lon) {
        Place best = PLACES[0];
        double bestCos = -2;
        for (Place p : PLACES) {
            double a = Math.toRadians(lat), b = Math.toRadians(p.lat);
            double c = Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(Math.toRadians(lon - p.lon));
            if (c > bestCos) {
                bestCos = c;
                best = p;
            }
        }
        return best;
    }

    static String f(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    static String weatherJson(Wx w) {
        return f("[{\"id\":%d,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s%s\"}]", OWM_ID[w.kind],
                OWM_MAIN[w.kind], OWM_DESC[w.kind], OWM_ICON[w.kind], w.day ? "d" : "n");
    }

    static String mainJson(Wx w, double min, double max) {
        return f("{\"temp\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f,\"pressure\":%d,\"humidity\":%d}",
                w.tempK, min, max, w.pressure, w.humidity);
    }

    static String current(double lat, double lon, long now) {
        Wx w = new Wx(lat, lon, now);
        Place p = nearest(lat, lon);
        // timezone is always 0 and every time is UTC, whereas OpenWeatherMap gives the city's real
        // shift from UTC in seconds.
        return f("{\"coord\":{\"lon\":%.4f,\"lat\":%.4f},\"weather\":%s,\"base\":\"stations\",\"main\":%s,"
                        + "\"visibility\":%d,\"wind\":{\"speed\":%.1f,\"deg\":%d},\"clouds\":{\"all\":%d},\"dt\":%d,"
                        + "\"sys\":{\"country\":\"%s\",\"sunrise\":%d,\"sunset\":%d},\"timezone\":0,\"name\":\"%s\",\"cod\":200}",
                lon, lat, weatherJson(w), mainJson(w, w.tempK - w.spread, w.tempK + w.spread), w.visibility, w.wind,
                w.deg, w.clouds, now, p.country, w.sunrise, w.sunset, p.name);
    }

    /** count entries, step seconds apart, from the next whole 3-hour mark (UTC) after now. */
    static String forecast(double lat, double lon, long now, int count, long step) {
        long start = (Math.floorDiv(now, 10800L) + 1) * 10800;
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            long t = start + i * step;
            Wx w = new Wx(lat, lon, t);
                double[] lh = step >= 86400 ? lowHigh(lat, lon, t) : new double[] {w.tempK - w.spread, w.tempK + w.spread};
            list.append(i == 0 ? "" : ",").append(f("{\"dt\":%d,\"main\":%s,\"weather\":%s,\"clouds\":{\"all\":%d},"
                            + "\"wind\":{\"speed\":%.1f,\"deg\":%d},\"visibility\":%d,\"dt_txt\":\"%s\"}", t,
                    mainJson(w, lh[0], lh[1]), weatherJson(w), w.clouds, w.wind, w.deg, w.visibility,
                    DT_TXT.format(Instant.ofEpochSecond(t))));
        }
        Place p = nearest(lat, lon);
        long[] sun = sun(lat, lon, now);
        return f("{\"cod\":\"200\",\"message\":0,\"cnt\":%d,\"list\":[%s],\"city\":{\"name\":\"%s\",\"coord\":"
                        + "{\"lat\":%.4f,\"lon\":%.4f},\"country\":\"%s\",\"timezone\":0,\"sunrise\":%d,\"sunset\":%d}}",
                count, list, p.name, lat, lon, p.country, sun[0], sun[1]);
    }

    static String yahoo(double lat, double lon, long now, boolean celsius) {
        Wx w = new Wx(lat, lon, now);
        Place p = nearest(lat, lon);
        int temp = unit(w.tempK, celsius);
        StringBuilder days = new StringBuilder();
        long today = Math.floorDiv(now, 86400L) * 86400;
        for (int i = 0; i < 10; i++) {
            long d = today + i * 86400L;
            Wx dw = new Wx(lat, lon, d + 43200);
            double[] lh = lowHigh(lat, lon, d + 43200);
            days.append(i == 0 ? "" : ",").append(f("{\"day\":\"%s\",\"date\":%d,\"low\":%d,\"high\":%d,\"text\":\"%s\",\"code\":%d}",
                    LocalDate.ofEpochDay(d / 86400).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH),
                    d, unit(lh[0], celsius), unit(lh[1], celsius), YAHOO_TEXT[dw.kind], YAHOO_DAY[dw.kind]));
        }
        return f("{\"location\":{\"city\":\"%s\",\"country\":\"%s\",\"lat\":%.4f,\"long\":%.4f,\"timezone_id\":\"UTC\"},"
                        + "\"current_observation\":{\"wind\":{\"chill\":%d,\"direction\":%d,\"speed\":%.1f},"
                        + "\"atmosphere\":{\"humidity\":%d,\"visibility\":%.1f,\"pressure\":%d},"
                        + "\"astronomy\":{\"sunrise\":\"%s\",\"sunset\":\"%s\"},"
                        + "\"condition\":{\"text\":\"%s\",\"code\":%d,\"temperature\":%d},\"pubDate\":%d},\"forecasts\":[%s]}",
                p.name, p.country, lat, lon, temp, w.deg, w.wind * (celsius ? 3.6 : 2.237), w.humidity,
                w.visibility / 1000.0, w.pressure, clock(w.sunrise), clock(w.sunset), YAHOO_TEXT[w.kind],
                w.day ? YAHOO_DAY[w.kind] : YAHOO_NIGHT[w.kind], temp, now, days);
    }

    static int unit(double kelvin, boolean celsius) {
        return (int) Math.round(celsius ? kelvin - 273.15 : (kelvin - 273.15) * 9 / 5 + 32);
    }

    static String clock(long t) {
        return CLOCK.format(Instant.ofEpochSecond(t)).toLowerCase(Locale.ROOT);
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(key, "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    static double coordinate(Map<String, String> q, String key, double limit) {
        try {
            double v = Double.parseDouble(q.get(key));
            return v >= -limit && v <= limit ? v : Double.NaN;
        } catch (NullPointerException | NumberFormatException e) {
            return Double.NaN;
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        boolean owm = path.equals("/data/2.5/weather") || path.equals("/data/2.5/forecast")
                || path.equals("/data/2.5/forecast/daily");
        double lat = coordinate(q, "lat", 90), lon = coordinate(q, "lon", 180);
        long now = Instant.now().getEpochSecond();
        int status = 200;
        String body;
        if (!owm && !path.equals("/forecastrss")) {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"Internal error\"}";
        } else if (owm && (q.get("appid") == null || q.get("appid").isEmpty())) {
            status = 401;
            body = "{\"cod\":401,\"message\":\"Invalid API key. Please see https://openweathermap.org/faq#error401 for more info.\"}";
        } else if (Double.isNaN(lat) || Double.isNaN(lon)) {
            status = 400;
            body = f("{\"cod\":\"400\",\"message\":\"wrong %s\"}", Double.isNaN(lat) ? "latitude" : "longitude");
        } else if (path.equals("/data/2.5/weather")) {
            body = current(lat, lon, now);
        } else if (path.equals("/data/2.5/forecast")) {
            // cnt is ignored on this path, so the list always has 40 entries; OpenWeatherMap lets
            // cnt shorten it.
            body = forecast(lat, lon, now, 40, 3 * 3600);
        } else if (path.equals("/data/2.5/forecast/daily")) {
            int cnt;
            try {
                cnt = Math.max(1, Math.min(16, Integer.parseInt(q.getOrDefault("cnt", "7"))));
            } catch (NumberFormatException e) {
                cnt = 7;
            }
            // Daily entries keep the 3-hour shape (main, wind object, dt_txt), whereas
            // OpenWeatherMap's daily list gives a temp object with day, min and max and puts speed
            // and deg at the top level of each entry.
            body = forecast(lat, lon, now, cnt, 86400);
        } else {
            body = yahoo(lat, lon, now, "c".equalsIgnoreCase(q.get("u")));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the server on 127.0.0.1 (port 0: a free port); stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", WeatherServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Weather stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
