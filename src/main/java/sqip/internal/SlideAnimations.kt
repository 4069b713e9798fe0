/*
 * Builds short slide-and-fade animations that move views in and out sideways. Each public factory
 * passes a start and end horizontal offset and a start and end opacity to one builder. The builder
 * combines a fade and a horizontal translation in a single set that runs for a fixed duration.
 */
package sqip.internal

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation

internal class SlideAnimations {
  companion object {
    /**
     * Set on the whole animation set, so both the fade and the slide last 150 ms.
     */
    private const val ANIMATION_DURATION_MILLIS = 150L

    @Suppress("MagicNumber") // Animation stuff.
    fun enterFromRight(): Animation {
      // Starts 0.44 of the view's own width to the right and transparent, and ends in place and
      // opaque.
      return buildSlideAnimation(0.44f, 0f, 0f, 1f)
    }

    @Suppress("MagicNumber") // Animation stuff.
    fun exitToLeft(): Animation {
      return buildSlideAnimation(0f, -0.44f, 1f, 0f)
    }

    @Suppress("MagicNumber") // Animation stuff.
    fun exitToRight(): Animation {
      return buildSlideAnimation(0f, 0.44f, 1f, 0f)
    }

    @Suppress("MagicNumber") // Animation stuff.
    fun enterFromLeft(): Animation {
      return buildSlideAnimation(-0.44f, 0f, 0f, 1f)
    }

    private fun buildSlideAnimation(
      fromXValue: Float,
      toXValue: Float,
      fromAlpha: Float,
      toAlpha: Float
    ): Animation {
      // Sharing the interpolator makes both child animations move linearly.
      val animationSet = AnimationSet(true).apply {
        interpolator = LinearInterpolator()
      }

      animationSet.addAnimation(AlphaAnimation(fromAlpha, toAlpha))
      animationSet.duration = ANIMATION_DURATION_MILLIS
      animationSet.addAnimation(
          TranslateAnimation(
              Animation.RELATIVE_TO_SELF,
              fromXValue,
              Animation.RELATIVE_TO_SELF,
              toXValue,
              Animation.ABSOLUTE,
              0f,
              Animation.ABSOLUTE,
              0f
          )
      )

      return animationSet
    }
  }
}
