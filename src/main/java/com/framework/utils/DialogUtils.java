/*
 * Builds and shows the app's modal dialogs: a loading indicator and unbind, logout, register,
 * login, search and sex-selection prompts. Each show method inflates a layout, wraps it in a
 * Dialog with the full-screen theme and stores it in one static field, which dismiss() closes and
 * clears. Only the loading dialog closes the previous one first; the others overwrite the field,
 * so dismiss() reaches only the most recently created dialog. Button clicks go to the caller's
 * listener, which decides when to call dismiss().
 */
package com.framework.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.R;

public class DialogUtils {

    /**
     * Shared by every method; while it holds a Dialog it also holds that dialog's Activity, until
     * dismiss() clears it.
     */
    private static Dialog dialog;
    /**
     * Returns without showing anything for a non-Activity context or a finishing Activity, since a
     * dialog needs a live Activity window. When Util.isEmpty reports the message empty the default
     * loading text is used; either way "..." is appended, so "Saving" shows as "Saving...".
     */
    public static void showProgressDialogWithMessage(Context context, String message) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (Util.isEmpty(message)) {
            message = "加载中";
        }
        Activity parentActivity = (Activity) context;
        if (parentActivity.isFinishing()) {
            return;
        }
        // Closes the dialog held from an earlier call first, so back-to-back loading calls do not
        // stack windows.
        dismiss();

        dialog = new Dialog(context,
                R.style.Theme_Light_FullScreenDialogAct);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's layout attributes are dropped; the params below
        // center the view at its wrapped size instead.
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.app_loading_message_layout, null);

        LinearLayout.LayoutParams contentParamsWithGravity = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParamsWithGravity.gravity = Gravity.CENTER;

        ((TextView) contentView.findViewById(R.id.app_progressbar_hint))
                .setText(message + "...");
        dialog.setContentView(contentView, contentParamsWithGravity);
        // A tap outside does not close the loading dialog; it stays until dismiss() or a back-key
        // cancel.
        dialog.setCanceledOnTouchOutside(false);

        dialog.dismiss();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    /**
     * 解绑微信弹窗
     * @param clickListener
     */
    public static void unBindWechat(Activity activity, View.OnClickListener clickListener) {
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_unbind_wechat, null);

        // Replaces the shared field without closing any dialog it still holds.
        dialog = new Dialog(activity,
                R.style.Theme_Light_FullScreenDialogAct);
        LinearLayout.LayoutParams contentParamsWithGravity = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        contentParamsWithGravity.gravity = Gravity.CENTER;
        double dialogWidth = DisplayUtils.getWindowWidth(activity);
        // Width is 80% of what DisplayUtils.getWindowWidth returns, truncated by the cast: a
        // 1080-pixel window gives 864.
        contentParamsWithGravity.width = (int) (dialogWidth *0.8);

        dialog.setContentView(contentView, contentParamsWithGravity);
        TextView sureUnbind = (TextView) contentView.findViewById(R.id.tv_sure_unbind);
        TextView cancelHandle = (TextView) contentView.findViewById(R.id.tv_cancel_handle);
        // One listener serves both buttons, so the caller tells them apart by view id; nothing
        // here closes the dialog on click.
        sureUnbind.setOnClickListener(clickListener);
        cancelHandle.setOnClickListener(clickListener);
        dialog.show();
    }

    /**
     * 用户登出弹窗
     * @param clickListener
     */
    public static void userLogout(Activity activity, View.OnClickListener clickListener) {
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_user_logout, null);

        dialog = new Dialog(activity,
                R.style.Theme_Light_FullScreenDialogAct);
        LinearLayout.LayoutParams contentParamsWithGravity = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        contentParamsWithGravity.gravity = Gravity.CENTER;
        double dialogWidth = DisplayUtils.getWindowWidth(activity);
        contentParamsWithGravity.width = (int) (dialogWidth *0.8);

        dialog.setContentView(contentView, contentParamsWithGravity);
        TextView sureLogout = (TextView) contentView.findViewById(R.id.tv_sure_logout);
        TextView cancelLogout = (TextView) contentView.findViewById(R.id.tv_cancel_logout);
        // As with unbind, confirm and cancel both reach the caller's listener, which must call
        // dismiss() to close the dialog.
        sureLogout.setOnClickListener(clickListener);
        cancelLogout.setOnClickListener(clickListener);
        dialog.show();
    }


    /**
     * 登录/注册弹窗
     *
     * @param activity
     * @param clickListener
     */
    public static void registerAlertDialog(Activity activity, View.OnClickListener clickListener) {
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_register_layout, null);

        dialog = new Dialog(activity,
                R.style.Theme_Light_FullScreenDialogAct);
        LinearLayout.LayoutParams contentParamsWithGravity = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        contentParamsWithGravity.gravity = Gravity.CENTER;
        double dialogWidth = DisplayUtils.getWindowWidth(activity);
        // Narrower than the other prompts: 60% of the window width, so 1080 gives 648.
        contentParamsWithGravity.width = (int) (dialogWidth * 0.6);

        dialog.setContentView(contentView, contentParamsWithGravity);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        // Only tv_sure is wired to the listener.
        tvSure.setOnClickListener(clickListener);
        dialog.show();
    }

    /**
     * 登录/注册弹窗
     *
     * @param activity
     * @param clickListener
     */
    public static void loginAlertDialog(Activity activity, View.OnClickListener clickListener) {
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_login_layout, null);

        dialog = new Dialog(activity,
                R.style.Theme_Light_FullScreenDialogAct);
        LinearLayout.LayoutParams contentParamsWithGravity = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        contentParamsWithGravity.gravity = Gravity.CENTER;
        double dialogWidth = DisplayUtils.getWindowWidth(activity);
        // 70% of the window width, so 1080 gives 756.
        contentParamsWithGravity.width = (int) (dialogWidth * 0.7);

        dialog.setContentView(contentView, contentParamsWithGravity);
        TextView tvPhoneLogin = (TextView) contentView.findViewById(R.id.tv_phone_login);
        TextView tvUserRegister = (TextView) contentView.findViewById(R.id.tv_user_register);
        tvPhoneLogin.setOnClickListener(clickListener);
        tvUserRegister.setOnClickListener(clickListener);
        dialog.show();
    }


    /**
     * 正在搜索弹窗
     *
     * @param activity
     * @param content
     * @param clickListener
     */
    public static void searchDialog(Activity activity, String content, View.OnClickListener clickListener) {

        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_search_content, null);

        dialog = new Dialog(activity,
                R.style.Theme_Light_FullScreenDialogAct);
        LinearLayout.LayoutParams contentParamsWithGravity = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        contentParamsWithGravity.gravity = Gravity.CENTER;
        double dialogWidth = DisplayUtils.getWindowWidth(activity);
        contentParamsWithGravity.width = (int) (dialogWidth * 0.8);

        dialog.setContentView(contentView, contentParamsWithGravity);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_search_cont);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure_search);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel_search);
        // The search text is shown exactly as passed, without the "..." suffix the loading dialog
        // adds.
        tvContent.setText(content);
        tvSure.setOnClickListener(clickListener);
        // Cancel is handled here instead of by the caller: it dismisses whatever the shared field
        // holds at click time, which is this dialog unless another has been shown since.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.dismiss();
            }
        });

        if (!dialog.isShowing())
            dialog.show();
    }


    /**
     * 选择性别弹窗
     *
     * @param activity
     * @param clickListener
     */
    public static void chooseSexDialog(Activity activity, View.OnClickListener clickListener) {
        View contentView = null;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        contentView = layoutInflater.inflate(R.layout.dialog_select_sex, null);

        dialog = new Dialog(activity,
                R.style.Theme_Light_FullScreenDialogAct);
        // FILL_PARENT is the older name for MATCH_PARENT, so the picker spans the full width at
        // its wrapped height.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        // Uses main_menu_animstyle for the window's enter and exit animations.
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // Offsets the window vertically by the display height in pixels, e.g. 1920 on a
        // 1920-pixel-high display, with no horizontal offset.
        lp.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);

        // Unlike the loading dialog, this picker closes on a tap outside it.
        dialog.setCanceledOnTouchOutside(true);
        final TextView tvSelectBoy = (TextView) contentView.findViewById(R.id.tv_select_boy);
        final TextView tvSelectGirl = (TextView) contentView.findViewById(R.id.tv_select_girl);
        final TextView tvSelectSecrecy = (TextView) contentView.findViewById(R.id.tv_select_secrecy);
        final TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        // All four options, cancel included, go to the caller's listener, which is then
        // responsible for calling dismiss().
        tvSelectBoy.setOnClickListener(clickListener);
        tvSelectGirl.setOnClickListener(clickListener);
        tvSelectSecrecy.setOnClickListener(clickListener);
        tvCancel.setOnClickListener(clickListener);
        dialog.show();
    }

    /**
     * Does nothing when no dialog was ever shown. Exceptions are printed and swallowed, so calling
     * it while the owning Activity is being torn down does not crash. The reference is cleared, so
     * repeated calls are harmless and no closed dialog keeps its Activity.
     */
    public static void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
