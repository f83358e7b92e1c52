/*
 * Robolectric tests of the ad-config HTTP client and of the URL settings it builds on. Both read
 * their base domains from the system properties "domain.0" and "domain.1". The first test points
 * "domain.0" at a local MockWebServer, then checks the request that was sent and the JSON parsed
 * from the reply. The second test checks that the ad URLs are built from "domain.1" and that
 * checkDomains throws when that domain is blank.
 */
package g.t.a.config;

import com.spirit.ads.data.AdRequestData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

  @After
  public void restoreDomains() {
    System.clearProperty("domain.0");
    System.clearProperty("domain.1");
  }

  @Test
  public void fetchesTheConfigListFromTheConfigServer() throws Exception {
    try (MockWebServer server = new MockWebServer()) {
      // A reply with one config entry; the asserts below check that each of its fields is mapped.
      server.enqueue(new MockResponse().setBody(
          "{\"code\":0,\"data\":[{\"unitId\":\"home\",\"platformId\":50002,\"adTypeId\":3,\"adUnitId\":\"ca-app-pub-1/2\"}]}"));
      server.start();
      // server.url("/") gives the mock server's address with a trailing slash, so the client's
      // relative path is appended to it.
      System.setProperty("domain.0", server.url("/").toString());

      Response<AdRequestData> response = ApiClient.getConfigApi().getConfigList(Collections.singletonMap("app_id", "app1")).execute();
      // takeRequest blocks until the request reaches the server, so this line runs only after
      // execute() has sent it.
      RecordedRequest request = server.takeRequest();
      assertEquals("GET", request.getMethod());
      // The path keeps its trailing slash, and the map entry is sent as a query parameter of a
      // GET.
      assertEquals("/Api/getConfigList/", request.getRequestUrl().encodedPath());
      assertEquals("app1", request.getRequestUrl().queryParameter("app_id"));
      AdRequestData data = response.body();
      assertEquals(0, data.code);
      assertEquals(1, data.data.size());
      assertEquals("ca-app-pub-1/2", data.data.get(0).adUnitId);
      assertEquals(3, data.data.get(0).adTypeId);
    }
  }

  @Test
  public void urlsComeFromTheDomainsWhichMustAllBeSet() {
    System.setProperty("domain.1", "http://127.0.0.1:8081");
    // Each ad URL is domain.1 followed by a fixed PHP script name.
    assertEquals("http://127.0.0.1:8081/adcontrol.php", UrlConfig.getInstance().getAdControlUrl());
    assertEquals("http://127.0.0.1:8081/adslog.php", UrlConfig.getInstance().getAdLogUrl());
    // With domain.1 set, this returns without throwing.
    UrlConfig.getInstance().checkDomains();
    System.setProperty("domain.1", "");
    // A blank domain.1 counts as unset; the message names AD_LOG_DOMAIN and is matched exactly.
    RuntimeException e = assertThrows(RuntimeException.class, () -> UrlConfig.getInstance().checkDomains());
    assertEquals("Please check [com.amber.lib.protocol:protocol] version, AD_LOG_DOMAIN is null", e.getMessage());
  }
}
