/*
 * Deprecated enum with one placeholder constant, UNDEFINED, which sets only the old relative path.
 * It also supplies the skin version number that SkinDownloadHelper uses to name its marker file.
 */
package at.sollaria.knowledgepulse.helpers;

@Deprecated
public enum SkinIconType {
    UNDEFINED("no. dont use");


    private String mRelPathOld;
    private String mRelPathNew;

    SkinIconType(String pathoOld) {
        this.mRelPathOld = pathoOld;
    }

    SkinIconType(String pathOld, String pathNew) {
        this.mRelPathOld = pathOld;
        this.mRelPathNew = pathNew;
    }

    /**
     * A trailing slash on skinPath is dropped before appending, so "skins/a/" and "skins/a" give
     * the same result.
     */
    public String getRelativePathForSkin(String skinPath) {
        if (skinPath.endsWith("/")) {
            return skinPath.substring(0, skinPath.length() - 1) + mRelPathNew;
        } else {
            return skinPath + mRelPathNew;
        }
    }

    public String getRelativePath() {
        return mRelPathNew;
    }

    public String getOldRelativePathForSkin(String skinPath) {
        if (skinPath.endsWith("/")) {
            return skinPath.substring(0, skinPath.length() - 1) + mRelPathOld;
        } else {
            return skinPath + mRelPathOld;
        }
    }

    public String getOldRelativePath() {
        return mRelPathOld;
    }

    public static int getSkinVersion() {
        return 175070301;
    }
}
