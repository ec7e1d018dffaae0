/*
 * Checks the app's HTTP helpers against the in-process Backend, with TestApp running only
 * HttpKit.initHttpConfig as application setup. Before each test a new user is registered, stored
 * in UserMMKV and given a baby, so requests carry that user's token and have data to read. Parsers
 * decide what a test sees: wrapResultBodyDataParser unwraps the data, ResultBodyParser keeps the
 * code, and toAwaitResponse throws on a code other than 200. After each test the backend is
 * started again, since the cache test stops it.
 */
package com.obmenex.bbg.network

import com.app.tools.JsonUtils
import com.obmenex.bbg.backend.Backend
import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.entity.BabyDetail
import com.obmenex.bbg.entity.BabyInfoSum
import com.obmenex.bbg.entity.User
import com.obmenex.bbg.entity.UserWXInfo
import com.obmenex.bbg.mmkv.UserMMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import rxhttp.toAwait
import rxhttp.tryAwait
import rxhttp.wrapper.cache.CacheMode

/**
 * Robolectric uses TestApp in place of the manifest's application, so no other setup runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HttpKitTest.TestApp::class)
class HttpKitTest {

    /** Only the http setup of App.setup(). */
    class TestApp : CommonApp() {
        override fun setup() {
            HttpKit.initHttpConfig()
        }
    }

    private lateinit var user: User
    /**
     * Zero until signIn has added the baby and stored its id.
     */
    private var babyId = 0L

    @Before
    fun signIn() {
        Backend.start()
        user = JsonUtils.gson.fromJson(Backend.registerUser("13800000001"), User::class.java)
        // Requests built after this carry the authorization header; the anonymous case below
        // removes it to get 401.
        UserMMKV.setUser(user)
        babyId = Backend.addBaby(user.uid!!, "小明", "2024-03-01", 1, 80.0, 11.0)
    }

    @After
    fun restart() {
        Backend.start()
    }

    @Test
    fun getAndPostCarryTheToken() = runBlocking {
        val page = getRequest("/babyInfo/selectBabyInfoPage", mapOf("pageNum" to 1, "pageSize" to 50, "babyId" to babyId))
            .toAwait(wrapResultBodyDataParser<BabyInfoSum>(BabyInfoSum::class.java)).await()
        assertTrue(page.records!!.any { it.id == babyId })

        val created = postRequest("/bbgTrainingPlan/create", mapOf("babyId" to babyId))
            .toAwait(ResultBodyParser<Any>(Any::class.java)).await()
        // With ResultBodyParser a 401 arrives as a body with that code instead of an exception, so
        // both outcomes are checked by code.
        assertEquals(200, created.code)

        // without the header the backend does not know the user
        val anonymous = postRequest("/bbgTrainingPlan/create", mapOf("babyId" to babyId)).removeAllHeader("authorization")
            .toAwait(ResultBodyParser<Any>(Any::class.java)).await()
        assertEquals(401, anonymous.code)
    }

    @Test
    fun codeOtherThan200GivesErrorCode() = runBlocking {
        // a WeChat account no phone was bound to
        val info = getRequest("/user/login/getWxInfo", mapOf("code" to Backend.wxAuthCode())).toAwaitResponse<UserWXInfo>().await()
        // A fresh code for the unionid just fetched, because the first code was spent on
        // getWxInfo.
        val code = Backend.wxAuthCode(info.unionid)
        try {
            postRequest("/user/login/login", mapOf("wxCode" to code, "loginType" to 3, "wxOpenId" to info.openId, "wxUnionid" to info.unionid))
                .toAwaitResponse<User>().await()
            fail("login should fail")
        } catch (e: Exception) {
            assertEquals("50135", getErrorCode(e))
            // Both the function and the extension form must read the same code from the exception.
            assertEquals("50135", e.getErrorCode())
            // The message is the backend's text asking to bind a phone first.
            assertEquals("请先绑定手机号", getErrorMsg(e))
        }
    }

    @Test
    fun networkFailureReadsTheCache() = runBlocking {
        val params = mapOf("babyId" to babyId)
        // This cache mode asks the network first and reads the cache only on failure; this online
        // call also stores the answer.
        val online = getRequest("/babyInfo/getBabyInfoVoById", params, cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
            .toAwait(wrapResultBodyDataParser<BabyDetail>(BabyDetail::class.java)).await()
        assertEquals(80.0, online.height, 0.0)

        Backend.stop()
        // The backend is stopped, so the same path and params can only be answered from the cache
        // written above.
        val cached = getRequest("/babyInfo/getBabyInfoVoById", params, cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
            .toAwait(wrapResultBodyDataParser<BabyDetail>(BabyDetail::class.java)).await()
        assertEquals(online, cached)

        var error: Throwable? = null
        // Without a cache mode nothing is read from the cache, so tryAwait gives null and passes
        // the failure to the lambda.
        val networkOnly = getRequest("/babyInfo/getBabyInfoVoById", params)
            .toAwait(wrapResultBodyDataParser<BabyDetail>(BabyDetail::class.java)).tryAwait { error = it }
        assertNull(networkOnly)
        // The network failure is mapped to a fixed message meaning the connection failed.
        assertEquals("网络连接失败", error!!.getErrorMsg())
    }
}
