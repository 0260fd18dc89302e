/*
 * Declares the operations that turn server XML responses into domain objects: available courses, a
 * lesson's cards with status, a single card, a course skin and a map of multimedia servlet URLs.
 * Most methods take the raw XML string and report failure as KPWebServiceException. parseCourses
 * instead reads from a pull parser, such as one from getXMLPullParser.
 */
package at.sollaria.knowledgepulse.logic.interfaces;

import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.skinning.ResourceManagingSkin;
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface IKnowledgePulseXMLParser {
    XmlPullParser getXMLPullParser() throws XmlPullParserException;

    void checkError(String xmlString)throws KPWebServiceException;

    Collection<Course> parseCourses(XmlPullParser parser) throws KPWebServiceException;

    Collection<Course> parseAvailableCourses(String xmlString)throws KPWebServiceException;

    Collection<Card> parseAllCardsWithStatusOfLesson(String xmlString)throws KPWebServiceException;

    Card parseCard(String xmlString)throws KPWebServiceException;

    /**
     * Declares plain Exception, so callers must catch broadly.
     */
    ResourceManagingSkin parseCourseSkin(String xmlString)throws Exception;

    /**
     * Declares the pull-parser and I/O exceptions instead of KPWebServiceException, so callers
     * must handle both.
     */
    Map<String,String> parseMultimediaServletUrls(String xmlString, int count) throws XmlPullParserException,
            IOException;

}
