/*
 * Checks two supplier side screens. From an expert list, it checks the expert card's phone text
 * and the chat intent it starts. From the expert's day list, it checks the reviews screen and the
 * map screen with the supplier's marker. It reuses BookServiceTest.list and
 * TimeGridBookingTest.expertDays and list, so changing those navigation helpers changes what these
 * tests reach.
 */
package com.calbetor.sunhome.jdcl.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.mapapi.map.MarkerOptions;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.HealthDirectorSetActivity;
import com.calbetor.sunhome.jdcl.activity.HealthTimeLineActivity;
import com.calbetor.sunhome.jdcl.activity.ProfessorDetailActivity;
import com.calbetor.sunhome.jdcl.activity.VendorYelpsActivity;
import com.calbetor.sunhome.jdcl.map.VendorLocationActivity;
import com.baidu.mapapi.map.MapView;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;

import org.junit.Test;

/** An expert's card and chat, a supplier's reviews and its place on the map. */
public class SupplierTest extends BookingTestBase {

    @Test
    public void expertCardOpensAChatWithTheSupplier() {
        // The list is opened with showProfessor set, and its rows are then expected to carry an
        // id_show_detail_tv link.
        HealthDirectorSetActivity experts = open(HealthDirectorSetActivity.class,
                new Intent().putExtra("pid", 12).putExtra("typeId", 102).putExtra("showProfessor", true));
        row(BookServiceTest.list(experts), "阳光康复服务中心").findViewById(R.id.id_show_detail_tv).performClick();
        ProfessorDetailActivity card = next(experts, ProfessorDetailActivity.class);
        assertEquals("电话:55500001", text(card, R.id.id_phone_tv));
        card.findViewById(R.id.id_chat_tv).performClick();
        // The wait uses peek so it does not consume the started intent; getNextStartedActivity
        // below then takes it.
        waitUntil(() -> shadowOf(card).peekNextStartedActivity() != null);
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The recipient extra is compared literally with the value the card puts into the chat
        // intent.
        assertEquals("sup1_op1", chat.getStringExtra(ChattingActivity.RECIPIENTS));
    }

    @Test
    public void reviewsAndPlaceOfTheSupplier() {
        HealthTimeLineActivity days = TimeGridBookingTest.expertDays();
        ListView lv = TimeGridBookingTest.list(days);
        // The review count is part of the row text, so matching 评价(1) also requires exactly one
        // review.
        row(lv, "评价(1)").performClick();
        VendorYelpsActivity yelps = next(days, VendorYelpsActivity.class);
        row((ListView) yelps.findViewById(R.id.lv_yelps), "专家讲解耐心。");

        waitUntil(() -> text(days, R.id.tv_service_address).equals("示例区康健路10号"));
        days.findViewById(R.id.ll_vendoraddress).performClick();
        VendorLocationActivity place = next(days, VendorLocationActivity.class);
        // The first map overlay is cast to MarkerOptions, so the supplier marker must be the first
        // overlay the screen adds.
        MarkerOptions marker = (MarkerOptions) ((MapView) place.findViewById(R.id.mapView)).getMap().getOverlays().get(0);
        // Latitude is compared with a 1e-9 tolerance, which in effect requires the exact value.
        assertEquals(31.225, marker.getPosition().latitude, 1e-9);
        assertTrue(text(place, R.id.tv_vendor_info).startsWith("阳光康复服务中心"));
    }
}
