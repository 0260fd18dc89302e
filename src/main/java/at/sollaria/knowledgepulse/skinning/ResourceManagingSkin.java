/*
 * Stores skin resources, either plain values or lazily loaded FutureSkinResource objects, in one
 * string-keyed map, and tracks how often each key is set and read. Reads resolve futures through
 * loadResource. Replaced entries and, via disposeResources or finalize, all entries are passed to
 * disposeResource, which recycles bitmaps.
 */
package at.sollaria.knowledgepulse.skinning;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import at.sollaria.knowledgepulse.helpers.SkinIconType;

import java.util.HashMap;
import java.util.Map;

public class ResourceManagingSkin extends KPSkinImpl {
	private Map<String, Object>	res			= new HashMap<String, Object>(100);
	private Map<String, Integer>	putCount	= new HashMap<String, Integer>(100);
	private Map<String, Integer>	getCount	= new HashMap<String, Integer>(100);

	public void setResource(SkinResKey skinResKey, Object resourceVO) {
		String key = skinResKey.getXmlKey();

		// The previous value under this key is returned by put and disposed, so a replaced bitmap
		// is recycled.
		Object val = res.put(key, resourceVO);

		if (val != null) {
			disposeResource(val);
		}
	}

	/**
	 * stores a resource that is loaded lazily on first access; a replaced resource is disposed
	 * 
	 * @param skinResKey
	 * @param resourceFuture
	 */
	public void setResource(SkinResKey skinResKey, FutureSkinResource resourceFuture) {
		String key = skinResKey.getXmlKey();

		Object val = res.put(key, resourceFuture);
		count(key, true);

		if (val != null) {
			disposeResource(val);
		}
	}

	public void setResource(SkinIconType skinIconKey, FutureSkinResource resourceFuture) {
		String key = skinIconKey.name();

		Object val = res.put(key, resourceFuture);
		count(key, true);

		if (val != null) {
			disposeResource(val);
		}
	}

	public Object getResource(SkinResKey skinResKey) {
		String key = skinResKey.getXmlKey();
		// The map keeps the future itself, not its result, so each read calls get on the future
		// again.
		Object vo = res.get(key);

		count(key, false);

		return loadResource(vo);
	}

	/**
	 * get skin icon resource
	 */
	public Object getResource(SkinIconType skinIconKey) {
		String key = skinIconKey.name();
		Object vo = res.get(key);

		count(key, false);

		return loadResource(vo);
	}

	private void count(String key, boolean put) {
		Map<String, Integer> hm = (put ? putCount : getCount);

		// The first call for a key stores 0, so a count is one less than the calls made: three
		// gets leave 2.
		if (!hm.containsKey(key)) {
			hm.put(key, 0);
		}

		else {
			int cnt = hm.get(key) + 1;
			hm.put(key, cnt);
		}
	}

	/**
	 * resolves a FutureSkinResource to its value; any other object is returned as is
	 */
	public Object loadResource(Object res) {
		if (res instanceof FutureSkinResource) {
			try {
				// If get throws, the stack trace is printed and null is returned, as for a
				// missing resource.
				res = ((FutureSkinResource) res).get();
			}

			catch (Exception e) {
				e.printStackTrace();
				res = null;
			}
		}

		return res;
	}

	@Override
	protected void finalize() throws Throwable {
		disposeResources();
		super.finalize();
	}

	/**
	 * Returns only the number of bitmaps recycled here; other entries and already recycled bitmaps
	 * are not counted. The count maps are left as they are.
	 */
	public int disposeResources() {
		int disposed = 0;

		for (Object res : this.res.values()) {
			if (disposeResource(res)) {
				++disposed;
			}
		}

		this.res.clear();

		return disposed;
	}

	private boolean disposeResource(Object res) {
		if (res instanceof Bitmap) {
			Bitmap b = (Bitmap) res;

			if (!b.isRecycled()) {
				b.recycle();
				return true;
			}
		}

		// A BitmapDrawable is unwrapped so its bitmap is recycled the same way.
		if (res instanceof BitmapDrawable) {
			return disposeResource(((BitmapDrawable) res).getBitmap());
		}

		return false;
	}
}
