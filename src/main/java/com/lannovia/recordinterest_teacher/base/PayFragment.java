/*
 * Drives paying for an order from a fragment, from the purchase request to the result reported
 * back to the host. One of three request methods asks AccountActionPresenter for an order, and
 * reqSuccess either loads the pay info through PayPresenter or reports the order as already
 * settled. getPayInfoSuccess then opens a dialog where payType picks Xiaolu ("0"), Alipay ("1") or
 * WeChat ("2"). Xiaolu pays straight through XiaoluPayPresenter, while the other two first fetch
 * gateway parameters through PayParamsPresenter. Alipay results come back through payHandler and
 * WeChat results through onResume, and every outcome goes to both optional listeners.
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
import com.lannovia.recordinterest_teacher.callback.PayInfoCallback;
import com.lannovia.recordinterest_teacher.callback.PayParamsCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.callback.XiaoluPayCallback;
import com.lannovia.recordinterest_teacher.dialog.CustomDialog;
import com.lannovia.recordinterest_teacher.dialog.DialogFactory;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.PayInfo;
import com.lannovia.recordinterest_teacher.model.bean.PayParams;
import com.lannovia.recordinterest_teacher.model.bean.PayResultInfo;
import com.lannovia.recordinterest_teacher.presenter.AccountActionPresenter;
import com.lannovia.recordinterest_teacher.presenter.PayParamsPresenter;
import com.lannovia.recordinterest_teacher.presenter.PayPresenter;
import com.lannovia.recordinterest_teacher.presenter.XiaoluPayPresenter;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.TextColorUtils;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Map;

/**
 * 描述：支付Fragment
 */

public abstract class PayFragment extends BaseFragment implements XiaoluPayCallback, RequestCallback, PayInfoCallback, PayParamsCallback {
    /**
     * Created lazily by whichever of checkOrderStatus, refreshOrderStatus or reqSuccess runs
     * first, with this fragment passed as its callback.
     */
    private PayPresenter orderStatusPresenter;
    /**
     * Both listeners are optional and null-checked at every call, and each outcome is sent to
     * both; only this one receives the list position.
     */
    private PayResultListener payResultListener;
    private PayStateListener payStateListener;

    /**
     * Shared by requestPayInfo, requestPayInfoAt, requestPayParamsByOrder and
     * requestPayParamsByNumber; each of them shows the loading dialog before calling it.
     */
    private AccountActionPresenter payInfoPresenter;
    private XiaoluPayPresenter xiaoluPresenter;

    /**
     * Tags the message posted by startAlipay so handleMessage ignores any other message that
     * reaches payHandler.
     */
    private static final int PAY_RESULT_WHAT = 1;
    private Handler payHandler;

    private CustomDialog payDialog;
    private TextView submitButton, orderNumberView, priceView;
    private ImageView closeButton;
    private AutoRelativeLayout xiaoluLayout, weixinLayout, alipayLayout;
    private ImageView xiaoluRadio, weixinRadio, alipayRadio;

    /**
     * Holds "0" for Xiaolu, "1" for Alipay or "2" for WeChat, as set by the option click handlers;
     * showPayDialog resets it to "0" each time it opens.
     */
    private String payType = "0";
    private String payTypeCache = "0";


    /**
     * Overwritten by checkOrderStatus, refreshOrderStatus and reqSuccess; the submit button sends
     * this field, not the dialog's orderNumber, to PayParamsPresenter, so one of those must have
     * run first.
     */
    private String orderId = "";

    /**
     * Stays at page 1 and index 0 unless requestPayInfoAt has run; both values are passed to
     * PayResultListener.onPaySuccess.
     */
    private int pageNumber = 1;
    private int itemIndex = 0;

    private IWXAPI wxApi;
    /**
     * True from the moment a WeChat request is sent until the next onResume, which uses it to tell
     * a returned payment from an abandoned one.
     */
    private boolean wxPayPending = false;

    public PayFragment() {
        // Registering in the constructor lets isWXAppInstalled and sendReq be used later without
        // further setup.
        wxApi = WXAPIFactory.createWXAPI(MyApplication.getContext(), "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");

        // 子线程无法刷新界面，只能插入Handler
        payHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == PAY_RESULT_WHAT) {
                    // msg.obj is the map returned by PayTask.payV2 in startAlipay, cast without a
                    // check.
                    PayResultInfo payResult = new PayResultInfo((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 9000表示支付成功
                    Log.i("===", "===resultStatus===" + resultStatus);
                    // On success the pay dialog is dismissed. On failure it stays open, so the
                    // user can pick another method and submit again.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功");
                        payDialog.dismiss();
                        if (payStateListener != null) {
                            payStateListener.onPaySuccess();
                        }
                        if (payResultListener != null) {
                            payResultListener.onPaySuccess(pageNumber, itemIndex);
                        }
                    } else {
                        ToastUtil.show("支付失败");
                        if (payStateListener != null) {
                            payStateListener.onPayFailed();
                        }
                        if (payResultListener != null) {
                            payResultListener.onPayFailed();
                        }
                    }
                }
            }
        };
    }

    /**
     * 查询订单支付信息
     */
    public void checkOrderStatus(String ordernumber) {
        // Does the same work as refreshOrderStatus; the pay info comes back through
        // getPayInfoSuccess, which opens the dialog.
        this.orderId = ordernumber;
        if (orderStatusPresenter == null) {
            orderStatusPresenter = new PayPresenter(this);
        }
        orderStatusPresenter.loadPayInfo(MyApplication.getInstance().getToken(), ordernumber);
    }

    /**
     * 向服务器提交订单
     */
    public void requestPayInfo(String orderId) {
        if (payInfoPresenter == null) {
            payInfoPresenter = new AccountActionPresenter(this);
        }
        showLoadingDialog(getActivity());
        payInfoPresenter.buyAnswer(MyApplication.getInstance().getToken(), orderId);
    }

    /**
     * 向服务器提交订单，并记录列表位置（每页10条）
     */
    public void requestPayInfoAt(String orderId, int position) {
        // Converts a flat list position into pages of ten. For example, position 23 gives page
        // 23/10+1 = 3 and index 23%10 = 3, and position 9 gives page 1, index 9.
        pageNumber = position / 10 + 1;
        itemIndex = position % 10;
        if (payInfoPresenter == null) {
            payInfoPresenter = new AccountActionPresenter(this);
        }
        showLoadingDialog(getActivity());
        payInfoPresenter.buyAnswer(MyApplication.getInstance().getToken(), orderId);
    }

    /**
     * Same flow as requestPayInfo, but places the order through buySmallClass.
     */
    public void requestPayParamsByOrder(String orderId) {
        if (payInfoPresenter == null) {
            payInfoPresenter = new AccountActionPresenter(this);
        }
        showLoadingDialog(getActivity());
        payInfoPresenter.buySmallClass(MyApplication.getInstance().getToken(), orderId);
    }

    /**
     * Same flow as requestPayInfo, but places the order through buyGroup with an order number.
     */
    public void requestPayParamsByNumber(String ordernumber) {
        if (payInfoPresenter == null) {
            payInfoPresenter = new AccountActionPresenter(this);
        }
        showLoadingDialog(getActivity());
        payInfoPresenter.buyGroup(MyApplication.getInstance().getToken(), ordernumber);
    }

    /**
     * 刷新订单状态
     */
    public void refreshOrderStatus(String ordernumber) {
        this.orderId = ordernumber;
        if (orderStatusPresenter == null) {
            orderStatusPresenter = new PayPresenter(this);
        }
        orderStatusPresenter.loadPayInfo(MyApplication.getInstance().getToken(), ordernumber);
    }

    /**
     * 小鹿支付
     */
    public void requestXiaoluPay(String orderNumber) {
        if (xiaoluPresenter == null) {
            xiaoluPresenter = new XiaoluPayPresenter(this);
        }
        showLoadingDialog(getActivity());
        // The result arrives in XiaoluPaySuccess or XiaoluPayError, and both of them dismiss the
        // loading dialog.
        xiaoluPresenter.requestXiaoluPay(MyApplication.getInstance().getToken(), orderNumber);
    }

    @Override
    public void reqSuccess(String json) {
        // Created here too, because this response can arrive before checkOrderStatus has ever run.
        if (orderStatusPresenter == null) {
            orderStatusPresenter = new PayPresenter(this);
        }
        // Reads data.orderid into the shared orderId, which the submit button later sends, and
        // reads data.ispay.
        String data = JsonUtil.getFieldValue(json, "data");
        orderId = JsonUtil.getFieldValue(data, "orderid");
        String isPay = JsonUtil.getFieldValue(data, "ispay");
        // Only "1" leads to the pay dialog. In that case the loading dialog stays up until
        // getPayInfoSuccess or getPayInfoError dismisses it. Any other ispay value skips the
        // dialog and reports success at once.
        if ("1".equals(isPay)) {
            orderStatusPresenter.loadPayInfo(MyApplication.getInstance().getToken(), orderId);
        } else { // 支付成功
            dismissDialog();
            if (payStateListener != null) {
                payStateListener.onPaySuccess();
            }
            if (payResultListener != null) {
                payResultListener.onPaySuccess(pageNumber, itemIndex);
            }
        }
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public void getPayInfoSuccess(PayInfo info) {
        dismissDialog();
        // The loading dialog is closed before the pay dialog opens, so the two never overlap.
        showPayDialog(info.getOrdernumber(), info.getPrice());
    }

    @Override
    public void getPayInfoError() {
        dismissDialog();
    }

    /**
     * Builds a fresh dialog on every call and rebinds all view fields to it, so handlers from an
     * earlier dialog are not reused.
     */
    public void showPayDialog(final String orderNumber, String money) {
        Log.i("===payDialog===", "===payDialog111===" + payDialog);
        payType = "0";

        payDialog = DialogFactory.createDialog(getActivity(), R.layout.dialog_pay, false);
        submitButton = payDialog.findViewById(R.id.btn_submit);
        closeButton = payDialog.findViewById(R.id.btn_close);
        orderNumberView = payDialog.findViewById(R.id.layout2);
        priceView = payDialog.findViewById(R.id.tv_price);
        weixinLayout = payDialog.findViewById(R.id.layout_weixin);
        weixinRadio = payDialog.findViewById(R.id.radio_weixin);
        alipayLayout = payDialog.findViewById(R.id.layout_alipay);
        alipayRadio = payDialog.findViewById(R.id.radio_alipay);
        xiaoluLayout = payDialog.findViewById(R.id.layout_xiaolu);
        xiaoluRadio = payDialog.findViewById(R.id.radio_xiaolu);


        String price = "支付金额 ¥" + money;
        // For money "9.90", the text reads "支付金额 ¥9.90", and "¥9.90" is passed with the main
        // colour to TextColorUtils.getNewString.
        priceView.setText(TextColorUtils.getNewString(price, "¥" + money, this.getActivity().getResources().getColor(R.color.color_main_e36b61)));
        // A null or empty order number hides the order number row instead of showing an empty
        // label.
        if (TextUtils.isEmpty(orderNumber)) {
            orderNumberView.setVisibility(View.GONE);
        } else {
            orderNumberView.setVisibility(View.VISIBLE);
            orderNumberView.setText("订单编号 " + orderNumber);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });

        // Each option marks its own radio as selected, resets the other two and records the
        // matching payType code.
        xiaoluLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoluRadio.setImageResource(R.drawable.radio_xz);
                weixinRadio.setImageResource(R.drawable.radio_nomal);
                alipayRadio.setImageResource(R.drawable.radio_nomal);
                payType = "0";
            }
        });
        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoluRadio.setImageResource(R.drawable.radio_nomal);
                weixinRadio.setImageResource(R.drawable.radio_xz);
                alipayRadio.setImageResource(R.drawable.radio_nomal);
                payType = "2";
            }
        });
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoluRadio.setImageResource(R.drawable.radio_nomal);
                weixinRadio.setImageResource(R.drawable.radio_nomal);
                alipayRadio.setImageResource(R.drawable.radio_xz);
                payType = "1";
            }
        });

        submitButton.setText("去付款 ¥" + money);
        submitButton.setOnClickListener(new View.OnClickListener() {
            // This presenter lives on the anonymous listener, so each dialog creates its own on
            // the first submit.
            private PayParamsPresenter payParamsPresenter;

            @Override
            public void onClick(View v) {
                // Xiaolu pays with the orderNumber passed to this dialog. Alipay and WeChat use
                // the orderId field instead.
                if ("0".equals(payType)) {
                    requestXiaoluPay(orderNumber);
                } else {
                    // The WeChat check runs before any network request, so no loading dialog is
                    // shown when WeChat is missing.
                    if ("2".equals(payType) && !wxApi.isWXAppInstalled()) {
                        ToastUtil.show("请先安装微信");
                        return;
                    }
                    if (payParamsPresenter == null) {
                        payParamsPresenter = new PayParamsPresenter(PayFragment.this);
                    }
                    showLoadingDialog(getActivity());
                    payParamsPresenter.requestPayParams(MyApplication.getInstance().getToken(), orderId, payType + "");
                }
            }
        });
    }

    @Override
    public void getPayParamsSuccess(PayParams info) {
        dismissDialog();
        // payType is read when the parameters arrive, so a selection changed while the request was
        // running decides the gateway.
        switch (payType) {
            case "1":
                startAlipay(info.getStr());
                break;
            case "2":
                // Copies the signed fields returned by the server one-to-one into the WeChat SDK
                // request.
                PayReq request = new PayReq();
                request.appId = "YOUR_WX_APP_ID";
                request.partnerId = info.getPartnerId();
                request.prepayId = info.getPrepayid();
                request.packageValue = info.getPackageX();
                request.nonceStr = info.getNoncestr();
                request.timeStamp = info.getTimestamp();
                request.sign = info.getSign();
                // Set before sendReq so that the onResume after returning from WeChat knows a
                // result is outstanding.
                wxPayPending = true;
                wxApi.sendReq(request);
                break;
            default:
                break;
        }
    }

    @Override
    public void getPayParamsError() {
        dismissDialog();
    }

    //支付宝支付
    public void startAlipay(String orderStr) {
        final String orderInfo = orderStr;
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map goes
        // back to payHandler, which runs on the thread that created the fragment.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> map = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = PAY_RESULT_WHAT;
                msg.obj = map;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A true AppConstants.IS_PENDING flag counts as WeChat success. It is cleared together
        // with wxPayPending so that a later resume does not report the payment again.
        if (AppConstants.IS_PENDING) {
            AppConstants.IS_PENDING = false;
            wxPayPending = false;
            ToastUtil.show("支付成功");
            payDialog.dismiss();
            if (payStateListener != null) {
                payStateListener.onPaySuccess();
            }
            if (payResultListener != null) {
                payResultListener.onPaySuccess(pageNumber, itemIndex);
            }
        } else if (wxPayPending) {
            wxPayPending = false;
            if (payStateListener != null) {
                payStateListener.onPayFailed();
            }
            if (payResultListener != null) {
                payResultListener.onPayFailed();
            }
        }
    }

    @Override
    public void XiaoluPaySuccess() {
        dismissDialog();
        if (payStateListener != null) {
            payStateListener.onPaySuccess();
        }
        if (payResultListener != null) {
            payResultListener.onPaySuccess(pageNumber, itemIndex);
        }
        ToastUtil.show("支付成功");
        payDialog.dismiss();
    }

    @Override
    public void XiaoluPayError() {
        dismissDialog();
        if (payStateListener != null) {
            payStateListener.onPayFailed();
        }
        if (payResultListener != null) {
            payResultListener.onPayFailed();
        }
    }

    public void setPayStateListener(PayStateListener payStateListener) {
        this.payStateListener = payStateListener;
    }

    public void setPayResultListener(PayResultListener listener) {
        this.payResultListener = listener;
    }

    /**
     * Gives each outcome without the list position, for hosts that only need success or failure.
     */
    public interface PayStateListener {
        void onPaySuccess();

        void onPayFailed();
    }

    /**
     * Gives the page and index recorded by requestPayInfoAt, so the host can refresh the item that
     * was paid for.
     */
    public interface PayResultListener {
        void onPayFailed();

        void onPaySuccess(int pageNumber, int itemIndex);
    }
}
