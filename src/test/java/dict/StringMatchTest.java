/*
 * Tests StringMatch in three ways. The first is compareJapanese's three-step order. The second is
 * refusing duplicate keys until multiple entries are allowed. The third is a randomized run of
 * adds and deletes. That run checks that the keys, read by rank, stay sorted and that each rank's
 * position holds the same message. The same checks are repeated on a copy written with
 * writeMessages and read back with loadMessages through an in-memory object stream.
 */
package dict;

import static dict.StringMatch.compareJapanese;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import org.junit.jupiter.api.Test;

class StringMatchTest {
  @Test
  void japaneseOrderComparesBasesThenHiraganaThenCodes() throws Exception {
    // step 1: the base of each character, a prefix first
    assertTrue(compareJapanese("がき", "かく") < 0);
    // ッ has the base つ, so the first characters tie, and て before と decides.
    assertTrue(compareJapanese("ッて", "つと") < 0);
    assertTrue(compareJapanese("か", "かあ") < 0);
    // The bases か and か tie, and い after あ decides before the katakana step is reached.
    assertTrue(compareJapanese("カい", "かあ") > 0);
    // step 2: small before full size, plain before voiced before semi-voiced, katakana read as hiragana
    assertTrue(compareJapanese("ぁ", "あ") < 0);
    assertTrue(compareJapanese("は", "ば") < 0);
    assertTrue(compareJapanese("ば", "ぱ") < 0);
    // カ is read as か, which is plain, so it sorts before the voiced が.
    assertTrue(compareJapanese("カ", "が") < 0);
    // step 3: hiragana before katakana; 0 only for equal strings
    assertTrue(compareJapanese("か", "カ") < 0);
    assertTrue(compareJapanese("カ", "か") > 0);
    assertEquals(0, compareJapanese("かな", "かな"));
    // A null argument throws rather than comparing.
    assertThrows(Exception.class, () -> compareJapanese(null, "か"));
  }

  @Test
  void duplicateIsRefusedUnlessMultiple() throws Exception {
    StringMatch match = new StringMatch();
    match.add("かな");
    // A new StringMatch refuses a key it already holds.
    assertThrows(Exception.class, () -> match.add("かな"));
    match.allowMultipleEntry();
    match.add("あ");
    match.add("かな");
    // Positions are add order: かな went in at 0 and 2, with あ at 1.
    assertArrayEquals(new int[] {0, 2}, match.getPosition("かな"));
    // An unknown key throws instead of returning an empty array.
    assertThrows(Exception.class, () -> match.getPosition("ない"));
  }

  @Test
  void inOrderWalkStaysSortedThroughAddDeleteWriteAndLoad() throws Exception {
    // A fixed seed makes every run add the same words.
    Random random = new Random(7);
    // Ten kana cover small, voiced, semi-voiced and katakana forms; two-letter words give 100
    // choices, so larger sizes repeat words.
    String kana = "あぁかがカガはばぱハ";
    for (int size = 1; size <= 40; size++) {
      StringMatch match = new StringMatch();
      match.allowMultipleEntry();
      List<String> added = new ArrayList<String>();
      for (int i = 0; i < size; i++) {
        String word = "" + kana.charAt(random.nextInt(kana.length())) + kana.charAt(random.nextInt(kana.length()));
        added.add(word);
        match.add(word);
      }
      List<String> expected = new ArrayList<String>(added);
      String removed = added.get(size - 1);
      // Deleting by key removes every copy, which is why expected loses all of them.
      match.delete(removed);
      expected.removeAll(Collections.singleton(removed));
      // Delete position 0 as well, unless its word was already removed with the others.
      if (!added.get(0).equals(removed)) {
        match.delete(0);
        expected.remove(added.get(0));
      }
      for (int i = 0; i < size; i++) {
        boolean gone = added.get(i).equals(removed) || i == 0;
        // A deleted position reads as null, and the others keep their positions, so nothing
        // shifts.
        assertEquals(gone ? null : added.get(i), match.getMessage(i));
      }
      assertThrows(Exception.class, () -> match.delete(removed));
      assertThrows(Exception.class, () -> match.delete(0));
      // Equal strings compare as 0, so the order among duplicates does not matter to the rank
      // check.
      Collections.sort(expected, StringMatch::__compareJapanese);

      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream output = new ObjectOutputStream(bytes);
      match.writeMessages(output);
      output.flush();
      StringMatch loaded = new StringMatch();
      loaded.loadMessages(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
      // The loaded copy holds only the live messages, with no slots for deleted ones.
      assertEquals(expected.size(), loaded.getMessage().length);
      for (StringMatch each : Arrays.asList(match, loaded)) {
        assertEquals(expected.size(), each.getCount());
        for (int rank = 0; rank < expected.size(); rank++) {
          assertEquals(expected.get(rank), each.getKey(rank));
          assertEquals(expected.get(rank), each.getMessage(each.getPositionInKey(rank)));
        }
      }
    }
  }
}
