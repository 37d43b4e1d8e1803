/*
 * Tests coin recharge, recharge history, wallet withdrawal and buying an answer with coins against
 * the test backend. Each test restarts the backend, seeds balances through Backend helpers before
 * logging in, then drives the real activities and awaits their asynchronous loads. Results are
 * checked both on screen and in stored records: the newest entry of "orders", read through last,
 * and user rows read through the shared user helper.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.backend.Backend;
import com.lannovia.recordinterest_teacher.ui.find.selected.QuestionDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lannovia.recordinterest_teacher.ui.mine.AccountScreensTest.row;
import static com.lannovia.recordinterest_teacher.ui.mine.AccountScreensTest.text;
import static com.lannovia.recordinterest_teacher.ui.mine.AccountScreensTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coins, wallet and payment against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private Backend backend;

    @Before
    public void setUp() {
        // A fresh backend per test keeps orders and balances from earlier tests out of the
        // assertions on the newest order.
        backend = TestBackend.restart();
    }

    /**
     * Returns the final element, which is the most recently added order; an empty array makes get
     * throw.
     */
    private static JsonObject last(JsonArray a) {
        return a.get(a.size() - 1).getAsJsonObject();
    }

    @Test
    public void rechargeMakesAnOrderThatWeChatLeavesUnpaid() {
        // Coins are seeded before login so the recharge screen first shows a balance of 5.
        backend.addCoins("13800000001", 5);
        TestBackend.login("13800000001", "123456");
        ChongZhiActivity activity = Robolectric.setupActivity(ChongZhiActivity.class);
        TestBackend.await(() -> "5".equals(text(activity, R.id.text_mycoin)));

        // Choosing the 50 package shows its tick and hides the tick on the 6 package.
        activity.findViewById(R.id.layout_50).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_50).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_6).getVisibility());
        activity.findViewById(R.id.btn_submit).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.layout_weixin) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The pay dialog shows the number of the newest order, so the order already exists before
        // payment is chosen.
        assertEquals("订单编号 " + last(backend.collection("orders")).get("ordernumber").getAsString(),
                ((TextView) pay.findViewById(R.id.layout2)).getText().toString());
        // coins can't pay a recharge; WeChat is chosen and isn't installed here
        assertEquals(View.GONE, pay.findViewById(R.id.layout_xiaolu).getVisibility());
        // With WeChat selected and not installed, paying only shows a toast, leaving the order
        // unpaid.
        pay.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        JsonObject order = last(backend.collection("orders"));
        assertEquals("recharge", order.get("type").getAsString());
        // The order records the chosen 50 as its price, typed as a recharge.
        assertEquals(50, order.get("price").getAsDouble(), 0);
        assertEquals("0", order.get("ispay").getAsString());

        // once the order is paid elsewhere it shows in the recharge history
        backend.confirmPaid(order.get("id").getAsString());
        // The history screen is opened only after confirmPaid, and the row's price text starts
        // with the paid amount.
        XiaoluRechargeActivity history = Robolectric.setupActivity(XiaoluRechargeActivity.class);
        XRecyclerView list = history.findViewById(R.id.xrecyclerview_base);
        TestBackend.await(() -> row(list, 1) != null);
        assertTrue(((TextView) row(list, 1).findViewById(R.id.tv_price)).getText().toString().startsWith("50"));
    }

    @Test
    public void emptyRechargeHistorySaysSo() {
        TestBackend.login("13800000001", "123456");
        XiaoluRechargeActivity history = Robolectric.setupActivity(XiaoluRechargeActivity.class);
        // The empty view may appear only after loading, so wait for it to exist before reading its
        // text.
        TestBackend.await(() -> history.findViewById(R.id.empty_text) != null);
        assertFalse(text(history, R.id.empty_text).isEmpty());
    }

    @Test
    public void walletShowsBalanceAndWithdrawalKeepsToTheRules() {
        // Income of 150 shows on the wallet as "150.0", which is how the double balance is
        // rendered.
        backend.addIncome("13800000001", 150);
        TestBackend.login("13800000001", "123456");
        WalletActivity wallet = Robolectric.setupActivity(WalletActivity.class);
        TestBackend.await(() -> "150.0".equals(text(wallet, R.id.balance)));
        wallet.findViewById(R.id.withdrawals).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        // The withdrawal screen receives the balance as the "money" extra and validates against
        // it.
        assertEquals(150.0, next.getDoubleExtra("money", 0), 0);

        WithdrawalsActivity withdraw = Robolectric.buildActivity(WithdrawalsActivity.class, next).setup().get();
        EditText money = withdraw.findViewById(R.id.text_money);
        // 200 exceeds the 150 balance and is rejected first; 50 is within the balance but below
        // the 100 minimum per withdrawal.
        money.setText("200");
        withdraw.findViewById(R.id.btn_ok).performClick();
        assertEquals("提现金额不能大于账户余额", ShadowToast.getTextOfLatestToast());
        money.setText("50");
        withdraw.findViewById(R.id.btn_ok).performClick();
        assertEquals("单次提现金额不能小于100元", ShadowToast.getTextOfLatestToast());
        // The whole-amount button copies the full balance into the field.
        withdraw.findViewById(R.id.text_whole).performClick();
        assertEquals("150.0", money.getText().toString());
        money.setText("120");
        withdraw.findViewById(R.id.btn_ok).performClick();
        // A valid 120 makes the activity finish, and the stored balance drops to 150 - 120 = 30.
        TestBackend.await(withdraw::isFinishing);
        assertEquals(30, user(backend, "1").get("umoney").getAsDouble(), 0);

        // the withdrawal is listed as spending, being processed
        WalletActivity again = Robolectric.setupActivity(WalletActivity.class);
        // A new wallet screen reloads and shows the reduced balance, with the withdrawal listed as
        // a -120 row that is still being processed.
        TestBackend.await(() -> "30.0".equals(text(again, R.id.balance)));
        XRecyclerView records = again.findViewById(R.id.xrecyclerview_base);
        TestBackend.await(() -> row(records, 1) != null);
        assertEquals("-120", ((TextView) row(records, 1).findViewById(R.id.text_money)).getText().toString());
        assertEquals("处理中", ((TextView) row(records, 1).findViewById(R.id.text_type)).getText().toString());
    }

    @Test
    public void buyingAnAnswerWithCoinsCompletesTheOrder() {
        // 王老师 answered 小明's question; hearing the answer costs 9
        backend = TestBackend.restart(data -> data.add("answers", new Gson().fromJson("[{id: '1', qid: '1', uid: '1', price: '9',"
                + " voice: 'http://127.0.0.1:1/a.mp3', second: '75', info: '先配方'}]", JsonArray.class)));
        backend.addCoins("13800000003", 20);
        TestBackend.login("13800000003", "123456");
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra("qid", "1").putExtra("IsFromFind", true)).setup().get();
        // Before purchase the answer button shows the price, 9.
        TestBackend.await(() -> "9".equals(text(detail, R.id.answer_btn_text)));
        detail.findViewById(R.id.layout_player).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.layout_xiaolu) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        // Unlike a recharge, an answer can be paid with coins, so that option is shown.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_xiaolu).getVisibility());
        pay.findViewById(R.id.btn_submit).performClick();
        // After payment the button changes to its play label, and the order is stored as paid.
        TestBackend.await(() -> "点击播放".equals(text(detail, R.id.answer_btn_text)));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The buyer pays 20 - 9 = 11 coins left, and the answering user 1 is credited 9 in umoney.
        assertEquals(11, user(backend, "3").get("lucoin").getAsDouble(), 0);
        assertEquals("1", last(backend.collection("orders")).get("ispay").getAsString());
        assertEquals(9, user(backend, "1").get("umoney").getAsDouble(), 0);
    }
}
