/*
 * Declares one flat set of named int constants, grouped by name prefix, with no methods. Several
 * groups repeat names from SqipResources with equal values. The two classes are separate, so
 * editing a value in one leaves the other unchanged. Because javac inlines these constants into
 * the classes that read them, those classes must be recompiled after a change.
 */
package resources.strings;

public final class StringResources {

    /**
     * The abc_ values rise by one per name in the order listed, from 2131820554 to 2131820580. The
     * 27 names fill that range with no gaps.
     */
    public static final int abc_action_bar_home_description = 2131820554;
    public static final int abc_action_bar_up_description = 2131820555;
    public static final int abc_action_menu_overflow_description = 2131820556;
    public static final int abc_action_mode_done = 2131820557;
    public static final int abc_activity_chooser_view_see_all = 2131820558;
    public static final int abc_activitychooserview_choose_application = 2131820559;
    public static final int abc_capital_off = 2131820560;
    public static final int abc_capital_on = 2131820561;
    public static final int abc_menu_alt_shortcut_label = 2131820562;
    public static final int abc_menu_ctrl_shortcut_label = 2131820563;
    public static final int abc_menu_delete_shortcut_label = 2131820564;
    public static final int abc_menu_enter_shortcut_label = 2131820565;
    public static final int abc_menu_function_shortcut_label = 2131820566;
    public static final int abc_menu_meta_shortcut_label = 2131820567;
    public static final int abc_menu_shift_shortcut_label = 2131820568;
    public static final int abc_menu_space_shortcut_label = 2131820569;
    public static final int abc_menu_sym_shortcut_label = 2131820570;
    public static final int abc_prepend_shortcut_label = 2131820571;
    public static final int abc_search_hint = 2131820572;
    public static final int abc_searchview_description_clear = 2131820573;
    public static final int abc_searchview_description_query = 2131820574;
    public static final int abc_searchview_description_search = 2131820575;
    public static final int abc_searchview_description_submit = 2131820576;
    public static final int abc_searchview_description_voice = 2131820577;
    public static final int abc_shareactionprovider_share_with = 2131820578;
    public static final int abc_shareactionprovider_share_with_application = 2131820579;
    public static final int abc_toolbar_collapse_description = 2131820580;
    /**
     * These two fall outside the abc_ range. status_bar_notification_info_overflow equals the
     * field of the same name in SqipResources.
     */
    public static final int search_menu_title = 2131820907;
    public static final int status_bar_notification_info_overflow = 2131820942;
    /**
     * The 18 common_ names take the consecutive values 2131820671 to 2131820688 and match
     * SqipResources one for one. Nothing ties the two copies together, so an edit has to be made
     * in both.
     */
    public static final int common_google_play_services_enable_button = 2131820671;
    public static final int common_google_play_services_enable_text = 2131820672;
    public static final int common_google_play_services_enable_title = 2131820673;
    public static final int common_google_play_services_install_button = 2131820674;
    public static final int common_google_play_services_install_text = 2131820675;
    public static final int common_google_play_services_install_title = 2131820676;
    public static final int common_google_play_services_notification_channel_name = 2131820677;
    public static final int common_google_play_services_notification_ticker = 2131820678;
    public static final int common_google_play_services_unknown_issue = 2131820679;
    public static final int common_google_play_services_unsupported_text = 2131820680;
    public static final int common_google_play_services_update_button = 2131820681;
    public static final int common_google_play_services_update_text = 2131820682;
    public static final int common_google_play_services_update_title = 2131820683;
    public static final int common_google_play_services_updating_text = 2131820684;
    public static final int common_google_play_services_wear_update_text = 2131820685;
    public static final int common_open_on_phone = 2131820686;
    public static final int common_signin_button_text = 2131820687;
    public static final int common_signin_button_text_long = 2131820688;
    /**
     * From here on the prefixes are mixed and the values are not in ascending order; for example,
     * down_arrow is 2131820721 and the next field, up_arrow, is 2131820965. Java attaches no
     * meaning to field order.
     */
    public static final int cancel_btn = 2131820639;
    public static final int down_arrow = 2131820721;
    public static final int up_arrow = 2131820965;
    /**
     * The 14 threeds_ names, including the two oob ones further down, take every value from
     * 2131820945 to 2131820958 exactly once, though they are listed out of order.
     */
    public static final int threeds_progress_dialog_msg = 2131820957;
    public static final int formatting_device_data_error_msg = 2131820740;
    public static final int threeds_no_choice_msg = 2131820952;
    public static final int threeds_no_answer_msg = 2131820951;
    public static final int threeds_illegal_ui_type_msg = 2131820949;
    public static final int threeds_failed_process_cancellation_msg = 2131820948;
    public static final int threeds_incorrect_answer_length_msg = 2131820950;
    public static final int threeds_ok_label = 2131820953;
    public static final int threeds_debugger_attached_warning = 2131820945;
    public static final int threeds_device_jailbroken_warning = 2131820946;
    public static final int threeds_emulator_used_warning = 2131820947;
    public static final int threeds_os_not_supported_warning = 2131820956;
    public static final int threeds_sdk_integrity_tampered_warning = 2131820958;
    /**
     * Values in this block range from 2131820631 to 2131820964. Unlike the abc_ group, they are
     * neither contiguous nor sorted.
     */
    public static final int not_initialized_error_msg = 2131820821;
    public static final int already_initialized_error_msg = 2131820631;
    public static final int transaction_initialization_error_msg = 2131820964;
    public static final int invalid_sdk_ephemeral_public_key = 2131820773;
    public static final int invlid_payload_parameter = 2131820777;
    public static final int parameter_should_be_present = 2131820825;
    public static final int invalid_parameter_error_msg = 2131820771;
    public static final int invalid_parameter_received_error_msg = 2131820772;
    public static final int invalid_signed_content_passed_error_msg = 2131820775;
    public static final int parameter_null_error_msg = 2131820823;
    public static final int parameter_of_message_extension_is_not_present_or_incorrect = 2131820824;
    public static final int parameter_is_not_present_or_incorrect = 2131820822;
    public static final int encrypting_device_data_error_msg = 2131820722;
    public static final int threeds_oob_continue_label = 2131820955;
    public static final int threeds_oob_auth_app_launch_failure_msg = 2131820954;
    public static final int btn_back_to_app = 2131820637;
    public static final int dialog_msg_app_lost_state = 2131820719;
    public static final int dialog_title_app_lost_state = 2131820720;
    /**
     * The msg_ names take the consecutive values 2131820779 to 2131820785. The lowest of them,
     * msg_app_lost_state, is listed last.
     */
    public static final int msg_can_not_decrypt_cres = 2131820780;
    public static final int msg_element_not_recognised = 2131820781;
    public static final int msg_invalid_formatted = 2131820782;
    public static final int msg_invalid_message_for_receiving_component = 2131820783;
    public static final int msg_invalid_message_type = 2131820784;
    public static final int msg_invalid_transaction_id = 2131820785;
    public static final int msg_app_lost_state = 2131820779;
    public static final int app_name = 2131820634;
    /**
     * The sqip_ names here and at the end of the class all fall between 2131820914 and 2131820941.
     */
    public static final int sqip_verify_buyeraction_bar_header = 2131820941;
    public static final int sqip_error_message_user_canceled = 2131820923;
    public static final int sqip_debug_error_message_user_canceled = 2131820914;
    public static final int sqip_verify_buyer_debug_failure_message = 2131820939;
    public static final int sqip_verify_buyer_failure_message = 2131820940;
    /**
     * These five repeat the last five fields of SqipResources, name for name and value for value.
     */
    public static final int sqip_debug_message_unexpected = 2131820915;
    public static final int sqip_debug_message_unsupported_client_version = 2131820916;
    public static final int sqip_developer_error_message = 2131820917;
    public static final int sqip_error_message_no_network = 2131820920;
    public static final int sqip_error_message_unsupported_client_version = 2131820922;
}
