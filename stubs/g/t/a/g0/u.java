/*
 * Stand-in for the ad SDK's ad loader type (g.t.a.g0.u), which native callbacks receive when a
 * request goes out.
 */
package g.t.a.g0;

public interface u {
}
