/*
 * Defines two lowercase scope strings as compile-time constants.
 */
package app.keys;

/**
 * 应用内外场景
 */
public interface AdScopes {
    String INAPP = "inapp";
    String OUTAPP = "outapp";
}
