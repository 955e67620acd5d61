// Stand-in for the OAID SDK (MSA): answers at once as a device without OAID.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static void InitSdk(Context context, boolean logEnable, IIdentifierListener listener) {
        listener.OnSupport(false, null);
    }
}
