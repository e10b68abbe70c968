/*
 * Non-instantiable holder of named int constants, grouped by name prefix. Most are constant
 * expressions, which the compiler copies into every class that uses them. The seven item_ and
 * view_ fields are blank finals set in the static initializer, so they are read at run time and
 * reading them forces this class to initialise.
 */
package chat.resources;

public final class ResourceIds {
   
    /**
     * Because this initializer is a constant expression, callers embed the value directly; a
     * change here reaches them only after they are recompiled.
     */
    public static final int abc_action_bar_title_item = 2131623936;

   
    public static final int abc_action_bar_up_container = 2131623937;

    
    public static final int abc_action_menu_item_layout = 2131623938;

    
    public static final int abc_action_menu_layout = 2131623939;

    
    public static final int abc_action_mode_bar = 2131623940;

   
    public static final int abc_action_mode_close_item_material = 2131623941;

    
    public static final int abc_activity_chooser_view = 2131623942;

    
    public static final int abc_activity_chooser_view_list_item = 2131623943;

    
    public static final int abc_alert_dialog_button_bar_material = 2131623944;

   
    public static final int abc_alert_dialog_material = 2131623945;

    
    public static final int abc_alert_dialog_title_material = 2131623946;

   
    public static final int abc_dialog_title_material = 2131623948;

    
    public static final int abc_expanded_menu_layout = 2131623949;

    
    public static final int abc_list_menu_item_checkbox = 2131623950;

    
    public static final int abc_list_menu_item_icon = 2131623951;

    
    public static final int abc_list_menu_item_layout = 2131623952;

    
    public static final int abc_list_menu_item_radio = 2131623953;

    
    public static final int abc_popup_menu_header_item_layout = 2131623954;

    
    public static final int abc_popup_menu_item_layout = 2131623955;

    
    public static final int abc_screen_content_include = 2131623956;

    
    public static final int abc_screen_simple = 2131623957;

    
    public static final int abc_screen_simple_overlay_action_mode = 2131623958;

    
    public static final int abc_screen_toolbar = 2131623959;

    
    public static final int abc_search_dropdown_item_icons_2line = 2131623960;

    
    public static final int abc_search_view = 2131623961;

    
    public static final int abc_select_dialog_material = 2131623962;

    
    /**
     * Values jump between prefix groups rather than continuing in one run; nothing in this class
     * relies on their order or spacing.
     */
    public static final int design_bottom_navigation_item = 2131624064;


    public static final int design_bottom_sheet_dialog = 2131624065;

    
    public static final int design_layout_snackbar = 2131624066;

    
    public static final int design_layout_snackbar_include = 2131624067;

    
    public static final int design_layout_tab_icon = 2131624068;

    
    public static final int design_layout_tab_text = 2131624069;

    
    public static final int design_menu_item_action_area = 2131624070;

    
    public static final int design_navigation_item = 2131624071;

   
    public static final int design_navigation_item_header = 2131624072;

   
    public static final int design_navigation_item_separator = 2131624073;

    
    public static final int design_navigation_item_subheader = 2131624074;

   
    public static final int design_navigation_menu = 2131624075;

   
    public static final int design_navigation_menu_item = 2131624076;

   
    /**
     * Declared without a value, so the compiler requires exactly one assignment in the static
     * block, and uses of it cannot be inlined.
     */
    public static final int item_date_header;

    
    public static final int item_dialog;

    
    /**
     * Not a constant expression, so unlike the prefixed constants above it cannot serve as a
     * switch case label or annotation argument.
     */
    public static final int item_incoming_image_message;

   
    public static final int item_incoming_text_message;

    
    public static final int item_outcoming_image_message;

   
    public static final int item_outcoming_text_message;

   
    /**
     * Constant again, like the earlier groups: usable as a switch label and inlined at each use
     * site.
     */
    public static final int notification_action = 2131624299;

    
    public static final int notification_action_tombstone = 2131624300;

    
    public static final int notification_media_action = 2131624301;

   
    public static final int notification_media_cancel_action = 2131624302;

   
    public static final int notification_template_big_media = 2131624303;

   
    public static final int notification_template_big_media_custom = 2131624304;

    
    public static final int notification_template_big_media_narrow = 2131624305;

   
    public static final int notification_template_big_media_narrow_custom = 2131624306;

   
    public static final int notification_template_custom_big = 2131624307;

   
    public static final int notification_template_icon_group = 2131624308;

    
    public static final int notification_template_lines_media = 2131624309;

    
    public static final int notification_template_media = 2131624310;

    public static final int notification_template_media_custom = 2131624311;

    
    public static final int notification_template_part_chronometer = 2131624312;

   
    public static final int notification_template_part_time = 2131624313;

   
    public static final int select_dialog_item_material = 2131624330;

   
    public static final int select_dialog_multichoice_material = 2131624331;

    public static final int select_dialog_singlechoice_material = 2131624332;

    
    /**
     * Every value in the class is distinct from the others, so comparing two of these fields with
     * == tells them apart.
     */
    public static final int support_simple_spinner_dropdown_item = 2131624338;

    
    /**
     * The last blank final; like the item_ fields, it gets its value only when the static
     * initializer runs.
     */
    public static final int view_message_input;

    // Assigned here, so these ids are not compile-time constants.
    static {
        // These assignments run once, when the class is first initialised, and finish before any
        // other class can read the fields.
        item_date_header = 2131624162;
        item_dialog = 2131624163;
        item_incoming_image_message = 2131624182;
        item_incoming_text_message = 2131624183;
        item_outcoming_image_message = 2131624186;
        item_outcoming_text_message = 2131624187;
        view_message_input = 2131624355;
    }

    /**
     * The private constructor blocks instances; the class serves only as a namespace of static
     * values.
     */
    private ResourceIds() {
    }
}
