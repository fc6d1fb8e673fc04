/*
 * Interface constants are implicitly static final, so these are read as PermissionLayout.layout
 * and the like.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * @Description 应用权限页面id
 */
public interface PermissionLayout {

    int layout = R.layout.calrizo_activity_app_permissions;
    int permissionText = R.id.calrizo_permissions_text;
    int closeButton = R.id.calrizo_permissions_close;
}
