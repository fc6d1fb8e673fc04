package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * @Description Expose tag id
 */
public interface ExposeTagIds {

    /**
     * Because this is a resource id, it is valid as a key for View.setTag(int, Object).
     */
    int exposeTag = R.id.calrizo_id_view_expose_tag;
}
