// Stand-in for the real-name authentication service: no server. It accepts a well-formed ID
// number (15 digits, or 17 digits and a digit or X) with a valid birth date, and allows play
// time to a verified adult only.
package com.ss.auth;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AccountManager {
    public static void Init(String deviceId) {
        Log.i("AccountManager", "Init deviceId=" + deviceId);
    }

    public static boolean AuthRealName(String name, String idNumber) {
        if (birthDate(idNumber) == null) {
            return false;
        }
        UserCacheManager.getInstance().setUserInfo(new UserInfo(idNumber));
        return true;
    }

    public static boolean IsPlayTime() {
        UserInfo user = UserCacheManager.getInstance().getUserInfo();
        if (user == null) {
            return false;
        }
        Calendar adult = Calendar.getInstance();
        adult.setTime(birthDate(user.getIdNumber()));
        adult.add(Calendar.YEAR, 18);
        return !adult.after(Calendar.getInstance());
    }

    private static Date birthDate(String idNumber) {
        String birth;
        if (idNumber.matches("\\d{15}")) {
            birth = "19" + idNumber.substring(6, 12);
        } else if (idNumber.matches("\\d{17}[\\dXx]")) {
            birth = idNumber.substring(6, 14);
        } else {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            return date.after(new Date()) ? null : date;
        } catch (ParseException e) {
            return null;
        }
    }
}
