/*
 * Runs a car model picker screen. It reads the user's car, a parent category id, an editor and a
 * level from the launching intent. It then fills a displacement list, a model list with a sticky
 * header and an engine list, each from the category model's network calls. Picking a displacement
 * loads that displacement's models, and a CategoryComplete event of type 1 writes the choices onto
 * the car and ends the screen through complete(). Level 6 skips straight to the engine list for
 * the car's sale model, and onDestroy drops the event subscription and cancels requests tagged
 * with TAG.
 */
package com.evvatro.bapp.carcategorychoose.view

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.jaeger.library.StatusBarUtil
import com.evvatro.bapp.R
import com.evvatro.bapp.base.BaseActivity
import com.evvatro.bapp.carcategorychoose.adapter.CategoryAdapt
import com.evvatro.bapp.carcategorychoose.adapter.EngineAdapt
import com.evvatro.bapp.carcategorychoose.entity.CarCategory
import com.evvatro.bapp.carcategorychoose.entity.CarLevelEditor
import com.evvatro.bapp.carcategorychoose.entity.CarSeriesCategory
import com.evvatro.bapp.carcategorychoose.entity.CategoryComplete
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse
import com.evvatro.bapp.carcategorychoose.model.CarCategoryModel
import com.evvatro.bapp.carcategorychoose.model.ICarCategoryModel
import com.evvatro.bapp.carcategorychoose.net.Callback
import com.evvatro.bapp.entity.CarNewCategory
import com.evvatro.bapp.entity.UserCar
import com.evvatro.bapp.util.HttpUtil
import com.evvatro.superapi.http.OKHttpUtils

import de.greenrobot.event.EventBus

class CarNewCategoryActivity : BaseActivity() {

    /**
     * Passed to CarCategoryModel and to OKHttpUtils.cancelTag in onDestroy, so requests started
     * here share this tag and are cancelled together when the screen is destroyed.
     */
    private val TAG = "CarNewCategory"

    private lateinit var mContext: Context
    private lateinit var mCar: UserCar
    private var mCarCategoryId: Long = 0L
    /**
     * Defaults to 4 when the intent omits "LEVEL"; 6 jumps to engine choice, above 3 preselects
     * the car's current displacement, and 3 or below preselects the first one.
     */
    private var mLevel: Int = 4
    private lateinit var mCarLevelEditor: CarLevelEditor
    /**
     * Type of the last CategoryComplete event; onBackPressed reads it to decide whether back
     * resets the screen or leaves it.
     */
    private var mType: Int = 0
    private lateinit var mPailiangAdapt: CategoryAdapt
    private lateinit var mCategoryAdapt: CategoryAdapt
    private lateinit var mEngineAdapt: EngineAdapt
    private val carCategoryModel: ICarCategoryModel = CarCategoryModel(TAG)
    /**
     * These lists are assigned only in successful network callbacks, so click and scroll handlers
     * that index them rely on a response having arrived first.
     */
    private lateinit var mPailiangInfoList: List<CarCategory>
    /**
     * Set whenever a displacement is selected, by tap or by preselection, and read by onEvent type
     * 1 when it writes the displacement onto the car.
     */
    private lateinit var mChoosePailiang: CarCategory
    private lateinit var mCategoryInfoList: List<CarNewCategory>
    private lateinit var mEngineInfoList: List<CarNewCategory>

    private lateinit var mLinearLayoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.car_activity_new_category)
        mContext = this
        setTitle("选择车型")
        // Paired with unregister in onDestroy; EventBus delivers CategoryComplete events to
        // onEvent while the activity is registered.
        EventBus.getDefault().register(this)

        val toolbar: Toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // The !! makes a missing "userCar" or "carLevelEditor" extra throw, so every launcher must
        // supply both.
        mCar = intent.getParcelableExtra<UserCar>("userCar")!!
        mCarCategoryId = intent.getLongExtra("carLevelParentId", 0)
        mCarLevelEditor = intent.getParcelableExtra<CarLevelEditor>("carLevelEditor")!!
        mLevel = intent.getIntExtra("LEVEL", 4)

        val category1: TextView = findViewById(R.id.category1) as TextView
        // The first two brand entries fill the two fixed titles; a null brand list leaves them
        // empty, while a list shorter than two entries throws on get.
        category1.text = mCar.brand?.get(0)?.carCategoryName

        val category2: TextView = findViewById(R.id.category2) as TextView
        category2.text = mCar.brand?.get(1)?.carCategoryName

        // Adapters and click handlers are set up before any request starts, so the callbacks
        // always find them initialised.
        initPailiang()
        initCategory()
        initEngine()
        if (mLevel == 6) { //从4级目录选完，直接选发动机型号
            level6(mCarCategoryId, mCar.saleModelName)
        } else { //正常选择
            getPailiangInfo(mCarCategoryId)
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        OKHttpUtils.cancelTag(TAG)
    }

    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * Type 0 hides the engine section and its titles; type 1 stores the chosen displacement, the
     * event's parent and child categories on the car, then finishes through complete().
     */
    fun onEvent(event: CategoryComplete) {
        mType = event.type
        when (event.type) {
            0 -> {
                setTitle("选择车型")
                val engine: RecyclerView = findViewById(R.id.engine) as RecyclerView
                engine.visibility = View.GONE
                val title3: TextView = findViewById(R.id.category3) as TextView
                title3.visibility = View.GONE
                val title3_hint: TextView = findViewById(R.id.category3_hint) as TextView
                title3_hint.visibility = View.GONE
            }
            1 -> {
                mCar.setDisplacementYear(mChoosePailiang, event.carParentCategory.toCarCategory())
                mCar.setSaleModel(event.carCategory.toCarCategory())
                complete()
            }
        }
    }


    /**
     * Shows the engine list and its titles, puts the given name in the third title, then loads the
     * engines under the given category id.
     */
    private fun level6(carCategoryId: Long, carCategoryName: String) {
        setTitle("选择发动机型号")
        val engine: RecyclerView = findViewById(R.id.engine) as RecyclerView
        engine.visibility = View.VISIBLE
        val title3: TextView = findViewById(R.id.category3) as TextView
        title3.visibility = View.VISIBLE
        val title3_hint: TextView = findViewById(R.id.category3_hint) as TextView
        title3_hint.visibility = View.VISIBLE
        title3.text = carCategoryName
        getEngineInfo(carCategoryId)
    }


    private fun initPailiang() {
        mPailiangAdapt = CategoryAdapt(mContext)
        val pailiangView: RecyclerView = findViewById(R.id.pailiangView) as RecyclerView
        pailiangView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        pailiangView.adapter = mPailiangAdapt

        // position 0 is the header row, so list items are offset by one
        mPailiangAdapt.setOnItemClickListener {
            // Position 0 is the "排量" header row, so a tap at position 3 selects
            // mPailiangInfoList[2] and unmarks every other entry.
            if (it == 0) return@setOnItemClickListener
            mPailiangInfoList.forEachIndexed { index, carCategory ->
                carCategory.setChoose(index == it - 1)
            }
            mPailiangAdapt.notifyDataSetChanged()
            mChoosePailiang = mPailiangInfoList[it - 1]
            // Selecting a displacement reloads the model list under that displacement's id.
            getCategoryInfo(mPailiangInfoList[it - 1].carCategoryId)
        }
    }

    private fun initCategory() {
        mCategoryAdapt = CategoryAdapt(mContext)
        mLinearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        val categoryView: RecyclerView = findViewById(R.id.categoryView) as RecyclerView
        categoryView.layoutManager = mLinearLayoutManager
        categoryView.adapter = mCategoryAdapt

        // keeps the sticky header in sync and pushes it up as the next item approaches
        categoryView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The first visible row decides the header text; this adapter has no header row,
                // so the position indexes mCategoryInfoList directly.
                val position = mLinearLayoutManager.findFirstVisibleItemPosition()
                if (position >= 0) {
                    val title: TextView = findViewById(R.id.category_top) as TextView
                    title.text = mCategoryInfoList[position].propertyValue
                    val secondView = mLinearLayoutManager.findViewByPosition(position + 1)
                    // Pushes the sticky header up as the next row reaches it. With a title height
                    // of 40 and the next row's top at 25, the header moves to y = -15. When that
                    // top is 0 or less, or above 40, the header goes back to 0.
                    if (secondView != null && secondView.top <= title.height && secondView.top > 0) {
                        val categoryTopView: LinearLayout = findViewById(R.id.category_top_view) as LinearLayout
                        categoryTopView.y = -(title.height - secondView.top).toFloat()
                    } else {
                        val categoryTopView: LinearLayout = findViewById(R.id.category_top_view) as LinearLayout
                        categoryTopView.y = 0f
                    }
                }
            }
        })

    }


    private fun initEngine() {
        mEngineAdapt = EngineAdapt(mContext)
        val engineView: RecyclerView = findViewById(R.id.engine) as RecyclerView
        engineView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        engineView.adapter = mEngineAdapt

        mEngineAdapt.setOnItemClickListener {
            // The engine adapter has no header row, so the tapped position indexes mEngineInfoList
            // as is.
            mCar.setEngineModel(mEngineInfoList[it].toCarCategory().carCategoryName)
            complete()
        }
    }


    private fun getPailiangInfo(carCategoryId: Long) {
        carCategoryModel.getSubCategoryListByParentId(carCategoryId, object : Callback<List<CarSeriesCategory>> {
            // Failures are ignored, so the lists keep their previous contents.
            override fun onFailed(message: String) {}
            override fun onSuccess(result: TwlResponse<List<CarSeriesCategory>>?) {
                result?.let {
                    // An error code ends the callback before mPailiangInfoList is assigned and
                    // before anything reaches the adapter.
                    if (HttpUtil.parseCodeAndMsgFailed(mContext, result.code, result.msg)) return
                    // When no entry matches the car's displacementId, nothing is marked, no models
                    // load and mChoosePailiang stays unset.
                    if (mLevel > 3) {
                        for (category in result.info) {
                            if (category.carCategoryId == mCar.displacementId) {
                                category.setChoose(true)
                                mChoosePailiang = category
                                getCategoryInfo(category.carCategoryId)
                                break
                            }
                        }
                    } else {
                        // Takes the first entry unconditionally, so an empty info list throws
                        // here.
                        result.info[0].setChoose(true)
                        mChoosePailiang = result.info[0]
                        getCategoryInfo(result.info[0].carCategoryId)
                    }
                    mPailiangInfoList = result.info

                    // The header string goes in before the items, which is what the one-row offset
                    // in initPailiang expects.
                    mPailiangAdapt.add("排量")
                    mPailiangAdapt.addAll(result.info)
                }
            }
        })
    }


    private fun getCategoryInfo(carCategoryId: Long) {
        // Cleared before the request, so the previous displacement's models disappear while the
        // new ones load.
        mCategoryAdapt.clear()
        carCategoryModel.getNewCategoryListByParentId(carCategoryId, object : Callback<List<CarNewCategory>> {
            override fun onFailed(message: String) {}
            override fun onSuccess(result: TwlResponse<List<CarNewCategory>>?) {
                result?.let {
                    if (HttpUtil.parseCodeAndMsgFailed(mContext, result.code, result.msg)) return
                    val title: TextView = findViewById(R.id.category_top) as TextView
                    // The sticky header starts with the first entry's value; an empty list clears it.
                    title.text = result.info.firstOrNull()?.propertyValue
                    mCategoryInfoList = result.info
                    mCategoryAdapt.addAll(result.info)
                }
            }
        })
    }

    private fun getEngineInfo(carCategoryId: Long) {
        mEngineAdapt.clear()
        carCategoryModel.getNewCategoryListByParentId(carCategoryId, object : Callback<List<CarNewCategory>> {
            override fun onFailed(message: String) {}
            override fun onSuccess(result: TwlResponse<List<CarNewCategory>>?) {
                result?.let {
                    if (HttpUtil.parseCodeAndMsgFailed(mContext, result.code, result.msg)) return
                    // With no engines to choose from, the car is handed back as it stands and the
                    // screen closes.
                    if (result.info == null || result.info.isEmpty()) {
                        complete()
                        return
                    }
                    mEngineInfoList = result.info
                    mEngineAdapt.addAll(result.info)
                }
            }
        })
    }

    /**
     * Hands the edited car to the editor passed in the intent, then closes this activity.
     */
    fun complete() {
        mCarLevelEditor.onLevelEditionComplete(mContext, mCar)
        finish()
    }

    override fun onBackPressed() {
        // After a type 1 event outside level 6, back sends a type 0 event with empty categories.
        // That event resets mType and hides the engine section, so a second back press leaves the
        // screen.
        if (mType == 1 && mLevel != 6) {
            onEvent(CategoryComplete(0, CarNewCategory(), CarNewCategory()))
        } else {
            super.onBackPressed()
        }
    }

}
