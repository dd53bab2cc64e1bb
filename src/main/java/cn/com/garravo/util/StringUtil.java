package cn.com.garravo.util;

/**
 * StringUtils 的另一个名字（ContactsInfoActivity 用这个名字调用其静态方法）
 */
public class StringUtil extends StringUtils {
}
