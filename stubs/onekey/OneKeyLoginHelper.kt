// Stands in for the carrier one-key sign-in SDK (not served; a real one-key sign-in needs a SIM,
// mobile data and the carrier's gateway, none of which is here): it checks the SIM and the mobile
// network as the SDK would, and reports one-key sign-in unavailable on every token request, so
// callers go on to another sign-in.
package onekey

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

class OneKeyLoginHelper(private val context: Context) {

    interface TokenResultListener {
        fun onTokenSuccess(token: String)
        fun onTokenFailed(code: String, msg: String)
    }

    private var listener: TokenResultListener? = null

    fun setTokenResultListener(listener: TokenResultListener?) {
        this.listener = listener
    }

    /** SIM 卡就绪且当前走移动网络，运营商才能取号 */
    fun checkEnvAvailable(): Boolean {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val caps = cm?.getNetworkCapabilities(cm.activeNetwork)
        return tm?.simState == TelephonyManager.SIM_STATE_READY &&
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
    }

    /** 预取号：只做环境检查 */
    fun accelerateLoginPage(): Boolean = checkEnvAvailable()

    /** 取一键登录 token：这里没有运营商网关，总是失败 */
    fun getLoginToken() {
        val msg = if (checkEnvAvailable()) "运营商一键登录服务不可用" else "无 SIM 卡或未开启移动网络"
        listener?.onTokenFailed(CODE_UNAVAILABLE, msg)
    }

    companion object {
        const val CODE_UNAVAILABLE = "unavailable"
    }
}
