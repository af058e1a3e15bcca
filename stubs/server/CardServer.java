// CardServer: a stand-in for the app's card web service (the ".json" paths that WebHelper calls)
// and its events service (the "api/" paths), for local runs and tests. JDK only, one file, all
// data in memory while it runs; the events are read from a JSON file at start.
//
//   java stubs/server/CardServer.java <port> <events.json>      (port 0 = any free port)
//
// Requests are form-encoded POSTs (GET for api/getEvents/, paged by page and page_size in its
// query); answers are JSON. Card answers are
// {"response":{"message":...,"success":...,"data":...}}, event answers arrays: of events, or of
// one {"status":1|0,"message":...}; a booking answers that status object alone. Uploaded files
// are served back at /files/<name>. The system property server.versionapp sets the version in
// ws_metadata.json.
package server;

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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class CardServer {

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/server/CardServer.java <port> <events.json>");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), args[1]);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port; read it from getAddress()). */
    public static HttpServer start(int port, String eventsFile) throws IOException {
        CardServer app = new CardServer(eventsFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", app::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "card-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/ (events from " + eventsFile + ")");
        return server;
    }

    // ---------------------------------------------------------------- data

    static final String[] DATA_NAMES = {"nombre", "email", "celular", "telefono", "direccion", "ciudad", "pais",
            "cargo", "empresa", "sitioweb", "facebook", "instagram", "skype", "imagen", "foto"};
    static final List<String> DATA_FIELDS = new ArrayList<>();   // nombre1 ... foto4
    static final List<String> CARD_FIELDS = new ArrayList<>();   // everything a client may set on a card
    static {
        for (int n = 1; n <= 4; n++) for (String f : DATA_NAMES) DATA_FIELDS.add(f + n);
        CARD_FIELDS.add("card_profile_id");
        CARD_FIELDS.add("propiedadesbarras");
        for (int n = 1; n <= 12; n++) { CARD_FIELDS.add("nombredato" + n); CARD_FIELDS.add("propiedadesdato" + n); }
        CARD_FIELDS.add("audio");
        CARD_FIELDS.add("bgcolor");
        CARD_FIELDS.add("isdefault");
    }
    /** Profile names per id 1..4, columns: en, es, it. */
    static final String[][] PROFILES = {{"Personal", "Personal", "Personale"}, {"Business", "Empresa", "Azienda"},
            {"Professional", "Profesional", "Professionale"}, {"Social", "Social", "Social"}};
    /** Account version names per id 1..2 ("2" is the paid one), columns: en, es, it. */
    static final String[][] VERSIONS = {{"Free", "Gratis", "Gratuita"}, {"Premium", "Premium", "Premium"}};
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class User { String id, nombre, email, password, locale, cardDataId, accountVersionId, fecha; }
    static final class CardData {
        final String id, userId;
        final Map<String, String> f = new LinkedHashMap<>();
        CardData(String id, String userId) { this.id = id; this.userId = userId; for (String k : DATA_FIELDS) f.put(k, ""); }
    }
    static final class Card {
        final String id, owner;
        final Map<String, String> f = new LinkedHashMap<>();
        Card(String id, String owner) { this.id = id; this.owner = owner; for (String k : CARD_FIELDS) f.put(k, ""); }
    }
    record StoredFile(String type, byte[] bytes) {}
    record Booking(String id, String userId, String eventId, int spaces) {}
    record Answer(int code, String type, byte[] body) {}

    private final Object lock = new Object();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, CardData> datas = new LinkedHashMap<>();
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> events = new LinkedHashMap<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final List<Map<String, Object>> reminders = new ArrayList<>();   // "sent" password reminders
    private int userSeq, dataSeq, cardSeq, fileSeq, bookingSeq;

    @SuppressWarnings("unchecked")
    CardServer(String eventsFile) throws IOException {
        Object parsed;
        try {
            parsed = new JsonParser(Files.readString(Path.of(eventsFile), StandardCharsets.UTF_8)).parseAll();
        } catch (IllegalArgumentException e) {
            throw new IOException(eventsFile + ": " + e.getMessage());
        }
        if (!(parsed instanceof List)) throw new IOException(eventsFile + ": expected a JSON array of events");
        for (Object o : (List<Object>) parsed) {
            if (!(o instanceof Map) || ((Map<String, Object>) o).get("event_id") == null)
                throw new IOException(eventsFile + ": every event must be an object with an event_id");
            Map<String, Object> e = (Map<String, Object>) o;
            events.put(String.valueOf(e.get("event_id")), e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
        Answer a;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isBlank()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            synchronized (lock) {
                a = route(path, p, host);
            }
        } catch (IllegalArgumentException e) {   // a malformed form body
            a = path.startsWith("api/") ? status(400, 0, "Bad request: " + e.getMessage()) : refuse(400, "Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            a = path.startsWith("api/") ? status(500, 0, "Server error: " + e) : refuse(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", a.type());
        ex.sendResponseHeaders(a.code(), a.body().length == 0 ? -1 : a.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(a.body());
        }
    }

    /** Splits an x-www-form-urlencoded text into p; a repeated key keeps its last value. */
    static void parseForm(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Answer route(String path, Map<String, String> p, String host) {
        switch (path) {
            case "muser_add.json": return userAdd(p);
            case "muser_login.json": return userLogin(p);
            case "muser_edit.json": return userEdit(p);
            case "muser_rememberpwd.json": return rememberPassword(p);
            case "muser_carddata.json": return cardData(p);
            case "cardData_edit.json": return cardDataEdit(p);
            case "card_uploadfile.json": return uploadFile(p, host);
            case "card_add.json": return cardAdd(p);
            case "card_edit.json": return cardEdit(p);
            case "muser_mycards.json": return myCards(p);
            case "card_view.json": return cardView(p);
            case "cardprofile_list.json": return profiles(p);
            case "accountversion_list.json": return accountVersions(p);
            case "ws_metadata.json": return metadata();
            case "api/getEvents": return allEvents(p);
            case "api/getEventsByMonth": return eventsByMonth(p);
            case "api/getUserTickets/checkBook": return checkBook(p);
            case "api/getUserTickets/bookTicket": return bookTicket(p, host);
            case "api/getUserTickets": return userTickets(p);
            default:
        }
        if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
            StoredFile f = files.get(path.substring(6));
            return new Answer(200, f.type(), f.bytes());
        }
        return path.startsWith("api/") ? status(404, 0, "Unknown path: /" + path) : refuse(404, "Unknown path: /" + path);
    }

    // ---------------------------------------------------------------- answers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static Answer json(int code, Object body) {
        return new Answer(code, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }
    static Answer ok(String message, Object data) {
        return json(200, obj("response", obj("message", message, "success", true, "data", data)));
    }
    static Answer refuse(String message) { return refuse(200, message); }
    static Answer refuse(int code, String message) {
        return json(code, obj("response", obj("message", message, "success", false, "data", "")));
    }
    static Answer status(int code, int status, String message) { return json(code, obj("status", status, "message", message)); }
    static Answer status(int status, String message) { return status(200, status, message); }
    /** The status answer as the only element of an array, on the paths whose callers read an array. */
    static Answer statusList(int status, String message) { return json(200, List.of(obj("status", status, "message", message))); }

    static String now() { return LocalDateTime.now().format(STAMP); }
    static String arg(Map<String, String> p, String key) { return p.getOrDefault(key, "").trim(); }
    /** Column of a locale in PROFILES / VERSIONS: es 1, it 2, anything else English 0. */
    static int lang(String locale) {
        String l = locale == null ? "" : locale.trim().toLowerCase(Locale.ROOT).split("[-_]")[0];
        return l.equals("es") ? 1 : l.equals("it") ? 2 : 0;
    }
    static Integer toInt(String s) {
        try { return Integer.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    // ---------------------------------------------------------------- users

    private User user(Map<String, String> p) { return users.get(arg(p, "muser_id")); }
    private User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }
    private static Map<String, Object> userJson(User u) {
        return obj("MobileUser", obj("id", u.id, "nombre", u.nombre, "email", u.email, "locale", u.locale,
                "card_data_id", u.cardDataId, "account_version_id", u.accountVersionId, "fecha_creacion", u.fecha));
    }
    private static boolean validVersion(String id) { Integer n = toInt(id); return n != null && n >= 1 && n <= VERSIONS.length; }

    private Answer userAdd(Map<String, String> p) {
        String email = arg(p, "email"), pwd = p.getOrDefault("password", "");
        if (email.isEmpty() || pwd.isEmpty()) return refuse("E-mail and password are required");
        if (byEmail(email) != null) return refuse("The e-mail " + email + " is already registered");
        User u = new User();
        u.id = String.valueOf(++userSeq);
        u.nombre = arg(p, "nombre");
        u.email = email;
        u.password = pwd;
        u.locale = arg(p, "locale");
        u.accountVersionId = "1";   // a new account is a trial one, whatever version it asks for
        u.fecha = now();
        CardData d = new CardData(String.valueOf(++dataSeq), u.id);
        datas.put(d.id, d);
        u.cardDataId = d.id;
        users.put(u.id, u);
        return ok("User " + u.email + " registered with id " + u.id, userJson(u));
    }

    private Answer userLogin(Map<String, String> p) {
        User u = byEmail(arg(p, "email"));
        if (u == null || !u.password.equals(p.getOrDefault("password", ""))) return refuse("Wrong e-mail or password");
        return ok("Welcome, " + (u.nombre.isEmpty() ? u.email : u.nombre), userJson(u));
    }

    private Answer userEdit(Map<String, String> p) {
        User u = user(p);
        if (u == null) return refuse("Unknown user " + arg(p, "muser_id"));
        // every check comes before the first change, so a refusal changes nothing
        String email = p.containsKey("email") ? arg(p, "email") : u.email;
        if (email.isEmpty()) return refuse("The e-mail cannot be empty");
        User other = byEmail(email);
        if (other != null && other != u) return refuse("The e-mail " + email + " belongs to another user");
        if (p.containsKey("account_version_id") && !validVersion(arg(p, "account_version_id")))
            return refuse("Unknown account version " + arg(p, "account_version_id"));
        if (p.containsKey("password") && p.get("password").isEmpty()) return refuse("The password cannot be empty");
        List<String> changed = new ArrayList<>();
        if (!email.equals(u.email)) { u.email = email; changed.add("email"); }
        if (p.containsKey("account_version_id")) { u.accountVersionId = arg(p, "account_version_id"); changed.add("account_version_id"); }
        if (p.containsKey("password")) { u.password = p.get("password"); changed.add("password"); }
        if (p.containsKey("nombre")) { u.nombre = arg(p, "nombre"); changed.add("nombre"); }
        if (p.containsKey("locale")) { u.locale = arg(p, "locale"); changed.add("locale"); }
        return ok("User " + u.id + " updated" + (changed.isEmpty() ? " (no changes)" : ": " + String.join(", ", changed)), userJson(u));
    }

    private Answer rememberPassword(Map<String, String> p) {
        User u = byEmail(arg(p, "email"));
        if (u == null) return refuse("No user with the e-mail " + arg(p, "email"));
        reminders.add(obj("muser_id", u.id, "email", u.email, "fecha", now()));
        return ok("A password reminder was sent to " + u.email + " (reminder " + reminders.size() + ")", "");
    }

    // ---------------------------------------------------------------- card data and files

    private static Map<String, Object> dataJson(CardData d) {
        Map<String, Object> m = obj("id", d.id);
        m.putAll(d.f);
        return obj("CardData", m);
    }

    private Answer cardData(Map<String, String> p) {
        User u = user(p);
        if (u == null) return refuse("Unknown user " + arg(p, "muser_id"));
        return ok("Card data of user " + u.id, dataJson(datas.get(u.cardDataId)));
    }

    /** The user's own CardData row named by card_data_id, or null. */
    private CardData ownData(User u, Map<String, String> p) {
        CardData d = datas.get(arg(p, "card_data_id"));
        return u != null && d != null && d.userId.equals(u.id) ? d : null;
    }

    private Answer cardDataEdit(Map<String, String> p) {
        User u = user(p);
        if (u == null) return refuse("Unknown user " + arg(p, "muser_id"));
        CardData d = ownData(u, p);
        if (d == null) return refuse("Card data " + arg(p, "card_data_id") + " does not belong to user " + u.id);
        int n = 0;
        for (Map.Entry<String, String> e : p.entrySet())
            if (d.f.containsKey(e.getKey())) { d.f.put(e.getKey(), e.getValue()); n++; }
        return ok(n + " field(s) of card data " + d.id + " updated", dataJson(d));
    }

    private Answer uploadFile(Map<String, String> p, String host) {
        User u = user(p);
        if (u == null) return refuse("Unknown user " + arg(p, "muser_id"));
        CardData d = ownData(u, p);
        if (d == null) return refuse("Card data " + arg(p, "card_data_id") + " does not belong to user " + u.id);
        byte[] bytes;
        try {   // a '+' sent unencoded arrives as a space; line breaks come from MIME-style encoders
            bytes = Base64.getDecoder().decode(p.getOrDefault("file", "").replace(' ', '+').replaceAll("[\\r\\n\\t]", ""));
        } catch (IllegalArgumentException e) {
            return refuse("The file is not valid Base64: " + e.getMessage());
        }
        if (bytes.length == 0) return refuse("The file is empty");
        boolean png = bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        boolean audio = arg(p, "tipo").toLowerCase(Locale.ROOT).contains("audio");
        String ext = audio ? ".3gp" : png ? ".png" : ".jpg", type = audio ? "audio/3gpp" : png ? "image/png" : "image/jpeg";
        String name = (++fileSeq) + "_" + UUID.randomUUID().toString().substring(0, 8) + ext;
        files.put(name, new StoredFile(type, bytes));
        String url = "http://" + host + "/files/" + name, field = arg(p, "nombredato");
        boolean image = d.f.containsKey(field) && (field.startsWith("imagen") || field.startsWith("foto"));
        if (image) d.f.put(field, url);
        return ok("File stored (" + bytes.length + " bytes)" + (image ? " as " + field : ""), obj("url", url));
    }

    // ---------------------------------------------------------------- cards

    /** A card as served; with resolve, each nombredatoN becomes the owner's value of that column. */
    private Map<String, Object> cardJson(Card c, boolean resolve) {
        User owner = users.get(c.owner);
        CardData d = owner == null ? null : datas.get(owner.cardDataId);
        Map<String, Object> m = obj("id", c.id, "mobile_user_id", c.owner, "card_profile_id", c.f.get("card_profile_id"),
                "muser", owner == null ? "" : owner.nombre, "propiedadesbarras", c.f.get("propiedadesbarras"));
        for (int n = 1; n <= 12; n++) {
            String column = c.f.get("nombredato" + n);
            m.put("nombredato" + n, !resolve ? column : d == null ? "" : d.f.getOrDefault(column, ""));
            m.put("propiedadesdato" + n, c.f.get("propiedadesdato" + n));
        }
        for (String k : new String[] {"audio", "bgcolor", "isdefault"}) m.put(k, c.f.get(k));
        return obj("Card", m);
    }

    private static boolean validProfile(String id) { Integer n = toInt(id); return n != null && n >= 1 && n <= PROFILES.length; }
    private static String yesNo(String v) { return v.trim().equalsIgnoreCase("S") ? "S" : "N"; }
    private void clearOtherDefaults(Card c) {
        for (Card o : cards.values()) if (o != c && o.owner.equals(c.owner)) o.f.put("isdefault", "N");
    }

    private Answer cardAdd(Map<String, String> p) {
        User u = user(p);
        if (u == null) return refuse("Unknown user " + arg(p, "muser_id"));
        if (!validProfile(arg(p, "card_profile_id"))) return refuse("Unknown card profile " + arg(p, "card_profile_id"));
        Card c = new Card(String.valueOf(++cardSeq), u.id);
        for (String k : CARD_FIELDS) if (p.containsKey(k)) c.f.put(k, p.get(k));
        c.f.put("card_profile_id", arg(p, "card_profile_id"));
        c.f.put("isdefault", yesNo(p.getOrDefault("isdefault", "")));
        cards.put(c.id, c);
        if (c.f.get("isdefault").equals("S")) clearOtherDefaults(c);
        return ok("Card " + c.id + " created", cardJson(c, false));
    }

    private Answer cardEdit(Map<String, String> p) {
        Card c = cards.get(arg(p, "card_id"));
        if (c == null) return refuse("Unknown card " + arg(p, "card_id"));
        User u = user(p);
        if (u == null || !c.owner.equals(u.id)) return refuse("Card " + c.id + " does not belong to user " + arg(p, "muser_id"));
        String owner = arg(p, "mobile_user_id"), dataId = arg(p, "card_data_id");
        if (!owner.isEmpty() && !owner.equals(u.id)) return refuse("A card cannot be moved to another user");
        if (!dataId.isEmpty() && !dataId.equals(u.cardDataId)) return refuse("Card data " + dataId + " does not belong to user " + u.id);
        if (p.containsKey("card_profile_id") && !validProfile(arg(p, "card_profile_id")))
            return refuse("Unknown card profile " + arg(p, "card_profile_id"));
        int n = 0;
        for (String k : CARD_FIELDS) if (p.containsKey(k)) { c.f.put(k, k.equals("isdefault") ? yesNo(p.get(k)) : p.get(k)); n++; }
        if (c.f.get("isdefault").equals("S")) clearOtherDefaults(c);
        return ok("Card " + c.id + " updated (" + n + " field(s))", cardJson(c, false));
    }

    private Answer myCards(Map<String, String> p) {
        User u = user(p);
        if (u == null) return refuse("Unknown user " + arg(p, "muser_id"));
        List<Object> list = new ArrayList<>();
        for (Card c : cards.values()) if (c.owner.equals(u.id)) list.add(cardJson(c, false));
        return ok(list.size() + " card(s) of user " + u.id, list);
    }

    private Answer cardView(Map<String, String> p) {
        Card c = cards.get(arg(p, "card_id"));
        if (c == null) return refuse("Unknown card " + arg(p, "card_id"));
        return ok("Card " + c.id, cardJson(c, true));
    }

    private Answer profiles(Map<String, String> p) {
        int l = lang(p.get("locale"));
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < PROFILES.length; i++) list.add(obj("CardProfile", obj("id", String.valueOf(i + 1), "nombre", PROFILES[i][l])));
        return ok(list.size() + " card profiles", list);
    }

    private Answer accountVersions(Map<String, String> p) {
        User u = user(p);
        int l = lang(p.containsKey("locale") ? p.get("locale") : u == null ? "" : u.locale);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < VERSIONS.length; i++) list.add(obj("AccountVersion", obj("id", String.valueOf(i + 1), "nombre", VERSIONS[i][l])));
        return ok(list.size() + " account versions", list);
    }

    private Answer metadata() {
        String version = System.getProperty("server.versionapp", "1").trim();
        if (toInt(version) == null) return refuse("server.versionapp is not a number: " + version);
        return ok("Metadata", obj("Metadata", obj("versionapp", version, "fecha", now())));
    }

    // ---------------------------------------------------------------- events

    private Answer allEvents(Map<String, String> p) {
        Integer page = toInt(arg(p, "page")), size = toInt(arg(p, "page_size"));
        if (page == null || size == null || page < 1 || size < 1) return statusList(0, "page and page_size must be positive integers");
        List<Object> all = new ArrayList<>(events.values());
        long from = (long) (page - 1) * size;
        return from >= all.size() ? statusList(0, "No events") : json(200, all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private Answer eventsByMonth(Map<String, String> p) {
        Integer month = toInt(arg(p, "month")), year = toInt(arg(p, "year"));
        if (month == null || year == null) return statusList(0, "month and year must be numbers");
        if (month < 1 || month > 12) return statusList(0, "month must be 1 to 12");
        String prefix = String.format("%04d-%02d-", year, month);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> e : events.values()) if (String.valueOf(e.get("event_start_date")).startsWith(prefix)) list.add(e);
        return list.isEmpty() ? statusList(0, "No events") : json(200, list);
    }

    private Answer checkBook(Map<String, String> p) {
        User u = user(p);
        Map<String, Object> e = events.get(arg(p, "event_id"));
        if (u == null) return statusList(0, "Unknown user " + arg(p, "muser_id"));
        if (e == null) return statusList(0, "Unknown event " + arg(p, "event_id"));
        int spaces = 0;
        for (Booking b : bookings) if (b.userId().equals(u.id) && b.eventId().equals(arg(p, "event_id"))) spaces += b.spaces();
        return spaces > 0 ? statusList(1, "Booked: " + spaces + " space(s) for " + e.get("event_name"))
                : statusList(0, "No booking for " + e.get("event_name"));
    }

    @SuppressWarnings("unchecked")
    private Answer bookTicket(Map<String, String> p, String host) {
        User u = user(p);
        String eventId = arg(p, "event_id");
        Map<String, Object> e = events.get(eventId);
        if (u == null) return status(0, "Unknown user " + arg(p, "muser_id"));
        if (e == null) return status(0, "Unknown event " + eventId);
        Integer spaces = toInt(arg(p, "booking_spaces"));
        if (spaces == null || spaces < 1) return status(0, "booking_spaces must be a positive integer");
        if (!(e.get("ticket") instanceof Map)) return status(0, "The event " + e.get("event_name") + " has no tickets");
        Map<String, Object> ticket = (Map<String, Object>) e.get("ticket");
        Integer avail = toInt(String.valueOf(ticket.get("avail_spaces")));
        if (avail == null) return status(0, "The event " + e.get("event_name") + " has no bookable spaces");
        if (spaces > avail) return status(0, "Only " + avail + " space(s) left for " + e.get("event_name"));
        ticket.put("avail_spaces", String.valueOf(avail - spaces));
        Booking b = new Booking(String.valueOf(++bookingSeq), u.id, eventId, spaces);
        bookings.add(b);
        Map<String, Object> answer = obj("status", 1, "message", "Booked " + spaces + " space(s) for " + e.get("event_name"),
                "booking_id", b.id(), "payment_page_link", "http://" + host + "/pay/" + b.id());
        return json(200, answer);
    }

    private Answer userTickets(Map<String, String> p) {
        User u = user(p);
        if (u == null) return statusList(0, "Unknown user " + arg(p, "muser_id"));
        Integer page = toInt(arg(p, "page")), size = toInt(arg(p, "page_size"));
        if (page == null || size == null || page < 1 || size < 1) return statusList(0, "page and page_size must be positive integers");
        Set<String> ids = new LinkedHashSet<>();
        for (Booking b : bookings) if (b.userId().equals(u.id)) ids.add(b.eventId());
        List<String> all = new ArrayList<>(ids);
        long from = (long) (page - 1) * size;
        if (from >= all.size()) return statusList(0, "No bookings");
        List<Object> list = new ArrayList<>();
        for (String id : all.subList((int) from, (int) Math.min(all.size(), from + size))) list.add(events.get(id));
        return json(200, list);
    }

    // ---------------------------------------------------------------- JSON

    /** Writes maps, collections, strings, numbers, booleans and null as JSON text. */
    static final class Json {
        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(sb, o);
            return sb.toString();
        }
        static void write(StringBuilder sb, Object o) {
            if (o == null || o instanceof Double d && !Double.isFinite(d)) sb.append("null");
            else if (o instanceof Boolean || o instanceof Number) sb.append(o);
            else if (o instanceof Map<?, ?> m) {
                String sep = "";
                sb.append('{');
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    sb.append(sep);
                    quote(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                    sep = ",";
                }
                sb.append('}');
            } else if (o instanceof Collection<?> c) {
                String sep = "";
                sb.append('[');
                for (Object x : c) { sb.append(sep); write(sb, x); sep = ","; }
                sb.append(']');
            } else quote(sb, o.toString());
        }
        static void quote(StringBuilder sb, String s) {
            sb.append('"');
            for (char c : s.toCharArray()) {
                int esc = "\"\\\n\r\t\b\f".indexOf(c);
                if (esc >= 0) sb.append('\\').append("\"\\nrtbf".charAt(esc));
                else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    /** Reads JSON text into LinkedHashMap, ArrayList, String, Long/Double, Boolean and null. */
    static final class JsonParser {
        private final String s;
        private int i;
        JsonParser(String s) { this.s = s; }

        Object parseAll() {
            Object v = value();
            skip();
            if (i < s.length()) throw error("unexpected text after the value");
            return v;
        }
        private IllegalArgumentException error(String what) { return new IllegalArgumentException("JSON " + what + " at offset " + i); }
        private void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        private boolean eat(char c) {
            skip();
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }
        private void expect(char c) { if (!eat(c)) throw error("expected '" + c + "'"); }

        private Object value() {
            skip();
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                if (eat('}')) return m;
                do {
                    skip();
                    if (i >= s.length() || s.charAt(i) != '"') throw error("expected a key");
                    String k = string();
                    expect(':');
                    m.put(k, value());
                } while (eat(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                if (eat(']')) return l;
                do l.add(value()); while (eat(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            return number();
        }

        private String string() {
            i++;   // the opening quote
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw error("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c < 0x20) throw error("control character in string");
                if (c != '\\') { sb.append(c); continue; }
                char e = i < s.length() ? s.charAt(i++) : ' ';
                int k = "\"\\/bfnrt".indexOf(e);
                if (k >= 0) sb.append("\"\\/\b\f\n\r\t".charAt(k));
                else if (e == 'u' && i + 4 <= s.length() && s.substring(i, i + 4).matches("[0-9a-fA-F]{4}")) {
                    sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else throw error("bad escape \\" + e);
            }
        }

        private Object number() {
            int start = i;
            while (i < s.length() && "0123456789.eE+-".indexOf(s.charAt(i)) >= 0) i++;
            String t = s.substring(start, i);
            if (!t.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?"))
                throw error(t.isEmpty() ? "unexpected character" : "bad number " + t);
            return t.matches("-?[0-9]{1,18}") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
        }
    }
}
