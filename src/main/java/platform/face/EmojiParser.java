/*
 * Turns face codes in text into spans that show coloured dots. parse marks every code already in a
 * text, faceSpan builds a single code ready to insert, and both draw through getFace. CODES and
 * COLORS are matched by index, so a face's number is its position in both arrays. The underlying
 * text keeps the codes, so what is stored or sent stays plain text.
 */
package platform.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * The faces that comments carry as codes ("[e1]" ... "[e8]") in their text: parse shows each code
 * as its face, and the face chooser inserts them. The faces are plain coloured dots.
 */
public class EmojiParser {

    private static final String[] CODES = {"[e1]", "[e2]", "[e3]", "[e4]", "[e5]", "[e6]", "[e7]", "[e8]"};
    private static final int[] COLORS = {0xffffc821, 0xffef3a3a, 0xff4caf50, 0xff2196f3,
            0xff9c27b0, 0xffff9800, 0xff795548, 0xff607d8b};
    private static final EmojiParser INSTANCE = new EmojiParser();

    public static EmojiParser getInstance() {
        return INSTANCE;
    }

    /**
     * The text with every face code drawn as its face; null reads as empty.
     */
    public CharSequence parse(Context context, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        for (int i = 0; i < CODES.length; i++) {
            // The search resumes right after each match, so adjacent codes are all found: in
            // "[e1][e1]" the matches are at 0 and 4.
            for (int at = spannable.toString().indexOf(CODES[i]); at != -1;
                 at = spannable.toString().indexOf(CODES[i], at + CODES[i].length())) {
                spannable.setSpan(new ImageSpan(getFace(context, i)), at, at + CODES[i].length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * How many faces the chooser offers.
     */
    public int getFaceCount() {
        return CODES.length;
    }

    /**
     * The face's code drawn as the face, to insert into an input.
     */
    public SpannableString faceSpan(Context context, int index) {
        // index must be below getFaceCount, or the array access throws.
        SpannableString spannable = new SpannableString(CODES[index]);
        spannable.setSpan(new ImageSpan(getFace(context, index)), 0, CODES[index].length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public Drawable getFace(Context context, int index) {
        ShapeDrawable face = new ShapeDrawable(new OvalShape());
        face.getPaint().setColor(COLORS[index]);
        // 20 dp turned into pixels and truncated: at density 1.5 each face is 30 by 30.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        face.setIntrinsicWidth(size);
        face.setIntrinsicHeight(size);
        // ImageSpan sizes and draws the drawable by its bounds, so they are set here rather than
        // left empty.
        face.setBounds(0, 0, size, size);
        return face;
    }
}
