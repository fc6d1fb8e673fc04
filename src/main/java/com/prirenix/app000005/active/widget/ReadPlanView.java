/*
 * Binds itself to one entry of a progress list by index. The text is the duration, then the number
 * and unit on a second line. The background is red for status 1 and gray for any other status.
 */
package com.prirenix.app000005.active.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.model.ActiveHomeData;

import java.util.List;

/**
 * One step of the reading plan's grid: its duration and reward, red once reached (status 1).
 */
public class ReadPlanView extends TextView {

    public ReadPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int position, List<ActiveHomeData.ReadProgress> programs) {
        // position must be within programs, or get throws IndexOutOfBoundsException.
        ActiveHomeData.ReadProgress program = programs.get(position);
        setText(program.textDuration + "\n" + program.textNum + program.textChar);
        setBackgroundResource(program.status == 1 ? R.drawable.common_round_corner_background_red : R.drawable.common_round_corner_background_gray);
    }
}
