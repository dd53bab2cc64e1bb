/*
 * Shows a customer's bank cards in a list, where an entry whose id equals ADD_CARD_ID stands for
 * an add-card button. getItemViewType tells the two kinds apart, so getItemView inflates either
 * the card layout or the add-bank layout and keeps a BankCardViewHolder in the view's tag for
 * reuse. The holder's bind fills card rows with verification label, logo, bank name, card type and
 * last four digits, and for the add entry registers the adapter as click listener. onViewClick
 * then hands clicks on the add-card layout to the registered OnAddCardListener.
 */
package cn.com.garravo.djd_v2.account.bankcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.view.LabelTextView;
import cn.com.garravo.library_data.djd.entityview.CustomerBankCardView;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.adapter.base.BaseListAdapter;
import cn.com.garravo.library_master.constants.AppConfig;
import cn.com.garravo.library_master.handler.ImageOptions;

/**
 * Adapter for BankCard Item
 *
 */
public class BankCardAdapter extends BaseListAdapter<CustomerBankCardView>{


    /** 添加银行卡id */
    public static final int ADD_CARD_ID = -1000;
    /**
     * View-type values returned by getItemViewType; they must stay within 0 to getViewTypeCount()
     * - 1, which is why getViewTypeCount returns 2.
     */
    private static final int TYPE_CARD = 0;
    private static final int TYPE_ADD = 1;


    /**
     * Receives add-card clicks; while it is null those clicks are consumed and ignored.
     */
    private OnAddCardListener listener;

    public BankCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.list_item_bank_card_n;
    }

    @Override
    public View getItemView(int position, View convertView,
                            ViewGroup parent) {
        View contentView;
        ViewHolder viewHolder;
        // The type is worked out before the reuse check so a fresh view gets the layout that
        // matches its entry; separate view types let the list hand back only views of the same
        // kind.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == TYPE_CARD) {
                contentView = inflateView(getLayoutId());
            } else {
                contentView = inflateView(R.layout.list_item_add_bank);
            }
            // The same holder class serves both layouts; for the add entry bind uses only
            // itemView.
            viewHolder = createHolder(contentView);
            contentView.setTag(viewHolder);
        } else {

            contentView = convertView;
            viewHolder = (ViewHolder) contentView.getTag();
        }

        CustomerBankCardView item = items.get(position);
        viewHolder.bind(item);
        return contentView;
    }

    @Override
    protected ViewHolder createHolder(View contentView) {
        return new BankCardViewHolder(contentView);
    }

    @Override
    protected Long getItemKey(CustomerBankCardView entity) {
        return entity.id.longValue();
    }

    public void setOnAddCardListener(OnAddCardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewClick(View v) {

        // Clicks on the add-card layout stop here even with no listener set; all other clicks go
        // to the base adapter.
        if (v.getId() == R.id.layout_add_bank_card) {

            if (listener != null) {
                listener.onAddCardClick();
            }
            return;
        }


        super.onViewClick(v);

    }


    /**
     * View holder for bank card item
     */
    private class BankCardViewHolder extends ViewHolder {
        View itemView;
        TextView bankNameView;
        TextView cardNumberView;
        TextView cardTypeView;
        ImageView logoView;

        LabelTextView labelView;



        private ImageLoader imageLoader;


        public BankCardViewHolder(View contentView) {
            itemView = contentView;
            bankNameView = (TextView) contentView
                    .findViewById(R.id.tv_bank_card_name);
            cardTypeView = (TextView) contentView.findViewById(R.id.tv_bank_card_type);
            cardNumberView = (TextView) contentView.findViewById(R.id.tv_bank_card_last_num);
            logoView = (ImageView) contentView.findViewById(R.id.img_bnak_card_icon);
            labelView = (LabelTextView) contentView.findViewById(R.id.tv_label);


        }



        @Override
        public void bind(CustomerBankCardView entity) {

            // Card rows are filled only for real cards; the add entry just gets the adapter as its
            // click listener, so its clicks reach onViewClick.
            if (entity.id != ADD_CARD_ID) {

                imageLoader =ImageLoader.getInstance();
                // Initialises the shared image loader on demand so displayImage below runs against
                // an initialised loader.
                if ( !imageLoader.isInited() ) {
                    HakimApp.getInstance().initImageLoader();
                }

                // null hides the label but keeps its space (INVISIBLE); 0 shows it grey as 未认证 and
                // 1 blue as 已认证; any other value leaves the label as the reused view last had it.
                if (entity.validateResult == null) {
                    labelView.setVisibility(View.INVISIBLE);
                } else if (entity.validateResult == 0) {
                    labelView.setLabelBackgroundColor(context.getResources().getColor(R.color.color_dark_66));
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setLabelText("未认证");
                } else if (entity.validateResult == 1) {
                    labelView.setLabelBackgroundColor(context.getResources().getColor(R.color.color_blue_standout));
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setLabelText("已认证");
                }

                // The logo URL is the current environment's image base URL with the card's logo
                // path appended.
                String logImgUrl = AppConfig.currentEnvironment.imageBaseUrl + entity.logoUrl;
                imageLoader.displayImage(logImgUrl, logoView, ImageOptions.bankLogoOptions().build());

                bankNameView.setText(entity.bankName);
                // cardType 1 shows 储蓄卡 and 2 shows 信用卡; any other value keeps whatever text the
                // reused view held.
                if (entity.cardType == 1) {
                    cardTypeView.setText("储蓄卡");
                } else if (entity.cardType == 2) {
                    cardTypeView.setText("信用卡");
                }

                String cardNo = entity.cardNo;
                // Shows only the last four characters: for a 16-character cardNo this takes
                // substring(12, 16). A cardNo shorter than four characters makes substring throw.
                String lastFourNumber = entity.cardNo.substring(cardNo.length() - 4,
                        cardNo.length());
                cardNumberView.setText(lastFourNumber);

            }else {

                itemView.setOnClickListener(BankCardAdapter.this);
            }


        }

    }

    public interface OnAddCardListener {
        void onAddCardClick();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the entity id, so the add entry can sit at any position among
        // the cards.
        CustomerBankCardView item = (CustomerBankCardView) getItem(position);
        if (item.id == ADD_CARD_ID) {
            return TYPE_ADD;
        } else {
            return TYPE_CARD;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
