/*
 * Uploads local files to an OSS bucket with short-lived STS credentials, and builds per-user
 * object names and folders. Each uploadFile call fetches a fresh token through getRequest and
 * rebuilds the shared OSSClient from it. It then picks a content type from the file extension,
 * calls putObject and returns a URL built from the object key. The singleton's stsToken and
 * ossClient are overwritten on every upload. The name helpers embed getUserId, which falls back to
 * a fixed placeholder when no user is stored.
 */
package com.obmenex.bbg.oss

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.entity.OssToken
import com.obmenex.bbg.mmkv.UserMMKV
import com.obmenex.bbg.network.getRequest
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.obmenex.bbg.network.wrapResultBodyDataParser
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

object OssKit {

    private var stsToken: OssToken? = null
    private var ossClient: OSSClient? = null
    /**
     * One shared instance, handed out as-is by getDateFormat, so every caller uses the same
     * formatter and its Locale.CHINA settings.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z", Locale.CHINA)
    /**
     * The object storage endpoint; the setting bbg.backend (read as Api.kt reads it) points it at another server.
     */
    private val endpoint = System.getProperty("bbg.backend") ?: "https://oss-cn-guangzhou.aliyuncs.com"


    /**
     * The user id plus current millis keeps names distinct per user and time: uid 42 at time t
     * gives baby_front_42_t.png.
     */
    fun newFrontFileName(): String{
        return "baby_front_${getUserId()}_${System.currentTimeMillis()}.png"
    }

    // 每次取时读当前用户，换号登录后不沿用上一个用户的目录
    fun getPhotoFolder(): String {
        return "baby_photo/${getUserId()}/"
    }

    fun newSideFileName(): String{
       return "baby_side_${getUserId()}_${System.currentTimeMillis()}.png"
   }

    fun getDateFormat(): SimpleDateFormat {
        return dateFormat
    }

    fun getUserId(): String{
        // With no stored user, every name and folder uses the same unknown_uid placeholder.
        return UserMMKV.getUser()?.uid ?: "unknown_uid"
    }

    /**
     * 刷新Token
     */
    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun updateWriteToken(conf: ClientConfiguration) {
        // The token request sends an empty parameter map; with REQUEST_NETWORK_FAILED_READ_CACHE,
        // a failed network call falls back to a cached response. A failed await throws out of
        // uploadFile instead of returning.
        val token = getRequest(
            "/tool/aliyun/getSTSToken",
            HashMap(),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(wrapResultBodyDataParser<OssToken>(typeOf<OssToken>().javaType)).await()

        stsToken = token
        // The client is rebuilt on every refresh with the caller's conf, so the timeouts and
        // retries set in uploadFile take effect.
        ossClient = OSSClient(
            CommonApp.getInstance(),
            endpoint,
            OSSStsTokenCredentialProvider(token.accessKeyId, token.accessKeySecret, token.securityToken),
            conf
        )
    }

    /**
     * OSS 文件上传服务
     * @param dir 存储的文件件
     * @param fileName 文件名
     * @param filePath 文件本地路径
     * @param progressListener 进度回调
     * @return 文件的访问url
     */
    suspend fun uploadFile(dir: String, fileName: String, filePath: String, progressListener: ((progress: Int) -> Unit)?): String? {
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // connection timeout 15s
        conf.socketTimeout = 15 * 1000 // socket timeout 15s
        conf.maxConcurrentRequest = 5 // max concurrent requests
        conf.maxErrorRetry = 2 // max error retries
        updateWriteToken(conf)
        if (stsToken == null || ossClient == null) {
            return null
        }
        // The key is dir + fileName with no separator added, so dir must end with a slash, as
        // getPhotoFolder's does: baby_photo/42/ + baby_side_42_t.png.
        val put = PutObjectRequest("app-bucket", dir + fileName, filePath)
        val metadata = ObjectMetadata()
        // The suffix match ignores case, so CLIP.MP4 maps to video/mp4; any unmatched name,
        // including .jpg or no extension, is labelled image/jpeg.
        if (fileName.endsWith(".mp4", true)) {
            metadata.contentType = "video/mp4"
        } else if (fileName.endsWith(".zip", true)) {
            metadata.contentType = "application/zip"
        } else if (fileName.endsWith(".txt", true)) {
            metadata.contentType = "text/plain"
        } else if (fileName.endsWith(".aac", true)) {
            metadata.contentType = "audio/aac"
        } else if (fileName.endsWith(".mp4", true)) {
            metadata.contentType = "video/mp4"
        } else if (fileName.endsWith(".png", true)) {
            metadata.contentType = "image/png"
        } else {
            metadata.contentType = "image/jpeg"
        }
        put.metadata = metadata
        put.setProgressCallback { request, currentSize, totalSize ->
            if (progressListener != null) {
                // Percent of bytes sent, truncated: 512 of 2048 bytes gives 512*100/2048 = 25.
                progressListener((currentSize.toFloat() * 100 / totalSize).toInt())

            }
        }
        ossClient?.putObject(put)
        // When bbg.backend is set, the URL is endpoint/app-bucket/key; otherwise it uses a fixed
        // bucket host followed by the key.
        return System.getProperty("bbg.backend")?.let { "$endpoint/app-bucket/${put.objectKey}" } ?: "https://app-bucket.oss.example/${put.objectKey}"
    }
}
