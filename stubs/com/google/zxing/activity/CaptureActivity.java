package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eltavel.fitup.setup.activity.QrCodeActivity;

/**
 * Stand-in for the app-local zxing scanner screen (not served; a camera scanner is a device).
 * The user types the text a QR code would hold; confirming returns it as the scan result with
 * result code 161 and, in extra "uid", the part after the code's last "#//" marker. Opened from
 * the profile screen (extra "type" 1), it also offers the user's own code (QrCodeActivity).
 */
public class CaptureActivity extends Activity {
    public static final int RESULT_CODE_QR_SCAN = 161;

    private EditText resultInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        resultInput = new EditText(this);
        resultInput.setHint("QR code text");
        resultInput.setSingleLine(true);
        Button confirm = new Button(this);
        confirm.setText("OK");
        confirm.setOnClickListener(new ConfirmClickListener());
        root.addView(resultInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        if (getIntent().getIntExtra("type", 0) == 1) {
            Button myCode = new Button(this);
            myCode.setText("My code");
            myCode.setOnClickListener(new MyCodeClickListener());
            root.addView(myCode, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    private void returnScanResult() {
        String text = resultInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        int marker = text.lastIndexOf("#//");
        Intent data = new Intent();
        data.putExtra("uid", marker >= 0 ? text.substring(marker + 3) : text);
        setResult(RESULT_CODE_QR_SCAN, data);
        finish();
    }

    private class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            returnScanResult();
        }
    }

    private class MyCodeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(CaptureActivity.this, QrCodeActivity.class));
        }
    }
}
