/*
 * Builds a password dialog entirely in code: a white, rounded vertical layout with a numeric
 * password field above a row of two equal buttons. Both buttons go through small listener classes
 * that forward to the single InputCallback given by setInputCallback. If no callback is set, the
 * buttons do nothing. Because the dialog cannot be cancelled, only the callback can close it.
 */
package com.eltavel.fitup.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * Asks for the band's password: a number field with Cancel and OK. OK hands the text typed (trimmed)
 * to the callback's onInput, Cancel calls onCancel; neither closes the dialog, the callback does.
 */
public class ConfirmDialog extends Dialog {
    /**
     * Stays null until setInputCallback is called; both click handlers check it before use.
     */
    private InputCallback inputCallback;
    private final EditText inputText;

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The bottom padding is half the rest: 16 dp at density 2 gives 32 px on the sides and
        // top, and 16 px at the bottom.
        int pad = ScreenUtil.dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        // The GradientDrawable gives the content a white fill with corners of 8 dp.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(ScreenUtil.dp2px(context, 8));
        root.setBackground(bg);

        inputText = new EditText(context);
        inputText.setHint(R.string.app_please_input_pwd);
        // The number class with the password variation brings up a numeric keypad and masks the
        // digits as they are typed.
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputText.setGravity(Gravity.CENTER);
        // The field is a fixed 240 dp wide; it is the only child with a set width.
        root.addView(inputText, new LinearLayout.LayoutParams(ScreenUtil.dp2px(context, 240),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelButton = new Button(context);
        // The standard button1 and button2 ids let callers find OK and Cancel with findViewById.
        cancelButton.setId(android.R.id.button2);
        cancelButton.setText(R.string.app_cancel);
        cancelButton.setOnClickListener(new CancelClick(this));
        Button okButton = new Button(context);
        okButton.setId(android.R.id.button1);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new ConfirmClick(this));
        // A width of 0 with weight 1 on both buttons splits the row's width equally between them.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        // The back key and taps outside do not close the dialog, so the callback must call
        // dismiss.
        setCancelable(false);
    }

    public void setInputCallback(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    public interface InputCallback {

        void onCancel();

        void onInput(String text);
    }

    static class CancelClick implements View.OnClickListener {
        final ConfirmDialog dialog;

        CancelClick(ConfirmDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog.inputCallback != null) {
                dialog.inputCallback.onCancel();
            }
        }
    }

    static class ConfirmClick implements View.OnClickListener {
        final ConfirmDialog dialog;

        ConfirmClick(ConfirmDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog.inputCallback != null) {
                // trim removes the spaces around the text; an empty field yields "".
                dialog.inputCallback.onInput(dialog.inputText.getText().toString().trim());
            }
        }
    }
}
