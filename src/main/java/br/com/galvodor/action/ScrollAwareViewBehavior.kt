/*
 * Hides a view with a slide-out animation when a RecyclerView scrolls down and brings it back with
 * another animation when it scrolls up. The isVisible flag holds the last state, so each change of
 * direction starts only one animation. The scroll listener is attached only when start() is
 * called.
 */
package br.com.galvodor.action

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.RecyclerView

import br.com.galvodor.R

class ScrollAwareViewBehavior(private val recyclerView: RecyclerView, private val view: View) {
	private var isVisible: Boolean = false
	private var animateIn: Animation = AnimationUtils.loadAnimation(view.context, R.anim.reset_botton_to_oginal_position)
	private var animateOut: Animation = AnimationUtils.loadAnimation(view.context, R.anim.hide_to_botton)

	init {
		isVisible = true
	}

	fun start() {
		recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				// Positive dy means the content moves up; the flag check keeps repeated scroll
				// events from restarting the hide.
				if (dy > 0 && isVisible) hideView()
				else if (dy < 0 && !isVisible) showView()
			}
		})
	}

	private fun showView() {
		isVisible = true
		this.view.animation = animateIn
		this.view.visibility = View.VISIBLE
		this.view.startAnimation(animateIn)
	}

	private fun hideView() {
		isVisible = false
		this.view.animation = animateOut
		this.view.startAnimation(animateOut)
		this.view.visibility = View.GONE
	}
}
