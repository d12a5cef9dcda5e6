/*
 * Stand-in for the app's server (the real one cannot be had): a small HTTP server on 127.0.0.1
 * that serves the endpoints the app's Retrofit interfaces call, with their verbs, paths and
 * parameter names, and computes every answer from the JSON files of stubs/backend/data/ (system property
 * melsatro.data). One route table (verb + path pattern -> collection + kind) drives it all.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import backend.Route.Kind;

public final class BackendServer {

    /** The route table: every endpoint the app calls, and what it computes. */
    static final List<Route> ROUTES = Arrays.asList(
            // IResource
            new Route("GET v1/notice/notices", "notices", Kind.LIST),
            new Route("GET v1/notice/noticeDetails", "notices", Kind.DETAIL),
            new Route("GET v1/garlic/garlics", "garlics", Kind.LIST),
            new Route("GET v1/garlic/garlicDetails", "garlics", Kind.DETAIL),
            new Route("GET v1/garlic/survey", "garlics", Kind.FIRST, "where.category=2"),
            new Route("GET v1/garlic/companys", "companys", Kind.LIST),
            new Route("GET v1/garlic/companyDetails", "companys", Kind.DETAIL),
            new Route("GET v1/garlic/experts", "garlicExperts", Kind.LIST),
            new Route("GET v1/garlic/expertDetails", "garlicExperts", Kind.DETAIL),
            // IServerResource
            new Route("GET v1/rc/RCDemands", "rcDemands", Kind.LIST),
            new Route("GET v1/rc/RCDemandDetails", "rcDemands", Kind.DETAIL),
            // "agency" is the code that ServerOrgActivity sends; my collections (MyCollectNewActivity) names it 服务商
            new Route("POST v1/sysFavorite", null, Kind.FAV_ADD, "idParam=relId", "catParam=category", "cat.agency=服务商"),
            new Route("DELETE v1/sysFavorite/del", null, Kind.FAV_DEL, "idParam=ids"),
            new Route("DELETE v1/sysFavorite/alldel", null, Kind.FAV_DEL, "all"),
            new Route("DELETE v1/sysFavorite/{relId}", null, Kind.FAV_DEL, "idParam=relId"),
            new Route("GET v1/sysFavorite/list", null, Kind.FAV_LIST),
            // Service orgs, services, news and meetings (issue 3: ServerOrgActivity and its tabs,
            // ServerDetailActivity, News/NewsInterpretation/KnowledgeViewActivity, MeetingDetailActivity)
            new Route("GET v1/fwagency/{id}", "serverOrgs", Kind.DETAIL, "fav=m_nIsCollection"),
            new Route("GET v1/fwcase", "serverCases", Kind.LIST),
            new Route("GET v1/fwservice", "serverServices", Kind.LIST),
            new Route("GET v1/fwservice/{id}", "serverServices", Kind.DETAIL),
            new Route("GET v1/news/detail", "news", Kind.DETAIL, "fav=m_ulIsCollection"),
            new Route("GET v1/meeting/detail", "meetings", Kind.DETAIL),
            // Meeting list, its search, the user's related meetings, the category lists of the filter
            // popups (issue 4c: MeetingFragment, PopupWindowEntrepreneurType)
            new Route("GET v1/meeting", "meetings", Kind.LIST),
            new Route("GET v1/meeting/search", "meetings", Kind.LIST),
            new Route("GET v1/meeting/related", "meetings", Kind.LINKED, "link=_meetings"),
            new Route("GET v1/entrepreneur/kindType", "entrepreneurKindTypes", Kind.LIST),
            // ITechnologyResource
            new Route("GET v1/expert/{id}", "experts", Kind.DETAIL, "fav=m_ulIsCollection"),
            new Route("POST v1/expert/favorite", null, Kind.FAV_ADD, "idParam=relId", "category=专家"),
            new Route("DELETE v1/expert/favorite/{relId}", null, Kind.FAV_DEL, "idParam=relId"),
            new Route("GET v1/email", "emails", Kind.LIST),
            new Route("GET v1/email/{id}", "emails", Kind.DETAIL),
            // IEntrepreneurResource
            new Route("GET v1/equipment", "equipment", Kind.LIST),
            new Route("GET v1/equipment/{id}", "equipment", Kind.DETAIL),
            // technology demand/supply detail, finance product/institution/project, incubation space (issue 3a)
            new Route("GET v1/technology/demand/{id}", "techDemands", Kind.DETAIL, "fav=m_ulIsCollection"),
            new Route("GET v1/technology/supply/{id}", "techSupplies", Kind.DETAIL, "fav=m_ulIsCollection"),
            new Route("POST v1/technology/demand/favorite", null, Kind.FAV_ADD, "idParam=relId", "catParam=category", "cat.xq=需求"),
            new Route("POST v1/technology/supply/favorite", null, Kind.FAV_ADD, "idParam=relId", "catParam=category", "cat.cg=供应"),
            new Route("DELETE v1/technology/demand/favorite/{relId}", null, Kind.FAV_DEL, "idParam=relId"),
            new Route("DELETE v1/technology/supply/favorite/{relId}", null, Kind.FAV_DEL, "idParam=relId"),
            new Route("GET v1/jrproduct/{baseid}", "jrProducts", Kind.DETAIL, "fav=isCollection"),
            new Route("GET v1/investOrg/detail", "investOrgs", Kind.DETAIL, "fav=isCollection"),
            new Route("GET v1/entrepreneur/project/{id}", "projects", Kind.DETAIL, "fav=isCollection"),
            new Route("GET v1/entrepreneur/space/{id}", "spaces", Kind.DETAIL, "fav=isCollection"),
            new Route("POST v1/entrepreneur/favorite", null, Kind.FAV_ADD, "idParam=relId", "catParam=category",
                    "cat.jrproduct=金融产品", "cat.jrinvest=金融机构", "cat.xmstartup=融资需求", "cat.space=众创空间"),
            new Route("DELETE v1/entrepreneur/favorite/{relId}", null, Kind.FAV_DEL, "idParam=relId"),
            // Category lists and their filter menus (issue 4a: Type2Fragment's lists, Type1Fragment, ExpertFragment)
            new Route("GET v1/kindType", "kindTypes", Kind.LIST),
            new Route("GET v1/investOrg/menu", "investOrgMenus", Kind.LIST),
            new Route("GET v1/investOrg", "investOrgs", Kind.LIST),
            new Route("GET v1/fwagency", "serverOrgs", Kind.LIST),
            new Route("GET v1/jrproduct", "jrProducts", Kind.LIST),
            new Route("GET v1/expert", "experts", Kind.LIST),
            // Project and space lists (issue 4d: KJJRFragment, ProjectActivity, SpaceCYActivity, SpaceCYTativity;
            // their filter categories come from v1/entrepreneur/kindType, the instrument list from v1/equipment)
            new Route("GET v1/entrepreneur/project", "projects", Kind.LIST),
            new Route("GET v1/entrepreneur/space", "spaces", Kind.LIST),
            // IUserResource, IGroupResource, INewsResource: the logged-in user's data
            new Route("POST v1/login", "users", Kind.LOGIN),
            new Route("GET v1/user/friends", "users", Kind.LINKED, "link=_friends", "strings"),
            new Route("GET v1/group/list", "groups", Kind.LINKED, "link=_groups"),
            new Route("GET v1/newsAlert", "newsAlerts", Kind.LINKED, "link=_alerts"),
            // contacts and IM (IUserResource): colleague search, the user's chat messages
            new Route("GET v1/user/departMembers", "users", Kind.LIST, "login", "strings"),
            new Route("GET v1/user/messages", "messages", Kind.OWN, "of=senderUserId,targetId", "link=_groups"),
            // 科技信箱 letter form (issue 5e: EmailActivity): the SMS web service of the code, then the letter
            new Route("POST SendMsg/SendMsgWebService.asmx", null, Kind.SOAP),
            new Route("POST v1/email", "emails", Kind.ADD, "field.askMan=askMan", "field.phone=_phone",
                    "field.email=_email", "field.title=title", "field.type=type", "field.content=contents", "stamp=askTime"),
            // SMS gateway of utils.SendSMS (issue 8): checks the signed form against the known templates
            new Route("POST SendMsgApp.aspx", "smsTemplates", Kind.SMS),
            // 政策服务 tabs, 知识产权, the news search, the user's policy subscriptions (issue 5a: NoticeFragment
            // and its subclasses, KnowlPolicyFragment, PolicySearchActivity, PolicyActivity)
            new Route("GET v1/news", "news", Kind.LIST, "as.type=m_szType", "as.dept=m_szDepartment", "as.place=_place",
                    "as.province=_province", "as.city=_city", "as.district=_district", "as.region=_region"),
            new Route("GET v1/news/knowledge", "news", Kind.LIST, "as.category=m_szType"),
            new Route("GET v1/news/search", "news", Kind.LIST, "as.type=m_szType"),
            new Route("POST v1/newsAlert", "newsAlerts", Kind.ADD, "login", "link=_alerts", "field.dept=m_strType",
                    "field.area=m_strPlace", "field.category=m_strDepartment", "field.province=m_strProvince",
                    "field.city=m_strCity", "field.district=m_strDistrict"),
            // Site search and project calendar (issue 5c: HomeSearchResultActivity and the other
            // INewsResource.SearchTypeNewses callers; CalendarActivity). A search source is
            // "TYPE.FIELD=collection nameField timeField imageField [filterField=value,value]".
            new Route("POST Search/SearchService", null, Kind.SEARCH,
                    "zhengce.ShenBao=news m_szTitle m_ulDate - m_szType=申报快讯",
                    "zhengce.Policy=news m_szTitle m_ulDate - m_szType=政策快讯",
                    "zhengce.ZcRead=news m_szTitle m_ulDate - m_szType=政策解读",
                    "jishu.JsSupply=techSupplies m_szTitle m_ulCreateTime -",
                    "jishu.JsDemand=techDemands m_szTitle m_ulCreateTime -",
                    "chanquan.news=news m_szTitle m_ulDate - m_szType=知识产权",
                    "jinrong.XmStartup=projects title base_CreateTime logo",
                    "jinrong.JrProduct=jrProducts base_Name - imageUrl",
                    "jinrong.JrOrganization=investOrgs baseName - logo",
                    "zhuanjia.Expert=experts m_strExpertName - m_strLogo",
                    "zhuanjia.ExpertXuQiu=rcDemands positionName base_CreateTime photo",
                    "fuwu.FwOrganization=serverOrgs base_Name - image",
                    "fuwu.FwService=serverServices base_Name - image",
                    "fuwu.Meeting=meetings m_szName m_szTime -",
                    "chuangye.CdSpace=spaces m_szSpaceName - m_szSpacePicture"),
            new Route("GET v1/calendar/policyNotify", "policyNotifies", Kind.LIST,
                    "span=m_ulStartTime,m_ulEndTime,starttime,endtime"),
            // The home page and its sections (issue 6: MainPageNewActivity, DayListenActivity and NatureService's
            // audio, the live list, AppUpdate; the ticker and MySubscribePolicyActivity read v1/news and v1/newsAlert above)
            new Route("GET v1/home/ad", "homeAds", Kind.LIST),
            new Route("GET v1/jr/isShow", "financeSwitch", Kind.FIRST),
            new Route("GET v1/dayListen", "dayListens", Kind.LIST),
            new Route("GET v1/dayListen/audio/{name}", null, Kind.FILE, "dir=audio"),
            new Route("GET v1/live/list", "lives", Kind.LIST, "strings"),
            new Route("GET v1/meeting/home", "meetings", Kind.LIST, "default.rowcount=3"),
            new Route("GET v1/app/version", "appVersions", Kind.FIRST, "max=versionCode"),
            // 产学研 tabs (issue 5b: TechnologyRequrieFragment, TechnologySupplyFragment)
            new Route("GET v1/technology/demand", "techDemands", Kind.LIST),
            new Route("GET v1/technology/supply", "techSupplies", Kind.LIST)
    );

    private static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList(
            "startrow", "rowcount", "ssid", "key", "keyword", "id", "base_Id", "order"));

    private final Gson m_gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject m_data;
    /** ssid -> userid of the logged-in user */
    private final Map<String, String> m_sessions = new HashMap<>();
    /** ssid -> (relId -> favourite record) */
    private final Map<String, LinkedHashMap<String, JsonObject>> m_favorites = new HashMap<>();
    /** mobile -> the text messages the SOAP service "sent" to it, oldest first (the phones' inboxes, read by tests) */
    private static final Map<String, List<String>> SMS = new HashMap<>();

    /** The key of the SMS gateway's signatures, read when the stand-in starts (the setting of CMTool.genHMAC). */
    private final String m_smsKey = System.getProperty("melsatro.sms.key", "melsatro");

    private BackendServer(JsonObject data) {
        m_data = data;
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port) and returns the bound port. */
    public static int start(int port) {
        try {
            // every *.json of the data folder, each a set of collections
            JsonObject data = new JsonObject();
            File[] files = dataDir().listFiles();
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".json")) {
                    try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : new Gson().fromJson(r, JsonObject.class).entrySet()) {
                            JsonElement had = data.get(e.getKey());
                            if (had != null && had.isJsonObject() && had.getAsJsonObject().has("items")) {
                                // a collection named in several files holds the items of all of them
                                had.getAsJsonObject().getAsJsonArray("items")
                                        .addAll(e.getValue().getAsJsonObject().getAsJsonArray("items"));
                            } else {
                                data.add(e.getKey(), e.getValue());
                            }
                        }
                    }
                }
            }
            final BackendServer backend = new BackendServer(data);
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", ex -> backend.handle(ex));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return server.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start: " + e, e);
        }
    }

    private static File dataDir() {
        return new File(System.getProperty("melsatro.data", "stubs/backend/data"));
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }

    // ---- HTTP ----------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement answer;
        String xml = null;
        File file = null;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            String[] segs = path.split("/");
            for (int i = 0; i < segs.length; i++) {
                segs[i] = URLDecoder.decode(segs[i], "UTF-8");
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String raw = readBody(ex.getRequestBody());
            answer = null;
            for (Route route : ROUTES) {
                Map<String, String> vars = route.match(ex.getRequestMethod(), segs);
                if (vars != null && route.kind == Kind.FILE) {
                    // a file of the data folder's subfolder "dir", by its name
                    String name = vars.values().iterator().next();
                    File f = new File(new File(dataDir(), route.opts.get("dir")), name);
                    file = name.startsWith(".") || !f.isFile() ? null : f;
                    break;
                }
                if (vars != null && route.kind == Kind.SOAP) {
                    xml = soap(raw);
                    status = xml.contains("Fault>") ? 500 : 200;
                    break;
                }
                if (vars != null) {
                    parseForm(raw, params);
                    params.putAll(vars);
                    synchronized (this) {
                        answer = answer(route, vars, params);
                    }
                    break;
                }
            }
            if (answer == null && xml == null && file == null) {
                status = 404;
                answer = ret("fail", "not found");
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = ret("fail", String.valueOf(e));
        }
        if (file != null && status == 200) {
            byte[] bytes = Files.readAllBytes(file.toPath());
            ex.getResponseHeaders().set("Content-Type", file.getName().endsWith(".wav") ? "audio/wav" : "application/octet-stream");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
            return;
        }
        byte[] body = (xml != null ? xml : m_gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", xml != null ? "application/soap+xml; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // ---- answers -------------------------------------------------------------------------

    /** The answer of a route, or null for "not found" (HTTP 404). */
    private JsonElement answer(Route route, Map<String, String> vars, Map<String, String> p) {
        // a session id that login did not hand out is answered as for a logged-out user
        String ssid = m_sessions.containsKey(str(p.get("ssid"))) ? str(p.get("ssid")) : "";
        for (Map.Entry<String, String> o : route.opts.entrySet()) {
            if (o.getKey().startsWith("default.")) {
                p.putIfAbsent(o.getKey().substring(8), o.getValue());
            }
        }
        if (route.opts.containsKey("login") && !m_sessions.containsKey(ssid)) {
            return ret("fail", "请先登录");
        }
        switch (route.kind) {
            case LIST:
                return strings(route, page(select(items(route.coll), route, p), p));
            case DETAIL: {
                String id = vars.isEmpty() ? first(p.get("id"), p.get("base_Id")) : vars.values().iterator().next();
                JsonObject item = find(route.coll, id);
                return item == null ? null : withFavorite(route, item, ssid);
            }
            case FIRST: {
                List<JsonObject> found = select(items(route.coll), route, p);
                if (route.opts.containsKey("max")) {
                    // the item with the largest value of that field first
                    String field = route.opts.get("max");
                    found.sort((a, b) -> Double.compare(b.get(field).getAsDouble(), a.get(field).getAsDouble()));
                }
                return found.isEmpty() ? null : withFavorite(route, found.get(0), ssid);
            }
            case LOGIN:
                return login(str(p.get("account")), str(p.get("password")));
            case LINKED:
                return strings(route, page(select(linked(find("users", m_sessions.get(ssid)), route), route, p), p));
            case OWN: {
                JsonObject user = find("users", m_sessions.get(ssid));
                List<JsonObject> own = new ArrayList<>();
                if (user != null) {
                    Set<String> ids = new HashSet<>();
                    ids.add(str(user.get(idField("users"))));
                    if (user.has(route.opts.get("link"))) {
                        for (JsonElement id : user.getAsJsonArray(route.opts.get("link"))) {
                            ids.add(id.getAsString());
                        }
                    }
                    for (JsonObject item : items(route.coll)) {
                        for (String field : route.opts.get("of").split(",")) {
                            if (ids.contains(str(item.get(field)))) {
                                own.add(item);
                                break;
                            }
                        }
                    }
                }
                return strings(route, page(select(own, route, p), p));
            }
            case FAV_ADD: {
                if (ssid.isEmpty()) {
                    return ret("fail", "请先登录");
                }
                String relId = str(p.get(route.opts.get("idParam")));
                String category = route.opts.containsKey("category")
                        ? route.opts.get("category") : str(p.get(route.opts.get("catParam")));
                category = route.opts.getOrDefault("cat." + category, category);
                LinkedHashMap<String, JsonObject> favs = favorites(ssid);
                if (favs.containsKey(relId)) {
                    return ret("exist", null);
                }
                JsonObject fav = new JsonObject();
                fav.addProperty("relId", relId);
                fav.addProperty("category", category);
                fav.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                favs.put(relId, fav);
                return ret("ok", null);
            }
            case FAV_DEL: {
                LinkedHashMap<String, JsonObject> favs = favorites(ssid);
                if (route.opts.containsKey("all")) {
                    String category = str(p.get("category"));
                    favs.values().removeIf(f -> category.isEmpty() || category.equals(str(f.get("category"))));
                } else {
                    for (String id : str(p.get(route.opts.get("idParam"))).split(",")) {
                        favs.remove(id.trim());
                    }
                }
                return ret("ok", null);
            }
            case FAV_LIST: {
                if (ssid.isEmpty()) {
                    return ret("fail", "请先登录");
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject fav : favorites(ssid).values()) {
                    JsonObject copy = fav.deepCopy();
                    JsonObject value = findAnywhere(str(fav.get("relId")));
                    copy.add("value", value == null ? new JsonObject() : value);
                    list.add(0, copy);   // newest first
                }
                return page(select(list, route, p), p);
            }
            case ADD: {
                JsonObject item = new JsonObject();
                item.addProperty(idField(route.coll), route.coll + "-" + UUID.randomUUID().toString().substring(0, 8));
                for (Map.Entry<String, String> o : route.opts.entrySet()) {
                    if (o.getKey().startsWith("field.")) {
                        item.addProperty(o.getValue(), str(p.get(o.getKey().substring(6))));
                    }
                }
                if (route.opts.containsKey("stamp")) {
                    item.addProperty(route.opts.get("stamp"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                }
                JsonArray all = new JsonArray();
                all.add(item);   // newest first
                all.addAll(m_data.getAsJsonObject(route.coll).getAsJsonArray("items"));
                m_data.getAsJsonObject(route.coll).add("items", all);
                if (route.opts.containsKey("link")) {
                    // the item is the logged-in user's (option "login"): linked to the user, answer = all the user's items
                    JsonObject user = find("users", m_sessions.get(ssid));
                    if (!user.has(route.opts.get("link"))) {
                        user.add(route.opts.get("link"), new JsonArray());
                    }
                    user.getAsJsonArray(route.opts.get("link")).add(str(item.get(idField(route.coll))));
                    return page(linked(user, route), new HashMap<>());
                }
                return ret("ok", null);
            }
            case SMS:
                return sms(route, p);
            case SEARCH:
                return search(route, p);
            default:
                return null;
        }
    }

    /** The items of the route's collection whose ids the user's record lists under option "link". */
    private List<JsonObject> linked(JsonObject user, Route route) {
        List<JsonObject> linked = new ArrayList<>();
        if (user != null && user.has(route.opts.get("link"))) {
            for (JsonElement id : user.getAsJsonArray(route.opts.get("link"))) {
                JsonObject item = find(route.coll, id.getAsString());
                if (item != null) {
                    linked.add(item);
                }
            }
        }
        return linked;
    }

    /**
     * The sources of the asked type (all for "") and field (all of the type for ""), their items
     * that hold the keyword as ImsNewsWeb rows, page "index" (from 1) of "size" rows:
     * {"datas":{"datas":[{BaseId, Name, Type, Field, ImagePath, UpdateTime "/Date(ms)/"}]}}.
     * A type no source has: null (HTTP 404).
     */
    private JsonElement search(Route route, Map<String, String> p) {
        String type = str(p.get("type"));
        String field = str(p.get("field"));
        boolean known = type.isEmpty();
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, String> source : route.opts.entrySet()) {
            String[] tf = source.getKey().split("\\.");
            known |= tf[0].equals(type);
            if ((!type.isEmpty() && !type.equals(tf[0])) || (!field.isEmpty() && !field.equals(tf[1]))) {
                continue;
            }
            String[] s = source.getValue().split(" ");
            Map<String, String> q = new HashMap<>();
            q.put("keyword", str(p.get("keyword")));
            if (s.length > 4) {
                q.put(s[4].substring(0, s[4].indexOf('=')), s[4].substring(s[4].indexOf('=') + 1));
            }
            for (JsonObject item : select(items(s[0]), route, q)) {
                JsonObject row = new JsonObject();
                row.addProperty("BaseId", str(item.get(idField(s[0]))));
                row.addProperty("Name", str(item.get(s[1])));
                row.addProperty("Type", tf[0]);
                row.addProperty("Field", tf[1]);
                if (!"-".equals(s[3])) {
                    row.addProperty("ImagePath", str(item.get(s[3])));
                }
                if (!"-".equals(s[2])) {
                    row.addProperty("UpdateTime", "/Date(" + millis(str(item.get(s[2]))) + ")/");
                }
                rows.add(row);
            }
        }
        if (!known) {
            return null;
        }
        int size = num(p.get("size"));
        Map<String, String> paging = new HashMap<>();
        paging.put("startrow", String.valueOf((Math.max(1, num(p.get("index"))) - 1) * size));
        paging.put("rowcount", String.valueOf(size));
        JsonObject content = new JsonObject();
        content.add("datas", page(rows, paging));
        JsonObject web = new JsonObject();
        web.add("datas", content);
        return web;
    }

    /** Milliseconds of a time given as seconds, milliseconds or "yyyy-MM-dd HH:mm[:ss]". */
    private static long millis(String time) {
        if (time.matches("\\d+")) {
            long n = Long.parseLong(time);
            return n < 100000000000L ? n * 1000L : n;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The items as JSON texts if the route has option "strings", else as they are. */
    private JsonArray strings(Route route, JsonArray items) {
        if (!route.opts.containsKey("strings")) {
            return items;
        }
        JsonArray texts = new JsonArray();
        for (JsonElement e : items) {
            texts.add(new JsonPrimitive(m_gson.toJson(e)));
        }
        return texts;
    }

    /**
     * The SOAP web service of text messages: reads the method and its parameters from the request
     * envelope and answers in the same SOAP version. Send(jsonString) "sends" the JSON's Content to
     * its ReceivePhoneNumber (kept in SMS) and answers success, or fail when either is missing.
     */
    private synchronized String soap(String request) {
        String envNs = request.contains("http://www.w3.org/2003/05/soap-envelope")
                ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
        String method;
        String ns;
        Map<String, String> params = new HashMap<>();
        String result;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element body = (Element) f.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement().getElementsByTagNameNS(envNs, "Body").item(0);
            Element call = (Element) body.getElementsByTagName("*").item(0);
            method = call.getLocalName();
            ns = str(call.getNamespaceURI());
            NodeList children = call.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                if (children.item(i) instanceof Element) {
                    params.put(children.item(i).getLocalName(), children.item(i).getTextContent());
                }
            }
        } catch (Exception e) {
            return soapAnswer(envNs, "<v:Fault><v:Reason>not a SOAP request: " + e + "</v:Reason></v:Fault>");
        }
        if (!"Send".equals(method)) {
            return soapAnswer(envNs, "<v:Fault><v:Reason>no method " + method + "</v:Reason></v:Fault>");
        }
        JsonObject msg = new Gson().fromJson(first(params.get("jsonString"), "{}"), JsonObject.class);
        String mobile = str(msg.get("ReceivePhoneNumber"));
        String content = str(msg.get("Content"));
        if (mobile.isEmpty() || content.isEmpty()) {
            result = "fail";
        } else {
            keepSms(mobile, content);
            result = "success";
        }
        return soapAnswer(envNs, "<" + method + "Response xmlns=\"" + ns + "\"><" + method + "Result>" + result
                + "</" + method + "Result></" + method + "Response>");
    }

    /**
     * The SMS gateway: every field present, a known template, a timestamp within five minutes, and the
     * sign = HmacSHA1 (hex) of the fields in the order SendSMS signs them plus its salt. The sent text is
     * kept per mobile like the SOAP service's. {"status":"success"} or {"status":"fail","msg":...}.
     */
    private JsonObject sms(Route route, Map<String, String> p) {
        StringBuilder signed = new StringBuilder();
        for (String f : new String[] {"templateId", "mobile", "platform", "timestamp", "values", "keyinfo", "sign"}) {
            if (str(p.get(f)).isEmpty()) {
                return status("缺少参数 " + f);
            }
            signed.append(f.equals("sign") ? "" : f + "=" + p.get(f) + "&");
        }
        if (find(route.coll, p.get("templateId")) == null) {
            return status("未知模板 " + p.get("templateId"));
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - num(p.get("timestamp"))) > 300) {
            return status("时间戳无效");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(m_smsKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((signed + "salt=SALT_PLACEHOLDER").getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            if (!hex.toString().equals(p.get("sign"))) {
                return status("签名错误");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        keepSms(p.get("mobile"), p.get("values"));
        return status(null);
    }

    private static JsonObject status(String failure) {
        JsonObject o = new JsonObject();
        o.addProperty("status", failure == null ? "success" : "fail");
        if (failure != null) {
            o.addProperty("msg", failure);
        }
        return o;
    }

    private static String soapAnswer(String envNs, String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + envNs + "\"><v:Body>" + body
                + "</v:Body></v:Envelope>";
    }

    private static synchronized void keepSms(String mobile, String text) {
        SMS.computeIfAbsent(mobile, m -> new ArrayList<>()).add(text);
    }

    /** The text messages the SOAP service sent to a mobile, oldest first. */
    public static synchronized List<String> messagesTo(String mobile) {
        return new ArrayList<>(SMS.getOrDefault(mobile, new ArrayList<>()));
    }

    private JsonObject login(String account, String password) {
        for (JsonObject user : items("users")) {
            boolean named = account.equals(str(user.get("username"))) || account.equals(str(user.get("mobile")));
            if (named && !password.isEmpty() && password.equals(str(user.get("_password")))) {
                String ssid = UUID.randomUUID().toString().replace("-", "");
                String userid = str(user.get("userid"));
                m_sessions.put(ssid, userid);
                JsonObject ok = ret("ok", null);
                ok.addProperty("ssid", ssid);
                ok.addProperty("userid", userid);
                return ok;
            }
        }
        return ret("fail", "账号或密码错误");
    }

    // ---- data ----------------------------------------------------------------------------

    private List<JsonObject> items(String coll) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject c = m_data.getAsJsonObject(coll);
        if (c != null) {
            for (JsonElement e : c.getAsJsonArray("items")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private String idField(String coll) {
        return str(m_data.getAsJsonObject(coll).get("idField"));
    }

    private JsonObject find(String coll, String id) {
        if (id == null || id.isEmpty() || !m_data.has(coll)) {
            return null;
        }
        String field = idField(coll);
        for (JsonObject item : items(coll)) {
            if (id.equals(str(item.get(field)))) {
                return item;
            }
        }
        return null;
    }

    /** The item of any collection whose id is this one (the item a favourite points at). */
    private JsonObject findAnywhere(String id) {
        for (Map.Entry<String, JsonElement> c : m_data.entrySet()) {
            if (c.getValue().isJsonObject() && c.getValue().getAsJsonObject().has("items") && !"users".equals(c.getKey())) {
                JsonObject item = find(c.getKey(), id);
                if (item != null) {
                    return publicCopy(item);
                }
            }
        }
        return null;
    }

    /**
     * Keeps the items that match: the route's fixed filters (where.FIELD), every non-empty
     * parameter that names a field of the items, or a field through option as.PARAM=FIELD ("a,b" = any of them), key/keyword (text
     * found in any value) and the route's span (time overlap).
     */
    private List<JsonObject> select(List<JsonObject> items, Route route, Map<String, String> p) {
        Map<String, String> filters = new HashMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            String field = route.opts.getOrDefault("as." + e.getKey(), e.getKey());
            if (!NOT_FILTERS.contains(e.getKey()) && !e.getValue().isEmpty() && names(items, field)) {
                filters.put(field, e.getValue());
            }
        }
        for (Map.Entry<String, String> o : route.opts.entrySet()) {
            if (o.getKey().startsWith("where.")) {
                filters.put(o.getKey().substring(6), o.getValue());
            }
        }
        String key = first(p.get("key"), p.get("keyword"));
        String[] span = route.opts.containsKey("span") ? route.opts.get("span").split(",") : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            boolean keep = key.isEmpty() || contains(item, key);
            if (span != null) {
                // [start, end] of the item overlaps the asked [from, to] (a bound not asked: open)
                keep &= (str(p.get(span[3])).isEmpty() || num(str(item.get(span[0]))) <= num(p.get(span[3])))
                        && (str(p.get(span[2])).isEmpty() || num(str(item.get(span[1]))) >= num(p.get(span[2])));
            }
            for (Map.Entry<String, String> f : filters.entrySet()) {
                keep &= Arrays.asList(f.getValue().split(",")).contains(str(item.get(f.getKey())));
            }
            if (keep) {
                out.add(item);
            }
        }
        return out;
    }

    private static boolean names(List<JsonObject> items, String field) {
        for (JsonObject item : items) {
            if (item.has(field)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JsonObject item, String key) {
        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
            if (!e.getKey().startsWith("_") && e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** startrow/rowcount paging (rowcount 0 or absent = all from startrow). */
    private JsonArray page(List<JsonObject> items, Map<String, String> p) {
        int start = Math.max(0, num(p.get("startrow")));
        int count = num(p.get("rowcount"));
        int end = count <= 0 ? items.size() : Math.min(items.size(), start + count);
        JsonArray out = new JsonArray();
        for (int i = start; i < end; i++) {
            out.add(publicCopy(items.get(i)));
        }
        return out;
    }

    private JsonObject withFavorite(Route route, JsonObject item, String ssid) {
        JsonObject copy = publicCopy(item);
        String flag = route.opts.get("fav");
        if (flag != null) {
            String id = str(item.get(idField(route.coll)));
            copy.addProperty(flag, favorites(ssid).containsKey(id) ? 1 : 0);
        }
        return copy;
    }

    private LinkedHashMap<String, JsonObject> favorites(String ssid) {
        return m_favorites.computeIfAbsent(ssid, s -> new LinkedHashMap<>());
    }

    /** A copy without the stand-in's own keys (those starting with "_"). */
    private static JsonObject publicCopy(JsonObject item) {
        JsonObject copy = item.deepCopy();
        for (Iterator<Map.Entry<String, JsonElement>> it = copy.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getKey().startsWith("_")) {
                it.remove();
            }
        }
        return copy;
    }

    private static JsonObject ret(String ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        if (msg != null) {
            o.addProperty("msg", msg);
        }
        return o;
    }

    private static String str(Object v) {
        if (v == null || (v instanceof JsonElement && ((JsonElement) v).isJsonNull())) {
            return "";
        }
        if (v instanceof JsonElement) {
            JsonElement e = (JsonElement) v;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return v.toString();
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : str(b);
    }

    private static int num(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : (int) Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
