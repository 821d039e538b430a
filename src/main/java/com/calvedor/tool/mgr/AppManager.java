/*
 * Keeps a process-wide stack of open activities, in the order they were added, so callers can
 * find, check or finish them by instance or by exact class. Entries are weak references, so an
 * activity the system has let go of does not stay alive because it is listed here. Every public
 * method except exit is synchronized on the single instance, and most loops walk from the top of
 * the stack down, dropping collected entries as they pass. addActivity is expected when an
 * activity starts and removeActivity when it ends; the finish methods remove what they finish
 * themselves.
 */
package com.calvedor.tool.mgr;

import android.app.Activity;

import com.calvedor.tool.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AppManager {

    /**
     * Static list whose last element is the most recently added activity. A collected entry stays
     * in the list until some loop reaches it, so the size can count activities that no longer
     * exist.
     */
    private static ArrayList<WeakReference<Activity>> activities = new ArrayList<>();

    /**
     * Holder idiom: the instance is built when getInstance first loads this nested class.
     */
    private static class SingletonHolder {
        private static final AppManager instance = new AppManager();
    }

    public static AppManager getInstance() {
        return SingletonHolder.instance;
    }

    private AppManager() {
    }

    /**
     * 向列表尾部添加元素
     */
    public synchronized void addActivity(Activity activity) {
        // Null is ignored, and so is an activity already listed, so one activity never appears
        // twice.
        if (activity == null) return;


        if (!contains(activity)) {
            activities.add(new WeakReference<>(activity));
        }
    }

    public synchronized void removeActivity(Activity activity) {
        int size = activities.size();
        if (size <= 0) return;


        // Walks backwards so remove(i) only shifts elements already visited. With [A, dead, B],
        // removing B leaves index 1 (dead) next, then A, and the dead entry is pruned on the way.
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityWeakReference = activities.get(i);
            Activity storedActivity = activityWeakReference.get();
            if (storedActivity == null) {
                activityWeakReference.clear();
                activities.remove(i);
            } else if (storedActivity == activity) {
                activityWeakReference.clear();
                activities.remove(i);
            }
        }
    }

    /**
     * 获取当前Activity
     */
    public synchronized Activity currentActivity() {
        int size = activities.size();
        if (size <= 0) return null;


        // Returns null when the top reference has been collected; that entry is not pruned here.
        return activities.get(size - 1).get();
    }

    /**
     * 结束当前Activity
     */
    public synchronized void finishActivity() {
        // Does nothing when the stack is empty or its top entry was collected, because the private
        // overload returns on null.
        finishActivity(currentActivity());
    }

    /**
     * 结束指定的Activity
     */
    private synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        // An activity passed in while nothing is listed is still finished with the slide
        // transition.
        if (activities.size() <= 0) {
            activity.finish();
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
            return;
        }


        // The loop does not stop at the first match, so it also prunes every collected entry it
        // passes.
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityWeakReference = activities.get(i);
            Activity storedActivity = activityWeakReference.get();
            if (storedActivity == null) {
                activityWeakReference.clear();
                activities.remove(i);
            } else if (storedActivity == activity) {
                activity.finish();
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);

                activityWeakReference.clear();
                activities.remove(i);
            }

        }
    }

    /**
     * 结束指定类名的Activity
     */
    public synchronized void finishActivity(Class<? extends Activity> cls) {
        int size = activities.size();
        if (size <= 0) return;


        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityWeakReference = activities.get(i);
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                activityWeakReference.clear();
                activities.remove(i);
            } else if (activity.getClass() == cls) {
                activity.finish();
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);

                activityWeakReference.clear();
                activities.remove(i);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public synchronized void finishAllActivity() {
        int size = activities.size();
        if (size <= 0) return;


        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityWeakReference = activities.get(i);
            Activity activity = activityWeakReference.get();
            // Collected entries are skipped here rather than removed; the clear below drops them.
            // Unlike the other finish methods, no transition is set.
            if (activity != null) {
                activity.finish();

                activityWeakReference.clear();
                activities.remove(i);
            }
        }
        activities.clear();
    }

    /**
     * 判断指定的Activity是否在作用栈中
     */
    public synchronized boolean contains(Activity activity) {
        int size = activities.size();
        if (activity == null || size <= 0) return false;


        // Returns at the first match from the top, so collected entries below the match are not
        // pruned by this call.
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityWeakReference = activities.get(i);
            Activity storedActivity = activityWeakReference.get();
            if (storedActivity == null) {
                activityWeakReference.clear();
                activities.remove(i);
            } else if (storedActivity == activity) {
                return true;
            }

        }
        return false;
    }

    /**
     * 判断指定类名的Activity是否在作用栈中
     */
    public synchronized boolean contains(Class<? extends Activity> cls) {
        int size = activities.size();
        if (size <= 0) return false;

        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityWeakReference = activities.get(i);
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                activityWeakReference.clear();
                activities.remove(i);
            } else if (activity.getClass() == cls) {
                return true;
            }

        }
        return false;
    }


    /**
     * 获取指定类名的Activity
     */
    public synchronized Activity getActivity(Class<? extends Activity> cls) {
        int size = activities.size();
        if (size <= 0) return null;


        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityWeakReference = activities.get(i);
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                activityWeakReference.clear();
                activities.remove(i);
            } else if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }


    /**
     * 结束指定类名以外的Activity，只保留最早加入的1个
     */
    public synchronized void finishActsExclude(Class<? extends Activity> cls) {
        int size = activities.size();
        if (size <= 0) return;

        // First pass finishes every activity whose exact class is not cls, leaving only instances
        // of cls.
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityWeakReference = activities.get(i);
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                activityWeakReference.clear();
                activities.remove(i);
            } else if (activity.getClass() != cls) {
                activity.finish();

                activityWeakReference.clear();
                activities.remove(i);
            }
        }

        if (activities.size() <= 1) return;


        // Second pass stops before index 0, keeping the oldest survivor. Example: [A1(cls), B,
        // A2(cls)] becomes [A1, A2] after the first pass, then [A1] here.
        for (int i = activities.size() - 1; i >= 1; i--) {
            WeakReference<Activity> activityWeakReference = activities.get(i);
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                activityWeakReference.clear();
                activities.remove(i);
            } else {
                activity.finish();

                activityWeakReference.clear();
                activities.remove(i);
            }
        }
    }

    /**
     * 退出应用程序
     */
    public void exit() {
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
