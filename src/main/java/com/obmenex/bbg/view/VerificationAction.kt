/*
 * Defines how a code input reports each edit, and a completed code, to a single listener.
 */
package com.obmenex.bbg.view

/** 验证码输入框的动作 */
interface VerificationAction {

    /**
     * Passing null removes the listener in VerificationCodeEditText, which stores the value as
     * given.
     */
    fun setOnVerificationCodeChangedListener(listener: OnVerificationCodeChangedListener?)

    interface OnVerificationCodeChangedListener {
        /** 输入内容变化，参数同 TextWatcher.onTextChanged */
        fun onVerCodeChanged(sequence: CharSequence?, start: Int, before: Int, count: Int)

        /** 位数填满 */
        fun onInputCompleted(sequence: CharSequence?)
    }
}
