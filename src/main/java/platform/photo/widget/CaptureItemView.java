package platform.photo.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import platform.photo.core.PhotoEntity;

/**
 * The album's first tile: take a picture.
 */
public class CaptureItemView extends BaseListItemView<PhotoEntity> {

    public CaptureItemView(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("拍照");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(0xff444444);
        label.setTextColor(0xffffffff);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
