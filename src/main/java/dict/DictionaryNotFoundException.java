/*
 * Checked exception for a dictionary that cannot be found; with no argument it carries a fixed
 * message.
 */
package dict;

public class DictionaryNotFoundException extends Exception {
  private static String DICTIONARY_NOT_FOUND_EXCEPTION =
      "Dictionary not found.";

  public DictionaryNotFoundException() {
    super(DICTIONARY_NOT_FOUND_EXCEPTION);
  }

  public DictionaryNotFoundException(String arg) {
    super(arg);
  }
}
