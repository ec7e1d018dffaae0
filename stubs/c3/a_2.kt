// Stand-in for an unidentified outside SDK call (obfuscated c3.a_2.b) that App.logout makes with the user's uid
// before clearing the user: a plain stand-in that keeps the last uid it was given.
package c3

object a_2 {
    var lastUid: Any? = null
        private set

    fun b(uid: Any?) {
        lastUid = uid
    }
}
