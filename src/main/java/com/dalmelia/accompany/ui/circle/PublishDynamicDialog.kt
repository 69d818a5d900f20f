/*
 * Shows a full-width dialog with two ways to pick media for a post: take a photo or choose from
 * the gallery, both through the Matisse picker. onCreateView drops the title bar before the layout
 * is inflated. onStart then stretches the window to the display width, and onViewCreated routes
 * both buttons to onClick. Both buttons start the picker with request code 123, so both results
 * come back to this fragment under that same code.
 */
package com.dalmelia.accompany.ui.circle

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.util.GlideImageEngine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

class PublishDynamicDialog : DialogFragment(), View.OnClickListener {
	override fun onStart() {
		super.onStart()
		val dm = DisplayMetrics()
		activity!!.windowManager.defaultDisplay.getMetrics(dm)
		// This runs in onStart, when the dialog window exists, and it keeps the window's current
		// height. On a display 1080 pixels wide, the window becomes 1080 pixels wide.
		dialog!!.window!!.setLayout(dm.widthPixels, dialog!!.window!!.attributes.height)

	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// A window feature must be requested before content is set, which happens only after this
		// view is returned.
		dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
		return inflater.inflate(R.layout.fragment_dialog_publish_dynamic, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.findViewById<LinearLayout>(R.id.btn_take_photo).setOnClickListener(this)
		view.findViewById<TextView>(R.id.btn_choice_photo).setOnClickListener(this)
	}

	override fun onClick(v: View?) {
		when (v!!.id) {
			R.id.btn_take_photo -> {
				// The picker offers the camera beside the gallery; the photo comes back with
				// request code 123 as a picked one does.
				Matisse.from(this)
						.choose(MimeType.ofImage())
						.capture(true)
						.captureStrategy(CaptureStrategy(true, "com.dalmelia.accompany.fileprovider"))
						.imageEngine(GlideImageEngine())
						.forResult(123)
			}
			R.id.btn_choice_photo -> {
				// The picker allows mixed media in one pick, up to 9 images and 1 video. It shows
				// a 4-column grid with numbered selection order and half-scale thumbnails.
				Matisse.from(this)
						.choose(MimeType.ofAll(), false)
						.countable(true)
						.captureStrategy(CaptureStrategy(true, "com.dalmelia.accompany.fileprovider"))
						.spanCount(4)
						.showPreview(true)
						.maxSelectablePerMediaType(9, 1)
						.thumbnailScale(0.5f)
						.imageEngine(GlideImageEngine())
						.forResult(123)
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	companion object {
	}
}
