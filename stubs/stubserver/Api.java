// Stands in for the app's main API (http://api.example/health/...): {ret, desc, data} answers computed from Db.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Db.arr;
import static stubserver.Db.copy;
import static stubserver.Db.d;
import static stubserver.Db.eq;
import static stubserver.Db.i;
import static stubserver.Db.now;
import static stubserver.Db.obj;
import static stubserver.Db.s;

final class Api {
    static final String[] ORDER_STATES = {"已取消", "已下单", "已接单", "已出发", "已到达", "已完成", "已付费", "已评价"};
    final Db db;
    private final Sites sites;
    private final Map<String, String[]> sms = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();

    Api(Db db) {
        this.db = db;
        sites = new Sites(this);
        int id = 1000;
        for (JsonObject svc : db.t("services")) {
            for (int day = 0; day < 7; day++)
                for (String time : Db.strings(svc, "times"))
                    db.t("slots").add(obj("id", ++id, "serviceListId", i(svc, "id"), "supId", i(svc, "supId"), "date", Db.day(day),
                            "srvTime", time, "price", i(svc, "price"), "totalNum", i(svc, "capacity"), "remainNum", i(svc, "capacity")));
        }
    }

    synchronized Resp handle(Req r) {
        int h = r.path.indexOf("/health/");
        return h >= 0 ? main(r.path.substring(h + 8), r) : sites.handle(r);
    }

    static Resp ok(Object data, String desc) {
        return Resp.json(obj("ret", 0, "desc", desc, "data", data));
    }

    static Resp err(String desc) {
        return Resp.json(obj("ret", -1, "desc", desc, "data", null));
    }

    static Resp expired() {
        return Resp.json(obj("ret", -2, "desc", "登录已过期，请重新登录", "data", null));
    }

    static JsonObject pageOf(List<JsonObject> l, Req r, int size) {
        size = r.i("pageSize", size) > 0 ? r.i("pageSize", size) : size;
        long from = Math.min((long) (Math.max(1, r.i("pageNum", 1)) - 1) * size, l.size());
        List<JsonObject> part = l.subList((int) from, (int) Math.min(from + size, l.size()));
        return obj("ret", 0, "desc", part.isEmpty() ? "暂无数据" : "成功", "data", arr(part), "total", l.size());
    }

    static Resp page(List<JsonObject> l, Req r, int size) {
        return Resp.json(pageOf(l, r, size));
    }

    static List<JsonObject> newest(List<JsonObject> l) {
        l.sort(Comparator.comparingInt((JsonObject o) -> i(o, "id")).reversed());
        return l;
    }

    /** The caller: by authMark when one is sent (must match customerId if both are), else by the id the call names. */
    JsonObject who(Req r) {
        String id = r.p("customerId") != null ? r.p("customerId") : r.p("cust_id") != null ? r.p("cust_id")
                : r.p("fk_consumer_id") != null ? r.p("fk_consumer_id") : r.p("replyer_id");
        if (r.p("authMark") != null) {
            JsonObject u = r.p("authMark").isEmpty() ? null : db.find("users", "authMark", r.p("authMark"));
            return u == null || (id != null && !id.equals(s(u, "customerId"))) ? null : u;
        }
        return db.find("users", "customerId", id);
    }

    JsonObject user(String idNumber) {
        for (JsonObject u : db.t("users")) if (s(u, "idNumber").equalsIgnoreCase(idNumber == null ? "" : idNumber.trim())) return u;
        return null;
    }

    static JsonObject profile(JsonObject u) {
        return copy(u, "password", "authMark", "policies");
    }

    private JsonObject login(JsonObject u) {
        String mark = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        u.addProperty("authMark", mark);
        JsonObject o = profile(u);
        o.addProperty("authMark", mark);
        return o;
    }

    private void issue(String phone) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 300000)});
        lastSms.put(phone, code);
    }

    private boolean useCode(String phone, String code) {
        String[] c = sms.get(phone);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1])) return false;
        sms.remove(phone);
        return true;
    }

    synchronized String smsCode(String phoneOrId) {
        String c = lastSms.get(phoneOrId);
        JsonObject u = user(phoneOrId);
        return c != null || u == null ? c : lastSms.get(s(u, "mobilePhone1"));
    }

    int credits(JsonObject u) {
        int sum = 0;
        for (JsonObject c : db.where("credits", o -> eq(o, "customerId", s(u, "customerId")))) sum += i(c, "credits");
        return sum;
    }

    void award(JsonObject u, String rule) {
        JsonObject r = db.find("creditRules", "name", rule);
        if (r != null) db.add("credits", "id", obj("customerId", i(u, "customerId"), "credits", i(r, "credits"), "create_time", now(),
                "comefrom", "app", "type_name", rule));
    }

    void notify(Object custId, String title, String content, int newsType, Object artId) {
        db.add("messages", "id", obj("custId", custId, "title", title, "content", content, "cataType", 0, "cataName", "系统消息",
                "createTime", now(), "news_type", newsType, "status", "1", "read_flag", "0", "art_id", String.valueOf(artId)));
    }

    JsonObject cate(Object id) {
        return db.find("cates", "id", id);
    }

    /** A category node as ServiceType_Cx / HomeDynamicInfoEntity read it; isLeaf defaults to "has no children". */
    JsonObject node(JsonObject c) {
        JsonObject o = copy(c);
        if (!o.has("name")) o.addProperty("name", s(c, "cname"));
        if (!o.has("isLeaf")) o.addProperty("isLeaf", db.find("cates", "pid", s(c, "id")) == null ? 1 : 0);
        return o;
    }

    private List<JsonObject> addresses(JsonObject u) {
        return db.where("addresses", a -> eq(a, "custId", s(u, "customerId")));
    }

    private JsonObject order(Req r, JsonObject u) {
        String id = r.p("orderId") != null ? r.p("orderId") : r.p("order_id");
        JsonObject o = db.find("orders", "id", id);
        return o != null && (u == null || eq(o, "custId", s(u, "customerId"))) ? o : null;
    }

    void track(JsonObject order, int state) {
        order.addProperty("opType", state);
        order.addProperty("trackInfo", s(order, "trackInfo") + ORDER_STATES[state] + "#" + now() + "|");
    }

    private Resp main(String name, Req r) {
        JsonObject u = who(r);
        // A logged-out screen's unread query names no user (authMark empty): it gets an empty list below.
        if (u == null && r.p("authMark") != null && !(r.p("authMark").isEmpty() && name.equals("BaseData/querySysNewInfo"))) return expired();
        switch (name) {
            // ---- account
            case "MyRegistion/custRegistByIdNumberAndPassword": {
                JsonObject x = user(r.p("idNumber"));
                return x == null || !s(x, "password").equals(r.p("password")) ? err("身份证号或密码错误") : ok(login(x), "登录成功");
            }
            case "MyRegistion/custRegistByIdNumberAndRegCode": {
                JsonObject x = user(r.p("idNumber"));
                if (x == null) return err("该身份证号未注册");
                return useCode(s(x, "mobilePhone1"), r.p("regCode", "")) ? ok(login(x), "登录成功") : err("验证码错误或已过期");
            }
            case "MyRegistion/sendCode": {
                String phone = r.p("phone", "");
                if (!phone.matches("1\\d{10}")) return err("手机号码格式不正确");
                JsonObject other = db.find("users", "mobilePhone1", phone);
                if (other != null && other != u) return err("该手机号已被其他用户绑定");
                issue(phone);
                return ok("验证码已发送", "成功");
            }
            case "MyRegistion/sendCustRegCodeByPhone": {
                JsonObject x = db.find("users", "mobilePhone1", r.p("phone"));
                if (x == null) return err("该手机号未注册");
                issue(s(x, "mobilePhone1"));
                return ok("验证码已发送", "成功");
            }
            case "MyRegistion/sendCustRegCodeByIdNumber": {
                JsonObject x = user(r.p("idNumber"));
                if (x == null) return err("该身份证号未注册");
                String phone = s(x, "mobilePhone1");
                issue(phone);
                return ok("验证码已发送至尾号" + phone.substring(Math.max(0, phone.length() - 4)) + "的手机", "成功");
            }
            case "MyRegistion/changePasswordByRegCode": {
                String phone = null;
                for (Map.Entry<String, String[]> e : sms.entrySet()) if (e.getValue()[0].equals(r.p("regCode"))) phone = e.getKey();
                JsonObject x = phone == null ? null : db.find("users", "mobilePhone1", phone);
                // A refused new password leaves the code for the corrected retry.
                if (x == null || r.p("newPassword", "").length() >= 6 && !useCode(phone, r.p("regCode"))) return err("验证码错误或已过期");
                return setPassword(x, r.p("newPassword", ""));
            }
            case "MyRegistion/changePasswordByIdNumberAndOldPassword": {
                JsonObject x = user(r.p("idNumber"));
                return x == null || !s(x, "password").equals(r.p("oldPassword")) ? err("原密码错误") : setPassword(x, r.p("newPassword", ""));
            }
            case "MyRegistion/modifyPassword":
                if (u == null) return expired();
                return !s(u, "password").equals(r.p("oldPassword")) ? err("原密码错误") : setPassword(u, r.p("newPassword", ""));
            case "MyRegistion/userLoginOut":
                if (u == null) return expired();
                u.remove("authMark");
                return ok(null, "已退出登录");
            case "MyRegistion/comfirmLogin": {
                if (u == null) return expired();
                JsonObject o = profile(u);
                o.addProperty("authMark", s(u, "authMark"));
                return ok(o, "成功");
            }
            case "MyRegistion/userRegist": {
                JsonObject x = user(r.p("idNumber"));
                if (x == null) {
                    String idNo = r.p("idNumber", "");
                    if (idNo.length() < 15) return err("身份证号码不正确");
                    x = db.add("users", "customerId", obj("idNumber", idNo, "consumerName", r.p("name", ""), "mobilePhone1", r.p("phone", ""),
                            "contactAddress", r.p("Haddress", ""), "password", idNo.substring(idNo.length() - 6), "sex", "", "icon", "", "houseStreetId", "0"));
                }
                return ok(login(x), "认证成功");
            }
            case "MyRegistion/queryChatAccountBySupId": {
                JsonObject sup = db.find("suppliers", "id", r.p("supId"));
                return sup == null ? err("未找到该服务机构") : ok(sup.get("chat"), "成功");
            }
            // ---- profile
            case "MyService/qryCustomerInfoById": {
                if (u == null) return expired();
                JsonObject o = profile(u);
                int used = 0;
                for (JsonObject c : db.where("credits", x -> eq(x, "customerId", s(u, "customerId")) && i(x, "credits") < 0)) used -= i(c, "credits");
                o.addProperty("usercredits", String.valueOf(credits(u)));
                o.addProperty("usedcredits", String.valueOf(used));
                return ok(o, "成功");
            }
            case "MyService/qryCustomerInfoDisabledById":
                return u == null ? expired() : ok(profile(u), "成功");
            case "MyService/updateCustomerInfoById": {
                if (u == null) return expired();
                String phone = r.p("phoneNum", "");
                JsonObject other = db.find("users", "mobilePhone1", phone);
                if (other != null && other != u) return err("该手机号已被其他用户绑定");
                if (r.p("sex") != null) u.addProperty("sex", r.p("sex"));
                if (!phone.isEmpty()) u.addProperty("mobilePhone1", phone);
                return ok(profile(u), "修改成功");
            }
            case "MyService/updateCustomerInfo":
                if (u == null) return expired();
                for (String k : new String[]{"mobilePhone1", "houseclass", "houseaddress", "custody", "custodyrelation", "custodyphone"})
                    if (r.p(k) != null) u.addProperty(k, r.p(k));
                return ok("保存成功", "保存成功");
            case "MyService/updateCustomerInfoIconById":
                if (u == null) return expired();
                if (r.p("icon", "").isEmpty()) return err("头像地址为空");
                u.addProperty("icon", r.p("icon"));
                return ok(r.p("icon"), "修改成功");
            case "MyService/changePhoneNumberAfterLogin": {
                if (u == null) return expired();
                String phone = r.p("newPhone", "");
                JsonObject other = db.find("users", "mobilePhone1", phone);
                if (other != null && other != u) return err("该手机号已被其他用户绑定");
                if (!useCode(phone, r.p("regCode", ""))) return err("验证码错误或已过期");
                u.addProperty("mobilePhone1", phone);
                return ok(phone, "手机号码已更改");
            }
            // ---- addresses
            case "MyService/qryCustomerArea":
                return u == null ? expired() : ok(arr(addresses(u)), "成功");
            case "MyService/addCustomerArea": {
                if (u == null) return expired();
                if (r.p("customerName", "").isEmpty() || r.p("phoneNumber", "").isEmpty()) return err("请填写联系人和联系电话");
                JsonObject a = db.add("addresses", "id", obj("custId", i(u, "customerId")));
                fillAddress(a, r);
                return ok(obj("custAreaId", i(a, "id")), "添加成功");
            }
            case "MyService/editCustomerArea":
            case "MyService/delCustomerArea": {
                if (u == null) return expired();
                JsonObject a = db.find("addresses", "id", r.p("custAreaId"));
                if (a == null || !eq(a, "custId", s(u, "customerId"))) return err("地址不存在");
                if (name.endsWith("delCustomerArea")) db.t("addresses").remove(a);
                else fillAddress(a, r);
                return ok(obj("custAreaId", i(a, "id")), name.endsWith("delCustomerArea") ? "删除成功" : "修改成功");
            }
            // ---- service booking
            case "BaseData/qryNearbySupplier":
                return nearby(r);
            case "BaseData/qrySupply": {
                JsonObject sup = db.find("suppliers", "id", r.p("supId"));
                if (sup == null) return err("未找到该服务机构");
                JsonObject o = copy(sup, "chat");
                o.addProperty("supplierName", s(sup, "supplier_name"));
                o.addProperty("linkPhone", s(sup, "link_phone"));
                return ok(o, "成功");
            }
            case "BaseData/querySupplyInfo":
                return supplyInfo(r, u);
            case "BaseData/qrySupServiceSummary":
            case "BaseData/qrySupServiceList":
            case "SupplyWork/qrySupServiceDetailBySupIdAndTypeId":
                return schedule(name, r, u);
            case "BaseData/qryServiceDesc": {
                JsonObject svc = db.find("services", "id", r.p("serviceListId"));
                return svc == null ? Resp.notFound(r.path) : Resp.html("<html><body>" + s(svc, "service_desc") + "</body></html>");
            }
            case "BaseData/qrySupplierAppraisal": {
                List<JsonObject> l = newest(db.where("appraisals", a -> eq(a, "serviceListId", r.p("serviceListID", r.p("serviceListId")))));
                JsonObject o = pageOf(l, r, 20);
                o.add("userYelpList", o.get("data"));
                return Resp.json(o);
            }
            case "MyService/qryCouponsByCustIdAndSrvId":
                return couponsFor(r, u);
            case "MyService/orderBookingApeal":
                return book(r, u);
            case "MyService/querySrvTypeByPid": {
                JsonObject c = cate(r.p("pid"));
                return c == null ? err("未找到该服务") : ok(s(c, "srvType").isEmpty() ? "0" : s(c, "srvType"), "成功");
            }
            case "MyService/queryHospitalInfo":
                return ok(arr(db.t("hospitals")), "成功");
            case "BaseData/queryServiceType":
                return ok(arr(db.where("serviceTypes", t -> eq(t, "type", r.p("type", "2")))), "成功");
            // ---- orders
            case "MyService/qryOrders": {
                if (u == null) return expired();
                Set<String> states = new HashSet<>(Arrays.asList(r.p("orderStates", "0,1,2,3,4,5,6,7,18").split(",")));
                String type = r.p("type");
                return page(newest(db.where("orders", o -> eq(o, "custId", s(u, "customerId")) && states.contains(s(o, "opType"))
                        && (type == null || eq(o, "workOrderType", type)))), r, 15);
            }
            case "MyService/qryBookingOrderDetail": {
                if (u == null) return expired();
                JsonObject o = order(r, u);
                return o == null ? err("订单不存在") : ok(o, "成功");
            }
            case "MyService/custCancel": {
                if (u == null) return expired();
                JsonObject o = order(r, u);
                if (o == null) return err("订单不存在");
                if (i(o, "opType") != 1) return err("订单已被受理，不能取消");
                track(o, 0);
                o.addProperty("backReason", r.p("reason", ""));
                JsonObject slot = db.find("slots", "id", s(o, "detailId"));
                if (slot != null) slot.addProperty("remainNum", i(slot, "remainNum") + 1);
                for (JsonObject c : db.where("coupons", x -> eq(x, "orderId", s(o, "id")))) {
                    c.addProperty("couponStatus", 0);
                    c.remove("orderId");
                    c.remove("useDate");
                }
                return ok(null, "取消成功");
            }
            case "MyService/evaluate":
                return evaluate(r, u);
            case "MyService/confirmGoods": {
                JsonObject o = order(r, u);
                if (o == null) return err("订单不存在");
                if (i(o, "opType") != 4) return err("当前状态不能确认收货");
                track(o, 5);
                return ok(null, "已确认收货");
            }
            case "MyService/qrySupChatForOrder": {
                JsonObject o = order(r, u);
                if (o == null) return err("订单不存在");
                JsonObject sup = db.find("suppliers", "id", s(o, "supId"));
                JsonArray chat = sup == null || !sup.has("chat") ? new JsonArray() : sup.getAsJsonArray("chat");
                return ok(obj("chat_operator_id", chat.size() == 0 ? "" : s(chat.get(0).getAsJsonObject(), "custId")), "成功");
            }
            case "SupplyWork/supConfirm":
            case "SupplyWork/supStart":
            case "SupplyWork/supArrive":
            case "SupplyWork/supComplete":
                return supplierStep(name.substring(11), r);
            // ---- coupons and credits
            case "MyService/queryUserCouponInfo":
            case "MyService/qryUsedCouponsByCustId":
                return u == null ? expired() : coupons(u, name.endsWith("queryUserCouponInfo"));
            case "MyService/queryCredits":
                return u == null ? expired() : ok(obj("credits", String.valueOf(credits(u))), "成功");
            case "MyService/queryCreditsDetails": {
                if (u == null) return expired();
                List<JsonObject> l = new ArrayList<>();
                int total = 0;
                for (JsonObject c : db.where("credits", x -> eq(x, "customerId", s(u, "customerId")))) {
                    JsonObject o = copy(c);
                    o.addProperty("creditsTotal", String.valueOf(total += i(c, "credits")));
                    l.add(o);
                }
                return ok(arr(newest(l)), "成功");
            }
            // ---- messages and content
            case "BaseData/querySysNewInfo":
                return ok(u == null ? new JsonArray() : arr(newest(db.where("messages", m -> eq(m, "custId", s(u, "customerId"))))), "成功");
            case "MyService/updateUserNewsStatus": {
                if (u == null) return expired();
                JsonObject m = db.find("messages", "id", r.p("id"));
                if (m == null || !eq(m, "custId", s(u, "customerId"))) return err("消息不存在");
                m.addProperty("read_flag", "1");
                return ok(s(m, "id"), "已读");
            }
            case "Supplier/qryCDPFCateclass": {
                String key = r.p("searchKey", ""), tag = r.p("keywords", "");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : db.where("cates", x -> eq(x, "pid", r.p("pid", "0")) && (key.isEmpty()
                        || s(x, "cname").contains(key) || s(x, "content").contains(key)) && (tag.isEmpty() || s(x, "keywords").contains(tag))))
                    l.add(node(c));
                l.sort(Comparator.comparingInt((JsonObject o) -> i(o, "cataOrder")).thenComparingInt(o -> i(o, "id")));
                return ok(arr(l), l.isEmpty() ? "暂无数据" : "成功");
            }
            case "Supplier/qryCommonTreeData":
            case "MyService/queryInsurenceDocInfo": {
                if (name.startsWith("MyService") && u == null) return expired();
                String pid = r.p("pid", r.p("preId", "0")), type = r.p("dataType");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject t : db.where("tree", t -> eq(t, "preId", pid) && (type == null || eq(t, "dataType", type)))) {
                    JsonObject o = copy(t);
                    o.addProperty("preName", s(db.find("tree", "id", pid), "name"));
                    l.add(o);
                }
                return ok(arr(l), "成功");
            }
            case "Supplier/qryScreening":
                return ok(arr(db.t("screenings")), "成功");
            case "BaseData/qryAppHaiBaoList":
                return ok(arr(db.where("posters", p -> eq(p, "imgOrder", r.p("imgOrder", "1")))), "成功");
            case "BaseData/queryArticleDetail": {
                JsonObject c = cate(r.p("id"));
                if (c == null) return err("文章不存在");
                JsonObject a = node(c);
                a.addProperty("title", s(c, "cname"));
                a.addProperty("catid", s(c, "pid"));
                return ok(a, "成功");
            }
            case "BaseData/queryBasePublicData":
            case "MyService/queryBaseDate":
                return ok(arr(db.where("dict", t -> eq(t, "type", r.p("type")))), "成功");
            case "BaseData/queryJobInfo":
                return page(newest(new ArrayList<>(db.t("jobs"))), r, 20);
            case "BaseData/queryJobInfoByID": {
                JsonObject j = db.find("jobs", "id", r.p("id"));
                return j == null ? err("岗位不存在") : ok(j, "成功");
            }
            // ---- questions
            case "MyService/addCustMsg": {
                if (u == null) return expired();
                if (r.p("msg_title", "").isEmpty()) return err("请输入问题标题");
                db.add("questions", "id", obj("fk_consumer_id", i(u, "customerId"), "consumer_name", s(u, "consumerName"),
                        "consumer_icon", s(u, "icon"), "msg_title", r.p("msg_title"), "msg_text", r.p("msg_text", ""),
                        "msg_type", r.p("msg_type", ""), "create_date", now(), "msg_state", 1, "reList", new JsonArray()));
                return ok(null, "提问成功");
            }
            case "MyService/qryCustMsg": {
                String state = r.p("msg_state"), mine = r.p("fk_consumer_id"), title = r.p("msg_title", ""), type = r.p("msg_type");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject q : newest(db.where("questions", q -> (state == null || eq(q, "msg_state", state))
                        && (mine == null || eq(q, "fk_consumer_id", mine)) && (type == null || eq(q, "msg_type", type))
                        && s(q, "msg_title").contains(title))))
                    l.add(question(q));
                return page(l, r, 15);
            }
            case "MyService/qryCustMsgDetail": {
                JsonObject q = db.find("questions", "id", r.p("fk_cust_msg_id"));
                return q == null ? ok(new JsonArray(), "暂无数据") : ok(arr(List.of(question(q))), "成功");
            }
            case "MyService/replyCustMsg": {
                if (u == null) return expired();
                JsonObject q = db.find("questions", "id", r.p("fk_cust_msg_id"));
                if (q == null) return err("问题不存在");
                if (i(q, "msg_state") != 1) return err("该问题已关闭");
                if (r.p("reply_content", "").isEmpty()) return err("请输入回答内容");
                q.getAsJsonArray("reList").add(obj("replyer_id", i(u, "customerId"), "replyer_name", s(u, "consumerName"),
                        "consumer_icon", s(u, "icon"), "be_replyed_id", r.p("be_replyed_id"), "be_replyed_name", r.p("be_replyed_name"),
                        "reply_content", r.p("reply_content"), "create_date", now()));
                if (!eq(q, "fk_consumer_id", s(u, "customerId")))
                    notify(q.get("fk_consumer_id"), "您的提问有新回答", s(u, "consumerName") + "回答了您的问题：" + s(q, "msg_title"), 0, "");
                return ok(null, "回答成功");
            }
            // ---- feedback, jobs, affairs, insurance
            case "MyService/addSuggest":
                if (u == null) return expired();
                if (r.p("desc", "").trim().isEmpty()) return err("请输入您的意见");
                db.add("suggests", "id", obj("custId", i(u, "customerId"), "desc", r.p("desc"), "createTime", now()));
                award(u, "意见反馈");
                return ok(null, "提交成功，感谢您的反馈");
            case "MyService/submitJobApply":
                return jobApply(r, u);
            case "MyService/queryMyApplyInfo":
                return u == null ? expired() : page(newest(db.where("applies", a -> eq(a, "custId", s(u, "customerId"))
                        && eq(a, "cata_type", r.p("cata_type")))), r, 15);
            case "MyService/queryAidsAdpatApply":
            case "MyService/queryAidsApply":
                return u == null ? expired() : page(newest(db.where(name.endsWith("AdpatApply") ? "aidsApplies" : "aidsAdapts",
                        a -> eq(a, "custId", s(u, "customerId")))), r, 15);
            case "MyService/submitInsurance":
                return insurance(r, u);
            case "MyService/qryInsurance":
                return u == null ? expired() : page(newest(db.where("insurances", a -> eq(a, "custId", s(u, "customerId")))), r, 15);
            // ---- activities
            case "MyService/queryActivityOrder":
                return u == null ? expired() : page(newest(db.where("activityOrders", a -> eq(a, "custId", s(u, "customerId")))), r, 15);
            case "MyService/queryEventApply":
                return u == null ? expired() : eventOrder(u, r.p("event_id")) != null ? err("您已报名") : ok(null, "可以报名");
            case "MyService/insertEventApply": {
                if (u == null) return expired();
                JsonObject c = cate(r.p("event_id"));
                if (c == null) return err("活动不存在");
                if (eventOrder(u, r.p("event_id")) != null) return err("您已报名");
                db.add("activityOrders", "id", obj("custId", i(u, "customerId"), "activeId", s(c, "id"), "title", s(c, "cname"),
                        "summary", r.p("event_title", s(c, "cname")), "picture", s(c, "img_url"), "phone", r.p("mobile_phone", ""),
                        "updateDate", now(), "status", "1"));
                return ok(null, "报名成功");
            }
            case "MyService/addActivityEvaluate": {
                if (u == null) return expired();
                JsonObject a = db.find("activityOrders", "id", r.p("orderId"));
                if (a == null || !eq(a, "custId", s(u, "customerId"))) return err("活动订单不存在");
                if (eq(a, "status", "3")) return err("该活动已评价");
                if (r.p("detail", "").trim().isEmpty()) return err("请输入评价内容");
                a.addProperty("status", "3");
                a.addProperty("evaluate", r.p("detail"));
                a.addProperty("evaluatePics", r.p("picture", ""));
                a.addProperty("updateDate", now());
                award(u, "活动评价");
                return ok(null, "评价成功");
            }
            // ---- assistive devices
            case "BaseData/queryAssistiveDevicesIntroduce": {
                String code = r.p("serviceCode");
                if (code == null) return ok(db.root.get("fujuIntro"), "成功");
                JsonObject f = db.find("fujuServices", "serviceTypeId", code);
                return f == null ? err("未找到该服务") : ok(f, "成功");
            }
            case "BaseData/queryAssistiveDevices":
                return ok(arr(db.where("devices", x -> eq(x, "serviceCode", r.p("serviceCode")))), "成功");
            case "BaseData/queryAssistiveDevicesPosition":
                return ok(arr(db.where("positions", x -> Db.strings(x, "serviceCodes").contains(r.p("serviceCode")))), "成功");
            case "MyService/queryAssistiveCount": {
                JsonObject f = db.find("fujuServices", "serviceTypeId", r.p("srvId"));
                if (f == null) return err("未找到该服务");
                boolean free = i(f, "price") == 0;
                return ok(obj("free", free, "title", s(f, "name"), "content", free ? "本服务免费" : "本服务收费" + i(f, "price") + "元/次，是否继续下单？"), "成功");
            }
            case "MyService/submitAssistiveDevices":
                return fujuOrder(r, u);
            default:
                return Resp.notFound(r.path);
        }
    }

    private Resp setPassword(JsonObject u, String pw) {
        if (pw.length() < 6) return err("新密码不能少于6位");
        u.addProperty("password", pw);
        u.remove("authMark");
        return ok(null, "密码修改成功，请重新登录");
    }

    private static void fillAddress(JsonObject a, Req r) {
        a.addProperty("receiverName", r.p("customerName", ""));
        a.addProperty("phoneNumber", r.p("phoneNumber", ""));
        a.addProperty("detailAddress", r.p("detailAddress", ""));
        a.addProperty("lat", r.d("lat", 0));
        a.addProperty("lng", r.d("lng", 0));
    }

    private JsonObject question(JsonObject q) {
        JsonObject o = copy(q);
        int n = q.getAsJsonArray("reList").size();
        o.addProperty("msgState", n == 0 ? "待回答" : n + "个回答");
        return o;
    }

    private JsonObject eventOrder(JsonObject u, String eventId) {
        for (JsonObject a : db.t("activityOrders")) if (eq(a, "custId", s(u, "customerId")) && eq(a, "activeId", eventId)) return a;
        return null;
    }

    private double rating(Object serviceListId) {
        List<JsonObject> l = db.where("appraisals", a -> eq(a, "serviceListId", serviceListId));
        double sum = 0;
        for (JsonObject a : l) sum += d(a, "goodbad");
        return l.isEmpty() ? 0 : Math.round(sum / l.size() * 10) / 10.0;
    }

    private Resp nearby(Req r) {
        double lat = r.d("lat", 0), lng = r.d("lng", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject svc : db.where("services", x -> eq(x, "typeId", r.p("typeId")))) {
            JsonObject sup = db.find("suppliers", "id", s(svc, "supId"));
            if (sup == null || i(sup, "isOnline") != 1) continue;
            JsonObject v = copy(sup, "chat");
            double dLat = Math.toRadians(d(sup, "supplier_lat") - lat), dLng = Math.toRadians(d(sup, "supplier_long") - lng);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(d(sup, "supplier_lat"))) * Math.pow(Math.sin(dLng / 2), 2);
            v.addProperty("distance", Math.round(12742000.0 * Math.asin(Math.sqrt(h))));
            v.addProperty("serviceId", s(svc, "id"));
            v.addProperty("serviceContent", s(svc, "name"));
            v.addProperty("is_schedule", i(svc, "is_schedule"));
            v.addProperty("single_price", i(svc, "single_price"));
            v.addProperty("service_desc", s(svc, "service_desc"));
            v.addProperty("YUYUE_DESC", s(svc, "yuyue_desc"));
            v.addProperty("goodbad", String.valueOf(rating(svc.get("id"))));
            l.add(v);
        }
        l.sort(Comparator.comparingDouble(o -> d(o, "distance")));
        return page(l, r, 10);
    }

    private JsonObject service(Req r, String idKey) {
        JsonObject svc = db.find("services", "id", r.p(idKey));
        if (svc != null) return svc;
        for (JsonObject x : db.t("services"))
            if (eq(x, "supId", r.p("supId")) && (eq(x, "typeId", r.p("typeId")) || eq(x, "typeId", r.p("serviceId")) || eq(x, "id", r.p("serviceId"))))
                return x;
        return null;
    }

    /** The service's free slots grouped by day, as the booking calendar and the time grid read them. */
    private Map<String, List<JsonObject>> days(JsonObject svc) {
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        for (JsonObject sl : db.where("slots", x -> eq(x, "serviceListId", s(svc, "id")))) days.computeIfAbsent(s(sl, "date"), k -> new ArrayList<>()).add(sl);
        return days;
    }

    private Resp supplyInfo(Req r, JsonObject u) {
        JsonObject sup = db.find("suppliers", "id", r.p("supId"));
        JsonObject svc = sup == null ? null : service(r, "serviceListId");
        if (svc == null) return err("未找到该服务");
        JsonArray schedule = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : days(svc).entrySet()) {
            int max = 0, min = Integer.MAX_VALUE, total = 0, remain = 0;
            JsonArray detail = new JsonArray();
            for (JsonObject sl : e.getValue()) {
                max = Math.max(max, i(sl, "price"));
                min = Math.min(min, i(sl, "price"));
                total += i(sl, "totalNum");
                remain += i(sl, "remainNum");
                detail.add(obj("id", i(sl, "id"), "srvTime", s(sl, "srvTime"), "price", i(sl, "price"), "totalNum", i(sl, "totalNum"), "remainNum", i(sl, "remainNum")));
            }
            schedule.add(obj("date", e.getKey(), "serviceCount", e.getValue().size(), "maxPrice", max, "minPrice", min, "totalNum", total,
                    "remainNum", remain, "serviceListId", i(svc, "id"), "supSrvDetail", detail));
        }
        JsonObject o = obj("service_name", s(svc, "name"), "supplier_name", s(sup, "supplier_name"), "group_name", s(sup, "group_name"),
                "service_desc", s(svc, "service_desc"), "address", s(sup, "address"), "link_name", s(sup, "link_name"),
                "link_phone", s(sup, "link_phone"), "business_hours", s(sup, "business_hours"), "business_scope", s(sup, "business_scope"),
                "service_scope", s(sup, "serviceScope"), "head_pic", s(sup, "headPic"), "auth_state", s(sup, "auth_state"),
                "auth_desc", s(sup, "auth_desc"), "yuyue_desc", s(svc, "yuyue_desc"),
                "service_evaluate", arr(newest(db.where("appraisals", a -> eq(a, "serviceListId", s(svc, "id"))))),
                "service_schedule", schedule, "cust_address", u == null ? new JsonArray() : arr(addresses(u)));
        return ok(o, "成功");
    }

    private Resp schedule(String name, Req r, JsonObject u) {
        JsonObject svc = service(r, name.endsWith("Summary") && r.p("serviceListId") == null ? "serviceId" : "serviceListId");
        if (svc == null) return err("未找到该服务");
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : days(svc).entrySet()) {
            if (name.endsWith("Summary")) {
                int max = 0, min = Integer.MAX_VALUE, remain = 0;
                for (JsonObject sl : e.getValue()) {
                    max = Math.max(max, i(sl, "price"));
                    min = Math.min(min, i(sl, "price"));
                    remain += i(sl, "remainNum");
                }
                out.add(obj("date", e.getKey(), "maxPrice", max, "minPrice", min, "remainNum", remain, "serviceListId", i(svc, "id")));
                continue;
            }
            JsonArray list = new JsonArray();
            for (JsonObject sl : e.getValue()) {
                String[] t = s(sl, "srvTime").split("～");
                boolean mine = u != null && !db.where("orders", o -> eq(o, "detailId", s(sl, "id")) && eq(o, "custId", s(u, "customerId"))
                        && i(o, "opType") != 0).isEmpty();
                list.add(obj("id", i(sl, "id"), "date", e.getKey(), "startTime", e.getKey() + " " + t[0], "endTime", e.getKey() + " " + t[t.length - 1],
                        "srvTime", s(sl, "srvTime"), "totalNum", i(sl, "totalNum"), "remainNum", s(sl, "remainNum"), "price", i(sl, "price"),
                        "isOrder", mine ? 1 : 0));
            }
            out.add(obj("date", e.getKey(), "list", list));
        }
        return ok(out, "成功");
    }

    private List<JsonObject> usableCoupons(JsonObject u, Object serviceListId) {
        return db.where("coupons", c -> eq(c, "custId", s(u, "customerId")) && i(c, "couponStatus") == 0
                && s(c, "endUseDate").compareTo(Db.day(0)) >= 0 && (serviceListId == null || i(c, "serviceId") == 0 || eq(c, "serviceId", serviceListId)));
    }

    private Resp couponsFor(Req r, JsonObject u) {
        if (u == null) return expired();
        List<JsonObject> free = usableCoupons(u, r.p("serviceId"));
        JsonArray used = new JsonArray();
        int pay = 0;
        for (String id : r.p("arrangeId", "").split(",")) {
            JsonObject sl = db.find("slots", "id", id.trim());
            if (sl == null) continue;
            int price = i(sl, "price");
            JsonObject c = null;
            for (JsonObject x : free) if (i(x, "minimumOrderAmount") <= price) c = x;
            if (c != null) {
                free.remove(c);
                used.add(obj("couponGrantId", s(c, "couponGrantId"), "couponName", s(c, "couponName"), "couponPrice", i(c, "couponPrice")));
                price = Math.max(0, price - i(c, "couponPrice"));
            }
            pay += price;
        }
        return Resp.json(obj("ret", 0, "desc", String.valueOf(pay), "data", used));
    }

    private Resp coupons(JsonObject u, boolean unused) {
        List<JsonObject> mine = db.where("coupons", x -> eq(x, "custId", s(u, "customerId")));
        if (!unused) return ok(arr(mine.stream().filter(x -> i(x, "couponStatus") == 1).collect(java.util.stream.Collectors.toList())), "成功");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject c : usableCoupons(u, null)) {
            JsonObject g = groups.computeIfAbsent(s(c, "couponName") + "/" + s(c, "serviceId"), k -> copy(c, "couponStatus"));
            g.addProperty("unUsedNum", i(g, "unUsedNum") + 1);
            g.addProperty("grantCount", mine.stream().filter(x -> eq(x, "couponName", s(c, "couponName")) && eq(x, "serviceId", s(c, "serviceId"))).count());
        }
        return ok(arr(groups.values()), "成功");
    }

    private JsonObject newOrder(JsonObject u, JsonObject addr, int workOrderType) {
        String now = now();
        JsonObject o = obj("custId", i(u, "customerId"), "consumerName", s(u, "consumerName"), "callInNumber", s(addr, "phoneNumber"),
                "contactAddress", s(addr, "detailAddress"), "address", s(addr, "detailAddress"), "province", "", "town", "", "street", "",
                "createDate", now, "opType", 1, "workOrderType", workOrderType, "trackInfo", ORDER_STATES[1] + "#" + now + "|");
        db.add("orders", "id", o);
        o.addProperty("orderNumber", now.replaceAll("\\D", "") + s(o, "id"));
        o.addProperty("code", s(o, "orderNumber"));
        return o;
    }

    private Resp book(Req r, JsonObject u) {
        if (u == null) return expired();
        JsonObject svc = db.find("services", "id", r.p("serviceListId"));
        if (svc == null) return err("服务不存在");
        JsonObject addr = db.find("addresses", "id", r.p("custAreaId"));
        if (addr == null || !eq(addr, "custId", s(u, "customerId"))) return err("请选择服务地址");
        JsonObject sup = db.find("suppliers", "id", s(svc, "supId"));
        List<JsonObject> coupons = new ArrayList<>();
        for (String c : r.p("couponGrantId", "").split(",")) {
            JsonObject x = db.find("coupons", "couponGrantId", c.trim());
            if (x != null && usableCoupons(u, s(svc, "id")).contains(x)) coupons.add(x);
        }
        List<String> ids = new ArrayList<>();
        for (String id : r.p("detailId", "").split(",")) if (!id.trim().isEmpty() && !id.trim().equals("0")) ids.add(id.trim());
        int made = 0, full = 0;
        for (String id : ids.isEmpty() ? List.of("") : ids) {
            JsonObject sl = db.find("slots", "id", id);
            if (!ids.isEmpty() && (sl == null || !eq(sl, "serviceListId", s(svc, "id")) || i(sl, "remainNum") <= 0)) {
                full++;
                continue;
            }
            JsonObject o = newOrder(u, addr, 0);
            int price = sl == null ? i(svc, "single_price") * 100 : i(sl, "price");
            String[] t = sl == null ? new String[]{r.p("car_start_time", now()), r.p("car_end_time", now())} : s(sl, "srvTime").split("～");
            if (sl != null) {
                sl.addProperty("remainNum", i(sl, "remainNum") - 1);
                t = new String[]{s(sl, "date") + " " + t[0] + ":00", s(sl, "date") + " " + t[t.length - 1] + ":00"};
                o.addProperty("detailId", i(sl, "id"));
            }
            int cut = 0;
            if (!coupons.isEmpty()) {
                JsonObject c = coupons.remove(0);
                cut = Math.min(price, i(c, "couponPrice"));
                c.addProperty("couponStatus", 1);
                c.addProperty("orderId", s(o, "id"));
                c.addProperty("useDate", now());
            }
            for (Object[] kv : new Object[][]{{"supId", i(svc, "supId")}, {"supName", s(sup, "supplier_name")}, {"supPhone", s(sup, "link_phone")},
                    {"supServiceId", s(svc, "id")}, {"serviceListId", i(svc, "id")}, {"serviceContent", s(svc, "name")}, {"startTime", t[0]},
                    {"endTime", t[t.length - 1]}, {"orderPrice", String.valueOf(price)}, {"couponPrice", String.valueOf(cut)},
                    {"actualPay", String.valueOf(price - cut)}, {"extra_type", r.p("extra_type", "0")}, {"extra_info", r.p("extra_info", "")},
                    {"notes", r.p("extra_info", "")}, {"serviceWay", r.p("serviceWay", "1")}, {"comefrom", r.p("comefrom", "3")},
                    // type 1 上门服务类 for serviceWay 1, else 2; payWay 2 货到付款: the app pays nothing online.
                    {"type", "1".equals(r.p("serviceWay", "1")) ? "1" : "2"}, {"payWay", "2"}})
                Db.put(o, (String) kv[0], kv[1]);
            for (String k : new String[]{"car_reason", "car_destination", "car_start_time", "car_end_time", "car_wait_loc"})
                if (r.p(k) != null) o.addProperty(k, r.p(k));
            made++;
        }
        if (made == 0) return err("所选时段已约满，请重新选择");
        notify(u.get("customerId"), "预约已提交", "您预约的" + s(svc, "name") + "已提交，共" + made + "单，等待" + s(sup, "supplier_name") + "接单。", 0, "");
        return ok(null, full == 0 ? "预约成功" : "预约部分成功，" + full + "个时段已约满");
    }

    private Resp evaluate(Req r, JsonObject u) {
        if (u == null) return expired();
        JsonObject o = order(r, u);
        if (o == null) return err("订单不存在");
        if (i(o, "opType") == 7) return err("该订单已评价");
        if (i(o, "opType") != 5 && i(o, "opType") != 6) return err("订单完成后才能评价");
        List<String> pics = new ArrayList<>();
        if (r.p("filePath", "").startsWith("["))
            for (JsonElement e : JsonParser.parseString(r.p("filePath")).getAsJsonArray()) pics.add(s(e.getAsJsonObject(), "file"));
        JsonObject a = obj("serviceListId", i(o, "serviceListId"), "supId", i(o, "supId"), "orderId", i(o, "id"), "custId", i(u, "customerId"),
                "consumerName", s(u, "consumerName"), "appraisalDesc", r.p("suggestContent", ""), "opDate", now(),
                "AppraisalImgs", pics, "thumbnailImgs", pics);
        for (String k : new String[]{"goodbad", "on_time_total", "skill_total", "attitude_total", "ress_total"})
            a.addProperty(k, Math.round(r.d(k, 5)));
        db.add("appraisals", "id", a);
        track(o, 7);
        o.addProperty("goodbad", r.p("goodbad", "5"));
        o.addProperty("suggestComment", r.p("suggestContent", ""));
        o.addProperty("suggestimg", String.join(";", pics));
        award(u, "评价订单");
        return ok("评价成功", "评价成功");
    }

    private Resp supplierStep(String step, Req r) {
        JsonObject o = order(r, null);
        if (o == null) return err("订单不存在");
        int from = Arrays.asList("supConfirm", "supStart", "supArrive", "supComplete").indexOf(step) + 1;
        int state = i(o, "opType");
        if (state != from) return err("订单当前状态为" + (state < ORDER_STATES.length ? ORDER_STATES[state] : state) + "，不能执行该操作");
        track(o, from + 1);
        String label = ORDER_STATES[from + 1];
        notify(o.get("custId"), "订单" + label, "您的订单" + s(o, "orderNumber") + "（" + s(o, "serviceContent") + "）" + label + "。", 0, "");
        return ok(null, "操作成功");
    }

    private Resp jobApply(Req r, JsonObject u) {
        if (u == null) return expired();
        String type = r.p("cata_type", "");
        JsonObject a = obj("custId", i(u, "customerId"), "cata_type", type, "create_time", now(), "userName", s(u, "consumerName"),
                "contact_phone", r.p("contact_phone", s(u, "mobilePhone1")), "op_type", "1");
        if (type.equals("5")) {
            JsonObject job = db.find("jobs", "id", r.p("content_id"));
            if (job == null) return err("岗位不存在");
            if (!db.where("applies", x -> eq(x, "custId", s(u, "customerId")) && eq(x, "content_id", s(job, "id"))).isEmpty())
                return err("您已申请过该岗位");
            Db.put(a, "content_id", s(job, "id"));
            Db.put(a, "title", s(job, "name"));
            Db.put(a, "company", s(job, "company"));
            Db.put(a, "op_type", "4");
        } else {
            Db.put(a, "title", "求职登记");
            Db.put(a, "expect_salary", r.p("expectSalary", ""));
            Db.put(a, "work_status", r.p("workStatus", ""));
            Db.put(a, "describle", r.p("desc", ""));
        }
        db.add("applies", "id", a);
        return ok("提交成功，登记号" + s(a, "id"), "提交成功");
    }

    private Resp insurance(Req r, JsonObject u) {
        if (u == null) return expired();
        String risk = r.p("riskCode", "");
        JsonObject policies = u.has("policies") ? u.getAsJsonObject("policies") : new JsonObject();
        if (!policies.has(risk)) return err("未查询到您名下的" + ("03".equals(risk) ? "家财险" : "意外险") + "保单");
        for (String k : new String[]{"identifyNo", "reportorName", "phoneNumber", "damageAddress", "damageName", "damageStartDate"})
            if (r.p(k, "").isEmpty()) return err("请提供完整信息");
        String now = now();
        JsonObject o = obj("custId", s(u, "customerId"), "riskCode", risk, "subScribeNo", s(policies, risk), "inState", "0", "sumpaid", "0",
                "createDate", now, "opType", 1, "serviceContent", "03".equals(risk) ? "家财险" : "意外险", "contactAddress", r.p("damageAddress"),
                "comeFrom", r.i("comefrom", 3), "trackInfo", "已报案#" + now + "|");
        for (String k : new String[]{"identifyNo", "reportorName", "phoneNumber", "damageAddress", "damageName", "damageStartDate", "damageStartHour"})
            o.addProperty(k, r.p(k, ""));
        o.addProperty("damageDate", r.p("damageStartDate") + " " + r.p("damageStartHour", ""));
        db.add("insurances", "id", o);
        o.addProperty("baoanid", "BA" + now.replaceAll("\\D", "").substring(0, 8) + s(o, "id"));
        return ok(s(o, "baoanid"), "报案成功，报案号" + s(o, "baoanid"));
    }

    private Resp fujuOrder(Req r, JsonObject u) {
        if (u == null) return expired();
        JsonObject f = db.find("fujuServices", "srvId", r.p("serviceId"));
        if (f == null) return err("服务不存在");
        JsonObject addr = db.find("addresses", "id", r.p("custAreaId"));
        if (addr == null || !eq(addr, "custId", s(u, "customerId"))) return err("请选择服务地址");
        JsonObject dev = db.find("devices", "id", r.p("extraType")), pos = db.find("positions", "id", r.p("destination"));
        JsonObject o = newOrder(u, addr, 9);
        String start = r.p("leaseStartTime") != null ? fmt(r.p("leaseStartTime")) : now();
        String end = r.p("leaseEndTime") != null ? fmt(r.p("leaseEndTime")) : r.p("endTimePlan") != null ? fmt(r.p("endTimePlan")) : "";
        for (Object[] kv : new Object[][]{{"supId", 0}, {"supName", pos == null ? "辅具服务中心" : s(pos, "name")}, {"supPhone", s(pos, "phone")},
                {"serviceContent", s(f, "name")}, {"code", s(f, "serviceTypeId")}, {"startTime", start}, {"endTime", end}, {"extra_info", r.p("extraInfo", "")},
                {"notes", r.p("extraInfo", "")}, {"img", r.p("img", "")}, {"payType", r.p("payType", "1")},
                {"orderPrice", dev == null ? String.valueOf(i(f, "price")) : s(dev, "price")}, {"assistivePrice", dev == null ? String.valueOf(i(f, "price")) : s(dev, "price")},
                {"assistiveDevicesName", s(dev, "name")}, {"assistiveDevicesImg", s(dev, "img")}, {"assistiveIntroduce", s(dev, "introduce")},
                {"assistiveDeposit", s(dev, "deposit")}, {"assistiveComment", s(dev, "comment")}, {"assistiveTarget", s(dev, "target")},
                {"assistiveTimerange", s(dev, "timerange")}, {"assistivePositionName", s(pos, "name")}, {"assistivePositionAssress", s(pos, "address")},
                {"assistivePositionWorkTime", s(pos, "work_time")}, {"assistivePositionPhone", s(pos, "phone")},
                {"assistivePositionlat", s(pos, "lat")}, {"assistivePositionlng", s(pos, "lng")}})
            Db.put(o, (String) kv[0], kv[1]);
        notify(u.get("customerId"), "辅具订单已提交", "您的" + s(f, "name") + "订单" + s(o, "orderNumber") + "已提交。", 0, "");
        return ok(s(o, "id"), "下单成功");
    }

    private static String fmt(String millis) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException e) {
            return millis;
        }
    }
}
