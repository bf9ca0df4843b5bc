/*
 * Runs Xiaomi game center purchases for native callers. PayStart hands buyItem's work to the UI
 * thread, which parses the JSON order details. asyncCallPay builds a MiBuyInfo and posts it to
 * XiaomiHandler, which starts miUniPay with this instance as the result listener. finishPayProcess
 * posts the result code back through the same handler. The product code saved in lastSku at pay
 * time is what the success or failure report carries.
 */
package com.melrolio.framework.platform;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melrolio.framework.core.AppActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelIABPluginXiaomi implements OnPayProcessListener{

    public static ChannelIABPluginXiaomi xiaomiIap;

    /**
     * Shares msg.what with the result codes from finishPayProcess, so it must not equal any of
     * them, or a result would start a new payment.
     */
    private static final int ID_PAYMENT = 20005;

    private AppActivity appActivity;
    private static final String TAG = "ChannelIABPlugin";

    /**
     * Handler() with no arguments binds to the looper of the constructing thread, so the instance
     * must be built on a thread that has one.
     */
    private Handler handler = new XiaomiHandler();

    public ChannelIABPluginXiaomi(){

        xiaomiIap = this;
    }

    public void onCreate(AppActivity appActivity){

        this.appActivity = appActivity;
        xiaomiIap = this;
    }

    /**
     * Starts the SDK exit flow; the process is killed only when the callback id equals 10001.
     */
    public void onDestroy(){
        MiCommplatform.getInstance().miAppExit(appActivity, new OnExitListner() {

            @Override
            public void onExit(int id) {
                if (id == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }


    private void asyncCallPay(int paymentID, int id, String name, int price, String productName, String productDesc, String productCode, int serverID, String uid) {

        MiBuyInfo miBuy = new MiBuyInfo();
        miBuy.setProductCode(productCode);
        miBuy.setCount(1);
        miBuy.setAmount(price);
        miBuy.setCpOrderId(UUID.randomUUID().toString());
        // Packs the order owner as "server-id-uid"; for example 3, 12 and "abc" give "3-12-abc".
        miBuy.setCpUserInfo(String.format("%d-%d-%s", serverID, id, uid));
        // Payment is started from handleMessage, not here, so miUniPay always runs on the
        // handler's thread.
        handler.sendMessage(handler.obtainMessage(ID_PAYMENT, miBuy));

        String cpOrderId = miBuy.getCpOrderId();
    }


    @Override
    public void finishPayProcess(int i) {
        handler.sendEmptyMessage(i);
    }

    /**
     * Needs every key read below to be present; if one is missing, JSONException is only logged,
     * so no payment starts and no failure is reported. "Index" becomes the server id, "CODE" the
     * uid, and strItemTypeId the product code.
     */
    public void buyItem(final String strItemTypeId, final String strExtraVerifyInfo){

        final ChannelIABPluginXiaomi p = this;
        Runnable r = new Runnable (){
            @Override
            public void run () {

                Log.d(TAG, "buying item " + strItemTypeId);

                try {

                    JSONObject object = new JSONObject(strExtraVerifyInfo);
                    int paymentID  = object.getInt("PaymentID");
                    int id = object.getInt("ID");
                    String name = object.getString("Name");
                    int ctype = object.getInt("CType");
                    String cname = object.getString("CName");
                    int price = object.getInt("Price");
                    String productName = object.getString("ProductName");
                    String productDesc = object.getString("ProductDesc");
                    int serverID = object.getInt("Index");
                    String uid = object.getString("CODE");
                    p.asyncCallPay(paymentID, id, name, price, productName, productDesc, strItemTypeId, serverID, uid);

                } catch (JSONException e) {
                    Log.d(TAG, "buying item exception " + e);
                }

            }
        };
        appActivity.runOnUiThread(r);
    }


    public static void PayStart(String itemTypeId, String extraVerifyInfo){
        if (xiaomiIap == null){
            return;
        }

        xiaomiIap.buyItem(itemTypeId, extraVerifyInfo);
    }

    private class XiaomiHandler extends Handler {

        /**
         * Product code of the last payment started; the result message carries no product, so both
         * outcomes report this value.
         */
        private String lastSku = "";

        @Override
        public void handleMessage(Message msg) {

            int what = msg.what;

            switch (what) {
                // payment finished successfully
                case 0:{
                    try {
                        String sku = lastSku;
                        // Code 0 reports a purchase, passing lastSku as both the product and the
                        // second argument.
                        ChannelIABPlugin.runNativeOnPurchased(1042, sku, sku);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case ID_PAYMENT: {
                    try {
                        MiBuyInfo miBuyInfo = (MiBuyInfo) msg.obj;
                        lastSku = miBuyInfo.getProductCode();
                        // 调用小米平台支付。
                        MiCommplatform.getInstance().miUniPay(xiaomiIap.appActivity, miBuyInfo, xiaomiIap);
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                }
                break;

                // any other result code is reported as a failure
                default:{
                    try {
                        // Result messages are sent empty, so obj is null and getProductCode
                        // throws; the catch keeps the lastSku from the payment.
                        MiBuyInfo miBuyInfo = (MiBuyInfo) msg.obj;
                        lastSku = miBuyInfo.getProductCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ChannelIABPlugin.runNativeOnFailed(1042, lastSku, lastSku);
                }
                break;
            }
        }
    };
}
