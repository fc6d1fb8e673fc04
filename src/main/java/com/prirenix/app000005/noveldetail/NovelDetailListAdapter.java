/*
 * Feeds a ListView with a novel's detail page as one scrolling list: header, introduction, catalog
 * title, an optional latest-chapter row, chapter rows, a catalog link, comments title, hot
 * comments, an all-comments link and a recommended-novels block. getCount, getItem and
 * getItemViewType each walk the same row sequence by subtracting fixed blocks and list sizes from
 * the position, so a change to the row order must be made in all three. getView inflates a layout
 * and caches a holder once per view type, then binds from the shared novel field, which setNovel
 * replaces before asking the list to redraw. The adapter is also the click listener for the views
 * it wires up, and onClick routes by view id to the bookshelf action, reader, catalog, comment and
 * detail screens.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.bean.Chapter;
import com.prirenix.app000005.bean.Comment;
import com.prirenix.app000005.bean.Novel;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.NovelDataHelper;
import com.prirenix.app000005.common.utils.TextUtil;
import com.prirenix.app000005.common.utils.ZanUtil;
import com.prirenix.app000005.novelcatalog.NovelCatalogActivity;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.prirenix.app000005.novelcomments.WriteCommentActivity;
import com.prirenix.app000005.reader.ReaderActivity;
import com.umeng.analytics.MobclickAgent;

class NovelDetailListAdapter extends BaseListAdapter implements View.OnClickListener
{
	/**
	 * Used for inflating rows and starting activities and analytics events; the bookshelf branch
	 * of onClick works only when it is a NovelDetailActivity.
	 */
	private Context context;

	/**
	 * Null until data arrives; the counting and binding code treats a null novel as having no
	 * latest chapter, chapters or comments, so the fixed rows still render empty.
	 */
	private Novel novel;

	/**
	 * Shared collapse state for the single introduction row, flipped by onClick and read in
	 * getView.
	 */
	private boolean introductionExpanded = false;

	NovelDetailListAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * Replaces the bound novel and refreshes the list, which re-runs getCount and getView against
	 * the new lists.
	 */
	void setNovel(Novel novel)
	{
		this.novel = novel;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// Three leading rows: header, introduction and catalog title. Example: a novel with a
		// latest chapter, 5 chapters and 2 hot comments gives 3 + 1 + 5 + 2 + 2 + 2 = 15 rows;
		// with a null novel the count is 7.
		int count = 3;
		if (novel != null)
		{
			if (novel.latestChapter != null)
			{
				count += 1;
			}
			if (novel.chapters != null)
			{
				count += novel.chapters.size();
			}
		}
		// “查看全部章节”以及评论标题
		count += 2;
		if (novel != null && novel.hotComments != null)
		{
			count += novel.hotComments.size();
		}
		// “查看所有评论”以及“推荐书籍”
		count += 2;
		return count;
	}

	/**
	 * Mirrors getItemViewType: fixed rows return the novel itself, list rows return the matching
	 * Chapter or Comment, so getView can cast by view type.
	 */
	@Override
	public Object getItem(int position)
	{
		if (position <= 2)
		{
			return novel;
		}
		// From here the position is relative to the first row after the catalog title and is
		// reduced block by block.
		position -= 3;
		if (novel != null)
		{
			if (novel.latestChapter != null)
			{
				if (position == 0)
				{
					return novel.latestChapter;
				}
				position--;
			}
			if (novel.chapters != null)
			{
				if (position < novel.chapters.size())
				{
					return novel.chapters.get(position);
				}
				position -= novel.chapters.size();
			}
		}
		// The catalog-link and comments-title rows both resolve to the novel.
		if (position <= 1)
		{
			return novel;
		}
		position -= 2;
		if (novel != null && novel.hotComments != null)
		{
			if (position < novel.hotComments.size())
			{
				return novel.hotComments.get(position);
			}
			position -= novel.hotComments.size();
		}
		// The all-comments row and the recommended-novels row both fall through to the novel.
		return novel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Each case inflates only when convertView is null, which relies on ListView recycling a
		// view only into rows of the same type returned by getItemViewType.
		int viewType = getItemViewType(position);
		switch (viewType)
		{
		case 0:
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_header, parent, false);
				NovelDetailHeaderHolder viewHolder = new NovelDetailHeaderHolder();
				viewHolder.coverImageView = (ImageView) convertView.findViewById(R.id.novel_detail_cover_image_view);
				viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.novel_detail_name_text_view);
				viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.novel_detail_rating_bar);
				viewHolder.noRatingTextView = convertView.findViewById(R.id.novel_detail_no_rating_text_view);
				viewHolder.readCountTextView = (TextView) convertView.findViewById(R.id.novel_detail_read_count_text_view);
				viewHolder.tagTextView = (TextView) convertView.findViewById(R.id.novel_detail_tag_text_view);
				viewHolder.authorTextView = (TextView) convertView.findViewById(R.id.novel_detail_author_text_view);
				viewHolder.audioSeparator = convertView.findViewById(R.id.novel_detail_author_audio_separator);
				viewHolder.audioImageView = convertView.findViewById(R.id.novel_detail_audio_image_view);
				viewHolder.statusTextView = (TextView) convertView.findViewById(R.id.novel_detail_status_text_view);
				viewHolder.wordsCountTextView = (TextView) convertView.findViewById(R.id.novel_detail_words_count_text_view);
				viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.novel_detail_price_text_view);
				viewHolder.addToBookshelfButton = (Button) convertView.findViewById(R.id.novel_detail_add_to_bookshelf_button);
				viewHolder.addToBookshelfButton.setOnClickListener(this);
				viewHolder.audioButton = (Button) convertView.findViewById(R.id.novel_detail_audio_button);
				viewHolder.audioButton.setOnClickListener(this);
				viewHolder.continueReadingButton = (Button) convertView.findViewById(R.id.novel_detail_continue_reading_button);
				viewHolder.continueReadingButton.setOnClickListener(this);
				convertView.setTag(viewHolder);
			}
			// novel may be null
			NovelDetailHeaderHolder viewHolder = (NovelDetailHeaderHolder) convertView.getTag();
			Novel novel = (Novel) getItem(position);
			if (novel != null)
			{
				ImageLoader.load(viewHolder.coverImageView, R.drawable.common_image_not_loaded_90_120, novel.coverUrl);
				viewHolder.nameTextView.setText(novel.name);
				// A rating of exactly 0 is treated as unrated; INVISIBLE rather than GONE keeps
				// the rating bar's space so the swap with the placeholder text does not shift the
				// layout.
				if (novel.rating == 0.0f)
				{
					viewHolder.ratingBar.setVisibility(View.INVISIBLE);
					viewHolder.noRatingTextView.setVisibility(View.VISIBLE);
				}
				else
				{
					viewHolder.ratingBar.setVisibility(View.VISIBLE);
					viewHolder.ratingBar.setRating(novel.rating);
					viewHolder.noRatingTextView.setVisibility(View.INVISIBLE);
				}
				viewHolder.readCountTextView.setText(TextUtil.formatReadCount(novel.readCount));
				viewHolder.tagTextView.setText(novel.tag);
				viewHolder.authorTextView.setText(novel.author);
				// hasAudio is compared to 1, so any other value counts as no audio and hides the
				// icon and separator while keeping their space.
				if (novel.hasAudio == 1)
				{
					viewHolder.audioSeparator.setVisibility(View.VISIBLE);
					viewHolder.audioImageView.setVisibility(View.VISIBLE);
					viewHolder.audioButton.setVisibility(View.GONE);
				}
				else
				{
					viewHolder.audioSeparator.setVisibility(View.INVISIBLE);
					viewHolder.audioImageView.setVisibility(View.INVISIBLE);
					viewHolder.audioButton.setVisibility(View.GONE);
				}
				// isFinished == 1 picks the grey finished label; anything else shows the red
				// serializing label.
				if (novel.isFinished == 1)
				{
					viewHolder.statusTextView.setText("已完结");
					viewHolder.statusTextView.setTextColor(0xFF999999);
				}
				else
				{
					viewHolder.statusTextView.setText("连载中");
					viewHolder.statusTextView.setTextColor(0xFFEF3A3A);
				}
				viewHolder.wordsCountTextView.setText(TextUtil.formatNovelWordsCount(novel.wordsCount));
				viewHolder.priceTextView.setText(novel.price);
				// Once the novel is on the shelf the button is greyed and disabled, so
				// addToBookshelf cannot be triggered again from this row.
				if (novel.inBookshelf == 1)
				{
					viewHolder.addToBookshelfButton.setTextColor(0xFF999999);
					viewHolder.addToBookshelfButton.setText("已加入书架");
					viewHolder.addToBookshelfButton.setEnabled(false);
				}
				else
				{
					viewHolder.addToBookshelfButton.setTextColor(0xFFEF3A3A);
					viewHolder.addToBookshelfButton.setText("加入书架");
					viewHolder.addToBookshelfButton.setEnabled(true);
				}
				// A lastReadChapterOrder of -1 means the novel carries no read position, so
				// locally saved progress from NovelDataHelper decides between the free-trial label
				// (none saved) and the continue-reading label.
				if (novel.lastReadChapterOrder == -1)
				{
					if (NovelDataHelper.loadLastReadProgress(novel.id) == null)
					{
						viewHolder.continueReadingButton.setText("免费试读");
					}
					else
					{
						viewHolder.continueReadingButton.setText("继续阅读");
					}
				}
				else
				{
					viewHolder.continueReadingButton.setText("继续阅读");
				}
			}
			break;
		}
		case 1:
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_introduction, parent, false);
				NovelDetailIntroductionHolder viewHolder = new NovelDetailIntroductionHolder();
				viewHolder.introductionTextView = (TextView) convertView.findViewById(R.id.novel_detail_introduction_text_view);
				viewHolder.introductionTextView.setOnClickListener(this);
				convertView.setTag(viewHolder);
			}
			// novel may be null
			NovelDetailIntroductionHolder viewHolder = (NovelDetailIntroductionHolder) convertView.getTag();
			Novel novel = (Novel) getItem(position);
			if (novel != null)
			{
				viewHolder.introductionTextView.setText(novel.introduction);
				// Collapsed shows at most 3 lines; expanded lifts the limit with
				// Integer.MAX_VALUE. Tapping the text flips introductionExpanded in onClick.
				viewHolder.introductionTextView.setMaxLines(introductionExpanded ? Integer.MAX_VALUE : 3);
			}
			break;
		}
		case 2:
			// The catalog title row has no bound data, so it is only inflated.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_catalog_title, parent, false);
			}
			break;
		case 3:
		{
			// Latest-chapter row; it shares the chapter item layout with type 4 but is a separate
			// type so its red colours never leak into recycled regular chapter rows, which never
			// reset the title colour.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_catalog_item, parent, false);
				NovelDetailChapterItemHolder viewHolder = new NovelDetailChapterItemHolder();
				viewHolder.chapterTitleTextView = (TextView) convertView.findViewById(R.id.novel_detail_chapter_title_text_view);
				viewHolder.chapterAudioImageView = convertView.findViewById(R.id.novel_detail_chapter_audio_image_view);
				viewHolder.chapterWordsCountTextView = (TextView) convertView.findViewById(R.id.novel_detail_chapter_words_count_text_view);
				convertView.setTag(viewHolder);
				// The whole row is clickable; onClick reads the chapter back from the holder
				// stored in the row's tag.
				convertView.setOnClickListener(this);
			}
			NovelDetailChapterItemHolder viewHolder = (NovelDetailChapterItemHolder) convertView.getTag();
			Chapter chapter = (Chapter) getItem(position);
			// Stored on every bind, not just at inflation, so a recycled row opens the chapter it
			// now shows rather than the one it was created for.
			viewHolder.chapter = chapter;
			viewHolder.chapterTitleTextView.setText(String.format("最近更新：%s", chapter.title));
			viewHolder.chapterTitleTextView.setTextColor(0xFFEF3A3A);
			if (chapter.hasAudio == 1)
			{
				viewHolder.chapterAudioImageView.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.chapterAudioImageView.setVisibility(View.INVISIBLE);
			}
			// In this row the words-count view shows the update time instead of a word count.
			viewHolder.chapterWordsCountTextView.setText(TextUtil.formatUpdateTime(chapter.updateTime));
			viewHolder.chapterWordsCountTextView.setTextColor(0xFFEF3A3A);
			break;
		}
		case 4:
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_catalog_item, parent, false);
				NovelDetailChapterItemHolder viewHolder = new NovelDetailChapterItemHolder();
				viewHolder.chapterTitleTextView = (TextView) convertView.findViewById(R.id.novel_detail_chapter_title_text_view);
				viewHolder.chapterAudioImageView = convertView.findViewById(R.id.novel_detail_chapter_audio_image_view);
				viewHolder.chapterWordsCountTextView = (TextView) convertView.findViewById(R.id.novel_detail_chapter_words_count_text_view);
				convertView.setTag(viewHolder);
				convertView.setOnClickListener(this);
			}
			NovelDetailChapterItemHolder viewHolder = (NovelDetailChapterItemHolder) convertView.getTag();
			Chapter chapter = (Chapter) getItem(position);
			viewHolder.chapter = chapter;
			viewHolder.chapterTitleTextView.setText(chapter.title);
			if (chapter.hasAudio == 1)
			{
				viewHolder.chapterAudioImageView.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.chapterAudioImageView.setVisibility(View.INVISIBLE);
			}
			// isVip == 1 shows the grey word count; non-VIP chapters show a red free label in the
			// same view.
			if (chapter.isVip == 1)
			{
				viewHolder.chapterWordsCountTextView.setTextColor(0xFF999999);
				viewHolder.chapterWordsCountTextView.setText(TextUtil.formatChapterWordsCount(chapter.wordsCount));
			}
			else
			{
				viewHolder.chapterWordsCountTextView.setTextColor(0xFFEF3A3A);
				viewHolder.chapterWordsCountTextView.setText("免费");
			}
			break;
		}
		case 5:
		{
			// Catalog-link row: finished novels show the total chapter count from chaptersCount,
			// unfinished ones a view-catalog label.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_catalog_all_chapters, parent, false);
				NovelDetailAllChaptersHolder viewHolder = new NovelDetailAllChaptersHolder();
				viewHolder.allChaptersTextView = (TextView) convertView.findViewById(R.id.novel_detail_chapter_all_chapters_text_view);
				convertView.setTag(viewHolder);
				convertView.setOnClickListener(this);
			}
			// novel may be null
			NovelDetailAllChaptersHolder viewHolder1 = (NovelDetailAllChaptersHolder) convertView.getTag();
			Novel novel = (Novel) getItem(position);
			if (novel != null)
			{
				if (novel.isFinished == 1)
				{
					viewHolder1.allChaptersTextView.setText(String.format("全书共%d章", novel.chaptersCount));
				}
				else
				{
					viewHolder1.allChaptersTextView.setText("查看目录");
				}
			}
			break;
		}
		case 6:
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_comments_title, parent, false);
				// The write-comment button is wired once at inflation; the row has no per-novel
				// binding because onClick reads the novel field directly.
				convertView.findViewById(R.id.novel_detail_write_comments_button).setOnClickListener(this);
			}
			break;
		// Types 7 and 8 share one layout; type 8 marks the last hot comment, so hiding its divider
		// once at inflation stays correct when the view is recycled.
		case 7:
		case 8:
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_comments_item, parent, false);
				NovelDetailCommentsItemHolder viewHolder2 = new NovelDetailCommentsItemHolder();
				viewHolder2.userAvatarImageView = (ImageView) convertView.findViewById(R.id.comments_item_user_avatar_image_view);
				viewHolder2.userNameTextView = (TextView) convertView.findViewById(R.id.comments_item_user_name_text_view);
				// Bold is faked through the TextPaint and set once per inflated view.
				TextPaint paint = viewHolder2.userNameTextView.getPaint();
				paint.setFakeBoldText(true);
				viewHolder2.ratingBar = (RatingBar) convertView.findViewById(R.id.comments_item_rating_bar);
				viewHolder2.commentsTextView = (TextView) convertView.findViewById(R.id.comments_item_comments_text_view);
				viewHolder2.timeTextView = (TextView) convertView.findViewById(R.id.comments_item_time_text_view);
				viewHolder2.likeButton = (TextView) convertView.findViewById(R.id.comments_item_like_button);
				viewHolder2.likeButton.setOnClickListener(this);
				viewHolder2.itemDivider = convertView.findViewById(R.id.comments_item_divider);
				if (viewType == 8)
				{
					viewHolder2.itemDivider.setVisibility(View.INVISIBLE);
				}
				convertView.setTag(viewHolder2);
			}
			// comment must not be null
			NovelDetailCommentsItemHolder viewHolder2 = (NovelDetailCommentsItemHolder) convertView.getTag();
			// Cast is safe only because getItemViewType returns 7 or 8 for exactly the positions
			// where getItem returns a Comment.
			Comment comment = (Comment) getItem(position);
			ImageLoader.load(viewHolder2.userAvatarImageView, R.drawable.common_avator_default, comment.avatarUrl);
			viewHolder2.userNameTextView.setText(comment.userName);
			viewHolder2.ratingBar.setRating(comment.rating);
			viewHolder2.commentsTextView.setText(comment.comments);
			viewHolder2.timeTextView.setText(TextUtil.formatPassedDate(comment.createTime));
			// The comment id travels in the like button's tag so onClick can pass it to ZanUtil
			// without looking the row up again.
			viewHolder2.likeButton.setTag(comment.id);
			viewHolder2.likeButton.setText(Integer.toString(comment.likeCount));
			// like == 1 shows the checked icon on the left of the count; any other value shows the
			// unchecked one.
			if (comment.like == 1)
			{
				viewHolder2.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0);
			}
			else
			{
				viewHolder2.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_not_checked, 0, 0, 0);
			}
			break;
		}
		case 9:
			// The all-comments row has no bound data; its click is handled by id in onClick.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_comments_all_comments, parent, false);
				convertView.setOnClickListener(this);
			}
			break;
		case 10:
		{
			if (convertView == null)
			{
				// Each of the three cover and name views is clickable; the recommended Novel is
				// put in its tag at bind time for onClick.
				convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_recommended_novels, parent, false);
				NovelDetailRecommendedNovelsHolder viewHolder3 = new NovelDetailRecommendedNovelsHolder();
				viewHolder3.recommendNovel1CoverImageView = (ImageView) convertView.findViewById(R.id.recommended_novel_1_cover_image_view);
				viewHolder3.recommendNovel1CoverImageView.setOnClickListener(this);
				viewHolder3.recommendNovel1TextView = (TextView) convertView.findViewById(R.id.recommended_novel_1_name_text_view);
				viewHolder3.recommendNovel1TextView.setOnClickListener(this);
				viewHolder3.recommendNovel2CoverImageView = (ImageView) convertView.findViewById(R.id.recommended_novel_2_cover_image_view);
				viewHolder3.recommendNovel2CoverImageView.setOnClickListener(this);
				viewHolder3.recommendNovel2TextView = (TextView) convertView.findViewById(R.id.recommended_novel_2_name_text_view);
				viewHolder3.recommendNovel2TextView.setOnClickListener(this);
				viewHolder3.recommendNovel3CoverImageView = (ImageView) convertView.findViewById(R.id.recommended_novel_3_cover_image_view);
				viewHolder3.recommendNovel3CoverImageView.setOnClickListener(this);
				viewHolder3.recommendNovel3TextView = (TextView) convertView.findViewById(R.id.recommended_novel_3_name_text_view);
				viewHolder3.recommendNovel3TextView.setOnClickListener(this);
				convertView.setTag(viewHolder3);
			}
			// novel may be null
			Novel novel = (Novel) getItem(position);
			NovelDetailRecommendedNovelsHolder viewHolder3 = (NovelDetailRecommendedNovelsHolder) convertView.getTag();
			if (novel != null)
			{
				if (novel.recommendedNovels != null)
				{
					// Fills slots in order for list sizes of one, two or three; entries past the
					// third are not shown.
					if (novel.recommendedNovels.size() > 0)
					{
						Novel recommendedNovel = novel.recommendedNovels.get(0);
						ImageLoader.load(viewHolder3.recommendNovel1CoverImageView, R.drawable.common_image_not_loaded_90_120, recommendedNovel.coverUrl);
						viewHolder3.recommendNovel1CoverImageView.setTag(recommendedNovel);
						viewHolder3.recommendNovel1TextView.setText(recommendedNovel.name);
						viewHolder3.recommendNovel1TextView.setTag(recommendedNovel);
					}
					if (novel.recommendedNovels.size() > 1)
					{
						Novel recommendedNovel = novel.recommendedNovels.get(1);
						ImageLoader.load(viewHolder3.recommendNovel2CoverImageView, R.drawable.common_image_not_loaded_90_120, recommendedNovel.coverUrl);
						viewHolder3.recommendNovel2CoverImageView.setTag(recommendedNovel);
						viewHolder3.recommendNovel2TextView.setText(recommendedNovel.name);
						viewHolder3.recommendNovel2TextView.setTag(recommendedNovel);
					}
					if (novel.recommendedNovels.size() > 2)
					{
						Novel recommendedNovel = novel.recommendedNovels.get(2);
						ImageLoader.load(viewHolder3.recommendNovel3CoverImageView, R.drawable.common_image_not_loaded_90_120, recommendedNovel.coverUrl);
						viewHolder3.recommendNovel3CoverImageView.setTag(recommendedNovel);
						viewHolder3.recommendNovel3TextView.setText(recommendedNovel.name);
						viewHolder3.recommendNovel3TextView.setTag(recommendedNovel);
					}
				}
			}
			break;
		}
		// getItemViewType only yields 0 to 10 for positions within getCount, so this branch is not
		// reached for valid rows.
		default:
			return null;
		}
		return convertView;
	}

	/**
	 * Example with a latest chapter, 5 chapters and 2 hot comments: position 12 becomes 9, then 8
	 * after the latest chapter, 3 after the chapters, 1 after the two link rows, and 1 is the last
	 * comment index, giving type 8.
	 */
	@Override
	public int getItemViewType(int position)
	{
		if (position <= 2)
		{
			return position;
		}
		position -= 3;
		if (novel != null)
		{
			// When the novel is null the chapter block is skipped entirely, so position 3 maps
			// straight to the catalog link, type 5.
			if (novel.latestChapter != null || novel.chapters != null)
			{
				if (novel.latestChapter != null)
				{
					if (position == 0)
					{
						return 3;
					}
					position--;
				}
				if (novel.chapters != null)
				{
					if (position < novel.chapters.size())
					{
						return 4;
					}
					position -= novel.chapters.size();
				}
			}
		}
		// 0 is the catalog-link row (type 5) and 1 the comments-title row (type 6).
		if (position <= 1)
		{
			return 5 + position;
		}
		position -= 2;
		if (novel != null && novel.hotComments != null)
		{
			if (position < novel.hotComments.size())
			{
				// 最后一条评论单独使用一种类型（不显示分割线）
				return position < novel.hotComments.size() - 1 ? 7 : 8;
			}
			position -= novel.hotComments.size();
		}
		// 0 after the comments is the all-comments row (type 9) and 1 the recommended-novels row
		// (type 10).
		return 9 + position;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must cover every value getItemViewType can return, 0 through 10, or ListView rejects the
		// type.
		return 11;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.novel_detail_add_to_bookshelf_button:
			// The bookshelf action lives on the hosting activity, so it runs only when a novel is
			// loaded and the context is that activity; the analytics event is sent even when it
			// does not run.
			if (novel != null && NovelDetailActivity.class.isInstance(context))
			{
				((NovelDetailActivity) context).addToBookshelf();
			}
			MobclickAgent.onEvent(context, "NOVEL_DETAIL_PAGE_ADD_TO_BOOKSHELF");
			break;
		case R.id.novel_detail_continue_reading_button:
			if (novel != null)
			{
				Intent intent = new Intent();
				intent.putExtra("NOVEL_ID", novel.id);
				// Passes the stored order as is, including -1 when the novel has no read position.
				intent.putExtra("LAST_READ_CHAPTER_ORDER", novel.lastReadChapterOrder);
				intent.setClass(context, ReaderActivity.class);
				((NovelDetailActivity) context).startActivityForResult(intent, 2);
			}
			MobclickAgent.onEvent(context, "NOVEL_DETAIL_PAGE_CONTINUE_READING");
			break;
		case R.id.novel_detail_introduction_text_view:
			// Flipping the flag and refreshing makes getView reapply the line limit on the
			// introduction row.
			introductionExpanded = !introductionExpanded;
			notifyDataSetChanged();
			break;
		case R.id.novel_detail_chapter_all_chapters_view:
			if (novel != null)
			{
				Intent intent = new Intent();
				intent.setClass(context, NovelCatalogActivity.class);
				// Opens the full catalog for the current novel; the analytics event fires whether
				// or not a novel is loaded.
				intent.putExtra("NOVEL_ID", novel.id);
				context.startActivity(intent);
			}
			MobclickAgent.onEvent(context, "NOVEL_DETAIL_PAGE_CATALOG");
			break;
		case R.id.novel_detail_chapter_view:
			// Reads the holder set as the row's tag in getView and opens the reader at that
			// chapter's order.
			if (NovelDetailChapterItemHolder.class.isInstance(v.getTag()))
			{
				NovelDetailChapterItemHolder viewHolder = (NovelDetailChapterItemHolder) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("NOVEL_ID", novel.id);
				intent.putExtra("CHAPTER_ORDER", viewHolder.chapter.order);
				intent.setClass(context, ReaderActivity.class);
				context.startActivity(intent);
			}
			break;
		case R.id.recommended_novel_1_cover_image_view:
		case R.id.recommended_novel_1_name_text_view:
		case R.id.recommended_novel_2_cover_image_view:
		case R.id.recommended_novel_2_name_text_view:
		case R.id.recommended_novel_3_cover_image_view:
		case R.id.recommended_novel_3_name_text_view:
			// All six recommended views share this branch; the Novel tag set in getView supplies
			// the id for a new detail page.
			if (Novel.class.isInstance(v.getTag()))
			{
				Novel novel = (Novel) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("NOVEL_ID", novel.id);
				intent.setClass(context, NovelDetailActivity.class);
				context.startActivity(intent);
			}
			break;
		case R.id.novel_detail_all_comments_button:
			// Hands the comments screen the novel's id, cover, name, author and rating as intent
			// extras.
			if (novel != null)
			{
				Intent intent = new Intent();
				intent.setClass(context, NovelCommentsActivity.class);
				intent.putExtra("NOVEL_ID", novel.id);
				intent.putExtra("COVER_Url", novel.coverUrl);
				intent.putExtra("NOVEL_NAME", novel.name);
				intent.putExtra("AUTHOR", novel.author);
				intent.putExtra("NOVEL_RATING", novel.rating);
				context.startActivity(intent);
			}
			break;
		case R.id.comments_item_like_button:
			// The tag is the comment id set in getView; ZanUtil receives the button itself along
			// with the id.
			if (String.class.isInstance(v.getTag()))
			{
				String commentId = (String) v.getTag();
				ZanUtil.zan(commentId, (TextView) v);
			}
			break;
		case R.id.novel_detail_write_comments_button:
			// Opens the comment editor with the novel's id, cover, name and author.
			if (novel != null)
			{
				Intent intent = new Intent();
				intent.setClass(context, WriteCommentActivity.class);
				intent.putExtra("NOVEL_ID", novel.id);
				intent.putExtra("COVER_URL", novel.coverUrl);
				intent.putExtra("NOVEL_NAME", novel.name);
				intent.putExtra("AUTHOR", novel.author);
				context.startActivity(intent);
			}
			break;
		}
	}

}
