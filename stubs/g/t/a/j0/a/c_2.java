/*
 * Stand-in for the ad SDK's native ad callbacks (g.t.a.j0.a.c_2): d request sent, c loaded,
 * e failed, f view drawn, g impression, a click, b closed.
 */
package g.t.a.j0.a;

import g.t.a.g0.u;

public interface c_2 {
  void d(u loader);

  void c(b ad);

  void e(String error);

  void f(b ad);

  void g(b ad);

  void a(b ad);

  void b(b ad);
}
