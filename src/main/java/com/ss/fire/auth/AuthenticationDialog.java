/*
 * Shows a non-cancellable real-name form that checks the entered name and ID number locally, then
 * asks AccountManager.AuthRealName to verify them. Only a successful verification closes it,
 * through endDialog(1), which stores the result and passes it with the entered values to the
 * IAuthCallBack given at construction; any failure shows a toast and keeps the form open.
 */
package com.ss.fire.auth;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.ss.auth.AccountManager;
import com.ss.fire.utils.ToastUtils;
import com.ybgreate.wdyy.skcity.mig.R;

public class AuthenticationDialog extends Dialog {

    public String mName = "";
    public String mId = "";
    public Context mContext = null;
    public EditText edtName = null;
    public EditText edtId = null;
    public int dialogResult;
    public IAuthCallBack mCallback =null;
    public AuthenticationDialog(Context context, IAuthCallBack callBack) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.activity_authentication_dialog);
        this.mContext = context;
        this.mCallback = callBack;
        // Back key and outside taps cannot close the form, so here it closes only through
        // endDialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        edtName = findViewById(R.id.et_real_name);
        edtId = findViewById(R.id.et_real_id);

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mName = edtName.getText().toString();
                mId = edtId.getText().toString();
                String msg = "";
                if (TextUtils.isEmpty(mName)) {
                    msg = "请输入正确名称";
                }else {
                    // Only the length is checked: 15 or 18 characters pass, while 17 shows the ID
                    // toast; content is left to AuthRealName.
                    if (TextUtils.isEmpty(mId) || (mId.length()!= 15 && mId.length() != 18)) {
                        msg = "请输入有效身份证号码";
                    }else {
                        Log.i("wj_smo", "AuthRealName");
                        if (AccountManager.AuthRealName(mName,mId)) {
                            ToastUtils.show("实名认证成功");
                            endDialog(1);
                        }else {
                            ToastUtils.show("实名认证失败");
                        }
                        // Returns so the shared toast below is skipped, since this branch already
                        // showed its own message.
                        return;
                    }
                }
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * dialogResult is set before the callback so it matches the value the callback receives.
     */
    public void endDialog(int ret) {
        dismiss();
        setDialogResult(ret);
        if (mCallback!=null) {
            mCallback.OnAuthResult(dialogResult,mName,mId);
        }
    }


    public void setDialogResult(int result) {
        this.dialogResult = result;
    }
}
