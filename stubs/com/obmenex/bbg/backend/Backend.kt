// Stand-in for the app's backend (its servers can't be had): a small HTTP server on a loopback port, answering every
// endpoint the app calls with the {code, msg, data} envelope, computed from its in-memory state (users and SMS codes,
// WeChat codes, babies, devices, training plans, uploads, medical orders, OTA/APK files, QR images, STS tokens and
// OSS objects). start() returns its base URL and sets the system property bbg.backend, which Api.kt reads.
package com.obmenex.bbg.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.random.Random

object Backend {
    const val PROPERTY = "bbg.backend"

    private val gson = Gson()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private var lastPort = 0
    private var baseUrl = ""

    /** Starts the server (once) and points the app at it; returns the base URL, e.g. http://127.0.0.1:41234. */
    @Synchronized
    @JvmStatic
    fun start(): String {
        server?.let { return baseUrl }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), lastPort), 0)
        val pool = Executors.newCachedThreadPool { Thread(it, "backend").apply { isDaemon = true } }
        http.executor = pool
        http.createContext("/") { handle(it) }
        http.start()
        server = http
        executor = pool
        lastPort = http.address.port
        baseUrl = "http://127.0.0.1:$lastPort"
        System.setProperty(PROPERTY, baseUrl)
        if (catalog.isEmpty()) seedCatalog()
        return baseUrl
    }

    /** Stops answering; the state stays, and a later start() takes the same port again. */
    @Synchronized
    @JvmStatic
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    // ---------------------------------------------------------------- state

    private class UserRec(
        val uid: String, var phone: String?, var nickName: String, var avatar: String?,
        var password: String? = null, var wxUnionid: String? = null, var wxOpenId: String? = null,
        var followsBusiness: Boolean = false
    )

    private class WxIdentity(val openId: String, val unionid: String, val nickName: String, val avatar: String)

    private class Growth(val date: LocalDate, val height: Double, val weight: Double)

    private class Baby(
        val id: Long, val ownerUid: String, val babyName: String, val birthDate: LocalDate, val gender: Int,
        val fatherHeight: Double, val motherHeight: Double, val createTime: String, var updateTime: String,
        val growth: MutableList<Growth>
    )

    private class BoundDevice(
        val id: Long, val babyId: Long, val model: JsonObject, var name: String?, var mac: String?, var imei: String?,
        var sn: String?, var firmwareVersion: String?, var state: Int, val bindTime: Long,
        var electric: Int? = null, var lastUsed: Long = 0
    )

    private class Stage(val date: LocalDate, val durationSec: Int, val level: Float)

    private class Plan(val pid: Long, val babyId: Long, val ownerUid: String, val start: LocalDate, val stages: List<Stage>, val createTime: String)

    private class Session(val babyId: Long, val mac: String?, val trainingPlanId: Long)

    private class SessionRecord(val planPid: Long, val date: LocalDate, val duration: Int)

    private class Upload(val babyId: Long, val type: String, val items: JsonArray, val receivedAt: Long)

    private class MedicalOrder(
        val id: Long, val babyId: Long, val title: String, val content: String, var status: Int,
        val records: JsonArray, val mp3: List<Pair<String, String>>
    )

    private class FileBlob(val contentType: String, val bytes: ByteArray)

    private var nextId = 10000L
    private val users = mutableListOf<UserRec>()
    private val tokens = HashMap<String, String>()              // token -> uid
    private val smsCodes = HashMap<String, String>()            // phone -> last code sent
    private val wxCodes = HashMap<String, WxIdentity>()          // WeChat auth code -> identity
    private val followTickets = HashMap<String, String>()        // QR ticket -> uid
    private val babies = mutableListOf<Baby>()
    private val catalog = mutableListOf<JsonObject>()
    private val warehouse = HashMap<String, String>()           // sn -> deviceAlias
    private val devices = mutableListOf<BoundDevice>()
    private val deviceConfigs = HashMap<Long, JsonObject>()     // babyId -> watch settings
    private val plans = HashMap<Long, Plan>()                   // babyId -> current plan
    private val sessions = HashMap<Long, Session>()             // babyId -> running session
    private val sessionRecords = mutableListOf<SessionRecord>()
    private val uploads = mutableListOf<Upload>()
    private val orders = mutableListOf<MedicalOrder>()
    private val stsTokens = HashMap<String, Long>()             // securityToken -> expiry (ms)
    private val ossObjects = HashMap<String, FileBlob>()        // bucket/key -> object
    private val files = HashMap<String, FileBlob>()             // /files/{name}
    private val appConfig = JsonObject().apply { addProperty("textZoom", 100) }
    private var otaInfo: JsonObject? = null

    private fun newId() = ++nextId

    private fun randomString(length: Int) = buildString { repeat(length) { append("abcdefghijkmnpqrstuvwxyz23456789"[Random.nextInt(32)]) } }

    private fun nowText() = LocalDateTime.now().format(TIME)

    private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    // ---------------------------------------------------------------- the other side of the stand-ins (tests, launcher)

    /** The last SMS code sent to this phone (the phone's inbox). */
    @Synchronized
    fun smsCode(phone: String): String? = smsCodes[phone]

    /** Signs a phone number up as the SMS login would, returning the user JSON with a fresh token. */
    @Synchronized
    fun registerUser(phone: String): String {
        val user = users.find { it.phone == phone } ?: createUser(phone)
        return gson.toJson(userJson(user, issueToken(user)))
    }

    /** A WeChat auth code, as the WeChat app hands out on sign-in; a new WeChat identity when unionid is null. */
    @Synchronized
    fun wxAuthCode(unionid: String? = null): String {
        val identity = unionid?.let { id -> wxCodes.values.firstOrNull { it.unionid == id } } ?: newWxIdentity()
        val code = "wx" + randomString(20)
        wxCodes[code] = identity
        return code
    }

    /** Binds a new WeChat identity to the user, as signing in with WeChat and binding the phone does. */
    @Synchronized
    fun bindWeChat(uid: String) {
        user(uid).wxUnionid = newWxIdentity().unionid
    }

    /** The user follows the WeChat business account (what scanning the QR does). */
    @Synchronized
    fun followBusiness(uid: String) {
        user(uid).followsBusiness = true
    }

    /** Adds a baby to the user, as the app's H5 questionnaire does; returns its id. */
    @Synchronized
    fun addBaby(
        uid: String, babyName: String, birthDate: String, gender: Int, height: Double, weight: Double,
        fatherHeight: Double = 175.0, motherHeight: Double = 162.0
    ): Long {
        user(uid)
        val baby = Baby(
            newId(), uid, babyName, LocalDate.parse(birthDate, DATE), gender, fatherHeight, motherHeight,
            nowText(), nowText(), mutableListOf(Growth(LocalDate.now(), height, weight))
        )
        babies.add(baby)
        return baby.id
    }

    /** A new height/weight record, as the H5 growth questionnaire sends. */
    @Synchronized
    fun recordGrowth(babyId: Long, height: Double, weight: Double, date: String = LocalDate.now().format(DATE)) {
        val baby = babies.first { it.id == babyId }
        baby.growth.add(Growth(LocalDate.parse(date, DATE), height, weight))
        baby.updateTime = nowText()
    }

    /** Registers a device serial number as warehoused (sold) for a model alias, e.g. "H3Y10". */
    @Synchronized
    fun warehouseDevice(sn: String, deviceAlias: String) {
        warehouse[sn] = deviceAlias
    }

    /** Publishes a DouDou firmware file; getLatestOtaInfo then offers it. Returns its URL. */
    @Synchronized
    fun publishFirmware(hardVersion: String, softVersion: String, content: ByteArray): String {
        val url = putFile("doudou_$softVersion.HEX", content, "application/octet-stream")
        otaInfo = JsonObject().apply {
            addProperty("hardVersion", hardVersion)
            addProperty("softVersion", softVersion)
            addProperty("fileType", "HEX")
            addProperty("fileUrl", url)
        }
        return url
    }

    /** Publishes an app version; the app config then carries it as upgradeInfo. Returns the APK's URL. */
    @Synchronized
    fun publishApk(versionName: String, versionCode: Long, content: ByteArray, updateContent: String): String {
        val url = putFile("app_$versionCode.apk", content, "application/vnd.android.package-archive")
        appConfig.add("upgradeInfo", JsonObject().apply {
            addProperty("versionName", versionName)
            addProperty("versionCode", versionCode)
            addProperty("downloadUrl", url)
            addProperty("updateContent", updateContent)
        })
        return url
    }

    /** Sets a field of the remote app config (splashHidden, sloganHidden, launch, white, textZoom, …). */
    @Synchronized
    fun setAppConfig(name: String, value: Any?) {
        appConfig.add(name, gson.toJsonTree(value))
    }

    /** A doctor's order for the baby's watch, with optional audio files (name -> mp3). Returns the order id. */
    @Synchronized
    fun addMedicalOrder(babyId: Long, title: String, content: String, audio: Map<String, ByteArray> = emptyMap()): Long {
        val id = newId()
        val mp3 = audio.map { (name, bytes) -> name to putFile("order_${id}_$name", bytes, "audio/mpeg") }
        val start = LocalDateTime.now()
        val record = JsonObject().apply {
            addProperty("id", newId())
            addProperty("audioId", mp3.firstOrNull()?.first ?: "")
            addProperty("title", title)
            addProperty("content", content)
            addProperty("startTime", start.format(TIME))
            addProperty("endTime", start.plusDays(30).format(TIME))
            addProperty("btShow", true)
            addProperty("clickIntent", "")
        }
        orders.add(MedicalOrder(id, babyId, title, content, 1, JsonArray().apply { add(record) }, mp3))
        return id
    }

    /** Status of an order: 1 waiting to go to the watch, 2 sent. */
    @Synchronized
    fun medicalOrderStatus(id: Long): Int? = orders.find { it.id == id }?.status

    /** An object uploaded to the OSS stand-in. */
    @Synchronized
    fun ossObject(bucket: String, key: String): ByteArray? = ossObjects["$bucket/$key"]?.bytes

    /** Records received from the watch sync for the baby, by measureItemType. */
    @Synchronized
    fun measureUploads(babyId: Long): Map<String, Int> =
        uploads.filter { it.babyId == babyId }.groupBy { it.type }.mapValues { (_, list) -> list.sumOf { it.items.size() } }

    // ---------------------------------------------------------------- HTTP

    private class Fail(val code: Int, message: String) : Exception(message)

    private class Params(private val json: JsonObject) {
        fun str(key: String): String? = json.get(key)?.takeUnless { it.isJsonNull }
            ?.let { if (it.isJsonPrimitive) it.asString else it.toString() }?.takeIf { it.isNotEmpty() }

        fun long(key: String): Long? = str(key)?.toDoubleOrNull()?.toLong()

        fun need(key: String): String = str(key) ?: throw Fail(400, "缺少参数 $key")

        fun needLong(key: String): Long = long(key) ?: throw Fail(400, "参数 $key 无效")

        fun array(key: String): JsonArray? = json.get(key)?.let {
            when {
                it.isJsonArray -> it.asJsonArray
                it.isJsonPrimitive -> runCatching { JsonParser.parseString(it.asString).asJsonArray }.getOrNull()
                else -> null
            }
        }
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path
            when {
                path.startsWith("/admin/") -> api(exchange, path.removePrefix("/admin"))
                path.startsWith("/files/") -> {
                    val file = synchronized(this) { files[path.removePrefix("/files/")] }
                    if (file == null) send(exchange, 404, "text/plain", "not found".toByteArray())
                    else send(exchange, 200, file.contentType, file.bytes)
                }
                path.startsWith("/h5") -> send(exchange, 200, "text/html; charset=utf-8", H5_PAGE.toByteArray())
                path == "/wechat/follow" -> {
                    val ticket = query(exchange.requestURI.rawQuery).str("ticket")
                    val followed = synchronized(this) {
                        followTickets[ticket]?.let { uid -> users.find { it.uid == uid }?.apply { followsBusiness = true } } != null
                    }
                    send(exchange, if (followed) 200 else 404, "text/html; charset=utf-8",
                        (if (followed) "<p>已关注</p>" else "<p>二维码无效</p>").toByteArray())
                }
                else -> oss(exchange, path)
            }
        } catch (e: Throwable) {
            runCatching { send(exchange, 500, "text/plain", e.toString().toByteArray()) }
        } finally {
            exchange.close()
        }
    }

    private fun send(exchange: HttpExchange, status: Int, contentType: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    private fun pairs(raw: String?): List<Pair<String, String>> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.map {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun query(raw: String?) = Params(JsonObject().apply { pairs(raw).forEach { addProperty(it.first, it.second) } })

    /** Query parameters and the body (JSON object or form) together. */
    private fun params(exchange: HttpExchange): Params {
        val json = JsonObject()
        pairs(exchange.requestURI.rawQuery).forEach { json.addProperty(it.first, it.second) }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8).trim()
        if (body.startsWith("{")) {
            JsonParser.parseString(body).asJsonObject.entrySet().forEach { json.add(it.key, it.value) }
        } else if (exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded")) {
            pairs(body).forEach { json.addProperty(it.first, it.second) }
        }
        return Params(json)
    }

    private fun api(exchange: HttpExchange, path: String) {
        val params = params(exchange)
        val token = exchange.requestHeaders.getFirst("authorization")
        val envelope = JsonObject()
        var status = 200
        try {
            val data = synchronized(this) { route(exchange.requestMethod, path, params, token) }
            envelope.addProperty("code", 200)
            envelope.addProperty("msg", "success")
            if (data != null) envelope.add("data", if (data is JsonElement) data else gson.toJsonTree(data))
        } catch (e: Fail) {
            if (e.code == 404) status = 404
            envelope.addProperty("code", e.code)
            envelope.addProperty("msg", e.message)
        }
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(envelope).toByteArray())
    }

    private fun route(method: String, path: String, p: Params, token: String?): Any? {
        when (path) {
            "/user/login/sendSmsCode" -> return sendSmsCode(p)
            "/user/login/register" -> return register(p)
            "/user/login/resetPwd" -> return resetPwd(p)
            "/user/login/getWxInfo" -> return getWxInfo(p)
            "/user/login/login" -> return wxLogin(p)
            "/client/device/list" -> return catalog.take((p.long("pageSize") ?: 50L).toInt())
            "/client/device/by/alias" -> return catalog.find { it.get("deviceAlias").asString == p.need("deviceAlias") }
                ?: throw Fail(500, "未找到设备型号")
            "/user/device/checkDeviceWarehoused" -> return warehouse.containsKey(p.need("sn")).also { if (!it) throw Fail(500, "设备未入库") }
            "/device/getDeviceListByUuid" -> return JsonArray().apply {
                warehouse[p.need("uuid")]?.let { alias -> catalog.find { it.get("deviceAlias").asString == alias } }?.let { model ->
                    add(JsonObject().apply {
                        addProperty("deviceAlias", model.get("deviceAlias").asString)
                        addProperty("deviceModelDuid", model.get("deviceDuid").asString)
                        addProperty("sn", p.need("uuid"))
                    })
                }
            }
            "/ota/getLatestOtaInfo" -> return otaInfo
            "/tool/aliyun/getSTSToken" -> return stsToken()
        }
        if (path.startsWith("/system/config/configKey/")) {
            if (path.removePrefix("/system/config/configKey/") != "app_config") throw Fail(500, "配置不存在")
            return appConfig
        }
        val user = token?.let { tokens[it] }?.let { uid -> users.find { it.uid == uid } } ?: throw Fail(401, "登录已失效，请重新登录")
        return when (path) {
            "/user/login/updateAccount" -> updateAccount(user, p)
            "/user/login/authorizationWechat" -> self(user, p.need("uid")).wxUnionid != null
            "/wechat/check/binding" -> self(user, p.need("uid")).followsBusiness
            "/wechat/qrcode" -> businessQr(user)
            "/family/getFmBasic" -> userJson(self(user, p.need("familyUserId")), null)
            "/babyInfo/selectBabyInfoPage" -> babyPage(user, p)
            "/babyInfo/getBabyInfoVoById" -> babyDetail(baby(user, p.needLong("babyId")))
            "/babyInfo/deleteBabyInfoById" -> deleteBaby(user, p)
            "/user/device/getUserMatch" -> devices.filter { it.babyId == baby(user, p.needLong("uid")).id }
                .take((p.long("pageSize") ?: 50L).toInt()).map { deviceJson(it) }
            "/user/device/match" -> matchDevice(user, p)
            "/user/device/removeMatch" -> device(user, p).let { devices.remove(it); null }
            "/user/device/delMatch" -> device(user, p).let { it.state = 0; null }
            "/user/device/getLastUsed" -> devices.filter { it.babyId == baby(user, p.needLong("uid")).id && it.state == 1 }
                .maxByOrNull { it.lastUsed.coerceAtLeast(it.bindTime) }?.let { deviceJson(it) }
            "/user/device/getSyncTime" -> syncTime(baby(user, p.needLong("uid")))
            "/userDeviceConfig/getUserConfigByUid" -> deviceConfig(baby(user, p.needLong("uid")).id)
            "/userDeviceConfig/updateUserConfig" -> deviceConfig(baby(user, p.needLong("uid")).id).also { config ->
                config.keySet().toList().forEach { key -> p.long(key)?.let { config.addProperty(key, it) } }
            }
            "/device/update/electric" -> {
                val imei = p.need("uuid")
                val device = devices.find { it.imei == imei && babies.any { b -> b.id == it.babyId && b.ownerUid == user.uid } }
                    ?: throw Fail(500, "设备不存在")
                device.electric = p.needLong("electric").toInt()
                device.electric
            }
            "/measure/uploadBatch" -> upload(user, p, p.need("measureItemType"))
            "/measure/uploadArrhythmia" -> upload(user, p, "ARRHYTHMIA")
            "/bc-medical-order-plan/app/selectMedicalAudioStatus" -> audioStatus(baby(user, p.needLong("uid")))
            "/medical-order-plan/app/selectDistributeMedical" -> orders.lastOrNull { it.babyId == baby(user, p.needLong("uid")).id && it.status == 1 }
                ?.let { order ->
                    JsonObject().apply {
                        addProperty("id", order.id)
                        add("medicalRecordVoList", order.records)
                        addProperty("msgTitle", order.title)
                        addProperty("msgContent", order.content)
                    }
                }
            "/medical-order-plan/updateMedical" -> {
                val order = orders.find { it.id == p.needLong("id") }?.takeIf { o -> babies.any { it.id == o.babyId && it.ownerUid == user.uid } }
                    ?: throw Fail(500, "医嘱不存在")
                order.status = p.needLong("status").toInt()
                null
            }
            "/user/home/getHealthCardsV2" -> healthCards(baby(user, p.needLong("mainUserId")), p)
            "/bbgTrainingPlan/create" -> createPlan(user, baby(user, p.needLong("babyId")))
            "/bbgTrainingPlan/query" -> queryPlan(baby(user, p.needLong("babyId")), p)
            "/bbgTrainingPlan/isPass" -> isPass(baby(user, p.needLong("babyId")))
            "/bbgTrainingPlanRecord/getCacheTrainingPlan" -> sessions[baby(user, p.needLong("babyId")).id]?.let {
                JsonObject().apply {
                    addProperty("babyId", it.babyId)
                    addProperty("mac", it.mac)
                    addProperty("trainingPlanId", it.trainingPlanId)
                }
            }
            "/bbgTrainingPlanRecord/start" -> startSession(user, p)
            "/bbgTrainingPlanRecord/delete" -> sessions.remove(baby(user, p.needLong("babyId")).id).let { null }
            "/bbgTrainingPlanRecord/end" -> endSession(user, p)
            else -> throw Fail(404, "接口不存在: $method $path")
        }
    }

    // ---------------------------------------------------------------- account

    private fun createUser(phone: String?): UserRec {
        val uid = newId().toString()
        return UserRec(uid, phone, "用户" + (phone?.takeLast(4) ?: uid), null).also { users.add(it) }
    }

    private fun issueToken(user: UserRec): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = user.uid }

    private fun userJson(user: UserRec, token: String?) = JsonObject().apply {
        addProperty("uid", user.uid)
        addProperty("phone", user.phone)
        addProperty("nickName", user.nickName)
        addProperty("avatar", user.avatar)
        token?.let { addProperty("token", it) }
    }

    private fun user(uid: String) = users.find { it.uid == uid } ?: throw Fail(500, "用户不存在")

    /** The signed-in user may only ask about itself. */
    private fun self(user: UserRec, uid: String): UserRec = if (uid == user.uid) user else throw Fail(403, "无权访问")

    private fun newWxIdentity(): WxIdentity {
        val n = newId()
        return WxIdentity("o" + randomString(27), "u" + randomString(27), "微信用户$n", "$baseUrl/files/avatar_$n.png")
    }

    private fun checkSmsCode(phone: String, code: String?) {
        if (code == null || smsCodes[phone] != code) throw Fail(500, "验证码错误")
        smsCodes.remove(phone)
    }

    private fun sendSmsCode(p: Params): Any? {
        val phone = p.need("phone")
        if (!phone.matches(Regex("\\d{5,15}"))) throw Fail(500, "手机号格式错误")
        smsCodes[phone] = (Random.nextInt(900000) + 100000).toString()
        return null
    }

    private fun register(p: Params): JsonObject {
        val phone = p.need("phone")
        if (p.long("loginType") != 2L) throw Fail(500, "不支持的登录方式")
        checkSmsCode(phone, p.str("smsVerifyCode"))
        val user = users.find { it.phone == phone } ?: createUser(phone)
        p.str("wxUnionid")?.let { unionid ->
            p.str("wxCode")?.let { code -> if (wxCodes[code]?.unionid != unionid) throw Fail(40029, "微信授权码无效") }
            if (users.any { it.wxUnionid == unionid && it !== user }) throw Fail(500, "该微信已绑定其他账号")
            user.wxUnionid = unionid
            user.wxOpenId = p.str("wxOpenId")
            p.str("nickName")?.let { user.nickName = it }
            p.str("avatar")?.let { user.avatar = it }
        }
        return userJson(user, issueToken(user))
    }

    private fun resetPwd(p: Params): Any? {
        val phone = p.need("phone")
        val password = p.need("password")
        checkSmsCode(phone, p.str("verifyCode"))
        val user = users.find { it.phone == phone } ?: throw Fail(500, "手机号未注册")
        if (password.length < 6) throw Fail(500, "密码至少 6 位")
        user.password = password
        return null
    }

    private fun getWxInfo(p: Params): JsonObject {
        // Any code not seen before gets a fresh identity, and a code stays usable after use; a
        // WeChat OAuth code works once and expires within five minutes.
        val identity = wxCodes.getOrPut(p.need("code")) { newWxIdentity() }
        return JsonObject().apply {
            addProperty("openId", identity.openId)
            addProperty("unionid", identity.unionid)
            addProperty("avatar", identity.avatar)
            addProperty("nickName", identity.nickName)
        }
    }

    private fun wxLogin(p: Params): JsonObject {
        if (p.long("loginType") != 3L) throw Fail(500, "不支持的登录方式")
        val identity = wxCodes[p.need("wxCode")]
        if (identity == null || identity.unionid != p.str("wxUnionid")) throw Fail(40029, "微信授权码无效")
        val user = users.find { it.wxUnionid == identity.unionid } ?: throw Fail(50135, "请先绑定手机号")
        return userJson(user, issueToken(user))
    }

    private fun updateAccount(user: UserRec, p: Params): JsonObject {
        self(user, p.need("uid"))
        val unionid = p.need("wxUnionid")
        if (users.any { it.wxUnionid == unionid && it !== user }) throw Fail(500, "该微信已绑定其他账号")
        user.wxUnionid = unionid
        user.wxOpenId = p.str("wxOpenId")
        p.str("nickName")?.let { user.nickName = it }
        p.str("avatar")?.let { user.avatar = it }
        return userJson(user, null)
    }

    /** A QR image whose link, opened by the "WeChat" that scans it, makes the user follow the business account. */
    private fun businessQr(user: UserRec): String {
        val ticket = randomString(16)
        followTickets[ticket] = user.uid
        val matrix = QRCodeWriter().encode("$baseUrl/wechat/follow?ticket=$ticket", BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        return putFile("qrcode_$ticket.png", png(image), "image/png")
    }

    // ---------------------------------------------------------------- babies

    private fun baby(user: UserRec, babyId: Long): Baby =
        babies.find { it.id == babyId }?.also { if (it.ownerUid != user.uid) throw Fail(403, "无权访问") } ?: throw Fail(500, "宝宝不存在")

    private fun ageText(birth: LocalDate): String {
        val months = ChronoUnit.MONTHS.between(birth, LocalDate.now())
        return if (months >= 12) "${months / 12}岁${months % 12}个月"
        else "${months}个月${ChronoUnit.DAYS.between(birth.plusMonths(months), LocalDate.now())}天"
    }

    private fun babyJson(baby: Baby) = JsonObject().apply {
        addProperty("id", baby.id)
        addProperty("babyName", baby.babyName)
        addProperty("birthDate", baby.birthDate.format(DATE))
        addProperty("createTime", baby.createTime)
        addProperty("createUserUid", baby.ownerUid)
        addProperty("fatherHeight", baby.fatherHeight)
        addProperty("gender", baby.gender)
        addProperty("motherHeight", baby.motherHeight)
        addProperty("updateUserUid", baby.ownerUid)
        addProperty("userId", baby.ownerUid.toLong())
        addProperty("updateTime", baby.updateTime)
        addProperty("ageStr", ageText(baby.birthDate))
    }

    private fun babyPage(user: UserRec, p: Params): JsonObject {
        val pageNum = (p.long("pageNum") ?: 1L).coerceAtLeast(1L).toInt()
        val pageSize = (p.long("pageSize") ?: 10L).coerceAtLeast(1L).toInt()
        val all = babies.filter { it.ownerUid == user.uid }.sortedBy { it.id }
        return JsonObject().apply {
            add("records", JsonArray().apply { all.drop((pageNum - 1) * pageSize).take(pageSize).forEach { add(babyJson(it)) } })
            addProperty("total", all.size)
            addProperty("current", pageNum)
            addProperty("pages", (all.size + pageSize - 1) / pageSize)
        }
    }

    private fun babyDetail(baby: Baby): JsonObject {
        val growth = baby.growth.sortedBy { it.date }
        val last = growth.last()
        val previous = growth.getOrNull(growth.size - 2)
        // 同龄同性别的宝宝中身高低于它的比例
        val peers = babies.filter { it !== baby && it.gender == baby.gender }
        val exceed = if (peers.isEmpty()) 0.0 else peers.count { it.growth.maxBy { g -> g.date }.height < last.height } * 100.0 / peers.size
        return JsonObject().apply {
            addProperty("age", ChronoUnit.MONTHS.between(baby.birthDate, LocalDate.now()).toInt())
            addProperty("ageStr", ageText(baby.birthDate))
            addProperty("babyId", baby.id)
            addProperty("babyName", baby.babyName)
            addProperty("birthDate", baby.birthDate.format(DATE))
            addProperty("exceedRatio", exceed)
            addProperty("fatherHeight", baby.fatherHeight)
            addProperty("gender", baby.gender)
            addProperty("height", last.height)
            addProperty("weight", last.weight)
            // 0: 与上次记录比较; 1: 与同龄人（平均）比较
            val showType = if (previous != null) 0 else 1
            val peerHeight = peers.map { it.growth.maxBy { g -> g.date }.height }.average().takeUnless { it.isNaN() } ?: last.height
            val peerWeight = peers.map { it.growth.maxBy { g -> g.date }.weight }.average().takeUnless { it.isNaN() } ?: last.weight
            addProperty("heightShowType", showType)
            addProperty("weightShowType", showType)
            // with one decimal, as stored values come
            addProperty("heightComparison", Math.round((last.height - (previous?.height ?: peerHeight)) * 10) / 10.0)
            addProperty("weightComparison", Math.round((last.weight - (previous?.weight ?: peerWeight)) * 10) / 10.0)
            addProperty("lastUpdateDay", ChronoUnit.DAYS.between(last.date, LocalDate.now()).toInt())
            addProperty("motherHeight", baby.motherHeight)
        }
    }

    private fun deleteBaby(user: UserRec, p: Params): Any? {
        val baby = baby(user, p.needLong("babyId"))
        babies.remove(baby)
        plans.remove(baby.id)
        sessions.remove(baby.id)
        devices.removeAll { it.babyId == baby.id }
        return null
    }

    // ---------------------------------------------------------------- devices

    private fun seedCatalog() {
        fun model(id: Long, deviceName: String, alias: String, product: String, type: String, protocolMode: String, releaseStatus: Int, color: Int) =
            JsonObject().apply {
                addProperty("id", id)
                addProperty("deviceName", deviceName)
                addProperty("name", deviceName)
                addProperty("alias", alias)
                addProperty("deviceAlias", alias)
                addProperty("product", product)
                addProperty("type", type)
                addProperty("protocolMode", protocolMode)
                addProperty("deviceDuid", "model-${alias.lowercase()}")
                addProperty("duid", "model-${alias.lowercase()}")
                val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
                for (x in 0 until 96) for (y in 0 until 96) image.setRGB(x, y, color)
                addProperty("picturePath", putFile("device_${alias.lowercase()}.png", png(image), "image/png"))
                addProperty("releaseStatus", releaseStatus)
                addProperty("state", 0)
            }
        catalog.add(model(1, "华为儿童手表 H3Y10", "H3Y10", "HUAWEI", "watch", "HW", 0, 0x3F7FBF))
        catalog.add(model(2, "AI智能成长仪", "DOUDOU", "bbg", "trainer", "BLE", 0, 0x5FBF7F))
        catalog.add(model(3, "智能体脂秤", "SCALE01", "bbg", "scale", "BLE", 1, 0xBF9F3F))
    }

    private fun deviceJson(device: BoundDevice) = device.model.deepCopy().apply {
        addProperty("id", device.id)
        addProperty("name", device.name)
        addProperty("mac", device.mac)
        addProperty("imei", device.imei)
        addProperty("sn", device.sn)
        addProperty("firmwareVersion", device.firmwareVersion)
        addProperty("state", device.state)
        device.electric?.let { addProperty("electric", it) }
    }

    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun matchDevice(user: UserRec, p: Params): JsonObject {
        val baby = baby(user, p.needLong("uid"))
        val mac = p.str("mac")
        val imei = p.str("imei")
        if (mac == null && imei == null) throw Fail(500, "未传入MAC或者IMEI")
        p.str("uuid")?.let { if (!it.equals(md5(mac ?: imei!!), ignoreCase = true)) throw Fail(500, "uuid 校验失败") }
        val model = catalog.find { it.get("deviceDuid").asString == p.str("deviceDuid") }
            ?: catalog.find { it.get("deviceAlias").asString == p.str("alias") }
            ?: throw Fail(500, "未找到设备型号")
        val device = devices.find { it.babyId == baby.id && ((mac != null && it.mac == mac) || (imei != null && it.imei == imei)) }
            ?: BoundDevice(newId(), baby.id, model, null, mac, imei, null, null, 1, System.currentTimeMillis()).also { devices.add(it) }
        device.name = p.str("name") ?: model.get("deviceName").asString
        device.mac = mac ?: device.mac
        device.sn = p.str("sn") ?: device.sn
        device.imei = imei ?: device.imei ?: device.sn // a watch is known by its serial number
        device.firmwareVersion = p.str("firmwareVersion") ?: device.firmwareVersion
        device.state = 1
        return deviceJson(device)
    }

    private fun device(user: UserRec, p: Params): BoundDevice {
        val baby = baby(user, p.needLong("uid"))
        val mac = p.str("mac")
        val imei = p.str("imei")
        return devices.find { it.babyId == baby.id && ((mac != null && it.mac == mac) || (imei != null && it.imei == imei)) }
            ?: throw Fail(500, "设备不存在")
    }

    private fun deviceConfig(babyId: Long) = deviceConfigs.getOrPut(babyId) {
        JsonObject().apply {
            listOf("sleepSwitch", "bluetoothReminderSwitch", "turnLightSwitch", "spo2MeasureSwitch", "stressMeasureSwitch",
                "hwHealthSwitch", "spo2Switch", "restHeartSwitch").forEach { addProperty(it, 1) }
            addProperty("sedentarySwitch", 0)
            addProperty("spo2Min", 90)
            addProperty("restHeartMeasureMode", 0)
            addProperty("restHeartMax", 160)
            addProperty("restHeartMin", 60)
        }
    }

    // ---------------------------------------------------------------- watch data

    private fun upload(user: UserRec, p: Params, type: String): Int {
        val baby = baby(user, p.needLong("uid"))
        val items = p.array("measureDataList") ?: throw Fail(400, "缺少参数 measureDataList")
        uploads.add(Upload(baby.id, type, items, System.currentTimeMillis()))
        return items.size()
    }

    private fun JsonElement.num(key: String): Double? =
        asJsonObject.get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asDouble }.getOrNull() }

    private fun items(babyId: Long, type: String): List<JsonObject> =
        uploads.filter { it.babyId == babyId && it.type == type }.flatMap { u -> u.items.map { it.asJsonObject } }

    /** Latest record time of each kind received for the baby; before any, the time its watch was bound. */
    private fun syncTime(baby: Baby): JsonObject {
        val since = devices.filter { it.babyId == baby.id && it.model.get("product").asString == "HUAWEI" }
            .maxOfOrNull { it.bindTime } ?: (System.currentTimeMillis() - 7L * 24 * 3600 * 1000)
        fun last(type: String, key: String = "measureTime", filter: (JsonObject) -> Boolean = { true }) =
            items(baby.id, type).filter(filter).mapNotNull { it.num(key) }.maxOrNull()?.toLong()?.takeIf { it > 0 } ?: since
        val times = linkedMapOf(
            "stepSyncTime" to last("SPORT"),
            "restHeartSyncTime" to last("HEART_RATE") { it.num("rawNum1") == 1.0 },
            "heartSyncTime" to last("HEART_RATE") { it.num("rawNum1") != 1.0 },
            "spo2SyncTime" to last("SPO2H"),
            "stressSyncTime" to last("STRESS"),
            "sleepSyncTime" to last("SLEEP_STANDARD"),
            "sportSingleTime" to (uploads.filter { it.babyId == baby.id && it.type == "SPORT_SINGLE" }.maxOfOrNull { it.receivedAt } ?: since),
            // both go up through /measure/uploadArrhythmia: arrhythmia records carry recordTime, apnoea ones creatTimeMillis
            "arrhythmiaSyncTime" to last("ARRHYTHMIA", "recordTime"),
            "osaSyncTime" to last("ARRHYTHMIA", "creatTimeMillis")
        )
        return JsonObject().apply {
            addProperty("minSyncTime", times.values.minOrNull() ?: since)
            times.forEach { (key, value) -> addProperty(key, value) }
        }
    }

    private fun audioStatus(baby: Baby): JsonObject? {
        val order = orders.lastOrNull { it.babyId == baby.id } ?: return null
        return JsonObject().apply {
            // 0: 无音频; 2: 音频可下发
            addProperty("status", if (order.mp3.isEmpty()) 0 else 2)
            add("mp3List", JsonArray().apply {
                order.mp3.forEach { (name, url) -> add(JsonObject().apply { addProperty("mp3Name", name); addProperty("mp3OssPath", url) }) }
            })
        }
    }

    /** Cards from the latest day of data the watch uploaded; a card without data has no cardData. */
    private fun healthCards(baby: Baby, p: Params): JsonArray {
        val fetch = p.str("fetchHealth") != "false"
        fun day(type: String, filter: (JsonObject) -> Boolean = { true }): List<JsonObject> {
            val list = items(baby.id, type).filter(filter).filter { (it.num("measureTime") ?: 0.0) > 0 }
            val lastDay = list.maxOfOrNull { it.num("measureTime")!! }?.let { dayOf(it.toLong()) } ?: return emptyList()
            return list.filter { dayOf(it.num("measureTime")!!.toLong()) == lastDay }.sortedBy { it.num("measureTime") }
        }
        fun hourly(list: List<JsonObject>) = JsonArray().apply {
            list.groupBy { it.num("measureTime")!!.toLong() / 3600000 }.forEach { (hour, points) ->
                val values = points.mapNotNull { it.num("rawNum") }
                add(JsonObject().apply {
                    addProperty("recordTime", hour * 3600000)
                    addProperty("minValue", values.minOrNull() ?: 0.0)
                    addProperty("avgValue", if (values.isEmpty()) 0.0 else values.average())
                    addProperty("maxValue", values.maxOrNull() ?: 0.0)
                })
            }
        }
        fun data(recordTime: Long, data: String?, vararg values: Pair<String, Any?>) = JsonObject().apply {
            addProperty("uid", baby.id.toString())
            addProperty("recordTime", recordTime)
            addProperty("data", data)
            listOf("value1", "value2", "value3", "value5", "value7").forEach { addProperty(it, 0.0) }
            values.forEach { (key, value) -> add(key, gson.toJsonTree(value)) }
        }
        val cards = linkedMapOf<String, Pair<String, JsonObject?>>()
        day("HEART_RATE") { it.num("rawNum1") != 1.0 }.takeIf { it.isNotEmpty() }.let { list ->
            cards["Heart"] = "心率" to list?.let { data(it.last().num("measureTime")!!.toLong(), hourly(it).toString(), "value1" to it.last().num("rawNum")) }
        }
        day("SPO2H").takeIf { it.isNotEmpty() }.let { list ->
            cards["SpO2"] = "血氧" to list?.let { data(it.last().num("measureTime")!!.toLong(), hourly(it).toString(), "value1" to it.last().num("rawNum")) }
        }
        items(baby.id, "SLEEP_STANDARD").maxByOrNull { it.num("measureTime") ?: 0.0 }.let { item ->
            cards["Sleep"] = "睡眠" to item?.let {
                val sleep = runCatching { JsonParser.parseString(it.get("measureData").asString).asJsonObject }.getOrNull() ?: JsonObject()
                val total = sleep.num("totalSleepTime") ?: sleep.num("napTime") ?: 0.0
                val hcSleep = JsonObject().apply {
                    addProperty("allSleepTime", total.toInt())
                    addProperty("sleepLine", sleep.get("sleepLine")?.takeIf { s -> s.isJsonPrimitive }?.asString)
                    addProperty("sleepDate", sleep.get("sleepDate")?.takeIf { s -> s.isJsonPrimitive }?.asString)
                    addProperty("sleepDown", sleep.num("sleepDown")?.toLong() ?: 0)
                    addProperty("sleepUp", sleep.num("sleepUp")?.toLong() ?: 0)
                    addProperty("recordTime", it.num("measureTime")!!.toLong())
                    addProperty("type", sleep.num("type")?.toInt() ?: 0)
                }
                data(it.num("measureTime")!!.toLong(), JsonArray().apply { add(hcSleep) }.toString(), "value1" to total)
            }
        }
        day("SPORT").takeIf { it.isNotEmpty() }.let { list ->
            cards["Step"] = "步数" to list?.let {
                val steps = it.sumOf { i -> i.num("rawNum") ?: 0.0 }
                data(it.last().num("measureTime")!!.toLong(), gson.toJson(mapOf("totalStep" to steps, "targetStep" to 6000.0)),
                    "value1" to steps, "value2" to it.sumOf { i -> i.num("rawNum1") ?: 0.0 }, "value3" to it.sumOf { i -> i.num("rawNum2") ?: 0.0 })
            }
        }
        items(baby.id, "STRESS").maxByOrNull { it.num("measureTime") ?: 0.0 }.let { item ->
            cards["Stress"] = "压力" to item?.let { data(it.num("measureTime")!!.toLong(), null, "value1" to it.num("rawNum")) }
        }
        uploads.lastOrNull { it.babyId == baby.id && it.type == "SPORT_SINGLE" && it.items.size() > 0 }.let { upload ->
            cards["yzSportSingle"] = "运动" to upload?.let {
                val record = runCatching { JsonParser.parseString(it.items.last().asJsonObject.get("measureData").asString).asJsonObject }
                    .getOrNull()?.get("data_workout_list")?.takeIf { w -> w.isJsonObject }?.asJsonObject ?: JsonObject()
                data(it.receivedAt, null, "value5" to (record.num("workoutType") ?: record.num("sportType") ?: 255.0),
                    "value7" to (record.num("duration") ?: 0.0))
            }
        }
        return JsonArray().apply {
            cards.entries.forEachIndexed { index, (type, card) ->
                add(JsonObject().apply {
                    addProperty("uid", baby.id.toString())
                    addProperty("cardType", type)
                    addProperty("cardName", card.first)
                    addProperty("cardSubName", card.second?.let { d -> "更新于 " + dayOf(d.get("recordTime").asLong).format(DATE) } ?: "暂无数据")
                    if (fetch) card.second?.let { add("cardData", it) }
                    addProperty("orderNum", index + 1)
                    addProperty("visible", 1)
                })
            }
        }
    }

    private fun dayOf(millis: Long): LocalDate = java.time.Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate()

    // ---------------------------------------------------------------- training plan

    /**
     * A 28-day plan from today: daily sessions growing 60 s a week, intensity by the baby's age. MotorProtocol
     * carries a stage's seconds in one byte, so a day is split into equal stages of at most 255 s.
     */
    private fun createPlan(user: UserRec, baby: Baby): JsonObject {
        val months = ChronoUnit.MONTHS.between(baby.birthDate, LocalDate.now()).coerceIn(0, 36)
        val level = Math.round((0.3 + months / 36.0 * 0.4) * 100) / 100f
        val start = LocalDate.now()
        val stages = (0 until 28).flatMap { day ->
            val total = 300 + 60 * (day / 7)
            val parts = (total + 254) / 255
            (0 until parts).map { Stage(start.plusDays(day.toLong()), total / parts + if (it < total % parts) 1 else 0, level) }
        }
        val plan = Plan(newId(), baby.id, user.uid, start, stages, nowText())
        plans[baby.id] = plan
        sessions.remove(baby.id)
        return planJson(plan, stages)
    }

    private fun planJson(plan: Plan, stages: List<Stage>) = JsonObject().apply {
        addProperty("babyId", plan.babyId)
        addProperty("createTime", plan.createTime)
        addProperty("createUserUid", plan.ownerUid)
        addProperty("duration", plan.stages.distinctBy { it.date }.size)
        addProperty("endDate", plan.stages.last().date.format(DATE))
        addProperty("pid", plan.pid)
        addProperty("stageData", gson.toJson(stages.map {
            mapOf("durationSec" to it.durationSec, "level" to it.level, "date" to it.date.format(DATE))
        }))
        addProperty("startDate", plan.start.format(DATE))
        addProperty("updateTime", plan.createTime)
        addProperty("updateUserUid", plan.ownerUid)
    }

    private fun queryPlan(baby: Baby, p: Params): JsonObject? {
        val plan = plans[baby.id] ?: return null
        val from = p.str("startDate")?.let { LocalDate.parse(it, DATE) } ?: plan.start
        val to = p.str("endDate")?.let { LocalDate.parse(it, DATE) } ?: plan.stages.last().date
        val stages = plan.stages.filter { !it.date.isBefore(from) && !it.date.isAfter(to) }
        return if (stages.isEmpty()) null else planJson(plan, stages)
    }

    /** The seconds planned for a day: the sum of its stages. */
    private fun dayTotal(plan: Plan, date: LocalDate) = plan.stages.filter { it.date == date }.sumOf { it.durationSec }

    private fun isDone(plan: Plan, stage: Stage) =
        sessionRecords.any { it.planPid == plan.pid && it.date == stage.date && it.duration >= dayTotal(plan, stage.date) }

    /** Passed when every day of the plan has a full session. */
    private fun isPass(baby: Baby): Boolean {
        val plan = plans[baby.id] ?: return false
        return plan.stages.all { isDone(plan, it) }
    }

    private fun startSession(user: UserRec, p: Params): Any? {
        val baby = baby(user, p.needLong("babyId"))
        val planId = p.needLong("trainingPlanId")
        if (plans[baby.id]?.pid != planId) throw Fail(500, "训练计划不存在")
        val mac = p.str("mac")
        sessions[baby.id] = Session(baby.id, mac, planId)
        devices.find { it.babyId == baby.id && it.mac == mac }?.lastUsed = System.currentTimeMillis()
        return null
    }

    /** Level 0..2 from the session length against today's planned length; digitCount is the days trained so far. */
    private fun endSession(user: UserRec, p: Params): JsonObject {
        val baby = baby(user, p.needLong("babyId"))
        val plan = plans[baby.id]?.takeIf { it.pid == p.needLong("trainingPlanPid") } ?: throw Fail(500, "训练计划不存在")
        val duration = p.needLong("duration").toInt()
        sessions.remove(baby.id)
        val today = LocalDate.now()
        sessionRecords.add(SessionRecord(plan.pid, today, duration))
        val planned = dayTotal(plan, today).takeIf { it > 0 } ?: dayTotal(plan, plan.start)
        val ratio = duration.toDouble() / planned
        return JsonObject().apply {
            addProperty("babyId", baby.id)
            addProperty("digitCount", sessionRecords.filter { it.planPid == plan.pid }.map { it.date }.distinct().size)
            addProperty("duration", duration)
            addProperty("endTime", System.currentTimeMillis())
            addProperty("level", if (ratio < 0.5) 0 else if (ratio < 1) 1 else 2)
            addProperty("trainingPlanPid", plan.pid)
        }
    }

    // ---------------------------------------------------------------- files, STS, OSS

    private fun png(image: BufferedImage): ByteArray = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()

    private fun putFile(name: String, bytes: ByteArray, contentType: String): String {
        files[name] = FileBlob(contentType, bytes)
        return "$baseUrl/files/$name"
    }

    private fun stsToken(): JsonObject {
        val token = "STS." + randomString(40)
        stsTokens[token] = System.currentTimeMillis() + 3600_000
        return JsonObject().apply {
            addProperty("accessKeyId", "STS.KEY." + randomString(16))
            addProperty("accessKeySecret", randomString(32))
            addProperty("securityToken", token)
        }
    }

    /** Path-style OSS: PUT /{bucket}/{key} with a security token this server issued; GET returns the object. */
    private fun oss(exchange: HttpExchange, path: String) {
        val key = path.trimStart('/')
        if (!key.contains('/')) {
            send(exchange, 404, "text/plain", "not found".toByteArray())
            return
        }
        when (exchange.requestMethod) {
            "PUT" -> {
                val token = exchange.requestHeaders.getFirst("x-oss-security-token")
                // Only the security token and its hour of life are checked here; Aliyun OSS also
                // verifies the request signature made with the access key secret, which nothing
                // here reads.
                val valid = synchronized(this) { token != null && (stsTokens[token] ?: 0) > System.currentTimeMillis() }
                if (!valid) {
                    send(exchange, 403, "application/xml", "<Error><Code>InvalidAccessKeyId</Code></Error>".toByteArray())
                    return
                }
                val bytes = exchange.requestBody.readBytes()
                synchronized(this) {
                    ossObjects[key] = FileBlob(exchange.requestHeaders.getFirst("Content-Type") ?: "application/octet-stream", bytes)
                }
                val etag = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) }
                exchange.responseHeaders.set("ETag", "\"$etag\"")
                exchange.responseHeaders.set("x-oss-request-id", randomString(24))
                send(exchange, 200, "application/xml", ByteArray(0))
            }
            "GET" -> {
                val blob = synchronized(this) { ossObjects[key] }
                if (blob == null) send(exchange, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".toByteArray())
                else send(exchange, 200, blob.contentType, blob.bytes)
            }
            else -> send(exchange, 405, "text/plain", ByteArray(0))
        }
    }

    /** The H5 pages' shell: the route after '#' never reaches the server, the page shows it. */
    private const val H5_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>H5</title></head>" +
        "<body><p id=\"route\"></p><script>document.getElementById('route').textContent = location.hash</script></body></html>"
}
