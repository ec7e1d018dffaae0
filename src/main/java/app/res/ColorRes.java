/*
 * Holds two R.attr ids, not colour ids, so each must be looked up in the current theme before use.
 */
package app.res;

import com.obmenex.bbg.R;

/**
 * Theme attributes holding the text colours, resolved with getThemeColor. Like the other tables, the fields are non-final and read at run time.
 */
public abstract class ColorRes {
    public static int text_1 = R.attr.text_1;
    public static int text_4 = R.attr.text_4;
}
