/*
 * Copies R.drawable ids into static int fields of an abstract holder, each field named exactly as
 * its resource. The tab icons, check icons, status icons and shape backgrounds are all plain ints,
 * so the compiler cannot tell a drawable id from any other int passed where one is expected.
 */
package app.res;

import com.obmenex.bbg.R;

/**
 * Drawable ids of the app (the mipmaps are in DrawableIds). Like the other tables, the fields are non-final and read at run time.
 */
public abstract class DrawableRes {
    public static int ic_checked = R.drawable.ic_checked;
    public static int ic_done = R.drawable.ic_done;
    public static int ic_error = R.drawable.ic_error;
    public static int ic_tab_home = R.drawable.ic_tab_home;
    public static int ic_tab_personal = R.drawable.ic_tab_personal;
    public static int ic_unchecked = R.drawable.ic_unchecked;
    public static int shape_layout_divider = R.drawable.shape_layout_divider;
    public static int shape_layout_divider_with_padding = R.drawable.shape_layout_divider_with_padding;
    public static int shape_round_rect_r10 = R.drawable.shape_round_rect_r10;
    public static int shape_round_stroke_rect_r10 = R.drawable.shape_round_stroke_rect_r10;
}
