/*
 * Declares the home-screen requests a presenter can start; every method returns Unit, so results
 * must reach the screen by another route.
 */
package com.evvatro.bapp.index.presenter

import com.evvatro.bapp.index.bean.IndexWorkOrderReqParams

/**
 * getApp's default "digitalstore" is declared here; Kotlin overrides cannot redeclare it and
 * inherit this value.
 */
interface IIndexInfoPresenter {


    /**
     *获取所有应用
     */
    fun getAllApp(industryType: Int)

    /**
     *获取当前登录用户的应用列表
     */
    fun getApp(sysName: String? = "digitalstore")

    /**
     *查询工单列表页面的 tab 下的的工单条数
     */
    fun queryWorkOrderTabPageCount(params: IndexWorkOrderReqParams)


    /**
     * 查询所有服务标签
     */
    fun queryAllTagOnServiceTag()


    /**
     * 查询当前登录门店的 SA 列表
     */
    fun getStoreSAList()

    /**
     * 获取用户应用功能权限菜单编码
     */
    fun getUserAppPermissionMenus()

    /**
     * 获取工单 Badge list
     */

    fun queryWorkOrderPageCount()

    /**
     * 获取消息中心的消息数量
     */
    fun getNewMessageNum(userId: String)

    /**
     * 获取当前登录门店信息
     */

    fun getCurrentLoginStoreInfo()
}
