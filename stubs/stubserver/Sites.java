// Stands in for the app's other hosts: news/location/points-mall actions, update file and apk, uploads, web pages, the old CMS and images.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.Db.arr;
import static stubserver.Db.copy;
import static stubserver.Db.eq;
import static stubserver.Db.i;
import static stubserver.Db.now;
import static stubserver.Db.obj;
import static stubserver.Db.s;

final class Sites {
    private final Api api;
    private final Db db;
    private final Map<String, Part> uploads = new HashMap<>();

    Sites(Api api) {
        this.api = api;
        this.db = api.db;
    }

    Resp handle(Req r) {
        String p = r.path, host = r.host == null ? "" : r.host;
        if (p.endsWith(".action")) return Resp.json(action(p.substring(p.lastIndexOf('!') + 1, p.length() - 7), r));
        if (p.endsWith("MultiFileUploadServlet")) return upload(r);
        if (p.contains("/upload/")) {
            Part f = uploads.get(p.substring(p.lastIndexOf('/') + 1));
            return f == null ? Resp.notFound(p) : new Resp(200, f.type, f.data);
        }
        if (p.endsWith(".info")) return Resp.json(db.root.get("version"));
        if (p.endsWith(".apk")) return apk();
        if (p.contains("/interface/")) return Resp.json(cms(p));
        if (p.startsWith("/Uploads/") || p.matches("(?i).*\\.(png|jpe?g|gif|bmp|webp)$")) return new Resp(200, "image/png", png(p.hashCode()));
        if (p.endsWith(".html") || p.endsWith("/")) return html(host, p, r);
        return Resp.notFound(p);
    }

    private Object action(String name, Req r) {
        switch (name) {
            case "queryHomePageNew":
            case "queryHomePage": {
                String kw = r.p("key_word", "");
                List<JsonObject> l = db.where("news", n -> kw.isEmpty() || Db.strings(n, "keywords").contains(kw) || s(n, "title").contains(kw));
                int size = Math.max(1, r.i("page_size", 10)), pages = Math.max(1, (l.size() + size - 1) / size);
                int no = Math.max(1, r.i("page_num", 1)), from = Math.min((no - 1) * size, l.size());
                JsonArray items = new JsonArray(), topics = new JsonArray();
                for (JsonObject n : l.subList(from, Math.min(from + size, l.size()))) {
                    JsonObject o = copy(n, "keywords", "content");
                    if (!o.has("url")) o.add("url", arr(List.of(new com.google.gson.JsonPrimitive("http://news.example/agedservice/news/detail.html?id=" + s(n, "id")))));
                    items.add(o);
                    if (i(n, "docType") == 1) topics.add(o);
                }
                return obj("code", 0, "message", "成功", "response", obj("datas", items, "topic_datas", topics,
                        "page_info", obj("page_count", String.valueOf(pages), "page_index", String.valueOf(no))));
            }
            case "buildAutoLoginUrl": {
                JsonObject u = db.find("users", "customerId", r.p("uid"));
                return obj("dbredirect", u == null ? null : "http://web.example/duiba/autoLogin.html?uid=" + s(u, "customerId")
                        + "&credits=" + api.credits(u) + "&timestamp=" + System.currentTimeMillis());
            }
            case "editVolunteerInfo": {
                JsonObject u = db.find("users", "authMark", r.p("authMark"));
                if (u == null || !eq(u, "customerId", r.p("volunteer_id"))) return obj("ret", -2, "total", 0, "desc", "登录已过期，请重新登录");
                u.addProperty("volunteerHours", Db.d(u, "volunteerHours") + r.d("srv_time", 0));
                return obj("ret", 0, "total", 1, "desc", "服务时长已更新", "data", u.get("volunteerHours"));
            }
            case "terminalReport": {
                JsonObject t = db.find("terminals", "mobile", r.p("terminal.mobile"));
                if (t == null) return obj("ret", 1, "total", 0, "desc", "终端未开户");
                db.add("positions", "id", obj("mobile", s(t, "mobile"), "insertDt", now(), "locationType", 1, "mapLat", s(t, "lat"),
                        "mapLng", s(t, "lng"), "originalLat", s(t, "lat"), "originalLng", s(t, "lng"), "positionDesc", s(t, "desc"),
                        "opType", 1, "pushFlag", 0));
                return obj("ret", 0, "total", 0, "desc", "定位指令已下发");
            }
            case "queryLastPosition": {
                List<JsonObject> l = Api.newest(db.where("positions", x -> eq(x, "mobile", r.p("terminal.mobile"))));
                return l.isEmpty() ? obj("ret", 1, "total", 0, "desc", "暂无定位信息")
                        : obj("ret", 0, "total", 1, "desc", "成功", "data", arr(l.subList(0, 1)));
            }
            default:
                return obj("ret", -1, "desc", "接口不存在: " + name);
        }
    }

    private Resp upload(Req r) {
        if (r.files.isEmpty()) return Api.err("没有收到文件");
        JsonArray urls = new JsonArray();
        for (Part f : r.files) {
            String ext = f.fileName.contains(".") ? f.fileName.substring(f.fileName.lastIndexOf('.')) : "";
            String name = (uploads.size() + 1) + "_" + System.currentTimeMillis() + ext.replaceAll("[^.A-Za-z0-9]", "");
            uploads.put(name, f);
            urls.add("http://" + (r.host == null ? "web.example" : r.host) + "/agedservice/upload/" + name);
        }
        return Api.ok(urls, "上传成功");
    }

    private Resp apk() {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                // The archive holds only assets/version.txt with the version JSON. An installable
                // Android package also needs at least AndroidManifest.xml and compiled code. So
                // the app receives bytes with the apk content type that Android cannot install.
                z.putNextEntry(new ZipEntry("assets/version.txt"));
                z.write(Db.G.toJson(db.root.get("version")).getBytes(StandardCharsets.UTF_8));
            }
            return new Resp(200, "application/vnd.android.package-archive", b.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The old CMS: /interface/do_xxx/catid/N lists sub-catalogues, .../state/ and do_news/id/N list contents, do_login checks a user. */
    private JsonObject cms(String p) {
        List<String> seg = List.of(p.replaceAll("^.*?/interface/", "").split("/"));
        String action = seg.get(0);
        if (action.equals("do_login")) {
            int at = seg.indexOf("username"), pw = seg.indexOf("password");
            JsonObject u = at < 0 || pw < 0 || pw + 1 >= seg.size() ? null : api.user(seg.get(at + 1));
            if (u == null || !s(u, "password").equals(seg.get(pw + 1))) return obj("status", 0, "message", new JsonArray(), "msg", "用户名或密码错误");
            return obj("status", 1, "msg", "登录成功", "message", arr(List.of(obj("id", i(u, "customerId"), "name", s(u, "consumerName"),
                    "phone", s(u, "mobilePhone1"), "haddress", s(u, "contactAddress"), "card", s(u, "idNumber")))));
        }
        int k = Math.max(seg.indexOf("catid"), seg.indexOf("id"));
        String id = k > 0 && k + 1 < seg.size() ? seg.get(k + 1) : null;
        boolean state = seg.contains("state") || action.equals("do_news");
        List<JsonObject> l = db.where("cms", c -> state ? eq(c, "kind", "content") && (id == null ? eq(c, "action", action) : eq(c, "catid", id))
                : eq(c, "kind", "cat") && eq(c, "catid", id == null ? "0" : id));
        return l.isEmpty() ? obj("status", "2", "msg", "暂无内容", "message", new JsonArray()) : obj("status", "1", "msg", "成功", "message", arr(l));
    }

    private Resp html(String host, String p, Req r) {
        if (p.contains("Integral_rule")) {
            StringBuilder b = new StringBuilder("<table>");
            for (JsonObject x : db.t("creditRules")) b.append("<tr><td>").append(esc(s(x, "name"))).append("</td><td>").append(i(x, "credits")).append("分</td></tr>");
            return page("积分规则", b.append("</table>").toString());
        }
        if (p.startsWith("/duiba/")) {
            JsonObject u = db.find("users", "customerId", r.p("uid"));
            if (u == null) return Resp.notFound(p);
            int credits = api.credits(u);
            StringBuilder b = new StringBuilder("<p>" + esc(s(u, "consumerName")) + "，您的积分：<b id=credits>" + credits + "</b></p><ul>");
            for (JsonObject g : db.t("mallGoods"))
                b.append("<li>").append(esc(s(g, "name"))).append(" ").append(i(g, "credits")).append("积分 ")
                        .append(credits >= i(g, "credits") ? "可兑换" : "积分不足").append("</li>");
            return page("积分商城", b.append("</ul>").toString());
        }
        if (host.startsWith("assistive.")) {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject d : db.t("devices"))
                b.append("<li><img src='").append(esc(s(d, "img"))).append("' width=60>").append(esc(s(d, "name"))).append(" ￥")
                        .append(esc(s(d, "price"))).append("<br>").append(esc(s(d, "introduce"))).append("</li>");
            return page("辅具器具", b.append("</ul>").toString());
        }
        if (host.startsWith("news.")) {
            JsonObject n = db.find("news", "id", r.p("id"));
            return n == null ? Resp.notFound(p) : page(s(n, "title"), "<p>" + esc(s(n, "date")) + "</p>" + s(n, "content"));
        }
        if (p.contains("screening")) {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject x : db.t("screenings")) b.append("<li>").append(esc(s(x, "cname"))).append("：").append(s(x, "content")).append("</li>");
            return page("街道放映点", b.append("</ul>").toString());
        }
        JsonObject c = api.cate(r.p("activityId", r.p("artId", r.p("id"))));
        if (c == null) return Resp.notFound(p);
        String body = (s(c, "img_url").isEmpty() ? "" : "<img src='" + esc(s(c, "img_url")) + "' width='100%'>") + s(c, "content");
        if (p.contains("activityInfo"))
            body += "<p><button onclick='javaScriptinterface.backList()'>返回</button>"
                    + ("2".equals(r.p("type")) ? " <button onclick='javaScriptinterface.onEvaluateBtnClick()'>评价活动</button>" : " 已评价") + "</p>";
        return page(s(c, "cname"), body);
    }

    private static Resp page(String title, String body) {
        return Resp.html("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + esc(title)
                + "</title><script>function addUserInfo(u){document.getElementById('user').innerText=u.userName||'';}</script></head><body><h3>"
                + esc(title) + "</h3><div id='user'></div>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    /** A 16x16 PNG in a colour taken from seed (the image's path), so every image URL the app names loads. */
    static byte[] png(int seed) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16; x++) {
                    raw.write(seed >> 16 & 0xff);
                    raw.write(seed >> 8 & 0xff);
                    raw.write(seed & 0xff);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                raw.writeTo(d);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
