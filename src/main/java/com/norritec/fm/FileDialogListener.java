/*
 * Hands a file dialog's typed text back together with the code of the closing button.
 */
package com.norritec.fm;

/**
 * Receives the button a DialogHolder dialog was closed with (0 positive, 1 negative, 2 neutral).
 */
public interface FileDialogListener {
    void onOptionSelected(String editTextInput, int id);
}
