/*
 * Stakeholder listing result, a ListResultDJD subclass whose type argument is StakeholdersView.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ListResultDJD;
import cn.com.garravo.library_data.djd.entityview.StakeholdersView;

public class ListStakeholdersByCustomerResult extends ListResultDJD<StakeholdersView>{
}
