/*
 * Holds a permission tree under my, plus storage key names that only this class can reassign.
 */
package com.evvatro.bapp.entity.permission

class PermissionsNew {
    var my: PermissionsMyNew? = null

    companion object {
        var STORAGE_KEY: String = "user-permissions"
            private set
        var STORAGE_PER_KEY: String = "data"
            private set
    }
}
