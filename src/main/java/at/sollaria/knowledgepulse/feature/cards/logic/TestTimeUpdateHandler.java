/*
 * Passes the time string carried in each message's obj to the time bar given at construction,
 * unless that bar is null.
 */
package at.sollaria.knowledgepulse.feature.cards.logic;

import android.os.Handler;
import android.os.Message;

import at.sollaria.knowledgepulse.gui.KPTestStrategyTimeBar;

import timber.log.Timber;

public class TestTimeUpdateHandler extends Handler {
    private final KPTestStrategyTimeBar testStrategyTimeBar;

    public TestTimeUpdateHandler(final KPTestStrategyTimeBar testStrategyTimeBar) {
        this.testStrategyTimeBar = testStrategyTimeBar;
    }

    @Override
    public void handleMessage(Message msg) {
        Timber.d("received message with time...");
        // obj must hold a String or null; any other type fails this cast.
        final String time = (String) msg.obj;
        if (testStrategyTimeBar != null) {
            testStrategyTimeBar.setTime(time);
        }
    }
}
