/*
 * Abstract activity base that runs the purchase flow for its subclasses: a buy request or an order
 * id leads to loading the order's price, then a payment-method dialog, then payment from the
 * wallet balance (the "Xiaolu" presenter), Alipay or WeChat. Control passes from the buy methods
 * to reqSuccess, then loadPayInfo, getPayInfoSuccess and showPayDialog; the submit button calls
 * either requestXiaoluPay or requestPayParams, whose result goes through getPayParamsSuccess to
 * payV2 or a WeChat request. Shared fields (payType, orderId, pageNumber/itemIndex, wxPayPending)
 * carry state between these asynchronous callbacks. Outcomes reach subclasses only through the two
 * listener interfaces, and WeChat results are detected in onResume.
 */
package com.lannovia.recordinterest_teacher.base;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.dialog.CustomDialog;
import com.lannovia.recordinterest_teacher.dialog.DialogFactory;
import com.lannovia.recordinterest_teacher.presenter.AccountActionPresenter;
import com.lannovia.recordinterest_teacher.presenter.PayParamsPresenter;
import com.lannovia.recordinterest_teacher.presenter.PayPresenter;
import com.lannovia.recordinterest_teacher.presenter.XiaoluPayPresenter;
import com.lannovia.recordinterest_teacher.callback.PayInfoCallback;
import com.lannovia.recordinterest_teacher.callback.PayParamsCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.callback.XiaoluPayCallback;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.PayInfo;
import com.lannovia.recordinterest_teacher.model.bean.PayParams;
import com.lannovia.recordinterest_teacher.model.bean.PayResultInfo;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.TextColorUtils;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Map;

/**
 * Implements all four presenter callback interfaces itself, so each presenter is built with this
 * activity as the receiver of its result.
 */
public abstract class PayActivity extends VideoActivity implements XiaoluPayCallback, RequestCallback, PayInfoCallback, PayParamsCallback {

    private PayPresenter orderPresenter;
    private AccountActionPresenter answerPresenter;
    private PayParamsPresenter payPresenter;
    private XiaoluPayPresenter xiaoluPresenter;

    private CustomDialog mDialog;
    private TextView btnSubmit;
    private ImageView btnClose;
    private TextView layout2;
    private TextView tvPrice;
    private AutoRelativeLayout layoutWeixin;
    private ImageView radioWeixin;
    private AutoRelativeLayout layoutAlipay;
    private ImageView radioAlipay;
    private AutoRelativeLayout layoutXiaolu;
    private ImageView radioXiaolu;
    private TextView tvDesc;

    /**
     * Either listener, both or neither may be set; every outcome below calls each one that is
     * non-null.
     */
    private PayStatusListener payStatusListener;
    private PayPositionStatusListener payPositionStatusListener;
    /**
     * Read only by showPayDialog, so it must be set before the dialog is built to decide whether
     * the wallet option appears.
     */
    private boolean isRecharge = false;
    /**
     * Payment method code: "0" wallet, "1" Alipay, "2" WeChat; sent as-is to requestPayParams and
     * switched on again when the params arrive.
     */
    private String payType = "0";
    /**
     * Overwritten by payAsk, getOrderInfo and reqSuccess; the submit button sends whatever value
     * was stored last when it requests payment params.
     */
    private String orderId = "";

    private IWXAPI api;//微信api
    /**
     * Set just before the WeChat request is sent and cleared in onResume, so returning to this
     * screen without the global success flag counts as a failed WeChat payment.
     */
    private boolean wxPayPending = false;

    private static final int PAY_RESULT_WHAT = 1;//支付宝回调标记


    public PayActivity() {
        // Built in the constructor, before the activity is attached, so the application context is
        // used rather than the activity.
        api = WXAPIFactory.createWXAPI(MyApplication.getContext(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");//注册到微信

        // A Handler built without a Looper binds to the constructing thread's looper, which for an
        // activity is the main thread, so Alipay results are handled where the dialog and toasts
        // can be used.
        payHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case PAY_RESULT_WHAT:
                        @SuppressWarnings("unchecked")
                        PayResultInfo payResult = new PayResultInfo((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        Log.i("===", "===resultStatus===" + resultStatus);
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtil.show("支付成功");
                            // The pay dialog is closed only on success; on cancel or failure it
                            // stays open so another method can be chosen.
                            mDialog.dismiss();
                            if (payStatusListener != null)
                                payStatusListener.paySuccess();
                            if (payPositionStatusListener != null)
                                payPositionStatusListener.paySuccess(pageNumber, itemIndex);
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            if (TextUtils.equals(resultStatus, "6001")) {
                                ToastUtil.show("支付取消");
                            } else {
                                ToastUtil.show("支付失败");
                                if (payStatusListener != null)
                                    payStatusListener.payError();
                                if (payPositionStatusListener != null)
                                    payPositionStatusListener.payError();
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Skips the buy request and loads pay info for an existing order; the result arrives in
     * getPayInfoSuccess or getPayInfoError.
     */
    public void payAsk(String orderID) {
        orderId = orderID;
        if (orderPresenter == null) {
            orderPresenter = new PayPresenter(this);
        }
        orderPresenter.loadPayInfo(MyApplication.getInstance().getToken(), orderID);
    }

    /**
     * The buy response comes back through reqSuccess or reqError, which decide whether a payment
     * dialog is needed.
     */
    public void payAnswer(String kid) {
        if (answerPresenter == null) {
            answerPresenter = new AccountActionPresenter(this);
        }
        showLoadingDialog();
        answerPresenter.buyAnswer(MyApplication.getInstance().getToken(), kid);
    }

    /**
     * Defaults page 1, index 0; the overloads without a position leave these untouched, so
     * listeners get whatever the last positioned call stored.
     */
    private int pageNumber = 1;
    private int itemIndex = 0;
    //带坐标的答疑
    public void payAnswer(String kid, int position) {
        // Maps a flat list position onto pages of 10 counted from 1, e.g. position 23 gives
        // pageNumber 3 and itemIndex 3, position 9 gives page 1, index 9.
        pageNumber = 1 + (position / 10);
        itemIndex = position % 10;
        if (answerPresenter == null) {
            answerPresenter = new AccountActionPresenter(this);
        }
        showLoadingDialog();
        answerPresenter.buyAnswer(MyApplication.getInstance().getToken(), kid);
    }

    /**
     * Same flow as payAnswer, but the presenter's buySmallClass request is sent.
     */
    public void payCourse(String kid) {
        if (answerPresenter == null) {
            answerPresenter = new AccountActionPresenter(this);
        }
        showLoadingDialog();
        answerPresenter.buySmallClass(MyApplication.getInstance().getToken(), kid);
    }

    /**
     * Same flow as payAnswer, but the presenter's buyGroup request is sent.
     */
    public void payCircle(String kid) {
        if (answerPresenter == null) {
            answerPresenter = new AccountActionPresenter(this);
        }
        showLoadingDialog();
        answerPresenter.buyGroup(MyApplication.getInstance().getToken(), kid);
    }

    public void getOrderInfo(String orderID) {
        orderId = orderID;
        if (orderPresenter == null) {
            orderPresenter = new PayPresenter(this);
        }
        orderPresenter.loadPayInfo(MyApplication.getInstance().getToken(), orderID);
    }

    //零钱支付
    public void payBuyXiaoLu(String orderId) {
        if (xiaoluPresenter == null) {
            xiaoluPresenter = new XiaoluPayPresenter(this);
        }
        showLoadingDialog();
        xiaoluPresenter.requestXiaoluPay(MyApplication.getInstance().getToken(), orderId);
    }

    /**
     * Handles the buy response: for {"data":{"orderid":"A1","ispay":"1"}} it stores "A1" and loads
     * its pay info, keeping the loading dialog up; any other ispay value is reported to listeners
     * as success with no payment step.
     */
    @Override
    public void reqSuccess(String json) {
        // Created lazily here because this callback follows AccountActionPresenter requests, which
        // never create the order presenter.
        if (orderPresenter == null)
            orderPresenter = new PayPresenter(this);

        String data = JsonUtil.getFieldValue(json, "data");
        orderId = JsonUtil.getFieldValue(data, "orderid");
        boolean isShiTing = "1".equals(JsonUtil.getFieldValue(data, "ispay"));
        if (isShiTing) {
            orderPresenter.loadPayInfo(MyApplication.getInstance().getToken(), orderId);
        } else {
            // No payment step follows, so the loading dialog from the buy call is closed here.
            dismissDialog();
            if (payStatusListener != null)
                payStatusListener.paySuccess();
            if (payPositionStatusListener != null)
                payPositionStatusListener.paySuccess(pageNumber, itemIndex);
        }
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public void getPayInfoSuccess(PayInfo payInfo) {
        // Closes the loading dialog before opening the payment dialog with the order's number and
        // price.
        dismissDialog();
        showPayDialog(payInfo.getOrdernumber(), payInfo.getPrice());
    }

    @Override
    public void getPayInfoError() {
        dismissDialog();
    }

    /**
     * Builds a new dialog and re-binds every view on each call, so the view fields always refer to
     * the latest dialog.
     */
    public void showPayDialog(final String orderNumber, final String price) {
        mDialog = DialogFactory.createDialog(PayActivity.this, R.layout.dialog_pay, false);
        btnSubmit = mDialog.findViewById(R.id.btn_submit);
        btnClose = mDialog.findViewById(R.id.btn_close);
        layout2 = mDialog.findViewById(R.id.layout2);
        tvPrice = mDialog.findViewById(R.id.tv_price);
        layoutWeixin = mDialog.findViewById(R.id.layout_weixin);
        radioWeixin = mDialog.findViewById(R.id.radio_weixin);
        layoutAlipay = mDialog.findViewById(R.id.layout_alipay);
        radioAlipay = mDialog.findViewById(R.id.radio_alipay);
        layoutXiaolu = mDialog.findViewById(R.id.layout_xiaolu);
        radioXiaolu = mDialog.findViewById(R.id.radio_xiaolu);
        tvDesc = mDialog.findViewById(R.id.tv_desc);
        // Default selection: recharges hide the wallet row and preselect WeChat ("2"); otherwise
        // the wallet is preselected ("0"). If the layout has no wallet row, payType keeps its
        // previous value.
        if (layoutXiaolu != null) {
            if (isRecharge) {
                tvDesc.setVisibility(View.GONE);
                layoutXiaolu.setVisibility(View.GONE);
                radioXiaolu.setImageResource(R.drawable.radio_nomal);

                radioWeixin.setImageResource(R.drawable.radio_xz);
                radioAlipay.setImageResource(R.drawable.radio_nomal);

                payType = "2";
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                layoutXiaolu.setVisibility(View.VISIBLE);
                radioXiaolu.setImageResource(R.drawable.radio_xz);

                radioWeixin.setImageResource(R.drawable.radio_nomal);
                radioAlipay.setImageResource(R.drawable.radio_nomal);

                payType = "0";
            }

        }
        // Colours only the "¥price" part of the label with the main colour.
        tvPrice.setText(TextColorUtils.getNewString("支付金额 ¥" + price, "¥" + price, mContext.getResources().getColor(R.color.color_main_e36b61)));
        // An empty order number hides the order-number row.
        if (TextUtils.isEmpty(orderNumber)) {
            layout2.setVisibility(View.GONE);
        } else {
            layout2.setVisibility(View.VISIBLE);
            layout2.setText("订单编号 " + orderNumber);
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        //选择支付方式
        layoutXiaolu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioXiaolu.setImageResource(R.drawable.radio_xz);
                radioWeixin.setImageResource(R.drawable.radio_nomal);
                radioAlipay.setImageResource(R.drawable.radio_nomal);
                payType = "0";
            }
        });
        // Each row click selects its own radio, clears the other two and sets payType, so exactly
        // one method is shown as chosen.
        layoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioXiaolu.setImageResource(R.drawable.radio_nomal);
                radioWeixin.setImageResource(R.drawable.radio_xz);
                radioAlipay.setImageResource(R.drawable.radio_nomal);
                payType = "2";
            }
        });
        layoutAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioXiaolu.setImageResource(R.drawable.radio_nomal);
                radioWeixin.setImageResource(R.drawable.radio_nomal);
                radioAlipay.setImageResource(R.drawable.radio_xz);
                payType = "1";
            }
        });
        btnSubmit.setText("去付款 ¥" + price);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet path pays at once with the order number shown in the dialog; WeChat
                // is stopped before any request if the app is missing; Alipay and WeChat both
                // fetch signed params first.
                if("0".equals(payType)){//零钱支付
                    payBuyXiaoLu(orderNumber);
                    return;
                }else if ("2".equals(payType) && !api.isWXAppInstalled()) {//判断是否安装微信
                    ToastUtil.show("请先安装微信");
                    return;
                }
                //获取支付参数
                if (payPresenter == null)
                    payPresenter = new PayParamsPresenter(PayActivity.this);
                // The loading dialog opened here is closed by getPayParamsSuccess or
                // getPayParamsError.
                showLoadingDialog();
                payPresenter.requestPayParams(MyApplication.getInstance().getToken(), orderId, payType + "");
            }
        });
    }

    @Override
    public void getPayParamsSuccess(PayParams payParams) {
        dismissDialog();
        switch (payType) {
            case "1"://支付宝
                payV2(payParams.getStr());
                break;
            case "2"://微信
                // Copies the server-signed fields into the WeChat request unchanged.
                PayReq req = new PayReq();
                req.appId = "YOUR_WECHAT_APP_ID";
                req.partnerId = payParams.getPartnerId();
                req.prepayId = payParams.getPrepayid();
                req.packageValue = payParams.getPackageX();
                req.nonceStr = payParams.getNoncestr();
                req.timeStamp = payParams.getTimestamp();
                req.sign = payParams.getSign();
                // Flag set before sendReq so that onResume, which runs when the user comes back
                // from WeChat, knows a payment was attempted.
                wxPayPending = true;
                api.sendReq(req);
                break;
        }
    }

    @Override
    public void getPayParamsError() {
        dismissDialog();
    }


    /**
     * 支付宝支付业务
     */
    private Handler payHandler;

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and the result
     * map is posted to payHandler for handling on the main thread.
     */
    public void payV2(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);

                // msg.what must be PAY_RESULT_WHAT, the only case payHandler handles.
                Message msg = new Message();
                msg.what = PAY_RESULT_WHAT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检查支付完成标记
        if (AppConstants.IS_PENDING) {
            // Cleared first so a later resume does not report the same payment twice.
            AppConstants.IS_PENDING = false;
            wxPayPending = false;
            ToastUtil.show("支付成功");
            mDialog.dismiss();
            if (payStatusListener != null)
                payStatusListener.paySuccess();
            if (payPositionStatusListener != null)
                payPositionStatusListener.paySuccess(pageNumber, itemIndex);
        } else if (wxPayPending) {
            wxPayPending = false;
            if (payStatusListener != null)
                payStatusListener.payError();
            if (payPositionStatusListener != null)
                payPositionStatusListener.payError();
        }
    }

    //零钱支付
    @Override
    public void XiaoluPaySuccess() {
        dismissDialog();
        if (payStatusListener != null)
            payStatusListener.paySuccess();
        if (payPositionStatusListener != null)
            payPositionStatusListener.paySuccess(pageNumber, itemIndex);
        ToastUtil.show("支付成功");
        mDialog.dismiss();
    }

    @Override
    public void XiaoluPayError() {
        dismissDialog();
        if (payStatusListener != null)
            payStatusListener.payError();
        if (payPositionStatusListener != null)
            payPositionStatusListener.payError();
    }

    /**
     * Takes effect on the next showPayDialog call, not on a dialog already shown.
     */
    public void setIsRecharge(boolean recharge) {
        isRecharge = recharge;
    }

    /**
     * Result callback for callers that need no list position.
     */
    public interface PayStatusListener {
        void paySuccess();

        void payError();
    }
    //带坐标的回调
    public interface PayPositionStatusListener {
        void paySuccess(int pageNumber, int itemIndex);

        void payError();
    }

    /**
     * Replaces any earlier listener; only one of each kind is kept.
     */
    public void setPayStatusListener(PayStatusListener listener) {
        this.payStatusListener = listener;
    }

    /**
     * Can be set alongside the plain listener; both are notified.
     */
    public void setPayStatusHasPositionListener(PayPositionStatusListener listener) {
        this.payPositionStatusListener = listener;
    }
}
