/*
 * Drives a ListView for the read-through recommendation screen. Position 0 is a header built by
 * the owning activity, each following position is one recommendation section, and the last
 * position is a fixed bottom item. setData keeps only sections whose type appears in sectionTypes,
 * and a section's index in that list doubles as its view type, so each kind of row is inflated
 * once and rebound on reuse. Taps on books, banners and more-reason text route the tapped item's
 * schema through PushRouter, then log an analytics event whose name depends on the finished flag
 * from setData.
 */
package com.prirenix.app000005.readthrough;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the shared click listener for the more-reason text and the guess-you-like book rows;
 * the other rows get their own anonymous listeners.
 */
public class ReadThroughRecommendAdapter extends BaseAdapter implements View.OnClickListener {
    private final ReadThroughRecommendActivity activity;
    /**
     * Starts as an empty info object, so before setData the list shows just the header and the
     * bottom item.
     */
    private ReadThroughInfo data = new ReadThroughInfo();
    /**
     * The order matters: a section's index here is its view type, 0 to 5, and the switch in
     * getView depends on these exact positions (0 to 2 horizontal scroll, 3 banner, 4 today free,
     * 5 guess like).
     */
    List<String> sectionTypes = Arrays.asList("recentRead", "authorBooks", "peopleLike", "banner", "todayFree", "guessLike");
    /**
     * Decides which event name trackClick sends.
     */
    private boolean finished;
    private String readTime;

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    /**
     * The context must be a ReadThroughRecommendActivity or the cast throws; the activity is also
     * used for inflation, routing and building the header.
     */
    ReadThroughRecommendAdapter(Context activity) {
        this.activity = (ReadThroughRecommendActivity) activity;
    }

    /**
     * Replaces data.recommend with the filtered list, so the caller's object changes too. Example:
     * section types [banner, other, guessLike] leave [banner, guessLike]. It does not itself
     * notify the list of the change.
     */
    public void setData(ReadThroughInfo data, boolean finished) {
        ArrayList<ReadThroughInfo.Section> list = new ArrayList<>();
        for (int i = 0; i < data.recommend.size(); i++) {
            ReadThroughInfo.Section section = data.recommend.get(i);
            if (sectionTypes.contains(section.type)) {
                list.add(section);
            }
        }
        data.recommend = list;
        this.data = data;
        this.finished = finished;
    }

    @Override
    public int getCount() {
        // One row per kept section, plus the header at position 0 and the bottom item at the end;
        // with 3 sections the count is 5.
        return data.recommend.size() + 1 + 1;
    }

    @Override
    public Object getItem(int i) {
        return getSection(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Subtracts the header row to map a list position to a section, and returns null for the
     * header and the bottom position. With 3 sections, position 1 gives index 0 and position 4
     * gives null.
     */
    public ReadThroughInfo.Section getSection(int position) {
        if (position == 0) return null;
        int index = position - 1;
        if (index < data.recommend.size()) {
            return data.recommend.get(index);
        }
        return null;
    }

    /**
     * The header is type 7, the bottom item is type 6, and a section's type is its index in
     * sectionTypes; setData's filter means indexOf cannot return -1 here.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 7;
        }
        if (position - 1 < data.recommend.size()) {
            ReadThroughInfo.Section section = getSection(position);
            return sectionTypes.indexOf(section.type);
        }
        return 6;
    }

    /**
     * Eight types, 0 to 7: six section types plus the bottom item and the header. Every value
     * getItemViewType returns must be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return sectionTypes.size() + 1 + 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HorizontalScrollHolder horizontalScrollHolder;
        // Each case reuses the holder stored in the recycled view's tag; the list hands back only
        // views of the same type, so the casts match.
        switch (getItemViewType(position)) {
            case 0:
            case 1:
            case 2: {
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_horizontal_scroll_item, viewGroup, false);
                    horizontalScrollHolder = new HorizontalScrollHolder();
                    horizontalScrollHolder.title = (TextView) view.findViewById(R.id.tv_read_through_title);
                    horizontalScrollHolder.moreReason = (TextView) view.findViewById(R.id.tv_read_through_more_reason);
                    // The listener is set once when the row is inflated; the section it opens
                    // comes from the tag, which is refreshed on every bind.
                    horizontalScrollHolder.moreReason.setOnClickListener(this);
                    horizontalScrollHolder.container = (ViewGroup) view.findViewById(R.id.books_view_group);
                    view.setTag(horizontalScrollHolder);
                } else {
                    horizontalScrollHolder = (HorizontalScrollHolder) view.getTag();
                }

                final ReadThroughInfo.Section section = getSection(position);
                horizontalScrollHolder.title.setText(section.title);
                horizontalScrollHolder.moreReason.setText(section.moreReason);
                horizontalScrollHolder.moreReason.setTag(section);
                // The book views are rebuilt on every bind because the book count differs per
                // section, so the previous section's views are removed first.
                horizontalScrollHolder.container.removeAllViews();
                for (int i = 0; i < section.books.size(); i++) {
                    final ReadThroughInfo.BookItem book = section.books.get(i);
                    View bookView = LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_horizontal_scroll_item_book, horizontalScrollHolder.container, false);
                    DynamicHeightSketchImageView cover = (DynamicHeightSketchImageView) bookView.findViewById(R.id.hot_novels_novel_1_cover_image_view);
                    ImageLoader.loadImage(cover, book.cover, R.drawable.common_image_not_loaded_70_90);
                    // The update badge shows only when update is exactly 1; INVISIBLE keeps its
                    // space otherwise.
                    bookView.findViewById(R.id.update_image_view).setVisibility(book.update == 1 ? View.VISIBLE : View.INVISIBLE);
                    TextView title = (TextView) bookView.findViewById(R.id.hot_novels_novel_1_name_text_view);
                    title.setText(book.novelName);
                    TextView summary = (TextView) bookView.findViewById(R.id.hot_novels_novel_1_aux_text_view);
                    summary.setText(book.summary);
                    // Each book view gets its own listener holding that book, so a tap routes that
                    // book's schema and then logs the click.
                    bookView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PushRouter.route(activity, book.schema);
                            trackClick();
                        }
                    });
                    horizontalScrollHolder.container.addView(bookView);
                }
                return view;
            }
            case 3: {//广告
                final AdHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_ad_item, viewGroup, false);
                    holder = new AdHolder();
                    holder.image = (ImageView) view.findViewById(R.id.iv_ad);
                    view.setTag(holder);
                } else {
                    holder = (AdHolder) view.getTag();
                }
                final ReadThroughInfo.Section section = getSection(position);
                // Only the section's first book is used; the section must hold at least one book
                // or get(0) throws.
                ImageLoader.loadImage(holder.image, section.books.get(0).cover, R.drawable.ad_default);
                // A new listener replaces the old one on each bind, so a reused row routes to the
                // section it is currently showing.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PushRouter.route(activity, section.books.get(0).schema);
                        trackClick();
                    }
                });
                return view;
            }
            case 4: {//限免
                final LimitedFreeHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_limited_free_item, viewGroup, false);
                    holder = new LimitedFreeHolder();
                    holder.title = (TextView) view.findViewById(R.id.hot_novels_title_text_view);
                    holder.cover = (DynamicHeightSketchImageView) view.findViewById(R.id.hot_novels_novel_1_cover_image_view);
                    holder.price = (TextView) view.findViewById(R.id.shudou_text_view);
                    // The strike-through flag is set once when the holder is created and stays on
                    // the paint of the reused view.
                    holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.name = (TextView) view.findViewById(R.id.hot_novels_novel_1_name_text_view);
                    holder.tag = (TextView) view.findViewById(R.id.hot_novels_novel_1_tag_text_view);
                    holder.author = (TextView) view.findViewById(R.id.hot_novels_novel_1_author_text_view);
                    holder.introduction = (TextView) view.findViewById(R.id.hot_novels_novel_1_introduction_text_view);
                    view.setTag(holder);
                } else {
                    holder = (LimitedFreeHolder) view.getTag();
                }
                final ReadThroughInfo.Section section = getSection(position);
                holder.title.setText(section.title);
                ImageLoader.loadImage(holder.cover, section.books.get(0).cover, R.drawable.common_image_not_loaded_90_120);
                // Shows the unlock price from egold followed by the 书豆 unit; for example, egold
                // "30" is shown as 30书豆.
                holder.price.setText(String.format("%s书豆", section.books.get(0).egold));
                holder.name.setText(section.books.get(0).novelName);
                holder.tag.setText(section.books.get(0).tagName);
                holder.author.setText(section.books.get(0).authorName);
                holder.introduction.setText(section.books.get(0).summary);
                // The listener is set on the whole row and replaced on each bind, so it always
                // routes the first book of the current section.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PushRouter.route(activity, section.books.get(0).schema);
                        trackClick();
                    }
                });
                return view;
            }
            case 5: {//猜你喜欢
                GuessLikeHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_guess_you_like_item, viewGroup, false);
                    holder = new GuessLikeHolder();
                    holder.title = (TextView) view.findViewById(R.id.channel_novels_title_text_view);
                    holder.moreReason = (TextView) view.findViewById(R.id.channel_novels_more_reason_text_view);
                    holder.container = (ViewGroup) view.findViewById(R.id.books_view_group);
                    view.setTag(holder);
                } else {
                    holder = (GuessLikeHolder) view.getTag();
                }
                ReadThroughInfo.Section section = getSection(position);
                holder.title.setText(section.title);
                holder.moreReason.setText(section.moreReason);
                // Each book row is inflated fresh and filled the same way as a BookRowHolder slot,
                // with every view tagged with its book.
                holder.container.removeAllViews();
                for (int i = 0, count = section.books.size(); i < count; i++) {
                    ReadThroughInfo.BookItem book = section.books.get(i);
                    RelativeLayout bookView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_guess_you_like_item_book, holder.container, false);
                    ImageView cover = (ImageView) bookView.findViewById(R.id.novel_cover_image_view);
                    TextView name = (TextView) bookView.findViewById(R.id.novel_name_text_view);
                    TextView tag = (TextView) bookView.findViewById(R.id.novel_tag_text_view);
                    TextView author = (TextView) bookView.findViewById(R.id.novel_author_text_view);
                    TextView introduction = (TextView) bookView.findViewById(R.id.novel_introduction_text_view);
                    View divider = bookView.findViewById(R.id.novel_author_audio_separator_view);
                    View audio = bookView.findViewById(R.id.novel_audio_image_view);
                    TextView hint = (TextView) bookView.findViewById(R.id.tv_comic_hint);
                    ImageLoader.loadImage(cover, book.cover, R.drawable.common_image_not_loaded_70_90);
                    name.setText(book.novelName);
                    tag.setText(book.tagName);
                    author.setText(book.authorName);
                    introduction.setText(book.summary);
                    divider.setVisibility(View.INVISIBLE);
                    audio.setVisibility(View.INVISIBLE);
                    cover.setTag(book);
                    name.setTag(book);
                    tag.setTag(book);
                    author.setTag(book);
                    introduction.setTag(book);
                    bookView.setTag(book);
                    // Taps go to this adapter's onClick, which acts only on the ids novel_1_view
                    // to novel_4_view and the more-reason id, so the result depends on the id this
                    // row layout gives bookView.
                    bookView.setOnClickListener(this);
                    holder.container.addView(bookView);
                }
                return view;
            }
            case 6: {
                if (view == null) {
                    // The bottom item carries no data, so it is inflated once and returned
                    // unchanged on reuse.
                    view = LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_bottom_item, viewGroup, false);
                }
                return view;
            }
            case 7: {
                // The passed view is ignored here: every call returns a view the activity builds,
                // the finish header when isDone is 1 and otherwise the continue header with the
                // reminder flag.
                if (data.isDone == 1) {
                    return activity.buildFinishHeader();
                } else {
                    return activity.buildContinueHeader(data.openRemind == 1);
                }
            }
        }

        // Reached only for a type outside 0 to 7, which getItemViewType does not return.
        return null;
    }

    /**
     * Cached views for a horizontal scroll row; container gets one inflated child per book.
     */
    class HorizontalScrollHolder {
        TextView title;
        TextView moreReason;
        ViewGroup container;
    }

    class AdHolder {
        ImageView image;
    }

    class LimitedFreeHolder {
        TextView title;
        DynamicHeightSketchImageView cover;
        TextView price;
        TextView name;
        TextView tag;
        TextView author;
        TextView introduction;
    }

    class GuessLikeHolder {
        TextView title;
        TextView moreReason;
        ViewGroup container;
    }

    /**
     * A book slot routes the BookItem in its tag, and the more-reason text routes the section's
     * shukuSchema. The isInstance checks skip routing when the tag is missing or of another type,
     * but the click is still logged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.novel_1_view:
            case R.id.novel_2_view:
            case R.id.novel_3_view:
            case R.id.novel_4_view: {
                if (ReadThroughInfo.BookItem.class.isInstance(v.getTag())) {
                    ReadThroughInfo.BookItem book = (ReadThroughInfo.BookItem) v.getTag();
                    PushRouter.route(activity, book.schema);
                }
                trackClick();
                break;
            }
            case R.id.tv_read_through_more_reason: {
                if (ReadThroughInfo.Section.class.isInstance(v.getTag())) {
                    ReadThroughInfo.Section section = (ReadThroughInfo.Section) v.getTag();
                    PushRouter.route(activity, section.shukuSchema);
                }
                trackClick();
            }
            // This break ends the more-reason case even though it sits outside that case's braces.
            break;
            default:
                break;
        }
    }

    /**
     * Logs one analytics event per handled tap, named according to the finished flag passed to
     * setData.
     */
    private void trackClick() {
        MobclickAgent.onEvent(activity, finished ? "READ_THROUGH_FINISH_CLICK" : "READ_THROUGH_CONTINUE_CLICK");
    }
}
