/*
 * Shows a list of StakeholdersView products, each with an apply button. The base adapter inflates
 * list_item_stakeholder and builds a StakeholdersHolder, whose bind picks the row's content from
 * item.id. A negative id gives a placeholder row with fixed texts, a local image and a disabled
 * button. Ids 1, 2 and 3 run the same steps: they load the remote logo, show the product texts and
 * the floored available quota, and enable the button with the item as its tag. Ids 0 and above 3
 * match no branch and set nothing, so those rows keep whatever an earlier bind left in the views.
 * A button click reaches onViewClick, which hands the tagged item to the OnApplyListener given
 * through setListener. That listener must be set before any click, since it is called without a
 * null check.
 */
package cn.com.garravo.djd_v2.home.apply;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_data.djd.entityview.StakeholdersView;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.adapter.base.BaseListAdapter;
import cn.com.garravo.library_master.constants.AppConfig;
import cn.com.garravo.library_master.handler.ImageOptions;

/**
 * 合作利益相关人列表
 */
public class StakeholdersAdapter extends BaseListAdapter<StakeholdersView> {

    public StakeholdersAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_stakeholder;
    }

    @Override
    protected ViewHolder createHolder(View view) {
        return new StakeholdersHolder(view);
    }

    @Override
    protected Long getItemKey(StakeholdersView item) {
        // Every item yields a null key, whatever its contents.
        return null;
    }

    /**
     * Holds at most one listener; each call to setListener replaces the previous one.
     */
    private OnApplyListener listener;

    public void setListener(OnApplyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.bt_apply) {
            // The tag is the StakeholdersView stored by bind in the id 1 to 3 branches, the only
            // branches that register this adapter on the button.
            StakeholdersView stakeholdersView = (StakeholdersView) v.getTag();
            listener.onApply(stakeholdersView);
        } else {
            super.onViewClick(v);
        }
    }

    public interface OnApplyListener {
        void onApply(StakeholdersView stakeholdersView);
    }

    /**
     * Inner, non-static, so bind can pass StakeholdersAdapter.this as the button's click listener.
     */
    private class StakeholdersHolder extends ViewHolder {
        TextView textAvailableCredit;
        TextView textName;
        TextView textNameTitle;
        TextView textMaxCredit;
        TextView textRemark;
        Button buttonApply;
        ImageView imageBackground;

        /**
         * Assigned in bind each time a logo is loaded, not in the constructor.
         */
        ImageLoader imageLoader;

        StakeholdersHolder(View view) {
            textAvailableCredit = (TextView) view.findViewById(R.id.tv_available_credit);
            textName = (TextView) view.findViewById(R.id.tv_stakeholders_name);
            textNameTitle = (TextView) view.findViewById(R.id.tv_stakeholders_name_title);
            textMaxCredit = (TextView) view.findViewById(R.id.tv_max_credit);
            textRemark = (TextView) view.findViewById(R.id.tv_remark);
            buttonApply = (Button) view.findViewById(R.id.bt_apply);
            imageBackground = (ImageView) view.findViewById(R.id.iv_bg_stakeholders_name);
        }

        @Override
        public void bind(StakeholdersView item) {
            // Negative ids produce a placeholder row: only productName comes from the item, the
            // remark and description texts are fixed, and the quota is hidden. The button is
            // disabled and gets no tag or listener here.
            if (item.id < 0) {
                textName.setText(item.productName);
                textNameTitle.setText(item.productName);
                textRemark.setText("额度:1万 - 5万元");
                textAvailableCredit.setVisibility(View.INVISIBLE);
                textMaxCredit.setText("无需抵押，快速便捷");
                buttonApply.setEnabled(false);
                imageBackground.setImageResource(R.drawable.icon_stackholder_soon);
                buttonApply.setText("敬请期待");
            } else if (item.id == 1) {
                imageLoader = ImageLoader.getInstance();
                // The shared ImageLoader is initialized through the application singleton when it
                // has not been set up yet, so that displayImage below runs on an initialized
                // loader.
                if (!imageLoader.isInited()) {
                    HakimApp.getInstance().initImageLoader();
                }
                // The logo address is the current environment's image base address, then "/", then
                // item.logoUrl. For example, "X" and "a.png" give "X/a.png".
                String logoUrl = AppConfig.currentEnvironment.imageBaseUrl + "/" + item.logoUrl;
                imageLoader.displayImage(logoUrl, imageBackground, ImageOptions.defaultImageOptions().build());

                textName.setText(item.productName);
                textNameTitle.setText(item.productName);
                textMaxCredit.setText(item.productDescription);
                if (item.currentAvailQuota != null) {
                    // Floor drops the fractional part before formatting, so a quota of 12345.67
                    // becomes 12345.0 and is passed to formatNumber with 0 as its second argument.
                    double rotateVal = Math.floor(item.currentAvailQuota);
                    textAvailableCredit.setText("可用额度：" + StringUtils.formatNumber(rotateVal, 0, true));
                    textAvailableCredit.setVisibility(View.VISIBLE);
                } else {
                    // With no quota the label is hidden but keeps its space in the layout.
                    textAvailableCredit.setVisibility(View.INVISIBLE);
                }
                textRemark.setText(item.description);
                buttonApply.setEnabled(true);
                buttonApply.setText("申请");
                // The tag and listener together connect this button to onViewClick, which reads
                // the item back from the tag.
                buttonApply.setTag(item);
                buttonApply.setOnClickListener(StakeholdersAdapter.this);
            } else if (item.id == 2) {
                imageLoader = ImageLoader.getInstance();
                if (!imageLoader.isInited()) {
                    HakimApp.getInstance().initImageLoader();
                }
                String logoUrl = AppConfig.currentEnvironment.imageBaseUrl + "/" + item.logoUrl;
                imageLoader.displayImage(logoUrl, imageBackground, ImageOptions.defaultImageOptions().build());

                textName.setText(item.productName);
                textNameTitle.setText(item.productName);
                textMaxCredit.setText(item.productDescription);
                if (item.currentAvailQuota != null) {
                    double rotateVal = Math.floor(item.currentAvailQuota);
                    textAvailableCredit.setText("可用额度：" + StringUtils.formatNumber(rotateVal, 0, true));
                    textAvailableCredit.setVisibility(View.VISIBLE);
                } else {
                    textAvailableCredit.setVisibility(View.INVISIBLE);
                }
                textRemark.setText(item.description);
                buttonApply.setEnabled(true);
                buttonApply.setText("申请");
                buttonApply.setTag(item);
                buttonApply.setOnClickListener(StakeholdersAdapter.this);
            } else if (item.id == 3) {
                imageLoader = ImageLoader.getInstance();
                if (!imageLoader.isInited()) {
                    HakimApp.getInstance().initImageLoader();
                }
                String logoUrl = AppConfig.currentEnvironment.imageBaseUrl + "/" + item.logoUrl;
                imageLoader.displayImage(logoUrl, imageBackground, ImageOptions.defaultImageOptions().build());

                textName.setText(item.productName);
                textNameTitle.setText(item.productName);
                textMaxCredit.setText(item.productDescription);
                if (item.currentAvailQuota != null) {
                    double rotateVal = Math.floor(item.currentAvailQuota);
                    textAvailableCredit.setText("可用额度：" + StringUtils.formatNumber(rotateVal, 0, true));
                    textAvailableCredit.setVisibility(View.VISIBLE);
                } else {
                    textAvailableCredit.setVisibility(View.INVISIBLE);
                }
                textRemark.setText(item.description);
                buttonApply.setEnabled(true);
                buttonApply.setText("申请");
                buttonApply.setTag(item);
                buttonApply.setOnClickListener(StakeholdersAdapter.this);
            }
        }
    }

}
