package com.prirenix.app000005.novelcomments.view;

import com.prirenix.app000005.model.Comment;
import com.prirenix.app000005.personalcenter.model.NovelInfo;

import java.util.ArrayList;

/**
 * Contract for a comment list screen. It exposes the paging state (novel id, chapter, refresh type,
 * last update time) and takes commands to show the talk count and novel, redraw, scroll to the top,
 * end a refresh or load-more, turn load-more on or off and show the empty view.
 */
public interface CommentListView {

    /**
     * 设置讨论数
     */
    void setTalkCount(int count);

    /**
     * 显示小说信息
     */
    void bindNovel(NovelInfo novel);

    /**
     * 获取评论数据
     */
    ArrayList<Comment> getComments();

    /**
     * 获取小说id
     */
    String getNovelId();

    /**
     * 获取章节序号
     */
    String getOrderNum();

    /**
     * 获取最后更新时间
     */
    long getLastUpdateTime();

    /**
     * 刷新列表显示
     */
    void notifyDataChanged();

    /**
     * 滚动到顶部
     */
    void scrollToTop();

    /**
     * 结束下拉刷新
     */
    void stopRefresh();

    /**
     * 结束加载更多
     */
    void stopLoadMore();

    /**
     * 获取刷新类型："new" 从头加载，"next" 加载下一页
     */
    String getRefreshType();

    /**
     * 显示空视图
     */
    void showEmptyView();

    /**
     * 开启加载更多
     */
    void haveLoadMore();

    /**
     * 关闭加载更多
     */
    void noLoadMore();
}
