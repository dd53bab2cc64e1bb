package cn.com.garravo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.garravo.util.StringUtils;

/**
 * 日期工具，parseDate 返回 Date（cn.com.garravo.util.DateUtils 的 parseDate 返回毫秒数）；按本机默认时区
 */
public class DateUtils {

	/**
	 * 按 pattern 解析日期；为空或格式不符返回 null
	 */
	public static Date parseDate(String source, String pattern) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(source);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 按 pattern 解析日期，返回毫秒数；为空或格式不符返回 null
	 */
	public static Long parseMillis(String source, String pattern) {
		Date date = parseDate(source, pattern);
		return date == null ? null : date.getTime();
	}

	/**
	 * 按 pattern 格式化日期；date 为 null 返回 null
	 */
	public static String formatDate(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 按 pattern 格式化毫秒数；millis 为 null 返回 null
	 */
	public static String formatDate(Long millis, String pattern) {
		return millis == null ? null : formatDate(new Date(millis), pattern);
	}

	public static String formatMillis(long millis, String pattern) {
		return formatDate(new Date(millis), pattern);
	}

	public static Date getCurrentDate() {
		return new Date();
	}
}
