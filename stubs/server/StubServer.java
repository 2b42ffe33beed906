// Stand-in for the app's backend server, which can't be had here: a small local HTTP server
// (127.0.0.1, ephemeral port) answering the app's API from in-memory state loaded from seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String API_PREFIX = "/app/api/";
    private static final String STATIC_PREFIX = "/static/";

    private static HttpServer server;
    private static volatile String baseUrl;
    private static volatile Backend backend;

    private StubServer() {
    }

    /** Starts the server once per JVM on 127.0.0.1 with an ephemeral port (reuse if already started); returns the base URL. */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            final HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            s.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }
            }));
            s.createContext(API_PREFIX, StubServer::handleApi);
            s.createContext(STATIC_PREFIX, StubServer::handleStatic);
            String root = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
            backend = new Backend(loadSeed(), root);
            // The dispatcher thread inherits daemon status from the thread calling start(),
            // so start it from a daemon thread: the server must never keep the JVM alive.
            Thread starter = new Thread(s::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            baseUrl = root + "app/api/";
            System.err.println("StubServer listening at " + baseUrl);
            return baseUrl;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("StubServer could not start", e);
        }
    }

    /** Home part: what home/windowNew answers the user of the token from now on (a DataBean's JSON). */
    public static void homeWindows(String token, String dataJson) {
        Backend b = backend;
        synchronized (b) {
            b.home().setHomeWindows(token, JsonParser.parseString(dataJson).getAsJsonObject());
        }
    }

    /** Dubbing part: a user's dub as the server keeps it (JSON), or null once deleted. */
    public static String userDub(int userDubId) {
        Backend b = running();
        synchronized (b) {
            JsonObject d = b.dub().userDub(userDubId);
            return d == null ? null : GSON.toJson(d);
        }
    }

    /** Dubbing part: whether the user of the token has collected the dub video. */
    public static boolean dubCollected(String token, int videoId) {
        Backend b = running();
        synchronized (b) {
            return b.dub().collected(b.user(token).get("userId").getAsInt(), videoId);
        }
    }

    /** Dubbing part: the reports (user/report) taken, oldest first: the fields sent and "userId". */
    public static List<Map<String, String>> dubReports() {
        Backend b = running();
        synchronized (b) {
            return b.dub().reports();
        }
    }

    /** Dubbing part: how many notices the user of the token sent the parents (user/sendMsgToParent). */
    public static int parentNotices(String token) {
        Backend b = running();
        synchronized (b) {
            return b.dub().parentNotices(b.user(token).get("userId").getAsInt());
        }
    }

    /** Home part: whether the user of the token has collected the lore video. */
    public static boolean wikiCollected(String token, int videoId) {
        Backend b = backend;
        synchronized (b) {
            return b.home().collected(b.user(token), videoId);
        }
    }

    /** Home part: whether the user of the token has liked the lore video. */
    public static boolean wikiLiked(String token, int videoId) {
        Backend b = backend;
        synchronized (b) {
            return b.home().liked(b.user(token), videoId);
        }
    }

    /** Home part: the lore video's play count and like count. */
    public static int wikiPlayNo(int videoId) {
        Backend b = backend;
        synchronized (b) {
            return b.home().playNo(videoId);
        }
    }

    public static int wikiThumbNo(int videoId) {
        Backend b = backend;
        synchronized (b) {
            return b.home().thumbNo(videoId);
        }
    }

    /** Home part: whether the user of the token has collected the chapter video. */
    public static boolean chapterCollected(String token, int videoId) {
        Backend b = backend;
        synchronized (b) {
            return b.home().chapterCollected(b.user(token), videoId);
        }
    }

    /** Home part: the video progress records (home/ and chapter/recordVideoProgress) the user posted. */
    public static List<Map<String, String>> progressRecords(String token) {
        Backend b = backend;
        synchronized (b) {
            return b.home().progressRecords(b.user(token));
        }
    }

    /** Reloads seed.json into memory, discarding changes. */
    public static synchronized void reset() {
        if (backend != null) {
            backend.load(loadSeed());
        }
    }

    /** Base URL of the running server, or null if not started. */
    public static String baseUrl() {
        return baseUrl;
    }

    /** Sets the splash advert; picPath relative (e.g. "static/splash.png") or absolute; null picPath = no ad. */
    public static void setAd(String picPath, String link) {
        running().setAd(picPath, link);
    }

    /** Changes the version offered by user/versionInfo. */
    public static void setVersion(String androidVersion, int forceUpdate) {
        running().setVersion(androidVersion, forceUpdate);
    }

    /** Last body stored by user/modifyOpenTime for the user with this token, or null. */
    public static Map<String, String> openTimeOf(String token) {
        return running().openTimeOf(token);
    }

    /**
     * Queues pop-up windows (a JSON array of the app's WindowListBean objects) for the user with
     * this token: that user's next version check (user/versionInfo, at each start) is answered
     * with code 6000 and the windows.
     */
    public static void popWindows(String token, String windowsJson) {
        running().popWindows(token, JsonParser.parseString(windowsJson).getAsJsonArray());
    }

    /** How often home/windowCollect reported a click on this window with this type. */
    public static int windowClicks(String windowId, String type) {
        return running().windowClicks(windowId, type);
    }

    /** Current other/appDownloadPv counter for (code, type). */
    public static int downloadCount(String code, String type) {
        return running().downloadCount(code, type);
    }

    /**
     * The dub previews (chapter/previewDub, dub/previewDub) that the user of this token uploaded,
     * oldest first: the fields sent, "path", "userId", and the "userVideoId" and "userVideoUrl" answered.
     */
    public static List<Map<String, String>> previewDubsOf(String token) {
        return running().previewDubsOf(token);
    }

    /** The grade that the server keeps for the user with this token, or null. */
    public static String gradeOf(String token) {
        return running().gradeOf(token);
    }

    /** english/recordStudyEnglishWord calls of the user, oldest first: the fields sent, "userId", and "score" (follow-read) or "right" (picture quiz). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> englishRecordsOf(String token) {
        return (List<Map<String, String>>) running().wordsState("english", token);
    }

    /** Characters the user has traced, as "chapterId|wordId|type". */
    @SuppressWarnings("unchecked")
    public static java.util.Set<String> charactersDoneOf(String token) {
        return (java.util.Set<String>) running().wordsState("characters", token);
    }

    /** behavior/addBehaviorShizi calls of the user: the fields sent. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> literacyBehaviorsOf(String token) {
        return (List<Map<String, String>>) running().wordsState("behaviors", token);
    }

    /** The user's oral arithmetic records (JSON), newest first. */
    @SuppressWarnings("unchecked")
    public static List<String> oralRecordsOf(String token) {
        return (List<String>) running().wordsState("oral", token);
    }

    /** Shares that the user with this token has reported through user/shareAndReward. */

    public static int shareCount(String token) {
        return running().shareCount(token);
    }

    /** The SMS code that user/getSmsCode last issued to this mobile (also written to the log), or null. */
    public static String smsCode(String mobile) {
        return running().smsCode(mobile);
    }

    /** The password that the user with this mobile logs in with now, or null. */
    public static String passwordOf(String mobile) {
        return running().password(mobile);
    }

    /** The user with this mobile as the server keeps it (a JSON object), or null. */
    public static String userByMobile(String mobile) {
        JsonObject u = running().userByMobile(mobile);
        return u == null ? null : GSON.toJson(u);
    }

    /** The growth tree's score of the user with this token (growth/growthTree's score). */
    public static int treeScore(String token) {
        return running().readGrowTree(token, (tree, userId) -> tree.score(userId));
    }

    /** Likes that the user with this userId has had on the rankings. */
    public static int treeThumbs(int userId) {
        return running().readGrowTree(null, (tree, ignored) -> tree.thumbNo(userId));
    }

    /** The comments on the behaviour records of the user with this token, oldest record first. */
    public static List<String> treeComments(String token) {
        return running().readGrowTree(token, (tree, userId) -> tree.commentsOf(userId));
    }

    /** Feedback that user/feedback has taken (content, contact, userId), oldest first. */
    public static List<Map<String, String>> feedback() {
        Backend b = running();
        synchronized (b) {
            return b.mine().feedback();
        }
    }

    /** A teacher's review of the class request of the user with this token: 1 passed, 2 refused. */
    public static boolean reviewSquad(String token, int status) {
        Backend b = running();
        synchronized (b) {
            return b.mine().reviewSquad(b.users().get(token), status);
        }
    }

    /** The review of the school-roll request of the user with this token: 1 passed, 2 refused with the reason. */
    public static boolean reviewSchoolRoll(String token, int status, String reason) {
        Backend b = running();
        synchronized (b) {
            return b.mine().reviewSchoolRoll(b.users().get(token), status, reason);
        }
    }

    /** The videos that the user with this token has collected (a JSON array). */
    public static String collectionsOf(String token) {
        Backend b = running();
        synchronized (b) {
            return GSON.toJson(b.mine().collections(b.users().get(token)));
        }
    }

    /** The channel codes and study cards user/channelTestify was sent for this user ("channel_no=…", "card_no=…"). */
    public static List<String> channelCodesTried(String token) {
        Backend b = running();
        synchronized (b) {
            return b.mine().codesTried(b.users().get(token));
        }
    }

    /** The user with this token as the server keeps it (a JSON object), or null. */
    public static String userByToken(String token) {
        Backend b = running();
        synchronized (b) {
            JsonObject u = b.users().get(token);
            return u == null ? null : GSON.toJson(u);
        }
    }

    /** Gives the user of this token the paid read-aloud report (isReportVip), or takes it away; nobody has it otherwise. */
    public static void setReportVip(String token, boolean paid) {
        running().setReportVip(token, paid);
    }

    /** A homework or resource task as the server keeps it (a JSON object: the child's work, resources…), or null. */
    public static String task(int messageId) {
        JsonObject t = running().task(messageId);
        return t == null ? null : GSON.toJson(t);
    }

    private static Backend running() {
        Backend b = backend;
        if (b == null) {
            throw new IllegalStateException("StubServer not started");
        }
        return b;
    }

    private static JsonObject loadSeed() {
        try {
            try (InputStreamReader r = new InputStreamReader(StubServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    private static void handleApi(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(API_PREFIX.length());
            Backend.Result result;
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                result = Backend.Result.fail(2000, "method not allowed: " + ex.getRequestMethod());
            } else {
                result = backend.handle(path, ex.getRequestHeaders().getFirst("token"),
                        ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", result.code);
            out.addProperty("message", result.message);
            out.add("data", result.data);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void handleStatic(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring(STATIC_PREFIX.length());
            byte[] content = backend.file(name);
            if (content == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("not found: " + name).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, contentType(name), content);
            }
        } finally {
            ex.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
