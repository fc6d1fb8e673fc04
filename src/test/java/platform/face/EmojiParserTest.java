/*
 * Robolectric test of EmojiParser: the text stays as written, each known face code gets an
 * ImageSpan, unknown codes get none, and null gives empty text.
 */
package platform.face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Comment text shows each face code as its face and leaves other text alone. */
@RunWith(RobolectricTestRunner.class)
public class EmojiParserTest {

    @Test
    public void everyKnownCodeBecomesAFace() {
        Spanned text = (Spanned) EmojiParser.getInstance().parse(RuntimeEnvironment.getApplication(), "a[e1]b[e2][e1][x]");
        assertEquals("a[e1]b[e2][e1][x]", text.toString());
        ImageSpan[] faces = text.getSpans(0, text.length(), ImageSpan.class);
        int[] starts = new int[faces.length];
        for (int i = 0; i < faces.length; i++) {
            starts[i] = text.getSpanStart(faces[i]);
        }
        Arrays.sort(starts);
        // [e1] starts at 1, [e2] at 6 and the repeated [e1] at 10, while the unknown [x] at 14
        // gets no span. getSpans gives no fixed order, hence the sort.
        assertArrayEquals(new int[]{1, 6, 10}, starts);
        assertEquals(0, ((Spanned) EmojiParser.getInstance().parse(RuntimeEnvironment.getApplication(), null)).length());
    }
}
