package cn.com.garravo.library_data;

/**
 * 资源文件类
 * 
 * <p>此类中的常量由自动生成规则生成。
 */
public final class R {

	public static final class string {

		public static final int app_name = 0x7f070016;
	}
}
