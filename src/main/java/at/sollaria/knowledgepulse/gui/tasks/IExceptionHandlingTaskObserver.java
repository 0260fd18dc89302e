/*
 * Marker type for objects that act both as a task observer and as an exception handler, so one
 * object can be passed to both task constructor arguments.
 */
package at.sollaria.knowledgepulse.gui.tasks;

public interface IExceptionHandlingTaskObserver extends IExceptionHandler, TaskObserver{
}
