package com.oh.app.modules.junkclean

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.oh.app.R
import com.oh.app.modules.donepage.DonePageActivity
import com.oh.app.modules.phoneboost.cancelQuietly
import com.oh.app.modules.phoneboost.on
import com.oh.app.modules.phoneboost.playTogether
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.ViewUpdateListener

class JunkCleanCleanBinding(val root: View) {
    val sizeText: TextView = root.findViewById<TextView>(R.id.size_text)!!
    val unitText: TextView = root.findViewById<TextView>(R.id.unit_text)!!
}

/** The junk clean: counts the cleaned bytes down to zero, then opens the done page. */
class JunkCleanCleanActivity : BaseActivity() {
    lateinit var binding: JunkCleanCleanBinding
    private var animation: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = JunkCleanCleanBinding(layoutInflater.inflate(R.layout.junk_clean_clean_activity, null))
        setContentView(binding.root)
        val cleaned = intent.getLongExtra(EXTRA_CLEANED_SIZE, 0L)
        animation = playTogether(2000L, { DonePageActivity.open(this) },
            ValueAnimator.ofFloat(cleaned.toFloat(), 0F).on(ViewUpdateListener(this, 5)),
            ValueAnimator.ofFloat(0F, 100F).on(ViewUpdateListener(binding.root.findViewById<View>(R.id.progress_bar)!!, 0)))
    }

    override fun onDestroy() {
        cancelQuietly(animation)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_CLEANED_SIZE = "EXTRA_CLEANED_SIZE"
    }
}
