/*
 * Binds one InviteShareInfo to an item view.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.model.InviteShareInfo;

public interface ItemBindView {
    void bindItem(InviteShareInfo invitee);
}
