/*
 * Takes the same service-tag and store-SA result callbacks as IIndexInfoView, and adds
 * filter-panel controls for opening, resetting tags, a check flag and scroll-to-top visibility.
 */
package com.evvatro.bapp.index.iview

import com.evvatro.bapp.index.bean.IndexServiceTag
import com.evvatro.bapp.index.bean.IndexStoreSA

interface IndexFilter {

    fun onServiceTagSuccess(resultList: List<IndexServiceTag>?)

    fun onStoreSASuccess(resultList: List<IndexStoreSA>?)

    fun openFilter()

    fun resetTag()

    fun reloadCheckVerify(isCheck:Boolean)

    fun displayScrollTop(visibility:Boolean)

}
