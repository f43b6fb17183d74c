package com.alipay.mobile.beehive.fatbundle.api;

public final class R {
  public static final class anim {
    public static final int down = 0x7f01002c;
    public static final int up = 0x7f010046;
  }
  public static final class attr {
    public static final int centered = 0x7f0400b4;
    public static final int fillColor = 0x7f040190;
    public static final int gif = 0x7f0401c7;
    public static final int gifMoviewViewStyle = 0x7f0401c8;
    public static final int pageColor = 0x7f040326;
    public static final int paused = 0x7f040331;
    public static final int radius = 0x7f040353;
    public static final int snap = 0x7f0403b1;
    public static final int space_code = 0x7f0403b2;
    public static final int strokeColor = 0x7f0403ce;
    public static final int strokeWidth = 0x7f0403cf;
    public static final int vpiCirclePageIndicatorStyle = 0x7f040494;
    public static final int vpiIconPageIndicatorStyle = 0x7f040495;
    public static final int vpiLinePageIndicatorStyle = 0x7f040496;
    public static final int vpiTabPageIndicatorStyle = 0x7f040497;
    public static final int vpiTitlePageIndicatorStyle = 0x7f040498;
    public static final int vpiUnderlinePageIndicatorStyle = 0x7f040499;
  }
  public static final class color {
    public static final int background_tab_pressed = 0x7f06006b;
    public static final int black = 0x7f06006d;
    public static final int colorUnSelected = 0x7f060088;
    public static final int filter_blue = 0x7f0600d5;
    public static final int indicate_color = 0x7f060109;
    public static final int line_color = 0x7f060115;
    public static final int linecolor = 0x7f060116;
    public static final int orange_default = 0x7f060180;
    public static final int popup_grid_item_text_color = 0x7f060187;
    public static final int pressed_filter = 0x7f06018a;
    public static final int reset_normal = 0x7f06019a;
    public static final int reset_press = 0x7f06019b;
    public static final int wheelview_linecolor = 0x7f0601ec;
    public static final int wheelview_textcolor_focus = 0x7f0601ed;
    public static final int wheelview_textcolor_normal = 0x7f0601ee;
    public static final int white = 0x7f0601ef;
  }
  public static final class dimen {
    public static final int emotion_default_height = 0x7f070140;
    public static final int emotion_default_height_max = 0x7f070141;
    public static final int emotion_default_height_min = 0x7f070142;
    public static final int filer_12 = 0x7f070148;
    public static final int filter_30 = 0x7f07014a;
    public static final int filter_border = 0x7f07014b;
  }
  public static final class drawable {
    public static final int popup_grid_item_color = 0x7f08021e;
    public static final int popup_list_cate_item_bg = 0x7f08021f;
    public static final int popup_list_cate_item_bg_selected = 0x7f080220;
  }
  public static final class id {
    public static final int bee_item_text = 0x7f090099;
    public static final int container = 0x7f0900f4;
    public static final int filter_grid = 0x7f09016b;
    public static final int listview = 0x7f0902b9;
    public static final int segment = 0x7f0903e3;
    public static final int title_bar = 0x7f09049d;
  }
  public static final class layout {
    public static final int activity_multilevel_select = 0x7f0c0026;
    public static final int popup_filter_grid_layout = 0x7f0c0114;
    public static final int popup_grid_item = 0x7f0c0115;
    public static final int popup_seperator_line = 0x7f0c0116;
    public static final int rpc_full_page_notice_view = 0x7f0c0118;
  }
  public static final class string {
    public static final int app_name = 0x7f100053;
    public static final int back = 0x7f100057;
    public static final int cancel = 0x7f100076;
    public static final int confirm = 0x7f10008f;
    public static final int default_follow_action_desc = 0x7f100097;
    public static final int h5_save_video_failed = 0x7f10017c;
    public static final int h5_save_video_loading = 0x7f10017d;
    public static final int h5_save_video_to = 0x7f10017e;
    public static final int h5_save_video_to_phone = 0x7f10017f;
    public static final int h5p_record_video = 0x7f10019e;
    public static final int h5p_select_photo_from_album = 0x7f10019f;
    public static final int h5p_select_video_from_album = 0x7f1001a0;
    public static final int h5p_take_picture = 0x7f1001a1;
    public static final int loading = 0x7f10026d;
    public static final int not_optional = 0x7f1002fd;
    public static final int select_photo_edit_finish = 0x7f100356;
    public static final int select_photo_maxsmag = 0x7f100357;
    public static final int send = 0x7f100359;
    public static final int str_error_file_io = 0x7f100394;
    public static final int str_invalid_file_type = 0x7f10039c;
    public static final int str_invalid_save_folder = 0x7f10039d;
    public static final int str_invalid_source_data = 0x7f10039e;
    public static final int take_photo = 0x7f1003bf;
    public static final int today = 0x7f1003e0;
  }
  public static final class style {
    public static final int Transparent = 0x7f11021b;
    public static final int popup_popupAnimation = 0x7f1102fe;
  }
  public static final class styleable {
    /**
     * CirclePageIndicator_android_background
     * <p>This symbol is the offset where the {@link android.R.attr#background}
     * attribute's value can be found in the {@link #CirclePageIndicator} array.
     *
     * @attr name android:background
     */
    public static final int CirclePageIndicator_android_background = 1;
    /**
     * CirclePageIndicator_android_orientation
     * <p>This symbol is the offset where the {@link android.R.attr#orientation}
     * attribute's value can be found in the {@link #CirclePageIndicator} array.
     *
     * @attr name android:orientation
     */
    public static final int CirclePageIndicator_android_orientation = 0;
    /**
     * CirclePageIndicator_centered
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#centered}
     * attribute's value can be found in the {@link #CirclePageIndicator} array.
     */
    public static final int CirclePageIndicator_centered = 2;
    /**
     * CirclePageIndicator_fillColor
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#fillColor}
     * attribute's value can be found in the {@link #CirclePageIndicator} array.
     */
    public static final int CirclePageIndicator_fillColor = 3;
    /**
     * CirclePageIndicator_pageColor
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#pageColor}
     * attribute's value can be found in the {@link #CirclePageIndicator} array.
     */
    public static final int CirclePageIndicator_pageColor = 4;
    /**
     * CirclePageIndicator_radius
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#radius}
     * attribute's value can be found in the {@link #CirclePageIndicator} array.
     */
    public static final int CirclePageIndicator_radius = 5;
    /**
     * CirclePageIndicator_snap
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#snap}
     * attribute's value can be found in the {@link #CirclePageIndicator} array.
     */
    public static final int CirclePageIndicator_snap = 6;
    /**
     * CirclePageIndicator_strokeColor
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#strokeColor}
     * attribute's value can be found in the {@link #CirclePageIndicator} array.
     */
    public static final int CirclePageIndicator_strokeColor = 7;
    /**
     * CirclePageIndicator_strokeWidth
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#strokeWidth}
     * attribute's value can be found in the {@link #CirclePageIndicator} array.
     */
    public static final int CirclePageIndicator_strokeWidth = 8;
    /**
     * CustomTheme_gifMoviewViewStyle
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#gifMoviewViewStyle}
     * attribute's value can be found in the {@link #CustomTheme} array.
     */
    public static final int CustomTheme_gifMoviewViewStyle = 0;
    /**
     * GifMoviewView_gif
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#gif}
     * attribute's value can be found in the {@link #GifMoviewView} array.
     */
    public static final int GifMoviewView_gif = 0;
    /**
     * GifMoviewView_paused
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#paused}
     * attribute's value can be found in the {@link #GifMoviewView} array.
     */
    public static final int GifMoviewView_paused = 1;
    /**
     * ViewPagerIndicator_vpiCirclePageIndicatorStyle
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#vpiCirclePageIndicatorStyle}
     * attribute's value can be found in the {@link #ViewPagerIndicator} array.
     */
    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    /**
     * ViewPagerIndicator_vpiIconPageIndicatorStyle
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#vpiIconPageIndicatorStyle}
     * attribute's value can be found in the {@link #ViewPagerIndicator} array.
     */
    public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
    /**
     * ViewPagerIndicator_vpiLinePageIndicatorStyle
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#vpiLinePageIndicatorStyle}
     * attribute's value can be found in the {@link #ViewPagerIndicator} array.
     */
    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
    /**
     * ViewPagerIndicator_vpiTabPageIndicatorStyle
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#vpiTabPageIndicatorStyle}
     * attribute's value can be found in the {@link #ViewPagerIndicator} array.
     */
    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
    /**
     * ViewPagerIndicator_vpiTitlePageIndicatorStyle
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#vpiTitlePageIndicatorStyle}
     * attribute's value can be found in the {@link #ViewPagerIndicator} array.
     */
    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
    /**
     * ViewPagerIndicator_vpiUnderlinePageIndicatorStyle
     * <p>This symbol is the offset where the {@link com.alipay.mobile.beehive.fatbundle.api.R.attr#vpiUnderlinePageIndicatorStyle}
     * attribute's value can be found in the {@link #ViewPagerIndicator} array.
     */
    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    public static final int ad_space_code = 0;
    /**
     * Attributes that can be used with a CirclePageIndicator.
     */
    public static final int[] CirclePageIndicator = {
      0x010100c4, 0x010100d4, 0x7f0400b4, 0x7f040190,
      0x7f040326, 0x7f040353, 0x7f0403b1, 0x7f0403ce,
      0x7f0403cf
    };
    /**
     * Attributes that can be used with a CustomTheme.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #CustomTheme_gifMoviewViewStyle com.alipay.mobile.beehive.fatbundle.api:gifMoviewViewStyle}</code></td><td></td></tr>
     * </table>
     * @see #CustomTheme_gifMoviewViewStyle
     */
    public static final int[] CustomTheme = {
      0x7f0401c8
    };
    /**
     * Attributes that can be used with a GifMoviewView.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #GifMoviewView_gif com.alipay.mobile.beehive.fatbundle.api:gif}</code></td><td></td></tr>
     * <tr><td><code>{@link #GifMoviewView_paused com.alipay.mobile.beehive.fatbundle.api:paused}</code></td><td></td></tr>
     * </table>
     * @see #GifMoviewView_gif
     * @see #GifMoviewView_paused
     */
    public static final int[] GifMoviewView = {
      0x7f0401c7, 0x7f040331
    };
    /**
     * Attributes that can be used with a ViewPagerIndicator.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #ViewPagerIndicator_vpiCirclePageIndicatorStyle com.alipay.mobile.beehive.fatbundle.api:vpiCirclePageIndicatorStyle}</code></td><td></td></tr>
     * <tr><td><code>{@link #ViewPagerIndicator_vpiIconPageIndicatorStyle com.alipay.mobile.beehive.fatbundle.api:vpiIconPageIndicatorStyle}</code></td><td></td></tr>
     * <tr><td><code>{@link #ViewPagerIndicator_vpiLinePageIndicatorStyle com.alipay.mobile.beehive.fatbundle.api:vpiLinePageIndicatorStyle}</code></td><td></td></tr>
     * <tr><td><code>{@link #ViewPagerIndicator_vpiTabPageIndicatorStyle com.alipay.mobile.beehive.fatbundle.api:vpiTabPageIndicatorStyle}</code></td><td></td></tr>
     * <tr><td><code>{@link #ViewPagerIndicator_vpiTitlePageIndicatorStyle com.alipay.mobile.beehive.fatbundle.api:vpiTitlePageIndicatorStyle}</code></td><td></td></tr>
     * <tr><td><code>{@link #ViewPagerIndicator_vpiUnderlinePageIndicatorStyle com.alipay.mobile.beehive.fatbundle.api:vpiUnderlinePageIndicatorStyle}</code></td><td></td></tr>
     * </table>
     * @see #ViewPagerIndicator_vpiCirclePageIndicatorStyle
     * @see #ViewPagerIndicator_vpiIconPageIndicatorStyle
     * @see #ViewPagerIndicator_vpiLinePageIndicatorStyle
     * @see #ViewPagerIndicator_vpiTabPageIndicatorStyle
     * @see #ViewPagerIndicator_vpiTitlePageIndicatorStyle
     * @see #ViewPagerIndicator_vpiUnderlinePageIndicatorStyle
     */
    public static final int[] ViewPagerIndicator = {
      0x7f040494, 0x7f040495, 0x7f040496, 0x7f040497,
      0x7f040498, 0x7f040499
    };
    /**
     * Attributes that can be used with a ad.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #ad_space_code com.alipay.mobile.beehive.fatbundle.api:space_code}</code></td><td></td></tr>
     * </table>
     * @see #ad_space_code
     */
    public static final int[] ad = {
      0x7f0403b2
    };
  }
}
