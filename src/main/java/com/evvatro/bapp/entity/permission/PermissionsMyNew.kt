/*
 * Holds the verifyLog permission entry, which is null until assigned.
 */
package com.evvatro.bapp.entity.permission

class PermissionsMyNew {
    var verifyLog: VerifyLogNew? = null
}
