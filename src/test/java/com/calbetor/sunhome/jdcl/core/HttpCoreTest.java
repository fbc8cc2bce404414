package com.calbetor.sunhome.jdcl.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbetor.sunhome.jdcl.AppTestBase;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.entity.CustomerAddress;
import com.calbetor.sunhome.jdcl.entity.LoginResultEntity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The main API's envelope rules as ZHHttpUtil applies them against the stand-in server, and DateUtil's rules. */
public class HttpCoreTest extends AppTestBase {

    /** What reached a callback: "ok", "fail" or "relogin", with the data or message. */
    static class Outcome<T> extends ZHHttpCallBack<T> {
        String kind;
        T data;
        String msg;
        @Override public void onSuccess(ZHHttpResult result, T data) { kind = "ok"; this.data = data; }
        @Override public void onFail(ZHHttpResult result, String msg) { kind = "fail"; this.msg = msg; }
        @Override public void onReloginAsked() { kind = "relogin"; }
    }

    private static <T> Outcome<T> call(String path, Map<String, String> params, final Outcome<T> cb) {
        ZHHttpUtil.getInstance().request(WorldData.BaseHttp + path, params, cb);
        waitUntil(() -> cb.kind != null);
        return cb;
    }

    private static Map<String, String> login(String password) {
        Map<String, String> p = new HashMap<>();
        p.put("idNumber", "990101198001010011");
        p.put("password", password);
        return p;
    }

    @Test
    public void okErrorAndTypedList() {
        Outcome<LoginResultEntity> wrong = call("/MyRegistion/custRegistByIdNumberAndPassword", login("bad"),
                new Outcome<LoginResultEntity>() {});
        assertEquals("fail", wrong.kind);
        assertEquals("身份证号或密码错误", wrong.msg);

        Outcome<LoginResultEntity> right = call("/MyRegistion/custRegistByIdNumberAndPassword", login("123456"),
                new Outcome<LoginResultEntity>() {});
        assertEquals("ok", right.kind);
        Map<String, String> auth = new HashMap<>();
        auth.put("customerId", String.valueOf(right.data.getCustomerId()));
        auth.put("authMark", right.data.getAuthMark());

        Outcome<List<CustomerAddress>> list = call("/MyService/qryCustomerArea", auth, new Outcome<List<CustomerAddress>>() {});
        assertEquals("ok", list.kind);
        assertFalse(list.data.isEmpty());
        assertTrue(list.data.get(0) instanceof CustomerAddress);
    }

    @Test
    public void expiredLoginAsksAgainAndClearsTheUser() {
        UserInfoUtil.saveCurUserCustomerId(RuntimeEnvironment.getApplication(), 1);
        UserInfoUtil.saveCurUserAuthMark(RuntimeEnvironment.getApplication(), "stale");
        Map<String, String> auth = new HashMap<>();
        auth.put("customerId", "1");
        auth.put("authMark", "stale");
        assertEquals("relogin", call("/MyService/qryCustomerArea", auth, new Outcome<List<CustomerAddress>>() {}).kind);
        assertFalse(UserInfoUtil.isUserLogined(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void failedRequestGivesAReadableMessage() {
        Outcome<String> cb = call("/No/suchPath", null, new Outcome<String>() {});
        assertEquals("fail", cb.kind);
        assertFalse(cb.msg == null || cb.msg.isEmpty());
    }

    @Test
    public void dateRules() {
        assertEquals("2016年03月05日 09:30", DateUtil.formatEndateToChStrDate("2016-03-05 09:30:00"));
        assertEquals("2016年03月05日", DateUtil.formatEndateToChStrDate("2016-03-05"));
        assertEquals("not a date", DateUtil.formatEndateToChStrDate("not a date"));
        assertEquals("星期六", DateUtil.getWeek("2016-03-05"));
        assertTrue(DateUtil.judgmentDate("2016-03-05 09:00:00", "2016-03-05 11:00:00", 2));
        assertFalse(DateUtil.judgmentDate("2016-03-05 09:00:00", "2016-03-05 11:00:01", 2));
        assertFalse(DateUtil.judgmentDate("2016-03-05 11:00:00", "2016-03-05 09:00:00", 2));
    }
}
