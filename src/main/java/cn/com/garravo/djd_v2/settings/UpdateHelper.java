/*
 * Holds only the callback interface that reports how an update check ended.
 */
package cn.com.garravo.djd_v2.settings;

/**
 * 版本更新
 */
public class UpdateHelper {

    /** 更新检查的结果回调 */
    public interface UpdateCallback {
        void onComplete();

        void onUpdateAccepted();

        void onUpdateDeclined();
    }
}
