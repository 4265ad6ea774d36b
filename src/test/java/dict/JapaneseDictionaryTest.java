/*
 * Takes one dictionary through adding, a refused and an accepted delete, and a re-add with a new
 * reading. It looks words up by word and by reading, lists them by rank, then writes and reloads
 * them. The reload must show what was written, not the add that came after the write.
 */
package dict;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test: the dictionary keeps its two indexes in static fields. */
class JapaneseDictionaryTest {
  /**
   * Lists the pairs by rank; the expected text below is in reading order: に, べ, ろ.
   */
  static String listing(JapaneseDictionary dictionary) throws Exception {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < dictionary.getCount(); i++) {
      result.append(dictionary.getKey(i)).append(',').append(dictionary.getValue(i)).append('\n');
    }
    return result.toString();
  }

  @Test
  void deleteKeepsWordsAndReadingsPairedThroughWriteAndLoad(@TempDir Path dir) throws Exception {
    String name = dir.resolve("d").toString();
    JapaneseDictionary dictionary = JapaneseDictionary.valueOf(name);
    dictionary.addEntry("日本", "にほん");
    dictionary.addEntry("米", "こめ");
    dictionary.addEntry("露西亜", "ろしあ");
    // A word paired with another word's reading is refused with this message, and nothing is
    // removed.
    assertEquals("Unmatch entry",
        assertThrows(Exception.class, () -> dictionary.deleteEntry("米", "ろしあ")).getMessage());

    dictionary.deleteEntry("米", "こめ");
    // Once 米 is deleted, its reading こめ has no candidates left, so the lookup throws.
    assertThrows(Exception.class, () -> dictionary.getCandidate("こめ"));
    dictionary.addEntry("米", "べい");
    assertEquals("べい", JapaneseDictionary.findEntry("米"));
    assertEquals("ろしあ", JapaneseDictionary.findEntry("露西亜"));
    assertArrayEquals(new String[] {"米"}, dictionary.getCandidate("べい"));
    String expected = "日本,にほん\n米,べい\n露西亜,ろしあ\n";
    assertEquals(expected, listing(dictionary));

    dictionary.writeDictionary();
    dictionary.addEntry("仏蘭西", "ふらんす");
    // 仏蘭西 was added only after the write, so the reloaded files must not contain it.
    assertEquals(expected, listing(JapaneseDictionary.valueOf(name)));
  }
}
