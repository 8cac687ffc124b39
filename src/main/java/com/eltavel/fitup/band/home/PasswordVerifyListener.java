/*
 * Acts on the device's password check. On success with a device number listed in
 * AppConstants.deviceNums, it records the check in DeviceSettings and preferences. It then builds
 * a body profile from the logged-in account, or else from the local visit record, and syncs that
 * profile, or the custom settings when no profile is found. An unlisted device number shows a
 * connect failure and disconnects. A failed check stops the progress and asks for the password
 * again.
 */
package com.eltavel.fitup.band.home;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.ESex;

import java.util.Arrays;

class PasswordVerifyListener implements IPwdDataListener {

	final HomeFragment fragment;
	final String address;

	PasswordVerifyListener(HomeFragment fragment, String address) {
		this.fragment = fragment;
		this.address = address;
	}

	@Override
	public void onPwdDataChange(PwdData pwdData) {
		Logger.log("HomeFragment", "pwdData=" + pwdData.toString());
		// Both CHECK_SUCCESS and CHECK_AND_TIME_SUCCESS count as a pass; any other status takes
		// the failure branch.
		if (pwdData.getmStatus() == EPwdStatus.CHECK_SUCCESS
				|| pwdData.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {

			int devNum = pwdData.getDeviceNumber();
			if (Arrays.asList(AppConstants.deviceNums).contains(devNum)) {
				DeviceSettings.getInstance().setFlagOne(true);
				DeviceSettings.getInstance().setPwdData(pwdData);
				PrefsUtils.setDevicePwd(
						fragment.getHostActivity().getApplicationContext(),
						address);
				PersonInfoData personInfo = null;
				// The account's user info is preferred, and the visit record is read only when the
				// application holds no result bean. A bean whose user info is null leaves
				// personInfo null.
				UserInfoResultBean uirb = ((MyApplication) fragment
						.getHostActivity().getApplication()).getUirb();
				if (uirb != null) {
					UserInfo userinfo = uirb.getUserinfo();
					if (userinfo != null) {
						String gender = userinfo.getGender();
						// Only the exact string FEMALE selects WOMEN; null or any other value
						// gives MAN.
						ESex sex = ESex.MAN;
						if (gender != null && gender.equals("FEMALE"))
							sex = ESex.WOMEN;
						long birthdayMillis = DateUtil2
								.parseDateToMillis(userinfo.getBirthday());
						long currentMillis = DateUtil2.getCurrentMillis();
						// Age counts whole years of 31,536,000,000 ms each, ignoring leap days, so
						// a difference of 946,080,000,000 ms gives 30.
						int age = (int) ((currentMillis - birthdayMillis) / (365 * 24 * 60 * 60 * 1000L));
						// A future birthday, or one less than a year back, gives 0 or less, and 18
						// is used instead.
						if (age <= 0)
							age = 18;
						personInfo = new PersonInfoData(sex,
								(int) userinfo.getHeight(),
								(int) userinfo.getWeight(), age,
								userinfo.getTargetStep());
					}
				} else {
					// The visit DAO is created on first use and kept on the fragment for later
					// calls.
					if (fragment.visitInfoDao == null) {
						fragment.visitInfoDao = new VisitDao(
								fragment.getHostActivity());
					}
					VisitInfo vi = fragment.visitInfoDao.loadVisit();
					if (vi != null) {
						String gendor = vi.getGendor();
						ESex sex = ESex.MAN;
						if (gendor != null && gendor.equals("FEMALE"))
							sex = ESex.WOMEN;
						long birthdayMillis = DateUtil2.parseDateToMillis(vi
								.getBirthday());
						long currentMillis = DateUtil2.getCurrentMillis();
						int age = (int) ((currentMillis - birthdayMillis) / (365 * 24 * 60 * 60 * 1000L));
						if (age <= 0)
							age = 18;
						personInfo = new PersonInfoData(sex,
								(int) vi.getHeight(), (int) vi.getWeight(),
								age, vi.getTargetStep());
					}
				}
				// With no profile available, the profile sync is skipped and custom settings are
				// synced directly.
				if (personInfo != null) {
					fragment.syncPersonInfo2(personInfo);
				} else {
					fragment.syncCustomSetting();
				}
			} else {
				((MainActivity) fragment.getHostActivity()).showInfoToast(fragment
						.getString(R.string.app_connect_fail));
				fragment.disconnectDevice();
			}
		} else { // VERIFY FAIL
            // On a failed check the update-time row is shown, the progress animation stopped and
            // the password prompt opened again.
            fragment.refreshLayout.n(false);
			fragment.updateTimeLayout.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable)fragment.progressView.getDrawable();
			animationDrawable.stop();
			fragment.showConfirmDialog();
		}
	}
}
