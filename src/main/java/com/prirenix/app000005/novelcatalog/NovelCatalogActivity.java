/*
 * Hosts a NovelCatalogFragment in normal layout mode and loads the book named by the NOVEL_ID
 * extra into it. onCreate commits the fragment, defers loadNovel by one main-thread message and
 * subscribes to EventBus, and a ShareInfoHolder event reloads the catalog while an account is
 * logged in. loadNovel fetches the book detail, adjusts its chapter list by book type, shows it,
 * and rewrites the cached catalog only when it differs; if the request fails, the cached copy is
 * shown instead. onChapterClick routes chapter taps to the comic reader, the read-through
 * recommendation screen or the text reader.
 */
package com.prirenix.app000005.novelcatalog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.account.model.ShareInfoHolder;
import com.prirenix.app000005.comic.ComicReaderActivity;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.model.NovelInfo.NovelType;
import com.prirenix.app000005.reader.ReaderActivity;
import com.prirenix.app000005.readthrough.ReadThroughRecommendActivity;

import de.greenrobot.event.EventBus;
import platform.http.error.HttpError;

import java.util.ArrayList;

/**
 * 章节目录列表 activity．
 */
public class NovelCatalogActivity extends BaseActivity implements NovelCatalogFragment.OnChapterClickListener {

	/**
	 * 要显示（view）的 novel id
	 */
	private String novelId;
	/**
	 * Defaults to a plain novel and is overwritten from the NOVEL_TYPE extra on each load; it
	 * decides both the list adjustment in loadNovel and the target screen in onChapterClick.
	 */
	private int novelType = NovelType.Novel.code;
	/**
	 * 显示目录列表的 fragment
	 */
	private NovelCatalogFragment catalogFragment;

	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.novel_catalog_activity);

		// Normal layout without a bookmark tab, with this activity receiving chapter taps.
		catalogFragment = NovelCatalogFragment.newInstance(NovelCatalogFragment.LAYOUT_MODE_NORMAL, false, this);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.novel_catalog_body_view, catalogFragment);
		ft.commit();

		// Posting puts loadNovel behind the fragment transaction already queued on the main
		// thread; setNovel needs the adapters the fragment builds in onCreateView.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				loadNovel();
			}
		});
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
	}

	private void loadNovel() {
		// Empties the fragment first, so a reload never shows the previous book while the request
		// runs.
		catalogFragment.setNovel((NovelInfo) null);

		novelId = getIntent().getStringExtra("NOVEL_ID");
        novelType = getIntent().getIntExtra("NOVEL_TYPE", NovelType.Novel.code);

		BookCache.fetchBookDetail(this, novelId, new JsonParseFailureCallback<NovelInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
			public void onSuccess(NovelInfo novelInfo) {
                // Comic lists lose a trailing entry with a fixed order number, and all other lists
                // gain an extra entry at index 0, which shifts each chapter's list position up by
                // one.
                if (novelType == NovelType.Comic.code) { // 如果是漫画类型的
                    if (novelInfo.paragraphs.get(novelInfo.paragraphs.size() - 1).orderNum == 2147418114) {	// 删除末尾的特殊章节项
                        novelInfo.paragraphs.remove(novelInfo.paragraphs.size() - 1);
                    }
                }else{
                    novelInfo.paragraphs.add(0, new ChapterInfo(1, 2147418113));
                }
				catalogFragment.setNovel(novelInfo);
                hideLoadingDialog();

				NovelInfo cachedNovelCatalog = BookCache.readCachedCatalog(novelId);

				boolean shouldCache = true;	// 检测缓存是否和最新的相同，相同则不缓存

				if (cachedNovelCatalog != null) {
					ArrayList<ChapterInfo> cachedChapterList = cachedNovelCatalog.paragraphs;
					ArrayList<ChapterInfo> latestChapterList = novelInfo.paragraphs;

					if (cachedChapterList != null && cachedChapterList.size() != 0 &&
							latestChapterList != null && latestChapterList.size() != 0) {

						// Example: two 120-entry lists with a single differing updateTime are
						// cached; 120 against 121 entries are cached without any comparison. The
						// comparison runs on the list after the adjustment above.
						if (cachedChapterList.size() == latestChapterList.size()) {

							int i = 0;
							shouldCache = false;	// 假设相同，不缓存

							while (i < cachedChapterList.size()) {

								if (cachedChapterList.get(i).updateTime != latestChapterList.get(i).updateTime) {
									shouldCache = true;	// 只要任何一章修改了，就缓存
									break;
								}

								i ++;
							}
						}
					}
				}

				if (shouldCache) {
					BookCache.cacheCatalog(novelInfo);
				}
			}

            @Override
            protected void onFailure(HttpError httpError) {
                super.onFailure(httpError);

                hideLoadingDialog();
                // Network failure falls back to the last cached catalog; if none exists, the
                // fragment stays empty from the reset at the start of loadNovel.
                NovelInfo cachedNovelCatalog = BookCache.readCachedCatalog(novelId);
                if (null != cachedNovelCatalog) {
                    for (ChapterInfo chapterInfo : cachedNovelCatalog.paragraphs) {
                        chapterInfo.payStatusText = "";
                    }

                    catalogFragment.setNovel(cachedNovelCatalog);
                }
            }
        });
	}

	/**
	 * Reloads so the catalog reflects the logged-in account; the event's content is not read.
	 */
	public void onEventMainThread(ShareInfoHolder marker){
		if(AccountManager.getInstance().isLoggedIn()){
			loadNovel();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
    public void onChapterClick(ChapterInfo chapter) {
        // Comic books go to the comic reader before the type check, so a type 9 entry of a comic
        // still opens the comic reader.
        if (novelType == NovelType.Comic.code) {
            Intent intent = ComicReaderActivity.createIntent(NovelCatalogActivity.this, novelId, chapter.orderNum);
            startActivity(intent);
            return;
        }
        if(chapter.type == 9){
			Intent intent = new Intent(NovelCatalogActivity.this, ReadThroughRecommendActivity.class);
			intent.putExtra("NOVEL_ID", novelId);
			startActivity(intent);
			return;
		}

        // Text chapters open the reader at the chapter's order number, passed with the book id as
        // extras.
        Intent readerIntent = new Intent();
        readerIntent.putExtra("NOVEL_ID", novelId);
        readerIntent.putExtra("CHAPTER_ORDER", chapter.orderNum);
        readerIntent.setClass(NovelCatalogActivity.this, ReaderActivity.class);
        startActivity(readerIntent);
    }

}
