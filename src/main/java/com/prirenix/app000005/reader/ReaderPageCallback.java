/*
 * Callbacks for reader page events: show, hide, page and scroll changes, paging, chapter end,
 * errors and retry.
 */
package com.prirenix.app000005.reader;

public interface ReaderPageCallback {

    void onShow();

    void onHide();

    void onPageChanged(int page);

    void onScrollChanged(int top, int bottom);

    void onPrevPage();

    void onNextPage();

    void onChapterEnd();

    void onError(String errorMsg);

    void onRetry();

}
