package at.sollaria.knowledgepulse.logic.interfaces;

import at.sollaria.knowledgepulse.logic.reminders.ILearningReminderSettings;

/**
 * resetReminders and updateReminders take the settings as an argument, separate from the get/set
 * pair.
 */
public interface IReminderManager {

    /**
     * Creates the learning reminders
     *
     * @param settings learning-reminder settings to be taken account for with creating the jobs
     */
    public void resetReminders(ILearningReminderSettings settings);

    public ILearningReminderSettings getLearningReminderSettings();

    public void setLearningReminderSettings(ILearningReminderSettings settings);

    public void updateReminders(ILearningReminderSettings settings);

    public void updateKMatchJob();
}
