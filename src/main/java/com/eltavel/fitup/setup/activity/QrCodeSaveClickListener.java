/*
 * Saves the on-screen QR code layout as a PNG file in external storage and reports the result with
 * a toast. It closes the save dialog, snapshots contentLayout through its drawing cache, copies
 * that bitmap and writes the copy. The path and bitmap stay in the activity's qrContent and
 * qrBitmap fields.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.eltavel.fitup.R;

import java.io.File;
import java.io.FileOutputStream;

class QrCodeSaveClickListener implements View.OnClickListener {
    final QrCodeActivity activity;

    QrCodeSaveClickListener(QrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissSaveDialog();
        // The path is fixed under the external storage root, so each save overwrites the previous
        // QrCode.png.
        activity.qrContent = Environment.getExternalStorageDirectory() + "/WoFit/QrCode.png";
        activity.contentLayout.setDrawingCacheEnabled(true);
        activity.qrBitmap = activity.contentLayout.getDrawingCache();   //二维码UI界面转为bitmap
        // The cache bitmap belongs to the view and turning caching off destroys it, so a copy is
        // taken first. A null cache goes straight to the fail toast.
        activity.qrBitmap = null != activity.qrBitmap ? Bitmap.createBitmap(activity.qrBitmap) : null;
        activity.contentLayout.setDrawingCacheEnabled(false);
        if (activity.qrBitmap != null) {
            boolean isSuccess = false;
            // The stream is closed even when compression throws. A write error leaves isSuccess
            // false and shows the fail toast.
            new File(activity.qrContent).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(activity.qrContent)) {
                isSuccess = activity.qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isSuccess) {
                activity.showSuccessToast(activity.getString(R.string.app_save_qr_code_success));
            } else {
                activity.showInfoToast(activity.getString(R.string.app_save_qr_code_fail));
            }
        } else {
            activity.showInfoToast(activity.getString(R.string.app_save_qr_code_fail));
        }

    }
}
