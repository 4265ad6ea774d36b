package dict;

/**

<dl><dt><b>Description</b></dl>

<dl><dd>前順訪問で記録されている配列位置を中順訪問に変換する。(プログラム)</dl></dd>
*/
public class ConvertIndex {
  private static String PARAMETER_ERROR = "Parameter error.";

  /**
   * 中順訪問の順位から、実際に記録されている配列の位置を算出する。
   *
   * @param count 木の大きさ
   * @param index 中順訪問の順位
   * @return 実際の座標（前順での座標）
   * @exception Exception 座標値異常
   */
  public static int getNumber(int count, int index) throws Exception {
    // count must be at least 1 for the halving loop to reach 1.
    if ((count == 0) || (count <= index)) {
      throw new Exception(PARAMETER_ERROR);
    }

    // count = the number of nodes in tree
    // index = sequential node number in inorder
    int cursor = 0;
    int base = 1;
    int p = count;

    while (p != 1) {
      ++cursor;
      base *= 2;
      p /= 2;
    }

    // q is the number of nodes on the bottom level, and base is that level's capacity.
    int q = count - (base - 1); // left most node's number

    // the number of nodes in lowest level
    //
    int bottom = 0;
    int pattern = 1;
    int r = index + 1;

    // number of lowest level
    //
    while (r != 1) {
      r /= 2;
      pattern *= 2;
      ++bottom;
    }

    // the number of nodes under lowest level
    // number in (lowest level + 1)
    int s = (index + 1) - (pattern - 1);
    int result = 0;

    // With m = base/pattern/2, m*(2s-1) is the number of bottom slots left of the node. If all of
    // them are present, ranks alternate bottom and inner node. Otherwise only q bottom nodes
    // count. Worked for count 5, index 0: m 2, slots 2, q 2, result 4, returned as 3.
    if ((index + 1) <= (base - 1)) {
      if (q > (((base / pattern) / 2) * ((2 * s) - 1))) {
        result = ((((base / pattern) / 2) * ((2 * s) - 1)) * 2);
      } else {
        result = (((base / pattern) / 2) * ((2 * s) - 1)) + q;
      }
    } else {
      // Bottom nodes fill from the left, so every bottom slot before this one is present.
      result = (2 * s) - 1;
    }

    return result - 1;
  }

  /**
   * 実際に記録されている配列の座標から中順に探索したときの順位を逆算する。
   *
   * @param count 木の大きさ（ノードの数）
   * @param index 実際の座標
   * @return 中順探索の順位
   * @exception Exception 座標値異常
   */
  public static int getIndex(int count, int index) throws Exception {
    if (count == 0) { // error
      throw new Exception(PARAMETER_ERROR);
    }

    if (count <= index) { // error
      throw new Exception(PARAMETER_ERROR);
    }

    // number of nodes in tree
    int p = count;
    int counter = 0;
    int base = 1;

    while (p != 1) {
      ++counter;
      base *= 2;
      p /= 2;
    }

    int left_most = base - 1; // number
    int left_count = count - left_most;
    int r = index + 1;

    // left_count is at least 1 for any count of 1 or more, so the rank is always mapped into the
    // perfect tree of 2*base-1 nodes.
    if (left_count > 0) {
      int address1 = left_count * 2;

      if ((index + 1) > address1) {
        r = (2 * (index + 1)) - address1;
      }

      // changed position into full tree
      //
      left_most = (base * 2) - 1;
    }

    int c = 1;

    // The loop ends only for r of 1 or more, so index must not be negative. Worked for count 5,
    // index 4: r is 6, then 3 with c 2, level start 2, result 2.
    while (true) {
      if ((r % 2) == 0) {
        r /= 2;
        c *= 2;

        continue;
      }

      // locate nearest leaf node into r
      //
      r = ((r + 1) / 2) - 1;

      int left_address = (left_most + 1) / 2;

      return (r + ((left_address / c) - 1));
    }
  }

  private static String HEADER = "Array Index ";

  private static String REVERSE_HEADER = "Reverse Array Index ";

  private static String REVERSE_OPTION = "-r";

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>
   コマンド実行

  <pre><bf>
     第１引数に座標、第２引数に木の大きさを与えると、getIndex の結果が表示される。<br>
     java ConvertIndex 0 3
     
     第１引数に"-r"を与えたあと、座標と木の大きさを与えると、getNumber の結果が表示される。<br>
     java ConvertIndex -r 0 3
     </bf><pre><dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>String[] args</code> - コマンドライン引数<dd>
  */
  public static void main(String[] args) {
    new ConvertIndex();

    if (args.length == 2) {
      int index = 0;

      try {
        // The arguments are position then count, the reverse of the method's parameter order.
        index = ConvertIndex.getIndex(Integer.valueOf(args[1]),
                                      Integer.valueOf(args[0]));
      } catch (Exception e) {
        e.printStackTrace();

        return;
      }

      System.out.println(HEADER + String.valueOf(index));
    }

    if ((args.length == 3) && (args[0].compareTo(REVERSE_OPTION) == 0)) {
      int index = 0;

      try {
        index = ConvertIndex.getNumber(Integer.valueOf(args[2]),
                                       Integer.valueOf(args[1]));
      } catch (Exception e) {
        e.printStackTrace();

        return;
      }

      System.out.println(REVERSE_HEADER + String.valueOf(index));
    }
  }
}
