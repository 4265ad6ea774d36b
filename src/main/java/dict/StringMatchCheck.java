/*
 * Runs one console check of the StringMatch operations on a single instance, chosen by the one
 * argument given to main. Each check calls inherited methods such as add, delete, getBody,
 * getCount, compareJapanese, getHiragana or getDoubleConsonant with fixed Japanese strings or byte
 * arrays, and prints the results to standard output. Checks that add or delete entries change the
 * state of the same instance, so the order of calls inside a check decides what dumpDATA prints
 * later. Most failures print a stack trace and end the current check early. The comparison checks
 * sort a copied row in place with a mutually recursive swap_right/swap_left pair.
 */
package dict;

public class StringMatchCheck extends StringMatch {

	/******************************************************************************
	 * multiple チェック
	 *
	 * 条件 : 無し
	 * 入力 : 無し
	 *
	 *****************************************************************************/
	private static String	SPACE = " ";

	/**
	 * Prefix printed before each pair of original and converted strings in check_convert_array.
	 */
	private static String	CODE_HEAD = "Code ";
	/**
	 * Serves as the message of the exception convert throws for an unknown middle byte, and as the
	 * usage error main prints when it does not get exactly one argument.
	 */
	private static String	PARAMETER_ERROR = "Parameter error";

	private static String	CHECK_MULTIPLE_FLAG_START = "check_multiple_flag() : START";
	private static String	CHECK_MULTIPLE_FLAG_END   = "check_multiple_flag() : END";

	private static String	EXECUTE_ALLOW_MULTIPLE_ENTRY = "Execute allowMultipleEntry()";
	private static String	IS_MULTIPLE = "isMultiple()";

	/**
	 * Prints isMultiple() before and after allowMultipleEntry(), so the output shows whether that
	 * call changed the flag on this instance.
	 */
	public void check_multiple_flag() {

		System.out.println(CHECK_MULTIPLE_FLAG_START);

		System.out.println(IS_MULTIPLE + SPACE + isMultiple());

		System.out.println(EXECUTE_ALLOW_MULTIPLE_ENTRY);

		allowMultipleEntry();

		System.out.println(IS_MULTIPLE + SPACE + isMultiple());

		System.out.println(CHECK_MULTIPLE_FLAG_END);
	}


	/******************************************************************************
	 * 文字コード変換のチェック
	 *
	 * 条件 : UTF-8 で３バイト
	 * 入力 : 文字コード
	 *
	 *****************************************************************************/

	private static String	CHECK_CONVERT_ARRAY_START = "check_convert_array() : START";
	private static String	CHECK_CONVERT_ARRAY_END   = "check_convert_array() : END";

	/**
	 * Tries every third byte from -128 to -65 (jj from 0 to 63, plus 128, cast to byte) under each
	 * of the three middle bytes in code, with the first byte fixed at -29. Each three-byte buffer
	 * goes to convert, and the original and converted strings are printed. Lines break after jj
	 * values 15, 31, 47 and 63.
	 */
	public void check_convert_array() {

		// One buffer is reused for every probe: byte 0 is set once below, and only bytes 1 and 2
		// change inside the loops.
		byte[]	buffer = new byte[3];
		byte[]  code = {-127, -126, -125};

		System.out.println(CHECK_CONVERT_ARRAY_START);

		buffer[0] = -29;
		for (int ii = 0; ii < code.length; ii++) {
			buffer[1] = code[ii];
			int start = 0;
			// With middle byte -127 the scan starts at jj = 1, so third byte -128 is never tried
			// for that block; the other two blocks start at jj = 0.
			if (buffer[1] == -127)
				start = 1;
			for (int jj = start; jj < 64; jj++) {
				buffer[2] = (byte) (jj + 128);
				// new String(byte[]) decodes with the platform default charset, so the printed
				// text matches the bytes only where that charset is UTF-8, as the section header
				// assumes.
				String    s = new String(buffer);
				byte[] answer;
				try {
					answer = convert(buffer);
					String    s2 = new String(answer);
					System.out.print(CODE_HEAD + s + SPACE + s2);
					if ((jj % 16) == 15)
						System.out.println();
					else
						System.out.print(SPACE);
				} catch (Exception e) {
					// A failed conversion ends the whole check here, so the END marker is not
					// printed.
					e.printStackTrace();
					return;
				}
			}
		}

		System.out.println(CHECK_CONVERT_ARRAY_END);
	}

	/**
	 * Turns the last two bytes of a three-byte sequence into a position no, shifts no by
	 * conv_table[no], and encodes the result back into bytes. The middle byte picks a block of 64:
	 * -127 gives target[2] + 128, -126 adds 64 to that, and -125 adds 128; any other middle byte
	 * throws Exception(PARAMETER_ERROR). Example: {-29, -126, -127} gives no = 1 + 64 = 65. target
	 * must hold at least three bytes. Only indices 0 to 2 of the same-length answer are written,
	 * and the first byte is copied unchanged.
	 */
	public byte[] convert(byte[] target) throws Exception {
		byte[]	answer = new byte[target.length];

		int no;
		if( (target[1] - (-127)) == 0 )
			no = target[2] - (-128);
		else if( (target[1] - (-126)) == 0 )
			no = (target[2] - (-128)) + 64;
		else if( (target[1] - (-125)) == 0 )
			no = (target[2] - (-128)) + 128;
		else
			throw new Exception(PARAMETER_ERROR);

		// no is shifted by the table entry at its own position, and the shifted value, not the
		// input block, decides the output middle byte below.
		no += conv_table[no];

		answer[0] = target[0];

		// Encoding reverses the block split. Below 64 the third byte is no + 128. From 64 to 127
		// it is no + 64, so 65 becomes 129, stored as byte -127. From 128 up it is no cast to
		// byte, so 128 becomes -128.
		if( no < 64 ){
			answer[1] = -127;
			answer[2] = (byte) (no + 128);
		} else if( no < 128 ){
			answer[1] = -126;
			answer[2] = (byte) (no + 64);
		} else {
			answer[1] = -125;
			answer[2] = (byte) no;
		}

		return answer;
	}

	/******************************************************************************
	 * get_hiragana() のチェック
	 *
	 * 条件 : カタカナからひらがな変換を行う
	 * 入力 : カタカナ
	 *
	 *****************************************************************************/

	private static String	CHECK_GET_HIRAGANA_START = "check_get_hiragana() : START";
	private static String	CHECK_GET_HIRAGANA_END = "check_get_hiragana() : END";

	/**
	 * Paired rows that hold the same syllables in hiragana (HIR_) and katakana (KAT_); they are
	 * the inputs for the getHiragana and getDoubleConsonant checks.
	 */
	private static String	HIR_A = "あいうえお";
	private static String	KAT_A = "アイウエオ";

	private static String	HIR_XA = "ぁぃぅぇぉ";
	private static String	KAT_XA = "ァィゥェォ";

	/**
	 * Puts small, plain and voiced forms of both scripts into one string, so a single
	 * getDoubleConsonant call sees them side by side; KA_LINE does the same for the か row.
	 */
	private static String	A_LINE= "ぁあぃいぅうぇえぉおゔァアィイゥウェエォオヴ";

	private static String	HIR_KA= "かきくけこ";
	private static String	KAT_KA= "カキクケコ";

	private static String	HIR_GA= "がぎぐげご";
	private static String	KAT_GA= "ガギグゲゴ";

	private static String	KA_LINE= "かがきぎくぐけげこごカガキギクグケゲコゴ";

	private static String	HIR_SA= "さしすせそ";
	private static String	KAT_SA= "サシスセソ";

	private static String	HIR_ZA= "ざじずぜぞ";
	private static String	KAT_ZA= "ザジズゼゾ";

	private static String	HIR_TA= "たちっつてと";
	private static String	KAT_TA= "タチッツテト";

	private static String	HIR_DA= "だぢづでど";
	private static String	KAT_DA= "ダヂヅデド";

	private static String	HIR_NA= "なにぬねの";
	private static String	KAT_NA= "ナニヌネノ";

	private static String	HIR_HA= "はひふへほ";
	private static String	KAT_HA= "ハヒフヘホ";

	private static String	HIR_BA= "ばびぶべぼ";
	private static String	KAT_BA= "バビブベボ";

	private static String	HIR_PA= "ぱぴぷぺぽ";
	private static String	KAT_PA= "パピプペポ";

	private static String	HIR_MA= "まみむめも";
	private static String	KAT_MA= "マミムメモ";

	private static String	HIR_YA= "やゆよ";
	private static String	KAT_YA= "ヤユヨ";
	private static String	HIR_XY= "ゃゅょ";
	private static String	KAT_XY= "ャュョ";

	private static String	HIR_RA= "らりるれろ";
	private static String	KAT_RA= "ラリルレロ";

	private static String	HIR_WA= "わん";
	private static String	KAT_WA= "ワン";

	/**
	 * Passes every katakana row, then the small-kana rows of both scripts, to getHiragana and
	 * prints one result per line. The hiragana inputs show what getHiragana returns for text that
	 * is already hiragana.
	 */
	public void check_get_hiragana() {
		String[] key = { KAT_A, KAT_KA, KAT_GA, KAT_SA, KAT_ZA, KAT_TA, KAT_DA, KAT_NA, KAT_HA, KAT_BA, KAT_PA, KAT_MA, KAT_YA, KAT_RA, KAT_WA, KAT_XA, HIR_XA, KAT_XY, HIR_XY };

		System.out.println(CHECK_GET_HIRAGANA_START);

		for (int ii = 0; ii < key.length; ii++) {
			System.out.println(getHiragana(key[ii]));
		}

		System.out.println(CHECK_GET_HIRAGANA_END);
	}


	/******************************************************************************
	 * get_double_consonant() のチェック
	 *
	 * 入力 : ひらがな、カタカナ
	 *
	 *****************************************************************************/

	private static String	CHECK_GET_DOUBLE_CONSONANT_START = "check_get_double_consonant() : START";
	private static String	CHECK_GET_DOUBLE_CONSONANT_END   = "check_get_double_consonant() : END";

	// UTF-8 の３バイト文字を並べたもの
	private static byte[] a_byte_line = {
			-29, -126, -94,
			-29, -126, -95,
			-29, -126, -92,
			-29, -126, -93,
			-29, -126, -90,
			-29, -127, -123,
			-29, -126, -88,
			-29, -126, -89,
			-29, -126, -86,
			-29, -126, -87,
			-29, -126, -108,
			-29, -127, -126,
			-29, -127, -127,
			-29, -127, -124,
			-29, -127, -125,
			-29, -126, -91,
			-29, -125, -76,
			-29, -127, -120,
			-29, -127, -121,
			-29, -127, -118,
			-29, -127, -119,
			-29, -127, -122
	};

	private static byte[] ka_byte_line = new byte[0];

	/**
	 * Feeds getDoubleConsonant the two mixed-line strings and each hiragana and katakana row,
	 * printing one result per line. It also passes a string decoded with the platform default
	 * charset from the 22 three-byte groups of a_byte_line.
	 */
	public void check_get_double_consonant() {
		String[] key = { A_LINE, new String(a_byte_line), KA_LINE, HIR_XA, HIR_A, KAT_XA, KAT_A, HIR_KA, KAT_KA, HIR_GA, KAT_GA, HIR_SA, KAT_SA, HIR_ZA, KAT_ZA, HIR_TA, HIR_DA, KAT_TA, KAT_DA, HIR_NA, KAT_NA, HIR_HA, HIR_BA, HIR_PA, KAT_HA, KAT_BA, KAT_PA, HIR_MA, KAT_MA, HIR_YA, KAT_YA, HIR_RA, KAT_RA, HIR_WA, KAT_WA, HIR_XY, KAT_XY };

		System.out.println(CHECK_GET_DOUBLE_CONSONANT_START);

		for (int ii = 0; ii < key.length; ii++) {
			System.out.println(getDoubleConsonant(key[ii]));
		}

		System.out.println(CHECK_GET_DOUBLE_CONSONANT_END);
	}


	/******************************************************************************
	 * 日本語の比較チェック
	 *
	 * 条件 : ひらがな、カタカナ
	 * 入力 : 日本語文字列
	 * 記号は含まないものとする
	 *
	 * int		compareJapanese(String v1, String v2);
	 *
	 *****************************************************************************/

	private static byte[]	comp_code1 = { -29, -127, -72 };
	/**
	 * comp_code2 to comp_code6 are decoded with the platform default charset and put into the
	 * fourth position of entries in the は row of japanese_array.
	 */
	private static byte[]	comp_code2 = { -29, -127, -71 };
	private static byte[]	comp_code3 = { -29, -127, -70 };
	private static byte[]	comp_code4 = { -29, -125, -104 };
	private static byte[]	comp_code5 = { -29, -125, -103 };
	private static byte[]	comp_code6 = { -29, -125, -102 };

	/**
	 * Rows of strings for the comparison checks. Within a row, most entries differ from the first
	 * in one position, by script, voicing, small form or a neighbouring kana; the last row holds
	 * single kana. Each row is sorted and printed on its own, so strings are only compared with
	 * others in the same row.
	 */
	private static String[][] japanese_array = {
			{	"あいうえお",	"あぃうえお",	"あううえお", "あイうえお", "あィうえお",	"ああうえお",
				"あいぅえお",	"あいゔえお",	"あいゥえお",	"あいウえお", "あいええお", "あいいえお",
				"あいヴえお",	"ぁいうえお",	"アいうえお", "ァいうえお", "いいうえお", "あいうエお",
				"あいうぇお",	"あいうェお",	"あいうおお",	"あいうえオ", "あいうえぉ", "あいうえォ", "あいうえか"		},
			{	"かきくけこ",	"がきくけこ",	"カきくけこ", "ガきくけこ",	"ききくけこ", "かキくけこ",
				"かぎくけこ",	"かギくけこ",	"かきクけこ",	"かきぐけこ",	"かきグけこ", "かきくケこ",
				"かきくゲこ",	"かきくげこ",	"かきくヶこ", "かきくけコ", "かきくけご", "かきくけゴ" },
			{	"さしすせそ",	"ざしすせそ",	"ザしすせそ","サしすせそ", "ししすせそ", "さじすせそ",
				"さジすせそ",	"さシすせそ","さしずせそ", "さしスせそ", "さしズせそ", "さしすゼそ",
				"さしすセそ",	"さしすぜそ",	"さしすせぞ", "さしすせソ", "さしすせゾ" },
			{	"たちつてと",	"だちつてと",	"タちつてと", "ダちつてと", "たぢつてと", "たチつてと",
				"たヂつてと",	"たちづてと",	"たちツてと", "たちヅてと", "たちつテと", "たちつデと",
				"たちつでと",	"たちつてど",	"たちつてド", "たちつてト", "たちッてと", "たちってと", "ちちつてと" },
			{	"なにぬねの",	"ナにぬねの", "なニぬねの", "なにヌねの",	"なにぬネの", "なにぬねノ" },
			{	"はひふへほ", "ぱひふへほ", "ばひふへほ",	"ハひふへほ", "バひふへほ",	"パひふへほ",
				"はヒふへほ",	"はビふへほ",	"はピふへほ",	"はぴふへほ", "はびふへほ", "はひぶへほ",
				"はひぷへほ",	"はひフへほ",	"はひブへほ", "はひプへほ", "はひふ" + new String(comp_code2) + "ほ",	"はひふ" + new String(comp_code3) + "ほ",	"はひふ" + new String(comp_code4) + "ほ",	"はひふ" + new String(comp_code5) + "ほ",	"はひふ" + new String(comp_code6) + "ほ",	"はひふへぼ",	"はひふへぽ", "はひふへポ", "はひふへホ", "はひふへボ" },
			{	"まみむめも", "マみむめも", "まミむめも", "まみムめも", "まみむメも", "まみむめモ" },
			{	"やゆよ",		"ヤゆよ", "ゃゆよ", "ャゆよ", "やユよ", "やゅよ", "やュよ",	"やゆヨ", "やゆょ", "やゆョ" },
			{	"らりるれろ", "ラりるれろ",	"らリるれろ", "らりルれろ", "らりるレろ",	"らりるれロ"	},
			{ 	"わ",		"ワ", "を", "ヲ", "ん", "ン" },
			{	"あ", "か", "さ", "た", "な", "は", "ま", "や", "ら", "わ", "ん" }
	};

	private static String COMPARE_HEADER = "Order ";

	/**
	 * Scans adjacent pairs from index to the end and swaps any pair for which compareJapanese
	 * returns more than 0. After each swap, swap_left runs from the swapped position, so the
	 * element that moved left can keep moving left. Returns null when this scan made no swap, and
	 * otherwise the array; a non-null result is always the same array object, changed in place.
	 * Example: for {x, y} with compareJapanese(x, y) > 0 and index 0, the array becomes {y, x},
	 * swap_left from 0 does nothing, and the array is returned.
	 */
	private String[] swap_right(String[] array, int index) throws Exception {
		String	hold;
		int		swap_flag = 0;
		int		compare;

		for( int ii = index; ii < array.length - 1; ii++ ){
			try {
				compare = compareJapanese(array[ii], array[ii + 1]);
			} catch (Exception e) {
				// Rethrown unchanged, so a comparison failure passes back through every nested
				// swap_left/swap_right call to the check method.
				throw e;
			}
			if( compare > 0 ){
				hold = array[ii];
				array[ii] = array[ii + 1];
				array[ii + 1] = hold;

				// A null result only means swap_left found nothing to move; the array has already
				// been changed in place either way.
				String[] answer = swap_left(array, ii);
				if( answer != null )
					array = answer;

				swap_flag = 1;
			}
		}

		if( swap_flag == 0 )
			return null;

		return array;
	}

	/**
	 * Mirror of swap_right. It walks pairs leftward from index down to position 1 and swaps when
	 * compareJapanese(left, right) > 0. It then runs swap_right from that position, so the element
	 * pushed right can keep moving right. With index 0 the loop does not run and null is returned.
	 */
	private String[] swap_left(String[] array, int index) throws Exception {
		String	hold;
		int		swap_flag = 0;
		int		compare;

		for( int ii = index; ii > 0; ii-- ){
			try {
				compare = compareJapanese(array[ii - 1], array[ii]);
			} catch (Exception e) {
				throw e;
			}
			if( compare > 0 ){
				hold = array[ii - 1];
				array[ii - 1] = array[ii];
				array[ii] = hold;

				String[] answer = swap_right(array, ii);
				if( answer != null )
					array = answer;

				swap_flag = 1;
			}
		}

		if( swap_flag == 0 )
			return null;

		return array;
	}

	/**
	 * Sorts a copy of each japanese_array row, so the static table is never reordered, and prints
	 * the result one entry per line. Sorting starts at position length / 2, which is 3 for a
	 * six-entry row. swap_right runs first, and swap_left from the same position runs only when
	 * swap_right made no swap. If neither moves anything, the copy prints in its original order. A
	 * comparison exception prints a stack trace and skips all remaining rows.
	 */
	public void check_compare_japanese() {

		for (int ii = 0; ii < japanese_array.length; ii++) {
			String[] s = new String[japanese_array[ii].length];
			for (int jj = 0; jj < japanese_array[ii].length; jj++) {
				s[jj] = japanese_array[ii][jj];
			}

			String[] result;
			int index = s.length / 2;
			try {
				result = swap_right(s, index);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (result == null) {
				try {
					result = swap_left(s, index);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				if (result == null) {
					result = s;
				}
			}

			for (int jj = 0; jj < result.length; jj++) {
				if (result[jj] != null)
					System.out.println(COMPARE_HEADER + result[jj]);
			}
		}
	}

	/**
	 * Same scan as swap_right but uses __compareJapanese, which can throw no checked exception
	 * here since neither a try block nor a throws clause is present; it pairs with
	 * dummy_swap_left.
	 */
	private String[] dummy_swap_right(String[] array, int index) {
		String	hold;
		int		swap_flag = 0;
		int		compare;

		for( int ii = index; ii < array.length - 1; ii++ ){
			if( ( compare = __compareJapanese(array[ii], array[ii + 1]) ) > 0 ){
				hold = array[ii];
				array[ii] = array[ii + 1];
				array[ii + 1] = hold;

				String[] answer = dummy_swap_left(array, ii);
				if( answer != null )
					array = answer;

				swap_flag = 1;
			}
		}

		if( swap_flag == 0 )
			return null;

		return array;
	}

	/**
	 * Leftward counterpart of dummy_swap_right, returning null when nothing moved, like swap_left.
	 */
	private String[] dummy_swap_left(String[] array, int index) {
		String	hold;
		int		swap_flag = 0;
		int		compare;

		for( int ii = index; ii > 0; ii-- ){
			if( ( compare = __compareJapanese(array[ii - 1], array[ii]) ) > 0 ){
				hold = array[ii - 1];
				array[ii - 1] = array[ii];
				array[ii] = hold;

				String[] answer = dummy_swap_right(array, ii);
				if( answer != null )
					array = answer;

				swap_flag = 1;
			}
		}

		if( swap_flag == 0 )
			return null;

		return array;
	}

	/**
	 * Runs the same per-row copy, middle-start sort and print as check_compare_japanese, using the
	 * __compareJapanese-based pair. Nothing is caught here, so a runtime exception from the
	 * comparison ends the run with its trace.
	 */
	public void check_dummy_compare_japanese() {

		for (int ii = 0; ii < japanese_array.length; ii++) {
			String[] s = new String[japanese_array[ii].length];
			for (int jj = 0; jj < japanese_array[ii].length; jj++) {
				s[jj] = japanese_array[ii][jj];
			}

			String[] result;
			int index = s.length / 2;
			result = dummy_swap_right(s, index);
			if (result == null) {
				result = dummy_swap_left(s, index);
				if (result == null) {
					result = s;
				}
			}

			for (int jj = 0; jj < result.length; jj++) {
				if (result[jj] != null)
					System.out.println(COMPARE_HEADER + result[jj]);
			}
		}
	}

	/******************************************************************************
	 * Add 系のチェック
	 *
	 * 条件 : 無し
	 * 入力 : 無し
	 *
	 *****************************************************************************/

	private static String key11 = "あすと";
	/**
	 * key11 to key14 share their last two kana and differ only in the first.
	 */
	private static String key12 = "いすと";
	private static String key13 = "かすと";
	private static String key14 = "さすと";

	/**
	 * key1 to key10 spell one three-kana word in different mixes of script and voicing, so adding
	 * several of them gives entries that differ only in those ways.
	 */
	private static String key1 = "てすと";
	private static String key2 = "テすと";
	private static String key3 = "てスと";
	private static String key4 = "テスト";
	private static String key5 = "てすト";
	private static String key6 = "テすト";
	private static String key7 = "ですト";
	private static String key8 = "デすと";
	private static String key9 = "でずど";
	private static String key10 = "でずド";

	private static String	MESSAGE_TITLE = "Message number ";
	private static String	ORDER_TITLE = "Order number   ";

	private static String	MESSAGE_TABLE_TITLE = "Message Table";

	private static String	CURRENT_INDEX = "current_index";
	private static String	MESSAGE_INDEX = "message_index";

	/**
	 * Prints the inherited state: the current index, the message index and, when the message index
	 * is not 0, further output. That output is ci + 1 entries of getNodeInteger() in stored order,
	 * the same entries reordered through ConvertIndex.getIndex, and the first mi rows of
	 * getMessage(). The node array must hold at least ci + 1 entries and the message table at
	 * least mi rows, or the first and last loops throw ArrayIndexOutOfBoundsException.
	 */
	private void dumpDATA() {
		int	 mi = getMessageIndex();
		int	 ci = getCurrentIndex() ;
		Integer[] message_array  = getNodeInteger();
		String[] message_table  = getMessage();

		System.out.println(CURRENT_INDEX + SPACE + String.valueOf(ci));
		System.out.println(MESSAGE_INDEX + SPACE + String.valueOf(mi));

		// With no messages, only the two index lines are printed and the array reads below are
		// skipped.
		if (mi == 0)
			return;

		System.out.print(MESSAGE_TITLE);
		for (int ii = 0; ii < ci + 1; ii++) {
			System.out.print(message_array[ii].toString());
			// Prints four entries per line. After positions 3, 7, 11 and so on a newline is
			// written, and the title is repeated only if more entries follow. Example: ci = 5
			// prints four entries, a new title, then two more.
			if ((ii % 4) == 3) {
				System.out.println();
				if (ii < ci )
					System.out.print(MESSAGE_TITLE);
			} else
				System.out.print(SPACE);
		}

		// Ends the last partial line; when ci + 1 is a multiple of 4, the loop has already ended
		// it.
		if (((ci + 1) % 4) != 0)
			System.out.println();

		System.out.print(ORDER_TITLE);
		for (int ii = 0; ii < ci + 1; ii++) {
			// A failed lookup is ignored, so that position prints only its separator and the line
			// layout stays the same.
			try {
				System.out.print(message_array[ConvertIndex.getIndex(ci + 1, ii)].toString());
			} catch (Exception e) {
				;
			}
			if ((ii % 4) == 3) {
				System.out.println();
				if (ii < ci )
					System.out.print(ORDER_TITLE);
			} else
				System.out.print(SPACE);
		}

		if (((ci + 1) % 4) != 0)
			System.out.println();

		System.out.println(MESSAGE_TABLE_TITLE);

		for (int ii = 0; ii < mi; ii++) {
			System.out.println(String.valueOf(ii) + SPACE + message_table[ii]);
		}
	}

	/**
	 * Adds key1 to key4 and then key11 to key14 one at a time, dumping the state before the first
	 * add and after each one. A failing add prints its stack trace and ends the check without the
	 * remaining adds. Multiple entry is not enabled here, and entries build up on this instance.
	 */
	public void check_add() {
		dumpDATA();
		try {
			add(key1);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		dumpDATA();

		try {
			add(key2);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		dumpDATA();

		try {
			add(key3);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		dumpDATA();

		try {
			add(key4);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		dumpDATA();

		try {
			add(key11);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		dumpDATA();

		try {
			add(key12);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		dumpDATA();

		try {
			add(key13);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		dumpDATA();

		try {
			add(key14);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		dumpDATA();
	}

	/**
	 * Same add-and-dump sequence as check_add for key1 to key4, using __add instead of add.
	 */
	public void check_dummy_add() {
		dumpDATA();
		try {
			__add(key1);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		dumpDATA();

		try {
			__add(key2);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		dumpDATA();

		try {
			__add(key3);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		dumpDATA();

		try {
			__add(key4);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		dumpDATA();
	}

	/******************************************************************************
	 * Delete 系のチェック
	 *
	 * 条件 : 無し
	 * 入力 : 無し
	 *
	 *****************************************************************************/

	public void check_delete() {
		// Adds key1 to key3, deletes key1 and dumps, then adds key1 back with key4 and deletes
		// key2. Each batch shares one try block, so a failure at any step skips the rest of the
		// check, including the later dumps.
		dumpDATA();

		try {
			add(key1);
			add(key2);
			add(key3);

			delete(key1);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		dumpDATA();

		try {
			add(key1);
			add(key4);

			delete(key2);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		dumpDATA();
	}

	/**
	 * Same sequence as check_delete, with __deleteBody(key, -1) in place of delete; the adds still
	 * go through add.
	 */
	public void check_dummy_delete() {
		dumpDATA();

		try {
			add(key1);
			add(key2);
			add(key3);

			__deleteBody(key1, -1);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		dumpDATA();

		try {
			add(key1);
			add(key4);

			__deleteBody(key2, -1);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		dumpDATA();
	}

	/******************************************************************************
	 * get_message系のチェック
	 *
	 * 条件 : 無し
	 * 入力 : 無し
	 *
	 *****************************************************************************/

	private static String	NUMBER_TITLE = "Number ";

	/**
	 * Fills the instance with key1 to key4, then for each position from 0 to the current index
	 * prints getMessage, getKey and getItem under three titles. Positions whose lookup throws are
	 * skipped without output, so a gap shows up as a missing line rather than a stack trace.
	 */
	private void check_message() {

		try {
			add(key1);
			add(key2);
			add(key3);
			add(key4);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// ci is read once, after the adds, and all three loops use it as their bound.
		int	 ci = getCurrentIndex() ;

		System.out.println(MESSAGE_TITLE);
		for (int ii = 0; ii < ci + 1; ii++) {
			String answer;

			try {
				answer = getMessage(ii);
			} catch (Exception e) {
				continue;
			}
			System.out.println(answer);
		}


		System.out.println(ORDER_TITLE);
		for (int ii = 0; ii < ci + 1; ii++) {
			String answer;

			try {
				answer = getKey(ii);
			} catch (Exception e) {
				continue;
			}
			System.out.println(answer);
		}

		System.out.println(NUMBER_TITLE);
		for (int ii = 0; ii < ci + 1; ii++) {
			String answer;

			try {
				answer = getItem(ii);
			} catch (Exception e) {
				continue;
			}
			System.out.println(answer);
		}
	}

	/******************************************************************************
	 * doDelete() のチェック
	 *
	 * 入力 : 無し
	 *
	 * void	 doDelete();
	 *
	 *****************************************************************************/

	private void check_do_delete() {
		// Adds four keys and deletes key2, then dumps the state before and after doDelete().
		try {
			add(key1);
			add(key2);
			add(key3);
			add(key4);

			delete(key2);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		dumpDATA();

		doDelete();

		dumpDATA();

	}

	/******************************************************************************
	 * printOrder() のチェック
	 *
	 * 条件 : 無し
	 * 入力 : 無し
	 *
	 * void		 printOrder()  throws Exception;
	 *
	 *****************************************************************************/
	private void check_print_order() {
		// Adds four keys and deletes key1 before printOrder(), so its output covers a state with a
		// deletion; the dump that follows shows the state after printOrder has run.
		try {
			add(key1);
			add(key2);
			add(key3);
			add(key4);

			delete(key1);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		try {
			printOrder();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		dumpDATA();
	}


	/******************************************************************************
	 * getBody() のチェック
	 *
	 * 条件 : 無し
	 * 入力 : 無し
	 *
	 * 		 public int[]	getBody(String index, boolean isMessage) throws Exception;
	 *
	 *****************************************************************************/

	private static String	ARRAY_INDEX_TITLE = "Array   Index ";
	private static String	MESSAGE_INDEX_TITLE = "Message Index ";

	/**
	 * Enables multiple entry before adding, so key2 is added twice. It then prints getBody(key2,
	 * false) under the array-index title and getBody(key2, true) under the message-index title.
	 * After dumpDATA the same two queries run again in the same order and format.
	 */
	public void check_get_body() {

		try {
			// Called before the adds, so the duplicate key2 at the end is added while multiple
			// entry is allowed.
			allowMultipleEntry();

			add(key1);
			add(key2);
			add(key3);
			add(key4);
			add(key2);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		int[]	answer;
		try {
			answer = getBody(key2, false);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		System.out.println(ARRAY_INDEX_TITLE + SPACE + key2);
		for (int ii = 0; ii < answer.length; ii++)
			System.out.println(ARRAY_INDEX_TITLE + String.valueOf(answer[ii]));

		try {
			answer = getBody(key2, true);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		System.out.println(MESSAGE_INDEX_TITLE + SPACE + key2);
        for (int ii = 0; ii < answer.length; ii++)
        	System.out.println(MESSAGE_INDEX_TITLE + String.valueOf(answer[ii]));

		dumpDATA();

		try {
			answer = getBody(key2, false);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		System.out.println(ARRAY_INDEX_TITLE + SPACE + key2);
		for (int ii = 0; ii < answer.length; ii++)
			System.out.println(ARRAY_INDEX_TITLE + String.valueOf(answer[ii]));

		try {
			answer = getBody(key2, true);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		System.out.println(MESSAGE_INDEX_TITLE + SPACE + key2);
		for (int ii = 0; ii < answer.length; ii++)
			System.out.println(MESSAGE_INDEX_TITLE + String.valueOf(answer[ii]));
	}

	/**
	 * Adds all ten key variants plus a second key2 with multiple entry allowed, then dumps the
	 * state. It then prints __getBody(key, true) for each variant in key_array order; the first
	 * lookup that throws ends the check.
	 */
	public void check_dummy_get_body() {
		String[] key_array = { key1, key2, key3, key4, key5, key6, key7, key8, key9, key10};

		try {
			allowMultipleEntry();


			add(key1);
			add(key2);
			add(key3);
			add(key4);
			add(key5);
			add(key6);
			add(key7);
			add(key8);
			add(key9);
			add(key10);
			add(key2);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		dumpDATA();

		for (int ii = 0; ii < key_array.length; ii++) {
			int[] answer;
			try {
				answer = __getBody(key_array[ii], true);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			System.out.println(MESSAGE_INDEX_TITLE + SPACE + key_array[ii]);
	        for (int jj = 0; jj < answer.length; jj++)
	        	System.out.println(MESSAGE_INDEX_TITLE + String.valueOf(answer[jj]));
		}
	}

	/******************************************************************************
	 * getCount() のチェック
	 *
	 * 条件 : 無し
	 * 入力 : 無し
	 *
	 * 		public int		getCount(String index)  throws Exception ;
	 *		public int		getCount()	;
	 *
	 *****************************************************************************/

	private static String	COUNT_TITLE = "Count ";

	private static String	KEY_TITLE = "Key   ";

	private static String	IN_KEY = "In";

	/**
	 * With multiple entry allowed and key2 added twice among five adds, prints getCount(key2) next
	 * to the no-argument getCount().
	 */
	public void check_get_count() {

		try {
			allowMultipleEntry();

			add(key1);
			add(key2);
			add(key3);
			add(key4);
			add(key2);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		dumpDATA();

		int	 count;
		int	 count_all;
		try {
			count = getCount(key2);
			count_all = getCount();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		System.out.println(KEY_TITLE + key2);
		System.out.println(COUNT_TITLE + String.valueOf(count) + SPACE + IN_KEY + SPACE + String.valueOf(count_all));
	}


	/**
	 * Argument values that main matches; each selects exactly one check.
	 */
	private static String	NO_1 = "1";
	private static String	NO_2 = "2";
	private static String	NO_3 = "3";
	private static String	NO_4 = "4";
	private static String	NO_5 = "5";
	private static String	NO_6 = "6";
	private static String	NO_7 = "7";
	private static String	NO_8 = "8";
	private static String	NO_9 = "9";
	private static String	NO_10 = "10";
	private static String	NO_11 = "11";
	private static String	NO_12 = "12";
	private static String	NO_13 = "13";
	private static String	NO_14 = "14";
	private static String	NO_15 = "15";
	private static String	NO_16 = "16";

	/******************************************************************************
	 * main メソッド
	 *****************************************************************************/
	public static void main(String args[]) {

		// Exactly one argument is required; otherwise the error goes to standard error and no
		// check runs.
		if (args.length != 1) {
			System.err.println(PARAMETER_ERROR);
			return;
		}

		// One new instance per run, so every check starts from the state a new StringMatchCheck
		// has.
		StringMatchCheck smc = new StringMatchCheck();

		// compareTo(...) == 0 is an exact string match, so "01" or " 1" selects nothing. An
		// unmatched argument returns without any output.
		if (args[0].compareTo(NO_1) == 0) {
			smc.check_convert_array();
		} else if (args[0].compareTo(NO_2) == 0) {
			smc.check_multiple_flag();
		} else if (args[0].compareTo(NO_3) == 0) {
			smc.check_get_hiragana();
		} else if (args[0].compareTo(NO_4) == 0) {
			smc.check_get_double_consonant();
		} else if (args[0].compareTo(NO_5) == 0) {
			smc.check_compare_japanese();
		} else if (args[0].compareTo(NO_6) == 0) {
			smc.check_add();
		} else if (args[0].compareTo(NO_7) == 0) {
			smc.check_delete();
		} else if (args[0].compareTo(NO_8) == 0) {
			smc.check_message();
		} else if (args[0].compareTo(NO_9) == 0) {
			smc.check_do_delete();
		} else if (args[0].compareTo(NO_10) == 0) {
			smc.check_print_order();
		} else if (args[0].compareTo(NO_11) == 0) {
			smc.check_get_body();
		} else if (args[0].compareTo(NO_12) == 0) {
			smc.check_dummy_get_body();
		} else if (args[0].compareTo(NO_13) == 0) {
			smc.check_get_count();
		} else if (args[0].compareTo(NO_14) == 0) {
			smc.check_dummy_add();
		} else if (args[0].compareTo(NO_15) == 0) {
			smc.check_dummy_delete();
		} else if (args[0].compareTo(NO_16) == 0) {
			smc.check_dummy_compare_japanese();
		} else {
			return;
		}

		return;
	}


}
