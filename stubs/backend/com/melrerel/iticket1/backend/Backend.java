/*
 * Stand-in for the app's backend: the booking server the app calls at booking.example,
 * events.example and eventbox.example (.../admin/index.php/{lang}/api/{Name}), and the card
 * payment page. It is a small HTTP server on a loopback port that answers every call by its name
 * from its own data: seed.json next to this class (users, countries, events, orders, history),
 * plus what the calls add while it runs (sessions, users, orders, balances, card transactions,
 * cash charges, push tokens, sent mail). The pictures it names (events, seat map, avatars, QR
 * codes) are PNGs it draws itself; a QR picture is a pattern made from the ticket uuid, not a
 * real QR code. The ticket PDF is a one-page PDF it writes.
 */
package com.melrerel.iticket1.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Backend {
    static ServerSocket server;
    static String base;
    static JSONObject data;
    static int status;
    static int nextId;
    static SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Starts a server on a free loopback port with a fresh copy of the seed data (a running one is
     * stopped first) and returns its address, e.g. "http://127.0.0.1:41234".
     */
    public static synchronized String start() throws Exception {
        stop();
        dateTime.setTimeZone(TimeZone.getTimeZone("GMT+03:00"));
        day.setTimeZone(TimeZone.getTimeZone("GMT+03:00"));
        data = new JSONObject(read(Backend.class.getResourceAsStream("seed.json")));
        data.put("sessions", new JSONObject()).put("push_tokens", new JSONObject())
                .put("transactions", new JSONArray()).put("charges", new JSONArray()).put("mail", new JSONArray());
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (!orders.getJSONObject(i).has("create_data")) orders.getJSONObject(i).put("create_data", now(0));
        }
        nextId = 1000;
        final ServerSocket listening = server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!listening.isClosed()) {
                    try (Socket socket = listening.accept()) {
                        answer(new Exchange(socket));
                    } catch (Exception e) {
                        // closed by stop(), or a request that is not HTTP
                    }
                }
            }
        }).start();
        base = "http://127.0.0.1:" + server.getLocalPort();
        return base;
    }

    public static synchronized void stop() throws IOException {
        if (server != null) server.close();
        server = null;
    }

    /**
     * One request and its answer, one per connection. The request line is read as UTF-8, because
     * the app puts typed text into its URLs as it is, and the JDK's own server refuses such lines.
     */
    static class Exchange {
        Socket socket;
        String path, query;
        byte[] body;
        HashMap<String, String> headers = new HashMap<String, String>();

        Exchange(Socket socket) throws IOException {
            this.socket = socket;
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String target = line(in).split(" ")[1];
            int length = 0;
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
            }
            body = new byte[length];
            new DataInputStream(in).readFully(body);
            path = target.split("\\?")[0];
            query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : null;
        }

        static String line(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b = in.read(); b != '\n' && b != -1; b = in.read()) {
                if (b != '\r') line.write(b);
            }
            return line.toString("UTF-8");
        }

        void send(int status, byte[] answer) throws IOException {
            StringBuilder head = new StringBuilder("HTTP/1.1 " + status + " \r\nContent-Length: " + answer.length + "\r\nConnection: close\r\n");
            for (Map.Entry<String, String> header : headers.entrySet()) head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            OutputStream out = socket.getOutputStream();
            out.write((head + "\r\n").getBytes("UTF-8"));
            out.write(answer);
            out.flush();
        }
    }

    /**
     * The live data: the seed plus sessions {code: user id}, push_tokens {token: user id or ""},
     * transactions, charges, mail, and the orders, users and history the calls changed. Read it
     * only.
     */
    public static synchronized JSONObject data() {
        return data;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start());
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    static synchronized void answer(Exchange exchange) throws IOException {
        String path = exchange.path;
        String type = "application/json; charset=utf-8";
        byte[] body;
        status = 200;
        try {
            HashMap<String, String> p = params(exchange);
            if (path.contains("/api/")) {
                body = String.valueOf(api(path.substring(path.lastIndexOf("/api/") + 5), p)).getBytes("UTF-8");
            } else if (path.endsWith(".png")) {
                type = "image/png";
                body = image(path);
            } else if (path.startsWith("/pdf/")) {
                type = "application/pdf";
                body = pdf(find("orders", "uuid", path.substring(5, path.length() - 4)));
            } else if (path.startsWith("/pay/")) {
                type = "text/html; charset=utf-8";
                body = pay(path, exchange).getBytes("UTF-8");
            } else if (path.equals("/index/paymentResponse")) {
                type = "text/html; charset=utf-8";
                JSONObject transaction = find("transactions", "id", p.get("trans_id"));
                body = redirect(exchange, "https://eventbox.example/account?tab=" + (transaction.has("order_id") ? "orders" : "balance")).getBytes("UTF-8");
            } else {
                status = 404;
                body = "{}".getBytes("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "{}".getBytes("UTF-8");
        }
        exchange.headers.put("Content-Type", type);
        exchange.send(status, body);
    }

    /** Query parameters and urlencoded form fields together. */
    static HashMap<String, String> params(Exchange exchange) throws IOException {
        HashMap<String, String> p = new HashMap<String, String>();
        String query = exchange.query;
        for (String part : ((query == null ? "" : query) + "&" + new String(exchange.body, "UTF-8")).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    static Object api(String name, HashMap<String, String> p) throws Exception {
        JSONObject user = find("users", "id", p.get("user_id"));
        switch (name) {
            case "Login": {
                JSONObject u = find("users", "email", p.get("email"));
                if (u == null || !u.getString("password").equals(p.get("password"))) return denied();
                return session(u);
            }
            case "LoginFacebook":
                return session(find("users", "fbId", p.get("token").replaceFirst("^fb-token-", "")));
            case "LoginGoogle":
                return session(find("users", "googleId", p.get("token").replaceFirst("^google-token-", "")));
            case "Register": {
                String email = p.get("email"), fbId = p.get("fbId"), googleId = p.get("googleId");
                JSONObject u = email.isEmpty() ? null : find("users", "email", email);
                if (u == null && !fbId.equals("0")) u = find("users", "fbId", fbId);
                if (u == null && !googleId.equals("0")) u = find("users", "googleId", googleId);
                if (u != null) {
                    // an account found by its email gets the social id it did not have yet
                    if (!fbId.equals("0") && u.getString("fbId").isEmpty()) u.put("fbId", fbId);
                    if (!googleId.equals("0") && u.getString("googleId").isEmpty()) u.put("googleId", googleId);
                    return new JSONObject().put("exist_id", u.getString("id"));
                }
                u = new JSONObject().put("id", id()).put("email", email).put("password", p.get("password")).put("fullName", p.get("name"))
                        .put("fbId", fbId.equals("0") ? "" : fbId).put("googleId", googleId.equals("0") ? "" : googleId)
                        .put("ticket_bought", "0").put("birthday", "0000-00-00").put("phone", "").put("country", "").put("locale", p.get("lang"))
                        .put("getder", "").put("balance", "0").put("createdDate", now(0)).put("favorites", new JSONArray())
                        .put("payment_info", new JSONObject().put("firstName", p.get("name")).put("lastName", "").put("email", email)
                                .put("phone", "").put("country", "").put("state", "").put("city", "").put("address", ""));
                data.getJSONArray("users").put(u);
                return new JSONObject().put("user_id", u.getString("id"));
            }
            case "User": {
                JSONObject u = find("users", "id", data.getJSONObject("sessions").optString(String.valueOf(p.get("code")), null));
                if (u == null) u = find("users", "id", p.get("id"));
                if (u == null) return denied();
                JSONObject out = new JSONObject(u.toString());
                out.remove("favorites");
                JSONObject country = find("countries", "id", u.getString("country"));
                out.put("avatar", base + "/img/avatar/" + u.getString("id") + ".png");
                out.put("country_name", country == null ? "" : country.getString("countryName"));
                return out;
            }
            case "UpdateUser":
                if (user == null) return denied();
                for (String key : new String[]{"fullName", "locale", "phone", "birthday", "country"}) {
                    if (p.get(key) != null && !p.get(key).isEmpty()) user.put(key, p.get(key));
                }
                return new JSONObject();
            case "UpdatePaymentInfo":
                if (user == null) return denied();
                for (String key : new String[]{"firstName", "lastName", "email", "phone", "country", "state", "city", "address"}) {
                    if (p.get(key) != null) user.getJSONObject("payment_info").put(key, p.get(key));
                }
                return new JSONObject();
            case "DeleteUser": {
                if (user == null) return denied();
                JSONArray users = data.getJSONArray("users");
                for (int i = 0; i < users.length(); i++) {
                    if (users.getJSONObject(i) == user) users.remove(i);
                }
                Iterator<String> codes = data.getJSONObject("sessions").keys();
                while (codes.hasNext()) {
                    if (data.getJSONObject("sessions").getString(codes.next()).equals(user.getString("id"))) codes.remove();
                }
                return new JSONObject();
            }
            case "AndroidToken":
                data.getJSONObject("push_tokens").put(p.get("push"), p.get("user_id"));
                return new JSONObject();
            case "AndroidFirst":
                data.getJSONObject("push_tokens").put(p.get("push"), data.getJSONObject("push_tokens").optString(p.get("push"), ""));
                return new JSONObject();
            case "RestorePassword": {
                JSONObject u = find("users", "email", p.get("email"));
                if (u == null) return new JSONObject().put("send", "user not found");
                data.getJSONArray("mail").put(new JSONObject().put("to", p.get("email")).put("subject", "Restore password").put("date", now(0)));
                return new JSONObject().put("send", "1");
            }
            case "Countries":
                return data.getJSONArray("countries");
            case "Events":
                return events(p);
            case "Seats": {
                JSONObject date = date(p.get("date_id"));
                JSONObject event = eventOf(date);
                JSONObject map = event.optJSONObject("map");
                JSONArray seats = new JSONArray();
                for (int i = 0; map != null && i < map.getJSONArray("seats").length(); i++) {
                    JSONObject seat = new JSONObject(map.getJSONArray("seats").getJSONObject(i).toString());
                    seat.put("allow", taken(date, seat.getString("id")) ? "0" : "1");
                    seat.put("price", price(event, seat.getString("price_id")).getString("price"));
                    seat.remove("price_id");
                    seats.put(seat);
                }
                return new JSONObject().put("isMap", map == null ? "0" : "1")
                        .put("0", new JSONObject().put("prices", event.optBoolean("variable") ? event.getJSONArray("prices") : new JSONArray()))
                        .put("isFre", soldOut(event, date) ? "0" : "1")
                        .put("map_image", map == null ? "" : base + "/img/map/" + event.getString("id") + ".png")
                        .put("seats", seats);
            }
            case "NewReservation":
                return reserve(user, p);
            case "VerifyDiscount": {
                JSONObject event = find("events", "id", p.get("event_id"));
                boolean valid = event != null && event.has("promocodes") && event.getJSONObject("promocodes").has(p.get("promocode"));
                return new JSONObject().put("r", String.valueOf(valid));
            }
            case "Orders": {
                JSONArray out = new JSONArray();
                int size = data.getInt("page_size"), skip = (Integer.parseInt(p.containsKey("page") ? p.get("page") : "1") - 1) * size;
                JSONArray orders = data.getJSONArray("orders");
                for (int i = orders.length() - 1; i >= 0 && out.length() < size; i--) {
                    JSONObject order = orders.getJSONObject(i);
                    if (!order.getString("user_id").equals(p.get("user_id"))) continue;
                    if (skip-- > 0) continue;
                    JSONObject event = find("events", "id", order.getString("event_id"));
                    out.put(new JSONObject().put("id", order.getString("id")).put("uuid", order.getString("uuid"))
                            .put("status", order.getString("status")).put("total_price", order.getString("total_price"))
                            .put("create_data", order.getString("create_data")).put("event_image", base + "/img/event/" + event.getString("id") + ".png")
                            .put("event_data", date(order.getString("date_id")).getString("date")).put("event_title", event.getString("title"))
                            .put("locate", event.getJSONObject("coords").getString("title")).put("total_ticket", String.valueOf(order.getJSONArray("tickets").length())));
                }
                return out;
            }
            case "CancelOrder": {
                JSONObject order = order(p);
                if (order == null) return denied();
                // the order's tickets are what holds its seats, so removing it frees them
                JSONArray orders = data.getJSONArray("orders");
                for (int i = 0; i < orders.length(); i++) {
                    if (orders.getJSONObject(i) == order) orders.remove(i);
                }
                return new JSONObject();
            }
            case "BuyFromBalance": {
                JSONObject order = order(p);
                if (order == null) return denied();
                JSONObject messages = data.getJSONObject("messages").getJSONObject(p.containsKey("lang") ? p.get("lang") : "ro");
                if (!order.getString("status").equals("pending")) return new JSONObject().put("save", messages.getString("not_pending"));
                double total = order.getDouble("total_price");
                if (user.getDouble("balance") < total) return new JSONObject().put("save", messages.getString("low"));
                user.put("balance", money(user.getDouble("balance") - total));
                history(user, -total, "Plata comenzii " + order.getString("uuid"));
                confirm(order);
                return new JSONObject().put("save", messages.getString("paid"));
            }
            case "NewTransaction": {
                JSONObject order = order(p);
                if (order == null) return denied();
                return transaction(new JSONObject().put("user_id", p.get("user_id")).put("order_id", order.getString("id")).put("amount", order.getString("total_price")));
            }
            case "NewTransactionCharge":
                if (user == null) return denied();
                return transaction(new JSONObject().put("user_id", p.get("user_id")).put("amount", money(Double.parseDouble(p.get("amount")))));
            case "NewCharge": {
                if (user == null) return denied();
                JSONObject charge = new JSONObject().put("payment_id", String.valueOf(100000 + nextId++)).put("user_id", p.get("user_id"))
                        .put("amount", money(Double.parseDouble(p.get("amount")))).put("limit", now(24));
                data.getJSONArray("charges").put(charge);
                return new JSONObject().put("payment_id", charge.getString("payment_id")).put("limit", charge.getString("limit"));
            }
            case "CancelCharge": {
                JSONArray charges = data.getJSONArray("charges");
                for (int i = charges.length() - 1; i >= 0; i--) {
                    if (charges.getJSONObject(i).getString("user_id").equals(p.get("user_id"))) charges.remove(i);
                }
                return new JSONObject();
            }
            case "PaymentHistory": {
                JSONArray out = new JSONArray();
                JSONArray history = data.getJSONArray("history");
                for (int i = history.length() - 1; i >= 0; i--) {
                    JSONObject entry = history.getJSONObject(i);
                    if (!entry.getString("user_id").equals(p.get("user_id"))) continue;
                    out.put(new JSONObject().put("amount", entry.getString("amount")).put("request_date", entry.getString("request_date")).put("details", entry.getString("details")));
                }
                return out;
            }
            case "Ticket": {
                JSONObject order = order(p);
                if (order == null) return denied();
                JSONObject out = new JSONObject().put("link", base + "/pdf/" + order.getString("uuid") + ".pdf");
                JSONArray tickets = order.getJSONArray("tickets");
                for (int i = 0; order.getString("status").equals("confirmed") && i < tickets.length(); i++) {
                    String uuid = tickets.getJSONObject(i).getString("uuid");
                    out.put(String.valueOf(i), new JSONObject().put("barcode", "true").put("qr_link", base + "/qr/" + uuid + ".png").put("uuid", uuid).toString());
                }
                return out;
            }
            case "ChargeMethod": {
                JSONObject order = find("orders", "uuid", p.get("code"));
                if (order == null) return new JSONArray();
                Date created = dateTime.parse(order.getString("create_data"));
                return new JSONArray().put(order.getString("total_price") + " lei").put(order.getString("uuid"))
                        .put(data.getString("cash_place")).put(dateTime.format(new Date(created.getTime() + 6 * 3600 * 1000L)));
            }
        }
        status = 404;
        return new JSONObject().put("error", "unknown call " + name);
    }

    /** The page of events of a category (or the user's favourites with favorites=1). */
    static JSONObject events(HashMap<String, String> p) throws Exception {
        JSONObject user = find("users", "id", p.get("user_id"));
        JSONArray favorites = user == null ? new JSONArray() : user.getJSONArray("favorites");
        int size = data.getInt("page_size"), skip = (Integer.parseInt(p.containsKey("page") ? p.get("page") : "1") - 1) * size, total = 0;
        JSONArray out = new JSONArray();
        JSONArray events = data.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            boolean favorite = contains(favorites, event.getString("id"));
            if (p.containsKey("category") && !event.getString("category").equals(p.get("category"))) continue;
            if ("1".equals(p.get("favorites")) && !favorite) continue;
            if (total++ < skip || out.length() == size) continue;
            JSONArray dates = new JSONArray();
            for (int d = 0; d < event.getJSONArray("dates").length(); d++) {
                JSONObject date = event.getJSONArray("dates").getJSONObject(d);
                dates.put(new JSONObject().put("id", date.getString("id") + "|" + !soldOut(event, date))
                        .put("date", date.getString("date")).put("start", date.getString("start")));
            }
            out.put(new JSONObject().put("id", event.getString("id")).put("title", event.getString("title"))
                    .put("description", event.getString("description")).put("image", base + "/img/event/" + event.getString("id") + ".png")
                    .put("options", event.getString("options")).put("share", "https://eventbox.example/event/" + event.getString("id"))
                    .put("discount", String.valueOf(event.has("promocodes"))).put("favorite", favorite ? "1" : "0")
                    .put("coords", event.getJSONObject("coords")).put("dates", dates).put("prices", event.getJSONArray("prices")));
        }
        return new JSONObject().put("today", day.format(new Date())).put("total", total).put("events", out);
    }

    /**
     * NewReservation: dates holds groups "priceId,seatId,count" (seatId 0 without a map). Takes the
     * seats or places, prices the tickets (less the promo code's percent) and adds a pending order.
     */
    static JSONObject reserve(JSONObject user, HashMap<String, String> p) throws Exception {
        JSONObject date = date(p.get("date_id"));
        JSONObject event = eventOf(date);
        if (user == null || !event.getString("id").equals(p.get("event_id"))) return denied();
        String[] groups = p.get("dates").split(",");
        JSONArray tickets = new JSONArray();
        double total = 0;
        for (int i = 0; i + 2 < groups.length; i += 3) {
            JSONObject price = price(event, groups[i]);
            for (int n = 0; n < Integer.parseInt(groups[i + 2]); n++) {
                if (event.has("map") ? taken(date, groups[i + 1]) || find(tickets, "seat_id", groups[i + 1]) != null
                        : sold(date) + tickets.length() >= date.getInt("capacity")) {
                    status = 409;
                    return new JSONObject().put("error", "no free places");
                }
                tickets.put(new JSONObject().put("uuid", UUID.randomUUID().toString()).put("price_id", price.getString("id")).put("seat_id", groups[i + 1]));
                total += price.getDouble("price");
            }
        }
        JSONObject promocodes = event.optJSONObject("promocodes");
        if (promocodes != null && promocodes.has(p.get("promocode"))) total = total * (100 - promocodes.getInt(p.get("promocode"))) / 100;
        JSONObject order = new JSONObject().put("id", id()).put("uuid", UUID.randomUUID().toString()).put("user_id", user.getString("id"))
                .put("event_id", event.getString("id")).put("date_id", date.getString("id")).put("status", "pending").put("total_price", money(total))
                .put("create_data", now(0)).put("phone", p.get("phone")).put("promocode", p.get("promocode")).put("notes", p.get("notes")).put("tickets", tickets);
        data.getJSONArray("orders").put(order);
        return new JSONObject().put("id", order.getString("id"));
    }

    /** Card page (POST /pay/ID) and its payment (GET /pay/ID/confirm, redirecting to paymentResponse). */
    static String pay(String path, Exchange exchange) throws Exception {
        String[] parts = path.split("/");
        JSONObject transaction = find("transactions", "id", parts[2]);
        if (parts.length > 3) {
            if (!transaction.getBoolean("paid")) {
                transaction.put("paid", true);
                JSONObject user = find("users", "id", transaction.getString("user_id"));
                if (transaction.has("order_id")) {
                    confirm(find("orders", "id", transaction.getString("order_id")));
                } else {
                    user.put("balance", money(user.getDouble("balance") + transaction.getDouble("amount")));
                    history(user, transaction.getDouble("amount"), "Suplinire cu cardul");
                }
            }
            return redirect(exchange, base + "/index/paymentResponse?trans_id=" + transaction.getString("id"));
        }
        return "<html><body><h3>Plata cu cardul</h3><p>Suma: " + transaction.getString("amount") + " MDL</p>"
                + "<form method=\"get\" action=\"" + base + "/pay/" + transaction.getString("id") + "/confirm\">"
                + "<p>Numărul cardului <input name=\"card\" value=\"4111 1111 1111 1111\"></p>"
                + "<p>Valabil până la <input name=\"exp\" value=\"12/30\"> CVV <input name=\"cvv\" value=\"123\"></p>"
                + "<input type=\"submit\" value=\"Plătește\"></form></body></html>";
    }

    static String redirect(Exchange exchange, String location) {
        status = 302;
        exchange.headers.put("Location", location);
        return "<html><body><a href=\"" + location + "\">" + location + "</a></body></html>";
    }

    static JSONObject transaction(JSONObject transaction) throws Exception {
        transaction.put("id", id()).put("paid", false);
        data.getJSONArray("transactions").put(transaction);
        return new JSONObject().put("action", base + "/pay/" + transaction.getString("id")).put("trans_id", transaction.getString("id"));
    }

    static void confirm(JSONObject order) throws Exception {
        order.put("status", "confirmed");
        JSONObject user = find("users", "id", order.getString("user_id"));
        user.put("ticket_bought", String.valueOf(user.getInt("ticket_bought") + order.getJSONArray("tickets").length()));
    }

    static void history(JSONObject user, double amount, String details) throws Exception {
        data.getJSONArray("history").put(new JSONObject().put("user_id", user.getString("id")).put("amount", money(amount))
                .put("request_date", now(0)).put("details", details));
    }

    /** The order of order_id, when it belongs to user_id. */
    static JSONObject order(HashMap<String, String> p) throws Exception {
        JSONObject order = find("orders", "id", p.get("order_id"));
        return order != null && order.getString("user_id").equals(p.get("user_id")) ? order : null;
    }

    static JSONObject session(JSONObject user) throws Exception {
        if (user == null) return denied();
        String code = UUID.randomUUID().toString().replace("-", "");
        data.getJSONObject("sessions").put(code, user.getString("id"));
        return new JSONObject().put("code", code);
    }

    static JSONObject denied() throws Exception {
        status = 403;
        return new JSONObject().put("error", "access denied");
    }

    /** The first object of data[list] whose key equals value. */
    static JSONObject find(String list, String key, String value) throws Exception {
        return find(data.getJSONArray(list), key, value);
    }

    /** The event date with that id. */
    static JSONObject date(String id) throws Exception {
        JSONArray events = data.getJSONArray("events");
        for (int e = 0; e < events.length(); e++) {
            JSONObject date = find(events.getJSONObject(e).getJSONArray("dates"), "id", id);
            if (date != null) return date;
        }
        return null;
    }

    static JSONObject find(JSONArray array, String key, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) return array.getJSONObject(i);
        }
        return null;
    }

    static boolean contains(JSONArray array, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) return true;
        }
        return false;
    }

    static JSONObject eventOf(JSONObject date) throws Exception {
        JSONArray events = data.getJSONArray("events");
        for (int e = 0; e < events.length(); e++) {
            if (find(events.getJSONObject(e).getJSONArray("dates"), "id", date.getString("id")) == date) return events.getJSONObject(e);
        }
        return null;
    }

    static JSONObject price(JSONObject event, String id) throws Exception {
        return find(event.getJSONArray("prices"), "id", id);
    }

    /** Places sold for a date: the seed's count plus the tickets of the orders for it. */
    static int sold(JSONObject date) throws Exception {
        int sold = date.optInt("sold");
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("date_id").equals(date.getString("id"))) sold += orders.getJSONObject(i).getJSONArray("tickets").length();
        }
        return sold;
    }

    /** A seat is taken when the seed says so or an order for the date holds it. */
    static boolean taken(JSONObject date, String seatId) throws Exception {
        if (contains(date.getJSONArray("taken"), seatId)) return true;
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("date_id").equals(date.getString("id")) && find(order.getJSONArray("tickets"), "seat_id", seatId) != null) return true;
        }
        return false;
    }

    static boolean soldOut(JSONObject event, JSONObject date) throws Exception {
        if (!event.has("map")) return sold(date) >= date.getInt("capacity");
        JSONArray seats = event.getJSONObject("map").getJSONArray("seats");
        for (int i = 0; i < seats.length(); i++) {
            if (!taken(date, seats.getJSONObject(i).getString("id"))) return false;
        }
        return true;
    }

    static String id() {
        return String.valueOf(nextId++);
    }

    /** Now plus some hours, GMT+3, yyyy-MM-dd HH:mm:ss. */
    static String now(int hours) {
        return dateTime.format(new Date(System.currentTimeMillis() + hours * 3600 * 1000L));
    }

    static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
    }

    /** /img/event/ID.png, /img/map/EVENT_ID.png, /img/avatar/ID.png, /qr/UUID.png */
    static byte[] image(String path) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
        BufferedImage image;
        Graphics2D g;
        if (path.startsWith("/qr/")) {
            Random random = new Random(name.hashCode());
            image = new BufferedImage(29 * 8, 29 * 8, BufferedImage.TYPE_INT_RGB);
            g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setColor(Color.BLACK);
            for (int x = 0; x < 21; x++) {
                for (int y = 0; y < 21; y++) {
                    if (random.nextBoolean()) g.fillRect((x + 4) * 8, (y + 4) * 8, 8, 8);
                }
            }
        } else if (path.startsWith("/img/map/")) {
            JSONObject map = find("events", "id", name).getJSONObject("map");
            image = new BufferedImage(map.getInt("width"), map.getInt("height"), BufferedImage.TYPE_INT_RGB);
            g = image.createGraphics();
            g.setColor(new Color(0xeeeeee));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setColor(new Color(0x424242));
            g.fillRect(image.getWidth() / 4, 20, image.getWidth() / 2, 60);
        } else if (path.startsWith("/img/event/")) {
            image = new BufferedImage(720, 500, BufferedImage.TYPE_INT_RGB);
            g = image.createGraphics();
            g.setColor(Color.decode(find("events", "id", name).getString("color")));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setColor(Color.WHITE);
            g.fillOval(260, 150, 200, 200);
        } else {
            image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            g = image.createGraphics();
            g.setColor(new Color(name.hashCode() * 0x9E3779B1 & 0xffffff));
            g.fillRect(0, 0, 200, 200);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF listing the order's tickets. */
    static byte[] pdf(JSONObject order) throws Exception {
        JSONObject event = find("events", "id", order.getString("event_id"));
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 20 TL (" + event.getString("title") + ") Tj T* ("
                + date(order.getString("date_id")).getString("date") + ") Tj T* (Order " + order.getString("uuid") + ") Tj T*");
        for (int i = 0; i < order.getJSONArray("tickets").length(); i++) {
            text.append(" (Ticket ").append(order.getJSONArray("tickets").getJSONObject(i).getString("uuid")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes("ISO-8859-1");
    }
}
