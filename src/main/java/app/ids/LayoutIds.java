/*
 * Gives names to int values that the Javadoc describes as ids of layout resources. It holds only
 * public static final int compile-time constants and has no methods or state; classes that read
 * them get the numbers copied in at compile time and must be rebuilt to see a change. The 39
 * values are all distinct but not declared in numeric order: the indented block holds the lowest
 * numbers and the unindented block above it the higher ones.
 */
package app.ids;

/**
 * Contains ids for resources in "res/layout" directory
 */

public final class LayoutIds {




    /**
     * custom_dialog, 2131427375, stands alone numerically. It is 20 above the top of the abc_ run,
     * 2131427355, and 67 below notification_action, 2131427442, and no field names the numbers on
     * either side.
     */
    public static final int custom_dialog = 2131427375;
    /**
     * Six consecutive ids, 2131427442 through 2131427447, for the notification layouts. The next
     * field skips 2131427448, which no field here names.
     */
    public static final int notification_action = 2131427442;
    public static final int notification_action_tombstone = 2131427443;
    public static final int notification_template_custom_big = 2131427444;
    public static final int notification_template_icon_group = 2131427445;
    public static final int notification_template_part_chronometer = 2131427446;
    public static final int notification_template_part_time = 2131427447;
    /**
     * The three select_dialog ids run from 2131427449 to 2131427451. They continue with
     * support_simple_spinner_dropdown_item, 2131427452, which is declared last in the class, so
     * those four form one unbroken run.
     */
    public static final int select_dialog_item_material = 2131427449;
    public static final int select_dialog_multichoice_material = 2131427450;
    public static final int select_dialog_singlechoice_material = 2131427451;

                                                                                                                         /**
                                                                                                                          * Lowest value in the class, 2131427328, starts 28
                                                                                                                          * abc_ ids that rise by one per field up to
                                                                                                                          * 2131427355, since 2131427355 − 2131427328 + 1 =
                                                                                                                          * 28. Giving a new field a number already in this
                                                                                                                          * run would make two names share an id, and nothing
                                                                                                                          * here checks for that.
                                                                                                                          */
                                                                                                                         public static final int abc_action_bar_title_item = 2131427328;

                                                                                                                         public static final int abc_action_bar_up_container = 2131427329;

                                                                                                                         public static final int abc_action_menu_item_layout = 2131427330;

                                                                                                                         public static final int abc_action_menu_layout = 2131427331;

                                                                                                                         public static final int abc_action_mode_bar = 2131427332;

                                                                                                                         public static final int abc_action_mode_close_item_material = 2131427333;

                                                                                                                         public static final int abc_activity_chooser_view = 2131427334;

                                                                                                                         public static final int abc_activity_chooser_view_list_item = 2131427335;

                                                                                                                         public static final int abc_alert_dialog_button_bar_material = 2131427336;

                                                                                                                         public static final int abc_alert_dialog_material = 2131427337;

                                                                                                                         public static final int abc_alert_dialog_title_material = 2131427338;

                                                                                                                         public static final int abc_cascading_menu_item_layout = 2131427339;

                                                                                                                         public static final int abc_dialog_title_material = 2131427340;

                                                                                                                         public static final int abc_expanded_menu_layout = 2131427341;

                                                                                                                         public static final int abc_list_menu_item_checkbox = 2131427342;

                                                                                                                         public static final int abc_list_menu_item_icon = 2131427343;

                                                                                                                         public static final int abc_list_menu_item_layout = 2131427344;

                                                                                                                         public static final int abc_list_menu_item_radio = 2131427345;

                                                                                                                         public static final int abc_popup_menu_header_item_layout = 2131427346;

                                                                                                                         public static final int abc_popup_menu_item_layout = 2131427347;

                                                                                                                         public static final int abc_screen_content_include = 2131427348;

                                                                                                                         public static final int abc_screen_simple = 2131427349;

                                                                                                                         public static final int abc_screen_simple_overlay_action_mode = 2131427350;

                                                                                                                         public static final int abc_screen_toolbar = 2131427351;

                                                                                                                         public static final int abc_search_dropdown_item_icons_2line = 2131427352;

                                                                                                                         public static final int abc_search_view = 2131427353;

                                                                                                                         public static final int abc_select_dialog_material = 2131427354;

                                                                                                                         /**
                                                                                                                          * abc_tooltip ends the abc_ run at 2131427355.
                                                                                                                          * custom_dialog follows it numerically only after a
                                                                                                                          * gap of 19 unnamed numbers, 2131427356 through
                                                                                                                          * 2131427374.
                                                                                                                          */
                                                                                                                         public static final int abc_tooltip = 2131427355;

                                                                                                                         public static final int support_simple_spinner_dropdown_item = 2131427452;
}
