/*
 * Each ApiAdapter instance builds its own OkHttp client, with retry, 15-second connect and read
 * timeouts and CommonHeaderInterceptor, and then a Gson-backed Retrofit MessageApiService rooted
 * at HttpUrl.HTTP_URL.
 */
package com.evvatro.bapp.newnetwork

import com.evvatro.bapp.base.HttpUrl

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiAdapter {

  var client = OkHttpClient.Builder().retryOnConnectionFailure(true)
      .connectTimeout(15, TimeUnit.SECONDS)
      .readTimeout(15, TimeUnit.SECONDS)
      .addInterceptor(CommonHeaderInterceptor())
      .build()

  val apiClient: MessageApiService = Retrofit.Builder()
      .baseUrl(HttpUrl.HTTP_URL)
      .client(client)
      .addConverterFactory(GsonConverterFactory.create())
      .build().create(MessageApiService::class.java)
}
