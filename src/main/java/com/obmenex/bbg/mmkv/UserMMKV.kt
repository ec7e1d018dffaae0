/*
 * Keeps the signed-in user, the main baby and the baby list as JSON strings in MMKV-backed
 * properties, and wraps the family, baby and WeChat endpoints. Fetched results are serialized back
 * into those properties, and the getters parse them again, giving null or an empty list when
 * parsing fails. loadUserInfo does nothing until setUser has stored a user. getBabyList may pick a
 * main baby, which also posts its id to the live data. The three dialog helpers each show a
 * non-cancelable MessageDialog with a single confirm button.
 */
package com.obmenex.bbg.mmkv

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.obmenex.bbg.common.GlobalVar
import com.obmenex.bbg.dialog.MessageDialog
import com.obmenex.bbg.entity.BabyDetail
import com.obmenex.bbg.entity.BabyInfo
import com.obmenex.bbg.entity.BabyInfoSum
import com.obmenex.bbg.entity.User
import com.obmenex.bbg.network.ResultBodyParser
import com.obmenex.bbg.network.getRequest
import com.obmenex.bbg.network.postRequest
import com.google.gson.JsonParser
import com.obmenex.bbg.network.wrapResultBodyDataParser
import com.obmenex.bbg.R
import rxhttp.toAwait
import rxhttp.tryAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.app.tools.AndroidUtils
import com.app.tools.JsonUtils

@OptIn(ExperimentalStdlibApi::class)
object UserMMKV {

    private var userJsonDelegate = GlobalVar.storage.mmkv.mmkvString("key_user")
    private var mainBabyJsonDelegate = GlobalVar.storage.mmkv.mmkvString("key_main_baby")
    /**
     * Only setMainBaby updates this, through postValue, so observers receive the id asynchronously
     * on the main thread.
     */
    private val mainBabyIdLiveData = MutableLiveData<Long>()
    private var babyListJsonDelegate = GlobalVar.storage.mmkv.mmkvString("key_baby_list")

    var userJson by userJsonDelegate

    var mainBabyJson by mainBabyJsonDelegate

    var babyListJson by babyListJsonDelegate

    fun getMainBabyIdLiveData(): MutableLiveData<Long> {
        return mainBabyIdLiveData
    }

    /**
     * Only the three JSON properties are reset; mainBabyIdLiveData keeps its last posted id.
     */
    fun clearUserData() {
        userJson = null
        mainBabyJson = null
        babyListJson = null
    }

    fun getUser(): User? {
        val temp = userJson ?: return null
        // Malformed or incompatible JSON is swallowed by runCatching and reported as null, the
        // same as a missing user.
        return runCatching { JsonUtils.gson.fromJson(temp, User::class.java) }.getOrNull()
    }

    fun getMainBaby(): BabyInfo? {
        val temp = mainBabyJson ?: return null
        return runCatching { JsonUtils.gson.fromJson(temp, BabyInfo::class.java) }.getOrNull()
    }

    fun getBabyInfoList(): List<BabyInfo> {
        return runCatching {
            // A null list makes the !! throw, which runCatching turns into an empty list. A
            // non-array string or one bad element also empties the whole result, so callers never
            // get a partial list.
            val temp = babyListJson!!

            val jsonArray = JsonParser.parseString(temp).asJsonArray
            val data = mutableListOf<BabyInfo>()
            jsonArray.forEach {
                data.add(JsonUtils.gson.fromJson(it, BabyInfo::class.java))
            }
            data
        }.getOrNull() ?: emptyList()
    }

    fun setUser(user: User): Result<Unit> {
        return runCatching {
            userJson = JsonUtils.toJson(user)
        }
    }

    fun setMainBaby(baby: BabyInfo): Result<Unit> {
        return runCatching {
            mainBabyJson = JsonUtils.toJson(baby)
            // If serialization throws first, the id is never posted, so the live data never runs
            // ahead of the stored baby.
            mainBabyIdLiveData.postValue(baby.id)
        }
    }

    suspend fun loadUserInfo() {
        // With no stored user there is no uid, so no request is sent.
        val user = getUser() ?: return
        val request = getRequest(
            url = "/family/getFmBasic",
            params = hashMapOf(
                "familyUserId" to user.uid,
                "mainUserId" to user.uid
            ),
            mergeCommonParams = false,
            addNullData = false,
            cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        )
        // await throws on network or parse failure, so the exception reaches the caller and the
        // stored user stays unchanged. The cache mode asks the network first and reads the cache
        // only if that fails.
        val info = request.toAwait(wrapResultBodyDataParser<User>(typeOf<User>().javaType)).await()
        user.updateInfo(info)
        // The updated user is saved again, and a serialization failure here is silently ignored.
        runCatching { userJson = JsonUtils.toJson(user) }
    }

    suspend fun getBabyDetail(babyId: Long): BabyDetail {
        val request = getRequest(
            url = "/babyInfo/getBabyInfoVoById",
            params = hashMapOf("babyId" to babyId),
            mergeCommonParams = false,
            addNullData = false,
            cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        )
        return request.toAwait(wrapResultBodyDataParser<BabyDetail>(typeOf<BabyDetail>().javaType)).await()
    }

    /**
     * The babyId default is worked out at each call: it is the stored main baby's id, or 0 when
     * none is stored.
     */
    suspend fun getBabyList(
        babyId: Long = getMainBaby()?.id ?: 0L,
        pageNum: Int = 1,
        pageSize: Int = 50,
    ): List<BabyInfo> {
        val request = getRequest(
            url = "/babyInfo/selectBabyInfoPage",
            params = hashMapOf(
                "pageNum" to pageNum,
                "pageSize" to pageSize,
                "babyId" to babyId
            ),
            mergeCommonParams = false,
            addNullData = false,
            cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        )
        val result = request.toAwait(wrapResultBodyDataParser<BabyInfoSum>(typeOf<BabyInfoSum>().javaType)).await()
        val dataList = result.records ?: emptyList()
        // Example: with no main baby stored and records [A, B] returned, A becomes the main baby
        // and A.id is posted. An existing main baby is never replaced here.
        if (getMainBaby() == null && dataList.isNotEmpty()) {
            setMainBaby(dataList[0])
        }
        // The list is stored even when empty, so a null records field overwrites any earlier list
        // with an empty array.
        babyListJson = JsonUtils.toJson(dataList)
        return dataList
    }

    suspend fun deleteBabyInfo(babyId: Long) {
        val request = postRequest(
            url = "/babyInfo/deleteBabyInfoById",
            params = hashMapOf("babyId" to babyId),
            mergeCommonParams = false,
            addNullData = false,
            cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        )
        // The response data is discarded, and await throws if the request or parsing fails.
        request.toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
    }

    /**
     * uid can be null when no user is stored.
     */
    suspend fun getWeChatBusinessFollowStatus(uid: String? = UserMMKV.getUser()?.uid): Boolean {
        // Counted as followed without asking the server
        if (AppConfigMMKV.isWeChatFollowCheckSkipped()) return true
        val request = getRequest(
            url = "/wechat/check/binding",
            params = hashMapOf("uid" to uid)
        )
        // tryAwait yields null on failure, so network errors and null data both count as not
        // followed.
        val result = request.toAwait(wrapResultBodyDataParser<Boolean>(typeOf<Boolean>().javaType)).tryAwait()
        return result == true
    }

    suspend fun authorizeWechat(uid: String? = UserMMKV.getUser()?.uid): Boolean {
        val request = getRequest(
            url = "/user/login/authorizationWechat",
            params = hashMapOf("uid" to uid),
            mergeCommonParams = false,
            addNullData = false,
            cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        )
        // Unlike the follow check, failures throw out of this method instead of becoming false.
        return request.toAwait(wrapResultBodyDataParser<Boolean>(typeOf<Boolean>().javaType)).await()
    }

    fun showPhoneBindDialog(fm: FragmentManager, onConfirm: () -> Unit) {
        val dialog = MessageDialog()
        // Back presses and outside taps can't dismiss the dialog, and no cancel button is shown,
        // so confirm is the only choice offered.
        dialog.isCancelable = false
        dialog.setContent(AndroidUtils.getString(R.string.unbind_phone_login_tip))
        dialog.setShowCancel(false)
        dialog.setConfirmText(AndroidUtils.getString(R.string.to_bind_phone_num))
        dialog.setOnConfirm {
            onConfirm()
        }
        dialog.show(fm, null)
    }

    fun showWeChatBindDialog(fm: FragmentManager, onConfirm: () -> Unit) {
        val dialog = MessageDialog()
        dialog.isCancelable = false
        dialog.setContent(AndroidUtils.getString(R.string.unbind_wechat_login_tip))
        dialog.setShowCancel(false)
        dialog.setConfirmText(AndroidUtils.getString(R.string.to_bind_wechat))
        dialog.setOnConfirm {
            onConfirm()
        }
        dialog.show(fm, null)
    }

    fun showWeChatBusinessFollowDialog(fm: FragmentManager, onConfirm: () -> Unit) {
        val dialog = MessageDialog()
        dialog.isCancelable = false
        dialog.setContent(AndroidUtils.getString(R.string.unbind_wechat_official_tip))
        dialog.setShowCancel(false)
        // This confirm label is a fixed literal, while the other two dialogs take theirs from
        // string resources.
        dialog.setConfirmText("继续添加")
        dialog.setOnConfirm {
            onConfirm()
        }
        dialog.show(fm, null)
    }
}
