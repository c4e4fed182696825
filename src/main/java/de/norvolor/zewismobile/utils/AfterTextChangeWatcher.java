/*
 * With beforeTextChanged and onTextChanged left empty, a subclass sees each edit only after it is
 * applied and gets no view of the changed range.
 */
package de.norvolor.zewismobile.utils;

import android.text.TextWatcher;

/**
 * Leaves only afterTextChanged to implement.
 */
public abstract class AfterTextChangeWatcher implements TextWatcher{
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }
}
