/*
 * Converts between a node's in-order rank in a binary tree and its index in an array that stores
 * the tree level by level, with the children of 1-based position k at 2k and 2k+1. getIndex goes
 * from rank to index and getNumber goes back. Both use getLeftMost for the power of two that
 * starts a level. main prints one mapping for every value below a given size.
 */
package dict;

/**

<dl><dt><b>Description</b></dl>

<dl><dd>前順訪問で記録されている配列位置を中順訪問に変換する。(プログラム)</dl></dd>
*/
public class CalIndex {
  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>オーバーフロー例外</dl></dd>
  */
  public static String OVER_FLOW = "Overflow";

  private static String N_OPTION = "-n";

  private static String SYSTEM_ERROR = "System error.";

  private static String SPACE = " ";

  private static String VALUE_TITLE = "Value ";

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>ＮＵＬＬでないモード

  </dl></dd>
  <dl><dt><b>Description</b></dl>

  <dl><dd>最左木となる配列の大きさを与えると、その最下位のレベルを返す。</dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>int value</code> - ２分木のノードの数(配列の大きさ)<dd>
  <dl><dt><strong>Returns:</strong></dl>

  <dl><dd>最下位の階層<dd>
  */
  public static int getLeftMost(int value) {
    // Doubles result once for each halving of value/2, which gives the largest power of two not
    // above value: 7 returns 4 - 1 = 3, and any value below 2 returns 0.
    int result = 1;
    int counter = value / 2;

    while (counter > 0) {
      result *= 2;
      counter /= 2;
    }

    return result - 1;
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>ＮＵＬＬ木でのモード

  </dl></dd>
  <dl><dt><b>Description</b></dl>

  <dl><dd>配列の座標と配列の大きさを与えると、実際のノードの順位を返す。<dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>int count</code> - ２分木のノードの数(配列の大きさ)</dl></dd>
  <dl><dd><code>int index</code> - 配列の座標<dd>
  <dl><dt><strong>Returns:</strong></dl>

  <dl><dd>中順方向に訪問した場合の訪問順<dd>
  <dl><dt><strong>Throws:</strong></dl>

  <dl><dd><code>Exception</code> - 配列座標の設定が異常<dd>
  */
  public static int getNumber(int count, int index) throws Exception {
    // bottomNodeCount starts the lowest level and topNodeCount starts the level of 1-based
    // position index+1; their ratio is how many lowest-level slots a full tree has under each node
    // of that level.
    int bottomNodeCount = getLeftMost(count) + 1;
    int topNodeCount = getLeftMost(index + 1) + 1;
    // Rank as if the lowest level were full: count 5, index 2 gives ratio 2 and 1*2*2 + 2 - 1 = 5.
    int result =
        ((index + 1 - topNodeCount) * (bottomNodeCount / topNodeCount) * 2)
        + (bottomNodeCount / topNodeCount) - 1;
    // Last lowest-level position that comes before this node in in-order. Positions above count
    // are absent but were counted above, so for count 5 a value of 6 here lowers the rank from 5
    // to 4.
    int real_bottom_node =
        ((index + 1) * (bottomNodeCount / topNodeCount))
        + ((bottomNodeCount / topNodeCount) - 1) / 2;

    if ((real_bottom_node - count) > 0) {
      result -= (real_bottom_node - count);
    }

    return result;
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>NULL木でのモードの逆捜査

  </dl></dd>
  <dl><dt><b>Description</b></dl>

  <dl><dd>実際のノードの順位と配列の大きさを与えると、それが中順方向である場合の配列座標を返す。<dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>int count</code> - ２分木のノードの数(配列の大きさ)</dl></dd>
  <dl><dd><code>int index</code> - ノードの順位<dd>
  <dl><dt><strong>Returns:</strong></dl>

  <dl><dd>配列の座標<dd>
  <dl><dt><strong>Throws:</strong></dl>

  <dl><dd><code>Exception</code> - 配列座標の設定が異常<dd>
  */
  public static int getIndex(int count, int index) throws Exception {
    if (count > index) {
      int ptr = index + 1;
      int p = count;
      int left_most_node = getLeftMost(p) + 1;

      // Only a tree whose lowest level is partly filled is remapped, moving each rank to its rank
      // in the full tree of the same height.
      if (p != ((left_most_node * 2) - 1)) {
        // Ranks up to odd_even stay as they are; later ranks skip the absent leaves and land on
        // every second full-tree rank. With count 5, odd_even is 3, and ptr 4 and 5 become 4 and
        // 6.
        int odd_even = ((p - left_most_node) * 2) + 1;
        int even = 0;

        if ((odd_even + 1) > ptr) {
          even = ptr;
        } else {
          even = (odd_even + 1) + (2 * (ptr - odd_even - 1));
        }

        ptr = even;
      }

      // 偶数の間は一段上の階層へ移る
      while (ptr > 0) {
        // An odd rank at the current level is a node of that level, at offset ptr/2 from
        // left_most_node. Count 7 with ptr 4 halves to 2 and then 1 while left_most_node goes 4,
        // 2, 1, giving position 1, which is index 0.
        if ((ptr % 2) != 0) {
          ptr = left_most_node + (ptr / 2);
          break;
        }

        ptr /= 2;
        left_most_node /= 2;
      }

      return ptr - 1;
    } else {
      throw new Exception(OVER_FLOW);
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>コンストラクタ<dd>
  */
  public CalIndex() {
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>
   コマンド実行

  <pre><bf>
    [false]
     第１引数だけを与えると、「(ノードの順位)-1」と「実際の配列座標」のペアが表示される。<br>
     java CalIndex   3
     Value 0 1
     Value 1 0
     Value 2 2
     
    [true]
     第１引数に"-n"を与えたあと、２分木の大きさを与えると、中順方向に訪問した場合の順位に近い番号と実際の配列座標のペアが表示される。<br>
     java CalIndex -n 3
     (中順では表現できない不完全な木に関しては仕様外)</bf><pre><dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>String[] args</code> - コマンドライン引数<dd>
  */
  public static void main(String[] args) {
    new CalIndex();

    // With one argument, prints each 0-based rank with its array index. A non-numeric argument
    // makes Integer.valueOf throw NumberFormatException out of main.
    if (args.length == 1) {
      int ptr_count = Integer.valueOf(args[0]);

      for (int counter = 0; counter < ptr_count; counter++) {
        try {
          int index = CalIndex.getIndex(ptr_count, counter);
          System.out.println(VALUE_TITLE + String.valueOf(counter) + SPACE
                             + String.valueOf(index));
        } catch (Exception e) {
          System.err.println(SYSTEM_ERROR);
          System.exit(1);
        }
      }
    }

    // With -n and a size, prints each array index with its rank from getNumber.
    if ((args.length == 2) && (args[0].compareTo(N_OPTION) == 0)) {
      int ptr_count = Integer.valueOf(args[1]);

      for (int counter = 0; counter < ptr_count; counter++) {
        try {
          int index = CalIndex.getNumber(ptr_count, counter);
          System.out.println(VALUE_TITLE + String.valueOf(counter) + SPACE
                             + String.valueOf(index));
        } catch (Exception e) {
          System.err.println(SYSTEM_ERROR);
          System.exit(1);
        }
      }
    }
  }
}
