/*
 * Walks the tutor certification form under Robolectric against TestBackend, logged in as the
 * second user. The form launches child screens for labels, province then city, and service
 * provinces. Each child is built from the intent the parent started, and its RecyclerView rows are
 * tapped after a forced layout. Labels return through receiveResult, while region and provinces
 * show on the form after a pause and resume. The static selections in AppConstants, which those
 * screens share, are cleared in setUp. The submit test finally reads the stored user record to
 * check each value sent.
 */
package com.lannovia.recordinterest_teacher.ui.tutor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.backend.Backend;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.model.bean.LabelInfo;
import com.lannovia.recordinterest_teacher.ui.address.ChooseCityActivity;
import com.lannovia.recordinterest_teacher.ui.address.ChooseProvinceActivity;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.widget.PickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.lannovia.recordinterest_teacher.ui.mine.AccountScreensTest.tap;
import static com.lannovia.recordinterest_teacher.ui.mine.AccountScreensTest.text;
import static com.lannovia.recordinterest_teacher.ui.mine.AccountScreensTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying for tutor certification: price, labels (at most 3), region and service provinces.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorActivityTest {

    /**
     * Kept so the submit test can read the user record the backend stored.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.restart();
        TestBackend.login("13800000002", "123456");
        // These selections are static and outlive a test, so clearing them keeps one test's
        // choices out of the next.
        AppConstants.selectedAreaNames.clear();
        AppConstants.selectedAreaIds.clear();
        AppConstants.selectedProvinceName = "";
    }

    private static View item(RecyclerView list, int position) {
        // Measuring and laying out the list at a fixed 720 by 1280 makes it bind view holders for
        // the rows that fit. A position not bound returns null, which the awaits use to wait for
        // data to arrive.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps the label chip at (group, child) of the label screen. */
    private static void chip(LabelActivity labels, int group, int child) {
        RecyclerView groups = labels.findViewById(R.id.recycler_label);
        // Each group row holds its own RecyclerView of chips, so the group item is laid out first
        // and its inner list second.
        RecyclerView chips = item(groups, group).findViewById(R.id.recycler_adapter_label);
        tap(item(chips, child));
    }

    private static LabelActivity openLabels(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so this must be called once
        // per click that opens the label screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        LabelActivity labels = Robolectric.buildActivity(LabelActivity.class, intent).setup().get();
        RecyclerView groups = labels.findViewById(R.id.recycler_label);
        // Waits until group row 1 is bound, since the chip taps use groups 0 and 1.
        TestBackend.await(() -> item(groups, 1) != null);
        return labels;
    }

    @Test
    public void theSavedLocationProvinceIsMarked() {
        // The province list marks the row whose name matches this saved value.
        SpUtil.putString("Location_province", "北京");
        ChooseProvinceActivity provinces = Robolectric.buildActivity(ChooseProvinceActivity.class,
                new Intent().putExtra("hasNext", true)).setup().get();
        RecyclerView list = provinces.findViewById(R.id.recyclerview_base);
        TestBackend.await(() -> item(list, 1) != null);
        // For each of the first two rows, the selection mark must be visible exactly when the name
        // equals the saved province, and gone otherwise.
        for (int i = 0; i < 2; i++) {
            View row = item(list, i);
            boolean saved = "北京".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(saved ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_select).getVisibility());
        }
    }

    @Test
    public void noMoreThanThreeLabels() {
        TutorActivity tutor = Robolectric.setupActivity(TutorActivity.class);
        tutor.findViewById(R.id.relative_add).performClick();
        LabelActivity labels = openLabels(tutor);
        // Four chips across two groups, one more than the limit of three.
        chip(labels, 0, 0);
        chip(labels, 0, 1);
        chip(labels, 1, 0);
        chip(labels, 1, 1);
        // Confirming with four chosen shows the limit toast and leaves the screen open.
        labels.findViewById(R.id.title_right_text).performClick();
        assertEquals("最多只能选择3项", ShadowToast.getTextOfLatestToast());
        assertTrue(!labels.isFinishing());

        // Tapping chip (1,1) again deselects it and leaves three. Confirming now finishes with
        // RESULT_OK and the chosen list under labelList.
        chip(labels, 1, 1);
        labels.findViewById(R.id.title_right_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(labels).getResultCode());
        List<LabelInfo> chosen = (List<LabelInfo>) shadowOf(labels).getResultIntent().getSerializableExtra("labelList");
        assertEquals(3, chosen.size());
    }

    @Test
    public void applicationIsSubmittedWithPriceLabelsRegionAndProvinces() {
        ActivityController<TutorActivity> controller = Robolectric.buildActivity(TutorActivity.class).setup();
        TutorActivity tutor = controller.get();
        ((EditText) tutor.findViewById(R.id.info_name)).setText("小明老师");
        ((EditText) tutor.findViewById(R.id.info_user)).setText("13800000002");
        ((EditText) tutor.findViewById(R.id.info_title)).setText("二级教师");
        ((EditText) tutor.findViewById(R.id.info_jianjie)).setText("擅长物理");
        // The text fields are filled but no price is set, so submitting stops at the price check.
        tutor.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择收费标准", ShadowToast.getTextOfLatestToast());

        // the first tap on the photo offers camera or album
        tutor.findViewById(R.id.header_image).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing() && photo.findViewById(R.id.changephote_dialog_xiangce) != null);
        photo.dismiss();

        // price: the picker's confirm fills it
        tutor.findViewById(R.id.relative_price).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pv_charge) != null);
        PickerView prices = ShadowDialog.getLatestDialog().findViewById(R.id.pv_charge);
        // Selects index 1 and keeps its value in second, so the check does not depend on what the
        // picker lists. Confirming writes that value after a ¥ sign into text_price.
        prices.setSelected(1);
        String second = prices.getCurrentSelected();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_addcomment).performClick();
        assertEquals("¥" + second, text(tutor, R.id.text_price));
        // opened again and closed without a choice: the price shown is the one sent
        tutor.findViewById(R.id.relative_price).performClick();
        // The latest dialog may still be the closed first picker, so the wait also requires it to
        // be showing.
        TestBackend.await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.pv_charge) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        // substring(1) drops the ¥ sign, leaving the value later compared with tprice.
        String price = text(tutor, R.id.text_price).substring(1);

        // labels
        tutor.findViewById(R.id.relative_add).performClick();
        // Peeking leaves the intent queued for openLabels, while the request is kept so
        // receiveResult can answer that exact startActivityForResult.
        Intent labelRequest = shadowOf(tutor).peekNextStartedActivityForResult().intent;
        LabelActivity labels = openLabels(tutor);
        chip(labels, 1, 0);
        labels.findViewById(R.id.title_right_text).performClick();
        // Passes the label screen's result back to the tutor screen as its activity result.
        shadowOf(tutor).receiveResult(labelRequest, Activity.RESULT_OK, shadowOf(labels).getResultIntent());

        // region: province, then city
        tutor.findViewById(R.id.relative_choice).performClick();
        ChooseProvinceActivity provinces = Robolectric.buildActivity(ChooseProvinceActivity.class,
                shadowOf(tutor).getNextStartedActivity()).setup().get();
        RecyclerView provinceList = provinces.findViewById(R.id.recyclerview_base);
        TestBackend.await(() -> item(provinceList, 1) != null);
        // The name in row 1 is what the backend must store as uprov.
        String province = ((TextView) item(provinceList, 1).findViewById(R.id.tv_name)).getText().toString();
        tap(item(provinceList, 1));
        ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class,
                shadowOf(provinces).getNextStartedActivity()).setup().get();
        RecyclerView cityList = cities.findViewById(R.id.recyclerview_base);
        TestBackend.await(() -> item(cityList, 0) != null);
        tap(item(cityList, 0));
        String city = ((TextView) item(cityList, 0).findViewById(R.id.tv_name)).getText().toString();
        // The city screen shows province and city joined by one space.
        assertEquals(province + " " + city, text(cities, R.id.tv_location_detail));
        cities.findViewById(R.id.title_right_text).performClick();
        // Confirming the city finishes both the city screen and the province screen that opened
        // it.
        assertTrue(cities.isFinishing() && provinces.isFinishing());

        // service provinces, several
        tutor.findViewById(R.id.relative_range).performClick();
        ChooseProvinceActivity range = Robolectric.buildActivity(ChooseProvinceActivity.class,
                shadowOf(tutor).getNextStartedActivity()).setup().get();
        RecyclerView rangeList = range.findViewById(R.id.recyclerview_base);
        TestBackend.await(() -> item(rangeList, 1) != null);
        // Taps rows 0 and 1; this screen lets several provinces be chosen at once.
        tap(item(rangeList, 0));
        tap(item(rangeList, 1));
        range.findViewById(R.id.title_right_text).performClick();

        // The chosen region and service provinces are read off the tutor screen only after this
        // pause and resume, since no result intent is delivered for these screens.
        controller.pause().resume();
        assertEquals(province + " " + city, text(tutor, R.id.text_address));
        // Rows 0 and 1 appear in that order, each after a space, and their ids are sent in the
        // same order as ["3","1"].
        assertEquals(" 上海 北京", text(tutor, R.id.tv_range));

        tutor.findViewById(R.id.btn_submit).performClick();
        // Submission counts as done once the stored user has tstatus "1"; every field checked
        // below is read from that record.
        TestBackend.await(() -> user(backend, "2").has("tstatus") && "1".equals(user(backend, "2").get("tstatus").getAsString()));
        JsonObject applied = user(backend, "2");
        assertEquals("小明老师", applied.get("unickname").getAsString());
        assertEquals("二级教师", applied.get("tposition").getAsString());
        assertEquals(price, applied.get("tprice").getAsString());
        assertEquals(province, applied.get("uprov").getAsString());
        assertEquals(city, applied.get("ucity").getAsString());
        // The single chip from group 1, child 0 is sent as a one-element types array.
        assertEquals("[\"5\"]", applied.get("types").toString());
        assertEquals("[\"3\",\"1\"]", applied.get("server_prov_list").toString());
        TestBackend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_sucnotice_tv) != null);
        assertEquals("资料已提交，工作人员会在3个工作日内完成审核", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.standard_dialog_sucnotice_tv)).getText().toString());
    }
}
