/*
 * Covers the information screens: consulting grids down to policy and article lists, the policy
 * guide's search and tag popup, rehabilitation sections, job application and registration, culture
 * and social lists, and the older catalogue screens driven by itemIds and itemRequestFormat
 * extras. It has its own login that calls the API and stores the reply, an open that gives each
 * intent an explicit component, and loaded, which waits until an AdapterView's adapter reaches an
 * exact count before rows are read or clicked. Some screens take their section from app.orderInfo
 * instead of their intent, so tests set that shared state before opening them.
 */
package com.calbetor.sunhome.jdcl.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.AppTestBase;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.*;
import com.calbetor.sunhome.jdcl.entity.LoginResultEntity;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.tabactivity.ChuangYiTianDiActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.tabactivity.ShengHuoFuWuActivity;
import com.calbetor.sunhome.jdcl.tabactivity.XuanChuanZiLiaoActivity;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Policy guide, consulting, rehabilitation, employment, culture and the old CMS screens. */
public class InfoTest extends AppTestBase {
    static final String API = "http://api.example/health/";

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void login() throws Exception {
        // Logs in without the login screen by storing the reply's "data" as the current user, the
        // same way FuJuTestBase does.
        String r = get(API + "MyRegistion/custRegistByIdNumberAndPassword?idNumber=990101198001010011&password=123456");
        UserInfoUtil.saveCurUserLoginResultInfo(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(JsonParser.parseString(r).getAsJsonObject().get("data"), LoginResultEntity.class));
    }

    static <T extends Activity> T open(Class<T> cls, Intent in) {
        // setClass changes the caller's intent in place, so that an intent taken from another
        // screen can be rebuilt as an explicit one.
        return Robolectric.buildActivity(cls, in.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Starts the screen the given one asked for last, checking its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent it = shadowOf(from).getNextStartedActivity();
        // There is no null check here; if nothing was started, getComponent is called on null and
        // throws.
        assertEquals(cls.getName(), it.getComponent().getClassName());
        return open(cls, it);
    }

    static AdapterView<?> loaded(Activity a, int id, int count) {
        AdapterView<?> v = a.findViewById(id);
        // The count must match exactly, so a list that never reaches count keeps this waiting.
        waitUntil(() -> v.getAdapter() != null && v.getAdapter().getCount() == count);
        return v;
    }

    static String row(AdapterView<?> v, int at) {
        Object o = v.getAdapter().getItem(at);
        // Rows that are not ServiceType_Cx come back as String.valueOf, so map rows yield their
        // toString; 657 reads a field out of that with a regex.
        return o instanceof ServiceType_Cx ? ((ServiceType_Cx) o).cname : String.valueOf(o);
    }

    @Test
    public void consultingWalksGridThenListToArticles() {
        ZiXunJieHuoActivity z = open(ZiXunJieHuoActivity.class, new Intent());
        ((AdapterView<?>) z.findViewById(R.id.gvPolicyCases)).performItemClick(null, 0, 0);
        PolicyGridActivity_Cx g = next(z, PolicyGridActivity_Cx.class);
        assertEquals("健康咨询", ((TextView) g.findViewById(R.id.tv_top_title)).getText().toString());
        // The first consulting grid holds two entries, and entry 1 leads on to a list.
        AdapterView<?> grid = loaded(g, R.id.policy_items, 2);
        grid.performItemClick(null, 1, 0);
        PolicyListActivity_Cx l = next(g, PolicyListActivity_Cx.class);
        AdapterView<?> list = loaded(l, R.id.policy_items, 1);
        assertEquals("高血压管理", row(list, 0));
        list.performItemClick(null, 0, 0);
        ItemListActivity_Cx items = next(l, ItemListActivity_Cx.class);
        assertEquals("高血压日常护理", row(loaded(items, R.id.lvApplay, 1), 0));

        ((AdapterView<?>) z.findViewById(R.id.gvPolicyCases1)).performItemClick(null, 0, 0);
        PolicyGridActivity_Cx mind = next(z, PolicyGridActivity_Cx.class);
        // Extracts the ItemText value from the map's toString, ending at the next comma or closing
        // brace.
        assertEquals("情绪疏导", row(loaded(mind, R.id.policy_items, 1), 0).replaceAll(".*ItemText=([^,}]*).*", "$1"));

        // 心理咨询 and 法律咨询 are booking entries of 预约 with articles of their own.
        ((AdapterView<?>) z.findViewById(R.id.gvPolicyCases)).performItemClick(null, 1, 0);
        PolicyGridActivity_Cx psy = next(z, PolicyGridActivity_Cx.class);
        loaded(psy, R.id.policy_items, 1).performItemClick(null, 0, 0);
        assertEquals("心理咨询常见问题", row(loaded(next(psy, ItemListActivity_Cx.class), R.id.lvApplay, 1), 0));
        ((AdapterView<?>) z.findViewById(R.id.gvPolicyCases1)).performItemClick(null, 1, 0);
        assertTrue(row(loaded(next(z, PolicyGridActivity_Cx.class), R.id.policy_items, 1), 0).contains("法律援助"));
    }

    @Test
    public void policyGuideSearchesAndFiltersByTag() {
        ShouLiZhiNanActivity a = open(ShouLiZhiNanActivity.class, new Intent().putExtra("pid", 14));
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.id_ptr_lv)).getRefreshableView();
        // The adapter count includes the list's header and footer views, so this waits for four
        // data rows.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4 + lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        ((EditText) a.findViewById(R.id.id_search_et)).setText("康复");
        a.findViewById(R.id.id_search_tv).performClick();
        // A search for 康复 leaves a single row.
        waitUntil(() -> lv.getAdapter().getCount() == 1 + lv.getHeaderViewsCount() + lv.getFooterViewsCount());

        ((EditText) a.findViewById(R.id.id_search_et)).setText("");
        // The search text is cleared before opening the tag popup.
        a.findViewById(R.id.id_category_tv).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's list uses the id id_stable_address_lv.
        ListView tags = p.getContentView().findViewById(R.id.id_stable_address_lv);
        assertEquals(4, tags.getAdapter().getCount());
        tags.performItemClick(null, 1, 0); // 就业扶持
        waitUntil(() -> lv.getAdapter().getCount() == 1 + lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        // The first data row sits right after the header views.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        assertEquals("残疾人就业保障政策", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
    }

    /** The tag popup shows every tag at once; the job registration's pickers are labelled rows that can be tapped. */
    @Test
    public void policyTagsAllShowAndJobPickersAreLabelledRows() {
        ShouLiZhiNanActivity a = open(ShouLiZhiNanActivity.class, new Intent().putExtra("pid", 14));
        assertEquals("类型", ((TextView) a.findViewById(R.id.id_category_tv)).getText().toString());
        a.findViewById(R.id.id_category_tv).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView tags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_stable_address_lv);
        // Waiting on child views rather than the adapter count checks that all four rows are laid
        // out at once.
        waitUntil(() -> tags.getChildCount() == 4);

        JobApplyRegisterActivity r = open(JobApplyRegisterActivity.class, new Intent());
        android.view.ViewGroup status = r.findViewById(R.id.ll_WorkStatus);
        assertEquals("工作状态", ((TextView) status.getChildAt(0)).getText().toString());
        assertEquals("请选择", ((TextView) r.findViewById(R.id.etWorkStatus)).getHint().toString());
        // Both picker rows have a non-zero height once the screen has been laid out.
        assertTrue(status.getHeight() > 0 && r.findViewById(R.id.ll_ExpectSalary).getHeight() > 0);
    }

    @Test
    public void rehabSectionsOpenTheirLists() {
        KangFuHuYangActivity a = open(KangFuHuYangActivity.class, new Intent().putExtra("pid", 16));
        android.view.ViewGroup parts = a.findViewById(R.id.id_container_ll);
        // The rehabilitation screen loads two sections.
        waitUntil(() -> parts.getChildCount() == 2);
        AdapterView<?> knowledge = null;
        // The sections are matched by title, so their order does not matter. If no title matches,
        // knowledge stays null and the click below throws.
        for (int i = 0; i < 2; i++)
            if ("康复知识".equals(((TextView) parts.getChildAt(i).findViewById(R.id.id_title_tv)).getText().toString()))
                knowledge = parts.getChildAt(i).findViewById(R.id.id_lv);
        knowledge.performItemClick(null, 0, 0);
        ItemListActivity_Cx l = next(a, ItemListActivity_Cx.class);
        assertEquals("居家康复训练要点", row(loaded(l, R.id.lvApplay, 2), 0));

        KangfuXunlianActivity_Cx x = open(KangfuXunlianActivity_Cx.class, new Intent());
        assertEquals("言语康复训练", row(loaded(x, R.id.lvApplay_2, 1), 0));
        // Each of the four lists opens ItemListActivity_Cx, and next takes each started intent in
        // turn.
        for (int id : new int[]{R.id.lvApplay_1, R.id.lvApplay_2, R.id.lvApplay_3, R.id.lvApplay_4}) {
            loaded(x, id, 1).performItemClick(null, 0, 0);
            assertTrue(row(loaded(next(x, ItemListActivity_Cx.class), R.id.lvApplay, 1), 0).endsWith("康复训练要点"));
        }
    }

    @Test
    public void jobApplicationAndRegistrationAreStored() throws Exception {
        login();
        JiuYeTongDaoActivity a = open(JiuYeTongDaoActivity.class, new Intent().putExtra("pid", 17));
        // The grid holds two entries: entry 1 opens the job list and entry 0 opens the
        // registration form.
        AdapterView<?> lower = loaded(a, R.id.gv_yg, 2);
        lower.performItemClick(null, 1, 0);
        ItemListOfJobActivity_Cx jobs = next(a, ItemListOfJobActivity_Cx.class);
        loaded(jobs, R.id.lvApplay, 3).performItemClick(null, 0, 0);
        JobDetailAndApplyActivity d = next(jobs, JobDetailAndApplyActivity.class);
        assertEquals("手工艺制作员", ((TextView) d.findViewById(R.id.jobName)).getText().toString());
        d.findViewById(R.id.btnSubmit).performClick();
        waitWithClock(d::isFinishing);
        String auth = UserInfoUtil.getCurUserAuthMark(RuntimeEnvironment.getApplication());
        // The application is checked on the server under cata_type 5, the type the last test gives
        // to the job list.
        assertTrue(get(API + "MyService/queryMyApplyInfo?cata_type=5&customerId=1&authMark=" + auth).contains("手工艺制作员"));

        lower.performItemClick(null, 0, 0);
        JobApplyRegisterActivity r = next(a, JobApplyRegisterActivity.class);
        ((EditText) r.findViewById(R.id.etZiWoMiaoShu)).setText("会使用办公软件");
        r.findViewById(R.id.btnSubmit).performClick();
        waitWithClock(r::isFinishing);
        // The registration is checked under cata_type 6, matching the registration entry in the
        // last test.
        assertTrue(get(API + "MyService/queryMyApplyInfo?cata_type=6&customerId=1&authMark=" + auth).contains("会使用办公软件"));
    }

    @Test
    public void cultureTabsAndSocialEntriesOpenArticles() {
        XuanChuanZiLiaoActivity x = open(XuanChuanZiLiaoActivity.class, new Intent());
        loaded(x, R.id.lv_tab_list, 1).performItemClick(null, 0, 0);
        assertEquals("助残宣传手册", shadowOf(x).getNextStartedActivity().getStringExtra("title"));
        ShengHuoFuWuActivity films = open(ShengHuoFuWuActivity.class, new Intent());
        ListView filmList = ((PullToRefreshListView) films.findViewById(R.id.order_list_view)).getRefreshableView();
        // A count above the header count means at least one data row has loaded.
        waitUntil(() -> filmList.getAdapter().getCount() > filmList.getHeaderViewsCount());
        films.findViewById(R.id.tv_youshengduwu).performClick();
        // After the tab switch, wait until the first data row is the expected item, not just any
        // row.
        waitUntil(() -> filmList.getAdapter().getCount() > filmList.getHeaderViewsCount()
                && "有声读物：散文精选".equals(row(filmList, filmList.getHeaderViewsCount())));
        ChuangYiTianDiActivity c = open(ChuangYiTianDiActivity.class, new Intent());
        assertEquals("残疾人创意作品展", row(loaded(c, R.id.lv_tab_list, 1), 0));

        SheHuiRongHeActivity s = open(SheHuiRongHeActivity.class, new Intent());
        ((AdapterView<?>) s.findViewById(R.id.lvApplay)).performItemClick(null, 1, 0);
        // The social list opens its article asynchronously, so wait before taking the intent.
        waitUntil(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals("家庭支持计划", shadowOf(s).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void oldCmsCatalogueWalksToContent() {
        // The screen is built entirely from extras: names, icons, ids, and a request format whose
        // %d is filled with the chosen entry's id.
        HealthTrainActivity h = open(HealthTrainActivity.class, new Intent().putExtra("title", "康复训练")
                .putExtra("itemNames", new String[]{"康复知识库"}).putExtra("itemIconIds", new int[]{R.drawable.ic_launcher})
                .putExtra("itemIds", new int[]{0}).putExtra("itemRequestFormat", "/interface/do_kangfu/catid/%d"));
        ((AdapterView<?>) h.findViewById(R.id.lvApplay)).performItemClick(null, 0, 0);
        waitUntil(() -> shadowOf(h).peekNextStartedActivity() != null);
        HealthTrainCatalogActivity top = next(h, HealthTrainCatalogActivity.class);
        loaded(top, R.id.gvHealthTrainCatalog, 2).performItemClick(null, 1, 0); // 辅具知识 has sub-catalogues
        waitUntil(() -> shadowOf(top).peekNextStartedActivity() != null);
        HealthTrainCatalogActivity sub = next(top, HealthTrainCatalogActivity.class);
        loaded(sub, R.id.gvHealthTrainCatalog, 1).performItemClick(null, 0, 0);
        waitUntil(() -> shadowOf(sub).peekNextStartedActivity() != null);
        ContentActivityPro content = next(sub, ContentActivityPro.class);
        loaded(content, R.id.gvContentPro, 1).performItemClick(null, 0, 0);
        // The last level passes title and detail HTML as extras instead of loading a page.
        Intent detail = shadowOf(content).getNextStartedActivity();
        assertEquals("轮椅选购指南", detail.getStringExtra("title"));
        assertEquals("<p>根据使用场景选择轮椅。</p>", detail.getStringExtra("detail"));
    }

    @Test
    public void newspaperIssueAndPictureCatalogueOpenTheirContents() {
        // There are two entries with ids 1 and 33; the click at position 1 picks 33.
        AffairsGuidActivity a = open(AffairsGuidActivity.class, new Intent().putExtra("title", "办事指南")
                .putExtra("itemNames", new String[]{"办事指南", "助残周报"}).putExtra("itemIconIds", new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher})
                .putExtra("itemIds", new int[]{1, 33}).putExtra("itemRequestFormat", "/interface/do_affairs/catid/%d/state/"));
        ((AdapterView<?>) a.findViewById(R.id.lvApplay)).performItemClick(null, 1, 0);
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        EducationCatalogActivity issues = next(a, EducationCatalogActivity.class);
        AdapterView<?> grid = loaded(issues, R.id.gvHealthTrainCatalog, 2);
        grid.performItemClick(null, 0, 0); // 助残周报第1期
        waitUntil(() -> shadowOf(issues).peekNextStartedActivity() != null);
        NewsContentActivity news = next(issues, NewsContentActivity.class);
        loaded(news, R.id.lvContent, 1).performItemClick(null, 0, 0); // 无障碍公交线路开通
        assertEquals("<p>本市新开通三条无障碍公交线路。</p>", shadowOf(news).getNextStartedActivity().getStringExtra("detail"));

        grid.performItemClick(null, 1, 0); // catalogue 49
        waitUntil(() -> shadowOf(issues).peekNextStartedActivity() != null);
        PinContentActivity pictures = next(issues, PinContentActivity.class);
        // The picture catalogue's row text contains the expected title.
        assertTrue(row(loaded(pictures, R.id.lvContent, 1), 0).contains("助残日活动剪影"));
    }

    @Test
    public void policyScreensRouteLeavesByCataTypeAndSplitRowsInThrees() {
        com.calbetor.sunhome.jdcl.SunHomeApplication app = (com.calbetor.sunhome.jdcl.SunHomeApplication) RuntimeEnvironment.getApplication();
        // PolicyListActivity_Cx reads its section from app.orderInfo rather than from its intent.
        app.orderInfo.setServiceTypeId(17);
        app.orderInfo.setServiceTypeName("就业通道");
        PolicyListActivity_Cx l = open(PolicyListActivity_Cx.class, new Intent());
        AdapterView<?> list = loaded(l, R.id.policy_items, 6);
        // The list holds six slots; position 3 has a null item and is disabled, separating the
        // rows.
        assertEquals(null, list.getAdapter().getItem(3)); // a divider after each three
        assertTrue(!((android.widget.ListAdapter) list.getAdapter()).isEnabled(3));

        // The id is set again so that the grid starts from 17, whatever the list screen left in
        // orderInfo.
        app.orderInfo.setServiceTypeId(17);
        PolicyGridActivity_Cx g = open(PolicyGridActivity_Cx.class, new Intent());
        AdapterView<?> grid = loaded(g, R.id.policy_items, 5);
        grid.performItemClick(null, 3, 0); // 求职登记, cataType 6
        assertEquals(JobApplyRegisterActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 4, 0); // 岗位信息, cataType 5
        assertEquals(ItemListOfJobActivity_Cx.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 0, 0); // 就业政策, a list leaf
        assertEquals(ItemListActivity_Cx.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        // Clicking the list leaf leaves 1701 in the shared orderInfo, so screens opened later see
        // that id instead of 17.
        assertEquals(1701, app.orderInfo.getServiceTypeId());
    }
}
