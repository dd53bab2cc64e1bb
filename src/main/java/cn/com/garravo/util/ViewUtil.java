package cn.com.garravo.util;

/**
 * ViewUtils 的另一个名字（ContactsInfoActivity 用这个名字调用其静态方法）
 */
public class ViewUtil extends ViewUtils {
}
