/*
 * Shows the user's current coin balance and lets them pick one of six fixed recharge amounts, then
 * starts a payment for that amount. On start a loading dialog is shown and user info is fetched;
 * getUserInfoSuccess fills the balance, and getUserInfoError leaves the screen. Tapping a tile
 * calls selectAmount, which stores the amount and restyles all six tiles so that only the chosen
 * one looks selected. Submitting sends the stored amount to the recharge presenter. Its reply in
 * reqSuccess supplies an order id for the payment flow inherited from PayActivity, and a
 * successful payment reloads user info so the balance refreshes.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.PayActivity;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.callback.UserInfoCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.presenter.StringRequestPresenter;
import com.lannovia.recordinterest_teacher.presenter.UserInfoPresenter;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class ChongZhiActivity extends PayActivity implements View.OnClickListener, UserInfoCallback,
        RequestCallback {

    /**
     * Holds the balance text, written from UserInfo.getLucoin() whenever user info loads.
     */
    private TextView coinText;

    private TextView submitButton2;

    /**
     * One clickable tile per amount; onClick maps each tile's id to the amount string it stands
     * for.
     */
    private AutoLinearLayout layout6;
    private AutoLinearLayout layout18;
    private AutoLinearLayout layout50;
    private AutoLinearLayout layout108;
    private AutoLinearLayout layout198;
    private AutoLinearLayout layout818;

    /**
     * Each amount has a title, subtitle and marker image; selectAmount recolours the two texts and
     * shows the image only on the chosen tile.
     */
    private TextView text6Title;
    private TextView text6Subtitle;
    private ImageView img6;
    private TextView text18Title;
    private TextView text18Subtitle;
    private ImageView img18;
    private TextView text50Title;
    private TextView text50Subtitle;
    private ImageView img50;
    private TextView text108Title;
    private TextView text108Subtitle;
    private ImageView img108;
    private TextView text198Title;
    private TextView text198Subtitle;
    private ImageView img198;
    private TextView text818Title;
    private TextView text818Subtitle;
    private ImageView img818;

    /**
     * Amount string sent by the submit button; it starts as "6", so submitting without tapping a
     * tile recharges 6, and selectAmount overwrites it.
     */
    private String selectedAmount = "6";

    private UserInfoPresenter userInfoPresenter;
    /**
     * Used only for the recharge request; its reply comes back through reqSuccess or reqError on
     * this activity.
     */
    private StringRequestPresenter rechargePresenter;

    @Override
    public void initPresenter() {
        userInfoPresenter = new UserInfoPresenter(this);
        // The dialog stays up until getUserInfoSuccess or getUserInfoError dismisses it.
        showLoadingDialog();
        // The first load passes "1"; the reload after a successful payment passes "0".
        userInfoPresenter.loadUserInfo(MyApplication.getInstance().getToken(), "1");

        rechargePresenter = new StringRequestPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_chongzhi;
    }

    /**
     * Returns false to the PayActivity hook of the same name.
     */
    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public void initView() {
        showTitleView("充值");
        setTitleRightText("充值记录");
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right-hand title text opens XiaoluRechargeActivity.
                startActivity(new Intent(mContext, XiaoluRechargeActivity.class));
            }
        });

        coinText = findViewById(R.id.text_mycoin);

        layout6 = findViewById(R.id.layout_6);
        layout18 = findViewById(R.id.layout_18);
        layout50 = findViewById(R.id.layout_50);
        layout108 = findViewById(R.id.layout_108);
        layout198 = findViewById(R.id.layout_198);
        layout818 = findViewById(R.id.layout_818);

        text6Title = findViewById(R.id.text_6_1);
        text6Subtitle = findViewById(R.id.text_6_2);
        img6 = findViewById(R.id.img_6);
        text18Title = findViewById(R.id.text_18_1);
        text18Subtitle = findViewById(R.id.text_18_2);
        img18 = findViewById(R.id.img_18);
        text50Title = findViewById(R.id.text_50_1);
        text50Subtitle = findViewById(R.id.text_50_2);
        img50 = findViewById(R.id.img_50);
        text108Title = findViewById(R.id.text_108_1);
        text108Subtitle = findViewById(R.id.text_108_2);
        img108 = findViewById(R.id.img_108);
        text198Title = findViewById(R.id.text_198_1);
        text198Subtitle = findViewById(R.id.text_198_2);
        img198 = findViewById(R.id.img_198);
        text818Title = findViewById(R.id.text_818_1);
        text818Subtitle = findViewById(R.id.text_818_2);
        img818 = findViewById(R.id.img_818);

        // All six tiles and the submit button share this activity as their click listener, so
        // onClick must switch on the view id.
        layout6.setOnClickListener(this);
        layout18.setOnClickListener(this);
        layout50.setOnClickListener(this);
        layout108.setOnClickListener(this);
        layout198.setOnClickListener(this);
        layout818.setOnClickListener(this);

        submitButton2 = findViewById(R.id.btn_submit);
        submitButton2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_6:
                selectAmount("6");
                break;
            case R.id.layout_18:
                selectAmount("18");
                break;
            case R.id.layout_50:
                selectAmount("50");
                break;
            case R.id.layout_108:
                selectAmount("108");
                break;
            case R.id.layout_198:
                selectAmount("198");
                break;
            case R.id.layout_818:
                selectAmount("818");
                break;
            case R.id.btn_submit:
                // The dialog is not dismissed in reqSuccess; it stays up through the payment and
                // closes in payError, reqError, or the user info reload after paySuccess.
                showLoadingDialog();
                rechargePresenter.recharge(MyApplication.getInstance().getToken(), selectedAmount);
                break;
        }
    }

    /**
     * First resets every tile to the unselected look, then highlights only the tile matching
     * amount. For example, tapping layout_108 stores "108", resets all six tiles and then
     * highlights tile 108. A string outside the six cases is still stored, but every tile stays
     * unselected.
     */
    private void selectAmount(String amount) {
        selectedAmount = amount;
        layout6.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
        text6Title.setTextColor(mContext.getResources().getColor(R.color.color_8e8e8e));
        text6Subtitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        img6.setVisibility(View.GONE);

        layout18.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
        text18Title.setTextColor(mContext.getResources().getColor(R.color.color_8e8e8e));
        text18Subtitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        img18.setVisibility(View.GONE);

        layout50.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
        text50Title.setTextColor(mContext.getResources().getColor(R.color.color_8e8e8e));
        text50Subtitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        img50.setVisibility(View.GONE);

        layout108.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
        text108Title.setTextColor(mContext.getResources().getColor(R.color.color_8e8e8e));
        text108Subtitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        img108.setVisibility(View.GONE);

        layout198.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
        text198Title.setTextColor(mContext.getResources().getColor(R.color.color_8e8e8e));
        text198Subtitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        img198.setVisibility(View.GONE);

        layout818.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
        text818Title.setTextColor(mContext.getResources().getColor(R.color.color_8e8e8e));
        text818Subtitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        img818.setVisibility(View.GONE);

        // The reset above must run first; otherwise the previously chosen tile would stay
        // highlighted next to the new one.
        switch (amount) {
            case "6":
                layout6.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                text6Title.setTextColor(mContext.getResources().getColor(R.color.color_main_e36b61));
                text6Subtitle.setTextColor(mContext.getResources().getColor(R.color.color_main_e36b61));
                img6.setVisibility(View.VISIBLE);
                break;
            case "18":
                layout18.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                text18Title.setTextColor(mContext.getResources().getColor(R.color.color_main_e36b61));
                text18Subtitle.setTextColor(mContext.getResources().getColor(R.color.color_main_e36b61));
                img18.setVisibility(View.VISIBLE);
                break;
            case "50":
                layout50.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                text50Title.setTextColor(mContext.getResources().getColor(R.color.color_main_e36b61));
                text50Subtitle.setTextColor(mContext.getResources().getColor(R.color.color_main_e36b61));
                img50.setVisibility(View.VISIBLE);
                break;
            case "108":
                layout108.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                text108Title.setTextColor(mContext.getResources().getColor(R.color.color_main_e36b61));
                text108Subtitle.setTextColor(mContext.getResources().getColor(R.color.color_main_e36b61));
                img108.setVisibility(View.VISIBLE);
                break;
            case "198":
                layout198.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                text198Title.setTextColor(mContext.getResources().getColor(R.color.color_main_e36b61));
                text198Subtitle.setTextColor(mContext.getResources().getColor(R.color.color_main_e36b61));
                img198.setVisibility(View.VISIBLE);
                break;
            case "818":
                layout818.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                text818Title.setTextColor(mContext.getResources().getColor(R.color.color_main_e36b61));
                text818Subtitle.setTextColor(mContext.getResources().getColor(R.color.color_main_e36b61));
                img818.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        dismissDialog();
        // Also runs after a successful payment, because paySuccess reloads user info; this
        // dismisses the dialog left up since submit and shows the new balance.
        coinText.setText(userInfo.getLucoin());
    }

    @Override
    public void getUserInfoError() {
        dismissDialog();
        // If user info cannot be loaded, the screen is closed rather than showing no balance.
        onBackPressed();
    }

    @Override
    public void reqSuccess(String result) {
        // The reply is read in two steps: the "data" field is extracted as a string, then its "id"
        // field is taken from that. The id is passed to getOrderInfo.
        String dataData = JsonUtil.getFieldValue(result, "data");
        String dataBean = JsonUtil.getFieldValue(dataData, "id");
        // The recharge flag and the listener are set before getOrderInfo is called.
        setIsRecharge(true);
        setPayStatusListener(new PayStatusListener() {
            @Override
            public void paySuccess() {
                // Reloading with "0" routes back to getUserInfoSuccess, which updates the balance
                // and dismisses the dialog.
                userInfoPresenter.loadUserInfo(MyApplication.getInstance().getToken(),
                        "0");
            }

            @Override
            public void payError() {
                // On payment failure the balance is not reloaded; only the dialog is closed.
                dismissDialog();
            }
        });
        getOrderInfo(dataBean);
    }

    @Override
    public void reqError() {
        // A failed recharge request only closes the dialog, and the selected amount is kept.
        dismissDialog();
    }
}
