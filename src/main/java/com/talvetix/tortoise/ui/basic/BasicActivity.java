/*
 * Base for the app's screens. It tracks live activities in a shared static stack, records the
 * current and resumed screen, hides the soft keyboard on pause, and reports pause and resume to
 * the analytics agent. Its module registry setup also installs an ActivityHandler, so messages
 * sent to that handler reach handleMessage here. handleStateMessage reacts to shared state codes
 * by showing login-expired and update dialogs built with the helpers below, then passes every
 * message on to the base class. logout swaps out the stack, opens the login screen, finishes all
 * tracked activities and clears the stored session.
 */
package com.talvetix.tortoise.ui.basic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.VersionInfoBean;
import com.talvetix.tortoise.frameworkbase.db.GlobalEntryDbHelper;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.frameworkbase.dialog.BasicDialog;
import com.talvetix.tortoise.frameworkbase.dialog.BasicDialog.BasicDialogBuilder;
import com.talvetix.tortoise.frameworkbase.module.ModuleRegistry;
import com.talvetix.tortoise.frameworkbase.ui.LaunchActivity;
import com.talvetix.tortoise.listener.LogicRegistry;
import com.talvetix.tortoise.login.ServerApi;
import com.talvetix.tortoise.util.FilePathUtils;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Stack;

public abstract class BasicActivity extends LaunchActivity {
    /**
     * Static, so every screen shares it; it is set in buildModuleRegistry, and on resume for
     * screens that are not sub-activities.
     */
    protected static BasicActivity currentActivity;
    /**
     * Set only by screens whose shouldRecordResume returns true.
     */
    protected static BasicActivity resumedActivity;
    /**
     * Each activity adds itself in onCreate and removes itself in onDestroy; logout replaces the
     * whole stack with a fresh one.
     */
    protected static Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * Holds the most recent dialog from the show helpers; each call overwrites it.
     */
    private BasicDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack.add(this);
    }

    @Override
    protected void onPause() {
        Logger.info("BasicActivity", "BasictActivity " + this + " onPause");
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focused view and its window token must both exist, otherwise there is no window to
        // hide the keyboard from.
        if (imm != null && imm.isActive() && getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            //隐藏软键盘
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        Logger.info("BasicActivity", "BasictActivity " + this + " onResume");
        // Screens for which isSubActivity returns true leave currentActivity as it is.
        if (!isSubActivity()) {
            currentActivity = this;
        }
        // Off by default; a subclass opts in by overriding shouldRecordResume.
        if (shouldRecordResume()) {
            resumedActivity = this;
        }

        super.onResume();
        Logger.info("showCheckEtisalatAPN", getClass().getSimpleName() + ":onResume");
        // Hook that runs after the base resume and before analytics; it is empty here.
        onResumeExtra();
        MobclickAgent.onResume(this);
    }

    @Override
    protected ModuleRegistry buildModuleRegistry(Context context) {
        ModuleRegistry moduleRegistry = LogicRegistry.initModules(context);
        currentActivity = this;
        // stateHandler routes every message to this activity's handleMessage through
        // ActivityHandler.
        stateHandler = new ActivityHandler(this);
        return moduleRegistry;
    }

    protected boolean shouldRecordResume() {
        return false;
    }

    protected void onResumeExtra() {
    }

    @Override
    protected void initSystem(Context context) {
        FilePathUtils.init(context);
        GlobalEntryDbHelper.getInstance().initialize();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Removal runs on whatever stack is current, which after logout is the fresh one.
        activityStack.remove(this);
    }

    /**
     * Calls finish on each activity in the given stack; finish only requests the close, so no
     * entry is removed here.
     */
    protected void finishAll(Stack<Activity> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).finish();
        }
    }

    /**
     * Climbs getParent until it reaches an activity with no parent and returns that one; e.g. a
     * screen embedded in a parent activity returns the parent, and a screen with no parent returns
     * itself.
     */
    public Context getRootContext() {

        Activity activity = this;
        Activity parent = activity;

        do {
            activity = parent;
            parent = parent.getParent();
        } while (parent != null);

        return activity;

    }

    public void hideKeyboard(View anchor) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if ((inputMethodManager != null) && (anchor != null)) {
            inputMethodManager.hideSoftInputFromWindow(anchor.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Cancel sits on the positive button and the caller's listener on the neutral (delete) button,
     * so only the neutral button runs the action.
     */
    public void showConfirmDialog(int titleId, int msgId, DialogInterface.OnClickListener listener) {
        dialog = newDialogBuilder().setTitle2(titleId).setMessage(msgId)
                .setPositiveButton(R.string.dialog_btn_cancel, null)
                .setNeutralButton(R.string.dialog_btn_delete, listener).create();
        dialog.show();
    }

    public void showOkCancelDialog(int titleId, String msgId, DialogInterface.OnClickListener listener) {
        dialog = newDialogBuilder().setTitle2(titleId).setMessage(msgId)
                .setPositiveButton(R.string.dialog_btn_cancel, null)
                .setNeutralButton(R.string.dialog_btn_ok, listener).create();
        dialog.show();
    }


    public void showOkDialog(int titleId, String msgId, DialogInterface.OnClickListener listener) {
        dialog = newDialogBuilder().setTitle2(titleId).setMessage(msgId)
                .setNeutralButton(R.string.dialog_btn_ok, listener).create();
        dialog.show();
    }

    /**
     * Same as showOkDialog, except the dialog cannot be cancelled by a back press, which leaves OK
     * as the way out.
     */
    public void showNonCancelableDialog(int titleId, String msgId, DialogInterface.OnClickListener listener) {
        dialog = newDialogBuilder().setTitle2(titleId).setMessage(msgId)
                .setNeutralButton(R.string.dialog_btn_ok, listener).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * okListener goes on the positive button and cancelListener on the neutral one.
     */
    public void showTwoButtonDialog(int titleId, int msgId, int okBtnId, int cancelId,
                                    DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        dialog = newDialogBuilder().setTitle2(titleId).setMessage(msgId).setPositiveButton(okBtnId,
                okListener).setNeutralButton(cancelId, cancelListener).create();
        dialog.show();
    }

    public BasicDialogBuilder newDialogBuilder() {
        // Built on the root context, so the dialog belongs to the topmost activity even when an
        // embedded screen opens it.
        return new BasicDialogBuilder(getRootContext());
    }

    protected void hideKeyboardFor(Context context) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only an Activity has a focused view to take a window token from; any other context is
        // ignored.
        if (imm != null && context != null && context instanceof Activity) {
            if (((Activity) context).getCurrentFocus() != null) {
                if (((Activity) context).getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(
                            ((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    protected void closeKeyboard() {
        hideKeyboardFor(this);
    }

    // Redeclared so that ActivityHandler (this package) may call it; screens override it.
    @Override
    protected void handleMessage(Message message) {
        super.handleMessage(message);
    }

    /**
     * Handle common message here.
     */

    @Override
    protected void handleStateMessage(Message message) {

        switch (message.what) {

            case 268435458:
                Toast.makeText(getApplicationContext(), this.getString(R.string.login_error),
                        Toast.LENGTH_SHORT).show();
                logout(false);
                break;

            // Retries the shop login when both a token and a user id are stored; otherwise the
            // user must log in again through a dialog that cannot be cancelled.
            case 1073741883: //responseCode =403
                Logger.info("bob basicActivity", " ResponseCode = Forbidden");
                ServerApi server = getLogic(ServerApi.class);
                if(BaseApplication.getToken() != null && BaseApplication.getCurrentUserId() != null){
                    server.shopLogin(BaseApplication.getToken(),BaseApplication.getCurrentUserId());
                }else{
                    Logger.error("BasicActivity","COOKIE_SESSION_TIMEOUT error, user id or token is null,cannot autologin shop,userid = null: "+
                            (BaseApplication.getCurrentUserId() == null));
                    showNonCancelableDialog(R.string.dialog_title_login_expired,
                            getString(R.string.dialog_msg_login_expired), new LogoutListener(this));
                }
                break;

            case 268435467://获得版本信息
                // The Payload carries a VersionInfoBean; no dialog is shown unless it has both a
                // download url and an isForced flag.
                Payload payloadVersion = (Payload) message.obj;
                if (payloadVersion != null) {
                    VersionInfoBean vinfo = (VersionInfoBean) payloadVersion.getValue();
                    if (vinfo != null && vinfo.getUrl() != null) {
                        String url = vinfo.getUrl();// 新版本apk下载地址
                        String info = vinfo.getReleaseNotes();//版本更新说明
                        // Empty release notes fall back to a generic update message.
                        if(StringUtils.isEmpty(info)){
                            info = getString(R.string.updateversion_msg);
                        }
                        // "N" shows an optional update dialog, any other value a mandatory one
                        if (url != null && vinfo.getIsForced() != null) {
                            if (vinfo.getIsForced().equals("N")) {
                                showOkCancelDialog(R.string.updateversion_prompt,
                                        info, new UpdateListener(this, url));
                            } else {
                                showOkDialog(R.string.updateversion_prompt,
                                        info, new ForceUpdateListener(this, url));
                            }
                        }
                    }
                }
                // Logged whenever this code arrives, even when no dialog was shown.
                Logger.info("BasicActivity", "there is a new version, you need to update verison");
                break;
            case 268435470:
                if(BaseApplication.getShopCookie() != null){
                    Logger.info("bob","cookie: present");
                }
                break;
        }
        // Runs for every message, including the ones handled above.
        super.handleStateMessage(message);
    }
    @Override
    protected void initLogics() {
        
    }

    public void logout(boolean isForceUpdate) {
        // The static stack is swapped first, so the activities finishing below remove themselves
        // from the new stack in onDestroy and not from the one finishAll walks.
        Stack<Activity> tempActivityStack = activityStack;
        activityStack = new Stack<Activity>();

        // The login screen is opened by its action; isForceUpdate is added only when true, so the
        // extra is absent otherwise.
        Intent intent = new Intent("com.talvetix.tortoise.LOGIN");
        if(isForceUpdate){
            intent.putExtra("isForceUpdate",isForceUpdate);
        }
        startActivity(intent);

        finishAll(tempActivityStack);

        BaseApplication.setUserId(null);
        // Clears the stored user id, token, shop cookie and open-shop flag from the shared
        // preferences; commit writes them synchronously.
        getApplicationContext().getSharedPreferences("pets_pref", 0).edit().remove("userId").remove("token")
                .remove("shoppingcookie").remove("isopenshop").commit();
        
        MutiEntryDbHelper.getInstance().close();
    }

    public void requestLogin() {
        // Opens the login screen with requestLogin set, without finishing any screen or clearing
        // session data.
        Intent intent = new Intent();
        intent.putExtra("requestLogin", true);
        intent.setAction("com.talvetix.tortoise.LOGIN");
        startActivity(intent);
    }

}
