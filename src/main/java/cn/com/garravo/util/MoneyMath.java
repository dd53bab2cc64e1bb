package cn.com.garravo.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * 金额计算：用 BigDecimal 计算，避免 double 的二进制误差
 */
public class MoneyMath {

	/**
	 * null 视为 0
	 */
	public static Double normalize(Double value) {
		return value == null ? Double.valueOf(0d) : value;
	}

	/**
	 * null 视为 0
	 */
	public static Integer normalize(Integer value) {
		return value == null ? Integer.valueOf(0) : value;
	}

	public static Double add(Double a, double b) {
		return BigDecimal.valueOf(normalize(a)).add(BigDecimal.valueOf(b)).doubleValue();
	}

	public static double multiply(double a, double b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
	}

	public static Double multiply(Double a, Integer b) {
		return multiply(normalize(a).doubleValue(), normalize(b).doubleValue());
	}

	public static Double multiply(Double a, Double b) {
		return multiply(normalize(a).doubleValue(), normalize(b).doubleValue());
	}

	/**
	 * 除法，保留16位有效数字
	 */
	public static Double divide(Double a, double b) {
		return BigDecimal.valueOf(normalize(a)).divide(BigDecimal.valueOf(b), MathContext.DECIMAL64).doubleValue();
	}

	/**
	 * 四舍五入保留 scale 位小数，例如 (98.6301, 2) 为 98.63
	 */
	public static double round(double value, int scale) {
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 字符串转 Long，空或不是整数返回 null
	 */
	public static Long toLong(String value) {
		try {
			return value == null ? null : Long.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 整数转字符串，null 为 ""
	 */
	public static String formatNumber(Integer value) {
		return value == null ? "" : value.toString();
	}
}
