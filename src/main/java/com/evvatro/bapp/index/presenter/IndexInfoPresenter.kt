/*
 * Connects the home screen's IIndexInfoView to an IndexInfoModel. Each method calls the model
 * method of the same name with an anonymous Callback, and on success hands response.info to the
 * matching view method. Only getAllApp and getApp report failures to the view; every other
 * onFailed is empty, so the view gets no call when those requests fail. getNewMessageNum alone
 * looks at response.code before reacting.
 */
package com.evvatro.bapp.index.presenter

import com.evvatro.bapp.carcategorychoose.entity.TwlResponse
import com.evvatro.bapp.carcategorychoose.net.Callback
import com.evvatro.bapp.index.bean.AppModelCount
import com.evvatro.bapp.index.bean.IndexApp
import com.evvatro.bapp.index.bean.IndexAppGroup
import com.evvatro.bapp.index.bean.IndexServiceTag
import com.evvatro.bapp.index.bean.IndexStoreSA
import com.evvatro.bapp.index.bean.IndexWorkOrderCount
import com.evvatro.bapp.index.bean.IndexWorkOrderReqParams
import com.evvatro.bapp.index.bean.StoreInfo
import com.evvatro.bapp.index.iview.IIndexInfoView
import com.evvatro.bapp.index.model.IndexInfoModel

class IndexInfoPresenter(view: IIndexInfoView) : IIndexInfoPresenter {
    /**
     * Both fields are nullable but assigned only in init; the ?. calls below skip work if either
     * is null.
     */
    private var mIndexInfoModel: IndexInfoModel?
    private  var mIndexInfoView: IIndexInfoView?

    init {
        mIndexInfoView = view
        // Each presenter creates its own model, tagged with the fixed string "IndexInfoModel".
        mIndexInfoModel = IndexInfoModel("IndexInfoModel")
    }

    override fun getAllApp(industryType: Int) {
        mIndexInfoModel?.getAllApp(industryType,object : Callback<List<IndexAppGroup>>{
            override fun onSuccess(response: TwlResponse<List<IndexAppGroup>>) {
                // response.info is forwarded whatever response.code holds, so a reply with a
                // nonzero code still reaches onAllAppSuccess.
                mIndexInfoView?.onAllAppSuccess(response.info)
            }

            override fun onFailed(s: String) {
                mIndexInfoView?.onAllAppFailed(s)
            }
        } )
    }

    /**
     * When sysName is omitted it arrives as "digitalstore", the default declared on
     * IIndexInfoPresenter.
     */
    override fun getApp(sysName: String?) {
        mIndexInfoModel?.getApp(sysName,object : Callback<List<IndexApp>>{
            override fun onSuccess(response: TwlResponse<List<IndexApp>>) {
                mIndexInfoView?.onMyAppSuccess(response.info)
            }

            override fun onFailed(s: String) {
                mIndexInfoView?.onMyAppFailed(s)
            }
        })
    }

    override fun queryWorkOrderTabPageCount(params: IndexWorkOrderReqParams)  {
        mIndexInfoModel?.queryWorkOrderTabPageCount(params,object : Callback<IndexWorkOrderCount> {
            override fun onSuccess(response: TwlResponse<IndexWorkOrderCount>) {
                mIndexInfoView?.onWorkOrderPageTabCountSuccess(response.info)


            }

            // This handler is empty, so on failure the view receives no call and keeps whatever
            // tab counts it last showed.
            override fun onFailed(s: String) {

            }
        })

    }

    override fun queryAllTagOnServiceTag() {
        mIndexInfoModel?.queryAllTagOnServiceTag(object : Callback<List<IndexServiceTag>> {
            override fun onSuccess(response: TwlResponse<List<IndexServiceTag>>) {
                mIndexInfoView?.onServiceTagSuccess(response.info)
            }

            override fun onFailed(s: String) {
            }
        })
    }

    override fun getStoreSAList() {
        mIndexInfoModel?.getStoreSAList(object :Callback<List<IndexStoreSA>>{
            override fun onSuccess(response: TwlResponse<List<IndexStoreSA>>) {
                mIndexInfoView?.onStoreSASuccess(response.info)
            }

            override fun onFailed(s: String) {
            }
        })
    }

    override fun getUserAppPermissionMenus() {
        mIndexInfoModel?.getUserAppPermissionMenus(object : Callback<String> {
            override fun onSuccess(response: TwlResponse<String>) {
                mIndexInfoView?.onUserAppPermissionSuccess(response.info)
            }

            override fun onFailed(s: String) {
            }
        })
    }

    override fun queryWorkOrderPageCount() {
        mIndexInfoModel?.queryWorkOrderPageCount(object : Callback<List<AppModelCount>> {
            override fun onSuccess(response: TwlResponse<List<AppModelCount>>) {
                mIndexInfoView?.onWorkOrderPageCountSuccess(response.info)
            }

            override fun onFailed(s: String) {
            }
        })
    }

    override fun getNewMessageNum(userId: String) {
        mIndexInfoModel?.getNewMessageNum(userId,object : Callback<Int> {
            override fun onSuccess(response: TwlResponse<Int>) {
                // The two checks are separate ifs but cannot both match. For example, code -200
                // logs out, code 0 delivers the count, and code 5 does neither.
                if (response.code == -200) {
                    mIndexInfoView?.logout()
                }
                if (response.code == 0) {
                    mIndexInfoView?.onNewMessageNumSuccess(response.info)
                }
            }

            override fun onFailed(s: String) {
            }
        })
    }

    override fun getCurrentLoginStoreInfo() {
        mIndexInfoModel?.getCurrentLoginStoreInfo(object : Callback<StoreInfo> {
            override fun onSuccess(response: TwlResponse<StoreInfo>) {
                mIndexInfoView?.onLoginStoreInfoSuccess(response.info)
            }

            override fun onFailed(s: String) {
            }
        })
    }

}
