/*
 * Groups the cover image view and text view for each of three recommended novel slots in one plain
 * object with package-private fields and no logic.
 */
package com.prirenix.app000005.noveldetail;

import android.widget.ImageView;
import android.widget.TextView;

class NovelDetailRecommendedNovelsHolder {

    ImageView recommendNovel1CoverImageView;
    TextView recommendNovel1TextView;
    ImageView recommendNovel2CoverImageView;
    TextView recommendNovel2TextView;
    ImageView recommendNovel3CoverImageView;
    TextView recommendNovel3TextView;

}
