package com.calbetor.sunhome.jdcl.booking;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.AppTestBase;
import com.calbetor.sunhome.jdcl.entity.LoginResultEntity;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logs the seeded user 张明 in (as the login screen would store it) and walks screens the way the app starts them. */
public abstract class BookingTestBase extends AppTestBase {
    static final String API = "http://api.example/health/";

    @Before
    public void login() throws Exception {
        JsonObject r = json(API + "MyRegistion/custRegistByIdNumberAndPassword?idNumber=990101198001010011&password=123456");
        UserInfoUtil.saveCurUserLoginResultInfo(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(r.get("data"), LoginResultEntity.class));
    }

    static JsonObject json(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The current user's orders as the orders tab asks for them. */
    static String orders() throws Exception {
        return json(API + "MyService/qryOrders?pageNum=1&pageSize=50&authMark="
                + UserInfoUtil.getCurUserAuthMark(RuntimeEnvironment.getApplication()) + "&customerId=1").get("data").toString();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen the given one asked for last, checking that it is of the expected class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent it = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), it);
        if (!cls.getName().equals(it.getComponent().getClassName())) {
            throw new AssertionError("started " + it.getComponent().getClassName());
        }
        return open(cls, it);
    }

    /** Waits until the list shows a row holding the text; returns its list position. */
    static int rowAt(ListView lv, String text) {
        final int[] found = {-1};
        waitUntil(() -> {
            ListAdapter a = lv.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (hasText(a.getView(i, null, lv), text)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** That row as the list's adapter builds it (its own click listeners bound). */
    static View row(ListView lv, String text) {
        int at = rowAt(lv, text);
        return lv.getAdapter().getView(at, null, lv);
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Lets the screen draw: windows shown since (a dialog) get attached and laid out. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Lays a view out at phone size, so a RecyclerView binds its rows. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** Taps row i of a RecyclerView once it has rows. */
    static void clickRow(RecyclerView rv, int i) {
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        layout(rv);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
