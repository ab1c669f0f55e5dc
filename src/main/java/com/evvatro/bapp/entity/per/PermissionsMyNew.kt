package com.evvatro.bapp.entity.per

/**
 * Holds the verifyLog group; null when it is absent.
 */
class PermissionsMyNew {
    var verifyLog: VerifyLogNew? = null
}
