/*
 * Builds the face chooser in code once inflation finishes: an 8-column GridView filled from
 * EmojiParser and added at the bottom of the layout. Children that were bottom-aligned are
 * re-anchored above it, and the btn_face child opens and closes it. A tapped face is inserted into
 * ed_dis_detail and passed to the listener. onMeasure adds up the heights of the visible children,
 * so the layout grows by the chooser's height while it shows. The listener is set separately and
 * may be null; every call through it is guarded.
 */
package com.prirenix.app000005.widget.face;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirenix.app000005.R;

import platform.face.EmojiParser;

/**
 * The comment input bar with its face chooser: the child btn_face opens and closes the chooser
 * under the bar (the listener hides the keyboard first), and a chosen face goes into the child
 * ed_dis_detail at the cursor. Children aligned to the bottom are moved above the chooser,
 * and stay at the bottom while it is hidden.
 */
public class FaceRelativeLayout extends RelativeLayout {

    public interface OnHideSoftKeyboardListener {
        void onHideSoftKeyboard();

        void onFaceSelected(SpannableString spannableString);
    }

    private GridView faceView;
    private EditText editText;
    private OnHideSoftKeyboardListener listener;

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Null when the layout has no such child; a tapped face then only goes to the listener.
        editText = findViewById(R.id.ed_dis_detail);
        faceView = new GridView(getContext());
        // The id lets the bottom-aligned children anchor ABOVE this grid.
        faceView.setId(R.id.common_face_view);
        faceView.setNumColumns(8);
        faceView.setAdapter(new FaceAdapter());
        // Starts hidden, so the layout first measures as the bar alone.
        faceView.setVisibility(GONE);
        faceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position doubles as the face index, matching the adapter's getItem.
                SpannableString face = EmojiParser.getInstance().faceSpan(getContext(), position);
                if (editText != null) {
                    // getSelectionStart is -1 when the field has no cursor, so Math.max puts the
                    // face at the start instead of failing.
                    editText.getText().insert(Math.max(editText.getSelectionStart(), 0), face);
                }
                if (listener != null) {
                    listener.onFaceSelected(face);
                }
            }
        });
        // Runs before the grid is added, so only the inflated children are checked; a nonzero rule
        // value means the child was aligned to the parent's bottom.
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            if (lp.getRules()[ALIGN_PARENT_BOTTOM] != 0) {
                // The bottom rule is cleared so that the ABOVE rule alone decides where the
                // child's bottom sits.
                lp.addRule(ALIGN_PARENT_BOTTOM, 0);
                lp.addRule(ABOVE, R.id.common_face_view);
                // With alignWithParent, RelativeLayout anchors the child to the parent's bottom
                // whenever the grid is GONE, so the bar stays at the bottom while the chooser is
                // hidden.
                lp.alignWithParent = true;
            }
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(faceView, lp);
        View faceButton = findViewById(R.id.btn_face);
        if (faceButton != null) {
            faceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap closes the chooser. Opening it first asks the listener to hide
                    // the keyboard, so the keyboard and the chooser do not show together.
                    if (isFaceViewShown()) {
                        hideFaceView();
                    } else {
                        if (listener != null) {
                            listener.onHideSoftKeyboard();
                        }
                        faceView.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    /** A layout that wraps its content is as tall as the bar and, when it shows, the chooser under it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact height the parent's size is used as given and nothing is added up.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Children are counted as stacked: for example, a 48px bar and a 300px grid with no
            // padding ask for 348px, and for 48px once the grid is GONE.
            int height = getPaddingTop() + getPaddingBottom();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getVisibility() != GONE) {
                    measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
                    height += getChildAt(i).getMeasuredHeight();
                }
            }
            // resolveSize keeps the total within an AT_MOST limit. The result is then passed on as
            // EXACTLY so that RelativeLayout lays the children out in that height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnhideSoftKeyboardListener(OnHideSoftKeyboardListener listener) {
        this.listener = listener;
    }

    public boolean isFaceViewShown() {
        return faceView != null && faceView.getVisibility() == VISIBLE;
    }

    public void hideFaceView() {
        if (faceView != null) {
            faceView.setVisibility(GONE);
        }
    }

    private class FaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One cell for each face that EmojiParser reports.
            return EmojiParser.getInstance().getFaceCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused. Every cell gets the minimum height from common_face_cell
            // and shows its face centred and unscaled.
            ImageView face = convertView != null ? (ImageView) convertView : new ImageView(getContext());
            face.setScaleType(ImageView.ScaleType.CENTER);
            face.setMinimumHeight(face.getResources().getDimensionPixelSize(R.dimen.common_face_cell));
            face.setImageDrawable(EmojiParser.getInstance().getFace(getContext(), position));
            return face;
        }
    }
}
