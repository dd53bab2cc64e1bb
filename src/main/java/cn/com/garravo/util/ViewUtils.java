/*
 * Stateless view helpers for screens: visibility toggles, overscroll removal, font-scale
 * compensation, EditText length limits, hint sizing, numeric input, clearing, surrogate filtering
 * and binding one click listener to many ids. Several methods only forward to setMaxLength,
 * applyInputFilters or setOnClickListeners, so a change of behaviour belongs in those targets. The
 * filter methods interact: setMaxLength replaces a field's filters while applyInputFilters appends
 * to them, so their call order decides what a field keeps.
 */
package cn.com.garravo.util;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 视图工具
 */
public class ViewUtils {

	/**
	 * 隐藏（GONE），例如网页加载到99%后的进度条
	 */
	public static void prepareView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 重新显示（VISIBLE）
	 */
	public static void resetView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 滚动视图初始化：去掉拉到边缘时的光晕
	 */
	public static void initView(View view) {
		// Unlike prepareView and resetView there is no null check here, so the view must be
		// non-null.
		view.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/**
	 * 固定字号：抵消系统字体缩放，view 及其子视图里的文字按原来的 dp 大小显示
	 */
	public static void fixFont(View view) {
		if (view instanceof TextView) {
			float fontScale = view.getResources().getConfiguration().fontScale;
			// A scale of 1 needs no change. getTextSize returns pixels that already include the
			// scale, so dividing restores the dp size; for example 32px at scale 1.25 becomes
			// 25.6px.
			if (fontScale > 0 && fontScale != 1f) {
				TextView textView = (TextView) view;
				// Each call divides again, so a view must pass through this only once or its text
				// keeps shrinking.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / fontScale);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				fixFont(group.getChildAt(i));
			}
		}
	}

	/**
	 * 限制输入长度
	 */
	public static void setMaxLength(EditText editText, int maxLength) {
		// This replaces every filter on the field, including one appended by applyInputFilters, so
		// call it before applyInputFilters when a field needs both.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public static void setMaxLength(int maxLength, EditText... editTexts) {
		for (EditText editText : editTexts) {
			setMaxLength(editText, maxLength);
		}
	}

	public static void applyInputLimit(EditText editText, int maxLength) {
		setMaxLength(editText, maxLength);
	}

	public static void applyInputLimits(int maxLength, EditText... editTexts) {
		setMaxLength(maxLength, editTexts);
	}

	public static void configureInput(EditText editText, int maxLength) {
		setMaxLength(editText, maxLength);
	}

	public static void setupInputs(int maxLength, EditText... editTexts) {
		setMaxLength(maxLength, editTexts);
	}

	/**
	 * 提示文字字号（sp）
	 */
	public static void setHintTextSize(int sizeSp, EditText... editTexts) {
		for (EditText editText : editTexts) {
			CharSequence hint = editText.getHint();
			if (hint != null) {
				SpannableString span = new SpannableString(hint.toString());
				// With dip set to true the size is read as dp, so the hint keeps its size under
				// system font scaling. The old hint is rebuilt from its plain string, so any
				// styling on it is dropped.
				span.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				editText.setHint(span);
			}
		}
	}

	/**
	 * 银行卡号输入框样式：数字键盘，字号 sizeSp
	 */
	public static void setBankCardStyle(EditText editText, int sizeSp) {
		// TYPE_CLASS_NUMBER with no variation flags allows digits only, with no sign or decimal
		// point.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
	}

	/**
	 * 清空输入
	 */
	public static void resetInputs(EditText... editTexts) {
		for (EditText editText : editTexts) {
			editText.setText("");
		}
	}

	/**
	 * 过滤表情符号（UTF-16 代理对）等输入
	 */
	public static void applyInputFilters(EditText... editTexts) {
		InputFilter emojiFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// kept stays null until the first surrogate. It then copies the text before that
				// surrogate and from there on appends only non-surrogate chars, so both halves of
				// each pair are dropped; for example "a😀b" yields "ab".
				StringBuilder kept = null;
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (Character.isSurrogate(c)) {
						if (kept == null) {
							kept = new StringBuilder(source.subSequence(start, i));
						}
					} else if (kept != null) {
						kept.append(c);
					}
				}
				return kept; // null keeps the input as typed
			}
		};
		for (EditText editText : editTexts) {
			InputFilter[] old = editText.getFilters();
			// Copying into a longer array keeps earlier filters such as a LengthFilter. A second
			// call on the same field appends a second copy of the filter.
			InputFilter[] filters = new InputFilter[old.length + 1];
			System.arraycopy(old, 0, filters, 0, old.length);
			filters[old.length] = emojiFilter;
			editText.setFilters(filters);
		}
	}

	public static void initEditTexts(EditText... editTexts) {
		applyInputFilters(editTexts);
	}

	/**
	 * 给 activity 里的多个 id 设置同一个点击监听；找不到的 id 跳过
	 */
	public static void setOnClickListeners(Activity activity, View.OnClickListener listener, int... ids) {
		for (int id : ids) {
			View view = activity.findViewById(id);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 给 root 下的多个 id 设置同一个点击监听；找不到的 id 跳过
	 */
	public static void setOnClickListeners(View root, View.OnClickListener listener, int... ids) {
		for (int id : ids) {
			View view = root.findViewById(id);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	public static void setClickListeners(Activity activity, View.OnClickListener listener, int... ids) {
		setOnClickListeners(activity, listener, ids);
	}

	public static void setClickListeners(View root, View.OnClickListener listener, int... ids) {
		setOnClickListeners(root, listener, ids);
	}

	public static void bindClickListeners(Activity activity, View.OnClickListener listener, int... ids) {
		setOnClickListeners(activity, listener, ids);
	}

	/**
	 * 隐藏（GONE）多个 id
	 */
	public static void hideViews(Activity activity, int... ids) {
		for (int id : ids) {
			View view = activity.findViewById(id);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}
}
