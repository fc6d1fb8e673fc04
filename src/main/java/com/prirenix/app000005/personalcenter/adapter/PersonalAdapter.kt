/*
 * Binds a user's page to a list from one list of CommentPage.CommentSection: a negative section
 * type becomes the head view, and any other type becomes a section card. setData stores the
 * sections and the page together and notifies, and the page's user is what the head shows. setUid
 * decides whether the head is bound as the viewer's own page. Two view types keep a recycled head
 * from being handed to a section row and the reverse, and every section row is rebuilt on each
 * bind.
 */
package com.prirenix.app000005.personalcenter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.account.model.UserInfo
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.personalcenter.BookItemView
import com.prirenix.app000005.personalcenter.model.CommentPage
import com.prirenix.app000005.widget.BaseHeadView

/**
 * The rows of a user's page: the head (section type -1 for an author, -2 for a reader) drawn by
 * BaseHeadView, then each section (types 1 to 4) with its title, "更多" to its schema, and its
 * entries: books as BookItemView tiles, comments and rewards as text that opens the comment.
 */
class PersonalAdapter : BaseAdapter() {

    private lateinit var context: Context
    /**
     * Empty means no uid was given, which binds the head as the viewer's own page.
     */
    private var uid = ""
    private var sections = ArrayList<CommentPage.CommentSection>()
    private var page = CommentPage()

    fun setContext(context: Context) {
        this.context = context
    }

    fun setUid(uid: String) {
        this.uid = uid
    }

    fun setData(sections: ArrayList<CommentPage.CommentSection>, page: CommentPage) {
        this.sections = sections
        this.page = page
        notifyDataSetChanged()
    }

    override fun getCount() = sections.size

    override fun getItem(position: Int): Any = sections[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getViewTypeCount() = 2

    /**
     * Must agree with getViewTypeCount: types -1 and -2 both map to 0 and types 1 to 4 map to 1,
     * so only a matching view comes back as convertView.
     */
    override fun getItemViewType(position: Int) = if (sections[position].type < 0) 0 else 1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val section = sections[position]
        if (section.type < 0) {
            // The as? cast falls back to a new head when the recycled view is something else. A
            // missing user is bound as an empty UserInfo instead of failing.
            val head = convertView as? BaseHeadView ?: BaseHeadView(context)
            head.bind(page.user ?: UserInfo(), TextUtils.isEmpty(uid) || uid == AccountManager.getInstance().uid)
            return head
        }
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.view_personal_section, parent, false)
        view.findViewById<TextView>(R.id.tv_section_title)!!.text = section.title
        val more = view.findViewById<View>(R.id.tv_section_more)!!
        // Only isMore equal to 1 shows the 更多 link; any other value, 0 included, hides it.
        more.visibility = if (section.isMore == 1) View.VISIBLE else View.GONE
        more.setOnClickListener { PushRouter.route(context, section.schema) }
        val empty = view.findViewById<TextView>(R.id.tv_section_empty)!!
        empty.text = section.emptyText
        // The empty text shows only when the section has no entries, so it and the entry rows
        // never show together.
        empty.visibility = if (section.list.isEmpty()) View.VISIBLE else View.GONE
        val content = view.findViewById<LinearLayout>(R.id.ll_section_content)!!
        // A recycled section view still holds the previous section's rows, so they are cleared
        // before the new ones are added.
        content.removeAllViews()
        // Every entry with a picture goes into this one LinearLayout, horizontal by LinearLayout's
        // default, created at the first such entry. For example, the entries book, comment, book
        // give one row of two tiles above one text line.
        var books: LinearLayout? = null
        for (entry in section.list) {
            if (!TextUtils.isEmpty(entry.pic)) {
                if (books == null) {
                    books = LinearLayout(context)
                    content.addView(books)
                }
                books.addView(BookItemView(context).apply { setBook(entry) })
            } else {
                // An entry without a picture is drawn as a two-line platform row: the content on
                // top, then the novel name and the time joined by two spaces.
                val text = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, content, false)
                text.findViewById<TextView>(android.R.id.text1)!!.text = entry.content
                text.findViewById<TextView>(android.R.id.text2)!!.text = entry.novelName + "  " + entry.timeStr
                text.setOnClickListener { PushRouter.route(context, entry.commentSchema) }
                content.addView(text)
            }
        }
        return view
    }
}
