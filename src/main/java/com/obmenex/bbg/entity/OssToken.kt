package com.obmenex.bbg.entity

/**
 * OSS 临时凭证（STS）
 */
data class OssToken(val accessKeyId: String = "", val accessKeySecret: String = "", val securityToken: String = "")
