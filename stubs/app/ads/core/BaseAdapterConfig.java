/* Stand-in for the ad SDK core: the AdapterConfig a platform creator subclasses. */
package app.ads.core;

public abstract class BaseAdapterConfig implements AdapterConfig {
}
