/*
 * Declares an empty class with no members, constructor parameters or behavior.
 */
package com.evvatro.bapp.index.bean

class UserAppPermission
