/*
 * Gives names to int values that the Javadoc ties to entries in strings.xml; the class holds the
 * ids only, never the text, and has no methods or state. Each public static final int is a
 * compile-time constant that javac inlines into the classes reading it, so a changed value reaches
 * them only on recompilation. Its 29 values are all distinct and spread over three blocks whose
 * numbers interleave, so source order is not numeric order.
 */
package app.ids;

/**
 * Contains ids for resources in "res/values/strings.xml"
 */

public final class StringIds {




                                                                                                                                                                                                                                             /**
                                                                                                                                                                                                                                              * Highest id of the unbroken run 2131689472 through
                                                                                                                                                                                                                                              * 2131689498, which the three blocks share between
                                                                                                                                                                                                                                              * them: 2131689498 − 2131689472 + 1 = 27 ids, each
                                                                                                                                                                                                                                              * declared exactly once.
                                                                                                                                                                                                                                              */
                                                                                                                                                                                                                                             public static final int abc_shareactionprovider_share_with_application = 2131689497;

                                                                                                                                                                                                                                             public static final int abc_toolbar_collapse_description = 2131689498;

                                                                                                                                                                                                                                             /**
                                                                                                                                                                                                                                              * These two, 2131689561 and 2131689562, are the only
                                                                                                                                                                                                                                              * ids outside that run. They start 63 above its end,
                                                                                                                                                                                                                                              * and no field names 2131689499 through 2131689560.
                                                                                                                                                                                                                                              */
                                                                                                                                                                                                                                             public static final int search_menu_title = 2131689561;

                                                                                                                                                                                                                                             public static final int status_bar_notification_info_overflow = 2131689562;

    /**
     * Lowest value in the class, 2131689472. This unindented block skips numbers; for example,
     * 2131689473 is abc_action_bar_up_description in the indented block below, so finding the
     * field for a given number means searching all three blocks.
     */
    public static final int abc_action_bar_home_description = 2131689472;
    public static final int abc_action_menu_overflow_description = 2131689474;
    public static final int abc_action_mode_done = 2131689475;
    /**
     * abc_capital_off and abc_capital_on take adjacent ids, 2131689478 and 2131689479, with off
     * first.
     */
    public static final int abc_capital_off = 2131689478;
    public static final int abc_capital_on = 2131689479;
    public static final int abc_search_hint = 2131689490;
    public static final int abc_searchview_description_clear = 2131689491;
    public static final int abc_searchview_description_query = 2131689492;
    public static final int abc_searchview_description_submit = 2131689494;
    public static final int abc_searchview_description_voice = 2131689495;
    public static final int abc_shareactionprovider_share_with = 2131689496;

                                                                                                                                                                                                                                     /**
                                                                                                                                                                                                                                      * The indented block fills the holes left by the
                                                                                                                                                                                                                                      * block above: 2131689473, 2131689476 and
                                                                                                                                                                                                                                      * 2131689477, then 2131689480 through 2131689489,
                                                                                                                                                                                                                                      * and 2131689493. Merging the two blocks in value
                                                                                                                                                                                                                                      * order gives the full run with no number used
                                                                                                                                                                                                                                      * twice.
                                                                                                                                                                                                                                      */
                                                                                                                                                                                                                                     public static final int abc_action_bar_up_description = 2131689473;

                                                                                                                                                                                                                                     public static final int abc_activity_chooser_view_see_all = 2131689476;

                                                                                                                                                                                                                                     public static final int abc_activitychooserview_choose_application = 2131689477;

                                                                                                                                                                                                                                     /**
                                                                                                                                                                                                                                      * The shortcut label ids rise by one per field in
                                                                                                                                                                                                                                      * the order the fields appear, from alt at
                                                                                                                                                                                                                                      * 2131689480 through sym at 2131689488.
                                                                                                                                                                                                                                      * abc_prepend_shortcut_label comes next at
                                                                                                                                                                                                                                      * 2131689489.
                                                                                                                                                                                                                                      */
                                                                                                                                                                                                                                     public static final int abc_menu_alt_shortcut_label = 2131689480;

                                                                                                                                                                                                                                     public static final int abc_menu_ctrl_shortcut_label = 2131689481;

                                                                                                                                                                                                                                     public static final int abc_menu_delete_shortcut_label = 2131689482;

                                                                                                                                                                                                                                     public static final int abc_menu_enter_shortcut_label = 2131689483;

                                                                                                                                                                                                                                     public static final int abc_menu_function_shortcut_label = 2131689484;

                                                                                                                                                                                                                                     public static final int abc_menu_meta_shortcut_label = 2131689485;

                                                                                                                                                                                                                                     public static final int abc_menu_shift_shortcut_label = 2131689486;

                                                                                                                                                                                                                                     public static final int abc_menu_space_shortcut_label = 2131689487;

                                                                                                                                                                                                                                     public static final int abc_menu_sym_shortcut_label = 2131689488;

                                                                                                                                                                                                                                     public static final int abc_prepend_shortcut_label = 2131689489;

                                                                                                                                                                                                                                     /**
                                                                                                                                                                                                                                      * abc_searchview_description_search, 2131689493,
                                                                                                                                                                                                                                      * falls between query at 2131689492 and submit at
                                                                                                                                                                                                                                      * 2131689494 in the unindented block, though it is
                                                                                                                                                                                                                                      * declared after both.
                                                                                                                                                                                                                                      */
                                                                                                                                                                                                                                     public static final int abc_searchview_description_search = 2131689493;
}
