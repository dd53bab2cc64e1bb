/*
 * Wraps one layout and flips it between VISIBLE and GONE on each toggle. An INVISIBLE layout
 * becomes VISIBLE.
 */
package cn.com.garravo.djd_v2.settings;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 引导层：每次toggle切换显示与隐藏
 */
public class GuildHelper {
    private final RelativeLayout guildLayout;

    public GuildHelper(RelativeLayout guildLayout) {
        this.guildLayout = guildLayout;
    }

    public void toggle() {
        guildLayout.setVisibility(guildLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
