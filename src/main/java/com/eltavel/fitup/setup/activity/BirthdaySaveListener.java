/*
 * Saves the picked birthday as "year-month-day", shows it, and writes it to the logged-in user's
 * shared profile bean or, when the application holds none, to the visitor record. Either way the
 * profile then becomes a PersonInfoData with a whole-year age for syncPersonInfo5, and the dialog
 * closes on every path, even when neither profile exists.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UpdateUserInfoBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.enums.ESex;

class BirthdaySaveListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	BirthdaySaveListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
	{
		// Picker texts "1990", "05" and "07" give "1990-05-07".
		String date = activity.selectedYear + "-" + activity.selectedMonth + "-" + activity.selectedDay;
		activity.birthdayValue.setText(date);

		UserInfoResultBean uirb = ((MyApplication)activity.getApplication()).getUirb();
		UserInfo userinfo = null;
		if(uirb != null)
		{
			userinfo = uirb.getUserinfo();
			if(userinfo != null)
			{
				userinfo.setBirthday(date);
			}
			else
			{
				// A missing UserInfo is created and attached so the birthday stays on the shared
				// bean.
				userinfo = new UserInfo();
				userinfo.setBirthday(date);
				uirb.setUserinfo(userinfo);
			}

			UpdateUserInfoBean uuib = new UpdateUserInfoBean();
			uuib.setUserID(uirb.getUserID());
			uuib.setSessionID(uirb.getSessionID());
			uuib.setUserinfo(userinfo);

			// The same mutated bean is passed to uploadUserInfo and then stored through the lazily
			// created DAO, so both carry the new birthday.
			activity.uploadUserInfo(uuib);

			if(activity.userInfoSaver == null)
				activity.userInfoSaver = new UserInfoResultDao(activity);

			activity.userInfoSaver.update(uirb);

			String sex = userinfo.getGender();
			// Any gender other than exactly "FEMALE", including null, maps to ESex.MAN.
			ESex eSex = ESex.MAN;
			if(sex != null && sex.equals("FEMALE"))
				eSex = ESex.WOMEN;

			long birthday = DateUtil2.parseDateToMillis(userinfo.getBirthday());
			long diffMillis = DateUtil2.getCurrentMillis() - birthday;
			long millisOfYear = 365*24*3600*1000l;
			// Age is elapsed milliseconds divided by a 365-day year and truncated, so 30 years and
			// 10 days gives 30. A zero or negative result, such as a birthday of today, falls back
			// to 18.
			int diffYear = (int)(diffMillis/millisOfYear);
			if(diffYear <= 0)
				diffYear = 18;

			// Height and weight are truncated to int, so 175.9 becomes 175.
			PersonInfoData info = new PersonInfoData(eSex, (int)userinfo.getHeight(), (int)userinfo.getWeight(), diffYear, userinfo.getTargetStep());
			activity.syncPersonInfo5(info);

		}
		else//visitor
		{
			if(activity.visitInfo != null)
			{
				activity.visitInfo.setBirthday(date);
				if(activity.visitInfoStore == null)
					activity.visitInfoStore = new VisitDao(activity);
				activity.visitInfoStore.updateVisit(activity.visitInfo);

				String sex = activity.visitInfo.getGendor();
				ESex eSex = ESex.MAN;
				if(sex != null && sex.equals("FEMALE"))
					eSex = ESex.WOMEN;

				long birthday = DateUtil2.parseDateToMillis(activity.visitInfo.getBirthday());
				long diffMillis = DateUtil2.getCurrentMillis() - birthday;
				long millisOfYear = 365*24*3600*1000l;
				int diffYear = (int)(diffMillis/millisOfYear);
				if(diffYear <= 0)
					diffYear = 18;

				PersonInfoData info = new PersonInfoData(eSex, (int)activity.visitInfo.getHeight(), (int)activity.visitInfo.getWeight(), diffYear, activity.visitInfo.getTargetStep());
				activity.syncPersonInfo5(info);

			}
		}

    	activity.dismissBirthdayDialog();
    }
}
