/*
 * Shows a push-notification settings screen with three parts: a global on/off switch stored in
 * preferences, an optional sign-up reminder switch driven by server data, and a pull-to-refresh
 * list of novels whose reminders can be toggled one by one. onCreate sets up the global switch,
 * wires the list to PushSetAdapter and then starts a refresh. A refresh fetches the first page
 * with cursor "0" and replaces dataList; load-more asks for the page after the last item's id and
 * appends to it. The adapter reads the activity's dataList directly, so each change to that list
 * is followed by notifyDataSetChanged.
 */
package com.prirenix.app000005.personalcenter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.api.ApiRequest
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.PreferenceUtils
import com.prirenix.app000005.common.utils.ViewBinder
import com.prirenix.app000005.personalcenter.model.SignInfo
import platform.http.responsehandler.JsonResponseHandler
import platform.http.responsehandler.SimpleJsonResponseHandler
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class PushSettingActivity:BaseActivity(){
    private val listView: XListView by ViewBinder.bind(this, R.id.lv_push_book)
    /**
     * Shared by the list callbacks and PushSetAdapter; it keeps items in the order the server
     * pages return them.
     */
    private var dataList = ArrayList<SignInfo.SignItem>()
    private val backView: ImageView by ViewBinder.bind(this, R.id.common_title_bar_left_button)
    /**
     * Nullable because it is only built in onCreate after the layout is set, so the callbacks
     * reach it with a safe call.
     */
    var adapter: PushSetAdapter?=null

    private val signupPushLayout: ViewGroup by ViewBinder.bind(this, R.id.rl_push_set_signup)
    private val signupPushSwitch:Switch by ViewBinder.bind(this, R.id.sw_push_set_signup)
    private val signupPushText:TextView by ViewBinder.bind(this, R.id.tv_push_set_signup_subtitle)

    private val turnPushLayout:ViewGroup by ViewBinder.bind(this, R.id.rl_push_set_rl)
    private val turnPushTv: TextView by ViewBinder.bind(this, R.id.rl_push_set_tv)
    private val turnPushSwitch:Switch by ViewBinder.bind(this, R.id.rl_push_set_sw)


    companion object {
        // The stored flag defaults to true, so push counts as enabled until setPush(false) has
        // been written under the same "push_enable" key.
        fun isPushEnable():Boolean{
            return PreferenceUtils.getBoolean("push_enable",true)
        }
        fun setPush(enable:Boolean){
            PreferenceUtils.putBoolean("push_enable",enable)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_set)
        updateData()
        // updateTurnPush runs before setTurnPush attaches the listener, so setting the switch's
        // initial state does not write the preference back.
        updateTurnPush()
        setTurnPush()
        var view=findViewById<View>(R.id.common_title_bar_title_text_view) as TextView
        view.text="推送设置"
        backView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               finish()
            }
        })
        adapter= PushSetAdapter(this)
        listView.setPullRefreshEnable(true)
        listView.setPullLoadEnable(true)
        listView.setAdapter(adapter)
        listView.setXListViewListener(object : XListView.IXListViewListener{
            override fun onRefresh() {
                // A refresh always asks for the newest page with cursor "0" and replaces the whole
                // list, not just its head.
                PersonalAgent.getPushSet(AccountManager.getInstance().userId,"new","0",object :JsonResponseHandler<SignInfo>(){
                    override fun success(data: SignInfo) {
                        dataList.clear()
                        dataList.addAll(data.list)
                        adapter?.notifyDataSetChanged()
                        // The sign-up row is shown only when the response has signRemindInfo;
                        // status 1 checks the switch and any other value leaves it unchecked.
                        if(data.signRemindInfo!=null){
                            signupPushLayout.visibility=View.VISIBLE
                            signupPushText.text=data.signRemindInfo.text
                            signupPushSwitch.isChecked = data.signRemindInfo.signRemindStatus == 1
                            // Each toggle sends 1 for on and 0 for off to the server; the empty
                            // success handler means the response does not change the switch.
                            signupPushSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                                PersonalAgent.sendSignPushNotif(AccountManager.getInstance().userId,
                                                                if(isChecked) 1 else 0,object : SimpleJsonResponseHandler(){
                                    override fun success() {
                                    }
                                })
                            }
                        }else{
                            signupPushLayout.visibility=View.GONE
                        }
                    }

                    // The refresh indicator is stopped here in end rather than in success.
                    override fun end() {
                        listView.stopRefresh(true)
                    }
                })
            }

            override fun onLoadMore() {
                // An empty list has no last id to page from, and dataList.last() would throw on
                // it, so load-more ends at once.
                if(dataList.size<=0){
                    listView.stopLoadMore()
                    return
                }
                // Pages forward from the last item's id with "next"; results are appended, so the
                // server's page order is kept.
                PersonalAgent.getPushSet(AccountManager.getInstance().userId,"next",dataList.last().id,object :JsonResponseHandler<SignInfo>(){
                    override fun success(data: SignInfo) {
                        dataList.addAll(data.list)
                        adapter?.notifyDataSetChanged()

                    }

                    override fun end() {
                        listView.stopLoadMore()
                    }
                })
            }

        })
        // Starts the first refresh, which fills the list through onRefresh above.
        listView.startRefresh()

    }

    private fun setTurnPush() {
        turnPushSwitch.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            // The preference is written first and updateTurnPush then reads it back; setting
            // isChecked to the value it already has does not fire the listener again.
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                setPush(isChecked)
                updateTurnPush()
            }

        })
    }

    private fun updateData() {

    }

    private fun updateTurnPush() {
        if(isPushEnable()){
            turnPushSwitch.isChecked=true
            turnPushTv?.text="接收消息推送"
        }else{
            turnPushSwitch.isChecked=false
            turnPushTv?.text="不接收消息推送"
        }
    }

    inner class PushSetAdapter(val context: Context): BaseAdapter(){
        /**
         * Rows are recycled: a new view gets a ViewHolder stored in its tag, and a reused view
         * takes the holder back from that tag.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var convertView=convertView
            var holder:ViewHolder
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.item_push_set,null)
                holder=ViewHolder()
                holder.tvTitle=convertView.findViewById<View>(R.id.tv_name) as TextView
                holder.ivPic=convertView.findViewById<View>(R.id.iv_cover) as ImageView
                holder.tvTime=convertView.findViewById<View>(R.id.tv_time) as TextView
                holder.button=convertView.findViewById<View>(R.id.btn_attention) as Button
                convertView?.tag=holder
            }else{
                holder=convertView?.tag as ViewHolder
            }
            val item=dataList.get(position)
            holder.tvTitle.text=item.novelName
            // updateTime is in seconds and Date expects milliseconds; for example 1,700,000,000
            // becomes 1,700,000,000,000 ms before formatting.
            holder.tvTime.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(item.updateTime*1000))
            ImageLoader.display(holder.ivPic, item.pic, R.drawable.common_image_not_loaded_50_66)
            setUpdateButton(holder.button,item)
            // The listener is set again on every bind, so a recycled row's button acts on the item
            // now shown rather than on the one it was first built for.
            holder.button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val param= HashMap<String,String>()
                    param.put("novel_id",item.novelId)
                    // status 1 sends type "1" and any other status sends "2".
                    param.put("type",if(item.status==1) "1" else "2" )
                    ApiRequest("/remind/paragraph_update").get(param,object :SimpleJsonResponseHandler(){
                        override fun success() {
                            // flip the reminder state locally once the server accepted it
                            item.status=if(item.status==0) 1 else 0
                            setUpdateButton(holder.button,item)
                        }
                    })
                }
            })
            return convertView
        }

        /**
         * status 0 shows the button unselected with c_ef3a3a text; any other status shows it
         * selected with white text.
         */
        fun setUpdateButton(button:Button,item: SignInfo.SignItem){
            if (item.status==0) {
                button.isSelected = false
                button.text = "关闭提醒"
                button.setTextColor(context.resources.getColor(R.color.c_ef3a3a))
            } else {
                button.isSelected = true
                button.text = "开启提醒"
                button.setTextColor(context.resources.getColor(R.color.c_ffffff))
            }
        }

        override fun getItem(position: Int): Any {
            return dataList[position]
        }

        override fun getCount(): Int {
           return dataList.size
        }

        /**
         * Rows have no stable ids, so the id is just the position and changes when items shift.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
        inner class ViewHolder{
            lateinit var ivPic:ImageView
            lateinit var tvTitle:TextView
            lateinit var tvTime:TextView
            lateinit var button: Button
        }
    }
}
