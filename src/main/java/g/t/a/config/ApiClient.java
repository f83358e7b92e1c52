package g.t.a.config;

import java.util.concurrent.TimeUnit;

import n.z;

import q.n_2;
import q.q.a.a;

public class ApiClient {
	public static n_2 retrofit;
	public static ConfigApi configApi;

	/**
	 * Builds the client on the first call only; the ad config URL is read then, so later domain
	 * changes do not reach the cached instance.
	 */
	public static ConfigApi getConfigApi() {
		if (retrofit == null) {
			synchronized (ApiClient.class) {
				if (retrofit == null) {
					final z client = new z.b()
							.i(15, TimeUnit.SECONDS)
							.J(15, TimeUnit.SECONDS)
							.C(30, TimeUnit.SECONDS)
							.d();
					retrofit = new n_2.b()
							.i(client)
							.c(UrlConfig.getInstance().getAdConfigUrl())
							.b(a.f())
							.e();

					configApi = retrofit.g(ConfigApi.class);
				}
			}
		}
		return configApi;
	}
}
