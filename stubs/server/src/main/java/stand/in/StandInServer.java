/*
 * STAND-IN SERVER. This is not the app's backend. The app's servers (the hosts that
 * /common/services hands out: selfhost, corehost, dsdhost, aihost, dxaihost, casemainhost,
 * casesavedhost, casesharehost), the SignalR hub of the case reply thread, the help desk and the
 * video playlist API can't be had here, so this one local server stands in for all of them. It
 * keeps users, sessions, organizations, partners, cases, replies, diagnosis and DSD/face tasks,
 * devices with their users, receivers and authorizations, feedback, notifications, shares and
 * uploaded files in memory (seeded with a small data set at start, see Store.seed) and answers
 * every request from what it holds. It binds 127.0.0.1 only.
 *
 * Every JSON answer has the envelope the app reads: {"success":bool,"code":int,"message":text,
 * "data":...}. A refused action is success true with data {"code":<non-zero>,"result":false,
 * "message":...}; a malformed or unauthorised request is success false. Requests marked (auth)
 * need "Authorization: Bearer <access_token>" from /token.
 *
 * Endpoints (path, method, what it does). Host keys all point here, so one path table serves all:
 *
 * Start and account
 *   /common/services                      GET   host keys of every service -> this server's base URL
 *   /token                                POST  login {username,password|code,loginModule}: checks the
 *                                               password (or the SMS/email code), answers access_token,
 *                                               token_type, expires_in (inside data)
 *   /account/login/sms?number=&area=      GET   sends a login code to a registered phone (outbox)
 *   /account/register/email               POST  {email}: sends a registration code to a new email
 *   /account/register/phone               POST  {number,area}: sends a registration code to a new phone
 *   /account/register/email/confirm       POST  {email,code,password,confirmPassword}: adds the user
 *   /account/register/phone/confirm       POST  {number,code,password,confirmPassword}: adds the user
 *   /account/password/forgot?number=      GET   sends a reset code to the account's email or phone
 *   /account/password/reset               POST  {phone(email or phone),code,password,confirmPassword}
 *   /link/{token}                         GET   opens an emailed link (email change/confirm, invitation)
 * User (auth)
 *   /user/current, /user                  GET   the logged-in user with the organization fields
 *   /user/v2/find                         POST  {type 1 phone,2 email,3 name; value}: one user
 *   /api2/user/username?name=             PUT   renames (names are unique)
 *   /api2/user/password/change            PUT   {oldPassword,newPassword,confirmPassword}
 *   /api2/user                            PUT   {userId,address,city,area,country}
 *   /api2/user/email/change?email=        GET   mails a link to the new address; opening it applies it
 *   /api2/user/email/confirm[?code=]      GET   mails a confirmation link (or checks a code)
 *   /api2/user/email/remove               DELETE removes the email (another login name must remain)
 *   /api2/user/phone/change?number=       GET   texts a code to the new number
 *   /api2/user/phone/change/confirm       POST  {number,code}: sets the new number
 *   /api2/user/phone/confirm              GET   texts a code to the account's number
 *   /api2/user/phone/confirm              POST  {number,code}: marks the number confirmed
 *   /api2/user/phone/remove               DELETE removes the phone number
 *   /api2/user/avatar                     PUT|POST multipart image: stores the avatar
 *   /api2/user/avatar/{userId}            GET   the avatar picture
 * Organization and report settings (auth)
 *   /api2/cust?custId=                    GET   the organization (own or partner)
 *   /api2/cust                            POST  creates the organization and binds the user to it
 *   /api2/cust                            PUT   changes name/type/address/contact/phone/email/memo ...
 *   /api2/cust/property                   PUT   changes contact, phone, email, address, memo
 *   /api2/cust/credit                     PUT   {id,creditCode,attachments}
 *   /cust/clinic/identification           POST  multipart licence picture: stored (no text is read)
 *   /cust/clinic/setting                  GET   report settings; POST {type,introduction|fontColor}
 *   /user/find/logo?custId=               GET   the report logo and background names
 *   /user/add/logo                        POST  multipart logo + type (0 logo, 1 background)
 *   /user/delete/logo?type=               DELETE
 *   /blob/{id}                            GET   any stored file (logos, pictures, shared images)
 * Partners and statistics (auth)
 *   /api2/device/scan/link                POST  partners page {pageIndex,pageSize,keyword}
 *   /api2/dashboard/friend                GET   partner list
 *   /api2/dashboard/device                GET   own devices
 *   /api2/dashboard/case                  POST  {start,end,types,friends,sum}: counts from the cases
 *                                               (sum: [{type,count}] type 0 all,1-3 types,4 downloaded,
 *                                               5 not downloaded; else {partnerId:[{type,count}]})
 *   /api2/dashboard/caseReport            POST  per period {date,ortho,implant,restoration}
 *   /api2/dashboard/case/send/stat        POST  per partner {Key,Value:[{date,ortho,implant,restoration}]}
 *   /api2/dashboard/case/receive/stat     POST  the same for received cases
 *   /api2/dashboard/get/number            GET   numbers of the devices the user can use
 *   /api2/dashboard/case/number           POST  {number,custName}: cases per device and partner
 * Cases, replies, notifications (auth)
 *   /getpaging                            POST  case page {pageIndex,pageSize,keyword,sorter,filter{types,
 *                                               caseStatus},isSend}
 *   /detail/{caseId}                      GET   the case with patient, dentist, devices, tooths ...
 *   /previewStatus?caseId=&previewStatus= GET   marks the case previewed by the user's organization
 *   /processStatus?status=&id=            PUT   sets the case's process status, notifies the other side
 *   /preview/{caseId}/data.png            GET   the case's preview picture (drawn from its data)
 *   /preview/index.html                   GET   a plain page with the case facts (no 3D viewer)
 *   /ios/replypage                        POST  reply page of a case {pageIndex,pageSize,keyword=caseId}
 *   /ios/casereply                        POST  {caseId,replyBody,imageUrl,receiverId}: adds a reply,
 *                                               sends ReceiveMessage over the hub to the other side
 *   /ios/replyimg                         POST  multipart picture (part named by the case id): image reply
 *   /ios/getimg?replyId=                  GET   the picture of an image reply
 *   /ios/deletereply/{replyId}            DELETE removes an own reply
 *   /ios/replyhistorypage                 POST  cases with replies, latest first {pageIndex,pageSize,keyword}
 *   /ios/page                             POST  notifications page
 *   /chathub/negotiate                    POST  SignalR negotiate (LongPolling only)
 *   /chathub?id=                          GET/POST/DELETE long polling: poll, send, stop
 * Diagnosis, reports, shares (auth unless noted)
 *   /api/diagnosis/tasks                  POST  {caseId,userId}: creates or finds the case's task
 *   /api/diagnosis/tasks/{taskId|caseId}  GET   {result,state running|completed,taskId,content}; the
 *                                               content is computed from the case's teeth
 *   /api/notifications/sse?userId=        GET   server-sent events of the user's diagnosis tasks (ends
 *                                               after a few seconds)
 *   /api/helper/ask?content=              GET   answer from the help questions that match best
 *   /share                                POST  stores a shared report; {shareEndTime,qr}
 *   /share/view/{id}                      GET   the shared report page (no auth)
 *   /share/qr/{id}.png                    GET   QR code of the page (no auth)
 *   /share/image                          POST  {base64,ext}: stores a picture, result = its name
 * DSD and face (auth)
 *   /image                                POST  multipart photo: new DSD task, result = its id
 *   /faceimage                            POST  multipart photo: new face task, result = its id
 *   /task/paging                          POST  DSD history page
 *   /result/{id}                          GET   the task's result file once processed (JSON until then)
 *   /faceresult/{id}                      GET   the smile-design picture once processed
 *   /originalimg/{id}                     GET   the uploaded photo
 *   /get/3dimg?id=                        GET   face model zip (textured quad, no depth)
 *   /delete                               DELETE {ids}: removes tasks
 * Devices (auth), under /api2/device/scan
 *   /manageable, /auths, /usable          POST  device pages (owned / authorizations / usable)
 *   /{number}                             GET   one device
 *   (root)                                PUT   {number,name,memo,comCode,encryptType,scanType}
 *   /regist                               POST  {number,secret,name,memo,scanType,encryptType,comCode}
 *   /unregist                             POST  {number,secret}
 *   /auth                                 POST  authorize {number,secret,userId,expireTime,addReceiver}
 *   /auth                                 PUT   {number,expireTime,updateChild}
 *   /auth                                 DELETE revoke {number,secret,userId}
 *   /resell                               POST  transfer {number,secret,userId,clean}
 *   /v2/user                              POST  add a device user {number,custId,expireTime,memo}
 *   /user/{number}                        GET   device users; DELETE /user/{entryId} removes one
 *   /receiver                             POST  add data receiver {number,custId,caseType,memo}
 *   /receiver/{number}                    GET   data receivers; DELETE /receiver {number,custId,deleteid}
 *   /batchAuthTime                        POST  {authUserId,expireTime,updateChild,equipNo[]}
 *   /numberlink?number=&email=&time=      GET   mails an invitation link for the device
 *   /cust/factory/find?key=&max=          GET   organizations matching key
 * Service (auth unless noted)
 *   /record/list                          POST  feedback page
 *   /record/add, /record/edit             POST  {title,content[,id,deleteIds]}
 *   /record/image                         POST  multipart picture -> data.content = picture id
 *   /get/image?imgId=&recordId=           GET   a feedback picture
 *   /delete/record?recordId=              DELETE
 *   /findversion?bundleId=&appType=       GET   the latest release {CreateTime,ENDescription,ZHDescription}
 *   /api/questions/popular                GET   help desk: popular questions (no auth)
 *   /search?query=                        GET   help desk: questions matching the words (no auth)
 *   /help/{id}                            GET   help desk: the answer page (no auth)
 *   /youtube/v3/playlistItems             GET   training video playlist (no auth)
 *   /youtube/v3/videos?id=a,b             GET   video statistics and durations (no auth)
 *   /video/thumb/{id}.png                 GET   video thumbnail (no auth)
 */
package stand.in;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    public static final int DEFAULT_PORT = 8089;
    /** How long a DSD, face or diagnosis task takes to "process". */
    static final long PROCESS_MILLIS = 2500;
    static final long SSE_MILLIS = 3000;

    /* ------------------------------------------------------------------ request and response */

    static final class Resp {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];

        static Resp json(JsonElement e) {
            Resp r = new Resp();
            r.body = Json.GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp json(int status, JsonElement e) {
            Resp r = json(e);
            r.status = status;
            return r;
        }

        static Resp status(int status) {
            Resp r = new Resp();
            r.status = status;
            r.contentType = null;
            return r;
        }

        static Resp text(int status, String contentType, String text) {
            Resp r = new Resp();
            r.status = status;
            r.contentType = contentType;
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp bytes(String contentType, byte[] bytes) {
            Resp r = new Resp();
            r.contentType = contentType;
            r.body = bytes;
            return r;
        }
    }

    static final class Req {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;
        Matcher match;
        JsonObject user;
        private JsonObject json;
        private Multipart multipart;

        Req(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) {
            this.exchange = exchange;
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        JsonObject json() {
            if (json == null) {
                json = Json.parseObject(new String(body, StandardCharsets.UTF_8));
            }
            return json;
        }

        Multipart multipart() {
            if (multipart == null) {
                multipart = Multipart.parse(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            }
            return multipart;
        }

        String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v.trim();
        }

        /** A value from the JSON body, else from the query. */
        String p(String key) {
            String v = Json.str(json(), key);
            return v.isEmpty() ? q(key) : v;
        }

        String group(int i) {
            return match.group(i);
        }

        String custId() {
            return user == null ? "" : Json.str(user, "custId");
        }
    }

    interface Handler {
        Resp handle(Req r) throws Exception;
    }

    record Route(String method, Pattern pattern, boolean auth, Handler handler) {
    }

    /* ------------------------------------------------------------------ envelopes */

    static Resp ok(JsonElement data) {
        return Resp.json(Json.obj("success", true, "code", 0, "message", "ok", "data", data));
    }

    static Resp done() {
        return ok(Json.obj("code", 0, "result", true, "message", "ok"));
    }

    static Resp done(Object... extra) {
        JsonObject data = Json.obj("code", 0, "result", true, "message", "ok");
        JsonObject more = Json.obj(extra);
        for (Map.Entry<String, JsonElement> e : more.entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        return ok(data);
    }

    /** An action the server turns down: the request was fine, the answer is no. */
    static Resp refuse(int code, String message) {
        return Resp.json(Json.obj("success", true, "code", 0, "message", message, "errorCode", String.valueOf(code),
                "data", Json.obj("code", code, "result", false, "message", message)));
    }

    static Resp fail(int status, int code, String message) {
        return Resp.json(status, Json.obj("success", false, "code", code, "message", message,
                "errorCode", String.valueOf(code), "data", Json.obj("code", code, "result", false, "message", message)));
    }

    static JsonObject page(List<JsonObject> all, JsonObject body) {
        int pageIndex = Math.max(1, Json.integer(body, "pageIndex", 1));
        int pageSize = Math.max(1, Json.integer(body, "pageSize", 10));
        JsonArray records = new JsonArray();
        int from = (pageIndex - 1) * pageSize;
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            records.add(all.get(i));
        }
        int pages = (all.size() + pageSize - 1) / pageSize;
        return Json.obj("records", records, "total", all.size(), "pageIndex", pageIndex, "current", pageIndex,
                "pageSize", pageSize, "pages", pages);
    }

    static boolean contains(String text, String keyword) {
        return keyword == null || keyword.isBlank()
                || text != null && text.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT));
    }

    /* ------------------------------------------------------------------ server */

    private final Store store = new Store();
    private final Hub hub = new Hub();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;
    private String base;

    private StandInServer() {
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with the seeded data. */
    public static StandInServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        StandInServer s = new StandInServer();
        s.store.seed();
        s.registerRoutes();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        s.pool = Executors.newFixedThreadPool(24);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
        return s;
    }

    public void stop() {
        hub.closeAll();
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return base;
    }

    /** What the server would have mailed or texted (codes, links): {to, subject, body, time}. */
    public List<String> outbox() {
        synchronized (store) {
            List<String> list = new ArrayList<>();
            for (JsonObject m : store.outbox) {
                list.add(m.toString());
            }
            return list;
        }
    }

    /** The last verification code sent to a phone number or email, or null. */
    public String lastCode(String target) {
        synchronized (store) {
            return store.codes.get(target.trim().toLowerCase(Locale.ROOT));
        }
    }

    /** What the server holds about devices: {devices:{number:device}, auths, deviceUsers, receivers}. */
    public String deviceState() {
        synchronized (store) {
            JsonObject devices = new JsonObject();
            store.devices.forEach(devices::add);
            JsonObject state = Json.obj("devices", devices);
            Map<String, List<JsonObject>> lists = new LinkedHashMap<>();
            lists.put("auths", store.auths);
            lists.put("deviceUsers", store.deviceUsers);
            lists.put("receivers", store.receivers);
            lists.forEach((name, list) -> {
                JsonArray a = new JsonArray();
                list.forEach(a::add);
                state.add(name, a);
            });
            return state.toString();
        }
    }

    /** The body of the last message sent to target (a code or a link), or null. */
    public String lastMessage(String target) {
        synchronized (store) {
            for (int i = store.outbox.size() - 1; i >= 0; i--) {
                JsonObject m = store.outbox.get(i);
                if (Json.str(m, "to").equalsIgnoreCase(target.trim())) {
                    return Json.str(m, "body");
                }
            }
            return null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer s = start(port);
        System.out.println("Stand-in server (not the real backend) listening on " + s.baseUrl());
        System.out.println("Point the app at it with -Dpandaunion.base.url=" + s.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            Resp resp;
            try {
                resp = dispatch(ex);
            } catch (Exception e) {
                e.printStackTrace();
                resp = fail(500, 500, "Server error: " + e);
            }
            if (resp.contentType != null) {
                ex.getResponseHeaders().set("Content-Type", resp.contentType);
            }
            if (resp.body.length == 0) {
                ex.sendResponseHeaders(resp.status, -1);
            } else {
                ex.sendResponseHeaders(resp.status, resp.body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(resp.body);
                }
            }
        }
    }

    private Resp dispatch(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Map<String, String> query = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(k.replace("+", "%2B"), StandardCharsets.UTF_8),
                        URLDecoder.decode(v.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        Req r = new Req(ex, method, path, query, body);
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(method)) {
                continue;
            }
            r.match = m;
            synchronized (store) {
                r.user = store.userByToken(ex.getRequestHeaders().getFirst("Authorization"));
            }
            if (route.auth && r.user == null) {
                return fail(401, 401, "Not logged in or the session has expired");
            }
            return route.handler.handle(r);
        }
        return pathKnown ? fail(405, 405, "Method not allowed") : fail(404, 404, "Not found: " + path);
    }

    private void on(String method, String regex, boolean auth, Handler h) {
        routes.add(new Route(method, Pattern.compile(regex), auth, h));
    }

    /** Runs h while holding the store's monitor. */
    private Handler locked(Handler h) {
        return r -> {
            synchronized (store) {
                return h.handle(r);
            }
        };
    }

    private void get(String regex, boolean auth, Handler h) {
        on("GET", regex, auth, locked(h));
    }

    private void post(String regex, boolean auth, Handler h) {
        on("POST", regex, auth, locked(h));
    }

    private void put(String regex, boolean auth, Handler h) {
        on("PUT", regex, auth, locked(h));
    }

    private void delete(String regex, boolean auth, Handler h) {
        on("DELETE", regex, auth, locked(h));
    }

    /* ------------------------------------------------------------------ routes */

    private void registerRoutes() {
        accountRoutes();
        userRoutes();
        orgRoutes();
        statisticRoutes();
        caseRoutes();
        hubRoutes();
        diagnosisRoutes();
        dsdRoutes();
        deviceRoutes();
        serviceRoutes();
    }

    /* ---------------------------------------------------------------- start and account */

    private void accountRoutes() {
        get("/common/services", false, r -> {
            JsonObject hosts = new JsonObject();
            for (String key : new String[]{"selfhost", "corehost", "dsdhost", "aihost", "dxaihost", "casemainhost",
                    "casesavedhost", "casesharehost"}) {
                hosts.addProperty(key, base);
            }
            return ok(hosts);
        });

        post("/token", false, r -> {
            String username = r.p("username");
            String password = r.p("password");
            String code = r.p("code");
            JsonObject u = store.userByLogin(username);
            if (u == null) {
                return refuse(-2, "No account with this user name, email or phone number");
            }
            String id = Json.str(u, "id");
            if (!password.isEmpty()) {
                if (!password.equals(store.passwords.get(id))) {
                    return refuse(-1, "Wrong user name or password");
                }
            } else if (!(store.useCode(username, code) || store.useCode(Json.str(u, "phone"), code)
                    || store.useCode(Json.str(u, "email"), code))) {
                return refuse(-3, "Wrong or expired verification code");
            }
            String token = store.issueToken(id);
            return ok(Json.obj("code", 0, "access_token", token, "token_type", "Bearer",
                    "expires_in", Store.TOKEN_SECONDS, "userId", id, "custId", Json.str(u, "custId"),
                    "username", Json.str(u, "username")));
        });

        get("/account/login/sms", false, r -> {
            String number = r.q("number");
            JsonObject u = store.userByLogin(number);
            if (u == null || !Store.samePhone(number, Json.str(u, "phone"))) {
                return refuse(-2, "No account with this phone number");
            }
            store.newCode(number, "login");
            return done();
        });

        post("/account/register/email", false, r -> {
            String email = r.p("email");
            if (email.isEmpty() || !email.contains("@")) {
                return refuse(-4, "Invalid email address");
            }
            if (store.userByLogin(email) != null) {
                return refuse(-1, "This email is already registered");
            }
            store.newCode(email, "register");
            return done();
        });

        post("/account/register/phone", false, r -> {
            String number = r.p("number");
            if (number.replaceAll("[^0-9]", "").length() < 6) {
                return refuse(-4, "Invalid phone number");
            }
            if (store.userByLogin(number) != null) {
                return refuse(-1, "This phone number is already registered");
            }
            store.newCode(number, "register");
            return done();
        });

        post("/account/register/(email|phone)/confirm", false, r -> {
            boolean byEmail = r.group(1).equals("email");
            String login = byEmail ? r.p("email") : r.p("number");
            String password = r.p("password");
            // Codes as the app's registration screens read them: -4 already registered, -1 bad
            // input, -5 wrong or expired code.
            if (store.userByLogin(login) != null) {
                return refuse(-4, "This account is already registered");
            }
            if (password.length() < 8 || !password.equals(r.p("confirmPassword"))) {
                return refuse(-1, "The passwords are too short or do not match");
            }
            if (!store.useCode(login, r.p("code"))) {
                return refuse(-5, "Wrong or expired verification code");
            }
            JsonObject u = store.addUser(login, byEmail ? login : "", byEmail ? "" : login,
                    "", password, byEmail ? "en" : "cn", "");
            return done("userId", Json.str(u, "id"));
        });

        get("/account/password/forgot", false, r -> {
            String number = r.q("number");
            JsonObject u = store.userByLogin(number);
            if (u == null) {
                return refuse(-1, "No account with this email or phone number");
            }
            store.newCode(number, "password reset");
            return done("message", "A verification code was sent to " + number);
        });

        post("/account/password/reset", false, r -> {
            String login = r.p("phone").isEmpty() ? r.p("email") : r.p("phone");
            JsonObject u = store.userByLogin(login);
            if (u == null) {
                return refuse(-1, "No account with this email or phone number");
            }
            String password = r.p("password");
            if (password.length() < 8 || !password.equals(r.p("confirmPassword"))) {
                return refuse(-3, "The passwords are too short or do not match");
            }
            if (!store.useCode(login, r.p("code"))) {
                return refuse(-2, "Wrong or expired verification code");
            }
            store.passwords.put(Json.str(u, "id"), password);
            return done("message", "The password was reset");
        });

        get("/link/([A-Za-z0-9]+)", false, r -> {
            JsonObject link = store.pendingLinks.remove(r.group(1));
            if (link == null) {
                return Resp.text(404, "text/html; charset=utf-8", "<html><body><p>This link is no longer valid.</p></body></html>");
            }
            JsonObject u = store.users.get(Json.str(link, "userId"));
            String action = Json.str(link, "action");
            String value = Json.str(link, "value");
            String message;
            if (action.equals("email") && u != null) {
                u.addProperty("email", value);
                u.addProperty("emailConfirmed", true);
                message = "Your email address is now " + value + ".";
            } else if (action.equals("confirmEmail") && u != null) {
                u.addProperty("emailConfirmed", true);
                message = "Your email address is confirmed.";
            } else if (action.equals("invite")) {
                JsonObject invitee = store.userByLogin(value);
                if (invitee != null && store.devices.containsKey(Json.str(link, "number"))) {
                    addDeviceUser(Json.str(link, "number"), Json.str(invitee, "custId"), Json.str(link, "expireTime"), "");
                    message = "You now have access to device " + Json.str(link, "number") + ".";
                } else {
                    message = "Register with " + value + " first, then open this link again.";
                    store.pendingLinks.put(r.group(1), link);
                }
            } else {
                message = "Nothing to do.";
            }
            return Resp.text(200, "text/html; charset=utf-8", "<html><body><p>" + html(message) + "</p></body></html>");
        });
    }

    private String newLink(String userId, String action, String value, Object... extra) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        JsonObject link = Json.obj("userId", userId, "action", action, "value", value);
        JsonObject more = Json.obj(extra);
        for (Map.Entry<String, JsonElement> e : more.entrySet()) {
            link.add(e.getKey(), e.getValue());
        }
        store.pendingLinks.put(token, link);
        return base + "/link/" + token;
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /* ---------------------------------------------------------------- user */

    private JsonObject userView(JsonObject u) {
        JsonObject v = Json.copy(u);
        JsonObject org = store.orgs.get(Json.str(u, "custId"));
        v.addProperty("custName", org == null ? "" : Json.str(org, "custName"));
        v.addProperty("custType", org == null ? 0 : Json.integer(org, "custType", 0));
        v.addProperty("custStatus", org == null ? -1 : Json.integer(org, "custStatus", 1));
        v.addProperty("siginUserId", Json.str(u, "id"));
        v.addProperty("isUser", true);
        v.addProperty("expireTime", "");
        String avatarBlob = Json.str(u, "avatarBlob");
        v.remove("avatarBlob");
        v.addProperty("avatar", avatarBlob.isEmpty() ? "" : "/api2/user/avatar/" + Json.str(u, "id"));
        return v;
    }

    private void userRoutes() {
        get("/user(/current)?", true, r -> ok(userView(r.user)));

        post("/user/v2/find", true, r -> {
            int type = Json.integer(r.json(), "type", 3);
            String value = r.p("value");
            for (JsonObject u : store.users.values()) {
                boolean match = type == 1 ? Store.samePhone(value, Json.str(u, "phone"))
                        : type == 2 ? value.equalsIgnoreCase(Json.str(u, "email"))
                        : value.equalsIgnoreCase(Json.str(u, "username"));
                if (match) {
                    JsonObject v = userView(u);
                    v.remove("address");
                    v.remove("city");
                    return ok(v);
                }
            }
            return fail(200, -1, "No user found");
        });

        put("/api2/user/username", true, r -> {
            String name = r.q("name").isEmpty() ? r.p("name") : r.q("name");
            if (name.isBlank()) {
                return refuse(-4, "The name is empty");
            }
            JsonObject other = store.userByLogin(name);
            if (other != null && other != r.user) {
                return refuse(-1, "This name is taken");
            }
            r.user.addProperty("username", name);
            r.user.addProperty("name", name);
            return done();
        });

        put("/api2/user/password/change", true, r -> {
            String id = Json.str(r.user, "id");
            if (!r.p("oldPassword").equals(store.passwords.get(id))) {
                return refuse(-1, "The current password is wrong");
            }
            String password = r.p("newPassword");
            if (password.length() < 8 || !password.equals(r.p("confirmPassword"))) {
                return refuse(-3, "The passwords are too short or do not match");
            }
            store.passwords.put(id, password);
            return done();
        });

        put("/api2/user", true, r -> {
            for (String key : new String[]{"address", "city", "area", "country"}) {
                if (r.json().has(key)) {
                    r.user.addProperty(key, r.p(key));
                }
            }
            return done();
        });

        get("/api2/user/email/change", true, r -> {
            String email = r.q("email");
            if (!email.contains("@")) {
                return refuse(-4, "Invalid email address");
            }
            JsonObject other = store.userByLogin(email);
            if (other != null && other != r.user) {
                // The change screen reads -2 as an email in use (-1 as no such account).
                return refuse(-2, "This email is already in use");
            }
            store.send(email, "Confirm your new email address", newLink(Json.str(r.user, "id"), "email", email));
            return done();
        });

        get("/api2/user/email/confirm", true, r -> {
            String email = Json.str(r.user, "email");
            if (email.isEmpty()) {
                return refuse(-4, "The account has no email address");
            }
            if (!r.q("code").isEmpty()) {
                if (!store.useCode(email, r.q("code"))) {
                    return refuse(-2, "Wrong or expired verification code");
                }
                r.user.addProperty("emailConfirmed", true);
                return done();
            }
            store.send(email, "Confirm your email address", newLink(Json.str(r.user, "id"), "confirmEmail", email));
            return done();
        });

        delete("/api2/user/email/remove", true, r -> {
            if (Json.str(r.user, "phone").isEmpty()) {
                return refuse(-1, "Add a phone number before removing the email address");
            }
            r.user.addProperty("email", "");
            r.user.addProperty("emailConfirmed", false);
            return done();
        });

        get("/api2/user/phone/change", true, r -> {
            String number = r.q("number");
            if (number.replaceAll("[^0-9]", "").length() < 6) {
                return refuse(-4, "Invalid phone number");
            }
            JsonObject other = store.userByLogin(number);
            if (other != null && other != r.user) {
                // The change screen reads -2 as a number in use and -1 as a bad code.
                return refuse(-2, "This phone number is already in use");
            }
            store.newCode(number, "phone change");
            return done();
        });

        post("/api2/user/phone/change/confirm", true, r -> {
            String number = r.p("number");
            if (!store.useCode(number, r.p("code"))) {
                return refuse(-1, "Wrong or expired verification code");
            }
            r.user.addProperty("phone", number);
            r.user.addProperty("phoneConfirmed", true);
            return done();
        });

        get("/api2/user/phone/confirm", true, r -> {
            String phone = Json.str(r.user, "phone");
            if (phone.isEmpty()) {
                return refuse(-4, "The account has no phone number");
            }
            store.newCode(phone, "phone confirmation");
            return done();
        });

        post("/api2/user/phone/confirm", true, r -> {
            String number = r.p("number").isEmpty() ? Json.str(r.user, "phone") : r.p("number");
            if (!store.useCode(number, r.p("code"))) {
                // The verify screen reads -1 as an invalid code (-2 as an invalid user).
                return refuse(-1, "Wrong or expired verification code");
            }
            r.user.addProperty("phone", number);
            r.user.addProperty("phoneConfirmed", true);
            return done();
        });

        delete("/api2/user/phone/remove", true, r -> {
            if (Json.str(r.user, "email").isEmpty()) {
                return refuse(-1, "Add an email address before removing the phone number");
            }
            r.user.addProperty("phone", "");
            r.user.addProperty("phoneConfirmed", false);
            return done();
        });

        Handler avatar = r -> {
            Multipart.Part part = r.multipart().firstFile();
            if (part == null || part.data.length == 0) {
                return refuse(-4, "No picture in the upload");
            }
            String blob = store.putBlob(part.data, part.contentType.isEmpty() ? "image/jpeg" : part.contentType);
            r.user.addProperty("avatarBlob", blob);
            return done("content", "/api2/user/avatar/" + Json.str(r.user, "id"));
        };
        put("/api2/user/avatar", true, avatar);
        post("/api2/user/avatar", true, avatar);

        get("/api2/user/avatar/([A-Za-z0-9]+)", false, r -> {
            JsonObject u = store.users.get(r.group(1));
            Store.Blob b = u == null ? null : store.blobs.get(Json.str(u, "avatarBlob"));
            return b == null ? fail(404, 404, "No avatar") : Resp.bytes(b.contentType, b.bytes);
        });
    }

    /* ---------------------------------------------------------------- organization and settings */

    private JsonObject orgView(JsonObject org) {
        return Json.copy(org);
    }

    private void applyOrgFields(JsonObject org, JsonObject body) {
        for (String key : new String[]{"name", "address", "area", "contact", "phone", "email", "memo", "creditCode"}) {
            if (body.has(key)) {
                org.addProperty(key, Json.str(body, key));
            }
        }
        if (body.has("name")) {
            org.addProperty("custName", Json.str(body, "name"));
        }
        if (body.has("type")) {
            int type = Json.integer(body, "type", Json.integer(org, "type", 2));
            if (type > 0) {
                org.addProperty("type", type);
                org.addProperty("custType", type);
            }
        }
        for (String key : new String[]{"noticeable", "resendable"}) {
            if (body.has(key)) {
                org.addProperty(key, Json.integer(body, key, 1));
            }
        }
        if (body.has("attachments")) {
            org.add("attachments", body.get("attachments"));
        }
    }

    private JsonObject myOrg(Req r) {
        return store.orgs.get(r.custId());
    }

    private void orgRoutes() {
        get("/api2/cust", true, r -> {
            String custId = r.q("custId").isEmpty() ? r.custId() : r.q("custId");
            JsonObject org = store.orgs.get(custId);
            if (org == null || !custId.equals(r.custId()) && !store.linked(custId, r.custId())) {
                return fail(200, -1, "No such organization");
            }
            return ok(orgView(org));
        });

        post("/api2/cust", true, r -> {
            JsonObject org = myOrg(r);
            if (org == null) {
                org = store.addOrg(r.p("name"), Math.max(2, Json.integer(r.json(), "type", 2)), r.p("area"),
                        r.p("contact"), r.p("phone"), r.p("email"), r.p("address"));
                r.user.addProperty("custId", Json.str(org, "id"));
            }
            applyOrgFields(org, r.json());
            return done("id", Json.str(org, "id"));
        });

        Handler update = r -> {
            JsonObject org = myOrg(r);
            String id = r.p("id");
            if (org == null || !id.isEmpty() && !id.equals(Json.str(org, "id"))) {
                return refuse(-1, "Only your own organization can be changed");
            }
            applyOrgFields(org, r.json());
            return done();
        };
        put("/api2/cust", true, update);
        put("/api2/cust/property", true, update);
        put("/api2/cust/credit", true, update);

        post("/cust/clinic/identification", true, r -> {
            Multipart.Part part = r.multipart().firstFile();
            if (part == null || part.data.length == 0) {
                return refuse(-4, "No picture in the upload");
            }
            String blob = store.putBlob(part.data, part.contentType.isEmpty() ? "image/jpeg" : part.contentType);
            // Answered in the shape of a licence text reader's result, keyed by the field name
            // ("social credit code"). The stand-in reads no text off the picture: words stays empty
            // and the user types the code.
            return done("id", blob, "url", base + "/blob/" + blob, "社会信用代码", Json.obj("words", ""));
        });

        get("/cust/clinic/setting", true, r -> {
            JsonObject s = settings(r.custId());
            JsonObject res = new JsonObject();
            for (String key : new String[]{"custInfo", "shareColor", "sharePicture", "shareVideo"}) {
                res.add(key, Json.obj(key, Json.str(s, key)));
            }
            return done("res", res);
        });

        post("/cust/clinic/setting", true, r -> {
            JsonObject s = settings(r.custId());
            int type = Json.integer(r.json(), "type", 0);
            if (type == 2) {
                s.addProperty("custInfo", r.p("introduction"));
            } else if (type == 3) {
                s.addProperty("shareColor", r.p("fontColor"));
            }
            for (String key : new String[]{"sharePicture", "shareVideo"}) {
                if (r.json().has(key)) {
                    s.addProperty(key, r.p(key));
                }
            }
            return done();
        });

        get("/user/find/logo", true, r -> {
            String custId = r.q("custId").isEmpty() ? r.custId() : r.q("custId");
            JsonObject s = settings(custId);
            JsonObject content = Json.obj("logo", Json.str(s, "logo"), "backgroud", Json.str(s, "backgroud"));
            return done("content", content.toString());
        });

        post("/user/add/logo", true, r -> {
            Multipart.Part part = r.multipart().named("logo");
            if (part == null) {
                part = r.multipart().firstFile();
            }
            if (part == null || part.data.length == 0) {
                return refuse(-4, "No picture in the upload");
            }
            String type = r.multipart().field("type").trim();
            String blob = store.putBlob(part.data, part.contentType.isEmpty() ? "image/jpeg" : part.contentType);
            settings(r.custId()).addProperty(type.equals("1") ? "backgroud" : "logo", "blob/" + blob);
            return done("content", "blob/" + blob);
        });

        delete("/user/delete/logo", true, r -> {
            settings(r.custId()).addProperty(r.q("type").equals("1") ? "backgroud" : "logo", "");
            return done();
        });

        get("/blob/([A-Za-z0-9]+)", false, r -> {
            Store.Blob b = store.blobs.get(r.group(1));
            return b == null ? fail(404, 404, "No such file") : Resp.bytes(b.contentType, b.bytes);
        });
    }

    private JsonObject settings(String custId) {
        return store.settings.computeIfAbsent(custId, k -> Json.obj("custInfo", "", "shareColor", "",
                "sharePicture", "", "shareVideo", "", "logo", "", "backgroud", ""));
    }

    /* ---------------------------------------------------------------- partners and statistics */

    private JsonObject contactView(JsonObject org, String mine) {
        int devNum = 0;
        for (JsonObject d : store.devices.values()) {
            if (Json.str(d, "ownerCustId").equals(Json.str(org, "id"))) {
                devNum++;
            }
        }
        // How the partner is related through devices, as the details screen names it: owner (it owns
        // a device shared with this organization), auth (it is authorized on one of ours), user (it
        // is a user of one of ours) or recv (it receives the data of one of ours).
        String id = Json.str(org, "id");
        String source = "";
        for (JsonObject a : store.auths) {
            JsonObject d = store.devices.get(Json.str(a, "number"));
            String owner = d == null ? "" : Json.str(d, "ownerCustId");
            if (owner.equals(id) && Json.str(a, "custId").equals(mine)) {
                source = "owner";
            } else if (source.isEmpty() && owner.equals(mine) && Json.str(a, "custId").equals(id)) {
                source = "auth";
            }
        }
        for (List<JsonObject> list : List.of(store.deviceUsers, store.receivers)) {
            for (JsonObject e : list) {
                JsonObject d = store.devices.get(Json.str(e, "number"));
                if (source.isEmpty() && d != null && Json.str(d, "ownerCustId").equals(mine) && Json.str(e, "custId").equals(id)) {
                    source = list == store.deviceUsers ? "user" : "recv";
                }
            }
        }
        JsonObject user = store.firstUserOf(Json.str(org, "id"));
        return Json.obj("id", Json.str(org, "id"), "custId", Json.str(org, "id"), "custName", Json.str(org, "custName"),
                "custType", Json.integer(org, "custType", 2), "type", Json.integer(org, "custType", 2),
                "name", user == null ? Json.str(org, "contact") : Json.str(user, "username"),
                "email", Json.str(org, "email"), "phone", Json.str(org, "phone"), "devNum", devNum,
                "source", source, "avatar", "");
    }

    private List<JsonObject> myCases(String custId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.cases.values()) {
            if (!custId.isEmpty() && (custId.equals(Json.str(c, "sendId")) || custId.equals(Json.str(c, "receviceId")))) {
                list.add(c);
            }
        }
        return list;
    }

    private static String otherSide(JsonObject c, String mine) {
        return mine.equals(Json.str(c, "sendId")) ? Json.str(c, "receviceId") : Json.str(c, "sendId");
    }

    private static Set<String> stringSet(JsonArray a) {
        Set<String> set = new HashSet<>();
        for (JsonElement e : a) {
            if (e.isJsonPrimitive()) {
                set.add(e.getAsString());
            }
        }
        return set;
    }

    /** The caller's cases in [start, end] (end day included), with the partner and type filters. */
    private List<JsonObject> statCases(Req r) {
        long start = Json.parseTime(r.p("start"));
        long end = Json.parseTime(r.p("end"));
        if (end >= 0 && r.p("end").trim().length() <= 10) {
            end += 24L * 3600 * 1000 - 1;
        }
        Set<String> friends = stringSet(Json.array(r.json(), "friends"));
        Set<String> types = stringSet(Json.array(r.json(), "types"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : myCases(r.custId())) {
            long t = Json.parseTime(Json.str(c, "time"));
            if (start >= 0 && t < start || end >= 0 && t > end) {
                continue;
            }
            if (!friends.isEmpty() && !friends.contains(otherSide(c, r.custId()))) {
                continue;
            }
            String caseType = String.valueOf(Json.integer(c, "caseType", 0));
            if (!types.isEmpty() && !types.contains(caseType)) {
                continue;
            }
            list.add(c);
        }
        return list;
    }

    private static JsonArray typeCounts(List<JsonObject> cases) {
        int[] counts = new int[6];
        for (JsonObject c : cases) {
            counts[0]++;
            int type = Json.integer(c, "caseType", 0);
            if (type >= 1 && type <= 3) {
                counts[type]++;
            }
            JsonObject download = c.getAsJsonObject("downloadStatus");
            int downloaded = download == null ? 0 : Json.integer(download, Json.str(c, "receviceId"), 0);
            counts[downloaded != 0 ? 4 : 5]++;
        }
        JsonArray a = new JsonArray();
        for (int i = 0; i < counts.length; i++) {
            a.add(Json.obj("type", i, "count", counts[i]));
        }
        return a;
    }

    /** The period key of a time: 1 day, 2 week (its Monday), 3 month. */
    private static String period(long t, int reportType) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        if (reportType == 3) {
            return String.format(Locale.US, "%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        }
        if (reportType == 2) {
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        }
        return Json.day(c.getTimeInMillis());
    }

    private static JsonArray byPeriod(List<JsonObject> cases, int reportType) {
        Map<String, int[]> periods = new java.util.TreeMap<>();
        for (JsonObject c : cases) {
            String key = period(Json.parseTime(Json.str(c, "time")), reportType);
            int[] counts = periods.computeIfAbsent(key, k -> new int[4]);
            int type = Json.integer(c, "caseType", 0);
            if (type >= 1 && type <= 3) {
                counts[type]++;
            }
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, int[]> e : periods.entrySet()) {
            a.add(Json.obj("date", e.getKey(), "ortho", e.getValue()[1], "implant", e.getValue()[2],
                    "restoration", e.getValue()[3]));
        }
        return a;
    }

    private void statisticRoutes() {
        post("/api2/device/scan/link", true, r -> {
            String keyword = r.p("keyword");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject org : store.partnersOf(r.custId())) {
                JsonObject v = contactView(org, r.custId());
                if (contains(Json.str(v, "custName") + " " + Json.str(v, "email") + " " + Json.str(v, "phone")
                        + " " + Json.str(v, "name"), keyword)) {
                    list.add(v);
                }
            }
            list.sort(Comparator.comparing(o -> Json.str(o, "custName")));
            return ok(page(list, r.json()));
        });

        get("/api2/dashboard/friend", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject org : store.partnersOf(r.custId())) {
                a.add(contactView(org, r.custId()));
            }
            return ok(a);
        });

        get("/api2/dashboard/device", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject d : store.devices.values()) {
                if (Json.str(d, "ownerCustId").equals(r.custId())) {
                    a.add(deviceView(d, r));
                }
            }
            return ok(a);
        });

        post("/api2/dashboard/case", true, r -> {
            List<JsonObject> cases = statCases(r);
            if (Json.bool(r.json(), "sum", true)) {
                return ok(typeCounts(cases));
            }
            JsonObject perPartner = new JsonObject();
            Set<String> friends = stringSet(Json.array(r.json(), "friends"));
            for (String f : friends) {
                perPartner.add(f, typeCounts(new ArrayList<>()));
            }
            Map<String, List<JsonObject>> grouped = new LinkedHashMap<>();
            for (JsonObject c : cases) {
                grouped.computeIfAbsent(otherSide(c, r.custId()), k -> new ArrayList<>()).add(c);
            }
            for (Map.Entry<String, List<JsonObject>> e : grouped.entrySet()) {
                perPartner.add(e.getKey(), typeCounts(e.getValue()));
            }
            return ok(perPartner);
        });

        post("/api2/dashboard/caseReport", true, r ->
                ok(byPeriod(statCases(r), Json.integer(r.json(), "reportType", 1))));

        post("/api2/dashboard/case/(send|receive)/stat", true, r -> {
            boolean send = r.group(1).equals("send");
            int reportType = Json.integer(r.json(), "reportType", 3);
            Map<String, List<JsonObject>> grouped = new LinkedHashMap<>();
            for (String f : stringSet(Json.array(r.json(), "friends"))) {
                grouped.put(f, new ArrayList<>());
            }
            for (JsonObject c : statCases(r)) {
                boolean iSent = r.custId().equals(Json.str(c, "sendId"));
                if (iSent == send) {
                    grouped.computeIfAbsent(otherSide(c, r.custId()), k -> new ArrayList<>()).add(c);
                }
            }
            JsonArray a = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : grouped.entrySet()) {
                a.add(Json.obj("Key", e.getKey(), "Value", byPeriod(e.getValue(), reportType)));
            }
            return ok(a);
        });

        get("/api2/dashboard/get/number", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject d : usableDevices(r)) {
                a.add(Json.str(d, "number"));
            }
            return ok(a);
        });

        post("/api2/dashboard/case/number", true, r -> {
            String number = r.p("number");
            String custName = r.p("custName");
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (JsonObject c : myCases(r.custId())) {
                String device = Json.str(c.getAsJsonObject("devices"), "number");
                if (!number.isEmpty() && !number.equals(device)) {
                    continue;
                }
                String other = otherSide(c, r.custId());
                JsonObject org = store.orgs.get(other);
                String name = org == null ? "" : Json.str(org, "custName");
                if (!contains(name, custName)) {
                    continue;
                }
                JsonObject row = rows.computeIfAbsent(device + "|" + other, k -> Json.obj("Number", device,
                        "CustId", other, "CustName", name, "Count", 0, "Time", ""));
                row.addProperty("Count", Json.integer(row, "Count", 0) + 1);
                if (Json.str(c, "time").compareTo(Json.str(row, "Time")) > 0) {
                    row.addProperty("Time", Json.str(c, "time"));
                }
            }
            JsonArray a = new JsonArray();
            rows.values().forEach(a::add);
            return ok(a);
        });
    }

    /* ---------------------------------------------------------------- cases, replies, notifications */

    private JsonObject caseView(JsonObject c, String mine) {
        JsonObject v = Json.copy(c);
        JsonArray previewed = Json.array(c, "previewedBy");
        boolean isPreview = stringSet(previewed).contains(mine);
        v.remove("previewedBy");
        // The app reads "isPreview" as "the case's preview has expired" (after its end day) and
        // "preview" 1 as "already previewed by the caller".
        v.addProperty("isPreview", Json.str(c, "end").compareTo(Json.day(System.currentTimeMillis())) < 0);
        v.addProperty("preview", isPreview ? 1 : 0);
        v.addProperty("isSend", mine.equals(Json.str(c, "sendId")));
        // "0": the caller's organization sent the case, "1": it received it.
        v.addProperty("from", mine.equals(Json.str(c, "sendId")) ? "0" : "1");
        return v;
    }

    private JsonObject visibleCase(Req r, String id) {
        JsonObject c = store.cases.get(id);
        if (c == null) {
            return null;
        }
        String mine = r.custId();
        return mine.equals(Json.str(c, "sendId")) || mine.equals(Json.str(c, "receviceId")) ? c : null;
    }

    private JsonObject replyView(JsonObject reply) {
        JsonObject v = Json.copy(reply);
        v.remove("blobId");
        return v;
    }

    private void caseRoutes() {
        post("/getpaging", true, r -> {
            JsonObject body = r.json();
            String keyword = r.p("keyword");
            JsonObject filter = body.has("filter") && body.get("filter").isJsonObject() ? body.getAsJsonObject("filter") : new JsonObject();
            Set<String> types = stringSet(Json.array(filter, "types"));
            Set<String> statuses = stringSet(Json.array(filter, "caseStatus"));
            String mine = r.custId();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : myCases(mine)) {
                if (body.has("isSend") && Json.bool(body, "isSend", false) != mine.equals(Json.str(c, "sendId"))) {
                    continue;
                }
                if (!types.isEmpty() && !types.contains(String.valueOf(Json.integer(c, "caseType", 0)))) {
                    continue;
                }
                JsonObject process = c.getAsJsonObject("processStatus");
                String status = String.valueOf(process == null ? 0 : Json.integer(process, Json.str(c, "receviceName"), 0));
                if (!statuses.isEmpty() && !statuses.contains(status)) {
                    continue;
                }
                if (!contains(Json.str(c, "patientName") + " " + Json.str(c, "dentistName") + " " + Json.str(c, "dentistClinic")
                        + " " + Json.str(c, "sendName") + " " + Json.str(c, "receviceName") + " " + Json.str(c, "id")
                        + " " + Json.str(c, "notes"), keyword)) {
                    continue;
                }
                list.add(caseView(c, mine));
            }
            JsonObject sorter = body.has("sorter") && body.get("sorter").isJsonObject() ? body.getAsJsonObject("sorter") : new JsonObject();
            boolean ascend = "ascend".equals(Json.str(sorter, "time"));
            list.sort(Comparator.comparing(o -> Json.str(o, "time")));
            if (!ascend) {
                java.util.Collections.reverse(list);
            }
            return ok(page(list, body));
        });

        get("/detail/([A-Za-z0-9]+)", true, r -> {
            JsonObject c = visibleCase(r, r.group(1));
            return c == null ? fail(200, -1, "No such case") : ok(caseView(c, r.custId()));
        });

        get("/previewStatus", true, r -> {
            JsonObject c = visibleCase(r, r.q("caseId"));
            if (c == null) {
                return refuse(-1, "No such case");
            }
            JsonArray previewed = Json.array(c, "previewedBy");
            if (!stringSet(previewed).contains(r.custId())) {
                previewed.add(r.custId());
            }
            c.add("previewedBy", previewed);
            return done();
        });

        put("/processStatus", true, r -> {
            JsonObject c = visibleCase(r, r.q("id"));
            if (c == null) {
                return refuse(-1, "No such case");
            }
            int status = Json.integer(Json.obj("s", r.q("status")), "s", 0);
            JsonObject process = c.getAsJsonObject("processStatus");
            process.addProperty(Json.str(c, "receviceName"), status);
            c.addProperty("edit", Json.now());
            JsonObject org = myOrg(r);
            store.notify(otherSide(c, r.custId()), "Case status changed",
                    "Case of " + Json.str(c, "patientName") + " changed to status " + status + ".",
                    org == null ? "" : Json.str(org, "custName"), "");
            return done();
        });

        get("/preview/([A-Za-z0-9]+)/data.png", true, r -> {
            JsonObject c = visibleCase(r, r.group(1));
            return c == null ? fail(404, 404, "No such case") : Resp.bytes("image/png", Media.casePreview(c));
        });

        get("/preview/index.html", false, r -> {
            String fragment = r.exchange.getRequestURI().toString();
            JsonObject c = null;
            Matcher m = Pattern.compile("id=([A-Za-z0-9]+)").matcher(fragment);
            if (m.find()) {
                c = store.cases.get(m.group(1));
            }
            String body = c == null ? "<p>Open a case to see its preview.</p>"
                    : "<h2>" + html(Json.str(c, "patientName")) + "</h2><p>" + html(Json.str(c, "dentistClinic")) + " &rarr; "
                    + html(Json.str(c, "receviceName")) + "</p><p>Material: " + html(Json.str(c, "material"))
                    + "</p><p>The stand-in server has no 3D viewer.</p>";
            return Resp.text(200, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
        });

        post("/ios/replypage", true, r -> {
            JsonObject c = visibleCase(r, r.p("keyword").isEmpty() ? r.p("caseId") : r.p("keyword"));
            if (c == null) {
                return ok(page(new ArrayList<>(), r.json()));
            }
            List<JsonObject> list = new ArrayList<>();
            for (int i = store.replies.size() - 1; i >= 0; i--) {
                JsonObject reply = store.replies.get(i);
                if (Json.str(reply, "caseId").equals(Json.str(c, "id"))) {
                    list.add(replyView(reply));
                }
            }
            return ok(page(list, r.json()));
        });

        post("/ios/casereply", true, r -> {
            JsonObject c = visibleCase(r, r.p("caseId"));
            if (c == null) {
                return refuse(-1, "No such case");
            }
            String text = r.p("replyBody");
            if (text.isBlank() && r.p("imageUrl").isBlank()) {
                return refuse(-4, "The reply is empty");
            }
            JsonObject reply = store.addReply(c, r.user, text, r.p("imageUrl"), System.currentTimeMillis());
            announceReply(c, reply, r);
            return done("data", replyView(reply));
        });

        post("/ios/replyimg", true, r -> {
            Multipart mp = r.multipart();
            Multipart.Part part = mp.firstFile();
            if (part == null || part.data.length == 0) {
                return refuse(-4, "No picture in the upload");
            }
            JsonObject c = visibleCase(r, part.name);
            if (c == null) {
                return refuse(-1, "No such case");
            }
            String blob = store.putBlob(part.data, part.contentType.isEmpty() ? "image/jpeg" : part.contentType);
            JsonObject reply = store.addReply(c, r.user, "", "", System.currentTimeMillis());
            reply.addProperty("blobId", blob);
            // The app reads imgUrl as the id that /ios/getimg?replyId= serves (ImageLoader.loadReplyImage).
            reply.addProperty("imgUrl", Json.str(reply, "id"));
            announceReply(c, reply, r);
            return done("data", replyView(reply));
        });

        get("/ios/getimg", true, r -> {
            for (JsonObject reply : store.replies) {
                if (Json.str(reply, "id").equals(r.q("replyId")) && visibleCase(r, Json.str(reply, "caseId")) != null) {
                    Store.Blob b = store.blobs.get(Json.str(reply, "blobId"));
                    if (b != null) {
                        return Resp.bytes(b.contentType, b.bytes);
                    }
                }
            }
            return fail(404, 404, "No such picture");
        });

        delete("/ios/deletereply/([A-Za-z0-9]+)", true, r -> {
            for (int i = 0; i < store.replies.size(); i++) {
                JsonObject reply = store.replies.get(i);
                if (Json.str(reply, "id").equals(r.group(1))) {
                    if (!Json.str(reply, "userId").equals(Json.str(r.user, "id"))) {
                        return refuse(-2, "Only your own replies can be deleted");
                    }
                    store.replies.remove(i);
                    store.blobs.remove(Json.str(reply, "blobId"));
                    return done();
                }
            }
            return refuse(-1, "No such reply");
        });

        post("/ios/replyhistorypage", true, r -> {
            String keyword = r.p("keyword");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : myCases(r.custId())) {
                if (Json.str(c, "communicateTime").isEmpty()) {
                    continue;
                }
                if (!contains(Json.str(c, "patientName") + " " + Json.str(c, "sendName") + " " + Json.str(c, "receviceName")
                        + " " + Json.str(c, "dentistName"), keyword)) {
                    continue;
                }
                list.add(caseView(c, r.custId()));
            }
            list.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "communicateTime")).reversed());
            return ok(page(list, r.json()));
        });

        post("/ios/page", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = store.notifications.size() - 1; i >= 0; i--) {
                JsonObject n = store.notifications.get(i);
                if (Json.str(n, "custId").equals(r.custId()) || Json.str(n, "custId").equals(Json.str(r.user, "id"))) {
                    list.add(n);
                }
            }
            return ok(page(list, r.json()));
        });
    }

    /** A new reply: a notification and a ReceiveMessage over the hub for the other side of the case. */
    private void announceReply(JsonObject c, JsonObject reply, Req r) {
        String other = otherSide(c, r.custId());
        String sender = Json.str(reply, "custName");
        store.notify(other, "New reply", sender + " replied on the case of " + Json.str(c, "patientName") + ".", sender, "");
        JsonObject message = Json.obj("caseId", Json.str(c, "id"), "sendId", r.custId(), "replyId", Json.str(reply, "id"),
                "sendName", sender, "replyBody", Json.str(reply, "replyBody"), "imgUrl", Json.str(reply, "imgUrl"),
                "createDate", Json.str(reply, "createDate"));
        hub.sendToOrg(other, "ReceiveMessage", message.toString());
    }

    /* ---------------------------------------------------------------- SignalR hub */

    private void hubRoutes() {
        on("POST", "/chathub/negotiate", true, r -> Resp.json(hub.negotiate(r.user)));
        on("GET", "/chathub", false, r -> {
            Hub.Connection c = hub.get(r.q("id"));
            return c == null ? Resp.text(404, "text/plain", "No Connection with that ID") : hub.poll(c);
        });
        on("POST", "/chathub", false, r -> {
            Hub.Connection c = hub.get(r.q("id"));
            if (c == null) {
                return Resp.text(404, "text/plain", "No Connection with that ID");
            }
            hub.receive(c, r.body);
            return Resp.text(200, "text/plain", "");
        });
        on("DELETE", "/chathub", false, r -> {
            Hub.Connection c = hub.get(r.q("id"));
            if (c == null) {
                return Resp.text(404, "text/plain", "No Connection with that ID");
            }
            hub.close(c);
            return Resp.status(202);
        });
    }

    /* ---------------------------------------------------------------- diagnosis, AI, shares */

    private static final int[] UPPER = {18, 17, 16, 15, 14, 13, 12, 11, 21, 22, 23, 24, 25, 26, 27, 28};
    private static final int[] LOWER = {48, 47, 46, 45, 44, 43, 42, 41, 31, 32, 33, 34, 35, 36, 37, 38};

    /** Where Media.casePreview draws a tooth: {left, top, right, bottom}; null for unknown teeth. */
    private static int[] toothBox(int pos) {
        for (int i = 0; i < 16; i++) {
            if (UPPER[i] == pos) {
                return new int[]{24 + i * 37, 200, 24 + i * 37 + 32, 244};
            }
            if (LOWER[i] == pos) {
                return new int[]{24 + i * 37, 290, 24 + i * 37 + 32, 334};
            }
        }
        return null;
    }

    private static String condition(String restoration, int pos) {
        if (pos % 10 == 8) {
            return "wisdom";
        }
        switch (restoration) {
            case "AnatomicPontic":
            case "MissingTooth":
                return "missing";
            case "AnatomicInlay":
            case "OffsetInlay":
                return "decayed";
            case "HealthyTooth":
                return "calculus";
            default:
                return "defect";
        }
    }

    /** The diagnosis content, worked out from the case's teeth (see DiagnosisActivity's comment). */
    private JsonObject diagnosisContent(JsonObject c) {
        Map<String, JsonObject> issues = new LinkedHashMap<>();
        JsonArray upperMarkers = new JsonArray();
        JsonArray lowerMarkers = new JsonArray();
        int upper = 0;
        int lower = 0;
        for (JsonElement e : Json.array(c, "tooths")) {
            JsonObject t = e.getAsJsonObject();
            int pos = Json.integer(t, "pos", 0);
            int[] box = toothBox(pos);
            if (box == null) {
                continue;
            }
            String cond = condition(Json.str(t, "restoration"), pos);
            JsonObject issue = issues.computeIfAbsent(cond, k -> Json.obj("condition", k, "teeth", new JsonArray(),
                    "images", new JsonArray()));
            issue.getAsJsonArray("teeth").add(String.valueOf(pos));
            JsonArray boxArray = new JsonArray();
            for (int b : box) {
                boxArray.add(String.valueOf(b));
            }
            issue.getAsJsonArray("images").add(Json.obj("name", "arch_" + Json.str(c, "id"), "box", boxArray));
            JsonArray point = new JsonArray();
            point.add((box[0] + box[2]) / 2.0);
            point.add((box[1] + box[3]) / 2.0);
            point.add(0.0);
            if (pos / 10 == 1 || pos / 10 == 2) {
                upper++;
                upperMarkers.add(Json.obj(String.valueOf(pos), point));
            } else {
                lower++;
                lowerMarkers.add(Json.obj(String.valueOf(pos), point));
            }
        }
        JsonArray upperPoints = new JsonArray();
        JsonArray lowerPoints = new JsonArray();
        for (int i = 0; i < 16; i++) {
            int[] ub = toothBox(UPPER[i]);
            int[] lb = toothBox(LOWER[i]);
            JsonArray up = new JsonArray();
            up.add((ub[0] + ub[2]) / 2);
            up.add(ub[3]);
            upperPoints.add(up);
            JsonArray lp = new JsonArray();
            lp.add((lb[0] + lb[2]) / 2);
            lp.add(lb[1]);
            lowerPoints.add(lp);
        }
        JsonArray issueArray = new JsonArray();
        issues.values().forEach(issueArray::add);
        JsonObject images = Json.obj("arch_" + Json.str(c, "id"), Base64.getEncoder().encodeToString(Media.casePreview(c)));
        return Json.obj("upper_crowding", upper > 1 ? 1 : 0, "lower_crowding", lower > 1 ? 1 : 0,
                "overlay", issues.size(), "delta_z", 0.0, "delta_y", 0.0,
                "upper_markers", upperMarkers, "lower_markers", lowerMarkers,
                "upper_points", upperPoints, "lower_points", lowerPoints,
                "overlay_data", Json.obj("upper_points", upperPoints, "lower_points", lowerPoints),
                "issues", issueArray, "images", images);
    }

    private JsonObject taskAnswer(JsonObject task) {
        boolean completed = System.currentTimeMillis() - task.get("created").getAsLong() >= PROCESS_MILLIS;
        JsonObject data = Json.obj("code", 0, "result", true, "taskId", Json.str(task, "taskId"),
                "caseId", Json.str(task, "caseId"), "state", completed ? "completed" : "running");
        if (completed) {
            JsonObject c = store.cases.get(Json.str(task, "caseId"));
            data.add("content", c == null ? new JsonObject() : diagnosisContent(c));
        }
        return data;
    }

    private void diagnosisRoutes() {
        post("/api/diagnosis/tasks", true, r -> {
            JsonObject c = visibleCase(r, r.p("caseId"));
            if (c == null) {
                return refuse(-1, "No such case");
            }
            for (JsonObject t : store.diagnosisTasks.values()) {
                if (Json.str(t, "caseId").equals(Json.str(c, "id"))) {
                    return ok(taskAnswer(t));
                }
            }
            String id = store.nextId("T");
            JsonObject task = Json.obj("taskId", id, "caseId", Json.str(c, "id"), "userId", r.p("userId").isEmpty()
                    ? Json.str(r.user, "id") : r.p("userId"), "created", System.currentTimeMillis());
            store.diagnosisTasks.put(id, task);
            return ok(taskAnswer(task));
        });

        get("/api/diagnosis/tasks/([A-Za-z0-9]+)", true, r -> {
            String id = r.group(1);
            JsonObject task = store.diagnosisTasks.get(id);
            if (task == null) {
                for (JsonObject t : store.diagnosisTasks.values()) {
                    if (Json.str(t, "caseId").equals(id)) {
                        task = t;
                    }
                }
            }
            if (task == null || visibleCase(r, Json.str(task, "caseId")) == null) {
                return refuse(-1, "No diagnosis task for " + id);
            }
            return ok(taskAnswer(task));
        });

        // Server-sent events: one event per diagnosis task of the user once it completes; the
        // stream ends after SSE_MILLIS.
        on("GET", "/api/notifications/sse", false, r -> {
            String userId = r.q("userId");
            long until = System.currentTimeMillis() + SSE_MILLIS;
            StringBuilder events = new StringBuilder(": stand-in event stream\n\n");
            Set<String> sent = new HashSet<>();
            while (true) {
                boolean pending = false;
                synchronized (store) {
                    for (JsonObject t : store.diagnosisTasks.values()) {
                        if (!Json.str(t, "userId").equals(userId) || sent.contains(Json.str(t, "taskId"))) {
                            continue;
                        }
                        long age = System.currentTimeMillis() - t.get("created").getAsLong();
                        if (age >= PROCESS_MILLIS) {
                            sent.add(Json.str(t, "taskId"));
                            events.append("event: diagnosis\ndata: ").append(Json.obj("taskId", Json.str(t, "taskId"),
                                    "caseId", Json.str(t, "caseId"), "state", "completed")).append("\n\n");
                        } else {
                            pending = true;
                        }
                    }
                }
                if (!pending || System.currentTimeMillis() >= until) {
                    break;
                }
                Thread.sleep(200);
            }
            return Resp.text(200, "text/event-stream", events.toString());
        });

        get("/api/helper/ask", true, r -> {
            String question = r.q("content");
            JsonObject best = bestQuestion(question);
            if (best == null) {
                return ok(Json.obj("code", 0, "content", "I could not find an answer to that. Please describe it in "
                        + "Feedback on the Service page and we will get back to you."));
            }
            return ok(Json.obj("code", 0, "content", Json.str(best, "answer"), "question", Json.str(best, "name")));
        });

        post("/share", true, r -> {
            String id = store.nextId("S");
            long end = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
            JsonObject share = Json.copy(r.json());
            share.addProperty("id", id);
            share.addProperty("owner", Json.str(r.user, "id"));
            share.addProperty("shareEndTime", Json.format(end));
            store.shares.put(id, share);
            String view = base + "/share/view/" + id;
            String qr = "url".equals(r.p("shareType")) ? view : base + "/share/qr/" + id + ".png";
            return done("shareEndTime", Json.format(end), "qr", qr, "url", view, "id", id);
        });

        get("/share/view/([A-Za-z0-9]+)", false, r -> {
            JsonObject s = store.shares.get(r.group(1));
            if (s == null || Json.str(s, "shareEndTime").compareTo(Json.now()) < 0) {
                return Resp.text(404, "text/html; charset=utf-8", "<html><body><p>This report is no longer shared.</p></body></html>");
            }
            StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Report</title></head><body>");
            sb.append("<h2>").append(html(Json.str(s, "name"))).append("</h2>");
            sb.append("<p>Dentist: ").append(html(Json.str(s, "dentistName"))).append(", ").append(html(Json.str(s, "clinicName"))).append("</p>");
            for (JsonElement e : Json.array(s, "caseContent")) {
                JsonObject item = e.getAsJsonObject();
                sb.append("<h3>").append(html(Json.str(item, "toothQuestion"))).append("</h3>");
                sb.append("<p>Teeth: ").append(html(Json.str(item, "toothNumeber"))).append("</p>");
                sb.append("<p>").append(html(Json.str(item, "toothRestrant"))).append("</p>");
                for (JsonElement img : Json.array(item, "images")) {
                    String name = img.isJsonObject() ? Json.str(img.getAsJsonObject(), "name") : img.getAsString();
                    if (store.blobs.containsKey(name)) {
                        sb.append("<img src=\"").append(base).append("/blob/").append(name).append("\" width=\"320\">");
                    }
                }
            }
            sb.append("<p>").append(html(Json.str(s, "notes"))).append("</p>");
            sb.append("<p>Shared until ").append(html(Json.str(s, "shareEndTime"))).append("</p></body></html>");
            return Resp.text(200, "text/html; charset=utf-8", sb.toString());
        });

        get("/share/qr/([A-Za-z0-9]+)\\.png", false, r -> {
            JsonObject s = store.shares.get(r.group(1));
            return s == null ? fail(404, 404, "No such share")
                    : Resp.bytes("image/png", Media.qr(base + "/share/view/" + r.group(1), 320));
        });

        post("/share/image", true, r -> {
            String data = r.p("base64");
            int comma = data.indexOf(',');
            if (data.startsWith("data:") && comma > 0) {
                data = data.substring(comma + 1);
            }
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(data);
            } catch (IllegalArgumentException e) {
                return refuse(-4, "The picture is not base64");
            }
            if (bytes.length == 0) {
                return refuse(-4, "The picture is empty");
            }
            String ext = r.p("ext").isEmpty() ? "png" : r.p("ext");
            String blob = store.putBlob(bytes, "image/" + (ext.equals("jpg") ? "jpeg" : ext));
            return done("result", blob, "url", base + "/blob/" + blob);
        });
    }

    private JsonObject bestQuestion(String text) {
        Set<String> words = new HashSet<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (w.length() > 2) {
                words.add(w);
            }
        }
        JsonObject best = null;
        int bestScore = 0;
        for (JsonObject item : store.helpQuestions) {
            JsonObject q = item.getAsJsonObject("question");
            String hay = (Json.str(q, "name") + " " + Json.str(q, "answer")).toLowerCase(Locale.ROOT);
            int score = 0;
            for (String w : words) {
                if (hay.contains(w)) {
                    score++;
                }
            }
            if (score > bestScore) {
                bestScore = score;
                best = q;
            }
        }
        return best;
    }

    /* ---------------------------------------------------------------- DSD and face */

    private JsonObject ownTask(Req r, String id) {
        JsonObject t = store.dsdTasks.get(id);
        return t != null && Json.str(t, "userId").equals(Json.str(r.user, "id")) ? t : null;
    }

    private static boolean processed(JsonObject task) {
        return System.currentTimeMillis() - task.get("created").getAsLong() >= PROCESS_MILLIS;
    }

    private static Resp notReady() {
        return ok(Json.obj("code", 1, "result", false, "state", "processing", "message", "Still processing"));
    }

    private void dsdRoutes() {
        Handler upload = r -> {
            Multipart.Part part = r.multipart().firstFile();
            if (part == null || part.data.length == 0) {
                return refuse(-4, "No photo in the upload");
            }
            String kind = r.path.equals("/faceimage") ? "face" : "dsd";
            String blob = store.putBlob(part.data, part.contentType.isEmpty() ? "image/jpeg" : part.contentType);
            String id = store.nextId(kind.equals("face") ? "FA" : "DS");
            store.dsdTasks.put(id, Json.obj("id", id, "dsdId", id, "kind", kind, "userId", Json.str(r.user, "id"),
                    "custId", r.custId(), "time", Json.now(), "created", System.currentTimeMillis(), "photo", blob,
                    "fileName", part.filename == null ? "" : part.filename));
            return ok(Json.obj("code", 0, "result", id, "dsdId", id));
        };
        post("/image", true, upload);
        post("/faceimage", true, upload);

        post("/task/paging", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : store.dsdTasks.values()) {
                if (Json.str(t, "userId").equals(Json.str(r.user, "id")) && Json.str(t, "kind").equals("dsd")) {
                    list.add(Json.obj("id", Json.str(t, "id"), "dsdId", Json.str(t, "id"), "time", Json.str(t, "time"),
                            "state", processed(t) ? "completed" : "processing"));
                }
            }
            list.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "time")).reversed());
            return ok(page(list, r.json()));
        });

        // The "video" of a DSD task: the stand-in makes no video; once processed it serves the
        // smile-design picture as the result file.
        get("/result/([A-Za-z0-9]+)", true, r -> {
            JsonObject t = ownTask(r, r.group(1));
            if (t == null) {
                return fail(404, 404, "No such task");
            }
            if (!processed(t)) {
                return notReady();
            }
            return Resp.bytes("application/octet-stream", Media.smileDesign(store.blobs.get(Json.str(t, "photo")).bytes));
        });

        get("/faceresult/([A-Za-z0-9]+)", true, r -> {
            JsonObject t = ownTask(r, r.group(1));
            if (t == null) {
                return fail(404, 404, "No such task");
            }
            if (!processed(t)) {
                return notReady();
            }
            return Resp.bytes("image/png", Media.smileDesign(store.blobs.get(Json.str(t, "photo")).bytes));
        });

        get("/originalimg/([A-Za-z0-9]+)", true, r -> {
            JsonObject t = ownTask(r, r.group(1));
            if (t == null) {
                return fail(404, 404, "No such task");
            }
            Store.Blob b = store.blobs.get(Json.str(t, "photo"));
            return Resp.bytes(b.contentType, b.bytes);
        });

        get("/get/3dimg", true, r -> {
            JsonObject t = ownTask(r, r.q("id"));
            if (t == null) {
                return fail(404, 404, "No such task");
            }
            if (!processed(t)) {
                return notReady();
            }
            return Resp.bytes("application/zip", Media.faceModelZip(store.blobs.get(Json.str(t, "photo")).bytes));
        });

        delete("/delete", true, r -> {
            int removed = 0;
            for (JsonElement e : Json.array(r.json(), "ids")) {
                JsonObject t = ownTask(r, e.getAsString());
                if (t != null) {
                    store.dsdTasks.remove(Json.str(t, "id"));
                    store.blobs.remove(Json.str(t, "photo"));
                    removed++;
                }
            }
            return removed == 0 ? refuse(-1, "Nothing to delete") : done("count", removed);
        });
    }

    /* ---------------------------------------------------------------- devices */

    private JsonObject deviceView(JsonObject d, Req r) {
        JsonObject v = Json.copy(d);
        boolean owner = Json.str(d, "ownerCustId").equals(r.custId());
        v.addProperty("ownerType", owner ? "owner" : "authorized");
        v.addProperty("isEndUser", owner);
        JsonObject ownerUser = store.firstUserOf(Json.str(d, "ownerCustId"));
        v.addProperty("userId", ownerUser == null ? "" : Json.str(ownerUser, "id"));
        v.addProperty("userName", ownerUser == null ? "" : Json.str(ownerUser, "username"));
        v.addProperty("userEmail", ownerUser == null ? "" : Json.str(ownerUser, "email"));
        v.addProperty("userPhone", ownerUser == null ? "" : Json.str(ownerUser, "phone"));
        return v;
    }

    private JsonObject authView(JsonObject auth, Req r) {
        JsonObject d = store.devices.get(Json.str(auth, "number"));
        JsonObject v = deviceView(d, r);
        JsonObject u = store.users.get(Json.str(auth, "userId"));
        v.addProperty("id", Json.str(auth, "id"));
        v.addProperty("expireTime", Json.str(auth, "expireTime"));
        v.addProperty("userId", Json.str(auth, "userId"));
        v.addProperty("userName", u == null ? "" : Json.str(u, "username"));
        v.addProperty("userEmail", u == null ? "" : Json.str(u, "email"));
        v.addProperty("userPhone", u == null ? "" : Json.str(u, "phone"));
        v.addProperty("expire", Json.str(auth, "expireTime"));
        return v;
    }

    private boolean authorizedToMe(JsonObject auth, Req r) {
        return Json.str(auth, "userId").equals(Json.str(r.user, "id")) || Json.str(auth, "custId").equals(r.custId());
    }

    private List<JsonObject> usableDevices(Req r) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        for (JsonObject d : store.devices.values()) {
            if (Json.str(d, "ownerCustId").equals(r.custId())) {
                map.put(Json.str(d, "number"), deviceView(d, r));
            }
        }
        for (JsonObject a : store.auths) {
            if (authorizedToMe(a, r) && !map.containsKey(Json.str(a, "number")) && store.devices.containsKey(Json.str(a, "number"))) {
                map.put(Json.str(a, "number"), authView(a, r));
            }
        }
        return new ArrayList<>(map.values());
    }

    private JsonObject ownedDevice(Req r, String number) {
        JsonObject d = store.devices.get(number);
        return d != null && Json.str(d, "ownerCustId").equals(r.custId()) ? d : null;
    }

    private boolean secretOk(String number, String secret) {
        return secret.equals(store.passwords.get("device:" + number));
    }

    private List<JsonObject> devicePage(Req r, List<JsonObject> list) {
        String number = r.p("number");
        String keyword = r.p("keyword");
        String name = Json.str(r.json(), "name");
        String phone = Json.str(r.json(), "phone");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : list) {
            if (!contains(Json.str(v, "number"), number)
                    || !contains(Json.str(v, "number") + " " + Json.str(v, "name") + " " + Json.str(v, "memo"), keyword)
                    || !contains(Json.str(v, "userName"), name) || !contains(Json.str(v, "userPhone"), phone)) {
                continue;
            }
            out.add(v);
        }
        JsonObject sorter = r.json().has("sorter") && r.json().get("sorter").isJsonObject()
                ? r.json().getAsJsonObject("sorter") : new JsonObject();
        if (sorter.has("expire")) {
            out.sort(Comparator.comparing(o -> Json.str(o, "expireTime")));
            if ("descend".equals(Json.str(sorter, "expire"))) {
                java.util.Collections.reverse(out);
            }
        } else {
            out.sort(Comparator.comparing(o -> Json.str(o, "number")));
            if ("descend".equals(Json.str(sorter, "number"))) {
                java.util.Collections.reverse(out);
            }
        }
        return out;
    }

    private void addDeviceUser(String number, String custOrUserId, String expireTime, String memo) {
        JsonObject org = store.orgs.get(custOrUserId);
        JsonObject user;
        if (org == null) {
            user = store.users.get(custOrUserId);
            org = user == null ? null : store.orgs.get(Json.str(user, "custId"));
        } else {
            user = store.firstUserOf(Json.str(org, "id"));
        }
        String custId = org == null ? custOrUserId : Json.str(org, "id");
        String entryId = store.nextId("DU");
        store.deviceUsers.add(Json.obj("id", custId, "userId", entryId, "custId", custId, "number", number,
                "custName", org == null ? "" : Json.str(org, "custName"),
                "username", user == null ? "" : Json.str(user, "username"),
                "name", user == null ? "" : Json.str(user, "username"),
                "email", user == null ? "" : Json.str(user, "email"), "phone", user == null ? "" : Json.str(user, "phone"),
                "avatar", "", "expireTime", expireTime, "memo", memo, "isUser", true,
                "custType", org == null ? 0 : Json.integer(org, "custType", 2)));
        JsonObject d = store.devices.get(number);
        if (d != null) {
            store.link(Json.str(d, "ownerCustId"), custId);
        }
    }

    private void deviceRoutes() {
        String scan = "/api2/device/scan";
        post(scan + "/manageable", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : store.devices.values()) {
                if (Json.str(d, "ownerCustId").equals(r.custId())) {
                    list.add(deviceView(d, r));
                }
            }
            return ok(page(devicePage(r, list), r.json()));
        });

        post(scan + "/auths", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : store.auths) {
                JsonObject d = store.devices.get(Json.str(a, "number"));
                if (d != null && (authorizedToMe(a, r) || Json.str(d, "ownerCustId").equals(r.custId()))) {
                    list.add(authView(a, r));
                }
            }
            return ok(page(devicePage(r, list), r.json()));
        });

        post(scan + "/usable", true, r -> ok(page(devicePage(r, usableDevices(r)), r.json())));

        put(scan, true, r -> {
            JsonObject d = ownedDevice(r, r.p("number"));
            if (d == null) {
                return refuse(-1, "Not your device");
            }
            for (String key : new String[]{"name", "memo", "scanType"}) {
                if (r.json().has(key)) {
                    d.addProperty(key, r.p(key));
                }
            }
            for (String key : new String[]{"encryptType", "comCode"}) {
                if (r.json().has(key)) {
                    d.addProperty(key, Json.integer(r.json(), key, 0));
                }
            }
            return done();
        });

        post(scan + "/regist", true, r -> {
            String number = r.p("number");
            if (number.isBlank() || r.p("secret").isBlank()) {
                return refuse(-4, "Device number and licence code are needed");
            }
            if (r.custId().isEmpty()) {
                return refuse(-6, "Bind your organization first");
            }
            if (store.devices.containsKey(number)) {
                return refuse(-1, "This device is already registered");
            }
            JsonObject d = store.addDevice(store.orgs.get(r.custId()), number, r.p("name"), r.p("memo"), r.p("secret"),
                    r.p("scanType"), Json.integer(r.json(), "encryptType", 1), System.currentTimeMillis());
            d.addProperty("comCode", Json.integer(r.json(), "comCode", 1));
            return done("number", number);
        });

        // The licence-code routes answer the codes the app's handlers map: unbind and transfer
        // (ResponseHandler 1, DeviceTransferCallback) -3 device not found, -128 wrong licence code;
        // authorize (DeviceAuthorizeCallback) -3 wrong licence code; revoke (ResponseHandler 4) -2
        // device not found, -3 wrong licence code; -5 no such user.
        post(scan + "/unregist", true, r -> {
            String number = r.p("number");
            JsonObject d = ownedDevice(r, number);
            if (d == null) {
                return refuse(-3, "Not your device");
            }
            if (!secretOk(number, r.p("secret"))) {
                return refuse(-128, "Wrong licence code");
            }
            removeDevice(number);
            return done();
        });

        post(scan + "/auth", true, r -> {
            String number = r.p("number");
            if (ownedDevice(r, number) == null) {
                return refuse(-1, "Not your device");
            }
            if (!secretOk(number, r.p("secret"))) {
                return refuse(-3, "Wrong licence code");
            }
            JsonObject u = store.users.get(r.p("userId"));
            if (u == null) {
                return refuse(-5, "No such user");
            }
            store.auths.removeIf(a -> Json.str(a, "number").equals(number) && Json.str(a, "userId").equals(Json.str(u, "id")));
            store.auths.add(Json.obj("id", store.nextId("A"), "number", number, "userId", Json.str(u, "id"),
                    "custId", Json.str(u, "custId"), "expireTime", r.p("expireTime"), "createTime", Json.now()));
            store.link(r.custId(), Json.str(u, "custId"));
            if (Json.bool(r.json(), "addReceiver", false)) {
                for (int type = 1; type <= 3; type++) {
                    store.receivers.add(Json.obj("id", store.nextId("R"), "number", number, "custId", Json.str(u, "custId"),
                            "caseType", type, "memo", "", "allowStatus", 1));
                }
            }
            JsonObject org = myOrg(r);
            store.notify(Json.str(u, "custId"), "Device authorized", (org == null ? "" : Json.str(org, "custName"))
                    + " authorized you to use device " + number + " until " + r.p("expireTime") + ".", "", "");
            return done();
        });

        put(scan + "/auth", true, r -> {
            String number = r.p("number");
            boolean owner = ownedDevice(r, number) != null;
            int changed = 0;
            for (JsonObject a : store.auths) {
                if (Json.str(a, "number").equals(number) && (owner || authorizedToMe(a, r))) {
                    a.addProperty("expireTime", r.p("expireTime"));
                    changed++;
                }
            }
            return changed == 0 ? refuse(-1, "No authorization to change") : done();
        });

        delete(scan + "/auth", true, r -> {
            String number = r.p("number");
            if (ownedDevice(r, number) == null) {
                return refuse(-2, "Not your device");
            }
            if (!secretOk(number, r.p("secret"))) {
                return refuse(-3, "Wrong licence code");
            }
            String userId = r.p("userId");
            boolean removed = store.auths.removeIf(a -> Json.str(a, "number").equals(number)
                    && (Json.str(a, "userId").equals(userId) || Json.str(a, "custId").equals(userId)));
            return removed ? done() : refuse(-1, "No such authorization");
        });

        post(scan + "/resell", true, r -> {
            String number = r.p("number");
            JsonObject d = ownedDevice(r, number);
            if (d == null) {
                return refuse(-3, "Not your device");
            }
            if (!secretOk(number, r.p("secret"))) {
                return refuse(-128, "Wrong licence code");
            }
            JsonObject u = store.users.get(r.p("userId"));
            if (u == null || Json.str(u, "custId").isEmpty()) {
                return refuse(-5, "No such user or the user has no organization");
            }
            if (Json.bool(r.json(), "clean", false)) {
                store.auths.removeIf(a -> Json.str(a, "number").equals(number));
                store.deviceUsers.removeIf(a -> Json.str(a, "number").equals(number));
                store.receivers.removeIf(a -> Json.str(a, "number").equals(number));
            }
            d.addProperty("ownerCustId", Json.str(u, "custId"));
            store.notify(Json.str(u, "custId"), "Device transferred", "Device " + number + " was transferred to you.", "", "");
            return done();
        });

        post(scan + "/v2/user", true, r -> {
            String number = r.p("number");
            if (ownedDevice(r, number) == null) {
                return refuse(-1, "Not your device");
            }
            String custId = r.p("custId");
            if (!store.orgs.containsKey(custId) && !store.users.containsKey(custId)) {
                return refuse(-3, "No such user");
            }
            for (JsonObject e : store.deviceUsers) {
                if (Json.str(e, "number").equals(number) && (Json.str(e, "custId").equals(custId))) {
                    return refuse(-2, "Already a user of this device");
                }
            }
            addDeviceUser(number, custId, r.p("expireTime"), r.p("memo"));
            return done();
        });

        get(scan + "/user/([^/]+)", true, r -> {
            String number = r.group(1);
            JsonArray a = new JsonArray();
            for (JsonObject e : store.deviceUsers) {
                if (Json.str(e, "number").equals(number)) {
                    a.add(e);
                }
            }
            return ok(a);
        });

        delete(scan + "/user/([^/]+)", true, r -> {
            for (JsonObject e : store.deviceUsers) {
                if (Json.str(e, "userId").equals(r.group(1))) {
                    if (ownedDevice(r, Json.str(e, "number")) == null) {
                        return refuse(-1, "Not your device");
                    }
                    store.deviceUsers.remove(e);
                    return done();
                }
            }
            return refuse(-1, "No such device user");
        });

        post(scan + "/receiver", true, r -> {
            String number = r.p("number");
            if (ownedDevice(r, number) == null) {
                return refuse(-1, "Not your device");
            }
            String custId = r.p("custId");
            JsonObject org = store.orgs.get(custId);
            if (org == null) {
                JsonObject u = store.users.get(custId);
                org = u == null ? null : store.orgs.get(Json.str(u, "custId"));
            }
            if (org == null) {
                return refuse(-3, "No such organization");
            }
            JsonElement types = r.json().get("caseType");
            List<Integer> list = new ArrayList<>();
            if (types != null && types.isJsonArray()) {
                for (JsonElement e : types.getAsJsonArray()) {
                    list.add(Json.integer(Json.obj("t", e), "t", 0));
                }
            } else {
                list.add(Json.integer(r.json(), "caseType", 0));
            }
            String orgId = Json.str(org, "id");
            for (int type : list) {
                boolean exists = store.receivers.stream().anyMatch(e -> Json.str(e, "number").equals(number)
                        && Json.str(e, "custId").equals(orgId) && Json.integer(e, "caseType", -1) == type);
                if (!exists) {
                    store.receivers.add(Json.obj("id", store.nextId("R"), "number", number, "custId", orgId,
                            "caseType", type, "memo", r.p("memo"), "allowStatus", 1));
                }
            }
            store.link(r.custId(), orgId);
            return done();
        });

        get(scan + "/receiver/([^/]+)", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject e : store.receivers) {
                if (Json.str(e, "number").equals(r.group(1))) {
                    JsonObject org = store.orgs.get(Json.str(e, "custId"));
                    JsonObject u = store.firstUserOf(Json.str(e, "custId"));
                    JsonObject v = Json.copy(e);
                    v.addProperty("custName", org == null ? "" : Json.str(org, "custName"));
                    v.addProperty("custType", org == null ? 0 : Json.integer(org, "custType", 3));
                    v.addProperty("email", org == null ? "" : Json.str(org, "email"));
                    v.addProperty("phone", org == null ? "" : Json.str(org, "phone"));
                    v.addProperty("contact", org == null ? "" : Json.str(org, "contact"));
                    v.addProperty("name", u == null ? "" : Json.str(u, "username"));
                    v.addProperty("siginUserId", u == null ? "" : Json.str(u, "id"));
                    a.add(v);
                }
            }
            return ok(a);
        });

        delete(scan + "/receiver", true, r -> {
            String number = r.p("number");
            if (ownedDevice(r, number) == null) {
                return refuse(-1, "Not your device");
            }
            Set<String> ids = stringSet(Json.array(r.json(), "deleteid"));
            String custId = r.p("custId");
            boolean removed = store.receivers.removeIf(e -> Json.str(e, "number").equals(number)
                    && (ids.isEmpty() ? Json.str(e, "custId").equals(custId) : ids.contains(Json.str(e, "id"))));
            return removed ? done() : refuse(-1, "No such receiver");
        });

        post(scan + "/batchAuthTime", true, r -> {
            String authUserId = r.p("authUserId");
            int changed = 0;
            for (JsonElement e : Json.array(r.json(), "equipNo")) {
                String number = e.getAsString();
                if (ownedDevice(r, number) == null) {
                    continue;
                }
                for (JsonObject a : store.auths) {
                    if (Json.str(a, "number").equals(number)
                            && (Json.str(a, "userId").equals(authUserId) || Json.str(a, "custId").equals(authUserId))) {
                        a.addProperty("expireTime", r.p("expireTime"));
                        changed++;
                    }
                }
            }
            return changed == 0 ? refuse(-1, "No authorization to extend") : done("count", changed);
        });

        get(scan + "/numberlink", true, r -> {
            String number = r.q("number");
            String email = r.q("email");
            if (ownedDevice(r, number) == null) {
                return refuse(-1, "Not your device");
            }
            if (!email.contains("@")) {
                return refuse(-4, "Invalid email address");
            }
            store.send(email, "Invitation to use device " + number,
                    newLink(Json.str(r.user, "id"), "invite", email, "number", number, "expireTime", r.q("time")));
            return done();
        });

        // Device details: after the fixed sub-paths so that they win.
        get(scan + "/([^/]+)", true, r -> {
            String number = r.group(1);
            for (JsonObject v : usableDevices(r)) {
                if (Json.str(v, "number").equals(number)) {
                    return ok(v);
                }
            }
            return fail(200, -1, "No such device");
        });

        get("/cust/factory/find", true, r -> {
            String key = r.q("key");
            int max = Math.max(1, Json.integer(Json.obj("m", r.q("max")), "m", 10));
            JsonArray a = new JsonArray();
            for (JsonObject org : store.orgs.values()) {
                if (a.size() >= max) {
                    break;
                }
                if (Json.str(org, "id").equals(r.custId()) || key.isBlank()) {
                    continue;
                }
                JsonObject u = store.firstUserOf(Json.str(org, "id"));
                String hay = Json.str(org, "custName") + " " + Json.str(org, "email") + " " + Json.str(org, "phone")
                        + " " + (u == null ? "" : Json.str(u, "username") + " " + Json.str(u, "email"));
                if (contains(hay, key)) {
                    a.add(Json.obj("id", Json.str(org, "id"), "custId", Json.str(org, "id"), "custName", Json.str(org, "custName"),
                            "name", u == null ? Json.str(org, "contact") : Json.str(u, "username"),
                            "username", u == null ? "" : Json.str(u, "username"), "userId", u == null ? "" : Json.str(u, "id"),
                            "email", Json.str(org, "email"), "phone", Json.str(org, "phone"),
                            "custType", Json.integer(org, "custType", 2), "avatar", ""));
                }
            }
            return ok(a);
        });
    }

    private void removeDevice(String number) {
        store.devices.remove(number);
        store.passwords.remove("device:" + number);
        store.auths.removeIf(a -> Json.str(a, "number").equals(number));
        store.deviceUsers.removeIf(a -> Json.str(a, "number").equals(number));
        store.receivers.removeIf(a -> Json.str(a, "number").equals(number));
    }

    /* ---------------------------------------------------------------- service */

    private JsonObject ownFeedback(Req r, String id) {
        JsonObject f = store.feedback.get(id);
        return f != null && Json.str(f, "userId").equals(Json.str(r.user, "id")) ? f : null;
    }

    private void serviceRoutes() {
        post("/record/list", true, r -> {
            String keyword = r.p("keyWord").isEmpty() ? r.p("keyword") : r.p("keyWord");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : store.feedback.values()) {
                if (Json.str(f, "userId").equals(Json.str(r.user, "id"))
                        && contains(Json.str(f, "title") + " " + Json.str(f, "content"), keyword)) {
                    list.add(f);
                }
            }
            list.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "editTime")).reversed());
            return ok(page(list, r.json()));
        });

        post("/record/add", true, r -> {
            if (r.p("title").isBlank() && r.p("content").isBlank()) {
                return refuse(-4, "The feedback is empty");
            }
            String id = store.nextId("B");
            JsonObject f = Json.obj("recordId", id, "id", id, "userId", Json.str(r.user, "id"), "title", r.p("title"),
                    "content", r.p("content"), "status", 0, "createTime", Json.now(), "editTime", Json.now());
            store.feedback.put(id, f);
            return done("id", id, "recordId", id);
        });

        post("/record/edit", true, r -> {
            JsonObject f = ownFeedback(r, r.p("id"));
            if (f == null) {
                return refuse(-1, "No such feedback");
            }
            for (JsonElement e : Json.array(r.json(), "deleteIds")) {
                if (e.isJsonPrimitive() && !r.p("content").contains(e.getAsString())) {
                    store.blobs.remove(e.getAsString());
                }
            }
            f.addProperty("title", r.p("title"));
            f.addProperty("content", r.p("content"));
            f.addProperty("editTime", Json.now());
            return done("id", Json.str(f, "id"), "recordId", Json.str(f, "id"));
        });

        post("/record/image", true, r -> {
            Multipart.Part part = r.multipart().firstFile();
            if (part == null || part.data.length == 0) {
                return refuse(-4, "No picture in the upload");
            }
            String blob = store.putBlob(part.data, part.contentType.isEmpty() ? "image/jpeg" : part.contentType);
            return done("content", blob);
        });

        get("/get/image", true, r -> {
            JsonObject f = r.q("recordId").isEmpty() ? null : ownFeedback(r, r.q("recordId"));
            String imgId = r.q("imgId");
            if (f != null && !Json.str(f, "content").contains(imgId) || imgId.isEmpty()) {
                return fail(404, 404, "No such picture");
            }
            Store.Blob b = store.blobs.get(imgId);
            return b == null ? fail(404, 404, "No such picture") : Resp.bytes(b.contentType, b.bytes);
        });

        delete("/delete/record", true, r -> {
            JsonObject f = ownFeedback(r, r.q("recordId"));
            if (f == null) {
                return refuse(-1, "No such feedback");
            }
            store.feedback.remove(Json.str(f, "id"));
            return done();
        });

        get("/findversion", false, r -> ok(Json.copy(store.release)));

        get("/api/questions/popular", false, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : store.helpQuestions) {
                list.add(helpItem(item));
            }
            list.sort(Comparator.comparing((JsonObject o) -> Json.integer(o.getAsJsonObject("question"), "views", 0)).reversed());
            JsonArray a = new JsonArray();
            list.forEach(a::add);
            return Resp.json(a);
        });

        get("/search", false, r -> {
            String query = r.q("query");
            JsonArray a = new JsonArray();
            for (JsonObject item : store.helpQuestions) {
                JsonObject q = item.getAsJsonObject("question");
                boolean all = true;
                for (String w : query.toLowerCase(Locale.ROOT).split("\\s+")) {
                    if (!w.isBlank() && !contains(Json.str(q, "name") + " " + Json.str(q, "answer"), w)) {
                        all = false;
                    }
                }
                if (all) {
                    a.add(helpItem(item));
                }
            }
            return Resp.json(a);
        });

        get("/help/([0-9]+)", false, r -> {
            for (JsonObject item : store.helpQuestions) {
                JsonObject q = item.getAsJsonObject("question");
                if (Json.str(q, "id").equals(r.group(1))) {
                    Json.integer(q, "views", 0);
                    q.addProperty("views", Json.integer(q, "views", 0) + 1);
                    return Resp.text(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
                            + html(Json.str(q, "name")) + "</title></head><body><h2>" + html(Json.str(q, "name"))
                            + "</h2><p>" + html(Json.str(q, "answer")) + "</p></body></html>");
                }
            }
            return Resp.text(404, "text/html; charset=utf-8", "<html><body><p>No such article.</p></body></html>");
        });

        get("/youtube/v3/playlistItems", false, r -> {
            // Unlike the YouTube Data API, which needs a playlistId and returns at most maxResults
            // items per page (5 unless asked, 50 at most) with a nextPageToken for the rest, this
            // stub ignores every query parameter and answers all stored videos in one page, with
            // resultsPerPage always 50 and no page token.
            JsonArray items = new JsonArray();
            for (JsonObject v : store.videos) {
                String id = Json.str(v, "id");
                // The YouTube Data API gives each thumbnail size its own picture (default 120x90,
                // medium 320x180, high 480x360); here all three keys share this one 320x180 entry.
                JsonObject thumb = Json.obj("url", base + "/video/thumb/" + id + ".png", "width", 320, "height", 180);
                items.add(Json.obj("kind", "youtube#playlistItem", "id", "item-" + id,
                        "snippet", Json.obj("title", Json.str(v, "title"), "description", Json.str(v, "description"),
                                "publishedAt", Json.str(v, "publishedAt"),
                                "thumbnails", Json.obj("default", thumb, "medium", thumb, "high", thumb),
                                "resourceId", Json.obj("kind", "youtube#video", "videoId", id)),
                        "contentDetails", Json.obj("videoId", id, "videoPublishedAt", Json.str(v, "publishedAt"))));
            }
            return Resp.json(Json.obj("kind", "youtube#playlistItemListResponse", "items", items,
                    "pageInfo", Json.obj("totalResults", items.size(), "resultsPerPage", 50)));
        });

        get("/youtube/v3/videos", false, r -> {
            // The YouTube Data API turns down a videos request that names no id, chart or rating
            // filter; this stub answers a missing id with an empty item list.
            Set<String> ids = new HashSet<>(List.of(r.q("id").split(",")));
            JsonArray items = new JsonArray();
            for (JsonObject v : store.videos) {
                if (ids.contains(Json.str(v, "id"))) {
                    // The YouTube Data API returns only the parts named in its part parameter;
                    // this stub ignores part and always sends contentDetails and statistics, and
                    // its statistics carry only viewCount.
                    items.add(Json.obj("kind", "youtube#video", "id", Json.str(v, "id"),
                            "contentDetails", Json.obj("duration", Json.str(v, "duration")),
                            "statistics", Json.obj("viewCount", Json.str(v, "viewCount"))));
                }
            }
            return Resp.json(Json.obj("kind", "youtube#videoListResponse", "items", items));
        });

        get("/video/thumb/([A-Za-z0-9-]+)\\.png", false, r -> {
            for (JsonObject v : store.videos) {
                if (Json.str(v, "id").equals(r.group(1))) {
                    return Resp.bytes("image/png", Media.png(Media.card(320, 180, "Training", Json.str(v, "title"))));
                }
            }
            return fail(404, 404, "No such video");
        });
    }

    private JsonObject helpItem(JsonObject item) {
        JsonObject v = Json.copy(item);
        JsonObject q = v.getAsJsonObject("question");
        // The help desk answers the page as a path; the app puts its own host in front.
        q.addProperty("url", "/help/" + Json.str(q, "id"));
        q.remove("answer");
        return v;
    }
}
