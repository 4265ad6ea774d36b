/*
 * Checks how ParseOptions reads its spec. In "a:bc", a is followed by a colon and so takes a
 * value. The first array lists long options without values and the second lists long options with
 * one. The test covers flags grouped behind one dash, long options given with one or two dashes,
 * and the real arguments that follow the options. It also checks that an unknown option, an option
 * after an argument, or a long option missing its value is refused.
 */
package dict.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ParseOptionsTest {
  /**
   * Long options that are flags: -help is only checked, never given a value.
   */
  static String[] HELP = {"-help"};

  /**
   * Long options that take a value: -check reads the cv after it.
   */
  static String[] CHECK = {"-check"};

  @Test
  void flagsValuesLongAndCombinedOptionsAreParsed() throws Exception {
    ParseOptions options = new ParseOptions(
        new String[] {"-a", "v", "-bc", "--help", "-check", "cv", "x", "y"}, "a:bc", HELP, CHECK);
    assertEquals("v", options.getOption("-a"));
    assertTrue(options.checkOption("-b"));
    assertTrue(options.checkOption("-c"));
    assertTrue(options.checkOption("-help"));
    assertEquals("cv", options.getOption("-check"));
    // x and y are the real arguments, and index 1 is y.
    assertEquals(2, options.getRealArgumentCount());
    assertEquals("y", options.getRealArgument(1));

    // as DictionaryCommand parses its own options
    options = new ParseOptions(new String[] {"-gl", "jpn", "-leng"}, "gl:",
        new String[] {"-leng", "-ljpn"}, new String[0]);
    assertTrue(options.checkOption("-g"));
    assertEquals("jpn", options.getOption("-l"));
    assertTrue(options.checkOption("-leng"));
    assertFalse(options.checkOption("-ljpn"));
  }

  @Test
  void unknownOrMisplacedOptionsAreRefused() {
    assertThrows(Exception.class, () -> new ParseOptions(new String[] {"-z"}, "a:bc", HELP, CHECK));
    // An option after the real argument x is refused.
    assertThrows(Exception.class, () -> new ParseOptions(new String[] {"x", "-b"}, "a:bc", HELP, CHECK));
    // --check is given with nothing after it.
    assertThrows(Exception.class, () -> new ParseOptions(new String[] {"--check"}, "a:bc", HELP, CHECK));
  }
}
