/*
 * Turns KnowledgePulse XML responses and skin templates into model objects by walking an
 * XmlPullParser event stream. Each public entry point builds a fresh parser over the string
 * through initParser. When it reaches a known start tag it hands the parser to a private node
 * reader, and most readers consume events up to their element's end tag and leave the parser
 * there, so the caller's next advance continues after that element. Tag and attribute names are
 * compared case-insensitively. An <error> element is routed to checkError, which turns code and
 * message into a KPWebServiceException through ExceptionUtil, while most XML and IO failures are
 * logged and turned into null or partly filled results. The only state kept outside a single call
 * is the static date formatter used for course subscription dates.
 */
package at.sollaria.knowledgepulse.parsing;

import at.sollaria.knowledgepulse.common.Answer;
import at.sollaria.knowledgepulse.common.AnswerContext;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.Lesson;
import at.sollaria.knowledgepulse.common.Multimedia;
import at.sollaria.knowledgepulse.common.MultimediaLinkedBy;
import at.sollaria.knowledgepulse.common.Progress;
import at.sollaria.knowledgepulse.common.Question;
import at.sollaria.knowledgepulse.common.QuestionContext;
import at.sollaria.knowledgepulse.helpers.Converter;
import at.sollaria.knowledgepulse.logic.interfaces.IKnowledgePulseXMLParser;
import at.sollaria.knowledgepulse.skinning.ResourceManagingSkin;
import at.sollaria.knowledgepulse.webservice.exception.ExceptionUtil;
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import timber.log.Timber;

/**
 * This is a parser for the xml responses and templates of
 * KnowledgePulse
 */
@SuppressWarnings("JavadocReference")
public class KpXmlParser implements IKnowledgePulseXMLParser {

    /**
     * Tag names of the three screen sections that parseCourseSkin recognizes; because matching
     * ignores case, a tag differing only in letter case selects the same section.
     */
    public static final String SPLASH_SCREEN = "SplashScreen";
    public static final String COCKPIT_SCREEN = "CockpitScreen";
    public static final String LAUNCH_SCREEN = "LaunchScreen";
    /**
     * Attribute names shared by the CockpitScreen and LaunchScreen branches of parseCourseSkin;
     * the same four names feed separate cockpit and launch setters.
     */
    public static final String ATTR_BACKGROUND_COLOR = "backgroundColor";
    public static final String ATTR_TEXT_COLOR = "textColor";
    public static final String ATTR_ICON_COLOR = "iconColor";
    public static final String ATTR_DIVIDER_COLOR = "dividerColor";
    public static final String IMAGE = "image";
    /**
     * Pattern for the course subscriptionDate attribute: date and time joined by a literal T, with
     * no zone or fraction part, so values are read in the formatter's default time zone. One
     * static instance is shared by every KpXmlParser.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Returns a parser positioned at the start of the given string; every public parse entry point
     * that takes a string goes through here, so each parse starts at the document beginning.
     */
    private XmlPullParser initParser(String xml) {
        XmlPullParser parser = null;
        try {
            // Delegates creation to getXMLPullParser, so a subclass overriding that method changes
            // the parser used by all string-based entry points.
            parser = getXMLPullParser();
            parser.setInput(new StringReader(xml));

        } catch (XmlPullParserException e) {
            // The failure is only logged: the result is null if the factory itself failed, or a
            // parser without input if setInput failed, and callers go on using it.
            Timber.e(e, "Initializing XML parser failed.");
        }
        return parser;
    }

    @Override
    public XmlPullParser getXMLPullParser() throws XmlPullParserException {

        // A new factory and parser on each call, so no parser is shared between two parse runs;
        // features stay at the factory defaults.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        return xpp;
    }

    @Override
    public void checkError(String xml) throws KPWebServiceException {
        // Scans with a fresh parser from the very beginning of the string, independent of where
        // any other parser over the same text currently stands.
        checkError(initParser(xml), false);
    }

    /**
     * Walks events from the parser's current position until </error> or the end of the document,
     * collecting errorCode and message from inside the error element. Pass alreadyPassedErrorNode
     * true when the caller consumed or is sitting on the <error> start tag, so children are
     * recognized even if that tag is never seen here.
     */
    public void checkError(XmlPullParser xpp, boolean alreadyPassedErrorNode) throws KPWebServiceException {

        try {
            //
            //	Read root node
            //
            int currentEventType = xpp.getEventType();
            String currentName = xpp.getName();

            // Children named errorCode or message only count after an error start tag has been
            // seen or the caller vouches for it; outside the error element they are ignored.
            boolean weAreInErrorNode = alreadyPassedErrorNode;
            boolean shouldExit = false;
            // -1 survives when the error element has no errorCode child; 0 marks one whose text is
            // not an integer, for example <errorCode>abc</errorCode> yields 0.
            int vErrorCode = -1;
            // An empty message is passed on when the error element carries no message child.
            String vMessage = "";

            //
            //	Main loop
            //
            while (currentEventType != XmlPullParser.END_DOCUMENT && !shouldExit) {

                // Names are only read at start and end tags, where getName is non-null; at
                // start-document and text events it returns null.
                if (currentEventType == XmlPullParser.START_TAG) {

                    if (currentName.equalsIgnoreCase("error")) {
                        weAreInErrorNode = true;
                    } else if (weAreInErrorNode && currentName.equalsIgnoreCase("errorCode")) {
                        try {
                            // nextText leaves the parser on </errorCode>, so the next() at the
                            // bottom of the loop moves past the element without rereading it.
                            vErrorCode = Integer.parseInt(xpp.nextText());
                        } catch (NumberFormatException e) {
                            vErrorCode = 0;
                        }
                    } else if (weAreInErrorNode && currentName.equalsIgnoreCase("errorName")) {
                        // The errorName text is read and dropped; only the code and message reach
                        // ExceptionUtil.
                        xpp.nextText();
                    } else if (weAreInErrorNode && currentName.equalsIgnoreCase("message")) {
                        vMessage = xpp.nextText();
                    }

                } else if (currentEventType == XmlPullParser.END_TAG) {

                    // The exception is raised at </error> rather than at the first child, so code
                    // and message are both known whatever their order inside the element.
                    if (currentName.equalsIgnoreCase("error")) {
                        ExceptionUtil.throwExceptionForErrorCode(vErrorCode, vMessage);
                        // Stops the scan if ExceptionUtil returns for this code instead of
                        // throwing, so later content in the document is not inspected.
                        shouldExit = true;
                    }
                }

                currentEventType = xpp.next();
                currentName = xpp.getName();
            }

        } catch (XmlPullParserException e) {
            // Malformed XML ends the scan without an exception: the method returns normally and
            // the caller proceeds as though no error element were present.
            Timber.e(e, "An exception occured during checking xml errors.");
        } catch (IOException e) {
            Timber.e(e, "An exception occured during checking xml errors.");
        }
    }

    @Override
    @Deprecated
    public Collection<Course> parseAvailableCourses(String xml) throws KPWebServiceException {
        // Parses a complete response string from its beginning; see parseCourses for what null and
        // empty results mean.
        return parseCourses(initParser(xml));
    }

    @Override
    @Deprecated
    public Collection<Course> parseCourses(XmlPullParser xpp) throws KPWebServiceException {

        // Stays null until a <courses> start tag is seen, so a response without one yields null
        // while an empty <courses/> yields an empty list.
        Collection<Course> vResultCourses = null;
        try {
            //
            //	Read root node
            //
            int currentEventType = xpp.getEventType();
            String currentName = xpp.getName();


            //
            //	Main loop
            //
            while (currentEventType != XmlPullParser.END_DOCUMENT) {



                // checkError continues on this same parser from the <error> tag and reads through
                // </error>; if it returns without throwing, this loop resumes after the error
                // element.
                if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("error")) {
                    checkError(xpp, true);	//	this can handle the <error> tag and throw a according KPWebServiceException
                } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("courses")) {

                    // Each <courses> element replaces the list, so when several appear only the
                    // courses of the last one are returned.
                    vResultCourses = new ArrayList<>();

                    //	Read <course> nodes
                    currentEventType = xpp.next();
                    currentName = xpp.getName();

                    while (currentEventType != XmlPullParser.END_DOCUMENT) {

                        // Stops at the matching </courses>; the outer loop's next() then moves
                        // past it and keeps scanning for further error or courses elements.
                        if (currentEventType == XmlPullParser.END_TAG && currentName.equalsIgnoreCase("courses")) {
                            break;
                        }

                        // parseCourseNode returns with the parser on </course>, so the following
                        // next() continues with the sibling after that course.
                        if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("course")) {
                            vResultCourses.add(parseCourseNode(xpp));
                        }

                        currentEventType = xpp.next();
                        currentName = xpp.getName();
                    }
                }

                // Reached both for uninteresting events and after the inner loop broke at
                // </courses>.
                currentEventType = xpp.next();
                currentName = xpp.getName();
            }

        } catch (KPWebServiceException e) {
            // Rethrown explicitly so that the Throwable handler below does not swallow service
            // errors raised by checkError.
            throw e;
        } catch (XmlPullParserException e) {
            // XML and IO failures discard everything collected so far and report null.
            Timber.e(e, "Error parsing available courses.", e);
            return null;
        } catch (IOException e) {
            Timber.e(e, "Error parsing available courses.", e);
            return null;
        } catch (Throwable t) {
            // Any other failure, such as a NumberFormatException from a non-numeric categoryId, is
            // logged and the courses completed before it are returned; the course being read at
            // that moment is lost.
            Timber.e(t, "Error parsing available courses. " + t.getMessage());
        }
        return vResultCourses;
    }

    @Deprecated
    private Course parseCourseNode(XmlPullParser xpp) throws XmlPullParserException, IOException {

        // Precondition: the parser sits on a <course> start tag, since its attributes are read
        // from the current position. On return it sits on the matching </course>.
        Course course = new Course();

        int currentEventType = xpp.getEventType();
        String currentName = xpp.getName();

        //
        // Read attributes of <course> node
        //
        for (int i = 0; i < xpp.getAttributeCount(); i++) {

            // Attribute names are matched ignoring case; unknown attributes are skipped and a
            // repeated one leaves the value of its last occurrence.
            if (xpp.getAttributeName(i).equalsIgnoreCase("title")) {
                course.setTitle(xpp.getAttributeValue(i));
            } else if (xpp.getAttributeName(i).equalsIgnoreCase("appleProductIdentifier")) {
                course.setAppleProductIdentifier(xpp.getAttributeValue(i));
            } else if (xpp.getAttributeName(i).equalsIgnoreCase("productIdentifier")) {
                course.setProductIdentifier(xpp.getAttributeValue(i));
            } else if (xpp.getAttributeName(i).equalsIgnoreCase("cardCount")) {
                // Numeric attributes go through Converter, whose handling of empty or malformed
                // text decides what ends up in the course.
                course.setCardCount(Converter.parseInt(xpp.getAttributeValue(i)));
            } else if (xpp.getAttributeName(i).equalsIgnoreCase("completed")) {
                // Boolean.parseBoolean yields true only for "true" in any letter case; any other
                // text, including empty, becomes false.
                course.setCompleted(Boolean.parseBoolean(xpp.getAttributeValue(i)));
            } else if (xpp.getAttributeName(i).equalsIgnoreCase("lessonCount")) {
                course.setLessonCount(Converter.parseInt(xpp.getAttributeValue(i)));
            } else if (xpp.getAttributeName(i).equalsIgnoreCase("language")) {
                course.setLanguage(xpp.getAttributeValue(i));
            } else if (xpp.getAttributeName(i).equalsIgnoreCase("id")) {
                course.setId(Converter.parseLong(xpp.getAttributeValue(i)));
            } else if (xpp.getAttributeName(i).equalsIgnoreCase("subscriptionDate")) {
                // Starts as null so that a value that doesn't match the pattern still ends with a
                // null subscription date.
                Date date = null;
                try {
                    date = dateFormatter.parse(xpp.getAttributeValue(i));
                } catch (ParseException localException) { } finally {
                    // Runs on success and on ParseException alike, storing either the parsed date
                    // or null; other exceptions from parse still propagate.
                    course.setSubscriptionDate(date);
                }

            } else if (xpp.getAttributeName(i).equalsIgnoreCase("feedbackEnabled")) {
                course.setFeedbackEnabled(Boolean.parseBoolean(xpp.getAttributeValue(i)));
            } else if (xpp.getAttributeName(i).equalsIgnoreCase("indexEnabled")) {
                course.setIndexEnabled(Boolean.parseBoolean(xpp.getAttributeValue(i)));
            } else if (xpp.getAttributeName(i).equalsIgnoreCase("searchEnabled")) {
                course.setSearchEnabled(Boolean.parseBoolean(xpp.getAttributeValue(i)));
            } else if (xpp.getAttributeName(i).equalsIgnoreCase("createCardEnabled")) {
                course.setCreateCardEnabled(Boolean.parseBoolean(xpp.getAttributeValue(i)));
            } else if (xpp.getAttributeName(i).equalsIgnoreCase("currentlyRepeated")) {
                course.setCurrentlyRepeated(Boolean.parseBoolean(xpp.getAttributeValue(i)));
            } else if (xpp.getAttributeName(i).equalsIgnoreCase("skipCardEnabled")) {
                course.setSkipCardEnabled(Boolean.parseBoolean(xpp.getAttributeValue(i)));
            } else if (xpp.getAttributeName(i).equalsIgnoreCase("repeatable")) {
                course.setRepeatable(Boolean.parseBoolean(xpp.getAttributeValue(i)));
            }
        }

        //
        // Read the child nodes of <course>
        //
        while (currentEventType != XmlPullParser.END_DOCUMENT && (currentEventType != XmlPullParser.END_TAG || !currentName.equalsIgnoreCase("course"))) {

            currentEventType = xpp.next();
            currentName = xpp.getName();

            //
            //	Multimedia
            //
            if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("multimedia")) {

                // Reads the whole <multimedia> element; the course's multimedia list keeps
                // document order.
                Multimedia multimedia = parseMultimediaNode(xpp);

                // The list is created on first use, so a course without multimedia children keeps
                // whatever getMultimedias returned before, without an empty list being set.
                List<Multimedia> vMultimedias = course.getMultimedias();
                if (vMultimedias == null) {
                    vMultimedias = new ArrayList<Multimedia>();
                    course.setMultimedias(vMultimedias);
                }

                vMultimedias.add(multimedia);
            }

            // A separate chain from the multimedia check; after parseMultimediaNode the locals
            // still hold the multimedia start tag, which matches none of these names, so no
            // element is handled twice.
            if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("description")) {
                // nextText requires text-only content and leaves the parser on </description>; the
                // next iteration's next() moves past it.
                course.setDescription(xpp.nextText());
            } else  if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("introduction")) {
                course.setIntroduction(xpp.nextText());
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("matchable")) {
                course.setMatchable(Boolean.parseBoolean(xpp.nextText()));
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("learnable")) {
                course.setLearnable(Boolean.parseBoolean(xpp.nextText()));
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("categoryId")) {
                // Long.parseLong throws NumberFormatException on non-numeric or empty text;
                // nothing here catches it, so it unwinds into the handlers of parseCourses.
                course.setCategoryId(Long.parseLong(xpp.nextText()));
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("lessons")) {
                // parseLessonsNode consumes the whole <lessons> element and returns the lessons
                // numbered in document order.
                course.setLessons(parseLessonsNode(xpp));
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("subscribedUsers")) {
                // Read from the element text, unlike cardCount and lessonCount, which come from
                // attributes of <course>.
                course.setSubscribedUsers(Converter.parseInt(xpp.nextText()));
            }

        }

        return course;
    }

    /**
     * Reads a single multimedia entry. Returns a populated Multimedia object.
     *
     */
    @Deprecated
    private Multimedia parseMultimediaNode(XmlPullParser xpp) throws XmlPullParserException, IOException {

        // Precondition: the parser sits on a <multimedia> start tag; on return it sits on the
        // matching </multimedia>, so callers must not advance before inspecting the result.
        Multimedia multimedia = new Multimedia();

        //
        //	Grab the current position of the parser
        //
        int currentEventType = xpp.getEventType();
        String currentName = xpp.getName();


        //
        //	Read the child nodes of <multimedia>
        //
        while (currentEventType != XmlPullParser.END_DOCUMENT && (currentEventType != XmlPullParser.END_TAG || !currentName.equalsIgnoreCase("multimedia"))) {

            currentEventType = xpp.next();
            currentName = xpp.getName();

            if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("basename")) {
                // basename, extension and id are each taken from element text; a repeated element
                // overwrites the earlier value.
                multimedia.setBaseName(xpp.nextText());
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("extension")) {
                multimedia.setExtension(xpp.nextText());
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("id")) {
                multimedia.setId(Converter.parseLong(xpp.nextText()));
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("linkedBy")) {

                // parseLinkedByNode reads the id already set on this object, so a link only
                // receives the multimedia id when <id> comes before <linkedBy>:
                // <id>5</id><linkedBy>…</linkedBy> links to 5, the reverse order leaves the link
                // without it.
                MultimediaLinkedBy multimediaLinkedBy = parseLinkedByNode(xpp, multimedia);

                Collection<MultimediaLinkedBy> vLinkedBy = multimedia.getLinkedBy();
                // Created on first linkedBy element; every linkedBy child is appended in document
                // order.
                if (vLinkedBy == null) {
                    vLinkedBy = new ArrayList<MultimediaLinkedBy>();
                    multimedia.setLinkedBy(vLinkedBy);
                }

                vLinkedBy.add(multimediaLinkedBy);

            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("mediaType")) {

                String mediaType = xpp.nextText();
                try {
                    // Enum.valueOf needs the text to equal a constant name exactly, including
                    // letter case and without surrounding whitespace.
                    Multimedia.Type vType = Enum.valueOf(Multimedia.Type.class, mediaType);
                    multimedia.setMediaType(vType);
                } catch (Exception e) {
                    // Any text that names no constant, including empty text, becomes UNDEFINED
                    // instead of failing the multimedia element.
                    multimedia.setMediaType(Multimedia.Type.UNDEFINED);
                }

            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("organizationId")) {
                // organizationId uses Converter like id, so malformed text is handled by that
                // helper rather than throwing here.
                multimedia.setOrganizationId(Converter.parseLong(xpp.nextText()));
            }

        }

        return multimedia;
    }

    @Deprecated
    private MultimediaLinkedBy parseLinkedByNode(XmlPullParser xpp, Multimedia multimedia) throws XmlPullParserException, IOException {

        // Precondition: the parser sits on a <linkedBy> start tag; on return it sits on
        // </linkedBy>.
        MultimediaLinkedBy multimediaLinkedBy = new MultimediaLinkedBy();

        //
        //	Grab the current position of the parser
        //
        int currentEventType = xpp.getEventType();
        String currentName = xpp.getName();


        //
        //	Read the child nodes of <linkedBy>
        //
        while (currentEventType != XmlPullParser.END_DOCUMENT && (currentEventType != XmlPullParser.END_TAG || !currentName.equalsIgnoreCase("linkedBy"))) {

            currentEventType = xpp.next();
            currentName = xpp.getName();

            if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("contentId")) {
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text,
                // which is not caught in this method and aborts the enclosing multimedia and
                // course parsing.
                multimediaLinkedBy.setLinkedByContentId(Integer.parseInt(xpp.nextText()));
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("learningContentType")) {
                multimediaLinkedBy.setLinkedByContentType(xpp.nextText());
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("multimediaLocation")) {

                String multimediaLocation = xpp.nextText();
                try {
                    // Exact, case-sensitive match against the MultimediaLocation constant names.
                    MultimediaLinkedBy.MultimediaLocation vLink = Enum.valueOf(MultimediaLinkedBy.MultimediaLocation.class, multimediaLocation);
                    multimediaLinkedBy.setLinkedByMultimediaLocation(vLink);
                } catch (Exception e) {
                    // Unknown or empty location text falls back to LOCATION_UNDEFINED rather than
                    // failing.
                    multimediaLinkedBy.setLinkedByMultimediaLocation(MultimediaLinkedBy.MultimediaLocation.LOCATION_UNDEFINED);
                }

            }

        }

        //
        //	Make sure the linkedByMultimeda is associated with the parent multimedia object
        //
        if (multimedia.getId() != null) {
            // Only runs when the parent's id was already read; see parseMultimediaNode for the
            // ordering this depends on.
            multimediaLinkedBy.setMultimediaId(multimedia.getId());
        }

        return multimediaLinkedBy;
    }

    /**
     * Reads a <lessons> node. Returns a list of the lessons in xml order
     */
    @Deprecated
    private List<Lesson> parseLessonsNode(XmlPullParser xpp) throws XmlPullParserException, IOException {

        // Precondition: the parser sits on a <lessons> start tag; on return it sits on </lessons>,
        // and the list is empty but never null.
        List<Lesson> result = new ArrayList<Lesson>();

        int currentEventType = xpp.getEventType();
        String currentName = xpp.getName();

        //
        //	Read first <lesson> node
        //
        int xmlOrder = 0;
        // For an empty <lessons/> the parser reports a start then an end tag: the first pass
        // advances to </lessons>, nothing matches, and the loop exits with an empty list.
        while (currentEventType != XmlPullParser.END_DOCUMENT && (currentEventType != XmlPullParser.END_TAG || !currentName.equalsIgnoreCase("lessons"))) {

            currentEventType = xpp.next();
            currentName = xpp.getName();

            if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("lesson")) {
                // parseLessonNode leaves the parser on </lesson>, so the next pass advances to the
                // following sibling.
                Lesson lesson = parseLessonNode(xpp);
                //keep the order in which the lessons appear in the xml
                lesson.setXmlOrder(xmlOrder);
                // Counts only lesson elements, so the first lesson gets 0, the second 1, and other
                // children between them do not shift the numbering.
                xmlOrder++;
                result.add(lesson);
            }
        }

        return result;
    }

    @Deprecated
    private Lesson parseLessonNode(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // Precondition: the parser sits on a <lesson> start tag whose attributes are read first;
        // on return it sits on the matching </lesson>.
        Lesson lesson = new Lesson();

        int currentEventType = xpp.getEventType();
        String currentName = xpp.getName();

        //
        // Read attributes of <lesson> node
        //
        for (int i = 0; i < xpp.getAttributeCount(); i++) {

            // Each attribute is tested against every key with separate ifs rather than an else-if
            // chain; because the keys differ, at most one branch runs per attribute.
            if (xpp.getAttributeName(i).equalsIgnoreCase("lastEdit")) {
                try {
                    String vDateAsString = xpp.getAttributeValue(i);
                    // A new formatter per value with the same pattern as the static one, so lesson
                    // dates do not use the shared instance.
                    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(vDateAsString);
                    lesson.setLastEdit(date);
                } catch (Exception e) {
                    // A bad lastEdit value leaves the lesson's lastEdit unset and the remaining
                    // attributes are still read.
                    Timber.w("error parsing lastEdit of skin: " + e.getMessage());
                }
            }

            if (xpp.getAttributeName(i).equalsIgnoreCase("numberOfCards")) {
                lesson.setNumberOfCards(Converter.parseInt(xpp.getAttributeValue(i)));
            }

            if (xpp.getAttributeName(i).equalsIgnoreCase("numberOfRepeats")) {
                lesson.setNumberOfRepeats(Converter.parseInt(xpp.getAttributeValue(i)));
            }

            if (xpp.getAttributeName(i).equalsIgnoreCase("priority")) {
                lesson.setPriority(Converter.parseInt(xpp.getAttributeValue(i)));
            }

            if (xpp.getAttributeName(i).equalsIgnoreCase("strategy")) {
                lesson.setStrategy(xpp.getAttributeValue(i));
            }

            if (xpp.getAttributeName(i).equalsIgnoreCase("threshold")) {
                // threshold is parsed as a decimal through Converter, while timeLimit and id are
                // read as long values.
                lesson.setThreshold(Converter.parseDouble(xpp.getAttributeValue(i)));
            }

            if (xpp.getAttributeName(i).equalsIgnoreCase("timeLimit")) {
                lesson.setTimeLimit(Converter.parseLong(xpp.getAttributeValue(i)));
            }

            if (xpp.getAttributeName(i).equalsIgnoreCase("title")) {
                lesson.setTitle(xpp.getAttributeValue(i));
            }

            if (xpp.getAttributeName(i).equalsIgnoreCase("id")) {
                lesson.setId(Converter.parseLong(xpp.getAttributeValue(i)));
            }
        }

        //
        // Read children nodes
        //
        while (currentEventType != XmlPullParser.END_DOCUMENT && (currentEventType != XmlPullParser.END_TAG || !currentName.equalsIgnoreCase("lesson"))) {

            // Advance first, then inspect; the first pass moves off the <lesson> start tag.
            currentEventType = xpp.next();
            currentName = xpp.getName();

            // Multimedia is handled in the same chain as the text children, so each event takes at
            // most one branch.
            if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("multimedia")) {
                Multimedia multimedia = parseMultimediaNode(xpp);

                // Created on first use, as in parseCourseNode; lessons without multimedia get no
                // list set.
                List<Multimedia> vMultimedias = lesson.getMultimedias();
                if (vMultimedias == null) {
                    vMultimedias = new ArrayList<Multimedia>();
                    lesson.setMultimedias(vMultimedias);
                }

                vMultimedias.add(multimedia);
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("description")) {
                lesson.setDescription(xpp.nextText());
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("introduction")) {
                lesson.setIntroduction(xpp.nextText());
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("progress")) {
                // A failure while reading <progress> is logged and the lesson is kept without
                // progress; reading then continues from wherever the parser stopped.
                try {
                    Progress progress = parseProgressNode(xpp);
                    lesson.setProgress(progress);
                } catch (Throwable t) {
                    Timber.e(t, t.getMessage());
                }
            }
        }

        return lesson;
    }

    @Deprecated
    private Progress parseProgressNode(XmlPullParser xpp) throws XmlPullParserException, IOException {
        int currentEventType;
        String currentName;
        // Precondition: the parser sits on the <progress> start tag. Unlike the other readers,
        // this loop inspects the current event first and advances at the bottom.
        Progress progress = new Progress();

        currentEventType = xpp.getEventType();
        currentName = xpp.getName();

        // Ends on an end tag named either progress or lessonProgress, so a </lessonProgress> met
        // inside progress also ends the read.
        while (currentEventType != XmlPullParser.END_DOCUMENT && (currentEventType != XmlPullParser.END_TAG || (!currentName.equalsIgnoreCase("progress") && !currentName.equalsIgnoreCase("lessonProgress")))) {

            // After a match, nextText leaves the parser on the child's end tag and the locals are
            // refreshed from it, so the loop bottom's next() moves on to the following sibling.
            if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("completion")) {
                // For example <completion>0.5</completion><courseId>3</courseId>: completion is
                // read, the locals show </completion>, next() reaches <courseId>, and that is read
                // on the following pass.
                progress.setCompletion(Converter.parseDouble(xpp.nextText()));
                //unfortunately the parser increments automatically
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("courseId")) {
                progress.setCourseId(Converter.parseLong(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("currentTestResult")) {
                progress.setCurrentTestResult(xpp.nextText());
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("iteration")) {
                progress.setIteration(Converter.parseInt(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("lessonId")) {
                progress.setLessonId(Converter.parseLong(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("numberOfCardsNotLearnedYet")) {
                progress.setNumberOfCardsNotLearnedYet(Converter.parseInt(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            }

            // A second chain that starts fresh; after a first-chain match the locals hold an end
            // tag, so nothing here can match the same element a second time.
            if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("numberOfCardsNotShownYet")) {
                progress.setNumberOfCardsNotShownYet(Converter.parseInt(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("numberOfFinishedCards")) {
                progress.setNumberOfFinishedCards(Converter.parseInt(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("numberOfTotalCards")) {
                progress.setNumberOfTotalCards(Converter.parseInt(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("numberOfCardsLearned1Time")) {
                progress.setNumberOfCardsLearned1Time(Converter.parseInt(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("numberOfCardsLearned2Times")) {
                progress.setNumberOfCardsLearned2Times(Converter.parseInt(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("numberOfCardsLearned3Times")) {
                progress.setNumberOfCardsLearned3Times(Converter.parseInt(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("numberOfCardsLearned4Times")) {
                progress.setNumberOfCardsLearned4Times(Converter.parseInt(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("offerRepeat")) {
                // Boolean.parseBoolean yields true only for "true" in any letter case.
                progress.setOfferRepeat(Boolean.parseBoolean(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("strategy")) {
                progress.setStrategy(xpp.nextText());
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("testCompletion")) {
                progress.setTestCompletion(Converter.parseDouble(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("userId")) {
                progress.setUserId(Converter.parseLong(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("courseIteration")) {
                progress.setCourseIteration(Converter.parseInt(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("offerTestRepeat")) {
                progress.setOfferTestRepeat(Boolean.parseBoolean(xpp.nextText()));
                currentEventType = xpp.getEventType();
                currentName = xpp.getName();
            }

            // Advances once per pass, both after a handled child's end tag and after any other
            // event.
            currentEventType = xpp.next();
            currentName = xpp.getName();
        }
        // Fields whose elements are absent keep the values a new Progress starts with.
        return progress;
    }

    @Override
    @Deprecated
    public Collection<Card> parseAllCardsWithStatusOfLesson(String xml) throws KPWebServiceException {

        // A fresh parser from the beginning of the string; cards are collected from any depth of
        // the document.
        XmlPullParser xpp = initParser(xml);
        // Starts empty, so a response without cards returns an empty collection, whereas XML or IO
        // failures return null.
        Collection<Card> cards = new ArrayList<Card>();

        try {

            int currentEventType;
            String currentName;

            currentName = xpp.getName();
            currentEventType = xpp.getEventType();

            while (currentEventType != XmlPullParser.END_DOCUMENT) {

                // checkError(xml) re-reads the whole string with its own parser, so this parser's
                // position is unaffected; a resulting KPWebServiceException leaves this method.
                if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("error")) {
                    checkError(xml);
                    // Only reached if checkError returned; scanning then resumes after the error
                    // start tag.
                    currentEventType = xpp.next();
                    currentName = xpp.getName();
                    continue;
                } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("cardWithStatus")) {
                    // Reads the attributes and children of this cardWithStatus element and returns
                    // a Card even if parts of it failed.
                    Card card = parseCardWithStatusNode(xpp);
                    cards.add(card);
                    //unfortunately the parser increments automatically
                    currentEventType = xpp.getEventType();
                    currentName = xpp.getName();
                    continue;
                }

                currentEventType = xpp.next();
                currentName = xpp.getName();
            }

        } catch (IOException e) {
            // IO and XML failures discard the cards gathered so far and return null.
            Timber.e(e, "error parsing all cards of lesson!");
            return null;
        } catch (XmlPullParserException e) {
            Timber.e(e, "error parsing all cards of lesson!");
            return null;
        }
        return cards;
    }

    @Override
    public Card parseCard(String xml) throws KPWebServiceException {

        // Same scan as parseAllCardsWithStatusOfLesson, but looking for a <card> element and
        // stopping at the first one.
        XmlPullParser xpp = initParser(xml);

        try {

            int currentEventType;
            String currentName;

            currentName = xpp.getName();
            currentEventType = xpp.getEventType();

            while (currentEventType != XmlPullParser.END_DOCUMENT) {

                // As above, checkError re-reads the full string with a separate parser and may
                // throw KPWebServiceException out of this method.
                if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("error")) {
                    checkError(xml);
                    currentEventType = xpp.next();
                    currentName = xpp.getName();
                    continue;
                } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("card")) {
                    // The first <card> wins; any later card elements are never read.
                    Card card = parseCardWithStatusNode(xpp);
                    return card;
                }
                currentEventType = xpp.next();
                currentName = xpp.getName();
            }

        } catch (IOException e) {
            Timber.e(e, "error parsing all cards of lesson!");
            return null;
        } catch (XmlPullParserException e) {
            Timber.e(e, "error parsing all cards of lesson!");
            return null;
        }
        // Reached when the document holds no <card> element at all.
        return null;
    }

    @Deprecated
    private Card parseCardWithStatusNode(XmlPullParser xpp) {
        // Returned even if reading fails part way, holding whatever was read up to that point.
        Card card = new Card();
        try {
            int currentEventType;
            String currentName;

            currentEventType = xpp.getEventType();
            currentName = xpp.getName();

            // Precondition: the parser sits on a <cardWithStatus> or <card> start tag; otherwise
            // nothing is read and an empty Card is returned without moving the parser.
            if (currentEventType == XmlPullParser.START_TAG && (currentName.equalsIgnoreCase("cardWithStatus") || currentName.equalsIgnoreCase("card"))) {

                // priority, title, type and id come from attributes; everything else comes from
                // child elements.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {

                    if (xpp.getAttributeName(i).equalsIgnoreCase("priority")) {
                        card.setPriority(Converter.parseInt(xpp.getAttributeValue(i)));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("title")) {
                        card.setTitle(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("type")) {
                        card.setType(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("id")) {
                        card.setId(Converter.parseLong(xpp.getAttributeValue(i)));
                    }
                }
                // Remembers which of the two opening names was used, so the loop ends at the
                // matching end tag; comparison ignores case.
                String vEndTagName = currentName;
                // Inspects the current event before advancing; the first pass sees the card start
                // tag itself, matches no child branch and falls to next().
                while (currentEventType != XmlPullParser.END_DOCUMENT && (currentEventType != XmlPullParser.END_TAG || !currentName.equalsIgnoreCase(vEndTagName))) {
                    if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("multimedia")) {
                        // The multimedia reader leaves the parser on </multimedia>; after the
                        // locals are refreshed, continue re-examines that end tag, which matches
                        // nothing, and the loop bottom then advances.
                        Multimedia m = parseMultimediaNode(xpp);

                        List<Multimedia> vMultimedias = card.getMultimedias();
                        if (vMultimedias == null) {
                            vMultimedias = new ArrayList<Multimedia>();
                            card.setMultimedias(vMultimedias);
                        }

                        vMultimedias.add(m);

                        //unfortunately the parser increments automatically
                        currentEventType = xpp.getEventType();
                        currentName = xpp.getName();
                        continue;
                    } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("answerContext")) {
                        AnswerContext answerContext = new AnswerContext();
                        // The element's text must be text-only for nextText; the card keeps the
                        // text as a string.
                        String answerContextContent = xpp.nextText();
                        answerContext.setText(answerContextContent);
                        //unfortunately the parser increments automatically
                        currentEventType = xpp.getEventType();
                        currentName = xpp.getName();

                        card.setAnswerContext(answerContextContent);
                        continue;
                    } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("answers")) {
                        // parseAnswersNode stops on </answers> and never returns null, so the copy
                        // below always receives a collection, possibly empty.
                        Collection<Answer> answers = parseAnswersNode(xpp);
                        // Copied into a new ArrayList because the card setter takes a list while
                        // the reader returns a Collection.
                        card.setAnswers(new ArrayList<Answer>(answers));

                        //unfortunately the parser increments automatically
                        currentEventType = xpp.getEventType();
                        currentName = xpp.getName();
                        continue;
                    } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("question")) {
                        // The question reader returns on </question>; only its text is stored on
                        // the card.
                        Question question = parseQuestionNode(xpp);
                        card.setQuestion(question.getText());

                        //unfortunately the parser increments automatically
                        currentEventType = xpp.getEventType();
                        currentName = xpp.getName();
                        continue;
                    } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("questionContext")) {
                        // Same as the question branch, for the question context text.
                        QuestionContext questionContext = parseQuestionContextNode(xpp);
                        card.setQuestionContext(questionContext.getText());

                        //unfortunately the parser increments automatically
                        currentEventType = xpp.getEventType();
                        currentName = xpp.getName();
                        continue;
                    } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("learningStatus")) {

                        // learningStatus is numeric text read through Converter.
                        card.setLearningStatus(Converter.parseInt(xpp.nextText()));

                        //unfortunately the parser increments automatically
                        currentEventType = xpp.getEventType();
                        currentName = xpp.getName();
                        continue;
                    }

                    // Reached for every event not handled above, including the card start tag and
                    // end tags left by the readers.
                    currentEventType = xpp.next();
                    currentName = xpp.getName();
                }
            }
        } catch (IOException e) {
            // On IO or XML failure the partly filled card is still returned, and the parser is
            // left wherever the failure happened.
            Timber.e(e, "error parsing <cardWithStatus> node!");

        } catch (XmlPullParserException e) {
            Timber.e(e, "error parsing <cardWithStatus> node!");

        }

        return card;
    }

    @Deprecated
    private QuestionContext parseQuestionContextNode(XmlPullParser xpp) {
        // Precondition: the parser sits on the <questionContext> start tag; on return it sits on
        // </questionContext>, or wherever a failure happened.
        QuestionContext questionNode = new QuestionContext();
        try {
            int currentEventType;
            String currentName;

            currentEventType = xpp.getEventType();
            currentName = xpp.getName();

            // Inspects the current event first, so the opening tag is matched on the first pass
            // without advancing.
            while (currentEventType != XmlPullParser.END_DOCUMENT && (currentEventType != XmlPullParser.END_TAG || !currentName.equalsIgnoreCase("questionContext"))) {
                if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("questionContext")) {
                    // nextText accepts only text content; a nested element inside questionContext
                    // raises XmlPullParserException, which is logged below and leaves the text
                    // unset.
                    String questionContent = xpp.nextText();
                    questionNode.setText(questionContent);

                    //unfortunately the parser increments automatically
                    currentEventType = xpp.getEventType();
                    // After nextText the locals show </questionContext>, so the loop condition
                    // ends the read on the next check.
                    currentName = xpp.getName();
                    continue;
                }
                currentEventType = xpp.next();
                currentName = xpp.getName();
            }
        } catch (IOException e) {
            // Failures are logged and the object is returned with whatever text was read.
            Timber.e(e, "error parsing <questionContext>!");
        } catch (XmlPullParserException e) {
            Timber.e(e, "error parsing <questionContext>!");
        }
        return questionNode;
    }

    @Deprecated
    private Question parseQuestionNode(XmlPullParser xpp) {
        // Mirrors parseQuestionContextNode for the <question> element, with the same precondition
        // and text-only rule.
        Question questionNode = new Question();
        try {
            int currentEventType;
            String currentName;

            currentEventType = xpp.getEventType();
            currentName = xpp.getName();

            while (currentEventType != XmlPullParser.END_DOCUMENT && (currentEventType != XmlPullParser.END_TAG || !currentName.equalsIgnoreCase("question"))) {
                // Matched on the first pass because the parser already sits on the opening tag.
                if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("question")) {
                    // A question containing nested markup elements makes nextText throw, leaving
                    // the text unset.
                    String questionContent = xpp.nextText();
                    questionNode.setText(questionContent);

                    //unfortunately the parser increments automatically
                    currentEventType = xpp.getEventType();
                    currentName = xpp.getName();
                    continue;
                }
                currentEventType = xpp.next();
                currentName = xpp.getName();
            }
        } catch (IOException e) {
            // Failures are logged and the question object is still returned.
            Timber.e(e, "error parsing <question>!");
        } catch (XmlPullParserException e) {
            Timber.e(e, "error parsing <question>!");
        }
        return questionNode;
    }

    /**
     * @param xpp
     * @return Collection of answers
     */
    @Deprecated
    private Collection<Answer> parseAnswersNode(XmlPullParser xpp) {
        // Never null: an empty <answers/> or an early failure returns an empty or partly filled
        // collection.
        Collection<Answer> answers = new ArrayList<Answer>();

        try {
            int currentEventType;
            String currentName;

            currentEventType = xpp.getEventType();
            currentName = xpp.getName();

            // Counts answers in document order, so the first answer gets index 0, the second 1.
            int index = 0;
            // Inspects before advancing; the first pass sees the <answers> start tag and falls
            // through to next().
            while (currentEventType != XmlPullParser.END_DOCUMENT && (currentEventType != XmlPullParser.END_TAG || !currentName.equalsIgnoreCase("answers"))) {
                if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("answer")) {
                    // parseAnswerNode returns on </answer>; the next() below then moves to the
                    // following sibling.
                    Answer answer = parseAnswerNode(xpp);
                    answer.setIndex(index);
                    answers.add(answer);
                    index++;
                }
                currentEventType = xpp.next();
                currentName = xpp.getName();
            }
        } catch (IOException e) {
            // Answers read before a failure are kept in the returned collection.
            Timber.e(e, "error parsing <answers>!");

        } catch (XmlPullParserException e) {
            Timber.e(e, "error parsing <answers>!");
        }

        return answers;
    }

    @Deprecated
    private Answer parseAnswerNode(XmlPullParser xpp) {
        // Precondition: the parser sits on an <answer> start tag, whose attributes and text are
        // read on the first pass.
        Answer answer = new Answer();
        try {
            int currentEventType;
            String currentName;

            currentEventType = xpp.getEventType();
            currentName = xpp.getName();

            // Ends once nextText has moved the parser onto </answer>.
            while (currentEventType != XmlPullParser.END_DOCUMENT && (currentEventType != XmlPullParser.END_TAG || !currentName.equalsIgnoreCase("answer"))) {
                if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("answer")) {
                    for (int i = 0; i < xpp.getAttributeCount(); i++) {
                        // correct is matched ignoring case in both name and value: "TRUE" sets
                        // true, while "yes", "1" or an empty value set false.
                        if (xpp.getAttributeName(i).equalsIgnoreCase("correct")) {
                            boolean trueFalse = false;
                            String attributeValue = xpp.getAttributeValue(i);
                            if (attributeValue.equalsIgnoreCase("true")) {
                                trueFalse = true;
                            } else {
                                trueFalse = false;
                            }
                            answer.setTrue(trueFalse);
                        } else if (xpp.getAttributeName(i).equalsIgnoreCase("id")) {
                            // id goes through Converter, so malformed text is handled by that
                            // helper.
                            answer.setId(Converter.parseLong(xpp.getAttributeValue(i)));
                        }
                    }
                    // Read after the attributes because nextText moves the parser off the start
                    // tag, after which the attributes are no longer available.
                    answer.setText(xpp.nextText());
                    //unfortunately the parser increments automatically
                    currentEventType = xpp.getEventType();
                    currentName = xpp.getName();
                    continue;
                }
                currentEventType = xpp.next();
                currentName = xpp.getName();
            }
        } catch (IOException e) {
            // Failures are logged and the answer is returned with whatever was read.
            Timber.e(e, "error parsing <answers>!");

        } catch (XmlPullParserException e) {
            Timber.e(e, "error parsing <answers>!");
        }

        return answer;
    }

    /**
     * Parses the content of a course skin.
     *
     * @param xml
     *            String containing XML-code of a skin
     */
    @SuppressWarnings("JavaDoc")
    @Override
    @Deprecated
    public ResourceManagingSkin parseCourseSkin(String xml) throws Exception {

        // Every value collected from the skin XML is stored on this object as the raw attribute
        // string; no colour or image name is checked here.
        ResourceManagingSkin courseSkin = new ResourceManagingSkin();

        // Errors from the parser are not caught in this method and propagate to the caller, as the
        // throws clause allows.
        XmlPullParser xpp = initParser(xml);

        int currentEventType = xpp.getEventType();
        String currentName = xpp.getName();

        // Scans all elements until </KnowledgePulseSkin> or the document end; each recognized tag
        // is read for attributes only, and a tag appearing twice overwrites earlier values.
        while (currentEventType != XmlPullParser.END_DOCUMENT && (currentEventType != XmlPullParser.END_TAG || !currentName.equalsIgnoreCase("KnowledgePulseSkin"))) {

            //
            // SplashScreen
            //
            if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase(SPLASH_SCREEN)) {
                // Only the image attribute of SplashScreen is used.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("image")) {
                        courseSkin.setSplashScreenImage(xpp.getAttributeValue(i));
                    }
                }

                //
                // Default banner images
                //
                courseSkin.setCockpitBannerImage("cockpit.png");
                // These names are only set when a SplashScreen element exists, and they are always
                // these fixed names, whatever the template's other elements say.
                courseSkin.setLaunchBannerImage("launch.png");

            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase(COCKPIT_SCREEN)) {
                // Attribute name and value are read once per index and compared against the shared
                // ATTR constants; LaunchScreen below uses the same names for its own setters.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    String vAttrName = xpp.getAttributeName(i);
                    String vAttrValue = xpp.getAttributeValue(i);

                    if (vAttrName.equalsIgnoreCase(ATTR_BACKGROUND_COLOR)) {
                        courseSkin.setCockpitBackgroundColor(vAttrValue);
                    } else if (vAttrName.equalsIgnoreCase(ATTR_TEXT_COLOR)) {
                        courseSkin.setCockpitTextColor(vAttrValue);
                    } else if (vAttrName.equalsIgnoreCase(ATTR_ICON_COLOR)) {
                        courseSkin.setCockpitIconColor(vAttrValue);
                    } else if (vAttrName.equalsIgnoreCase(ATTR_DIVIDER_COLOR)) {
                        courseSkin.setCockpitDividerColor(vAttrValue);
                    }

                }
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase(LAUNCH_SCREEN)) {
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    String vAttrName = xpp.getAttributeName(i);
                    String vAttrValue = xpp.getAttributeValue(i);

                    if (vAttrName.equalsIgnoreCase(ATTR_BACKGROUND_COLOR)) {
                        courseSkin.setLaunchBackgroundColor(vAttrValue);
                    } else if (vAttrName.equalsIgnoreCase(ATTR_TEXT_COLOR)) {
                        courseSkin.setLaunchTextColor(vAttrValue);
                    } else if (vAttrName.equalsIgnoreCase(ATTR_ICON_COLOR)) {
                        courseSkin.setLaunchIconColor(vAttrValue);
                    } else if (vAttrName.equalsIgnoreCase(ATTR_DIVIDER_COLOR)) {
                        courseSkin.setLaunchDividerColor(vAttrValue);
                    }
                }

                //
                // Title Bar Color
                //
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("TitleBar")) {
                // Only the start colour and the text colour reach the skin; backgroundColorEnd is
                // read and dropped.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColorStart")) {
                        courseSkin.setTitleBarBackgroundColorStart(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColorEnd")) {
                        // backgroundColorEnd is not supported
                        String dummy = xpp.getAttributeValue(i);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("textColor")) {
                        courseSkin.setTitleBarTextColor(xpp.getAttributeValue(i));
                    }
                }

            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("ExamModeTitleBar")) {
                // Same attribute names as TitleBar, stored in the exam-mode title bar fields
                // instead.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColorStart")) {
                        courseSkin.setExamModeTitleBarColorStart(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColorEnd")) {
                        // backgroundColorEnd is not supported
                        String dummy = xpp.getAttributeValue(i);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("textColor")) {
                        courseSkin.setExamModeTitleBarTextColor(xpp.getAttributeValue(i));
                    }
                }

                //
                // Course Title Bar
                //
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("CourseTitleBar")) {
                // Image names are stored as given; resolving them to files happens outside this
                // parser.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundImage")) {
                        String vImageName = xpp.getAttributeValue(i);
                        courseSkin.setCourseTitleBarBackgroundImage(vImageName);
                    }
                }

            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("MainMenuBanner")) {
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundImage")) {
                        String vImageName = xpp.getAttributeValue(i);
                        courseSkin.setMainMenuBannerBackgroundImage(vImageName);
                    }
                }

                //
                // Button Bar Color
                //
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("ButtonBar")) {
                // Only backgroundColorStart reaches the skin; the center and end colours are read
                // and dropped.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColorStart")) {
                        courseSkin.setButtonBarBackgroundColorStart(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColorCenter")) {
                        // backgroundColorCenter is not supported
                        String dummy = xpp.getAttributeValue(i);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColorEnd")) {
                        // backgroundColorEnd is not supported
                        String dummy = xpp.getAttributeValue(i);
                    }
                }

                //
                // Separator gradient
                //
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("Separator")) {
                // Only colorStart is stored; colorCenter and colorEnd are read and dropped.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("colorStart")) {
                        courseSkin.setSeparatorColorStart(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("colorCenter")) {
                        String dummy = xpp.getAttributeValue(i);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("colorEnd")) {
                        String dummy = xpp.getAttributeValue(i);
                    }
                }

                //
                // Button color
                //
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("Button")) {
                // backgroundColor and backgroundColor_focussed are distinct names, each compared
                // whole, so one never matches the other.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColor")) {
                        courseSkin.setButtonBackgroundColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColor_focussed")) {
                        courseSkin.setButtonBackgroundColor_focussed(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("textColor")) {
                        courseSkin.setButtonTextColor(xpp.getAttributeValue(i));
                    }
                }

                //
                // Course List Item
                //
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("CourseListItem")) {

                // Only the From colours and textColor are stored; the To colours are read and
                // dropped.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {

                    if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColorFrom")) {
                        String vColorString = xpp.getAttributeValue(i);
                        courseSkin.setCourseListItemBackgroundColorFrom(vColorString);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColorTo")) {
                        String vColorString = xpp.getAttributeValue(i);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColorFrom_focussed")) {
                        String vColorString = xpp.getAttributeValue(i);
                        courseSkin.setCourseListItemBackgroundColorFrom_focussed(vColorString);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColorTo_focussed")) {
                        String vColorString = xpp.getAttributeValue(i);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("textColor")) {
                        courseSkin.setCourseListItemTextColor(xpp.getAttributeValue(i));
                    }
                }

                //
                // Card Solution
                //
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("CardSolution")) {

                // Covers normal, focussed, correct-answer and wrong-answer backgrounds plus text
                // and separator colours; each name is compared whole, ignoring case.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColor")) {
                        String vColorString = xpp.getAttributeValue(i);
                        courseSkin.setCardSolutionBackgroundColor(vColorString);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColor_focussed")) {
                        String vColorString = xpp.getAttributeValue(i);
                        courseSkin.setCardSolutionBackgroundColor_focussed(vColorString);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColor_correctAnswer")) {
                        String vColorString = xpp.getAttributeValue(i);
                        courseSkin.setCardSolutionBackgroundColor_correctAnswer(vColorString);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColor_wrongAnswer")) {
                        String vColorString = xpp.getAttributeValue(i);
                        courseSkin.setCardSolutionBackgroundColor_wrongAnswer(vColorString);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("textColor")) {
                        courseSkin.setCardSolutionTextColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("textColor_correctAnswer")) {
                        courseSkin.setCardSolutionTextColor_correctAnswer(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("textColor_wrongAnswer")) {
                        courseSkin.setCardSolutionTextColor_wrongAnswer(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("separatorColor")) {
                        courseSkin.setCardSolutionSeparatorColor(xpp.getAttributeValue(i));
                    }
                }

                //
                // Progress Bar
                //
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("ProgressBar")) {

                // Stores background, border and progress colours of the progress bar.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColor")) {
                        courseSkin.setProgressBarBackgroundColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("borderColor")) {
                        courseSkin.setProgressBarBorderColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("progressColor")) {
                        courseSkin.setProgressBarProgressColor(xpp.getAttributeValue(i));
                    }
                }

                //
                // Scroll Bar
                //
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("ScrollBar")) {
                // A single colour attribute for the scroll bar.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("color")) {
                        courseSkin.setScrollbarColor(xpp.getAttributeValue(i));
                    }
                }

            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("AppIconTitleBar")) {

                // The title attribute of AppIconTitleBar becomes the title bar icon value.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("title")) {
                        courseSkin.setTitleBarIcon(xpp.getAttributeValue(i));
                    }
                }

            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("InputField")) {

                // Border, text and background colours for normal and disabled or focused input
                // fields.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("borderColor")) {
                        courseSkin.setInputFieldBorderColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("borderColorFocus")) {
                        courseSkin.setInputFieldBorderColorFocussed(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("textColor")) {
                        courseSkin.setInputFieldTextColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("textColorDisabled")) {
                        courseSkin.setInputFieldTextColorDisabled(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColor")) {
                        courseSkin.setInputFieldBackgroundColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColorDisabled")) {
                        courseSkin.setInputFieldBackgroundColorDisabled(xpp.getAttributeValue(i));
                    }
                }

                //
                // ProgressScreen
                //
            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("ProgressScreen")) {

                // The Start and plain colours are stored; the two End colours are read and
                // dropped.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("progressBarBorderColor")) {
                        courseSkin.setProgressScreenProgressBarBorderColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("progressBarBackgroundColorStart")) {
                        courseSkin.setProgressScreenProgressBarBackgroundColorStart(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("progressBarBackgroundColorEnd")) {
                        // progressBarBackgroundColorEnd is not supported
                        String dummy = xpp.getAttributeValue(i);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("progressBarChunkBackgroundColorStart")) {
                        courseSkin.setProgressScreenProgressBarChunkBackgroundColorStart(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("progressBarChunkBackgroundColorEnd")) {
                        // progressBarChunkBackgroundColorEnd is not supported
                        String dummy = xpp.getAttributeValue(i);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("unfinishedCardsBackgroundColor")) {
                        courseSkin.setProgressScreenUnfinishedCardsBackgroundColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("unfinishedCardsBorderColor")) {
                        courseSkin.setProgressScreenUnfinishedCardsBorderColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("finishedCardsBackgroundColor")) {
                        courseSkin.setProgressScreenFinishedCardsBackgroundColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("finishedCardsBorderColor")) {
                        courseSkin.setProgressScreenFinishedCardsBorderColor(xpp.getAttributeValue(i));
                    }
                }

            }
            //
            //	Test Result
            //
            else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("TestResult")) {

                // Separate ifs instead of an else-if chain; since the names differ, at most one
                // branch runs per attribute, and the End colours are read and dropped.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("progressBarBorderColor")) {
                        courseSkin.setTestresultProgressBarBorderColor(xpp.getAttributeValue(i));
                    }
                    if (xpp.getAttributeName(i).equalsIgnoreCase("correctColorStart")) {
                        courseSkin.setTestresultCorrectColorStart(xpp.getAttributeValue(i));
                    }
                    if (xpp.getAttributeName(i).equalsIgnoreCase("correctColorEnd")) {
                        // correctColorEnd is not supported
                        String dummy = xpp.getAttributeValue(i);
                    }
                    if (xpp.getAttributeName(i).equalsIgnoreCase("wrongColorStart")) {
                        courseSkin.setTestresultWrongColorStart(xpp.getAttributeValue(i));
                    }
                    if (xpp.getAttributeName(i).equalsIgnoreCase("wrongColorEnd")) {
                        // wrongColorEnd is not supported
                        String dummy = xpp.getAttributeValue(i);
                    }
                }

            } else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("SideBar")) {

                // Title, item and active course item colours for the side bar.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("titleBackgroundColor")) {
                        courseSkin.setSideBarTitleBackgroundColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("titleTextColor")) {
                        courseSkin.setSideBarTitleTextColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("itemBackgroundColor")) {
                        courseSkin.setSideBarItemBackgroundColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("itemTextColor")) {
                        courseSkin.setSideBarItemTextColor(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("activeCourseItemTextColor")) {
                        courseSkin.setSideBarActiveCourseItemTextColor(xpp.getAttributeValue(i));
                    }
                }

            }

            //
            // Category header
            //
            else if (currentEventType == XmlPullParser.START_TAG && currentName.equalsIgnoreCase("CategoryHeader")) {

                // Start and text colours feed the Clc setters; backgroundColorEnd is read and
                // dropped.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColorStart")) {
                        courseSkin.setClcBackgroundColorStart(xpp.getAttributeValue(i));
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("backgroundColorEnd")) {
                        // category header backgroundColorEnd is not supported
                        String dummy = xpp.getAttributeValue(i);
                    } else if (xpp.getAttributeName(i).equalsIgnoreCase("textColor")) {
                        courseSkin.setClcTextColor(xpp.getAttributeValue(i));
                    }
                }
            }

            //
            // Move to next node
            //
            currentEventType = xpp.next();
            currentName = xpp.getName();
        }

        // Fields for elements absent from the template keep the values a new ResourceManagingSkin
        // starts with.
        return courseSkin;
    }

    /**
     *
     * @param responseFromGetMultimedia
     *            Response XML containing <multimedia> elements
     * @param estimatedNbrOfElements
     *            Initial capacity of the result map
     * @return Map with key = multimediaId and value multimediaServletUrl
     * @throws XmlPullParserException
     * @throws IOException
     */
    @Override
    @Deprecated
    public Map<String, String> parseMultimediaServletUrls(String responseFromGetMultimedia, int estimatedNbrOfElements) throws XmlPullParserException, IOException {
        //	Create the result map with the estimated number of elements as initial capacity
        Map<String, String> result = new HashMap<String, String>(estimatedNbrOfElements);

        //	Parse the response XML
        XmlPullParser xpp = initParser(responseFromGetMultimedia);

        // Starts at the document beginning; multimedia elements are collected at any depth.
        int eventType = xpp.getEventType();
        String name = xpp.getName();

        // Parser errors propagate to the caller rather than being logged.
        while (eventType != XmlPullParser.END_DOCUMENT) {

            //	We need to parse <multimedia> elements only
            if (name != null && name.equalsIgnoreCase("multimedia")) {

                // Only start tags are read; the </multimedia> end tag carries the same name and is
                // skipped here.
                if (eventType == XmlPullParser.START_TAG) {

                    // Returns null when the element lacks either the id or the link; such elements
                    // are left out of the map.
                    String[] multimediaData = parseMultimediaServletUrl(xpp);
                    if (multimediaData != null) {
                        // Keys are the id text as given; a repeated id overwrites the earlier
                        // link, so the last one in the document wins.
                        result.put(multimediaData[0], multimediaData[1]);
                    }
                }
            }

            eventType = xpp.next();
            name = xpp.getName();
        }
        return result;
    }

    /**
     * @param xpp	XML Pull Parser
     * @return String[]	Untypesafe tuple (multimediaId, multimediaServletUrl). null if the <multimedia> element does not contain both values.
     * @throws XmlPullParserException
     * @throws IOException
     */
    @Deprecated
    private String[] parseMultimediaServletUrl(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // Precondition: the parser sits on a <multimedia> start tag; on return it sits either on
        // </multimedia> or on the end tag of whichever of the two values came second.
        int eventType = xpp.getEventType();
        String name = xpp.getName();

        String multimediaServletUrl = null;
        String multimediaId = null;

        //
        //	Read <multimedia> elemement
        //
        while (eventType != XmlPullParser.END_TAG || !name.equalsIgnoreCase("multimedia")) {

            // Both values may appear in either order; each is taken as element text.
            if (eventType == XmlPullParser.START_TAG && name.equalsIgnoreCase("multimediaId")) {
                multimediaId = xpp.nextText();
            }

            if (eventType == XmlPullParser.START_TAG && name.equalsIgnoreCase("multimediaLink")) {
                multimediaServletUrl = xpp.nextText();
            }

            //
            //	We have both values. No need to go on parsing now.
            //
            if (multimediaId != null && multimediaServletUrl != null) {
                // Returns as soon as both values are known, leaving the rest of the element for
                // the caller's loop, which ignores everything not named multimedia. For example
                // <multimedia><multimediaId>7</multimediaId><multimediaLink>u</multimediaLink></multimedia>
                // yields {"7", "u"}.
                return new String[]{multimediaId, multimediaServletUrl};
            }

            eventType = xpp.next();
            name = xpp.getName();
        }

        // Reached when </multimedia> arrives before both values were found.
        return null;
    }

}
