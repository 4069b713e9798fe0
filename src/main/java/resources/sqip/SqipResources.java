/*
 * Holds named int constants and nothing else. Every name here except
 * wallet_buy_button_place_holder also appears in StringResources with the same value; for example,
 * common_open_on_phone is 2131820686 in both classes.
 */
package resources.sqip;

public final class SqipResources {
  /**
   * Each field is a static final int set from a constant, so javac copies the value into any class
   * that reads it. After a value here changes, those readers must be recompiled or they keep the
   * old number.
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
  public static final int status_bar_notification_info_overflow = 2131820942;
  /**
   * This value is larger than the sqip_ values that follow, so the fields are not kept in
   * ascending order.
   */
  public static final int wallet_buy_button_place_holder = 2131820969;
  public static final int sqip_debug_message_unexpected = 2131820915;
  public static final int sqip_debug_message_unsupported_client_version = 2131820916;
  public static final int sqip_developer_error_message = 2131820917;
  public static final int sqip_error_message_no_network = 2131820920;
  public static final int sqip_error_message_unsupported_client_version = 2131820922;
}
