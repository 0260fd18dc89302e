/*
 * Static lookups over multimedia lists: find one entry by link location, optionally also by media
 * type, or filter a list by media types. The location lookups walk every item and every link, and
 * the filters build new lists.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import at.sollaria.knowledgepulse.common.Multimedia;
import at.sollaria.knowledgepulse.common.MultimediaLinkedBy;
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

//Helps in retrieving multimedia objects linked to courses, lessons and the like
public class MultimediaObjectsManager {

    // returns the last multimedia of the given type linked at the given location
    public static Multimedia getMultimedia(Collection<Multimedia> mmList, Multimedia.Type type, MultimediaLinkedBy.MultimediaLocation multimediaLocation) {
        Multimedia result = null;
        if (mmList == null) {
            return null;
        }

        for (Multimedia m : mmList) {
            if (m.getMediaType().equals(type)) {
                // getLinkedBy must return an ArrayList or null, or this cast throws.
                ArrayList<MultimediaLinkedBy> linkedBys = (ArrayList<MultimediaLinkedBy>) m.getLinkedBy();
                if (linkedBys != null) {
                    for (MultimediaLinkedBy l : linkedBys) {
                        if (l.getLinkedByMultimediaLocation().equals(multimediaLocation)) {
                            result = m;
                            // break only leaves the link loop, so the outer loop goes on and a
                            // later matching item overwrites result.
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    // returns the last multimedia linked at the given location
    public static Multimedia getMultimedia(Collection<Multimedia> mmList, MultimediaLinkedBy.MultimediaLocation multimediaLocation) {
        Multimedia result = null;
        if (mmList == null) {
            return null;
        }

        for (Multimedia m : mmList) {
            // Same scan as above without the type check, so a matching item of any type counts.
            ArrayList<MultimediaLinkedBy> linkedBys = (ArrayList<MultimediaLinkedBy>) m.getLinkedBy();
            if (linkedBys != null) {
                for (MultimediaLinkedBy l : linkedBys) {
                    if (l.getLinkedByMultimediaLocation().equals(multimediaLocation)) {
                        result = m;
                        break;
                    }
                }
            }
        }

        return result;
    }

    public static List<Multimedia> filterByTypes(List<Multimedia> mmList, Multimedia.Type... types) {
        return filterByTypes(mmList, Arrays.asList(types));
    }

    public static List<Multimedia> filterIncludeDownloadableMedia(List<Multimedia> mmList) {
        // Keeps only pictures and audio and drops every other type.
        return filterByTypes(mmList, Arrays.asList(Multimedia.Type.PICTURE, Multimedia.Type.AUDIO));
    }

    public static List<Multimedia> filterByTypes(List<Multimedia> mmList, List<Multimedia.Type> types) {
        List<Multimedia> result = new ArrayList<>();

        // A null list or null type list gives an empty list, never null. Matches keep their input
        // order.
        if (mmList == null || types == null) {
            return result;
        }

        for (Multimedia m : mmList) {
            if (types.contains(m.getMediaType())) {
                result.add(m);
            }
        }

        return result;
    }

    public static boolean hasMultimediaWithLocation(List<Multimedia> mmList, MultimediaLinkedBy.MultimediaLocation multimediaLocation) {
        // True when at least one item has a link at that location, whatever its type.
        Multimedia m = getMultimedia(mmList, multimediaLocation);
        return m != null;
    }

    /**
     * Returns false without a DAO. Otherwise the DAO's check decides, called with an empty string
     * as its first argument.
     */
    public static boolean isFileAvailable(Multimedia multimedia, IMultimediaFileDao mmDao) {
        if (mmDao != null) {
            return mmDao.doesMultimediaFileExists("",multimedia);
        }

        return false;
    }

}
