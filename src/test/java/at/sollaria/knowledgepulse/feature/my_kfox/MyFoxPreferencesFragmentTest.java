/*
 * Drives the settings tab of NeoMyKFoxScreen by tapping its rows, and checks that each change
 * lands where the app reads it: the KnowledgePulseAppManager for audio autoplay and crash
 * reporting, the IReminderManager's learning reminder settings for reminders. setUp logs the stub
 * learner in, shows the screen, switches the ViewPager to the settings page and keeps its
 * RecyclerView. The helpers row, pickListItem and setTime find a row by title, choose in the open
 * list dialog and set a time picker; each idles after clicking, so the next step sees the result.
 */
package at.sollaria.knowledgepulse.feature.my_kfox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.helpers.Interval;
import at.sollaria.knowledgepulse.logic.interfaces.IReminderManager;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.logic.reminders.ILearningReminderSettings;
import at.sollaria.knowledgepulse.logic.reminders.LearningReminderType;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The settings tab of "My KFox": each setting is stored where the app reads it. */
@RunWith(RobolectricTestRunner.class)
public class MyFoxPreferencesFragmentTest {
    private StubServer server;
    private Application app;
    private NeoMyKFoxScreen screen;
    /**
     * The settings list; row scrolls it one position at a time, since only rows that are laid out
     * can be found.
     */
    private RecyclerView settings;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        // blockingGet makes the login finish before the screen is built.
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        screen = Robolectric.buildActivity(NeoMyKFoxScreen.class, new Intent(app, NeoMyKFoxScreen.class))
                .setup().visible().get();
        Host.idle(2);
        ((ViewPager) screen.findViewById(R.id.myfoxViewPager)).setCurrentItem(NeoMyKFoxScreen.ID_SETTINGS);
        // Idling after the page switch lets the settings page lay out its list before it is looked
        // up.
        Host.idle(1);
        settings = screen.findViewById(R.id.recycler_view);
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalContext.stop();
    }

    @Test
    public void audioAutoplayAndCrashReportModeAreStored() throws Exception {
        KnowledgePulseAppManager appManager = ((KnowledgePulseApplication) app).getKnowledgePulseAppManager();
        // The toggle is checked against the value stored before the click, so the test holds
        // whatever the default is.
        boolean audioBefore = appManager.getEnableAudioAutoPlay();
        row(R.string.settings_audio_on).performClick();
        Host.idle(1);
        assertEquals(!audioBefore, appManager.getEnableAudioAutoPlay());

        row(R.string.settings_crashreport_type).performClick();
        Host.idle(1);
        // Choosing the support id mode opens a consent dialog instead of storing the mode; the
        // mode reads WITH_SUPPORT_ID only after button1 of that dialog is clicked.
        pickListItem(app.getString(R.string.crashreport_with_support_id));
        // the support id needs the learner's consent
        Dialog consent = ShadowDialog.getLatestDialog();
        // The settings_crashdialog_text message identifies the latest dialog as the consent
        // dialog.
        assertEquals(app.getString(R.string.settings_crashdialog_text),
                ((TextView) consent.findViewById(R.id.message)).getText().toString());
        consent.findViewById(R.id.button1).performClick();
        Host.idle(1);
        assertEquals("WITH_SUPPORT_ID", appManager.getCrashReportingMode());
    }

    @Test
    public void remindersOnOffIntervalAndTimeWindowAreStored() throws Exception {
        IReminderManager reminders = KoinJavaComponent.get(IReminderManager.class);
        // Reminders count as on when the type is STANDARD; any other type counts as off.
        boolean onBefore = reminders.getLearningReminderSettings().getType() == LearningReminderType.STANDARD;

        row(R.string.settings_reminder_on).performClick();
        Host.idle(1);
        assertEquals(!onBefore, reminders.getLearningReminderSettings().getType() == LearningReminderType.STANDARD);

        row(R.string.settings_reminder_interval).performClick();
        Host.idle(1);
        // The list entry is the number, a space and the unit string, e.g. 8 followed by
        // settings_remindertype_intervalunit; the stored interval is read back in hours and must
        // be 8.
        pickListItem("8 " + app.getString(R.string.settings_remindertype_intervalunit));
        assertEquals(8, (int) reminders.getLearningReminderSettings().getInterval().getValueIn(Interval.IntervalUnit.HOURS));

        // SimpleDateFormat in the default time zone formats the stored from and to values as
        // HH:mm.
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        // the picker opens at the stored time
        assertEquals(hhmm.format(reminders.getLearningReminderSettings().getFrom()), setTime(R.string.settings_reminder_from, 7, 30));
        setTime(R.string.settings_reminder_to, 20, 15);
        // Both times are read back after their dialogs closed: 7:30 must give 07:30 and 20:15 must
        // give 20:15.
        ILearningReminderSettings stored = reminders.getLearningReminderSettings();
        assertEquals("07:30", hhmm.format(stored.getFrom()));
        assertEquals("20:15", hhmm.format(stored.getTo()));
    }

    /** Sets the time in the setting's picker; the time the picker opened at, as HH:mm. */
    private String setTime(int title, int hour, int minute) throws InterruptedException {
        // Opens the setting's dialog, notes the picker's start time, sets the new one and confirms
        // with the positive button.
        row(title).performClick();
        Host.idle(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The TimePicker sits somewhere inside the dialog, so findTimePicker searches its whole
        // decor view.
        TimePicker picker = findTimePicker(dialog.getWindow().getDecorView());
        assertNotNull("no time picker", picker);
        // %02d pads each part to two digits, so 7:05 reads 07:05, comparable with the HH:mm format
        // used by the caller.
        String shown = String.format("%02d:%02d", picker.getHour(), picker.getMinute());
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(1);
        return shown;
    }

    /**
     * Depth-first search in child order; returns the first TimePicker found, or null when the tree
     * holds none.
     */
    private static TimePicker findTimePicker(View view) {
        if (view instanceof TimePicker) return (TimePicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TimePicker found = findTimePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the entry with this text in the open list dialog. */
    private static void pickListItem(String text) throws InterruptedException {
        // Entries are matched by String.valueOf of the adapter item, and the click passes the
        // position i as both position and id.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getChildAt(i), i, i);
                Host.idle(1);
                return;
            }
        }
        // Reached only when no entry's text equals the given one.
        throw new AssertionError("no entry " + text);
    }

    /** The settings row whose title is this string, scrolled into view. */
    private View row(int title) throws InterruptedException {
        String text = app.getString(title);
        // Scrolls to each position in turn and idles so that row is bound; findViewByPosition
        // gives null for rows not laid out, and those are skipped.
        for (int position = 0; position < settings.getAdapter().getItemCount(); position++) {
            settings.scrollToPosition(position);
            Host.idle(0.2);
            View row = settings.getLayoutManager().findViewByPosition(position);
            TextView titleView = row == null ? null : row.findViewById(android.R.id.title);
            // contentEquals compares the title's CharSequence with the string whether or not the
            // text is styled.
            if (titleView != null && text.contentEquals(titleView.getText())) return row;
        }
        throw new AssertionError("no setting " + text);
    }
}
