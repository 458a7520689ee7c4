// Stand-in for the app's API server: the in-memory state and the answer of each /api/... path.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * State is kept only in memory and rebuilt from the seed file on every start, so accounts, tasks
 * and tokens made during a run are gone after a restart.
 */
class Backend {
    record Reply(int http, JsonObject body) {}

    private record Session(String userId, long expires) {}

    private record Code(String code, long expires) {}

    /** Paths that answer only for a logged-in caller (token in Authorization / x-api-key). */
    private static final Set<String> LOGIN_ONLY = Set.of("/api/userInfo/detail", "/api/userInfo/refresh",
            "/api/userInfo/update", "/api/userInfo/updatePwd", "/api/userAuth/add", "/api/userIssueTask/add",
            "/api/userTask/list", "/api/userTask/add", "/api/informPush/list", "/api/msgCount/query",
            "/api/msgCount/allRead", "/api/adviceFeedback/add");
    /** Token lifetime in seconds, system property api.tokenTtl (default 7 days); refresh renews it. */
    private final long tokenTtl = Long.getLong("api.tokenTtl", 7 * 24 * 3600L) * 1000;
    private static final long CODE_TTL = 5 * 60 * 1000;

    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;
    private final List<JsonObject> users, tasks, products, banners, questions, notices;
    private final List<JsonObject> applications = new ArrayList<>(), issued = new ArrayList<>(), auths = new ArrayList<>(),
            uvs = new ArrayList<>(), stats = new ArrayList<>(), feedback = new ArrayList<>();
    private final JsonObject serviceInfo, aboutUs, newUserRead, homePopup, version, ditches;
    private final JsonArray switchControls;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Set<String>> readMarks = new HashMap<>();

    Backend(JsonObject seed, String baseUrl) {
        this.baseUrl = baseUrl;
        users = list(seed, "users");
        tasks = list(seed, "tasks");
        products = list(seed, "products");
        banners = list(seed, "banners");
        questions = list(seed, "commonQuestions");
        notices = list(seed, "notices");
        serviceInfo = seed.getAsJsonObject("serviceInfo");
        aboutUs = seed.getAsJsonObject("aboutUs");
        newUserRead = seed.getAsJsonObject("newUserRead");
        homePopup = seed.getAsJsonObject("homePopup");
        version = seed.getAsJsonObject("version");
        ditches = seed.getAsJsonObject("ditches").deepCopy();
        switchControls = seed.getAsJsonArray("switchControls").deepCopy();
    }

    String versionName() {
        return s(version, "version");
    }

    synchronized Reply call(String path, Map<String, String> p, String token) {
        long now = System.currentTimeMillis();
        Session session = sessions.get(token);
        if (session != null && session.expires() < now) {
            sessions.remove(token);
            session = null;
        }
        JsonObject me = session == null ? null : byField(users, "id", session.userId());
        if (LOGIN_ONLY.contains(path) && me == null) {
            return token.isEmpty() ? fail("请先登录") : new Reply(401, expired(path));
        }
        JsonObject task;
        switch (path) {
            case "/api/sms/get_code":
                if (!isPhone(p.get("phone"))) return fail("请输入正确的手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p.get("phone"), new Code(code, now + CODE_TTL));
                // No SMS is sent: the code only goes to this server's console output.
                System.out.println("SMS code for " + p.get("phone") + ": " + code);
                return ok(new JsonPrimitive("验证码已发送"));
            case "/api/userInfo/add": {
                if (!isPhone(p.get("phone"))) return fail("请输入正确的手机号");
                if (byField(users, "phone", p.get("phone")) != null) return fail("该手机号已注册");
                if (empty(p.get("password"))) return fail("请输入密码");
                String err = useCode(p.get("phone"), p.get("vcode"), now);
                if (err != null) return fail(err);
                JsonObject user = new JsonObject();
                user.addProperty("id", id());
                user.addProperty("phone", p.get("phone"));
                user.addProperty("password", p.get("password"));
                user.addProperty("nickName", "用户" + p.get("phone").substring(7));
                user.addProperty("avatar", "");
                user.addProperty("authStatus", "0");
                user.addProperty("sex", 0);
                user.addProperty("status", 0);
                user.addProperty("ditchValue", s(p, "ditchValue"));
                user.addProperty("addTime", now);
                users.add(user);
                return ok(login(user, now));
            }
            case "/api/userInfo/login": {
                if (!isPhone(p.get("phone"))) return fail("请输入正确的手机号");
                if (empty(p.get("password"))) return fail("请输入密码");
                JsonObject user = byField(users, "phone", p.get("phone"));
                if (user == null) return fail("该手机号未注册");
                if (!s(user, "password").equals(p.get("password"))) return fail("密码错误");
                return ok(login(user, now));
            }
            case "/api/userInfo/login_code": {
                JsonObject user = byField(users, "phone", p.get("phone"));
                if (user == null) return fail(isPhone(p.get("phone")) ? "该手机号未注册" : "请输入正确的手机号");
                String err = useCode(p.get("phone"), p.get("vcode"), now);
                return err != null ? fail(err) : ok(login(user, now));
            }
            case "/api/userInfo/modify_Pwd": {
                JsonObject user = byField(users, "phone", p.get("phone"));
                if (user == null) return fail(isPhone(p.get("phone")) ? "该手机号未注册" : "请输入正确的手机号");
                if (empty(p.get("password"))) return fail("请输入新密码");
                String err = useCode(p.get("phone"), p.get("vcode"), now);
                if (err != null) return fail(err);
                user.addProperty("password", p.get("password"));
                sessions.values().removeIf(x -> x.userId().equals(s(user, "id")));
                return ok(login(user, now));
            }
            case "/api/userInfo/updatePwd": {
                if (!s(me, "phone").equals(p.get("phone"))) return fail("手机号与当前登录账号不一致");
                if (empty(p.get("password"))) return fail("请输入新密码");
                String err = useCode(p.get("phone"), p.get("vcode"), now);
                if (err != null) return fail(err);
                me.addProperty("password", p.get("password"));
                return ok(new JsonPrimitive("密码修改成功"));
            }
            case "/api/userInfo/update": {
                if ("2".equals(p.get("status"))) {
                    if (!s(me, "phone").equals(p.get("phone"))) return fail("手机号与当前登录账号不一致");
                    String err = useCode(p.get("phone"), p.get("vcode"), now);
                    if (err != null) return fail(err);
                    users.remove(me);
                    sessions.values().removeIf(x -> x.userId().equals(s(me, "id")));
                    return ok(new JsonPrimitive("注销成功"));
                }
                for (String key : new String[]{"nickName", "avatar"}) {
                    if (!empty(p.get(key))) me.addProperty(key, p.get(key));
                }
                if (!empty(p.get("sex"))) me.addProperty("sex", Integer.parseInt(p.get("sex")));
                return ok(profile(me, token));
            }
            case "/api/userInfo/detail":
                return ok(profile(me, token));
            case "/api/userInfo/refresh":
                sessions.put(token, new Session(s(me, "id"), now + tokenTtl));
                return ok(new JsonPrimitive(token));
            case "/api/userAuth/add": {
                if (empty(p.get("realName"))) return fail("请输入真实姓名");
                if (p.get("idCode") == null || !p.get("idCode").matches("\\d{17}[0-9Xx]")) return fail("请输入正确的身份证号");
                if (!isPhone(p.get("phone"))) return fail("请输入正确的手机号");
                String idCode = p.get("idCode").toUpperCase();
                if (first(users, u -> u != me && idCode.equals(s(u, "identityNo")) && "1".equals(s(u, "authStatus"))) != null) {
                    return fail("该身份证号已被其他账号认证");
                }
                me.addProperty("realName", p.get("realName"));
                me.addProperty("identityNo", idCode);
                me.addProperty("authStatus", "1");
                JsonObject auth = record(now, me);
                auth.addProperty("realName", p.get("realName"));
                auth.addProperty("idCode", idCode);
                auth.addProperty("phone", p.get("phone"));
                auths.add(auth);
                return ok(new JsonPrimitive(s(auth, "id")));
            }
            case "/api/userTask/add": {
                task = byField(tasks, "id", p.get("taskId"));
                if (task == null) return fail("任务不存在");
                if (!"0".equals(s(task, "status"))) return fail("该任务已结束");
                if (!"1".equals(s(me, "authStatus"))) return fail("请先完成实名认证");
                if (applied(me, s(task, "id"))) return fail("您已报名该任务");
                JsonObject app = record(now, me);
                app.addProperty("taskId", s(task, "id"));
                app.addProperty("taskCode", s(task, "taskCode"));
                app.addProperty("taskName", s(task, "taskName"));
                for (String key : new String[]{"longitude", "latitude", "address"}) app.addProperty(key, s(p, key));
                applications.add(app);
                notice(me, now, "报名成功", "您已成功报名「" + s(task, "taskName") + "」，请尽快联系企业。");
                return ok(new JsonPrimitive(s(app, "id")));
            }
            case "/api/userTask/list": {
                List<JsonObject> rows = new ArrayList<>();
                for (int i = applications.size() - 1; i >= 0; i--) {
                    JsonObject app = applications.get(i);
                    if (!s(app, "userId").equals(s(me, "id"))) continue;
                    JsonObject row = byField(tasks, "id", s(app, "taskId")).deepCopy();
                    row.remove("type");
                    row.remove("wechatAccountList");
                    row.addProperty("id", s(app, "id"));
                    row.addProperty("taskId", s(app, "taskId"));
                    row.addProperty("userId", s(me, "id"));
                    row.addProperty("userTaskStatus", "1");
                    row.add("addTime", app.get("addTime"));
                    row.add("updateTime", app.get("addTime"));
                    rows.add(row);
                }
                return ok(page(rows, p));
            }
            case "/api/userIssueTask/add": {
                if (empty(p.get("title"))) return fail("请输入岗位名称");
                if (empty(p.get("price"))) return fail("请输入工资预算");
                if (!isPhone(p.get("phone"))) return fail("请输入正确的手机号");
                if (empty(p.get("closePeriod"))) return fail("请输入结算周期");
                JsonObject issue = record(now, me);
                for (String key : new String[]{"title", "price", "phone", "closePeriod", "content"}) issue.addProperty(key, s(p, key));
                issued.add(issue);
                task = new JsonObject();
                task.addProperty("id", id());
                task.addProperty("taskCode", "T" + s(task, "id"));
                task.addProperty("taskName", p.get("title"));
                task.addProperty("recruiters", s(me, "nickName"));
                task.addProperty("taskEarn", p.get("price"));
                task.addProperty("taskFeature", p.get("closePeriod"));
                task.addProperty("taskArea", "");
                task.addProperty("taskDesc", s(p, "content"));
                task.addProperty("taskDetail", "<p>" + html(s(p, "content")) + "</p>");
                task.addProperty("taskRewards", "<p>" + html(p.get("price")) + "</p>");
                task.addProperty("taskSettlement", "<p>" + html(p.get("closePeriod")) + "</p>");
                task.addProperty("status", "0");
                task.addProperty("isRecommend", "1");
                task.addProperty("type", 0);
                task.addProperty("taskDrawCount", "0");
                task.addProperty("userId", s(me, "id"));
                task.addProperty("addTime", now);
                JsonObject account = new JsonObject();
                account.addProperty("id", id());
                account.addProperty("taskId", s(task, "id"));
                account.addProperty("wechatName", s(me, "nickName"));
                account.addProperty("wechatNum", p.get("phone"));
                account.addProperty("linkPhone", p.get("phone"));
                account.addProperty("content", "您好，这里是「" + p.get("title") + "」的发布者，欢迎咨询。");
                JsonArray accounts = new JsonArray();
                accounts.add(account);
                task.add("wechatAccountList", accounts);
                tasks.add(task);
                notice(me, now, "发布成功", "您发布的任务「" + p.get("title") + "」已上线。");
                return ok(new JsonPrimitive(s(task, "id")));
            }
            case "/api/taskUv/add": {
                task = byField(tasks, "id", p.get("taskId"));
                if (task == null) return fail("任务不存在");
                JsonObject uv = record(now, me);
                for (String key : new String[]{"taskId", "taskName", "taskLogo", "taskCost", "userPhone", "ditchValue"}) uv.addProperty(key, s(p, key));
                uvs.add(uv);
                return ok(new JsonPrimitive(s(uv, "id")));
            }
            case "/api/taskInfo/listApp": {
                String name = s(p, "taskName"), recommend = s(p, "isRecommend");
                List<JsonObject> rows = tasks.stream()
                        .filter(t -> "0".equals(s(t, "status")) && s(t, "taskName").contains(name)
                                && (recommend.isEmpty() || recommend.equals(s(t, "isRecommend"))))
                        .sorted(Comparator.comparing((JsonObject t) -> -t.get("addTime").getAsLong()))
                        .map(t -> taskRow(t, me)).collect(Collectors.toList());
                return ok(page(rows, p));
            }
            case "/api/taskInfo/getTaskDetail":
                task = byField(tasks, "id", empty(p.get("id")) ? p.get("taskId") : p.get("id"));
                return task == null ? fail("任务不存在") : ok(taskRow(task, me));
            case "/api/product/list": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject product : products) {
                    boolean match = "0".equals(s(product, "status")) && (empty(p.get("inlet")) || p.get("inlet").equals(s(product, "inlet")));
                    for (String flag : new String[]{"isRapid", "isRateLow", "isHeigh", "isHeighPass"}) {
                        match &= !"1".equals(p.get(flag)) || "1".equals(s(product, flag));
                    }
                    if (!match) continue;
                    JsonObject row = product.deepCopy();
                    row.addProperty("taskName", s(product, "name"));
                    row.addProperty("taskFeature", s(product, "feature"));
                    row.addProperty("userTaskStatus", "0");
                    rows.add(row);
                }
                return ok(page(rows, p));
            }
            case "/api/bannerInfo/list":
                return ok(page(banners.stream().filter(b -> empty(p.get("status")) || p.get("status").equals(s(b, "status")))
                        .collect(Collectors.toList()), p));
            case "/api/commonQuestion/list":
                return ok(page(questions, p));
            case "/api/newPersionRead/get":
                return ok(newUserRead);
            case "/api/aboutUs/get":
                return ok(aboutUs);
            case "/api/serviceInfo/get":
                return ok(serviceInfo);
            case "/api/switchControl/query":
                return ok(switchControls);
            case "/api/homePopup/query":
                return homePopup == null ? fail("暂无弹窗") : ok(homePopup);
            case "/api/versionControl/getNew": {
                JsonObject v = version.deepCopy();
                v.addProperty("url", baseUrl + "/download/app.apk");
                v.addProperty("desc", s(version, "descAndroid"));
                return ok(v);
            }
            case "/api/runStatis/add": {
                JsonObject stat = record(now, me);
                String ditch = s(p, "ditchValue");
                if (!ditch.isEmpty() && !ditches.has(ditch)) ditches.addProperty(ditch, id());
                stat.addProperty("ditchValue", ditch);
                stat.addProperty("ditchId", s(ditches, ditch));
                for (String key : new String[]{"type", "countType", "appCode", "name"}) stat.addProperty(key, s(p, key));
                stats.add(stat);
                return ok(stat);
            }
            case "/api/adviceFeedback/add": {
                if (empty(p.get("content"))) return fail("请输入反馈内容");
                JsonObject advice = record(now, me);
                p.forEach((k, v) -> { if (!advice.has(k)) advice.addProperty(k, v); });
                feedback.add(advice);
                return ok(new JsonPrimitive(s(advice, "id")));
            }
            case "/api/msgCount/query": {
                JsonObject count = new JsonObject();
                count.addProperty("noRead", String.valueOf(visibleNotices(me).stream().filter(n -> !isRead(me, n)).count()));
                return ok(count);
            }
            case "/api/msgCount/allRead": {
                int marked = 0;
                for (JsonObject n : visibleNotices(me)) {
                    if (readMarks.computeIfAbsent(s(me, "id"), k -> new HashSet<>()).add(s(n, "id"))) marked++;
                }
                return ok(new JsonPrimitive(String.valueOf(marked)));
            }
            case "/api/informPush/list": {
                if (!empty(p.get("id"))) {
                    JsonObject n = first(visibleNotices(me), x -> s(x, "id").equals(p.get("id")));
                    if (n == null) return fail("消息不存在");
                    readMarks.computeIfAbsent(s(me, "id"), k -> new HashSet<>()).add(s(n, "id"));
                    return ok(noticeRow(n, me));
                }
                List<JsonObject> rows = visibleNotices(me);
                rows.sort(Comparator.comparing((JsonObject n) -> s(n, "addTime")).thenComparing(n -> Long.parseLong(s(n, "id"))).reversed());
                return ok(page(rows.stream().map(n -> noticeRow(n, me)).collect(Collectors.toList()), p));
            }
            default:
                return new Reply(404, notFound(path));
        }
    }

    static JsonObject notFound(String path) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "404");
        body.addProperty("code", 404);
        body.addProperty("message", "接口不存在");
        body.addProperty("path", path);
        return body;
    }

    /** The Spring-style body GlobalInterceptor reads: "status":"401" logs the user out. */
    private static JsonObject expired(String path) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "401");
        body.addProperty("code", 401);
        body.addProperty("message", "登录已过期，请重新登录");
        body.addProperty("result_code", 401);
        body.addProperty("result_msg", "登录已过期，请重新登录");
        body.addProperty("path", path);
        return body;
    }

    private static Reply ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("result_code", 0);
        body.addProperty("result_msg", "操作成功");
        body.add("result_data", data);
        return new Reply(200, body);
    }

    private static Reply fail(String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("result_code", 1);
        body.addProperty("result_msg", msg);
        return new Reply(200, body);
    }

    /** Issues a token and answers the login model: token, id, phone, nickName, avatar, authStatus. */
    private JsonObject login(JsonObject user, long now) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(s(user, "id"), now + tokenTtl));
        user.addProperty("loginTime", now / 1000);
        JsonObject model = new JsonObject();
        model.addProperty("token", token);
        for (String key : new String[]{"id", "phone", "nickName", "avatar", "authStatus"}) model.addProperty(key, s(user, key));
        return model;
    }

    private JsonObject profile(JsonObject user, String token) {
        JsonObject bean = user.deepCopy();
        bean.remove("password");
        String idNo = s(user, "identityNo");
        bean.addProperty("identityNo", idNo.length() > 7 ? idNo.substring(0, 3) + "***********" + idNo.substring(idNo.length() - 4) : idNo);
        bean.addProperty("token", token);
        bean.addProperty("userTaskCount", applications.stream().filter(a -> s(a, "userId").equals(s(user, "id"))).count());
        return bean;
    }

    /** A task as the lists and the detail read it, with the caller's application state and the live applicant count. */
    private JsonObject taskRow(JsonObject task, JsonObject me) {
        JsonObject row = task.deepCopy();
        String id = s(task, "id");
        long draws = applications.stream().filter(a -> s(a, "taskId").equals(id)).count() + uvs.stream().filter(u -> s(u, "taskId").equals(id)).count();
        row.addProperty("taskDrawCount", String.valueOf((empty(s(task, "taskDrawCount")) ? 0 : Long.parseLong(s(task, "taskDrawCount"))) + draws));
        row.addProperty("userTaskStatus", me != null && applied(me, id) ? "1" : "0");
        return row;
    }

    private boolean applied(JsonObject me, String taskId) {
        return first(applications, a -> s(a, "userId").equals(s(me, "id")) && s(a, "taskId").equals(taskId)) != null;
    }

    private List<JsonObject> visibleNotices(JsonObject me) {
        return notices.stream().filter(n -> empty(s(n, "userId")) || s(n, "userId").equals(s(me, "id"))).collect(Collectors.toList());
    }

    private boolean isRead(JsonObject me, JsonObject notice) {
        return readMarks.getOrDefault(s(me, "id"), Set.of()).contains(s(notice, "id"));
    }

    private JsonObject noticeRow(JsonObject notice, JsonObject me) {
        JsonObject row = notice.deepCopy();
        row.addProperty("isRead", isRead(me, notice) ? "1" : "0");
        return row;
    }

    private void notice(JsonObject user, long now, String title, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("id", id());
        n.addProperty("userId", s(user, "id"));
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        notices.add(n);
    }

    /** PageHelper's page: list plus pageNum, pageSize, total, pages, hasNextPage, isLastPage and the rest. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int pageNum = Math.max(1, number(p.get("pageNum"), 1)), pageSize = Math.max(1, number(p.get("pageSize"), 10));
        int total = all.size(), pages = (total + pageSize - 1) / pageSize;
        int from = Math.min(total, (pageNum - 1) * pageSize), to = Math.min(total, from + pageSize);
        JsonArray list = new JsonArray();
        all.subList(from, to).forEach(list::add);
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", pageSize);
        page.addProperty("size", to - from);
        page.addProperty("startRow", to > from ? from + 1 : 0);
        page.addProperty("endRow", to > from ? to : 0);
        page.addProperty("total", total);
        page.addProperty("pages", pages);
        page.add("list", list);
        page.addProperty("prePage", pageNum > 1 ? pageNum - 1 : 0);
        page.addProperty("nextPage", pageNum < pages ? pageNum + 1 : 0);
        page.addProperty("isFirstPage", pageNum == 1);
        page.addProperty("isLastPage", pageNum >= pages);
        page.addProperty("hasPreviousPage", pageNum > 1);
        page.addProperty("hasNextPage", pageNum < pages);
        page.addProperty("navigatePages", 8);
        JsonArray nums = new JsonArray();
        for (int i = 1; i <= Math.min(pages, 8); i++) nums.add(i);
        page.add("navigatepageNums", nums);
        page.addProperty("navigateFirstPage", pages > 0 ? 1 : 0);
        page.addProperty("navigateLastPage", Math.min(pages, 8));
        return page;
    }

    /** A new record with id, userId (of the caller, if any) and addTime. */
    private JsonObject record(long now, JsonObject me) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id());
        r.addProperty("userId", me == null ? "" : s(me, "id"));
        r.addProperty("addTime", now);
        return r;
    }

    /** Returns an error message, or null after using up the phone's code. */
    private String useCode(String phone, String vcode, long now) {
        if (empty(vcode)) return "请输入验证码";
        Code code = codes.get(phone);
        if (code == null || code.expires() < now) return "验证码已失效，请重新获取";
        if (!code.code().equals(vcode)) return "验证码错误";
        codes.remove(phone);
        return null;
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        seed.getAsJsonArray(key).forEach(e -> {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (!o.has("addTime")) o.addProperty("addTime", now - 3600_000L * (out.size() + 1));
            out.add(o);
        });
        return out;
    }

    private static JsonObject byField(List<JsonObject> list, String key, String value) {
        return value == null ? null : first(list, o -> value.equals(s(o, key)));
    }

    private static JsonObject first(List<JsonObject> list, Predicate<JsonObject> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String s(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key);
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static boolean isPhone(String v) {
        return v != null && v.matches("1\\d{10}");
    }

    private static int number(String v, int fallback) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
