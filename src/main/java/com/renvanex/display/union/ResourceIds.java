/*
 * Maps names to integer resource IDs, grouped into nested final classes by kind: attribute arrays
 * with their indices, styles, strings, layouts, view IDs, animations, dimensions, colors and
 * drawables. Nothing here runs or keeps state; callers read a field and pass the number to
 * whatever lookup takes a resource ID. Each int field is a compile-time constant, so javac copies
 * its value into every class that reads it, and a changed value reaches those classes only when
 * they are recompiled. The two int[] fields are not constants and are read from this class at run
 * time.
 */
package com.renvanex.display.union;

/**
 * 资源常量
 */
public final class ResourceIds {

    /**
     * 自定义属性
     */
    public static final class Styleable {
        /**
         * This is a position inside the BindUndView array, not an attribute ID. A typed-attribute
         * lookup built from BindUndView returns its values in the array's order, so index 0 reads
         * the value for 2130771968. SplashUndView_artworkId also holds 0, so an index only has
         * meaning next to its own array.
         */
        public static final int BindUndView_presentId = 0;
        /**
         * Index 0 into SplashUndView selects 2130771969, the first element. If the elements of
         * SplashUndView are reordered without updating this field and
         * SplashUndView_enableCountdown, each read returns the other attribute's value. The
         * compiler does not catch this, because both indices are plain ints.
         */
        public static final int SplashUndView_artworkId = 0;
        /**
         * Index 1 into SplashUndView selects 2130771970. The array has two elements, so 0 and 1
         * are its only valid indices. An index of 2 used directly on the array throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final int SplashUndView_enableCountdown = 1;
        /**
         * Holds the attribute IDs for BindUndView, one element long. It is created with new, so
         * unlike the int fields it is not inlined: every reader gets a reference to this same
         * array object. Its single ID, 2130771968, sits just below the two in SplashUndView, so
         * the three attribute IDs are distinct and consecutive.
         */
        public static final int[] BindUndView = new int[]{2130771968};
        /**
         * Holds the attribute IDs for SplashUndView in ascending order. SplashUndView_artworkId
         * and SplashUndView_enableCountdown fix the position of each element. Appending a third
         * attribute needs a new index constant equal to 2. Inserting one at the front shifts both
         * existing attributes, and both indices must then change.
         */
        public static final int[] SplashUndView = new int[]{2130771969, 2130771970};
    }

    /**
     * 样式
     */
    public static final class Style {
        // 下载进度条
        public static final int Download_Progress_Horizontal = 2131230722;
        /**
         * Style IDs are not contiguous. Download_Progress_Horizontal is 2131230722, this field is
         * 2131230723, and can_und_basic_dialog jumps to 2131230726; nothing is declared for
         * 2131230724 or 2131230725. A style ID therefore cannot be found by adding to a
         * neighbour's value. The values rise in the character order of the names, where capitals
         * sort before lowercase, which is why can_und_basic_dialog comes last.
         */
        public static final int GalleryStyle = 2131230723;
        // 基础提示对话框
        public static final int can_und_basic_dialog = 2131230726;
    }

    /**
     * 文字
     */
    public static final class StringRes {
        /**
         * String IDs run from 2131165184 to 2131165227 and overlap no other class's range; layouts
         * start at 2130903040 and view IDs at 2131296256, for example. Every field is a plain int,
         * so Java's type checking accepts a layout or view ID where a string ID belongs. Check the
         * enclosing class name when choosing a constant.
         */
        public static final int add = 2131165184;
        /**
         * The name app_folder also exists in Drawable, with the value 2130837506. Simple names
         * repeat across the nested classes here: progressbar appears in Id and Drawable, and
         * radar_rotate in Anim and Drawable. Always qualify the name with its class. Static
         * on-demand imports of two of these classes make a shared simple name ambiguous, and code
         * that uses that name does not compile.
         */
        public static final int app_folder = 2131165185;
        // 返回文字
        public static final int back = 2131165187;
        // 通用广告文字
        public static final int can_und_advertisement = 2131165188;
        // 已确认下载
        public static final int can_und_affirmed_download = 2131165189;
        // 取消按钮
        public static final int can_und_cancel = 2131165190;
        // 立即清理
        public static final int can_und_clean_right_now = 2131165191;
        // 再点一次退出应用
        public static final int can_und_click_again_exit = 2131165192;
        // 配置错误
        public static final int can_und_config_error = 2131165193;
        // 确定按钮
        public static final int can_und_confirm = 2131165194;
        // 确认下载
        public static final int can_und_confirm_download_formatter = 2131165195;
        /**
         * The four download strings from here on hold 2131165196 to 2131165199. Values in this
         * class rise with the character order of the names, except for a gap at 2131165186 after
         * app_folder. Declaration order does not set the numbers, as enter and distance_formatter
         * below show.
         */
        public static final int can_und_download = 2131165196;
        public static final int can_und_download_finish_tips = 2131165197;
        /**
         * The next two names match up to 'can_und_download_via_', and 'c' sorts before 'w'. That
         * puts 2131165198 on the cellular entry and 2131165199 on the wifi one.
         */
        public static final int can_und_download_via_cellular_tips = 2131165198;
        public static final int can_und_download_via_wifi = 2131165199;
        // 下载中
        public static final int can_und_downloading = 2131165200;
        // 退出
        public static final int can_und_exit = 2131165201;
        /**
         * can_und_explore (2131165202) has no text comment, so the code here gives no hint of its
         * content. It follows can_und_exit (2131165201) because 'i' sorts before 'p' after
         * 'can_und_ex'.
         */
        public static final int can_und_explore = 2131165202;
        /**
         * can_und_find follows can_und_explore with 2131165203, because no other can_und_ name
         * falls between 'e' and 'f'.
         */
        public static final int can_und_find = 2131165203;
        // 继续
        public static final int can_und_go_on = 2131165204;
        // 提示
        public static final int can_und_hint = 2131165205;
        // homepage
        public static final int can_und_homepage = 2131165206;
        // 安装
        public static final int can_und_install = 2131165207;
        // 立即安装
        public static final int can_und_install_right_now = 2131165208;
        // 空间不足，下载失败
        public static final int can_und_lack_of_space_tips = 2131165209;
        /**
         * can_und_load_data_failed and can_und_load_failed_retry_later share the prefix
         * can_und_load_. At the next character 'd' sorts before 'f', which gives them 2131165210
         * and 2131165211. Both come after can_und_lack_of_space_tips (2131165209), because 'a'
         * sorts before 'o'.
         */
        public static final int can_und_load_data_failed = 2131165210;
        /**
         * Holds 2131165211, one above can_und_load_data_failed. Look it up by name, because the
         * gap at 2131165186 shows that neighbouring values are not guaranteed.
         */
        public static final int can_und_load_failed_retry_later = 2131165211;
        // 当前网络不可用,请稍后再试
        public static final int can_und_network_not_available_tips = 2131165212;
        /**
         * can_und_news_title holds 2131165213, one above can_und_network_not_available_tips. The
         * two names match through 'can_und_ne', and then 't' in network sorts before 'w' in news.
         * Color.und_can_news_title (2131099685) differs only in prefix order and is an ID of a
         * different kind, so the two are not interchangeable.
         */
        public static final int can_und_news_title = 2131165213;
        // 暂停
        public static final int can_und_pause = 2131165214;
        // 刷新
        public static final int can_und_reload = 2131165215;
        // 设置
        public static final int can_und_setting = 2131165216;
        // 跳过%s
        public static final int can_und_skip_formatter = 2131165217;
        // 启动中
        public static final int can_und_starting = 2131165218;
        // 更新%s
        public static final int can_und_updating_formatter = 2131165219;
        /**
         * can_und_web_load_failed (2131165220) comes before can_und_wifi_auto_download_no_network
         * (2131165221), because 'e' sorts before 'i' after the shared 'can_und_w'.
         */
        public static final int can_und_web_load_failed = 2131165220;
        /**
         * This is the last ID in the can_und_ run. The run ends before cancel (2131165222),
         * because '_' sorts before 'c' after 'can'.
         */
        public static final int can_und_wifi_auto_download_no_network = 2131165221;
        // 取消
        public static final int cancel = 2131165222;
        /**
         * enter is declared before distance_formatter but holds the higher ID, 2131165224 against
         * 2131165223. Field order in a Java class has no effect on the values, so swapping these
         * two lines changes nothing.
         */
        public static final int enter = 2131165224;
        /**
         * The name shares the _formatter suffix with can_und_skip_formatter and
         * can_und_updating_formatter, whose comments show a %s placeholder. Nothing here says
         * whether this string takes arguments, so check the string resource before formatting with
         * it.
         */
        public static final int distance_formatter = 2131165223;
        /**
         * installed_app (2131165225), recommend_for_u (2131165226) and recommend_from_nearby
         * (2131165227) close the class.
         */
        public static final int installed_app = 2131165225;
        /**
         * recommend_for_u comes before recommend_from_nearby because after 'recommend_f' the
         * letter 'o' sorts before 'r'.
         */
        public static final int recommend_for_u = 2131165226;
        public static final int recommend_from_nearby = 2131165227;
    }

    /**
     * 布局
     */
    public static final class Layout {
        /**
         * Layout IDs run from 2130903040 to 2130903077 in the character order of the names. The
         * blank lines only group names by prefix and have no effect on the values.
         */
        public static final int activity_add_app = 2130903040;
        public static final int activity_app_folder = 2130903041;
        public static final int activity_gallery = 2130903042;
        public static final int activity_icon_big = 2130903043;
        public static final int activity_icon_small = 2130903044;
        public static final int activity_image_btm = 2130903045;
        public static final int activity_image_right = 2130903046;
        /**
         * Holds 2130903048, two above activity_image_right at 2130903046. Counting upward from
         * activity_add_app would land on 2130903047, which no field here names.
         */
        public static final int activity_multi_image = 2130903048;
        public static final int activity_nearby_detail = 2130903049;
        public static final int activity_plugin_launch = 2130903050;
        public static final int activity_und_news = 2130903051;
        public static final int activity_vbrowser = 2130903052;

        /**
         * dialog_basic is 2130903053, the first ID after activity_vbrowser (2130903052). Its name
         * resembles Style.can_und_basic_dialog, but that field is a style ID with the value
         * 2131230726. Because both are ints, passing one where the other is expected still
         * compiles.
         */
        public static final int dialog_basic = 2130903053;
        /**
         * fragment_installed, fragment_nearby and fragment_recommend are consecutive, 2130903054
         * to 2130903056, in the order i, n, r.
         */
        public static final int fragment_installed = 2130903054;
        public static final int fragment_nearby = 2130903055;
        public static final int fragment_recommend = 2130903056;

        /**
         * The layout_ names hold 2130903057 to 2130903066. The suffixes icon_big, icon_small,
         * image_btm, image_right and multi_image appear with both the activity_ and layout_
         * prefixes, and each prefixed name has its own ID. layout_icon_big is 2130903057, while
         * activity_icon_big is 2130903043.
         */
        public static final int layout_icon_big = 2130903057;
        public static final int layout_icon_small = 2130903058;
        public static final int layout_image_btm = 2130903059;
        public static final int layout_image_right = 2130903060;
        public static final int layout_installed_item = 2130903061;
        public static final int layout_multi_image = 2130903062;
        public static final int layout_nearby_item = 2130903063;
        public static final int layout_recommend_item = 2130903064;
        public static final int layout_scrollview_footer = 2130903065;
        public static final int layout_web_reload = 2130903066;
        /**
         * notification_download (2130903067) sorts ahead of the other notification_ names because
         * 'd' comes before 'i'. The notification_ set has icon_big, icon_small, image_btm and
         * image_right, but no multi_image entry.
         */
        public static final int notification_download = 2130903067;
        public static final int notification_icon_big = 2130903068;
        public static final int notification_icon_small = 2130903069;
        public static final int notification_image_btm = 2130903070;
        public static final int notification_image_right = 2130903071;

        /**
         * The three und_item_news_ layouts hold 2130903072 to 2130903074, in the name order
         * no_pic, one_pic, three_pic. The IDs step by one, so the difference between two of them
         * carries no meaning: three_pic minus one_pic is 1, and so is one_pic minus no_pic.
         */
        public static final int und_item_news_no_pic = 2130903072;
        public static final int und_item_news_one_pic = 2130903073;
        public static final int und_item_news_three_pic = 2130903074;
        /**
         * und_refresh_listview_header is 2130903075, after the und_item_ names because 'i' sorts
         * before 'r'.
         */
        public static final int und_refresh_listview_header = 2130903075;

        /**
         * view_artwork and view_present are the last layout IDs, 2130903076 and 2130903077.
         * SplashUndView_artworkId and BindUndView_presentId have similar names, but they are array
         * indices holding 0; they share no value with these layout IDs.
         */
        public static final int view_artwork = 2130903076;
        public static final int view_present = 2130903077;
    }

    /**
     * Id
     */
    public static final class Id {
        /**
         * View IDs run from 2131296256 (v_bg) to 2131296334 (checkbox). The fields are listed
         * mostly by name, but unlike the other classes their values follow no name order:
         * app_icon_iv is 2131296288 while btn_left is 2131296259. As compile-time constants, these
         * IDs can serve as case labels in a switch over a view's ID.
         */
        public static final int app_icon_iv = 2131296288;
        /**
         * app_icon_iv and app_name_tv hold the adjacent values 2131296288 and 2131296289.
         * load_progress_tv and load_pro_bar hold 2131296290 and 2131296291. The alphabetical
         * listing scatters such runs, so never infer one view ID from another.
         */
        public static final int app_name_tv = 2131296289;
        /**
         * btn_close (2131296296) lies far from btn_left and btn_right (2131296259 and 2131296260),
         * so a shared prefix does not mean close values in this class.
         */
        public static final int btn_close = 2131296296;
        public static final int btn_left = 2131296259;
        public static final int btn_operation = 2131296323;
        public static final int btn_right = 2131296260;
        /**
         * cb_checked (2131296305) and checkbox (2131296334) are separate IDs. checkbox holds the
         * highest value in the class.
         */
        public static final int cb_checked = 2131296305;
        public static final int checkbox = 2131296334;
        /**
         * delive_line (2131296329) falls between iv_news_picone (2131296328) and iv_news_pictwo
         * (2131296330), although it is listed among the d names.
         */
        public static final int delive_line = 2131296329;
        public static final int gridview = 2131296287;
        public static final int iv_ad_tag = 2131296272;
        /**
         * iv_app1 to iv_app5 hold 2131296312 to 2131296316 in suffix order, one apart. The five
         * literals are independent, so a change to one does not move the others.
         */
        public static final int iv_app1 = 2131296312;
        public static final int iv_app2 = 2131296313;
        public static final int iv_app3 = 2131296314;
        public static final int iv_app4 = 2131296315;
        public static final int iv_app5 = 2131296316;
        /**
         * iv_upside_tips, iv_finger, iv_arrow1 and iv_arrow2 hold 2131296267 to 2131296270 in that
         * order. The alphabetical listing splits them across the class.
         */
        public static final int iv_arrow1 = 2131296269;
        public static final int iv_arrow2 = 2131296270;
        public static final int iv_avatar = 2131296286;
        public static final int iv_bg = 2131296295;
        public static final int iv_center = 2131296309;
        public static final int iv_close = 2131296274;
        public static final int iv_delete = 2131296303;
        public static final int iv_finger = 2131296268;
        public static final int iv_icon = 2131296300;
        public static final int iv_image = 2131296302;
        public static final int iv_left = 2131296308;
        public static final int iv_loading = 2131296332;
        /**
         * The news picture IDs are listed as picone, picthree, pictwo, but their values are
         * 2131296328, 2131296331 and 2131296330. delive_line's 2131296329 sits between picone and
         * pictwo. Code that handles all three must name each field rather than count up from
         * iv_news_picone.
         */
        public static final int iv_news_picone = 2131296328;
        public static final int iv_news_picthree = 2131296331;
        public static final int iv_news_pictwo = 2131296330;
        /**
         * iv_radar_bg and iv_radar_rotate are view IDs, 2131296317 and 2131296318.
         * Drawable.radar_bg and Drawable.radar_rotate have similar names but are 2130837532 and
         * 2130837533.
         */
        public static final int iv_radar_bg = 2131296317;
        public static final int iv_radar_rotate = 2131296318;
        public static final int iv_return = 2131296283;
        public static final int iv_right = 2131296310;
        public static final int iv_upside_tips = 2131296267;
        /**
         * list_content (2131296261), scroll_view (2131296262) and scroll_container (2131296263)
         * are consecutive, although scroll_container is listed before scroll_view by name.
         */
        public static final int list_content = 2131296261;
        public static final int load_pro_bar = 2131296291;
        public static final int load_progress_tv = 2131296290;
        /**
         * loading_iv (2131296294) and iv_loading (2131296332) are separate view IDs, even though
         * their name parts appear in reverse order.
         */
        public static final int loading_iv = 2131296294;
        /**
         * The lyt_ IDs are scattered: lyt_btns is 2131296258, lyt_installed 2131296264,
         * lyt_recommend 2131296265, lyt_nearby 2131296266, lyt_indicator 2131296273, lyt_root
         * 2131296275 and lyt_multi_image 2131296307. The listing puts lyt_nearby before
         * lyt_recommend, but the values put recommend first.
         */
        public static final int lyt_btns = 2131296258;
        public static final int lyt_indicator = 2131296273;
        public static final int lyt_installed = 2131296264;
        public static final int lyt_multi_image = 2131296307;
        public static final int lyt_nearby = 2131296266;
        public static final int lyt_recommend = 2131296265;
        public static final int lyt_root = 2131296275;
        /**
         * This is the same simple name as Drawable.progressbar, but it is a view ID (0x7F090041).
         * Passing the drawable ID to findViewById never matches a view and returns null.
         */
        public static final int progressbar = 2131296321;
        /**
         * recyclerview (2131296299) sits near viewpager (2131296298), while reload_view
         * (2131296293) sits next to webview (2131296292). The values cluster differently from the
         * names.
         */
        public static final int recyclerview = 2131296299;
        public static final int reload_view = 2131296293;
        public static final int scroll_container = 2131296263;
        public static final int scroll_view = 2131296262;
        /**
         * The tv_ IDs range from tv_title (2131296257), the second lowest in the class, up to
         * tv_skip_tips (2131296333).
         */
        public static final int tv_content = 2131296297;
        public static final int tv_distance = 2131296284;
        public static final int tv_installing = 2131296320;
        public static final int tv_name = 2131296304;
        public static final int tv_news_sendtime = 2131296327;
        public static final int tv_news_source = 2131296326;
        public static final int tv_news_title = 2131296324;
        public static final int tv_percent = 2131296322;
        public static final int tv_phone = 2131296285;
        public static final int tv_shape_news_tag = 2131296325;
        public static final int tv_skip_tips = 2131296333;
        public static final int tv_time = 2131296301;
        public static final int tv_title = 2131296257;
        public static final int tv_tips = 2131296319;
        /**
         * v_bg holds 2131296256, the lowest view ID, although it is listed near the end.
         */
        public static final int v_bg = 2131296256;
        public static final int v_spot = 2131296306;
        /**
         * viewflipper (2131296271) and viewpager (2131296298) are far apart, despite their similar
         * names.
         */
        public static final int viewflipper = 2131296271;
        public static final int viewpager = 2131296298;
        public static final int webview = 2131296292;

        /**
         * iv_location is declared after webview, outside the alphabetical listing. Its value,
         * 2131296311, fits the run iv_left (2131296308), iv_center, iv_right, iv_location, iv_app1
         * (2131296312). Where a field is declared never affects its value.
         */
        public static final int iv_location = 2131296311;
    }

    /**
     * 动画
     */
    public static final class Anim {
        /**
         * The animation IDs are seven consecutive values, 2130968576 to 2130968582, in name order.
         */
        public static final int radar_rotate = 2130968576;
        public static final int radar_scale = 2130968577;
        /**
         * The slide_ names sort by in or out first and then by left or right. So slide_in_left is
         * 2130968578 and slide_out_right is 2130968581.
         */
        public static final int slide_in_left = 2130968578;
        public static final int slide_in_right = 2130968579;
        public static final int slide_out_left = 2130968580;
        public static final int slide_out_right = 2130968581;
        /**
         * upside_translate (2130968582) is the last animation. Id.iv_upside_tips (2131296267) is a
         * view ID, not related by value.
         */
        public static final int upside_translate = 2130968582;
    }

    /**
     * 尺寸
     */
    public static final class Dimen {
        /**
         * The dimension IDs are 841 fields, from 2131034112 here to 2131034952 at
         * can_und_font_99px. The number in each name is only part of the name; the field holds an
         * ID. can_und_dimen_0px is 2131034112, not 0, and any measurement has to be read through a
         * dimension lookup with this ID. Names are ordered as character strings, not as numbers.
         */
        public static final int can_und_dimen_0px = 2131034112;
        public static final int can_und_dimen_1000px = 2131034113;
        public static final int can_und_dimen_1002px = 2131034114;
        public static final int can_und_dimen_1004px = 2131034115;
        public static final int can_und_dimen_1005px = 2131034116;
        public static final int can_und_dimen_1006px = 2131034117;
        /**
         * can_und_dimen_100px (2131034118) comes after can_und_dimen_1006px (2131034117). The
         * strings match through '100', and then '6' sorts before 'p'. A search for a size in
         * numeric order will not find it where expected.
         */
        public static final int can_und_dimen_100px = 2131034118;
        public static final int can_und_dimen_1014px = 2131034119;
        public static final int can_und_dimen_1016px = 2131034120;
        public static final int can_und_dimen_1020px = 2131034121;
        public static final int can_und_dimen_1023px = 2131034122;
        public static final int can_und_dimen_1029px = 2131034123;
        public static final int can_und_dimen_102px = 2131034124;
        public static final int can_und_dimen_103px = 2131034125;
        public static final int can_und_dimen_1042px = 2131034126;
        public static final int can_und_dimen_1046px = 2131034127;
        public static final int can_und_dimen_1047px = 2131034128;
        public static final int can_und_dimen_104px = 2131034129;
        public static final int can_und_dimen_1050px = 2131034130;
        public static final int can_und_dimen_1053px = 2131034131;
        public static final int can_und_dimen_105px = 2131034132;
        public static final int can_und_dimen_1060px = 2131034133;
        public static final int can_und_dimen_1062px = 2131034134;
        public static final int can_und_dimen_1065px = 2131034135;
        public static final int can_und_dimen_106px = 2131034136;
        public static final int can_und_dimen_1070px = 2131034137;
        public static final int can_und_dimen_107px = 2131034138;
        public static final int can_und_dimen_1080px = 2131034139;
        public static final int can_und_dimen_1083px = 2131034140;
        public static final int can_und_dimen_108px = 2131034141;
        public static final int can_und_dimen_1095px = 2131034142;
        /**
         * can_und_dimen_10px (2131034143) follows can_und_dimen_1095px for the same reason: after
         * '10', the digit '9' sorts before 'p'.
         */
        public static final int can_und_dimen_10px = 2131034143;
        public static final int can_und_dimen_1104px = 2131034144;
        public static final int can_und_dimen_1107px = 2131034145;
        public static final int can_und_dimen_110px = 2131034146;
        public static final int can_und_dimen_111px = 2131034147;
        public static final int can_und_dimen_1125px = 2131034148;
        public static final int can_und_dimen_1128px = 2131034149;
        public static final int can_und_dimen_112px = 2131034150;
        public static final int can_und_dimen_1130px = 2131034151;
        public static final int can_und_dimen_1138px = 2131034152;
        public static final int can_und_dimen_1140px = 2131034153;
        public static final int can_und_dimen_1142px = 2131034154;
        public static final int can_und_dimen_114px = 2131034155;
        public static final int can_und_dimen_1150px = 2131034156;
        public static final int can_und_dimen_1160px = 2131034157;
        public static final int can_und_dimen_1161px = 2131034158;
        public static final int can_und_dimen_1162px = 2131034159;
        public static final int can_und_dimen_1168px = 2131034160;
        public static final int can_und_dimen_116px = 2131034161;
        public static final int can_und_dimen_1170px = 2131034162;
        public static final int can_und_dimen_1174px = 2131034163;
        public static final int can_und_dimen_117px = 2131034164;
        public static final int can_und_dimen_1188px = 2131034165;
        public static final int can_und_dimen_118px = 2131034166;
        public static final int can_und_dimen_1191px = 2131034167;
        public static final int can_und_dimen_1194px = 2131034168;
        public static final int can_und_dimen_119px = 2131034169;
        public static final int can_und_dimen_1200px = 2131034170;
        public static final int can_und_dimen_120px = 2131034171;
        public static final int can_und_dimen_1210px = 2131034172;
        public static final int can_und_dimen_1215px = 2131034173;
        public static final int can_und_dimen_121px = 2131034174;
        public static final int can_und_dimen_1227px = 2131034175;
        public static final int can_und_dimen_122px = 2131034176;
        public static final int can_und_dimen_123px = 2131034177;
        public static final int can_und_dimen_1240px = 2131034178;
        public static final int can_und_dimen_1242px = 2131034179;
        public static final int can_und_dimen_124px = 2131034180;
        public static final int can_und_dimen_1251px = 2131034181;
        public static final int can_und_dimen_1254px = 2131034182;
        public static final int can_und_dimen_1260px = 2131034183;
        public static final int can_und_dimen_126px = 2131034184;
        public static final int can_und_dimen_1272px = 2131034185;
        public static final int can_und_dimen_1278px = 2131034186;
        public static final int can_und_dimen_1280px = 2131034187;
        public static final int can_und_dimen_1281px = 2131034188;
        public static final int can_und_dimen_1284px = 2131034189;
        public static final int can_und_dimen_128px = 2131034190;
        public static final int can_und_dimen_1290px = 2131034191;
        public static final int can_und_dimen_1293px = 2131034192;
        public static final int can_und_dimen_1296px = 2131034193;
        public static final int can_und_dimen_129px = 2131034194;
        /**
         * can_und_dimen_12px (2131034195) comes after can_und_dimen_129px, because '9' sorts
         * before 'p' after '12'.
         */
        public static final int can_und_dimen_12px = 2131034195;
        public static final int can_und_dimen_1308px = 2131034196;
        public static final int can_und_dimen_130px = 2131034197;
        public static final int can_und_dimen_1314px = 2131034198;
        public static final int can_und_dimen_1320px = 2131034199;
        public static final int can_und_dimen_1323px = 2131034200;
        public static final int can_und_dimen_1329px = 2131034201;
        public static final int can_und_dimen_132px = 2131034202;
        public static final int can_und_dimen_1330px = 2131034203;
        public static final int can_und_dimen_1335px = 2131034204;
        public static final int can_und_dimen_1340px = 2131034205;
        public static final int can_und_dimen_1341px = 2131034206;
        public static final int can_und_dimen_134px = 2131034207;
        public static final int can_und_dimen_1353px = 2131034208;
        public static final int can_und_dimen_1354px = 2131034209;
        public static final int can_und_dimen_1359px = 2131034210;
        public static final int can_und_dimen_135px = 2131034211;
        public static final int can_und_dimen_136px = 2131034212;
        public static final int can_und_dimen_1386px = 2131034213;
        public static final int can_und_dimen_138px = 2131034214;
        public static final int can_und_dimen_13px = 2131034215;
        public static final int can_und_dimen_140px = 2131034216;
        public static final int can_und_dimen_141px = 2131034217;
        public static final int can_und_dimen_142px = 2131034218;
        public static final int can_und_dimen_1434px = 2131034219;
        public static final int can_und_dimen_1440px = 2131034220;
        public static final int can_und_dimen_144px = 2131034221;
        public static final int can_und_dimen_145px = 2131034222;
        public static final int can_und_dimen_1464px = 2131034223;
        public static final int can_und_dimen_1467px = 2131034224;
        public static final int can_und_dimen_146px = 2131034225;
        public static final int can_und_dimen_1476px = 2131034226;
        public static final int can_und_dimen_147px = 2131034227;
        public static final int can_und_dimen_1480px = 2131034228;
        public static final int can_und_dimen_148px = 2131034229;
        public static final int can_und_dimen_1494px = 2131034230;
        public static final int can_und_dimen_14px = 2131034231;
        public static final int can_und_dimen_1506px = 2131034232;
        public static final int can_und_dimen_1509px = 2131034233;
        public static final int can_und_dimen_150px = 2131034234;
        public static final int can_und_dimen_1524px = 2131034235;
        public static final int can_und_dimen_152px = 2131034236;
        public static final int can_und_dimen_153px = 2131034237;
        public static final int can_und_dimen_154px = 2131034238;
        public static final int can_und_dimen_1563px = 2131034239;
        public static final int can_und_dimen_1569px = 2131034240;
        public static final int can_und_dimen_156px = 2131034241;
        public static final int can_und_dimen_157px = 2131034242;
        public static final int can_und_dimen_1580px = 2131034243;
        public static final int can_und_dimen_1582px = 2131034244;
        public static final int can_und_dimen_1584px = 2131034245;
        public static final int can_und_dimen_1586px = 2131034246;
        public static final int can_und_dimen_158px = 2131034247;
        public static final int can_und_dimen_159px = 2131034248;
        public static final int can_und_dimen_15px = 2131034249;
        public static final int can_und_dimen_1605px = 2131034250;
        public static final int can_und_dimen_160px = 2131034251;
        public static final int can_und_dimen_1620px = 2131034252;
        public static final int can_und_dimen_162px = 2131034253;
        public static final int can_und_dimen_1634px = 2131034254;
        public static final int can_und_dimen_1642px = 2131034255;
        public static final int can_und_dimen_164px = 2131034256;
        public static final int can_und_dimen_165px = 2131034257;
        public static final int can_und_dimen_166px = 2131034258;
        public static final int can_und_dimen_1687px = 2131034259;
        public static final int can_und_dimen_168px = 2131034260;
        public static final int can_und_dimen_1692px = 2131034261;
        public static final int can_und_dimen_16px = 2131034262;
        public static final int can_und_dimen_170px = 2131034263;
        public static final int can_und_dimen_1713px = 2131034264;
        public static final int can_und_dimen_171px = 2131034265;
        public static final int can_und_dimen_172px = 2131034266;
        public static final int can_und_dimen_1740px = 2131034267;
        public static final int can_und_dimen_1743px = 2131034268;
        public static final int can_und_dimen_174px = 2131034269;
        public static final int can_und_dimen_1752px = 2131034270;
        public static final int can_und_dimen_175px = 2131034271;
        public static final int can_und_dimen_1761px = 2131034272;
        public static final int can_und_dimen_176px = 2131034273;
        public static final int can_und_dimen_177px = 2131034274;
        public static final int can_und_dimen_178px = 2131034275;
        public static final int can_und_dimen_1800px = 2131034276;
        public static final int can_und_dimen_180px = 2131034277;
        public static final int can_und_dimen_1815px = 2131034278;
        public static final int can_und_dimen_182px = 2131034279;
        public static final int can_und_dimen_183px = 2131034280;
        public static final int can_und_dimen_184px = 2131034281;
        public static final int can_und_dimen_185px = 2131034282;
        public static final int can_und_dimen_1860px = 2131034283;
        public static final int can_und_dimen_186px = 2131034284;
        public static final int can_und_dimen_188px = 2131034285;
        public static final int can_und_dimen_189px = 2131034286;
        public static final int can_und_dimen_18px = 2131034287;
        public static final int can_und_dimen_190px = 2131034288;
        public static final int can_und_dimen_1920px = 2131034289;
        public static final int can_und_dimen_1921px = 2131034290;
        public static final int can_und_dimen_192px = 2131034291;
        public static final int can_und_dimen_1939px = 2131034292;
        public static final int can_und_dimen_193px = 2131034293;
        public static final int can_und_dimen_1944px = 2131034294;
        public static final int can_und_dimen_194px = 2131034295;
        public static final int can_und_dimen_195px = 2131034296;
        public static final int can_und_dimen_196px = 2131034297;
        public static final int can_und_dimen_198px = 2131034298;
        public static final int can_und_dimen_1995px = 2131034299;
        /**
         * can_und_dimen_1px is 2131034300. It follows can_und_dimen_1995px and comes before
         * can_und_dimen_200px, because any name with '1' followed by another digit sorts ahead of
         * '1p'. Code that picks an ID by size must use the field, never an offset from
         * can_und_dimen_0px.
         */
        public static final int can_und_dimen_1px = 2131034300;
        public static final int can_und_dimen_200px = 2131034301;
        public static final int can_und_dimen_2010px = 2131034302;
        public static final int can_und_dimen_201px = 2131034303;
        public static final int can_und_dimen_202px = 2131034304;
        public static final int can_und_dimen_2031px = 2131034305;
        public static final int can_und_dimen_204px = 2131034306;
        public static final int can_und_dimen_206px = 2131034307;
        public static final int can_und_dimen_207px = 2131034308;
        public static final int can_und_dimen_208px = 2131034309;
        public static final int can_und_dimen_20px = 2131034310;
        public static final int can_und_dimen_210px = 2131034311;
        public static final int can_und_dimen_212px = 2131034312;
        public static final int can_und_dimen_213px = 2131034313;
        public static final int can_und_dimen_214px = 2131034314;
        public static final int can_und_dimen_216px = 2131034315;
        public static final int can_und_dimen_218px = 2131034316;
        public static final int can_und_dimen_219px = 2131034317;
        public static final int can_und_dimen_21px = 2131034318;
        public static final int can_und_dimen_220px = 2131034319;
        public static final int can_und_dimen_2214px = 2131034320;
        public static final int can_und_dimen_222px = 2131034321;
        public static final int can_und_dimen_224px = 2131034322;
        public static final int can_und_dimen_225px = 2131034323;
        public static final int can_und_dimen_226px = 2131034324;
        public static final int can_und_dimen_227px = 2131034325;
        public static final int can_und_dimen_2286px = 2131034326;
        public static final int can_und_dimen_228px = 2131034327;
        public static final int can_und_dimen_22px = 2131034328;
        public static final int can_und_dimen_230px = 2131034329;
        public static final int can_und_dimen_232px = 2131034330;
        public static final int can_und_dimen_234px = 2131034331;
        public static final int can_und_dimen_236px = 2131034332;
        public static final int can_und_dimen_2370px = 2131034333;
        public static final int can_und_dimen_2373px = 2131034334;
        public static final int can_und_dimen_2376px = 2131034335;
        public static final int can_und_dimen_237px = 2131034336;
        public static final int can_und_dimen_238px = 2131034337;
        public static final int can_und_dimen_23px = 2131034338;
        public static final int can_und_dimen_240px = 2131034339;
        public static final int can_und_dimen_242px = 2131034340;
        public static final int can_und_dimen_243px = 2131034341;
        public static final int can_und_dimen_244px = 2131034342;
        public static final int can_und_dimen_2451px = 2131034343;
        public static final int can_und_dimen_2463px = 2131034344;
        public static final int can_und_dimen_246px = 2131034345;
        public static final int can_und_dimen_247px = 2131034346;
        public static final int can_und_dimen_248px = 2131034347;
        public static final int can_und_dimen_249px = 2131034348;
        public static final int can_und_dimen_24px = 2131034349;
        public static final int can_und_dimen_250px = 2131034350;
        public static final int can_und_dimen_252px = 2131034351;
        public static final int can_und_dimen_254px = 2131034352;
        public static final int can_und_dimen_255px = 2131034353;
        public static final int can_und_dimen_256px = 2131034354;
        public static final int can_und_dimen_258px = 2131034355;
        public static final int can_und_dimen_25px = 2131034356;
        public static final int can_und_dimen_260px = 2131034357;
        public static final int can_und_dimen_261px = 2131034358;
        public static final int can_und_dimen_262px = 2131034359;
        public static final int can_und_dimen_264px = 2131034360;
        public static final int can_und_dimen_265px = 2131034361;
        public static final int can_und_dimen_266px = 2131034362;
        public static final int can_und_dimen_267px = 2131034363;
        public static final int can_und_dimen_268px = 2131034364;
        public static final int can_und_dimen_26px = 2131034365;
        public static final int can_und_dimen_270px = 2131034366;
        public static final int can_und_dimen_272px = 2131034367;
        public static final int can_und_dimen_273px = 2131034368;
        public static final int can_und_dimen_274px = 2131034369;
        public static final int can_und_dimen_276px = 2131034370;
        public static final int can_und_dimen_277px = 2131034371;
        public static final int can_und_dimen_278px = 2131034372;
        public static final int can_und_dimen_279px = 2131034373;
        public static final int can_und_dimen_27px = 2131034374;
        public static final int can_und_dimen_280px = 2131034375;
        public static final int can_und_dimen_282px = 2131034376;
        public static final int can_und_dimen_284px = 2131034377;
        public static final int can_und_dimen_286px = 2131034378;
        public static final int can_und_dimen_2880px = 2131034379;
        public static final int can_und_dimen_288px = 2131034380;
        public static final int can_und_dimen_28px = 2131034381;
        public static final int can_und_dimen_290px = 2131034382;
        public static final int can_und_dimen_292px = 2131034383;
        public static final int can_und_dimen_294px = 2131034384;
        public static final int can_und_dimen_296px = 2131034385;
        public static final int can_und_dimen_298px = 2131034386;
        /**
         * can_und_dimen_2px (2131034387) follows can_und_dimen_298px, just as 1px follows the
         * 1-digit names.
         */
        public static final int can_und_dimen_2px = 2131034387;
        public static final int can_und_dimen_300px = 2131034388;
        public static final int can_und_dimen_301px = 2131034389;
        public static final int can_und_dimen_302px = 2131034390;
        public static final int can_und_dimen_303px = 2131034391;
        public static final int can_und_dimen_304px = 2131034392;
        public static final int can_und_dimen_306px = 2131034393;
        public static final int can_und_dimen_308px = 2131034394;
        public static final int can_und_dimen_309px = 2131034395;
        public static final int can_und_dimen_30px = 2131034396;
        public static final int can_und_dimen_310px = 2131034397;
        public static final int can_und_dimen_312px = 2131034398;
        public static final int can_und_dimen_314px = 2131034399;
        public static final int can_und_dimen_315px = 2131034400;
        public static final int can_und_dimen_316px = 2131034401;
        public static final int can_und_dimen_318px = 2131034402;
        public static final int can_und_dimen_31px = 2131034403;
        public static final int can_und_dimen_320px = 2131034404;
        public static final int can_und_dimen_321px = 2131034405;
        public static final int can_und_dimen_322px = 2131034406;
        public static final int can_und_dimen_324px = 2131034407;
        public static final int can_und_dimen_326px = 2131034408;
        public static final int can_und_dimen_328px = 2131034409;
        public static final int can_und_dimen_32px = 2131034410;
        public static final int can_und_dimen_330px = 2131034411;
        public static final int can_und_dimen_332px = 2131034412;
        public static final int can_und_dimen_333px = 2131034413;
        public static final int can_und_dimen_334px = 2131034414;
        public static final int can_und_dimen_336px = 2131034415;
        public static final int can_und_dimen_338px = 2131034416;
        public static final int can_und_dimen_339px = 2131034417;
        public static final int can_und_dimen_33px = 2131034418;
        public static final int can_und_dimen_340px = 2131034419;
        public static final int can_und_dimen_342px = 2131034420;
        public static final int can_und_dimen_344px = 2131034421;
        public static final int can_und_dimen_345px = 2131034422;
        public static final int can_und_dimen_346px = 2131034423;
        public static final int can_und_dimen_348px = 2131034424;
        public static final int can_und_dimen_34px = 2131034425;
        public static final int can_und_dimen_350px = 2131034426;
        public static final int can_und_dimen_351px = 2131034427;
        public static final int can_und_dimen_352px = 2131034428;
        public static final int can_und_dimen_354px = 2131034429;
        public static final int can_und_dimen_355px = 2131034430;
        public static final int can_und_dimen_356px = 2131034431;
        public static final int can_und_dimen_358px = 2131034432;
        public static final int can_und_dimen_35px = 2131034433;
        public static final int can_und_dimen_360px = 2131034434;
        public static final int can_und_dimen_362px = 2131034435;
        public static final int can_und_dimen_363px = 2131034436;
        public static final int can_und_dimen_364px = 2131034437;
        public static final int can_und_dimen_366px = 2131034438;
        public static final int can_und_dimen_368px = 2131034439;
        public static final int can_und_dimen_369px = 2131034440;
        public static final int can_und_dimen_36px = 2131034441;
        public static final int can_und_dimen_370px = 2131034442;
        public static final int can_und_dimen_372px = 2131034443;
        public static final int can_und_dimen_374px = 2131034444;
        public static final int can_und_dimen_375px = 2131034445;
        public static final int can_und_dimen_376px = 2131034446;
        public static final int can_und_dimen_378px = 2131034447;
        public static final int can_und_dimen_379px = 2131034448;
        public static final int can_und_dimen_37px = 2131034449;
        public static final int can_und_dimen_380px = 2131034450;
        public static final int can_und_dimen_381px = 2131034451;
        public static final int can_und_dimen_382px = 2131034452;
        public static final int can_und_dimen_384px = 2131034453;
        public static final int can_und_dimen_386px = 2131034454;
        public static final int can_und_dimen_387px = 2131034455;
        public static final int can_und_dimen_388px = 2131034456;
        public static final int can_und_dimen_38px = 2131034457;
        public static final int can_und_dimen_390px = 2131034458;
        public static final int can_und_dimen_392px = 2131034459;
        public static final int can_und_dimen_393px = 2131034460;
        public static final int can_und_dimen_394px = 2131034461;
        public static final int can_und_dimen_396px = 2131034462;
        public static final int can_und_dimen_397px = 2131034463;
        public static final int can_und_dimen_398px = 2131034464;
        public static final int can_und_dimen_399px = 2131034465;
        public static final int can_und_dimen_39px = 2131034466;
        /**
         * can_und_dimen_3px (2131034467) sits between can_und_dimen_39px and can_und_dimen_400px.
         */
        public static final int can_und_dimen_3px = 2131034467;
        public static final int can_und_dimen_400px = 2131034468;
        public static final int can_und_dimen_402px = 2131034469;
        public static final int can_und_dimen_404px = 2131034470;
        public static final int can_und_dimen_405px = 2131034471;
        public static final int can_und_dimen_406px = 2131034472;
        public static final int can_und_dimen_408px = 2131034473;
        public static final int can_und_dimen_40px = 2131034474;
        public static final int can_und_dimen_410px = 2131034475;
        public static final int can_und_dimen_411px = 2131034476;
        public static final int can_und_dimen_412px = 2131034477;
        public static final int can_und_dimen_414px = 2131034478;
        public static final int can_und_dimen_416px = 2131034479;
        public static final int can_und_dimen_417px = 2131034480;
        public static final int can_und_dimen_418px = 2131034481;
        public static final int can_und_dimen_420px = 2131034482;
        public static final int can_und_dimen_422px = 2131034483;
        public static final int can_und_dimen_423px = 2131034484;
        public static final int can_und_dimen_424px = 2131034485;
        public static final int can_und_dimen_426px = 2131034486;
        public static final int can_und_dimen_428px = 2131034487;
        public static final int can_und_dimen_429px = 2131034488;
        public static final int can_und_dimen_42px = 2131034489;
        public static final int can_und_dimen_430px = 2131034490;
        public static final int can_und_dimen_432px = 2131034491;
        public static final int can_und_dimen_434px = 2131034492;
        public static final int can_und_dimen_436px = 2131034493;
        public static final int can_und_dimen_438px = 2131034494;
        public static final int can_und_dimen_440px = 2131034495;
        public static final int can_und_dimen_441px = 2131034496;
        public static final int can_und_dimen_442px = 2131034497;
        public static final int can_und_dimen_444px = 2131034498;
        public static final int can_und_dimen_446px = 2131034499;
        public static final int can_und_dimen_447px = 2131034500;
        public static final int can_und_dimen_448px = 2131034501;
        public static final int can_und_dimen_44px = 2131034502;
        public static final int can_und_dimen_450px = 2131034503;
        public static final int can_und_dimen_452px = 2131034504;
        public static final int can_und_dimen_453px = 2131034505;
        public static final int can_und_dimen_454px = 2131034506;
        public static final int can_und_dimen_456px = 2131034507;
        public static final int can_und_dimen_457px = 2131034508;
        public static final int can_und_dimen_458px = 2131034509;
        public static final int can_und_dimen_459px = 2131034510;
        public static final int can_und_dimen_45px = 2131034511;
        public static final int can_und_dimen_460px = 2131034512;
        public static final int can_und_dimen_462px = 2131034513;
        public static final int can_und_dimen_464px = 2131034514;
        public static final int can_und_dimen_466px = 2131034515;
        public static final int can_und_dimen_468px = 2131034516;
        public static final int can_und_dimen_46px = 2131034517;
        public static final int can_und_dimen_470px = 2131034518;
        public static final int can_und_dimen_472px = 2131034519;
        public static final int can_und_dimen_474px = 2131034520;
        public static final int can_und_dimen_476px = 2131034521;
        public static final int can_und_dimen_477px = 2131034522;
        public static final int can_und_dimen_478px = 2131034523;
        public static final int can_und_dimen_47px = 2131034524;
        public static final int can_und_dimen_480px = 2131034525;
        public static final int can_und_dimen_482px = 2131034526;
        public static final int can_und_dimen_483px = 2131034527;
        public static final int can_und_dimen_484px = 2131034528;
        public static final int can_und_dimen_486px = 2131034529;
        public static final int can_und_dimen_488px = 2131034530;
        public static final int can_und_dimen_48px = 2131034531;
        public static final int can_und_dimen_490px = 2131034532;
        public static final int can_und_dimen_492px = 2131034533;
        public static final int can_und_dimen_494px = 2131034534;
        public static final int can_und_dimen_495px = 2131034535;
        public static final int can_und_dimen_496px = 2131034536;
        public static final int can_und_dimen_498px = 2131034537;
        public static final int can_und_dimen_49px = 2131034538;
        public static final int can_und_dimen_4px = 2131034539;
        public static final int can_und_dimen_500px = 2131034540;
        public static final int can_und_dimen_501px = 2131034541;
        public static final int can_und_dimen_502px = 2131034542;
        public static final int can_und_dimen_504px = 2131034543;
        public static final int can_und_dimen_506px = 2131034544;
        public static final int can_und_dimen_507px = 2131034545;
        public static final int can_und_dimen_508px = 2131034546;
        public static final int can_und_dimen_50px = 2131034547;
        public static final int can_und_dimen_510px = 2131034548;
        public static final int can_und_dimen_512px = 2131034549;
        public static final int can_und_dimen_513px = 2131034550;
        public static final int can_und_dimen_514px = 2131034551;
        public static final int can_und_dimen_516px = 2131034552;
        public static final int can_und_dimen_517px = 2131034553;
        public static final int can_und_dimen_518px = 2131034554;
        public static final int can_und_dimen_519px = 2131034555;
        public static final int can_und_dimen_51px = 2131034556;
        public static final int can_und_dimen_520px = 2131034557;
        public static final int can_und_dimen_522px = 2131034558;
        public static final int can_und_dimen_524px = 2131034559;
        public static final int can_und_dimen_525px = 2131034560;
        public static final int can_und_dimen_526px = 2131034561;
        public static final int can_und_dimen_528px = 2131034562;
        public static final int can_und_dimen_52px = 2131034563;
        public static final int can_und_dimen_530px = 2131034564;
        public static final int can_und_dimen_532px = 2131034565;
        public static final int can_und_dimen_534px = 2131034566;
        public static final int can_und_dimen_536px = 2131034567;
        public static final int can_und_dimen_537px = 2131034568;
        public static final int can_und_dimen_538px = 2131034569;
        public static final int can_und_dimen_53px = 2131034570;
        public static final int can_und_dimen_540px = 2131034571;
        public static final int can_und_dimen_542px = 2131034572;
        public static final int can_und_dimen_544px = 2131034573;
        public static final int can_und_dimen_546px = 2131034574;
        public static final int can_und_dimen_548px = 2131034575;
        public static final int can_und_dimen_549px = 2131034576;
        public static final int can_und_dimen_54px = 2131034577;
        public static final int can_und_dimen_550px = 2131034578;
        public static final int can_und_dimen_552px = 2131034579;
        public static final int can_und_dimen_554px = 2131034580;
        public static final int can_und_dimen_556px = 2131034581;
        public static final int can_und_dimen_558px = 2131034582;
        public static final int can_und_dimen_55px = 2131034583;
        public static final int can_und_dimen_560px = 2131034584;
        public static final int can_und_dimen_561px = 2131034585;
        public static final int can_und_dimen_562px = 2131034586;
        public static final int can_und_dimen_564px = 2131034587;
        public static final int can_und_dimen_566px = 2131034588;
        public static final int can_und_dimen_568px = 2131034589;
        public static final int can_und_dimen_56px = 2131034590;
        public static final int can_und_dimen_570px = 2131034591;
        public static final int can_und_dimen_572px = 2131034592;
        public static final int can_und_dimen_573px = 2131034593;
        public static final int can_und_dimen_574px = 2131034594;
        public static final int can_und_dimen_576px = 2131034595;
        public static final int can_und_dimen_578px = 2131034596;
        public static final int can_und_dimen_579px = 2131034597;
        public static final int can_und_dimen_57px = 2131034598;
        public static final int can_und_dimen_580px = 2131034599;
        public static final int can_und_dimen_582px = 2131034600;
        public static final int can_und_dimen_584px = 2131034601;
        public static final int can_und_dimen_585px = 2131034602;
        public static final int can_und_dimen_586px = 2131034603;
        public static final int can_und_dimen_588px = 2131034604;
        public static final int can_und_dimen_58px = 2131034605;
        public static final int can_und_dimen_590px = 2131034606;
        public static final int can_und_dimen_591px = 2131034607;
        public static final int can_und_dimen_592px = 2131034608;
        public static final int can_und_dimen_594px = 2131034609;
        public static final int can_und_dimen_596px = 2131034610;
        public static final int can_und_dimen_598px = 2131034611;
        public static final int can_und_dimen_5px = 2131034612;
        public static final int can_und_dimen_600px = 2131034613;
        public static final int can_und_dimen_602px = 2131034614;
        public static final int can_und_dimen_603px = 2131034615;
        public static final int can_und_dimen_604px = 2131034616;
        public static final int can_und_dimen_606px = 2131034617;
        public static final int can_und_dimen_608px = 2131034618;
        public static final int can_und_dimen_60px = 2131034619;
        public static final int can_und_dimen_610px = 2131034620;
        public static final int can_und_dimen_612px = 2131034621;
        public static final int can_und_dimen_614px = 2131034622;
        public static final int can_und_dimen_615px = 2131034623;
        public static final int can_und_dimen_616px = 2131034624;
        public static final int can_und_dimen_618px = 2131034625;
        public static final int can_und_dimen_61px = 2131034626;
        public static final int can_und_dimen_620px = 2131034627;
        public static final int can_und_dimen_622px = 2131034628;
        public static final int can_und_dimen_624px = 2131034629;
        public static final int can_und_dimen_626px = 2131034630;
        public static final int can_und_dimen_628px = 2131034631;
        public static final int can_und_dimen_62px = 2131034632;
        public static final int can_und_dimen_630px = 2131034633;
        public static final int can_und_dimen_632px = 2131034634;
        public static final int can_und_dimen_633px = 2131034635;
        public static final int can_und_dimen_634px = 2131034636;
        public static final int can_und_dimen_636px = 2131034637;
        public static final int can_und_dimen_638px = 2131034638;
        public static final int can_und_dimen_639px = 2131034639;
        public static final int can_und_dimen_63px = 2131034640;
        public static final int can_und_dimen_640px = 2131034641;
        public static final int can_und_dimen_642px = 2131034642;
        public static final int can_und_dimen_644px = 2131034643;
        public static final int can_und_dimen_645px = 2131034644;
        public static final int can_und_dimen_646px = 2131034645;
        public static final int can_und_dimen_648px = 2131034646;
        public static final int can_und_dimen_64px = 2131034647;
        public static final int can_und_dimen_650px = 2131034648;
        public static final int can_und_dimen_652px = 2131034649;
        public static final int can_und_dimen_654px = 2131034650;
        public static final int can_und_dimen_656px = 2131034651;
        public static final int can_und_dimen_657px = 2131034652;
        public static final int can_und_dimen_658px = 2131034653;
        public static final int can_und_dimen_65px = 2131034654;
        public static final int can_und_dimen_660px = 2131034655;
        public static final int can_und_dimen_662px = 2131034656;
        public static final int can_und_dimen_664px = 2131034657;
        public static final int can_und_dimen_666px = 2131034658;
        public static final int can_und_dimen_668px = 2131034659;
        public static final int can_und_dimen_66px = 2131034660;
        public static final int can_und_dimen_670px = 2131034661;
        public static final int can_und_dimen_672px = 2131034662;
        public static final int can_und_dimen_674px = 2131034663;
        public static final int can_und_dimen_676px = 2131034664;
        public static final int can_und_dimen_678px = 2131034665;
        public static final int can_und_dimen_679px = 2131034666;
        public static final int can_und_dimen_67px = 2131034667;
        public static final int can_und_dimen_680px = 2131034668;
        public static final int can_und_dimen_682px = 2131034669;
        public static final int can_und_dimen_684px = 2131034670;
        public static final int can_und_dimen_685px = 2131034671;
        public static final int can_und_dimen_686px = 2131034672;
        public static final int can_und_dimen_688px = 2131034673;
        public static final int can_und_dimen_68px = 2131034674;
        public static final int can_und_dimen_690px = 2131034675;
        public static final int can_und_dimen_692px = 2131034676;
        public static final int can_und_dimen_693px = 2131034677;
        public static final int can_und_dimen_694px = 2131034678;
        public static final int can_und_dimen_696px = 2131034679;
        public static final int can_und_dimen_698px = 2131034680;
        public static final int can_und_dimen_69px = 2131034681;
        public static final int can_und_dimen_6px = 2131034682;
        public static final int can_und_dimen_700px = 2131034683;
        public static final int can_und_dimen_702px = 2131034684;
        public static final int can_und_dimen_704px = 2131034685;
        public static final int can_und_dimen_705px = 2131034686;
        public static final int can_und_dimen_706px = 2131034687;
        public static final int can_und_dimen_708px = 2131034688;
        public static final int can_und_dimen_70px = 2131034689;
        public static final int can_und_dimen_710px = 2131034690;
        public static final int can_und_dimen_711px = 2131034691;
        public static final int can_und_dimen_712px = 2131034692;
        public static final int can_und_dimen_714px = 2131034693;
        public static final int can_und_dimen_716px = 2131034694;
        public static final int can_und_dimen_718px = 2131034695;
        public static final int can_und_dimen_71px = 2131034696;
        public static final int can_und_dimen_720px = 2131034697;
        public static final int can_und_dimen_722px = 2131034698;
        public static final int can_und_dimen_723px = 2131034699;
        public static final int can_und_dimen_724px = 2131034700;
        public static final int can_und_dimen_726px = 2131034701;
        public static final int can_und_dimen_728px = 2131034702;
        public static final int can_und_dimen_729px = 2131034703;
        public static final int can_und_dimen_72px = 2131034704;
        public static final int can_und_dimen_730px = 2131034705;
        public static final int can_und_dimen_732px = 2131034706;
        public static final int can_und_dimen_734px = 2131034707;
        public static final int can_und_dimen_736px = 2131034708;
        public static final int can_und_dimen_738px = 2131034709;
        public static final int can_und_dimen_740px = 2131034710;
        public static final int can_und_dimen_742px = 2131034711;
        public static final int can_und_dimen_744px = 2131034712;
        public static final int can_und_dimen_746px = 2131034713;
        public static final int can_und_dimen_748px = 2131034714;
        public static final int can_und_dimen_74px = 2131034715;
        public static final int can_und_dimen_750px = 2131034716;
        public static final int can_und_dimen_752px = 2131034717;
        public static final int can_und_dimen_754px = 2131034718;
        public static final int can_und_dimen_756px = 2131034719;
        public static final int can_und_dimen_758px = 2131034720;
        public static final int can_und_dimen_759px = 2131034721;
        public static final int can_und_dimen_75px = 2131034722;
        public static final int can_und_dimen_760px = 2131034723;
        public static final int can_und_dimen_762px = 2131034724;
        public static final int can_und_dimen_764px = 2131034725;
        public static final int can_und_dimen_765px = 2131034726;
        public static final int can_und_dimen_766px = 2131034727;
        public static final int can_und_dimen_767px = 2131034728;
        public static final int can_und_dimen_768px = 2131034729;
        public static final int can_und_dimen_76px = 2131034730;
        public static final int can_und_dimen_770px = 2131034731;
        public static final int can_und_dimen_772px = 2131034732;
        public static final int can_und_dimen_774px = 2131034733;
        public static final int can_und_dimen_776px = 2131034734;
        public static final int can_und_dimen_777px = 2131034735;
        public static final int can_und_dimen_778px = 2131034736;
        public static final int can_und_dimen_780px = 2131034737;
        public static final int can_und_dimen_782px = 2131034738;
        public static final int can_und_dimen_784px = 2131034739;
        public static final int can_und_dimen_786px = 2131034740;
        public static final int can_und_dimen_788px = 2131034741;
        public static final int can_und_dimen_789px = 2131034742;
        public static final int can_und_dimen_78px = 2131034743;
        public static final int can_und_dimen_790px = 2131034744;
        public static final int can_und_dimen_792px = 2131034745;
        public static final int can_und_dimen_794px = 2131034746;
        public static final int can_und_dimen_795px = 2131034747;
        public static final int can_und_dimen_796px = 2131034748;
        public static final int can_und_dimen_798px = 2131034749;
        public static final int can_und_dimen_79px = 2131034750;
        public static final int can_und_dimen_7px = 2131034751;
        public static final int can_und_dimen_800px = 2131034752;
        public static final int can_und_dimen_802px = 2131034753;
        public static final int can_und_dimen_804px = 2131034754;
        public static final int can_und_dimen_806px = 2131034755;
        public static final int can_und_dimen_807px = 2131034756;
        public static final int can_und_dimen_808px = 2131034757;
        public static final int can_und_dimen_80px = 2131034758;
        public static final int can_und_dimen_810px = 2131034759;
        public static final int can_und_dimen_812px = 2131034760;
        public static final int can_und_dimen_814px = 2131034761;
        public static final int can_und_dimen_816px = 2131034762;
        public static final int can_und_dimen_818px = 2131034763;
        public static final int can_und_dimen_819px = 2131034764;
        public static final int can_und_dimen_81px = 2131034765;
        public static final int can_und_dimen_820px = 2131034766;
        public static final int can_und_dimen_822px = 2131034767;
        public static final int can_und_dimen_824px = 2131034768;
        public static final int can_und_dimen_826px = 2131034769;
        public static final int can_und_dimen_828px = 2131034770;
        public static final int can_und_dimen_82px = 2131034771;
        public static final int can_und_dimen_830px = 2131034772;
        public static final int can_und_dimen_832px = 2131034773;
        public static final int can_und_dimen_834px = 2131034774;
        public static final int can_und_dimen_836px = 2131034775;
        public static final int can_und_dimen_837px = 2131034776;
        public static final int can_und_dimen_838px = 2131034777;
        public static final int can_und_dimen_840px = 2131034778;
        public static final int can_und_dimen_842px = 2131034779;
        public static final int can_und_dimen_844px = 2131034780;
        public static final int can_und_dimen_846px = 2131034781;
        public static final int can_und_dimen_848px = 2131034782;
        public static final int can_und_dimen_84px = 2131034783;
        public static final int can_und_dimen_850px = 2131034784;
        public static final int can_und_dimen_852px = 2131034785;
        public static final int can_und_dimen_854px = 2131034786;
        public static final int can_und_dimen_855px = 2131034787;
        public static final int can_und_dimen_856px = 2131034788;
        public static final int can_und_dimen_858px = 2131034789;
        public static final int can_und_dimen_860px = 2131034790;
        public static final int can_und_dimen_861px = 2131034791;
        public static final int can_und_dimen_862px = 2131034792;
        public static final int can_und_dimen_864px = 2131034793;
        public static final int can_und_dimen_866px = 2131034794;
        public static final int can_und_dimen_868px = 2131034795;
        public static final int can_und_dimen_86px = 2131034796;
        public static final int can_und_dimen_870px = 2131034797;
        public static final int can_und_dimen_872px = 2131034798;
        public static final int can_und_dimen_873px = 2131034799;
        public static final int can_und_dimen_874px = 2131034800;
        public static final int can_und_dimen_876px = 2131034801;
        public static final int can_und_dimen_878px = 2131034802;
        public static final int can_und_dimen_87px = 2131034803;
        public static final int can_und_dimen_880px = 2131034804;
        public static final int can_und_dimen_882px = 2131034805;
        public static final int can_und_dimen_884px = 2131034806;
        public static final int can_und_dimen_886px = 2131034807;
        public static final int can_und_dimen_888px = 2131034808;
        public static final int can_und_dimen_88px = 2131034809;
        public static final int can_und_dimen_890px = 2131034810;
        public static final int can_und_dimen_892px = 2131034811;
        public static final int can_und_dimen_894px = 2131034812;
        public static final int can_und_dimen_896px = 2131034813;
        public static final int can_und_dimen_898px = 2131034814;
        public static final int can_und_dimen_8px = 2131034815;
        public static final int can_und_dimen_900px = 2131034816;
        public static final int can_und_dimen_902px = 2131034817;
        public static final int can_und_dimen_903px = 2131034818;
        public static final int can_und_dimen_904px = 2131034819;
        public static final int can_und_dimen_906px = 2131034820;
        public static final int can_und_dimen_908px = 2131034821;
        public static final int can_und_dimen_909px = 2131034822;
        public static final int can_und_dimen_90px = 2131034823;
        public static final int can_und_dimen_910px = 2131034824;
        public static final int can_und_dimen_912px = 2131034825;
        public static final int can_und_dimen_914px = 2131034826;
        public static final int can_und_dimen_915px = 2131034827;
        public static final int can_und_dimen_916px = 2131034828;
        public static final int can_und_dimen_918px = 2131034829;
        public static final int can_und_dimen_91px = 2131034830;
        public static final int can_und_dimen_920px = 2131034831;
        public static final int can_und_dimen_921px = 2131034832;
        public static final int can_und_dimen_922px = 2131034833;
        public static final int can_und_dimen_924px = 2131034834;
        public static final int can_und_dimen_926px = 2131034835;
        public static final int can_und_dimen_928px = 2131034836;
        public static final int can_und_dimen_92px = 2131034837;
        public static final int can_und_dimen_930px = 2131034838;
        public static final int can_und_dimen_932px = 2131034839;
        public static final int can_und_dimen_934px = 2131034840;
        public static final int can_und_dimen_936px = 2131034841;
        public static final int can_und_dimen_938px = 2131034842;
        public static final int can_und_dimen_939px = 2131034843;
        public static final int can_und_dimen_93px = 2131034844;
        public static final int can_und_dimen_940px = 2131034845;
        public static final int can_und_dimen_942px = 2131034846;
        public static final int can_und_dimen_944px = 2131034847;
        public static final int can_und_dimen_945px = 2131034848;
        public static final int can_und_dimen_946px = 2131034849;
        public static final int can_und_dimen_948px = 2131034850;
        public static final int can_und_dimen_94px = 2131034851;
        public static final int can_und_dimen_950px = 2131034852;
        public static final int can_und_dimen_952px = 2131034853;
        public static final int can_und_dimen_954px = 2131034854;
        public static final int can_und_dimen_956px = 2131034855;
        public static final int can_und_dimen_958px = 2131034856;
        public static final int can_und_dimen_95px = 2131034857;
        public static final int can_und_dimen_960px = 2131034858;
        public static final int can_und_dimen_962px = 2131034859;
        public static final int can_und_dimen_964px = 2131034860;
        public static final int can_und_dimen_966px = 2131034861;
        public static final int can_und_dimen_968px = 2131034862;
        public static final int can_und_dimen_96px = 2131034863;
        public static final int can_und_dimen_970px = 2131034864;
        public static final int can_und_dimen_972px = 2131034865;
        public static final int can_und_dimen_974px = 2131034866;
        public static final int can_und_dimen_976px = 2131034867;
        public static final int can_und_dimen_978px = 2131034868;
        public static final int can_und_dimen_97px = 2131034869;
        public static final int can_und_dimen_980px = 2131034870;
        public static final int can_und_dimen_982px = 2131034871;
        public static final int can_und_dimen_984px = 2131034872;
        public static final int can_und_dimen_986px = 2131034873;
        public static final int can_und_dimen_987px = 2131034874;
        public static final int can_und_dimen_988px = 2131034875;
        public static final int can_und_dimen_98px = 2131034876;
        public static final int can_und_dimen_990px = 2131034877;
        public static final int can_und_dimen_992px = 2131034878;
        public static final int can_und_dimen_993px = 2131034879;
        public static final int can_und_dimen_994px = 2131034880;
        public static final int can_und_dimen_996px = 2131034881;
        public static final int can_und_dimen_998px = 2131034882;
        public static final int can_und_dimen_999px = 2131034883;
        public static final int can_und_dimen_99px = 2131034884;
        /**
         * can_und_dimen_9px (2131034885) is the last digit-only dimen name, because '9p' follows
         * every other name that begins with '9'. The f names come next.
         */
        public static final int can_und_dimen_9px = 2131034885;
        /**
         * The can_und_dimen_f names sort after all the digit names, because 'f' comes after every
         * digit in character order. They hold 2131034886 to 2131034890. They are separate from
         * can_und_dimen_156px, 20px, 30px, 45px and 66px, which have the same digits.
         */
        public static final int can_und_dimen_f156px = 2131034886;
        public static final int can_und_dimen_f20px = 2131034887;
        public static final int can_und_dimen_f30px = 2131034888;
        public static final int can_und_dimen_f45px = 2131034889;
        public static final int can_und_dimen_f66px = 2131034890;
        /**
         * The can_und_font_ series continues the same numbering directly after can_und_dimen_f66px
         * (2131034890). It starts here at 2131034891 and ends at 2131034952, 62 fields. 'dimen'
         * sorts before 'font', so the whole font block follows the dimen block. can_und_font_0px
         * is therefore a different ID from can_und_dimen_0px (2131034112).
         */
        public static final int can_und_font_0px = 2131034891;
        public static final int can_und_font_108px = 2131034892;
        /**
         * can_und_font_10px (2131034893) follows can_und_font_108px, following the same string
         * ordering as the dimen names.
         */
        public static final int can_und_font_10px = 2131034893;
        public static final int can_und_font_112px = 2131034894;
        public static final int can_und_font_121px = 2131034895;
        public static final int can_und_font_12px = 2131034896;
        public static final int can_und_font_130px = 2131034897;
        public static final int can_und_font_144px = 2131034898;
        public static final int can_und_font_14px = 2131034899;
        public static final int can_und_font_15px = 2131034900;
        public static final int can_und_font_162px = 2131034901;
        public static final int can_und_font_16px = 2131034902;
        public static final int can_und_font_18px = 2131034903;
        public static final int can_und_font_20px = 2131034904;
        public static final int can_und_font_22px = 2131034905;
        public static final int can_und_font_24px = 2131034906;
        public static final int can_und_font_26px = 2131034907;
        public static final int can_und_font_28px = 2131034908;
        /**
         * can_und_font_2px (2131034909) sits between can_und_font_28px and can_und_font_30px.
         */
        public static final int can_und_font_2px = 2131034909;
        public static final int can_und_font_30px = 2131034910;
        public static final int can_und_font_32px = 2131034911;
        public static final int can_und_font_33px = 2131034912;
        public static final int can_und_font_34px = 2131034913;
        public static final int can_und_font_36px = 2131034914;
        public static final int can_und_font_38px = 2131034915;
        public static final int can_und_font_39px = 2131034916;
        public static final int can_und_font_40px = 2131034917;
        public static final int can_und_font_42px = 2131034918;
        public static final int can_und_font_44px = 2131034919;
        public static final int can_und_font_45px = 2131034920;
        public static final int can_und_font_46px = 2131034921;
        public static final int can_und_font_48px = 2131034922;
        public static final int can_und_font_49px = 2131034923;
        public static final int can_und_font_4px = 2131034924;
        public static final int can_und_font_50px = 2131034925;
        public static final int can_und_font_52px = 2131034926;
        public static final int can_und_font_54px = 2131034927;
        public static final int can_und_font_56px = 2131034928;
        public static final int can_und_font_57px = 2131034929;
        public static final int can_und_font_58px = 2131034930;
        public static final int can_und_font_60px = 2131034931;
        public static final int can_und_font_62px = 2131034932;
        public static final int can_und_font_63px = 2131034933;
        public static final int can_und_font_64px = 2131034934;
        public static final int can_und_font_66px = 2131034935;
        public static final int can_und_font_67px = 2131034936;
        public static final int can_und_font_68px = 2131034937;
        public static final int can_und_font_6px = 2131034938;
        public static final int can_und_font_70px = 2131034939;
        public static final int can_und_font_72px = 2131034940;
        public static final int can_und_font_74px = 2131034941;
        public static final int can_und_font_75px = 2131034942;
        public static final int can_und_font_76px = 2131034943;
        public static final int can_und_font_78px = 2131034944;
        public static final int can_und_font_81px = 2131034945;
        public static final int can_und_font_85px = 2131034946;
        public static final int can_und_font_87px = 2131034947;
        public static final int can_und_font_8px = 2131034948;
        public static final int can_und_font_90px = 2131034949;
        public static final int can_und_font_94px = 2131034950;
        public static final int can_und_font_96px = 2131034951;
        /**
         * can_und_font_99px holds 2131034952, the highest value in Dimen, 840 above
         * can_und_dimen_0px.
         */
        public static final int can_und_font_99px = 2131034952;
    }

    /**
     * 颜色
     */
    public static final class Color {
        /**
         * The color IDs are 38 fields, from 2131099648 to 2131099685. They are ordered by the
         * characters of their names, where digits come before capitals, capitals before '_', and
         * '_' before lowercase. That puts B3000000 first, then the FF names, then the underscore
         * names, and the und_ names last. Each field holds an ID, not a color value.
         */
        public static final int B3000000 = 2131099648;
        public static final int FF01C79F = 2131099649;
        public static final int FF02C7A0 = 2131099650;
        public static final int FF303F9F = 2131099651;
        public static final int FF333333 = 2131099652;
        public static final int FF33B5E5 = 2131099653;
        public static final int FF3E802F = 2131099654;
        public static final int FF3F51B5 = 2131099655;
        public static final int FF427FED = 2131099656;
        public static final int FF636363 = 2131099657;
        public static final int FF666666 = 2131099658;
        public static final int FF999999 = 2131099659;
        /**
         * FF9F9F9F (2131099660) comes before FFAAAAAA, because the digit '9' sorts before 'A'.
         */
        public static final int FF9F9F9F = 2131099660;
        public static final int FFAAAAAA = 2131099661;
        public static final int FFAEAEAE = 2131099662;
        public static final int FFB23424 = 2131099663;
        public static final int FFCCCCCC = 2131099664;
        public static final int FFD7D7D7 = 2131099665;
        public static final int FFD8D8D8 = 2131099666;
        public static final int FFDDDDDD = 2131099667;
        public static final int FFECECEC = 2131099668;
        public static final int FFEEEEEE = 2131099669;
        public static final int FFF1F1F1 = 2131099670;
        public static final int FFF3F3F3 = 2131099671;
        public static final int FFF9F9F9 = 2131099672;
        public static final int FFFD4848 = 2131099673;
        public static final int FFFEFEFE = 2131099674;
        public static final int FFFF4081 = 2131099675;
        /**
         * The lowercase 'f' makes FFf4B400 a different identifier from FFF4B400, which is not
         * declared, because Java names are case-sensitive. The lowercase letter also sorts after
         * 'F', which places this field after FFFF4081, with the value 2131099676.
         */
        public static final int FFf4B400 = 2131099676;
        /**
         * The leading underscore is needed because a Java identifier cannot begin with a digit.
         * '_' sorts after every capital letter, so these five fields follow the FF names with
         * 2131099677 to 2131099681.
         */
        public static final int _3302C7A0 = 2131099677;
        public static final int _33333333 = 2131099678;
        public static final int _33FFFFFF = 2131099679;
        public static final int _99000000 = 2131099680;
        public static final int _99FFFFFF = 2131099681;
        /**
         * The und_can_news_ names start with a lowercase letter, so they close the class with
         * 2131099682 to 2131099685. Their prefix order differs from the can_und_ used in StringRes
         * and Dimen. Writing the prefix in the wrong order names a field that does not exist,
         * which fails to compile rather than yielding a wrong ID.
         */
        public static final int und_can_news_background = 2131099682;
        public static final int und_can_news_sub_title = 2131099683;
        public static final int und_can_news_tab_background = 2131099684;
        public static final int und_can_news_title = 2131099685;
    }

    /**
     * 图片
     */
    public static final class Drawable {
        /**
         * The drawable IDs run from 2130837504 to 2130837543 in name order, with 2130837507
         * skipped after app_folder. ad_tag comes before add_app_checkbox_selector, because after
         * 'ad' the '_' sorts before 'd'.
         */
        public static final int ad_tag = 2130837504;
        public static final int add_app_checkbox_selector = 2130837505;
        public static final int app_folder = 2130837506;
        /**
         * background_circle is 2130837508, two above app_folder, because of that skipped value.
         */
        public static final int background_circle = 2130837508;
        public static final int basic_dialog_btn_selector = 2130837509;
        public static final int basic_dialog_text_selector = 2130837510;
        public static final int bg_white_per20_round_border = 2130837511;
        public static final int bg_white_round_border = 2130837512;
        /**
         * btn_add (2130837513) is a drawable ID. StringRes.add (2131165184) is a separate string
         * ID, and Id has btn_close, btn_left and btn_right but no btn_add.
         */
        public static final int btn_add = 2130837513;
        public static final int cb_bg_selector = 2130837514;
        /**
         * close_ff999999 (2130837515) and Color.FF999999 (2131099659) are separate IDs. The
         * characters the names share do not link their values.
         */
        public static final int close_ff999999 = 2130837515;
        /**
         * down_arrow (2130837516) comes before down_arrow_darker (2130837517), because a string
         * sorts ahead of any longer string that starts with it.
         */
        public static final int down_arrow = 2130837516;
        public static final int down_arrow_darker = 2130837517;
        public static final int download_operation_btn_selector = 2130837518;
        public static final int download_operation_text_selector = 2130837519;
        public static final int download_progress = 2130837520;
        /**
         * ff01c79f_round (2130837521) and ff02c7a0_border_round (2130837522) are drawable IDs.
         * They are separate from Color.FF01C79F and Color.FF02C7A0, whose names differ in case.
         */
        public static final int ff01c79f_round = 2130837521;
        public static final int ff02c7a0_border_round = 2130837522;
        public static final int finger = 2130837523;
        public static final int icon_dailog_cancel = 2130837524;
        public static final int icon_folderapp_delete = 2130837525;
        /**
         * icon_point is a prefix of icon_point_pre, so it sorts first and gets 2130837526, with
         * icon_point_pre at 2130837527.
         */
        public static final int icon_point = 2130837526;
        public static final int icon_point_pre = 2130837527;

        /**
         * Drawable.location (2130837528) and Id.iv_location (2131296311) are different kinds of
         * ID, and one cannot stand in for the other.
         */
        public static final int location = 2130837528;
        /**
         * present_cb (2130837529) and present_cb_checked (2130837530) follow the prefix rule.
         * Id.cb_checked (2131296305) is a view ID with a separate value.
         */
        public static final int present_cb = 2130837529;
        public static final int present_cb_checked = 2130837530;
        public static final int progressbar = 2130837531;
        public static final int radar_bg = 2130837532;
        public static final int radar_rotate = 2130837533;
        public static final int return_back_white = 2130837534;
        public static final int selected_bg = 2130837535;
        /**
         * stroke_ff02c7a0_round_border is declared first but holds the higher ID: 2130837537
         * against 2130837536 for the next line. After the shared 'stroke_ff02c7a0_', the digit '3'
         * sorts before 'r'. Declaration order does not set values, so keep each field's own number
         * when moving lines.
         */
        public static final int stroke_ff02c7a0_round_border = 2130837537;
        public static final int stroke_ff02c7a0_3302c7a0_round_border = 2130837536;
        /**
         * stroke_ff333333_33333333_round_border (2130837538) and stroke_ff999999_round_border
         * (2130837539) follow in name order, since '3' sorts before '9'.
         */
        public static final int stroke_ff333333_33333333_round_border = 2130837538;
        public static final int stroke_ff999999_round_border = 2130837539;
        /**
         * und_default_img, und_loading and und_tag_bg hold 2130837540 to 2130837542. und_loading
         * is a drawable ID, distinct from the view IDs Id.iv_loading and Id.loading_iv.
         */
        public static final int und_default_img = 2130837540;
        public static final int und_loading = 2130837541;
        public static final int und_tag_bg = 2130837542;
        /**
         * up_arrow_big (2130837543) is the last drawable ID, because 'up' sorts after 'und' when
         * 'p' follows 'n'.
         */
        public static final int up_arrow_big = 2130837543;
    }

}
