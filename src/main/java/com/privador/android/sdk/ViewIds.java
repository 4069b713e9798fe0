/*
 * Holds the integer resource ids that SDK code passes to view lookups. Some fields get their value
 * at declaration, while the rest, including every id BaseChallengeFragment binds, are blank finals
 * set in the static block. Each value must match the view id in the inflated layout, because
 * findViewById returns null for an id it does not find.
 */
package com.privador.android.sdk;

/**
 * Resource ids of the SDK views.
 */
public final class ViewIds {
    public static final int action0 = 2131296302;
    /**
     * This is a blank final set in the static block, so it is not a constant expression. It cannot
     * be a switch case label, and reading it runs the static initializer of ViewIds.
     */
    public static final int action_bar;
    public static final int action_bar_activity_content = 2131296304;
    public static final int action_bar_container = 2131296305;
    public static final int action_bar_root = 2131296306;
    public static final int action_bar_spinner = 2131296307;
    public static final int action_bar_subtitle = 2131296308;
    public static final int action_bar_title = 2131296309;
    public static final int action_container = 2131296310;
    public static final int action_context_bar = 2131296311;
    public static final int action_divider = 2131296312;
    public static final int action_image = 2131296313;
    public static final int action_menu_divider = 2131296314;
    public static final int action_menu_presenter = 2131296315;
    public static final int action_mode_bar = 2131296316;
    public static final int action_mode_bar_stub = 2131296317;
    public static final int action_mode_close_button = 2131296318;
    public static final int action_text = 2131296320;
    public static final int actions = 2131296321;
    public static final int activity_chooser_view_content = 2131296322;
    public static final int add = 2131296323;
    /**
     * This view is optional. bindViews tracks it only when it is found, and populateInfoViews
     * hides it when the additional info text is empty.
     */
    public static final int add_info_text;
    public static final int adjust_height = 2131296327;
    public static final int adjust_width = 2131296328;
    public static final int alertTitle = 2131296329;
    public static final int async = 2131296339;
    public static final int auto = 2131296340;
    public static final int blocking = 2131296346;
    public static final int bottom = 2131296348;
    public static final int buttonPanel = 2131296356;
    public static final int cancel_action = 2131296362;
    public static final int cancel_menu_btn;
    public static final int challenge_info_text_part;
    public static final int checkbox = 2131296390;
    public static final int chronometer = 2131296394;
    public static final int container;
    public static final int content = 2131296417;
    public static final int contentPanel = 2131296418;
    public static final int continue_btn;
    public static final int custom = 2131296431;
    public static final int customPanel = 2131296432;
    public static final int dark = 2131296436;
    public static final int decor_content_parent = 2131296439;
    public static final int default_activity_button = 2131296440;
    public static final int directory_server_logo = 2131296450;
    /**
     * Bound as the input field. applyCustomization styles it through customizeEditText, and
     * SmsCodeListener writes a received code into it.
     */
    public static final int editText;
    public static final int edit_query = 2131296457;
    public static final int end = 2131296458;
    public static final int end_padder = 2131296459;
    public static final int expand_activities_button = 2131296485;
    /**
     * populateInfoViews reads this label's visibility and the matching text's content without null
     * checks, so a layout that reaches that call must contain the label, text and area ids.
     */
    public static final int expand_info_label;
    /**
     * The area gets a click listener only when the label is visible and the text is not empty. For
     * example, an empty expand label hides the label, which sets this whole area to GONE.
     */
    public static final int expand_info_label1_area;
    public static final int expand_info_label1_expandability_indicator;
    public static final int expand_info_text;
    public static final int expanded_menu = 2131296490;
    public static final int forever = 2131296509;
    public static final int group_divider = 2131296521;
    public static final int home = 2131296528;
    public static final int icon = 2131296534;
    public static final int icon_group = 2131296535;
    public static final int icon_only = 2131296536;
    public static final int image = 2131296538;
    public static final int info = 2131296542;
    /**
     * bindViews tags it HEADER_LABEL, so applyCustomization styles it with customizeHeader instead
     * of customizeText. It is hidden when the header text is empty.
     */
    public static final int info_header;
    public static final int info_label;
    /**
     * populateTexts sets this text without a null check or hiding, so its layout needs this id,
     * and the view keeps its visibility even when the text is empty.
     */
    public static final int info_text;
    /**
     * populateImages casts this lookup to ImageView only when the transaction context has an
     * issuer bitmap. In that case the layout must hold an ImageView under this id.
     */
    public static final int issuer_img;
    public static final int italic = 2131296551;
    public static final int left = 2131296558;
    public static final int light = 2131296559;
    public static final int line1 = 2131296560;
    public static final int line3 = 2131296561;
    public static final int listMode = 2131296562;
    public static final int list_item = 2131296563;
    public static final int media_actions = 2131296576;
    public static final int message = 2131296577;
    public static final int multiply = 2131296610;
    public static final int none = 2131296615;
    public static final int normal = 2131296616;
    public static final int notification_background = 2131296617;
    public static final int notification_main_column = 2131296618;
    public static final int notification_main_column_container = 2131296619;
    public static final int parentPanel = 2131296632;
    /**
     * The same rule applies here for the payment system bitmap.
     */
    public static final int payment_system_img;
    public static final int progress = 2131296647;
    public static final int progress_circular = 2131296650;
    public static final int progress_horizontal = 2131296651;
    public static final int radio = 2131296654;
    public static final int radio_group;
    /**
     * bindViews tags it RESEND_BUTTON except in ChallengeHtmlFragment. An untagged Button matches
     * no branch in applyCustomization and gets no styling. bindResendClick uses it without a null
     * check.
     */
    public static final int resend_btn;
    public static final int right = 2131296670;
    public static final int right_icon = 2131296671;
    public static final int right_side = 2131296672;
    public static final int root_view;
    public static final int screen = 2131296693;
    public static final int scrollIndicatorDown = 2131296695;
    public static final int scrollIndicatorUp = 2131296696;
    public static final int scrollView = 2131296697;
    public static final int search_badge = 2131296700;
    public static final int search_bar = 2131296701;
    public static final int search_button = 2131296702;
    public static final int search_close_btn = 2131296703;
    public static final int search_edit_frame = 2131296704;
    public static final int search_go_btn = 2131296705;
    public static final int search_mag_icon = 2131296706;
    public static final int search_plate = 2131296707;
    public static final int search_src_text = 2131296708;
    public static final int search_voice_btn = 2131296709;
    public static final int select_dialog_listview = 2131296711;
    public static final int selection_container;
    public static final int shortcut = 2131296720;
    public static final int spacer = 2131296732;
    public static final int split_action_bar = 2131296734;
    public static final int src_atop = 2131296737;
    public static final int src_in = 2131296738;
    public static final int src_over = 2131296739;
    public static final int standard = 2131296740;
    public static final int start = 2131296741;
    public static final int status_bar_latest_event_content = 2131296743;
    public static final int submenuarrow = 2131296748;
    public static final int submit_area = 2131296749;
    /**
     * Tagged SUBMIT_BUTTON and styled as ButtonType.SUBMIT. populateSubmitButton sets its label
     * without a null check, so layouts that use that call need this id.
     */
    public static final int submit_btn;
    public static final int tabMode = 2131296751;
    public static final int tag_transition_group = 2131296757;
    public static final int tag_unhandled_key_event_manager = 2131296758;
    public static final int tag_unhandled_key_listeners = 2131296759;
    public static final int text = 2131296764;
    public static final int text2 = 2131296765;
    public static final int textSpacerNoButtons = 2131296767;
    public static final int textSpacerNoTitle = 2131296768;
    public static final int time = 2131296777;
    public static final int title = 2131296778;
    public static final int titleDividerNoCustom = 2131296779;
    public static final int title_template = 2131296780;
    public static final int top = 2131296796;
    public static final int topPanel = 2131296797;
    public static final int uniform = 2131296809;
    public static final int up = 2131296812;
    /**
     * Made visible only when the info text indicator equals DisplayIndicator.DISPLAY, and
     * otherwise left as the layout set it. uiConfig is read only when this view exists.
     */
    public static final int warning_icon;
    public static final int webview;
    /**
     * The why info label, text and area follow the same row rules as the expand info ids.
     */
    public static final int why_info_label;
    public static final int why_info_label1_area;
    public static final int why_info_label1_expandability_indicator;
    public static final int why_info_text;
    public static final int wide = 2131296828;
    public static final int wrap_content = 2131296833;

    static {
        // Runs once when ViewIds is first initialized. Java requires each blank final above to be
        // assigned exactly once here.
        action_bar = 2131296303;
        add_info_text = 2131296324;
        cancel_menu_btn = 2131296364;
        challenge_info_text_part = 2131296389;
        container = 2131296416;
        continue_btn = 2131296419;
        editText = 2131296456;
        expand_info_label = 2131296486;
        expand_info_label1_area = 2131296487;
        expand_info_label1_expandability_indicator = 2131296488;
        expand_info_text = 2131296489;
        info_header = 2131296543;
        info_label = 2131296544;
        info_text = 2131296545;
        issuer_img = 2131296550;
        payment_system_img = 2131296639;
        radio_group = 2131296655;
        resend_btn = 2131296667;
        root_view = 2131296682;
        selection_container = 2131296715;
        submit_btn = 2131296750;
        warning_icon = 2131296821;
        webview = 2131296823;
        why_info_label = 2131296824;
        why_info_label1_area = 2131296825;
        why_info_label1_expandability_indicator = 2131296826;
        why_info_text = 2131296827;
    }
}
