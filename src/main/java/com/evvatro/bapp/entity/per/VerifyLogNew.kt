package com.evvatro.bapp.entity.per

class VerifyLogNew {
    /**
     * Nullable, so an unset value stays distinct from false.
     */
    var verify: Boolean? = null
}
