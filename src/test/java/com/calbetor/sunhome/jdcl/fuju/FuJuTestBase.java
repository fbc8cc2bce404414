/*
 * Shared base for the assistive-device tests. Before each test it logs in by calling the server's
 * login endpoint directly and storing the reply with UserInfoUtil, so the screens start already
 * signed in without going through the login UI. json fetches and parses server replies, and
 * newestOrder uses it to read back what a screen submitted. The Robolectric helpers open screens,
 * follow the intents one screen starts, and drive lists, picker dialogs and the photo picker. next
 * takes intents off the shadow's queue of started screens, so calls must follow the order in which
 * the screens started them.
 */
package com.calbetor.sunhome.jdcl.fuju;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.AppTestBase;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.LoginResultEntity;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Logs 张明 in as the login screen stores him, and walks the assistive-device screens as the app starts them. */
public abstract class FuJuTestBase extends AppTestBase {
    /**
     * Request paths are appended without a leading slash.
     */
    static final String API = "http://api.example/health/";

    @Before
    public void login() throws Exception {
        JsonObject r = json("MyRegistion/custRegistByIdNumberAndPassword?idNumber=990101198001010011&password=123456");
        // Only the "data" member of the reply is mapped to LoginResultEntity and stored as the
        // current user.
        UserInfoUtil.saveCurUserLoginResultInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(r.get("data"), LoginResultEntity.class));
    }

    /**
     * Performs a blocking GET and decodes the reply as UTF-8. getAsJsonObject throws if the
     * top-level value is not an object, and network errors propagate, so either case fails the
     * test.
     */
    static JsonObject json(String path) throws Exception {
        try (InputStream in = new URL(API + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static String auth() {
        // Reads the auth mark stored by login and fixes customerId at 1, so it only works after
        // the @Before step has run.
        return "authMark=" + UserInfoUtil.getCurUserAuthMark(RuntimeEnvironment.getApplication()) + "&customerId=1";
    }

    /** The user's newest assistive-device order, as the server keeps it. */
    static JsonObject newestOrder() throws Exception {
        // Takes element 0 of the first page of up to 50 orders, so it relies on the server listing
        // the newest order first. An empty list makes get(0) throw.
        JsonArray l = json("MyService/qryOrders?pageNum=1&pageSize=50&type=9&" + auth()).getAsJsonArray("data");
        // A second request fetches the full detail for that order's id.
        return json("MyService/qryBookingOrderDetail?orderId=" + l.get(0).getAsJsonObject().get("id").getAsString() + "&" + auth()).getAsJsonObject("data");
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so views and their load
        // requests exist once this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be followed only once.
        Intent it = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), it);
        // The intent must be explicit; one without a component makes getComponent() null and fails
        // here.
        assertEquals(cls.getName(), it.getComponent().getClassName());
        // Builds a new activity from the started intent itself, so its extras reach the screen
        // just as the app passed them.
        return open(cls, it);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a) {
        // The id names a pull-to-refresh wrapper; the inner ListView is the one that holds the
        // adapter and the header.
        return ((PullToRefreshListView) a.findViewById(R.id.order_list_view)).getRefreshableView();
    }

    /** Waits for the list's rows and taps the one showing the text (list positions count the header). */
    static void tapRow(ListView lv, String text) {
        // The count must exceed 1 because position 0 is the header, so this waits for at least one
        // data row.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            // With a null convertView the adapter inflates a fresh row, so rows that are not on
            // screen can be matched too.
            View row = lv.getAdapter().getView(i, null, lv);
            if (texts(row).contains(text)) {
                // Passes the rendered row with the position and id both equal to i, so the
                // screen's item-click handler sees the tapped item.
                lv.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Collects every TextView's text, depth first. A row matches in tapRow when any collected text
     * equals the wanted text exactly.
     */
    static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        if (v instanceof TextView) l.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    /** Turns the picker dialog that is showing to the given values (wheels in order) and presses 确定. */
    static void pick(int... values) {
        Dialog d = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected in traversal order, and values[i] goes to the i-th wheel. Any extra
        // wheels keep their current values.
        collect(d.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        // Clicks every view in the dialog whose text is 确定.
        for (View b : views(d.getWindow().getDecorView()))
            if (b instanceof TextView && "确定".equals(((TextView) b).getText().toString())) b.performClick();
    }

    static void pickDate(int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        // Calendar months count from zero, so 1 is added to pass January as 1.
        pick(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static void collect(View v, List<NumberPicker> out) {
        for (View x : views(v)) if (x instanceof NumberPicker) out.add((NumberPicker) x);
    }

    private static List<View> views(View v) {
        List<View> l = new ArrayList<>();
        // Each view is listed before its children. NumberPicker is not descended into, so its
        // inner input field is never checked against the button text.
        l.add(v);
        if (v instanceof ViewGroup && !(v instanceof NumberPicker))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(views(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    /** Answers the photo picker the screen opened with one picture file, as a user choosing it would. */
    static void choosePhoto(Activity a) throws Exception {
        // The screen must have started the picker for a result; this reads that pending request
        // and checks its class.
        Intent it = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("me.iwf.photopicker.PhotoPickerActivity", it.getComponent().getClassName());
        File f = File.createTempFile("fuju", ".png");
        // Writes a few bytes that begin with the PNG signature. The file only needs to exist for
        // the upload.
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ArrayList<String> photos = new ArrayList<>();
        photos.add(f.getPath());
        // Delivers the result to the screen's onActivityResult, with the file path stored under
        // the key PhotoPicker uses for selected photos.
        shadowOf(a).receiveResult(it, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
    }
}
