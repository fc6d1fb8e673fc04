/*
 * The constructor builds every slot once: count copies of the item layout, each with a cover sized
 * by ratio, hidden, sharing the row width and routing links[index] when tapped. setItem fills one
 * slot and shows it, and clear hides them all. items and links stay index-aligned, and their
 * length is fixed at construction.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;

/**
 * A row of three books: cover (with an optional comic hint over it), name, note and remarks. A
 * tap routes the book's link. Items stay hidden until set.
 */
public class ThreeBookItemView extends LinearLayout {

    private final View[] items;
    /**
     * A link is read when its slot is tapped, not when it is bound, so a later setItem redirects
     * the listener that is already attached.
     */
    private final String[] links;

    public ThreeBookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 3);
    }

    /**
     * Protected so a subclass chooses the slot count; FourBookItemView2 passes 4.
     */
    protected ThreeBookItemView(Context context, AttributeSet attrs, int count) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        items = new View[count];
        links = new String[count];
        for (int i = 0; i < count; i++) {
            final int index = i;
            // The cover in common_book_item must be a DynamicHeightImageView for the cast below.
            // Its height is 4/3 of its width, so a cover 90 px wide is 120 px tall.
            items[i] = LayoutInflater.from(context).inflate(R.layout.common_book_item, this, false);
            ((DynamicHeightImageView) items[i].findViewById(R.id.common_book_cover)).setHeightRatio(4f / 3);
            // INVISIBLE, unlike GONE, keeps an unset slot's share of the width, so set slots keep
            // their places in the row.
            items[i].setVisibility(INVISIBLE);
            items[i].setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushRouter.route(getContext(), links[index]);
                }
            });
            // Width 0 with weight 1 splits the row equally: a third each for three slots, a
            // quarter each for four.
            addView(items[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * index must be below the slot count, or the array access throws. A null or empty name, note
     * or remarks hides that line.
     */
    protected void setItem(int index, String cover, String link, String name, String note, String remarks) {
        View item = items[index];
        links[index] = link;
        ImageLoader.load(getImage(index), cover, R.drawable.common_book_cover_placeholder);
        setText(item, R.id.common_book_name, name);
        setText(item, R.id.common_book_note, note);
        setText(item, R.id.common_book_remarks, remarks);
        item.setVisibility(VISIBLE);
    }

    /**
     * An empty or null hint hides the hint view. clear leaves hints as they are, so reset them
     * when reusing a slot.
     */
    protected void setComicHint(int index, String hint) {
        setText(items[index], R.id.common_book_hint, hint);
    }

    protected ImageView getImage(int index) {
        return (ImageView) items[index].findViewById(R.id.common_book_cover);
    }

    /**
     * Sets the colours of the names and of the notes and remarks.
     */
    protected void setItemColors(int nameColor, int noteColor) {
        // Colours go to every slot, set or not, and last through clear and setItem, neither of
        // which changes colours.
        for (View item : items) {
            ((TextView) item.findViewById(R.id.common_book_name)).setTextColor(nameColor);
            ((TextView) item.findViewById(R.id.common_book_note)).setTextColor(noteColor);
            ((TextView) item.findViewById(R.id.common_book_remarks)).setTextColor(noteColor);
        }
    }

    /**
     * Hides every item until it is set again.
     */
    public void clear() {
        for (int i = 0; i < items.length; i++) {
            items[i].setVisibility(INVISIBLE);
            links[i] = null;
        }
    }

    /** An empty text hides its view. */
    private static void setText(View item, int id, String text) {
        TextView view = (TextView) item.findViewById(id);
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setItem1(String cover, String link, String name, String note, String remarks) {
        setItem(0, cover, link, name, note, remarks);
    }

    public void setItem2(String cover, String link, String name, String note, String remarks) {
        setItem(1, cover, link, name, note, remarks);
    }

    public void setItem3(String cover, String link, String name, String note, String remarks) {
        setItem(2, cover, link, name, note, remarks);
    }

    public void setComicHint1(String hint) {
        setComicHint(0, hint);
    }

    public void setComicHint2(String hint) {
        setComicHint(1, hint);
    }

    public void setComicHint3(String hint) {
        setComicHint(2, hint);
    }

    public ImageView getImage1() {
        return getImage(0);
    }

    public ImageView getImage2() {
        return getImage(1);
    }

    public ImageView getImage3() {
        return getImage(2);
    }
}
