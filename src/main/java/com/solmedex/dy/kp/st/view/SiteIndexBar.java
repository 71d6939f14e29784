/*
 * Draws an array of letters as equal-height rows down a custom view and turns touches into letter
 * selections. setTextArray copies the letters and clears the selection. onDraw paints each letter
 * centred in its row, with the selected one in the highlight colour. onTouchEvent maps the touch's
 * y to a row through positionAt and marks that row as selected. It tells the listener when the
 * indicator should show and hide, and which letter is under the finger.
 */
package com.solmedex.dy.kp.st.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index: draws the letters evenly down its height; touching or sliding over a
 * letter reports it, and the indicator is shown while the bar is touched.
 */
public class SiteIndexBar extends View {

    /**
     * On every down or move event, setIndicatorVisible(true) is called first, and onIndexChanged
     * follows only when the row changes; setIndicatorVisible(false) is called once on up or
     * cancel.
     */
    public interface OnIndexLetterChangedListener {
        /** True while the bar is touched, false when the touch ends. */
        void setIndicatorVisible(boolean visible);

        /**
         * @param letter           the touched letter
         * @param selectedPosition its position in the text array
         * @param downY            the touch's y within the bar
         */
        void onIndexChanged(CharSequence letter, int selectedPosition, float downY);
    }

    /**
     * Never null; an empty array makes onDraw draw nothing and lets onTouchEvent pass touches to
     * the superclass.
     */
    private CharSequence[] letters = new CharSequence[0];
    private OnIndexLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor = Color.parseColor("#666666");
    private final int selectedColor = Color.parseColor("#1E90FF");
    /**
     * Either -1 for no selection or an index into letters; it goes back to -1 when new letters are
     * set and when a touch ends.
     */
    private int selectedPosition = -1;

    public SiteIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * Sets the letters. The array is read up to its end or its first null entry (as a
     * Collection.toArray into a longer array leaves it).
     */
    public void setTextArray(CharSequence[] textArray) {
        // Counts entries up to the first null, so an input of {"A","B",null,"C"} keeps only A and
        // B, and a null array gives count 0.
        int count = 0;
        while (textArray != null && count < textArray.length && textArray[count] != null) {
            count++;
        }
        letters = new CharSequence[count];
        if (count > 0) {
            System.arraycopy(textArray, 0, letters, 0, count);
        }
        // The old index could point past the end of the new array, so the selection is cleared
        // before the next draw.
        selectedPosition = -1;
        invalidate();
    }

    public void setOnIndexLetterChangedListener(OnIndexLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) return;
        // Each row gets an equal share of the padded height; for example, 260 px over 26 letters
        // gives 10 px rows.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.length;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative and descent positive, so their average is the glyph's centre relative
        // to the baseline; with a 10 px row, an ascent of -11 and a descent of 3, the baseline
        // falls 5 + 4 = 9 px into the row, which centres the glyph.
        float baselineOffset = itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == selectedPosition ? selectedColor : textColor);
            String text = letters[i].toString();
            canvas.drawText(text, x, getPaddingTop() + itemHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters, positionAt would still return 0 and letters[0] would not exist, so the
        // touch is not handled here.
        if (letters.length == 0) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Re-sent on every move, so the listener must tolerate repeated true calls.
                if (listener != null) listener.setIndicatorVisible(true);
                int position = positionAt(event.getY());
                // Moves within the same row do not notify again; because up resets the selection
                // to -1, every down event notifies.
                if (position != selectedPosition) {
                    selectedPosition = position;
                    invalidate();
                    if (listener != null) {
                        listener.onIndexChanged(letters[position], position, event.getY());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedPosition = -1;
                invalidate();
                if (listener != null) listener.setIndicatorVisible(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The letter under y, clamped to the first and last letter. */
    private int positionAt(float y) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A bar not yet laid out has no height to divide by, so it answers the first row.
        if (height <= 0) return 0;
        // The row is the touch's fraction of the padded height times the count; for example, top
        // padding 5, height 260, 26 letters and y = 135 give 130 / 260 × 26 = 13.
        int position = (int) ((y - getPaddingTop()) / height * letters.length);
        // Touches above or below the bar select the first or last letter, so the listener's index
        // is always valid.
        return Math.max(0, Math.min(letters.length - 1, position));
    }
}
