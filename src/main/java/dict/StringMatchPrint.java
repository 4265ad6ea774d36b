/*
 * Reads a StringMatch from a serialized file named by the single argument and prints each key in
 * index order. Nothing happens if the argument count is wrong or the file is absent.
 */
package dict;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class StringMatchPrint {

	public static void main(String args[]) {
        ObjectInputStream 	ois  = null;
        FileInputStream 	fis  = null;
		StringMatch			sm   = new StringMatch();
		
		if (args.length == 1) {
			if (new File(args[0]).exists()) {
		        try {
        		    fis = new FileInputStream(args[0]);
        		    // loadMessages reads from the object stream; any failure while opening or
        		    // reading prints the message and exits with status 1.
        		    ois = new ObjectInputStream(fis);
            		sm.loadMessages(ois);
        		} catch (Exception e) {
        			System.out.println(e.getMessage());
        			System.exit(1);
        		}
        		String key = null;
        		int count = sm.getCount();
        		for (int i = 0; i < count; i++) {
        			try {
	        			key = sm.getKey(i);
	    	    		System.out.println(key);
	    	    	} catch (Exception e) {
	    	    		System.out.println(e.getMessage());
	    	    		System.exit(1);
	    	    	}
	    	    }
			}
		}
	}
}
