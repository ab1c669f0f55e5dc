/*
 * Searches work orders by the keyword typed in the box, through WorkorderPresenter, and shows the
 * pages of results in a recycler list backed by the shared `list`. A search key press or a
 * pull-to-refresh sets pageNo to 1 and asks for the first page. Load-more asks for the next page,
 * and the success callback clears the list only for page 1, appends the rows, and enables
 * load-more only after a full page. Tapping a row's employee area stores its position, checks
 * permission and status, and after a confirm dialog asks the presenter to change the service
 * assistant; on success the logged-in user's name and face are written into that order.
 */
package com.evvatro.bapp.index

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.evvatro.bapp.R
import com.evvatro.bapp.base.BaseActivity
import com.evvatro.bapp.component.dialog.CommonDialog
import com.evvatro.bapp.entity.User
import com.evvatro.bapp.index.adapter.IndexWorkorderAdapter
import com.evvatro.bapp.index.bean.IndexResultList
import com.evvatro.bapp.index.bean.IndexWorkOrder
import com.evvatro.bapp.index.iview.IWorkorderView
import com.evvatro.bapp.index.presenter.WorkorderPresenter
import com.evvatro.bapp.util.SharedPreferencesUtils
import kotlinx.android.synthetic.main.activity_index_search.*

class IndexSearchActivity: BaseActivity(), IWorkorderView {

    var mWorkorderPresenter: WorkorderPresenter? = null
    var adapter: IndexWorkorderAdapter? = null
    // Handed to the adapter by reference, so results are cleared or added here and the adapter is
    // then notified.
    val list = ArrayList<IndexWorkOrder>()
    // Number of the last page asked for; 1 means a fresh search.
    var pageNo = 1

    // Read from the "showFollow" intent extra; when false the adapter is told, and showDialog
    // refuses with a toast.
    var showFollow = false
    // Row whose service assistant change is asked for; the order sent is kept, as a new search may
    // replace the list before the presenter answers.
    var  currentServiceAssistantPosition  = 0
    var currentServiceAssistant: IndexWorkOrder? = null
    // Parsed from the "USER" preference JSON and left null when that is empty, so the new
    // assistant's name and face fall back to "".
    var user: User? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_index_search)
        mWorkorderPresenter =  WorkorderPresenter(this)
        recyclerView.layoutManager = LinearLayoutManager(this@IndexSearchActivity)
        showFollow = intent.getBooleanExtra("showFollow",false);
        adapter =  IndexWorkorderAdapter(R.layout.item_index_workorder, list,this)
        // Only clicks on a row's employee area act, and the position is checked against the list
        // size before it is stored.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when(view?.id){
                R.id.item_employeeLayout ->{
                    if(position < list.size){
                        currentServiceAssistantPosition = position;
                        showDialog()
                    }
                }
                else -> {

                }
            }
        }
        adapter?.setPermissionFollow(showFollow)
        val json = SharedPreferencesUtils.get("USER")
        if(!TextUtils.isEmpty(json)){
            user  = Gson().fromJson(json,User::class.java)
        }
        // Opening a row passes its order to the adapter's toDetail.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val workOrder = list[position]
            IndexWorkorderAdapter.toDetail(this@IndexSearchActivity,workOrder)

        }
        recyclerView.adapter = adapter
        refreshSearch.setEnableAutoLoadMore(true)
        // Pull-to-refresh runs the same fresh search as the keyboard search key.
        refreshSearch.setOnRefreshListener {
            println("haha1")
            refreshList()
        }
        refreshSearch.setOnLoadMoreListener {
            loadmoreList()
        }
        findViewById<TextView>(R.id.cancel)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                       finish()
            }

        })
        findViewById<ImageView>(R.id.clearText)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                         findViewById<EditText>(R.id.serchText)?.text?.clear()
            }

        })
       // Shows the clear icon only while the box holds text.
       findViewById<EditText>(R.id.serchText)?.addTextChangedListener(object :TextWatcher{
           override fun afterTextChanged(s: Editable?) {
               val length = s?.length?:0
               findViewById<ImageView>(R.id.clearText).visibility = if(length > 0) View.VISIBLE else View.GONE
           }

           override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

           }

           override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

           }

       })
        // Only the IME search action starts a search; other actions return false and are left to
        // the system.
        findViewById<EditText>(R.id.serchText)?.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                   refreshList()
                   return true
                }
                return false
            }
        })
        findViewById<EditText>(R.id.serchText).requestFocus()

    }

    // Returns early with a toast when following is not allowed or when the order's status is 3 or
    // 4; otherwise the confirm dialog calls changeServiceAssistant only from its positive button.
    fun showDialog(){
        if(!showFollow){
            Toast.makeText(this,"暂无权限",Toast.LENGTH_SHORT).show()
            return
        }
        val workOrder = list[currentServiceAssistantPosition]
        workOrder?.let {
            if(it.status ==3){
                Toast.makeText(this,"该工单已交车",Toast.LENGTH_SHORT).show()
                return
            }else if( it.status == 4 ){
                Toast.makeText(this,"该工单已终止",Toast.LENGTH_SHORT).show()
                return
            }
        }

        val dialog = CommonDialog(this)
        dialog.setTitle("是否更换服务顾问" ). setNegative("取消")
            .setPositive("确定").setSingle(false)
            .setOnClickBottomListener(object :CommonDialog.OnClickBottomListener{
                override fun onPositiveClick() {
                    dialog.dismiss()
                    changeServiceAssistant()
                }

                override fun onNegativeClick() {
                    dialog.dismiss()
                }

            }).show()
    }

    // Reads the row again at confirm time and keeps the order object, so the result callback
    // updates the order that was actually sent.
    fun changeServiceAssistant() {
        val workOrder = list[currentServiceAssistantPosition]
        currentServiceAssistant = workOrder
        mWorkorderPresenter?.changeServiceAssistant(workOrder.workOrderId)
    }
    // Starts again from page 1 with the box text as the keyword; the last argument is always 1 on
    // this screen.
    fun refreshList(){
        showLoading()
        pageNo = 1
        val keyWord = findViewById<EditText>(R.id.serchText)?.text.toString()
        mWorkorderPresenter?.getWorkOrderListByFuzzySearch(keyWord,pageNo, getPageSize(),1)
    }
    // Asks for pageNo + 1, so after page 1 this asks for page 2; if that fails,
    // onSearchWorkOrderListFailed steps pageNo back.
    fun loadmoreList(){
        pageNo = pageNo + 1
        val keyWord = findViewById<EditText>(R.id.serchText).text.toString()
        mWorkorderPresenter?.getWorkOrderListByFuzzySearch(keyWord,pageNo, getPageSize(),1)
    }

    // Stops both spinners, since the same callbacks answer refreshes and load-mores.
    fun finishLoadmore(){
        refreshSearch.finishLoadMore()
        refreshSearch.finishRefresh()
    }




    // This screen only uses the fuzzy-search callbacks, so the plain list results are ignored.
    override fun onWorkOrderListSuccess(indexResultList: IndexResultList?) {
      //Nothing will do
    }
    override fun onWorkOrderListFailed(msg: String?) {
        //Nothing will do
    }


    override fun onChangeServiceAssistantSuccess(msg: Boolean?) {
        if(msg != null && msg){
            val workOrder = currentServiceAssistant
            // The row had no employee before: a follow, else a switch.
            val tip = if(TextUtils.isEmpty(workOrder?.employeeName)) "跟进成功" else "切换成功"
            workOrder?.run {
                employeeName =  user?.fullName?:""
                employeeFace = user?.face?:""
                // The order's fields change either way, but the row is redrawn only if that
                // position still holds the same object.
                if (list.getOrNull(currentServiceAssistantPosition) === this) adapter?.notifyItemChanged(currentServiceAssistantPosition)
            }
            Toast.makeText(this,tip,Toast.LENGTH_SHORT).show()
        }

    }

    override fun onChangeServiceAssistantFailed(msg: String?) {
        // Shows the presenter's message, or a default text when it is null.
        val tip = msg?:"切换失败！"
        Toast.makeText(this,tip,Toast.LENGTH_SHORT).show()
    }
    override fun onSearchWorkOrderListSuccess(indexResultList: List<IndexWorkOrder>?) {
        hiddenLoading()
        // A null result counts as an empty page.
        val list = indexResultList?: listOf<IndexWorkOrder>()
        Log.e("onSearchWorkOrderList","getWorkOrderListByFuzzySearch====$list---$indexResultList")
        if(pageNo == 1){
            this.list.clear()
        }
        // A full page means more may follow: with a page size of 20, 20 rows enable load-more and
        // 19 disable it.
        if(list.size >= getPageSize()){
            refreshSearch.setEnableLoadMore(true)
        }else{
            refreshSearch.setEnableLoadMore(false)
        }
        this.list.addAll(list)
        adapter?.notifyDataSetChanged()
        // The empty view is set only when the whole list, not just this page, has no rows.
        if(this.list.isEmpty()){
            adapter?.setEmptyView(LayoutInflater.from(this@IndexSearchActivity).inflate(R.layout.item_list_empty, null))

        }
        finishLoadmore()
    }
    override fun onSearchWorkOrderListFailed(msg: String?) {
        // The failed page is asked for again by the next load-more.
        if (pageNo > 1) pageNo -= 1
        finishLoadmore()
        hiddenLoading()
    }

}
