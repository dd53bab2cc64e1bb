/*
 * Shows a list of authorization conditions, one row per GrandView, with a required marker, the
 * grant name, and a status text and icon picked from grantStatus. The base adapter inflates
 * list_item_apply_condition and gets an ApplyConditionHolder from createHolder, whose bind fills
 * the row. Each bind stores the item as the row container's tag and makes the adapter that
 * container's click listener. onViewClick reads the tag back and posts that same GrandView on the
 * default EventBus for whichever subscriber acts on it.
 */
package cn.com.garravo.djd_v2.home.apply;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_data.djd.entityview.GrandView;
import cn.com.garravo.library_master.adapter.base.BaseListAdapter;

import org.greenrobot.eventbus.EventBus;

public class ApplyConditionAdapter extends BaseListAdapter<GrandView> {

    public ApplyConditionAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_apply_condition;
    }

    @Override
    protected ViewHolder createHolder(View view) {
        return new ApplyConditionHolder(view);
    }

    @Override
    protected Long getItemKey(GrandView item) {
        // Every item yields a null key, whatever its contents.
        return null;
    }

    @Override
    public void onViewClick(View v) {
        // Only the row container is handled here; clicks on any other view id fall through to the
        // base adapter.
        if (v.getId() == R.id.layout_auth_item) {
            GrandView view = (GrandView) v.getTag();
            // A container with no tag posts nothing, so no null event reaches subscribers.
            if (view != null) {
                EventBus.getDefault().post(view);// 发送消息，通知接收者做指定处理
            }
        } else {
            super.onViewClick(v);
        }
    }

    /**
     * Kept as an inner, non-static class so bind can register ApplyConditionAdapter.this as the
     * click listener.
     */
    class ApplyConditionHolder extends ViewHolder {

        TextView textMust;
        TextView textAuthName;
        TextView textHasDone;
        ImageView imageHasDone;

        LinearLayout layoutAuthItem;

        public ApplyConditionHolder(View view) {
            textMust = (TextView) view.findViewById(R.id.tv_must);
            textAuthName = (TextView) view.findViewById(R.id.tv_auth_name);
            textHasDone = (TextView) view.findViewById(R.id.tv_has_done);
            imageHasDone = (ImageView) view.findViewById(R.id.iv_has_done);

            layoutAuthItem = (LinearLayout) view.findViewById(R.id.layout_auth_item);
        }

        @Override
        public void bind(GrandView item) {
            if (item.must) {
                textMust.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space in the layout, so the row's
                // layout does not shift between required and optional items.
                textMust.setVisibility(View.INVISIBLE);
            }
            textAuthName.setText(item.grantName);
            // 授权状态，为空时按待授权处理
            int appState = 0;
            // grantStatus is boxed, so it is null-checked before unboxing; for example, a null
            // status stays 0 and takes the pending branch.
            if (item.grantStatus != null) {
                appState = item.grantStatus;
            }
            // 设置标签
            layoutAuthItem.setTag(item);
            // The tag is overwritten on every bind, so a click always reports the item most
            // recently bound to this row.
            layoutAuthItem.setOnClickListener(ApplyConditionAdapter.this);
            switch (appState) {
                case 0: {
                    // 待授权
                    if ("identity_auth".equals(item.grantCode)) {
                        String remark = item.remark;
                        if (StringUtils.isNotEmpty(remark)) {
                            textHasDone.setText(remark + "    未上传");
                        } else {
                            textHasDone.setText("未上传");
                        }
                    } else {
                        String remark = item.remark;
                        if (StringUtils.isNotEmpty(remark)) {
                            textHasDone.setText(remark + "    未授权");
                        } else {
                            textHasDone.setText("未授权");
                        }
                    }
                    imageHasDone.setImageResource(R.drawable.icon_arraw_right);
                    break;
                }
                case 1: {
                    // 处理中
                    textHasDone.setText("授权中");
                    imageHasDone.setImageResource(R.drawable.icon_auth_ing);
                    break;
                }
                // Status values 2 and 3 are shown the same way.
                case 2:
                case 3: {
                    // 授权成功
                    if ("identity_auth".equals(item.grantCode)) {
                        textHasDone.setText("已上传");
                    } else {
                        textHasDone.setText("已授权");
                    }
                    imageHasDone.setImageResource(R.drawable.icon_check_circle_orange);
                    break;
                }
                // Any status other than 0 to 3, including negative values, is shown as failed,
                // with the same arrow icon as pending.
                default: {
                    // 授权失败
                    if ("identity_auth".equals(item.grantCode)) {
                        textHasDone.setText("上传失败");
                    } else {
                        textHasDone.setText("授权失败");
                    }
                    imageHasDone.setImageResource(R.drawable.icon_arraw_right);
                    break;
                }
            }
        }
    }

}
