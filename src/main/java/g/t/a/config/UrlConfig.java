/*
 * Resolves ad endpoints from the global domain table: slot 0 is the config base URL, slot 1 hosts
 * the control and log scripts, and slot 2 is only validated. checkDomains throws if any of the
 * three slots is empty, while the getters read the table on each call and do not check it.
 */
package g.t.a.config;

import android.text.TextUtils;
import android.util.Log;

import com.amber.lib.config.GlobalConfig;
import com.spirit.ads.AmberAdSdk;

public class UrlConfig {
	public static final String TAG = "UrlCfg";
	public static final UrlConfig INSTANCE = new UrlConfig();

	public static UrlConfig getInstance() {
		return INSTANCE;
	}

	// Fails fast when one of the required domains is missing.
	public void checkDomains() {
		String adConfigDomain = GlobalConfig.getInstance().getDomainConfig().getDomain(0);
		String adLogDomain = GlobalConfig.getInstance().getDomainConfig().getDomain(1);
		String adAvazuDomain = GlobalConfig.getInstance().getDomainConfig().getDomain(2);

		// In test-ad mode each non-empty domain is logged at error level under its own tag suffix
		// before validation, so a failing run still shows which slots were set.
		if (AmberAdSdk.getInstance().isTestAd()) {
			if (!TextUtils.isEmpty(adConfigDomain)) {
				Log.e(TAG + "#AD_CONFIG", adConfigDomain);
			}
			if (!TextUtils.isEmpty(adLogDomain)) {
				Log.e(TAG + "#AD_LOG", adLogDomain);
			}
			if (!TextUtils.isEmpty(adAvazuDomain)) {
				Log.e(TAG + "#AD_AVAZU", adAvazuDomain);
			}
		}

		if (TextUtils.isEmpty(adConfigDomain)) {
			throw new RuntimeException("Please check [com.amber.lib.protocol:protocol] version, AD_CONFIG_DOMAIN is null");
		}

		if (TextUtils.isEmpty(adLogDomain)) {
			throw new RuntimeException("Please check [com.amber.lib.protocol:protocol] version, AD_LOG_DOMAIN is null");
		}

		if (TextUtils.isEmpty(adAvazuDomain)) {
			throw new RuntimeException("Please check [com.amber.lib.protocol:protocol] version, AD_AVAZU_DOMAIN is null");
		}
	}

	public String getAdConfigUrl() {
		return GlobalConfig.getInstance().getDomainConfig().getDomain(0);
	}

	public String getAdControlUrl() {
		// The script name is appended without checking for a trailing slash, so a domain that ends
		// in one gives a double slash.
		String adControlUrl = GlobalConfig.getInstance().getDomainConfig().getDomain(1) + "/adcontrol.php";
		return adControlUrl;
	}

	public String getAdLogUrl() {
		String adControlUrl = GlobalConfig.getInstance().getDomainConfig().getDomain(1) + "/adslog.php";
		return adControlUrl;
	}

}
