/*
 * Typed read helpers over a Bundle that the implementer supplies. Every getter calls getBundle()
 * once and, when it returns null, gives back the caller's default for primitives or null for
 * object types instead of touching the bundle. The one-argument primitive overloads pass 0 or
 * false as that default.
 */
package com.ralnetra.smartbus.base.action;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public interface BundleAction {

   /**
    * May return null; every default method checks for that before reading.
    */
   Bundle getBundle();

   default int getInt(String key) {
      return getInt(key, 0);
   }

   default int getInt(String key, int defaultValue) {
      Bundle bundle = getBundle();
      if (bundle == null) {
         return defaultValue;
      }
      return bundle.getInt(key, defaultValue);
   }

   default long getLong(String key) {
      return getLong(key, 0);
   }

   /**
    * The default is taken as an int and widened to long, both for the null-bundle return and for
    * the Bundle lookup.
    */
   default long getLong(String key, int defaultValue) {
      Bundle bundle = getBundle();
      if (bundle == null) {
         return defaultValue;
      }
      return bundle.getLong(key, defaultValue);
   }

   default float getFloat(String key) {
      return getFloat(key, 0);
   }

   /**
    * As with getLong, the int default is widened, here to float.
    */
   default float getFloat(String key, int defaultValue) {
      Bundle bundle = getBundle();
      if (bundle == null) {
         return defaultValue;
      }
      return bundle.getFloat(key, defaultValue);
   }

   default double getDouble(String key) {
      return getDouble(key, 0);
   }

   /**
    * The int default is widened to double.
    */
   default double getDouble(String key, int defaultValue) {
      Bundle bundle = getBundle();
      if (bundle == null) {
         return defaultValue;
      }
      return bundle.getDouble(key, defaultValue);
   }

   default boolean getBoolean(String key) {
      return getBoolean(key, false);
   }

   default boolean getBoolean(String key, boolean defaultValue) {
      Bundle bundle = getBundle();
      if (bundle == null) {
         return defaultValue;
      }
      return bundle.getBoolean(key, defaultValue);
   }

   default String getString(String key) {
      Bundle bundle = getBundle();
      if (bundle == null) {
         return null;
      }
      return bundle.getString(key);
   }

   default <T extends Parcelable> T getParcelable(String key) {
      Bundle bundle = getBundle();
      if (bundle == null) {
         return null;
      }
      // The result type is inferred from the caller's assignment, so a stored Parcelable of
      // another class fails at the caller, not here.
      return bundle.getParcelable(key);
   }

   @SuppressWarnings("unchecked")
   default <T extends Serializable> T getSerializable(String key) {
      Bundle bundle = getBundle();
      if (bundle == null) {
         return null;
      }
      // The cast is unchecked because of erasure, so a stored value of another Serializable type
      // surfaces as a ClassCastException where the caller assigns it.
      return (T) bundle.getSerializable(key);
   }

   default ArrayList<String> getStringArrayList(String key) {
      Bundle bundle = getBundle();
      if (bundle == null) {
         return null;
      }
      return bundle.getStringArrayList(key);
   }

   default ArrayList<Integer> getIntegerArrayList(String key) {
      Bundle bundle = getBundle();
      if (bundle == null) {
         return null;
      }
      return bundle.getIntegerArrayList(key);
   }
}
