/*
 * Runs the home screen: either a collapsing header with an app grid above three work-order tabs,
 * or, for users whose industry type is User.SEVICE_PROVIDER_TYPE_QIPEI, a grouped app list.
 * onAttach takes the host as IndexFilter. onViewCreated then builds the tabs and adapters, creates
 * IndexInfoPresenter, fires the first queries and registers with EventBus, which onDestroyView
 * undoes. The presenter answers through the IIndexInfoView callbacks. These write into the views,
 * forward filter data to indexFilter, or update the shared app lists in place. Loading either app
 * list triggers queryWorkOrderPageCount, whose answer setNum spreads as badge counts over both
 * lists.
 */
package com.evvatro.bapp.index

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.evvatro.bapp.R
import com.evvatro.bapp.base.HttpUrl
import com.evvatro.bapp.carcategorychoose.event.CloseEvent
import com.evvatro.bapp.entity.CarInfo
import com.evvatro.bapp.entity.CloseHomeEvent
import com.evvatro.bapp.entity.User
import com.evvatro.bapp.entity.event.RefreshWebViewEvent
import com.evvatro.bapp.entity.permission.PermissionsNew
import com.evvatro.bapp.im.RecentContactsActivityExt
import com.evvatro.bapp.index.adapter.GridAdapter
import com.evvatro.bapp.index.adapter.IndexQipeiAppAdapter
import com.evvatro.bapp.index.bean.AppModelCount
import com.evvatro.bapp.index.bean.ChangeAppEvent
import com.evvatro.bapp.index.bean.ChangeStoreEvent
import com.evvatro.bapp.index.bean.ChangeWorkOrderEvent
import com.evvatro.bapp.index.bean.IndexApp
import com.evvatro.bapp.index.bean.IndexAppGroup
import com.evvatro.bapp.index.bean.IndexServiceTag
import com.evvatro.bapp.index.bean.IndexStoreSA
import com.evvatro.bapp.index.bean.IndexWorkOrderCount
import com.evvatro.bapp.index.bean.IndexWorkOrderReqParams
import com.evvatro.bapp.index.bean.StoreInfo
import com.evvatro.bapp.index.iview.IIndexInfoView
import com.evvatro.bapp.index.iview.IndexFilter
import com.evvatro.bapp.index.presenter.IndexInfoPresenter
import com.evvatro.bapp.jump.IntentHelper
import com.evvatro.bapp.util.DensityUtil
import com.evvatro.bapp.util.Reporter
import com.evvatro.bapp.util.SchemeJump
import com.evvatro.bapp.util.SharedPreferencesUtils
import com.evvatro.bapp.web.WebActivity
import com.evvatro.push.QccrPushManager
import com.evvatro.superapi.utils.SuperUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.taobao.weex.appfram.storage.DefaultWXStorage
import com.taobao.weex.appfram.storage.IWXStorageAdapter

import de.greenrobot.event.EventBus

import org.json.JSONObject

import kotlin.math.abs

/**
 * Acts as the presenter's view. Every query started here comes back later through one of the
 * on…Success callbacks below, so the fragment keeps its data in fields rather than in local
 * variables.
 */
class IndexFragment : Fragment(), AppBarLayout.OnOffsetChangedListener,
    ViewPager.OnPageChangeListener, View.OnClickListener, IIndexInfoView {
    /**
     * Position of the selected work-order tab, set in onPageSelected. onIndexRefresh and scrollTop
     * use it to act only on the visible page. It starts at 0, matching the pager's first page.
     */
    private var currentPageIndex: Int = 0
    /**
     * Backing list of GridAdapter, handed over by reference in onViewCreated. It is cleared and
     * refilled in place, then the adapter is notified, so the list object itself must never be
     * replaced.
     */
    private val indexAppList: MutableList<IndexApp> = mutableListOf<IndexApp>()
    /**
     * Backing list of IndexQipeiAppAdapter, shared the same way. After each load its first element
     * is the group with resourceId "99999".
     */
    private val indexQipeiAppList: MutableList<IndexAppGroup> = mutableListOf<IndexAppGroup>()
    var mFragmentPagerItems: FragmentPagerItems? = null
    var mIndexInfoPresenter: IndexInfoPresenter? = null
    private var indexAppAdapter: GridAdapter?=null
    private var indexQipeiAppAdapter: IndexQipeiAppAdapter?=null
    /**
     * Current work-order filter. refreshWorkOrderList replaces it, and every later tab-count query
     * and page refresh reuses it.
     */
    var indexWorkOrderReqParams: IndexWorkOrderReqParams=IndexWorkOrderReqParams()
    /**
     * Set in onAttach. It is null when the host does not implement IndexFilter, and then every
     * call made through it is silently skipped.
     */
    var indexFilter: IndexFilter? = null
    /**
     * 10dp in pixels, computed in onViewCreated. It is the largest padding onOffsetChanged puts on
     * the tab bar, reached when the header is fully expanded.
     */
    var paddingDp: Int = 0
    var pageAdapter: FragmentPagerItemAdapter? = null
    var weexStorage: DefaultWXStorage? = null
    /**
     * Read and cleared by onEvent(CloseEvent). Only while it is true can a CloseEvent open the
     * adaptive list page.
     */
    var startAdapterFlag: Boolean = false
    /**
     * Set to true when the followOrReplace permission path exists. It is passed to
     * IndexSearchActivity and to every WorkorderFragment.
     */
    var showFollow: Boolean = false
    /**
     * Loaded lazily by report from the "login-phone" preference.
     */
    var phone: String? = null
    /**
     * Store id shown in the toolbar, taken from onLoginStoreInfoSuccess or ChangeStoreEvent. It is
     * sent to the store chooser page and stays 0 until one of those arrives.
     */
    var currentStoreId: Int = 0
    /**
     * Throws IllegalStateException while the fragment has no view. Every callback and event
     * handler below that uses it must therefore run between onCreateView and onDestroyView.
     */
    private fun requireView(): View = checkNotNull(view) { "Fragment $this has no view" }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_index, container, false)
    }

    /**
     * Re-reads the stored user on each resume, so the layout follows a change of industry type
     * made elsewhere. The unread-message count is requested only for a non-zero userId. With no
     * stored user, nothing here changes.
     */
    override fun onResume() {
        super.onResume()
        val user = SharedPreferencesUtils.getUser()
        if (user != null) {
            if (user.userId != 0) {
                mIndexInfoPresenter?.getNewMessageNum(user.userId.toString())
            }
            // Any type other than SEVICE_PROVIDER_TYPE_QIPEI, null included, gets the tabbed
            // layout. The hidden layout is INVISIBLE rather than GONE, so it keeps its place in
            // the layout.
            if (user.industryType == null || user.industryType != User.SEVICE_PROVIDER_TYPE_QIPEI) {
                requireView().findViewById<ConstraintLayout>(R.id.qipeiLayout).visibility =
                    View.INVISIBLE
                requireView().findViewById<CoordinatorLayout>(R.id.coordinatorLayout).visibility =
                    View.VISIBLE
            } else {
                // In the grouped-app mode the expanded toolbar's message and search buttons are
                // hidden.
                requireView().findViewById<FrameLayout>(R.id.messageLayoutOpen).visibility =
                    View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.searchOpen).visibility =
                    View.INVISIBLE

                requireView().findViewById<ConstraintLayout>(R.id.qipeiLayout).visibility =
                    View.VISIBLE
                requireView().findViewById<CoordinatorLayout>(R.id.coordinatorLayout).visibility =
                    View.INVISIBLE
                // The grouped list for this industry type arrives in onAllAppSuccess.
                mIndexInfoPresenter?.getAllApp(user?.industryType ?: 1)
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Offset changes drive the swap between the open and closed toolbars, the scroll-top
        // button and the tab bar padding.
        requireView().findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(this)
        // Must run before anything that uses pageAdapter. requireView already works here because
        // onViewCreated is called after the view is set.
        setTab()
        paddingDp = DensityUtil.dp2px(context, 10f)
        weexStorage = DefaultWXStorage(context)
        // context!! throws if the fragment is detached, which cannot happen during onViewCreated.
        indexAppAdapter = GridAdapter(context!!, indexAppList)
        requireView().findViewById<MyGridView>(R.id.appGridView).adapter = indexAppAdapter
        indexQipeiAppAdapter = IndexQipeiAppAdapter(context!!, indexQipeiAppList)
        // A RecyclerView shows nothing without a layout manager. The groups are stacked
        // vertically.
        requireView().findViewById<RecyclerView>(R.id.indexAppGridView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.indexAppGridView).adapter = indexQipeiAppAdapter
        // Created after both adapters so that early callbacks find them ready. The six queries
        // that follow run asynchronously and may answer in any order.
        mIndexInfoPresenter = IndexInfoPresenter(this)
        mIndexInfoPresenter?.getApp()
        mIndexInfoPresenter?.queryWorkOrderTabPageCount(indexWorkOrderReqParams)
        mIndexInfoPresenter?.queryAllTagOnServiceTag()
        mIndexInfoPresenter?.getStoreSAList()
        mIndexInfoPresenter?.getUserAppPermissionMenus()
        mIndexInfoPresenter?.getCurrentLoginStoreInfo()
        // Pairs with unregister in onDestroyView, so the onEvent handlers, which call requireView,
        // are only registered while a view exists.
        EventBus.getDefault().register(this)
        requireView().findViewById<LinearLayout>(R.id.openFilter).setOnClickListener {
            indexFilter?.openFilter()
        }
        // toolbar_open, toolbar_open1 and toolbar_close each include their own copies of these
        // ids, so lookups go through the container to reach the intended copy. onClick handles
        // each Open and Close pair in one branch.
        requireView().findViewById<View>(R.id.toolbar_open)
            .findViewById<AppCompatImageView>(R.id.searchOpen).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.searchClose).setOnClickListener(this)

        // Both toolbar_open1 and toolbar_open carry a storeLayout, and both open the store
        // chooser.
        requireView().findViewById<View>(R.id.toolbar_open1)
            .findViewById<LinearLayout>(R.id.storeLayout).setOnClickListener(this)

        requireView().findViewById<View>(R.id.toolbar_open)
            .findViewById<LinearLayout>(R.id.storeLayout).setOnClickListener(this)

        requireView().findViewById<FrameLayout>(R.id.messageLayoutClose).setOnClickListener(this)
        requireView().findViewById<View>(R.id.toolbar_open)
            .findViewById<FrameLayout>(R.id.messageLayoutOpen).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.adaptiveClose)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayoutCompat>(R.id.adaptiveOpen).setOnClickListener(this)

        requireView().findViewById<LinearLayoutCompat>(R.id.ll_business).setOnClickListener(this)

        requireView().findViewById<LinearLayoutCompat>(R.id.taskOpen).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.taskClose).setOnClickListener(this)

        requireView().findViewById<LinearLayoutCompat>(R.id.cashierboardOpen).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.cashierboardClose).setOnClickListener(this)

        // The spinner keeps turning until finishRefresh is called.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            onIndexRefresh()
        }
    }

    /**
     * Reloads only the visible WorkorderFragment; the other tabs keep their lists. It then repeats
     * the start-up queries plus the badge counts. getAllApp gets -1 here instead of the user's
     * industry type.
     */
    private fun onIndexRefresh() {
        val page = pageAdapter?.getPage(currentPageIndex)
        (page as? WorkorderFragment)?.let {
            it.refreshList()
        }
        mIndexInfoPresenter?.queryWorkOrderTabPageCount(indexWorkOrderReqParams)
        mIndexInfoPresenter?.queryAllTagOnServiceTag()
        mIndexInfoPresenter?.getUserAppPermissionMenus()
        mIndexInfoPresenter?.getApp()
        mIndexInfoPresenter?.queryWorkOrderPageCount()
        mIndexInfoPresenter?.getCurrentLoginStoreInfo()
        mIndexInfoPresenter?.getAllApp(-1)
    }

   /**
    * Ends the pull-to-refresh started in onViewCreated.
    */
   fun finishRefresh() {
       requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
   }

    /**
     * Stores the new filter first, so later count queries and refreshes use it. It then passes the
     * filter to every page; the as? cast skips pages that are null or of another type.
     */
    fun refreshWorkOrderList(indexWorkOrderReqParams : IndexWorkOrderReqParams) {
        this.indexWorkOrderReqParams = indexWorkOrderReqParams
        mIndexInfoPresenter?.queryWorkOrderTabPageCount(indexWorkOrderReqParams)
        pageAdapter?.count?.let {
            for (index in 0 until it) {
                val page = pageAdapter?.getPage(index)
                (page as? WorkorderFragment)?.let { it.onFilterChanged(indexWorkOrderReqParams) }
            }
        }
    }

    /**
     * Each Open and Close id pair is the same button in the expanded and collapsed toolbars.
     * report sends its analytics key before navigating; the adaptive and store buttons are not
     * reported.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                //门店基础资料
                R.id.adaptiveOpen, R.id.adaptiveClose -> {
                    SchemeJump.jumpWeex(context!!, "adaptive/adaptive", hashMapOf<String, Any>())
                }
                //收银看板
                R.id.cashierboardOpen, R.id.cashierboardClose -> {
                    report("native_index_cashier")
                    // The cashier board URL carries the current session id as a query parameter,
                    // and needLogin asks WebActivity for a logged-in page.
                    startActivity(
                        Intent(context, WebActivity::class.java)
                            .putExtra(
                                "url",
                                HttpUrl.getCH5Url("businessboard/cashierboard?sessionId=" + SuperUtils.getSessionId())
                            ).putExtra("needLogin", true)
                    )
                }
                //业务办理
                R.id.ll_business -> {
                    report("native_index_business")
                    startActivity(
                        Intent(context, WebActivity::class.java)
                            .putExtra(
                                "url",
                                HttpUrl.getH5Url("buop/list?channel=app&showTop=false")
                            ).putExtra("needLogin", true)
                    )
                }
                //消息中心
                R.id.messageLayoutClose, R.id.messageLayoutOpen -> {
                    report("native_index_message")
                    startActivity(Intent(context, RecentContactsActivityExt::class.java))
                }
                //搜索
                R.id.searchOpen, R.id.searchClose -> {
                    report("native_index_search")
                    // Passes showFollow as it stands at the moment of the click, so before
                    // permissions load it is still false.
                    startActivity(
                        Intent(context, IndexSearchActivity::class.java)
                            .putExtra("showFollow",showFollow)
                    )
                }

                //门店选择
                R.id.storeLayout -> {
                    // Sends currentStoreId, which is 0 until store info or a ChangeStoreEvent has
                    // arrived.
                    SchemeJump.jumpWeex(
                        context!!,
                        "today/choose-store",
                        hashMapOf<String, Any>("storeId" to currentStoreId)
                    )
                }

                //任务看板
                R.id.taskOpen, R.id.taskClose -> {
                    report("native_index_task")
                    SchemeJump.jumpWeex(
                        context!!,
                        "assignment/assignment-list",
                        hashMapOf<String, Any>("navigationBarHidden" to true)
                    )
                }

            }
        }


    }

    fun onEvent(closeEvent: CloseEvent) {
        // The flag is cleared before the type check, so one CloseEvent consumes it whatever its
        // type. Only types TYPE_EDIT_CAR_LEVEL and CLOSE_EVENT_TYPE_ALL open the list page.
        if (startAdapterFlag) {
            startAdapterFlag = false
            if (CloseEvent.TYPE_EDIT_CAR_LEVEL == closeEvent.type || closeEvent.type == IntentHelper.CLOSE_EVENT_TYPE_ALL ) {
                // The event's userCar is turned into the car parameter by genateCardCar.
                SchemeJump.jumpWeex(context!!, "adaptive/adaptiveList", hashMapOf<String, Any>("car" to CarInfo().genateCardCar(closeEvent.userCar),"navigationBarHidden" to true))
            }
        }
    }

    /**
     * Shows the store name in both toolbars only when it is non-empty. A null or 0 storeId keeps
     * the previous id. The filter tags are then reset and every store-dependent query is rerun,
     * including a refresh of all work-order pages.
     */
    fun onEvent(event: ChangeStoreEvent) {
        Log.d("==ChangeStoreEvent=", "====ChangeStoreEvent========" + Gson().toJson(event))
        if (!TextUtils.isEmpty(event.storeName)) {
            requireView().findViewById<View>(R.id.toolbar_open1)
                ?.findViewById<AppCompatTextView>(R.id.iv_storeName)?.text = event.storeName
            requireView().findViewById<View>(R.id.toolbar_open)
                ?.findViewById<AppCompatTextView>(R.id.iv_storeName)?.text = event.storeName
        }
        if (event.storeId != null && event.storeId != 0) {
            currentStoreId = event.storeId!!
        }
        indexFilter?.resetTag()
        mIndexInfoPresenter?.queryWorkOrderTabPageCount(indexWorkOrderReqParams)
        mIndexInfoPresenter?.queryAllTagOnServiceTag()
        mIndexInfoPresenter?.getStoreSAList()
        mIndexInfoPresenter?.getUserAppPermissionMenus()
        mIndexInfoPresenter?.queryWorkOrderPageCount()
        refreshWorkOrderList(indexWorkOrderReqParams)
    }

    /**
     * Reloads only the personal app grid. onMyAppSuccess then asks for the badge counts again.
     */
    fun onEvent(event: ChangeAppEvent) {
        Log.d("==ChangeStoreEvent=", "====ChangeAppEvent===" + Gson().toJson(event))
        mIndexInfoPresenter?.getApp()
    }

    /**
     * Unlike onIndexRefresh, every tab's list is refreshed here, and the current filter is kept.
     */
    fun onEvent(event: ChangeWorkOrderEvent) {
        Log.d("==ChangeWorkOrderEvent=", "====ChangeWorkOrderEvent===" + Gson().toJson(event))
        mIndexInfoPresenter?.queryWorkOrderTabPageCount(indexWorkOrderReqParams)
        pageAdapter?.count?.let { it ->
            for (index in 0..it - 1) {
                val page = pageAdapter?.getPage(index)
                val fragment = page as? WorkorderFragment
                Log.d("---ChangeWorkOrder---","---ChangeWorkOrderEvent--"+index+"-"+fragment)
                fragment?.refreshList()
            }
        }
    }



    /**
     * Balances the register in onViewCreated. Posting after this point no longer reaches the
     * handlers that call requireView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTab() {
        val bundle = Bundle()
        bundle.putString("index", "")
        val bundle1 = Bundle()
        bundle1.putString("index", "2")
        val bundle2 = Bundle()
        bundle2.putString("index", "3")
        mFragmentPagerItems = FragmentPagerItems.with(context)
            .add(R.string.index_tablayout_title1, WorkorderFragment::class.java, bundle)
            .add(R.string.index_tablayout_title2, WorkorderFragment::class.java, bundle1)
            .add(R.string.index_tablayout_title3, WorkorderFragment::class.java, bundle2)
            .create()
        pageAdapter =
            FragmentPagerItemAdapter(fragmentManager, mFragmentPagerItems)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = pageAdapter

        requireView().findViewById<SmartTabLayout>(R.id.tab_layout)
            .setViewPager(requireView().findViewById<ViewPager>(R.id.view_pager))
        requireView().findViewById<SmartTabLayout>(R.id.tab_layout).setOnPageChangeListener(this)
        // With only three pages, a limit of 3 keeps them all alive, so getPage can reach each one
        // for refreshes and permission updates.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 3
        // Returning false consumes no touch, so paging swipes still reach the ViewPager.
        requireView().findViewById<ViewPager>(R.id.view_pager).setOnTouchListener(object : View.OnTouchListener{
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return false
            }
        })
    }

    /**
     * Expands the header and scrolls the visible tab's list to the top.
     */
    fun scrollTop() {
        requireView().findViewById<AppBarLayout>(R.id.app_bar)?.setExpanded(true)
        val page = pageAdapter?.getPage(currentPageIndex)
        (page as? WorkorderFragment)?.let {
            it.scrollTop()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null instead of throwing when the host does not implement IndexFilter.
        indexFilter = context as? IndexFilter
    }

    /**
     * Below half the scroll range the open toolbar shows; above it, the closed one. Example with
     * totalScrollRange 200, so the half is 100: offset 50 gives the open toolbar and alpha 127;
     * offset 150 gives the closed toolbar and alpha 127; offset 200 gives alpha 0. The scroll-top
     * button shows only when offset is above 190. The padding for offset 50 with paddingDp 30 is
     * 0.75 × 30 = 22. With a range of 0, both divisions give NaN, toInt turns that into 0, and the
     * scroll-top button is shown.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val offset = abs(verticalOffset)
        val totalScrollRange = appBarLayout.totalScrollRange
        // Integer division, so a range of 201 gives 100.
        val intermediateValue = totalScrollRange / 2
        if (offset <= intermediateValue) {
            requireView().findViewById<View>(R.id.toolbar_open)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.toolbar_close)?.visibility = View.GONE
            var alpha = (255F * (offset.toFloat() / intermediateValue)).toInt()
            setToolBarBg(alpha)

        } else {
            requireView().findViewById<View>(R.id.toolbar_open)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.toolbar_close)?.visibility = View.VISIBLE
            var alpha = (255F * ((totalScrollRange - offset).toFloat() / intermediateValue)).toInt()
            setToolBarBg(alpha)
        }
        if (offset <= totalScrollRange - 10) {
            indexFilter?.displayScrollTop(false)
        } else {
            indexFilter?.displayScrollTop(true)
        }
        val expandedFraction = (totalScrollRange - offset).toDouble() / totalScrollRange
        val padding = (expandedFraction * paddingDp).toInt()
        requireView().findViewById<LinearLayout>(R.id.tabbarLayout)
            ?.setPadding(padding, padding, padding, padding)
    }

    fun setToolBarBg(alpha: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // the view is already gone once onDestroyView has run
        view?.findViewById<AppBarLayout>(R.id.app_bar)
            ?.removeOnOffsetChangedListener(this)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Called through SmartTabLayout's page-change listener. It records the index used by refresh
     * and scrollTop and bolds the new tab.
     */
    override fun onPageSelected(position: Int) {
        currentPageIndex = position
        setSelectTextStyle(position)
    }

    /**
     * Resets every tab to the normal typeface and then bolds the selected one. A tab view that is
     * not a TextView is skipped by the as? cast.
     */
    fun setSelectTextStyle(position: Int) {
        val count = pageAdapter?.count
        if (count != null) {
            for (index in 0 until count) {
                val textView =
                    requireView().findViewById<SmartTabLayout>(R.id.tab_layout).getTabAt(index) as? TextView
                textView?.typeface = Typeface.DEFAULT
            }
        }

        val textView =
            requireView().findViewById<SmartTabLayout>(R.id.tab_layout).getTabAt(position) as? TextView
        textView?.typeface = Typeface.DEFAULT_BOLD
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Rebuilds the list with the title group "99999" first, followed by the server groups, minus
     * any whose resourceId is "0". A null result leaves the list as it was, but the counts are
     * requested either way so setNum can apply them to the current items.
     */
    override fun onAllAppSuccess(resultList: List<IndexAppGroup>?) {
        resultList?.let { result ->
            indexQipeiAppList.clear()
            val titleGroup = IndexAppGroup().apply {
                resourceId = "99999"
            }
            indexQipeiAppList.add(titleGroup)
            val myAllAppProdResultROList = result.filter { "0" != it.resourceId }
            indexQipeiAppList.addAll(myAllAppProdResultROList)
            indexQipeiAppAdapter?.notifyDataSetChanged()
        }
        mIndexInfoPresenter?.queryWorkOrderPageCount()
    }

    override fun onAllAppFailed(msg: String) {

    }

    /**
     * The server apps come first, and the entry IndexApp("999") is always appended last. A null
     * result keeps the old grid, and the counts are still requested.
     */
    override fun onMyAppSuccess(resultList: List<IndexApp>?) {
        resultList?.let {
            indexAppList.clear()
            indexAppList.addAll(it)
            indexAppList.add(IndexApp("999"))
            indexAppAdapter?.notifyDataSetChanged()
        }
        mIndexInfoPresenter?.queryWorkOrderPageCount()
    }

    override fun onMyAppFailed(msg: String) {

    }

    /**
     * Labels tabs 0, 1 and 2 as their title followed by the count in parentheses, for example
     * "title(5)". A null count leaves the labels unchanged.
     */
    override fun onWorkOrderPageTabCountSuccess(count: IndexWorkOrderCount?) {
        count?.let {
            requireView().findViewById<SmartTabLayout>(R.id.tab_layout)?.let {
                (it.getTabAt(0) as? TextView)?.text =
                    "${getString(R.string.index_tablayout_title1)}(${count.todayComingCount})"
            }
            requireView().findViewById<SmartTabLayout>(R.id.tab_layout)?.let {
                (it.getTabAt(1) as? TextView)?.text =
                    "${getString(R.string.index_tablayout_title2)}(${count.inServiceCount})"
            }
            requireView().findViewById<SmartTabLayout>(R.id.tab_layout)?.let {
                (it.getTabAt(2) as? TextView)?.text =
                    "${getString(R.string.index_tablayout_title3)}(${count.completedCount})"
            }
        }
    }

    /**
     * The tag list goes straight to the host filter, null included.
     */
    override fun onServiceTagSuccess(resultList: List<IndexServiceTag>?) {
        indexFilter?.onServiceTagSuccess(resultList)
    }

    override fun onStoreSASuccess(resultList: List<IndexStoreSA>?) {
        indexFilter?.onStoreSASuccess(resultList)

    }

    /**
     * Saves the raw permission JSON in Weex storage under PermissionsNew.STORAGE_KEY with no
     * result listener. It then tests three key paths, and only whether each path exists counts.
     * For example, {"my":{"cashier_board":{}}} shows the cashier board button.
     */
    override fun onUserAppPermissionSuccess(resultStr: String?) {
        resultStr?.let {
            Log.d("---IndexFragment--","-onUserAppPermissionSuccess----"+resultStr)
            weexStorage?.setItem(PermissionsNew.STORAGE_KEY, resultStr, null)
            var flag    = getPermission(
                resultStr,
                listOf(
                    "myApplication",
                    "marketingCenter",
                    "verifyLog"
                )
            ) != null

            indexFilter?.reloadCheckVerify(flag)
            //收银看板权限
            flag    = getPermission(
                resultStr,
                listOf(
                    "my",
                    "cashier_board"
                )
            ) != null
            requireView().findViewById<LinearLayoutCompat>(R.id.cashierboardOpen).visibility = if (flag) View.VISIBLE else View.GONE
            //需求关注权限
            flag    = getPermission(
                resultStr,
                listOf(
                    "today",
                    "workOrderList",
                    "followOrReplace"
                )
            ) != null

            if (flag) {
                showFollow = true
            }
            // Pushes the follow permission to every page that the adapter has created.
            pageAdapter?.count?.let { it ->
                for (index in 0..it - 1) {
                    val frag = pageAdapter?.getPage(index) as? WorkorderFragment
                    frag?.setPermissionFollow(showFollow)
                }
            }

        }
    }

    /**
     * Null means no counts, and the badges are left as they are.
     */
    override fun onWorkOrderPageCountSuccess(result: List<AppModelCount>?) {
        Log.d("IndexFragment","onWorkOrderPageCountSuccess==="+Gson().toJson(result))
        result?.let {
            setNum(it)
        }
    }


    /**
     * The "task" and "cashier" entries set their labels: with a count above 0 the count is added
     * in parentheses, otherwise the plain label is shown, and a missing entry leaves the label
     * untouched. For example, [{task, 3}] gives the task label with "(3)". Every app in both lists
     * then gets the count for its resourceKey, or 0 when none matches, which clears old badges.
     */
    fun setNum(list: List<AppModelCount>) {
        filterCountListByKey(list, "task")?.let { result ->
            if (result.statisticNum > 0) {
                requireView().findViewById<TextView>(R.id.inProcessingTaskNumberTv)
                    .text = "任务(${result.statisticNum})"
            }else{
                requireView().findViewById<TextView>(R.id.inProcessingTaskNumberTv)
                    .text = "任务"
            }
        }

        filterCountListByKey(list, "cashier")?.let { result ->
            if(result.statisticNum > 0){
                requireView().findViewById<TextView>(R.id.waitSettleCountTv)
                    .text = "收银(${result.statisticNum})"
            }else{
                requireView().findViewById<TextView>(R.id.waitSettleCountTv)
                    .text = "收银"
            }
        }
        if (indexAppList.isNotEmpty()) {
            indexAppList.forEach {
                val c = filterCountListByKey(list, it.resourceKey)?.statisticNum ?: 0
                it.count = c
            }
            indexAppAdapter?.notifyDataSetChanged()
        }
        if(indexQipeiAppList.isNotEmpty()){
            indexQipeiAppList.forEach {
                 it.myAllAppProdResultROList?.forEach { result ->
                    val c = filterCountListByKey(list, result.resourceKey)?.statisticNum ?: 0
                     result.count = c
                 }
            }
            indexQipeiAppAdapter?.notifyDataChanged()
        }
    }



    /**
     * A null or empty key returns null without searching. When keys repeat, the first matching
     * entry wins.
     */
    private fun filterCountListByKey(
        it: List<AppModelCount>,
        filterKey: String?
    ): AppModelCount? {
        if (TextUtils.isEmpty(filterKey)) return null
        return it.firstOrNull {
            filterKey == it.resourceKey
        }
    }

    /**
     * A positive count shows the same number on both toolbars' badges. Zero or a negative count
     * clears and hides both, and null changes nothing.
     */
    override fun onNewMessageNumSuccess(count: Int?) {
        Log.d("=================","==onNewMessageNumSuccess=="+count+"======")
        count?.let {
            if (it > 0) {
                requireView().findViewById<View>(R.id.toolbar_open)
                    ?.findViewById<TextView>(R.id.messageNumOpen)?.text =
                    it.toString()
                requireView().findViewById<View>(R.id.toolbar_open)
                    ?.findViewById<TextView>(R.id.messageNumOpen)?.visibility =
                    View.VISIBLE

                requireView().findViewById<TextView>(R.id.messageNumClose)?.text =
                    it.toString()
                requireView().findViewById<TextView>(R.id.messageNumClose)?.visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.toolbar_open)
                    ?.findViewById<TextView>(R.id.messageNumOpen)?.text = ""
                requireView().findViewById<View>(R.id.toolbar_open)
                    ?.findViewById<TextView>(R.id.messageNumOpen)?.visibility = View.GONE

                requireView().findViewById<TextView>(R.id.messageNumClose)?.text = ""
                requireView().findViewById<TextView>(R.id.messageNumClose)?.visibility =
                    View.GONE
            }

        }
    }

    /**
     * Shows the store name in both toolbars, and a null storeId becomes 0.
     */
    override fun onLoginStoreInfoSuccess(storeInfo: StoreInfo?) {
         Log.d("IndexFragment","-onLoginStoreInfoSuccess---"+storeInfo)
        storeInfo?.let {
            requireView().findViewById<View>(R.id.toolbar_open1)
                ?.findViewById<AppCompatTextView>(R.id.iv_storeName)?.text =
                it.storeName
            requireView().findViewById<View>(R.id.toolbar_open)
                ?.findViewById<AppCompatTextView>(R.id.iv_storeName)?.text =
                it.storeName

            currentStoreId = it.storeId ?: 0
            // Compares with the stored "storeId", which defaults to 0. For example, a first login
            // to store 12 posts the event and saves 12; a later call with 12 does nothing.
            if (currentStoreId != SharedPreferencesUtils.get("storeId",0)){
                val refreshWebViewEvent = RefreshWebViewEvent("customerList")
                EventBus.getDefault().post(refreshWebViewEvent)
                Log.d("IndexFragment","-onLoginStoreInfoSuccess---"+currentStoreId)
                SharedPreferencesUtils.put("storeId",currentStoreId)
            }

            // Saves the whole store as JSON under "storeInfo" in Weex storage; the listener only
            // logs the result.
            weexStorage?.setItem("storeInfo",
                Gson().toJson(it),
                object : IWXStorageAdapter.OnResultReceivedListener {
                    override fun onReceived(p0: MutableMap<String, Any>?) {
                        Log.d("IndexFragment","-onLoginStoreInfoSuccess---"+p0)
                    }
                })

            // Copies the store id and name into the stored user, so later getUser calls see the
            // new store.
            SharedPreferencesUtils.getUser()?.let {user->
                user.storeId = it.storeId ?: 0
                user.storeName = it.storeName ?: ""
                SharedPreferencesUtils.put("USER", Gson().toJson(user))
            }

        }

    }


    /**
     * @param jsonString 原始json字符串
     * @param keys       按顺序获取key列表
     * @return keys 全部存在时返回非空 JSONObject，否则返回 null
     */
    private fun getPermission(jsonString: String, keys: List<String>): JSONObject? {
        return try {
            var jsonObject: JSONObject? = JSONObject(jsonString)
            for (i in keys.indices) {
                val key = keys[i]
                if (jsonObject == null || !jsonObject.has(key)) {
                    return null
                }
                jsonObject = if (i == keys.size - 1) {
                    JSONObject()
                } else {
                    jsonObject.getJSONObject(key)
                }
            }
            jsonObject
        } catch (e: java.lang.Exception) {
            null
        }
    }


    /**
     * unBindAlias reads the stored user, so it has to run before "USER" is cleared. The session
     * and user are then wiped, CloseHomeEvent is posted, and the login page opens with its bars
     * hidden.
     */
    override fun logout() {
        imLogout()
        unBindAlias()
        SuperUtils.setUserId("")
        SuperUtils.setUSessionId("")
        SuperUtils.removeUSessionIdCookie()
        SharedPreferencesUtils.put("USER", "")
        EventBus.getDefault().post(CloseHomeEvent())
        SchemeJump.jumpWeex(
            context!!, "loginPassword",
            hashMapOf<String, Any>(
                "navigationBarHidden" to true,
                "statusBarHidden" to true
            )
        )
    }

    /**
     * Logs out of both the IM SDK service and its UI kit.
     */
    fun imLogout() {
        val auth = NIMClient.getService(AuthService::class.java)
        auth.logout()
        NimUIKit.logout()
    }

    /**
     * Does nothing when no user is stored. Otherwise it unbinds the push alias made from the
     * userId.
     */
    fun unBindAlias() {
        val user = SharedPreferencesUtils.getUser()
        user?.let {
            QccrPushManager.unBindAlias(context, it.userId.toString(), true)
        }
    }

    /**
     * phone is read once from the "login-phone" preference, defaulting to an empty string.
     * Reporter receives only the context and the key.
     */
    fun report(key: String) {
        if (phone == null) {
            phone = SharedPreferencesUtils.get("login-phone", "")
        }
        Reporter.report(context, key)
    }
}
