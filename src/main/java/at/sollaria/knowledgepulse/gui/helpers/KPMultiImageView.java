/*
 * Shows a set of images, one per card location, as pages of a ViewPager, with an arrow overlay on
 * top that handles all touches. putImage and removeImage update the location-keyed TreeMap and a
 * Uri-keyed bitmap cache, rebuild the pager adapter, fix the arrows and notify observers with the
 * current collection. The overlay's listener turns finger movement into fake drags of the pager
 * and arrow taps into page changes. A long press opens a dialog that replaces or removes the shown
 * image. onMeasure sizes the view from the window, the width and the tallest cached bitmap, so
 * bitmaps must be loaded before layout.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.KPImage;
import at.sollaria.knowledgepulse.common.MultimediaLinkedBy;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.gui.CreateCardScreen;
import at.sollaria.knowledgepulse.helpers.ImageOrientationUtil;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import timber.log.Timber;

public class KPMultiImageView extends ViewGroup {
	/**
	 * Keys are enum constants, so pages follow the enum's declaration order, and each location
	 * holds at most one image; putting a second image at a location replaces the first.
	 */
	private Map<MultimediaLinkedBy.MultimediaLocation,KPImage> mImages = new TreeMap<MultimediaLinkedBy.MultimediaLocation, KPImage>();
	/**
	 * Page views cached by page position; its size of 20 matches the adapter's MAX, so more than
	 * 20 images make getCount throw.
	 */
	private View[] mViewArr = new View[20];
	private int mWidth;
	private int mHeight;
	private DeactivateableViewPager mViewpager;
	private Context mContext;
	private ImageView mLeftArrow;
	private ImageView mRightArrow;
	private View mArrowOverlay;
	/**
	 * Mirrors mImages.size() after every put and remove; the adapter's page count and the arrow
	 * checks read this field.
	 */
	private int mImgCount;
	private ImageChangeObserable mImageChangeObservable = new ImageChangeObserable();

	/**
	 * Tallest height among cached bitmaps: it only grows in loadImage and is recomputed from the
	 * cache in unloadImage; onMeasure caps the view height with it.
	 */
	private int maxIntrinsicPicHeight;
	/**
	 * Two locations with the same source Uri share one decoded bitmap here.
	 */
	private Map<Uri,Bitmap> mImgCache = new HashMap<Uri, Bitmap>();

	public KPMultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViewPager(context, attrs);
		initArrowOverlay(context);
	}

	/**
	 * The overlay added later in initArrowOverlay sits on top and consumes every touch, so the
	 * pager is moved only through the overlay's listener.
	 */
	private void initViewPager(Context context, AttributeSet attrs) {
		mViewpager = new DeactivateableViewPager(context, attrs);
		mViewpager.setAdapter(new MultiImageViewPagerAdapter());
		mViewpager.setEnabled(false);
		addView(mViewpager);
	}

	/**
	 * Both arrows start hidden and are shown only by page selection, putImage or removeImage.
	 */
	private void initArrowOverlay(Context context) {
		mArrowOverlay = inflate(context, R.layout.arrow_overlay, null);
		mLeftArrow = (ImageView) mArrowOverlay.findViewById(R.id.imgview_leftarrow);
		mLeftArrow.setImageDrawable(
				NeoSkinningHelper.Companion.getInstance().getColoredIconDrawable(context,
						R.drawable.ic_neo_chevron_left_black_24dp,
						NeoIconColorType.PRIMARY));
		mLeftArrow.setVisibility(View.GONE);
		mRightArrow = (ImageView) mArrowOverlay.findViewById(R.id.imgview_rightarrow);
		mRightArrow.setImageDrawable(
				NeoSkinningHelper.Companion.getInstance().getColoredIconDrawable(context,
						R.drawable.ic_neo_chevron_right_black_24dp,
						NeoIconColorType.PRIMARY));
		mRightArrow.setVisibility(View.GONE);
		mArrowOverlay.setOnTouchListener(new SwipeTouchListener(mViewpager
				, mLeftArrow
				, mRightArrow));
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float v, int i1) {}

			@Override
			public void onPageSelected(int pageId) {
				// With three images, page 0 shows only the right arrow, page 1 both, and page 2
				// only the left.
				mLeftArrow.setVisibility(pageId > 0 ? VISIBLE : GONE);
				mRightArrow.setVisibility(pageId >= mImgCount - 1 ? GONE : VISIBLE);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		addView(mArrowOverlay);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//TODO: make the height adaptive
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With no images, both specs are zero, so the view collapses to its minimum size.
		if(mImages.size() > 0) {
			this.getWindowVisibleDisplayFrame(mDisplayRect);
			// Height starts as the visible window height minus the action bar, then is capped at
			// three quarters of the width and at the tallest bitmap; for example width 800, window
			// 1200 and action bar 56 give 1144, capped to 600, then to 400 if the tallest bitmap
			// is 400 high.
			mHeight = (int) ((mDisplayRect.bottom - mDisplayRect.top) - mContext.getResources().getDimension(R.dimen.actionbar_height));
			if(mHeight > mWidth * 0.75) { // in case of a very small mWidth, we don't want a too high mHeight
				mHeight = (int) (mWidth * 0.75);
			}
			if(mHeight > maxIntrinsicPicHeight){ // in case of a large mWidth but an image with a very low mHeight, we want this scaled up mWidth
				// as well
				mHeight = maxIntrinsicPicHeight;
			}
			// Despite its name this is the height spec: both children get the parent's width spec
			// and an exact height.
			int wMeasureSpec =
					MeasureSpec.makeMeasureSpec((int) mHeight, MeasureSpec.EXACTLY);
			mViewpager.measure(widthMeasureSpec, wMeasureSpec);
			mArrowOverlay.measure(widthMeasureSpec, wMeasureSpec);
			setMeasuredDimension(mWidth, mHeight);
		}
		else super.onMeasure(0, 0);
	}
	/**
	 * Reused by every onMeasure call, so measuring does not allocate a Rect.
	 */
	Rect mDisplayRect = new Rect();

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Pager and overlay both fill the whole view, the overlay drawn above.
		mViewpager.layout(0, 0, r - l, b - t);
		mArrowOverlay.layout(0, 0, r - l, b - t);
	}

	/**
	 * This method sets the image to be displayed in the correct position regarding its origin.
	 *
	 * @param img
	 * @return a reference to an image that is now replaced, or null if no image
	 * had been replaced
	 */
	public KPImage putImage(final KPImage img) {
		// put returns the image previously at that location; it is unloaded after the new image is
		// in the map, so a replaced image with the same Uri keeps its cached bitmap.
		KPImage kpImage = mImages.put(img.getLocation(), img);
		mImgCount = mImages.size();

		if(kpImage != null){
			unloadImage(kpImage);
		}

		// Decoding before resetViewcache updates maxIntrinsicPicHeight before requestLayout; on a
		// missing file the error is only printed and the image stays in the map.
		try {
			loadImage(img.getSrcUri());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		resetViewcache();


		// Finds the new image's page by walking the map in key order; if it is second of three in
		// enum order, position becomes 1.
		int position = 0;
		for(KPImage image : mImages.values()){
			if(image.equals(img)) break;
			position++;
		}

		mViewpager.setCurrentItem(position);

		// Arrows are set here as well so they match the new count even when the selected page does
		// not change.
		mRightArrow.setVisibility(mViewpager.getCurrentItem() + 1 < mImgCount ? VISIBLE : GONE);
		mLeftArrow.setVisibility(mViewpager.getCurrentItem() <= 0 ?  GONE : VISIBLE);
		notifyImageCollectionObservers();
		return kpImage;
	}

	/**
	 * Clears cached page views up to the new count, then a fresh adapter makes the pager request
	 * its pages again; the current page is restored afterwards.
	 */
	private void resetViewcache() {
		for(int i = 0; i < mImgCount; i++){
			mViewArr[i] = null;
		}
		int item = mViewpager.getCurrentItem();
		mViewpager.setAdapter(new MultiImageViewPagerAdapter());
		mViewpager.setCurrentItem(item);
		requestLayout();
	}

	/**
	 * Remove the image that is given by its origin. If no image is found,
	 * return null.
	 *
	 * @param imgLoc the origin of the image to be removed
	 * @return a reference to the now removed image, or null if no image is
	 * found that contains this origin.
	 */
	public KPImage removeImage(final MultimediaLinkedBy.MultimediaLocation imgLoc) {
		// Removal happens before unloadImage so the check for other images sharing the Uri sees
		// only the remaining ones.
		KPImage img = mImages.remove(imgLoc);
		mImgCount = mImages.size();
		if(img != null){
			unloadImage(img);
		}

		resetViewcache();

		mRightArrow.setVisibility(mViewpager.getCurrentItem() + 1 < mImgCount ?
				VISIBLE : GONE);
		mLeftArrow.setVisibility(mViewpager.getCurrentItem() <= 0 ? GONE : VISIBLE);
		notifyImageCollectionObservers();

		return img;
	}

	public Iterable<KPImage> getImages() {
		return mImages.values();
	}

	public KPImage getImageForLocation(MultimediaLinkedBy.MultimediaLocation imgLoc) {
		return mImages.get(imgLoc);
	}

	/**
	 * Walks the values in key order until it reaches the position; with two images, position 2
	 * ends the loop at count 1 and returns null.
	 */
	private KPImage getImageAt(int position) {
		KPImage iter = null;
		int count = -1;
		Iterator<KPImage> iterator = mImages.values().iterator();
		while (count < position && iterator.hasNext()) {
			iter = iterator.next();
			count++;
		}
		if (count != position) return null;
		else return iter;
	}

	public void addImageCollectionObserver(Observer observer){
		mImageChangeObservable.addObserver(observer);
	}

	public void deleteImageCollectionObserver(Observer observer){
		mImageChangeObservable.deleteObserver(observer);
	}

	private void notifyImageCollectionObservers() {
		// Observable only notifies when its changed flag is set, so setChanged must come first;
		// observers receive the map's values collection.
		mImageChangeObservable.setChanged();
		mImageChangeObservable.notifyObservers(mImages.values());

	}

	private Bitmap tryLoadImageFromCache(Uri path){
		return mImgCache.get(path);
	}

	private void cacheImage(Uri src, Bitmap img){
		mImgCache.put(src, img);
	}

	private Bitmap uncacheImage(Uri src){
		return mImgCache.remove(src);
	}
	
	/**
	 * The bitmap is uncached and recycled only when no remaining image uses the same Uri; the
	 * tallest height is then recomputed from what is left, becoming 0 when the cache is empty.
	 */
	private void unloadImage(KPImage img){
		boolean moreThanOneRef = false;
		for(KPImage i: mImages.values()){
			if(i.getSrcUri().equals(img.getSrcUri())) {
				moreThanOneRef = true;
				break;
			}
		}

		if(!moreThanOneRef) {
			Bitmap cached = uncacheImage(img.getSrcUri());
			if(cached != null) {
				cached.recycle();
			}
			maxIntrinsicPicHeight = 0;
			for(Bitmap b: mImgCache.values()){
				maxIntrinsicPicHeight = maxIntrinsicPicHeight > b.getHeight() ? maxIntrinsicPicHeight : b.getHeight();
			}
		}
	}

	/**
	 * On qnx the Uri text is used as the path; otherwise the MediaStore DATA column is read
	 * through managedQuery, which needs mContext to be an Activity.
	 */
	private String getPath(Uri uri){
		String path;
		if (System.getProperty("os.name").equals("qnx")) {
			path = uri.toString();
		} else {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = ((Activity) mContext).managedQuery(uri, projection,
					null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}

		return path;
	}

	/**
	 * Decodes in two passes: bounds first to pick a power-of-two sample size, then the pixels in
	 * RGB_565, and finally rotates by the EXIF orientation; a cached bitmap for the Uri skips all
	 * of this.
	 */
	private Bitmap loadImage(Uri imagePath) throws FileNotFoundException {
		Bitmap cachedImg = tryLoadImageFromCache(imagePath);
		if(cachedImg != null) return cachedImg;

		int imgOrientation = ImageOrientationUtil.getExifOrientation(this.getPath(imagePath));
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		Rect r = new Rect();
		InputStream is = getContext().getContentResolver()
				.openInputStream(imagePath);
		BitmapFactory.decodeStream(is, r, op);
		closeStream(is);

		// Despite its name, picRatio holds the oriented height, with width and height swapped for
		// rotated orientations.
		double picRatio = (ImageOrientationUtil.hasSwitchedHeightWidth(imgOrientation)
				? op.outWidth
				: op.outHeight);
		int orientedWidth = ImageOrientationUtil.hasSwitchedHeightWidth(imgOrientation)
				? op.outHeight
				: op.outWidth;

		int width = mWidth > 0 ? mWidth : getResources().getDisplayMetrics().widthPixels;
		// Tall images are scaled to fit three quarters of the width, wide ones to the full width;
		// a 3000x4000 portrait at width 800 gives 4000/600 = 6.67 and sample size 8, while
		// 4000x3000 gives 4000/800 = 5 (integer division) and sample size 4.
		op.inSampleSize = getSampleSize((picRatio > orientedWidth * 0.75 ?
				(picRatio / (width * 0.75)) : (orientedWidth / width)));
		op.inJustDecodeBounds = false;
		op.inPreferredConfig = Bitmap.Config.RGB_565;
		op.inDither = true;

		is = getContext().getContentResolver()
				.openInputStream(imagePath);
		Bitmap result =  BitmapFactory.decodeStream(is, r, op);
		closeStream(is);

		// EXIF orientation 1 needs no transform; higher values build a rotated copy and recycle
		// the unrotated bitmap.
		if(imgOrientation > 1){
			Matrix m = ImageOrientationUtil.getTransformationMatrixFromExifOrientation(imgOrientation);
			Bitmap result2 = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), m,
					true);
			result.recycle();
			result = result2;
		}

		cacheImage(imagePath, result);
		// Records the tallest decoded bitmap for onMeasure.
		maxIntrinsicPicHeight = maxIntrinsicPicHeight > result.getHeight() ? maxIntrinsicPicHeight : result.getHeight();

		return result;
	}

	private void closeStream(InputStream is) {
		if(is == null) return;
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the power of two nearest reqRatio, with ties going to the larger one: reqRatio 3
	 * gives distances 2, 1, 1, 5 for 1, 2, 4, 8, so 4 is returned; reqRatio 1 or less gives 1.
	 */
	private int getSampleSize(double reqRatio){
		int curRatio = 1;
		double curDist = Math.abs(reqRatio - 1); // distance to 1
		double prevDist = Double.MAX_VALUE;
		// keep doubling as long as the ratio gets closer to the requested one
		while(prevDist >= curDist) {
			curRatio *= 2;
			double nextDist = Math.abs(reqRatio - curRatio);
			prevDist = curDist;
			curDist = nextDist;
		}

		return curRatio / 2; // the last doubling moved away from the requested ratio
	}

	/**
	 * Turns overlay touches into pager actions: a release on a visible neighbor's arrow pages, a
	 * press starts a fake drag and a long-press timer, moves drag the pager, and any other event
	 * ends the drag.
	 */
	private class SwipeTouchListener implements OnTouchListener {
		/**
		 * offset is the last finger x, initialX the x at press; initialTime stays Long.MAX_VALUE
		 * while no drag is active so the long-press check cannot pass.
		 */
		float offset = 0;
		float initialX = 0f;
		long initialTime = Long.MAX_VALUE;
		boolean activeDrag = false;
		Rect leftHitRect = new Rect();
		Rect rightHitRect = new Rect();
		private Timer t;

		private ViewPager mViewpager;
		View leftArrow;
		View rightArrow;
		public SwipeTouchListener(ViewPager viewpager, View left, View right){
			super();
			mViewpager = viewpager;
			leftArrow = left;
			rightArrow = right;
		}
		/**
		 * Does nothing unless a drag is active, so it is safe to call before every arrow page
		 * change.
		 */
		private void endActiveDrag() {
			if(!activeDrag) return;
			mViewpager.endFakeDrag();
			activeDrag = false;
			initialTime = Long.MAX_VALUE;
		}
		public boolean onTouch(View v, MotionEvent event) {
			leftArrow.getHitRect(leftHitRect);
			rightArrow.getHitRect(rightHitRect);
			// Arrow releases are checked before drag handling, ending any fake drag before the
			// page switch.
			if((event.getAction() == MotionEvent.ACTION_UP
						&& leftHitRect.contains((int)event.getX(), (int)event.getY())
						&& mViewpager.getCurrentItem() > 0)){
						endActiveDrag();
						mViewpager.setCurrentItem(mViewpager.getCurrentItem() - 1, true);
						if(t != null) t.cancel();
			}
			else if((event.getAction() == MotionEvent.ACTION_UP
						&& rightHitRect.contains((int)event.getX(), (int)event.getY())
						&& mViewpager.getCurrentItem() + 1 < mViewpager.getChildCount())){
						endActiveDrag();
						mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1, true);
						if(t != null) t.cancel();
			}
			else if((event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) && !activeDrag) {
				mViewpager.beginFakeDrag();
				offset = event.getX();
				activeDrag = true;
				initialX = event.getX();
				initialTime = System.currentTimeMillis();
				t = new Timer();
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						// Fires only while the finger is still down, because release resets
						// initialTime to Long.MAX_VALUE, and only if it moved less than 30 px.
						// post hands the dialog to the UI thread. The timer runs at 1000 ms, so 1000 counts.
						if(System.currentTimeMillis() - initialTime >= 1000 &&
								Math.abs(offset - initialX) < 30){
							System.out.println("distance: " + Math.abs(offset - initialX));
							post(new Runnable() {
								@Override
								public void run() {
									callEditImageDialog();
								}
							});

						}
					}
				}, 1000);
			} else if(event.getAction() == MotionEvent.ACTION_MOVE && activeDrag){
				// Drags the pager by the finger's movement since the previous event.
				mViewpager.fakeDragBy(event.getX() - offset);
				offset = event.getX();
			} else if(activeDrag){
				mViewpager.endFakeDrag();
				activeDrag = false;
				initialTime = Long.MAX_VALUE;
				if(t != null) t.cancel();
			}

			return true; // Consume all events

		}

	}

	/**
	 * Item 0 replaces and item 1 removes the image on the shown page; the dialog is dismissed
	 * after either choice.
	 */
	private void callEditImageDialog() {
		new KPAlertDialog.Builder(mContext)
				.setTitle(getResources().getString(R.string.CCard_EditMultimedia_Image))
				.setSingleChoiceItems(new KPSingleChoiceListAdapter(mContext, new CharSequence[]{
						getResources().getString(R.string.CCard_EditMultimedia_replace),
						getResources().getString(R.string.CCard_EditMultimedia_remove)}), -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						switch(i){
							case 0: replaceActiveImage(); break;
							case 1: removeActiveImage(); break;
							//leave out default for fallback
						}
						dialogInterface.dismiss();

					}
				})
				.setNegativeButton(getResources().getString(R.string.btn_cancel), null)
				.show(SkinDialogHelper.getInstance());
	}

	private void removeActiveImage() {
		// Maps the shown page to its image's location through the map's key order.
		removeImage(getImageAt(mViewpager.getCurrentItem()).getLocation());
	}

	private void replaceActiveImage() {
		MultimediaLinkedBy.MultimediaLocation loc = getImageAt(mViewpager.getCurrentItem()).getLocation();
		int id;
		// Maps the location to the source dialog index: QUESTION 0, QUESTION_CONTEXT 1, ANSWER 2,
		// ANSWER_CONTEXT 3.
		switch(loc){
			case ANSWER: id = 2; break;
			case QUESTION: id = 0; break;
			case ANSWER_CONTEXT: id = 3; break;
			case QUESTION_CONTEXT: id = 1; break;
			default: id = 0;
		}
		if(getContext() instanceof CreateCardScreen){
			((CreateCardScreen) getContext()).showImageSourceDialog(id);
		}else{
			Timber.w("CreateCardScreen instance needed as context for creating the dialog");
		}
	}

	/**
	 * Pages are the views cached in mViewArr; destroyItem does nothing, so views stay in the pager
	 * until resetViewcache installs a new adapter.
	 */
	private class MultiImageViewPagerAdapter extends PagerAdapter {
		private static final int MAX = 20;

		@Override
		public int getCount() {
			if(mImgCount <= MAX){
				return mImgCount;
			} else throw new RuntimeException("Error in MutliImagePagerAdapter: count is higher than MAX!");
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			arg0.requestLayout();
			// instantiateItem returns the page view itself, so identity is the right match.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A cached view is returned without being added to the container again.
			if(mViewArr[position] != null) {
				mViewArr[position].requestLayout();
				return mViewArr[position];
			}
			View v = View.inflate(mContext, R.layout.tab_imgview_with_arrows, null);
			ImageView view = (ImageView) v.findViewById(R.id.imageview);
			try {
				// loadImage returns the cached bitmap when this Uri was decoded already, as in
				// putImage.
				view.setImageBitmap(loadImage(getImageAt(position).getSrcUri()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			TextView title = (TextView) v.findViewById(R.id.title);
			title.setText(getLocationString(getImageAt(position).getLocation()));

			container.addView(v, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			mViewArr[position] = v;
			mViewArr[position].requestLayout();
			return v;
		}

		private CharSequence getLocationString(
				MultimediaLinkedBy.MultimediaLocation multimediaLocation) {
			// Gives each location's page its title label; an unknown location gets an empty title.
			switch(multimediaLocation){
				case QUESTION: return getResources().getString(R.string.CCard_Question);
				case ANSWER: return getResources().getString(R.string.CCard_Answer);
				case QUESTION_CONTEXT: return getResources().getString(R.string.hint);
				case ANSWER_CONTEXT: return getResources().getString(R.string.explanation);
				default: return "";
			}

		}
	}

	public int getImageCount() {
		return mImgCount;
	}

	/**
	 * Observable.setChanged is protected, so this override widens it for
	 * notifyImageCollectionObservers.
	 */
	public class ImageChangeObserable extends Observable {

		@Override
		public void setChanged() { // public interface for invoking setChanged
			super.setChanged();
		}
	}
}
