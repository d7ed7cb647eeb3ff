/*
 * Draws the 27 index labels in equal rows over the padded height and maps a touch's y position
 * onto the same rows, so the drawn and touched letter always agree. touchedIndex remembers the
 * last reported row and is reset when the finger lifts, so callers get one callback per letter
 * change.
 */
package ctrip.android.tour.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter side bar of the city list: "#" and A to Z from top to bottom. Touching or sliding
 * over it reports each letter the finger reaches, once per change of letter.
 */
public class FilterLetterListView extends View {
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterChangeListener listener;
    /**
     * -1 means no letter is being touched, so the first touch always reports.
     */
    private int touchedIndex = -1;

    public FilterLetterListView(Context context) {
        this(context, null);
    }

    public FilterLetterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterLetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#0086F6"));
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative; subtracting it and descent places the baseline so the glyph box sits
        // centred in its row.
        float baselineOffset = (rowHeight - metrics.ascent - metrics.descent) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], x, getPaddingTop() + rowHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cleared on lift or cancel so touching the same letter again reports it anew.
            touchedIndex = -1;
            return true;
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return true;
        }
        // Example: content height 540 and y 100 give 100 / 540 × 27 = 5.0, row 5, "E".
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        // Clamps touches dragged above the top or below the bottom to "#" and "Z".
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (index != touchedIndex) {
            touchedIndex = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        return true;
    }

    public interface LetterChangeListener {
        void onTouchingLetterChanged(String letter);
    }
}
