package cn.com.garravo.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具，时间用毫秒数（Long）表示；按本机默认时区
 */
public class DateUtils {

	/**
	 * 按 pattern 解析日期，返回毫秒数；为空或格式不符返回 null
	 */
	public static Long parseDate(String source, String pattern) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(source).getTime();
		} catch (Exception e) {
			return null;
		}
	}

	public static Long parse(String source, String pattern) {
		return parseDate(source, pattern);
	}

	/**
	 * 按 pattern 格式化毫秒数，例如 "yyyy年M月d日"；millis 为 null 返回 null
	 */
	public static String formatDate(Long millis, String pattern) {
		if (millis == null) {
			return null;
		}
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	public static String format(Long millis, String pattern) {
		return formatDate(millis, pattern);
	}
}
