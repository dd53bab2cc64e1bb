/*
 * Lists bank cards by logo and bank name in the list_item_choise_bank layout. Each row's key is
 * the card id. Its holder loads the logo from the image host through the shared ImageLoader, and
 * starts the loader first if it has not been initialized.
 */
package cn.com.garravo.djd_v2.account.setting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_data.djd.entityview.BankCardView;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.adapter.base.BaseListAdapter;
import cn.com.garravo.library_master.config.net.ServerConfig;
import cn.com.garravo.library_master.handler.ImageOptions;

/**
 * 银行卡列表
 */
public class BankCardAdapter extends BaseListAdapter<BankCardView> {
	
	public BankCardAdapter(Context context) {
		super(context);
	}

	@Override
	protected Long getItemKey(BankCardView item) {
		// Unboxes the card id, so a card with a null id throws NullPointerException.
		return item.id.longValue();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.list_item_choise_bank;
	}

	@Override
	protected ViewHolder createHolder(View itemView) {
		return new BankCardViewHolder(itemView);
	}

	private class BankCardViewHolder extends ViewHolder {

		ImageView logoView;
		TextView bankNameView;
		
		private ImageLoader imageLoader;

		public BankCardViewHolder(View itemView) {
			this.logoView = (ImageView) itemView.findViewById(R.id.im_bank_icon);
			this.bankNameView = (TextView) itemView.findViewById(R.id.tv_bank_name);
		}

		@Override
		public void bind(BankCardView card) {
            
			// The loader is fetched and checked on every bind, and initImageLoader runs only when
			// isInited reports false.
			this.imageLoader = ImageLoader.getInstance();

			// check images loader is inited
			if (!imageLoader.isInited()) {
				HakimApp.getInstance().initImageLoader();
			}
			
			// logoUrl is appended directly to imageHost with no separator added, so it must be a
			// path relative to that host.
			String imageUrl = ServerConfig.imageHost + card.logoUrl;
			imageLoader.displayImage(imageUrl, logoView, ImageOptions.bankLogoOptions().build());

			bankNameView.setText(card.bankName);
		}

	}

}
