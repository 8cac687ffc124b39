/*
 * Sorts strings by their first character, ignoring case, and places any string that starts with
 * A–Z ahead of strings starting with anything else.
 */
package com.eltavel.fitup.setup.bean;

import java.util.Comparator;

public class ContactComparator implements Comparator<String> {

    @Override
    public int compare(String l, String r) {
        String ll = (l.charAt(0))+"";
        ll=ll.toUpperCase();
        String rr = (r.charAt(0))+"";
        rr=rr.toUpperCase();

        // A one-character string's hashCode equals its char code, so "b" becomes "B" and then 66;
        // an empty input string throws at charAt(0).
        int lll = ll.hashCode();
        int rrr = rr.hashCode();

        boolean isLc = lll>="A".hashCode()&&lll<="Z".hashCode();
        boolean isRc = rrr>="A".hashCode()&&rrr<="Z".hashCode();
        // letters sort before everything else
        if((!isLc && isRc) || (isLc && !isRc)){
            return isLc?-1:1;
        }
        // Both sides are letters or both are not, so the code difference decides: "bob" against
        // "Al" gives 66-65=1.
        return lll-rrr;
    }
}
