/*
 * Decides whether the privacy and user agreement must be shown and stores the user's choice
 * through SPUtil. The prompt appears when consent was never given or was stored under a different
 * app version code, so each new version asks again. checkPrivacy and GetResult both load the
 * stored state into shared static fields and mContext, which the dialog's buttons and SaveResult
 * later write back. The callback gets true on accept or when no prompt is needed, and false on
 * exit, after which the activity is finished.
 */
package com.ss.fire.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.extra.GameHelper;
import com.mob.MobSDK;
import com.ybgreate.wdyy.skcity.mig.R;

/*
    用户协议 & 隐私协议相关
*/
public class AgreementUtil {
    public static interface AgreementCallback {
        void finishAgreement(boolean isOk);
    }

    //获取保存本地协议标识
    public static String APP_PRIVACY = "app_privacy";
    //获取保存本地版本码标识
    public static String APP_VERSION_CODE = "app_version_code";
    public static String privacyUrl = "https://docs.example/permission/privacy.html";
    public static String userUrl = "https://docs.example/permission/user.html";

    /**
     * These are loaded by GetResult or checkPrivacy; SaveResult does nothing until one of them has
     * set mContext.
     */
    public static long currentVersionCode;
    public static long versionCode;
    public static boolean isCheckPrivacy;

    public static Context mContext;

    /**
     * Returns true when the prompt is needed, e.g. consent saved under version code 5 with the app
     * now at 6 gives true even though app_privacy is true.
     */
    public static boolean GetResult(Context context) {
        currentVersionCode = AppUtils.getAppVersionCode(context);
        versionCode = (long) SPUtil.get(context, APP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SPUtil.get(context, APP_PRIVACY, false);
        mContext = context;
        if (!isCheckPrivacy || versionCode != currentVersionCode) {
             return true;
        }
        return false;
    }

    public static void SaveResult(boolean bOK)
    {
        if (mContext!=null) {
            SPUtil.put(mContext, APP_VERSION_CODE, currentVersionCode);
            SPUtil.put(mContext, APP_PRIVACY, bOK);
        }
    }

    // 检测隐私协议status
    public static void checkPrivacy(Context context, final AgreementCallback callback) {
        // GameHelper is initialised on every check, even when no dialog appears; the agreement
        // links open through it.
        GameHelper.getInstance().init(context);
        currentVersionCode = AppUtils.getAppVersionCode(context);
        versionCode = (long) SPUtil.get(context, APP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SPUtil.get(context, APP_PRIVACY, false);
        mContext = context;
        if (!isCheckPrivacy || versionCode != currentVersionCode) {
            showPrivacy(context, callback);
        } else {
            if (callback != null) callback.finishAgreement(true);
        }
    }
    // 用户点击事件隐私政策弹窗
    public static void OpenPrivacyPolicy()
    {
        GameHelper.getInstance().openDialogWebView(privacyUrl, "《隐私政策》", "");
    }
    // 用户用户协议弹窗
    public static void OpenUserAgreement()
    {
        GameHelper.getInstance().openUserAgreement(userUrl);
    }

    // 弹出隐私协议弹窗
    public static void showPrivacy(final Context context, final AgreementCallback callback){
        final PrivacyDialog dialog = new PrivacyDialog(context);
        TextView tipView = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btnCancel = dialog.findViewById(R.id.btn_exit);
        TextView btnOK = dialog.findViewById(R.id.btn_enter);

        dialog.show();

        String tipsContent = context.getResources().getString(R.string.privacy_tips);
        String keyString1 = context.getResources().getString(R.string.privacy_tips_key1);
        String keyString2 = context.getResources().getString(R.string.privacy_tips_key2);

        // Each key phrase must occur in the tips text; otherwise indexOf gives -1 and setSpan
        // throws on the negative start.
        int index1 = tipsContent.indexOf(keyString1);
        int index2 = tipsContent.indexOf(keyString2);

        SpannableString spannableString = new SpannableString(tipsContent);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlue)),
                index1, keyString1.length() + index1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlue)),
                index2, keyString2.length() + index2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The size is 18 dip, because the true flag makes the value device-independent.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                index1, keyString1.length() + index1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                index2, keyString2.length() + index2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick( View widget) {
                  OpenUserAgreement();
              }

            @Override
            public void updateDrawState( TextPaint ds) {
                ds.setUnderlineText(false);
              }
        }, index1, keyString1.length()+index1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick( View widget) {
                OpenPrivacyPolicy();
            }

            @Override
            public void updateDrawState( TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index2, keyString2.length()+index2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipView.setHighlightColor(Color.TRANSPARENT); //设置点击后颜色为透明，否则会一直出现高亮
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        tipView.setText(spannableString);
        // context must be an Activity, both for this display lookup and for finish() on exit.
        Display d = ((Activity)context).getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();//获取对话框当前的参数值
        // The dialog takes 80% of the display width, e.g. 1080 px gives 864 px.
        p.width = (int) (d.getWidth() * 0.8);//宽度
        dialog.getWindow().setAttributes(p);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                dialog.dismiss();
                // A refusal is stored with the current version code, yet because app_privacy is
                // false the next checkPrivacy shows the dialog again.
                SPUtil.put(context, APP_VERSION_CODE, currentVersionCode);
                SPUtil.put(context, APP_PRIVACY, false);
                if (callback != null) {
                    callback.finishAgreement(false);
                }
                ((Activity)context).finish();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                dialog.dismiss();
                SPUtil.put(context, APP_VERSION_CODE, currentVersionCode);
                SPUtil.put(context, APP_PRIVACY, true);

                // Accepting also reports the grant to MobSDK before the callback runs.
                MobSDK.submitPolicyGrantResult(true, null);
                if (callback != null) {
                    callback.finishAgreement(true);
                  }

            }
        });

        dialog.show();
    }
}
