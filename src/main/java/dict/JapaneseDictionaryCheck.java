/*
 * Command-line test driver that subclasses JapaneseDictionary, so each check method can call the
 * inherited members directly on one instance. main takes a single argument from 1 to 13, builds an
 * instance named by TEST_DICTIONARY, and runs the matching check, which prints its results to
 * standard output. Several checks add the fixed dict_entry pairs only when the instance is empty,
 * so their output depends on how many entries it already holds. Exceptions are caught inside each
 * check and printed, and most of them end that check early.
 */
package dict;

import java.io.File;

/**
 * Test driver for JapaneseDictionary.
 */
public class JapaneseDictionaryCheck extends JapaneseDictionary {
	/**
	 * Separator placed between every field of a printed line.
	 */
	private         static  String  SPACE 			= " ";
	private         static  String  PARAMETER_ERROR	= "Parameter error.";
	/**
	 * Dictionary name given to every instance that main builds; main also derives from it the
	 * kanji and yomi file names it deletes.
	 */
	private         static  String  TEST_DICTIONARY = "TestDictionary";
	/**
	 * File name passed to setFileName before loading in check 6 and before writing in check 7.
	 */
	private         static  String  DICTIONARY_FILE	= "DictionaryFile";

	private	JapaneseDictionaryCheck(String name) throws Exception {
		super(name);
	}
	private	JapaneseDictionaryCheck(String name, boolean archive_only) throws Exception {
		super(name, archive_only);
	}
    /**
     * Static factories that wrap the private constructors; an exception from the superclass
     * constructor reaches the caller unchanged.
     */
    public static JapaneseDictionaryCheck valueOf(String name) throws Exception {
		try {
        	return new JapaneseDictionaryCheck(name);
        }
        catch (Exception e) {
        	throw e;
        }
    }
    public static JapaneseDictionaryCheck valueOf(String name, boolean archive_only) throws Exception {
		try {
        	return new JapaneseDictionaryCheck(name, archive_only);
        }
        catch (Exception e) {
        	throw e;
        }
    }
    private JapaneseDictionaryCheck create_dictionary() throws Exception {
		try {
        	return valueOf(TEST_DICTIONARY);
        }
        catch (Exception e) {
        	throw e;
        }
    }

    private	static	String VALUE_OF_TITLE	= "JapaneseDictionary";
    private	static	String NOT_EXIST_FILE	= "Not exists";
    private	static	String EXIST_FILE		= "Exists";
    /**
     * Checks whether the dictionary file exists and prints the entry count.
     */
    public void check_true_value_of() {
    	String[] file_name;

    	try {
    		// If getFileName throws, the trace is printed and nothing else is output.
    		file_name = getFileName();
    	}
		catch (Exception e) {e.printStackTrace(); return;}

		// Only the first element of the returned name array is tested, and the count is printed
		// whether or not that file exists.
		if (!(new File(file_name[0]).exists()))
			System.out.println(NOT_EXIST_FILE + SPACE + file_name[0]);
		else
			System.out.println(EXIST_FILE + SPACE + file_name[0]);

		int count = getCount();
    	System.out.println(COUNT_TITLE + SPACE
    						+ String.valueOf(count));
    }


    
    /**
     * Tests valueOf.
     */
    public void check_value_of() {
    	JapaneseDictionary dictionary;
    	
		// Builds a separate JapaneseDictionary through the superclass factory instead of using
		// this instance, and prints that object's toString.
		try {dictionary = JapaneseDictionary.valueOf(TEST_DICTIONARY);}
		catch (Exception e) {e.printStackTrace(); return;}

    	System.out.println(VALUE_OF_TITLE + SPACE 
    						+ dictionary.toString());
    }

    /**
     * Five pairs: index 0 is the kanji key given to addEntry and findEntry, and index 1 is the
     * reading stored as the value and passed to getCandidate.
     */
    private	static	String[][]	dict_entry = {{"日本", "にほん"},
    										  {"露西亜", "ろしあ"},
    										  {"亜米利加", "あめりか"},
    										  {"仏蘭西", "ふらんす"},
    										  {"伊太利亜", "いたりあ"}};
    private	static	String		COUNT_TITLE = "COUNT";

    /**
     * Tests getCount.
     */
    public void check_get_count() {
    	int 	count;

		try {
	    	// Only the first pair is added before the count is read.
	    	addEntry(dict_entry[0][0], dict_entry[0][1]);
	    	count = getCount();
	    }
    	catch (Exception e) {e.printStackTrace(); return;}
		
		System.out.println(COUNT_TITLE + SPACE 
							+ String.valueOf(count));
    }
    
    private	static	String	ENTRY_TITLE		= "ENTRY";
    /**
     * Tests addEntry; the last read is one past the end.
     */
    public void check_add_entry() {
		String[]	entry;

		for (int i = 0; i < dict_entry.length; i++) {
			try {addEntry(dict_entry[i][0], dict_entry[i][1]);}
			catch (Exception e) {e.printStackTrace(); return;}
		}
		
		// The bound is one more than the number of pairs added, so with five pairs the last call
		// asks for index 5. If getEntry throws there, only its message is printed and the method
		// returns.
		for (int i = 0; i < dict_entry.length + 1; i++) {
			try {entry = getEntry(i);}
			catch (Exception e) {System.out.println(e.getMessage()); return;}
			
			System.out.println(ENTRY_TITLE + SPACE + entry[0] + SPACE + entry[1]);
		}
    }
    /**
     * Walks from index down to 1 and swaps each adjacent pair that compareKanji puts out of order.
     * After every swap it calls swap_right from that position, so the moved element can also
     * travel right. The array is changed in place, and null is returned when no swap happened in
     * this call.
     */
    private String[] swap_left(String[] words, int index) throws Exception {
    	
    	boolean	flag = false;
    	
		for (int i = index; i > 0; i--) {
			if (compareKanji(words[i-1], words[i]) > 0) {
				String tmp = words[i];
				words[i] = words[i-1];
				words[i-1] = tmp;
				String[] new_words = swap_right(words, i);
				if (new_words != null) words = new_words;
				flag = true;
			}
		}
		return (flag == true) ? words : null;
    }
    /**
     * Mirror of swap_left: walks from index to the second-to-last slot and swaps each out-of-order
     * pair, then calls swap_left from that position. The two methods recurse into each other until
     * no pair in reach is out of order.
     */
    private String[] swap_right(String[] words, int index) throws Exception {
    	
    	boolean	flag = false;
    	
		for (int i = index; i < words.length - 1; i++) {
			if (compareKanji(words[i], words[i+1]) > 0) {
				String tmp = words[i+1];
				words[i+1] = words[i];
				words[i] = tmp;
				String[] new_words = swap_left(words, i);
				if (new_words != null) words = new_words;
				flag = true;
			}
		}
		return (flag == true) ? words : null;
    }
    /**
     * Tests compareKanji by sorting a few keys.
     */
    public void check_compare_kanji() {
		// Only the first four keys are sorted, although all five pairs are added to the dictionary
		// first.
		String[]	words = {dict_entry[0][0], dict_entry[1][0], 
									dict_entry[2][0], dict_entry[3][0]};
		for (int i = 0; i < dict_entry.length; i++) {
			try {addEntry(dict_entry[i][0], dict_entry[i][1]);}
			catch (Exception e) {e.printStackTrace(); return;}
		}
		
		String[]	new_words;
		// With four words the start index is 4 / 2 = 2. swap_left checks pairs (1,2) and (0,1),
		// and only when it made no swap does swap_right check pair (2,3).
		try { new_words = swap_left(words, words.length / 2);
				if (new_words == null)
					new_words = swap_right(words, words.length / 2);
		} catch (Exception e) {e.printStackTrace(); return;}
		// Nothing is printed when neither pass swapped anything.
		if (new_words != null)
			for (int i = 0; i < new_words.length; i++) System.out.println(new_words[i]);
    }
    
    /**
     * Adds the entries and prints them in index order.
     */
    public void check_sort() {
		for (int i = 0; i < dict_entry.length; i++) {
			try {addEntry(dict_entry[i][0], dict_entry[i][1]);}
			catch (Exception e) {e.printStackTrace(); return;}
		}
		
		int	count = getCount();
		// Entries are printed by index through getKey and getValue; an error at one index is
		// printed and the loop moves on to the next.
		for (int i = 0; i < count; i++) {
			String key, value;
			
			try {
				key = getKey(i);
				value = getValue(i);
				System.out.println(key + SPACE + value);
			}
			catch (Exception e) {e.printStackTrace();}
		}
    }

    /**
     * Loads the dictionary file and prints its entries.
     */
    public void check_load_dictionary() {
    	// Both steps share one try, so loadDictionary is not attempted if setFileName throws.
    	try {
    		setFileName(DICTIONARY_FILE);
    		loadDictionary();
    	}
    	catch (Exception e) {e.printStackTrace(); return;}

    	int count = getCount();
    	System.out.println(COUNT_TITLE + SPACE + String.valueOf(count));

    	String[] entry;
    	for (int i = 0; i < count; i++) {
    		try {
    			entry = getEntry(i);
    			System.out.println(entry[0] + SPACE + entry[1]);
    		}
    		catch (Exception e) {e.printStackTrace(); return;}
    	}
    }

    /**
     * Tests writing the kanji and yomi dictionaries.
     */
    public void check_write_dictionary() {
    	int count;
    	
    	try {count = getCount();}
    	catch (Exception e) {e.printStackTrace(); return;}

    	// Each existing entry is fetched by index and removed by its key and value before the
    	// fixed pairs are added.
    	for (int i = 0; i < count; i++) {
    		try {
    			String[] entry = getEntry(i);
    			deleteEntry(entry[0], entry[1]);
    		}
    		catch (Exception e) {e.printStackTrace(); return;}
    	}
    	
    	// Unlike most checks, a failed add is printed and the loop keeps going.
    	for (int i = 0; i < dict_entry.length; i++) {
    		try {addEntry(dict_entry[i][0], dict_entry[i][1]);}
    		catch (Exception e) {e.printStackTrace();}
    	}
    	
    	try {setFileName(DICTIONARY_FILE);}
    	catch (Exception e) {e.printStackTrace(); return;}
    	
    	// writeKanjiDictionary runs first; if it throws, writeYomiDictionary is skipped.
    	try {
    		writeKanjiDictionary();
	    	writeYomiDictionary();
    	}
		catch (Exception e) {e.printStackTrace(); return;}
    }
    
    /**
     * Tests findEntry.
     */
    public void check_find_entry() {
    	int count;
    	
    	try {count = getCount();}
		catch (Exception e) {e.printStackTrace(); return;}
		
		// The five pairs are added only when the instance is empty; otherwise findEntry runs
		// against whatever it already holds.
		if (count == 0) {
			for (int i = 0; i < dict_entry.length; i++) {
				try {addEntry(dict_entry[i][0], dict_entry[i][1]);}
				catch (Exception e) {e.printStackTrace(); return;}
			}
		}
		
		for (int i = 0; i < dict_entry.length; i++) {
			try {
				// Looks up each kanji key and prints it with the reading that is returned.
				String yomi = findEntry(dict_entry[i][0]);
				System.out
					.println(ENTRY_TITLE + SPACE 
								+ dict_entry[i][0] + SPACE + yomi);
			}
			catch (Exception e) {e.printStackTrace(); return;}
		}
    }
    
    /**
     * Alternative keys whose readings repeat those in dict_entry, so one reading maps to several
     * keys. For example, ろしあ belongs to three keys in all.
     */
    private	static	String[][]	old_dict_entry = {{"二本", "にほん"},
    										      {"濾紙亜", "ろしあ"},
    										      {"雨理科", "あめりか"},
    										      {"腐乱酢", "ふらんす"},
    										      {"絽誌阿", "ろしあ"}};

    /**
     * Tests getCandidate.
     */
    public void check_get_candidate() {
    	int	count;

    	try {count = getCount();}
		catch (Exception e) {e.printStackTrace(); return;}
		
		if (count == 0) {
			for (int i = 0; i < dict_entry.length; i++) {
				try {addEntry(dict_entry[i][0], dict_entry[i][1]);}
				catch (Exception e) {e.printStackTrace(); return;}
			}
		}
		
    	// These are added even when the dictionary was not empty; a failure is printed and the
    	// loop continues.
    	for (int i = 0; i < old_dict_entry.length; i++) {
			try {addEntry(old_dict_entry[i][0], old_dict_entry[i][1]);}
			catch (Exception e) {e.printStackTrace();}
		}
		
		String[]	matches;
		for (int i = 0; i < dict_entry.length; i++) {
			// A reading whose lookup throws is skipped with no output; otherwise each returned key
			// is printed next to that reading.
			try {matches = getCandidate(dict_entry[i][1]);}
			catch (Exception e) {continue;}
			
			for (int j = 0; j < matches.length; j++)
				System.out
					.println(ENTRY_TITLE + SPACE 
								+ matches[j] + SPACE + dict_entry[i][1]);
		}
    }

    private	static	String	GET_KEY_TITLE	= "getKey()";
    /**
     * Tests getKey.
     */
    public void check_get_key() {
    	int	count;

    	try {count = getCount();}
		catch (Exception e) {e.printStackTrace(); return;}
		
		if (count == 0) {
			for (int i = 0; i < dict_entry.length; i++) {
				try {addEntry(dict_entry[i][0], dict_entry[i][1]);}
				catch (Exception e) {e.printStackTrace(); return;}
			}
		}

    	// The count is read again so the loop also covers any entries added just above.
    	try {count = getCount();}
		catch (Exception e) {e.printStackTrace(); return;}
		
		for (int i = 0; i < count; i++) {
			String	key;
			try {key = getKey(i);}
			catch (Exception e) {continue;}
			
			System.out.println(GET_KEY_TITLE + SPACE + key);
		}
    }

    private	static	String	GET_VALUE_TITLE	= "getValue()";
    /**
     * Tests getValue.
     */
    public void check_get_value() {
    	int	count;

    	try {count = getCount();}
		catch (Exception e) {e.printStackTrace(); return;}
		
		if (count == 0) {
			for (int i = 0; i < dict_entry.length; i++) {
				try {addEntry(dict_entry[i][0], dict_entry[i][1]);}
				catch (Exception e) {e.printStackTrace(); return;}
			}
		}

    	// Re-read for the same reason as in check_get_key.
    	try {count = getCount();}
		catch (Exception e) {e.printStackTrace(); return;}
		
		for (int i = 0; i < count; i++) {
			String	value;
			try {value = getValue(i);}
			catch (Exception e) {continue;}
			
			System.out.println(GET_VALUE_TITLE + SPACE + value);
		}
    }

	private	static	String	IS_JAR_FORMAT 	= "isJarFormat()";
	private	static	String	TRUE_KEY		= "TRUE";
	private	static	String	FALSE_KEY		= "FALSE";
	private	static	String	NULL_FILE_KEY	= "NULL";
	private	static	String	JAR_FILE_KEY	= "Jar file";
	private	static	String	JAR_FILE_NAME	= "file.jar";
	private	static	String	NORMAL_FILE_NAME= "Normal";
    /**
     * Tests isJarFormat.
     */
    public void check_is_jar_format() {
    	// Probes three inputs: null, a name ending in .jar and a plain name. For each one it
    	// prints TRUE or FALSE.
    	if (isJarFormat(null)) System.out
									.println(IS_JAR_FORMAT + SPACE + NULL_FILE_KEY + SPACE + TRUE_KEY);
		else System.out.println(IS_JAR_FORMAT + SPACE + NULL_FILE_KEY + SPACE + FALSE_KEY);
		
		if (isJarFormat(JAR_FILE_NAME)) System.out
									.println(IS_JAR_FORMAT + SPACE + JAR_FILE_NAME + SPACE + TRUE_KEY);
		else System.out.println(IS_JAR_FORMAT + SPACE + JAR_FILE_NAME + SPACE + FALSE_KEY);
		
		if (isJarFormat(NORMAL_FILE_NAME)) System.out
									.println(IS_JAR_FORMAT + SPACE + NORMAL_FILE_NAME + SPACE + TRUE_KEY);
		else System.out.println(IS_JAR_FORMAT + SPACE + NORMAL_FILE_NAME + SPACE + FALSE_KEY);
    }
    

    /**
     * Selectors compared against the single argument in main.
     */
    private	static	String NO_1 	= "1";
    private	static	String NO_2 	= "2";
    private	static	String NO_3 	= "3";
    private	static	String NO_4 	= "4";
    private	static	String NO_5 	= "5";
    private	static	String NO_6 	= "6";
    private	static	String NO_7 	= "7";
    private	static	String NO_8 	= "8";
    private	static	String NO_9 	= "9";
    private	static	String NO_10 	= "10";
    private	static	String NO_11 	= "11";
    private	static	String NO_12 	= "12";
    private	static	String NO_13 	= "13";

    public static void main(String[] args) {
		// Exactly one argument is required; otherwise only the parameter error is printed.
		if (args.length != 1) {
			System.err.println(PARAMETER_ERROR);
			return;
		}
		
        // compareTo == 0 needs an exact string match, so an argument such as "01" runs no test.
        if (args[0].compareTo(NO_1) == 0) {
            JapaneseDictionaryCheck dictionary;
            try {dictionary = JapaneseDictionaryCheck.valueOf(TEST_DICTIONARY);}
            catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}
	    	dictionary.check_value_of();
	    	
        } else if (args[0].compareTo(NO_2) == 0) {
        	
			try {
				File	file; 
				// Deletes any kanji and yomi files derived from the test dictionary name before
				// the instance is built.
				file = new File(JapaneseDictionary.getKanFileName(TEST_DICTIONARY));
	    		if (file.exists()) file.delete();
    			file = new File(JapaneseDictionary.getYomFileName(TEST_DICTIONARY));
	    		if (file.exists()) file.delete();
	    	}
	    	catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}

	        JapaneseDictionaryCheck dictionary;
        	try {dictionary = JapaneseDictionaryCheck.valueOf(TEST_DICTIONARY);}
        	catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}
        	dictionary.check_add_entry();
        	
        } else if (args[0].compareTo(NO_3) == 0) {
            JapaneseDictionaryCheck dictionary;
            try {dictionary = JapaneseDictionaryCheck.valueOf(TEST_DICTIONARY);}
            catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}
	    	dictionary.check_get_count();
	    	
        } else if (args[0].compareTo(NO_4) == 0) {
            JapaneseDictionaryCheck dictionary;
            try {dictionary = JapaneseDictionaryCheck.valueOf(TEST_DICTIONARY);}
            catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}
	    	dictionary.check_compare_kanji();
	    	
        } else if (args[0].compareTo(NO_5) == 0) {
            JapaneseDictionaryCheck dictionary;
            try {dictionary = JapaneseDictionaryCheck.valueOf(TEST_DICTIONARY);}
            catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}
	    	dictionary.check_sort();
	    	
        } else if (args[0].compareTo(NO_6) == 0) {
            JapaneseDictionaryCheck dictionary;
            try {dictionary = JapaneseDictionaryCheck.valueOf(TEST_DICTIONARY);}
            catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}
	    	dictionary.check_load_dictionary();
	    	
        } else if (args[0].compareTo(NO_7) == 0) {
			try {
				File	file; 
				file = new File(JapaneseDictionary.getKanFileName(TEST_DICTIONARY));
	    		if (file.exists()) file.delete();
    			file = new File(JapaneseDictionary.getYomFileName(TEST_DICTIONARY));
	    		if (file.exists()) file.delete();
	    	}
	    	catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}

	        JapaneseDictionaryCheck dictionary;
        	try {dictionary = JapaneseDictionaryCheck.valueOf(TEST_DICTIONARY);}
        	catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}
        	dictionary.check_write_dictionary();
			// Removes the same two files again after the write check.
			try {
				File	file; 
				file = new File(JapaneseDictionary.getKanFileName(TEST_DICTIONARY));
	    		if (file.exists()) file.delete();
    			file = new File(JapaneseDictionary.getYomFileName(TEST_DICTIONARY));
	    		if (file.exists()) file.delete();
	    	}
	    	catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}
	    	
        } else if (args[0].compareTo(NO_8) == 0) {
            JapaneseDictionaryCheck dictionary;
            try {dictionary = JapaneseDictionaryCheck.valueOf(TEST_DICTIONARY);}
            catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}
        	dictionary.check_find_entry();
        	
        } if (args[0].compareTo(NO_9) == 0) {
            JapaneseDictionaryCheck dictionary;
            try {dictionary = JapaneseDictionaryCheck.valueOf(TEST_DICTIONARY);}
            catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}
        	dictionary.check_get_candidate();
        	
        } if (args[0].compareTo(NO_10) == 0) {
            JapaneseDictionaryCheck dictionary;
            try {dictionary = JapaneseDictionaryCheck.valueOf(TEST_DICTIONARY);}
            catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}
        	dictionary.check_get_key();
        	
        } if (args[0].compareTo(NO_11) == 0) {
            JapaneseDictionaryCheck dictionary;
            try {dictionary = JapaneseDictionaryCheck.valueOf(TEST_DICTIONARY);}
            catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}
        	dictionary.check_get_value();
		
		} if (args[0].compareTo(NO_12) == 0) {
            JapaneseDictionaryCheck dictionary;
            try {dictionary = JapaneseDictionaryCheck.valueOf(TEST_DICTIONARY);}
            catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}
        	dictionary.check_is_jar_format();
		
		} if (args[0].compareTo(NO_13) == 0) {
            JapaneseDictionaryCheck dictionary;
            // Test 13 is the only one that builds its instance with archive_only set to true.
            try {dictionary = JapaneseDictionaryCheck.valueOf(TEST_DICTIONARY, true);}
            catch (Exception e) {System.err.println(PARAMETER_ERROR); return;}
	    	dictionary.check_true_value_of();
	    	
        }
    }
}
