/*
 * Shows one tab of paged work orders for the status passed as the "index" argument, and lets the
 * user take over a work order's service assistant. WorkorderPresenter makes the requests and
 * answers through the IWorkorderView callbacks. Those callbacks fill the shared list that every
 * adapter made by onViewCreated shows. pageNo decides whether an answer replaces the list (1) or
 * is appended to it, and refreshList, loadmoreList and onFilterChanged set it before asking. The
 * presenter exists only after onViewCreated has run once, so earlier calls to these methods send
 * nothing.
 */
package com.evvatro.bapp.index

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.google.gson.Gson
import com.evvatro.bapp.R
import com.evvatro.bapp.component.dialog.CommonDialog
import com.evvatro.bapp.entity.User
import com.evvatro.bapp.index.adapter.IndexWorkorderAdapter
import com.evvatro.bapp.index.bean.IndexResultList
import com.evvatro.bapp.index.bean.IndexWorkOrder
import com.evvatro.bapp.index.bean.IndexWorkOrderReqParams
import com.evvatro.bapp.index.iview.IWorkorderView
import com.evvatro.bapp.index.presenter.WorkorderPresenter
import com.evvatro.bapp.util.SharedPreferencesUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.ArrayList

class WorkorderFragment : Fragment(), IWorkorderView {
    /**
     * Null until the first onViewCreated.
     */
    var mWorkorderPresenter: WorkorderPresenter? = null
    private var showFollow: Boolean = false

    var adapter: IndexWorkorderAdapter? = null
    var currentFragmentIndex: String? = ""
    /**
     * Held by the fragment, not the view, so rows survive when the view is rebuilt; each new
     * adapter gets this same instance.
     */
    val list = ArrayList<IndexWorkOrder>()
    /**
     * Page the next list answer belongs to; 1 makes onWorkOrderListSuccess clear the list first.
     */
    var pageNo = 1
    val TAG = "TabFragment"
    /**
     * Row chosen for a service assistant change; showDialog, changeServiceAssistant() and the
     * success callback all read the list at this index.
     */
    var currentServiceAssistantPosition = 0

    /**
     * Request reused by refresh and load-more, so filter fields set by onFilterChanged carry into
     * later pages; only pageNo and status are rewritten each time.
     */
    var indexWorkOrderReqParams: IndexWorkOrderReqParams? = IndexWorkOrderReqParams()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_list_container, container, false)
        return view
    }

    /**
     * Set at the end of onViewCreated; it guards the one-time setup because the fragment object,
     * and this flag, outlive its views.
     */
    var loaded = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter and the first query are made for the first view only. Every view (a pager
        // makes it anew when the tab comes back) gets the layout manager, an adapter over the same
        // list, and load-more.
        if (loaded == false) {
            //获取下标
            currentFragmentIndex = arguments?.get("index") as String?
            //获取过滤参数
            val filterParams = arguments?.getSerializable("test") as IndexWorkOrderReqParams?

            mWorkorderPresenter = WorkorderPresenter(this)
            // The first query uses a new request carrying only the status, not
            // indexWorkOrderReqParams; with no "index" argument nothing is asked for.
            val params = IndexWorkOrderReqParams()
            currentFragmentIndex?.let {
                params.status = it
                mWorkorderPresenter?.queryWorkOrderList(params)
            }
        }

        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        adapter = IndexWorkorderAdapter(R.layout.item_index_workorder, list, context)
        adapter!!.removeAllHeaderView()
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(false)


        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.item_employeeLayout && position < list.size) {
                currentServiceAssistantPosition = position
                showDialog()
            }
        }
        adapter?.setOnItemClickListener { adapter, view, position ->

            IndexWorkorderAdapter.toDetail(context, list[position])
        }

        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // a tab made after the permissions came takes them from the IndexFragment (as finishRefresh finds it)
        (fragmentManager?.fragments?.get(0) as? IndexFragment)?.let { setPermissionFollow(it.showFollow) }
        // The adapter's own load-more is off and the SmartRefreshLayout's is used instead;
        // onWorkOrderListSuccess turns it off when a page comes back short.
        adapter?.setEnableLoadMore(false)
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {
            loadmoreList()
        }

        // The stored user JSON is parsed each time a view is made; with nothing stored, user stays
        // null and a successful change writes an empty name and face.
        val string = SharedPreferencesUtils.get("USER")
        if (!TextUtils.isEmpty(string)) {
            user = Gson().fromJson(string, User::class.java)

        }
        loaded = true


    }

    var user: User? = null

    /**
     * Checks run in order: no permission, then status 3, then status 4, each ending with a toast;
     * only an order passing all three gets the confirm dialog, whose positive button calls
     * changeServiceAssistant().
     */
    fun showDialog() {
        if (!showFollow) {
            Toast.makeText(activity, "暂无权限", Toast.LENGTH_SHORT).show()
            return
        }
        val order = list[currentServiceAssistantPosition]
        if (order.status == 3) {
            Toast.makeText(activity, "该工单已交车", Toast.LENGTH_SHORT).show()
            return
        }
        if (order.status == 4) {
            Toast.makeText(activity, "该工单已终止", Toast.LENGTH_SHORT).show()
            return
        }
        val dialog = CommonDialog(context)
        dialog.setTitle("是否更换服务顾问").setNegative("取消")
                .setPositive("确定").setSingle(false)
                .setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        dialog.dismiss()
                        changeServiceAssistant()
                    }

                    override fun onNegativeClick() {
                        dialog.dismiss()
                    }
                }).show()
    }

    fun setPermissionFollow(follow: Boolean) {
        showFollow = follow
        adapter?.setPermissionFollow(follow)
    }

    fun changeServiceAssistant() {
        val order = list[currentServiceAssistantPosition]
        mWorkorderPresenter?.changeServiceAssistant(order.workOrderId)
    }

    /**
     * Unlike the no-argument form, this takes the id directly and stops with a toast when it is
     * null or empty; currentServiceAssistantPosition is left as it is, and the success callback
     * updates that row.
     */
    fun changeServiceAssistant(workOrderId: String?) {

        if (TextUtils.isEmpty(workOrderId)) {
            Toast.makeText(activity, "请检查工单id!", Toast.LENGTH_SHORT).show()
            return
        }
        mWorkorderPresenter?.changeServiceAssistant(workOrderId)
    }

    fun refreshList() {
        // Both page counters go back to 1 so the answer replaces the list instead of being
        // appended.
        pageNo = 1
        indexWorkOrderReqParams?.pageNo = 1
        indexWorkOrderReqParams?.status = currentFragmentIndex
        Log.d(TAG, "$currentFragmentIndex-WorkorderFragment-refreshList-$indexWorkOrderReqParams---")
        mWorkorderPresenter?.queryWorkOrderList(indexWorkOrderReqParams)

    }

    fun loadmoreList() {
        // Example: after pages 1 and 2 this asks for 3; if that fails, onWorkOrderListFailed sets
        // pageNo back to 2.
        ++pageNo
        indexWorkOrderReqParams?.pageNo = pageNo

        indexWorkOrderReqParams?.status = currentFragmentIndex!!
        Log.d(TAG, "$currentFragmentIndex--refreshList-$indexWorkOrderReqParams---")
        mWorkorderPresenter?.queryWorkOrderList(indexWorkOrderReqParams)
    }

    fun onFilterChanged(params: IndexWorkOrderReqParams?) {
        pageNo = 1


        // The passed request replaces the kept one wholesale, so filter fields it lacks are
        // dropped, and later refresh and load-more reuse it.
        indexWorkOrderReqParams = params
        indexWorkOrderReqParams?.pageNo = 1
        indexWorkOrderReqParams?.status = currentFragmentIndex!!
        Log.d(TAG, "$currentFragmentIndex--onFilterDataChanged--refreshList-$indexWorkOrderReqParams---")
        mWorkorderPresenter?.queryWorkOrderList(indexWorkOrderReqParams)
    }

    fun scrollTop() {
        // The smooth scroll is followed by an instant jump, so the list is at the top at once;
        // view!! needs the view to exist.
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(0)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)

    }

    override fun onSearchWorkOrderListSuccess(list: List<IndexWorkOrder>?) {
        /*
        * 搜索工单
        * */
    }

    override fun onSearchWorkOrderListFailed(msg: String?) {
    }

    override fun onChangeServiceAssistantSuccess(msg: Boolean?) {
        // Only a true answer changes the row; null or false does nothing and shows no toast.
        if (msg == true) {

            val get = list[currentServiceAssistantPosition]
            val follow = TextUtils.isEmpty(get.employeeName)
            // The row now shows the user read in onViewCreated as its service assistant.
            get.employeeName = user?.fullName ?: ""
            get.employeeFace = user?.face ?: ""

            adapter?.notifyItemChanged(currentServiceAssistantPosition)

            // The toast text depends on whether the row had no employee before (a follow).
            Toast.makeText(activity, if (follow) "跟进成功" else "切换成功", Toast.LENGTH_SHORT).show()

        }

    }

    override fun onChangeServiceAssistantFailed(msg: String?) {
        Toast.makeText(activity, if (msg != null) msg else "切换失败！", Toast.LENGTH_SHORT).show()
    }

    override fun onWorkOrderListSuccess(indexResultList: IndexResultList?) {
        // A null result counts as an empty page.
        val resultList = indexResultList?.resultList ?: listOf()
        if (pageNo == 1) {
            this.list.clear()
        }

        //去重
        if (this.list.size > 0 && resultList.isNotEmpty()) {

            // Only the last rows are compared: with the list ending in X and a new page [Y, Z, X],
            // the old X is dropped and the list ends Y, Z, X; a page ending in another id is
            // appended whole.
            if (this.list[this.list.size - 1].workOrderId == resultList[resultList.size - 1].workOrderId) {
                this.list.removeAt(this.list.size - 1)
            }
        }
        this.list.addAll(resultList)

        adapter?.notifyDataSetChanged()
        if (this.list.isEmpty() && context != null) {
            // The empty view is set only when the list is still empty after the merge and the
            // fragment has a context.
            adapter?.setEmptyView(LayoutInflater.from(context).inflate(R.layout.item_list_empty, null))
        }

        // 20 is taken as a full page: a page of 13 rows turns load-more off, a page of 20 keeps it
        // on.
        if (resultList.size < 20) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)

        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)

        }

        // Both spinners are stopped on every answer, whichever one started the request.
        finishRefresh()
        finishLoadmore()
    }

    override fun onWorkOrderListFailed(msg: String?) {
        // The failed page is asked for again by the next load-more.
        if (pageNo > 1) pageNo -= 1
        if (msg != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
        finishRefresh()
        finishLoadmore()

    }

    fun finishLoadmore() {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
    }

    fun finishRefresh() {
        // Only the manager's first fragment is checked; if it is not an IndexFragment, no refresh
        // spinner is stopped.
        val indexFragment = fragmentManager?.fragments?.get(0)
        if (indexFragment is IndexFragment) {
            indexFragment.finishRefresh()
        }
    }
}
