/* Stand-in for the permission library's (f.a.a) rationale: the text shown before asking again. */
package f.a.a.l;

public final class e_2 {

  public final String text;

  private e_2(String text) {
    this.text = text;
  }

  public static e_2 g(String text) {
    return new e_2(text);
  }
}
