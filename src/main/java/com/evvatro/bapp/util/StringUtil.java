/*
 * Static helpers for the app's screens: regex checks for email, mobile number, code and password
 * input, conversions of prices (mostly in cents) into yuan strings trimmed by DecimalFormat
 * "0.##", reshaping of "yyyy-MM-dd HH:mm:ss" strings and epoch values into shorter date forms, and
 * small text and view tweaks such as colored spans, password toggles and URL query parsing. The
 * only shared state is the NULL field, which isStringEmpty reads and which the validators call
 * before matching. Each call builds its own Pattern, DecimalFormat or SimpleDateFormat, so no
 * formatter object is shared between calls.
 */
package com.evvatro.bapp.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordera.qccr.utils.UiUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	public static final String YUAN = "￥";

	/**
	 * The literal text that isStringEmpty treats as empty. It is public and not final, so
	 * reassigning it changes what every validator below rejects.
	 */
	public static String NULL = "null";

	public static boolean isStringEmpty(String str) {
		// True for null, for "" and for the word "null", so a null that was turned into text by
		// concatenation or String.valueOf also counts as empty.
		return TextUtils.isEmpty(str) || "".equals(str) || NULL.equals(str);
	}

	/**
	 * 邮箱验证
	 */
	public static boolean isEmail(String email) {
		if (isStringEmpty(email)) {
			return false;
		}
		Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		Matcher m = pattern.matcher(email);
		return m.matches();
	}

	/**
	 * 手机号验证
	 * 
	 * @param str
	 * @return 验证通过返回true
	 */
	public static boolean isMobileNum(String str) {
		if (isStringEmpty(str)) {
			return false;
		}
		/**
		 * 判断手机号码是否正确
		 */
		Pattern p2 = Pattern.compile("^1\\d{10}$");
		// matches() needs the whole string to be exactly 11 digits starting with 1, so a country
		// prefix, spaces or dashes make it fail.
		Matcher m2 = p2.matcher(str);
		return m2.matches();
	}

	/**
	 * 判断字符串是否只由中文、英文、数字、下划线组成
	 * 
	 * @param editText
	 *            ：需要检测的字符串
	 * @return ：全部匹配返回true
	 */
	public static boolean hasSignal(String editText) {
		// Allows the CJK range 4E00-9FA5 plus \w (ASCII letters, digits and underscore). At least
		// one character is needed, so "" returns false. The input must not be null, because it
		// goes straight to matcher().
		String search = "[\u4E00-\u9FA5\\w]+";
		Pattern pattern = Pattern.compile(search);
		Matcher matcher = pattern.matcher(editText);
		return matcher.matches();
	}

	/**
	 * 验证码匹配4至10位数字
	 * 
	 * @param code
	 * @return 检验通过返回true
	 */
	public static boolean isAuthCode(String code) {
		if (isStringEmpty(code)) {
			return false;
		}
		// Digits only, 4 to 10 of them; e.g. "123" and "12a4" fail.
		Pattern p1 = Pattern.compile("^\\d{4,10}$");
		Matcher m1 = p1.matcher(code);
		return m1.matches();
	}

	/**
	 * 密码6至20位，需由数字或大小写字母们组成
	 * 
	 * @param code
	 * @return 检验通过返回true
	 */
	public static boolean isPassword(String code) {
		if (isStringEmpty(code)) {
			return false;
		}
		// The pattern has no trailing $, but matches() still requires the whole input, so 6 to 20
		// ASCII letters or digits pass; e.g. "abc123" passes, while "abc12" and "abc_123" fail.
		Pattern p1 = Pattern.compile("^[0-9a-zA-Z]{6,20}");
		Matcher m1 = p1.matcher(code);
		return m1.matches();
	}

	/**
	 * 纳税人识别号
	 * 
	 * @param code
	 * @return
	 */
	public static boolean isTaxpayer(String code) {
		if (isStringEmpty(code)) {
			return false;
		}
		// Only digits and uppercase ASCII letters, one or more; any lowercase letter or space
		// fails.
		Pattern p1 = Pattern.compile("^[0-9A-Z]+$");
		Matcher m1 = p1.matcher(code);
		return m1.matches();
	}

	/**
	 * 在TextView上使用删除线，需要动态设置
	 * 
	 * @param textView
	 */
	public static void addStrikeThruText(TextView textView) {
		// setFlags replaces all of the paint's current flags with strike-through alone, rather
		// than adding it to them.
		textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	public static String getDoublePrice(Double price) {
		if (price == null) {
			return "￥0";
		} else {
			// Math.abs drops the sign, so -12.5 shows as ￥12.5; "0.##" keeps at most two decimals
			// and drops trailing zeros, e.g. 12.0 -> ￥12 and 12.30 -> ￥12.3.
			return YUAN
					+ new DecimalFormat("0.##").format(Math.abs(price));

		}
	}

	/**
	 * Takes cents and writes a negative sign before the symbol, e.g. -1250 -> -￥12.5 and 100 ->
	 * ￥1.
	 */
	public static String parseCentToYuan(long price) {
		if (price == 0) {
			return "￥0";
		}
		DecimalFormat df = new DecimalFormat("0.##");

		if (price > 0) {
			return YUAN + df.format(Math.abs(price) / 100.0);
		} else {
			return "-" + YUAN + df.format(Math.abs(price) / 100.0);
		}
	}


    /**
     * 转换金额，无单元符号
     *
     * @param price
     * @return
     */
    public static String  parseCentToYuanWithoutSymbol(long price){
        if( price == 0){
            return "0";
        }

        DecimalFormat df = new DecimalFormat("0.##");

        // Unlike parseCentToYuan, the sign stays inside the number, e.g. -1250 -> -12.5.
        return df.format((price) / 100.0);
    }

	/**
	 * 单位是分
	 * 
	 * @param price
	 * @return
	 */
	public static String getLongPrice(long price) {
		// Cents in, same output as parseCentToYuan.
		return parseCentToYuan(price);
	}

	public static String getAbsPriceYuan(Double price) {
		if (price == null) {
			return "0元";
		} else {
			// The sign is dropped and the unit 元 is appended, e.g. -3.5 -> 3.5元.
			return new DecimalFormat("0.##").format(Math.abs(price))
					+ "元";
		}
	}

	/**
	 * 单位是分
	 * 
	 * @param price
	 * @return
	 */
	public static String getAbsPriceYuan(long price) {
		if (price == 0) {
			return "0元";
		} else {
			// Divides in float and drops the sign, e.g. -1999 -> 19.99元.
			return new DecimalFormat("0.##").format(Math.abs(price / 100f))
					+ "元";
		}
	}

	public static String getDoublePriceNoYuan(Double price) {
		if (price == null) {
			return "0";
		} else {
			// The sign is dropped; null gives "0".
			return new DecimalFormat("0.##").format(Math.abs(price));
		}
	}

	/**
	 * 逼格价
	 *
	 * @param price
	 * @return
	 */
	public static String getBigNum(long price) {
		// Below 10000, including every negative value, the plain count is returned. From 10000 up
		// the value is shown in units of 万 with at most one decimal, e.g. 12345 -> 1.2万 and 20000
		// -> 2万.
		if (price < 10000) {
			return price + "";
		} else {
			return new DecimalFormat("0.#").format(price / 10000.0) + "万";
		}
	}

	/**
	 * 格式化显示评分
	 * 
	 * @param score
	 * @return
	 */
	public static String getFormatScore(double score) {
		// Always exactly one decimal, e.g. 4 -> 4.0.
		return new DecimalFormat("0.0").format(score);
	}

	public static String getFormatPriceWithYuan(float price) {
		return "￥" + new DecimalFormat("0.##").format(price);
	}

	/**
	 * ￥12.00格式的字符串
	 *
	 * @return
	 */
	public static Double getFloatPriceNoYuan(String price) {
		// Surrounding spaces are trimmed only when the symbol is present; other text goes straight
		// to parseDouble, which throws NumberFormatException if it is not a number.
		return Double.parseDouble(price.contains("￥") ? price.replace("￥", "").trim() : price);
	}

	/**
	 * 时间格式的字符串
	 *
	 * @param time
	 * @return yyyy-MM-dd HH:mm:ss 格式
	 */
	public static String getTimeString(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// time is in seconds; multiplying by 1000 gives the milliseconds that Date expects, and
		// the result is formatted in the device's default time zone.
		return formatter.format(new Date(time * 1000));
	}

	/**
	 * 时间格式的字符串
	 *
	 * @param time
	 * @return yyyy-MM-dd 格式
	 */
	public static String getTimeOnlyDate(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Seconds in, as in getTimeString, but only the date part is kept.
		return formatter.format(new Date(time * 1000));
	}

	// 是否显示密码
	public static boolean switchPassword(EditText password, boolean isShowPwd) {
		// true shows the plain text and false masks it. The return value is the flipped flag, so
		// the caller can store it and pass it back on the next toggle.
		if (isShowPwd) {
			password.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			password.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		password.postInvalidate();
		// 切换后将EditText光标置于末尾
		CharSequence charSequence = password.getText();
		// Only a Spannable text can carry a selection, so other CharSequence types leave the
		// cursor where it is.
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
		return !isShowPwd;
	}

	/**
	 * 是否显示密码
	 */
	public static void switchPassword(TextView textView) {
		// Reads the current state from the view: password masking switches to plain text, and any
		// other transformation, including none, switches to masked.
		if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
			textView.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			textView.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		textView.postInvalidate();
		// 切换后将光标置于末尾
		CharSequence charSequence = textView.getText();
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}

	}

	/**
	 * Current local time as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getDate() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * Reduces a full timestamp to the year and an unpadded month, so month 03 shows as 3 in
	 * "yyyy/M". Text that fails to parse is returned unchanged.
	 */
	public static String getDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return time;
		}
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/M");
		return sdf2.format(date);
	}

	/**
	 * Gives year.month; any exception, including one caused by null input, returns the input as
	 * given.
	 */
	public static String getMiantenance(String time) {
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(time);
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.M");
			return sdf2.format(date);
		}catch(Exception e){
			return time;
		}
	}

	/**
	 * Gives unpadded year-month-day; any exception returns the input.
	 */
	public static String getYMD(String time) {
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(time);
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-M-d");
			return sdf2.format(date);
		}catch(Exception e){
			return time;
		}
	}


	/**
	 * Returns year.month, the same as getMiantenance, except that null or empty input gives ""
	 * instead of the input.
	 */
	public static String getMonthDay(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return time;
		}
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.M");
		return sdf2.format(date);
	}

	/**
	 * Gives unpadded year.month.day; text that fails to parse is returned unchanged, which
	 * getTimeSpan relies on.
	 */
	public static String getMonthDayP(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return time;
		}
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.M.d");
		return sdf2.format(date);
	}

	/**
	 * Two "yyyy.M.d" values joined by "-"; a time that does not parse is joined as given.
	 */
	public static String getTimeSpan(String startTime, String endTime) {
		return getMonthDayP(startTime) + "-" + getMonthDayP(endTime);
	}

	/**
	 * month is 1-based here, while the Date setters take year minus 1900 and a 0-based month. The
	 * day is set to 1 first, so that today's 29th-31st cannot roll the month over. The result is
	 * the first day of that month at midnight, local time.
	 */
	public static String getDate(int year, int month) {
		Date date = new Date();
		date.setDate(1);
		date.setYear(year - 1900);
		date.setMonth(month - 1);
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * Milliseconds since the epoch. date starts as the current time, so a parse failure returns
	 * now instead of throwing.
	 */
	public static long getLongData(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * 倒计时给出时
	 *
	 * @param time
	 * @return
	 */
	public static String getEndTime(String time) {
		try {
			// Text that is not a number falls through to the empty string below.
			long times = Long.parseLong(time);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"HH时mm分ss秒");
			// The value is treated as a duration in milliseconds. Formatting in GMT keeps the
			// local offset out, so 3723000 -> 01时02分03秒; HH shows only the hour of the day, so 24
			// hours or more wraps around.
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			return simpleDateFormat.format(times);
		} catch (NumberFormatException e) {

		}
		return "";
	}

	/**
	 * 倒计时给出时
	 *
	 * @param time
	 * @return
	 */
	public static String getEndTime(Long time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"HH时mm分ss秒");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Same as the String overload, without the parsing step.
		return simpleDateFormat.format(time);
	}

	/**
	 * 格式化倒计时位数
	 *
	 * @param i
	 * @return
	 */
	public static String unitFormat(int i) {
		String retStr = "";
		// Pads 0 to 9 to two digits; other values print as they are, e.g. 7 -> "07", 12 -> "12",
		// -3 -> "-3".
		if (i >= 0 && i < 10) {
			retStr = "0" + i;
		} else {
			retStr = "" + i;
		}
		return retStr;
	}

	public static void setEdtiTextSelectionEnd(EditText editText) {
		editText.setSelection(editText.getText().length());
	}

	public static int getCharNum(String text, String charStr){
		int num = 0;
		// Compares each one-character substring with charStr, so a charStr longer than one
		// character never matches and the count stays 0.
		for (int i = 0; i <= text.length() - 1; i++) {
			String item = text.substring(i, i + 1);
			if (item.equals(charStr)) {
				num++;
			}
		}
		return num;
	}

	/**
	 * 截取一部分文本改变颜色
	 * 
	 * @param text
	 * @param start
	 * @param end
	 * @param textColor
	 * @return
	 */
	public static SpannableStringBuilder setTextColor(String text, int start,
			int end, int textColor) {
		// Returns null when end is past the text; start is passed unchecked to setSpan.
		// EXCLUSIVE_EXCLUSIVE means text inserted later at either edge is not colored.
		if (text.length() < end) {
			return null;
		}
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		SpannableString one = new SpannableString(text);
		one.setSpan(new ForegroundColorSpan(textColor), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.append(one);
		return spannable;
	}

	public static Map<String, String> resetMap(Map<String, Object> map) {
		Map<String, String> sMap = new HashMap<String, String>();
		for (Map.Entry<String, Object> ob : map.entrySet()) {
			// String.valueOf turns null values into the text "null", which isStringEmpty then
			// treats as empty.
			sMap.put(ob.getKey(), String.valueOf(ob.getValue()));
		}
		return sMap;
	}

	/**
	 * 截取字符串，如果长度大于60则自动截取
	 *
	 * @param srcString
	 * @return
	 */
	public static String substring(String srcString) {
		if (TextUtils.isEmpty(srcString)) {
			return "";
		}

		// Longer text keeps 60 characters plus "...", so the result is 63 characters long.
		if (srcString.length() <= 60) {
			return srcString;
		} else {
			return srcString.substring(0, 60) + "...";
		}
	}

	/**
	 * 同 formatDateTime，传入格式为yyyy-MM-dd HH:mm的时间串
	 *
	 * @param millSec
	 * @return
	 */
	public static String longToDate(String millSec) {
		return formatDateTime(millSec);
	}

	/**
	 * 根据时间串（yyyy-MM-dd HH:mm）来进行格式化
	 *
	 * @param dateTimeStr
	 * @return 今天返回"今天12:00"，昨天返回"昨天12:00"，更早的只返回日期部分
	 */
	public static String formatDateTime(String dateTimeStr) {
		// parse reads only as far as the pattern needs, so strings that carry seconds after the
		// minutes also parse.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		if (dateTimeStr == null || "".equals(dateTimeStr)) {
			return dateTimeStr;
		} else {
			Date date = null;
			try {
				date = sdf.parse(dateTimeStr);
			} catch (ParseException e) {
				e.printStackTrace();
				return dateTimeStr;
			}

			// todayCalendar becomes today's midnight. The YEAR, MONTH and DATE sets copy values it
			// already holds, so only the time fields change.
			Calendar todayTimeCalendar = Calendar.getInstance();
			Calendar todayCalendar = Calendar.getInstance();
			todayCalendar.set(Calendar.YEAR, todayTimeCalendar.get(Calendar.YEAR));
			todayCalendar.set(Calendar.MONTH, todayTimeCalendar.get(Calendar.MONTH));
			todayCalendar.set(Calendar.DATE, todayTimeCalendar.get(Calendar.DATE));
			todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
			todayCalendar.set(Calendar.MINUTE, 0);
			todayCalendar.set(Calendar.SECOND, 0);

			Calendar yesCalendar = Calendar.getInstance();
			yesCalendar.set(Calendar.YEAR, todayTimeCalendar.get(Calendar.YEAR));
			yesCalendar.set(Calendar.MONTH, todayTimeCalendar.get(Calendar.MONTH));
			// On the 1st this sets DATE to 0, which the lenient Calendar rolls back to the last
			// day of the previous month.
			yesCalendar.set(Calendar.DATE, todayTimeCalendar.get(Calendar.DATE) - 1);
			yesCalendar.set(Calendar.HOUR_OF_DAY, 0);
			yesCalendar.set(Calendar.MINUTE, 0);
			yesCalendar.set(Calendar.SECOND, 0);

			Calendar tempCalendar = Calendar.getInstance();
			tempCalendar.setTime(date);

			// A successful parse means the literal space was present, so index 1 holds the time
			// part.
			String time = dateTimeStr.split(" ")[1];

			// Any instant after today's midnight, future times included, is labelled 今天.
			if (tempCalendar.after(todayCalendar)) {
				if (time.indexOf(":") != time.lastIndexOf(":")) {
					// Cuts the seconds at the last colon: "12:30:45" shows as "12:30", while
					// "12:30" stays "12:30".
					return "今天" + time.substring(0, time.lastIndexOf(":"));

				} else {
					return "今天" + time;
				}

			} else if (tempCalendar.before(todayCalendar) && tempCalendar.after(yesCalendar)) {
				if (time.indexOf(":") != time.lastIndexOf(":")) {
					return "昨天" + time.substring(0, time.lastIndexOf(":"));
				} else {
					return "昨天" + time;
				}
			} else {
				// Anything older than yesterday's midnight keeps only the text before the space,
				// i.e. the date.
				dateTimeStr = dateTimeStr.split(" ")[0];
			}
		}

		return dateTimeStr;
	}

	/**
	 * 计算当前日期为星期X
	 *
	 * @param date
	 * @return
	 */
	public static String getWeekDayString(Date date) {
		String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes 星期日 first.
		return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 判断当前时间是否已到达或超过给定的毫秒时间，是则返回true
	 *
	 * @return
	 */
	public static boolean hasOverTime(long overTimeMillis) {
		// Compares against the device clock in epoch milliseconds; equality counts as over.
		if (System.currentTimeMillis() >= overTimeMillis) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 解析处理url，返回params对象
	 *
	 * @param url
	 * @return
	 */
	public static Map<String, String> parseUrl(String url) {
		Map<String, String> urlParams = new HashMap<>();
		// The part before the first "?" is stored under the key "schema", so a query parameter
		// named schema overwrites it. With more than one "?" the split gives over two pieces and
		// no parameters are read. A bare trailing "?" leaves only the schema, because split drops
		// trailing empty strings.
		if (url.contains("?")) {
			String[] urlAndParams = url.split("\\?");
			if (urlAndParams != null) {
				urlParams.put("schema", urlAndParams[0]);
				if (urlAndParams.length == 2) {
					String[] params = urlAndParams[1].split("&");
					if (params.length > 0) {
						for (String param : params) {
							// Splits at every "=", so a=b=c stores a -> b. Values are not
							// URL-decoded.
							String[] kv = param.split("=");
							// 没有值的参数按空串处理
							urlParams.put(kv[0], kv.length > 1 ? kv[1] : "");
						}
					}
				}
			}

		} else {
			urlParams.put("schema", url);
		}

		return urlParams;
	}

	/**
	 * 在手机号中添加空格
	 *
	 * @param number
	 * @return
	 */
	public static String addSpaceIntoMobileNumber(String number) {
		if (number != null && number.length() >= 11) {
			StringBuilder sb = new StringBuilder(number);
			// Inserting at 7 before 3 keeps the first offset valid, e.g. 12345678901 -> "1234567
			// 8901" -> "123 4567 8901".
			sb.insert(7, ' ');
			sb.insert(3, ' ');
			return sb.toString();
		} else {
			return number;
		}
	}

	/**
	 * 截取一定长度的字符串
	 *
	 * @param str
	 * @param limitLength
	 * @return
	 */
	public static String cutString(String str, int limitLength) {
		if (str != null && str.length() > limitLength) {
			// The result can be limitLength + 3 characters long because of the appended "...".
			str = str.substring(0, limitLength) + "...";
		}
		return str;
	}

	/**
	 * 判断字符串中是否含有汉字
	 *
	 * @param str
	 * @return
	 */
	public static boolean isContainChinese(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}

		// find() succeeds on any single character in the CJK range anywhere in the text.
		Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}

	/**
	 * 时间戳转成 yyyy-MM-dd 格式字符串
	 *
	 * @param timestamp
	 * @return
	 */
	public static String timeStamp2Date(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Unlike getTimeOnlyDate, timestamp is already in milliseconds.
		return sdf.format(timestamp);
	}

	/**
	 * 正则替换电话号码的中间四位
	 *
	 * @param oriStr
	 * @return
	 */
	public static String replacePhoneNumber(String oriStr) {
		if (!isMobileNum(oriStr)) {
			return oriStr;
		}

		// Runs only on an 11-digit number, so the first three and last four digits stay, e.g.
		// 12345678901 -> 123****8901.
		return oriStr.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
	}

	/**
	 * 转为万
	 *
	 * @param a
	 * @return
	 */
	public static String tenThousand(long a) {
		if (a < 10000) {
			return a + "";
		} else {
			// Same threshold as getBigNum, but always one decimal, e.g. 20000 -> 2.0万.
			return new DecimalFormat("0.0").format(a / 10000.0) + "万";
		}
	}

	/**
	 * 设置圆角矩形背景色
	 *
	 * @param view
	 * @param mainColor
	 */
	public static void setRoundRectShapeBackground(View view, String mainColor, int paddingWidth, int paddingHeight) {
		// The view's background must already be a GradientDrawable, or the cast throws
		// ClassCastException. The fill reuses mainColor's hex digits after a fixed prefix, so
		// mainColor needs exactly six hex digits for that string to parse.
		GradientDrawable bg = (GradientDrawable) view.getBackground();
		bg.setStroke(UiUtil.dip2px(view.getContext(), 1), Color.parseColor(mainColor));
		bg.setColor(Color.parseColor("#30" + mainColor.replace("#", "")));

	}

	/**
	 * 将含有颜色标记的字符串进行分拆，拼成带font标签的字符串
	 * 例如：19.90元将获得##支##购券，可以省##39.90##元
	 * ##两边的字符串将被设置成红色
	 *
	 * @param ori
	 * @return
	 */
	public static String appendStrWithDiffColor(String ori) {
		if (!TextUtils.isEmpty(ori) && ori.contains("##")) {
			// Odd indices are the pieces between markers and get the font tag, e.g. "a##b##c" ->
			// a, colored b, c. After an unpaired marker, the rest of the text is colored.
			String[] oriLevelOne = ori.split("##");

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < oriLevelOne.length; i++) {
				if (i % 2 != 0) {
					sb.append("<font color=\'#F42F34\'>");
					sb.append(oriLevelOne[i]);
					sb.append("</font>");
				} else {
					sb.append(oriLevelOne[i]);
				}
			}
			ori = sb.toString();
		}

		return ori;
	}

	public static String secToTime(long sec){
		if(sec<=0){
			return "00:00:00";
		}
		// e.g. 3725 -> s 5, m 62, h 1, m 2 -> "01:02:05"; hours above 99 print with more digits.
		long s = sec%60;
		long m = sec/60;
		long h = m/60;
		m = m%60;
		return unitFormat((int)h) + ":" + unitFormat((int)m)+":"+unitFormat((int)s);
	}
}
