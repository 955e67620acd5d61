/*
 * Shows a non-cancellable notice whose single button reports dialogResult to the IAuthCallBack
 * with an empty name and ID. The result is 1 unless AccountManager.IsPlayTime() is false at
 * construction, in which case the text is swapped and the result becomes 0.
 */
package com.ss.fire.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ss.auth.AccountManager;
import com.ybgreate.wdyy.skcity.mig.R;

public class AuthenticationInfoDialog extends Dialog {

    public TextView mContent;
    public int dialogResult = 1;
    public Context mContext = null;
    public IAuthCallBack mCallback =null;
    public AuthenticationInfoDialog(Context context,IAuthCallBack callBack) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.activity_authentication_info);
        this.mContext = context;
        this.mCallback = callBack;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mContent = findViewById(R.id.content_text);
        // If the layout has no content view, the play-time check is skipped and the result stays
        // 1.
        if (mContent!=null) {
            if (!AccountManager.IsPlayTime()) {
                mContent.setText(R.string.authentication_notice2);
                dialogResult = 0;
            }
        }

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDialog();
            }
        });
    }

    public void endDialog() {
        dismiss();
        if (mCallback!=null) {
            mCallback.OnAuthResult(dialogResult,"","");
        }
    }
}
