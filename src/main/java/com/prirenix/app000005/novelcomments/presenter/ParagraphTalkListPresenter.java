/*
 * Drives the paragraph comment list by asking the model for a page using the novel id, order
 * number and paging time read from the attached CommentListView. As the request's listener, it
 * merges the returned comments into the view's list and updates the view's load-more, empty and
 * refresh states. The refresh type "new" decides both the request cursor and whether results
 * replace or extend the list. The view is set through setParagraphView and may be null when
 * callbacks arrive, which is why each callback step checks it.
 */
package com.prirenix.app000005.novelcomments.presenter;

import kotlin.text.StringsKt;

import com.prirenix.app000005.model.Comment;
import com.prirenix.app000005.model.CommentList;
import com.prirenix.app000005.novelcomments.callbacklistener.GetParagraphListListener;
import com.prirenix.app000005.novelcomments.model.ParagraphModel;
import com.prirenix.app000005.novelcomments.view.CommentListView;

import java.util.ArrayList;

/**
 * 评论 presenter
 */

public final class ParagraphTalkListPresenter implements GetParagraphListListener {
    private CommentListView paragraphView;
    private ParagraphModel model = new ParagraphModel();


    public final void setParagraphView(CommentListView paragraphView) {
        this.paragraphView = paragraphView;
    }

    public final CommentListView getParagraphView() {
        return paragraphView;
    }

    public final void setModel(ParagraphModel model) {
        this.model = model;
    }

    public final ParagraphModel getModel() {
        return model;
    }

    /**
     * 获取评论
     */
    public final void getParagraphTalkList() {
        // Refresh type "new" (case-sensitive) sends 0 as lastAddTime, while any other type sends
        // the view's last update time, so a load-more continues from it. The else branch reads the
        // view without a null check, so setParagraphView must be called first.
        if (StringsKt.equals(paragraphView != null ? paragraphView.getRefreshType() : null, "new", false)) {
            model.getParagraphTalkList(paragraphView.getNovelId(),
                    paragraphView.getOrderNum(),
                    0,
                    ParagraphTalkListPresenter.this);
        } else {
            model.getParagraphTalkList(paragraphView.getNovelId(),
                    paragraphView.getOrderNum(),
                    paragraphView.getLastUpdateTime(),
                    ParagraphTalkListPresenter.this);
        }

    }

    @Override
    public void onSuccess(CommentList data) {
        if (data != null) {
            // Under "new" the list is replaced: talk count comes from totalNum, and old comments
            // are cleared before the new page is added.
            if (StringsKt.equals(paragraphView != null ? paragraphView.getRefreshType() : null, "new", false)) {
                if(paragraphView!=null){
                    paragraphView.setTalkCount(data.totalNum);
                    ArrayList<Comment> comments = paragraphView.getComments();
                    if(comments!=null){
                        comments.clear();
                    }
                }
                // Example: totalNum 25 with a page of 10 sets the count to 25, leaves 10 comments
                // in the list, and calls haveLoadMore; an empty page calls noLoadMore instead.
                if(data.comments != null && data.comments.size() != 0){
                    if(paragraphView!=null){
                        ArrayList<Comment> comments = paragraphView.getComments();
                        if(comments!=null){
                            comments.addAll(data.comments);
                        }
                    }
                    if(paragraphView!=null){
                        paragraphView.haveLoadMore();
                    }
                }else{
                    if(paragraphView!=null){
                        paragraphView.noLoadMore();
                    }
                }
                if(paragraphView!=null){
                    paragraphView.scrollToTop();
                }
            }else{
                // Load-more appends without calling haveLoadMore, so the load-more state only
                // changes here when an empty page arrives.
                if(data.comments != null && data.comments.size() != 0){
                    if(paragraphView!=null){
                        ArrayList<Comment> comments = paragraphView.getComments();
                        if(comments!=null){
                            comments.addAll(data.comments);
                        }
                    }
                }else{
                    if(paragraphView!=null){
                        paragraphView.noLoadMore();
                    }
                }
            }
            // Checked after merging for both refresh types, so whatever the type, an empty list at
            // this point shows the empty view.
            if(paragraphView!=null){
                ArrayList<Comment> comments = paragraphView.getComments();
                if(comments!=null&&comments.size()==0){
                    paragraphView.showEmptyView();
                }
            }
            if(paragraphView!=null){
                paragraphView.bindNovel(data.novelInfo);
            }
            if(paragraphView!=null){
                // Runs last so the view redraws after the list, count and novel info are all set.
                paragraphView.notifyDataChanged();
            }
        }else{
            // With no data, the list is left as it is, and the empty view is shown only for a
            // "new" refresh with an empty list.
            if(paragraphView!=null){
                ArrayList<Comment> comments = paragraphView.getComments();
                if(comments!=null&&comments.size()==0&&StringsKt.equals(paragraphView != null ? paragraphView.getRefreshType() : null, "new", false)){
                    paragraphView.showEmptyView();
                }
            }
        }

    }


    @Override
    public void end() {
        // Runs after every request. Sort "new" calls stopRefresh, and any other sort calls
        // stopLoadMore.
        if(StringsKt.equals(paragraphView != null ? paragraphView.getRefreshType() : null, "new", false)){
            if(paragraphView!=null){
                paragraphView.stopRefresh();
            }
        }else{
            if(paragraphView!=null){
                paragraphView.stopLoadMore();
            }
        }
    }
}
