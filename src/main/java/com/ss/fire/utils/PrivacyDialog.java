/*
 * A themed privacy dialog that neither a back press nor a touch outside can dismiss.
 */
package com.ss.fire.utils;

import android.app.Dialog;
import android.content.Context;

import com.ybgreate.wdyy.skcity.mig.R;

public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.activity_privacy_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
