/*
 * Collects an application for VIP cards: the user picks an expert circle in ChoiceActivity, enters
 * a card count and contact details, and submits. initPresenter loads the base price info through
 * VipPricePresenter. The chosen circle's id and unit price come back in onActivityResult, and each
 * change of count or circle recomputes the displayed total. Pressing pay checks the fields in
 * order and calls ClassStatusPresenter.submitVipCard. reqSuccess then reads the new order id from
 * the response and hands it to getOrderInfo from PayActivity to continue with payment.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend.applyvip;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.PayActivity;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.VipPriceInfo;
import com.lannovia.recordinterest_teacher.presenter.ClassStatusPresenter;
import com.lannovia.recordinterest_teacher.presenter.VipPricePresenter;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class ApplyVipActivity extends PayActivity implements DetailCallback<VipPriceInfo>, RequestCallback {

    private TextView choiceText;
    private EditText countEdit;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;

    private AutoLinearLayout payButton;
    private TextView priceText;

    /**
     * Request code used to start ChoiceActivity, which is the only activity this screen starts for
     * a result.
     */
    private final int choiceRequestCode = 34;
    private String expertCircleGid = "";
    private VipPriceInfo vipPriceInfo;
    private String orderId2;
    private double totalPrice = 0;
    /**
     * Unit price, as text, of the chosen circle; it stays empty until a circle is picked, and the
     * count watcher uses that to ask for a choice.
     */
    private String unitPrice = "";
    private String countText = "";

    private VipPricePresenter pricePresenter;
    private ClassStatusPresenter applyPresenter;

    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_apply_vip;
    }

    @Override
    public void initPresenter() {
        applyPresenter = new ClassStatusPresenter(this);
        pricePresenter = new VipPricePresenter(this);
        showLoadingDialog();
        pricePresenter.loadVipPrice(MyApplication.getInstance().getToken());
    }

    @Override
    public void initView() {
        showTitleView("申请VIP卡");
        choiceText = findViewById(R.id.tv_choice);
        countEdit = findViewById(R.id.et_count);

        nameEdit = findViewById(R.id.et_name);
        phoneEdit = findViewById(R.id.et_phone);
        addressEdit = findViewById(R.id.et_address);

        payButton = findViewById(R.id.btn_pay);
        priceText = findViewById(R.id.tv_price);

        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the count stores the new text; while no circle is chosen, a toast
                // asks for one on every edit instead of recalculating.
                countText = countEdit.getText().toString();
                if (TextUtils.isEmpty(unitPrice)) {
                    ToastUtil.show("请选择专家圈");
                } else {
                    updatePrice();
                }
            }
        });

        //选择专家圈
        choiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ApplyVipActivity.this, ChoiceActivity.class), choiceRequestCode);
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failing one shows its toast; the
                // count must be at least 10 cards, and the circle is checked last.
                String count = countEdit.getText().toString().trim();
                String name = nameEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String address = addressEdit.getText().toString().trim();
                //参数校验
                if (TextUtils.isEmpty(count)) {
                    ToastUtil.show("请输入申请数量");
                } else if (Integer.parseInt(count) < 10) {
                    ToastUtil.show("申请VIP卡不能少于10张");
                } else if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请输入姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("请输入手机号");
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtil.show("请输入地址");
                } else if (TextUtils.isEmpty(expertCircleGid)) {
                    ToastUtil.show("请选择专家圈");
                } else {
                    // The dialog stays up until reqSuccess or reqError closes it.
                    showLoadingDialog();
                    applyPresenter.submitVipCard(MyApplication.getInstance().getToken(),
                            expertCircleGid, count, name, phone, address);
                }
            }
        });
    }

    private void updatePrice() {
        // Skips the update until the price info has loaded and a count has been entered, so the
        // shown total keeps its previous value.
        if (vipPriceInfo == null || countText.length() <= 0) {
            return;
        } else {
            // Example: a unit price of "20", a count of "10" and a yunPrice of "5" give 20 × 10 +
            // 5 = 205.0, shown as ¥205.0.
            totalPrice = Double.parseDouble(unitPrice) *
                    Double.parseDouble(countText) + Double.parseDouble(vipPriceInfo.getYunPrice());
            priceText.setText("¥" + totalPrice);
        }
    }

    //申请VIP卡
    @Override
    public void reqSuccess(String msg) {
        dismissDialog();
        // The order id sits nested as data.id in the JSON response; orderId2 keeps it after the
        // call.
        String data = JsonUtil.getFieldValue(msg, "data");
        orderId2 = JsonUtil.getFieldValue(data, "id");
        getOrderInfo(orderId2);
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Stores the chosen circle's id, name and unit price, then recomputes the total with the
        // new price.
        if (data != null) {
            expertCircleGid = data.getStringExtra("gid");
            String name = data.getStringExtra("name");
            unitPrice = data.getStringExtra("price");
            choiceText.setText(name);
            updatePrice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        applyPresenter.detachView(this);
    }

    @Override
    public void getDetailSuccess(VipPriceInfo data) {
        dismissDialog();
        vipPriceInfo = null;
        // The total is not recomputed here; it appears on the next change of count or circle.
        vipPriceInfo = data;
    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }
}
