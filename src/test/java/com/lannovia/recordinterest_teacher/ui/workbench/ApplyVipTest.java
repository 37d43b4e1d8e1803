/*
 * Walks the VIP-card application screen through its validation messages, the circle picker, the
 * total price, the payment dialog and, once paid, the record list. pay taps the pay button and
 * expects a given toast, so each check is met one at a time in the order the screen tests them.
 * The circle is chosen on a separately built ChoiceActivity, whose result is handed back with
 * receiveResult. After the pay dialog appears, the test finds the unpaid card on the backend,
 * marks its order paid, and reads the records screen's second page.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.applyvip.ApplyVipActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.applyvip.ChoiceActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.record.RecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Applying for VIP cards: the circle chosen, the total, the form's checks, the order to pay and the paid card's record. */
@RunWith(RobolectricTestRunner.class)
public class ApplyVipTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void pay(ApplyVipActivity screen, String toast) {
        Screens.click(screen, R.id.btn_pay);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardsAreAppliedForAndTheOrderOffered() {
        Screens.teacher();
        ApplyVipActivity screen = Screens.start(ApplyVipActivity.class, new Intent());
        pay(screen, "请输入申请数量");
        type(screen, R.id.et_count, "5");
        // This toast comes from typing the count alone, before any tap.
        assertEquals("请选择专家圈", ShadowToast.getTextOfLatestToast());
        // With a count of 5, the pay tap fails on the 10-card minimum before the missing circle is
        // mentioned again.
        pay(screen, "申请VIP卡不能少于10张");

        Screens.click(screen, R.id.tv_choice);
        Intent choose = Screens.next(screen);
        ChoiceActivity choice = Screens.start(ChoiceActivity.class, choose);
        RecyclerView circles = choice.findViewById(R.id.xrecyclerview_base);
        TestBackend.await(() -> circles.getAdapter().getItemCount() == 2);
        Screens.tap(Screens.row(circles, 1));
        // Tapping a circle row finishes the picker with RESULT_OK at once, with no confirm button.
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        assertEquals("王老师数学圈", Screens.text(screen.getWindow().getDecorView(), R.id.tv_choice));

        // 10 cards at the circle's 99 each, plus the fee of 99
        type(screen, R.id.et_count, "10");
        // The total is shown with one decimal place here, while the pay dialog shows the same 1089
        // as a whole number.
        assertEquals("¥1089.0", Screens.text(screen.getWindow().getDecorView(), R.id.tv_price));
        pay(screen, "请输入姓名");
        type(screen, R.id.et_name, "王老师");
        pay(screen, "请输入手机号");
        type(screen, R.id.et_phone, "13800000001");
        pay(screen, "请输入地址");
        type(screen, R.id.et_address, "北京市海淀区");
        // With every field filled, this tap opens the pay dialog instead of showing a toast, so it
        // is made directly rather than through pay.
        Screens.click(screen, R.id.btn_pay);

        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit) != null);
        Dialog payDialog = ShadowDialog.getLatestDialog();
        assertEquals("支付金额 ¥1089", Screens.text(payDialog.getWindow().getDecorView(), R.id.tv_price));
        // The new card is matched by count, address and status "0", the status it has before
        // confirmPaid runs below.
        JsonObject card = Screens.record("vipcards", c -> "10".equals(Screens.str(c, "count"))
                && "北京市海淀区".equals(Screens.str(c, "address")) && "0".equals(Screens.str(c, "status")));
        assertNotNull(card);

        // once paid, the VIP card records tab shows the card with the day it was bought
        TestBackend.get().confirmPaid(Screens.str(card, "orderid"));
        RecordActivity records = Screens.start(RecordActivity.class, new Intent());
        // The card records are on page 1 of the records screen's pager, and the list is read from
        // there.
        RecyclerView cards = Screens.page(records, 1, R.id.recyclerview_base);
        TestBackend.await(() -> cards.getAdapter().getItemCount() == 1);
        // Expected as today's date in the default time zone, formatted as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Screens.text(Screens.row(cards, 0), R.id.tv_createTime));
    }
}
