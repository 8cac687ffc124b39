/*
 * Saves a height picked in centimetres. When both picker parts are set, it parses their joined
 * text, shows it, and writes it to the logged-in user's shared profile bean or, without one, to
 * the visitor record. Each branch then syncs a PersonInfoData built from that profile through
 * syncPersonInfo5 and recomputes the shown BMI. The height dialog closes whether or not anything
 * was saved.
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

class HeightMetricSaveListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	HeightMetricSaveListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	// If either picker part is still null, nothing is stored and only the dialog closes.
    	if(activity.selectedHeight != null && activity.selectedHeightDecimal != null)
		{
			// The two texts are concatenated before parsing, so "175" and ".5" would give 175.5.
			// Together they must form a valid float, or parseFloat throws.
			activity.heightCm = Float.parseFloat(activity.selectedHeight + activity.selectedHeightDecimal);
			activity.heightValue.setText("" + activity.heightCm);

			UserInfoResultBean uirb = ((MyApplication)activity.getApplication()).getUirb();
			UserInfo userinfo = null;
			if(uirb != null)
			{
				userinfo = uirb.getUserinfo();
				if(userinfo != null)
				{
					userinfo.setHeight(activity.heightCm);
				}
				else
				{
					// Creating and attaching a UserInfo when none exists keeps the height on the
					// shared bean that is uploaded and stored.
					userinfo = new UserInfo();
					userinfo.setHeight(activity.heightCm);
					uirb.setUserinfo(userinfo);
				}

				UpdateUserInfoBean uuib = new UpdateUserInfoBean();
				uuib.setUserID(uirb.getUserID());
				uuib.setSessionID(uirb.getSessionID());
				uuib.setUserinfo(userinfo);

				// The upload call comes before the local DAO update, and both see the same mutated
				// bean.
				activity.uploadUserInfo(uuib);

				if(activity.userInfoSaver == null)
					activity.userInfoSaver = new UserInfoResultDao(activity);

				activity.userInfoSaver.update(uirb);

				String sex = userinfo.getGender();
				ESex eSex = ESex.MAN;
				if(sex != null && sex.equals("FEMALE"))
					eSex = ESex.WOMEN;

				// Age is whole 365-day years, falling back to 18 when the result is zero or
				// negative.
				long birthday = DateUtil2.parseDateToMillis(userinfo.getBirthday());
				long diffMillis = DateUtil2.getCurrentMillis() - birthday;
				long millisOfYear = 365*24*3600*1000l;
				int diffYear = (int)(diffMillis/millisOfYear);
				if(diffYear <= 0)
					diffYear = 18;

				PersonInfoData info = new PersonInfoData(eSex, (int)userinfo.getHeight(), (int)userinfo.getWeight(), diffYear, userinfo.getTargetStep());
				activity.syncPersonInfo5(info);

				// The zero check avoids dividing by zero. BMI is weight over height in metres
				// squared: 70 and 175 give 70 / 3.0625 = 22.857, rounded to 22.9.
				if(userinfo.getHeight() != 0)
				{
					activity.bmi = (float) (userinfo.getWeight() / (Math.pow(userinfo.getHeight(), 2) / 10000));
					activity.bmi = Math.round(activity.bmi*10f)/10f;//keep one decimal
					activity.bmiValue.setText("" + activity.bmi);
				}

			}
			else//visitor
			{
				if(activity.visitInfo != null)
				{
					activity.visitInfo.setHeight(activity.heightCm);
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

					// The visitor branch computes BMI the same way from the visitor record.
					if(activity.visitInfo.getHeight() != 0)
					{
						activity.bmi = (float) (activity.visitInfo.getWeight() / (Math.pow(activity.visitInfo.getHeight(), 2) / 10000));
						activity.bmi = Math.round(activity.bmi*10f)/10f;//keep one decimal
						activity.bmiValue.setText("" + activity.bmi);
					}
				}
			}
		}
    	activity.dismissHeightDialog();
    }
}
