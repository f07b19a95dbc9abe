// Stand-in for the hidden framework interface com.android.internal.util.Predicate, which older
// Android releases shipped and the app's filters implement; the current android-all lacks it.
package com.android.internal.util;

/**
 * A test on one value.
 */
public interface Predicate<T> {

    boolean apply(T t);
}
