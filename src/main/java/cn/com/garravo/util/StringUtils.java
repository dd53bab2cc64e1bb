/*
 * Stateless string helpers, also reachable through the StringUtil subclass: empty and digit
 * checks, MD5 hex hashing, parsing of k=v&k=v strings, URL and file-name cleanup, HALF_UP amount
 * formatting, phone normalizing and phone or email pattern checks. The only shared state is the
 * two precompiled patterns, so calls may come in any order. Several string-returning helpers pass
 * null through as null, while clean, sanitize and the amount formatters turn null into an empty
 * string.
 */
package cn.com.garravo.util;

import cn.com.garravo.djd_v2.util.CommonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 大陆手机号：11位，1开头，第二位3-9 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * 是否为空：null 或 ""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 去除首尾空白，null 返回 null
	 */
	public static String trim(String str) {
		return str == null ? null : str.trim();
	}

	/**
	 * 页面标题：null 变为 ""，并去除首尾空白
	 */
	public static String clean(String str) {
		return str == null ? "" : str.trim();
	}

	/**
	 * 全部为数字 0-9（空串不算）
	 */
	public static boolean isNumeric(String str) {
		if (isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 只保留数字，"2.1.3" 变为 "213"
	 */
	public static String stripNonDigits(String str) {
		return str == null ? null : str.replaceAll("[^0-9]", "");
	}

	/**
	 * 单向编码：UTF-8 字节的 MD5，32位小写十六进制；null 返回 null
	 */
	public static String encode(String str) {
		if (str == null) {
			return null;
		}
		try {
			// Checked exceptions from the charset lookup or the digest lookup fall to the catch
			// below, which returns null.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// b & 0xff gives 0..255, so %02x writes exactly two hex digits per byte; for
				// example -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 解析 "k1=v1&k2=v2" 形式的参数；没有 "=" 的项值为 ""
	 */
	public static HashMap<String, String> parseParams(String paramStr) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (isEmpty(paramStr)) {
			return params;
		}
		// split drops trailing empty pieces, and empty pieces from "&&" are skipped below. Only
		// the first "=" splits a pair, so "a=b=c" maps a to "b=c", and a repeated key keeps its
		// last value.
		for (String pair : paramStr.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int index = pair.indexOf('=');
			if (index < 0) {
				params.put(pair, "");
			} else {
				params.put(pair.substring(0, index), pair.substring(index + 1));
			}
		}
		return params;
	}

	/**
	 * 下载地址：去除首尾空白，空格编码为 %20
	 */
	public static String normalizeUrl(String url) {
		return url == null ? null : url.trim().replace(" ", "%20");
	}

	/**
	 * 文件名：字母、数字、"."、"_"、"-" 以外的字符换成 "_"；null 变为 ""
	 */
	public static String sanitize(String name) {
		return name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * 格式化金额：四舍五入保留 digits 位小数，不加千分位，例如 (480, 2) 为 "480.00"；null 为 ""
	 */
	public static String formatAmount(Double value, int digits) {
		return formatAmount(value, digits, false);
	}

	/**
	 * 格式化金额
	 *
	 * @param trimZeros
	 *            true 时去掉末尾的 0，例如 (480.50, 2, true) 为 "480.5"，(480, 2, true) 为 "480"
	 */
	public static String formatAmount(Double value, int digits, boolean trimZeros) {
		if (value == null || value.isNaN() || value.isInfinite()) {
			return "";
		}
		// BigDecimal.valueOf starts from the double's shortest decimal string, so 2.675 at two
		// digits rounds HALF_UP to 2.68 instead of following the binary value below 2.675.
		BigDecimal decimal = BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP);
		if (trimZeros) {
			// A zero result becomes plain 0, so (0.004, 2, true) rounds to 0.00 and returns "0".
			decimal = decimal.signum() == 0 ? BigDecimal.ZERO : decimal.stripTrailingZeros();
		}
		// toPlainString keeps exponent form out of the result: 480 stripped of zeros is 4.8E+2
		// internally, but it prints here as "480".
		return decimal.toPlainString();
	}

	public static String formatDecimal(Double value, int digits) {
		return formatAmount(value, digits, false);
	}

	public static String formatNumber(Double value, int digits) {
		return formatAmount(value, digits, false);
	}

	public static String formatNumber(Double value, int digits, boolean trimZeros) {
		return formatAmount(value, digits, trimZeros);
	}

	/**
	 * 联系人电话：只留数字，去掉 86 国家码，例如 "+86 138-0013-8000" 为 "13800138000"
	 */
	public static String formatPhone(String phone) {
		if (phone == null) {
			return null;
		}
		String digits = phone.replaceAll("[^0-9]", "");
		// Only a 13-digit result starting with 86 loses its prefix, so "8613800138000" becomes
		// "13800138000", while an 11-digit number starting with 86 is left alone.
		if (digits.length() == 13 && digits.startsWith("86")) {
			digits = digits.substring(2);
		}
		return digits;
	}

	public static boolean isPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * 中文名：规则见 CommonUtils.isChineseName
	 */
	public static boolean isChineseName(String name) {
		return CommonUtils.isChineseName(name);
	}
}
