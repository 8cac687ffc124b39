/*
 * Closes the photo dialog and starts the camera with argument 1 only when the CAMERA permission is
 * already granted; otherwise it only requests that permission.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

class CameraPermissionClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	CameraPermissionClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	activity.dismissPhotoDialog();
    	if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.CAMERA)
	  			!= PackageManager.PERMISSION_GRANTED) 
      	{
	  			// Request code 5 is what the activity's permission-result callback receives for
	  			// this request; the camera does not start on this path.
	  			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 5);
      	}
      	else
      		activity.startCamera(1);
    }
}
