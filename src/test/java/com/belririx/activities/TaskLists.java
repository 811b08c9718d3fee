package com.belririx.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

/** Helpers of the task list tests (My Tasks, portfolio and project lists, completing tasks). */
final class TaskLists {

    private TaskLists() {
    }

    /** Registers the account on the server; its "My Portfolio" / "My Project" come with it. */
    static Store.User user(String email) {
        return AppFlow.server().store().register(email, "secret1", email.substring(0, email.indexOf('@')), "Tester");
    }

    /** A task on the server, created by and assigned to the user, in the given project. */
    static Store.Task task(Store.User u, int projectId, String title) {
        Store.Task t = AppFlow.server().store().createTask(u, u, projectId, title);
        t.createdOn += t.id;
        t.lastUpdatedOn = t.createdOn;
        return t;
    }

    /** The task titles a list shows, top to bottom. */
    static List<String> titles(View list) {
        List<String> out = new ArrayList<String>();
        collect(list, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getId() == R.id.taskTitle_textview) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The view under root whose text is exactly text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows the title. */
    static View row(View list, String title) {
        View row = text(list, title);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The list of the latest popup window (the sort and filter menus), once one is shown. */
    static ListView popupList(final Activity activity) {
        AppFlow.idleUntil("a popup", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity.getApplication()).getLatestPopupWindow() != null;
            }
        });
        return findList(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** Waits until the activity's list with that id shows the task title. */
    static View listShowing(final Activity activity, final int listId, final String title) {
        AppFlow.idleUntil("the list to show " + title, new Callable<Boolean>() {
            public Boolean call() {
                View list = activity.findViewById(listId);
                return list != null && titles(list).contains(title);
            }
        });
        return activity.findViewById(listId);
    }

    /** Waits until the activity's list with that id shows exactly these titles, top to bottom. */
    static void showsExactly(final Activity activity, final int listId, final String... titles) {
        AppFlow.idleUntil("the list to show " + Arrays.toString(titles), new Callable<Boolean>() {
            public Boolean call() {
                View list = activity.findViewById(listId);
                return list != null && titles(list).equals(Arrays.asList(titles));
            }
        });
    }
}
