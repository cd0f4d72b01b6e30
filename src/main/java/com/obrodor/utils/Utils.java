/*
 * Static helpers for requests and screen text: request headers carry a user agent built from the
 * app version name and a Cookie taken from the stored session id, and other helpers read device
 * identifiers, check strings, format salary ranges and head counts, parse boolean-like values and
 * show or hide the soft keyboard. getSalary runs each bound through isStringEmpty, subZeroAndDot
 * and appendK, while getPositionAvailableNumber and isTrue rely on isNumeric. Several methods take
 * their context and string resources from C.get().
 */
package com.obrodor.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obrodor.R;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.collections.Maps;
import com.obrodor.lib.utils.DeviceUtils;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.modules.home.bean.Workplace;

import java.util.List;
import java.util.Map;

public abstract class Utils {
	/*
	request headers
	*/
	public static Map<String, String> getDefaultHeaders(){
		Map<String, String> headers = Maps.newHashMap();
		headers.put("User-Agent", getUserAgent(C.get()));
        String sessionId = PreferenceHelper.getString("session_id", "");
        L.e("sessionId present: " + !TextUtils.isEmpty(sessionId));
        // With no stored session the Cookie header is still sent, holding an empty string.
        headers.put("Cookie", sessionId);
		return headers;
	}
	public static String getUserAgent(Context context){
		String pre = "ifchange/android:";
		String version = DeviceUtils.getVersionName(context);
		String ret = pre+version;
		L.i("ua: "+ret);
		return ret;
	}

    public static String getIMEI(Context context ){
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        // An empty device id is returned as the literal text "NULL" rather than as an empty
        // string.
        return  TextUtils.isEmpty(deviceId)?"NULL":deviceId;
}
    public static String getAndroidId(Context context){
    return Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
    }
	public static boolean isStringEmpty(CharSequence content) {
        // The literal text "null" counts as empty, along with null and "".
        return TextUtils.isEmpty(content) || content.equals("null");
    }
	public static boolean isNumeric(String str){
	     if(!TextUtils.isEmpty(str)){
	         // The scan runs from the last character, and any sign or decimal point fails it, so
	         // "-1" and "2.5" both return false.
	         for (int i = str.length();--i>=0;){
	          if (!Character.isDigit(str.charAt(i))){
	           return false;
	          }
	         }
	         return true;
	    }else{
	    	return false;
	    }

	}
	public static String workplace2String(List<Workplace> workplace){
	    if(workplace!=null && workplace.size()!=0){
	        StringBuilder sb = new StringBuilder();
	        for(Workplace w:workplace){
	            sb.append(",").append(w.name);
	        }
	        // Each name is preceded by a comma, so the first character is dropped: names A and B
	        // give ",A,B" and then "A,B".
	        return sb.substring(1);
	    }else{
	        return "";
	    }
	}

	public static String getSalary(String salaryStart,String salaryEnd){
		//1-10 1-2 1-10 2 "00" "0 1 0" "2.11-2.11"  "10.0 10"
		L.i("salary begin: " + salaryStart);
		L.i("salary end: " + salaryEnd);
		String salaryStartNew=null,salaryEndNew=null;
		if(!Utils.isStringEmpty(salaryStart)){
			salaryStartNew = Utils.subZeroAndDot(salaryStart);
		}

		if(!Utils.isStringEmpty(salaryEnd)){
			salaryEndNew = Utils.subZeroAndDot(salaryEnd);
		}

		// A bound of zero counts as missing: start "0" and end "5" give "5k".
		if("0".equals(salaryStartNew)){
			salaryStartNew = "";
		}
		if("0".equals(salaryEndNew)){
			salaryEndNew = "";
		}

		String salary = "";
		if(!isStringEmpty(salaryStartNew)){
			salary = salaryStartNew;
		}
		if(!isStringEmpty(salaryEndNew)){
			if(isStringEmpty(salary)){
				salary = appendK(salaryEndNew);
			}else{
				// Equal bounds collapse to one value: "2" and "2.0" both trim to "2" and give
				// "2k", while "10.0" and "20" give "10~20k".
				if(salary.equals(salaryEndNew)){
					salary = appendK(salary);
				}else{
					salary = appendK(salary+"~"+salaryEndNew);
				}
			}
		}else{
			// no upper bound: shown as negotiable
			salary = C.get().getString(R.string.face);
		}
		return salary;
	}

	public static String subZeroAndDot(String s){
		// Trimming applies only when a dot appears after the first character: "10.50" becomes
		// "10.5", "10.00" becomes "10", and ".5" or "100" stay as they are.
		if(s.indexOf(".") > 0){
			//去掉多余的0
			s = s.replaceAll("0+?$", "");
			//如最后一位是.则去掉
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

	public static String appendK(String salary){
		// Both cases are checked, so "10K" is left unchanged rather than becoming "10Kk".
		if(!TextUtils.isEmpty(salary) && !salary.endsWith("k")
				&& !salary.endsWith("K")){
			salary += "k";
		}
		return salary;
	}

	public static String getPositionAvailableNumber(String Startnumber,String endnumber) {
		int numberStart =0;
		int numberEnd=0;
		if(isNumeric(Startnumber)){
			numberStart = Integer.valueOf(Startnumber);
		}
		if(isNumeric(endnumber)){
			numberEnd = Integer.valueOf(endnumber);
		}

		// Only the start count is shown, and the end value only picks the label: "5" and "0" use
		// people, "5" and "10" use people_up, and a start of zero or any non-digit start gives
		// unknow.
		if(numberStart !=0){
			if(numberEnd==0){
				return numberStart+C.get().getString(R.string.people);
			}else{
				return numberStart+C.get().getString(R.string.people_up);
			}
		}else{
			return C.get().getString(R.string.unknow);
		}
	}

	public static boolean isTrue(String value){
		boolean result = false;
		if(!TextUtils.isEmpty(value)){
			if("true".equalsIgnoreCase(value)){
				result = true;
			}else if(!"false".equalsIgnoreCase(value) && isNumeric(value)){
				int val = Integer.valueOf(value);
				if(val > 0){
					result = true;
				}
			}

		}

		return result;
	}


    public static void hideInput(View view){
        InputMethodManager inputInputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputInputMethodManager.isActive()) {
            inputInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showInput(View view){
        InputMethodManager inputInputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputInputMethodManager.isActive()) {
            // This toggles the keyboard instead of forcing it open, so a keyboard that is already
            // showing may be hidden instead.
            inputInputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
