/*
 * Event that MultiViewHolder posts on EventBus, carrying the type, the parent category and the
 * chosen child.
 */
package com.evvatro.bapp.carcategorychoose.entity

import com.evvatro.bapp.entity.CarNewCategory

class CategoryComplete(type: Int, carParentCategory: CarNewCategory, carCategory: CarNewCategory) {
    var type: Int = type
    var carParentCategory: CarNewCategory = carParentCategory
    var carCategory: CarNewCategory = carCategory
}
