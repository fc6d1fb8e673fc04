package platform.photo.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import platform.photo.core.PhotoEntity;

/**
 * A picture of the album, with its choice mark (hidden when one picture is picked at once); a tap
 * on the mark goes to the checked-click listener with this view.
 */
public class PhotoItemView extends BaseListItemView<PhotoEntity> {
    private final ImageView photoView;
    private final TextView checkView;

    public PhotoItemView(Context context) {
        super(context);
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        checkView = new TextView(context);
        checkView.setGravity(Gravity.CENTER);
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        addView(checkView, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        setIsChecked(false);
    }

    public ImageView getPhotoView() {
        return photoView;
    }

    public void setSingle(boolean single) {
        checkView.setVisibility(single ? GONE : VISIBLE);
    }

    public void setIsChecked(boolean checked) {
        checkView.setText(checked ? "✓" : "");
        checkView.setBackgroundColor(checked ? 0xffef3a3a : 0x66000000);
        checkView.setTextColor(0xffffffff);
    }

    public void setOnCheckedClickListener(final OnClickListener listener) {
        checkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(PhotoItemView.this);
            }
        });
    }
}
