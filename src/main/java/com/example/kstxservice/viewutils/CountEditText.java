/*
 * Stacks an editable box over a right-aligned grey label and keeps the label at the box's current
 * length followed by 字. A text watcher updates the label after every change, whether it comes from
 * typing or from setText, and getText and setText go straight to the inner box.
 */
package com.example.kstxservice.viewutils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Multi-line text box with a count of the characters typed under it. */
public class CountEditText extends LinearLayout {
    private final EditText editText;
    private final TextView count;

    public CountEditText(Context context) {
        this(context, null);
    }

    /**
     * attrs are handed only to the outer LinearLayout; the inner box and the label are built in
     * code and get none of them.
     */
    public CountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        // A minimum of three lines and top-start gravity put the caret and hint in the top-left
        // corner instead of centring them vertically, as a multi-line field should look.
        editText.setMinLines(3);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setHint("请输入描述");
        count = new TextView(context);
        count.setGravity(Gravity.END);
        count.setTextColor(0xFF888888);
        // Starts with the same text that afterTextChanged would write for an empty box, so the
        // label is right before the first edit.
        count.setText("0字");
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(count, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int c, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int c) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // length() counts UTF-16 chars, so a character outside the Basic Multilingual
                // Plane, such as most emoji, adds 2 to the count.
                count.setText(s.length() + "字");
            }
        });
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
