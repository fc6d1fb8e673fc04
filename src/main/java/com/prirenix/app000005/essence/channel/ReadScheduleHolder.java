/*
 * Shows an optional HTML line that routes to channel.schema when tapped, using the Context given
 * to the constructor. With null or empty content the whole layout is hidden and nothing else is
 * updated.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.essence.EssenceChannel;

public class ReadScheduleHolder {

    private Context context;

    private View scheduleLayout;
    private TextView scheduleText;

     public ReadScheduleHolder(Context context,View itemView) {
        this.context = context;
        initViews(itemView);
     }

     private void initViews(View itemView){
         scheduleText = (TextView) itemView.findViewById(R.id.essence_fragment_list_read_schedule_tv);
         scheduleLayout = itemView.findViewById(R.id.essence_fragment_list_read_schedule_ll);
     }

     public void bind(final EssenceChannel channel) {
         String content = channel.content;

         if (TextUtils.isEmpty(content)) {
             scheduleLayout.setVisibility(View.GONE);
         } else {
             scheduleLayout.setVisibility(View.VISIBLE);
             // Each bind renders content with Html.fromHtml and sets a new click listener that
             // captures this channel, so a tap routes with the schema of the most recently bound
             // channel that had content.
             scheduleText.setText(Html.fromHtml(content));
             scheduleLayout.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     PushRouter.route(context, channel.schema);
                 }
             });

         }


     }
}
