/*
 * Copies R.color ids into static int fields of an abstract holder, each named as its resource. The
 * names text_1 and text_4 also appear in ColorRes, but there they hold R.attr ids. The two are
 * different kinds of id, so a ThemeColors value belongs with getColor and a ColorRes value with a
 * theme lookup, and mixing them up looks up an id of the wrong kind.
 */
package app.res;

import com.obmenex.bbg.R;

/**
 * Colour ids of the app, read with getColor. Like the other tables, the fields are non-final and read at run time.
 */
public abstract class ThemeColors {
    public static int label_low = R.color.label_low;
    public static int label_warning = R.color.label_warning;
    public static int label_warning2 = R.color.label_warning2;
    public static int md_theme_primary = R.color.md_theme_primary;
    public static int sleep_awake = R.color.sleep_awake;
    public static int sleep_awake66 = R.color.sleep_awake66;
    public static int sleep_deep = R.color.sleep_deep;
    public static int sleep_deep66 = R.color.sleep_deep66;
    public static int sleep_low = R.color.sleep_low;
    public static int sleep_low66 = R.color.sleep_low66;
    public static int sleep_mini = R.color.sleep_mini;
    public static int sleep_mini66 = R.color.sleep_mini66;
    public static int sleep_rem = R.color.sleep_rem;
    public static int sleep_rem66 = R.color.sleep_rem66;
    public static int text_1 = R.color.text_1;
    public static int text_4 = R.color.text_4;
    public static int transparent = R.color.transparent;
    public static int windowBg_1 = R.color.windowBg_1;
}
