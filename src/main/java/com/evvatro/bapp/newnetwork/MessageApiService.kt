/*
 * Retrofit service that POSTs a userId query parameter to fetch a count of new messages, wrapped
 * in HttpResponse.
 */
package com.evvatro.bapp.newnetwork

import retrofit2.http.POST
import retrofit2.http.Query

interface MessageApiService {
  @POST("superapi/messageprod/b/getNewMessageNum")
  suspend fun getNewMessageNum(@Query("userId") userId: String):HttpResponse<Int>
}
