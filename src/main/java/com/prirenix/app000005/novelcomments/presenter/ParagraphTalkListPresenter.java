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
    /**
     * May be null. Every access in onSuccess and end checks for null first.
     */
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
        // For sort "new", last_add_time is sent as 0. Otherwise it is the view's last update time,
        // so that sort pages onward from what is already loaded.
        if (StringsKt.equals(paragraphView != null ? paragraphView.getSortType() : null, "new", false)) {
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
            // Under "new" the list is replaced: display mode comes from totalNum, and old comments
            // are cleared before the new page is added.
            if (StringsKt.equals(paragraphView != null ? paragraphView.getSortType() : null, "new", false)) {
                if(paragraphView!=null){
                    paragraphView.setDisplayMode(data.totalNum);
                    ArrayList<Comment> comments = paragraphView.getComments();
                    if(comments!=null){
                        comments.clear();
                    }
                }
                // An empty or null page leaves the list cleared.
                if(data.comments != null && data.comments.size() != 0){
                    if(paragraphView!=null){
                        ArrayList<Comment> comments = paragraphView.getComments();
                        if(comments!=null){
                            comments.addAll(data.comments);
                        }
                    }
                    if(paragraphView!=null){
                        paragraphView.hideLoading();
                    }
                }else{
                    if(paragraphView!=null){
                        paragraphView.showLoading();
                    }
                }
                if(paragraphView!=null){
                    paragraphView.refreshComments();
                }
            }else{
                // Other sorts add the page after the comments already held.
                if(data.comments != null && data.comments.size() != 0){
                    if(paragraphView!=null){
                        ArrayList<Comment> comments = paragraphView.getComments();
                        if(comments!=null){
                            comments.addAll(data.comments);
                        }
                    }
                }else{
                    if(paragraphView!=null){
                        paragraphView.showLoading();
                    }
                }
            }
            // Runs after both branches, so a first page with no comments ends on the empty view.
            if(paragraphView!=null){
                ArrayList<Comment> comments = paragraphView.getComments();
                if(comments!=null&&comments.size()==0){
                    paragraphView.showEmptyView();
                }
            }
            if(paragraphView!=null){
                paragraphView.setCommentFilter(data.novelInfo);
            }
            if(paragraphView!=null){
                paragraphView.clearComments();
            }
        }else{
            // A null payload shows the empty view only when nothing is loaded and the sort is
            // "new".
            if(paragraphView!=null){
                ArrayList<Comment> comments = paragraphView.getComments();
                if(comments!=null&&comments.size()==0&&StringsKt.equals(paragraphView != null ? paragraphView.getSortType() : null, "new", false)){
                    paragraphView.showEmptyView();
                }
            }
        }

    }


    @Override
    public void end() {
        // Runs after every request. Sort "new" calls loadMoreComments, and any other sort calls
        // retryLoad.
        if(StringsKt.equals(paragraphView != null ? paragraphView.getSortType() : null, "new", false)){
            if(paragraphView!=null){
                paragraphView.loadMoreComments();
            }
        }else{
            if(paragraphView!=null){
                paragraphView.retryLoad();
            }
        }
    }
}
