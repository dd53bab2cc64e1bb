/*
 * Fixes ObjectResultDJD's data type to TestHttpBean and adds no members.
 */
package cn.com.garravo.library_data.djd;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;

public class TestHttpResult extends ObjectResultDJD<TestHttpBean> {

}
