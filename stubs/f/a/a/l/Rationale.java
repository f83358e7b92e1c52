/* Stand-in for the permission library's (f.a.a) rationale: the text shown before asking again. */
package f.a.a.l;

public final class Rationale {

  public final String text;

  private Rationale(String text) {
    this.text = text;
  }

  public static Rationale of(String text) {
    return new Rationale(text);
  }
}
