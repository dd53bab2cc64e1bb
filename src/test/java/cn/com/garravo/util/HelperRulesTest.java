/*
 * Pins the helper rules that screens rely on for money text, dates, input checks and interest,
 * using fixed inputs and plain JUnit. Two DateUtils classes are tested, the one in this package
 * and cn.com.garravo.utils.DateUtils, and they must agree on millisecond parsing.
 */
package cn.com.garravo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.com.garravo.djd_v2.util.CommonUtils;

/**
 * The rules the screens rest on: money display, dates, input checks and interest.
 */
public class HelperRulesTest {

	@Test
	public void moneyFormatting() {
		assertEquals("480.00", StringUtils.formatAmount(480d, 2));
		// With zero decimals 12345.99 rounds up to 12346, not down.
		assertEquals("12346", StringUtils.formatAmount(12345.99, 0));
		assertEquals("12.35", StringUtils.formatDecimal(12.345, 2));
		// A null amount gives an empty string, not an exception.
		assertEquals("", StringUtils.formatAmount(null, 2));
		// The flag drops trailing zeros; callers floor first to show whole yuan.
		assertEquals("12345", StringUtils.formatNumber(Math.floor(12345.99), 0, true));
		// Flooring moves negative fractions away from zero, so -0.5 becomes -1.
		assertEquals("-1", StringUtils.formatNumber(Math.floor(-0.5), 0, true));
		assertEquals("480.5", StringUtils.formatAmount(480.50, 2, true));
		// With the flag, zero prints as "0" rather than "0.00".
		assertEquals("0", StringUtils.formatAmount(0d, 2, true));
	}

	@Test
	public void datesParseAndFormat() {
		Long millis = DateUtils.parseDate("2017-03-05 08:09:10", "yyyy-MM-dd HH:mm:ss");
		assertEquals("3月5日", DateUtils.formatDate(millis, "M月d日"));
		assertEquals("2017年3月5日", DateUtils.format(millis, "yyyy年M月d日"));
		assertNull(DateUtils.parseDate("bad", "yyyy-MM-dd HH:mm:ss"));
		assertNull(DateUtils.formatDate(DateUtils.parseDate(null, "yyyy-MM-dd"), "yyyy年M月d日"));

		assertEquals("2017-03-05", cn.com.garravo.utils.DateUtils.formatDate(
				cn.com.garravo.utils.DateUtils.parseDate("20170305", "yyyyMMdd"), "yyyy-MM-dd"));
		assertEquals(millis, cn.com.garravo.utils.DateUtils.parseMillis("2017-03-05 08:09:10", "yyyy-MM-dd HH:mm:ss"));
		// Text that is not digits gives null instead of throwing.
		assertNull(cn.com.garravo.utils.DateUtils.parseDate("长期", "yyyyMMdd"));
	}

	@Test
	public void inputChecks() {
		assertTrue(StringUtils.isPhoneNumber("13800138000"));
		// Ten digits fail, and so does an eleven-digit number starting with 12.
		assertFalse(StringUtils.isPhoneNumber("1380013800"));
		assertFalse(StringUtils.isPhoneNumber("12800138000"));
		// The +86 prefix, spaces and dashes are stripped, leaving the eleven digits.
		assertEquals("13800138000", StringUtils.formatPhone("+86 138-0013-8000"));

		// Both the 15-digit and the 18-digit forms pass, including a lowercase x as the last
		// character; 16 digits, or Y as the last character, fail.
		assertTrue(CommonUtils.isIdCardNumber("110105194912310"));
		assertTrue(CommonUtils.isIdCardNumber("11010519491231002x"));
		assertFalse(CommonUtils.isIdCardNumber("1101051949123100"));
		assertFalse(CommonUtils.isIdCardNumber("11010519491231002Y"));

		assertTrue(StringUtils.isEmail("a.b@example.com"));
		// An address whose domain has no dot is rejected.
		assertFalse(StringUtils.isEmail("a.b@example"));

		assertTrue(StringUtils.isChineseName("张三"));
		// A single character, or two characters with a space between them, do not count as a
		// Chinese name.
		assertFalse(StringUtils.isChineseName("张"));
		assertFalse(StringUtils.isChineseName("张 三"));
	}

	@Test
	public void interestIsRoundedToCents() {
		// money * days * (percent / 100) / 365
		assertEquals(98.63, CommonUtils.calculateInterest(10000d, 30, 12d), 0);
		// A null amount gives zero interest.
		assertEquals(0d, CommonUtils.calculateInterest(null, 30, 12d), 0);
	}
}
