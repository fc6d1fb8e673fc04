package platform.photo;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import platform.photo.adapter.AlbumAdapter;
import platform.photo.adapter.BaseRecyclerAdapter;
import platform.photo.core.PhotoEntity;
import platform.photo.widget.BaseListItemView;
import platform.photo.widget.CaptureItemView;

/**
 * The album: the device's pictures, newest first, after a "take a picture" tile. Up to max_count
 * are chosen (one is taken at its first tap); the paths answer as bundle_photo_list.
 */
public class ChoosePhotoActivity extends PendingPhotoActivity {

    private AlbumAdapter adapter;
    private TextView doneView;
    private int maxCount;

    @Override
    protected void begin() {
        maxCount = Math.max(1, getIntent().getIntExtra("max_count", 1));

        adapter = new AlbumAdapter(this);
        adapter.setPicasso(Picasso.with(this));
        adapter.setSingle(maxCount == 1);
        adapter.setItems(loadPhotos());
        adapter.setListener(new BaseRecyclerAdapter.ItemClickListener<PhotoEntity>() {
            @Override
            public void onItemClick(BaseListItemView<PhotoEntity> view) {
                if (view instanceof CaptureItemView) {
                    photoHandler.gotoCapture();
                } else if (maxCount == 1) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(view.get().path);
                    setPhotos(paths);
                } else {
                    toggle(view.get());
                }
            }
        });
        adapter.setCheckListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                toggle(((BaseListItemView<PhotoEntity>) v).get());
            }
        });

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        doneView = new TextView(this);
        doneView.setGravity(Gravity.CENTER);
        doneView.setPadding(0, 24, 0, 24);
        doneView.setVisibility(maxCount == 1 ? View.GONE : View.VISIBLE);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                for (PhotoEntity entity : adapter.getSelected()) {
                    paths.add(entity.path);
                }
                setPhotos(paths);
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(doneView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        showCount();
    }

    private List<PhotoEntity> loadPhotos() {
        List<PhotoEntity> photos = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(new PhotoEntity(cursor.getString(0)));
            }
            cursor.close();
        }
        return photos;
    }

    private void toggle(PhotoEntity entity) {
        if (!adapter.getSelected().remove(entity)) {
            if (adapter.getSelected().size() >= maxCount) {
                Toast.makeText(this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
                return;
            }
            adapter.getSelected().add(entity);
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        doneView.setText("完成(" + adapter.getSelected().size() + "/" + maxCount + ")");
    }

    /**
     * A picture taken from the album's first tile is the one chosen; a cancelled camera leaves
     * the album open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoHandler.processActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPhoto(String photo) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo);
        setPhotos(paths);
    }
}
