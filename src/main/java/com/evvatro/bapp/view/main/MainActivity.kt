/*
 * Runs the main screen: four tab fragments share one container and are switched by showing one and
 * hiding the rest, a right-hand drawer edits the home list filter, and a scan flow asks for
 * permissions, opens the scanner and routes its result to a page. onCreate builds mFragments
 * before the views and tab 0 are shown, because showFragment and the bottom bar listener index
 * into that list. realFilterList holds the applied filter. The drawer buttons and the IndexFilter
 * callbacks from the index fragment (service tags, store SAs, reset) all change it, and
 * onFilterDataChanged turns it into request params for the index fragment. user and verifyLogPer
 * are updated elsewhere and decide how doScan configures the scanner.
 */
package com.evvatro.bapp.view.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.jaeger.library.StatusBarUtil
import com.netease.nim.uikit.util.IMMessageUtil
import com.evvatro.bapp.R
import com.evvatro.bapp.base.BaseActivity
import com.evvatro.bapp.base.HttpUrl
import com.evvatro.bapp.base.InitManager
import com.evvatro.bapp.entity.CloseHomeEvent
import com.evvatro.bapp.entity.User
import com.evvatro.bapp.im.RecentContactsFragmentExt
import com.evvatro.bapp.index.IndexFragment
import com.evvatro.bapp.index.bean.IndexServiceTag
import com.evvatro.bapp.index.bean.IndexStoreSA
import com.evvatro.bapp.index.bean.IndexWorkOrderReqParams
import com.evvatro.bapp.index.iview.IndexFilter
import com.evvatro.bapp.index.update.UpdateManager
import com.evvatro.bapp.permission.Callback
import com.evvatro.bapp.permission.ExplainBean
import com.evvatro.bapp.permission.ExplainPermissionsUtil
import com.evvatro.bapp.util.Constants
import com.evvatro.bapp.util.Reporter
import com.evvatro.bapp.util.SchemeJump
import com.evvatro.bapp.util.SharedPreferencesUtils
import com.evvatro.bapp.web.WebFragment
import com.evvatro.push.QccrPushManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.lordera.qccr.utils.Logger
import com.lordera.weex.QccrWeexFragment
import com.lordera.weex.extend.module.entity.WeexJumpArgs
import com.yzq.zxinglibrary.android.MultipleCaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), IndexFilter {

    private val TAG = "MainActivity"
    // Tab fragments in fixed order 0 "today", 1 "customer", 2 "message", 3 "my"; the position is
    // both the showFragment index and the tag used when it is added.
    private var mFragments: MutableList<Fragment> = mutableListOf()
    // Gets the Weex args of each newly created "my" fragment; one entry is added per creation, and
    // none when the fragment is found by tag.
    private var mUrl: MutableList<WeexJumpArgs> = mutableListOf()
    private var api: IWXAPI? = null
    // Applied filter items, headers included, in display order; null until initView seeds it with
    // the defaults.
    private var realFilterList: ArrayList<FilterItem>? = null
    private var adapter: KotlinRecycleAdapter? = null
    // Reloaded from preferences on every onResume; doScan does nothing while it is null.
    var user: User? = null
    // Set through reloadCheckVerify and passed as isShowVerification to the default scanner and to
    // the rescan.
    var verifyLogPer = false
    val PERMISSIONS_All_NEED = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )


    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Registration lets onEvent(CloseHomeEvent) finish this screen; onDestroy unregisters
        // before the activity goes away.
        EventBus.getDefault().register(this)
        // Must run before initView and showFragment(0), which both read mFragments; a null from
        // findOrCreateFragment throws here through the !! calls.
        initData(savedInstanceState)
        initView()
        showFragment(0)
        // Binds the push alias only if a user is already stored.
        bindAlias()
        InitManager.init(this@MainActivity.application)
        UpdateManager.getInstance().checkUpdate(this)
    }

    override fun onResume() {
        super.onResume()
        // Read again on each resume so the bottom bar follows the latest industry type; a null or
        // non-QIPEI type shows the Qifu button, and with no stored user the bar is left as it was.
        this.user = SharedPreferencesUtils.getUser()
        user?.let {
            if (it.industryType == null || User.SEVICE_PROVIDER_TYPE_QIPEI != it.industryType) {
                bottom_bar.showQifuBtn()
            } else {
                bottom_bar.showQipeiBtn()
            }
        }
    }

    private fun regToWx() {
        val appId = Constants.WX_APP_ID
        api = WXAPIFactory.createWXAPI(this@MainActivity, appId, true)
        api?.registerApp(appId)
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                api?.registerApp(appId)
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    fun bindAlias() {
        // With no stored user nothing is bound; otherwise the alias is the user id as a string.
        val user = SharedPreferencesUtils.getUser()
        user?.let {
            QccrPushManager.bindAlias(this, it.userId.toString())
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // The greenrobot EventBus calls methods named onEvent by their parameter type, so any posted
    // CloseHomeEvent closes the activity.
    fun onEvent(closeHomeEvent: CloseHomeEvent) {
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        //IM 消息的 intent 交给 IMMessageUtil 处理
        if (IMMessageUtil.checkIMIntent(this, intent)) {
            return
        }
        // A non-IM intent is forwarded only when its data has a non-empty scheme; the whole URI
        // string goes to SchemeJump with TAG as the source.
        val data = intent?.data
        data?.apply {
            if (!TextUtils.isEmpty(scheme)) {
                Logger.d(TAG, scheme)
                val uri = data.toString()
                if (!TextUtils.isEmpty(uri)) {
                    SchemeJump.jump(this@MainActivity, uri, TAG)
                }
            }
        }
    }


    // Looks up the fragment by tag first, so one the FragmentManager restored after recreation is
    // reused and no second copy is created. Otherwise index picks the type: 0 home, 1 customer
    // list web page, 2 business board web page, any other value the Weex "my" page with navigation
    // and status bars hidden. A creation exception gives null.
    @SuppressLint("WrongConstant")
    fun findOrCreateFragment(tag: String, index: Int): Fragment? {
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        return if (null != fragment) {
            fragment
        } else {
            fragment = try {
                when (index) {
                    0 -> IndexFragment()
                    1 -> {
                        WebFragment.newInstance(HttpUrl.getH5Url("customerListApp?showTop=false"), true)
                    }
                    2 -> {
                        WebFragment.newInstance(HttpUrl.getH5Url("businessBoard?showTop=false"), true)
                    }
                    else -> {
                        val weexJumpArgs = WeexJumpArgs()
                        val params = HashMap<String, Any>()
                        params["navigationBarHidden"] = "true"
                        params["statusBarHidden"] = "true"
                        weexJumpArgs.path = HttpUrl.getWeexUrl("memberCenter/my.js")
                        weexJumpArgs.title = "我的"
                        weexJumpArgs.params = params
                        mUrl.add(weexJumpArgs)
                        QccrWeexFragment.newInstance(weexJumpArgs)
                    }
                }
            } catch (e: Exception) {
                null
            }
            fragment
        }
    }


    // The order of these calls sets the tab positions used everywhere else; the tags match the
    // ones showFragment gives when adding.
    private fun initData(savedInstanceState: Bundle?) {
        //根据fragment的tag和index去判断要不要缓存
        mFragments.add(findOrCreateFragment("today", 0)!!)
        mFragments.add(findOrCreateFragment("customer", 1)!!)
        mFragments.add(findOrCreateFragment("message", 2)!!)
        mFragments.add(findOrCreateFragment("my", 3)!!)
        bottom_bar.resetBtn()
    }

    @SuppressLint("WrongConstant")
    private fun initView() {
        main_tab_scan.setOnClickListener {
            scan()
        }
        // Bar positions map to fragments as 0→0, 1→1, 3→2 and 4→3; 2 starts a scan and 5 scrolls
        // the home list up. Light status bar mode is set first, and only tab 0 switches back to
        // dark.
        bottom_bar.setSelectListener {
            StatusBarUtil.setLightMode(this)
            when (it) {
                0 -> {
                    Reporter.report(this, "native_main_tab1")
                    StatusBarUtil.setDarkMode(this)
                    showFragment(0)
                }
                1 -> {
                    Reporter.report(this, "native_main_tab2")
                    showFragment(1)
                }
                2 -> {
                    scan()
                }
                3 -> {
                    Reporter.report(this, "native_main_tab3")
                    showFragment(2)
                }
                4 -> {
                    Reporter.report(this, "native_main_tab4")
                    showFragment(3)
                }
                5 -> {
                    (mFragments[0] as IndexFragment)?.scrollTop()
                }
            }

        }
        //筛选
        val mgr = GridLayoutManager(this, 3)
        // The applied list starts with the defaults, while displayFilterList stays empty until the
        // drawer first changes state.
        realFilterList = ArrayList()
        (realFilterList as ArrayList<FilterItem>).addAll(FilterItem.createDefaultFilterList())
        val displayFilterList = ArrayList<FilterItem>()
        adapter = KotlinRecycleAdapter(this, displayFilterList)
        mFilterRecyclerView.adapter = adapter
        mFilterRecyclerView.layoutManager = mgr
        mgr.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Headers span all 3 columns and other items take 1; for example a header followed by
            // four items gives a header row, a row of three and a row of one.
            override fun getSpanSize(position: Int): Int {
                val item = realFilterList?.get(position)
                if (item != null && item.viewType == FilterItem.VIEW_TYPE_HEADER) {
                    return 3
                }
                return 1
            }
        }

        //禁用抽屉滑动
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // The drawer edits displayFilterList, copies of realFilterList's items refilled on every
        // drawer state change. Only confirm writes it back, so closing the drawer any other way
        // leaves the applied filter as it was.
        drawer_layout?.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
                displayFilterList.clear()
                displayFilterList.addAll(realFilterList!!.map {
                    // All fields, checked included, go into new objects, so ticking items in the
                    // drawer changes only the copies.
                    FilterItem(it.title, it.viewType, it.groupType, it.id, it.clickType, it.checked)
                })
                adapter?.notifyDataSetChanged()
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerOpened(drawerView: View) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

        })

        //确定
        btn_confirm.setOnClickListener {
            // The drawer's copies become the applied list; onFilterDataChanged then closes the
            // drawer and reloads the home list.
            realFilterList?.let {
                it.clear()
                it.addAll(displayFilterList)
                onFilterDataChanged()
            }
        }
        //重置
        btn_reset.setOnClickListener {
            // Works on the applied list itself, not the drawer copies: only the GROUP_TYPE_1 item
            // with id "1" stays checked, all others are cleared, and the result is applied at
            // once.
            realFilterList?.let {
                for (filterItem in it) {
                    filterItem.checked =
                        filterItem.groupType == FilterItem.GROUP_TYPE_1 && "1" == filterItem.id
                }
                onFilterDataChanged()
            }
        }

    }


    /**
     * 这里通知列表刷新主页筛选结果
     */
    fun onFilterDataChanged() {
        // Called after confirm and after reset, so both close the drawer before the list reloads.
        drawer_layout?.closeDrawers()
        //确定后数据,这里需要去掉标题header
        val resultList = realFilterList?.filter { it.viewType != FilterItem.VIEW_TYPE_HEADER }
        if (resultList == null) return
        //查全部还是查我的
        val typeList = FilterItem.filterCheckedListByGroup(FilterItem.GROUP_TYPE_1, resultList)
        val balanceStatus = FilterItem.filterCheckedIdStrByGroup(FilterItem.GROUP_TYPE_2, resultList)
        val remainingStore = FilterItem.filterCheckedIdStrByGroup(FilterItem.GROUP_TYPE_3, resultList)
        val storeSAUserIds = FilterItem.filterCheckedIdListByGroup(FilterItem.GROUP_TYPE_4, resultList)
        val assistStatus = FilterItem.filterCheckedIdListByGroupOther(FilterItem.GROUP_TYPE_5, resultList)
        val serviceTags = FilterItem.filterCheckedIdStrByGroup(FilterItem.GROUP_TYPE_6, resultList)
        //刷新列表
        val params = IndexWorkOrderReqParams()
        // Stays true when typeList is null or empty; otherwise true only if the first checked item
        // has id "1", so a checked id of "2" gives false.
        params.queryAll = typeList?.let {
            if (it.size > 0) {
                "1" == it[0].id
            } else true
        } ?: true

        params.storeSAUserIds = storeSAUserIds
        params.serviceTags = serviceTags
        params.assistStatus = assistStatus
        params.balanceStatus = balanceStatus
        params.remainingStore = remainingStore
        Log.e("--onFilterDataChanged-", "--onFilterDataChanged-" + params + "---")
        //这里通知fragment刷新数据吧
        (mFragments[0] as?IndexFragment)?.refreshWorkOrderList(params)
    }


    // Shows the chosen tab and hides every other one in a single transaction. A tab that is not
    // added yet is added under its tag from initData, so findOrCreateFragment finds it after
    // recreation. commit is asynchronous, so the switch applies after this method returns.
    private fun showFragment(position: Int) {
        val fragmentToShow = getFragment(position, true)
        val transaction = supportFragmentManager.beginTransaction()
        val size = mFragments.size
        for (i in 0 until size) {
            val fragment = getFragment(i, false)
            if (fragment != null) {
                if (fragment === fragmentToShow) {
                    if (fragment.isAdded) {
                        transaction.show(fragment)
                    } else {
                        when (i) {
                            0 -> transaction.add(R.id.tab_content, fragment, "today").hide(fragment)
                                .show(fragment)
                            1 -> transaction.add(R.id.tab_content, fragment, "customer").hide(fragment)
                                .show(fragment)
                            2 -> transaction.add(R.id.tab_content, fragment, "message").hide(fragment)
                                .show(fragment)
                            3 -> transaction.add(R.id.tab_content, fragment, "my").hide(fragment)
                                .show(fragment)
                        }
                    }
                } else {
                    transaction.hide(fragment)
                }
            }
        }
        transaction.commit()
    }

    // Returns the entry at position; any exception, such as an out-of-range index, gives null, and
    // then showFragment hides every tab.
    private fun getFragment(position: Int, isNeedNewInstance: Boolean): Fragment? {
        try {
            var fragment: Fragment? = mFragments[position]
            if (isNeedNewInstance && fragment == null) {
                when (position) {
                    2 -> {
                        fragment = RecentContactsFragmentExt.newInstance()
                    }
                    1 -> {
                        fragment = WebFragment.newInstance(HttpUrl.getH5Url("customerList?showTop=false"), true)
                    }
                    else -> {
                        fragment = QccrWeexFragment.newInstance(mUrl[position])
                    }
                }
            }
            return fragment
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    // 扫一扫
    private fun scan() {
        // On Android 11 and later, scanning needs all-files access. Without it the system settings
        // screen opens and no scan starts, so the user has to tap scan again after granting
        // access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Android 11的适配
            val hasAllFilesAccess = Environment.isExternalStorageManager()
            if (!hasAllFilesAccess) {
                startActivity(Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
            } else {
                toScan()
            }
        } else {
            toScan()
        }
    }

    private fun checkPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    // Each ExplainBean pairs a title and an explanation text with the permissions it covers; the
    // scanner opens only when the callback reports granted, and a denial does nothing.
    private fun toScan() {
        val list = ArrayList<ExplainBean>()
        list.add(
            ExplainBean(
                "相机授权", "应用中的扫一扫包含不限于(车牌、VIN码、库位码、商品条码、数字权益码)扫描、设置个人头像、施工过程中的单据上传、反馈页面添加图片及其他图片上传均支持摄像头拍照，所以需要访问您的摄像头权限，您如果拒绝开启将无法使用上述功能",
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        list.add(
            ExplainBean(
                "照片读写权限",
                "应用中的扫一扫功能是基于拍照后获取的照片去服务器调用接口识别，个人头像及其他涉及图片上传需要访问您的存储和相册权限，您如果拒绝开启将无法使用上述功能",
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )


        ExplainPermissionsUtil.requestPermissions(this, ExplainPermissionsUtil.Intercept.MEDIUM, list, object :
            Callback<Boolean> {
            override fun onCallback(granted: Boolean) {
                if (granted) {
                    doScan()
                }
            }
        })
    }

    // Non-QIPEI users, including those with a null industry type, get scan type 291 with
    // verification following verifyLogPer, and the result returns under REQUEST_CAR_CODE_SCAN.
    // QIPEI users get a fixed type 547 with verification on and the manual and plate buttons
    // hidden, and the result returns under REQUEST_SCAN_QIPEI_QRCODE.
    fun doScan() {
        user?.let {
            val intent = Intent(this, MultipleCaptureActivity::class.java)
            val config = ZxingConfig()
            if (it.industryType == null || User.SEVICE_PROVIDER_TYPE_QIPEI != it.industryType) {
                config.isFullScreenScan = true
                config.isShowVerification = verifyLogPer
                //defaultScanType配置进入扫码界面时默认的扫码方式
                config.defaultScanType = 291
                intent.putExtra("zxingConfig", config)
                startActivityForResult(intent, Constants.REQUEST_CAR_CODE_SCAN)
            } else {
                //配件商进来就默认扫配件商的码，且不可更改
                config.isFullScreenScan = true
                config.isShowVerification = true
                config.defaultScanType = 547
                //不显示手动输入按钮
                config.isShowManual = false
                //不显示扫车牌的切换按钮
                config.isShowPlate = false
                intent.putExtra("zxingConfig", config)
                startActivityForResult(intent, Constants.REQUEST_SCAN_QIPEI_QRCODE)
            }
        }

    }

    // Four cases, each matched on request code and result code: a successful default scan, a -999
    // result of the default scan, a rescan request, and a QIPEI scan.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == Constants.REQUEST_CAR_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val extras = data.extras
                // The extras and the scan type must be present; the !! throws if the scanner left
                // them out.
                val obj = extras!!.get("INTENT_ZXING_TYPE")!!
                if (obj is Int && 547 == obj) {
                    val codedContent = data.getStringExtra("codedContent")!!
                    if (codedContent.startsWith("qccrmerchant://")) {
                        SchemeJump.jump(this, codedContent, "")
                    } else {
                        val map = HashMap<String, Any>()
                        map["fromService"] = false
                        map["code"] = codedContent
                        SchemeJump.jumpWeex(this, "ticket/ticket-verify", map)
                    }
                } else if (obj == 291) {
                    val map = LinkedHashMap<String, Any?>()
                    map["image"] = data.extras!!["KEY_YITU_PIC_URL"]!!
                    map["plateNumber"] = data.extras!!["KEY_PLATENO"]!!
                    map["navigationBarHidden"] = true
                    SchemeJump.jumpWeex(this@MainActivity, "scanResult/scan-result", map)
                }
            }
        } else if (resultCode == -999 && requestCode == Constants.REQUEST_CAR_CODE_SCAN) {
            // Goes to the same two pages as a successful scan, but sends no scanned data.
            if (data != null) {
                val extras = data.extras
                val obj = extras!!.get("INTENT_ZXING_TYPE")
                if (obj is Int && 547 == obj) {
                    val map = HashMap<String, Any?>()
                    map["fromService"] = false
                    SchemeJump.jumpWeex(this, "ticket/ticket-verify", map)
                } else if (obj == 291) {
                    val map = HashMap<String, Any?>()
                    map["navigationBarHidden"] = true
                    SchemeJump.jumpWeex(this@MainActivity, "scanResult/scan-result", map)
                }
            }

        } else if (resultCode == Constants.SCAN_RESULT && requestCode == Constants.SCAN_REQUEST) {
            //重新扫码
            val intent = Intent(this, MultipleCaptureActivity::class.java)
            val config = ZxingConfig()
            config.isFullScreenScan = true
            config.isShowVerification = verifyLogPer
            //547是扫券
            config.defaultScanType = 547
            intent.putExtra("zxingConfig", config)
            startActivityForResult(intent, Constants.REQUEST_CAR_CODE_SCAN)
        } else if (requestCode == Constants.REQUEST_SCAN_QIPEI_QRCODE && resultCode == Activity.RESULT_OK) {
            // A missing result is sent on as an empty scanCode.
            val result = data?.getStringExtra("codedContent") ?: ""
            val map = HashMap<String, Any>()
            map["scanCode"] = result
            SchemeJump.jumpWeex(this, "supplierPart/scan/scanResultPage", map)
        }
    }

    override fun openFilter() {
        // Swiping is locked closed, so the drawer opens only through this IndexFilter call.
        drawer_layout.openDrawer(GravityCompat.END)
    }

    override fun displayScrollTop(show: Boolean) {
        bottom_bar?.displayScrollTop(show)
    }

    // A null list is ignored; an empty one still replaces group 6 with a lone header. Old group 6
    // items and their checked state are dropped, then a header and one multi-select item per tag
    // are added at the end, with null names or codes stored as "".
    override fun onServiceTagSuccess(resultList: List<IndexServiceTag>?) {
        resultList?.apply {
            realFilterList?.removeAll {
                FilterItem.GROUP_TYPE_6 == it.groupType
            }
            realFilterList?.add(FilterItem("服务标签", FilterItem.VIEW_TYPE_HEADER, FilterItem.GROUP_TYPE_6))
            for (serviceTag in this) {
                realFilterList?.add(
                    FilterItem(
                        serviceTag.categoryTagName ?: "",
                        FilterItem.VIEW_TYPE_NORMAL,
                        FilterItem.GROUP_TYPE_6,
                        serviceTag.categoryCode ?: "",
                        FilterItem.CLICK_TYPE_MULTIPLE
                    )
                )
            }
            adapter?.notifyDataSetChanged()
        }
    }

    // Replaces group 4 with the new store SAs. They are inserted at the first group 5 item, or at
    // lastIndex if there is none. Items go in from last to first at the same index, then the
    // header goes in at that index. For example, with [A, B] and index 5, B then A are inserted
    // and then the header, giving header, A, B.
    override fun onStoreSASuccess(resultList: List<IndexStoreSA>?) {
        resultList?.apply {
            realFilterList?.removeAll {
                FilterItem.GROUP_TYPE_4 == it.groupType
            }
            val addedIndex = realFilterList?.indexOfFirst {
                FilterItem.GROUP_TYPE_5 == it.groupType
            } ?: -1
            val startIndex = if (-1 == addedIndex) realFilterList?.lastIndex!! else addedIndex

            for (index in this.lastIndex downTo 0) {
                val storeSA = this[index]
                realFilterList?.add(
                    startIndex, FilterItem(
                        storeSA.userName ?: "",
                        FilterItem.VIEW_TYPE_NORMAL,
                        FilterItem.GROUP_TYPE_4,
                        storeSA.userId ?: "",
                        FilterItem.CLICK_TYPE_MULTIPLE
                    )
                )
            }
            realFilterList?.add(
                startIndex,
                FilterItem("接车sa", FilterItem.VIEW_TYPE_HEADER, FilterItem.GROUP_TYPE_4)
            )

            adapter?.notifyDataSetChanged()
        }
    }

    // Same rule as the reset button, but the filter is not applied and the drawer is not closed;
    // only the adapter is notified.
    override fun resetTag() {
        realFilterList?.forEach {
            it.checked = it.groupType == FilterItem.GROUP_TYPE_1 && "1" == it.id
        }
        adapter?.notifyDataSetChanged()
    }

    override fun reloadCheckVerify(show: Boolean) {
        // Takes effect on the next scanner launch; an open scanner is not changed.
        verifyLogPer = show
    }

    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
    }

}
