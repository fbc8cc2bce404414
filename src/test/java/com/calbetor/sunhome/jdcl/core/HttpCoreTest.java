/*
 * Sends a request through ZHHttpUtil and records which callback ran, then checks DateUtil's
 * formatting, weekday and time-window rules. Outcome stores the kind and payload of the callback
 * that fired, and call() waits until kind is set.
 */
package com.calbetor.sunhome.jdcl.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbetor.sunhome.jdcl.AppTestBase;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.Map;

import org.junit.Test;

/** The main API's envelope rules as ZHHttpUtil applies them against the stand-in server, and DateUtil's rules. */
public class HttpCoreTest extends AppTestBase {

    /** What reached a callback: "ok", "fail" or "relogin", with the data or message. */
    static class Outcome<T> extends ZHHttpCallBack<T> {
        /**
         * Stays null until a callback runs; call() waits on this field.
         */
        String kind;
        T data;
        String msg;
        @Override public void onSuccess(ZHHttpResult result, T data) { kind = "ok"; this.data = data; }
        @Override public void onFail(ZHHttpResult result, String msg) { kind = "fail"; this.msg = msg; }
        @Override public void onReloginAsked() { kind = "relogin"; }
    }

    /**
     * Builds the URL from WorldData.BaseHttp plus the path, and returns the same callback object
     * once one of its methods has fired.
     */
    private static <T> Outcome<T> call(String path, Map<String, String> params, final Outcome<T> cb) {
        ZHHttpUtil.getInstance().request(WorldData.BaseHttp + path, params, cb);
        waitUntil(() -> cb.kind != null);
        return cb;
    }

    @Test
    public void failedRequestGivesAReadableMessage() {
        // An unknown path must end in onFail with a non-empty message, not in onSuccess or a
        // relogin request.
        Outcome<String> cb = call("/No/suchPath", null, new Outcome<String>() {});
        assertEquals("fail", cb.kind);
        assertFalse(cb.msg == null || cb.msg.isEmpty());
    }

    @Test
    public void dateRules() {
        // A full timestamp keeps its hours and minutes, date-only input gives just the date, and
        // unparseable text comes back unchanged.
        assertEquals("2016年03月05日 09:30", DateUtil.formatEndateToChStrDate("2016-03-05 09:30:00"));
        assertEquals("2016年03月05日", DateUtil.formatEndateToChStrDate("2016-03-05"));
        assertEquals("not a date", DateUtil.formatEndateToChStrDate("not a date"));
        assertEquals("星期六", DateUtil.getWeek("2016-03-05"));
        // The window holds when the second time is no more than 2 hours after the first. Exactly
        // 2h is true, 2h plus one second is false, and a reversed order is false.
        assertTrue(DateUtil.judgmentDate("2016-03-05 09:00:00", "2016-03-05 11:00:00", 2));
        assertFalse(DateUtil.judgmentDate("2016-03-05 09:00:00", "2016-03-05 11:00:01", 2));
        assertFalse(DateUtil.judgmentDate("2016-03-05 11:00:00", "2016-03-05 09:00:00", 2));
    }
}
