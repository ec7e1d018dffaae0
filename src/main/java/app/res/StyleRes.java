/*
 * Names integer style ids as static fields of an abstract class, declared in rising id order from
 * AppTheme to XTTextButton.
 */
package app.res;

public abstract class StyleRes {
    public static int AppTheme = 2132017163;

    /**
     * AppThemeScale1 and AppThemeScale2 are adjacent ids, 2132017165 and 2132017166, while
     * AppTheme sits two below at 2132017163, not one.
     */
    public static int AppThemeScale1 = 2132017165;

    public static int AppThemeScale2 = 2132017166;

    public static int CircleImageStyle = 2132017446;

    public static int DialogFragmentTheme = 2132017447;

    public static int LoadingDialogTheme = 2132017449;

    public static int RoundCornerStyle10dp = 2132017484;

    public static int RoundCornerStyle8dp = 2132017485;

    public static int TabTextSize = 2132017567;

    public static int Theme_CoHealth_Splash = 2132017710;

    public static int Theme_TransparentActivity = 2132017791;

    public static int TransparentActivity = 2132017906;

    public static int XTEditTextStyle = 2132018284;

    public static int XTFillButton = 2132018285;

    public static int XTOutlineButton = 2132018286;

    public static int XTRoundEditText = 2132018287;

    public static int XTTextButton = 2132018288;

}
