package dict;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts a program as its users do: java -Dfile.encoding=UTF-8 -cp CLASS_PATH CLASS ARGS, in a folder. */
public class Programs {
  public static String CLASSES;

  static {
    try {
      // The built main classes are found through StringMatch, so the child process loads the same
      // classes the tests compile against.
      CLASSES = Paths.get(StringMatch.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Runs CLASS ARGS in dir with the built classes (and jar, when given) on the class path; returns stdout and stderr. */
  public static String run(Path dir, String jar, String... args) throws Exception {
    List<String> line = new ArrayList<String>(Arrays.asList(
        Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=UTF-8",
        "-cp", jar == null ? CLASSES : CLASSES + File.pathSeparator + jar));
    line.addAll(Arrays.asList(args));
    // stderr is merged, so messages and stack traces are part of the returned text.
    Process process = new ProcessBuilder(line).directory(dir.toFile()).redirectErrorStream(true).start();
    // All output is read before waitFor, so a full pipe cannot stall the child. The exit code is
    // not checked.
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    process.waitFor();
    return output;
  }
}
