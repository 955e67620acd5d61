// Stand-in for MobSDK: only logs the user's privacy grant.
package com.mob;

import android.util.Log;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        Log.i("MobSDK", "submitPolicyGrantResult " + granted);
    }
}
