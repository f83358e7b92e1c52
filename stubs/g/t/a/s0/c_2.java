/* Stand-in for the ad SDK's Facebook module (shortened name as ExtraModule writes it): the Facebook platform creator. */
package g.t.a.s0;

import ads.facebook.FacebookAdPlatformCreator;

public class c_2 extends FacebookAdPlatformCreator {
}
