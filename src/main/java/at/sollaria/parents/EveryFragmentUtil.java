/*
 * Lifecycle hooks shared by fragments, exposed through a lazily created single instance. Of these
 * hooks, only onResume does anything: it applies the current Neo skin to the fragment. The other
 * hooks are empty.
 */
package at.sollaria.parents;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

public class EveryFragmentUtil {
    protected static EveryFragmentUtil instance = null;

    public static EveryFragmentUtil getInstance() {
        if(instance == null) {
            instance = new EveryFragmentUtil();
        }
        return instance;
    }

    public void onResume(Fragment fragment) {
        // Skinning runs on every resume, so a skin that changed while the fragment was paused is
        // applied again.
        NeoSkinningHelper.Companion.getInstance().applySkinToFragment(fragment);
    }

    public void onPause(Fragment fragment) {

    }

    public void onStart(Fragment fragment) {

    }

    public void onStop(Fragment fragment) {

    }

    public void onCreate(Fragment fragment, Bundle savedInstanceState) {

    }

    public void onViewCreated(BaseFoxFragment fragment, View view, Bundle savedInstanceState) {

    }

}
