/*
 * Collects Android resource ids into nested holder classes, one per resource kind, so other code
 * can write AppResources.Id.list_view and the like where it would otherwise write R.id.list_view.
 * Most fields copy the int of the R field they name, so they hold whatever value R gives that
 * name. Two blocks instead hold hexadecimal literals written directly here: the umeng_socialize_
 * drawables in Drawable2 and the umeng_ strings in StringRes. Every field is static final and
 * there are no methods, so there is no shared mutable state and no call order to respect. The one
 * internal dependency is in Styleable, where each index constant must equal the position of its
 * attribute in the matching int array.
 */
package cn.com.garravo.library_master;

/**
 * Serves only as a namespace. It is final, has no fields of its own, and is reached through its
 * nested static classes, none of which needs an instance. Every lookup is a plain static read such
 * as AppResources.Color2.line_color.
 */
public final class AppResources {
    /**
     * Drawable ids, each the kind of int Android takes where it expects a drawable resource, such
     * as ImageView.setImageResource or View.setBackgroundResource. An entry that reads R.drawable
     * stops compiling as soon as the drawable it names is renamed or deleted, which keeps those
     * entries in step with the resources. The literal umeng_socialize_ block at the end of this
     * class has no such check.
     */
    public static final class Drawable2 {
        /**
         * custom_dialog_bg and bg_bottom_dialog_shape are separate drawables. The bottom one
         * shares a name root with Layout.layout_bottom_dialog, but nothing in this class joins
         * them, so each caller picks both ids itself.
         */
        public static final int custom_dialog_bg = R.drawable.custom_dialog_bg; // 自定义对话框背景
        public static final int bg_bottom_dialog_shape = R.drawable.bg_bottom_dialog_shape; // 底部对话框背景

        public static final int ic_logo = R.drawable.ic_logo;
        public static final int icon_bank_default = R.drawable.icon_bank_default;

        /**
         * ic_launcher and ic_launcher_djd read two separate R.drawable fields, so which image
         * appears depends only on which name a caller picks. The same holds for the other
         * djd-suffixed entries in this class.
         */
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int ic_launcher_djd = R.drawable.ic_launcher_djd;

        public static final int setting_item_color_bg = R.drawable.setting_item_color_bg;

        /**
         * Of the bottom-tab drawables, only the credit tab appears both as a _selector id and as a
         * _nomal/_selected pair. Account and home appear only as selectors, while mine and djd
         * appear only as pairs. Each is an independent id, so swapping a selector for one member
         * of a pair changes which drawable is loaded and nothing more.
         */
        public static final int main_tab_account_selector = R.drawable.main_tab_account_selector;
        public static final int main_tab_home_selector = R.drawable.main_tab_home_selector;
        public static final int main_tab_credit_selector = R.drawable.main_tab_credit_selector;
        public static final int main_tab_credit_nomal = R.drawable.main_tab_credit_nomal;
        public static final int main_tab_credit_selected = R.drawable.main_tab_credit_selected;
        public static final int main_tab_mine_nomal = R.drawable.main_tab_mine_nomal;
        public static final int main_tab_mine_selected = R.drawable.main_tab_mine_selected;
        public static final int main_tab_djd_nomal = R.drawable.main_tab_djd_nomal;
        public static final int main_tab_djd_selected = R.drawable.main_tab_djd_selected;
        public static final int main_tab_button_bg = R.drawable.main_tab_button_bg;

        public static final int progressbar_bg = R.drawable.progressbar_bg;

        public static final int tips_bg = R.drawable.tips_bg;

        /**
         * There are two sets of status images: icon_loading with the icon_tips_ trio here, and
         * icon_load_success through icon_no_network in the next group. img_no_data further down is
         * a third. Each name is its own drawable, so an empty-state image changes only at the site
         * that picks one of them.
         */
        public static final int icon_loading = R.drawable.icon_loading;
        public static final int icon_tips_failed = R.drawable.icon_tips_failed;
        public static final int icon_tips_empty = R.drawable.icon_tips_empty;
        public static final int icon_tips_network_error = R.drawable.icon_tips_network_error;

        /**
         * arrow_left and arrow_right are distinct from arrow_right_normal, arrow_right_pressed and
         * icon_right_arraw further down. The four right-arrow names give four separate ids.
         */
        public static final int arrow_left = R.drawable.arrow_left;
        public static final int arrow_right = R.drawable.arrow_right;

        public static final int icon_load_success = R.drawable.icon_load_success;
        public static final int icon_load_failed = R.drawable.icon_load_failed;
        public static final int icon_no_data = R.drawable.icon_no_data;
        public static final int icon_no_network = R.drawable.icon_no_network;

        /**
         * icon_pullup and icon_pulldown are image ids, while Id.arrowup_imageview and
         * Id.arrowdown_imageview are view ids. Both kinds are plain ints, so passing one where the
         * other belongs compiles and fails only at run time.
         */
        public static final int icon_pullup = R.drawable.icon_pullup;
        public static final int icon_pulldown = R.drawable.icon_pulldown;
        public static final int icon_defaut_user_header = R.drawable.icon_defaut_user_header;

        public static final int icon_go_back = R.drawable.icon_go_back;

        // 手势密码 图标
        public static final int gesture_pattern_item_bg = R.drawable.gesture_pattern_item_bg;
        /**
         * gesture_pattern_item_bg, gesture_pattern_selected and gesture_pattern_selected_wrong are
         * three independent drawable ids. The LockPatternView entries in Attr and Styleable are
         * attribute ids read from XML, and nothing in this class points those attributes at these
         * drawables.
         */
        public static final int gesture_pattern_selected_wrong = R.drawable.gesture_pattern_selected_wrong;
        public static final int gesture_pattern_selected = R.drawable.gesture_pattern_selected;

        public static final int sina_web_default = R.drawable.sina_web_default;

        public static final int arrow_right_normal = R.drawable.arrow_right_normal;
        public static final int arrow_right_pressed = R.drawable.arrow_right_pressed;
        /**
         * img_no_data is a different drawable from icon_no_data in the group above, even though
         * both are named for the no-data case.
         */
        public static final int img_no_data = R.drawable.img_no_data;// 暂无数据

        /**
         * These share their names with Attr.shadow_left, Attr.shadow_right and Attr.shadow_bottom,
         * but those read R.attr while these read R.drawable. Both are int, so picking the wrong
         * nested class compiles and then loads the wrong kind of resource.
         */
        public static final int shadow_left = R.drawable.shadow_left;
        public static final int shadow_right = R.drawable.shadow_right;
        public static final int shadow_bottom = R.drawable.shadow_bottom;

        public static final int pop_window_bg = R.drawable.pop_window_bg;
        public static final int gradient = R.drawable.gradient;

        // 菊花加载图标
        public static final int progress_circle_image = R.drawable.progress_circle_image;
        public static final int progress_circle = R.drawable.progress_circle;
        public static final int icon_right_arraw = R.drawable.icon_right_arraw;

        /**
         * Each radio segment has a plain id plus _normal and _pressed ids: radio_button_bg itself,
         * and the left, middle and right segments. The plain left, middle and right ids are listed
         * after all the _normal/_pressed pairs rather than beside them. title_bar_bg follows the
         * same three-id pattern.
         */
        public static final int radio_button_bg = R.drawable.radio_button_bg;
        public static final int radio_button_bg_pressed = R.drawable.radio_button_bg_pressed;
        public static final int radio_button_bg_normal = R.drawable.radio_button_bg_normal;
        public static final int radio_button_bg_left_normal = R.drawable.radio_button_bg_left_normal;
        public static final int radio_button_bg_left_pressed = R.drawable.radio_button_bg_left_pressed;
        public static final int radio_button_bg_middle_normal = R.drawable.radio_button_bg_middle_normal;
        public static final int radio_button_bg_middle_pressed = R.drawable.radio_button_bg_middle_pressed;
        public static final int radio_button_bg_right_normal = R.drawable.radio_button_bg_right_normal;
        public static final int radio_button_bg_right_pressed = R.drawable.radio_button_bg_right_pressed;
        public static final int radio_button_bg_left = R.drawable.radio_button_bg_left;
        public static final int radio_button_bg_middle = R.drawable.radio_button_bg_middle;
        public static final int radio_button_bg_right = R.drawable.radio_button_bg_right;
        public static final int title_bar_bg = R.drawable.title_bar_bg;
        public static final int title_bar_bg_pressed = R.drawable.title_bar_bg_pressed;
        public static final int title_bar_bg_normal = R.drawable.title_bar_bg_normal;

        /**
         * The _ios segments have one id each, with no _normal or _pressed variants in this class.
         * Dimen.ios_title_bar_radio_button_radius is the only other entry carrying the ios prefix.
         */
        public static final int radio_button_bg_left_ios = R.drawable.radio_button_bg_left_ios;
        public static final int radio_button_bg_middle_ios = R.drawable.radio_button_bg_middle_ios;
        public static final int radio_button_bg_right_ios = R.drawable.radio_button_bg_right_ios;

        /******************** 友盟分享 *****************************/
        public static final int umeng_socialize_button_grey = 0x7f02013f;
        /**
         * From umeng_socialize_button_grey down to umeng_socialize_action_back, every value is a
         * hexadecimal literal written into this class instead of a reference to R.drawable, so the
         * compiler never compares them with the resource table. Each stays correct only while it
         * equals the id the build assigns to the same drawable name. Adding, removing or renaming
         * drawables leaves these numbers unchanged.
         */
        public static final int umeng_socialize_button_blue = 0x7f02013e;
        public static final int umeng_socialize_button_white = 0x7f020146;
        public static final int umeng_socialize_button_grey_blue = 0x7f020140;
        public static final int umeng_socialize_button_red = 0x7f020144;
        public static final int umeng_socialize_button_red_blue = 0x7f020145;
        public static final int umeng_socialize_button_white_blue = 0x7f020147;

        /**
         * The _on/_off entries are separate ids. Choosing one is up to the caller, since no field
         * here maps a state to a drawable.
         */
        public static final int umeng_socialize_renren_on = 0x7f020161;
        public static final int umeng_socialize_renren_off = 0x7f020160;
        public static final int umeng_socialize_tx_off = 0x7f02017d;
        public static final int umeng_socialize_tx_on = 0x7f02017e;
        public static final int umeng_socialize_sina_off = 0x7f02016e;
        public static final int umeng_socialize_sina_on = 0x7f02016f;
        public static final int umeng_socialize_qzone_off = 0x7f02015d;
        public static final int umeng_socialize_qzone_on = 0x7f02015e;
        public static final int umeng_socialize_qq_off = 0x7f02015b;
        public static final int umeng_socialize_qq_on = 0x7f02015c;
        public static final int umeng_socialize_douban_off = 0x7f020149;
        public static final int umeng_socialize_douban_on = 0x7f02014a;
        public static final int umeng_socialize_wxcircle = 0x7f020182;
        public static final int umeng_socialize_wxcircle_gray = 0x7f020183;
        public static final int umeng_socialize_oauth_check_off = 0x7f020159;
        public static final int umeng_socialize_bind_bg = 0x7f02013d;

        /**
         * sidebar_normal, sidebar_selected and sidebar_selector are three ids, the same
         * plain-state-plus-selector pattern used by the tab drawables at the top of this class.
         */
        public static final int umeng_socialize_sidebar_normal = 0x7f02016b;
        public static final int umeng_socialize_sidebar_selected = 0x7f02016c;
        public static final int umeng_socialize_sidebar_selector = 0x7f02016d;

        /**
         * Each _pad entry is a distinct id from its base. umeng_socialize_light_bar_bg_pad sits at
         * the end of this block rather than beside umeng_socialize_light_bar_bg, so search the
         * whole block when editing either one.
         */
        public static final int umeng_socialize_light_bar_bg = 0x7f020151;
        public static final int umeng_socialize_nav_bar_bg = 0x7f020156;
        public static final int umeng_socialize_nav_bar_bg_pad = 0x7f020157;

        public static final int umeng_socialize_fetch_image = 0x7f02014c;
        public static final int umeng_socialize_search_icon = 0x7f020162;
        public static final int umeng_socialize_share_music = 0x7f020165;
        public static final int umeng_socialize_share_pic = 0x7f020166;
        public static final int umeng_socialize_share_video = 0x7f020169;
        public static final int umeng_socialize_share_to_button = 0x7f020167;
        public static final int umeng_socialize_refersh = 0x7f02015f;

        public static final int umeng_socialize_shape_solid_grey = 0x7f020164;
        public static final int umeng_socialize_shape_solid_black = 0x7f020163;

        public static final int umeng_socialize_wechat = 0x7f02017f;
        public static final int umeng_socialize_wechat_gray = 0x7f020180;
        public static final int umeng_socialize_default_avatar = 0x7f020148;
        public static final int umeng_socialize_share_transparent_corner = 0x7f020168;
        public static final int umeng_socialize_shareboard_item_background = 0x7f02016a;
        public static final int umeng_socialize_location_off = 0x7f020154;
        public static final int umeng_socialize_location_on = 0x7f020155;
        public static final int umeng_socialize_location_ic = 0x7f020153;
        public static final int umeng_socialize_facebook = 0x7f02014b;
        public static final int umeng_socialize_google = 0x7f020150;
        public static final int umeng_socialize_twitter = 0x7f02017c;
        public static final int umeng_socialize_follow_on = 0x7f02014f;
        public static final int umeng_socialize_follow_off = 0x7f02014e;
        public static final int umeng_socialize_follow_check = 0x7f02014d;
        /**
         * The at_, oauth_check, button_login, title_tab_ and title_back_bt/title_right_bt entries
         * each pair a base id with its state ids. umeng_socialize_oauth_check_off, however, is
         * listed much earlier next to bind_bg, not beside oauth_check and oauth_check_on.
         */
        public static final int umeng_socialize_at_button = 0x7f02013a;
        public static final int umeng_socialize_at_normal = 0x7f02013b;
        public static final int umeng_socialize_at_selected = 0x7f02013c;
        public static final int umeng_socialize_oauth_check = 0x7f020158;
        public static final int umeng_socialize_oauth_check_on = 0x7f02015a;
        public static final int umeng_socialize_button_login = 0x7f020141;
        public static final int umeng_socialize_button_login_normal = 0x7f020142;
        public static final int umeng_socialize_button_login_pressed = 0x7f020143;
        public static final int umeng_socialize_x_button = 0x7f020184;
        /**
         * The _normal and _selected ids for action_back are here, while the base
         * umeng_socialize_action_back is the last field of this class.
         */
        public static final int umeng_socialize_action_back_normal = 0x7f020138;
        public static final int umeng_socialize_action_back_selected = 0x7f020139;
        public static final int umeng_socialize_title_tab_button_left = 0x7f020176;
        public static final int umeng_socialize_title_tab_button_right = 0x7f020177;
        public static final int umeng_socialize_title_tab_left_normal = 0x7f020178;
        public static final int umeng_socialize_title_tab_left_pressed = 0x7f020179;
        public static final int umeng_socialize_title_tab_right_normal = 0x7f02017a;
        public static final int umeng_socialize_title_tab_right_pressed = 0x7f02017b;
        public static final int umeng_socialize_window_shadow_pad = 0x7f020181;

        public static final int umeng_socialize_title_back_bt = 0x7f020170;
        public static final int umeng_socialize_title_back_bt_normal = 0x7f020171;
        public static final int umeng_socialize_title_back_bt_selected = 0x7f020172;
        public static final int umeng_socialize_title_right_bt = 0x7f020173;
        public static final int umeng_socialize_title_right_bt_normal = 0x7f020174;
        public static final int umeng_socialize_title_right_bt_selected = 0x7f020175;
        public static final int umeng_socialize_light_bar_bg_pad = 0x7f020152;

        public static final int umeng_socialize_action_back = 0x7f020137;
    }

    /**
     * 尺寸资源
     */
    public static final class Dimen {
        /**
         * Dimension ids from R.dimen. The int is an id, not a size: Resources.getDimension or
         * getDimensionPixelSize turns it into a size for the current screen density, and using the
         * id itself as a pixel count gives a number unrelated to any size.
         */
        public static final int playout_header_height = R.dimen.playout_header_height;
        public static final int listview_header_height = R.dimen.listview_header_height;

        public static final int PagerSlidingTabStrip_height = R.dimen.PagerSlidingTabStrip_height;

        public static final int button_height = R.dimen.button_height;

        /**
         * button_radius, button_circle_radius at the end of this class and
         * ios_title_bar_radio_button_radius are three separate dimens. Changing one leaves the
         * others as they are.
         */
        public static final int button_radius = R.dimen.button_radius;
        public static final int alphabet_size = R.dimen.alphabet_size;

        public static final int title_bar_height = R.dimen.title_bar_height;
        public static final int title_action_bar_height = R.dimen.title_action_bar_height;

        public static final int ios_title_bar_radio_button_radius = R.dimen.ios_title_bar_radio_button_radius;
        public static final int app_text_size = R.dimen.app_text_size;

        /**
         * custom_playout_header_height is separate from playout_header_height at the top of this
         * class. The same custom/plain split runs through Style (CustomPlayoutHeaderText vs
         * PlayoutHeaderText), Color2 (custom_playout_text_color vs playout_text_color) and Layout
         * (layout_custom_header vs playout_header). Nothing here ties one side of a split to the
         * other.
         */
        public static final int custom_playout_header_height = R.dimen.custom_playout_header_height;

        /**
         * Unlike the umeng_socialize_ drawables, these two umeng_socialize_ dimens read R.dimen,
         * so they follow the build's resource table.
         */
        public static final int umeng_socialize_pad_window_height = R.dimen.umeng_socialize_pad_window_height;
        public static final int umeng_socialize_pad_window_width = R.dimen.umeng_socialize_pad_window_width;

        public static final int item_touch_helper_max_drag_scroll_per_frame = R.dimen.item_touch_helper_max_drag_scroll_per_frame;

        public static final int button_circle_radius = R.dimen.button_circle_radius;
    }

    /**
     * View ids from R.id, the kind of int passed to findViewById. One id can appear in many
     * layouts, and a lookup returns a view from whichever hierarchy it searches, so the same
     * constant can refer to different views on different screens.
     */
    public static final class Id {
        public static final int bottom = R.id.bottom;

        public static final int list_view = R.id.list_view;
        public static final int empty_layout = R.id.empty_layout;
        public static final int loading_layout = R.id.loading_layout;
        public static final int arrowup_imageview = R.id.arrowup_imageview;
        public static final int arrowdown_imageview = R.id.arrowdown_imageview;
        public static final int title_layout = R.id.title_layout;
        public static final int title_textview = R.id.title_textview;
        public static final int title_imageview = R.id.title_imageview;
        /**
         * empty_image_view and empty_text_view differ from empty_layout above and empty_view
         * below. That makes four empty-state ids, and a lookup finds only the one its layout
         * actually declares.
         */
        public static final int empty_image_view = R.id.empty_image_view;
        public static final int empty_text_view = R.id.empty_text_view;
        /**
         * loading_progress_bar, progress_bar and progress_bar_parent further down are three
         * separate ids, so a search with one never returns a view declared with another.
         */
        public static final int loading_progress_bar = R.id.loading_progress_bar;
        public static final int loading_text_view = R.id.loading_text_view;
        public static final int loading_imageview = R.id.loading_imageview;
        public static final int state_imageview = R.id.state_imageview;
        public static final int state_textview = R.id.state_textview;
        public static final int pull_to_refresh_layout = R.id.pull_to_refresh_layout;
        public static final int left_textview = R.id.left_textview;
        public static final int message_textview = R.id.message_textview;
        public static final int content_holder_view = R.id.content_holder_view;
        public static final int icon_imageview = R.id.icon_imageview;
        public static final int button_divider = R.id.button_divider;
        public static final int left_button = R.id.left_button;
        public static final int right_button = R.id.right_button;
        public static final int right_textview = R.id.right_textview;
        /**
         * title_bar, title_layout, title_bar_title_layout and title_bar_layout further down are
         * four separate ids. Code that finds the title area must use the one its layout declares.
         */
        public static final int title_bar = R.id.title_bar;
        public static final int container_layout = R.id.container_layout;
        public static final int empty_view = R.id.empty_view;
        public static final int progress_bar = R.id.progress_bar;
        public static final int all = R.id.all;
        public static final int product_radio_group = R.id.product_radio_group;
        public static final int product_radio_button_new = R.id.product_radio_button_new;
        public static final int title_bar_title_layout = R.id.title_bar_title_layout;
        public static final int tv_remove_bank_card = R.id.tv_remove_bank_card;
        public static final int tv_title_with_card_no = R.id.tv_title_with_card_no;
        /************************** WebView **********************************/
        public static final int web_view = R.id.web_view;

        /**
         * The title_bar_left_/middle_/right_ ids are distinct from left_button, right_button,
         * left_textview and right_textview above, and from left and right at the end of this
         * class.
         */
        public static final int title_bar_left_textview = R.id.title_bar_left_textview;
        public static final int title_bar_left_button = R.id.title_bar_left_button;
        public static final int title_bar_title_textview = R.id.title_bar_title_textview;

        public static final int title_bar_middle_button = R.id.title_bar_middle_button;
        public static final int title_bar_right_button = R.id.title_bar_right_button;
        public static final int title_bar_right_textview = R.id.title_bar_right_textview;

        /**************************** 友盟分享 ************************************/
        public static final int umeng_socialize_tipinfo = R.id.umeng_socialize_tipinfo;
        /**
         * Unlike the literal umeng_ drawables and strings, these umeng_socialize_ view ids read
         * R.id and so follow the build.
         */
        public static final int umeng_socialize_alert_body = R.id.umeng_socialize_alert_body;

        public static final int umeng_socialize_alert_footer = R.id.umeng_socialize_alert_footer;
        public static final int umeng_socialize_alert_button = R.id.umeng_socialize_alert_button;
        public static final int umeng_socialize_title = R.id.umeng_socialize_title;
        public static final int umeng_xp_ScrollView = R.id.umeng_xp_ScrollView;
        public static final int umeng_socialize_first_area_title = R.id.umeng_socialize_first_area_title;
        public static final int umeng_socialize_first_area = R.id.umeng_socialize_first_area;
        public static final int umeng_socialize_second_area_title = R.id.umeng_socialize_second_area_title;
        public static final int umeng_socialize_second_area = R.id.umeng_socialize_second_area;
        public static final int umeng_socialize_full_alert_dialog_item_icon = R.id.umeng_socialize_full_alert_dialog_item_icon;
        public static final int umeng_socialize_full_alert_dialog_item_text = R.id.umeng_socialize_full_alert_dialog_item_text;
        public static final int umeng_socialize_full_alert_dialog_item_status = R.id.umeng_socialize_full_alert_dialog_item_status;
        public static final int umeng_socialize_full_alert_dialog_divider = R.id.umeng_socialize_full_alert_dialog_divider;
        public static final int umeng_socialize_titlebar = R.id.umeng_socialize_titlebar;
        public static final int umeng_socialize_follow = R.id.umeng_socialize_follow;
        public static final int umeng_socialize_follow_check = R.id.umeng_socialize_follow_check;
        /**
         * webView and web_view under the WebView marker above are two different ids. A layout that
         * declares one is not found by a lookup with the other.
         */
        public static final int webView = R.id.webView;
        public static final int umeng_socialize_share_root = R.id.umeng_socialize_share_root;
        public static final int umeng_socialize_share_titlebar = R.id.umeng_socialize_share_titlebar;
        public static final int umeng_socialize_share_bottom_area = R.id.umeng_socialize_share_bottom_area;
        public static final int umeng_socialize_share_location = R.id.umeng_socialize_share_location;
        public static final int umeng_socialize_follow_layout = R.id.umeng_socialize_follow_layout;
        public static final int umeng_socialize_location_ic = R.id.umeng_socialize_location_ic;
        public static final int umeng_socialize_location_progressbar = R.id.umeng_socialize_location_progressbar;
        public static final int umeng_socialize_share_at = R.id.umeng_socialize_share_at;
        public static final int umeng_socialize_share_image = R.id.umeng_socialize_share_image;
        public static final int umeng_socialize_share_previewImg = R.id.umeng_socialize_share_previewImg;
        public static final int umeng_socialize_share_previewImg_remove = R.id.umeng_socialize_share_previewImg_remove;
        public static final int umeng_socialize_share_previewImg_progressbar = R.id.umeng_socialize_share_previewImg_progressbar;
        public static final int umeng_socialize_share_edittext = R.id.umeng_socialize_share_edittext;
        public static final int umeng_socialize_share_word_num = R.id.umeng_socialize_share_word_num;
        public static final int umeng_socialize_shareboard_image = R.id.umeng_socialize_shareboard_image;
        public static final int umeng_socialize_shareboard_pltform_name = R.id.umeng_socialize_shareboard_pltform_name;
        public static final int umeng_socialize_spinner_img = R.id.umeng_socialize_spinner_img;
        public static final int umeng_socialize_spinner_txt = R.id.umeng_socialize_spinner_txt;

        public static final int umeng_socialize_title_bar_leftBt = R.id.umeng_socialize_title_bar_leftBt;
        public static final int umeng_socialize_title_bar_middleTv = R.id.umeng_socialize_title_bar_middleTv;
        public static final int umeng_socialize_title_bar_middle_tab = R.id.umeng_socialize_title_bar_middle_tab;
        public static final int umeng_socialize_title_middle_left = R.id.umeng_socialize_title_middle_left;
        public static final int umeng_socialize_title_middle_right = R.id.umeng_socialize_title_middle_right;
        public static final int umeng_socialize_title_bar_rightBt = R.id.umeng_socialize_title_bar_rightBt;
        public static final int umeng_socialize_title_bar_rightBt_progress = R.id.umeng_socialize_title_bar_rightBt_progress;

        /**
         * The modifier order "final static" means the same as "static final" used elsewhere.
         */
        public final static int tv_cancel = R.id.tv_cancel;
        public static final int tv_djd_wx_ad = R.id.tv_djd_wx_ad;

        /**
         * progress_bar_parent and progress_text are further ids beside progress_bar and
         * loading_progress_bar, each matched only by its own value.
         */
        public static final int progress_bar_parent = R.id.progress_bar_parent;
        public static final int progress_text = R.id.progress_text;

        // 标题栏
        public static final int title_bar_layout = R.id.title_bar_layout;

        public static final int buttons_layout = R.id.buttons_layout;

        // 借款
        public static final int rb_loan_has_repay = R.id.rb_loan_has_repay;
        /**
         * The three rb_loan_ ids are distinct views. Style.LoanRadioButton and
         * Color2.loan_radio_text_color_pressed share the loan prefix but are resources of other
         * kinds.
         */
        public static final int rb_loan_no_repay = R.id.rb_loan_no_repay;
        public static final int rb_loan_overdued = R.id.rb_loan_overdued;

        // 图案锁屏
        public static final int lockWidth = R.id.lockWidth;
        /**
         * lockWidth, lockHeight and square are R.id values like every other field in this class,
         * not R.attr. The aspect attribute of the pattern view lives in Attr and Styleable.
         */
        public static final int lockHeight = R.id.lockHeight;
        public static final int square = R.id.square;

        /**
         * icon, title, left and right are short generic ids. Because an id is matched by value,
         * any view declaring one of them in the searched hierarchy is returned, so check the
         * layout before reusing them.
         */
        public static final int icon = R.id.icon;
        public static final int title = R.id.title;
        public static final int left = R.id.left;
        public static final int right = R.id.right;
    }

    /**
     * Style ids from R.style, the kind of int taken where Android expects a style or theme, such
     * as a Dialog theme argument or Window.setWindowAnimations. Several field names drop the
     * underscore of their R name: for example, VerticalInline reads R.style.Vertical_Inline and
     * HorizontalBlock reads R.style.Horizontal_Block. Trace a style by its R name.
     */
    public static final class Style {
        public static final int Theme_UMDefault = R.style.Theme_UMDefault;
        public static final int Theme_UMDialog = R.style.Theme_UMDialog;

        public static final int umeng_socialize_divider = R.style.umeng_socialize_divider;
        public static final int umeng_socialize_action_bar_itemlayout = R.style.umeng_socialize_action_bar_itemlayout;
        public static final int umeng_socialize_action_bar_item_im = R.style.umeng_socialize_action_bar_item_im;
        public static final int umeng_socialize_action_bar_item_tv = R.style.umeng_socialize_action_bar_item_tv;
        public static final int umeng_socialize_list_item = R.style.umeng_socialize_list_item;

        /**
         * CustomDialog shares a name root with Drawable2.custom_dialog_bg and
         * Layout.layout_custom_dialog. The three are different resource kinds, and this class
         * keeps them as unrelated ints.
         */
        public static final int CustomDialog = R.style.CustomDialog;
        public static final int Translucent = R.style.Translucent;
        public static final int ACPLDialog = R.style.ACPLDialog;

        /**
         * These two are style ids, while Anim holds R.anim ids such as umeng_socialize_fade_in. A
         * window animation setting takes a style id, whereas AnimationUtils.loadAnimation takes an
         * anim id, so the two kinds cannot stand in for each other.
         */
        public static final int umeng_socialize_dialog_anim_fade = R.style.umeng_socialize_dialog_anim_fade;
        public static final int umeng_socialize_popup_dialog_anim = R.style.umeng_socialize_popup_dialog_anim;

        public static final int umeng_socialize_popup_dialog = R.style.umeng_socialize_popup_dialog;
        public static final int umeng_socialize_dialog_animations = R.style.umeng_socialize_dialog_animations;

        /**
         * This is a style id. The nearest-named anim resources are
         * Anim.umeng_socialize_shareboard_animation_in and _out, which are a different kind of
         * resource.
         */
        public static final int umeng_socialize_shareboard_animation = R.style.umeng_socialize_shareboard_animation;

        public static final int umeng_socialize_edit_padding = R.style.umeng_socialize_edit_padding;

        public static final int ArrowHolder = R.style.ArrowHolder;
        public static final int LoanRadioButton = R.style.LoanRadioButton;
        public static final int MainTabRadioButton = R.style.MainTabRadioButton;
        public static final int MainTabRadioButtonDJD = R.style.MainTabRadioButtonDJD; // 底部栏
        public static final int DialogMessageText = R.style.DialogMessageText;
        public static final int PlayoutHeaderText = R.style.PlayoutHeaderText;
        public static final int PlayoutStateText = R.style.PlayoutStateText;
        public static final int CustomPlayoutHeaderText = R.style.CustomPlayoutHeaderText;
        public static final int CustomPlayoutStateText = R.style.CustomPlayoutStateText;

        public static final int TitleBarTitleText = R.style.TitleBarTitleText;
        public static final int TitleBarButton = R.style.TitleBarButton;
        public static final int TitleBarTextButton = R.style.TitleBarTextButton;

        public static final int SettingTitleText = R.style.SettingTitleText;
        public static final int SettingValueText = R.style.SettingValueText;

        /**
         * Of the layout styles, Inline, Line, Full and Block keep their R names unchanged. The
         * Vertical and Horizontal ones lose the underscore between the two words.
         */
        public static final int VerticalInline = R.style.Vertical_Inline;
        public static final int Inline = R.style.Inline;
        public static final int Line = R.style.Line;
        public static final int ActivityLayout = R.style.ActivityLayout;
        public static final int PopupAnimation = R.style.PopupAnimation;

        public static final int VerticalLine = R.style.Vertical_Line;
        public static final int SettingItem = R.style.SettingItem;

        public static final int HorizontalBlock = R.style.Horizontal_Block;
        public static final int HorizontalFull = R.style.Horizontal_Full;
        public static final int HorizontalInline = R.style.Horizontal_Inline;

        public static final int VerticalFull = R.style.Vertical_Full;
        public static final int Full = R.style.Full;
        public static final int VerticalBlock = R.style.Vertical_Block;
        public static final int Block = R.style.Block;

        /**
         * Style.ListView is an int field, not the widget class. In a qualified name such as
         * AppResources.Style.ListView the compiler resolves a field first, so it yields this style
         * id even where android.widget.ListView is imported.
         */
        public static final int ListView = R.style.ListView;

        /**
         * SwipeBackLayout here is a style id. Attr.SwipeBackLayoutStyle is an attribute id and
         * Styleable.SwipeBackLayout is an int array, so the three similar names are three
         * different kinds of value.
         */
        public static final int SwipeBackLayout = R.style.SwipeBackLayout;
    }

    /**
     * Color ids from R.color. The int is an id, not an ARGB value: Resources.getColor or a
     * ColorStateList lookup turns it into a color, and passing the id straight to a method that
     * takes a color value paints an unrelated color.
     */
    public static final class Color2 {
        public static final int line_color = R.color.line_color;
        public static final int list_item_divider_color = R.color.list_item_divider_color;

        public static final int text_color_red = R.color.text_color_red;

        /**
         * title_bar_text_color_normal and title_bar_text_color_pressed further down are separate
         * ids, not one entry with two states.
         */
        public static final int title_bar_text_color_normal = R.color.title_bar_text_color_normal;

        public static final int setting_item_color_normal = R.color.setting_item_color_normal;
        public static final int setting_item_color_pressed = R.color.setting_item_color_pressed;

        public static final int playout_text_color = R.color.playout_text_color;
        public static final int app_bg_color = R.color.app_bg_color;

        /**
         * The main_tab_ normal/pressed colors are plain ids, and main_tab_text_colors just below
         * is yet another id. Which of them a tab shows is decided by whatever uses them, not by
         * this class.
         */
        public static final int main_tab_bg_color_normal = R.color.main_tab_bg_color_normal;
        public static final int main_tab_bg_color_pressed = R.color.main_tab_bg_color_pressed;
        public static final int main_tab_text_color_normal = R.color.main_tab_text_color_normal;
        public static final int main_tab_text_color_pressed = R.color.main_tab_text_color_pressed;

        // 底部栏文字色
        public static final int main_tab_text_colors = R.color.main_tab_text_colors;

        /**
         * The gray and blue clickable pairs each have a plural companion,
         * clickable_text_colors_gray and clickable_text_colors_blue, listed a few groups down. All
         * six are separate ids.
         */
        public static final int clickable_text_color_gray_normal = R.color.clickable_text_color_gray_normal;
        public static final int clickable_text_color_gray_pressed = R.color.clickable_text_color_gray_pressed;

        public static final int clickable_text_color_blue_normal = R.color.clickable_text_color_blue_normal;
        public static final int clickable_text_color_blue_pressed = R.color.clickable_text_color_blue_pressed;

        public static final int custom_playout_text_color = R.color.custom_playout_text_color;
        public static final int title_bar_text_color_pressed = R.color.title_bar_text_color_pressed;

        public static final int clickable_text_colors_blue = R.color.clickable_text_colors_blue;
        public static final int loan_radio_text_color_pressed = R.color.loan_radio_text_color_pressed;
        public static final int clickable_text_colors_gray = R.color.clickable_text_colors_gray;
        public static final int blue_radio_left_color_border = R.color.blue_radio_left_color_border;
        public static final int color_base_background_djd = R.color.color_base_background_djd;
        // 订货宝文字色
        public static final int product_dinghuobao_radio_text_colors = R.color.product_dinghuobao_radio_text_colors;

        /********************************* 手势密码 ***********************************/
        public static final int gesture_line_color = R.color.gesture_line_color;
        /**
         * gesture_line_error_color and gesture_line_color just above are separate ids. Drawing
         * code must pick between them, since nothing here switches one for the other.
         */
        public static final int gesture_line_error_color = R.color.gesture_line_error_color;

        /******************************* 友盟分享 *************************************/
        public static final int umeng_socialize_divider = R.color.umeng_socialize_divider;
        /**
         * These umeng_socialize_ colors read R.color, unlike the literal umeng_ drawable and
         * string ids.
         */
        public static final int umeng_socialize_edit_bg = R.color.umeng_socialize_edit_bg;
        public static final int umeng_socialize_list_item_bgcolor = R.color.umeng_socialize_list_item_bgcolor;
        public static final int umeng_socialize_list_item_textcolor = R.color.umeng_socialize_list_item_textcolor;
        public static final int umeng_socialize_comments_bg = R.color.umeng_socialize_comments_bg;
        public static final int umeng_socialize_grid_divider_line = R.color.umeng_socialize_grid_divider_line;

        public static final int umeng_socialize_text_time = R.color.umeng_socialize_text_time;
        public static final int umeng_socialize_text_title = R.color.umeng_socialize_text_title;
        public static final int umeng_socialize_text_ucenter = R.color.umeng_socialize_text_ucenter;
        public static final int umeng_socialize_ucenter_bg = R.color.umeng_socialize_ucenter_bg;
        public static final int umeng_socialize_text_friends_list = R.color.umeng_socialize_text_friends_list;
        public static final int umeng_socialize_text_share_content = R.color.umeng_socialize_text_share_content;
        public static final int umeng_socialize_color_group = R.color.umeng_socialize_color_group;

        /**
         * The focusable orange pair follows the same _normal/_pressed naming as the clickable
         * pairs above and is likewise two independent ids.
         */
        public static final int focusable_text_color_orange_normal = R.color.focusable_text_color_orange_normal;
        public static final int focusable_text_color_orange_pressed = R.color.focusable_text_color_orange_pressed;

    }

    /**
     * String ids from R.string, the kind of int accepted by Context.getString and
     * TextView.setText(int). The int is an id, so concatenating it into text shows the number
     * instead of the words.
     */
    public static final class StringRes {
        public static final int action_settings = R.string.action_settings;
        public static final int app_name = R.string.app_name;
        public static final int hello_world = R.string.hello_world;
        public static final int tips_exit_pressed_once_more = R.string.tips_exit_pressed_once_more; // 再按一次退出应用程序

        // 下拉刷新
        public static final int pull_to_refresh = R.string.pull_to_refresh;
        /**
         * The pull_to_refresh_ labels and the load_/refresh_ strings further down are separate
         * resources, even where their wording overlaps. Changing one does not change the other.
         */
        public static final int pull_to_refresh_refreshing_label = R.string.pull_to_refresh_refreshing_label;
        public static final int pull_to_refresh_release_label = R.string.pull_to_refresh_release_label;
        public static final int pull_to_refresh_pull_label = R.string.pull_to_refresh_pull_label;
        public static final int pull_to_refresh_tap_label = R.string.pull_to_refresh_tap_label;

        public static final int htips_loading_data = R.string.htips_loading_data;
        public static final int htips_load_data_failed = R.string.htips_load_data_failed;
        public static final int htips_load_data_empty = R.string.htips_load_data_empty;
        public static final int tips_service_request_error = R.string.tips_service_request_error;
        public static final int htips_network_error = R.string.htips_network_error;
        public static final int htips_no_more_data = R.string.htips_no_more_data;
        public static final int htips_image_load_failed = R.string.htips_image_load_failed;
        public static final int check_version_failed = R.string.check_version_failed;
        public static final int no_update_version = R.string.no_update_version;
        public static final int download_with_system_explorer = R.string.download_with_system_explorer;

        public static final int load_fail = R.string.load_fail; // 加载失败
        public static final int load_succeed = R.string.load_succeed; // 加载成功
        public static final int loading = R.string.loading; // 正在加载

        public static final int refresh_fail = R.string.refresh_fail; // 刷新失败
        public static final int refresh_succeed = R.string.refresh_succeed; // 刷新成功
        public static final int refreshing = R.string.refreshing; // 正在刷新
        public static final int release_to_refresh = R.string.release_to_refresh; // 松开刷新
        public static final int pullup_to_load = R.string.pullup_to_load; // 上拉加载
        public static final int release_to_load = R.string.release_to_load; // 松开加载

        /********************************** 友盟分享 ******************************/
        public static final int umeng_socialize_back = 0x7f0700a2;
        /**
         * From umeng_socialize_back through umeng_example_home_btn_plus, every value is a
         * hexadecimal literal rather than a reference to R.string. As with the literal drawables,
         * nothing checks these numbers against the build's string table, and each is right only
         * while the build gives the same id to the same name.
         */
        public static final int umeng_socialize_cancel_btn_str = 0x7f0700a3;
        public static final int umeng_socialize_comment = 0x7f0700a4;
        public static final int umeng_socialize_comment_detail = 0x7f0700a5;
        public static final int umeng_socialize_content_hint = 0x7f0700a6;
        public static final int umeng_socialize_friends = 0x7f0700a7;
        public static final int umeng_socialize_img_des = 0x7f0700a8;
        public static final int umeng_socialize_login = 0x7f0700a9;
        public static final int umeng_socialize_login_qq = 0x7f0700aa;
        public static final int umeng_socialize_mail = 0x7f0700ab;
        public static final int umeng_socialize_msg_hor = 0x7f0700ac;
        public static final int umeng_socialize_msg_min = 0x7f0700ad;
        public static final int umeng_socialize_msg_sec = 0x7f0700ae;
        public static final int umeng_socialize_near_At = 0x7f0700af;
        public static final int umeng_socialize_network_break_alert = 0x7f0700b0;
        public static final int umeng_socialize_send = 0x7f0700b1;
        public static final int umeng_socialize_send_btn_str = 0x7f0700b2;
        public static final int umeng_socialize_share = 0x7f0700b3;
        public static final int umeng_socialize_share_content = 0x7f0700b4;
        public static final int umeng_socialize_sina = 0x7f0700b5;
        public static final int umeng_socialize_sms = 0x7f0700b6;
        public static final int umeng_socialize_text_add_custom_platform = 0x7f0700b7;
        public static final int umeng_socialize_text_alipay_key = 0x7f0700b8;
        public static final int umeng_socialize_text_authorize = 0x7f0700b9;
        public static final int umeng_socialize_text_choose_account = 0x7f0700ba;
        public static final int umeng_socialize_text_comment_hint = 0x7f0700bb;
        public static final int umeng_socialize_text_douban_key = 0x7f0700bc;
        public static final int umeng_socialize_text_evernote_key = 0x7f0700bd;
        public static final int umeng_socialize_text_facebook_key = 0x7f0700be;
        public static final int umeng_socialize_text_flickr_key = 0x7f0700bf;
        public static final int umeng_socialize_text_foursquare_key = 0x7f0700c0;
        public static final int umeng_socialize_text_friend_list = 0x7f0700c1;
        public static final int umeng_socialize_text_googleplus_key = 0x7f0700c2;
        public static final int umeng_socialize_text_instagram_key = 0x7f0700c3;
        public static final int umeng_socialize_text_kakao_key = 0x7f0700c4;
        public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f0700c5;
        public static final int umeng_socialize_text_line_key = 0x7f0700c6;
        public static final int umeng_socialize_text_linkedin_key = 0x7f0700c7;
        public static final int umeng_socialize_text_loading_message = 0x7f0700c8;
        public static final int umeng_socialize_text_login_fail = 0x7f0700c9;
        public static final int umeng_socialize_text_pinterest_key = 0x7f0700ca;
        public static final int umeng_socialize_text_pocket_key = 0x7f0700cb;
        public static final int umeng_socialize_text_qq_key = 0x7f0700cc;
        public static final int umeng_socialize_text_qq_zone_key = 0x7f0700cd;
        public static final int umeng_socialize_text_renren_key = 0x7f0700ce;
        public static final int umeng_socialize_text_sina_key = 0x7f0700cf;
        public static final int umeng_socialize_text_tencent_key = 0x7f0700d0;
        public static final int umeng_socialize_text_tencent_no_connection = 0x7f0700d1;
        public static final int umeng_socialize_text_tencent_no_install = 0x7f0700d2;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0700d3;
        public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0700d4;
        public static final int umeng_socialize_text_tumblr_key = 0x7f0700d5;
        public static final int umeng_socialize_text_twitter_key = 0x7f0700d6;
        public static final int umeng_socialize_text_ucenter = 0x7f0700d7;
        public static final int umeng_socialize_text_unauthorize = 0x7f0700d8;
        public static final int umeng_socialize_text_visitor = 0x7f0700d9;
        public static final int umeng_socialize_text_waitting = 0x7f0700da;
        public static final int umeng_socialize_text_waitting_message = 0x7f0700db;
        public static final int umeng_socialize_text_waitting_qq = 0x7f0700dc;
        public static final int umeng_socialize_text_waitting_qzone = 0x7f0700dd;
        public static final int umeng_socialize_text_waitting_redirect = 0x7f0700de;
        public static final int umeng_socialize_text_waitting_share = 0x7f0700df;
        public static final int umeng_socialize_text_waitting_weixin = 0x7f0700e0;
        public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0700e1;
        public static final int umeng_socialize_text_waitting_yixin = 0x7f0700e2;
        public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0700e3;
        public static final int umeng_socialize_text_weixin_circle_key = 0x7f0700e4;
        public static final int umeng_socialize_text_weixin_key = 0x7f0700e5;
        public static final int umeng_socialize_text_whatsapp_key = 0x7f0700e6;
        public static final int umeng_socialize_text_ydnote_key = 0x7f0700e7;
        public static final int umeng_socialize_text_yixin_key = 0x7f0700e8;
        public static final int umeng_socialize_text_yixincircle_key = 0x7f0700e9;
        public static final int umeng_socialize_tip_blacklist = 0x7f0700ea;
        public static final int umeng_socialize_tip_loginfailed = 0x7f0700eb;
        public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0700ec;

        public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0700ed;
        /**
         * umeng_example_home_btn_plus has the umeng_example_ prefix but sits in the same literal
         * block as the umeng_socialize_ strings, so the same matching rule applies to it.
         */
        public static final int umeng_example_home_btn_plus = 0x7f0700a1;
    }

    /**
     * Layout ids from R.layout, the kind of int passed to LayoutInflater.inflate or
     * Activity.setContentView. Each entry reads R, so renaming a layout file breaks the matching
     * line at compile time.
     */
    public static final class Layout {
        // 自定义Toast
        public static final int layout_my_toast = R.layout.layout_my_toast;
        // 自定义加载进度对话框
        public static final int layout_progress_dialog = R.layout.layout_progress_dialog;
        // 自定义对话框
        public static final int layout_custom_dialog = R.layout.layout_custom_dialog;
        public static final int layout_content_holder_view = R.layout.layout_content_holder_view;
        public static final int layout_pullable_list_view = R.layout.layout_pullable_list_view;

        // 自定义刷新头部
        public static final int layout_custom_header = R.layout.layout_custom_header;
        // 自定义加载尾部
        public static final int layout_custom_footer = R.layout.layout_custom_footer;
        // 自定义刷新ListView
        public static final int layout_custom_pullable_list_view = R.layout.layout_custom_pullable_list_view;
        public static final int download_notification_layout = R.layout.download_notification_layout;
        // 自定义WebViewActivity
        public static final int activity_webview = R.layout.activity_webview;
        // 自定义标题栏
        public static final int activity_base_title_bar = R.layout.activity_base_title_bar;

        /**
         * layout_title_bar and activity_base_title_bar are two separate layouts. The title view
         * ids in Id are found only in whichever of them actually declares them.
         */
        public static final int layout_title_bar = R.layout.layout_title_bar;

        public static final int readme = R.layout.readme;

        // 货报
        public static final int layout_product_radio_huobao = R.layout.layout_product_radio_huobao;
        /**
         * layout_bottom_dialog and layout_bottom_dialog_photo are separate layouts.
         * Drawable2.bg_bottom_dialog_shape is the drawable with the same name root, but it is a
         * separate id.
         */
        public static final int layout_bottom_dialog = R.layout.layout_bottom_dialog;

        public static final int layout_bottom_dialog_photo = R.layout.layout_bottom_dialog_photo;

        // 下拉刷新
        public static final int playout_footer = R.layout.playout_footer;
        /**
         * playout_header and playout_footer differ from layout_custom_header and
         * layout_custom_footer above. Each of the plain and custom_ sets has its own header-height
         * dimen in Dimen.
         */
        public static final int playout_header = R.layout.playout_header;

        /********************************** 友盟分享 ******************************/
        public static final int umeng_socialize_base_alert_dialog = R.layout.umeng_socialize_base_alert_dialog;
        public static final int umeng_socialize_base_alert_dialog_button = R.layout.umeng_socialize_base_alert_dialog_button;
        public static final int umeng_socialize_failed_load_page = R.layout.umeng_socialize_failed_load_page;
        public static final int umeng_socialize_full_alert_dialog = R.layout.umeng_socialize_full_alert_dialog;
        public static final int umeng_socialize_full_alert_dialog_item = R.layout.umeng_socialize_full_alert_dialog_item;
        public static final int umeng_socialize_full_curtain = R.layout.umeng_socialize_full_curtain;
        public static final int umeng_socialize_oauth_dialog = R.layout.umeng_socialize_oauth_dialog;
        public static final int umeng_socialize_post_share = R.layout.umeng_socialize_post_share;

        public static final int umeng_socialize_shareboard_item = R.layout.umeng_socialize_shareboard_item;
        public static final int umeng_socialize_simple_spinner_item = R.layout.umeng_socialize_simple_spinner_item;
        public static final int umeng_socialize_titile_bar = R.layout.umeng_socialize_titile_bar;
    }

    /**
     * Animation ids from R.anim, the kind of int passed to Activity.overridePendingTransition as
     * an enter and exit pair, or to AnimationUtils.loadAnimation. The translate_between_interface_
     * set has an _in and an _out id for each of right, left, bottom and top. This class does not
     * fix which _in goes with which _out.
     */
    public static final class Anim {
        public static final int translate_between_interface_right_in = R.anim.translate_between_interface_right_in;
        public static final int translate_between_interface_right_out = R.anim.translate_between_interface_right_out;
        public static final int translate_between_interface_left_in = R.anim.translate_between_interface_left_in;
        public static final int translate_between_interface_left_out = R.anim.translate_between_interface_left_out;
        public static final int translate_between_interface_bottom_in = R.anim.translate_between_interface_bottom_in;
        public static final int translate_between_interface_bottom_out = R.anim.translate_between_interface_bottom_out;
        public static final int translate_between_interface_top_in = R.anim.translate_between_interface_top_in;
        public static final int translate_between_interface_top_out = R.anim.translate_between_interface_top_out;

        public static final int umeng_socialize_slide_in_from_bottom = R.anim.umeng_socialize_slide_in_from_bottom;
        public static final int umeng_socialize_slide_out_from_bottom = R.anim.umeng_socialize_slide_out_from_bottom;

        // popup
        public static final int popup_enter = R.anim.popup_enter;
        /**
         * popup_enter and popup_exit are anim ids, while Style.PopupAnimation is a style id. The
         * names are close, but the resource kinds are not.
         */
        public static final int popup_exit = R.anim.popup_exit;

        public static final int umeng_socialize_fade_in = R.anim.umeng_socialize_fade_in;
        public static final int umeng_socialize_fade_out = R.anim.umeng_socialize_fade_out;

        // 分享
        public static final int umeng_socialize_shareboard_animation_in = R.anim.umeng_socialize_shareboard_animation_in;
        public static final int umeng_socialize_shareboard_animation_out = R.anim.umeng_socialize_shareboard_animation_out;
    }

    /**
     * Attribute ids from R.attr. The Styleable arrays below list R.attr values directly rather
     * than these fields, so editing or removing a field here does not change what any Styleable
     * array contains.
     */
    public static final class Attr {
        public final static int SwipeBackLayoutStyle = R.attr.SwipeBackLayoutStyle;

        // 自定义圆形ImageView
        public final static int civ_border_width = R.attr.civ_border_width;
        public final static int civ_border_color = R.attr.civ_border_color;
        public final static int civ_border_overlay = R.attr.civ_border_overlay;
        public final static int civ_fill_color = R.attr.civ_fill_color;

        /*************************** 密码输入界面属性 ***************************/
        public static final int aspect = R.attr.aspect;// 宽高比
        public static final int line = R.attr.line; // 连线
        public static final int btnNormal = R.attr.btnNormal; // 按钮正常
        public static final int btnTouched = R.attr.btnTouched; // 按下按钮
        public static final int circleNormal = R.attr.circleNormal; // 按钮背景
        public static final int circleGreen = R.attr.circleGreen; // 按钮绿色背景
        public static final int circleRed = R.attr.circleRed; // 按钮红色背景
        public static final int arrowGreenUp = R.attr.arrowGreenUp; // 绿色箭头
        public static final int arrowRedUp = R.attr.arrowRedUp; // 红色箭头

        /**
         * These four are listed here in a different order from Styleable.WheelIndicatorView. The
         * order in this class has no effect; only the order inside that array counts.
         */
        public static final int backgroundColor = R.attr.backgroundColor;
        public static final int itemsLineWidth = R.attr.itemsLineWidth;
        public static final int filledPercent = R.attr.filledPercent;
        public static final int innerCircleColor = R.attr.innerCircleColor;

        /*************************** SwipeBackLayout **************************/
        public static final int edge_size = R.attr.edge_size;
        public static final int edge_flag = R.attr.edge_flag;
        public static final int shadow_left = R.attr.shadow_left;
        public static final int shadow_right = R.attr.shadow_right;
        public static final int shadow_bottom = R.attr.shadow_bottom;

    }

    /**
     * Mirrors the shape of R.styleable: each int[] lists attribute ids in the order a TypedArray
     * from obtainStyledAttributes(set, attrs) returns their values, and each Name_attr constant is
     * an index into both. For example, CircleImageView_civ_fill_color is 3, so getColor(3,
     * default) on that TypedArray reads the fourth entry, R.attr.civ_fill_color.
     */
    public static final class Styleable {
        // 自定义圆形ImageView
        public final static int CircleImageView_civ_border_width = 0;
        /**
         * Index constants and array entries must change together. Inserting an attribute before
         * civ_border_color moves civ_fill_color to position 4, and the unchanged constant 3 would
         * then read civ_border_overlay instead.
         */
        public final static int CircleImageView_civ_border_color = 1;
        public final static int CircleImageView_civ_border_overlay = 2;
        public final static int CircleImageView_civ_fill_color = 3;

        /**
         * The brackets after the name are Java's C-style form of int[]. The trailing comma after
         * the last entry is allowed and adds no element, so the array has four entries for indices
         * 0 to 3.
         */
        public final static int CircleImageView[] = {
                R.attr.civ_border_width,
                R.attr.civ_border_color,
                R.attr.civ_border_overlay,
                R.attr.civ_fill_color,
        };

        /******************************** 密码输入界面属性 *******************************/
        public final static int LockPatternView_aspect = 0; // 宽高比
        /**
         * The nine LockPatternView constants run 0 to 8 in the same order as the nine entries of
         * the array below. So LockPatternView_arrowRedUp = 8 reads R.attr.arrowRedUp, the last
         * entry.
         */
        public final static int LockPatternView_line = 1; // 连线

        public final static int LockPatternView_btnNormal = 2; // 按钮正常
        public final static int LockPatternView_btnTouched = 3; // 按钮按下
        public final static int LockPatternView_circleNormal = 4; // 按钮背景
        public final static int LockPatternView_circleGreen = 5; // 按钮绿色背景
        public final static int LockPatternView_circleRed = 6; // 按钮红色背景
        public final static int LockPatternView_arrowGreenUp = 7; // 绿色箭头
        public final static int LockPatternView_arrowRedUp = 8; // 红色箭头

        public final static int LockPatternView[] = {
                R.attr.aspect,
                R.attr.line,
                R.attr.btnNormal,
                R.attr.btnTouched,
                R.attr.circleNormal,
                R.attr.circleGreen,
                R.attr.circleRed,
                R.attr.arrowGreenUp,
                R.attr.arrowRedUp,
        };

        /*************************** SwipeBackLayout **************************/
        public final static int SwipeBackLayout_edge_size = 0;
        /**
         * These run 0 to 4 in the same order as the array's five entries. The shadow_ attributes
         * here are R.attr ids, not the Drawable2.shadow_ images.
         */
        public final static int SwipeBackLayout_edge_flag = 1;
        public final static int SwipeBackLayout_shadow_left = 2;
        public final static int SwipeBackLayout_shadow_right = 3;
        public final static int SwipeBackLayout_shadow_bottom = 4;
        /**
         * The first entry shares a line with the opening brace. Line layout does not affect order,
         * so R.attr.edge_size is still index 0.
         */
        public final static int SwipeBackLayout[] = { R.attr.edge_size,
                R.attr.edge_flag,
                R.attr.shadow_left,
                R.attr.shadow_right,
                R.attr.shadow_bottom,
        };

        /*************************** 指示器View **************************/
        public final static int WheelIndicatorView_itemsLineWidth = 0;
        /**
         * Here the index order is itemsLineWidth, filledPercent, backgroundColor,
         * innerCircleColor, which matches the array below. So WheelIndicatorView_backgroundColor =
         * 2 reads the third entry, R.attr.backgroundColor, even though Attr lists backgroundColor
         * first.
         */
        public final static int WheelIndicatorView_filledPercent = 1;
        public final static int WheelIndicatorView_backgroundColor = 2;
        public final static int WheelIndicatorView_innerCircleColor = 3;

        /**
         * Four entries for indices 0 to 3. Like the other Styleable arrays it is read by position
         * only, so its entries must stay in the order the constants above assume.
         */
        public final static int WheelIndicatorView[] = { R.attr.itemsLineWidth,
                R.attr.filledPercent,
                R.attr.backgroundColor,
                R.attr.innerCircleColor,
        };
    }
}
