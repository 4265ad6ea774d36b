/*
 * Opens the dictionary named by the single argument and prints each entry as key, comma, value in
 * index order. Any other argument count prints nothing, and a failing entry is reported and
 * skipped.
 */
package dict;

public class JapaneseDictionaryPrint {
	private	static	String	COMMA	= ",";
	
	public static void main(String[] args) {
		if (args.length == 1) {
			JapaneseDictionary dict;
			try{dict = JapaneseDictionary.valueOf(args[0]);}
			catch (Exception e) {e.printStackTrace(); return;} 			
			
    		String key, value;
    		int	count = dict.getCount();
    		for (int i = 0; i < count; i++) {
    			try {
    				key = dict.getKey(i);
    				value = dict.getValue(i);
    				System.out.println(key + COMMA + value);
    			}
    			catch (Exception e) {e.printStackTrace();}
    		}
		}
	}
}
