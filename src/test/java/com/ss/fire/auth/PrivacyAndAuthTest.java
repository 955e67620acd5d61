/*
 * Tests the privacy agreement dialog and the real-name form through their views. The agreement
 * tests check that both key phrases in the tips text are blue links that open titled web pages.
 * They also check that accepting saves the flag and reports true, and that refusing reports false
 * and finishes the activity. The auth tests submit names and ID numbers, then check the toast, the
 * notice shown next, whether the form stays open, and whether the process is killed.
 */
package com.ss.fire.auth;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.fire.utils.AgreementUtil;
import com.ss.fire.utils.PrivacyDialog;
import com.ss.fire.utils.SPUtil;
import com.unity3d.player.UnityPlayerActivity;
import com.ybgreate.wdyy.skcity.mig.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAndAuthTest {
    private Activity activity;
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
    }

    /**
     * Finds the key phrase, checks that its first character carries a blue colour span and a
     * clickable span, clicks it, and checks the opened page's title and URL. A missing phrase
     * gives index -1, so no span is found and indexing [0] throws.
     */
    private void openKey(TextView tips, int key, String title, String url) {
        Spanned text = (Spanned) tips.getText();
        int start = text.toString().indexOf(activity.getString(key));
        ForegroundColorSpan colour = text.getSpans(start, start + 1, ForegroundColorSpan.class)[0];
        assertEquals(activity.getColor(R.color.colorBlue), colour.getForegroundColor());
        text.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(tips);
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals(title, shadowOf(page).getTitle());
        // setContentView puts the WebView as the only child of the android.R.id.content frame.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        page.dismiss();
    }

    @Test
    public void acceptedAgreementIsSavedAndNotAskedAgain() {
        AgreementUtil.checkPrivacy(activity, results::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        openKey(tips, R.string.privacy_tips_key1, "《用户协议》", AgreementUtil.userUrl);
        openKey(tips, R.string.privacy_tips_key2, "《隐私政策》", AgreementUtil.privacyUrl);

        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(true), results);
        assertTrue((boolean) SPUtil.get(activity, AgreementUtil.APP_PRIVACY, false));
        // Once accepted through the dialog, GetResult is expected to be false even though the
        // saved flag is true.
        assertFalse(AgreementUtil.GetResult(activity));

        int shown = ShadowDialog.getShownDialogs().size();
        AgreementUtil.checkPrivacy(activity, results::add);
        assertEquals(Arrays.asList(true, true), results);
        // With the agreement accepted, a second check reports true at once and opens no dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void agreementIsAskedAgainForANewVersionAndRefusalFinishes() {
        // Storing only the flag, without SaveResult, leaves GetResult true, so the dialog is shown
        // again.
        SPUtil.put(activity, AgreementUtil.APP_PRIVACY, true);
        assertTrue(AgreementUtil.GetResult(activity));
        AgreementUtil.checkPrivacy(activity, results::add);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertEquals(Arrays.asList(false), results);
        // Exit reports false and finishes the activity, and GetResult stays true.
        assertTrue(activity.isFinishing());
        assertTrue(AgreementUtil.GetResult(activity));

        // SaveResult(true) is what turns GetResult false.
        AgreementUtil.SaveResult(true);
        assertFalse(AgreementUtil.GetResult(activity));
    }

    /**
     * Fills both fields of the latest dialog and clicks submit. It returns that dialog so callers
     * can check whether it closed.
     */
    private Dialog submit(String name, String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_real_id)).setText(id);
        dialog.findViewById(R.id.tv_submit).performClick();
        return dialog;
    }

    @Test
    public void adultIsAuthenticatedAndPlays() {
        AuthenticationUtils.showAuth(activity);
        // Characters 7 to 14 of this 18-character ID give the birth date 19900101, so the holder
        // is an adult.
        Dialog form = submit("张三", "110101199001011234");
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // No log line may contain the submitted name or ID.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("张三") || item.msg.contains("110101199001011234"));
        }
        assertFalse(form.isShowing());
        Dialog info = ShadowDialog.getLatestDialog();
        TextView content = info.findViewById(R.id.content_text);
        // An adult gets the first notice, and closing it leaves the process alive.
        assertEquals(activity.getString(R.string.authentication_notice), content.getText().toString());
        info.findViewById(R.id.tv_submit).performClick();
        assertFalse(info.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void formRejectsBadInputAndAMinorIsStoppedOutsidePlayTime() {
        AuthenticationUtils.showAuth(activity);
        submit("", "110101199001011234");
        assertEquals("请输入正确名称", ShadowToast.getTextOfLatestToast());
        submit("张三", "11010119900101");
        // Fourteen digits match neither the 15-digit form nor the 18-character form.
        assertEquals("请输入有效身份证号码", ShadowToast.getTextOfLatestToast());
        // Month 13 fails the strict date parse, so authentication fails and the form stays open
        // for another try.
        Dialog form = submit("张三", "110101199013011234");
        assertEquals("实名认证失败", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        // The birth date 20150101 parses, so authentication succeeds. The holder is under 18, so
        // the second notice shows, and closing it kills the process.
        submit("李四", "110101201501011234");
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        Dialog info = ShadowDialog.getLatestDialog();
        TextView content = info.findViewById(R.id.content_text);
        assertEquals(activity.getString(R.string.authentication_notice2), content.getText().toString());
        info.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
