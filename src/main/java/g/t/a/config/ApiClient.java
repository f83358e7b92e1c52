/*
 * Lazily builds one Retrofit service for the ad-config endpoint on top of an OkHttp client with
 * 15-second connect and write timeouts and a 30-second read timeout, then caches it in static
 * fields.
 */
package g.t.a.config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
	public static Retrofit retrofit;
	public static volatile ConfigApi configApi;

	public static ConfigApi getConfigApi() {
		if (configApi == null) {
			synchronized (ApiClient.class) {
				// Checking again under the class lock keeps two threads that both saw null from
				// each building a client, and the volatile field publishes the finished service;
				// the base URL is read only on this first build.
				if (configApi == null) {
					final OkHttpClient client = new OkHttpClient.Builder()
							.connectTimeout(15, TimeUnit.SECONDS)
							.writeTimeout(15, TimeUnit.SECONDS)
							.readTimeout(30, TimeUnit.SECONDS)
							.build();
					retrofit = new Retrofit.Builder()
							.client(client)
							.baseUrl(UrlConfig.getInstance().getAdConfigUrl())
							.addConverterFactory(GsonConverterFactory.create())
							.build();

					configApi = retrofit.create(ConfigApi.class);
				}
			}
		}
		return configApi;
	}
}
