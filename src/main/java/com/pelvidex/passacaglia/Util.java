/*
 * Generic fold over items that returns a running extreme value, in one overload for iterables and
 * one for arrays.
 */
package com.pelvidex.passacaglia;

public class Util {
    public interface Compare<T> {
        boolean compare(T item, int val);
    }

    public interface GetVal<T> {
        int getVal(T item);
    }


    /**
     * Starting from most, each item for which compare(item, current) is true replaces current with
     * getVal(item); e.g. values 3, 7, 5 from 0 with a test of getVal(item) > val give 7. Empty
     * input returns most unchanged.
     */
    public static <T> int getMost(Iterable<T> objects, GetVal<T> getVal, Compare<T> compare, int
            most) {
        for (T object : objects)
        {
            if (compare.compare(object, most)) {
                most = getVal.getVal(object);
            }
        }
        return most;
    }

    public static<T> int getMost(T[] objects, GetVal<T> getVal, Compare<T> compare, int
            most) {
        for (T object : objects)
        {
            if (compare.compare(object, most)) {
                most = getVal.getVal(object);
            }
        }
        return most;
    }

}
