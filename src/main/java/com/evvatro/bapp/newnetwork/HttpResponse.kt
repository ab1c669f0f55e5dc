/*
 * Generic response envelope with a numeric code, a message and an optional typed info payload,
 * which is null until filled.
 */
package com.evvatro.bapp.newnetwork

class HttpResponse<T> {
  var code: Int = 0
  var msg: String = ""
  var info: T? = null
  override fun toString(): String {
    return "HttpResponse(code=$code, msg='$msg', info=$info)"
  }


}
