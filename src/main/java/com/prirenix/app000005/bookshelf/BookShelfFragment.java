/*
 * The inner ShelfAdapter draws the grid from the novels list and the editMode flag that the
 * listeners also use. onCreateView wires the listeners, starts the shelf and sign-in loads and
 * registers for login and logout events, which reload both. onDestroyView unregisters. Network
 * callbacks check getView() before touching views, since they may arrive after the view is gone.
 * Hiding the tab leaves edit mode, and showing it reloads the shelf.
 */
package com.prirenix.app000005.bookshelf;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.account.bean.LoginEvent;
import com.prirenix.app000005.account.bean.LogoutEvent;
import com.prirenix.app000005.bookshelf.bean.BookshelfNovel;
import com.prirenix.app000005.bookshelf.bean.BookshelfResponse;
import com.prirenix.app000005.bookshelf.bean.SignInStatus;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ImageLoader;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import platform.http.responsehandler.JsonResponseHandler;
import platform.http.responsehandler.SimpleJsonResponseHandler;

/**
 * Home tab 0: the shelf (/Bookshelf/lists) with its broadcast line and its "more" entry, and the
 * daily sign-in (/sign/info, /sign/do_sign). A tap opens a book's link; a long press enters the edit
 * mode, where a tap removes the book (/Bookshelf/remove) and the shelf is loaded again.
 */
public class BookShelfFragment extends BaseFragment {

    /**
     * Shared by the grid listener and the adapter, so a position means the same book to both.
     * loadBookshelf replaces it as a whole.
     */
    private final ArrayList<BookshelfNovel> novels = new ArrayList<>();
    private final ShelfAdapter adapter = new ShelfAdapter();
    /**
     * Read by the item click to choose between delete and open, and by the adapter to show delete
     * marks.
     */
    private boolean editMode;
    private TextView signText;
    private TextView doneText;
    private TextView broadcastText;
    private TextView moreText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookshelf_fragment, container, false);
        signText = view.findViewById(R.id.tv_bookshelf_sign);
        doneText = view.findViewById(R.id.tv_bookshelf_done);
        broadcastText = view.findViewById(R.id.tv_bookshelf_broadcast);
        moreText = view.findViewById(R.id.tv_bookshelf_more);
        GridView gridView = view.findViewById(R.id.gv_bookshelf);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                BookshelfNovel novel = novels.get(position);
                if (editMode) {
                    // Deletes at once without confirmation. The book stays in the grid until the
                    // reload after the server's reply.
                    removeNovel(novel);
                } else {
                    PushRouter.route(getActivity(), novel.link);
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // Returning true consumes the long press, so no item click follows it.
                setEditMode(true);
                return true;
            }
        });
        doneText.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                setEditMode(false);
            }
        });
        signText.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                signIn();
            }
        });
        // Both loads start before registering, so a login event posted in between is missed until
        // the next load.
        loadBookshelf();
        loadSignInfo();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so each new view registers once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again fetches a fresh shelf. Hiding it drops edit mode, so the tab comes
        // back in its normal state.
        if (!hidden) {
            loadBookshelf();
        } else {
            setEditMode(false);
        }
    }

    public boolean isInEditMode() {
        return editMode;
    }

    /**
     * Hides or shows the done button and refreshes the adapter, whose rows read editMode for their
     * delete marks.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        doneText.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.refresh();
    }

    public void loadBookshelf() {
        BookshelfAgent.getBookshelfList(new JsonResponseHandler<BookshelfResponse>() {
            @Override
            public void success(@NonNull BookshelfResponse data) {
                if (getView() == null) {
                    return;
                }
                // The list is replaced, not merged, so it mirrors the server's reply, and an empty
                // reply gives an empty grid.
                novels.clear();
                novels.addAll(data.list);
                adapter.refresh();
                showLink(broadcastText, data.broadcastInfo.descr, data.broadcastInfo.schemaUrl);
                showLink(moreText, data.jumpMore.text, data.jumpMore.schema);
            }
        });
    }

    /**
     * Empty text hides the view. The listener is set in every case and replaced on each load,
     * capturing that load's schema.
     */
    private void showLink(TextView view, String text, final String schema) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
        view.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                PushRouter.route(getActivity(), schema);
            }
        });
    }

    private void removeNovel(final BookshelfNovel novel) {
        BookshelfAgent.deleteFromBookshelf(String.valueOf(novel.novelId), new SimpleJsonResponseHandler() {
            @Override
            public void success() {
                // Reloads instead of removing locally, so the grid always shows the server's list.
                if (getView() != null) {
                    loadBookshelf();
                }
            }
        });
    }

    private void loadSignInfo() {
        // Logged out, the button shows the plain sign text and stays enabled, so a tap leads to
        // the login in signIn.
        if (!AccountManager.getInstance().isLoggedIn()) {
            showSignStatus(null);
            return;
        }
        BookshelfAgent.getSignInfo(new JsonResponseHandler<SignInStatus>() {
            @Override
            public void success(@NonNull SignInStatus data) {
                showSignStatus(data);
            }
        });
    }

    private void signIn() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().startLogin(getActivity());
            return;
        }
        BookshelfAgent.sendSignIn(new JsonResponseHandler<SignInStatus>() {
            @Override
            public void success(@NonNull SignInStatus data) {
                showSignStatus(data);
                // The status update above checks the view itself; the success screen is opened
                // only while the view exists.
                if (getView() != null) {
                    // A missing share block is replaced by an empty ShareInfo, so its fields can
                    // be read for the intent.
                    SignInStatus.ShareInfo share = data.share != null ? data.share : new SignInStatus.ShareInfo();
                    startActivity(SignInSuccessActivity.Companion.makeIntent(getActivity(), data.signEgold, share.pic, share.title, share.desc, share.url));
                }
            }
        });
    }

    private void showSignStatus(SignInStatus status) {
        if (getView() == null) {
            return;
        }
        // A null status and a status that is not signed both give the enabled sign button. When
        // signed, sumSign (say 3) is formatted into bookshelf_signed and the button is disabled,
        // so the same day cannot be signed twice from here.
        if (status != null && status.isSign) {
            signText.setText(getString(R.string.bookshelf_signed, status.sumSign));
            signText.setEnabled(false);
        } else {
            signText.setText(R.string.bookshelf_sign);
            signText.setEnabled(true);
        }
    }

    /**
     * The shelf and the sign status both depend on the account, so login and logout reload both.
     */
    public void onEventMainThread(LoginEvent event) {
        loadBookshelf();
        loadSignInfo();
    }

    public void onEventMainThread(LogoutEvent event) {
        loadBookshelf();
        loadSignInfo();
    }

    /**
     * Inner class, so it reads the fragment's novels and editMode directly.
     */
    private class ShelfAdapter extends BaseListAdapter {

        @Override
        public int getCount() {
            return novels.size();
        }

        @Override
        public Object getItem(int position) {
            return novels.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and every field below is set on each call so a reused row keeps
            // nothing from its last book.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookshelf_item, parent, false);
            }
            BookshelfNovel novel = novels.get(position);
            ImageLoader.load((ImageView) convertView.findViewById(R.id.iv_bookshelf_cover), novel.pic,
                    R.drawable.common_image_not_loaded_90_120);
            ((TextView) convertView.findViewById(R.id.tv_bookshelf_name)).setText(novel.novelName);
            ((TextView) convertView.findViewById(R.id.tv_bookshelf_title)).setText(novel.title);
            // The update mark shows only for update == 1.
            convertView.findViewById(R.id.iv_bookshelf_update).setVisibility(novel.update == 1 ? View.VISIBLE : View.GONE);
            // Follows editMode, which is why setEditMode refreshes the adapter.
            convertView.findViewById(R.id.tv_bookshelf_delete).setVisibility(editMode ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
