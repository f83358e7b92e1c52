/*
 * Callback that receives the three weights parsed from remote config after a successful fetch.
 */
package app.guard.config;

public interface ConfigListener {
    void onProbabilities(double[] probabilities);
}
