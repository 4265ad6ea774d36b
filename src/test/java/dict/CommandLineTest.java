/*
 * Runs each command-line program of the dict package in its own java process through Programs.run
 * and checks the text it prints. A dictionary named d, with three words, is written once into a
 * class-wide folder and read by the listing, index and option tests. The tests that change a
 * dictionary build their own in a fresh folder. dictionary() starts one process per pair, so each
 * entry is on disk before the next program reads it.
 */
package dict;

import static dict.Programs.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.spi.ToolProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 8 to 15 of shared/JOBS.md, each program started as its users start it. */
class CommandLineTest {
  @TempDir static Path shared;

  /** Adds word-reading pairs to dictionary NAME in dir through dict.JapaneseDictionary a. */
  static void dictionary(Path dir, String name, String... pairs) throws Exception {
    // Steps two at a time, so pairs needs an even length; an odd one makes pairs[i + 1] run past
    // the end.
    for (int i = 0; i < pairs.length; i += 2) {
      run(dir, null, "dict.JapaneseDictionary", "a", name, pairs[i], pairs[i + 1]);
    }
  }

  @BeforeAll
  static void makeDictionary() throws Exception {
    // Added in the order ろしあ, にほん, あめりか, the reverse of reading order, so the listing tests below
    // show real sorting.
    dictionary(shared, "d", "露西亜", "ろしあ", "日本", "にほん", "亜米利加", "あめりか");
  }

  @Test
  void dictionaryCommandAddsFindsCandidatesAndDeletes(@TempDir Path dir) throws Exception {
    dictionary(dir, "d", "日本", "にほん", "二本", "にほん", "露西亜", "ろしあ");
    assertEquals("Pronounce にほん\n", run(dir, null, "dict.JapaneseDictionary", "g", "d", "日本"));
    assertEquals("Pronounce ろしあ\n", run(dir, null, "dict.JapaneseDictionary", "m", "d", "露西亜"));
    // 日本 and 二本 share the reading にほん; their candidates come back in the order they were added.
    assertEquals("Entry 日本\nEntry 二本\n", run(dir, null, "dict.JapaneseDictionary", "c", "d", "にほん"));
    // A reading that does not belong to the word is refused, and only the matching pair on the
    // next line removes 日本.
    assertTrue(run(dir, null, "dict.JapaneseDictionary", "d", "d", "日本", "ろしあ").contains("Unmatch entry"));
    run(dir, null, "dict.JapaneseDictionary", "d", "d", "日本", "にほん");
    assertEquals("Entry 二本\n", run(dir, null, "dict.JapaneseDictionary", "c", "d", "にほん"));
    assertTrue(run(dir, null, "dict.JapaneseDictionary", "g", "d", "日本").contains("Entry not found"));
  }

  @Test
  void dictionaryPrintListsEntriesInReadingOrder() throws Exception {
    assertEquals("亜米利加,あめりか\n日本,にほん\n露西亜,ろしあ\n",
        run(shared, null, "dict.JapaneseDictionaryPrint", "d"));
  }

  @Test
  void stringMatchPrintListsOneIndexSorted() throws Exception {
    // Only the reading index file d.yom is printed, and it is already sorted.
    assertEquals("あめりか\nにほん\nろしあ\n", run(shared, null, "dict.StringMatchPrint", "d.yom"));
  }

  @Test
  void staticDictionaryIsReadFromAJarAndNeverWritten(@TempDir Path dir) throws Exception {
    Path words = Files.createDirectory(dir.resolve("words"));
    Path user = Files.createDirectory(dir.resolve("user"));
    String jar = dir.resolve("dictionary.jar").toString();
    dictionary(words, "TestDictionary", "日本", "にほん");
    // The jar tool runs in this JVM, and each -C switches to the words folder so the two files sit
    // at the jar's root.
    ToolProvider.findFirst("jar").get().run(System.out, System.err, "cf", jar,
        "-C", words.toString(), "TestDictionary.kan", "-C", words.toString(), "TestDictionary.yom");

    assertEquals("Pronounce にほん\n", run(user, jar, "dict.JapaneseDictionary", "g", "TestDictionary", "日本"));
    run(user, jar, "dict.JapaneseDictionary", "a", "TestDictionary", "米", "こめ");
    // The add above left nothing in the working folder.
    assertEquals(0, Files.list(user).count());
    assertTrue(run(user, jar, "dict.JapaneseDictionaryCheck", "13").contains("COUNT 1"));
    // This JVM has no jar on its class path and the user folder is empty, so the name cannot be
    // opened.
    assertThrows(DictionaryNotFoundException.class,
        () -> JapaneseDictionary.valueOf(user.resolve("TestDictionary").toString(), true));
  }

  @Test
  void indexToolsConvertBetweenRankAndArrayIndex() throws Exception {
    // In a four-node tree with children 2i+1 and 2i+2, the in-order walk visits indexes 3, 1, 0,
    // 2, so rank 0 is index 3; -r maps index 3 back to rank 0.
    assertEquals("Array Index 3\n", run(shared, null, "dict.ConvertIndex", "0", "4"));
    assertEquals("Reverse Array Index 0\n", run(shared, null, "dict.ConvertIndex", "-r", "3", "4"));
    assertEquals("Index 0 in 4 Array Index 3\nIndex 1 in 4 Array Index 1\nIndex 2 in 4 Array Index 0\n"
        + "Index 3 in 4 Array Index 2\n", run(shared, null, "dict.CheckConvertIndex", "4"));
    // With x the table runs from array index to rank: index 0 holds rank 2 and index 3 holds rank
    // 0, the same mapping CalIndex -n prints.
    assertEquals("Index 0 in 4 Array Index 2\nIndex 1 in 4 Array Index 1\nIndex 2 in 4 Array Index 3\n"
        + "Index 3 in 4 Array Index 0\n", run(shared, null, "dict.CheckConvertIndex", "x", "4"));
    assertEquals("Value 0 3\nValue 1 1\nValue 2 0\nValue 3 2\n", run(shared, null, "dict.CalIndex", "4"));
    assertEquals("Value 0 2\nValue 1 1\nValue 2 3\nValue 3 0\n", run(shared, null, "dict.CalIndex", "-n", "4"));
  }

  @Test
  void parseOptionsPrintsWhatItParsed() throws Exception {
    assertEquals("Second option  with v\n-help was specified.\n-check was specified with cv\nArgument x\n",
        run(shared, null, "dict.window.ParseOptions", "-a", "v", "-bc", "--help", "--check", "cv", "x"));
    assertEquals("Illegal option exception\n", run(shared, null, "dict.window.ParseOptions", "-z"));
  }

  @Test
  void stringMatchCheckRunsEveryCheck(@TempDir Path dir) throws Exception {
    // Sized 17 so that each check number indexes its own slot.
    String[] output = new String[17];
    for (int check = 1; check <= 16; check++) {
      output[check] = run(dir, null, "dict.StringMatchCheck", String.valueOf(check));
      assertFalse(output[check].contains("Exception"), output[check]);
    }
    assertTrue(output[1].contains("Code ヴ う Code ヵ か Code ヶ け"));
    assertTrue(output[2].endsWith("isMultiple() true\ncheck_multiple_flag() : END\n"));
    assertTrue(output[4].contains("\nたちつつてと\n"));
    // っ and ッ are both small, so both sort before つ; between them, hiragana comes first.
    assertTrue(output[5].contains("Order たちってと\nOrder たちッてと\nOrder たちつてと\n"));
    assertTrue(output[9].endsWith("Message Table\n0 てすと\n1 てスと\n2 テスト\n"));
    assertTrue(output[13].endsWith("Count 2 In 5\n"));
  }

  @Test
  void japaneseDictionaryCheckRunsEveryCheck(@TempDir Path dir) throws Exception {
    String[] output = new String[14];
    for (int check = 1; check <= 13; check++) {
      output[check] = run(dir, null, "dict.JapaneseDictionaryCheck", String.valueOf(check));
      // Messages such as Parameter error. may appear, but a printed stack trace, whose lines start
      // with a tab and at, fails the test.
      assertFalse(output[check].contains("\tat "), output[check]);
    }
    assertTrue(output[2].endsWith("ENTRY 伊太利亜 いたりあ\nParameter error.\n"));
    assertEquals("亜米利加 あめりか\n伊太利亜 いたりあ\n日本 にほん\n仏蘭西 ふらんす\n露西亜 ろしあ\n", output[5]);
    assertTrue(output[9].contains("ENTRY 露西亜 ろしあ\nENTRY 濾紙亜 ろしあ\nENTRY 絽誌阿 ろしあ\n"));
    // Without the jar used above, check 13 reports only a parameter error.
    assertEquals("Parameter error.\n", output[13]);
    assertTrue(run(dir, null, "dict.JapaneseDictionaryCheck", "6").startsWith("COUNT 5\n日本 にほん\n"));
  }
}
