/*
 * Asks ReceiveRedPacketPresenter to receive the packet as soon as the screen is built. It then
 * shows one of two panels depending on the answer: showRedPacket fills the packet panel and hides
 * the failure panel, and showLoadFailed does the reverse. The packet id and token are read from
 * the launching intent on every call, so a reload sends the same values. The schema field links
 * the two phases: it is set while the packet is shown and routed when its button is tapped.
 */
package com.prirenix.app000005.find;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.find.bean.RedPacketBean;
import com.prirenix.app000005.find.presenter.ReceiveRedPacketPresenter;
import com.prirenix.app000005.find.viewinterface.ReceiveRedPacketView;

/**
 * Receives the red packet named by the extras "redpacket_id" and "redpacket_token" (a redPacket
 * link, or the reader's red packet icon) and shows what it held: the amount taken, the server's
 * note, the book and author it came with, and the link it offers. A failure offers a reload.
 */
public class ReceiveRedPacketActivity extends Activity implements ReceiveRedPacketView, View.OnClickListener {
    /**
     * One presenter lives as long as the activity, so a reload reuses the view attached in
     * onCreate.
     */
    private final ReceiveRedPacketPresenter presenter = new ReceiveRedPacketPresenter();
    /**
     * Null until showRedPacket has run.
     */
    private String schema;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receive_red_packet_activity);
        findViewById(R.id.close_button).setOnClickListener(this);
        findViewById(R.id.reload_button).setOnClickListener(this);
        findViewById(R.id.schema_button).setOnClickListener(this);
        // The view is attached before the first request so the presenter can read the id and token
        // and report its result.
        presenter.setReceiveRedPacketView(this);
        presenter.receiveRedPacket();
    }

    @Override
    public String getRedPacketId() {
        return getIntent().getStringExtra("redpacket_id");
    }

    @Override
    public String getRedPacketToken() {
        return getIntent().getStringExtra("redpacket_token");
    }

    @Override
    public void showRedPacket(RedPacketBean pageInfo) {
        findViewById(R.id.load_fail_view).setVisibility(View.GONE);
        findViewById(R.id.red_packet_view).setVisibility(View.VISIBLE);
        RedPacketBean.PacketInfo packet = pageInfo.packetInfo;
        TextView amount = (TextView) findViewById(R.id.amount_text_view);
        // The amount shows only when the user holds a share of the packet.
        amount.setVisibility(packet.myStatus == 1 ? View.VISIBLE : View.GONE);
        // Plain concatenation with no space, so a num of "5" and a unit of "coins" show as
        // "5coins".
        amount.setText(packet.num + packet.unit);
        ((TextView) findViewById(R.id.info_text_view)).setText(packet.info);
        ((TextView) findViewById(R.id.desc_text_view)).setText(packet.desc);
        // The bean starts novelInfo and authorInfo as empty objects, so a response without those
        // keys fills these views with empty text.
        ImageLoader.loadImage((ImageView) findViewById(R.id.novel_cover_image_view), pageInfo.novelInfo.picUrl);
        ((TextView) findViewById(R.id.novel_name_text_view)).setText(pageInfo.novelInfo.novelName);
        ImageLoader.loadImage((ImageView) findViewById(R.id.author_avatar_image_view), pageInfo.authorInfo.authorPic);
        ((TextView) findViewById(R.id.author_name_text_view)).setText(pageInfo.authorInfo.authorName);
        ((TextView) findViewById(R.id.author_desc_text_view)).setText(pageInfo.authorInfo.authorDesc);
        // Kept for onClick, which routes this schema when the schema button is pressed.
        schema = packet.schema;
        TextView schemaButton = (TextView) findViewById(R.id.schema_button);
        // A null or empty schema hides the button, so the button is visible only when there is a
        // schema to route.
        schemaButton.setVisibility(TextUtils.isEmpty(schema) ? View.GONE : View.VISIBLE);
        schemaButton.setText(packet.schemaTitle);
    }

    @Override
    public void showLoadFailed() {
        findViewById(R.id.red_packet_view).setVisibility(View.GONE);
        findViewById(R.id.load_fail_view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                finish();
                break;
            case R.id.reload_button:
                // Sends the same request again with the same intent extras; the result again comes
                // back through showRedPacket or showLoadFailed.
                presenter.receiveRedPacket();
                break;
            case R.id.schema_button:
                PushRouter.route(this, schema);
                // The screen closes right after routing, so going back from the linked page skips
                // this screen.
                finish();
                break;
            default:
                break;
        }
    }
}
