/*
 * Glide transformation that turns a bitmap into a tinted, blurred copy at half its size. transform
 * takes a pooled bitmap, and blurBitmap draws the scaled source into it and paints the overlay
 * color. blur then runs a RenderScript blur with its own short-lived context. transform blurs that
 * result a second time with the class-level RenderScript. outWidth and outHeight are not used; the
 * size comes only from the source.
 */
package br.com.galvodor.transformation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RSRuntimeException
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import androidx.core.content.ContextCompat

import br.com.galvodor.R

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

// Scale factor applied to the image before blurring
private const val DEFAULT_DOWN_SAMPLING = .5f

@Suppress("DEPRECATION")
class BlurTransformation (private val context: Context) : BitmapTransformation() {
	private var renderScript: RenderScript = RenderScript.create(context)
	
	override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
		// For an 800x600 source this gives a 400x300 ARGB_8888 bitmap from the pool.
		val scaledWidth = ( toTransform.width * DEFAULT_DOWN_SAMPLING ).toInt()
		val scaledHeight = ( toTransform.height * DEFAULT_DOWN_SAMPLING ).toInt()
		val localBitmap = pool[scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888]
		val blurredBitmap = blurBitmap(context, toTransform, localBitmap, ContextCompat.getColor(context, R.color.personalizavel_blurry_color))
		val newBitmapResource = BitmapResource.obtain(blurredBitmap, pool)
		
		val imgResized = newBitmapResource?.get()
		
		val allIn = Allocation.createFromBitmap(renderScript, imgResized, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_GRAPHICS_TEXTURE)
		val allOut = Allocation.createTyped(renderScript, allIn.type)
		
		val scriptBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
		
		scriptBlur.setInput(allIn)
		// 25 is the largest radius ScriptIntrinsicBlur accepts; this second pass blurs the bitmap
		// that blur already blurred.
		scriptBlur.setRadius(25f)
		scriptBlur.forEach(allOut)
		allOut.copyTo(imgResized)
		allIn.destroy()
		allOut.destroy()
		scriptBlur.destroy()
		
		return imgResized
	}
	
	override fun updateDiskCacheKey(messageDigest: MessageDigest) {
		// The current time goes into the key, so the key changes with the time of each call.
		val timestamp = System.currentTimeMillis().toString()
		messageDigest.update(timestamp.toByteArray())
	}
	
	
	@Synchronized
	fun blurBitmap(context: Context, source: Bitmap?, bitmap: Bitmap, colorOverlay: Int): Bitmap {
		if (source == null) {
			return bitmap
		} else {
			val canvas = Canvas(bitmap)
			// Scaling the canvas by the same factor makes the whole source fit the half-size
			// bitmap.
			canvas.scale(DEFAULT_DOWN_SAMPLING, DEFAULT_DOWN_SAMPLING)
			val paint = Paint()
			paint.flags = Paint.FILTER_BITMAP_FLAG
			canvas.drawBitmap(source, 0.0f, 0.0f, paint)
			// The overlay color is drawn over the scaled image before blurring, so the tint is
			// blurred along with it.
			canvas.drawColor(colorOverlay)
			
			
			return try {
				blur(context, bitmap)
			} catch (e: RSRuntimeException) {
				e.printStackTrace()
				bitmap
			}
		}
	}
	
	private fun blur(context: Context, bitmap: Bitmap): Bitmap {
		var renderScript: RenderScript? = null
		var inputAllocation: Allocation? = null
		var outputAllocation: Allocation? = null
		var scriptIntrinsicBlur: ScriptIntrinsicBlur? = null
		try {
			renderScript = RenderScript.create(context)
			renderScript.messageHandler = RenderScript.RSMessageHandler()
			inputAllocation = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
			outputAllocation = Allocation.createTyped(renderScript, inputAllocation.type)
			scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
			scriptIntrinsicBlur.setInput(inputAllocation)
			scriptIntrinsicBlur.setRadius(25.0f)
			scriptIntrinsicBlur.forEach(outputAllocation)
			// The result is copied back into the input bitmap, which is returned in place.
			outputAllocation.copyTo(bitmap)
			return bitmap
		} finally {
			// The finally block destroys the RenderScript context and its objects even when a step
			// throws.
			renderScript?.destroy()
			inputAllocation?.destroy()
			outputAllocation?.destroy()
			scriptIntrinsicBlur?.destroy()
		}
	}
}
