/*
 * Connects the game's account layer to the Xiaomi game SDK. onCreate stores the activity and this
 * instance, then after a 500 ms delay shows a privacy agreement on the UI thread. Acceptance is
 * saved, so later launches skip the dialog and go straight to the SDK's permission request and
 * agreement notice. login starts the SDK sign-in with this object as listener, and
 * finishLoginProcess records the account and session. Success is reported to MelrolioAccount
 * directly, while failures go through XiaomiHandler, and showVerify runs the SDK's real-name
 * check.
 */
package com.melrolio.framework.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.melrolio.framework.core.AppActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Serves as both the AccountInterface implementation and the SDK's login listener, so the SDK
 * answers miLogin by calling finishLoginProcess on this same instance.
 */
public class Xiaomi implements AccountInterface, OnLoginProcessListener {
    private static final int MSG_LOGIN_SUCCESS = 20002;
    private static final int MSG_LOGIN_FAILED = 20003;
    private static final int MSG_DO_NOT_REPEAT_OPERATION = 20004;
    private static final int ID_PAYMENT = 20005;
    private static final int SIGN_IN_INTENT = 3000;
    private static final String TAG = "Xiaomi";
    /**
     * Set in onCreate so other code can reach the live instance; it stays null until then.
     */
    public static Xiaomi xiaomi = null;
    private AppActivity appActivity = null;
    /**
     * Static, so the account from the last successful login is shared by all instances.
     */
    private static MiAccountInfo accountInfo;

    private String session;

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that builds this object,
     * so failure messages are handled on that thread.
     */
    private Handler handler = new XiaomiHandler();

    @Override
    public boolean validRequestCode(int requestCode) {
        return false;
    }

    public void onCreate(final AppActivity activity) {
        // Init is reported before the agreement dialog appears, so it does not wait for the user's
        // choice.
        MelrolioAccount.getInstance().notifyClientInitFinished(false);
        appActivity = activity;
        xiaomi = this;

        // Posts to the calling thread's Looper and then hops to the UI thread, where the dialog
        // must be built and shown; the agreement appears about 500 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alertUserAgreement();
                    }
                });
            }
        }, 500);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void login(boolean bSilent) {
        // bSilent is ignored, so every call opens the SDK login flow; its result arrives later in
        // finishLoginProcess.
        MiCommplatform.getInstance().miLogin(appActivity, this);
    }

    @Override
    public int type() {
        // Passed as the account type in every MelrolioAccount notification from this class.
        return 16;
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        // Only logs; no request code leads to any action.
        if (SIGN_IN_INTENT != requestCode) {
            Log.i(TAG, "unknown requestCode in onActivityResult");
        }
    }

    @Override
    public void share(String message, String url) {
    }

    @Override
    public void share(String message, String url, String imgPath) {
    }

    @Override
    public void inviteFriends(String message) {
    }

    @Override
    public void finishLoginProcess(int resultCode, MiAccountInfo miAccountInfo) {
        // 0: login succeeded; -18006: login already in progress
        if (resultCode == 0) {
            accountInfo = miAccountInfo;
            // The session id is also sent to notifyClientGCAccount together with the uid and
            // nickname; the last argument is an empty string.
            session = miAccountInfo.getSessionId();
            handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            MelrolioAccount.getInstance().notifyClientGCAccount(type(), accountInfo.getUid(), session,
                    accountInfo.getNikename(), "");
        } else if (-18006 == resultCode) {
            // A second login while one is pending reaches the game as an ordinary login failure
            // through the handler.
            handler.sendEmptyMessage(MSG_DO_NOT_REPEAT_OPERATION);
        } else {
            handler.sendEmptyMessage(MSG_LOGIN_FAILED);
        }
    }

    public void showVerify(){
        // The result arrives through the listener: success and failure each show a short toast,
        // and nothing is reported to MelrolioAccount.
        MiCommplatform.getInstance().realNameVerify(appActivity, new OnRealNameVerifyProcessListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(appActivity, "实名认证成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(appActivity, "实名认证失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void closeProgress() {

            }
        });
    }

    /**
     * Only the two failure messages do anything here: each hands the game the one login failure
     * for that result. MSG_LOGIN_SUCCESS falls through to default and is ignored.
     */
    private class XiaomiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_FAILED:
                case MSG_DO_NOT_REPEAT_OPERATION:
                    MelrolioAccount.getInstance().notifyClientLoginFailed(type());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 弹窗用户协议。
     */
    private void alertUserAgreement() {
        // The choice is stored in a private preferences file under a key, both named
        // userAgreementResult; clearing app data brings the dialog back.
        SharedPreferences setData = appActivity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        // 获取用户的选择结果，默认不同意
        boolean userAgreementResult = setData.getBoolean("userAgreementResult", false);
        // Once the agreement has been accepted, later launches skip the dialog, request
        // permissions, and then tell the SDK the user agreed.
        if (userAgreementResult) {
            // 申请权限
            MiCommplatform.getInstance().requestPermission(appActivity);
            // 通知SDK用户已同意协议
            MiCommplatform.getInstance().onUserAgreed(appActivity);
            return;
        }
        AlertDialog.Builder userAgreementBuilder = new AlertDialog.Builder(appActivity);
        userAgreementBuilder.setTitle("重要提示");
        userAgreementBuilder
                .setMessage("用户个人隐私信息保护\u00a0\n" +
                        "欢迎您下载本游戏！本游戏接入了小米游戏服务SDK，提供登录和支付以及实名制服务，所收集信息请阅读《小米游戏服务隐私政策》\n" +
                        "1.1 信息使用\n" +
                        "（1）示例游戏公司不会向任何无关第三方提供、出售、出租、分享或交易您的个人信息，除非事先得到您的许可，或该第三方和示例游戏公司单独或共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。\n" +
                        "（2）示例游戏公司亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。任何示例游戏公司平台用户如从事上述活动，一经发现，示例游戏公司有权立即终止与该用户的服务协议。\n" +
                        "（3）在未征得您事先同意的情况下，我们不会收集使用您的设备识别信息（如：IMEI，IMSI，MAC地址），及应用使用环境信息（如：操作系统，已安装应用）；\n" +
                        "我们可能会向您获取以下的设备权限及，在获取对应的权限前，我们会征询您的同意。您可以关闭对应的授权。\n" +
                        "1、获取设备信息权限，用于标识用户的设备，如：发布评论信息时，会在评论内容后展示当前正在使用的设备名称。\n" +
                        "2、读取/修改存储卡权限，用于读取和保存用户日常浏览过程中的文件缓存，如：临时保存用户浏览过的图片，以降低网络消耗。\n" +
                        "3、相册权限，使用设备的相册，上传图片。\n" +
                        "4、显示通知权限，用于为用户展示系统通知，接收消息推送。\n" +
                        "一般而言，我们仅会将收集到的您的个人信息，用于本协议中所描述的目的。如果我们收集、处理您的个人信息与上述目的无关，我们会额外征求您的同意。\n" +
                        "1.2 信息披露\n" +
                        "在如下情况下，示例游戏公司将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：\n" +
                        "（1） 用户或用户监护人授权示例游戏公司事先同意，向第三方披露；\n" +
                        "（2） 为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；\n" +
                        "（3）根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n" +
                        "（4） 如您出现违反中国有关法律、法规或者示例游戏公司服务协议或相关规则的情况，需要向第三方披露；\n" +
                        "（5）如您是适格的知识产权投诉人并已提起投诉，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；\n" +
                        "（6）在示例游戏公司平台上创建的某一交易中，如交易任何一方履行或部分履行了交易义务并提出信息披露请求的，示例游戏公司有权决定向该用户提供其交易对方的联络方式等必要信息，以促成交易的完成或纠纷的解决。\n" +
                        "（7）其它示例游戏公司根据法律、法规或者网站政策认为合适的披露。\n" +
                        "1.3 信息存储和交换\n" +
                        "示例游戏公司收集的有关您的信息和资料将保存在示例游戏公司及（或）其关联公司的服务器上，这些信息和资料可能传送至您所在国家、地区或示例游戏公司收集信息和资料所在地的境外并在境外被访问、存储和展示。\n" +
                        "1.4如果示例游戏公司发现或者收到他人举报或投诉用户违反本协议约定的，示例游戏公司有权不经通知随时对相关内容，包括但不限于用户资料、发帖记录进行审查、删除，并视情节轻重对违规账号处以包括但不限于警告、账号封禁、设备封禁、功能封禁的处罚，且通知用户处理结果。\n" +
                        "1.5 因违反用户协议被封禁的用户，可以自行与示例游戏公司联系。其中，被实施功能封禁的用户会在封禁期届满后自动恢复被封禁功能。封禁用户可提交申诉，示例游戏公司将对申诉进行审查，并自行合理判断决定是否变更处罚措施。\n" +
                        "1.6 用户理解并同意，示例游戏公司有权依合理判断对违反有关法律法规或本协议的行为进行处罚，对违法违规的任何用户采取适当的法律行动，并依据法律法规保存有关信息向有关部门报告等，用户应承担由此而产生的一切法律责任。\n" +
                        "1.7用户理解并同意，因用户违反本协议约定，导致或产生的任何第三方主张的任何索赔、要求或损失，包括合理的律师费，用户应当赔偿示例游戏公司与合作公司、关联公司，并使之免受损害。\n" +
                        "1.8（1）示例游戏公司已经告知终端用户并且获得终端用户充分、必要且明确的授权、同意和许可，为提供服务之目的允许第三方合作伙伴收集和使用其信息；\n" +
                        "（2）除非适用法律另有规定，示例游戏公司已经告知终端用户并且获得终端用户充分必要的授权、同意和许可，允许示例游戏公司对已收集的个人信息进行去标识化处理，允许示例游戏公司在符合相关法律法规的前提下可将收集、处理的信息用于本隐私政策第1.7条列明的服务用途；\n" +
                        "（3）示例游戏公司已经遵守并将持续遵守适用的法律、法规和监管要求，包括但不限于制定和公布有关个人信息保护和隐私保护的相关政策；\n" +
                        "（4）示例游戏公司已经向终端用户提供易于操作的用户权利实现机制，说明用户如何以及何时可以行使选择权、如何访问、更正其个人信息、行使删除权、更改其授权同意的范围等操作。");
        // Accepting notifies the SDK and saves the flag with apply(), which writes asynchronously;
        // the permission request in the branch above only runs from the next launch on.
        userAgreementBuilder.setPositiveButton("同意", (dialogInterface, i) -> {
            dialogInterface.dismiss();
            MiCommplatform.getInstance().onUserAgreed(appActivity);
            SharedPreferences.Editor editUserAgreement = setData.edit();
            editUserAgreement.putBoolean("userAgreementResult", true);
            editUserAgreement.apply();
        });
        // Refusing ends the app's own process, and the flag stays false, so the dialog returns on
        // the next start.
        userAgreementBuilder.setNegativeButton("拒绝", (dialogInterface, i) -> {
            dialogInterface.dismiss();
            Process.killProcess(Process.myPid());
        });
        userAgreementBuilder.create().show();
    }
}
