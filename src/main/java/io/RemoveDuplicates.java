/*
 * Drops each tab-separated row that repeats a row already kept, either exactly or with the first
 * two fields swapped and the third unchanged. Prints the row count before and after.
 */
package io;

import java.util.ArrayList;
import java.util.Iterator;

public class RemoveDuplicates {

    public ArrayList<String> RemoveDup(ArrayList<String> rows) {
        Iterator<String> itr1 = rows.iterator();
        ArrayList<String> result = new ArrayList<String>();

        System.out.println(rows.size());
        while (itr1.hasNext()) {
            String cur_row = itr1.next();
            String[] arr = cur_row.split("\t");
            String temp = arr[1] + "\t" + arr[0] + "\t" + arr[2];

            // For example, once a, b, 1 is kept, b, a, 1 is dropped but b, a, 2 is kept.
            if (!result.contains(temp) && !result.contains(cur_row)) {
                result.add(cur_row);
            }
        }
        System.out.println(result.size());
        return result;
    }
}
