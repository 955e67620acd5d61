package com.ss.fire.auth;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ss.fire.utils.AgreementUtil;
import com.ss.fire.utils.Utils;
import com.ss.auth.UserCacheManager;
import com.ss.auth.UserInfo;

public class AuthenticationUtils {

    public static boolean bCall;
    /**
     * Runs once a process: the privacy agreement on the game's activity, then the real-name form
     * once it is accepted.
     */
    public static  void checkPrivacy(){
        if (bCall) {
            return;
        }
        bCall = true;
        final Activity activity = Utils.getUnityActivity();
        AgreementUtil.checkPrivacy(activity, new AgreementUtil.AgreementCallback() {
            @Override
            public void finishAgreement(boolean isOk) {
                if (isOk) {
                    showAuth(activity);
                }
            }
        });
    }
   /**
    * Chains the two dialogs. Only a result of 1 opens the info dialog, and nothing else happens on
    * other results.
    */
   public static void showAuth(Context context) {
       AuthenticationDialog dialog = new AuthenticationDialog(context, new IAuthCallBack() {
           @Override
           public void OnAuthResult(int ret,String name,String id) {
               if (ret==1) {
                   Log.i("wj_smo", "AuthenticationDialog ret="+ret );
                   showAuthInfo(context);
               }
           }
       });
       dialog.show();
   }

    /**
     * A result other than 1 from the info dialog kills the whole process, so that branch never
     * returns to the caller.
     */
    public static void showAuthInfo(Context context) {
        // Only that the user info is cached is logged, not the name or ID. A null value just skips
        // the log and the dialog is still shown.
        UserInfo userInfo = UserCacheManager.getInstance().getUserInfo();
        if (userInfo!=null) {
            Log.i("wj_smo", "userInfo cached");
        }
        AuthenticationInfoDialog dialog = new AuthenticationInfoDialog(context, new IAuthCallBack() {
            @Override
            public void OnAuthResult(int ret,String name,String id) {
                if (ret==1) {
                    Log.i("wj_smo", "AuthenticationInfoDialog ret="+ret );
                }else {
                    Log.i("wj_smo", "AuthenticationInfoDialog killProcess" );
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
        dialog.show();
    }


}
