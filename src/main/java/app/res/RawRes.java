/*
 * Exposes a single integer id, gear_click2, as a static field.
 */
package app.res;

public abstract class RawRes {
    public static int gear_click2 = 2131886080;

}
