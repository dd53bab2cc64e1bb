/*
 * Static helpers used across the app: interest arithmetic through MoneyMath, reading version and
 * channel values from package metadata, and opening the web page activity. They also cover slide
 * animations, loading and recycling images, and masking and checking user-entered text such as
 * phone, card and ID numbers and names. None of the methods keep state, and the ones that need a
 * Context but are not given one use the application from HakimApp.getInstance(). The package
 * lookups catch every exception and return an empty string or null.
 */
package cn.com.garravo.djd_v2.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.garravo.util.MoneyMath;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.handler.ImageOptions;
import cn.com.garravo.library_master.ui.web.WebviewActivity;

public class CommonUtils {
	
	public static double toDouble(Double d) {
		return MoneyMath.normalize(d);
	}
	/***
	 * 计算利息
	 */
	public static double calculateInterest(Double money, Integer day, Double percent) {
		// safe way
		Double safeMoney = MoneyMath.normalize(money);
		Integer safeDay = MoneyMath.normalize(day);
		Double safePercent = MoneyMath.divide(MoneyMath.normalize(percent), 100d);
		
		// 计算公式 : (本金 * 时间 * 年利率%) / 365
		double interest = MoneyMath.divide(MoneyMath.multiply(MoneyMath.multiply(safeMoney, safeDay), safePercent), 365d);
		// 保留2位小数
		interest = MoneyMath.round(interest, 2);

		return interest;
	}

	/**
	 * 获取版本号
	 */
	public static Long getMetaVersion(Bundle metaDatas) {
		
		// metaDatas must not be null; a missing key gives null instead of a number.
		if (metaDatas.containsKey("cn.com.garravo.android.VERSION")) {
			String versionString = metaDatas.getString("cn.com.garravo.android.VERSION");
			String versionNumberString = StringUtils.stripNonDigits(versionString);
			
			return MoneyMath.toLong(versionNumberString);
		}
		
		return null;
	}

	public static String getAppVersionName() {
		try {
			// Uses the application context; any failed lookup, including a missing package, falls
			// through to the empty string.
			Context context = HakimApp.getInstance();

			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			if (packageInfo != null) {
				return packageInfo.versionName;
			}
		} catch (Exception e) {
			// ignore
		}
		
		return "";
	}

	/**
	 * encode string
	 */
	public static String encodeString(String string) {
		return StringUtils.encode(string);
	}

	/**
	 *  页面滑动
	 */
	public static void slideInPage(Context ctx, View mainLayout, View modifyLayout){
		// Both animations run for 500 ms with fill after, so each view stays where its animation
		// ends. modifyLayout is made visible first so it can be seen sliding in, while the
		// visibility of mainLayout is left unchanged.
		Animation slideInAnimation = AnimationUtils.loadAnimation(ctx, R.anim.translate_between_interface_right_in);
		Animation slideOutAnimation = AnimationUtils.loadAnimation(ctx, R.anim.translate_between_interface_left_out);
		
		slideInAnimation.setDuration(500);
		slideInAnimation.setFillAfter(true);
		modifyLayout.setVisibility(View.VISIBLE);
		modifyLayout.startAnimation(slideInAnimation);

		slideOutAnimation.setDuration(500);
		slideOutAnimation.setFillAfter(true);
		mainLayout.startAnimation(slideOutAnimation);
	}

	/**
	 * 打开web页面
	 */
	public static void openWebPage(Context ctx, String url, String title) {
		// The title and URL travel as extras under WebviewActivity's keys, and
		// openWebPageWithTitle adds a filter URL under a third key.
		Intent intent = new Intent(ctx, WebviewActivity.class);
		intent.putExtra(WebviewActivity.TITLE_EXTRA, title);
		intent.putExtra(WebviewActivity.URL_EXTRA, url);
		ctx.startActivity(intent);
	}

	/**
	 * 打开web页面
	 */
	public static void openWebPageWithTitle(Context ctx, String url, String title, String filterUrl) {
		Intent intent = new Intent(ctx, WebviewActivity.class);
		intent.putExtra(WebviewActivity.TITLE_EXTRA, title);
		intent.putExtra(WebviewActivity.URL_EXTRA, url);
		intent.putExtra(WebviewActivity.FILTER_URL_EXTRA, filterUrl);
		ctx.startActivity(intent);
	}

	/**
	 * set password input for the edittext
	 */
	public static void setPinInput(EditText editText){
		// set max length 6
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		// Number keyboard with the password variation, so the digits are masked. setFilters
		// replaces any filters the field already had, so an earlier filter is dropped.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
	}

	/**
	 * 回收图片
	 */
	public static void recycleImage(ImageView imageView) {
		if (imageView != null) {
			try {
				// Only the pixels of a BitmapDrawable are recycled. The view's image and the
				// drawable's callback are then cleared so neither keeps a reference, and any
				// exception is ignored.
				Drawable d = imageView.getDrawable();
				if (d != null && d instanceof BitmapDrawable) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
					bitmapDrawable.getBitmap().recycle();
				}
				imageView.setImageBitmap(null);
				if (d != null) {
					d.setCallback(null);
				}
			} catch (Exception ex) {
				// ignore
			}
		}
	}

	/**
	 * load image to imageView
	 */
	public static void loadImage(ImageView imageView, String imageUrl) {
		// Same lazy start as the bank card list: if isInited is false, the loader is initialized
		// through HakimApp before displaying.
		ImageLoader imageLoader = ImageLoader.getInstance();
		// check images loader is inited
		if (!imageLoader.isInited()) {
			HakimApp.getInstance().initImageLoader();
		}
		imageLoader.displayImage(imageUrl, imageView, ImageOptions.defaultImageOptions().build());
	}

	public static String getChannelName(){
		String channel = null;
		try{
			Context context = HakimApp.getInstance();
			// The channel comes from the application's meta-data; a missing bundle, a missing key
			// or a failed lookup gives null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			if (info != null) {

				Bundle metaData = info.metaData;
				
				if (metaData != null && metaData.containsKey("cn.com.garravo.android.CHANNEL")) {
					channel = metaData.getString("cn.com.garravo.android.CHANNEL");
				}
			}
		}catch(Exception ex){
			// ignore
		}
		return channel;
	}

	public static String getRegCodeToken(String regCode) {
		// Empty input gives null; otherwise a fixed suffix is appended before the value is passed
		// to StringUtils.encode.
		if (StringUtils.isEmpty(regCode)) {
			return null;
		}
		String src = regCode + "REG_CODE_SALT";
		return StringUtils.encode(src);
	}

	public static String maskPhone(String phone) {
		// Only values of exactly 11 characters are masked, keeping the first 3 and the last 4 with
		// four stars between them. Any other length, and null, comes back unchanged.
		if (phone != null && phone.length() == 11) {
			return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
		}
		return phone;
	}

	public static String maskCardTail(String bankCard) {
		// A value longer than 4 characters gives 尾号 followed by its last 4 characters; 4 or fewer,
		// or null, is returned as is.
		if (bankCard != null && bankCard.length() > 4) {
			return "尾号" + bankCard.substring(bankCard.length() - 4);
		}
		return bankCard;
	}

	public static String maskMiddle(String preString) {
		String rlt = preString;
		// A value over 10 characters keeps its first 6 and last 4 characters and stars the rest. A
		// 16-character value gets 6 stars, and an 11-character one gets 1.
		if (rlt != null && rlt.length() > 10) {
			StringBuilder sbuilder = new StringBuilder();
			sbuilder.append(rlt.substring(0, 6));
			for (int i = 0, maskNumber = rlt.length() - 6 - 4; i < maskNumber; i++) {
				sbuilder.append("*");
			}
			sbuilder.append(rlt.substring(rlt.length() - 4));
			rlt = sbuilder.toString();
		}
		return rlt;
	}

	/**
	 * 检查身份证号码是否合法
	 * 
	 * @param number
	 *            身份证号码
	 */
	public static boolean isIdCardNumber(String number) {
		// 身份证号码只能为15位或18位其它不合法
		int length = number != null ? number.length() : 0;
		// Only the length and the character classes are checked. 15 characters must pass
		// StringUtils.isNumeric. 18 characters need a first 17 that pass it and a last character
		// that passes it or is x in either case. Null counts as length 0 and is rejected.
		if (length == 15) {
			return StringUtils.isNumeric(number);
		} else if (length == 18) {
			String yzm = number.substring(length - 1);
			String srz = number.substring(0, length - 1);
			return StringUtils.isNumeric(srz) && (StringUtils.isNumeric(yzm) || yzm.equalsIgnoreCase("x"));
		} else {
			return false;
		}
	}

	/**
	 * 检查中文名是否合法
	 * 
	 * @param name
	 *            中文名
	 */
	public static boolean isChineseName(String name) {
		// 中文名字最短为2个字符，最长为30个字符
		int length = name != null ? name.length() : 0;
		if (length < 2 || length > 30) {
			return false;
		}

		// 中文名字里不能包含ASCII字符
		for (int i = 0; i < length; i++) {
			// Any character at or above 0x80 passes, so letters from other non-ASCII scripts are
			// accepted too, while any space, ASCII letter or digit rejects the name.
			if (name.charAt(i) < 0x80) {
				return false;
			}
		}

		return true;
	}
}
