/*
 * Copies the skin shipped in the app's assets into the private "skinpath/shippedSkin" directory on
 * first start or when the skin version changes. A marker file named "v" plus
 * SkinIconType.getSkinVersion() records a finished copy. It is created last, so a copy cut short
 * by an IOException is retried on the next call. performDownload copies single files, then
 * banners, then two icon archives through ZipExtractor, and copyFile does every plain stream copy.
 */
package at.sollaria.knowledgepulse.helpers;

import android.content.Context;
import android.content.res.AssetManager;

import at.sollaria.knowledgepulse.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class SkinDownloadHelper {

    private final Context context;

    public SkinDownloadHelper(Context context) {
        this.context = context;
    }

    public void performDownload() {

        File skinPath = context.getDir("skinpath", Context.MODE_PRIVATE);
        File shippedSkin = new File(skinPath.getAbsolutePath() + "/shippedSkin");

        File versionFile = new File(shippedSkin.getAbsolutePath() + "/v" + SkinIconType.getSkinVersion());

        try {
            // A missing folder or a missing marker triggers a full recopy; a new version number
            // means a new marker name, so existing installs copy again.
            if (!shippedSkin.exists() || !versionFile.exists()) {
                Timber.d("seems to be the first application start or first run after");
                // mkdir returns false without error when the directory already exists, so its
                // result needs no check.
                shippedSkin.mkdir();

                AssetManager assetManager = context.getAssets();

                InputStream is = assetManager.open("shippedSkin/skin.xml");
                File skinFile = new File(shippedSkin.getAbsolutePath() + "/skin.xml");
                skinFile.createNewFile();
                // copyFile closes the asset stream, so each asset is opened fresh.
                copyFile(is, skinFile);

                InputStream ic = assetManager.open("defaultSkin/images/appicon.png");
                File appiconPathFile = new File(shippedSkin.getAbsoluteFile() + "/appicon.png");
                appiconPathFile.createNewFile();
                copyFile(ic, appiconPathFile);

                InputStream csv = assetManager.open("shippedSkin/colors.json");
                File csvPathFile = new File(shippedSkin.getAbsoluteFile() + "/colors.json");
                csvPathFile.createNewFile();
                copyFile(csv, csvPathFile);


                // copy banner images into shippedSkin Folder
                copyBanners(assetManager, shippedSkin);


                //unzip all icons
                ZipExtractor iconZip = new ZipExtractor(assetManager.open("shippedSkin/icons.zip"), this.context.getDir("skinpath", Context.MODE_PRIVATE).getAbsolutePath() + "/shippedSkin/");
                iconZip.unzip();

                // Both archives extract into the same shippedSkin directory, so an entry in this
                // second one, whose asset name comes from the icon_zip string resource, replaces a
                // same-named file from the first.
                iconZip = new ZipExtractor(assetManager.open("shippedSkin/" + context.getString(R.string.icon_zip)), this.context.getDir("skinpath", Context.MODE_PRIVATE).getAbsolutePath() + "/shippedSkin/");
                iconZip.unzip();

                // Reached only after every copy above succeeded; an earlier exception skips it and
                // leaves the marker absent.
                versionFile.createNewFile();
            }
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }

    }

    /**
     * Each banner is optional: a missing asset or failed copy is logged and the loop moves on, so
     * banners never stop performDownload or its version marker.
     */
    private void copyBanners(AssetManager assetManager, File shippedSkin) {
        String[] resources = {"coursebanner_land.png", "coursebanner_portrait.png",
                "mainbanner_land.png", "mainbanner_portrait.png",
                "launch_portrait.png", "launch_land.png",
                "cockpit_portrait.png", "cockpit_land.png"
        };

        InputStream input;

        for (String s : resources) {
            try {
                input = assetManager.open("shippedSkin/" + s);

                File skinFileFull = new File(shippedSkin.getAbsolutePath(), s);
                skinFileFull.createNewFile();
                copyFile(input, skinFileFull);
            } catch (IOException e) {
                Timber.d("banner not downloadable: " + s);
            }
        }


    }

    /**
     * Copies in 1 KB chunks and closes both streams even when reading or writing fails; opening
     * the output truncates any existing file content.
     */
    private void copyFile(InputStream in, File out) throws IOException {

        try {
            FileOutputStream fos = new FileOutputStream(out);
            try {
                byte buf[] = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
            } finally {
                fos.close();
            }
        } finally {
            in.close();
        }

    }

}
