package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.FeedbackView;

/**
 * 用户反馈提交
 */
public class FeedbackResult extends ObjectResultDJD<FeedbackView> {
}
