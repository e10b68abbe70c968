/*
 * Holds a flat table of public static final int identifiers, one per named drawable entry, with no
 * methods or instance state. Most fields take their value from a literal initializer, which makes
 * each of them a compile-time constant that the compiler copies into any class reading it. Eight
 * fields are instead blank finals assigned in the static initializer at the end, so reads of those
 * go through the field at run time once the class is initialized. Taken in declaration order, with
 * the static-block values placed at their fields, the values are unique and strictly ascending,
 * though not contiguous.
 */
package app.res.drawable;

/**
 * Only static members are declared, so callers read each field through the class name without an
 * instance.
 */
public final class AppCompatDrawableIds {
    /**
     * From here through abc_vector_test the values run without gaps, each one greater than the
     * previous by exactly 1: 2131230727 here up to 2131230812, which is 86 consecutive values for
     * 86 fields. Because these fields are constant expressions, changing a literal here does not
     * reach classes that already hold a copied value until those classes are recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    public static final int abc_vector_test = 2131230812;
    /**
     * The sequence jumps here from 2131230812 to 2131230822, so an id cannot be found by adding an
     * offset to a neighbouring field; each one has to be read by name.
     */
    public static final int avd_hide_password = 2131230822;
    public static final int avd_show_password = 2131230823;
    /**
     * These four run from 2131230846 to 2131230849, and the next group starts at 2131230852,
     * skipping two values.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230846;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230847;
    public static final int btn_checkbox_unchecked_mtrl = 2131230848;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230849;
    public static final int btn_radio_off_mtrl = 2131230852;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230853;
    public static final int btn_radio_on_mtrl = 2131230854;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230855;
    /**
     * This is a blank final with no initializer; its value, 2131230935, is set in the static block
     * below. As a result it is not a constant expression and cannot be used as a switch case
     * label, unlike the literal-initialized fields around it.
     */
    public static final int design_bottom_navigation_item_background;
    /**
     * The literal initializers resume here, and 2131230936 follows directly after the 2131230935
     * assigned to the field above.
     */
    public static final int design_fab_background = 2131230936;
    public static final int design_ic_visibility = 2131230937;
    public static final int design_ic_visibility_off = 2131230938;
    /**
     * This is also a blank final, assigned 2131230939 in the static block, so it still sits
     * between 2131230938 and 2131230940 and keeps the order ascending.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 2131230940;
    public static final int ic_clock_black_24dp = 2131231051;
    public static final int ic_keyboard_black_24dp = 2131231111;
    public static final int ic_mtrl_checked_circle = 2131231121;
    public static final int ic_mtrl_chip_checked_black = 2131231122;
    public static final int ic_mtrl_chip_checked_circle = 2131231123;
    public static final int ic_mtrl_chip_close_circle = 2131231124;
    public static final int material_cursor_drawable = 2131231180;
    /**
     * This is a blank final assigned 2131231181 below. Every such field must be definitely
     * assigned exactly once in a static initializer, so removing its assignment would stop the
     * class from compiling.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 2131231182;
    /**
     * This is a blank final assigned 2131231183 below, which fills the slot between 2131231182 and
     * 2131231184.
     */
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231184;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231185;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231186;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231187;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231188;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231189;
    public static final int mtrl_dialog_background = 2131231219;
    /**
     * This field and the next are blank finals that receive 2131231220 and 2131231221 below,
     * consecutive with 2131231219 before them and 2131231222 after.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 2131231222;
    /**
     * This is a blank final assigned 2131231223 below, between the literal values 2131231222 and
     * 2131231224.
     */
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_error = 2131231224;
    public static final int mtrl_popupmenu_background = 2131231225;
    public static final int mtrl_popupmenu_background_dark = 2131231226;
    public static final int mtrl_tabs_default_indicator = 2131231227;
    /**
     * This is a blank final assigned 2131231229 below. The fields around it hold 2131231227 and
     * 2131231232, so the values in between belong to no field here.
     */
    public static final int navigation_empty_icon;
    /**
     * These twelve fields take the consecutive values 2131231232 through 2131231243.
     */
    public static final int notification_action_background = 2131231232;
    public static final int notification_bg = 2131231233;
    public static final int notification_bg_low = 2131231234;
    public static final int notification_bg_low_normal = 2131231235;
    public static final int notification_bg_low_pressed = 2131231236;
    public static final int notification_bg_normal = 2131231237;
    public static final int notification_bg_normal_pressed = 2131231238;
    public static final int notification_icon_background = 2131231239;
    public static final int notification_template_icon_bg = 2131231240;
    public static final int notification_template_icon_low_bg = 2131231241;
    public static final int notification_tile_bg = 2131231242;
    public static final int notify_panel_notification_icon_bg = 2131231243;
    /**
     * The values jump again here, from 2131231243 to 2131231305, and then to 2131231309 for the
     * next field.
     */
    public static final int test_custom_background = 2131231305;
    public static final int tooltip_frame_dark = 2131231309;
    public static final int tooltip_frame_light = 2131231310;

    static {
        // This block runs once during class initialization, after the literal initializers above
        // in textual order. Each of the eight blank finals gets exactly one assignment here, and a
        // second assignment to any of them would be a compile error.
        design_bottom_navigation_item_background = 2131230935;
        design_password_eye = 2131230939;
        material_ic_calendar_black_24dp = 2131231181;
        material_ic_edit_black_24dp = 2131231183;
        mtrl_dropdown_arrow = 2131231220;
        mtrl_ic_arrow_drop_down = 2131231221;
        mtrl_ic_cancel = 2131231223;
        // This is the last of the eight assignments; any new blank final added above needs its own
        // assignment in this block.
        navigation_empty_icon = 2131231229;
    }
}
