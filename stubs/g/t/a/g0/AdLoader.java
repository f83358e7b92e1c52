/*
 * Stand-in for the ad SDK's ad loader type, which native callbacks receive when a request goes
 * out.
 */
package g.t.a.g0;

public interface AdLoader {
}
