/*
 * Command-line driver that prints one of ConvertIndex's two mappings for every value below a tree
 * size given as an argument.
 */
package dict;

public class CheckConvertIndex {
  /*

  <dl><dt><b>Description</b></dl>

  <dl><dd>パラメータ異常</dl></dd>
  */
  private static String PARAMETER_ERROR = "Parameter error.";

  private static String HEADER = "Index ";

  private static String SUM = " in ";

  private static String ARRAY = " Array Index ";

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>
   コマンド実行

  <pre><bf>
     引数を１つだけ与えると、その大きさの木について各順位に対する ConvertIndex.getIndex の結果を表示する。<br>
     引数を２つ与えると、第２引数の大きさの木について各順位に対する ConvertIndex.getNumber の結果を表示する。<br>
     </bf><pre><dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>String[] args</code> - コマンドライン引数<dd>
  */
  public static void main(String[] args) {
    new ConvertIndex();

    // Only one or two arguments are accepted; any other count prints an error line and ends the
    // run.
    if ((args.length != 1) && (args.length != 2)) {
      System.err.println(PARAMETER_ERROR);

      return;
    }

    if (args.length == 1) {
      int size = Integer.valueOf(args[0]);

      for (int counter = 0; counter < size; counter++) {
        int index = 0;

        try {
          // Each value below size is passed as the second argument of getIndex(size, value).
          index = ConvertIndex.getIndex(size, counter);
        } catch (Exception e) {
          // A failure for one value prints its stack trace and moves on, so the remaining values
          // are still listed.
          e.printStackTrace();

          continue;
        }

        System.out.println(HEADER + String.valueOf(counter) + SUM
                           + String.valueOf(size) + ARRAY
                           + String.valueOf(index));
      }
    } else {
      // With two arguments the size is the second one and the first is never examined, so any
      // first word selects getNumber.
      int size = Integer.valueOf(args[1]);

      for (int counter = 0; counter < size; counter++) {
        int index = 0;

        try {
          index = ConvertIndex.getNumber(size, counter);
        } catch (Exception e) {
          e.printStackTrace();

          continue;
        }

        System.out.println(HEADER + String.valueOf(counter) + SUM
                           + String.valueOf(size) + ARRAY
                           + String.valueOf(index));
      }
    }
  }
}
