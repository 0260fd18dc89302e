/*
 * Holds one lazily created shared instance, built from the application context on the first
 * getInstance call; construction runs loadDrawables, which reads the context's resources and
 * constructs a KPSkinImpl.
 */
package at.sollaria.knowledgepulse.skinning;

import android.content.Context;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;

public class SkinningConstants {
    public static SkinningConstants instance;

    private SkinningConstants(Context con) {
        loadDrawables(con);
    }

    public static SkinningConstants getInstance() {
        if (instance == null) {
            Context appContext=KnowledgePulseApplication.getAppContext();
            instance = new SkinningConstants(appContext);
        }

        return instance;
    }


    // <editor-fold desc="Private Methods">

    private void loadDrawables(Context con) {
        con.getResources();
        new KPSkinImpl();
    }


// </editor-fold>

}
