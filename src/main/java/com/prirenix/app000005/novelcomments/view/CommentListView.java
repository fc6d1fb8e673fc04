package com.prirenix.app000005.novelcomments.view;

import com.prirenix.app000005.model.Comment;
import com.prirenix.app000005.personalcenter.model.NovelInfo;

import java.util.ArrayList;

/**
 * Contract for a comment list screen. It exposes the filter state (novel id, chapter, sort type, last
 * update time) and takes commands to reload, page, clear and switch between the loading and empty
 * views.
 */
public interface CommentListView {

    /**
     * 设置模式
     */
    void setDisplayMode(int mode);

    /**
     * 设置筛选小说
     */
    void setCommentFilter(NovelInfo targetNovel);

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
     * 清空评论
     */
    void clearComments();

    /**
     * 刷新评论
     */
    void refreshComments();

    /**
     * 加载更多
     */
    void loadMoreComments();

    /**
     * 重试
     */
    void retryLoad();

    /**
     * 获取排序类型
     */
    String getSortType();

    /**
     * 显示空视图
     */
    void showEmptyView();

    /**
     * 隐藏加载转圈
     */
    void hideLoading();

    /**
     * 显示加载
     */
    void showLoading();
}
