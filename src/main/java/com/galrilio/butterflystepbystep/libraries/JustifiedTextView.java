/*
 * Draws its own text in place of the TextView's: layoutWords splits the text at newlines into
 * paragraphs, fills lines greedily with words and gives each word an x offset and a line number,
 * which onDraw turns into one drawText call per word. Full lines get equal, wider gaps; the last
 * line of each paragraph keeps single spaces and is shifted by the alignment. Line numbers run on
 * across paragraphs.
 */
package com.galrilio.butterflystepbystep.libraries;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its text justified: every line but a paragraph's last is stretched to the full width by
 * widening the gaps between words. A paragraph's last line follows the alignment.
 */
public class JustifiedTextView extends TextView {
    private Paint.Align alignment = Paint.Align.LEFT;

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlignment(Paint.Align alignment) {
        this.alignment = alignment;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (Word word : layoutWords(getText().toString(), width)) {
            // Baseline: top padding plus line times line height, minus ascent, which is negative,
            // so the first line's tops sit at the padding.
            canvas.drawText(word.text, getPaddingLeft() + word.x,
                    getPaddingTop() + word.line * getLineHeight() - paint.ascent(), paint);
        }
    }

    /** Places every word of the text on its line, at its x within the given width. */
    List<Word> layoutWords(String text, float width) {
        Paint paint = getPaint();
        float space = paint.measureText(" ");
        List<Word> placed = new ArrayList<>();
        int line = 0;
        for (String paragraph : text.split("\n")) {
            // An empty paragraph splits into one empty word, so a blank line still takes a line.
            String[] words = paragraph.trim().split("\\s+");
            int start = 0;
            while (start < words.length) {
                // Take words while they fit, at least one.
                float wordsWidth = paint.measureText(words[start]);
                int end = start + 1;
                // Each added word needs one single space per word already taken; the first word is
                // taken even when wider than the line.
                while (end < words.length && wordsWidth + (end - start) * space
                        + paint.measureText(words[end]) <= width) {
                    wordsWidth += paint.measureText(words[end]);
                    end++;
                }
                boolean last = end == words.length;
                float gap = space;
                float x = 0;
                if (!last && end - start > 1) {
                    // Spreads the spare width over the gaps: width 100 and words of 20, 30 and 20
                    // give gap (100 - 70) / 2 = 15.
                    gap = (width - wordsWidth) / (end - start - 1);
                } else if (last) {
                    // Spare width after single spaces; CENTER shifts the line by half of it, RIGHT
                    // by all of it, any other alignment by none.
                    float free = width - wordsWidth - (end - start - 1) * space;
                    x = alignment == Paint.Align.CENTER ? free / 2 : alignment == Paint.Align.RIGHT ? free : 0;
                }
                for (int i = start; i < end; i++) {
                    placed.add(new Word(words[i], x, line));
                    x += paint.measureText(words[i]) + gap;
                }
                line++;
                start = end;
            }
        }
        return placed;
    }

    static class Word {
        final String text;
        final float x;
        final int line;

        Word(String text, float x, int line) {
            this.text = text;
            this.x = x;
            this.line = line;
        }
    }
}
