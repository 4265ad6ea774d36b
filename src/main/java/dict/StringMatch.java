/*
 * Keeps a sorted index of Japanese strings: message holds each added string at a fixed message
 * number, and node holds those numbers laid out so that walking ranks through
 * ConvertIndex.getIndex gives them in compareJapanese order. Every add or delete reads the ranked
 * list with getOrder, edits it, and rebuilds the whole node array with setOrder. Lookups
 * binary-search over ranks with getRank. Deletion only nulls message slots, and doDelete later
 * compacts them and renumbers the nodes.
 */
package dict;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**

<dl><dt><b>Description</b></dl>

<dl><dd>日本語文字列の索引(プログラム)。文字列を日本語の順に並べ、配列上の完全２分木
 （節点 i の子は 2i+1 と 2i+2）として記録する。中順訪問で順に並ぶ。</dl></dd>
*/
public class StringMatch {
  private static String PARAMETER_ERROR = "Parameter error.";

  private static String MULTIPLE_ENTRY_ERROR = "Multiple entry";

  private static String ENTRY_NOT_FOUND = "Entry not found";

  /**
   * The first of the 192 code points U+3040 to U+30FF covered by conv_table; getBase passes
   * anything outside this range through unchanged.
   */
  private static int KANA_START = 0x3040;

  private static int KATAKANA_START = 0x30a1;

  private static int KATAKANA_END = 0x30f6;

  private static int KATAKANA_OFFSET = 0x60;

  /**
   * SMALL_KANA and FULL_KANA are parallel by position, as are VOICED_KANA and PLAIN_KANA. These
   * strings must stay declared above the static block so they are set before it runs.
   */
  private static String SMALL_KANA = "ぁぃぅぇぉっゃゅょゎゕゖ";

  private static String FULL_KANA = "あいうえおつやゆよわかけ";

  private static String VOICED_KANA =
      "がぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽゔ";

  private static String PLAIN_KANA =
      "かきくけこさしすせそたちつてとはひふへほはひふへほう";

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>かな変換表。U+3040 から U+30FF までの各文字について、
   比較の基本となる文字（ひらがな・大文字・清音）との差を持つ</dl></dd>
  */
  protected static int[] conv_table = new int[192];

  static {
    // Each entry stores base minus code, so getBase gets the base character by adding it. For
    // example, カ (U+30AB) becomes か through getHiragana, then stays か, so the entry is -0x60.
    // Likewise, が (U+304C) becomes か, so the entry is -1.
    for (int counter = 0; counter < conv_table.length; counter++) {
      char code = (char) (KANA_START + counter);
      char base = getHiragana(String.valueOf(code)).charAt(0);
      int small = SMALL_KANA.indexOf(base);

      if (small >= 0) {
        base = FULL_KANA.charAt(small);
      }

      int voiced = VOICED_KANA.indexOf(base);

      if (voiced >= 0) {
        base = PLAIN_KANA.charAt(voiced);
      }

      conv_table[counter] = base - code;
    }
  }

  /**
   * Message numbers are indexes into this array. Deleted slots hold null until doDelete runs.
   */
  private String[] message = new String[0];

  /**
   * Each element is a message number. Element positions follow ConvertIndex.getIndex, not rank
   * order.
   */
  private Integer[] node = new Integer[0];

  private boolean multiple_flag = false;

  public void allowMultipleEntry() {
    multiple_flag = true;
  }

  public boolean isMultiple() {
    return multiple_flag;
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>メッセージ表（追加された順。削除された欄は doDelete() までnull）</dl></dd>
  */
  public String[] getMessage() {
    return message;
  }

  /**
   * Equals the message number the next __add will assign.
   */
  public int getMessageIndex() {
    return message.length;
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>節点の配列。各節点はメッセージ番号を持つ</dl></dd>
  */
  public Integer[] getNodeInteger() {
    return node;
  }

  /**
   * Returns -1 when the index is empty.
   */
  public int getCurrentIndex() {
    return node.length - 1;
  }

  public int getCount() {
    return node.length;
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>日本語の比較。基本の文字、ひらがなにした文字列、文字列そのものの順に比べる</dl></dd>
  <dl><dt><strong>Throws:</strong></dl>

  <dl><dd><code>Exception</code> - 文字列が無い<dd>
  */
  public static int compareJapanese(String mine, String yours)
    throws Exception {
    if ((mine == null) || (yours == null)) {
      throw new Exception(PARAMETER_ERROR);
    }

    return __compareJapanese(mine, yours);
  }

  /**
   * Checks three tiers in order: base characters over the shared length, then length, then the
   * hiragana form, then the raw string. So が sorts against かあ as shorter (-1), か comes before が,
   * and か comes before カ. The result is 0 only for identical strings.
   */
  public static int __compareJapanese(String mine, String yours) {
    int length = Math.min(mine.length(), yours.length());

    for (int counter = 0; counter < length; counter++) {
      int difference = getBase(mine.charAt(counter))
          - getBase(yours.charAt(counter));

      if (difference != 0) {
        return difference;
      }
    }

    if (mine.length() != yours.length()) {
      return mine.length() - yours.length();
    }

    int result = getHiragana(mine).compareTo(getHiragana(yours));

    if (result != 0) {
      return result;
    }

    return mine.compareTo(yours);
  }

  private static int getBase(char code) {
    // The upper check keeps code - KANA_START inside the 192-entry table.
    if ((code < KANA_START) || (KANA_START + conv_table.length <= code)) {
      return code;
    }

    return code + conv_table[code - KANA_START];
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>カタカナをひらがなに変換する</dl></dd>
  */
  public static String getHiragana(String text) {
    StringBuffer result = new StringBuffer();

    for (int counter = 0; counter < text.length(); counter++) {
      char code = text.charAt(counter);

      // Maps U+30A1 to U+30F6 onto U+3041 to U+3096. Other characters, including ー and kanji, are
      // copied unchanged.
      if ((KATAKANA_START <= code) && (code <= KATAKANA_END)) {
        code -= KATAKANA_OFFSET;
      }

      result.append(code);
    }

    return result.toString();
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>小さいかな（促音・拗音など）を同じ字種の大きいかなに変換する</dl></dd>
  */
  public static String getDoubleConsonant(String text) {
    StringBuffer result = new StringBuffer();

    for (int counter = 0; counter < text.length(); counter++) {
      char code = text.charAt(counter);
      int offset = 0;

      // Katakana are shifted to hiragana only for the lookup, then shifted back. For example, ッ
      // (U+30C3) becomes っ, which is at index 5, giving つ and then ツ.
      if ((KATAKANA_START <= code) && (code <= KATAKANA_END)) {
        offset = KATAKANA_OFFSET;
      }

      int small = SMALL_KANA.indexOf(code - offset);

      if (small >= 0) {
        code = (char) (FULL_KANA.charAt(small) + offset);
      }

      result.append(code);
    }

    return result.toString();
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>文字列の追加。同じ文字列があれば、その後ろに並べる</dl></dd>
  <dl><dt><strong>Throws:</strong></dl>

  <dl><dd><code>Exception</code> - 文字列が無い、または多重登録が許されず既にある<dd>
  */
  public void add(String key) throws Exception {
    if (key == null) {
      throw new Exception(PARAMETER_ERROR);
    }

    // Since compareJapanese equality means identical strings, this rejects only exact repeats.
    if ((!isMultiple()) && (getCount(key) > 0)) {
      throw new Exception(MULTIPLE_ENTRY_ERROR);
    }

    __add(key);
  }

  public void __add(String key) throws Exception {
    ArrayList<Integer> order = getOrder();

    // An after-rank places the new number behind any equal keys, so duplicates keep insertion
    // order. The new number is message.length before the array grows.
    order.add(getRank(key, true), message.length);
    message = Arrays.copyOf(message, message.length + 1);
    message[message.length - 1] = key;
    setOrder(order);
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>文字列に一致する項目を順に返す</dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>String key</code> - 文字列</dl></dd>
  <dl><dd><code>boolean is_message</code> - true ならメッセージ番号、false なら節点の配列座標</dl></dd>
  */
  public int[] getBody(String key, boolean is_message) throws Exception {
    if (key == null) {
      throw new Exception(PARAMETER_ERROR);
    }

    return __getBody(key, is_message);
  }

  public int[] __getBody(String key, boolean is_message) throws Exception {
    // Matches occupy the ranks from first up to the after-rank. For example, with ranks あ, か, か, さ
    // and key か, first is 1 and the after-rank is 3, so two entries are returned.
    int first = getRank(key, false);
    int[] result = new int[getRank(key, true) - first];

    for (int counter = 0; counter < result.length; counter++) {
      int index = getNodeIndex(first + counter);

      result[counter] = is_message ? node[index] : index;
    }

    return result;
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>文字列に一致する項目のメッセージ番号</dl></dd>
  <dl><dt><strong>Throws:</strong></dl>

  <dl><dd><code>Exception</code> - 該当項目がない<dd>
  */
  public int[] getPosition(String key) throws Exception {
    int[] result = getBody(key, true);

    if (result.length == 0) {
      throw new Exception(ENTRY_NOT_FOUND);
    }

    return result;
  }

  public int getCount(String key) throws Exception {
    return getBody(key, true).length;
  }

  public void delete(String key) throws Exception {
    if (key == null) {
      throw new Exception(PARAMETER_ERROR);
    }

    __deleteBody(key, -1);
  }

  /**
   * A number already deleted passes this range check but then fails with ENTRY_NOT_FOUND in
   * __deleteBody.
   */
  public void delete(int message_number) throws Exception {
    if ((message_number < 0) || (message.length <= message_number)) {
      throw new Exception(PARAMETER_ERROR);
    }

    __deleteBody(null, message_number);
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>一致する節点を木から外し、そのメッセージ欄をnullにする。
   他のメッセージ番号は変えない</dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>String key</code> - 文字列（nullなら任意）</dl></dd>
  <dl><dd><code>int message_number</code> - メッセージ番号（-1なら任意）</dl></dd>
  <dl><dt><strong>Throws:</strong></dl>

  <dl><dd><code>Exception</code> - 該当項目がない<dd>
  */
  public void __deleteBody(String key, int message_number) throws Exception {
    ArrayList<Integer> order = getOrder();
    int count = order.size();

    // Walks ranks downward so that removing one does not shift the ranks still to be visited.
    // message[number] is never null here because deleted numbers are no longer in order.
    for (int rank = count - 1; rank >= 0; rank--) {
      int number = order.get(rank);

      if (((key == null) || (key.equals(message[number])))
          && ((message_number == -1) || (message_number == number))) {
        order.remove(rank);
        message[number] = null;
      }
    }

    // If nothing matched, no slot was nulled and the tree is left as it was.
    if (order.size() == count) {
      throw new Exception(ENTRY_NOT_FOUND);
    }

    setOrder(order);
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>削除されたメッセージ欄を詰め、節点のメッセージ番号を付け直す</dl></dd>
  */
  public void doDelete() {
    int[] number = new int[message.length];
    ArrayList<String> new_message = new ArrayList<String>();

    for (int counter = 0; counter < message.length; counter++) {
      // number[i] counts the live messages before i. For example, message a, null, c gives 0, 1,
      // 1, so a node holding 2 becomes 1. Nodes never refer to null slots, so each lookup maps to
      // a live entry.
      number[counter] = new_message.size();

      if (message[counter] != null) {
        new_message.add(message[counter]);
      }
    }

    for (int counter = 0; counter < node.length; counter++) {
      node[counter] = number[node[counter]];
    }

    message = new_message.toArray(new String[0]);
  }

  /**
   * Can return null for a slot deleted since the last doDelete.
   */
  public String getMessage(int index) throws Exception {
    if ((index < 0) || (message.length <= index)) {
      throw new Exception(PARAMETER_ERROR);
    }

    return message[index];
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>中順で rank 番目の文字列</dl></dd>
  */
  public String getKey(int rank) throws Exception {
    return message[node[getNodeIndex(rank)]];
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>中順で rank 番目の項目のメッセージ番号</dl></dd>
  */
  public int getPositionInKey(int rank) throws Exception {
    return node[getNodeIndex(rank)];
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>節点の配列座標 index にある文字列</dl></dd>
  */
  public String getItem(int index) throws Exception {
    if ((index < 0) || (node.length <= index)) {
      throw new Exception(PARAMETER_ERROR);
    }

    return message[node[index]];
  }

  public void printOrder() throws Exception {
    for (int rank = 0; rank < getCount(); rank++) {
      System.out.println(getKey(rank));
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>削除された欄を詰めてから、メッセージ表と節点の配列を書き出す</dl></dd>
  */
  public void writeMessages(ObjectOutputStream output) throws Exception {
    // Compacts this object in place, so message numbers held by callers can change.
    doDelete();
    output.writeObject(message);
    output.writeObject(node);
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>writeMessages() で書き出した内容で置き換える</dl></dd>
  */
  public void loadMessages(ObjectInputStream input) throws Exception {
    // Reads in the same order writeMessages writes: message, then node. Only these two fields are
    // replaced; multiple_flag keeps its current value.
    String[] new_message = (String[]) input.readObject();

    node = (Integer[]) input.readObject();
    message = new_message;
  }

  private int getNodeIndex(int rank) throws Exception {
    if ((rank < 0) || (node.length <= rank)) {
      throw new Exception(PARAMETER_ERROR);
    }

    // Ranks are in-order positions, and this converts one to the array position for the current
    // node count.
    return ConvertIndex.getIndex(node.length, rank);
  }

  // key より前（after なら key 以前）にある項目の数
  private int getRank(String key, boolean after) throws Exception {
    // Standard lower or upper bound search over ranks from 0 to node.length, with each probe
    // costing a getKey lookup. It relies on node being in sorted order.
    int low = 0;
    int high = node.length;

    while (low < high) {
      int middle = (low + high) / 2;
      int result = __compareJapanese(getKey(middle), key);

      if ((result < 0) || (after && (result == 0))) {
        low = middle + 1;
      } else {
        high = middle;
      }
    }

    return low;
  }

  private ArrayList<Integer> getOrder() throws Exception {
    ArrayList<Integer> order = new ArrayList<Integer>();

    // Lists message numbers in rank order, which gives a plain list that add and delete can edit
    // by rank.
    for (int rank = 0; rank < node.length; rank++) {
      order.add(node[getNodeIndex(rank)]);
    }

    return order;
  }

  private void setOrder(ArrayList<Integer> order) throws Exception {
    Integer[] new_node = new Integer[order.size()];

    for (int rank = 0; rank < new_node.length; rank++) {
      // Positions are computed for the new size, because a change in count moves every element of
      // the layout.
      new_node[ConvertIndex.getIndex(new_node.length, rank)] = order.get(rank);
    }

    node = new_node;
  }
}
