/*
 * Maps each string resource name to a fixed int identifier, so other code can name a text entry
 * through a checked Java field instead of a bare number. The class holds only public static final
 * int fields and a private constructor, so nothing is computed, no state changes, and no call
 * order matters. Every field is a compile-time constant, so the Java compiler copies its value
 * into each class that reads it. A changed value reaches such a class only after that class is
 * recompiled. The fields are sorted by name in plain character order, and their values rise with
 * that order.
 */
package com.obtalor.baseutils;

/** @noinspection all*/
public final class R$string {
  /**
   * The abc_ entries start the table because '_' sorts after each letter used here, and 'a','b'
   * come first. Their values are consecutive: 2131820548 for abc_action_bar_home_description, then
   * 2131820549, and so on up to 2131820574 for abc_toolbar_collapse_description. Code must never
   * rely on that adjacency, because further down the sequence skips numbers.
   */
  public static final int abc_action_bar_home_description = 2131820548;
  public static final int abc_action_bar_up_description = 2131820549;
  public static final int abc_action_menu_overflow_description = 2131820550;
  public static final int abc_action_mode_done = 2131820551;
  /**
   * This name sorts before abc_activitychooserview_choose_application because '_' (0x5F) is lower
   * than 'c' (0x63). That is why 2131820552 comes before 2131820553 even though the words look
   * alike.
   */
  public static final int abc_activity_chooser_view_see_all = 2131820552;
  public static final int abc_activitychooserview_choose_application = 2131820553;
  public static final int abc_capital_off = 2131820554;
  public static final int abc_capital_on = 2131820555;
  /**
   * The nine abc_menu_*_shortcut_label ids run from 2131820556 to 2131820564 with no gap, and
   * abc_prepend_shortcut_label follows at 2131820565. Each one is a separate constant, so code
   * that picks one by key must map each key to its own field instead of adding an offset to a
   * base.
   */
  public static final int abc_menu_alt_shortcut_label = 2131820556;
  public static final int abc_menu_ctrl_shortcut_label = 2131820557;
  public static final int abc_menu_delete_shortcut_label = 2131820558;
  public static final int abc_menu_enter_shortcut_label = 2131820559;
  public static final int abc_menu_function_shortcut_label = 2131820560;
  public static final int abc_menu_meta_shortcut_label = 2131820561;
  public static final int abc_menu_shift_shortcut_label = 2131820562;
  public static final int abc_menu_space_shortcut_label = 2131820563;
  public static final int abc_menu_sym_shortcut_label = 2131820564;
  public static final int abc_prepend_shortcut_label = 2131820565;
  public static final int abc_search_hint = 2131820566;
  public static final int abc_searchview_description_clear = 2131820567;
  public static final int abc_searchview_description_query = 2131820568;
  public static final int abc_searchview_description_search = 2131820569;
  public static final int abc_searchview_description_submit = 2131820570;
  public static final int abc_searchview_description_voice = 2131820571;
  public static final int abc_shareactionprovider_share_with = 2131820572;
  public static final int abc_shareactionprovider_share_with_application = 2131820573;
  public static final int abc_toolbar_collapse_description = 2131820574;
  /**
   * The account_info_ group begins at 2131820575, exactly one past the last abc_ value. The
   * suffixes _hint_new, _hint_new_again and _hint_old are three separate ids (2131820577,
   * 2131820578, 2131820579), so each hint needs its own reference.
   */
  public static final int account_info_change_pass = 2131820575;
  public static final int account_info_change_pass_change = 2131820576;
  public static final int account_info_change_pass_hint_new = 2131820577;
  public static final int account_info_change_pass_hint_new_again = 2131820578;
  public static final int account_info_change_pass_hint_old = 2131820579;
  public static final int account_info_chat_notification = 2131820580;
  public static final int account_info_clear_cache = 2131820581;
  public static final int account_info_clear_cache_tips = 2131820582;
  /**
   * The name ending in listing_upgrade_tips sorts before account_info_edit_listings because '_' is
   * lower than 's'. As a result, 2131820583 precedes 2131820584.
   */
  public static final int account_info_edit_listing_upgrade_tips = 2131820583;
  public static final int account_info_edit_listings = 2131820584;
  public static final int account_info_edit_listings_tips = 2131820585;
  public static final int account_info_edit_profile = 2131820586;
  public static final int account_info_edit_profile_tips = 2131820587;
  public static final int account_info_emails = 2131820588;
  public static final int account_info_enable_chat = 2131820589;
  public static final int account_info_log_out = 2131820590;
  public static final int account_info_phone = 2131820591;
  /**
   * account_info_phone_content, _content_1 and _content_2 are three distinct constants
   * (2131820592, 2131820593, 2131820594). A numeric suffix here is part of the name and never an
   * index, so code cannot reach _content_2 by adding 2 to the base.
   */
  public static final int account_info_phone_content = 2131820592;
  public static final int account_info_phone_content_1 = 2131820593;
  public static final int account_info_phone_content_2 = 2131820594;
  public static final int account_info_phone_title = 2131820595;
  public static final int account_info_submit_listing_upgrade = 2131820596;
  public static final int account_info_system_message = 2131820597;
  public static final int account_info_system_setting = 2131820598;
  public static final int account_info_title = 2131820599;
  /**
   * account_info_version is 2131820600, and the next field is 2131820603. The numbers are not
   * contiguous across the whole table, so a value must always be read from its own field.
   */
  public static final int account_info_version = 2131820600;
  public static final int agent_details_from_email_title = 2131820603;
  public static final int agent_search_from_email_no_data = 2131820604;
  public static final int agent_start_join = 2131820605;
  public static final int agent_start_login = 2131820606;
  /**
   * These short names sort between agent_ and booking_: "all_read", "any", "app_name", then
   * "appbar_...". app_name comes before appbar_scrolling_view_behavior because '_' is lower than
   * 'b'.
   */
  public static final int all_read = 2131820607;
  public static final int any = 2131820609;
  /**
   * app_name (2131820610) and my_app_name (2131821157) are separate constants with different
   * values, so the two names are not interchangeable.
   */
  public static final int app_name = 2131820610;
  public static final int appbar_scrolling_view_behavior = 2131820611;
  /**
   * The booking_details_ fields run from 2131820614 to 2131820629 without a gap. The
   * booking_request_ fields continue straight on from 2131820630.
   */
  public static final int booking_details_booking_id = 2131820614;
  public static final int booking_details_cancel_booking = 2131820615;
  public static final int booking_details_cancel_booking_succeed = 2131820616;
  public static final int booking_details_cancel_booking_warning = 2131820617;
  public static final int booking_details_listed_on = 2131820618;
  public static final int booking_details_package_content = 2131820619;
  public static final int booking_details_package_name = 2131820620;
  public static final int booking_details_price = 2131820621;
  public static final int booking_details_promotion_time = 2131820622;
  public static final int booking_details_quantity = 2131820623;
  public static final int booking_details_request_by = 2131820624;
  public static final int booking_details_status = 2131820625;
  public static final int booking_details_submit_time = 2131820626;
  public static final int booking_details_title = 2131820627;
  public static final int booking_details_updated = 2131820628;
  public static final int booking_details_view_listing = 2131820629;
  public static final int booking_request_content = 2131820630;
  public static final int booking_request_filter = 2131820631;
  public static final int booking_request_filter_address_hint = 2131820632;
  public static final int booking_request_filter_new_development = 2131820633;
  public static final int booking_request_filter_promotion_time = 2131820634;
  public static final int booking_request_filter_property_type = 2131820635;
  public static final int booking_request_filter_publish_status = 2131820636;
  public static final int booking_request_filter_rent = 2131820637;
  public static final int booking_request_filter_sale = 2131820638;
  public static final int booking_request_filter_show_results = 2131820639;
  /**
   * The booking_request_listing_ fields (cancelled, not_listed, pending, promoting, sold,
   * withdraw) each have their own id, from 2131820640 to 2131820646. A switch that maps states to
   * texts can use them directly as case labels, since they are compile-time constants, and it
   * needs one case for each of them.
   */
  public static final int booking_request_listing_cancelled = 2131820640;
  public static final int booking_request_listing_id = 2131820641;
  public static final int booking_request_listing_not_listed = 2131820642;
  public static final int booking_request_listing_pending = 2131820643;
  public static final int booking_request_listing_promoting = 2131820644;
  public static final int booking_request_listing_sold = 2131820645;
  public static final int booking_request_listing_withdraw = 2131820646;
  public static final int booking_request_reference_id = 2131820647;
  public static final int booking_request_submitted_date = 2131820648;
  public static final int booking_request_title = 2131820649;
  /**
   * bottom_sheet_behavior sorts before bottomsheet_action_expand_halfway because '_' is lower than
   * 's'. This gives 2131820650 before 2131820651.
   */
  public static final int bottom_sheet_behavior = 2131820650;
  public static final int bottomsheet_action_expand_halfway = 2131820651;
  /**
   * The brvah_ entries are ordered load_end, load_failed, loading. "load_" sorts before "loadi",
   * so brvah_loading gets the highest of the four values, 2131820655.
   */
  public static final int brvah_app_name = 2131820652;
  public static final int brvah_load_end = 2131820653;
  public static final int brvah_load_failed = 2131820654;
  public static final int brvah_loading = 2131820655;
  /**
   * cancel is 2131820656, and character_counter_content_description jumps to 2131820660. The gap
   * again means ids cannot be stepped through arithmetically.
   */
  public static final int cancel = 2131820656;
  public static final int character_counter_content_description = 2131820660;
  public static final int character_counter_overflowed_content_description = 2131820661;
  public static final int character_counter_pattern = 2131820662;
  /**
   * The chat_details_msg_type_ fields (file, image, phrase, property, video) hold consecutive
   * values from 2131820665 to 2131820669. The next group, chat_user_details_, starts at 2131820674
   * rather than 2131820670.
   */
  public static final int chat_details_input_hint = 2131820663;
  public static final int chat_details_msg_content = 2131820664;
  public static final int chat_details_msg_type_file = 2131820665;
  public static final int chat_details_msg_type_image = 2131820666;
  public static final int chat_details_msg_type_phrase = 2131820667;
  public static final int chat_details_msg_type_property = 2131820668;
  public static final int chat_details_msg_type_video = 2131820669;
  /**
   * Every chat_user_details_ field is a separate constant. Paired names such as _alias and
   * _alias_hint, or _description and _description_hint, have adjacent values
   * (2131820675/2131820676, 2131820678/2131820679), but each must still be referenced by its own
   * name.
   */
  public static final int chat_user_details_add_contact = 2131820674;
  public static final int chat_user_details_alias = 2131820675;
  public static final int chat_user_details_alias_hint = 2131820676;
  public static final int chat_user_details_contact = 2131820677;
  public static final int chat_user_details_description = 2131820678;
  public static final int chat_user_details_description_hint = 2131820679;
  public static final int chat_user_details_email = 2131820680;
  public static final int chat_user_details_email_add_hint = 2131820681;
  public static final int chat_user_details_phone = 2131820682;
  public static final int chat_user_details_phone_add_hint = 2131820683;
  public static final int chat_user_details_region = 2131820684;
  public static final int chat_user_details_set = 2131820685;
  public static final int chat_user_details_setting = 2131820686;
  public static final int chat_user_details_setting_blacklist = 2131820687;
  public static final int chat_user_details_setting_mute = 2131820688;
  public static final int chat_user_details_tag = 2131820689;
  /**
   * This field sorts before chat_user_details_tag_edit_hint because "edit_a" is lower than
   * "edit_h". The tag_ sub-group follows that rule throughout, which puts 2131820689 through
   * 2131820693 in the order tag, tag_edit_all_label, tag_edit_hint, tag_hint, tag_title.
   */
  public static final int chat_user_details_tag_edit_all_label = 2131820690;
  public static final int chat_user_details_tag_edit_hint = 2131820691;
  public static final int chat_user_details_tag_hint = 2131820692;
  public static final int chat_user_details_tag_title = 2131820693;
  public static final int chat_user_details_title = 2131820694;
  public static final int chip_text = 2131820695;
  /**
   * The uppercase REAA makes this name sort ahead of choose_office_add_agent_agency_brand, because
   * in plain character order 'R' (0x52) is lower than 'a' (0x61). This is why 2131820699 and
   * 2131820700 come before the add_agent fields.
   */
  public static final int choose_office_REAA_number = 2131820699;
  public static final int choose_office_REAA_number_hint = 2131820700;
  /**
   * The choose_office_add_agent_ fields run from 2131820701 to 2131820715 with no gap. The
   * _choose_ variants and the plain labels are separate ids; for example, _agency_brand is
   * 2131820701 and _choose_agency_brand is 2131820703.
   */
  public static final int choose_office_add_agent_agency_brand = 2131820701;
  public static final int choose_office_add_agent_business_name = 2131820702;
  public static final int choose_office_add_agent_choose_agency_brand = 2131820703;
  public static final int choose_office_add_agent_choose_agent = 2131820704;
  public static final int choose_office_add_agent_choose_agent_foot = 2131820705;
  public static final int choose_office_add_agent_choose_business_name = 2131820706;
  public static final int choose_office_add_agent_choose_region = 2131820707;
  public static final int choose_office_add_agent_first_name = 2131820708;
  public static final int choose_office_add_agent_first_name_hint = 2131820709;
  public static final int choose_office_add_agent_last_name = 2131820710;
  public static final int choose_office_add_agent_last_name_hint = 2131820711;
  public static final int choose_office_add_agent_region = 2131820712;
  public static final int choose_office_add_agent_region_no_office = 2131820713;
  public static final int choose_office_add_agent_succeed = 2131820714;
  public static final int choose_office_add_agent_upload = 2131820715;
  public static final int choose_office_agency_office = 2131820716;
  public static final int choose_office_details_title = 2131820717;
  /**
   * choose_office_email_1 and choose_office_email_2 are two independent constants, 2131820718 and
   * 2131820719. The suffix is part of the name and is not an array position.
   */
  public static final int choose_office_email_1 = 2131820718;
  public static final int choose_office_email_2 = 2131820719;
  public static final int choose_office_search_hint = 2131820720;
  public static final int choose_office_send_code_again = 2131820721;
  public static final int choose_office_send_code_title = 2131820722;
  public static final int choose_office_send_email = 2131820723;
  public static final int choose_office_send_title = 2131820724;
  public static final int choose_office_title = 2131820725;
  /**
   * The claim_sold_add_ group is the longest run in the table, from 2131820726 to 2131820767 with
   * every value used. The three _disclaimer_content_ variants (all, listing, selling) are distinct
   * ids, so code that shows one of them must choose the field explicitly.
   */
  public static final int claim_sold_add = 2131820726;
  public static final int claim_sold_add_agent_type_tips = 2131820727;
  public static final int claim_sold_add_agree = 2131820728;
  public static final int claim_sold_add_content = 2131820729;
  public static final int claim_sold_add_disclaimer_content_all = 2131820730;
  public static final int claim_sold_add_disclaimer_content_listing = 2131820731;
  public static final int claim_sold_add_disclaimer_content_selling = 2131820732;
  public static final int claim_sold_add_disclaimer_title = 2131820733;
  public static final int claim_sold_add_exit_tips = 2131820734;
  public static final int claim_sold_add_listed_date = 2131820735;
  public static final int claim_sold_add_listed_date_hint = 2131820736;
  public static final int claim_sold_add_listed_date_tips = 2131820737;
  /**
   * The two _listing_agent_tab_ fields, 2131820738 and 2131820739, are separate constants that the
   * name places together. Code showing two tabs must reference both fields.
   */
  public static final int claim_sold_add_listing_agent_tab_listing = 2131820738;
  public static final int claim_sold_add_listing_agent_tab_selling = 2131820739;
  public static final int claim_sold_add_next = 2131820740;
  public static final int claim_sold_add_office = 2131820741;
  public static final int claim_sold_add_office_brand_title = 2131820742;
  public static final int claim_sold_add_office_business_title = 2131820743;
  public static final int claim_sold_add_office_change = 2131820744;
  public static final int claim_sold_add_office_region_title = 2131820745;
  public static final int claim_sold_add_office_title = 2131820746;
  public static final int claim_sold_add_property_address = 2131820747;
  public static final int claim_sold_add_property_address_hint = 2131820748;
  public static final int claim_sold_add_property_image = 2131820749;
  public static final int claim_sold_add_public = 2131820750;
  public static final int claim_sold_add_review_your_claim = 2131820751;
  public static final int claim_sold_add_search_button = 2131820752;
  public static final int claim_sold_add_search_hint = 2131820753;
  public static final int claim_sold_add_search_no_data = 2131820754;
  /**
   * claim_sold_add_similar_found, _still, _tips and _user are four separate constants from
   * 2131820755 to 2131820758.
   */
  public static final int claim_sold_add_similar_found = 2131820755;
  public static final int claim_sold_add_similar_still = 2131820756;
  public static final int claim_sold_add_similar_tips = 2131820757;
  public static final int claim_sold_add_similar_user = 2131820758;
  public static final int claim_sold_add_sold_date = 2131820759;
  public static final int claim_sold_add_sold_date_hint = 2131820760;
  public static final int claim_sold_add_sold_price = 2131820761;
  public static final int claim_sold_add_sold_price_hint = 2131820762;
  public static final int claim_sold_add_submit = 2131820763;
  public static final int claim_sold_add_submit_succeed = 2131820764;
  public static final int claim_sold_add_support_content = 2131820765;
  public static final int claim_sold_add_title = 2131820766;
  public static final int claim_sold_add_what_you_need = 2131820767;
  /**
   * Singular and plural name forms are separate constants here: average_day_on_market is
   * 2131820768, and average_days_on_market is 2131820769. Picking the form to match a count is up
   * to the caller, since this table offers no plural lookup.
   */
  public static final int claim_sold_average_day_on_market = 2131820768;
  public static final int claim_sold_average_days_on_market = 2131820769;
  public static final int claim_sold_claim_ref = 2131820770;
  public static final int claim_sold_date = 2131820771;
  /**
   * claim_sold_num (2131820772) sorts before claim_sold_num_s (2131820773) because a prefix sorts
   * ahead of any longer name. The same singular/plural split appears in claim_sold_properties_sold
   * (2131820776) and claim_sold_property_sold (2131820777), where "pri" < "pro" and "ies" < "y"
   * set the order.
   */
  public static final int claim_sold_num = 2131820772;
  public static final int claim_sold_num_s = 2131820773;
  public static final int claim_sold_price = 2131820774;
  public static final int claim_sold_price_hint = 2131820775;
  public static final int claim_sold_properties_sold = 2131820776;
  public static final int claim_sold_property_sold = 2131820777;
  public static final int claim_sold_selling_period = 2131820778;
  public static final int claim_sold_total_sold_value = 2131820779;
  /**
   * clear_text_end_icon_content_description is 2131820781, and close_app jumps to 2131820786.
   * Those numbers in between belong to no field here.
   */
  public static final int clear_text_end_icon_content_description = 2131820781;
  public static final int close_app = 2131820786;
  /**
   * The com_facebook_ fields are consecutive from 2131820788 to 2131820810. They sort before
   * common_ because "com_" is lower than "comm" in character order.
   */
  public static final int com_facebook_device_auth_instructions = 2131820788;
  public static final int com_facebook_image_download_unknown_error = 2131820789;
  public static final int com_facebook_internet_permission_error_message = 2131820790;
  public static final int com_facebook_internet_permission_error_title = 2131820791;
  public static final int com_facebook_like_button_liked = 2131820792;
  public static final int com_facebook_like_button_not_liked = 2131820793;
  public static final int com_facebook_loading = 2131820794;
  public static final int com_facebook_loginview_cancel_action = 2131820795;
  public static final int com_facebook_loginview_log_in_button = 2131820796;
  public static final int com_facebook_loginview_log_in_button_continue = 2131820797;
  public static final int com_facebook_loginview_log_in_button_long = 2131820798;
  public static final int com_facebook_loginview_log_out_action = 2131820799;
  public static final int com_facebook_loginview_log_out_button = 2131820800;
  public static final int com_facebook_loginview_logged_in_as = 2131820801;
  public static final int com_facebook_loginview_logged_in_using_facebook = 2131820802;
  public static final int com_facebook_send_button_text = 2131820803;
  public static final int com_facebook_share_button_text = 2131820804;
  public static final int com_facebook_smart_device_instructions = 2131820805;
  public static final int com_facebook_smart_device_instructions_or = 2131820806;
  public static final int com_facebook_smart_login_confirmation_cancel = 2131820807;
  public static final int com_facebook_smart_login_confirmation_continue_as = 2131820808;
  public static final int com_facebook_smart_login_confirmation_title = 2131820809;
  public static final int com_facebook_tooltip_default = 2131820810;
  /**
   * The common_google_play_services_ fields run from 2131820811 to 2131820825. Names ending in
   * _button, _text and _title form separate sets for enable, install and update, and each set has
   * three distinct ids.
   */
  public static final int common_google_play_services_enable_button = 2131820811;
  public static final int common_google_play_services_enable_text = 2131820812;
  public static final int common_google_play_services_enable_title = 2131820813;
  public static final int common_google_play_services_install_button = 2131820814;
  public static final int common_google_play_services_install_text = 2131820815;
  public static final int common_google_play_services_install_title = 2131820816;
  public static final int common_google_play_services_notification_channel_name = 2131820817;
  public static final int common_google_play_services_notification_ticker = 2131820818;
  public static final int common_google_play_services_unknown_issue = 2131820819;
  public static final int common_google_play_services_unsupported_text = 2131820820;
  public static final int common_google_play_services_update_button = 2131820821;
  public static final int common_google_play_services_update_text = 2131820822;
  public static final int common_google_play_services_update_title = 2131820823;
  public static final int common_google_play_services_updating_text = 2131820824;
  public static final int common_google_play_services_wear_update_text = 2131820825;
  /**
   * common_open_on_phone, common_signin_button_text and common_signin_button_text_long continue
   * the run at 2131820826 to 2131820828. The _long variant is its own constant, not a flag on the
   * shorter one.
   */
  public static final int common_open_on_phone = 2131820826;
  public static final int common_signin_button_text = 2131820827;
  public static final int common_signin_button_text_long = 2131820828;
  public static final int confirm = 2131820830;
  public static final int copyright = 2131820834;
  public static final int delete = 2131820843;
  /**
   * The delete_ family includes delete_all_content, delete_all_tips, delete_successfully_tips and
   * delete_tips. delete_tips sorts last because "t" is higher than "a" and "s", which gives it
   * 2131820848.
   */
  public static final int delete_all_content = 2131820844;
  public static final int delete_all_tips = 2131820845;
  public static final int delete_successfully_tips = 2131820847;
  public static final int delete_tips = 2131820848;
  public static final int done = 2131820852;
  public static final int edit = 2131820857;
  public static final int end = 2131820859;
  /**
   * The enquiry_details_ fields occupy 2131820860 to 2131820865. enquiry_search_hint and
   * enquiry_search_no_data follow at 2131820866 and 2131820867.
   */
  public static final int enquiry_details_all_enquiries = 2131820860;
  public static final int enquiry_details_country = 2131820861;
  public static final int enquiry_details_customer_information = 2131820862;
  public static final int enquiry_details_email = 2131820863;
  public static final int enquiry_details_pack_up = 2131820864;
  public static final int enquiry_details_phone = 2131820865;
  public static final int enquiry_search_hint = 2131820866;
  public static final int enquiry_search_no_data = 2131820867;
  public static final int error_icon_content_description = 2131820868;
  public static final int exposed_dropdown_menu_content_description = 2131820869;
  /**
   * The *_behavior names seen here (fab_transformation_scrim_behavior,
   * fab_transformation_sheet_behavior, hide_bottom_view_on_scroll_behavior, bottom_sheet_behavior,
   * appbar_scrolling_view_behavior) are ordinary int constants like the rest. This class does
   * nothing beyond holding their numbers.
   */
  public static final int fab_transformation_scrim_behavior = 2131820870;
  public static final int fab_transformation_sheet_behavior = 2131820871;
  public static final int fcm_fallback_notification_channel_label = 2131820872;
  /**
   * filtration_email and filtration_pass are adjacent at 2131820875 and 2131820876.
   * forgot_pass_1_title and forgot_pass_2_title follow at 2131820878 and 2131820879, where the
   * digit is part of the name.
   */
  public static final int filtration_email = 2131820875;
  public static final int filtration_pass = 2131820876;
  public static final int forgot_pass_1_title = 2131820878;
  public static final int forgot_pass_2_title = 2131820879;
  public static final int hide_bottom_view_on_scroll_behavior = 2131820890;
  /**
   * The house_details_ group runs from 2131820891 to 2131820924 with no gap. Within it,
   * _package_additional_info sorts before _package_additional_info_enter (a prefix comes first),
   * and _update sorts before _upgrade because 'd' is lower than 'g'.
   */
  public static final int house_details_agent = 2131820891;
  public static final int house_details_apartment = 2131820892;
  public static final int house_details_auction = 2131820893;
  public static final int house_details_code = 2131820894;
  public static final int house_details_description = 2131820895;
  public static final int house_details_floor_area = 2131820896;
  public static final int house_details_land_area = 2131820897;
  public static final int house_details_map_direction = 2131820898;
  public static final int house_details_open_home = 2131820899;
  public static final int house_details_package_additional_info = 2131820900;
  public static final int house_details_package_additional_info_enter = 2131820901;
  public static final int house_details_package_content = 2131820902;
  public static final int house_details_package_name = 2131820903;
  public static final int house_details_package_promotion_time = 2131820904;
  public static final int house_details_package_promotion_time_select = 2131820905;
  public static final int house_details_package_submit = 2131820906;
  public static final int house_details_package_submit_succeed = 2131820907;
  public static final int house_details_package_title = 2131820908;
  public static final int house_details_release = 2131820909;
  /**
   * house_details_stage, _stage_all and _starter_package sort in that order because "stag" is
   * lower than "star". Their values are 2131820910, 2131820911 and 2131820912.
   */
  public static final int house_details_stage = 2131820910;
  public static final int house_details_stage_all = 2131820911;
  public static final int house_details_starter_package = 2131820912;
  public static final int house_details_title = 2131820913;
  public static final int house_details_total_search = 2131820914;
  public static final int house_details_total_view = 2131820915;
  public static final int house_details_update = 2131820916;
  /**
   * The _upgrade fields (upgrade, _book, _booking, _booking_tips, _label, _price_tips, _title) are
   * seven separate ids from 2131820917 to 2131820923. _book and _booking are not the same field,
   * even though one name is a prefix of the other.
   */
  public static final int house_details_upgrade = 2131820917;
  public static final int house_details_upgrade_book = 2131820918;
  public static final int house_details_upgrade_booking = 2131820919;
  public static final int house_details_upgrade_booking_tips = 2131820920;
  public static final int house_details_upgrade_label = 2131820921;
  public static final int house_details_upgrade_price_tips = 2131820922;
  public static final int house_details_upgrade_title = 2131820923;
  public static final int house_details_view_report = 2131820924;
  public static final int icon_content_description = 2131820925;
  /**
   * inspection_request_appointment and inspection_request_rental are 2131820937 and 2131820938,
   * well after icon_content_description at 2131820925.
   */
  public static final int inspection_request_appointment = 2131820937;
  public static final int inspection_request_rental = 2131820938;
  public static final int item_view_role_description = 2131820945;
  /**
   * The join_agent_find_ fields cover 2131820946 to 2131820955. join_agent_list_no_found and
   * join_agent_list_title follow, and then join_agreement, because "agent" sorts before "agree".
   */
  public static final int join_agent_find_branch = 2131820946;
  public static final int join_agent_find_branch_hint = 2131820947;
  public static final int join_agent_find_email = 2131820948;
  public static final int join_agent_find_email_hint = 2131820949;
  public static final int join_agent_find_email_send = 2131820950;
  public static final int join_agent_find_name = 2131820951;
  public static final int join_agent_find_phone = 2131820952;
  public static final int join_agent_find_photo = 2131820953;
  public static final int join_agent_find_title = 2131820954;
  public static final int join_agent_find_verify = 2131820955;
  public static final int join_agent_list_no_found = 2131820956;
  public static final int join_agent_list_title = 2131820957;
  /**
   * Each join_ step name is a separate constant, from join_agreement at 2131820958 to
   * join_succeed_start at 2131820974. Pairs such as join_binding_succeed /
   * join_binding_succeed_start and join_succeed / join_succeed_start are adjacent values that code
   * must still reference one by one.
   */
  public static final int join_agreement = 2131820958;
  public static final int join_binding_succeed = 2131820959;
  public static final int join_binding_succeed_start = 2131820960;
  public static final int join_confirm = 2131820961;
  public static final int join_email_hint = 2131820962;
  public static final int join_first_name = 2131820963;
  public static final int join_get_code = 2131820964;
  public static final int join_get_code_hint = 2131820965;
  public static final int join_last_name = 2131820966;
  public static final int join_name_title = 2131820967;
  public static final int join_next = 2131820968;
  public static final int join_pass_hint = 2131820969;
  public static final int join_pass_title = 2131820970;
  public static final int join_phone_hint = 2131820971;
  public static final int join_phone_title = 2131820972;
  public static final int join_succeed = 2131820973;
  public static final int join_succeed_start = 2131820974;
  /**
   * key_google_app is a string id like every other field in this class, with the value 2131820975.
   * The class holds only this number.
   */
  public static final int key_google_app = 2131820975;
  public static final int loading_later = 2131820978;
  /**
   * The login_ fields are 2131820983, 2131820984, 2131820985, 2131820987 and 2131820988. The skip
   * after login_binding shows again that neighbouring names do not always have neighbouring
   * values.
   */
  public static final int login_audit_content = 2131820983;
  public static final int login_audit_tips = 2131820984;
  public static final int login_binding = 2131820985;
  public static final int login_forgot_pass = 2131820987;
  public static final int login_title = 2131820988;
  /**
   * The m3_ fields sort ahead of main_ because the digit '3' (0x33) is lower than any letter. This
   * places the m3_ref_typeface_ and m3_sys_ entries, 2131820992 to 2131821016, directly before
   * main_contact at 2131821017.
   */
  public static final int m3_ref_typeface_brand_display_regular = 2131820992;
  public static final int m3_ref_typeface_brand_medium = 2131820993;
  public static final int m3_ref_typeface_brand_regular = 2131820994;
  public static final int m3_ref_typeface_plain_medium = 2131820995;
  public static final int m3_ref_typeface_plain_regular = 2131820996;
  public static final int m3_sys_motion_easing_accelerated = 2131820997;
  public static final int m3_sys_motion_easing_decelerated = 2131820998;
  public static final int m3_sys_motion_easing_emphasized = 2131820999;
  public static final int m3_sys_motion_easing_linear = 2131821000;
  public static final int m3_sys_motion_easing_standard = 2131821001;
  /**
   * The m3_sys_typescale_*_font fields cover the body, display, headline, label and title sizes,
   * with large, medium and small under each. That makes fifteen consecutive constants, from
   * 2131821002 to 2131821016.
   */
  public static final int m3_sys_typescale_body_large_font = 2131821002;
  public static final int m3_sys_typescale_body_medium_font = 2131821003;
  public static final int m3_sys_typescale_body_small_font = 2131821004;
  public static final int m3_sys_typescale_display_large_font = 2131821005;
  public static final int m3_sys_typescale_display_medium_font = 2131821006;
  public static final int m3_sys_typescale_display_small_font = 2131821007;
  public static final int m3_sys_typescale_headline_large_font = 2131821008;
  public static final int m3_sys_typescale_headline_medium_font = 2131821009;
  public static final int m3_sys_typescale_headline_small_font = 2131821010;
  public static final int m3_sys_typescale_label_large_font = 2131821011;
  public static final int m3_sys_typescale_label_medium_font = 2131821012;
  public static final int m3_sys_typescale_label_small_font = 2131821013;
  public static final int m3_sys_typescale_title_large_font = 2131821014;
  public static final int m3_sys_typescale_title_medium_font = 2131821015;
  public static final int m3_sys_typescale_title_small_font = 2131821016;
  public static final int main_contact = 2131821017;
  /**
   * Here _enquiries_content (2131821018) sorts before _enquiry_content (2131821019) because 'i' is
   * lower than 'y' at the first differing character. Plural and singular forms are separate ids,
   * chosen by the caller.
   */
  public static final int main_contact_message_type_enquiries_content = 2131821018;
  public static final int main_contact_message_type_enquiry_content = 2131821019;
  public static final int main_contact_message_type_enquiry_title = 2131821020;
  public static final int main_contact_message_type_friend_appointment = 2131821021;
  public static final int main_contact_message_type_friend_content = 2131821022;
  public static final int main_contact_message_type_friend_customer_information = 2131821023;
  public static final int main_contact_message_type_friend_house_want_see = 2131821024;
  public static final int main_contact_message_type_friend_title = 2131821025;
  /**
   * _system_content, _system_title and _systems_content sort in that order because '_' is lower
   * than 's'. So the plural-looking _systems_content gets 2131821028, after _system_title at
   * 2131821027.
   */
  public static final int main_contact_message_type_system_content = 2131821026;
  public static final int main_contact_message_type_system_title = 2131821027;
  public static final int main_contact_message_type_systems_content = 2131821028;
  public static final int main_contact_message_type_tag_content = 2131821029;
  public static final int main_contact_message_type_tag_title = 2131821030;
  /**
   * The main_dashboard_ fields pair singular and plural names as separate constants:
   * active_listing/active_listings (2131821032/2131821033), claimed_sold/claimed_solds and
   * new_lead/new_leads.
   */
  public static final int main_dashboard = 2131821031;
  public static final int main_dashboard_active_listing = 2131821032;
  public static final int main_dashboard_active_listings = 2131821033;
  public static final int main_dashboard_claimed_sold = 2131821034;
  public static final int main_dashboard_claimed_solds = 2131821035;
  /**
   * In main_dashboard_last_day_30, _7 and _tab the number is part of the name, and the order
   * follows characters: '3' < '7' < 't'. This gives 2131821036, 2131821037 and 2131821038.
   */
  public static final int main_dashboard_last_day_30 = 2131821036;
  public static final int main_dashboard_last_day_7 = 2131821037;
  public static final int main_dashboard_last_day_tab = 2131821038;
  public static final int main_dashboard_last_login = 2131821039;
  public static final int main_dashboard_new_lead = 2131821040;
  public static final int main_dashboard_new_leads = 2131821041;
  public static final int main_dashboard_top_5 = 2131821042;
  public static final int main_dashboard_top_5_title = 2131821043;
  public static final int main_dashboard_top_all = 2131821044;
  public static final int main_dashboard_top_enquiry = 2131821045;
  public static final int main_dashboard_top_view = 2131821046;
  public static final int main_dashboard_total_market_trends = 2131821047;
  public static final int main_dashboard_total_searched = 2131821048;
  public static final int main_dashboard_total_viewed = 2131821049;
  /**
   * main_inbox, main_listings and main_me sit among the main_ sub-groups.
   * main_me_about_agent_center sorts before main_message_type_auction because "main_me_" is lower
   * than "main_mes".
   */
  public static final int main_inbox = 2131821050;
  public static final int main_listings = 2131821051;
  public static final int main_listings_active = 2131821052;
  public static final int main_listings_num = 2131821053;
  public static final int main_listings_offline = 2131821054;
  public static final int main_listings_offline_time = 2131821055;
  public static final int main_listings_publish_time = 2131821056;
  public static final int main_me = 2131821057;
  public static final int main_me_about_agent_center = 2131821058;
  public static final int main_me_agency_office = 2131821059;
  public static final int main_me_claim_booking_request = 2131821060;
  public static final int main_me_claim_sold = 2131821061;
  public static final int main_me_setting = 2131821062;
  /**
   * The six main_message_type_ fields run from 2131821063 to 2131821068. Each message type the
   * caller shows needs its own field.
   */
  public static final int main_message_type_auction = 2131821063;
  public static final int main_message_type_new = 2131821064;
  public static final int main_message_type_open_home = 2131821065;
  public static final int main_message_type_recommend = 2131821066;
  public static final int main_message_type_saved_property = 2131821067;
  public static final int main_message_type_saved_search = 2131821068;
  /**
   * The material_ fields run from 2131821072 to 2131821091. The mtrl_ fields then start at
   * 2131821116, so the values between them are not assigned to any field in this class.
   */
  public static final int material_clock_display_divider = 2131821072;
  public static final int material_clock_toggle_content_description = 2131821073;
  public static final int material_hour_selection = 2131821074;
  public static final int material_hour_suffix = 2131821075;
  public static final int material_minute_selection = 2131821076;
  public static final int material_minute_suffix = 2131821077;
  public static final int material_motion_easing_accelerated = 2131821078;
  public static final int material_motion_easing_decelerated = 2131821079;
  public static final int material_motion_easing_emphasized = 2131821080;
  public static final int material_motion_easing_linear = 2131821081;
  public static final int material_motion_easing_standard = 2131821082;
  public static final int material_slider_range_end = 2131821083;
  public static final int material_slider_range_start = 2131821084;
  public static final int material_timepicker_am = 2131821085;
  public static final int material_timepicker_clock_mode_description = 2131821086;
  public static final int material_timepicker_hour = 2131821087;
  public static final int material_timepicker_minute = 2131821088;
  public static final int material_timepicker_pm = 2131821089;
  public static final int material_timepicker_select_time = 2131821090;
  public static final int material_timepicker_text_input_mode_description = 2131821091;
  /**
   * The mtrl_picker_ fields are consecutive from 2131821120 to 2131821150. Related names such as
   * _range_header_only_end_selected, _only_start_selected, _selected, _title and _unselected are
   * five distinct ids.
   */
  public static final int mtrl_badge_numberless_content_description = 2131821116;
  public static final int mtrl_chip_close_icon_content_description = 2131821117;
  public static final int mtrl_exceed_max_badge_number_content_description = 2131821118;
  public static final int mtrl_exceed_max_badge_number_suffix = 2131821119;
  public static final int mtrl_picker_a11y_next_month = 2131821120;
  public static final int mtrl_picker_a11y_prev_month = 2131821121;
  public static final int mtrl_picker_announce_current_selection = 2131821122;
  public static final int mtrl_picker_cancel = 2131821123;
  public static final int mtrl_picker_confirm = 2131821124;
  public static final int mtrl_picker_date_header_selected = 2131821125;
  public static final int mtrl_picker_date_header_title = 2131821126;
  public static final int mtrl_picker_date_header_unselected = 2131821127;
  public static final int mtrl_picker_day_of_week_column_header = 2131821128;
  public static final int mtrl_picker_invalid_format = 2131821129;
  public static final int mtrl_picker_invalid_format_example = 2131821130;
  public static final int mtrl_picker_invalid_format_use = 2131821131;
  public static final int mtrl_picker_invalid_range = 2131821132;
  public static final int mtrl_picker_navigate_to_year_description = 2131821133;
  public static final int mtrl_picker_out_of_range = 2131821134;
  public static final int mtrl_picker_range_header_only_end_selected = 2131821135;
  public static final int mtrl_picker_range_header_only_start_selected = 2131821136;
  public static final int mtrl_picker_range_header_selected = 2131821137;
  public static final int mtrl_picker_range_header_title = 2131821138;
  public static final int mtrl_picker_range_header_unselected = 2131821139;
  public static final int mtrl_picker_save = 2131821140;
  public static final int mtrl_picker_text_input_date_hint = 2131821141;
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131821142;
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131821143;
  public static final int mtrl_picker_text_input_day_abbr = 2131821144;
  public static final int mtrl_picker_text_input_month_abbr = 2131821145;
  public static final int mtrl_picker_text_input_year_abbr = 2131821146;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821147;
  public static final int mtrl_picker_toggle_to_day_selection = 2131821148;
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131821149;
  public static final int mtrl_picker_toggle_to_year_selection = 2131821150;
  public static final int mtrl_timepicker_confirm = 2131821151;
  /**
   * my_app_name (2131821157), next (2131821162), no (2131821177) and ok (2131821186) are far
   * apart, even though alphabetically they are neighbours in this table.
   */
  public static final int my_app_name = 2131821157;
  public static final int next = 2131821162;
  public static final int no = 2131821177;
  public static final int ok = 2131821186;
  /**
   * pass_set_tips sorts before password_toggle_content_description because "pass_" is lower than
   * "passw". The path_password_ fields follow at 2131821198 to 2131821201.
   */
  public static final int pass_set_tips = 2131821196;
  public static final int password_toggle_content_description = 2131821197;
  public static final int path_password_eye = 2131821198;
  public static final int path_password_eye_mask_strike_through = 2131821199;
  public static final int path_password_eye_mask_visible = 2131821200;
  public static final int path_password_strike_through = 2131821201;
  /**
   * The reports_ fields run from 2131821244 to 2131821258. reports_top_location sorts before the
   * reports_traffice_ group because "top" is lower than "tra". Names are used exactly as spelled,
   * including reports_traffice and _searchs.
   */
  public static final int reports_auction = 2131821244;
  public static final int reports_details = 2131821245;
  public static final int reports_details_time_tab = 2131821246;
  public static final int reports_devices = 2131821247;
  public static final int reports_open_home = 2131821248;
  public static final int reports_open_home_registers = 2131821249;
  public static final int reports_registers = 2131821250;
  public static final int reports_title = 2131821251;
  public static final int reports_top_location = 2131821252;
  public static final int reports_traffice = 2131821253;
  public static final int reports_traffice_appointments = 2131821254;
  public static final int reports_traffice_enquiries = 2131821255;
  public static final int reports_traffice_searchs = 2131821256;
  public static final int reports_traffice_views = 2131821257;
  public static final int reports_traffice_watches = 2131821258;
  /**
   * reset (2131821259) and reset_pass_title (2131821260) are separate constants. save is
   * 2131821262.
   */
  public static final int reset = 2131821259;
  public static final int reset_pass_title = 2131821260;
  public static final int save = 2131821262;
  public static final int search_menu_title = 2131821269;
  public static final int select_photo_title = 2131821270;
  /**
   * The share_ fields share_facebook, share_google, share_title and share_twitter occupy
   * 2131821274 to 2131821277. share_title lies between the others only because of alphabetical
   * order.
   */
  public static final int share_facebook = 2131821274;
  public static final int share_google = 2131821275;
  public static final int share_title = 2131821276;
  public static final int share_twitter = 2131821277;
  /**
   * Of the sold_details_edit_ fields, the *_tips_input ones (address, office, publish_date,
   * sold_date, sold_price) are distinct ids mixed in with the label fields. For example,
   * _address_tips_input is 2131821280, and _publish_time is 2131821283.
   */
  public static final int sold_details_edit_address = 2131821278;
  public static final int sold_details_edit_address_hint = 2131821279;
  public static final int sold_details_edit_address_tips_input = 2131821280;
  public static final int sold_details_edit_office_tips_input = 2131821281;
  public static final int sold_details_edit_publish_date_tips_input = 2131821282;
  public static final int sold_details_edit_publish_time = 2131821283;
  public static final int sold_details_edit_sold_date_tips_input = 2131821284;
  public static final int sold_details_edit_sold_price_tips_input = 2131821285;
  public static final int sold_details_edit_title = 2131821286;
  public static final int sold_details_edit_upload_photo = 2131821287;
  public static final int start = 2131821288;
  public static final int status_bar_notification_info_overflow = 2131821290;
  /**
   * The tag_ fields cover tag_add and the tag_edit_ group from 2131821292 to 2131821299. Each
   * tag_edit_tips_ variant has its own value.
   */
  public static final int tag_add = 2131821292;
  public static final int tag_edit_members_add = 2131821293;
  public static final int tag_edit_members_label = 2131821294;
  public static final int tag_edit_name = 2131821295;
  public static final int tag_edit_name_hint = 2131821296;
  public static final int tag_edit_tips_members = 2131821297;
  public static final int tag_edit_tips_title = 2131821298;
  public static final int tag_edit_title = 2131821299;
  /**
   * The tips_ fields start at 2131821351 and run consecutively to tips_succeed at 2131821370.
   * Alphabetical order puts tips_call_phone_error before tips_cameraPermissions_error ("cal" <
   * "cam"), and tips_sdCard_error before tips_select_time ("sd" < "se").
   */
  public static final int tips_call_phone_error = 2131821351;
  public static final int tips_cameraPermissions_error = 2131821352;
  public static final int tips_error = 2131821353;
  public static final int tips_get_captcha = 2131821354;
  /**
   * tips_http_error, tips_http_timeout and tips_http_user_invalid are three separate constants
   * (2131821355 to 2131821357). Code reporting a failure must pick one explicitly, since nothing
   * here maps a condition to an id.
   */
  public static final int tips_http_error = 2131821355;
  public static final int tips_http_timeout = 2131821356;
  public static final int tips_http_user_invalid = 2131821357;
  public static final int tips_input_captcha = 2131821358;
  public static final int tips_input_email = 2131821359;
  public static final int tips_input_firstName = 2131821360;
  public static final int tips_input_lastName = 2131821361;
  public static final int tips_input_phone = 2131821362;
  public static final int tips_json_error = 2131821363;
  public static final int tips_no_data = 2131821364;
  public static final int tips_please_select = 2131821365;
  public static final int tips_reservePermissions_error = 2131821366;
  public static final int tips_root = 2131821367;
  public static final int tips_sdCard_error = 2131821368;
  public static final int tips_select_time = 2131821369;
  public static final int tips_succeed = 2131821370;
  /**
   * to (2131821371) and to_lower (2131821372) are distinct constants. unknown follows at
   * 2131821376.
   */
  public static final int to = 2131821371;
  public static final int to_lower = 2131821372;
  public static final int unknown = 2131821376;
  /**
   * The user_profile_ fields run from 2131821381 to 2131821413. Mixed-case names such as _jobTitle
   * are used exactly as written; _jobTitle sorts before _language because 'j' is lower than 'l'.
   */
  public static final int user_profile_areas_add = 2131821381;
  public static final int user_profile_areas_add_hint = 2131821382;
  public static final int user_profile_edit_email = 2131821383;
  public static final int user_profile_edit_exit_tips = 2131821384;
  public static final int user_profile_edit_first_name = 2131821385;
  public static final int user_profile_edit_gender = 2131821386;
  public static final int user_profile_edit_last_name = 2131821387;
  public static final int user_profile_edit_phone = 2131821388;
  public static final int user_profile_edit_title = 2131821389;
  public static final int user_profile_office_change = 2131821390;
  public static final int user_profile_office_name = 2131821391;
  public static final int user_profile_office_reaa = 2131821392;
  public static final int user_profile_office_title = 2131821393;
  public static final int user_profile_service_areas = 2131821394;
  public static final int user_profile_service_information = 2131821395;
  public static final int user_profile_service_information_awards = 2131821396;
  public static final int user_profile_service_information_description = 2131821397;
  public static final int user_profile_service_information_experience = 2131821398;
  public static final int user_profile_service_information_jobTitle = 2131821399;
  public static final int user_profile_service_information_jobTitle_hint = 2131821400;
  public static final int user_profile_service_information_language = 2131821401;
  public static final int user_profile_service_information_language_select = 2131821402;
  /**
   * user_profile_service_information_language_select_max_tips sorts after _language_select because
   * it extends that name. Its value, 2131821403, is one higher.
   */
  public static final int user_profile_service_information_language_select_max_tips = 2131821403;
  public static final int user_profile_service_information_skills = 2131821404;
  public static final int user_profile_service_information_skills_content = 2131821405;
  public static final int user_profile_service_information_skills_select = 2131821406;
  public static final int user_profile_service_information_summary = 2131821407;
  public static final int user_profile_service_information_summary_enter = 2131821408;
  public static final int user_profile_service_information_testimonials = 2131821409;
  public static final int user_profile_service_information_testimonials_add = 2131821410;
  public static final int user_profile_service_information_testimonials_hint = 2131821411;
  public static final int user_profile_service_information_testimonials_tips = 2131821412;
  public static final int user_profile_title = 2131821413;
  /**
   * viewDetails, warn and yes end the table at 2131821420, 2131821423 and 2131821427. yes holds
   * the largest value of all the fields, which matches its place as the last name alphabetically.
   */
  public static final int viewDetails = 2131821420;
  public static final int warn = 2131821423;
  public static final int yes = 2131821427;

  /**
   * The private constructor makes any attempt to write new R$string() outside this class fail to
   * compile. It is never called from within the class, so no instance ever exists.
   */
  private R$string() {}
}
