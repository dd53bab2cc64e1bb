/*
 * Summarizes a user's authorization progress: a credit amount and its flag, reminder and title
 * texts, a times count, a progress value and the list of AuthCategory entries.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

import java.util.List;

/**
 * The two primitive booleans default to false when unset, while the boxed fields stay null.
 */
public class ApplyAuthView extends BaseView{
    //已授权提示
    public String authedRemind;
    //是否授信额度
    public boolean isAmount;
    //授信额度
    public Double creditAmount;
    //添加过身份信息
    public boolean idcardExists;
    //已经授权次数
    public Integer times;
    //授权
    public String remind;
    //当前授权情况
    public String title;
    //集合
    public List<AuthCategory> list;
    //进度
    public Integer process;

}
