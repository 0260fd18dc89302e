/*
 * Holds one course's catalogue data, its per-course feature flags and its lessons, and derives
 * overall state from them. Most members are plain accessors. offersRepeat and calculateProgress
 * walk the lesson collection and ask each lesson's progress object. isStartable combines the
 * completed and currentlyRepeated flags. Lessons start null, so offersRepeat needs setLessons
 * called first, while calculateProgress returns null in that case.
 */
package at.sollaria.knowledgepulse.common.old;

import at.sollaria.knowledgepulse.common.Lesson;
import at.sollaria.knowledgepulse.common.Multimedia;
import at.sollaria.knowledgepulse.common.Skin;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CourseOld implements Serializable {

    /**
     * Fixed stream version; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 8710691445983506592L;

    private String id;
    private String title;
    private double price;
    /**
     * Kept separately from lessons and not synchronized with it; calculateProgress divides by this
     * value, not by the collection size.
     */
    private int lessonCount;
    private int cardCount;
    private String appleProductIdentifier = null;
    private String productIdentifier = null;
    private String introduction;
    private String description;
    private String language;
    private String lastEdit;
    private Collection<Lesson> lessons;
    private String filename;
    private boolean completed;
    private Skin skin;
    private List<Multimedia> multimedias;
    private int subscribedUsers;
    private boolean newCourse;
    private boolean recommended;
    private Date subscriptionDate;
    private boolean repeatable;
    private boolean currentlyRepeated;
    /**
     * Search, index, feedback, create-card, matchable and learnable default to on;
     * skipCardEnabled, repeatable and currentlyRepeated default to false.
     */
    private boolean searchEnabled = true;
    private boolean indexEnabled = true;
    private boolean feedbackEnabled = true;
    private boolean createCardEnabled = true;
    private boolean skipCardEnabled;
    private boolean matchable = true;
    private boolean learnable = true;

    /**
     * Leaves every reference field null and every count at zero; lessons in particular stays null,
     * which offersRepeat does not handle.
     */
    public CourseOld() {
        super();

        this.completed = false;

        this.skin = null;

        this.lessonCount = 0;
        this.cardCount = 0;

        this.introduction = null;
        this.description = null;
        this.appleProductIdentifier = null;
        this.productIdentifier = null;
        this.filename = null;
        this.id = null;
        this.language = null;
        this.lastEdit = null;
        this.lessonCount = 0;
        this.lessons = null;
        this.price = 0;
        this.title = null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public String getAppleProductIdentifier() {
        return appleProductIdentifier;
    }

    public void setAppleProductIdentifier(String appleProductId) {
        this.appleProductIdentifier = appleProductId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLastEdit() {
        return lastEdit;
    }

    public void setLastEdit(String lastEdit) {
        this.lastEdit = lastEdit;
    }

    public Collection<Lesson> getLessons() {
        return lessons;
    }

    public void setLessons(Collection<Lesson> lessons) {
        this.lessons = lessons;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    public Skin getSkin() {
        return skin;
    }

    public void setMultimedias(List<Multimedia> multimedias) {
        this.multimedias = multimedias;
    }

    public List<Multimedia> getMultimedias() {
        return multimedias;
    }

    public void setSubscribedUsers(int subscribedUsers) {
        this.subscribedUsers = subscribedUsers;
    }

    public int getSubscribedUsers() {
        return subscribedUsers;
    }

    public boolean isNewCourse() {
        return newCourse;
    }

    public void setNewCourse(boolean newCourse) {
        this.newCourse = newCourse;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    /**
     * Compares case-insensitively using the default locale, so "DE" matches "de". Returns false
     * when no language is set; otherwise language1 must be non-null.
     */
    public boolean isLanguage(String language1) {
        if (this.language != null) {
            return this.language.toLowerCase().equals(language1.toLowerCase());
        }
        return false;
    }

    public Date getSubscriptionDate() {
        return subscriptionDate;
    }

    public void setSubscriptionDate(Date subscriptionDate) {
        this.subscriptionDate = subscriptionDate;
    }

    /**
     * Returns true as soon as any lesson's progress offers a repeat, and false for an empty
     * collection. A null lessons collection throws NullPointerException here.
     */
    public boolean offersRepeat() {
        for (Lesson lesson : getLessons()) {
            if (lesson.getProgress().isOfferRepeat()) {
                return true;
            }
        }
        return false;
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public boolean isIndexEnabled() {
        return indexEnabled;
    }

    public void setIndexEnabled(boolean indexEnabled) {
        this.indexEnabled = indexEnabled;
    }

    public boolean isFeedbackEnabled() {
        return feedbackEnabled;
    }

    public void setFeedbackEnabled(boolean feedbackEnabled) {
        this.feedbackEnabled = feedbackEnabled;
    }

    public boolean isCreateCardEnabled() {
        return createCardEnabled;
    }

    public void setCreateCardEnabled(boolean createCardEnabled) {
        this.createCardEnabled = createCardEnabled;
    }

    public boolean isCurrentlyRepeated() {
        return currentlyRepeated;
    }

    public void setCurrentlyRepeated(boolean currentlyRepeated) {
        this.currentlyRepeated = currentlyRepeated;
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    public boolean isSkipCardEnabled() {
        return skipCardEnabled;
    }

    public void setSkipCardEnabled(boolean skipCardEnabled) {
        this.skipCardEnabled = skipCardEnabled;
    }

    /**
     * Boxed, so it starts null, unlike the primitive fields.
     */
    private Long categoryId;

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns the same value as isCompleted; isStartable goes through this method.
     */
    public boolean isFullyCompleted() {
        return completed;
    }

    /**
     * True for any course that is not completed, and for a completed one only while it is being
     * repeated: completed=true with currentlyRepeated=false gives false.
     */
    public boolean isStartable() {
        return !isFullyCompleted() || currentlyRepeated;
    }

    public boolean isMatchable() {
        return matchable;
    }

    public void setMatchable(boolean matchable) {
        this.matchable = matchable;
    }

    public boolean isLearnable() {
        return learnable;
    }

    public void setLearnable(boolean learnable) {
        this.learnable = learnable;
    }

    /**
     * Averages lesson completion over lessonCount. For example, completions 1.0, 0.5, 0.5 and 0.0
     * with lessonCount 4 give 2.0 / 4 = 0.5. A zero lessonCount throws nothing in double
     * arithmetic and yields NaN with no lessons, or Infinity otherwise.
     */
    public Double calculateProgress() {
        try {
            // Read as a double so that the division below is floating-point.
            double count = this.getLessonCount();
            Collection<Lesson> lessons = this.getLessons();
            double completionSum = 0.0;

            for (Lesson lesson : lessons) {
                completionSum += lesson.getProgress().getCompletion();
            }

            // If lessonCount differs from the collection size, the average shifts; two lessons at
            // 1.0 with lessonCount 4 give 0.5.
            double progress = completionSum / count;
            return progress;
        } catch (Exception e) {
            return null;
        }
    }
}
