/*
 * An immutable event holding one language string, set once in the constructor.
 */
package app.event;

/**
 * Posted on the EventBus once a new language is stored, with its name as the language list shows it.
 */
public class LanguageChangeEvent {

  public final String language;

  public LanguageChangeEvent(String language) {
    this.language = language;
  }
}
