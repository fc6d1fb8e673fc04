/*
 * Feeds a photo grid whose first cell is a capture entry and whose later cells show photos,
 * shifted by one. Each photo cell loads its image from the file path through the Picasso instance
 * that was set on the adapter. Its checked state comes from the shared selected set. Check taps go
 * to an optional listener. Selections can be restored from a list of paths, and a refresh is then
 * requested.
 */
package platform.photo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import platform.photo.core.PhotoConfig;
import platform.photo.core.PhotoEntity;
import platform.photo.widget.CaptureItemView;
import platform.photo.widget.PhotoItemView;

public class AlbumAdapter extends BaseRecyclerAdapter<PhotoEntity> {

    private static final int TYPE_CAPTURE = 0;
    private static final int TYPE_PHOTO = 1;

    private Picasso picasso;
    /**
     * Keeps selections in the order they were added, and it drops duplicate entities.
     */
    private Set<PhotoEntity> selected = new LinkedHashSet<>();
    private View.OnClickListener checkListener = null;

    private boolean single;

    @Override
    public void onBindViewHolder(BaseViewHolder<PhotoEntity> holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder<PhotoEntity> onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createItemViewHolder(viewGroup, type);
    }

    public void setPicasso(Picasso picasso) {
        this.picasso = picasso;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public AlbumAdapter(@NonNull Context context) {
        super(context, PhotoConfig.getInstance().getItemViewClass());
    }

    public Set<PhotoEntity> getSelected() {
        return selected;
    }

    public View.OnClickListener getCheckListener() {
        return checkListener;
    }

    public void setCheckListener(View.OnClickListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first adapter position is the capture cell, whatever the data holds.
        if (position == 0) {
            return TYPE_CAPTURE;
        }
        return TYPE_PHOTO;
    }

    @Override
    public BaseViewHolder<PhotoEntity> createItemViewHolder(ViewGroup viewGroup, int type) {
        if (type == TYPE_CAPTURE) {
            CaptureItemView captureItemView = new CaptureItemView(context);
            // The capture cell has no entity, so it only gets the shared item click handler.
            captureItemView.getView().setOnClickListener(itemClickListener);
            return new BaseViewHolder<PhotoEntity>(captureItemView);
        }
        BaseViewHolder<PhotoEntity> viewHolder = super.createItemViewHolder(viewGroup, type);
        PhotoItemView itemView = (PhotoItemView) viewHolder.itemView;
        // The single flag is read once, when the holder is created. Calling setSingle later leaves
        // existing holders unchanged.
        itemView.setSingle(single);
        itemView.setOnCheckedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so a later setCheckListener also
                // reaches views created earlier.
                if (checkListener != null) {
                    checkListener.onClick(v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder<PhotoEntity> holder, int position) {
        if (getItemViewType(position) == TYPE_CAPTURE) {
            return;
        }
        // position 0 is the capture item, photos start at 1
        PhotoEntity entity =  items.get(position - 1);
        PhotoItemView itemView = (PhotoItemView) holder.itemView;
        itemView.set(entity);
        // setPicasso must have been called before any photo cell binds.
        picasso.load(new File(entity.path)).into(itemView.getPhotoView());
        // Membership uses PhotoEntity equality, so the selected instance and the item instance
        // must compare equal to show as checked.
        itemView.setIsChecked(selected.contains(entity));
    }

    @Override
    public int getItemCount() {
        // Adds one for the capture cell. For example, three photos give four positions, 0 to 3.
        return items.size() + 1;
    }

    @Nullable
    private PhotoEntity findPhoto(String path) {
        // Searches the selected set first, so an entity that is already chosen is reused even if
        // it is not in items. An unknown path gives null.
        for (PhotoEntity entity : selected) {
            if (TextUtils.equals(entity.path, path)) {
                return entity;
            }
        }
        for (PhotoEntity entity : items) {
            if (TextUtils.equals(entity.path, path)) {
                return entity;
            }
        }
        return null;
    }

    public void setSelectedPaths(List<String> selectedPaths) {
        // Matches are collected before the set is cleared, because findPhoto also searches the
        // current selection. Clearing first would lose selected entities that are absent from
        // items.
        List<PhotoEntity> selectedItems = new ArrayList<>(items.size());

        for (String path: selectedPaths) {
            PhotoEntity entity = findPhoto(path);
            // Paths that match no entity are skipped without error.
            if (entity != null) {
                selectedItems.add(entity);
            }
        }
        selected.clear();
        for (PhotoEntity entity : selectedItems) {
            selected.add(entity);
        }

        notifyDataSetChanged();
    }
}
