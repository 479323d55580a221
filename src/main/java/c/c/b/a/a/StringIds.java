/*
 * Defines integer ids for text strings as named constants grouped by name prefix, so other code
 * can refer to an entry by field name instead of a raw number. The class holds no state beyond
 * these final values and has no methods, so callers read the fields directly. Each field is a
 * static final int set from a literal, which makes it a compile-time constant that the compiler
 * copies into every class that reads it. Every value shares the upper 16 bits 0x7f12, and the
 * lower 16 bits rise strictly in declaration order from the first field to the last, so no two
 * fields share a value.
 */
package c.c.b.a.a;

/**
 * Declared final and given only constant fields, so it works as a namespace. A changed value
 * reaches other classes only after they are recompiled, because the constants are inlined into
 * them rather than read at run time.
 */
public final class StringIds {

    /** Abc string ids */
    public static final int abc_action_bar_home_description = 0x7f120000;
    /**
     * This group counts up by exactly one per field, from 0x7f120000 on the line above to
     * 0x7f12001a at its end: 27 consecutive values in the same order as the names.
     */
    public static final int abc_action_bar_up_description = 0x7f120001;
    public static final int abc_action_menu_overflow_description = 0x7f120002;
    public static final int abc_action_mode_done = 0x7f120003;
    public static final int abc_activity_chooser_view_see_all = 0x7f120004;
    public static final int abc_activitychooserview_choose_application = 0x7f120005;
    public static final int abc_capital_off = 0x7f120006;
    /**
     * The on label is the off label plus one, 0x7f120006 then 0x7f120007, which holds only because
     * of the order of these two lines, so the fields must be looked up by name and not by
     * arithmetic.
     */
    public static final int abc_capital_on = 0x7f120007;
    public static final int abc_menu_alt_shortcut_label = 0x7f120008;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f120009;
    public static final int abc_menu_delete_shortcut_label = 0x7f12000a;
    public static final int abc_menu_enter_shortcut_label = 0x7f12000b;
    public static final int abc_menu_function_shortcut_label = 0x7f12000c;
    public static final int abc_menu_meta_shortcut_label = 0x7f12000d;
    public static final int abc_menu_shift_shortcut_label = 0x7f12000e;
    public static final int abc_menu_space_shortcut_label = 0x7f12000f;
    public static final int abc_menu_sym_shortcut_label = 0x7f120010;
    public static final int abc_prepend_shortcut_label = 0x7f120011;
    public static final int abc_search_hint = 0x7f120012;
    public static final int abc_searchview_description_clear = 0x7f120013;
    public static final int abc_searchview_description_query = 0x7f120014;
    public static final int abc_searchview_description_search = 0x7f120015;
    public static final int abc_searchview_description_submit = 0x7f120016;
    public static final int abc_searchview_description_voice = 0x7f120017;
    public static final int abc_shareactionprovider_share_with = 0x7f120018;
    public static final int abc_shareactionprovider_share_with_application = 0x7f120019;
    /**
     * The next value after this one is 0x7f12001c, not 0x7f12001b, so the sequence has gaps and
     * one id cannot be found by adding an offset to another across groups.
     */
    public static final int abc_toolbar_collapse_description = 0x7f12001a;

    /**
     * androidx_startup
     */
    public static final int androidx_startup = 0x7f12001c;

    /** Appbar_scrolling_view_behavior string id */
    public static final int appbar_scrolling_view_behavior = 0x7f12001e;


    /** Common_* string ids */
    public static final int common_google_play_services_enable_button = 0x7f120027;
    /**
     * This group runs without a gap from 0x7f120027 to 0x7f120038, 18 consecutive values, one per
     * name in declaration order.
     */
    public static final int common_google_play_services_enable_text = 0x7f120028;
    public static final int common_google_play_services_enable_title = 0x7f120029;
    public static final int common_google_play_services_install_button = 0x7f12002a;
    public static final int common_google_play_services_install_text = 0x7f12002b;
    public static final int common_google_play_services_install_title = 0x7f12002c;
    public static final int common_google_play_services_notification_channel_name = 0x7f12002d;
    public static final int common_google_play_services_notification_ticker = 0x7f12002e;
    public static final int common_google_play_services_unknown_issue = 0x7f12002f;
    public static final int common_google_play_services_unsupported_text = 0x7f120030;
    public static final int common_google_play_services_update_button = 0x7f120031;
    public static final int common_google_play_services_update_text = 0x7f120032;
    public static final int common_google_play_services_update_title = 0x7f120033;
    public static final int common_google_play_services_updating_text = 0x7f120034;
    public static final int common_google_play_services_wear_update_text = 0x7f120035;
    public static final int common_open_on_phone = 0x7f120036;
    /**
     * The plain and long forms of the sign-in text are separate fields at 0x7f120037 and
     * 0x7f120038; choosing one over the other is up to the caller, since nothing here links them.
     */
    public static final int common_signin_button_text = 0x7f120037;
    public static final int common_signin_button_text_long = 0x7f120038;

    /** Gmts_* string ids */
    public static final int gmts_ad_format_load_success_title = 0x7f120065;
    /**
     * This prefix spans 0x7f120065 through 0x7f1200d4, 112 consecutive values and the largest
     * block in the class, from 0xd4 minus 0x65 plus one.
     */
    public static final int gmts_ad_load = 0x7f120066;
    public static final int gmts_ad_load_in_progress_title = 0x7f120067;
    public static final int gmts_ad_source_custom_event_title_format = 0x7f120068;
    public static final int gmts_ad_unit_details_title = 0x7f120069;
    public static final int gmts_ad_unit_format_label_format = 0x7f12006a;
    public static final int gmts_ad_unit_id = 0x7f12006b;
    public static final int gmts_ad_units = 0x7f12006c;
    public static final int gmts_adapter = 0x7f12006d;
    public static final int gmts_adapter_initialization_status = 0x7f12006e;
    public static final int gmts_button_agree = 0x7f12006f;
    public static final int gmts_button_cancel = 0x7f120070;
    public static final int gmts_button_load_ad = 0x7f120071;
    public static final int gmts_button_load_ads = 0x7f120072;
    public static final int gmts_button_ok = 0x7f120073;
    public static final int gmts_button_show_ad = 0x7f120074;
    public static final int gmts_button_try_again = 0x7f120075;
    public static final int gmts_compatible_with_format_ads = 0x7f120076;
    public static final int gmts_custom_event = 0x7f120077;
    public static final int gmts_disclaimer_confirmation = 0x7f120078;
    public static final int gmts_disclaimer_link_text = 0x7f120079;
    public static final int gmts_disclaimer_text = 0x7f12007a;
    public static final int gmts_disclaimer_title = 0x7f12007b;
    /**
     * The error entries sit next to each other from 0x7f12007c to 0x7f120085, and several come as
     * a title and message pair with neighbouring values, such as no_fill_message at 0x7f120081 and
     * no_fill_title at 0x7f120082.
     */
    public static final int gmts_error_internal_error = 0x7f12007c;
    public static final int gmts_error_invalid_request = 0x7f12007d;
    public static final int gmts_error_missing_components_message = 0x7f12007e;
    public static final int gmts_error_missing_components_title = 0x7f12007f;
    public static final int gmts_error_network_error = 0x7f120080;
    public static final int gmts_error_no_fill_message = 0x7f120081;
    public static final int gmts_error_no_fill_title = 0x7f120082;
    public static final int gmts_error_unsupported_ad_load_format = 0x7f120083;
    public static final int gmts_error_yield_partner_no_fill_message = 0x7f120084;
    public static final int gmts_error_yield_partner_no_fill_title = 0x7f120085;
    public static final int gmts_failing_ad_units = 0x7f120086;
    public static final int gmts_format = 0x7f120087;
    /**
     * The format names take six adjacent values from 0x7f120088 to 0x7f12008c, with
     * banner_interstitial as its own field between banner and interstitial.
     */
    public static final int gmts_format_banner = 0x7f120088;
    public static final int gmts_format_banner_interstitial = 0x7f120089;
    public static final int gmts_format_interstitial = 0x7f12008a;
    public static final int gmts_format_native = 0x7f12008b;
    public static final int gmts_format_rewarded = 0x7f12008c;
    public static final int gmts_found = 0x7f12008d;
    public static final int gmts_info_label = 0x7f12008e;
    public static final int gmts_link_text_learn_more = 0x7f12008f;
    public static final int gmts_loading_ads_message = 0x7f120090;
    public static final int gmts_loading_ads_title = 0x7f120091;
    public static final int gmts_log_text_app_id_missing = 0x7f120092;
    public static final int gmts_log_text_device_not_registered = 0x7f120093;
    public static final int gmts_manifest = 0x7f120094;
    public static final int gmts_mapped_ad_unit_details_title = 0x7f120095;
    public static final int gmts_mapped_ad_units = 0x7f120096;
    public static final int gmts_native_advertiser = 0x7f120097;
    public static final int gmts_native_body = 0x7f120098;
    /**
     * The false and true forms of the video flag text are adjacent, 0x7f120099 then 0x7f12009a, so
     * they are separate constants and there is no single id that takes a boolean.
     */
    public static final int gmts_native_contains_video_false = 0x7f120099;
    public static final int gmts_native_contains_video_true = 0x7f12009a;
    public static final int gmts_native_cta = 0x7f12009b;
    public static final int gmts_native_headline = 0x7f12009c;
    public static final int gmts_native_icon = 0x7f12009d;
    public static final int gmts_native_image = 0x7f12009e;
    public static final int gmts_native_price = 0x7f12009f;
    public static final int gmts_native_star_rating = 0x7f1200a0;
    public static final int gmts_native_store = 0x7f1200a1;
    public static final int gmts_no_ad_units_found = 0x7f1200a2;
    public static final int gmts_no_yield_groups_found = 0x7f1200a3;
    public static final int gmts_no_yield_partners_found = 0x7f1200a4;
    public static final int gmts_not_found = 0x7f1200a5;
    public static final int gmts_not_tested_label = 0x7f1200a6;
    public static final int gmts_not_tested_message = 0x7f1200a7;
    public static final int gmts_not_tested_title = 0x7f1200a8;
    public static final int gmts_num_ads_selected = 0x7f1200a9;
    /**
     * Field names are used exactly as written, including their spelling, because any caller that
     * refers to one must match it character for character.
     */
    public static final int gmts_open_bidding_load_error_inititialization_format = 0x7f1200aa;
    public static final int gmts_open_bidding_load_error_test_device_format = 0x7f1200ab;
    public static final int gmts_open_bidding_partner = 0x7f1200ac;
    public static final int gmts_open_bidding_partner_format = 0x7f1200ad;
    public static final int gmts_open_bidding_partners = 0x7f1200ae;
    public static final int gmts_parameter_label = 0x7f1200af;
    public static final int gmts_placeholder_search_ad_source = 0x7f1200b0;
    public static final int gmts_placeholder_search_ad_units = 0x7f1200b1;
    public static final int gmts_placeholder_search_yield_groups = 0x7f1200b2;
    public static final int gmts_placeholder_search_yield_partner = 0x7f1200b3;
    public static final int gmts_register_device_button = 0x7f1200b4;
    public static final int gmts_register_device_detail = 0x7f1200b5;
    public static final int gmts_register_device_dismiss = 0x7f1200b6;
    public static final int gmts_register_device_title = 0x7f1200b7;
    public static final int gmts_retrieved_assets = 0x7f1200b8;
    public static final int gmts_sdk = 0x7f1200b9;
    public static final int gmts_search_title = 0x7f1200ba;
    /**
     * The section names take 14 adjacent values, 0x7f1200bb through 0x7f1200c8.
     */
    public static final int gmts_section_ad_load = 0x7f1200bb;
    public static final int gmts_section_ad_source_configuration = 0x7f1200bc;
    public static final int gmts_section_ad_unit_info = 0x7f1200bd;
    public static final int gmts_section_configuration_errors = 0x7f1200be;
    public static final int gmts_section_implementation = 0x7f1200bf;
    public static final int gmts_section_mapped_ad_unit_info = 0x7f1200c0;
    public static final int gmts_section_missing_components = 0x7f1200c1;
    public static final int gmts_section_open_bidding_ad_sources = 0x7f1200c2;
    public static final int gmts_section_open_bidding_yield_partners = 0x7f1200c3;
    public static final int gmts_section_waterfall_ad_sources = 0x7f1200c4;
    public static final int gmts_section_waterfall_ad_yield_partners = 0x7f1200c5;
    public static final int gmts_section_working = 0x7f1200c6;
    public static final int gmts_section_yield_group_info = 0x7f1200c7;
    public static final int gmts_section_yield_partner_configuration = 0x7f1200c8;
    public static final int gmts_status_not_ready = 0x7f1200c9;
    public static final int gmts_status_ready = 0x7f1200ca;
    public static final int gmts_subtitle_open_bidding_ad_source = 0x7f1200cb;
    public static final int gmts_subtitle_waterfall_ad_source = 0x7f1200cc;
    public static final int gmts_used_by = 0x7f1200cd;
    public static final int gmts_version_string_format = 0x7f1200ce;
    public static final int gmts_working_ad_units = 0x7f1200cf;
    /**
     * This name mixes letter case unlike its neighbours; it is still an ordinary constant at
     * 0x7f1200d0 and is matched by its exact spelling.
     */
    public static final int gmts_yield_groupID = 0x7f1200d0;
    public static final int gmts_yield_group_details_title = 0x7f1200d1;
    public static final int gmts_yield_group_format_label_format = 0x7f1200d2;
    public static final int gmts_yield_groups = 0x7f1200d3;
    /**
     * The value here ends the gmts block at 0x7f1200d4; the next shown field,
     * item_view_role_description, starts at 0x7f1200db.
     */
    public static final int gmts_yield_partner_not_tested_message = 0x7f1200d4;

    /**
     * Item_view_role_desc string id
     */
    public static final int item_view_role_description = 0x7f1200db;

    /**
     * Mtrl_badge_numberless_content_description string id
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f120109;

    /**
     * Mtrl_exceed_max_badge_number_content_description string id
     */
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f12010b;

    /**
     * Mtrl_exceed_max_badge_number_suffix string id
     */
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f12010c;

    /**
     * These entries take seven consecutive values, 0x7f12012d through 0x7f120133, from 0x133 minus
     * 0x12d plus one.
     */
    public static final int offline_notification_text = 0x7f12012d;
    public static final int offline_notification_title = 0x7f12012e;
    public static final int offline_opt_in_confirm = 0x7f12012f;
    public static final int offline_opt_in_confirmation = 0x7f120130;
    public static final int offline_opt_in_decline = 0x7f120131;
    public static final int offline_opt_in_message = 0x7f120132;
    public static final int offline_opt_in_title = 0x7f120133;
    /**
     * These seven fields hold consecutive values 0x7f12013b through 0x7f120141, and the last two
     * fields of the class continue straight on at 0x7f120142 and 0x7f120143.
     */
    public static final int s1 = 0x7f12013b;
    public static final int s2 = 0x7f12013c;
    public static final int s3 = 0x7f12013d;
    public static final int s4 = 0x7f12013e;
    /**
     * As with every field here, the value is a constant expression, so it may serve as a switch
     * case label, and any such switch compiles only because all values in the class are distinct.
     */
    public static final int s5 = 0x7f12013f;
    public static final int s6 = 0x7f120140;
    public static final int s7 = 0x7f120141;
    public static final int search_menu_title = 0x7f120142;
    /**
     * The highest value in the class, 0x7f120143; a field added after it needs a larger value to
     * keep the ascending order that the rest of the class follows.
     */
    public static final int status_bar_notification_info_overflow = 0x7f120143;
}
