/*
 * Converts between date strings, Date objects and epoch milliseconds, and formats durations and
 * the default time zone name. Each method builds its own SimpleDateFormat with Locale.ENGLISH, so
 * month and day names come out in English whatever the device locale, and no formatter instance is
 * shared between threads. Times are read and written in the device's default time zone. Most
 * methods catch their exception, print it and return a fallback, and the fallbacks differ: null
 * for most string and Date results, 0 for milliseconds, and an empty string for
 * getStringByFormat(long, String).
 */
package com.welbebex.brezze.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public class DateUtil {
	// ------------------预定义时间格式------------------
	public static final String DATEFORMATYMD = "yyyy-MM-dd";// 日期格式
	public static final String DATEFORMATYMDHM = "yyyy-MM-dd HH:mm";// 日期格式
	public static final String DATEFORMATYMDHMS = "yyyy-MM-dd HH:mm:ss";// 日期格式
	public static final String DATEFORMATHM = "HH:mm";// 日期格式
	public static final String DATEFORMATHMS = "HH:mm:ss";// 日期格式
	public static final String DATEFORMATM = "MM";
	public static final String DATEFORMATMD = "MM/dd";
	public static final String dateFormatYM = "yyyy-MM";// 年月

	public static final String EN_MDY = "MM-dd-yyyy";
	public static final String EN_MDY_PC = "MMM dd,yyyy";
	public static final String EN_DMY_PS = "dd/MMM/yyyy";
	public static final String EN_DMYHM = "dd MMM yyyy HH:mm";
	public static final String EN_HMDM = "HH:mm, dd MMM";
	public static final String CN_YMDHM = "yyyy年MM月dd日 HH:mm";

	/**
	 * 当前日期
	 *
	 * @param format
	 *            格式
	 * @return 当前日期字符串
	 */
	public static String getCurrentDate(final String format) {
		String datestr = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format,  Locale.ENGLISH);
			GregorianCalendar gcTime = new GregorianCalendar();
			datestr = sdf.format(gcTime.getTime());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return datestr;
	}

	/**
	 * @param dateStr
	 * @param format
	 * @return
	 */
	public static Date getDateByFormat(String dateStr, String format) {
		DateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
		Date returnDate = null;
		try {
			// Returns null when dateStr doesn't match format; only ParseException is caught.
			returnDate = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnDate;
	}

	/**
	 * 返回日月年 dd-MMM-yyyy
	 *
	 * @return
	 */
	public static String getDateDefault(long time) {
		return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date(time));
	}

	public static String getDefaultTimeZone() {
		TimeZone zone = TimeZone.getDefault();//系统默认时区
		String r = zone.getDisplayName(false, TimeZone.SHORT);//系统默认时区
		if (null != r && r.length() > 0) {
			// For a name such as "GMT+08:00" this step gives "GMT+08", and the check below then
			// sees '0' in the second-to-last position and drops it, giving "GMT+8". "GMT+10:00"
			// becomes "GMT+10" and keeps its digits.
			if (r.endsWith(":00")) {//去掉整点时区后缀
				r = r.replace(":00", "");
			}
			// String.replace removes every '0' in r, not only the one checked.
			char c = r.charAt(r.length() - 2);
			if ("0".equals(String.valueOf(c))) {//去掉非整点时区后缀中多余的一个0
				r = r.replace(String.valueOf(c), "");
			}
		}
		return r;
	}

	/**
	 * 获取英文时间
	 * @param date
	 * @param format
	 * @return
	 */
	public static String getEnglishTime(Date date, String format){
		String datestr = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
			datestr = sdf.format(date);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return datestr;
	}

	/**
	 * 获取英文时间
	 * @param date
	 * @param format
	 * @return
	 */
	public static String getEnglishTime(long date, String format){
		String datestr = null;
		try {
			// Format.format(Object) takes the boxed long as milliseconds since the epoch.
			datestr = new SimpleDateFormat(format,
					Locale.ENGLISH).format(date);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return datestr;
	}

	public static long getLongByFormat(String dateStr, String format) {
		DateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
		try {
			// On ParseException the method returns 0, the same value as the epoch start.
			return sdf.parse(dateStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * mm is Calendar's zero-based month, so 0 means January. set leaves the millisecond field at
	 * the current instant's value, so two calls with the same arguments can differ by up to 999
	 * ms.
	 */
	public static long getLongByNumBer(int yy, int mm, int dd, int h, int m, int s) {
		Calendar now = Calendar.getInstance();

		try {
			now.set(yy, mm, dd, h, m, s);
			now.getTimeInMillis();

			return now.getTimeInMillis();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * 将日期格式转换为或指定格式.
	 *
	 * @param date
	 *            日期
	 * @param format
	 *            格式
	 * @return 格式化字符串
	 */
	public static String getStringByFormat(Date date, String format) {
		DateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
		String str = null;
		try {
			str = sdf.format(date);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return str;
	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss 格式的日期字符串转为所设格式的字符串
	 *
	 * @param stringDate
	 *            日期字符串
	 * @param format
	 *            格式
	 * @return 格式化字符串
	 */
	public static String getStringByFormat(String stringDate, String format) {
		String datestr = null;
		try {
			Calendar cal = new GregorianCalendar();
			// The input must be in yyyy-MM-dd HH:mm:ss form; anything else is caught and gives
			// null.
			cal.setTime(new SimpleDateFormat(
					DATEFORMATYMDHMS, Locale.ENGLISH).parse(stringDate));

			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
			datestr = sdf.format(cal.getTime());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return datestr;
	}

	/**
	 * 获得英文时间 DateTime
	 *
	 * @return
	 */
	public static String getStringByFormat(long time, String pattern) {
		String date = "";
		try {
			date = new SimpleDateFormat(pattern,
					Locale.ENGLISH).format(time);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return date;
	}

	public static String getTimeDefault(long time) {
		return new SimpleDateFormat("MMM d,yyyy HH:mm:ss", Locale.ENGLISH).format(new Date(time));
	}

	/**
	 * Formats only when 0 < timeMs < 86,400,000, one day; anything else gives "00". For example,
	 * 3,725,000 ms is 3725 s, which is 1 h 2 min 5 s and gives "1:02:05"; 65,000 gives "01:05" and
	 * 5,000 gives "05". Values below 1000 also give "00", because the seconds round down to zero.
	 */
	public static String stringForTime(int timeMs) {
		if (timeMs > 0 && timeMs < 1000 * 60 * 60 * 24) {
			int totalSeconds = timeMs / 1000;
			int seconds = totalSeconds % 60;
			int minutes = (totalSeconds / 60) % 60;
			int hours = totalSeconds / 3600;
			StringBuilder stringBuilder = new StringBuilder();
			Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
			if (hours > 0) {
				return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
			} else if (minutes > 0) {
				return mFormatter.format("%02d:%02d", minutes, seconds).toString();
			} else {
				return mFormatter.format("%02d", seconds).toString();
			}
		} else {
			return "00";
		}

	}
}
