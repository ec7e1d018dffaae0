/*
 * Immutable upgrade descriptor: version name, Long version code, download URL and update text.
 */
package com.obmenex.bbg.entity

data class AppUpgradeInfo(val versionName: String, val versionCode: Long, val downloadUrl: String, val updateContent: String) {

}
