/*
 * Binds one recommendation row of up to four novels into an already inflated layout. The
 * constructor finds the row's title and more-reason views, plus the cover, name, tag, author,
 * introduction, separator, audio and hint views inside each of four slot containers. bind then
 * fills the texts and fills one slot per book through the matching bindNovelN helper. Every bind
 * hides all slots and shows again only those that get a book, so one holder can be rebound to rows
 * with different book counts.
 */
package com.prirenix.app000005.readthrough;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Keeps a direct reference to each child view so that binding needs no further lookups; the four
 * numbered field groups have the same shape and differ only in the slot container they come from.
 */
public class BookRowHolder {
    TextView title;
    TextView moreReason;

    /**
     * Slot 1. Its children share their ids with the children of the other three slots, which is
     * why each one is found from this container and not from the root.
     */
    RelativeLayout novel1View;
    ImageView novel1Cover;
    TextView novel1Name;
    TextView novel1Tag;
    TextView novel1Author;
    TextView novel1Introduction;
    View novel1Separator;
    View novel1Audio;
    TextView novel1Hint;

    RelativeLayout novel2View;
    ImageView novel2Cover;
    TextView novel2Name;
    TextView novel2Tag;
    TextView novel2Author;
    TextView novel2Introduction;
    View novel2Separator;
    View novel2Audio;
    TextView novel2Hint;

    RelativeLayout novel3View;
    ImageView novel3Cover;
    TextView novel3Name;
    TextView novel3Tag;
    TextView novel3Author;
    TextView novel3Introduction;
    View novel3Separator;
    View novel3Audio;
    TextView novel3Hint;

    RelativeLayout novel4View;
    ImageView novel4Cover;
    TextView novel4Name;
    TextView novel4Tag;
    TextView novel4Author;
    TextView novel4Introduction;
    View novel4Separator;
    View novel4Audio;
    TextView novel4Hint;

    /**
     * Expects root to hold the title view, the more-reason view and the four containers
     * novel_1_view to novel_4_view. If a container id is missing, its findViewById returns null
     * and the child lookup after it throws.
     */
    public BookRowHolder(View root) {
        title = (TextView) root.findViewById(R.id.channel_novels_title_text_view);
        moreReason = (TextView) root.findViewById(R.id.channel_novels_more_reason_text_view);

        // The lookups are scoped to novel1View because root.findViewById with the shared child ids
        // would return the first match in the tree, the slot-1 views, for all four slots.
        novel1View = (RelativeLayout) root.findViewById(R.id.novel_1_view);
        novel1Cover = (ImageView) novel1View.findViewById(R.id.novel_cover_image_view);
        novel1Name = (TextView) novel1View.findViewById(R.id.novel_name_text_view);
        novel1Tag = (TextView) novel1View.findViewById(R.id.novel_tag_text_view);
        novel1Author = (TextView) novel1View.findViewById(R.id.novel_author_text_view);
        novel1Introduction = (TextView) novel1View.findViewById(R.id.novel_introduction_text_view);
        novel1Separator = novel1View.findViewById(R.id.novel_author_audio_separator_view);
        novel1Audio = novel1View.findViewById(R.id.novel_audio_image_view);
        // The hint view is found here, but bind never changes it, so it keeps the state the layout
        // gives it.
        novel1Hint = (TextView) novel1View.findViewById(R.id.tv_comic_hint);

        novel2View = (RelativeLayout) root.findViewById(R.id.novel_2_view);
        novel2Cover = (ImageView) novel2View.findViewById(R.id.novel_cover_image_view);
        novel2Name = (TextView) novel2View.findViewById(R.id.novel_name_text_view);
        novel2Tag = (TextView) novel2View.findViewById(R.id.novel_tag_text_view);
        novel2Author = (TextView) novel2View.findViewById(R.id.novel_author_text_view);
        novel2Introduction = (TextView) novel2View.findViewById(R.id.novel_introduction_text_view);
        novel2Separator = novel2View.findViewById(R.id.novel_author_audio_separator_view);
        novel2Audio = novel2View.findViewById(R.id.novel_audio_image_view);
        novel2Hint = (TextView) novel2View.findViewById(R.id.tv_comic_hint);

        novel3View = (RelativeLayout) root.findViewById(R.id.novel_3_view);
        novel3Cover = (ImageView) novel3View.findViewById(R.id.novel_cover_image_view);
        novel3Name = (TextView) novel3View.findViewById(R.id.novel_name_text_view);
        novel3Tag = (TextView) novel3View.findViewById(R.id.novel_tag_text_view);
        novel3Author = (TextView) novel3View.findViewById(R.id.novel_author_text_view);
        novel3Introduction = (TextView) novel3View.findViewById(R.id.novel_introduction_text_view);
        novel3Separator = novel3View.findViewById(R.id.novel_author_audio_separator_view);
        novel3Audio = novel3View.findViewById(R.id.novel_audio_image_view);
        novel3Hint = (TextView) novel3View.findViewById(R.id.tv_comic_hint);

        novel4View = (RelativeLayout) root.findViewById(R.id.novel_4_view);
        novel4Cover = (ImageView) novel4View.findViewById(R.id.novel_cover_image_view);
        novel4Name = (TextView) novel4View.findViewById(R.id.novel_name_text_view);
        novel4Tag = (TextView) novel4View.findViewById(R.id.novel_tag_text_view);
        novel4Author = (TextView) novel4View.findViewById(R.id.novel_author_text_view);
        novel4Introduction = (TextView) novel4View.findViewById(R.id.novel_introduction_text_view);
        novel4Separator = novel4View.findViewById(R.id.novel_author_audio_separator_view);
        novel4Audio = novel4View.findViewById(R.id.novel_audio_image_view);
        novel4Hint = (TextView) novel4View.findViewById(R.id.tv_comic_hint);
    }

    /**
     * Sets the section texts and shows one slot per book, using at most the first four entries and
     * ignoring the rest. Example: with 2 books, slots 1 and 2 are bound and shown and slots 3 and
     * 4 stay gone. A null or empty list leaves all four gone, so only the title and more-reason
     * appear.
     */
    public void bind(String title, String moreReason, ArrayList<ReadThroughInfo.BookItem> books) {
        this.title.setText(title);
        this.moreReason.setText(moreReason);

        // Hiding every slot first stops a holder that last showed four books from keeping stale
        // slots visible when it is rebound with fewer.
        novel1View.setVisibility(View.GONE);
        novel2View.setVisibility(View.GONE);
        novel3View.setVisibility(View.GONE);
        novel4View.setVisibility(View.GONE);

        // Each check repeats the null test on its own; size thresholds 0 to 3 map list index i to
        // slot i+1.
        if (books != null && books.size() > 0) {
            bindNovel1(books.get(0));
            novel1View.setVisibility(View.VISIBLE);
        }
        if (books != null && books.size() > 1) {
            bindNovel2(books.get(1));
            novel2View.setVisibility(View.VISIBLE);
        }
        if (books != null && books.size() > 2) {
            bindNovel3(books.get(2));
            novel3View.setVisibility(View.VISIBLE);
        }
        if (books != null && books.size() > 3) {
            bindNovel4(books.get(3));
            novel4View.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills slot 1 from book and tags the container and its cover and text views with the same
     * BookItem, so a click listener on any of them can get the book back through getTag.
     */
    private void bindNovel1(ReadThroughInfo.BookItem book) {
        // Hands the loader the cover URL together with a fixed placeholder drawable.
        ImageLoader.loadImage(novel1Cover, book.cover, R.drawable.common_image_not_loaded_70_90);
        novel1Name.setText(book.novelName);
        novel1Tag.setText(book.tagName);
        novel1Author.setText(book.authorName);
        novel1Introduction.setText(book.summary);
        // INVISIBLE rather than GONE keeps the space of the separator and audio icon, so the slot
        // keeps the same geometry as when they are shown.
        novel1Separator.setVisibility(View.INVISIBLE);
        novel1Audio.setVisibility(View.INVISIBLE);
        novel1Cover.setTag(book);
        novel1Name.setTag(book);
        novel1Tag.setTag(book);
        novel1Author.setTag(book);
        novel1Introduction.setTag(book);
        novel1View.setTag(book);
    }

    /**
     * Does the same steps as bindNovel1, on the slot-2 views.
     */
    private void bindNovel2(ReadThroughInfo.BookItem book) {
        ImageLoader.loadImage(novel2Cover, book.cover, R.drawable.common_image_not_loaded_70_90);
        novel2Name.setText(book.novelName);
        novel2Tag.setText(book.tagName);
        novel2Author.setText(book.authorName);
        novel2Introduction.setText(book.summary);
        novel2Separator.setVisibility(View.INVISIBLE);
        novel2Audio.setVisibility(View.INVISIBLE);
        novel2Cover.setTag(book);
        novel2Name.setTag(book);
        novel2Tag.setTag(book);
        novel2Author.setTag(book);
        novel2Introduction.setTag(book);
        novel2View.setTag(book);
    }

    /**
     * Does the same steps as bindNovel1, on the slot-3 views.
     */
    private void bindNovel3(ReadThroughInfo.BookItem book) {
        ImageLoader.loadImage(novel3Cover, book.cover, R.drawable.common_image_not_loaded_70_90);
        novel3Name.setText(book.novelName);
        novel3Tag.setText(book.tagName);
        novel3Author.setText(book.authorName);
        novel3Introduction.setText(book.summary);
        novel3Separator.setVisibility(View.INVISIBLE);
        novel3Audio.setVisibility(View.INVISIBLE);
        novel3Cover.setTag(book);
        novel3Name.setTag(book);
        novel3Tag.setTag(book);
        novel3Author.setTag(book);
        novel3Introduction.setTag(book);
        novel3View.setTag(book);
    }

    /**
     * Does the same steps as bindNovel1, on the slot-4 views.
     */
    private void bindNovel4(ReadThroughInfo.BookItem book) {
        ImageLoader.loadImage(novel4Cover, book.cover, R.drawable.common_image_not_loaded_70_90);
        novel4Name.setText(book.novelName);
        novel4Tag.setText(book.tagName);
        novel4Author.setText(book.authorName);
        novel4Introduction.setText(book.summary);
        novel4Separator.setVisibility(View.INVISIBLE);
        novel4Audio.setVisibility(View.INVISIBLE);
        novel4Cover.setTag(book);
        novel4Name.setTag(book);
        novel4Tag.setTag(book);
        novel4Author.setTag(book);
        novel4Introduction.setTag(book);
        novel4View.setTag(book);
    }
}
