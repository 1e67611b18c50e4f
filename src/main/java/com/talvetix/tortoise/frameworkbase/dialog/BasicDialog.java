/*
 * Shows a dialog whose layout AlertController builds. The builder fills AlertParams, and create()
 * makes a dialog with the Translucent_NoTitle style and applies the params to its controller.
 * onCreate then installs the layout from the stored values. Menu and search keys are consumed, and
 * back is also consumed when the dialog is not cancelable.
 */
package com.talvetix.tortoise.frameworkbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.talvetix.tortoise.R;

/**
 * 对话框
 * 
 */
public class BasicDialog extends Dialog {


    private AlertController controller;
    /**
     * Read only in onKeyDown; the two shorter constructors set it to true.
     */
    private boolean cancelable;

    /**
     * Theme 0 is passed on to Dialog, which then uses its default dialog theme.
     */
    public BasicDialog(Context context) {
        this(context, 0);

    }

    public BasicDialog(Context context, int theme) {
        this(context, theme,true);
    }


    public BasicDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        // The controller exists from construction, so titles and params can be stored before
        // onCreate; it works on this dialog's window, whose content installContent replaces.
        controller = new AlertController(getContext(), this, getWindow());
        this.cancelable = cancelable;

    }

    @Override
    public void setTitle(CharSequence title) {
        // Routed to the controller instead of the window title, so the title appears in the
        // layout's top panel.
        controller.setTitle(title);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after create() has applied the params, so the panels are filled from the
        // stored values.
        controller.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按菜单、搜索时不关闭对话框；不可取消时按返回也不关闭
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }

        // && binds tighter than ||. Back on a non-cancelable dialog returns true without calling
        // super, so the key is consumed; every other key, and back when cancelable, goes to
        // Dialog's handling.
        return !cancelable && keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    public static class BasicDialogBuilder {
        private final AlertController.AlertParams params;

        public BasicDialogBuilder(Context context) {
            params = new AlertController.AlertParams(context);
        }

        public BasicDialogBuilder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public BasicDialogBuilder setMessage(int message) {
            setMessage(params.context.getString(message));
            return this;
        }

        /**
         * The title comes from a string resource, resolved at once with the builder's context.
         */
        public BasicDialogBuilder setTitle2(int titleId) {
            params.title = params.context.getString(titleId);
            return this;
        }

        public BasicDialogBuilder setTitle3(CharSequence title) {
            params.title = title;
            return this;
        }

        public BasicDialogBuilder setTitle(CharSequence title) {
            return setTitle3(title);
        }

        public BasicDialogBuilder setCustomView(View view) {
            params.view = view;
            return this;
        }

        public BasicDialogBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            return setPositiveButton(params.context.getString(textId), listener);
        }

        public BasicDialogBuilder setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        /**
         * This builder takes neutral text only as a resource id.
         */
        public BasicDialogBuilder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
            params.neutralText = params.context.getString(textId);
            params.neutralListener = listener;
            return this;
        }

        public BasicDialogBuilder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            return setNegativeButton(params.context.getString(textId), listener);
        }

        public BasicDialogBuilder setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }


        /**
         * Setting singleChoice makes apply build a SingleChoiceAdapter with radio rows. position
         * becomes the checked row, and the listener receives the clicked position while the dialog
         * stays open.
         */
        public BasicDialogBuilder setSingleChoiceItems(String[] array, int position, DialogInterface.OnClickListener listener) {
            params.items = array;
            params.checkedItem = position;
            params.itemClickListener = listener;
            params.singleChoice = true;
            return this;
        }

        public BasicDialog create() {
            // The two-argument constructor is used, so dialogs built here are cancelable. The
            // params are applied before onCreate installs the content.
            BasicDialog dialog = new BasicDialog(params.context, R.style.Translucent_NoTitle);
            params.apply(dialog.controller);
            return dialog;
        }
    }
}
