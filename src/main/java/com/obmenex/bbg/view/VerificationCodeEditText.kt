/*
 * A numeric EditText that skips the system text, cursor and background and draws figures cells
 * itself. Each cell shows its typed digit centered over an underline, and a blinking cursor marks
 * the next empty cell. A length filter caps input at figures digits, and a text-change hook
 * reports every edit and the moment the code is full. The selection is pinned to the end, so
 * digits are only added or removed there. The blink runnable runs only between attach and detach.
 */
package com.obmenex.bbg.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doOnTextChanged
import app.res.StyleableRes

/**
 * 验证码输入框：figures 个格子，每格一位，格子下有底线，当前格有背景色和闪烁光标。
 */
class VerificationCodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), VerificationAction {
    private val figures: Int
    private val verCodeMargin: Int
    private val bottomLineHeight: Int
    private val bottomLineNormalColor: Int
    private val bottomLineSelectedColor: Int
    private val selectedBackgroundColor: Int
    private val cursorColor: Int
    private val cursorWidth: Int
    private val cursorDuration: Long
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: VerificationAction.OnVerificationCodeChangedListener? = null
    /**
     * Toggled by blink; the cursor is drawn only while this is true and the view has focus.
     */
    private var cursorOn = true
    /**
     * Reposts itself every cursorDuration ms, so the single post in onAttachedToWindow keeps it
     * going until removeCallbacks is called.
     */
    private val blink = object : Runnable {
        override fun run() {
            cursorOn = !cursorOn
            invalidate()
            postDelayed(this, cursorDuration)
        }
    }

    init {
        val density = resources.displayMetrics.density
        val a = context.obtainStyledAttributes(attrs, StyleableRes.VerificationCodeEditText)
        // The defaults are 4 cells, a 10dp margin, 2dp underline and cursor widths, and a 500 ms
        // blink.
        figures = a.getInteger(StyleableRes.VerificationCodeEditText_figures, 4)
        verCodeMargin = a.getDimensionPixelSize(StyleableRes.VerificationCodeEditText_verCodeMargin, (10 * density).toInt())
        bottomLineHeight = a.getDimensionPixelSize(StyleableRes.VerificationCodeEditText_bottomLineHeight, (2 * density).toInt())
        bottomLineNormalColor = a.getColor(StyleableRes.VerificationCodeEditText_bottomLineNormalColor, Color.LTGRAY)
        bottomLineSelectedColor = a.getColor(StyleableRes.VerificationCodeEditText_bottomLineSelectedColor, Color.DKGRAY)
        selectedBackgroundColor = a.getColor(StyleableRes.VerificationCodeEditText_selectedBackgroundColor, Color.TRANSPARENT)
        cursorColor = a.getColor(StyleableRes.VerificationCodeEditText_cursorColor, Color.DKGRAY)
        cursorWidth = a.getDimensionPixelSize(StyleableRes.VerificationCodeEditText_cursorWidth, (2 * density).toInt())
        cursorDuration = a.getInteger(StyleableRes.VerificationCodeEditText_cursorDuration, 500).toLong()
        a.recycle()
        // 自己画格子，系统光标与背景不要
        isCursorVisible = false
        setBackgroundColor(Color.TRANSPARENT)
        inputType = InputType.TYPE_CLASS_NUMBER
        // Assigning filters replaces any set before, so figures is the only length limit.
        filters = arrayOf(InputFilter.LengthFilter(figures))
        doOnTextChanged { text, start, before, count ->
            listener?.onVerCodeChanged(text, start, before, count)
            // Fires on every change that leaves exactly figures digits, including deleting the
            // last digit and typing it again.
            if ((text?.length ?: 0) == figures) listener?.onInputCompleted(text)
        }
    }

    override fun setOnVerificationCodeChangedListener(listener: VerificationAction.OnVerificationCodeChangedListener?) {
        this.listener = listener
    }

    /** 光标总在末尾 */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        val length = text?.length ?: 0
        // setSelection calls this method again with matching values, so the correction happens
        // only once.
        if (selStart != length || selEnd != length) setSelection(length)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Started on attach and removed on detach, so the repost loop does not run while the view
        // is detached.
        postDelayed(blink, cursorDuration)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(blink)
        super.onDetachedFromWindow()
    }

    /**
     * super.onDraw is not called, so the EditText's own text is not drawn and only the cells
     * appear.
     */
    override fun onDraw(canvas: Canvas) {
        val code = text?.toString() ?: ""
        // For example, 400px wide with no padding, a 20px margin and 4 cells gives (400 − 60) / 4
        // = 85px cells, starting at x = 0, 105, 210 and 315.
        val cellWidth = (width - paddingLeft - paddingRight - verCodeMargin * (figures - 1)) / figures.toFloat()
        val h = height.toFloat()
        paint.textSize = textSize
        paint.textAlign = Paint.Align.CENTER
        for (i in 0 until figures) {
            val left = paddingLeft + i * (cellWidth + verCodeMargin)
            val centerX = left + cellWidth / 2
            // The current cell is the first empty one; once every cell is filled, no cell is
            // current.
            val selected = i == code.length
            if (selected) {
                paint.color = selectedBackgroundColor
                canvas.drawRect(left, 0f, left + cellWidth, h, paint)
            }
            paint.color = if (selected) bottomLineSelectedColor else bottomLineNormalColor
            canvas.drawRect(left, h - bottomLineHeight, left + cellWidth, h, paint)
            if (i < code.length) {
                paint.color = currentTextColor
                // Subtracting half of descent + ascent puts the glyph's vertical center at h / 2.
                canvas.drawText(code[i].toString(), centerX, h / 2 - (paint.descent() + paint.ascent()) / 2, paint)
            } else if (selected && cursorOn && isFocused) {
                paint.color = cursorColor
                // The cursor spans the middle half of the cell's height, from h / 4 to 3h / 4.
                canvas.drawRect(centerX - cursorWidth / 2f, h / 4, centerX + cursorWidth / 2f, h * 3 / 4, paint)
            }
        }
    }
}
