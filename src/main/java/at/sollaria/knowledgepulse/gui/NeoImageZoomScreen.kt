/*
 * Shows one multimedia image full screen on a black background in a zoomable view. onCreate gets a
 * file path from the MULTIMEDIA_OBJECT extra. If that path is empty, it loads the record by
 * MULTIMEDIA_ID instead. It decodes the file into the bitmap field, and a layout listener later
 * reads that field to fit the image to the view's measured size.
 */
package at.sollaria.knowledgepulse.gui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.widget.ImageView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.repository.MultimediaRepository
import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao
import at.sollaria.knowledgepulse.gui.helpers.ZoomView
import at.sollaria.parents.FoxHeadlessActivity

import org.koin.android.ext.android.inject

import timber.log.Timber

class NeoImageZoomScreen : FoxHeadlessActivity() {
	private var bitmap: Bitmap? = null
	private val zoomView: ZoomView by lazy { findViewById<ZoomView>(R.id.zoom_imageView) }
	private val multimediaFileDao: IMultimediaFileDao by inject()
	private val multimediaRepository: MultimediaRepository by inject()
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_zoomimage)
		this.window.decorView.setBackgroundColor(Color.BLACK)
		
		if (intent.hasExtra("MULTIMEDIA_OBJECT")) {
			val multimedia = intent.getSerializableExtra("MULTIMEDIA_OBJECT") as Multimedia?
			var imagePath = multimediaFileDao.calculateMultimediaFilename("", multimedia)
			
			if (imagePath.isNullOrEmpty()) {
				val multimediaId = intent.getSerializableExtra("MULTIMEDIA_ID") as Long?
				if (multimediaId != null) {
					// blockingGet holds onCreate on the main thread until the repository returns
					// the record.
					imagePath = multimediaFileDao.calculateMultimediaFilename("", multimediaRepository.findMultimedia(multimediaId).blockingGet() as Multimedia)
				}
				if (imagePath.isNullOrEmpty()) {
					Timber.w("Cannot use empty image file in NeoImageZoomScreen: %s", multimedia)
					finish()
				}
			}
			
			bitmap = BitmapFactory.decodeFile(imagePath)
			
			zoomView.setImageBitmap(bitmap)
			// MATRIX scale type is required for the imageMatrix set in the listener to be used
			// when drawing.
			zoomView.scaleType = ImageView.ScaleType.MATRIX
			
			// Fit the image into the view once its size is known
			zoomView.viewTreeObserver.addOnGlobalLayoutListener {
				// A global layout listener can fire on every layout pass, and it does nothing
				// while no bitmap was decoded.
				val bitmap = this.bitmap ?: return@addOnGlobalLayoutListener
				val src = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
				val dst = RectF(0f, 0f, zoomView.width.toFloat(), zoomView.height.toFloat())
				val rect = RectF()
				rect.right = zoomView.drawable.intrinsicWidth.toFloat()
				rect.bottom = zoomView.drawable.intrinsicHeight.toFloat()
				
				val matrix = Matrix()
				matrix.setTranslate(
					(zoomView.width / 2 - bitmap.width / 2).toFloat(),
					(zoomView.height / 2 - bitmap.height / 2).toFloat()
				)
				// CENTER scales uniformly and centres, so a 2000x1000 bitmap in a 1000x1000 view
				// gets scale 0.5 and is drawn 1000x500 at a y offset of 250.
				matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)
				// Mapping the drawable's intrinsic bounds gives its displayed size, which is
				// 1000x500 in that example when the intrinsic size equals the bitmap's, and that
				// size is passed to setBlankSpaceSize.
				matrix.mapRect(rect)
				
				zoomView.imageMatrix = matrix
				zoomView.setBlankSpaceSize(rect.width(), rect.height())
			}
		}
	}
}
