/* Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which is not served: the reward of a watched video. */
package com.applovin.mediation;

/**
 * It carries no label or amount, while the SDK's MaxReward has both.
 */
public class MaxReward {
}
