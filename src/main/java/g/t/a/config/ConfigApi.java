package g.t.a.config;

import com.spirit.ads.data.AdRequestData;

import java.util.Map;

import q.b;
import q.r.f_2;
import q.r.u;

/**
 * Obtained only through ApiClient.getConfigApi, which creates it once.
 */
public interface ConfigApi {
	@f_2("Api/getConfigList/?")
	b<AdRequestData> getConfigList(@u Map<String, String> headers);
}
