/*
 * Writes a six-entry dictionary, points the dict.path property at it and opens one English window
 * that most tests share. The tests drive the window by posting AWT events, not by calling
 * listeners. They read the result from its text boxes, from dialogs and from the saved .kan and
 * .yom files. waitFor polls the results and flush waits for the event queue to empty. Because the
 * boxes are shared, each test clears them before typing. The register test removes the word it
 * adds, so the listing test sees six words in any order.
 */
package dict.window;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dict.JapaneseDictionary;
import dict.StringMatch;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 to 7: the window, started behind the licence as main() builds it (needs a display). */
class DictionaryCommandTest {
  @TempDir static Path dir;

  /**
   * Base name with no suffix; saved() adds .kan or .yom.
   */
  static String path;

  static Frame frame;

  static TextArea word_box;

  static TextArea reading_box;

  @BeforeAll
  static void openWindow() throws Exception {
    path = dir.resolve("dictionary").toString();
    // Set before open() so the same base path is in place when the window is built.
    System.setProperty("dict.path", path);
    JapaneseDictionary dictionary = JapaneseDictionary.valueOf(path);
    dictionary.addEntry("日本", "にほん");
    dictionary.addEntry("露西亜", "ろしあ");
    // 日本/二本 and 橋/箸 each share a reading, so translating that reading opens the selection dialog.
    dictionary.addEntry("二本", "にほん");
    dictionary.addEntry("亜米利加", "あめりか");
    dictionary.addEntry("橋", "はし");
    dictionary.addEntry("箸", "はし");
    // Written to disk before the window opens.
    dictionary.writeDictionary();
    frame = open(false, "TRANSLATION");
    // find() walks depth-first with each parent before its children, so index 0 is the word box
    // and index 1 the reading box.
    word_box = find(frame, TextArea.class).get(0);
    reading_box = find(frame, TextArea.class).get(1);
  }

  /** Builds the window as main() does and runs mainLoop(), which never returns, on a daemon thread. */
  static Frame open(boolean japanese, String label) throws Exception {
    DictionaryCommand command = new DictionaryCommand();
    command.setJapanese(japanese);
    Thread loop = new Thread(command::mainLoop);
    loop.setDaemon(true);
    loop.start();
    // Waits for a showing frame titled Directory that carries this button label.
    return frame("Directory", label);
  }

  static <T> T waitFor(Supplier<T> probe) throws Exception {
    // At most 200 tries of 50 ms each, about ten seconds.
    for (int tries = 0; tries < 200; tries++) {
      T value = probe.get();
      // Null and Boolean.FALSE both count as not ready, so a probe can return either a flag or an
      // object.
      if (value != null && !Boolean.FALSE.equals(value)) {
        return value;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("timed out");
  }

  static <T> List<T> find(Container root, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component child : root.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Container) {
        found.addAll(find((Container) child, type));
      }
    }
    return found;
  }

  static Frame frame(String title, String label) throws Exception {
    // getFrames also returns hidden frames, so only showing ones are matched; the licence frame
    // has a different title.
    return waitFor(() -> Arrays.stream(Frame.getFrames())
        .filter(f -> f.isShowing() && labels(f).contains(label) && title.equals(f.getTitle()))
        .findFirst().orElse(null));
  }

  static List<String> labels(Container root) {
    List<String> labels = new ArrayList<String>();
    find(root, Button.class).forEach(button -> labels.add(button.getLabel()));
    find(root, Label.class).forEach(text -> labels.add(text.getText()));
    return labels;
  }

  /** Presses a button the way AWT does, through the event queue. */
  static void press(Container root, String label) {
    // Throws NoSuchElementException if no button has this label.
    Button button = find(root, Button.class).stream().filter(b -> b.getLabel().equals(label)).findFirst().get();
    EventQueue.class.cast(button.getToolkit().getSystemEventQueue())
        .postEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
  }

  /** Waits until the events posted so far are handled (a modal dialog keeps handling them). */
  static void flush() throws Exception {
    // The empty task runs only after all events queued ahead of it.
    EventQueue.invokeAndWait(() -> { });
  }

  static void type(TextArea box, String text) throws Exception {
    // setText runs on the test thread; flush lets the box's listeners act on it before the test
    // reads the box.
    box.setText(text);
    flush();
  }

  /** The dialog showing, once the event thread has made it (so its fields read as that thread wrote them). */
  static Dialog dialog() throws Exception {
    Dialog dialog = waitFor(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof Dialog && w.isShowing())
        .map(w -> (Dialog) w).findFirst().orElse(null));
    flush();
    return dialog;
  }

  /** Reads the warning dialog's message and closes it. */
  static String warning() throws Exception {
    Dialog dialog = dialog();
    String message = find(dialog, Label.class).get(0).getText();
    press(dialog, find(dialog, Button.class).get(0).getLabel());
    // Waiting until the dialog is gone keeps the next dialog() from finding it again.
    waitFor(() -> !dialog.isShowing());
    return message;
  }

  static StringMatch saved(String suffix) throws Exception {
    // Reads the index file as it is now on disk, and try-with-resources closes it.
    try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(path + suffix))) {
      StringMatch match = new StringMatch();
      match.loadMessages(input);
      return match;
    }
  }

  @Test
  void licenceShowsStarsAndRefusesAWrongKey() throws Exception {
    DictionaryCommand command = new DictionaryCommand();
    // License() blocks until Execute is pressed, so it runs on its own thread, and its exception
    // comes back as the cause of an ExecutionException.
    FutureTask<Object> licence = new FutureTask<Object>(() -> {
      command.License();
      return null;
    });
    new Thread(licence).start();
    Frame window = frame("License of Directory", "Execute");
    TextArea box = find(window, TextArea.class).get(0);
    for (char key : "wrong".toCharArray()) {
      String typed = box.getText() + key;
      box.setText(typed);
      // Each character must show as one more star before the next is typed.
      waitFor(() -> box.getText().equals("*".repeat(typed.length())));
    }
    press(window, "Execute");
    ExecutionException refused = assertThrows(ExecutionException.class, () -> licence.get(10, TimeUnit.SECONDS));
    assertEquals("License error", refused.getCause().getMessage());
  }

  @Test
  void translationFillsThePronounceOfAWord() throws Exception {
    // The reading box is cleared first so the word drives the translation.
    type(reading_box, "");
    type(word_box, "日本");
    press(frame, "TRANSLATION");
    waitFor(() -> reading_box.getText().equals("にほん"));
    type(word_box, "米国");
    press(frame, "TRANSLATION");
    assertEquals("Not found pronounce entry.", warning());
  }

  @Test
  void translationOfAPronounceFillsOrOffersTheWords() throws Exception {
    type(word_box, "");
    // ろしあ has just one word, so it is filled in without a dialog.
    type(reading_box, "ろしあ");
    press(frame, "TRANSLATION");
    waitFor(() -> word_box.getText().equals("露西亜"));

    // the selection dialog is used again for the second reading
    for (String[] candidates : new String[][] {{"にほん", "日本", "二本"}, {"はし", "橋", "箸"}}) {
      type(word_box, "");
      type(reading_box, candidates[0]);
      press(frame, "TRANSLATION");
      Dialog selection = dialog();
      java.awt.List list = find(selection, java.awt.List.class).get(0);
      assertArrayEquals(Arrays.copyOfRange(candidates, 1, 3), list.getItems());
      // Index 1 selects the second word, which must fill the word box and close the dialog.
      EventQueue.class.cast(list.getToolkit().getSystemEventQueue())
          .postEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, 1, ItemEvent.SELECTED));
      waitFor(() -> word_box.getText().equals(candidates[2]) && !selection.isShowing());
    }

    type(word_box, "");
    type(reading_box, "なし");
    press(frame, "TRANSLATION");
    assertEquals("Not found japanese entry.", warning());
  }

  @Test
  void registerAndDeleteWriteTheDictionary() throws Exception {
    type(word_box, "");
    type(reading_box, "");
    press(frame, "REGISTER");
    assertEquals("Please specify word and pronounce.", warning());

    type(word_box, "米");
    type(reading_box, "こめ");
    press(frame, "REGISTER");
    // Waits for the register handler to run before the files are read.
    flush();
    assertEquals(1, saved(".kan").getCount("米"));
    assertEquals(1, saved(".yom").getCount("こめ"));

    // こむ is not 米's reading, so the delete is refused.
    type(reading_box, "こむ");
    press(frame, "DELETE");
    assertEquals("Fail to delete the entry.", warning());
    type(reading_box, "こめ");
    press(frame, "DELETE");
    flush();
    assertEquals(0, saved(".kan").getCount("米"));
    assertEquals(0, saved(".yom").getCount("こめ"));
  }

  @Test
  void allListsEveryWordInReadingOrder() throws Exception {
    press(frame, "All");
    Dialog all = dialog();
    assertTrue(all.getWidth() >= 100 && all.getHeight() >= 100, all.getSize().toString());
    // Sorted by reading, あめりか, にほん, はし, ろしあ; words that share a reading keep the order they were
    // added in.
    assertArrayEquals(new String[] {"亜米利加", "日本", "二本", "橋", "箸", "露西亜"},
        find(all, java.awt.List.class).get(0).getItems());
    press(all, "CLOSE");
    waitFor(() -> !all.isShowing());
  }

  @Test
  void inputBoxesKeepOnlyWhatTheyAccept() throws Exception {
    type(word_box, "日本abc語");
    // Text is kept only up to the first refused letter, so 語 goes with abc.
    waitFor(() -> word_box.getText().equals("日本"));
    type(reading_box, "にほんニホン日本");
    // Hiragana and katakana are kept, and the kanji at the end is dropped.
    waitFor(() -> reading_box.getText().equals("にほんニホン"));
  }

  @Test
  void japaneseLabelsAndMessagesAndAnUnknownOption() throws Exception {
    try {
      Frame japanese = open(true, "変換");
      assertTrue(labels(japanese).containsAll(Arrays.asList("漢字", "読み", "登録", "削除", "閉じる", "リスト")));
      press(japanese, "登録");
      assertEquals("漢字と読みを指定して下さい。", warning());
    } finally {
      // A fresh instance resets the setting, so it outlives the instance that set it; other tests
      // need English labels.
      new DictionaryCommand().setJapanese(false);
    }

    PrintStream err = System.err;
    Locale locale = Locale.getDefault();
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setErr(new PrintStream(printed, true, "UTF-8"));
    // The default locale is set to English so the expected message matches.
    Locale.setDefault(Locale.ENGLISH);
    try {
      DictionaryCommand.main(new String[] {"-x"});
    } finally {
      System.setErr(err);
      Locale.setDefault(locale);
    }
    assertEquals("Parameter error.\n", printed.toString("UTF-8"));
  }
}
