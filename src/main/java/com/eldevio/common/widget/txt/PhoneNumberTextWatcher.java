/*
 * Regroups the text of an EditText after every edit into blocks of 3, 4 and the rest, so
 * 13812345678 becomes 138 1234 5678.
 */
package com.eldevio.common.widget.txt;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入格式化为 "138 1234 5678"
 */
public class PhoneNumberTextWatcher implements TextWatcher {
    private final EditText editText;
    private boolean formatting;

    public PhoneNumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        // Only spaces are stripped, so any other character also counts toward the grouping, and
        // characters past the eleventh stay in the last block.
        String digits = s.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        if (!formatted.equals(s.toString())) {
            // Replacing the text fires afterTextChanged again on this watcher. The flag makes that
            // nested call return at once, and the equals check above stops repeat rewrites. The
            // cursor then goes to the end.
            formatting = true;
            s.replace(0, s.length(), formatted);
            editText.setSelection(s.length());
            formatting = false;
        }
    }
}
