/*
 * Tests JustifiedTextView.layoutWords, which returns each word with a line index and an x offset
 * for a given width. The helper end gives a word's right edge as x plus its measured width, and
 * line picks out one line's words. The test checks that full lines are stretched to the width
 * while a paragraph's last line is not, and then checks right alignment.
 */
package com.galrilio.butterflystepbystep.libraries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JustifiedTextViewTest {

    private static float end(JustifiedTextView view, JustifiedTextView.Word word) {
        return word.x + view.getPaint().measureText(word.text);
    }

    private static List<JustifiedTextView.Word> line(List<JustifiedTextView.Word> words, int line) {
        return words.stream().filter(w -> w.line == line).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void everyLineButAParagraphsLastFillsTheWidth() {
        JustifiedTextView view = new JustifiedTextView(RuntimeEnvironment.getApplication(), null);
        float width = view.getPaint().measureText("aaaa bb cc") + 0.5f;
        List<JustifiedTextView.Word> words = view.layoutWords("aaaa bb cc dddd\nggg hh", width);
        // Lines: "aaaa bb cc" stretched, "dddd" as the paragraph's last, then "ggg hh" unstretched.
        assertEquals(3, line(words, 0).size());
        assertEquals(0, line(words, 0).get(0).x, 0.01);
        assertEquals(width, end(view, line(words, 0).get(2)), 0.01);
        assertEquals(1, line(words, 1).size());
        List<JustifiedTextView.Word> last = line(words, 2);
        assertEquals(0, last.get(0).x, 0.01);
        float space = view.getPaint().measureText(" ");
        // On an unstretched line the second word starts one plain space after the first.
        assertEquals(view.getPaint().measureText("ggg") + space, last.get(1).x, 0.01);

        // With RIGHT alignment the paragraph's last line ends exactly at the width, while the
        // stretched line never goes past it.
        view.setAlignment(Paint.Align.RIGHT);
        words = view.layoutWords("aaaa bb cc dddd", width);
        assertEquals(width, end(view, line(words, 1).get(0)), 0.01);
        assertTrue(end(view, line(words, 0).get(2)) <= width + 0.01);
    }
}
