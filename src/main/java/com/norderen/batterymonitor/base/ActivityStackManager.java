/*
 * Keeps a static, process-wide list of live BaseActivity instances so screens can be found,
 * finished or dropped by exact class, or all finished at once. BaseActivity adds itself in
 * onCreate and removes itself in onDestroy, so the list is in creation order and getLast gives the
 * newest. Vector locks each single call on itself, and removeActivity, findActivity, exit and
 * exit2 also hold that lock for their whole walk. Classes are matched with == or !=, so an
 * instance of a subclass never counts as the requested class.
 */
package com.norderen.batterymonitor.base;

import android.util.Log;

import java.util.Iterator;
import java.util.Vector;

public class ActivityStackManager {

    /**
     * Public, so any class can change the list directly and skip the duplicate check in add.
     */
    public static final Vector<BaseActivity> activityStack = new Vector<>();


    public static void add(BaseActivity activity) {

        // The same instance added twice stays a single entry.
        if (!activityStack.contains(activity))
            activityStack.add(activity);
    }


    public static void remove(BaseActivity activity) {

        if (activityStack.contains(activity))
            activityStack.remove(activity);
    }


    public static BaseActivity getLast() {
        // lastElement throws NoSuchElementException when the list is empty, for example right
        // after exit or clear.
        return activityStack.lastElement();
    }

   public  static <T extends BaseActivity> T removeActivity(Class<T> clazz) {
        Log.e("ActivityStackManager", "exitsize=" + activityStack.size());
        synchronized (activityStack) {

            Iterator<BaseActivity> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                BaseActivity activity = iterator.next();
                if (activity != null) {

                    if (activity.getClass() == clazz) {
                        Log.e("BaseActivity.class", "exitclass  =" +String.valueOf(activity.getClass()));
                        // Removing through the iterator keeps the walk from throwing
                        // ConcurrentModificationException; the activity leaves the list but is not
                        // finished, and the method returns null in every case.
                        iterator.remove();
                    }
                }
            }

        }
        return null;
    }

   public static <T extends BaseActivity> T  finishActivity(Class<T> clazz) {

        T activity = getActivity(clazz);
        if (null != activity) {
            activityStack.remove(activity);
            // The entry is removed before finish, so the remove call in this activity's own
            // onDestroy later finds nothing to do.
            activity.finish();
        }
        return activity;
    }

    public static <T extends BaseActivity> T getActivity(Class<T> clazz) {

        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
             BaseActivity activity = activityStack.get(i);
            // The first match in creation order is returned; null comes back when no entry has
            // exactly this class.
            if (activity.getClass() == clazz) {
                 return clazz.cast(activity);
            }
        }
        return null;
    }

    public static <T extends BaseActivity> T findActivity(Class<T> clazz) {
        Log.e("ActivityStackManager", "exitsize=" + activityStack.size());
        synchronized (activityStack) {

            for (BaseActivity activity : activityStack) {
                if (activity != null) {

                    if (activity.getClass() == clazz) {
                        Log.e("BaseActivity.class", "exitclass  =" +String.valueOf(activity.getClass()));
                        // Matching activities are finished but left in the list, since their own
                        // onDestroy removes them later; the method returns null.
                        activity.finish();
                    }
                }
            }

        }
        return null;
    }


    public static int getSize() {
        return activityStack.size();
    }

    public static void exit() {
        Log.e("ActivityStackManager", "exitsize=" + activityStack.size());
        synchronized (activityStack) {

            for (BaseActivity activity : activityStack) {
                if (activity != null) {
                        Log.e("BaseActivity.class", "exitclass  =" +String.valueOf(activity.getClass()));
                        // finish does not destroy the activity at once, so each later onDestroy
                        // remove finds the list already emptied by the clear below.
                        activity.finish();
                }
            }

           activityStack.clear();

        }
    }

   public  static <T extends BaseActivity> T exit2(Class<T> clazz) {
        Log.e("ActivityStackManager", "exitsize=" + activityStack.size());
        synchronized (activityStack) {

            Iterator<BaseActivity> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                BaseActivity activity = iterator.next();
                if (activity != null) {

                    // The inverse of findActivity: every entry of another class is finished and
                    // removed through the iterator, so only instances of clazz stay listed.
                    if (activity.getClass() != clazz) {
                        Log.e("BaseActivity.class", "exitclass  =" +String.valueOf(activity.getClass()));
                        activity.finish();
                        iterator.remove();
                    }
                }
            }

        }
        return null;
    }


    public static void clear() {
        // Nothing is finished; the activities keep running but can no longer be found through this
        // list.
        activityStack.clear();
    }

}
