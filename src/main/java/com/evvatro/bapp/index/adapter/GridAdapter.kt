/*
 * Supplies the cells of an app grid from a list of IndexApp entries, each showing a name, a count
 * badge and a Glide-loaded icon that shares one placeholder drawable. A click on a cell does one
 * of three things: it reports the entry's url and opens it, it opens the all-apps Weex page when
 * the id is "999", or it shows a toast. The login phone is read once at construction and is
 * attached to the url reports.
 */
package com.evvatro.bapp.index.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvatro.bapp.R
import com.evvatro.bapp.index.bean.IndexApp
import com.evvatro.bapp.util.Reporter
import com.evvatro.bapp.util.SchemeJump
import com.evvatro.bapp.util.SharedPreferencesUtils

/**
 * 应用程序adapter类
 */
class GridAdapter(private val context: Context, private val strList: List<IndexApp>) : BaseAdapter() {

    // 图片加载
    var options: RequestOptions?
    var phone = ""

    /**
     * The stored login phone is read only here, so a login change after construction is not seen
     * by this instance.
     */
    init {
        // The same drawable serves as placeholder, fallback and error, so the icon slot shows it
        // while loading, for a null url, and on a failed load.
        options = RequestOptions()
                .placeholder(R.drawable.icon_total_app)
                .fallback(R.drawable.icon_total_app)
                .error(R.drawable.icon_total_app)
        phone = SharedPreferencesUtils.get("login-phone", "")
    }

    /**
     * 节省View的时间，增加流畅度，优化ListView的一个小技巧-->convertView.setTag(holder);
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val vh: ViewHolder
        // A new cell looks up its child views once and keeps the holder in its tag; a recycled
        // cell reads the holder back, so the tag of every cell passed in must be a ViewHolder.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_app, null)
            vh = ViewHolder()
            vh.appText = convertView!!.findViewById<TextView>(R.id.tv)
            vh.appNum = convertView.findViewById<TextView>(R.id.num)
            vh.appImage = convertView.findViewById<ImageView>(R.id.image)
            convertView.tag = vh
        } else {
            vh = convertView.tag as ViewHolder
        }
        val item = strList[position]
        vh.appText.setText(item.resourceName)
        // Badge text: a count of 5 shows "5", a count of 150 shows "99+", and zero or less hides
        // the badge. The text is cleared so a recycled cell does not keep an old number.
        if (item.count > 0) {
            var count = "" + item.count
            if (item.count > 99) {
                count = "99+"
            }
            vh.appNum.text = count
            vh.appNum.visibility = View.VISIBLE
        } else {
            vh.appNum.text = ""
            vh.appNum.visibility = View.GONE
        }

        // 图片加载
        val requestBuilder = Glide.with(context).load(item.iconUrl)
        requestBuilder.apply(options!!).into(vh.appImage)
        // The listener is replaced on every bind and captures this position's item, so a recycled
        // cell never opens the entry it showed before.
        convertView.setOnClickListener {
            if (!TextUtils.isEmpty(item.url)) {
                report(item.url)
                SchemeJump.jump(context, item.url, "weex")
            } else {
                // Only entries with an empty url reach this check.
                if ("999" == item.id) {
                    Reporter.report(context, "native_index_allapp")
                    val params: MutableMap<String, Any> = HashMap()
                    params["navigationBarHidden"] = true
                    SchemeJump.jumpWeex(context, "home/allApp", params)
                } else {
                    Toast.makeText(context, "新功能，敬请期待。", Toast.LENGTH_SHORT).show()
                }
            }
        }
        return convertView
    }

    override fun getItem(position: Int): Any {
        return strList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return strList.size
    }


    inner class ViewHolder {
        lateinit var appText: TextView
        lateinit var appNum: TextView
        lateinit var appImage: ImageView
    }

    /**
     * Sends nothing when no file name can be derived from the url.
     */
    fun report(url: String) {
        val fileName = getUrlFileName(url)
        fileName?.let {
            Reporter.report(context, it, phone)
        }
    }

    /**
     * 获取url的最后一部分作为文件名
     */
    fun getUrlFileName(url: String): String? {
        var href = url
        if (href.contains(href)) {
            if (href.contains("?")) {
                val temp = href.split("?")
                if (temp.isNotEmpty()) {
                    if (temp[0].isNotEmpty())
                        href = temp[0]
                }
            }
            if (href.contains("/")) {
                val temp = href.split("/")
                return if (temp.isNotEmpty()) {
                    temp[temp.size - 1]
                } else
                    null
            }
        }
        return null
    }

}
