/*
 * Holds a bitmap and notifies registered observers each time setBitmap replaces it; the
 * constructors notify no one.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.graphics.Bitmap;

import java.util.Observable;

public class Favicon extends Observable {
	private Bitmap mBitmap;
	
	public Favicon(Bitmap bmp) {
		this.mBitmap = bmp;
	}
	
	public Favicon() {
		this.mBitmap = null;
	}
	
	public void setBitmap(Bitmap bmp) {
		this.mBitmap = bmp;
		this.setChanged();
		this.notifyObservers();
	}
	
	public Bitmap getBitmap() {
		return this.mBitmap;
	}
}
