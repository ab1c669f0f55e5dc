/*
 * Passes work-order requests from an IWorkorderView to a WorkorderModel and turns each Callback
 * result into a success or failure call on the view. changeServiceAssistant also treats a reply
 * with a nonzero code as a failure and sends response.msg. The list and search paths forward
 * response.info whatever its code.
 */
package com.evvatro.bapp.index.presenter

import com.evvatro.bapp.carcategorychoose.entity.TwlResponse
import com.evvatro.bapp.carcategorychoose.net.Callback
import com.evvatro.bapp.index.bean.IndexResultList
import com.evvatro.bapp.index.bean.IndexWorkOrder
import com.evvatro.bapp.index.bean.IndexWorkOrderReqParams
import com.evvatro.bapp.index.iview.IWorkorderView
import com.evvatro.bapp.index.model.IWorkorderModel
import com.evvatro.bapp.index.model.WorkorderModel

class WorkorderPresenter(view: IWorkorderView) : IWorkorderPresenter {

    /**
     * The field is typed as the IWorkorderModel interface; init is the only place it is assigned,
     * and it fills it with a WorkorderModel.
     */
    private var mWorkorderModel: IWorkorderModel?
    private  var mWorkorderView: IWorkorderView?

    init {
        mWorkorderView = view
        mWorkorderModel = WorkorderModel("WorkorderModel")
    }

    override fun changeServiceAssistant(workOrderId: String?) {
        mWorkorderModel?.changeServiceAssistant(workOrderId, object : Callback<Boolean> {
            override fun onSuccess(response: TwlResponse<Boolean>) {
                // For example, code 0 sends the Boolean info to the success call, and code 1 sends
                // msg to the failure call. A transport failure reaches the same failure method
                // through onFailed.
                if (response.code != 0) {
                    mWorkorderView?.onChangeServiceAssistantFailed(response.msg)
                } else {
                    mWorkorderView?.onChangeServiceAssistantSuccess(response.info)
                }
            }

            override fun onFailed(s: String) {
                mWorkorderView?.onChangeServiceAssistantFailed(s)
            }
        })
    }

    override fun queryWorkOrderList(params: IndexWorkOrderReqParams?) {
        mWorkorderModel?.queryWorkOrderList(params, object : Callback<IndexResultList> {
            override fun onSuccess(response: TwlResponse<IndexResultList>) {
                // A nonzero code still lands here, since only onFailed routes to
                // onWorkOrderListFailed.
                mWorkorderView?.onWorkOrderListSuccess(response.info)
            }

            override fun onFailed(s: String) {
                mWorkorderView?.onWorkOrderListFailed(s)
            }
        })
    }

    /**
     * source has no default here; calls that omit it get 1, inherited from IWorkorderPresenter.
     */
    override fun getWorkOrderListByFuzzySearch(fuzzySearch: String?, pageNo: Int, pageSize: Int, source: Int) {
        mWorkorderModel?.getWorkOrderListByFuzzySearch(fuzzySearch, pageNo, pageSize, source , object : Callback<List<IndexWorkOrder>> {
            override fun onSuccess(response: TwlResponse<List<IndexWorkOrder>>) {
                mWorkorderView?.onSearchWorkOrderListSuccess(response.info)

            }

            override fun onFailed(s: String) {

                mWorkorderView?.onSearchWorkOrderListFailed(s)
            }
        })
    }

}
