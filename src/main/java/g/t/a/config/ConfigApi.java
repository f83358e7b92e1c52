/*
 * Declares one GET call that sends each map entry as a query parameter and decodes the reply as
 * AdRequestData.
 */
package g.t.a.config;

import com.spirit.ads.data.AdRequestData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ConfigApi {
	@GET("Api/getConfigList/?")
	Call<AdRequestData> getConfigList(@QueryMap Map<String, String> headers);
}
