/*
 * Pairs each named int array of attribute ids with index constants that give a position in that
 * array, so a caller reads an entry as array[index], for example RulerView[RulerView_textSize].
 * Each array's values rise from first to last, and each set of indices counts up from 0 in name
 * order with no gaps.
 */
package app.res;

public abstract class StyleableRes {
    /**
     * PageStateLayout has one entry, so its only valid index is 0.
     */
    public static int[] PageStateLayout = { 2130969675 };

    public static int PageStateLayout_showImg = 0;

    /**
     * RulerView has 18 entries, matching indices 0 through 17, and RulerView_textSize at 17 reads
     * the last one, 2130969907. Reordering the array without renumbering the constants would make
     * each name read another attribute's id.
     */
    public static int[] RulerView = { 2130968693, 2130968982, 2130969170, 2130969171, 2130969172, 2130969173, 2130969220,
  2130969221, 2130969222, 2130969385, 2130969386, 2130969449, 2130969466, 2130969534, 2130969664, 2130969665,
  2130969889, 2130969907 };

    public static int RulerView_bgColor = 0;

    public static int RulerView_currentValue = 1;

    public static int RulerView_gradationColor = 2;

    public static int RulerView_gradationGap = 3;

    public static int RulerView_gradationNumberGap = 4;

    public static int RulerView_gradationUnit = 5;

    public static int RulerView_indicatorLineColor = 6;

    public static int RulerView_indicatorLineLen = 7;

    public static int RulerView_indicatorLineWidth = 8;

    public static int RulerView_longGradationLen = 9;

    public static int RulerView_longLineWidth = 10;

    public static int RulerView_maxValue = 11;

    public static int RulerView_minValue = 12;

    public static int RulerView_numberPerCount = 13;

    public static int RulerView_shortGradationLen = 14;

    public static int RulerView_shortLineWidth = 15;

    public static int RulerView_textColor = 16;

    public static int RulerView_textSize = 17;

    /**
     * Three entries with indices 0 to 2, so SwipeMenuLayout_swipeEnable reads 2130969807.
     */
    public static int[] SwipeMenuLayout = { 2130969226, 2130969357, 2130969807 };

    public static int SwipeMenuLayout_ios = 0;

    public static int SwipeMenuLayout_leftSwipe = 1;

    public static int SwipeMenuLayout_swipeEnable = 2;

    /**
     * Nine entries, and VerificationCodeEditText_verCodeMargin at 8 reads the last one,
     * 2130970007.
     */
    public static int[] VerificationCodeEditText = { 2130968701, 2130968702, 2130968703, 2130968983, 2130968984,
  2130968986, 2130969113, 2130969649, 2130970007 };

    public static int VerificationCodeEditText_bottomLineHeight = 0;

    public static int VerificationCodeEditText_bottomLineNormalColor = 1;

    public static int VerificationCodeEditText_bottomLineSelectedColor = 2;

    public static int VerificationCodeEditText_cursorColor = 3;

    public static int VerificationCodeEditText_cursorDuration = 4;

    public static int VerificationCodeEditText_cursorWidth = 5;

    public static int VerificationCodeEditText_figures = 6;

    public static int VerificationCodeEditText_selectedBackgroundColor = 7;

    public static int VerificationCodeEditText_verCodeMargin = 8;

}
