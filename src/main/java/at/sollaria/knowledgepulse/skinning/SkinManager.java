/*
 * Builds, caches and applies a visual skin: colors, banner images and icons read from a skin.xml
 * and colors.json in a private skins directory, taken from a course skin, the server skin or the
 * shipped skin, in that order. downloadSkin fetches those files over HTTP and writes them into the
 * skin's directory. loadSkin later parses them, turns color strings into int resources and
 * drawables, and caches the result in loadedSkins keyed by the skin's path. RECENT_SKIN holds the
 * skin in use and is reassigned whenever loadSkinIfNecessary or loadSkin runs, so lookups read
 * whichever skin was resolved last. Views are skinned by walking a hierarchy and applying to each
 * view a rule by type, the TagCommand registered for its String tag, and a rule by id;
 * tagCommandMap is filled lazily on the first load.
 */
package at.sollaria.knowledgepulse.skinning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.DialogTitle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.SdkVersionChecker;
import at.sollaria.knowledgepulse.gui.KPInverseProgressBar;
import at.sollaria.knowledgepulse.gui.KPProgressBar;
import at.sollaria.knowledgepulse.gui.KPTestStrategyTimeBar;
import at.sollaria.knowledgepulse.gui.helpers.FancyCourseListColorUtil;
import at.sollaria.knowledgepulse.gui.helpers.KPSpinner;
import at.sollaria.knowledgepulse.gui.iconbuttonbar.AbstractIconButton;
import at.sollaria.knowledgepulse.gui.interfaces.CourseSkinableActivity;
import at.sollaria.knowledgepulse.helpers.Converter;
import at.sollaria.knowledgepulse.helpers.CrashHelper;
import at.sollaria.knowledgepulse.helpers.SkinIconType;
import at.sollaria.knowledgepulse.logic.impl.FutureSkinResourceBitmapDrawable;
import at.sollaria.knowledgepulse.logic.interfaces.IKnowledgePulseXMLParser;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoColoredIcon;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Class to organize and cache skinning ressources (like icons etc).
 */

@Deprecated
public class SkinManager {
    /**
     * Name passed to Context.getDir; every skin lives in a subdirectory of it, including the one
     * named shippedSkin that loadSkin and getPathOfSkinToLoad fall back to.
     */
    public static final String SKIN_PATH = "skins";
    /**
     * Hex strings that Converter.getColor turns into ints: the error color goes to NEO_ERROR_COLOR
     * in createNeoDefaults, and NEO_GREY_LIGHT_STRING and NEO_GREY_DARK_STRING tint switch states,
     * compound buttons and disabled buttons.
     */
    public static final String NEO_ERROR_COLOR_STRING = "#E2001A";
    public static final String NEO_GREY_LIGHT_WHITE = "#EEEEEE";
    public static final String NEO_GREY_LIGHT_STRING = "#CCCCCC";
    public static final String NEO_GREY_DARK_STRING = "#777777";
    public static final String NEO_GREY_MEDIUM_STRING = "#bababa";

    public static final String OBSOLETE = "OBSOLETE";

    /**
     * Both suffixes end in a dot because they replace the dot before the file extension:
     * "banner.png" becomes "banner_portrait.png" and "banner_land.png". chooseScreenOrientation
     * compares the orientation string resource against the portrait suffix.
     */
    private static final String FILE_EXTENSION_PORTRAIT = "_portrait.";
    private static final String FILE_EXTENSION_LANDSCAPE = "_land.";
    /**
     * Inserted between the skin's server path and the display-size folder when downloadSkin builds
     * image URLs.
     */
    private static final String SERVER_SKINPATH_ANDROID = "Android/";

    //currently loaded skins
    private static final HashMap<String, ResourceManagingSkin> loadedSkins = new HashMap<>();
    //current skin
    private static ResourceManagingSkin RECENT_SKIN;
    //map to associate tag commands with SkinTags
    static Map<String, TagCommand> tagCommandMap = new HashMap<>();

    /**
     * Runs one color assignment and swallows any Throwable, so a bad cockpit or launch color
     * string leaves only that key unset while the remaining assignments in createNeoDefaults still
     * run.
     */
    private static void tryColor(final Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable throwable) {
            Timber.w("Cannot parse new Cockpit properties from skinning");
        }
    }

    /**
     * returns a Object for a resKey
     *
     * @param ctx
     * @param resKey
     * @return Object some object
     */
    public static Object getResourceOfCurrentSkin(final Context ctx, final SkinResKey resKey) {
        // No course is passed, so this resolves to the server or shipped skin and makes it
        // current, replacing a course skin that applySkinToActivity may have selected.
        loadSkinIfNecessary(ctx, null);

        if (RECENT_SKIN == null) {
            return null;
        }

        return RECENT_SKIN.getResource(resKey);
    }

    /**
     * returns the icon cache of the current skin
     *
     * @param ctx
     * @return the icon cache or null if no skin is loaded
     */
    public static Object getResourceOfCurrentSkin(final Context ctx) {
        loadSkinIfNecessary(ctx, null);

        if (RECENT_SKIN == null) {
            return null;
        }

        // Unlike the keyed overloads, this hands back the skin's icon cache object itself.
        return RECENT_SKIN.getIconCache();
    }

    /**
     * Icon lookup by SkinIconType; after a complete loadSkin each type holds a
     * FutureSkinResourceBitmapDrawable built from the icon paths set in
     * replaceShippedSkinIconPaths.
     */
    public static Object getResourceOfCurrentSkin(final Context ctx, final SkinIconType skinIconType) {
        loadSkinIfNecessary(ctx, null);

        if (RECENT_SKIN == null) {
            return null;
        }

        return RECENT_SKIN.getResource(skinIconType);
    }

    /**
     * Returns null both when no skin is loaded and when the stored object is not a Drawable, so
     * callers can't tell those two cases apart.
     */
    public static Drawable getDrawable(final Context ctx, final SkinIconType skinIconType) {
        final Object res = getResourceOfCurrentSkin(ctx, skinIconType);
        if (res == null || !(res instanceof Drawable)) {
            return null;
        }

        return (Drawable) res;
    }

    /**
     * tries to obtain the given resources one by one the first non-null (and also non-0) will be returned as resource
     *
     * @param resKey a list of ResKeys to be tested
     * @return some Object found or null is noone was found
     */
    public static Object getFallbackResource(final SkinResKey... resKey) {
        // Only when no skin is current is the server or shipped skin loaded here, so a course skin
        // chosen by applySkinToActivity stays in use for the lookup.
        if (RECENT_SKIN == null) {
            loadSkinIfNecessary(KnowledgePulseApplication.getAppContext(), null);
        }
        if (RECENT_SKIN == null) {
            return null;
        }
        // Keys are tried in argument order. Only a non-zero Integer counts as found: a Drawable or
        // bitmap stored under a key is passed over, and so is a color that parses to 0. For
        // example, with NEO_SECONDARY_COLOR at 0 and RES_BOTTOM_BAR_BG holding a color,
        // neoSecondaryColor returns the bottom bar color.
        for (final SkinResKey aResKey : resKey) {
            Object skinnedResource = RECENT_SKIN.getResource(aResKey);
            if (skinnedResource != null && skinnedResource instanceof Integer && (((Integer) skinnedResource) != 0)) {
                return skinnedResource;
            }
        }

        return null;
    }

    /**
     * tries to obtain the given resources one by one the first non-null (and also non-0) will be returned as resource
     *
     * @param resKey a list of ResKeys to be tested
     * @return some Object found or null is noone was found
     */
    public static Integer getFallbackIntegerResource(final SkinResKey... resKey) {
        // Returns null when no skin can be loaded or when none of the keys yields a non-zero
        // Integer.
        if (RECENT_SKIN == null) {
            loadSkinIfNecessary(KnowledgePulseApplication.getAppContext(), null);
        }
        Object resource = getFallbackResource(resKey);

        if (resource instanceof Integer) {
            return (Integer) resource;
        }

        return null;
    }

    /**
     * Returns the current skin without triggering a load, so it is null until one of the loading
     * paths has run.
     */
    public static KPSkinImpl getRecentSkin() {
        return RECENT_SKIN;
    }

    /**
     * Fetches skin.xml from serverPrefix + relativeSkinPath and, only if that gives non-empty
     * text, replaces the local skin directory's files with it, the orientation variants of the
     * banner images for this display's size class, the title bar icon, the icon archives and
     * colors.json. An exception outside the per-image loop is logged and ends the download at that
     * point, leaving whatever was written so far.
     */
    public static void downloadSkin(final Context context, final String serverPrefix, final String relativeSkinPath, final String skinName) {
        final String absoluteSkinPath = serverPrefix + relativeSkinPath;
        final String skinXmlPath = (serverPrefix + relativeSkinPath) + "skin.xml";

        Timber.d("Processing skin.xml: " + skinXmlPath);
        final IKnowledgePulseXMLParser xmlParser = ((KnowledgePulseApplication) context.getApplicationContext()).getKnowledgePulseXMLParser();
        // -------------------- try get skin.xml file --------------------
        try {
            final String outputString = getSkinXml(skinXmlPath);

            // getSkinXml returns an empty string on any download failure, so the local directory
            // is left untouched when the server yields no skin.xml.
            if (outputString != null && !outputString.equals("")) {
                final String destinationPath = createSkinPath(context, skinName);
                // clear old skin directory
                final File skinPath = new File(destinationPath);
                // Only direct children are deleted; File.delete returns false without throwing for
                // a non-empty subdirectory, which then stays in place.
                if (skinPath.isDirectory()) {
                    for (final String child : skinPath.list()) {
                        File f = new File(skinPath, child);
                        f.delete();
                    }
                }
                // persist skin.xml file for later usage
                final FileOutputStream outfos = new FileOutputStream(new File(destinationPath, "skin.xml"));
                final OutputStreamWriter outstr = new OutputStreamWriter(outfos);
                outstr.write(outputString);
                outstr.close();
                outfos.close();

                // The downloaded text is parsed here only to learn the image file names; this
                // parsed skin is not cached, and loadSkin parses the persisted copy again later.
                final KPSkinImpl skin = xmlParser.parseCourseSkin(outputString);

                // download images from skin package

                final String platform = SERVER_SKINPATH_ANDROID;
                // The size class picks the server folder for images, so the same skin can serve
                // differently sized images per device.
                final String displaySize = getDisplaySize(context);

                // For example, a skin path ending in "a/" on a medium display gives a base ending
                // in "a/Android/medium/", to which each file name is appended.
                final String fullSkinPath = absoluteSkinPath + platform + displaySize + "/";
                // Each banner name contributes its landscape and portrait variants, not the plain
                // name, while the title bar icon is added as is: "splash.png" adds
                // "splash_land.png" and "splash_portrait.png".
                final List<String> fileNames = new ArrayList<>();
                addToFilenames(fileNames, skin.getSplashScreenImage());
                addToFilenames(fileNames, skin.getCourseTitleBarBackgroundImage());
                addToFilenames(fileNames, skin.getMainMenuBannerBackgroundImage());
                addToFilenames(fileNames, skin.getCockpitBannerImage());
                addToFilenames(fileNames, skin.getLaunchBannerImage());
                fileNames.add(skin.getTitleBarIcon());

                final Map<String, byte[]> namesAndContents = new HashMap<>(fileNames.size() + 1);
                for (String filename : fileNames) {
                    // Each image is fetched on its own, so a missing file, which makes
                    // getInputStream throw, only drops that name from the map.
                    try {
                        final byte[] byteArray = downloadSkinFile(fullSkinPath, filename);
                        if (byteArray != null) {
                            namesAndContents.put(filename, byteArray);
                        }
                    } catch (Exception e) {
                        Timber.w("download of file failed: " + filename);
                    }

                }

                // The icon archive sits one level up, next to the size folders: removing
                // displaySize + "/" turns ".../Android/medium/" into ".../Android/". This call is
                // not wrapped like the image loop, so an exception here reaches the outer catch
                // before any image is written.
                final byte[] iconZipData = downloadSkinFile(fullSkinPath.replace(displaySize + "/", ""), "icons.zip");

                // Images are written first and the archive is extracted after them, so an archive
                // entry with the same name as an image replaces that image.
                serializeFiles(destinationPath, namesAndContents);
                if (iconZipData != null) {
                    unzipIcons(destinationPath, iconZipData);
                }



                // A second archive, whose name comes from a string resource, is extracted over the
                // first, so its entries replace same-named icons from icons.zip.
                final byte[] iconZipDataLocalized = downloadSkinFile(fullSkinPath.replace(displaySize + "/", ""), context.getString(R.string.icon_zip));

                serializeFiles(destinationPath, namesAndContents);
                if (iconZipDataLocalized != null) {
                    unzipIcons(destinationPath, iconZipDataLocalized);
                }

                // now retrieve the colors.json file
                final byte[] colorsJson = downloadSkinFile(absoluteSkinPath, "colors.json");
                // The file is opened, and so created or truncated, before the null check, so a
                // null download leaves an empty colors.json; loadSkin then reads "" and its JSON
                // parse ends in that method's catch.
                final FileOutputStream fos = new FileOutputStream(new File(destinationPath, "/colors.json"));
                if (colorsJson != null) {
                    fos.write(colorsJson);
                }
                fos.close();
            }
        } catch (Exception e) {
            Timber.e(e, "error downloading skin");

            CrashHelper.globalLogException(e);
        }
    }

    /**
     * The names come from getScreenOrientationDependendFilenames in landscape, portrait order;
     * when that split fails both entries are null and both nulls are added.
     */
    private static void addToFilenames(final List<String> filenames, String filename) {
        //now also download the platform-, screen-orientation dependend images:
        //meaning if file was "test.png" look if there are files: "test_land.png" & "test_portrait.png"
        final String[] screenOrientationDependendFilenames = getScreenOrientationDependendFilenames(filename);
        filenames.add(screenOrientationDependendFilenames[0]);
        filenames.add(screenOrientationDependendFilenames[1]);
    }

    /**
     * Reads every archive entry fully into memory, keyed by entry name, then writes them together
     * through serializeFiles, which skips any name that would resolve outside skinDir.
     */
    private static void unzipIcons(String skinDir, byte[] iconZipData) throws IOException {
        // unzip iconset and store it under the skins folder
        InputStream is = new ByteArrayInputStream(iconZipData);
        ZipInputStream zis = new ZipInputStream(is);
        ZipEntry ze = zis.getNextEntry();
        Map<String, byte[]> namesAndContents = new HashMap<>();

        while (ze != null) {
            // read the zipped icon into a ByteArrayOutputStream
            int size = (int) ze.getSize();
            // ZipEntry.getSize is -1 when the size is not stored in the entry header; clamping to
            // 0 keeps ByteArrayOutputStream's constructor from throwing on a negative capacity,
            // and the buffer grows as bytes arrive.
            size = size > 0 ? size : 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
            // ZipInputStream.read returns -1 at the end of the current entry, not of the archive,
            // so this loop copies exactly one entry before getNextEntry moves on.
            for (int c = zis.read(); c != -1; c = zis.read()) {
                baos.write(c);
            }
            baos.close();
            namesAndContents.put(ze.getName(), baos.toByteArray());
            ze = zis.getNextEntry();
        }
        zis.close();

        serializeFiles(skinDir, namesAndContents);
    }

    /**
     * Returns the whole body as bytes, or null when the stream opens but the status is not 200,
     * for example 204; statuses that make getInputStream throw leave by exception instead.
     */
    private static byte[] downloadSkinFile(String baseUrl, String fileName) throws IOException {
        final HttpURLConnection cnn = (HttpURLConnection) new URL(baseUrl + fileName).openConnection();

        final InputStream inputStream = cnn.getInputStream();
        int serverResponseCode = cnn.getResponseCode();
        if (serverResponseCode != 200) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (int c = inputStream.read(); c != -1; c = inputStream.read()) {
            baos.write(c);
        }
        inputStream.close();
        cnn.disconnect();
        return baos.toByteArray();

    }

    /**
     * Writes each entry as one file under the canonical skin directory. Names are checked by
     * resolveInsideDir and skipped with a warning when they leave that directory, so an archive
     * name like "../x" is not written. A name pointing into a subdirectory that does not exist
     * makes FileOutputStream throw an IOException.
     */
    private static void serializeFiles(final String skinDir, Map<String, byte[]> namesAndContents) throws IOException {
        final File baseDir = new File(skinDir).getCanonicalFile();
        for (final Map.Entry<String, byte[]> entry : namesAndContents.entrySet()) {
            final File target = resolveInsideDir(baseDir, entry.getKey());
            if (target == null) {
                Timber.w("skipping file outside skin directory: " + entry.getKey());
                continue;
            }
            final FileOutputStream fos = new FileOutputStream(target);
            fos.write(entry.getValue());
            fos.close();
        }
    }

    /**
     * Canonicalizes baseDir/name, which resolves ".." and symbolic links, and accepts the result
     * only if it starts with baseDir plus a separator. With baseDir "/d/skins/a", "x.png" gives
     * "/d/skins/a/x.png" and is kept; "../b/x.png" gives "/d/skins/b/x.png" and is rejected; ""
     * resolves to "/d/skins/a" itself, which lacks the trailing separator and is rejected too. The
     * separator also stops a sibling such as "/d/skins/ab" from passing.
     */
    private static File resolveInsideDir(final File baseDir, final String name) throws IOException {
        final File target = new File(baseDir, name).getCanonicalFile();
        if (!target.getPath().startsWith(baseDir.getPath() + File.separator)) {
            return null;
        }
        return target;
    }

    /**
     * Swaps the sides so height is always the longer one, which makes the result independent of
     * orientation: 800x480 and 480x800 both become height 800, width 480 and give "medium";
     * 320x240 gives "small"; 1280x720 gives "big" because 1280 exceeds 854.
     */
    private static String getDisplaySize(final Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        if (width > height) {
            int heightTmp = height;
            height = width;
            width = heightTmp;
        }

        if (height <= 320 && width <= 240) {
            return "small";
        } else if (height <= 854 && width <= 480) {
            return "medium";
        } else {
            return "big";
        }
    }

    /**
     * Returns the absolute path of skins/<skinName>, creating only that last directory when
     * missing, since getDir has already created the skins root. The result has no trailing
     * separator, unlike getSkinPath.
     */
    private static String createSkinPath(final Context context, final String skinName) {
        final File rootDir = context.getDir(SKIN_PATH, Context.MODE_PRIVATE);
        final File skinPath = new File(rootDir.getAbsolutePath() + "/" + skinName);

        if (!skinPath.exists()) {
            skinPath.mkdir();
        }
        return skinPath.getAbsolutePath() + "";
    }

    /**
     * Any failure, from a malformed URI to a network error or an unsupported encoding, yields ""
     * instead of an exception.
     */
    private static String getSkinXml(final String completePath) {
        String outputString = "";

        try {
            byte[] bytes = downloadSkinXml(new URI(completePath)).getBytes("UTF-8");

            outputString = Converter.decodeUTF8String(bytes);


        } catch (Exception e) {
            outputString = "";
        }

        return outputString;
    }

    private static String downloadSkinXml(URI completePath) throws IOException {
        final URL url = completePath.toURL();
        final HttpURLConnection cnn = (HttpURLConnection) url.openConnection();
        final InputStream inputStream = cnn.getInputStream();


        // The delimiter \A matches only at the start of input, so the first token is the whole
        // stream; an empty response gives "" through the hasNext check.
        final Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
        final String outputString = scanner.hasNext() ? scanner.next() : "";
        inputStream.close();
        cnn.disconnect();
        return outputString;
    }

    /**
     * Same as createSkinPath plus a trailing "/", so file names can be appended directly; strings
     * built here are also the keys of loadedSkins. Calling it creates the skin directory as a side
     * effect.
     */
    public static String getSkinPath(final Context context, final String skinName) {
        return createSkinPath(context, skinName) + "/";
    }


    /**
     * Resolves the skin for the activity's course when the activity is a CourseSkinableActivity,
     * makes that skin current and skins every view reachable from the window's decor view.
     */
    public static void applySkinToActivity(final Activity activity) {

        if (activity == null) {
            Timber.d("passed actitiy is null --> no skin to apply");
            return;
        }
        Course course = null;
        if (activity instanceof CourseSkinableActivity) {
            course = ((CourseSkinableActivity) activity).getCourse();
        }

        String skinId = assertSkinPath(activity, course);

        // assertSkinPath has already set RECENT_SKIN; this repeats the lookup with the id it
        // returned.
        RECENT_SKIN = loadedSkins.get(skinId);

        ArrayList<View> allViews = new ArrayList<>();
        getAllViews((ViewGroup) activity.getWindow().getDecorView(), allViews);

        applySkinToViews(activity, skinId, allViews);
    }

    /**
     * Skins this one view only, not its children, and uses the server or shipped skin because no
     * course is passed.
     */
    public static void applySkinToView(View view) {
        Context context = view.getContext();
        String skinId = assertSkinPath(context, null);

        final ArrayList<View> allViews = new ArrayList<>();
        allViews.add(view);

        applySkinToViews(context, skinId, allViews);
    }

    /**
     * Like applySkinToActivity but limited to the fragment's own view tree, and it stops when
     * assertSkinPath yields no skin. The course is taken only when the view's context is itself a
     * CourseSkinableActivity.
     */
    public static void applySkinToFragment(final Fragment fragment) {
        if (fragment == null || fragment.getView() == null) {
            Timber.d("passed fragment is null or is not attached to an activity --> no skin to apply");
            return;
        }

        Context context = fragment.getView().getContext();
        if (context == null) {
            Timber.d("passed fragment has no context or activity");
            return;
        }
        Course course = null;
        if (context instanceof CourseSkinableActivity) {
            course = ((CourseSkinableActivity) context).getCourse();
        }

        String skinId = assertSkinPath(context, course);
        if (skinId == null) {
            return;
        }

        final ArrayList<View> allViews = new ArrayList<>();
        getAllViews((ViewGroup) fragment.getView(), allViews);

        applySkinToViews(context, skinId, allViews);
    }

    /**
     * Asserts that skin is loaded and returns the skinId
     */
    private static String assertSkinPath(Context context, Course course) {
        // loadSkinIfNecessary has already loaded and cached the path it returns, so the inner load
        // normally does not run; the check re-verifies the cache before reading it. Returns null
        // when no skin became current.
        final String skinId = loadSkinIfNecessary(context, course);
        if (RECENT_SKIN != null) {

            if (skinId != null) {
                Timber.d("applying skin to fragment from path " + skinId);
                boolean skinIsLoaded = isSkinLoaded(skinId);

                if (!skinIsLoaded) {
                    Timber.d("skin not loaded yet...");
                    loadSkin(context, skinId);
                }

                //get current skin
                RECENT_SKIN = loadedSkins.get(skinId);

                if (RECENT_SKIN == null) {
                    Timber.w("current skin is null, that should not happen!");
                    throw new IllegalStateException("current skin is null, that should not happen!");
                }
                return skinId;
            }
        }
        return null;
    }

    /**
     * For each view three passes run in this order: a rule by view type, the TagCommand for a
     * String tag, then a rule by view id. A later pass can overwrite colors set by an earlier one,
     * so a tagged view with id bottomButtonBar ends up with the bottom bar color.
     */
    private static void applySkinToViews(Context context, final String skinId, final ArrayList<View> allViews) {
        for (View v : allViews) {
            if (v instanceof KPSpinner) {
                // KPSpinner gets a state list that shows the title bar color only while pressed or
                // selected.
                final Drawable d = createDefaultHoverBackgroundDrawable(context);
                ((KPSpinner) v).setBackgroundDrawable((StateListDrawable) d);
            } else if (v instanceof SwitchCompat) {
                final SwitchCompat sw = (SwitchCompat) v;
                // SwitchCompat is tested before Switch; both get the same thumb and track tinting
                // from skinSwitchStates.
                skinSwitchStates(sw.getThumbDrawable(), sw.getTrackDrawable());
            } else if (v instanceof Switch) {
                final Switch sw = (Switch) v;
                skinSwitchStates(sw.getThumbDrawable(), sw.getTrackDrawable());
            } else if (v instanceof AbstractIconButton) {
                ((AbstractIconButton) v).refreshImageDrawable();
            }

            if (v.getTag() != null) {
                final Object tag = v.getTag();
                if (tag instanceof String) {
                    final String stag = String.class.cast(tag);
                    try {
                        // The identifier lookup only checks that the tag is also declared as a
                        // string resource and logs when it is not; the tag command runs either
                        // way, and exceptions from it are caught here so one view cannot stop the
                        // loop.
                        final int resourceId = context.getResources().getIdentifier(stag, "string", context.getPackageName());
                        if (resourceId == 0) {
                            Timber.w("SkinTag was not defined in constant_strings.xml : " + stag);
                        }

                        applyTagCommandToView(v, stag);
                    } catch (Exception ex) {
                        Timber.w(ex.getMessage());
                        Timber.w("SkinTag was rejected and caused an exception: " + stag);
                    }
                } else {
                    Timber.w("Tag is not an instance of String: " + tag.toString() + " -> " + tag.getClass().getSimpleName());
                }
            }

            switch (v.getId()) {
                case R.id.splashImageView:
                    injectSplashScreen(context, skinId, (ImageView) v);
                    break;
                case R.id.testresultProgressbar:
                    skinKPTestProgressbar((KPInverseProgressBar) v);
                    break;
                case R.id.ts_topBar:
                    if (!(v instanceof KPTestStrategyTimeBar)) {
                        Timber.w("no, stupid, stop!");
                    }
                    final KPTestStrategyTimeBar testStrategyTimeBar = (KPTestStrategyTimeBar) v;
                    // loadSkin stores an int under RES_EXAM_TITLE_BAR, so for skins loaded there
                    // the else branch runs and the bar and its time label take the secondary and
                    // on-secondary colors.
                    final Object res = RECENT_SKIN.getResource(SkinResKey.RES_EXAM_TITLE_BAR);
                    if (res instanceof GradientDrawable) {
                        v.setBackgroundDrawable((GradientDrawable) res);
                    } else {
                        final int secondaryBg = getFallbackIntegerResource(SkinResKey.NEO_SECONDARY_COLOR);
                        final int secondaryFg = getFallbackIntegerResource(SkinResKey.NEO_ON_SECONDARY_COLOR);

                        final TextView textView = v.findViewById(R.id.txtTestStrategyTime);
                        v.setBackgroundColor(secondaryBg);
                        textView.setBackgroundColor(secondaryBg);
                        textView.setTextColor(secondaryFg);
                    }

                    break;

                case R.id.bottomButtonBar:
                    // Null-checked because getFallbackIntegerResource returns null when the key is
                    // unset or holds 0.
                    final Integer singleBarColor = getFallbackIntegerResource(SkinResKey.RES_BOTTOM_BAR_BG);
                    if (singleBarColor != null) {
                        v.setBackgroundColor(singleBarColor);
                    }
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Chooses the portrait or landscape key from the orientation string resource and casts what
     * createSkinResourceMenuBanner stored there, reading RECENT_SKIN without loading a skin.
     */
    public static Bitmap getLaunchBanner(Context context) {
        final SkinResKey key = chooseScreenOrientation(context, SkinResKey.IMG_LAUNCHBANNER_PORTRAIT, SkinResKey.IMG_LAUNCHBANNER_LANDSCAPE);
        return (Bitmap) RECENT_SKIN.getResource(key);
    }

    public static Bitmap getCockpitBanner(Context context) {
        final SkinResKey key = chooseScreenOrientation(context, SkinResKey.IMG_COCKPITBANNER_PORTRAIT, SkinResKey.IMG_COCKPITBANNER_LANDSCAPE);
        return (Bitmap) RECENT_SKIN.getResource(key);
    }

    /**
     * Thumb: dark grey when unchecked, the skin's secondary color when checked. Track: light grey
     * in both states. ColorStateList takes the first state set that matches, and the two sets here
     * exclude each other, so their order does not matter.
     */
    private static void skinSwitchStates(Drawable thumb, Drawable track) {
        final int disabledGrey = Converter.getColor(NEO_GREY_LIGHT_STRING);
        final int unselectedGrey = Converter.getColor(NEO_GREY_DARK_STRING);
        final int activeColor = getFallbackIntegerResource(SkinResKey.NEO_SECONDARY_COLOR);

        final int[][] thumbStates = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked} // checked
        };

        final int[] uncheckedAndCheckedThumbColors = new int[]{
                unselectedGrey, // unchecked
                activeColor // checked
        };

        final int[] uncheckedAndCheckedTrackColors = new int[]{
                disabledGrey, // unchecked
                disabledGrey // checked
        };

        thumb = DrawableCompat.wrap(thumb);
        DrawableCompat.setTintList(thumb, new ColorStateList(thumbStates, uncheckedAndCheckedThumbColors));

        track = DrawableCompat.wrap(track);
        DrawableCompat.setTintList(track, new ColorStateList(thumbStates, uncheckedAndCheckedTrackColors));
    }

    /**
     * Tints the button drawable, such as the check mark or radio circle, dark grey when unchecked
     * and checkedPrimary when checked.
     */
    private static void skinCompundButton(final CompoundButton cb, final int checkedPrimary) {
        final int disabledGrey = Converter.getColor(NEO_GREY_DARK_STRING);
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked} // checked
        };
        final int[] colors = new int[]{
                disabledGrey, // unchecked
                checkedPrimary // checked
        };
        Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(cb);
        DrawableCompat.setTintList(DrawableCompat.wrap(buttonDrawable), new ColorStateList(states, colors));


    }

    /**
     * The wrong-answer color is passed both as background and as wrong color, while the correct
     * color becomes the foreground; border comes from its own key.
     */
    private static void skinKPTestProgressbar(final KPInverseProgressBar v) {
        final Integer incorrectColor = getFallbackIntegerResource(SkinResKey.RES_TESTRESULT_WRONG);
        final Integer correctColor = getFallbackIntegerResource(SkinResKey.RES_TESTRESULT_CORRECT);
        final Integer borderColor = getFallbackIntegerResource(SkinResKey.RES_TESTRESULT_PROGRESS_BAR_BORDER);
        v.setNeoBGColor(incorrectColor);
        v.setNeoBorderColor(borderColor);
        v.setNeoFGColor(correctColor);
        v.setNeoWrongColor(incorrectColor);
    }

    public static void skinKPProgressBar(final KPProgressBar v) {
        final Integer bg = getFallbackIntegerResource(SkinResKey.RES_PROGRESS_BAR_BG_COLOR);
        final Integer border = getFallbackIntegerResource(SkinResKey.RES_PROGRESS_BAR_BORDER_COLOR);
        final Integer fg = getFallbackIntegerResource(SkinResKey.RES_PROGRESS_BAR_FG_COLOR);
        v.setNeoBGColor(bg);
        v.setNeoBorderColor(border);
        v.setNeoFGColor(fg);
    }

    /**
     * Only the foreground color is applied: it tints the filled section and, for an indeterminate
     * bar, the animated one as well.
     */
    public static void skinProgressBar(final ProgressBar v) {
        //TODO skin progressbar background/border if set?
        final Integer bgColor = getFallbackIntegerResource(SkinResKey.RES_PROGRESS_BAR_BG_COLOR);
        final Integer borderColor = getFallbackIntegerResource(SkinResKey.RES_PROGRESS_BAR_BORDER_COLOR);
        final Integer fgColor = getFallbackIntegerResource(SkinResKey.RES_PROGRESS_BAR_FG_COLOR);

        // Set progress tint (filled section).
        final ColorStateList progressTintColorList = ColorStateList.valueOf(fgColor);
        v.setProgressTintList(progressTintColorList);

        // If the progress bar is indeterminate
        // set the indeterminate (animating, moving) progress bar tint.
        if (v.isIndeterminate()) {
            v.setIndeterminateTintList(progressTintColorList);
        }
    }


    /**
     * Any value other than "_portrait." selects the landscape key.
     */
    static private SkinResKey chooseScreenOrientation(Context context, SkinResKey portraitResource, SkinResKey landscapeResource) {
        final String fileExt = getScreenOrientationSpecificFileExtension(context);
        return fileExt.equals(SkinManager.FILE_EXTENSION_PORTRAIT) ? portraitResource : landscapeResource;
    }

    /**
     * applies any kind of view using skins
     *
     * @param v    View
     * @param stag SkinTag
     * @return true: executed an action, false: did not find a way to skin the view
     */
    private static boolean applyTagCommandToView(final View v, @SkinTags.TypeDefSkinTag String stag) {
        // Returns whether a command was registered for the tag; callers in this class ignore the
        // result.
        return executeTagCommand(stag, v);
    }

    //<editor-fold desc="styles">

    /**
     * color for text and actions on the toolbar
     */
    private static Integer neoToolbarTextColor() {
        return getFallbackIntegerResource(SkinResKey.NEO_ON_PRIMARY_COLOR);
    }

    /**
     * background for toolbar
     */
    private static Integer neoToolbarBackground() {
        return getFallbackIntegerResource(SkinResKey.NEO_PRIMARY_COLOR);
    }

    /**
     * Hint and highlight colors of edit texts both follow the primary color chain.
     */
    private static Integer neoColorTextHint() {
        return neoPrimaryColor();
    }

    private static Integer neoColorHighlight() {
        return neoPrimaryColor();
    }

    private static Integer neoColorText() {
        return getFallbackIntegerResource(SkinResKey.NEO_FOREGROUND_COLOR);
    }

    /**
     * Fallback chains: when the NEO key is absent or 0 the older toolbar or button key is used.
     * For primary and on-primary, createNeoDefaults fills both keys from the same skin.xml string,
     * while secondary falls back to the bottom bar color, which comes from a different entry.
     */
    private static Integer neoOnPrimaryColor() {
        return getFallbackIntegerResource(SkinResKey.NEO_ON_PRIMARY_COLOR, SkinResKey.RES_TOOLBAR_TITLE_TEXT_COLOR);
    }

    private static Integer neoPrimaryColor() {
        return getFallbackIntegerResource(SkinResKey.NEO_PRIMARY_COLOR, SkinResKey.RES_TOOLBAR_TITLE_BG_COLOR);
    }

    private static Integer neoSecondaryColor() {
        return getFallbackIntegerResource(SkinResKey.NEO_SECONDARY_COLOR, SkinResKey.RES_BOTTOM_BAR_BG);
    }

    private static Integer neoOnSecondaryColor() {
        return getFallbackIntegerResource(SkinResKey.NEO_ON_SECONDARY_COLOR, SkinResKey.RES_BUTTON_TEXT_COLOR);
    }

    /**
     * A null color is a no-op. An ImageView gets a color filter, a TextView, buttons included, a
     * text color, and any other view a foreground tint on platforms where performSafely lets it
     * run.
     */
    public static void setImageOrTextColor(final View imageOrTextView, final Integer color) {
        if (color == null) {
            return;
        }

        if (imageOrTextView instanceof ImageView) {
            final ImageView iv = (ImageView) imageOrTextView;
            iv.setColorFilter(color);
        } else if (imageOrTextView instanceof TextView) {
            final TextView tv = (TextView) imageOrTextView;
            tv.setTextColor(color);
        } else {
            Timber.d("No tag for element " + imageOrTextView);
            SdkVersionChecker.performSafely(() -> imageOrTextView.setForegroundTintList(ColorStateList.valueOf(color)));
        }
    }

    /**
     * Builds the file path by inserting the orientation suffix: skinPath ".../skins/a/", image
     * "splash.png" and suffix "_portrait." give ".../skins/a/splash_portrait.png". skinPath is
     * also the loadedSkins key. Any failure, including a missing file, is logged and leaves the
     * image view unchanged.
     */
    private static void injectSplashScreen(final Context context, String skinPath, ImageView imageView) {
        try {
            final String[] splitPath = loadedSkins.get(skinPath).getSplashScreenImage().split("\\.");

            final String fileExt = getScreenOrientationSpecificFileExtension(context);
            final String scaledImagePath = skinPath + splitPath[0] + fileExt + splitPath[1];

            final File imageFile = new File(scaledImagePath);
            final InputStream inputStream = new FileInputStream(imageFile);
            Drawable drawable = new BitmapDrawable(inputStream);
            inputStream.close();
            imageView.setImageDrawable(drawable);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
    }
    //</editor-fold>

    public static void skinNeoProgressBar(final ProgressBar pb) {
        final Integer bgColor = getFallbackIntegerResource(SkinResKey.RES_PROGRESS_BAR_BG_COLOR);
        final Integer fgColor = getFallbackIntegerResource(SkinResKey.RES_PROGRESS_BAR_FG_COLOR);
        final Integer borderColor = getFallbackIntegerResource(SkinResKey.RES_PROGRESS_BAR_BORDER_COLOR);

        // The background color is used twice, for the view itself and as the tint of the progress
        // track, so the area around and under the bar match.
        pb.setBackgroundColor(bgColor);

        final ColorStateList color = ColorStateList.valueOf(fgColor);
        pb.setProgressBackgroundTintList(ColorStateList.valueOf(bgColor));
        pb.setProgressTintList(color);
    }

    /**
     * Runs only the tag command, without the type and id rules of applySkinToViews, and does not
     * load a skin first.
     */
    public static void skinPerTag(View v) {
        applyViewTagsWithCommands(v);
    }

    private static void applyViewTagsWithCommands(View v) {
        if (v.getTag() != null) {
            final Object tag = v.getTag();
            if (tag instanceof String) {
                final String stag = String.class.cast(tag);
                applyTagCommandToView(v, stag);
            } else {
                // Non-String tags are only logged; no command is looked up for them.
                Timber.i("tag: " + tag.toString());
            }
        }
    }

    /**
     * newDrawable returns a new instance built from the cached drawable's shared constant state,
     * so each progress bar gets its own drawable object.
     */
    private static Drawable getProgressbarForegroundDrawable(final Context context) {
        final Drawable progressBarFG = Drawable.class.cast(getResourceOfCurrentSkin(context, SkinResKey.RES_PROGRESS_BAR_FG_DRAWABLE));
        return progressBarFG.getConstantState().newDrawable();
    }

    private static Drawable getProgressbarBackgroundDrawable(final Context context) {
        final Drawable progressBarBG = Drawable.class.cast(getResourceOfCurrentSkin(context, SkinResKey.RES_PROGRESS_BAR_BG_DRAWABLE));
        return progressBarBG.getConstantState().newDrawable();
    }

    /**
     * Picks the course's skin directory when the course names a skin and that directory holds a
     * skin.xml, else the server skinning path from the app manager, else the shippedSkin
     * directory, so the result is never null. getSkinPath creates the course directory even when
     * it turns out to hold no skin.
     */
    private static String getPathOfSkinToLoad(Context context, Course course) {
        final KnowledgePulseAppManager mgr = ((KnowledgePulseApplication) context.getApplicationContext()).getKnowledgePulseAppManager();
        final String courseSkinPath;
        if (course != null && course.getSkin() != null) {
            courseSkinPath = SkinManager.getSkinPath(context, course.getSkin().getName());
        } else {
            courseSkinPath = null;
        }

        final String pathOfSkinToLoad;
        if (courseSkinPath != null && SkinManager.containsValidSkin(courseSkinPath)) {
            pathOfSkinToLoad = courseSkinPath;
        } else {
            pathOfSkinToLoad = null;
        }

        final String skinId = pathOfSkinToLoad != null ? pathOfSkinToLoad : mgr.getServerSkinningPath();


        if (skinId == null) {
            Timber.d("neither server skinning path nor course skinng path available --> apply shippedSkin");
            return SkinManager.getSkinPath(context, "shippedSkin");
        }
        return skinId;
    }

    /**
     * A directory counts as a skin by the presence of skin.xml alone; colors.json and images are
     * not checked.
     */
    private static boolean containsValidSkin(String courseSkinPath) {
        final File skinXmlFile = new File(courseSkinPath, "skin.xml");
        return skinXmlFile.exists();
    }

    /**
     * The suffix is whatever R.string.skinning_filextention resolves to for the context's current
     * configuration.
     */
    public static String getScreenOrientationSpecificFileExtension(final Context context) {
        return context.getString(R.string.skinning_filextention);
    }

    /**
     * Depth-first collection: the group itself first, then each child, descending into every child
     * that is a ViewGroup.
     */
    private static void getAllViews(final ViewGroup v, final ArrayList<View> allViews) {
        allViews.add(v);
        final ScrollView scrollView = v instanceof ScrollView ? (ScrollView) v : null;
        final int childCount = v.getChildCount();
        View currentView = null;
        for (int i = 0; i < childCount; i++) {
            currentView = v.getChildAt(i);
            allViews.add(currentView);

            if (currentView instanceof ViewGroup) {
                getAllViews((ViewGroup) currentView, allViews);
            } else if (currentView instanceof ListView) {
                getAllViews((ViewGroup) currentView, allViews);
            } else if (currentView instanceof RecyclerView) {
                getAllViews((ViewGroup) currentView, allViews);
            }

        }

    }

    /**
     * Load Skin from provided context
     *
     * @param activityContext
     * @param course
     * @return the path of the loaded skin
     */
    private static String loadSkinIfNecessary(final Context activityContext, final Course course) {
        // A null context changes nothing and returns null. Otherwise the path is resolved, loaded
        // into the cache on first use and made current; later calls for the same path reuse the
        // cached skin object.
        if (activityContext == null) {
            return null;
        }

        String skinPathToLoad = getPathOfSkinToLoad(activityContext, course);

        final boolean skinIsLoadedAlready = isSkinLoaded(skinPathToLoad);
        if (!skinIsLoadedAlready) {
            Timber.d("loadSkinIfNecessary skin not loaded yet...");
            loadSkin(activityContext, skinPathToLoad);
        }

        //get current skin
        RECENT_SKIN = loadedSkins.get(skinPathToLoad);

        // The map is filled only when empty, so commands added through addTagCommand before or
        // after stay, since nothing clears it.
        if (tagCommandMap.isEmpty()) {
            populateTagCommandMap();
        }

        return skinPathToLoad;
    }

    private static boolean isSkinLoaded(String path) {
        return loadedSkins.containsKey(path);
    }

    /**
     * Builds the skin for a directory path and caches it under that path. colors.json and skin.xml
     * each fall back to the shippedSkin copy when missing from skinId, and a skin.xml that parses
     * to null gives an empty ResourceManagingSkin. The skin is put into loadedSkins before the
     * create steps, which write into that same object through RECENT_SKIN, so an exception in one
     * of them leaves a cached skin holding only the resources set so far.
     */
    private static void loadSkin(final Context activityContext, final String skinId) {
        //feed the colorutils with the colors.json in the skins directory
        File cc = new File(skinId, "colors.json");
        if (!cc.exists()) {
            Timber.d("file does not exist: " + cc.getPath());
            final File rootDir = activityContext.getDir(SKIN_PATH, Context.MODE_PRIVATE);
            cc = new File(rootDir.getAbsoluteFile() + "/shippedSkin/colors.json");
        }

        String json = readFile(cc);
        try {
            JSONObject colorData = new JSONObject(json);
            // Only the courseBackground array is read, and it becomes FancyCourseListColorUtil's
            // shipped color codes. An empty or malformed file ends in the JSONException catch and
            // leaves those codes as they were.
            JSONArray brData = colorData.getJSONArray("courseBackground");
            FancyCourseListColorUtil.setShippedColorCodes(convertToStringArray(brData));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        //load skin.xml
        File f = new File(skinId, "skin.xml");
        if (!f.exists()) {
            Timber.d("file does not exist: " + f.getPath());
            final File rootDir = activityContext.getDir(SKIN_PATH, Context.MODE_PRIVATE);
            f = new File(rootDir.getAbsoluteFile() + "/shippedSkin/skin.xml");
        }

        final IKnowledgePulseXMLParser xmlParser = ((KnowledgePulseApplication) activityContext.getApplicationContext()).getKnowledgePulseXMLParser();

        // Cleared so a failed read or parse below cannot leave the previously current skin in
        // place for this path.
        RECENT_SKIN = null;
        // -------------------- try get skin.xml file --------------------
        try {
            // If reading skin.xml throws, RECENT_SKIN is still null when the catch runs. Nothing
            // is then cached under skinId, so a later load tries again.
            final String outputString = readSkinXml(f);
            if (outputString != null) {
                RECENT_SKIN = xmlParser.parseCourseSkin(outputString);

            }

            //skin apparently is not available... instantiate shipped skin
            if (RECENT_SKIN == null) {
                Timber.d("skin parser returned null --> load shippedSkin...");
                RECENT_SKIN = new ResourceManagingSkin();

            }

            //persist skin for later usage
            loadedSkins.put(skinId, RECENT_SKIN);
            // Each create step reads strings from the parsed skin and stores derived ints,
            // drawables or bitmaps back into it under SkinResKey entries; an exception in any of
            // them skips the remaining steps, including the icon setup below.
            createNeoDefaults();
            createNeoIcons(RECENT_SKIN);

            createSkinResourceExamTitleBar();
            createSkinResourceSeparator();
            createSkinResourceButton();
            createSkinResourceTitlebarIcon(activityContext, skinId);
            createSkinResourceCardProgressBar();
            createSkinResourceMenuBanner(skinId);
            createSkinResourceBottomButtonBar();
            createSkinResourceAnswers();
            createSkinResourceEditTexts();
            createSkinResourceTestresultProgressbar();
            createSkinResourceLessonProgressbar();
            createSkinResourceLessonChart();
            createSkinResourceCourseCategory();
            createSkinResourceCourseListItem();
            createSkinResourceScrollbar();

            // fill each SkinIconType with a Bitmap, if available

            final String rootPath = activityContext.getDir(SKIN_PATH, Context.MODE_PRIVATE).getAbsoluteFile() + "";

            // Icon paths are adjusted before the loop below, which wraps rootPath + each icon path
            // in a drawable per SkinIconType, so icons found in this skin's folder point there and
            // the rest keep their previous path.
            replaceShippedSkinIconPaths(skinId);


            final Resources res = activityContext.getResources();
            for (SkinIconType skinIconType : SkinIconType.values()) {
                final FutureSkinResourceBitmapDrawable resourceObject = new FutureSkinResourceBitmapDrawable(rootPath + RECENT_SKIN.getPathOfIcon(skinIconType), res);
                RECENT_SKIN.setResource(skinIconType, resourceObject);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (RECENT_SKIN != null) {
            loadedSkins.put(skinId, RECENT_SKIN);
        }

        // Runs even when reading or parsing failed above, so the tag commands exist for views
        // skinned afterwards.
        assertFreshTagCommands();
    }

    private static void createNeoIcons(ResourceManagingSkin skin) {
        skin.getIconCache().createDefaultIconSet();
    }

    /**
     * Both separator colors are stored as ints; TAG_SKINNABLE_SEPARATOR reads RES_SEPARATOR_COLOR.
     */
    private static void createSkinResourceSeparator() {
        final String colorString = RECENT_SKIN.getSeparatorColorStart();
        final int separatorColor = Converter.getColor(colorString);
        RECENT_SKIN.setResource(SkinResKey.RES_SEPARATOR_COLOR, separatorColor);

        final String solutionSeparatorColor = RECENT_SKIN.getCardSolutionSeparatorColor();
        final int solutionSeparatorColorInt = Converter.getColor(solutionSeparatorColor);
        RECENT_SKIN.setResource(SkinResKey.RES_SOLUTION_SEPARATOR_COLOR, solutionSeparatorColorInt);
    }

    /**
     * Maps the skin.xml colors onto the NEO keys: primary and on-primary come from the title bar,
     * secondary and on-secondary from the buttons, background and foreground from the card
     * solution colors. The older RES_ keys are filled from the same strings, so both lookup chains
     * agree.
     */
    private static void createNeoDefaults() {
        String titleBarBackgroundColorStart = RECENT_SKIN.getTitleBarBackgroundColorStart();
        String titleBarTextColor = RECENT_SKIN.getTitleBarTextColor();
        String buttonBackgroundColor = RECENT_SKIN.getButtonBackgroundColor();
        String buttonTextColor = RECENT_SKIN.getButtonTextColor();

        RECENT_SKIN.setResource(SkinResKey.RES_TOOLBAR_TITLE_BG_COLOR, Converter.getColor(titleBarBackgroundColorStart));
        RECENT_SKIN.setResource(SkinResKey.RES_TOOLBAR_TITLE_TEXT_COLOR, Converter.getColor(titleBarTextColor));
        RECENT_SKIN.setResource(SkinResKey.RES_BUTTON_BG_COLOR, Converter.getColor(buttonBackgroundColor));
        RECENT_SKIN.setResource(SkinResKey.RES_BUTTON_TEXT_COLOR, Converter.getColor(buttonTextColor));

        //Primary brand color; used in app bars and main buttons.
        RECENT_SKIN.setResource(SkinResKey.NEO_PRIMARY_COLOR, Converter.getColor(titleBarBackgroundColorStart));

        //Secondary brand color. Used for selection controls and FABs.
        if (buttonBackgroundColor.equals(titleBarBackgroundColorStart)) {
            //if both are equal in config, use the focussed button color instead
            RECENT_SKIN.setResource(SkinResKey.NEO_SECONDARY_COLOR, Converter.getColor(RECENT_SKIN.getButtonBackgroundColor_focussed()));
        } else {
            RECENT_SKIN.setResource(SkinResKey.NEO_SECONDARY_COLOR, Converter.getColor(buttonBackgroundColor));
        }

        //Color used to indicate errors in components such as invalid text in a text field.
        RECENT_SKIN.setResource(SkinResKey.NEO_ERROR_COLOR, Converter.getColor(NEO_ERROR_COLOR_STRING));

        //Background color for components such as cards.
        RECENT_SKIN.setResource(SkinResKey.NEO_BACKGROUND_COLOR, Converter.getColor(RECENT_SKIN.getCardSolutionBackgroundColor()));
        //Default color for text and icons displayed on top of background color.
        RECENT_SKIN.setResource(SkinResKey.NEO_FOREGROUND_COLOR, Converter.getColor(RECENT_SKIN.getCardSolutionTextColor()));
        //Default color for text and icons displayed on top of the primary color.
        RECENT_SKIN.setResource(SkinResKey.NEO_ON_PRIMARY_COLOR, Converter.getColor(titleBarTextColor));
        //Default color for text and icons displayed on top of the secondary color.
        RECENT_SKIN.setResource(SkinResKey.NEO_ON_SECONDARY_COLOR, Converter.getColor(buttonTextColor));
        //Default color for text and icons displayed on top of the error color.
        RECENT_SKIN.setResource(SkinResKey.NEO_ON_ERROR_COLOR, Converter.getColor(RECENT_SKIN.getCardSolutionBackgroundColor()));
        // The dark background reuses the scrollbar color string, the same one
        // createSkinResourceScrollbar stores under RES_SCROLLBAR_COLOR.
        RECENT_SKIN.setResource(SkinResKey.NEO_DARK_BACKGROUND_COLOR, Converter.getColor(RECENT_SKIN.getScrollbarColor()));

        //new colors
        try {
            // The outer try covers the getters themselves; each tryColor covers one parse, so a
            // single bad color leaves just its key unset and the getCockpit*Color chains then fall
            // through to the NEO keys.
            final String bg = RECENT_SKIN.getCockpitBackgroundColor();
            final String fg = RECENT_SKIN.getCockpitTextColor();
            final String icon = RECENT_SKIN.getCockpitIconColor();
            final String divider = RECENT_SKIN.getCockpitDividerColor();
            tryColor(() -> RECENT_SKIN.setResource(SkinResKey.RES_COCKPIT_BG_COLOR, Converter.getColor(bg)));
            tryColor(() -> RECENT_SKIN.setResource(SkinResKey.RES_COCKPIT_TEXT_COLOR, Converter.getColor(fg)));
            tryColor(() -> RECENT_SKIN.setResource(SkinResKey.RES_COCKPIT_ICON_COLOR, Converter.getColor(icon)));
            tryColor(() -> RECENT_SKIN.setResource(SkinResKey.RES_COCKPIT_DIVIDER_COLOR, Converter.getColor(divider)));
        } catch (Throwable e) {
            Timber.w("Cannot parse new Cockpit properties from skinning");
        }

        try {
            // Launch colors follow the same pattern; unset launch keys fall back to the cockpit
            // keys and then the NEO keys in the getLaunch*Color helpers.
            final String bg = RECENT_SKIN.getLaunchBackgroundColor();
            final String fg = RECENT_SKIN.getLaunchTextColor();
            final String icon = RECENT_SKIN.getLaunchIconColor();
            final String divider = RECENT_SKIN.getLaunchDividerColor();
            tryColor(() -> RECENT_SKIN.setResource(SkinResKey.RES_LAUNCH_BG_COLOR, Converter.getColor(bg)));
            tryColor(() -> RECENT_SKIN.setResource(SkinResKey.RES_LAUNCH_TEXT_COLOR, Converter.getColor(fg)));
            tryColor(() -> RECENT_SKIN.setResource(SkinResKey.RES_LAUNCH_ICON_COLOR, Converter.getColor(icon)));
            tryColor(() -> RECENT_SKIN.setResource(SkinResKey.RES_LAUNCH_DIVIDER_COLOR, Converter.getColor(divider)));
        } catch (Throwable e) {
            Timber.w("Cannot parse new Launch properties from skinning");
        }

    }


    private static void createSkinResourceScrollbar() {
        RECENT_SKIN.setResource(SkinResKey.RES_SCROLLBAR_COLOR, Converter.getColor(RECENT_SKIN.getScrollbarColor()));
    }

    /**
     * The focused item color is what pressed or selected items show in the state lists built by
     * createLessonButtonBackgroundDrawable and createCourselistItemBackgroundDrawable.
     */
    private static void createSkinResourceCourseListItem() {
        RECENT_SKIN.setResource(SkinResKey.RES_COURSE_LESSON_ITEM_BG_COLOR, Converter.getColor(RECENT_SKIN.getCourseListItemBackgroundColorFrom()));
        RECENT_SKIN.setResource(SkinResKey.RES_COURSE_LESSON_ITEM_BG_COLOR_FOCUSSED, Converter.getColor(RECENT_SKIN.getCourseListItemBackgroundColorFrom_focussed()));
        RECENT_SKIN.setResource(SkinResKey.RES_COURSELIST_ITEM_TEXT_COLOR, Converter.getColor(RECENT_SKIN.getCourseListItemTextColor()));
    }

    private static void createSkinResourceCourseCategory() {
        RECENT_SKIN.setResource(SkinResKey.CATEGORYHEADER_TEXTCOLOR, Converter.getColor(RECENT_SKIN.getClcTextColor()));
        RECENT_SKIN.setResource(SkinResKey.RES_COURSE_CATEGORY_BG_COLOR, Converter.getColor(RECENT_SKIN.getClcBackgroundColorStart()));
    }

    private static void createSkinResourceLessonChart() {
        RECENT_SKIN.setResource(SkinResKey.RES_PROGRESSSCR_CHART_FINISHED_BORDER,
                Converter.getColor(RECENT_SKIN.getProgressScreenFinishedCardsBorderColor()));
        RECENT_SKIN.setResource(SkinResKey.RES_PROGRESSSCR_CHART_UNFINISHED_BORDER,
                Converter.getColor(RECENT_SKIN.getProgressScreenUnfinishedCardsBorderColor()));
        RECENT_SKIN.setResource(SkinResKey.RES_PROGRESSSCR_CHART_FINISHED_BG,
                Converter.getColor(RECENT_SKIN.getProgressScreenFinishedCardsBackgroundColor()));
        RECENT_SKIN.setResource(SkinResKey.RES_PROGRESSSCR_CHART_UNFINISHED_BG,
                Converter.getColor(RECENT_SKIN.getProgressScreenUnfinishedCardsBackgroundColor()));

    }

    private static void createSkinResourceLessonProgressbar() {
        final String progressbarBorder = RECENT_SKIN.getProgressScreenProgressBarBorderColor();
        final int progressbarBorderInt = Converter.getColor(progressbarBorder);
        RECENT_SKIN.setResource(SkinResKey.RES_PROGRESSSCR_PROGRESSBAR_BORDER, progressbarBorderInt);

        final String progressbarBackground = RECENT_SKIN.getProgressScreenProgressBarBackgroundColorStart();
        final int progressbarBackgroundInt = Converter.getColor(progressbarBackground);
        RECENT_SKIN.setResource(SkinResKey.RES_PROGRESSSCR_PROGRESSBAR_BG, progressbarBackgroundInt);

        final String progressbarFG = RECENT_SKIN.getProgressScreenProgressBarChunkBackgroundColorStart();
        final int progressbarFGInt = Converter.getColor(progressbarFG);
        RECENT_SKIN.setResource(SkinResKey.RES_PROGRESSSCR_PROGRESSBAR_FG, progressbarFGInt);
    }

    private static void createSkinResourceTestresultProgressbar() {
        final String correctColorString = RECENT_SKIN.getTestresultCorrectColorStart();
        final int correctColorInt = Converter.getColor(correctColorString);
        RECENT_SKIN.setResource(SkinResKey.RES_TESTRESULT_CORRECT, correctColorInt);

        final String incorrectColorString = RECENT_SKIN.getTestresultWrongColorStart();
        final int incorrectColorInt = Converter.getColor(incorrectColorString);
        RECENT_SKIN.setResource(SkinResKey.RES_TESTRESULT_WRONG, incorrectColorInt);

        final String progressbarBorderString = RECENT_SKIN.getTestresultProgressBarBorderColor();
        final int progressbarBorderInt = Converter.getColor(progressbarBorderString);
        RECENT_SKIN.setResource(SkinResKey.RES_TESTRESULT_PROGRESS_BAR_BORDER, progressbarBorderInt);
    }

    /**
     * Unlike the other steps this uses Color.parseColor directly, and all four strings are parsed
     * before anything is stored, so one invalid string leaves all four input keys unset rather
     * than only some.
     */
    private static void createSkinResourceEditTexts() {
        try {
            final String colorEdittextBg = RECENT_SKIN.getInputFieldBackgroundColor();
            final String colorEdittextBorder = RECENT_SKIN.getInputFieldBorderColor();
            final String colorEdittextBorderFocussed = RECENT_SKIN.getInputFieldBorderColorFocussed();
            final String colorEdittextDisabled = RECENT_SKIN.getInputFieldBackgroundColorDisabled();

            final int colorEdittextBgInt = Color.parseColor(colorEdittextBg);
            final int colorEdittextBorderInt = Color.parseColor(colorEdittextBorder);
            final int colorEdittextBorderFocussedInt = Color.parseColor(colorEdittextBorderFocussed);
            final int colorEdittextDisabledInt = Color.parseColor(colorEdittextDisabled);

            RECENT_SKIN.setResource(SkinResKey.RES_INPUT_BG_COLOR, colorEdittextBgInt);
            RECENT_SKIN.setResource(SkinResKey.RES_INPUT_BORDER_COLOR, colorEdittextBorderInt);
            RECENT_SKIN.setResource(SkinResKey.RES_INPUT_FOCUSED_BORDER_COLOR, colorEdittextBorderFocussedInt);
            RECENT_SKIN.setResource(SkinResKey.RES_INPUT_DISABLED_BG_COLOR, colorEdittextDisabledInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void createSkinResourceAnswers() {
        if (RECENT_SKIN != null) {
            try {
                // The wrong-answer card color reuses the test result wrong color, while the
                // correct one has its own skin.xml entry.
                final String wrongBg = RECENT_SKIN.getTestresultWrongColorStart();
                final int wrongBgInt = Converter.getColor(wrongBg);
                RECENT_SKIN.setResource(SkinResKey.RES_CARDS_COLOR_WRONG, wrongBgInt);
                final String correctBg = RECENT_SKIN.getCardSolutionBackgroundColor_correctAnswer();
                final int correctBgInt = Converter.getColor(correctBg);
                RECENT_SKIN.setResource(SkinResKey.RES_CARDS_COLOR_CORRECT, correctBgInt);
            } catch (Exception ex) {
                Timber.e(ex, ex.getMessage());
            }
        }
    }

    private static void createSkinResourceBottomButtonBar() {
        final String buttonBarUpperGradient = RECENT_SKIN.getButtonBarBackgroundColorStart();
        final int buttonBarUpperInt = Converter.getColor(buttonBarUpperGradient);
        RECENT_SKIN.setResource(SkinResKey.RES_BOTTOM_BAR_BG, buttonBarUpperInt);
    }

    /**
     * Stores portrait and landscape images for three banners; an empty or null image name only
     * logs and leaves both of that banner's keys unset.
     */
    private static void createSkinResourceMenuBanner(String skinId) {
        String orginalMainMenuBannerBackgroundImage = RECENT_SKIN.getMainMenuBannerBackgroundImage();
        String orginalLaunchBannerImage = RECENT_SKIN.getLaunchBannerImage();
        String orginalCockpitBannerImage = RECENT_SKIN.getCockpitBannerImage();

        createImage(skinId, orginalMainMenuBannerBackgroundImage, SkinResKey.IMG_MAINBANNER_LANDSCAPE, SkinResKey.IMG_MAINBANNER_PORTRAIT);
        createImage(skinId, orginalLaunchBannerImage, SkinResKey.IMG_LAUNCHBANNER_LANDSCAPE, SkinResKey.IMG_LAUNCHBANNER_PORTRAIT);
        createImage(skinId, orginalCockpitBannerImage, SkinResKey.IMG_COCKPITBANNER_LANDSCAPE, SkinResKey.IMG_COCKPITBANNER_PORTRAIT);
    }

    /**
     * Each FutureSkinResourceBitmap gets the orientation file as first path and the plain file as
     * second: with skinId "/d/skins/a/" and "top.png" they are "/d/skins/a/top_land.png" or
     * "/d/skins/a/top_portrait.png" plus "/d/skins/a/top.png". get() is called before storing, so
     * loading happens here; if the portrait get throws neither key is set, if the landscape one
     * throws only portrait is.
     */
    private static void createImage(String skinId, String orignalImagePath, SkinResKey landscapeRes, SkinResKey portraitRes) {
        if ((orignalImagePath != null) && (!orignalImagePath.equals(""))) {
            final String[] scaledFileNames = getScreenOrientationDependendFilenames(orignalImagePath);

            final String scaledImagePathLandscape = new File(skinId, scaledFileNames[0]).getAbsolutePath();
            final String scaledImagePathPortrait = new File(skinId, scaledFileNames[1]).getAbsolutePath();
            final String originalImagePath = new File(skinId, orignalImagePath).getAbsolutePath();

            FutureSkinResourceBitmap landscapeImage = new FutureSkinResourceBitmap(scaledImagePathLandscape, originalImagePath);

            FutureSkinResourceBitmap portraitImage = new FutureSkinResourceBitmap(scaledImagePathPortrait, originalImagePath);

            try {
                //forceEvaluation
                portraitImage.get();
                RECENT_SKIN.setResource(portraitRes, portraitImage);

                //forceEvaluation
                landscapeImage.get();
                RECENT_SKIN.setResource(landscapeRes, landscapeImage);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Timber.w("empty path:" + orignalImagePath);
        }
    }

    /**
     * The background is a gradient with the same color at both stops, a flat fill, plus a 1 px
     * border in the border color; both drawables are cached here and copied per use by the
     * getProgressbar*Drawable helpers.
     */
    private static void createSkinResourceCardProgressBar() {
        final String bgColorString = RECENT_SKIN.getProgressBarBackgroundColor();
        final int bgColorInt = Converter.getColor(bgColorString);
        final String borderColorString = RECENT_SKIN.getProgressBarBorderColor();
        final int borderColorInt = Converter.getColor(borderColorString);
        final String progressColorString = RECENT_SKIN.getProgressBarProgressColor();
        final int progressColorInt = Converter.getColor(progressColorString);

        RECENT_SKIN.setResource(SkinResKey.RES_PROGRESS_BAR_BG_COLOR, bgColorInt);
        RECENT_SKIN.setResource(SkinResKey.RES_PROGRESS_BAR_BORDER_COLOR, borderColorInt);
        RECENT_SKIN.setResource(SkinResKey.RES_PROGRESS_BAR_FG_COLOR, progressColorInt);

        int[] colors = {bgColorInt, bgColorInt};
        GradientDrawable bgGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

        bgGradientDrawable.setStroke(1, borderColorInt);

        PaintDrawable fgDrawable = new PaintDrawable(progressColorInt);
        RECENT_SKIN.setResource(SkinResKey.RES_PROGRESS_BAR_BG_DRAWABLE, bgGradientDrawable);
        RECENT_SKIN.setResource(SkinResKey.RES_PROGRESS_BAR_FG_DRAWABLE, fgDrawable);
    }

    /**
     * The title bar path joins skinId and file name without a separator, so skinId is expected to
     * end in "/" as getSkinPath's result does; the shipped appicon.png is passed as the second
     * path.
     */
    private static void createSkinResourceTitlebarIcon(Context context, String skinId) {
        final String shippedSkinPath = context.getDir(SKIN_PATH, Context.MODE_PRIVATE).getAbsoluteFile() + "/shippedSkin/";

        final String filePathAppIcon = shippedSkinPath + "appicon.png";
        final String filePathTitlebarBanner = skinId + RECENT_SKIN.getTitleBarIcon();

        FutureSkinResourceBitmap futureSkinResourceBitmap = new FutureSkinResourceBitmap(filePathTitlebarBanner, filePathAppIcon);
        RECENT_SKIN.setResource(SkinResKey.RES_APP_ICON, futureSkinResourceBitmap);
    }

    private static void createSkinResourceButton() {
        final String buttonHexString = RECENT_SKIN.getButtonBackgroundColor();
        final int buttonIntColor = Converter.getColor(buttonHexString);
        RECENT_SKIN.setResource(SkinResKey.RES_SKINNABLE_BUTTON, buttonIntColor);
    }

    /**
     * Stores the start color as a plain int; applySkinToViews checks this key for a
     * GradientDrawable, which this value is not.
     */
    private static void createSkinResourceExamTitleBar() {
        final String gradientStartString = RECENT_SKIN.getExamModeTitleBarColorStart();
        final int gradientStartColor = Converter.getColor(gradientStartString);

        RECENT_SKIN.setResource(SkinResKey.RES_EXAM_TITLE_BAR, gradientStartColor);
    }


    /**
     * Strips a trailing "/" and takes the last path segment with its leading slash:
     * "/d/skins/courseA/" gives skinId "/d/skins/courseA" and skinIdFolder "/courseA". For each
     * icon type the current naming is tried first, then the old one, and a hit replaces the stored
     * icon path with one built for that folder.
     */
    private static void replaceShippedSkinIconPaths(String skinId) {

        if (skinId.endsWith("/")) {
            skinId = skinId.substring(0, skinId.length() - 1);

        }

        // an external skin must follow the expected folder structure; icons missing there keep their shipped path
        String skinIdFolder = skinId.substring(skinId.lastIndexOf("/"));
        for (SkinIconType sit : SkinIconType.values()) {
            if (sit.getRelativePath() != null && fileExists(skinId + sit.getRelativePath())) {
                RECENT_SKIN.setPathOfIcon(sit, sit.getRelativePathForSkin(skinIdFolder));
            } else {

                // try for old naming-convention
                if (sit.getOldRelativePath() != null && fileExists(skinId + sit.getOldRelativePath())) {
                    RECENT_SKIN.setPathOfIcon(sit, sit.getOldRelativePathForSkin(skinIdFolder));
                }
                continue;
            }
        }
    }

    private static boolean fileExists(String path) {
        final File file = new File(path);
        // File.exists() also returns TRUE on empty directories!
        return (file.exists() && file.isFile() && file.canRead());
    }

    /**
     * Lines are joined without newline characters, so the XML text is reassembled without line
     * breaks; an unreadable file throws, which loadSkin catches.
     */
    private static String readSkinXml(File f) throws IOException {
        String outputString = "";
        final BufferedReader reader = new BufferedReader(new FileReader(f));
        String line = null;

        while ((line = reader.readLine()) != null) {

            outputString += line;
        }
        reader.close();
        return outputString;
    }


    /**
     * Splits on every dot but uses only the first two parts: "a.png" gives "a_land.png" and
     * "a_portrait.png", while "a.b.png" gives "a_land.b" and "a_portrait.b". A name without a dot,
     * or null, leaves both entries null.
     */
    private static String[] getScreenOrientationDependendFilenames(String orignalImagePath) {
        String[] scaledFileNames = new String[2];
        try {
            final String[] splittedName = orignalImagePath.split("\\.");
            final String scaledImagePathLandscape = splittedName[0] + FILE_EXTENSION_LANDSCAPE + splittedName[1];
            final String scaledImagePathPortrait = splittedName[0] + FILE_EXTENSION_PORTRAIT + splittedName[1];

            scaledFileNames[0] = scaledImagePathLandscape;
            scaledFileNames[1] = scaledImagePathPortrait;
        } catch (Exception e) {
            Timber.w("error splitting filename: " + e.getMessage());
        }
        return scaledFileNames;
    }

    /**
     * Skins the views under R.id.parentPanel using the course of the owning activity when the
     * dialog's context leads to one. Each view gets its tag command, then the title text color or
     * top panel background by id, with the id step in its own try so one failure does not stop the
     * rest.
     */
    public static void applySkinToDialog(final Dialog dialog) {
        if (dialog == null) {
            return;
        }

        Context c = dialog.getContext();
        // A dialog's context may be a ContextThemeWrapper around the activity; one level is
        // unwrapped so the CourseSkinableActivity check can see the activity.
        if (c instanceof ContextThemeWrapper) {
            c = ((ContextThemeWrapper) c).getBaseContext();
        }
        Course course = null;
        if (c instanceof CourseSkinableActivity) {
            course = ((CourseSkinableActivity) c).getCourse();
        }

        loadSkinIfNecessary(c, course);

        if (RECENT_SKIN == null) {
            return;
        }

        final ViewGroup rootView = (ViewGroup) dialog.findViewById(R.id.parentPanel);
        final ArrayList<View> allViews = new ArrayList<>();
        getAllViews(rootView, allViews);
        for (final View v : allViews) {
            applyViewTagsWithCommands(v);

            try {
                switch (v.getId()) {
                    case R.id.alertTitle:
                        final int titleTextFGColor = getFallbackIntegerResource(SkinResKey.NEO_ON_PRIMARY_COLOR);
                        if (v instanceof TextView) {
                            final TextView txtView = (TextView) v;
                            txtView.setTextColor(titleTextFGColor);
                        } else if (v instanceof DialogTitle) {
                            final DialogTitle dt = (DialogTitle) v;
                            dt.setTextColor(titleTextFGColor);
                        }

                        break;
                    case R.id.kpdialog_topPanel:
                        final Integer primaryBG = getFallbackIntegerResource(SkinResKey.NEO_PRIMARY_COLOR);
                        v.setBackgroundColor(primaryBG);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Timber.w("error setting title text color from skin: " + e.getMessage());
            }
        }
    }

    /**
     * StateListDrawable uses the first entry whose states all match: idle items show the item
     * color, pressed or selected ones the focused color. A view in state_activeLesson that is
     * neither pressed nor selected matches none of the three entries and gets no background from
     * this list.
     */
    public static Drawable createLessonButtonBackgroundDrawable() {
        final Integer bgColorCode = getFallbackIntegerResource(SkinResKey.RES_COURSE_LESSON_ITEM_BG_COLOR);
        GradientDrawable defaultDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{bgColorCode, bgColorCode});

        final Integer hoverColorCode = getFallbackIntegerResource(SkinResKey.RES_COURSE_LESSON_ITEM_BG_COLOR_FOCUSSED);
        GradientDrawable hoverDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{hoverColorCode, hoverColorCode});

        StateListDrawable toReturn = new StateListDrawable();
        toReturn.addState(new int[]{-android.R.attr.state_selected, -android.R.attr.state_pressed, -R.attr.state_activeLesson}, defaultDrawable);
        toReturn.addState(new int[]{android.R.attr.state_pressed}, hoverDrawable);
        toReturn.addState(new int[]{android.R.attr.state_selected}, hoverDrawable);

        return toReturn;
    }

    /**
     * Same as createLessonButtonBackgroundDrawable without the active-lesson condition, so every
     * combination of pressed and selected matches one entry.
     */
    public static Drawable createCourselistItemBackgroundDrawable() {
        final Integer bgColorCode = getFallbackIntegerResource(SkinResKey.RES_COURSE_LESSON_ITEM_BG_COLOR);
        GradientDrawable defaultDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{bgColorCode, bgColorCode});
        final Integer hoverColorCode = getFallbackIntegerResource(SkinResKey.RES_COURSE_LESSON_ITEM_BG_COLOR_FOCUSSED);
        GradientDrawable hoverDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{hoverColorCode, hoverColorCode});
        StateListDrawable toReturn = new StateListDrawable();
        toReturn.addState(new int[]{-android.R.attr.state_selected, -android.R.attr.state_pressed}, defaultDrawable);
        toReturn.addState(new int[]{android.R.attr.state_pressed}, hoverDrawable);
        toReturn.addState(new int[]{android.R.attr.state_selected}, hoverDrawable);

        return toReturn;
    }

    @Deprecated
    public static Drawable createDefaultHoverBackgroundDrawable(final Context context) {
        // If no skin is current, the cached shipped skin is taken when it was already loaded; this
        // does not load it.
        if (RECENT_SKIN == null) {
            final String skinPath = SkinManager.getSkinPath(context, "shippedSkin");
            RECENT_SKIN = loadedSkins.get(skinPath);
        }

        final int hoverColor = Converter.getColor(RECENT_SKIN.getTitleBarBackgroundColorStart());
        final GradientDrawable gradientDrawableHover = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{hoverColor, hoverColor});
        final StateListDrawable d = new StateListDrawable();
        // The null drawable for the idle state leaves the view without background until it is
        // pressed or selected.
        d.addState(new int[]{-android.R.attr.state_selected, -android.R.attr.state_pressed}, null);
        d.addState(new int[]{android.R.attr.state_pressed}, gradientDrawableHover);
        d.addState(new int[]{android.R.attr.state_selected}, gradientDrawableHover);

        return d;
    }

    /**
     * @return a GradientDrawable with two times the same value (in colors), based on the title bar background color.
     */
    @Deprecated
    public static Drawable createDefaultHoverGradient() {
        // Reads RECENT_SKIN directly, without loading a skin or looking up the shipped one as
        // createDefaultHoverBackgroundDrawable does.
        final int x = Converter.getColor(RECENT_SKIN.getTitleBarBackgroundColorStart());
        final GradientDrawable gradientHover = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{x, x});
        return gradientHover;
    }

    /**
     * Stacks the cached background, a green layer in a clip and the skin's foreground in a clip. A
     * ClipDrawable shows the fraction level/10000 of its content from the left, so level 2500
     * shows the left quarter.
     */
    public static Drawable getSkinnedProgressBarDialogDrawable(final Context context) {
        final Drawable progressBarBG = getProgressbarBackgroundDrawable(context);
        final ClipDrawable progress1 = new ClipDrawable(new ColorDrawable(Color.GREEN), Gravity.LEFT, ClipDrawable.HORIZONTAL);

        final ClipDrawable progress2 = new ClipDrawable(getProgressbarForegroundDrawable(context), Gravity.LEFT, ClipDrawable.HORIZONTAL);

        final Drawable progress = new LayerDrawable(new Drawable[]{progressBarBG, progress1, progress2});

        return progress;
    }

    /**
     * mutate() comes before changing corners and stroke so the change stays on this copy and does
     * not reach the cached background drawable's shared state.
     */
    public static Drawable getSkinnedRoundProgressBarDrawable(final Context context) {
        final GradientDrawable progressBarBG = (GradientDrawable) getProgressbarBackgroundDrawable(context);
        progressBarBG.mutate();
        progressBarBG.setCornerRadius(5.0f);
        progressBarBG.setStroke(1, 0xffaaaaaa);
        final ClipDrawable progress1 = new ClipDrawable(new ColorDrawable(Color.TRANSPARENT), Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // Both foreground stops use the same color, giving a flat fill whose rounded corners and
        // border match the background.
        final int[] colors = new int[]{Converter.getColor(RECENT_SKIN.getProgressBarProgressColor()), Converter.getColor(RECENT_SKIN.getProgressBarProgressColor())};
        final GradientDrawable foregroundColorDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        foregroundColorDrawable.mutate();
        foregroundColorDrawable.setStroke(1, 0xffaaaaaa);
        foregroundColorDrawable.setCornerRadius(5.0f);


        final ClipDrawable progress2 = new ClipDrawable(foregroundColorDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        final Drawable progress = new LayerDrawable(new Drawable[]{progressBarBG, progress1, progress2});

        return progress;
    }

    /**
     * Returns the file's lines joined without newlines, or "" when the file cannot be read; ""
     * then makes the JSONObject constructor in loadSkin throw.
     */
    private static String readFile(final File file) {
        String result = "";

        try {

            BufferedReader br = new BufferedReader(new FileReader(file));

            String line;

            StringBuilder text = new StringBuilder();

            line = br.readLine();
            while (line != null) {
                text.append(line);
                line = br.readLine();
            }

            result = text.toString();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * On the first element that getString rejects, the loop stops and the remaining slots stay
     * null; the array length still matches the JSON array.
     */
    private static String[] convertToStringArray(final JSONArray jsonArray) {

        String[] result = new String[jsonArray.length()];

        for (int i = 0; i < result.length; i++) {
            try {
                result[i] = jsonArray.getString(i);
            } catch (JSONException e) {
                Timber.w(e.getMessage());

                break;
            }
        }

        return result;
    }


    //<editor-fold desc="Tag handling">
    /**
     * Interface to apply a command to eg a class of views
     */
    @FunctionalInterface
    public interface TagCommand {
        /**
         * One skinning action per tag, called with the view that carries the tag; several
         * implementations cast the view to the type they expect.
         */
        void skinView(View v);
    }

    /**
     * assert that set of TagCommands has been initialized
     * if it is not already, it will do that
     */
    private static void assertFreshTagCommands() {
        // loadSkin calls this too, so a direct load such as the one in assertSkinPath also leaves
        // the commands registered.
        if (tagCommandMap == null || tagCommandMap.isEmpty()) {
            populateTagCommandMap();
        }
    }

    /**
     * populates all TagCommands ot use in skinning views
     */
    private static void populateTagCommandMap() {
        // Registers the built-in tags. Commands read colors when they run, through the fallback
        // helpers, so the same map serves whichever skin is current when a view is skinned.
        addTagCommand("TAG_SKINNABLE_BUTTON", (v) -> {
            final Integer c = getFallbackIntegerResource(SkinResKey.RES_SKINNABLE_BUTTON);
            final Integer btnTextColor = getFallbackIntegerResource(SkinResKey.RES_BUTTON_TEXT_COLOR);

            // A FloatingActionButton gets its icon colored with the button text color and its
            // background tinted with the button color.
            if (v instanceof FloatingActionButton) {
                final FloatingActionButton fbtn = (FloatingActionButton) v;
                skinDrawable(fbtn.getDrawable(), btnTextColor);
                fbtn.setBackgroundTintList(ColorStateList.valueOf(c));
            }


            if (!(v instanceof Button)) {
                return;
            }

            AppCompatButton b = (AppCompatButton) v;

            if (c != null) {

                ColorStateList l = ColorStateList.valueOf(c);


                // A button disabled at skinning time gets a list that is grey when disabled and
                // the button color otherwise; an enabled button gets one color for every state, so
                // disabling it later keeps the button color.
                if (!b.isEnabled()) {
                    l = SkinManager.fixDisabledButton(c, Converter.getColor(SkinManager.NEO_GREY_DARK_STRING));
                }
                refreshButtonBackgroundTint(b, l);
            }

            refreshButtonTextColor(b, btnTextColor);

            final Drawable[] bounds = b.getCompoundDrawables();
            skinDrawables(bounds, btnTextColor);
        });

        addTagCommand("TAG_SKINNABLE_BUTTON_FLAT", (v) -> {
            final Integer c = getFallbackIntegerResource(SkinResKey.RES_SKINNABLE_BUTTON);
            if (v instanceof Button) {
                AppCompatButton button = (AppCompatButton) v;
                refreshButtonTextColor(button, c);
            } else if (v instanceof TextView) {
                ((TextView) v).setTextColor(c);
            }
        });

        addTagCommand("TAG_SKINNABLE_SEPARATOR", (v) -> {
            final Integer separatorColor = getFallbackIntegerResource(SkinResKey.RES_SEPARATOR_COLOR);
            if (separatorColor != null) {
                v.setBackgroundColor(separatorColor);
            }
        });

        // The tint comes from the secondary color chain. TextInputLayout, MaterialEditText and
        // plain EditText are handled separately, and the EditText branch casts to
        // AppCompatEditText.
        addTagCommand("TAG_SKINNABLE_EDIT_TEXT", (v) -> {
            final Integer neoPrimaryColor = neoSecondaryColor();
            final ColorStateList tintColor = ColorStateList.valueOf(neoPrimaryColor);
            if (v instanceof TextInputLayout) {
                //TextInputLayout
                TextInputLayout tl = (TextInputLayout) v;
                if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
                    tl.setBackgroundTintList(tintColor);
                    tl.setForegroundTintList(tintColor);
                    tl.setBackgroundTintList(tintColor);
                } else {
                    ViewCompat.setBackgroundTintList(tl, tintColor);
                }
            } else if (v instanceof MaterialEditText) {
                //MaterialEditText
                MaterialEditText et = (MaterialEditText) v;
                et.setHelperTextColor(neoPrimaryColor);
                et.setPrimaryColor(neoPrimaryColor);
                et.setUnderlineColor(neoPrimaryColor);
                CursorSkinningHelper.setCursorColor(et, neoPrimaryColor);
            } else if (v instanceof EditText) {
                final AppCompatEditText et = (AppCompatEditText) v;
                et.setHintTextColor(neoColorTextHint());
                et.setHighlightColor(neoColorHighlight());
                et.setCursorVisible(true);

                SdkVersionChecker.performSafely(() -> {
                    et.setForegroundTintList(tintColor);
                    et.setCompoundDrawableTintList(tintColor);
                });

                CursorSkinningHelper.setCursorColor(et, neoPrimaryColor);
            }
        });

        addTagCommand("TAG_SKINNABLE_ICON", (v) -> {
            final Integer c = neoPrimaryColor();
            setImageOrTextColor(v, c);
        });

        // Only ProgressBar views are skinned, through skinProgressBar.
        addTagCommand("TAG_SKINNABLE_PROGRESS", (v) -> {
            final Integer pColor = neoPrimaryColor();
            if (v instanceof ProgressBar) {
                skinProgressBar((ProgressBar) v);
            }
        });

        addTagCommand("TAG_NEO_COCKPIT_FG", (v) -> {
            final Integer fg = getCockpitTextColor();

            setImageOrTextColor(v, fg);
        });

        addTagCommand("TAG_NEO_COCKPIT_BG", (v) -> {
            final Integer colour = getCockpitBGColor();
            if (colour != null) {
                v.setBackgroundColor(colour);
            }
        });

        addTagCommand("TAG_NEO_COCKPIT_ICON", (v) -> {
            final Integer fg = getCockpitIconColor();

            setImageOrTextColor(v, fg);
        });

        addTagCommand("TAG_NEO_LAUNCH_FG", (v) -> {
            final Integer fg = getLaunchTextColor();

            setImageOrTextColor(v, fg);
        });

        // A TextView gets the text color and a ConstraintLayout the background, so the same tag
        // serves both the banner container and its label.
        addTagCommand("TAG_NEO_COCKPIT_TEXTBANNER", (v) -> {
            final Integer bg = getCockpitBGColor();
            final Integer fg = getCockpitTextColor();

            if (v instanceof TextView) {
                ((TextView) v).setTextColor(fg);
            }
            if (v instanceof ConstraintLayout) {
                v.setBackgroundColor(bg);
            }
        });

        addTagCommand("TAG_NEO_LAUNCH_TEXTBANNER", (v) -> {
            final Integer bg = getLaunchBGColor();
            final Integer fg = getLaunchTextColor();

            if (v instanceof TextView) {
                ((TextView) v).setTextColor(fg);
            }
            if (v instanceof ConstraintLayout) {
                v.setBackgroundColor(bg);
            }
        });

        addTagCommand("TAG_NEO_LAUNCH_BG", (v) -> {
            final Integer colour = getLaunchBGColor();
            if (colour != null) {
                v.setBackgroundColor(colour);
            }
        });

        addTagCommand("TAG_NEO_LAUNCH_CARD_BG", (v) -> {
            final Integer colour = getLaunchBGColor();
            final Integer divider = getLaunchDividerColor();

            if (colour != null) {
                v.setBackgroundColor(colour);
            }

            v.getBackground().getConstantState().newDrawable();
        });

        addTagCommand("TAG_NEO_LAUNCH_ICON", (v) -> {
            final Integer fg = getLaunchIconColor();

            setImageOrTextColor(v, fg);
        });

        addTagCommand("TAG_NEO_LAUNCH_DIVIDER", (v) -> {
            final int fg = getLaunchDividerColor();
            v.setBackgroundColor(fg);
        });

        addTagCommand("TAG_NEO_COCKPIT_DIVIDER", (v) -> {
            final int fg = getCockpitDividerColor();
            v.setBackgroundColor(fg);
        });

        // When the divider color is exactly opaque white it is replaced by the cockpit background,
        // so the top divider blends into the cockpit background instead of showing white.
        addTagCommand("TAG_NEO_COCKPIT_DIVIDER_TOP", (v) -> {
            final int c = getCockpitDividerColor();
            v.setBackgroundColor(c == Color.WHITE ? getCockpitBGColor() : c);
        });

        addTagCommand("TAG_NEO_PROGRESS_HORIZONTAL", (v) -> {
            if (v instanceof ProgressBar) {
                skinNeoProgressBar((ProgressBar) v);
            }
        });

        // The background falls back from the NEO background to the launch background and then the
        // button text color.
        addTagCommand("TAG_NEO_DEFAULT_BG_COLOR", (v) -> v.setBackgroundColor(getNeoDefaultBGColor()));

        addTagCommand("TAG_NEO_PRIMARY_BG", (v) -> v.setBackgroundColor(getNeoPrimaryColor()));

        // The foreground tint is set here as well, on top of what setImageOrTextColor sets for
        // image and text views.
        addTagCommand("TAG_NEO_ON_PRIMARY_FG", (v) -> {
            final Integer fgColor = getNeoOnPrimaryColor();
            setImageOrTextColor(v, fgColor);
            SdkVersionChecker.performSafely(() -> {
                v.setForegroundTintList(ColorStateList.valueOf(fgColor));
            });
        });

        addTagCommand("TAG_NEO_PRIMARY_FG", (v) -> {
            final Integer fgColor = getNeoPrimaryColor();
            setImageOrTextColor(v, fgColor);
            SdkVersionChecker.performSafely(() -> {
                v.setForegroundTintList(ColorStateList.valueOf(fgColor));
            });
        });

        addTagCommand("TAG_NEO_SECONDARY_BG", (v) -> v.setBackgroundColor(getNeoSecondaryColor()));

        addTagCommand("TAG_NEO_SECONDARY_BG_AS_FG", (v) -> setImageOrTextColor(v, getNeoSecondaryColor()));

        addTagCommand("TAG_NEO_PRIMARY_BG_AS_FG", (v) -> setImageOrTextColor(v, getNeoPrimaryColor()));

        addTagCommand("TAG_NEO_ON_SECONDARY_FG", (v) -> {
            final Integer fgColor = getNeoOnSecondaryColor();

            setImageOrTextColor(v, fgColor);

            if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
                v.setForegroundTintList(ColorStateList.valueOf(fgColor));
            }

        });

        // Casts to Toolbar: the background takes the primary color, and title, subtitle and,
        // through ToolbarColorizeHelper, the icons take the on-primary color.
        addTagCommand("TAG_NEO_DEFAULT_TOOLBAR", (v) -> {
            final Integer bgColor = neoToolbarBackground();
            final Integer fgColor = neoToolbarTextColor();

            final Toolbar tb = (Toolbar) v;
            tb.setBackgroundColor(bgColor);
            tb.setTitleTextColor(fgColor);
            tb.setSubtitleTextColor(fgColor);

            if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
                tb.setForegroundTintList(ColorStateList.valueOf(fgColor));
            }

            ToolbarColorizeHelper.colorizeToolbar(tb, fgColor);
        });


        // The KFox tags are registered last; a tag reused there would replace the earlier command,
        // since addTagCommand overwrites.
        addTagCommandsForKFox();
    }

    /**
     * Checked compound buttons take the secondary color chain; other view types are left
     * unchanged.
     */
    public static void styleInteractiveElement(final View v) {
        final Integer neoPrimaryColor = neoSecondaryColor();
        if (v instanceof CompoundButton) {
            skinCompundButton((CompoundButton) v, neoPrimaryColor);
        }
    }

    /**
     * Answer controls prefer the correct-answer card color, then secondary, then the bottom bar
     * color.
     */
    public static void styleAnswerElement(final View v) {
        final Integer neoPrimaryColor = getFallbackIntegerResource(SkinResKey.RES_CARDS_COLOR_CORRECT, SkinResKey.NEO_SECONDARY_COLOR, SkinResKey.RES_BOTTOM_BAR_BG);
        if (v instanceof CompoundButton) {
            skinCompundButton((CompoundButton) v, neoPrimaryColor);
        }
    }

    /**
     * Sets the text color and tints each compound drawable with it; where the foreground tint
     * works, the foreground tint is set too.
     */
    private static void refreshButtonTextColor(AppCompatButton b, int colorText) {
        final ColorStateList btnTextColor = ColorStateList.valueOf(colorText);

        if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
            b.setForegroundTintList(btnTextColor);
            b.setTextColor(colorText);
        } else {
            b.setTextColor(colorText);
        }
        final Drawable[] bounds = b.getCompoundDrawables();
        for (int i = 0; i < bounds.length; i++) {
            Drawable d = bounds[i];
            if (d != null) {
                DrawableCompat.setTint(d, colorText);
            }
        }
    }

    /**
     * Newer platforms use the view's own background tint, older ones the AppCompat support tint.
     */
    private static void refreshButtonBackgroundTint(AppCompatButton b, ColorStateList l) {
        if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
            b.setBackgroundTintList(l);
        } else {
            b.setSupportBackgroundTintList(l);
        }
    }

    private static void skinDrawables(Drawable[] bounds, Integer btnTextColor) {
        if (bounds != null && bounds.length > 0) {
            for (int i = 0; i < bounds.length; i++) {
                Drawable d = bounds[i];
                skinDrawable(d, btnTextColor);
            }
        }
    }

    /**
     * SRC_IN keeps the drawable's shape from its alpha and replaces every visible pixel with the
     * given color.
     */
    private static void skinDrawable(Drawable drawable, Integer btnTextColor) {
        if (drawable != null) {
            drawable.setColorFilter(btnTextColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Order matters: the enabled set is checked first, then disabled, and the empty set matches
     * any state and catches what the first two miss.
     */
    private static ColorStateList fixDisabledButton(final Integer primaryColor, final int disabledButtonColor) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{}  // nothing
        };

        int[] colors = new int[]{
                primaryColor,
                disabledButtonColor,
                primaryColor
        };

        return new ColorStateList(states, colors);
    }

    private static Integer getNeoDefaultBGColor() {
        final Integer neoDefaultBGColor = getFallbackIntegerResource(SkinResKey.NEO_BACKGROUND_COLOR, SkinResKey.RES_LAUNCH_BG_COLOR, SkinResKey.RES_BUTTON_TEXT_COLOR);
        return neoDefaultBGColor;
    }

    private static Integer getNeoPrimaryColor() {
        return getFallbackIntegerResource(SkinResKey.NEO_PRIMARY_COLOR);
    }

    private static Integer getNeoOnPrimaryColor() {
        return getFallbackIntegerResource(SkinResKey.NEO_ON_PRIMARY_COLOR);
    }

    private static Integer getNeoSecondaryColor() {
        return getFallbackIntegerResource(SkinResKey.NEO_SECONDARY_COLOR);
    }

    private static Integer getNeoOnSecondaryColor() {
        return getFallbackIntegerResource(SkinResKey.NEO_ON_SECONDARY_COLOR);
    }

    private static Integer getLaunchIconColor() {
        return getFallbackIntegerResource(SkinResKey.RES_LAUNCH_ICON_COLOR, SkinResKey.RES_COCKPIT_ICON_COLOR, SkinResKey.NEO_ON_PRIMARY_COLOR);
    }

    private static Integer getLaunchDividerColor() {
        return getFallbackIntegerResource(SkinResKey.RES_LAUNCH_DIVIDER_COLOR, SkinResKey.RES_COCKPIT_DIVIDER_COLOR, SkinResKey.NEO_ON_PRIMARY_COLOR);
    }

    private static Integer getLaunchBGColor() {
        return getFallbackIntegerResource(SkinResKey.RES_LAUNCH_BG_COLOR, SkinResKey.RES_COCKPIT_BG_COLOR, SkinResKey.NEO_PRIMARY_COLOR);
    }

    private static Integer getLaunchTextColor() {
        return getFallbackIntegerResource(SkinResKey.RES_LAUNCH_TEXT_COLOR, SkinResKey.RES_COCKPIT_TEXT_COLOR, SkinResKey.NEO_ON_PRIMARY_COLOR);
    }

    private static Integer getCockpitDividerColor() {
        return getFallbackIntegerResource(SkinResKey.RES_COCKPIT_DIVIDER_COLOR, SkinResKey.NEO_ON_PRIMARY_COLOR);
    }

    private static Integer getCockpitIconColor() {
        return getFallbackIntegerResource(SkinResKey.RES_COCKPIT_ICON_COLOR, SkinResKey.NEO_ON_PRIMARY_COLOR);
    }

    private static Integer getCockpitTextColor() {
        return getFallbackIntegerResource(SkinResKey.RES_COCKPIT_TEXT_COLOR, SkinResKey.NEO_ON_PRIMARY_COLOR, SkinResKey.RES_TOOLBAR_TITLE_TEXT_COLOR);
    }

    private static Integer getCockpitBGColor() {
        return getFallbackIntegerResource(SkinResKey.RES_COCKPIT_BG_COLOR, SkinResKey.NEO_PRIMARY_COLOR, SkinResKey.RES_TOOLBAR_TITLE_BG_COLOR);
    }

    /**
     * Registers the KFox tags; each casts the view to the layout type it styles and uses the
     * primary and on-primary chains.
     */
    private static void addTagCommandsForKFox() {
        addTagCommand("TAG_NEO_KFOX_HEADER", (v) -> {
            final Integer bgColor = neoPrimaryColor();
            final Integer fgColor = neoOnPrimaryColor();

            final AppBarLayout appBarLayout = (AppBarLayout) v;
            appBarLayout.setBackgroundColor(bgColor);

            if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
                appBarLayout.setForegroundTintList(ColorStateList.valueOf(fgColor));
            }
        });

        addTagCommand("TAG_NEO_KFOX_COLLAPSE_LAYOUT", (v) -> {
            final Integer bgColor = neoPrimaryColor();
            final Integer fgColor = neoOnPrimaryColor();

            final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) v;

            collapsingToolbarLayout.setContentScrimColor(bgColor);
            SdkVersionChecker.performSafely(() -> {
                collapsingToolbarLayout.setForegroundTintList(ColorStateList.valueOf(fgColor));
            });

            collapsingToolbarLayout.setExpandedTitleColor(fgColor);
            collapsingToolbarLayout.setCollapsedTitleTextColor(fgColor);
        });

        addTagCommand("TAG_NEO_KFOX_TOOLBAR", (v) -> {
            final Integer bgColor = neoToolbarBackground();
            final Integer fgColor = neoToolbarTextColor();

            final Toolbar tb = (Toolbar) v;
            tb.setBackgroundColor(bgColor);
            tb.setTitleTextColor(fgColor);
            tb.setSubtitleTextColor(fgColor);

            SdkVersionChecker.performSafely(() -> {
                tb.setForegroundTintList(ColorStateList.valueOf(fgColor));
            });

            ToolbarColorizeHelper.colorizeToolbar(tb, fgColor);
        });

        addTagCommand("TAG_NEO_KFOX_TABBAR", (v) -> {
            final Integer bgColor = neoPrimaryColor();
            final Integer fgColor = neoOnPrimaryColor();

            final TabLayout tl = (TabLayout) v;
            // Removes the tab bar's own background; selected and unselected tab text and the
            // indicator all take the on-primary color.
            tl.setBackground(null);
            tl.setTabTextColors(fgColor, fgColor);
            tl.setSelectedTabIndicatorColor(fgColor);
        });


    }

    /**
     * Adds a command to the skin set
     *
     * @param skinTag     the skin Tag to register
     * @param tagCommand  the command to register
     */
    public static void addTagCommand(final @SkinTags.TypeDefSkinTag String skinTag, final TagCommand tagCommand) {
        // HashMap.put replaces an existing command for the same tag.
        tagCommandMap.put(skinTag, tagCommand);
    }

    /**
     * Executes a command associated with a tag at the view's scene
     *
     * @param skinTag    the skin Tag to register
     * @param applyOnto  the view to apply it onto
     * @return true if command was found and applied successfully, false else
     */
    public static boolean executeTagCommand(final String skinTag, final View applyOnto) {

        // Unknown tags are logged and reported as false, and no default styling is applied.
        if (tagCommandMap.containsKey(skinTag)) {
            tagCommandMap.get(skinTag).skinView(applyOnto);
            return true;
        }
        Timber.w("SkinTag " + skinTag + " not found in commandMap");
        return false;
    }
    //</editor-fold>

    public static NeoColoredIcon getNeoIcon(final NeoIconKey iconKey, final NeoIconColorType color) {
        // Reads the icon cache of the current skin as it is, without loading a skin.
        final NeoColoredIcon toReturn = getRecentSkin().getIconCache().get(iconKey, color);
        return toReturn;

    }

    public static Drawable getNeoIconDrawable(final Context ctx, final NeoIconKey iconKey, final NeoIconColorType coloring) {
        NeoColoredIcon coloredIcon = getNeoIcon(iconKey, coloring);
        // An icon missing from the cache gives null instead of a drawable.
        if(coloredIcon == null) {
            return null;
        }
        return coloredIcon.getDrawable(ctx);

    }

    public static Drawable getColoredIconDrawable(Context ctx, final @DrawableRes int drawableResourceId, final NeoIconColorType coloring) {
        Integer color = NeoColoredIcon.Companion.getOnGroundColor(coloring);
        // mutate() gives this drawable its own state, so tinting it leaves other users of the same
        // resource untouched.
        Drawable d = ctx.getDrawable(drawableResourceId).mutate();
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }
}
