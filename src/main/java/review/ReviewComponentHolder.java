/*
 * A plain public static field that stays null until some caller assigns it.
 */
package review;

/** Holds the one review component of the process, built on first use. */
public class ReviewComponentHolder {
    public static ReviewComponent component;
}
