package de.norvolor.zewismobile.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits how many characters can be typed after the first '.' or ',' in the field. Text before the
 * separator is never limited.
 */
public class DecimalInputFilter implements InputFilter {
    private int charsAfterSeparator = 0;

    /**
     * charsAfterSeparator is the most characters allowed after the separator.
     */
    public DecimalInputFilter(int charsAfterSeparator) {
        this.charsAfterSeparator = charsAfterSeparator;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //source = string, that user typed in,
        //dest  = string in the EditText
        //dstart = position from cursor (to be exact: start of section that will be replaced)
        //dend = position at cursor (end of section -||-)

        //positionOfSeparator gets initialized by findPositionOfDecimalSeparator()
        //if user hasn't typed in a decimal separator in to the String,
        //positionOfSeparator will be -1
        int positionOfSeparator = findPositionOfDecimalSeparator(dest);

        //if user hasn't typed in decimal separator, can't exceed char limit
        if (positionOfSeparator == -1){
            // With no separator in the field there are no decimals to limit yet, so the input is
            // accepted unchanged.
            return source;
        }
        //if decimal separator already in string + user adds char after that (less the chars it replaces)
        else if (dstart > positionOfSeparator && countCharsAfterIndex(dest, positionOfSeparator) - (dend - dstart) + source.length() > charsAfterSeparator){
            //don't add anything
            return source.subSequence(0, 0);
        }
        else {
            return source;
        }
    }

    private int countCharsAfterIndex(CharSequence source, int index){
        // The -1 leaves out the separator itself. "12,5" with index 2 gives 2 - 1 = 1.
        return source.subSequence(index, source.length()).length() - 1;
    }

    /**
     * Returns the index of the first '.' or ','. Both count, so either locale's separator works.
     * Returns -1 if the text has neither.
     */
    private int findPositionOfDecimalSeparator(CharSequence source){
        int index;
        for (index = 0; index < source.length(); index++){
            char character = source.charAt(index);
            if (character == '.' || character == ',')
                return index;
        }
        return -1;
    }
}
