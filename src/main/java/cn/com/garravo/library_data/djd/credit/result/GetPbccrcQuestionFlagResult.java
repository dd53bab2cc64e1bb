package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.ObjectResult;
import cn.com.garravo.library_data.djd.entityview.PbccrcQuestionFlagView;

/**
 *@描述  央行征信问题检查
 */

public class GetPbccrcQuestionFlagResult extends ObjectResult<PbccrcQuestionFlagView> {
}
