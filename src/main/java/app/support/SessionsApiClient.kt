package app.support

import android.graphics.BitmapFactory
import android.util.Log

import java.io.File
import java.util.concurrent.TimeUnit

import app.caselist.listeners.ApiResponseCallback
import app.caselist.listeners.CancelCallFunction
import app.clinic.model.SessionManager
import app.common.CancelHandlers

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import wb.w_2

object SessionsApiClient {
    suspend fun deleteJson(url: String, jsonObject: JSONObject?): Any? {
        return suspendCancellableCoroutine { continuation ->
            try {
                val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
                val jsonString = jsonObject?.toString() ?: ""
                val requestBody = jsonString.toRequestBody(mediaType)
                val request = Request.Builder()
                    .url(url)
                    .delete(requestBody)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .addHeader("Authorization", SessionManager.shared().authorization())
                    .build()
                val client = OkHttpClient()
                
                client.newCall(request).enqueue(ApiResponseCallback(continuation, 1))
            } catch (e: Exception) {
                continuation.resume(null, CancelHandlers.ON_DELETE_CANCELLED)
            }
        }
    }

    suspend fun downloadImage(url: String, image: JSONObject?): Any? {
        return suspendCancellableCoroutine { continuation ->
            try {
                if (url.length == 0) {
                    continuation.resume(null, CancelHandlers.ON_DOWNLOAD_CANCELLED)
                    return@suspendCancellableCoroutine
                }
                
                val localBitmap = AppUtils.loadBitmap(url)
                if (localBitmap != null) {
                    Log.d("####", "使用本地缓存图片: $url")
                    continuation.resume(localBitmap, null)
                    return@suspendCancellableCoroutine
                }
                
                val client = OkHttpClient()
                val request = Request.Builder()
                    .url(url)
                    .addHeader("Accept", "*/*")
                    .addHeader("Authorization", SessionManager.shared().authorization())
                    .build()
                
                val call = client.newCall(request)
                continuation.invokeOnCancellation(CancelCallFunction(call, 1))
                
                Log.d("#### Request", "DOWNLOAD: $url")
                
                Log.d("$$$$", "开始下载: $image, ${AppUtils.md5(url)}")
                
                call.enqueue(ImageDownloadCallback(continuation, image, url))
            } catch (e: Exception) {
                if (continuation.isActive) {
                    continuation.resumeWithException(e)
                }
            }
        }
    }

    suspend fun getJson(url: String): Any? {
        return suspendCancellableCoroutine { continuation ->
            try {
                val request = Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .addHeader("Authorization", SessionManager.shared().authorization())
                    .build()
                val client = OkHttpClient()
                
                client.newCall(request).enqueue(ApiResponseCallback(continuation, 2))
            } catch (e: Exception) {
                continuation.resume(null, CancelHandlers.ON_GET_CANCELLED)
            }
        }
    }

    suspend fun postJson(url: String, jsonObject: JSONObject?): Any? {
        return suspendCancellableCoroutine { continuation ->
            try {
                val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
                val jsonString = jsonObject?.toString() ?: ""
                val requestBody = jsonString.toRequestBody(mediaType)
                val request = Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .addHeader("Authorization", SessionManager.shared().authorization())
                    .build()
                val client = OkHttpClient()
                
                client.newCall(request).enqueue(ApiResponseCallback(continuation, 3))
            } catch (e: Exception) {
                continuation.resume(null, CancelHandlers.ON_POST_CANCELLED)
            }
        }
    }

    suspend fun uploadImage(url: String, file: File): Any? {
        return suspendCancellableCoroutine { continuation ->
            try {
                if (url.isNotEmpty() && file.exists()) {
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    if (bitmap == null) {
                        continuation.resume(null) { SessionsCallbacks.IGNORE_THROWABLE(it) }
                        return@suspendCancellableCoroutine
                    }
                    
                    val jpegBytes = w_2.a(bitmap)
                    if (jpegBytes != null) {
                        val client = OkHttpClient.Builder()
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build()
                        
                        val requestBody = MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("image", file.name, jpegBytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))
                            .build()
                        
                        val request = Request.Builder()
                            .url(url)
                            .post(requestBody)
                            .addHeader("Authorization", SessionManager.shared().authorization())
                            .build()
                        
                        val call = client.newCall(request)
                        continuation.invokeOnCancellation(CancelCallFunction(call, 2))
                        call.enqueue(ApiResponseCallback(continuation, 4))
                    } else {
                        continuation.resume(null) { SessionsCallbacks.IGNORE_THROWABLE_ALT(it) }
                    }
                } else {
                    continuation.resume(null, CancelHandlers.ON_UPLOAD_CANCELLED)
                }
            } catch (e: Exception) {
                if (continuation.isActive) {
                    continuation.resumeWithException(e)
                }
            }
        }
    }
}
