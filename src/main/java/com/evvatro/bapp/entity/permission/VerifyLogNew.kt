/*
 * Holds a nullable verify flag; null means it was never assigned.
 */
package com.evvatro.bapp.entity.permission

class VerifyLogNew {
    var verify: Boolean? = null
}
