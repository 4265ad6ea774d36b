/*
 * Parses a command-line argument array against a short-option format string and two tables of long
 * options. It splits the arguments into recognised options, their values and the remaining
 * positional arguments. Every constructor and valueOf funnel into ParseOptionsBody, which first
 * turns the format into tables of flag and value options, then walks the arguments once, appending
 * each match to growing parallel arrays. The query methods only read those arrays, and they look
 * up the dash-prefixed spellings stored during parsing. Positional arguments can be read by index
 * or through a cursor that nextRealArgument advances and resetRealArgument rewinds.
 */
package dict.window;

/**
 ParseOptions(String[] argument_array, String option_format,
 String[] long_flag_options,
 String[] long_value_options)
 String[] argument_array:
 command line arguments
 String option_format:
 option string('a:bc'), a character followed by ':' takes a value
 String[] long_flag_options:
 table of not exist-value option(eg. "-version")
 String[] long_value_options:
 table of exist-value option(eg. "-file kwic2.jar")
 ParseOptions() can parse option include multi charactors.

 checkOptions(String format):
 return true if every option in format is a known option

 checkOption(String option):
 return true if the option was specified

 getOption(String option):
 return the value of the specified "exist-value" option, or null


 getRealArgument(), nextRealArgument(), resetRealArgument()
 you can access non-option arguments after parsing.
 resetRealArgument() initialize pointer of non-option.
 getRealArgument(int index) << array access
 nextRealArgument() << pointer access

 Options must come before the first non-option argument.
 Combined short options ("-bc") are split into single options.
 An unknown option causes an exception.
 */

public class ParseOptions {
    /**
     * Working copy of the arguments; ParseOptionsBody replaces it with a longer array when it
     * expands combined short options, so it can differ from the caller's array.
     */
    private String[] argument_array;
    private String options;

    /**
     * Short options from the format string, each stored with a leading dash: flags take no value,
     * value options consume the following argument.
     */
    private String[] flag_options;
    private String[] value_options;
    private String[] long_flag_options;
    private String[] long_value_options;

    /**
     * Options actually found, in command-line order, each stored under its dash-prefixed spelling;
     * a repeated option is appended once per occurrence.
     */
    private String[] flag_options_args;
    private String[] value_options_args;
    /**
     * Parallel to value_options_args: index i holds the argument that followed the option at
     * value_options_args[i], and long_value_options_values pairs with long_value_options_args the
     * same way.
     */
    private String[] value_options_values;
    private String[] long_flag_options_args;
    private String[] long_value_options_args;
    private String[] long_value_options_values;

    /**
     * Positional arguments in the order they appeared; real_args_index is the cursor read and
     * advanced by nextRealArgument.
     */
    private String[] real_args;
    private int real_args_index;
    private static char ARGUMENT_MARK = ':';
    private static char OPTION_KEY = '-';
    private static String SPACE_KEY = " ";
    private static String NULL_KEY_STRING = "null";
    private static String OPTION_KEY_STRING = String.valueOf(OPTION_KEY);
    private static String ILLEGAL_ACCESS_EXCEPTION = "Illegal access exception";
    private static String ILLEGAL_FORMAT_EXCEPTION = "Illegal format exception";
    private static String ILLEGAL_OPTION_EXCEPTION = "Illegal option exception";
    private static String INDEX_OUTOFRANGE_EXCEPTION = "Index is out of range";
    private static String PARAMETER_ERROR_EXCEPTION = "Parameter error";
    private int DEBUG_OFF = 0;
    private int DEBUG_TRACE = 2;//debug level
    private int debug = DEBUG_OFF;
    private static String DEBUG_ARGUMENT = "Argument";

    /**
     * Used only by valueOf, which then fills the instance by calling ParseOptionsBody itself.
     */
    private ParseOptions() {
    }

    /**
     * Any parse error propagates out of the constructor, so no partly parsed instance reaches the
     * caller.
     */
    public ParseOptions(String[] argument_array, String option_format,
                        String[] long_flag_options,
                        String[] long_value_options) throws Exception {
        try {
            ParseOptionsBody(argument_array, option_format,
                    long_flag_options, long_value_options);
        } catch (Exception e) {
            throw e;
        }
    }//ParseOptions public end

    public ParseOptions(String[] argument_array, String option_format)
            throws Exception {
        // Empty tables rather than null are passed so the parameter check in ParseOptionsBody does
        // not reject this short form.
        String[] long_flag_options = new String[0];
        String[] long_value_options = new String[0];
        try {
            ParseOptionsBody(argument_array, option_format,
                    long_flag_options, long_value_options);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Unlike the public constructor, which rejects null long-option tables with a parameter error,
     * this factory substitutes empty tables for nulls.
     */
    public static ParseOptions valueOf(String[] argument_array, String option_format,
                                       String[] long_flag_options,
                                       String[] long_value_options,
                                       int debug) throws Exception {
        String[] arg_long_flag_options = new String[0];
        String[] arg_long_value_options = new String[0];
        ParseOptions options = new ParseOptions();
        if (long_flag_options != null) {
            arg_long_flag_options = long_flag_options;
        }
        if (long_value_options != null) {
            arg_long_value_options = long_value_options;
        }
        try {
            options.ParseOptionsBody(argument_array, option_format,
                    arg_long_flag_options, arg_long_value_options);
            return options;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Resets every table and result array to an empty array, so the lookup loops never meet a null
     * array and each parse starts from a clean state.
     */
    private void initializeArray() {
        this.real_args_index = 0;

        this.flag_options = new String[0];
        this.value_options = new String[0];
        this.long_flag_options = new String[0];
        this.long_value_options = new String[0];
        this.flag_options_args = new String[0];
        this.value_options_args = new String[0];
        this.value_options_values = new String[0];
        this.long_flag_options_args = new String[0];
        this.long_value_options_args = new String[0];
        this.long_value_options_values = new String[0];
        this.real_args = new String[0];
    }//initializeArray() end

    private void ParseOptionsBody(String[] argument_array, String option_format,
                                  String[] long_flag_options,
                                  String[] long_value_options)
            throws Exception {
        // first_arg stays 1 until the first positional argument is seen; after that a single-dash
        // argument is rejected, which enforces options before positional arguments.
        int first_arg = 1;
        // A null argument array or null long table is rejected up front, while a null
        // option_format is allowed and simply yields no short options.
        if (argument_array == null ||
                long_flag_options == null ||
                long_value_options == null) {
            throw new Exception(PARAMETER_ERROR_EXCEPTION);
        }
        this.initializeArray();
        this.argument_array = argument_array;
        this.long_flag_options = long_flag_options;
        this.long_value_options = long_value_options;

        if (option_format != null) {
            // Each letter waits in previous_arg until the next character shows its kind: a
            // following ':' makes it a value option, another letter makes it a flag. For "a:bc"
            // this gives value_options {"-a"} and flag_options {"-b", "-c"}. A ':' with no pending
            // letter, as in a leading ':' or "a::", throws a format error.
            String previous_arg = null;
            for (int i = 0; i < option_format.length(); i++) {
                if (option_format.charAt(i) == ARGUMENT_MARK) {
                    if (previous_arg == null) {
                        throw new Exception(ILLEGAL_FORMAT_EXCEPTION);
                    }
                    // Arrays grow by copying into a new array one slot longer; the same append
                    // pattern is repeated for every result array below.
                    String[] temp_option_list = new String[this.value_options.length + 1];
                    for (int n = 0; n < this.value_options.length; n++) {
                        temp_option_list[n] = this.value_options[n];
                    }
                    this.value_options = temp_option_list;
                    this.value_options[this.value_options.length - 1] = previous_arg;
                    previous_arg = null;
                } else {
                    if (previous_arg != null) {
                        String[] temp_option_list = new String[this.flag_options.length + 1];
                        for (int n = 0; n < this.flag_options.length; n++) {
                            temp_option_list[n] = this.flag_options[n];
                        }
                        this.flag_options = temp_option_list;
                        this.flag_options[this.flag_options.length - 1] = previous_arg;
                    }
                    previous_arg = OPTION_KEY_STRING + String.valueOf(option_format.charAt(i));
                }
            }
            // The last letter has no following character to classify it, so a letter still pending
            // at the end becomes a flag.
            if (previous_arg != null) {
                String[] temp_option_list = new String[this.flag_options.length + 1];
                for (int n = 0; n < this.flag_options.length; n++) {
                    temp_option_list[n] = this.flag_options[n];
                }
                this.flag_options = temp_option_list;
                this.flag_options[this.flag_options.length - 1] = previous_arg;
            }
        }//if end

        // The bound is re-read on each pass because expanding combined options swaps in a longer
        // argument_array.
        for (int i = 0; i < this.argument_array.length; i++) {
            //checking long_flag_options/long_value_options
            if (this.argument_array[i].length() > 1 &&
                    this.argument_array[i].charAt(0) == OPTION_KEY &&
                    this.argument_array[i].charAt(1) == OPTION_KEY) {
                // A double-dash argument is matched with one dash removed, so "--help" is looked
                // up and stored as "-help", the same spelling the single-dash path uses. This
                // branch runs before the ordering check, so a matching double-dash long option is
                // accepted even after positional arguments.
                String option_temp = this.argument_array[i].substring(1);
                int n;
                for (n = 0; n < this.long_flag_options.length; n++) {
                    if (this.long_flag_options[n].compareTo(option_temp) == 0) {
                        String[] temp_option_list = new String[this.long_flag_options_args.length + 1];
                        for (int j = 0; j < this.long_flag_options_args.length; j++) {
                            temp_option_list[j] = this.long_flag_options_args[j];
                        }
                        this.long_flag_options_args = temp_option_list;
                        this.long_flag_options_args[this.long_flag_options_args.length - 1] = option_temp;
                        break;
                    }
                }
                if (n < this.long_flag_options.length) {
                    continue;
                }
                for (n = 0; n < this.long_value_options.length; n++) {
                    if (this.long_value_options[n].compareTo(option_temp) == 0) {
                        String[] temp_option_list = new String[this.long_value_options_args.length + 1];
                        for (int j = 0; j < this.long_value_options_args.length; j++) {
                            temp_option_list[j] = this.long_value_options_args[j];
                        }
                        this.long_value_options_args = temp_option_list;
                        temp_option_list = new String[this.long_value_options_values.length + 1];
                        for (int j = 0; j < this.long_value_options_values.length; j++) {
                            temp_option_list[j] = this.long_value_options_values[j];
                        }
                        this.long_value_options_values = temp_option_list;

                        this.long_value_options_args[this.long_value_options_args.length - 1] = option_temp;
                        // The next argument becomes the value whatever it looks like, even if it
                        // starts with a dash, and skipping it keeps it from being read as an
                        // option or positional argument; a missing value throws a format error.
                        i++;
                        if (i >= this.argument_array.length) {
                            throw new Exception(ILLEGAL_FORMAT_EXCEPTION);
                        }
                        this.long_value_options_values[this.long_value_options_values.length - 1] = this.argument_array[i];
                        break;
                    }
                }
                // If the stripped name matched no long option, control falls through to the
                // single-dash handling below with the full argument, where "--x" ends up treated
                // as combined short options.
                if (n < this.long_value_options.length) {
                    continue;
                }
            }

            // An empty string has length 0, so it fails this test and is stored as a positional
            // argument.
            if (this.argument_array[i].length() > 0 &&
                    this.argument_array[i].charAt(0) == OPTION_KEY) {
                if (first_arg == 0) {
                    throw new Exception(ILLEGAL_FORMAT_EXCEPTION);
                }
                String[] temp_option_list;
                String option_temp = this.argument_array[i];
                int n;
                // Single-dash arguments are first compared whole against the long tables, so
                // "-help" matches a long flag entry "-help" before any short-option handling.
                for (n = 0; n < this.long_flag_options.length; n++) {
                    if (this.long_flag_options[n].compareTo(option_temp) == 0) {
                        temp_option_list = new String[this.long_flag_options_args.length + 1];
                        for (int j = 0; j < this.long_flag_options_args.length; j++) {
                            temp_option_list[j] = this.long_flag_options_args[j];
                        }
                        this.long_flag_options_args = temp_option_list;
                        this.long_flag_options_args[this.long_flag_options_args.length - 1] = option_temp;
                        break;
                    }
                }
                if (n < this.long_flag_options.length) {
                    continue;
                }

                for (n = 0; n < this.long_value_options.length; n++) {
                    if (this.long_value_options[n].compareTo(option_temp) == 0) {
                        temp_option_list = new String[this.long_value_options_args.length + 1];
                        for (int j = 0; j < this.long_value_options_args.length; j++) {
                            temp_option_list[j] = this.long_value_options_args[j];
                        }
                        this.long_value_options_args = temp_option_list;
                        temp_option_list = new String[this.long_value_options_values.length + 1];
                        for (int j = 0; j < this.long_value_options_values.length; j++) {
                            temp_option_list[j] = this.long_value_options_values[j];
                        }
                        this.long_value_options_values = temp_option_list;

                        this.long_value_options_args[this.long_value_options_args.length - 1] = option_temp;
                        i++;
                        if (i >= this.argument_array.length) {
                            throw new Exception(ILLEGAL_FORMAT_EXCEPTION);
                        }
                        this.long_value_options_values[this.long_value_options_values.length - 1] = this.argument_array[i];
                        break;
                    }

                }
                if (n < this.long_value_options.length) {
                    continue;
                }
                // Anything other than a dash plus one character that is not a long option is
                // treated as combined short options.
                if (option_temp.length() != 1 + OPTION_KEY_STRING.length()) {
                    // expand combined short options ("-abc") into "-a", "-b", "-c" after the current position
                    temp_option_list = new String[this.argument_array.length + option_temp.length() - 1];
                    int j = 0;
                    for (j = 0; j <= i; j++) {
                        temp_option_list[j] = this.argument_array[j];
                    }

                    for (n = 0; n < option_temp.length() - 1; n++) {
                        temp_option_list[j] = OPTION_KEY_STRING + String.valueOf(option_temp.charAt(n + 1));
                        j++;
                    }
                    // Copies the remaining original arguments, each shifted right by the number of
                    // inserted options.
                    for (; j < option_temp.length() - 1 + this.argument_array.length; j++) {
                        temp_option_list[j] = this.argument_array[j - (option_temp.length() - 1)];
                    }
                    this.argument_array = temp_option_list;
                } else {
                    int j;
                    // Exactly one short letter: a flag is recorded without a value, while a value
                    // option takes the next argument.
                    for (j = 0; j < this.flag_options.length; j++) {
                        if (this.flag_options[j].compareTo(option_temp) == 0) {
                            temp_option_list = new String[this.flag_options_args.length + 1];
                            for (int m = 0; m < this.flag_options_args.length; m++) {
                                temp_option_list[m] = this.flag_options_args[m];
                            }
                            this.flag_options_args = temp_option_list;
                            this.flag_options_args[this.flag_options_args.length - 1] = option_temp;
                            break;
                        }
                    }//for end
                    if (j < this.flag_options.length) {
                        continue;
                    }
                    for (j = 0; j < this.value_options.length; j++) {
                        if (this.value_options[j].compareTo(option_temp) == 0) {
                            temp_option_list = new String[this.value_options_args.length + 1];
                            for (int k = 0; k < this.value_options_args.length; k++) {
                                temp_option_list[k] = this.value_options_args[k];
                            }
                            this.value_options_args = temp_option_list;

                            temp_option_list = new String[this.value_options_values.length + 1];
                            for (int k = 0; k < this.value_options_values.length; k++) {
                                temp_option_list[k] = this.value_options_values[k];
                            }
                            this.value_options_values = temp_option_list;

                            this.value_options_args[this.value_options_args.length - 1] = option_temp;
                            i++;
                            if (i >= this.argument_array.length) {
                                throw new Exception(ILLEGAL_FORMAT_EXCEPTION);
                            }
                            this.value_options_values[this.value_options_values.length - 1] = this.argument_array[i];
                            break;
                        }
                    }
                    if (j < this.value_options.length) {
                        continue;
                    }
                    // A single letter found in neither short table is reported as a format error.
                    throw new Exception(ILLEGAL_FORMAT_EXCEPTION);
                }
            } else {
                // Once a positional argument has been seen, any later single-dash argument fails
                // the first_arg check above.
                if (first_arg == 1) {
                    first_arg = 0;
                }
                String[] temp_option_list = new String[this.real_args.length + 1];
                for (int j = 0; j < this.real_args.length; j++) {
                    temp_option_list[j] = this.real_args[j];
                }
                this.real_args = temp_option_list;
                this.real_args[this.real_args.length - 1] = this.argument_array[i];
            }
        }//for end
    }//ParseOptionsBody() end

    /**
     * Checks a format-like string against the parsed tables: each letter must be a known option,
     * and each value option must be followed by ':' while a flag must not be. With format "a:bc",
     * "a:b" gives true, "ab" gives false because no ':' follows a, and "b:" gives false because
     * the ':' does not follow a value option. A null argument gives false, and an empty string
     * gives true because the loop never runs.
     */
    public boolean checkOptions(String argument) {
        if (null == argument) {
            return false;
        }
        for (int i = 0; i < argument.length(); i++) {
            if (argument.charAt(i) == ARGUMENT_MARK) {
                return false;
            }
            String option_temp = String.valueOf(OPTION_KEY) + String.valueOf(argument.charAt(i));
            int j;
            for (j = 0; j < this.flag_options.length; j++) {
                if (flag_options[j].compareTo(option_temp) == 0) {
                    break;
                }
            }
            if (j >= this.flag_options.length) {
                for (j = 0; j < this.value_options.length; j++) {
                    if (value_options[j].compareTo(option_temp) == 0) {
                        break;
                    }
                }
                if (j >= this.value_options.length) {
                    return false;
                } else {
                    i++;
                    if (i >= argument.length()) {
                        return false;
                    }
                    if (argument.charAt(i) != ARGUMENT_MARK) {
                        return false;
                    }
                }
            }
        }//for end
        return true;
    }//checkOptions() end


    /**
     * Reports whether an option occurred on the command line by searching the short flag, short
     * value, long flag and long value result arrays in turn. The option must be given as stored,
     * such as "-b" for a short option or "-help" for a long one, whether it was typed with one
     * dash or two.
     */
    public boolean checkOption(String option) {
        String[][] cmdArguments = {
                this.flag_options_args,
                this.value_options_args,
                this.long_flag_options_args,
                this.long_value_options_args
        };
        // cmdArguments holds every option found on the command line
        if (null == option) {
            return false;
        }
        for (int i = 0; i < cmdArguments.length; i++) {
            int j;
            for (j = 0; j < cmdArguments[i].length; j++) {
                if (cmdArguments[i][j].compareTo(option) == 0) {
                    break;
                }
            }
            if (j < cmdArguments[i].length) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses the table by length: a dash plus one character is looked up among short value
     * options, anything else among long value options. If an option was given more than once, the
     * value of its first occurrence is returned; a flag or absent option gives null.
     */
    public String getOption(String option) {
        if (null == option) {
            return null;
        }
        if (option.length() == OPTION_KEY_STRING.length() + 1) {
            for (int i = 0; i < this.value_options_args.length; i++) {
                if (this.value_options_args[i].compareTo(option) == 0) {
                    return value_options_values[i];
                }
            }
        } else {
            for (int i = 0; i < this.long_value_options_args.length; i++) {
                if (this.long_value_options_args[i].compareTo(option) == 0) {
                    return this.long_value_options_values[i];
                }
            }
        }
        return null;
    }//getOption end

    public int getRealArgumentCount() {
        return this.real_args.length;
    }

    /**
     * The index is range-checked first so that a bad index raises the class's own out-of-range
     * message rather than an array exception.
     */
    public String getRealArgument(int index) throws Exception {
        if (this.real_args.length <= index || index < 0) {
            throw new Exception(INDEX_OUTOFRANGE_EXCEPTION);
        }
        return this.real_args[index];
    }

    public void resetRealArgument() {
        this.real_args_index = 0;
    }

    /**
     * Returns positional arguments one per call in order, then null once they are used up, until
     * resetRealArgument rewinds the cursor to the first.
     */
    public String nextRealArgument() {
        if (real_args_index >= this.real_args.length) {
            return null;
        }
        String return_value = real_args[real_args_index];
        real_args_index++;
        return return_value;
    }

    /**
     * The demo format built from these is "a:bc": -a takes a value, -b and -c are flags.
     */
    private static String ARG1 = "a";
    private static String ARG2 = "b";
    private static String ARG3 = "c";
    private static String ARGS = ARG1 + String.valueOf(ARGUMENT_MARK) + ARG2 + ARG3;
    private static String SECOND_OPTION_VALID = "Second option ";
    private static String SECOND_OPTION_INVALID = "Second invalid option ";
    private static String ARGUMENT_TITLE = "Argument";
    private static String WITH_KEY = "with";
    private static String CHECK_KEY = "-check";
    private static String HELP_KEY = "-help";
    private static String VALUE_KEY = "Value";
    private static String SPACE = " ";
    private static String SPECIFY_HELP_OPTION = HELP_KEY + " was specified.";
    private static String SPECIFY_CHECK_OPTION = CHECK_KEY + " was specified with";

    /**
     * Runs the parser with the demo format, the long flag "-help" and the long value option
     * "-check", then prints what was found. For the arguments "-a 5 -b --check x file" it prints
     * "Second option  with 5", "-check was specified with x" and "Argument file".
     */
    public static void main(String[] args) {
        String[] help_flag = {HELP_KEY};
        String[] check_flag = {CHECK_KEY};
        ParseOptions options = null;
        // Any parse failure is reported as a single illegal-option message, and the demo stops.
        try {
            options = new ParseOptions(args, ARGS, help_flag, check_flag);
        } catch (Exception e) {
            System.err.println(ILLEGAL_OPTION_EXCEPTION);
            return;
        }
        String value = options.getOption(OPTION_KEY_STRING + ARG1);
        boolean valid_flag = options.checkOption(OPTION_KEY_STRING + ARG2);
        // When -a was not given, the literal text "null" is printed in place of the value clause.
        String value_temp = NULL_KEY_STRING;
        if (value != null) {
            value_temp = SPACE_KEY + WITH_KEY + SPACE_KEY + value;
        }
        String valid_temp;
        if (valid_flag) {
            valid_temp = SECOND_OPTION_VALID;
        } else {
            valid_temp = SECOND_OPTION_INVALID;
        }
        System.out.println(valid_temp + value_temp);
        if (options.checkOption(HELP_KEY)) {
            System.out.println(SPECIFY_HELP_OPTION);
        }
        if (options.checkOption(CHECK_KEY)) {
            System.out.println(SPECIFY_CHECK_OPTION +
                    SPACE + options.getOption(CHECK_KEY));
        }

        for (int i = 0; i < options.getRealArgumentCount(); i++) {
            try {
                System.out.println(ARGUMENT_TITLE + SPACE_KEY +
                        options.getRealArgument(i));
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }//for end
    }//main end

}
