package de.norvolor.zewismobile.utils;

import android.text.TextWatcher;

/**
 * Leaves only afterTextChanged to implement.
 */
public abstract class AfterTextChangeWatcher implements TextWatcher{
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
