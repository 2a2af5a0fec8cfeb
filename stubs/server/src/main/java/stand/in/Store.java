// Part of the stand-in server (see StandInServer): not the real backend.
package stand.in;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the stand-in server knows, in memory: organizations, users, sessions, cases and their
 * replies, notifications, DSD and face tasks, diagnosis tasks, devices with their users, receivers
 * and authorizations, feedback, shares, uploaded files, the help desk's questions and the training
 * videos. Callers hold the store's monitor (synchronized (store)) while they read or change it.
 * Codes and links that a real service would mail or text are put in the outbox instead.
 */
final class Store {

    /** An uploaded or generated file. */
    static final class Blob {
        final byte[] bytes;
        final String contentType;

        Blob(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    static final long TOKEN_SECONDS = 7200;

    final AtomicLong ids = new AtomicLong(1000);
    final SecureRandom random = new SecureRandom();

    final Map<String, JsonObject> orgs = new LinkedHashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Private per user: password. Never sent out. */
    final Map<String, String> passwords = new LinkedHashMap<>();
    /** access token -> user id. */
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Long> tokenExpiry = new LinkedHashMap<>();
    /** Pairs of organization ids that work together (partners). */
    final List<String[]> links = new ArrayList<>();
    final Map<String, JsonObject> cases = new LinkedHashMap<>();
    final List<JsonObject> replies = new ArrayList<>();
    final List<JsonObject> notifications = new ArrayList<>();
    final Map<String, JsonObject> dsdTasks = new LinkedHashMap<>();
    final Map<String, JsonObject> diagnosisTasks = new LinkedHashMap<>();
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final List<JsonObject> auths = new ArrayList<>();
    final List<JsonObject> deviceUsers = new ArrayList<>();
    final List<JsonObject> receivers = new ArrayList<>();
    final Map<String, JsonObject> feedback = new LinkedHashMap<>();
    final Map<String, JsonObject> shares = new LinkedHashMap<>();
    final Map<String, Blob> blobs = new LinkedHashMap<>();
    /** Per organization: report settings (custInfo, shareColor, sharePicture, shareVideo, logo, backgroud). */
    final Map<String, JsonObject> settings = new LinkedHashMap<>();
    /** Verification codes by target (phone number or email, lower case). */
    final Map<String, String> codes = new LinkedHashMap<>();
    /** Email links waiting to be opened: token -> {userId, action, value}. */
    final Map<String, JsonObject> pendingLinks = new LinkedHashMap<>();
    /** What a real service would have mailed or texted: {to, subject, body, time}. */
    final List<JsonObject> outbox = new ArrayList<>();
    final List<JsonObject> helpQuestions = new ArrayList<>();
    final List<JsonObject> videos = new ArrayList<>();
    JsonObject release;

    String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /* ------------------------------------------------------------------ users and sessions */

    JsonObject userByLogin(String login) {
        if (login == null || login.isBlank()) {
            return null;
        }
        String l = login.trim();
        for (JsonObject u : users.values()) {
            if (l.equalsIgnoreCase(Json.str(u, "username")) || l.equalsIgnoreCase(Json.str(u, "email"))
                    || samePhone(l, Json.str(u, "phone"))) {
                return u;
            }
        }
        return null;
    }

    static boolean samePhone(String a, String b) {
        if (a == null || b == null || a.isBlank() || b.isBlank()) {
            return false;
        }
        String x = a.replaceAll("[^0-9]", "");
        String y = b.replaceAll("[^0-9]", "");
        return !x.isEmpty() && (x.equals(y) || x.endsWith(y) && y.length() >= 6 || y.endsWith(x) && x.length() >= 6);
    }

    String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        tokenExpiry.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
        return token;
    }

    JsonObject userByToken(String authorization) {
        if (authorization == null) {
            return null;
        }
        String token = authorization.trim();
        int space = token.indexOf(' ');
        if (space > 0) {
            token = token.substring(space + 1).trim();
        }
        String userId = tokens.get(token);
        Long expiry = tokenExpiry.get(token);
        if (userId == null || expiry == null || expiry < System.currentTimeMillis()) {
            return null;
        }
        return users.get(userId);
    }

    JsonObject addUser(String username, String email, String phone, String area, String password,
                       String region, String custId) {
        String id = nextId("U");
        JsonObject u = Json.obj("id", id, "userId", id, "username", username, "name", username,
                "email", email, "phone", phone, "area", area, "region", region, "custId", custId,
                "avatar", "", "emailConfirmed", !email.isEmpty(), "phoneConfirmed", !phone.isEmpty(),
                "address", "", "city", "", "country", "", "createTime", Json.now());
        users.put(id, u);
        passwords.put(id, password);
        return u;
    }

    String newCode(String target, String purpose) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        codes.put(target.trim().toLowerCase(Locale.ROOT), code);
        send(target, "Verification code (" + purpose + ")", code);
        return code;
    }

    /** True when code is the last one sent to target; the code is used up then. */
    boolean useCode(String target, String code) {
        if (target == null || code == null || code.isBlank()) {
            return false;
        }
        String key = target.trim().toLowerCase(Locale.ROOT);
        String expected = codes.get(key);
        if (expected == null) {
            for (Map.Entry<String, String> e : codes.entrySet()) {
                if (samePhone(key, e.getKey())) {
                    key = e.getKey();
                    expected = e.getValue();
                    break;
                }
            }
        }
        if (expected != null && expected.equals(code.trim())) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    void send(String to, String subject, String body) {
        outbox.add(Json.obj("to", to, "subject", subject, "body", body, "time", Json.now()));
        System.out.println("[stand-in outbox] to " + to + ": " + subject + ": " + body);
    }

    /* ------------------------------------------------------------------ organizations */

    JsonObject addOrg(String name, int type, String area, String contact, String phone, String email, String address) {
        String id = nextId("C");
        JsonObject o = Json.obj("id", id, "custId", id, "name", name, "custName", name, "type", type,
                "custType", type, "status", 1, "custStatus", 1, "area", area, "address", address,
                "contact", contact, "phone", phone, "email", email, "memo", "", "creditCode", "",
                "attachments", new JsonArray(), "noticeable", 1, "resendable", 1, "createTime", Json.now());
        orgs.put(id, o);
        return o;
    }

    boolean linked(String a, String b) {
        for (String[] l : links) {
            if (l[0].equals(a) && l[1].equals(b) || l[0].equals(b) && l[1].equals(a)) {
                return true;
            }
        }
        return false;
    }

    void link(String a, String b) {
        if (a != null && b != null && !a.isEmpty() && !b.isEmpty() && !a.equals(b) && !linked(a, b)) {
            links.add(new String[]{a, b});
        }
    }

    List<JsonObject> partnersOf(String custId) {
        List<JsonObject> list = new ArrayList<>();
        for (String[] l : links) {
            String other = l[0].equals(custId) ? l[1] : l[1].equals(custId) ? l[0] : null;
            if (other != null && orgs.containsKey(other)) {
                list.add(orgs.get(other));
            }
        }
        return list;
    }

    /* ------------------------------------------------------------------ files */

    String putBlob(byte[] bytes, String contentType) {
        String id = nextId("F");
        blobs.put(id, new Blob(bytes, contentType == null || contentType.isBlank() ? "application/octet-stream" : contentType));
        return id;
    }

    /* ------------------------------------------------------------------ notifications */

    void notify(String custId, String title, String content, String sender, String pageUrl) {
        notifications.add(Json.obj("id", nextId("N"), "custId", custId, "title", title, "content", content,
                "sender", sender, "imageUrl", "", "pageUrl", pageUrl, "createDate", Json.now()));
    }

    /* ------------------------------------------------------------------ seed */

    /** A small plausible data set: one registered user per region, partners, cases, devices ... */
    void seed() {
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();

        JsonObject cnClinic = addOrg("Sunrise Dental Clinic", 2, "+86", "Li Wei", "13800138000", "cn.clinic@example.com", "Shenzhen");
        JsonObject euClinic = addOrg("Harbour Dental Practice", 2, "+49", "Anna Weber", "4930123456", "eu.clinic@example.com", "Berlin");
        JsonObject enClinic = addOrg("Maple Street Dental", 2, "+1", "John Carter", "2025550143", "en.clinic@example.com", "Boston");
        JsonObject inClinic = addOrg("Lotus Dental Care", 2, "+91", "Priya Sharma", "9876543210", "in.clinic@example.com", "Pune");
        JsonObject lab = addOrg("Precision Dental Lab", 3, "+1", "Mark Lee", "2025550188", "lab@example.com", "Chicago");
        JsonObject cnLab = addOrg("Huaxia Dental Lab", 3, "+86", "Zhang Min", "13900139000", "cn.lab@example.com", "Guangzhou");

        addUser("cn_clinic", "cn.clinic@example.com", "13800138000", "Guangdong", "Panda2024cn", "cn", Json.str(cnClinic, "id"));
        addUser("eu_clinic", "eu.clinic@example.com", "4930123456", "Berlin", "Panda2024eu", "eu", Json.str(euClinic, "id"));
        addUser("en_clinic", "en.clinic@example.com", "2025550143", "Massachusetts", "Panda2024en", "en", Json.str(enClinic, "id"));
        addUser("in_clinic", "in.clinic@example.com", "9876543210", "Maharashtra", "Panda2024in", "in", Json.str(inClinic, "id"));
        addUser("lab_partner", "lab@example.com", "2025550188", "Illinois", "Panda2024lab", "en", Json.str(lab, "id"));
        addUser("cn_lab", "cn.lab@example.com", "13900139000", "Guangdong", "Panda2024cnlab", "cn", Json.str(cnLab, "id"));

        String labId = Json.str(lab, "id");
        String cnLabId = Json.str(cnLab, "id");
        for (JsonObject clinic : new JsonObject[]{euClinic, enClinic, inClinic}) {
            link(Json.str(clinic, "id"), labId);
        }
        link(Json.str(cnClinic, "id"), cnLabId);

        String[][] patients = {{"Emma Brown", "1", "1"}, {"Liam Smith", "2", "0"}, {"Olivia Jones", "3", "1"},
                {"Noah Davis", "1", "0"}, {"Ava Wilson", "3", "1"}};
        String[] materials = {"Zirconia", "Titanium", "Lithium disilicate", "Clear aligner", "PFM"};
        String[] restorations = {"AnatomicCrown", "Veneer", "AnatomicInlay", "AnatomicPontic", "OffsetInlay"};
        int n = 0;
        for (JsonObject clinic : new JsonObject[]{enClinic, euClinic, inClinic, cnClinic}) {
            JsonObject receiver = clinic == cnClinic ? cnLab : lab;
            for (int i = 0; i < 3; i++) {
                String[] p = patients[(n + i) % patients.length];
                long created = now - (n * 3L + i * 5L + 1) * day;
                addCase(clinic, receiver, p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]), 20 + (n + i) * 3,
                        materials[(n + i) % materials.length], restorations[(n + i) % restorations.length],
                        11 + (n + i) % 7, created, "DEV-" + (clinic == cnClinic ? "CN" : "EN") + "-0001");
            }
            n++;
        }
        // A few replies in the first case threads.
        for (JsonObject c : new ArrayList<>(cases.values())) {
            JsonObject sender = firstUserOf(Json.str(c, "sendId"));
            JsonObject receiverUser = firstUserOf(Json.str(c, "receviceId"));
            if (sender == null || receiverUser == null || replies.size() > 12) {
                continue;
            }
            long t = Json.parseTime(Json.str(c, "time"));
            addReply(c, sender, "Scan uploaded, please check the margins on the lower arch.", "", t + 3600_000L);
            addReply(c, receiverUser, "Received. The margins look good, we will start the design today.", "", t + 7200_000L);
        }

        // Devices: one owned by each clinic, authorized to the partner lab.
        for (JsonObject clinic : new JsonObject[]{enClinic, euClinic, inClinic, cnClinic}) {
            String number = "DEV-" + (clinic == cnClinic ? "CN" : Json.str(clinic, "area").equals("+49") ? "EU"
                    : Json.str(clinic, "area").equals("+91") ? "IN" : "EN") + "-0001";
            JsonObject d = addDevice(clinic, number, "Intraoral scanner", "Chairside unit 1", "SECRET-" + number.substring(4), "stl", 1,
                    now - 120 * day);
            JsonObject partnerLab = clinic == cnClinic ? cnLab : lab;
            JsonObject partnerUser = firstUserOf(Json.str(partnerLab, "id"));
            auths.add(Json.obj("id", nextId("A"), "number", Json.str(d, "number"), "userId", Json.str(partnerUser, "id"),
                    "custId", Json.str(partnerLab, "id"), "expireTime", Json.day(now + 365 * day), "createTime", Json.format(now - 60 * day)));
            receivers.add(Json.obj("id", nextId("R"), "number", Json.str(d, "number"), "custId", Json.str(partnerLab, "id"),
                    "caseType", 1, "memo", "", "allowStatus", 1));
        }
        JsonObject enUser = firstUserOf(Json.str(enClinic, "id"));
        addDevice(enClinic, "DEV-EN-0002", "Intraoral scanner", "Chairside unit 2", "SECRET-EN-0002", "ply", 2, now - 30 * day);

        // Feedback, notifications, DSD history.
        addFeedback(enUser, "Function suggestion", 1, "Please add a dark mode to the case list.", "en.clinic@example.com", now - 10 * day, 1);
        addFeedback(enUser, "Bug report", 0, "The report preview was blank once after rotating the phone.", "en.clinic@example.com", now - 3 * day, 0);
        for (JsonObject clinic : new JsonObject[]{enClinic, euClinic, inClinic, cnClinic}) {
            notify(Json.str(clinic, "id"), "Welcome", "Your account is ready. Add your scanner under Devices to start receiving cases.",
                    "System", "");
        }

        // Help desk questions and training videos.
        String[][] questions = {
                {"How do I add a scanner to my account?", "Open Workspace, Devices, tap + and enter the device number and the licence code printed on the scanner."},
                {"How do I send a case to my lab?", "Cases are sent from the scanner software; they appear in the Cases list once the lab is added as a data receiver of the device."},
                {"How do I reset my password?", "On the login screen tap Forgot password, enter your email or phone number and follow the code you receive."},
                {"How do I share a diagnosis report?", "Open the case, tap Diagnosis, then Share; choose a link or a QR code."},
                {"What does the DSD tool do?", "Digital Smile Design takes a smile photo and produces a preview image and video of the planned smile."},
                {"How do I authorize another clinic to use my scanner?", "Open the device details, tap Authorize and search the clinic by email or phone."},
                {"How do I change the language?", "Settings, Language, then pick the language you want."},
                {"How do I delete my account?", "Settings, Delete account. The agreement explains what is removed."},
                {"How do I contact support?", "Use Feedback on the Service page; we reply in the feedback thread."},
                {"Why do I not see new replies?", "Pull down on the reply thread to refresh; live replies need a network connection."}};
        for (int i = 0; i < questions.length; i++) {
            String id = String.valueOf(i + 1);
            helpQuestions.add(Json.obj("question", Json.obj("id", id, "name", questions[i][0],
                    "answer_sample", questions[i][1], "answer", questions[i][1], "url", "/help/" + id,
                    "last_published_date", Json.day(now - (i + 2) * 7 * day), "views", 100 - i * 7)));
        }
        String[][] videoData = {{"vid-getting-started", "Getting started with the app", "PT4M13S", "1520"},
                {"vid-case-workflow", "Case workflow: from scan to lab", "PT7M2S", "980"},
                {"vid-dsd", "Digital Smile Design in five minutes", "PT5M0S", "2140"},
                {"vid-devices", "Managing devices and authorizations", "PT3M45S", "640"}};
        for (int i = 0; i < videoData.length; i++) {
            videos.add(Json.obj("id", videoData[i][0], "title", videoData[i][1], "duration", videoData[i][2],
                    "viewCount", videoData[i][3], "publishedAt", Json.day(now - (i + 1) * 30 * day) + "T09:00:00Z",
                    "description", videoData[i][1] + "."));
        }
        // The app reads the release's version from CreateTime (compared with the installed version).
        release = Json.obj("CreateTime", "1.0.0",
                "ENDescription", "Bug fixes and performance improvements.", "ZHDescription", "Bug fixes and performance improvements.",
                "bundleId", "com.talrorex.pandaunion", "appType", 1);
    }

    JsonObject firstUserOf(String custId) {
        for (JsonObject u : users.values()) {
            if (custId.equals(Json.str(u, "custId"))) {
                return u;
            }
        }
        return null;
    }

    JsonObject addCase(JsonObject sender, JsonObject receiver, String patient, int caseType, int sexCode, int age,
                       String material, String restoration, int firstTooth, long created, String deviceNumber) {
        String id = nextId("K");
        JsonArray tooths = new JsonArray();
        for (int t = 0; t < 2; t++) {
            tooths.add(Json.obj("pos", firstTooth + t, "restoration", restoration,
                    "implantType", caseType == 2 ? "Screw-retained" : "", "mesialConnector", t == 1));
        }
        JsonObject sentProcess = Json.obj(Json.str(receiver, "custName"), 0);
        JsonObject download = Json.obj(Json.str(receiver, "id"), 0);
        JsonObject c = Json.obj("id", id, "caseId", id, "patientName", patient, "dentistName", Json.str(sender, "contact"),
                "dentistClinic", Json.str(sender, "custName"), "notes", "Please check the occlusion.", "caseType", caseType,
                "sendId", Json.str(sender, "id"), "sendName", Json.str(sender, "custName"),
                "receviceId", Json.str(receiver, "id"), "receviceName", Json.str(receiver, "custName"),
                "time", Json.format(created), "edit", Json.format(created), "communicateTime", "",
                "processStatus", sentProcess, "downloadStatus", download, "preview", 0, "isPreview", false,
                "ext", "stl",
                "patient", Json.obj("name", patient, "sexCode", sexCode, "age", age),
                "dentist", Json.obj("name", Json.str(sender, "contact"), "phone", Json.str(sender, "phone"),
                        "clinic", Json.str(sender, "custName")),
                "devices", Json.obj("number", deviceNumber, "software", "3.2.1"),
                "end", Json.day(created + 14L * 24 * 3600 * 1000), "receipTime", Json.format(created),
                "material", material, "color", "A2", "tooths", tooths);
        cases.put(id, c);
        link(Json.str(sender, "id"), Json.str(receiver, "id"));
        return c;
    }

    JsonObject addReply(JsonObject c, JsonObject user, String body, String imgUrl, long time) {
        JsonObject org = orgs.get(Json.str(user, "custId"));
        String mine = Json.str(user, "custId");
        String to = mine.equals(Json.str(c, "sendId")) ? Json.str(c, "receviceId") : Json.str(c, "sendId");
        JsonObject r = Json.obj("id", nextId("M"), "caseId", Json.str(c, "id"), "userId", Json.str(user, "id"),
                "userName", Json.str(user, "username"), "custId", mine, "custName", org == null ? "" : Json.str(org, "custName"),
                "replyBody", body, "imgUrl", imgUrl, "to", to, "createDate", Json.format(time));
        replies.add(r);
        c.addProperty("communicateTime", Json.format(time));
        return r;
    }

    JsonObject addDevice(JsonObject owner, String number, String name, String memo, String secret, String scanType,
                         int encryptType, long registered) {
        long day = 24L * 3600 * 1000;
        JsonObject d = Json.obj("id", nextId("D"), "number", number, "name", name, "memo", memo, "scanType", scanType,
                "encryptType", encryptType, "comCode", 1, "status", 1, "ownerCustId", Json.str(owner, "id"),
                "ownerType", "owner", "isEndUser", true, "region", "en",
                "registTime", Json.format(registered), "activeTime", Json.format(registered),
                "createTime", Json.format(registered), "expireTime", Json.day(registered + 3 * 365 * day),
                "lifeTime", "3 years");
        devices.put(number, d);
        passwords.put("device:" + number, secret);
        return d;
    }

    JsonObject addFeedback(JsonObject user, String typeName, int typeIndex, String desc, String contact, long time, int status) {
        String id = nextId("B");
        JsonObject content = Json.obj("desc", desc, "contact", contact, "images", new JsonArray(),
                "typeIndex", typeIndex, "typeName", typeName);
        JsonObject f = Json.obj("recordId", id, "id", id, "userId", Json.str(user, "id"), "title", typeName,
                "content", content.toString(), "status", status, "createTime", Json.format(time), "editTime", Json.format(time));
        feedback.put(id, f);
        return f;
    }
}
