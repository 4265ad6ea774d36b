/*
 * Keeps a kanji–reading dictionary as two parallel StringMatch stores, with an entry's kanji and
 * its reading at the same position in each store. Construction first looks for serialized name.kan
 * and name.yom entries inside jar files on the class path. Unless the dictionary is archive-only,
 * it then falls back to files of those names and writes out any file that is missing from the
 * current stores. Lookups go from kanji to reading (findEntry, compareKanji) or from reading to
 * every matching kanji (getCandidate); addEntry and deleteEntry change both stores, and
 * writeDictionary saves them unless they came from a jar. All state is static, so every instance
 * and the static lookups share one pair of stores, file names and flags, and each new construction
 * resets the flags and names.
 */
package dict;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.StringTokenizer;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

/**

<dl><dt><b>Description</b></dl>

<dl><dd>漢字と読みのペア(プログラム)</dl></dd>
*/
public class JapaneseDictionary {
  /**
   * Appended to the dictionary name to form the two file names, so DICT gives DICT.kan and
   * DICT.yom.
   */
  private static String KAN_INDEX_SUFFIX = ".kan"; // sfx

  private static String YOM_INDEX_SUFFIX = ".yom"; // sfx

  /**
   * Used by setFileName when it is given a null name.
   */
  private static String NAME = "DICT";

  /**
   * Kanji store. Position n here pairs with position n in yom_string_match; getEntry, deleteEntry
   * and findEntry all rely on that pairing.
   */
  private static StringMatch kan_string_match = new StringMatch();

  /**
   * Reading store. getCandidate takes every position it reports for a reading.
   */
  private static StringMatch yom_string_match = new StringMatch();

  private static String UNIX_DIRECTORY_SEPARATOR = "/";

  private static String JAR_SUFFIX = ".jar";

  private static String JAVA_CLASS_PATH = "java.class.path";

  private static String LIBRARY_SEPARATOR = ":";

  /**
   * True only when the current construction asked for archive-only loading; a dictionary not found
   * in the jars then raises DictionaryNotFoundException instead of falling back to files.
   */
  private static boolean force_archive = false;

  /**
   * True only when both entries came from jars; writeDictionary() then does nothing.
   */
  private static boolean archive_file_flag = false;

  /**
   * Chunk size used to copy a jar entry into memory.
   */
  private static int BUFFER_SIZE = 4096;

  /**
   * Set by setFileName. Because it is static, a later construction replaces the names for all
   * instances.
   */
  private static String kan_file_name = null;

  private static String yom_file_name = null;

  private static String CLASSPATH_NOT_FOUND_EXCEPTION =
      "Classpath not found exception";

  private static String ARCHIVE_NOT_FOUND_EXCEPTION =
      "Archive not found exception";

  private static String ILLEGAL_PAIR = "Unmatch entry";

  /**
   * Allows both sources, archive first and then files; force_archive is reset because an earlier
   * construction may have left it set.
   */
  protected JapaneseDictionary(String name) throws Exception {
    // create object
    force_archive = false;

    try {
      JapaneseDictionaryBody(name);
    } catch (Exception e) {
      throw e;
    }
  }

  protected JapaneseDictionary(String name, boolean flag)
    throws Exception {
    // create object
    //
    force_archive = false;
    // force_archive was reset just above because it is static; it becomes true only when flag is.
    if (flag) {
      setForceArchive();
    }

    try {
      JapaneseDictionaryBody(name);
    } catch (Exception e) {
      throw e;
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>漢字載録ファイル名 </dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>String name</code> - 辞書名</dl></dd>
  */
  protected static String getKanFileName(String name) {
    return name + KAN_INDEX_SUFFIX;
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>読み載録ファイル名 </dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>String name</code> - 辞書名</dl></dd>
  */
  protected static String getYomFileName(String name) {
    return name + YOM_INDEX_SUFFIX;
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>漢字・読み載録ファイル名の設定 </dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>String name</code> - 辞書名（nullなら既定の名前）</dl></dd>
  */
  protected void setFileName(String name) throws Exception {
    String file_name = name;

    // Only the constructors can pass null here, because valueOf rejects null and empty names.
    if (name == null) {
      file_name = NAME;
    }

    kan_file_name = getKanFileName(file_name);
    yom_file_name = getYomFileName(file_name);
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>ファイル名取得 </dl></dd>
  <dl><dt><strong>Returns:</strong></dl>

  <dl><dd>漢字載録ファイル名と読み載録ファイル名</dl></dd>
  */
  protected String[] getFileName() throws Exception {
    // Returns the current shared names: the kanji file first and the reading file second.
    String[] result = new String[2];

    result[0] = kan_file_name;
    result[1] = yom_file_name;

    return result;
  }

  private void setForceArchive() {
    force_archive = true;
  }

  private boolean isForceArchive() {
    return force_archive;
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>辞書の本体 </dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>String name</code> - 辞書名</dl></dd>
  */
  private void JapaneseDictionaryBody(String name) throws Exception {
    // Reset before the lookup so that a failed archive search leaves the dictionary marked as
    // file-based.
    archive_file_flag = false;
    // Only the reading store gets allowMultipleEntry, and it is called before any load.
    yom_string_match.allowMultipleEntry();
    setFileName(name);

    ObjectInputStream kan_input = null;
    ObjectInputStream yom_input = null;

    try {
      // Both entries must come from jars. If either lookup throws, the flag stays false and the
      // file path below is used.
      kan_input = getDictionaryInArchive(kan_file_name);
      yom_input = getDictionaryInArchive(yom_file_name);
      // jar,zip inner
      //
      archive_file_flag = true;
    } catch (Exception e) {
      // アーカイブに無ければファイルを使う
    }

    // When archive streams were found they are loaded and closed, and construction ends here
    // without touching any file.
    if (archive_file_flag == true) {
      try {
        loadDictionaryFromObjectInputStream(kan_input, yom_input);
        kan_input.close();
        yom_input.close();

        return;
      } catch (Exception e) {
        throw e;
      }
    }

    // In archive-only mode, a dictionary that is not in the jars is an error.
    if (isForceArchive()) {
      throw new DictionaryNotFoundException();
    }

    File kan_file = new File(kan_file_name);
    File yom_file = new File(yom_file_name);

    // Existing files are loaded before the checks below, so when both files exist neither is
    // written.
    if ((kan_file.exists()) && (yom_file.exists())) {
      loadDictionary();
    }

    // A missing file is created from the current store. When only one of the two files exists,
    // that file is not loaded and only the missing one is written.
    if (!kan_file.exists()) {
      try {
        writeKanjiDictionary();
      } catch (Exception e) {
        throw e;
      }
    }

    if (!yom_file.exists()) {
      try {
        writeYomiDictionary();
      } catch (Exception e) {
        throw e;
      }
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>漢字辞書の書き出し </dl></dd>
  */
  protected void writeKanjiDictionary() throws Exception {
    try {
      writeDictionary(kan_file_name, kan_string_match);
    } catch (Exception e) {
      throw e;
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>読み辞書の書き出し </dl></dd>
  */
  protected void writeYomiDictionary() throws Exception {
    try {
      writeDictionary(yom_file_name, yom_string_match);
    } catch (Exception e) {
      throw e;
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>辞書の書き出し </dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>String file_name</code> - 書き出し先のファイル名</dl></dd>
  <dl><dd><code>StringMatch match</code> - 書き出す内容</dl></dd>
  */
  protected void writeDictionary(String file_name, StringMatch match)
    throws Exception {
    // Creates or truncates the file before writing. Closing the ObjectOutputStream also closes the
    // file; on failure only the file stream is closed and the error is rethrown.
    FileOutputStream fileOutputStream =
        new FileOutputStream(file_name);

    try {
      ObjectOutputStream output =
          new ObjectOutputStream(fileOutputStream);

      match.writeMessages(output);
      output.close();
    } catch (Exception e) {
      fileOutputStream.close();
      throw e;
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>辞書の外部設定。constructorをpublicにしたり、try catchの雑事を省略。

   </dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>String name</code> - 辞書名</dl></dd>
  <dl><dd><code>boolean flag</code> - アーカイブ内の辞書に限るかどうか</dl></dd>
  */
  public static JapaneseDictionary valueOf(
          String name, boolean flag) throws Exception {
    // Refuses null or empty names before any shared state is changed.
    if ((name == null) || (name.length() == 0)) {
      throw new Exception(PARAMETER_ERROR);
    }

    try {
      return new JapaneseDictionary(name, flag);
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Same as valueOf(name, false): looks in the archive first, then in files.
   */
  public static JapaneseDictionary valueOf(String name) throws Exception {
    if ((name == null) || (name.length() == 0)) {
      throw new Exception(PARAMETER_ERROR);
    }

    try {
      return new JapaneseDictionary(name);
    } catch (Exception e) {
      throw e;
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>辞書のロード

  </dl></dd>
  <dl><dt><b>Description</b></dl>

  <dl><dd>設定された名前のファイル（.kan，.yom）から辞書を読み込む </dl></dd>
  */
  public void loadDictionary() throws Exception {
    File kan_file = new File(kan_file_name);
    File yom_file = new File(yom_file_name);

    // If either file is missing, nothing is loaded and no error is raised.
    if ((kan_file.exists()) && (yom_file.exists())) {
      FileInputStream fileInputStream = null;
      ObjectInputStream kan_input;

      try {
        fileInputStream = new FileInputStream(kan_file_name);
        kan_input = new ObjectInputStream(fileInputStream);
      } catch (Exception e) {
        if (fileInputStream != null) {
          fileInputStream.close();
        }
        throw e;
      }

      FileInputStream fileInputStream2 = null;
      ObjectInputStream yom_input;

      try {
        fileInputStream2 = new FileInputStream(yom_file_name);
        yom_input = new ObjectInputStream(fileInputStream2);
      } catch (Exception e) {
        // The kanji stream opened above is closed if the reading file cannot be opened.
        kan_input.close();
        if (fileInputStream2 != null) {
          fileInputStream2.close();
        }
        throw e;
      }

      // Kanji data is read before readings, and both streams are closed if loading fails.
      try {
        loadDictionaryFromObjectInputStream(kan_input, yom_input);
      } catch (Exception e1) {
        kan_input.close();
        yom_input.close();
        throw e1;
      }

      try {
        kan_input.close();
      } catch (Exception e2) {
        throw e2;
      }

      try {
        yom_input.close();
      } catch (Exception e2) {
        throw e2;
      }
    }
  }

  private void loadDictionaryFromObjectInputStream(
          ObjectInputStream kan_input, ObjectInputStream yom_input) throws Exception {
    // Both streams are required. The kanji store is loaded first, so a failure on the readings
    // leaves the kanji store already loaded.
    if ((kan_input == null) || (yom_input == null)) {
      throw new Exception(PARAMETER_ERROR);
    }

    try {
      kan_string_match.loadMessages(kan_input);
    } catch (Exception e1) {
      throw e1;
    }

    try {
      yom_string_match.loadMessages(yom_input);
    } catch (Exception e2) {
      throw e2;
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>辞書のセーブ。アーカイブから読み込んだ辞書はセーブしない

  </dl></dd>
  <dl><dt><b>Description</b></dl>

  <dl><dd>設定された名前のファイル（.kan，.yom）に辞書をセーブする </dl></dd>
  */
  public void writeDictionary() throws Exception {
    // A dictionary loaded from jars is never written back, so additions and deletions to it stay
    // in memory only.
    if (archive_file_flag == true) {
      return;
    }

    // The kanji file is written and closed before the reading file is opened, so a failure here
    // leaves the reading file as it was.
    FileOutputStream fileOutputStream = null;
    ObjectOutputStream kan_output;

    try {
      fileOutputStream = new FileOutputStream(kan_file_name);
      kan_output = new ObjectOutputStream(fileOutputStream);
    } catch (Exception e) {
      if (fileOutputStream != null) {
        fileOutputStream.close();
      }
      throw e;
    }

    try {
      kan_string_match.writeMessages(kan_output);
    } catch (Exception e1) {
      fileOutputStream.close();
      throw e1;
    }

    try {
      kan_output.close();
    } catch (Exception e2) {
      fileOutputStream.close();
      throw e2;
    }

    ObjectOutputStream yom_output;
    FileOutputStream fileOutputStream2 = null;

    try {
      fileOutputStream2 = new FileOutputStream(yom_file_name);
      yom_output = new ObjectOutputStream(fileOutputStream2);
    } catch (Exception e) {
      if (fileOutputStream2 != null) {
        fileOutputStream2.close();
      }
      throw e;
    }

    try {
      yom_string_match.writeMessages(yom_output);
    } catch (Exception e3) {
      fileOutputStream2.close();
      throw e3;
    }

    try {
      yom_output.close();
    } catch (Exception e4) {
      fileOutputStream2.close();
      throw e4;
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>辞書のロード状態表示

  </dl></dd>
  <dl><dt><b>Description</b></dl>

  <dl><dd>辞書がアーカイブから読み込まれたかを判定する<p>
            true = アーカイブから読み込み<br>
            false = それ以外 </dl></dd>
  */
  public boolean isArchiveDictionary() {
    return archive_file_flag;
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>judge Jar format or not

  </dl></dd>
  <dl><dt><b>Description</b></dl>

  <dl><dd>ファイル名が.jarで終わるかどうか.but 過信し過ぎるとrisky
  </dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>String name</code> - ファイル名</dl></dd>
  */
  public boolean isJarFormat(String name) {
    // Checks only the name: a path ending in .jar counts, case-sensitively, and other class-path
    // entries are skipped.
    if (name == null) {
      return false;
    }

    if (!name.endsWith(JAR_SUFFIX)) {
      return false;
    }

    return true;
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>get archived dictionary

  </dl></dd>
  <dl><dt><b>Description</b></dl>

  <dl><dd>java.class.pathにあるjarファイルの中から、指定された名前の辞書ファイルを探し、
   その内容をObjectInputStreamとして返す </dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>String name</code> - 辞書ファイル名</dl></dd>
  */
  public ObjectInputStream getDictionaryInArchive(String name)
    throws Exception {
    if (name == null) {
      throw new Exception(PARAMETER_ERROR);
    }

    FileInputStream fileInputStream;
    // Class-path entries are searched in order, and the first matching jar entry wins.
    String classPath = System.getProperty(JAVA_CLASS_PATH);

    if (classPath == null) {
      throw new Exception(CLASSPATH_NOT_FOUND_EXCEPTION);
    }

    StringTokenizer lib = new StringTokenizer(classPath, LIBRARY_SEPARATOR);
    // One buffer serves every jar, while output is created afresh for each jar.
    byte[] buffer = new byte[BUFFER_SIZE];

    while (lib.hasMoreTokens()) {
      String pathString = lib.nextToken();

      if (pathString == null) {
        break;
      }

      if (isJarFormat(pathString)) {
        ByteArrayOutputStream output;
        JarInputStream jarInputStream;

        // A jar that cannot be opened ends the whole search with its exception instead of moving
        // on to the next path entry.
        try {
          output = new ByteArrayOutputStream();
          fileInputStream = new FileInputStream(pathString);
          jarInputStream = new JarInputStream(fileInputStream);
        } catch (Exception e) {
          throw e;
        }

        // getNextEntry returns null after the last entry, which ends the scan of this jar.
        ZipEntry jarEntry = jarInputStream.getNextEntry();

        while (jarEntry != null) {
          // Only the last path segment of the entry name is compared, so a matching file in any
          // folder of the jar is found; a name whose only slash is its first character is kept
          // whole.
          int s = jarEntry.getName().lastIndexOf(
                  UNIX_DIRECTORY_SEPARATOR);
          String jarEntryLastName = jarEntry.getName();

          if (s > 0) {
            jarEntryLastName = jarEntry.getName().substring(s + 1);
          }

          // The wanted name is cut the same way at File.separator, so any directory part of the
          // dictionary name is ignored.
          int s2 = name.lastIndexOf(File.separator);
          String nameLastName = name;

          if (s2 > 0) {
            nameLastName = name.substring(s2 + 1);
          }

          if (jarEntryLastName.compareTo(nameLastName) == 0) {
            int count;

            // Copies the entry in BUFFER_SIZE chunks until read returns -1 at the end of the
            // entry.
            while (true) {
              try {
                count = jarInputStream.read(buffer, 0, buffer.length);
              } catch (Exception e1) {
                throw e1;
              }

              if (count == -1) {
                break;
              }

              output.write(buffer, 0, count);
            }

            jarInputStream.close();

            ByteArrayInputStream ins;

            // The bytes are held in memory so the jar can be closed first. The ObjectInputStream
            // constructor reads the serialization header at once, so content that is not
            // serialized data fails here.
            try {
              byte[] binary = output.toByteArray();

              ins = new ByteArrayInputStream(binary);

              return new ObjectInputStream(ins);
            } catch (Exception e2) {
              throw e2;
            }
          }

          jarEntry = jarInputStream.getNextEntry();
        } // end while

        // No entry in this jar matched, so the jar is closed and the next path entry is tried.
        jarInputStream.close();
      }
    }

    // Reached only when no jar on the class path holds the entry.
    throw new Exception(ARCHIVE_NOT_FOUND_EXCEPTION);
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>辞書の文字項目数の捜査

  </dl></dd>
  <dl><dt><strong>Returns:</strong></dl>

  <dl><dd>辞書内記録項目数<dd>
  */
  public int getCount() {
    // Uses the kanji store's count, while getEntry, getKey and getValue bound their index by the
    // reading store's count.
    return kan_string_match.getCount();
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>辞書への項目の登録

  </dl></dd>
  <dl><dt><b>Description</b></dl>

  <dl><dd>辞書への項目の登録 Parameters: <code>kanji, yomi</code><br> kanji : 漢字<br>
           yomi : 読み </dl></dd>
  <dl><dt><strong>Throws:</strong></dl>

  <dl><dd><code>Exception</code> - <code>kanji</code> または <code>yomi</code> が無い<dd>
  */
  public void addEntry(String kanji, String yomi) throws Exception {
    // Both parts are required. The kanji and the reading are added one after the other so that
    // they take matching positions in the two stores.
    if ((kanji == null) || (yomi == null)) {
      throw new Exception(PARAMETER_ERROR);
    }

    try {
      kan_string_match.add(kanji);
      yom_string_match.add(yomi);
    } catch (Exception e) {
      throw e;
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>辞書からの項目の抹消

  </dl></dd>
  <dl><dt><b>Description</b></dl>

  <dl><dd>辞書からの項目のデリート Parameters: <code>kanji, yomi</code><br> kanji : 漢字<br>
           yomi : 読み </dl></dd>
  <dl><dt><strong>Throws:</strong></dl>

  <dl><dd><code>Exception</code> - <code>kanji, yomi</code> が無い、または対応しない<dd>
  */
  public void deleteEntry(String kanji, String yomi) throws Exception {
    if (kanji == null) {
      throw new Exception(PARAMETER_ERROR);
    }

    if (yomi == null) {
      throw new Exception(PARAMETER_ERROR);
    }

    int[] p = null;
    int index = -1;

    try {
      // Only the first position holding this kanji is used, and the reading at that same position
      // is the one compared.
      p = kan_string_match.getPosition(kanji);

      if (p.length < 1) {
        throw new Exception(PARAMETER_ERROR);
      }

      index = p[0];
    } catch (Exception e) {
      throw e;
    }

    String s = null;

    try {
      s = yom_string_match.getMessage(index);
    } catch (Exception e1) {
      throw e1;
    }

    // A null or empty stored reading is a parameter error and a different reading is ILLEGAL_PAIR;
    // in both cases nothing is deleted.
    if ((s == null) || (s.length() == 0)) {
      throw new Exception(PARAMETER_ERROR);
    }

    if (s.compareTo(yomi) != 0) {
      throw new Exception(ILLEGAL_PAIR);
    }

    //
    // delete kanji index and yomi message
    //
    try {
      // The kanji is deleted by its text and the reading by the index found above.
      kan_string_match.delete(kanji);
      yom_string_match.delete(index);
    } catch (Exception e2) {
      throw e2;
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>辞書の任意の項目へのアクセス<br> ｎ番目の項目にアクセスすると結果の0番目が漢字,1番目がその読み

  </dl></dd>
  <dl><dt><strong>Returns:</strong></dl>

  <dl><dd>漢字と読み<dd>
  <dl><dt><strong>Throws:</strong></dl>

  <dl><dd><code>Exception</code> - 該当項目がない<dd>
  */
  public String[] getEntry(int index) throws Exception {
    // The index is bounded by the reading store's count, and both halves are read at that same
    // position, kanji first.
    String[] result = new String[2];

    // result[0]= key, result[1] = value
    //
    if ((index < 0) || (yom_string_match.getCount() <= index)) {
      throw new Exception(PARAMETER_ERROR);
    }

    try {
      result[0] = kan_string_match.getMessage(index);
      result[1] = yom_string_match.getMessage(index);
    } catch (Exception e) {
      throw e;
    }

    return result;
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>漢字一覧でのｎ番目の要素(内部記録での位置にあるものの座標)を返す

  </dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>int index</code> - 項目列中での順位</dl></dd>
  <dl><dt><strong>Returns:</strong></dl>

  <dl><dd>対応する漢字文字列<dd>
  <dl><dt><strong>Throws:</strong></dl>

  <dl><dd><code>Exception</code> - 位置異常<dd>
  */
  public String getKey(int index) throws Exception {
    int index_in_key = 0;

    if ((index < 0) || (yom_string_match.getCount() <= index)) {
      throw new Exception(PARAMETER_ERROR);
    }

    try {
      // The rank is turned into a stored position by the reading store's getPositionInKey.
      // getValue does the same, so getKey(n) and getValue(n) return the two halves of one entry.
      index_in_key = yom_string_match.getPositionInKey(index);
    } catch (Exception e1) {
      throw e1;
    }

    try {
      return kan_string_match.getMessage(index_in_key);
    } catch (Exception e2) {
      throw e2;
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>読み一覧でのｎ番目の要素(内部記録での位置にあるものの座標)を返す

  </dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>int index</code> - 項目列中での順位</dl></dd>
  <dl><dt><strong>Returns:</strong></dl>

  <dl><dd>対応する読み文字列<dd>
  <dl><dt><strong>Throws:</strong></dl>

  <dl><dd><code>Exception</code> - 位置異常<dd>
  */
  public String getValue(int index) throws Exception {
    //
    // return read(yomi), with reffered to int n  and search "key"
    //
    int index_in_key = 0;

    if ((index < 0) || (yom_string_match.getCount() <= index)) {
      throw new Exception(PARAMETER_ERROR);
    }

    try {
      // Same position lookup as getKey, but the reading at that position is returned.
      index_in_key = yom_string_match.getPositionInKey(index);
    } catch (Exception e1) {
      throw e1;
    }

    try {
      return yom_string_match.getMessage(index_in_key);
    } catch (Exception e2) {
      throw e2;
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>漢字から値を探索して返す Parameters: <code>kanji</code><br> kanji : 漢字

  </dl></dd>
  <dl><dt><strong>Throws:</strong></dl>

  <dl><dd><code>Exception</code> - <code>kanji</code> が無い<dd>
  <dl><dt><strong>Returns:</strong></dl>

  <dl><dd>読み<dd>
  */
  public static String findEntry(String kanji) throws Exception {
    // Static, so it reads the shared stores and finds something only after an instance has loaded
    // them; a kanji that is not stored throws.
    if (kanji == null) {
      throw new Exception(PARAMETER_ERROR);
    }

    int[] p = null;
    int index = -1;

    try {
      p = kan_string_match.getPosition(kanji);

      if (p.length < 1) {
        throw new Exception(PARAMETER_ERROR);
      }

      index = p[0];
    } catch (Exception e) {
      throw e;
    }

    try {
      return yom_string_match.getMessage(index);
    } catch (Exception e1) {
      throw e1;
    }
  }

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd>入力された読みに整合するすべての漢字候補を配列で返す

    </dl></dd>
  <dl><dt><strong>Parameters:</strong></dl>

  <dl><dd><code>String japaneseInput</code> - かな（読み）文字列</dl></dd>
  */
  public String[] getCandidate(String japaneseInput) throws Exception {
    if (japaneseInput == null) {
      throw new Exception(PARAMETER_ERROR);
    }

    int[] indexSet;

    try {
      // Each position holding the reading is mapped to the kanji at that position, in the order
      // getPosition gives them; an empty position array gives an empty result.
      indexSet = yom_string_match.getPosition(japaneseInput);
    } catch (Exception e1) {
      throw e1;
    }

    String[] candidateSet = new String[indexSet.length];

    for (int counter = 0; counter < indexSet.length; counter++) {
      try {
        candidateSet[counter] = kan_string_match.getMessage(indexSet[counter]);
      } catch (Exception e2) {
        throw e2;
      }
    }

    return candidateSet;
  }

  public static int compareKanji(String mine, String yours)
    throws Exception {
    //
    // result is k_string comparison into
    // yom_string pair's comparison
    //
    if ((mine == null) || (yours == null) || (mine.length() == 0)
        || (yours.length() == 0)) { // error
      throw new Exception(PARAMETER_ERROR);
    }

    String mine_yomi = null;

    try {
      // Each kanji is compared through its stored reading, so a kanji missing from the dictionary
      // throws before any comparison takes place.
      mine_yomi = JapaneseDictionary.findEntry(mine);
    } catch (Exception e1) {
      throw e1;
    }

    String yours_yomi = null;

    try {
      yours_yomi = JapaneseDictionary.findEntry(yours);
    } catch (Exception e2) {
      throw e2;
    }

    //
    // compare japanese string:mine_yomi VS yours_yomi
    //
    try {
      return StringMatch.compareJapanese(mine_yomi, yours_yomi);
    } catch (Exception e) {
      throw e;
    }
  }

  private static String PARAMETER_ERROR = "Parameter error.";

  /**
   * Option letters for main: m and g both look up a reading, a adds an entry, d deletes one, and c
   * lists candidates.
   */
  private static String MOPTION = "m";

  private static String GOPTION = "g";  // get

  private static String AOPTION = "a";  // add

  private static String DOPTION = "d";  // delete

  private static String COPTION = "c";  // candidate

  private static String PRONOUNCE_HEAD = "Pronounce ";

  private static String ENTRY_HEAD = "Entry ";

  /**

  <dl><dt><b>Description</b></dl>

  <dl><dd> 辞書ロードコマンド実行<p>
    第１引数にオプション、第２引数に辞書名を与える<br>
  </dl></dd>
  */
  public static void main(String[] args) {
    // args[0] is the option and args[1] the dictionary name. Loading below also creates missing
    // files whatever the option, and an unknown option or wrong argument count then does nothing
    // more.
    if (args.length < 2) {
      System.err.println(PARAMETER_ERROR);

      return;
    }

    JapaneseDictionary dict;

    try {
      dict = JapaneseDictionary.valueOf(args[1]);
    } catch (Exception e) {
      e.printStackTrace();

      return;
    }

    // c followed by a reading prints every kanji stored with that reading.
    if ((args[0].compareTo(COPTION) == 0) && (args.length == 3)) {
      String[] candidate;

      try {
        candidate = dict.getCandidate(args[2]);
      } catch (Exception e) {
        e.printStackTrace();

        return;
      }

      for (int counter = 0; counter < candidate.length; counter++) {
        System.out.println(ENTRY_HEAD + candidate[counter]);
      }
    }

    // g followed by a kanji prints its reading through the static findEntry, which uses the stores
    // just loaded.
    if ((args[0].compareTo(GOPTION) == 0) && (args.length == 3)) {
      String answer;

      try {
        answer = findEntry(args[2]);
      } catch (Exception e) {
        e.printStackTrace();

        return;
      }

      System.out.println(PRONOUNCE_HEAD + answer);

      return;
    }

    // a followed by a kanji and a reading adds the pair and then saves both files, except for a
    // jar-loaded dictionary.
    if ((args[0].compareTo(AOPTION) == 0) && (args.length == 4)) {
      //
      // add entry
      //
      try {
        dict.addEntry(args[2], args[3]);
      } catch (Exception e) {
        e.printStackTrace();

        return;
      }

      //
      // write dictionary
      //
      try {
        dict.writeDictionary();
      } catch (Exception e) {
        e.printStackTrace();

        return;
      }
    }

    // d followed by a kanji and a reading removes the pair only when the stored reading matches,
    // and then saves.
    if ((args[0].compareTo(DOPTION) == 0) && (args.length == 4)) {
      //
      // delete entry
      //
      try {
        dict.deleteEntry(args[2], args[3]);
      } catch (Exception e) {
        e.printStackTrace();

        return;
      }

      //
      // write dictionary
      //
      try {
        dict.writeDictionary();
      } catch (Exception e) {
        e.printStackTrace();

        return;
      }
    }

    // m does the same lookup as g.
    if ((args[0].compareTo(MOPTION) == 0) && (args.length == 3)) {
      String answer;

      try {
        answer = findEntry(args[2]);
      } catch (Exception e) {
        e.printStackTrace();

        return;
      }

      System.out.println(PRONOUNCE_HEAD + answer);

      return;
    }
  }
}
