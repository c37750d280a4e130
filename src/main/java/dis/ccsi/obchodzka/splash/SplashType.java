/*
 * Two constants without data; ordinal 0 is TIMER and 1 is INIT.
 */
package dis.ccsi.obchodzka.splash;

public enum SplashType {

    TIMER,
    INIT;

}
