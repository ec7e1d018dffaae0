/*
 * Mutable user record. updateInfo merges another User field by field, copying only non-null
 * values.
 */
package com.obmenex.bbg.entity

/**
 * 登录用户，以 JSON 保存在 UserMMKV；token 作为请求的 authorization 头
 */
data class User(
    var uid: String? = null,
    var phone: String? = null,
    var nickName: String? = null,
    var avatar: String? = null,
    var token: String? = null
) {
    /** 用服务端返回的信息更新，info 中为 null 的字段保留原值 */
    fun updateInfo(info: User) {
        // Example: an info carrying only nickName changes nickName and leaves the other four
        // fields untouched.
        info.uid?.let { uid = it }
        info.phone?.let { phone = it }
        info.nickName?.let { nickName = it }
        info.avatar?.let { avatar = it }
        info.token?.let { token = it }
    }
}
