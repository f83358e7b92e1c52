/*
 * Declares an empty interface; it carries no members or behavior.
 */
package app.keys;

public interface Marker {
}
