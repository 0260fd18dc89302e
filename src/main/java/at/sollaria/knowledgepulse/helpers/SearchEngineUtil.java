/*
 * Keeps search engine favicons as PNG files named "<id>.png" in the app's private "SearchEngines"
 * directory and returns them as a map keyed by engine id. getSearchEngineIcons loads that cache
 * and starts downloads only for ids with no stored file. The caller then passes the same map to
 * storeSearchEngineIcons. Entries that still have no bitmap at that point get an observer that
 * writes the file once the Favicon notifies it, so one Favicon object is shared by the downloader,
 * the caller and the disk writer.
 */
package at.sollaria.knowledgepulse.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import at.sollaria.knowledgepulse.common.SearchEngine;
import at.sollaria.knowledgepulse.gui.helpers.Favicon;
import at.sollaria.knowledgepulse.gui.tasks.FaviconDownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

import timber.log.Timber;

public class SearchEngineUtil {

    private static final String FILEDIR = "SearchEngines";
    private static final String SUFFIX = ".png";

    /**
     * Returns the cached icons plus an empty Favicon placeholder for each uncached engine that has
     * a favicon URL. Each placeholder is handed to a FaviconDownloadTask, so the map comes back
     * before those downloads finish. An engine with no URL and no cached file is left out of the
     * map.
     */
    public static Map<Integer, Favicon> getSearchEngineIcons(Context context, Collection<SearchEngine> searchEngines) {
        Map<Integer, Favicon> map = SearchEngineUtil.loadSearchEngineIcons(context);
        for (SearchEngine se : searchEngines) {
            if (map.containsKey(se.getId()) == false) {
                if (se.getFaviconUrl() != null) {
                    Favicon favicon = new Favicon();
                    map.put(se.getId(), favicon);
                    FaviconDownloadTask fdt = new FaviconDownloadTask(favicon, se.getFaviconUrl());
                    fdt.execute();
                }
            }
        }
        return map;
    }

    /**
     * Works like the download half of getSearchEngineIcons but ignores the disk cache. A null
     * collection yields an empty map, and if an id repeats, only the last engine's placeholder is
     * kept.
     */
    public static Map<Integer, Favicon> downloadSearchEngineIcons(Collection<SearchEngine> searchEngines) {
        Map<Integer, Favicon> map = new TreeMap<>();
        if (searchEngines != null) {
            for (SearchEngine se : searchEngines) {
                if (se.getFaviconUrl() != null) {
                    Favicon favicon = new Favicon();
                    map.put(se.getId(), favicon);
                    FaviconDownloadTask fdt = new FaviconDownloadTask(favicon, se.getFaviconUrl());
                    fdt.execute();
                }
            }
        }
        return map;
    }

    public static Map<Integer, Favicon> loadSearchEngineIcons(Context context) {
        Map<Integer, Favicon> map = new TreeMap<>();
        File dir = context.getDir(FILEDIR, Context.MODE_PRIVATE);

        if (dir != null && dir.exists() && dir.isDirectory()) {
            // The file name minus ".png" must parse as an int; a name like "abc.png" throws, is
            // logged and skipped, so one bad file does not stop the rest from loading.
            for (File f : dir.listFiles()) {
                try {
                    int id = Integer.parseInt(f.getName().replace(SUFFIX, ""));
                    FileInputStream fis = new FileInputStream(f);
                    Favicon favicon = new Favicon(BitmapFactory.decodeStream(fis));
                    map.put(id, favicon);
                    fis.close();
                } catch (Exception e) {
                    Timber.e(e, "Error deserializing File for SearchEngineIcon: " + f.getAbsolutePath());
                }
            }
        }

        return map;
    }

    /**
     * Bitmaps already present are written now; the rest are written later by FaviconLoadedObserver
     * under the same "<id>.png" name, replacing any existing file.
     */
    public static void storeSearchEngineIcons(Context context, Map<Integer, Favicon> searchEngineIconsMap) {
        for (Map.Entry<Integer, Favicon> entry : searchEngineIconsMap.entrySet()) {
            //if the favicon was loaded, save it immediately. If not, attach an observer, that stores it once loaded
            if (entry.getValue().getBitmap() == null) {
                entry.getValue().addObserver(new FaviconLoadedObserver(context, entry.getKey() + SUFFIX));
            } else {
                try {
                    FileOutputStream out = new FileOutputStream(new File(context.getDir(FILEDIR, Context.MODE_PRIVATE).getAbsolutePath() + "/" + entry.getKey() + SUFFIX));
                    // PNG is lossless, so the quality argument of 100 has no effect here.
                    entry.getValue().getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (Exception e) {
                    Timber.e(e, "could not serialize favicon of SearchEngine [id:" + entry.getKey() + "]");
                }
            }
        }
    }


    /**
     * Holds the context and target file name so a Favicon that finishes loading later can still be
     * written to the cache directory; update expects to observe a Favicon whose bitmap is set by
     * then.
     */
    private static class FaviconLoadedObserver implements Observer {

        private Context mContext;
        private String mFilename;

        public FaviconLoadedObserver(Context context, String filename) {
            mContext = context;
            mFilename = filename;
        }

        @Override
        public void update(Observable o, Object arg) {
            try {
                FileOutputStream out = new FileOutputStream(new File(mContext.getDir(FILEDIR, Context.MODE_PRIVATE).getAbsolutePath() + "/" + mFilename));
                ((Favicon) o).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (Exception e) {
                Timber.e(e, "could not serialize favicon of SearchEngine [id:" + mFilename + "]");
            }
        }
    }
}
