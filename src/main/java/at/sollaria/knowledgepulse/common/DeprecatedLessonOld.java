/*
 * Serializable lesson record, marked deprecated, holding lesson settings and a Progress, plus
 * helpers that classify its strategy string. Strategy constants are matched ignoring case.
 * getNumberOfRecalls maps each recall strategy to a count. isTestFinished copies strategy,
 * progress and repeats into a Lesson so that LessonUtil can judge completion. The strategy
 * predicates dereference the strategy field, which starts null, so setStrategy must be called
 * before them.
 */
package at.sollaria.knowledgepulse.common;

import at.sollaria.knowledgepulse.helpers.LessonUtil;

import java.io.Serializable;
import java.util.Collection;

@Deprecated
public class DeprecatedLessonOld implements Serializable {

	private static final long serialVersionUID = -5168872934271890900L;

	/**
	 * Strategy identifiers; every comparison in this class ignores case, so a stored value in any
	 * letter case still matches.
	 */
	public static final String LEITNER_PROPABILITY = "5timesrecall";

    public static final String LEITNER_PROPABILITY_LIGHT = "3timesrecall";

    public static final String LEITNER_QUICK_LEARN = "2timesrecall";

    public static final String SLIDESHOW = "slideshowstrategy";
    
    public final static String RAPID_LEARNING = "rapidlearningstrategy";
    
    public static final String TEST = "test";

    /**
     * Recall counts returned by getNumberOfRecalls for the three Leitner variants.
     */
    public static final int RECALL_5_TIMES = 5;

    public static final int RECALL_3_TIMES = 3;

    public static final int RECALL_2_TIMES = 2;

    private int priority = 0;

    private String strategy = null;

    private String title = "";

    private Long id = null;

    private String description = "";

    private String introduction = "";

    /**
     * Null until set; isTestFinished passes it on and testHasRepeatsLeft dereferences it.
     */
    private Progress progress = null;

    /**
     * Null until set; the getter returns this stored collection itself, not a copy.
     */
    private Collection<Multimedia> multimedias = null;
    
    private long timeLimit = 0;
    
    private double threshold = 0;
    
    private int numberOfRepeats = 0;
    
    private int xmlOrder = 0;
    
    private String lastEdit;
    
    private int numberOfCards;

    /**
     * Returns how many recalls a strategy needs: 5, 3 or 2 for the Leitner variants, 1 for
     * slideshow and rapid learning, and -1 for anything else, test included. For example
     * "3TIMESRECALL" yields 3. A null strategy throws NullPointerException.
     */
    public static int getNumberOfRecalls(String strategy) {
        int recalls = -1;
        if (strategy.equalsIgnoreCase(LEITNER_PROPABILITY)) {
            recalls = RECALL_5_TIMES;
        } else if (strategy.equalsIgnoreCase(LEITNER_PROPABILITY_LIGHT)) {
            recalls = RECALL_3_TIMES;
        } else if (strategy.equalsIgnoreCase(LEITNER_QUICK_LEARN)) {
            recalls = RECALL_2_TIMES;
        } else if (strategy.equalsIgnoreCase(SLIDESHOW) || strategy.equalsIgnoreCase(RAPID_LEARNING)) {
            recalls = 1;
        }
        
        return recalls;
    }

    public String getLastEdit(){
        return lastEdit;
    }

    public void setLastEdit(String lastEdit){
        this.lastEdit = lastEdit;
    }

    public int getNumberOfCards(){
        return numberOfCards;
    }

    public void setNumberOfCards(int numberOfCards){
        this.numberOfCards = numberOfCards;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    /**
     * True for any of the three Leitner strategies; throws NullPointerException while strategy is
     * still null.
     */
    public boolean isLeitnerStrategy() {
        return strategy.equalsIgnoreCase(DeprecatedLessonOld.LEITNER_PROPABILITY)
                || strategy.equalsIgnoreCase(DeprecatedLessonOld.LEITNER_PROPABILITY_LIGHT)
                || strategy.equalsIgnoreCase(DeprecatedLessonOld.LEITNER_QUICK_LEARN);
    }

    /**
     * Rapid learning and slideshow count here, each of which getNumberOfRecalls maps to one
     * recall.
     */
    public boolean isStraightForwardStategy() {
        return strategy.equalsIgnoreCase(DeprecatedLessonOld.RAPID_LEARNING)
                || strategy.equalsIgnoreCase(DeprecatedLessonOld.SLIDESHOW);
    }
    
    public boolean isTestStrategy() {
    	return strategy.equalsIgnoreCase(DeprecatedLessonOld.TEST); 
    }

    /**
     * Delegates to the static overload with this lesson's strategy, so an unset strategy fails the
     * same way.
     */
    public int getNumberOfRecalls() {
        return getNumberOfRecalls(strategy);
    }

    /**
     * @return the multimedias
     */
    public Collection<Multimedia> getMultimedias() {
        return this.multimedias;
    }

    /**
     * @param multimedias the multimedias to set
     */
    public void setMultimedias(Collection<Multimedia> multimedias) {
        this.multimedias = multimedias;
    }

	public long getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(long timeLimit) {
		this.timeLimit = timeLimit;
	}

	public double getThreshold() {
		return threshold;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public int getNumberOfRepeats() {
		return numberOfRepeats;
	}

	public void setNumberOfRepeats(int numberOfRepeats) {
		this.numberOfRepeats = numberOfRepeats;
	}

	public int getXmlOrder() {
		return xmlOrder;
	}

	public void setXmlOrder(int xmlOrder) {
		this.xmlOrder = xmlOrder;
	}
	
	public boolean isTestFinished() {
		// LessonUtil reads a Lesson: one with this lesson's strategy, progress and repeats.
		Lesson lesson = new Lesson();
		lesson.setStrategy(getStrategy());
		lesson.setProgress(getProgress());
		lesson.setNumberOfRepeats(getNumberOfRepeats());
		// The && short-circuits, so LessonUtil is consulted only for test lessons, though the
		// Lesson copy is built either way.
		return isTestStrategy() && LessonUtil.isLessonComplete(lesson);
	}
	
	public int testHasRepeatsLeft() {
		// Configured repeats minus the progress iteration; with 3 repeats and iteration 1 it
		// returns 2. Needs a non-null progress, and the result can be zero or negative once the
		// iteration reaches or passes the repeats.
		return getNumberOfRepeats()-getProgress().getIteration();
	}
}
