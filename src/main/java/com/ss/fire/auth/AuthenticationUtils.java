package com.ss.fire.auth;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ss.auth.UserCacheManager;
import com.ss.auth.UserInfo;

public class AuthenticationUtils {

    public static boolean bCall;
    public static  void checkPrivacy(){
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
        // The user info is only logged. A null value just skips the log and the dialog is still
        // shown.
        UserInfo ss = UserCacheManager.getInstance().getUserInfo();
        if (ss!=null) {
            Log.i("wj_smo", "ss="+ JSON.toJSONString(ss) );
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
