/*
 * Serializable record of a course id and the date it was added, defaulting to the moment of
 * construction.
 */
package at.sollaria.knowledgepulse.common;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NewCourseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Date addedDate;

    private Long courseId;

    public NewCourseInfo(Long courseId) {
        setCourseId(courseId);

        // Stamps the current time so the one-argument form always has an added date.
        Calendar now = new GregorianCalendar();
        this.addedDate = now.getTime();
    }

    public NewCourseInfo(Long courseId, Date addedDate) {
        // Chains to the one-argument constructor, then overwrites its current-time stamp with the
        // given date, which may be null.
        this(courseId);
        setAddedDate(addedDate);
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Date getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(Date addedDate) {
        this.addedDate = addedDate;
    }
}
