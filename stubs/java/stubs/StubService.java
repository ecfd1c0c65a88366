/*
 * Stand-in for the app's web service, which can't be had here: the JSONSERVICE pages of the
 * service host, their recharge pages and the withdraw server. A small HTTP server on this machine, built on the JDK's own
 * server, that keeps the accounts and wallets of stubs/accounts.csv and computes every reply from
 * the request and that state, in the JSON shape that the app reads.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubService {
    private static StubService running;

    private final HttpServer server;
    private final List<Map<String, String>> accounts = new ArrayList<>();
    private final List<Map<String, String>> records = new ArrayList<>();
    private int lastId = 1000;
    private int breakNext;

    private StubService() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        reset();
        server.start();
    }

    /**
     * Starts the service once per JVM on a free loopback port and points the app's settings at it.
     */
    public static synchronized StubService start() throws IOException {
        if (running == null) {
            running = new StubService();
            String base = "http://127.0.0.1:" + running.server.getAddress().getPort();
            System.setProperty("onlinejustpay.service", base);
            System.setProperty("onlinejustpay.withdraw", base + "/withdraw/");
        }
        return running;
    }

    /** Reloads the accounts from stubs/accounts.csv and forgets the stored records. */
    public synchronized void reset() throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs", "accounts.csv"));
        String[] keys = lines.get(0).split(",");
        accounts.clear();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split(",", -1);
            Map<String, String> account = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) {
                account.put(keys[i], values[i]);
            }
            accounts.add(account);
        }
        records.clear();
        breakNext = 0;
    }

    /** Makes the next reply a server error page in place of JSON, as a failing server sends. */
    public synchronized void breakNextReply() {
        breakNextReply(200);
    }

    /** The same, with the given HTTP status: 500 is a server that fails the request. */
    public synchronized void breakNextReply(int status) {
        breakNext = status;
    }

    public synchronized String balance(String userName) {
        return account("UserName", userName).get("MyWalletBalance");
    }

    /** The records stored by the page whose name (lower case) is given. */
    public synchronized List<Map<String, String>> records(String page) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> record : records) {
            if (record.get("page").equals(page)) {
                found.add(record);
            }
        }
        return found;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath().toLowerCase();
        String page = path.startsWith("/withdraw/") ? "withdraw" : path.substring(path.lastIndexOf('/') + 1);
        String reply = breakNext != 0 ? "<html><body>Server Error</body></html>" : reply(page, p);
        int status = breakNext != 0 ? breakNext : reply == null ? 404 : 200;
        breakNext = 0;
        byte[] bytes = (reply == null ? "Not found" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String reply(String page, Map<String, String> p) {
        switch (page) {
            case "login.aspx": {
                Map<String, String> account = account("UserName", p.get("Username"));
                if (account == null || !account.get("Password").equals(p.get("Password"))) {
                    return result("IsFound", "False");
                }
                Map<String, String> profile = new LinkedHashMap<>(account);
                profile.remove("MyWalletBalance");
                profile.put("IsFound", "True");
                return result(profile);
            }
            case "mywalletbalance.aspx": {
                Map<String, String> account = account("UserName", p.get("Username"));
                return account == null ? result("IsFound", "False")
                        : result("IsFound", "True", "MyWalletBalance", account.get("MyWalletBalance"));
            }
            case "upipaymet.aspx":
            case "withdraw": {
                String refused = debit(p);
                String reference = page.equals("withdraw") ? ", reference WD" : " AGID:AG";
                return refused != null ? result("IsFound", "False", "Message ", refused)
                        : result("IsFound", "True", "Message ", "Withdraw of " + p.get("Amount") + " done" + reference + (++lastId));
            }
            case "upirequests.aspx": {
                store(page, p);
                for (String key : new String[] {"AgentId", "Token", "U01_USERID", "ReqAmount"}) {
                    if (p.getOrDefault(key, "").isEmpty()) {
                        return result("IsFound", "False", "Message ", key + " is missing");
                    }
                }
                return result("IsFound", "True", "Message ", "Agent request saved@@AG" + (++lastId) + "@@");
            }
            case "saveexception.aspx":
                store(page, p);
                return result("IsFound", "True");
            case "saveresponses.aspx":
                store(page, p);
                return result("msg", "Response saved");
            case "mobileprepaid.aspx":
            case "mobilepostpaid.aspx":
                return recharge(p, "MobileNo", "Circle", "Amount");
            case "dthrecharge.aspx":
                return recharge(p, "SubscriberId", "Amount");
            case "broadbandbill.aspx":
                return recharge(p, "CustomerAccNo", "MobileNo", "STDCode", "Amount");
            default:
                return null;
        }
    }

    /** Checks the fields of a recharge; the first names what is recharged. */
    private String recharge(Map<String, String> p, String... fields) {
        for (String field : fields) {
            String value = p.getOrDefault(field, "");
            String refused = value.isEmpty() ? field + " is missing"
                    : field.equals("MobileNo") && !value.matches("\\d{10}") ? "Mobile number must have 10 digits"
                    : field.equals("Amount") && positive(value) == null ? "Invalid amount" : null;
            if (refused != null) {
                return object(entry("status", "Failure", "message", refused, "responsedata", ""));
            }
        }
        String reference = "RC" + (++lastId);
        return object(entry("status", "Success", "message", "Recharge of " + p.get("Amount") + " for "
                + p.get(fields[0]) + " successful, reference " + reference, "responsedata", reference));
    }

    /** The amount when the text is a positive number, else null. */
    private static BigDecimal positive(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            return amount.signum() > 0 ? amount : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Debits the wallet of UserId for Amount; returns why it was refused, or null when done. */
    private String debit(Map<String, String> p) {
        Map<String, String> account = account("UserId", p.get("UserId"));
        if (account == null || !account.get("Token").equals(p.get("Token"))) {
            return "Invalid user or token";
        }
        BigDecimal amount = positive(p.getOrDefault("Amount", ""));
        BigDecimal balance = new BigDecimal(account.get("MyWalletBalance"));
        if (amount == null) {
            return "Invalid amount";
        }
        if (amount.compareTo(balance) > 0) {
            return "Insufficient wallet balance";
        }
        account.put("MyWalletBalance", balance.subtract(amount).setScale(2).toPlainString());
        return null;
    }

    private Map<String, String> account(String key, String value) {
        for (Map<String, String> account : accounts) {
            if (account.get(key).equals(value)) {
                return account;
            }
        }
        return null;
    }

    private void store(String page, Map<String, String> p) {
        Map<String, String> record = new LinkedHashMap<>(p);
        record.put("page", page);
        records.add(record);
    }

    private static Map<String, String> entry(String... keysAndValues) {
        Map<String, String> entry = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            entry.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return entry;
    }

    private static String result(String... keysAndValues) {
        return result(entry(keysAndValues));
    }

    /** The reply shape of the JSONSERVICE pages: the entry in a "result" array. */
    private static String result(Map<String, String> entry) {
        return "{\"result\":[" + object(entry) + "]}";
    }

    private static String object(Map<String, String> entry) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> e : entry.entrySet()) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append(quote(e.getKey())).append(':').append(quote(e.getValue()));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
