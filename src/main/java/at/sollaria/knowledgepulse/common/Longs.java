/*
 * Converts between List<Long> and long[] in both directions, preserving element order.
 */
package at.sollaria.knowledgepulse.common;

import java.util.ArrayList;
import java.util.List;

public class Longs {
    public static long[] toArray(List<Long> aListOfLongs) {
        long[] aPrimitiveLongArray = new long[aListOfLongs.size()];
        int index = 0;
        // Auto-unboxing each element throws NullPointerException if the list holds a null.
        for (Long each : aListOfLongs) aPrimitiveLongArray[index++] = each;
        return aPrimitiveLongArray;
    }

    public static List<Long> toList(long[] aPrimitiveLongArray) {
        List<Long> aListOfLongs = new ArrayList<>();
        for (long each : aPrimitiveLongArray) aListOfLongs.add(each);
        return aListOfLongs;
    }
}
