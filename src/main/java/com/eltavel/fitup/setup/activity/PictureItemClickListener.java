/*
 * Opens ShowPictureInfoActivity when a picture in the list is selected, passing the selected index
 * under "pos" and the activity's picture path list under "pics".
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;

import com.eltavel.fitup.setup.adapter.PictureAdapter;

class PictureItemClickListener implements PictureAdapter.PictureSelectListener {
    final ShowPictureListActivity activity;

    PictureItemClickListener(ShowPictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureSelected(int position) {
        Intent intent = new Intent();
        intent.setClass(activity, ShowPictureInfoActivity.class);
        intent.putExtra("pos", position);
        // The whole list is sent, not one path, so the detail screen can show "index/size" and
        // page to the other pictures from the selected one.
        intent.putStringArrayListExtra("pics", activity.pictures);
        activity.startActivity(intent);
    }
}
