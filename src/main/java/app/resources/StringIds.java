/*
 * Holds integer identifiers for string entries, mixing inline compile-time constants with blank
 * finals that the static block assigns once at class initialization. Values climb from 2131755018
 * to 2131755044 with no gaps across twenty-seven fields, then jump to 2131755132 and 2131755135.
 */
package app.resources;

public final class StringIds {
  public static final int abc_action_bar_home_description = 2131755018;

  public static final int abc_action_bar_up_description;

  public static final int abc_action_menu_overflow_description = 2131755020;

  public static final int abc_action_mode_done = 2131755021;

  public static final int abc_activity_chooser_view_see_all = 2131755022;

  public static final int abc_activitychooserview_choose_application = 2131755023;

  public static final int abc_capital_off = 2131755024;

  public static final int abc_capital_on = 2131755025;

  /**
   * The ten shortcut-label fields, down to abc_prepend_shortcut_label, are blank finals holding
   * 2131755026 to 2131755035, so none of them can serve as a switch case label.
   */
  public static final int abc_menu_alt_shortcut_label;

  public static final int abc_menu_ctrl_shortcut_label;

  public static final int abc_menu_delete_shortcut_label;

  public static final int abc_menu_enter_shortcut_label;

  public static final int abc_menu_function_shortcut_label;

  public static final int abc_menu_meta_shortcut_label;

  public static final int abc_menu_shift_shortcut_label;

  public static final int abc_menu_space_shortcut_label;

  public static final int abc_menu_sym_shortcut_label;

  public static final int abc_prepend_shortcut_label;

  public static final int abc_search_hint = 2131755036;

  public static final int abc_searchview_description_clear = 2131755037;

  public static final int abc_searchview_description_query = 2131755038;

  /**
   * The only blank final among the search-view description fields. The static block gives it
   * 2131755039, between query (2131755038) and submit (2131755040).
   */
  public static final int abc_searchview_description_search;

  public static final int abc_searchview_description_submit = 2131755040;

  public static final int abc_searchview_description_voice = 2131755041;

  public static final int abc_shareactionprovider_share_with = 2131755042;

  public static final int abc_shareactionprovider_share_with_application = 2131755043;

  public static final int abc_toolbar_collapse_description = 2131755044;

  /**
   * Both remaining fields are inline constants. The values between 2131755044 and 2131755132, and
   * between 2131755132 and 2131755135, belong to no field in this class.
   */
  public static final int search_menu_title = 2131755132;

  public static final int status_bar_notification_info_overflow = 2131755135;

  static {
    // Assigned once when the class initializes; each blank final above needs exactly one line
    // here, or compilation fails.
    abc_action_bar_up_description = 2131755019;
    abc_menu_alt_shortcut_label = 2131755026;
    abc_menu_ctrl_shortcut_label = 2131755027;
    abc_menu_delete_shortcut_label = 2131755028;
    abc_menu_enter_shortcut_label = 2131755029;
    abc_menu_function_shortcut_label = 2131755030;
    abc_menu_meta_shortcut_label = 2131755031;
    abc_menu_shift_shortcut_label = 2131755032;
    abc_menu_space_shortcut_label = 2131755033;
    abc_menu_sym_shortcut_label = 2131755034;
    abc_prepend_shortcut_label = 2131755035;
    abc_searchview_description_search = 2131755039;
  }
}
