/*
 * Copies four R.anim ids into static int fields of an abstract holder class, one field per
 * animation, named as in R.
 */
package app.res;

import com.obmenex.bbg.R;

/**
 * Animation ids for fragment transitions. Like the other tables, the fields are non-final and read at run time.
 */
public abstract class AnimRes {
    public static int fade_in = R.anim.fade_in;
    public static int fade_out = R.anim.fade_out;
    public static int slide_in = R.anim.slide_in;
    public static int slide_out = R.anim.slide_out;
}
