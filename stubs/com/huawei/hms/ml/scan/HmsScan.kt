// Stands in for the Huawei HMS Scan Kit's scan result (library not served): the decoded text and
// its code format.
package com.huawei.hms.ml.scan

/**
 * scanType is a zxing format name here; in HMS it is an int code such as HmsScan.QRCODE_SCAN_TYPE.
 */
class HmsScan(
    /** 码中的原始文本 */
    val originalValue: String,
    /** 码制，取 zxing 的 BarcodeFormat 名 */
    val scanType: String,
)
