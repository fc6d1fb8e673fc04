/*
 * Builds a StandardDialog with a title and two buttons. Cancel only calls the caller's listener,
 * while confirm first records the acceptance through CommunityUtils and then calls its listener.
 * Either listener may be null.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;
import android.view.View;

import com.prirenix.app000005.R;

/**
 * Asks the user to accept the community norms before the first comment.
 */
public class CommunityNormDialog extends StandardDialog {

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public CommunityNormDialog(Context context, final OnCancelListener onCancel, final OnConfirmListener onConfirm) {
        super(context);
        setTitle(context.getString(R.string.common_norm_title));
        setNegativeButton(context.getString(R.string.common_norm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancel != null) {
                    onCancel.onCancel();
                }
            }
        });
        setPositiveButton(context.getString(R.string.common_norm_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the listener runs, so code in onConfirm already sees the norm as
                // accepted.
                CommunityUtils.acceptNorm();
                if (onConfirm != null) {
                    onConfirm.onConfirm();
                }
            }
        });
    }
}
