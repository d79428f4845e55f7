/*
 * Stand-in for the school's ASP.NET web service (Classes.asmx), which can't be had here: a small
 * HTTP service on the JDK's own server that computes each answer from a data file, and wraps the
 * JSON text in an XML string element as that service does.
 *
 * Start: java stubs/service/tempuri/ClassesAsmx.java [port] [data file]
 * (defaults: 18086, the port of the app's web_service_url setting, and stubs/service/school.csv)
 */
package tempuri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClassesAsmx {
    /** The fee installments of a session, in the order of the fee cycle. */
    static final List<String> INSTALLMENTS =
            List.of("APR", "MAY-JUN", "JUL", "AUG-SEP", "OCT", "NOV-DEC", "JAN", "FEB-MAR");
    /** Days that each report type covers, counting today as day 0. */
    static final Map<String, Integer> REPORT_DAYS = Map.of("1day", 1, "1week", 7, "15days", 15,
            "1month", 30, "3month", 90, "6month", 180, "9month", 270, "overall", Integer.MAX_VALUE);

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18086,
                args.length > 1 ? args[1] : "stubs/service/school.csv");
    }

    /** Listens on 127.0.0.1:port, answering from the rows of dataFile. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split(",", -1));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Classes.asmx/", exchange -> answer(exchange, rows));
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, List<String[]> rows) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/Classes.asmx/".length());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0].toLowerCase(Locale.ROOT),
                    URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        String session = session(rows, query.get("session"));
        String installment = query.getOrDefault("installmentmonth", "");
        List<String> objects = new ArrayList<>();
        switch (method) {
            case "GetStaffAttendance": {
                int total = 0, present = 0;
                for (String[] row : rows("staff", session, rows)) {
                    total++;
                    present += row[3].equals("P") ? 1 : 0;
                }
                if (total > 0) {
                    objects.add(object("TotalTeacher", total, "PresentTeacher", present,
                            "AbsentTeacher", total - present));
                }
                break;
            }
            case "GetFinanceSummaryForApp": {
                Integer days = REPORT_DAYS.get(query.getOrDefault("reporttype", "").toLowerCase(Locale.ROOT));
                if (days != null) {
                    long online = 0, offline = 0;
                    for (String[] row : rows) {
                        if (row[0].equals("payment") && Integer.parseInt(row[1]) < days) {
                            if (row[2].equals("Online")) {
                                online += Long.parseLong(row[3]);
                            } else {
                                offline += Long.parseLong(row[3]);
                            }
                        }
                    }
                    objects.add(object("TotalAmount", online + offline, "OnlinePayment", online,
                            "offlinePayment", offline));
                }
                break;
            }
            case "GetPendingFees":
            case "GetPendingFeesByCycle": {
                int last = INSTALLMENTS.indexOf(installment);
                int first = method.equals("GetPendingFees") ? last : 0;
                long target = 0, collected = 0;
                boolean found = false;
                for (String[] row : rows("fee", session, rows)) {
                    int index = INSTALLMENTS.indexOf(row[2]);
                    if (last >= 0 && index >= first && index <= last) {
                        found = true;
                        target += Long.parseLong(row[3]);
                        collected += Long.parseLong(row[4]);
                    }
                }
                if (found) {
                    String pendingPercentage = percent(target - collected, target);
                    String collectedPercentage = percent(collected, target);
                    objects.add(method.equals("GetPendingFees")
                            ? object("PendingAmount", target - collected, "PendingPercentage", pendingPercentage,
                                    "Collected", collectedPercentage)
                            : object("PendingAmount", target - collected, "CollectedAmount", collected,
                                    "TargetAmount", target, "PendingPercentage", pendingPercentage,
                                    "Collected", collectedPercentage));
                }
                break;
            }
            case "GetAllHolidays": {
                List<String[]> holidays = rows("holiday", session, rows);
                holidays.sort((a, b) -> a[2].compareTo(b[2]));
                for (String[] row : holidays) {
                    LocalDate date = LocalDate.parse(row[2]);
                    objects.add(object("month_name", date.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                            "DayName", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                            "holiday_date", row[2], "description", row[3]));
                }
                break;
            }
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">["
                + String.join(",", objects) + "]</string>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The session asked for; when it is empty or the text null, the newest session in the data. */
    static String session(List<String[]> rows, String asked) {
        if (asked != null && !asked.isEmpty() && !asked.equals("null")) {
            return asked;
        }
        String newest = "";
        for (String[] row : rows) {
            if (!row[0].equals("payment") && row[1].compareTo(newest) > 0) {
                newest = row[1];
            }
        }
        return newest;
    }

    /** The rows of one kind that belong to session. */
    static List<String[]> rows(String kind, String session, List<String[]> rows) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals(kind) && row[1].equals(session)) {
                found.add(row);
            }
        }
        return found;
    }

    /** part as a percentage of whole, to two decimals. */
    static String percent(long part, long whole) {
        return String.format(Locale.ROOT, "%.2f", part * 100.0 / whole);
    }

    /** A JSON object of the given keys and values, every value written as a string. */
    static String object(Object... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i++) {
            json.append(i == 0 ? "" : i % 2 == 0 ? "," : ":").append('"')
                    .append(String.valueOf(keysAndValues[i]).replace("\\", "\\\\").replace("\"", "\\\""))
                    .append('"');
        }
        return json.append('}').toString();
    }
}
