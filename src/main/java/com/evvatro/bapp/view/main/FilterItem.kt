/*
 * Models the rows of a grouped filter list, where header rows and selectable option rows share one
 * class and are told apart by viewType, while groupType ties each option to its header.
 * createDefaultFilterList builds the ordered rows, each header directly followed by its options.
 * KotlinRecycleAdapter renders these rows and flips their checked flags in place. The companion
 * helpers then read the same list back and turn one group's checked options into a list, a
 * comma-joined string or a Gson JSON array.
 */
package com.evvatro.bapp.view.main

import com.google.gson.Gson

class FilterItem {

    companion object {
        /**
         * KotlinRecycleAdapter inflates the header layout only for VIEW_TYPE_HEADER; any other
         * value gets the option layout.
         */
        val VIEW_TYPE_HEADER = 0
        val VIEW_TYPE_NORMAL = 1

        val GROUP_TYPE_1 = 1
        val GROUP_TYPE_2 = 2
        val GROUP_TYPE_3 = 3
        val GROUP_TYPE_4 = 4
        val GROUP_TYPE_5 = 5
        val GROUP_TYPE_6 = 6

        /**
         * In the adapter, a single-click option clears the rest of its group before it is checked,
         * while a multiple-click option toggles on its own.
         */
        val CLICK_TYPE_SINGLE = 0
        val CLICK_TYPE_MULTIPLE = 1

        /**
         * List order is display order, so each header must come right before its options. Headers
         * keep checked false and id "", so the checked-based helpers never return them.
         */
        fun createDefaultFilterList(): List<FilterItem> {
            val list = ArrayList<FilterItem>()

            // Header: 查看范围
            list.add(FilterItem("查看范围", VIEW_TYPE_HEADER, GROUP_TYPE_1))
            // This is the only pre-checked entry. Single-click groups cannot be emptied by
            // clicking, so group 1 keeps exactly one checked option.
            list.add(FilterItem("查看全部", VIEW_TYPE_NORMAL, GROUP_TYPE_1, "1", CLICK_TYPE_SINGLE, true))
            list.add(FilterItem("只看我的", VIEW_TYPE_NORMAL, GROUP_TYPE_1, "2", CLICK_TYPE_SINGLE))

            // Header: 工单状态
            list.add(FilterItem("工单状态", VIEW_TYPE_HEADER, GROUP_TYPE_2))
            list.add(FilterItem("未完工", VIEW_TYPE_NORMAL, GROUP_TYPE_2, "0", CLICK_TYPE_SINGLE))
            list.add(FilterItem("待结算", VIEW_TYPE_NORMAL, GROUP_TYPE_2, "1", CLICK_TYPE_SINGLE))
            list.add(FilterItem("已结算", VIEW_TYPE_NORMAL, GROUP_TYPE_2, "2", CLICK_TYPE_SINGLE))

            // Header: 进场时间
            list.add(FilterItem("进场时间", VIEW_TYPE_HEADER, GROUP_TYPE_3))
            list.add(FilterItem("今日进场", VIEW_TYPE_NORMAL, GROUP_TYPE_3, "0", CLICK_TYPE_SINGLE))
            list.add(FilterItem("留店车", VIEW_TYPE_NORMAL, GROUP_TYPE_3, "1", CLICK_TYPE_SINGLE))

            // Header: 外协状态
            list.add(FilterItem("外协状态", VIEW_TYPE_HEADER, GROUP_TYPE_5))
            list.add(FilterItem("等待外协", VIEW_TYPE_NORMAL, GROUP_TYPE_5, "0", CLICK_TYPE_SINGLE))
            // One entry carries several codes in its id. filterCheckedIdListByGroupOther expands
            // it into separate array elements.
            list.add(FilterItem("外协中", VIEW_TYPE_NORMAL, GROUP_TYPE_5, "1,2,3", CLICK_TYPE_SINGLE))
            list.add(FilterItem("外协完成", VIEW_TYPE_NORMAL, GROUP_TYPE_5, "4", CLICK_TYPE_SINGLE))

            return list
        }

        /**
         * Returns the group's checked entries in list order, or an empty list when none match.
         */
        fun filterCheckedListByGroup(groupId: Int, list: List<FilterItem>): List<FilterItem> {
            return list
                    .filter { (it.groupType == groupId && it.checked) }
        }

        /**
         * Yields "" when nothing is checked. Checked ids "0" and "2" give "0,2".
         */
        fun filterCheckedIdStrByGroup(groupId: Int, list: List<FilterItem>): String {
            return filterCheckedListByGroup(groupId, list)
                    .map { it.id }
                    .joinToString(",")
        }

        /**
         * Returns null instead of "[]" when the group has no checked entry. A single checked id
         * "1" gives ["1"].
         */
        fun filterCheckedIdListByGroup(groupId: Int, list: List<FilterItem>): String? {

            val filteredIds = filterCheckedListByGroup(groupId, list)
                    .map { it.id }

            if (filteredIds.size == 0) {
                return null
            }
            return Gson().toJson(filteredIds)
        }

        /**
         * If the entry with id "1,2,3" is the first checked one, the result is ["1","2","3"].
         */
        fun filterCheckedIdListByGroupOther(groupId: Int, list: List<FilterItem>): String? {

            val filteredIds = filterCheckedListByGroup(groupId, list)
                    .map { it.id }

            if (filteredIds.size == 0) {
                return null
            }

            // only the first checked id is used; it is split on "," into a JSON array
            return Gson().toJson(filteredIds[0].split(","))
        }
    }

    /**
     * The field defaults apply whenever a shorter constructor leaves a field unset.
     */
    var title: String = "外协中"

    var viewType = VIEW_TYPE_NORMAL
    var clickType = CLICK_TYPE_SINGLE
    var groupType = GROUP_TYPE_1
    var type: String = "1"
    var id: String = ""
    /**
     * Mutated in place by adapter clicks and read by the companion helpers.
     */
    var checked = false


    constructor() {

    }

    /**
     * Leaves groupType at GROUP_TYPE_1 and id at "".
     */
    constructor(title: String, viewType: Int) {
        this.title = title
        this.viewType = viewType
    }

    constructor(title: String, viewType: Int, groupType: Int) {
        this.title = title
        this.viewType = viewType
        this.groupType = groupType
    }

    constructor(title: String, viewType: Int, groupType: Int, id: String, clickType: Int) {
        this.title = title
        this.viewType = viewType
        this.groupType = groupType
        this.id = id
        this.clickType = clickType
    }

    constructor(title: String, viewType: Int, groupType: Int, id: String, clickType: Int, checked: Boolean) {
        this.title = title
        this.viewType = viewType
        this.groupType = groupType
        this.id = id
        this.clickType = clickType
        this.checked = checked
    }

}
