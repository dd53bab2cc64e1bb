/*
 * Checks how result objects turn a parsed retCode into success, failure and not-logged-in, using
 * plain Gson and no Android runtime. A code of 1 is success. Any other code, or a missing one, is
 * failure. Only the not-logged-in code makes isNotLogin true.
 */
package cn.com.garravo.library_data.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.google.gson.Gson;

import cn.com.garravo.library_data.base.djd.BaseResultDJD;
import cn.com.garravo.library_data.base.djd.ServiceErrorDJD;
import cn.com.garravo.library_data.djd.account.result.GetCouponListResult;
import cn.com.garravo.library_data.djd.account.result.LoginUserResult;

public class ResultRulesTest {

	private final Gson gson = new Gson();

	@Test
	public void retCodeOneIsSuccess() {
		// The data object is empty, yet the result still succeeds, because retCode 1 decides.
		LoginUserResult result = gson.fromJson("{\"retCode\":1,\"retMsg\":\"\",\"data\":{}}", LoginUserResult.class);
		assertTrue(result.isSuccess());
		assertFalse(result.isFailed());
		assertTrue(new ObjectResult<Object>(1, "ok").isSuccess());
		assertEquals(ServiceErrorDJD.SUCCESS, ServiceErrorDJD.parse(1));
	}

	@Test
	public void otherOrMissingRetCodeIsFailed() {
		assertTrue(new BaseResultDJD(1020, "err").isFailed());
		// This body has no retCode at all, and it must count as failed rather than successful.
		GetCouponListResult noCode = gson.fromJson("{\"data\":[]}", GetCouponListResult.class);
		assertFalse(noCode.isSuccess());
		assertTrue(noCode.isFailed());
		assertFalse(new ObjectResult<Object>(0, "err").isSuccess());
	}

	@Test
	public void notLoginedCodeIsNotLoginForDjdResults() {
		// ResultCallback only checks login expiry on BaseResult
		BaseResult result = gson.fromJson("{\"retCode\":" + ServiceError.NOT_LOGINED.value + "}", LoginUserResult.class);
		assertTrue(result.isNotLogin());
		assertTrue(((BaseResultDJD) result).isFailed());
		// 1004 is a failure code but not the not-logged-in one.
		assertFalse(new BaseResultDJD(1004, "").isNotLogin());
		// A body with no retCode is never taken as not logged in.
		assertFalse(gson.fromJson("{}", LoginUserResult.class).isNotLogin());
	}
}
