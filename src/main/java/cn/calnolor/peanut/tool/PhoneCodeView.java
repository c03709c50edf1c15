/*
 * A code entry built from a row of boxes with an invisible EditText laid over them. The keyboard
 * types into the field. After every change, the field's text is spread over the boxes, one
 * character per box, and the whole text goes to the listener. Touches land on the field because it
 * covers the full view. The listener is optional and set after construction.
 */
package cn.calnolor.peanut.tool;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 4-digit code entry: four boxes show the digits, a transparent number field on top of them takes the input.
 */
public class PhoneCodeView extends FrameLayout {
    /**
     * The array length drives the box loop, the input length limit and the text mapping, so
     * changing it changes the code length everywhere.
     */
    private final TextView[] digits = new TextView[4];
    private OnInputListener onInputListener;

    public interface OnInputListener {
        void onInput(String s);
    }

    public PhoneCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each box gets 8 dp of margin on both sides, so neighbouring boxes are 16 dp apart.
        int margin = ViewToolKt.dp2px(context, 8);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < digits.length; i++) {
            TextView digit = new TextView(context);
            digit.setGravity(Gravity.CENTER);
            digit.setTextSize(24);
            digit.setTextColor(Color.parseColor("#303030"));
            digit.setBackgroundColor(Color.parseColor("#F2F2F2"));
            // Width 0 with weight 1 splits the row evenly among the boxes. Each box is 50 dp tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewToolKt.dp2px(context, 50), 1);
            params.setMargins(margin, 0, margin, 0);
            row.addView(digit, params);
            digits[i] = digit;
        }
        // The row is added first, so the field added later is drawn above it and receives touches.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at the box count, so a fifth keystroke or a longer paste is cut to four
        // characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(digits.length)});
        input.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and no cursor leave only the boxes visible, while the field still takes
        // focus and opens the number keyboard.
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // For example, text "12" puts 1 in box 0 and 2 in box 1 and clears boxes 2 and 3.
                // Deleting characters clears the boxes they no longer reach.
                for (int i = 0; i < digits.length; i++) {
                    digits[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                // Fires on every change, including partial and empty text, so callers must check
                // the length themselves.
                if (onInputListener != null) {
                    onInputListener.onInput(code);
                }
            }
        });
        // Matches the parent in both directions so a tap anywhere on the boxes focuses the field.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Holds one listener, and a later call replaces the earlier one. Passing null stops the
     * callbacks.
     */
    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }
}
