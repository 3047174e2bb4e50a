/*
 * Static helpers used across the app. They cover external-storage paths and a mount check, a
 * device identifier, file and stream copying, network and vibration checks, dialogs, click
 * debouncing, distance and day arithmetic, phone calls, the app's version name and a phone-number
 * check. None of them keeps state between calls, apart from the path constants, which are computed
 * once when the class loads.
 */
package com.bradaria.app.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradaria.app.App;
import com.bradaria.app.net.HttpParameters;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class Utils {
	
	//全局路径
	public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	/**
	 * Every folder path below is built on BASE_PATH, a directory at the root of external storage,
	 * and each one ends with a separator so a file name can be appended directly.
	 */
	public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+"1haoban"+File.separator;
	public static final String IMAGE_PATH = BASE_PATH + "image/";
	public static final String IMAGE_EBOOK_PATH = BASE_PATH + "image/ebook/";
	public static final String XML_PATH = BASE_PATH + "xml/";
	public static final String AUDIO_PATH = BASE_PATH + "audio/";
	public static final String AUDIO_EBOOK_PATH = BASE_PATH + "audio/ebook/";
	
	/**
	 * Builds an identifier from the device ID, the SIM serial and ANDROID_ID. Prefixing each with
	 * "" turns a null value into the text "null", so the method keeps working when one of them is
	 * unavailable.
	 */
	@SuppressLint("NewApi")
	public static String getMyUUID(Context context) {

        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // The UUID's high 64 bits come from the hash of ANDROID_ID; its low 64 bits combine the
        // device ID's hash, shifted into the upper half, with the SIM serial's hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
                | tmSerial.hashCode());
        return deviceUuid.toString();
	}
	/**
	 * 判断手机是否有sd卡
	 */
	public static boolean isSdExist() {
		// Only the MEDIA_MOUNTED state counts; a card that is mounted read-only or shared returns
		// false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 拼接HTTP参数
	 * 
	 * @param parameters
	 *            要添加的HTTP参数
	 * 
	 * @return 处理好后的字符串
	 * 
	 */
	public static String encodeParameters(HttpParameters parameters) {
		// Returns an empty string when the parameters are null or hold no entries; otherwise it
		// returns their JSON text and logs it.
		String resultStr = "";
		if (parameters != null && parameters.size() != 0) {
			resultStr = parameters.getJsonStr();
			LogYiHao.i("resultStr = " + resultStr);
		}
		return resultStr;
	}
 	
	/**
	 * 复制一个文件
	 * @param src 源文件
	 * @param dest 目的文件
	 * @param rewrite 重写
	 * @return 返回是否复制成功
	 */
	public static  boolean copyFile(String src ,String dest ,boolean rewrite , boolean removeSrcFile){
		boolean result = false;
		// Returns false unless both paths are non-empty, the source is a readable regular file,
		// the destination's parent directory exists, the destination is absent or rewrite is set,
		// and the copy succeeds.
		if(!TextUtils.isEmpty(src) &&  !TextUtils.isEmpty(dest)){
			File srcFile = new File(src);
			File destFile = new File(dest);
			if(srcFile.exists() && srcFile.isFile() && srcFile.canRead() && destFile.getParentFile().exists()
					&& (rewrite || !destFile.exists())){
				// An existing destination is only deleted when rewrite is set, since the condition
				// above has already returned false for an existing file without rewrite.
				if(rewrite && destFile.exists()){
					destFile.delete();
				}
				try {
					FileInputStream is = new FileInputStream(srcFile);
					FileOutputStream os = new FileOutputStream(destFile);
					int readLen = -1;
					byte[] buffer = new byte[1024];
					while((readLen = is.read(buffer)) > 0){
						os.write(buffer, 0, readLen);
					}
					is.close();
					os.close();
				} catch (Exception e) {
					LogYiHao.d(e.getMessage());
					return result;
				}
				
				// The source is only deleted after the copy has finished; a failed copy returns
				// false at the catch above and leaves the source in place.
				if(removeSrcFile){
					srcFile.delete();
				}
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * file 转换成 byte[]
	 * @return byte[]
	 */
	public static byte[] fileToByteArray(File file) {
		// A missing file is logged and the method returns null; any other read error is handled
		// inside streamToByteArray, which also returns null.
		byte[] bytes = null;
		try {
			bytes = streamToByteArray(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			LogYiHao.e(e.getMessage());
		}

		return bytes;
	}
	
	/**
	 * InputStream 转换成 byte[]
	 * @return byte[]
	 */
	public static byte[] streamToByteArray(InputStream is) {
		// Reads the stream to its end in 512-byte chunks. It returns null when the stream is empty
		// or a read fails.
		byte[] bytes = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedInputStream bis = new BufferedInputStream(is);

		try {
			byte[] buffer = new byte[512];
			int len = -1;
			while ((len = bis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			bytes = baos.toByteArray();
			if (bytes.length == 0) {
				bytes = null;
			}
		} catch (IOException e) {
			LogYiHao.e(e.getMessage());
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					LogYiHao.e(e.getMessage());
				}
			}

			// Closing the buffered wrapper also closes the stream that was passed in, so the
			// caller must not use that stream afterwards.
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					LogYiHao.e(e.getMessage());
				}
			}
		}

		return bytes;
	}
	
	/**
	 * 产生vibrate警报
	 */
	public static void vibrateAlert(Context context) {
		if (context != null) {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			// The pattern waits 0 ms and then vibrates for 100 ms; a repeat index of -1 plays it
			// only once.
			vibrator.vibrate(new long[] { 0, 100 }, -1);
		}
	}
	
	/**
	 * Returns false when the context is null, when there is no connectivity service or active
	 * network, or when the active network reports that it is not available.
	 */
	public static boolean isNetworkEnable(Context context) {
		boolean isNetworkEnable = false;
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if(manager != null){
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				if(networkInfo != null && networkInfo.isAvailable()){
					isNetworkEnable = true;
				}else{
					isNetworkEnable = false;
				}
			}
		}
		return isNetworkEnable;
	}
	
	public static void showSystemAlertDialog(int title ,int message , int positive){
		AlertDialog ad = new AlertDialog.Builder(App.getApp().getApplicationContext())
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(positive, null)
			.create();
			// Because the window type is TYPE_SYSTEM_ALERT, the dialog can be shown from the
			// application context without an Activity; this needs the system-alert-window
			// permission.
			ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			ad.show();
	}
	
	/**
	 * view设置成不可点击，delay 后重置view为可点
	 * @param v
	 * @param delay
	 */
	public static void clickProtect(final View v , long delay){
		// Disables clicks right away and re-enables them after delay milliseconds through the
		// view's message queue, so fast repeated taps within that time are ignored.
		v.setClickable(false);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setClickable(true);
			}
		}, delay);
	}
	
	public static float getDistance(double slat, double slng, double destlat, double destlng) {
        Location locationA = new Location("l1");
        locationA.setLatitude(slat);
        locationA.setLongitude(slng);

        Location locationB = new Location("l2");
        locationB.setLatitude(destlat);
        locationB.setLongitude(destlng);

        // Location.distanceTo returns the distance in meters along the earth's surface, as a
        // float.
        float distance = locationA.distanceTo(locationB);

        return distance;
    }
	
	public static int getDaysBetweenTwoDate(Date fDate, Date oDate){
		Calendar aCalendar = Calendar.getInstance();
		//按照Date初始化日历
		aCalendar.setTime(fDate);
		// The day-of-year fields are compared, with the length of each year between the two dates
		// added. Example: days 10 and 15 give 5, positive when oDate is later.
		int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
		int year1 = aCalendar.get(Calendar.YEAR);
		aCalendar.setTime(oDate);
		int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
		// When oDate falls in a later year, each earlier year's length is added. For example,
		// fDate on day 364 of a 365-day year and oDate on day 2 of the next year give 2 + 365 −
		// 364 = 3.
		while (aCalendar.get(Calendar.YEAR) > year1) {
			aCalendar.add(Calendar.YEAR, -1);
			day2 += aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
		}
		// When oDate falls in an earlier year, each year's length is subtracted while stepping
		// forward, which makes the result negative.
		while (aCalendar.get(Calendar.YEAR) < year1) {
			day2 -= aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
			aCalendar.add(Calendar.YEAR, 1);
		}
		return day2 - day1;
	}

	/**
	 * Now is passed as the first date, so a future strDate gives a positive count and a past one a
	 * negative count. A string that does not parse returns 0, which cannot be told apart from a
	 * date on the same day.
	 */
	public static int getDaysToNow(String strDate){
		 Date now =  new Date();
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 Date date;
		 try {
			date=sdf.parse(strDate);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return getDaysBetweenTwoDate(now,date);
	}
	
	/**
	 * ACTION_CALL dials the number straight away, without showing the dialer, and needs the
	 * CALL_PHONE permission.
	 */
	public static void callTel(Context context ,String tel){
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ tel));
		context.startActivity(intent);
	}
	
	/**
	 * Returns an empty string when the package lookup fails or the version name is null or empty.
	 */
	public static String getAppVersionName(){
		String verName = "";
		try {
			PackageManager manager = App.getApp().getPackageManager();
			PackageInfo info = manager.getPackageInfo(App.getApp().getPackageName(), 0);
			verName = info.versionName;
			if(verName == null || verName.length() <= 0){
				verName = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verName;
	}
	
	public static void addTextViewCenterLine(TextView view){
		// setFlags replaces the paint's whole flag set with just the strike-through flag.
		view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}
	
	/**
	 * True only for exactly 11 characters that are all digits; for example, "12345678901" passes
	 * and "1234-567890" does not.
	 */
	public static boolean isPhone(String number){
		return (TextUtils.isDigitsOnly(number)) && (number.length() == 11);
	}
}
