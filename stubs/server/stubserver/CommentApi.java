// Replacement backend for tests (a stand-in, not the real service): comments, reminders, checklists, attachments; start: java stubserver.ReplacementServer [port]
package stubserver;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Task comments, task reminders and checklist items. */
class CommentApi {

    /** Comments the comment screens show before they ask for older ones (GetTaskById pageSize 5). */
    private static final int FIRST_COMMENTS = 5;
    private final Store mStore;

    CommentApi(Store store) {
        mStore = store;
    }

    Object handle(Req r) {
        Store.User u = r.user(mStore);
        Store.Task t = mStore.tasks.get(r.id("taskId"));
        boolean visible = u != null && t != null && mStore.canSee(u.id, t);
        switch (r.op) {
            case "task.svc/putcomment":
                return Json.result("PutComment", visible ? putComment(u, t, r) : "Failure");
            case "task.svc/gettaskcomments":
                return Json.result("GetTaskComments", visible ? comments(u, t, r) : new JSONArray());
            case "task.svc/deletecomment": {
                Store.Comment c = mStore.comments.get(r.id("commentId"));
                if (u == null || c == null || c.taskId == 0
                        || !(c.creatorId == u.id || mStore.canEdit(u.id, mStore.tasks.get(c.taskId)))) {
                    return Json.result("DeleteComment", "Failure");
                }
                mStore.comments.remove(c.id);
                for (int i = mStore.activities.size() - 1; i >= 0; i--) {
                    if (mStore.activities.get(i).commentId == c.id) {
                        mStore.activities.remove(i);
                    }
                }
                return Json.result("DeleteComment", "Success");
            }
            case "task.svc/puttaskreminder":
                return Json.result("PutTaskReminder", Json.obj("ReminderId", putReminder(u, r)));
            case "task.svc/removetaskreminder":
                return Json.result("RemoveTaskReminder", t != null && u != null && t.reminders.remove(u.id) != null
                        ? 0 : -1);
            case "task.svc/changestatuschecklistitem":
                return checkItem(mStore.users.get(r.id("loggedInUserId")), r.id("id"), r.id("status"));
            default:
                return null;
        }
    }

    /** The files of the request's temp upload folder plus its Dropbox links (ExternalVendorType 1). */
    static List<Store.Attachment> files(Store store, Req r, int sortOrder) {
        List<Store.Attachment> files = store.takeUploads(r.str("tempFolderName"));
        JSONArray links = r.arr("dropBoxFiles");
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.optJSONObject(i);
            if (link != null && link.optString("link").length() > 0) {
                Store.Attachment a = ReplacementServer.attachment(null, link.optString("name"), "", 0);
                a.url = link.optString("link");
                a.externalVendor = 1;
                files.add(a);
            }
        }
        for (Store.Attachment a : files) {
            a.sortOrder = sortOrder++;
        }
        return files;
    }

    private Object putComment(Store.User u, Store.Task t, Req r) {
        boolean nudge = r.bool("isNudge");
        String text = r.str("commentDetails").trim();
        Store.User assignee = mStore.users.get(t.assigneeId);
        if (nudge) {
            text = u.formattedName() + " nudged " + assignee.formattedName() + (text.length() > 0 ? ": " + text : "");
            t.nudges++;
            mStore.outbox.add(assignee.email + "|" + u.formattedName() + " nudged you|" + t.title);
        }
        List<Store.Attachment> files = files(mStore, r, 0);
        if (text.length() == 0 && files.isEmpty()) {
            return "Failure";
        }
        Store.Comment c = new Store.Comment();
        c.id = mStore.nextId();
        c.taskId = t.id;
        c.creatorId = u.id;
        c.text = text;
        c.nudge = nudge;
        c.createdOn = System.currentTimeMillis();
        c.latitude = r.dbl("latitude");
        c.longitude = r.dbl("longtitude");
        c.locationAddress = r.str("locationAddress");
        c.attachments.addAll(files);
        mStore.comments.put(c.id, c);
        t.lastUpdatedOn = c.createdOn;
        t.viewedBy.clear();
        t.viewedBy.add(u.id);
        Store.Activity a = mStore.log(t, u.id, t.assigneeId, 4, nudge ? "nudged" : "commented", text);
        a.commentId = c.id;
        a.attachments.addAll(files);
        return Json.comment(mStore, c, Json.zone(mStore, u));
    }

    /**
     * Newest first: allComments, all of them (the screen lists them anew); else page n (from 2) of
     * those older than the first FIRST_COMMENTS the screen already shows.
     */
    private JSONArray comments(Store.User u, Store.Task t, Req r) {
        List<Store.Comment> list = mStore.commentsOf(t.id, 0);
        Collections.reverse(list);
        List<Store.Comment> pageList = r.bool("allComments") ? list
                : TaskApi.page(list.subList(Math.min(list.size(), FIRST_COMMENTS), list.size()),
                        r.id("pageNumber") - 1, r.id("pageSize"));
        ZoneId zone = Json.zone(mStore, u);
        JSONArray out = new JSONArray();
        for (Store.Comment c : pageList) {
            out.put(Json.comment(mStore, c, zone));
        }
        return out;
    }

    /** Sets the user's reminder of a task; its id, or 0 when not allowed. */
    private int putReminder(Store.User u, Req r) {
        JSONObject body = r.body.optJSONObject("taskreminder");
        Req in = new Req("", null, body == null ? "{}" : body.toString(), null);
        Store.Task t = mStore.tasks.get(in.id("TaskId"));
        long start = Json.parseWcf(in.str("ReminderStartDate"));
        if (u == null || t == null || !mStore.canSee(u.id, t) || start == 0) {
            return 0;
        }
        Store.Reminder reminder = t.reminders.get(u.id);
        if (reminder == null) {
            reminder = new Store.Reminder();
            reminder.id = mStore.nextId();
            reminder.taskId = t.id;
            reminder.userId = u.id;
            t.reminders.put(u.id, reminder);
        }
        reminder.startDate = start;
        reminder.daysFrequency = in.id("DaysFrequency");
        String title = in.str("Title");
        reminder.title = title.length() > 0 ? title : reminderTitle(reminder, Json.zone(mStore, u));
        return reminder.id;
    }

    /** The app leaves the title to the server: the words its reminder editor shows. */
    private static String reminderTitle(Store.Reminder r, ZoneId zone) {
        String day = Json.SHORT.format(Instant.ofEpochMilli(r.startDate).atZone(zone));
        if (r.daysFrequency == 0) {
            return " On " + day;
        }
        String[] names = {"day", "week", "2 weeks", "month"};
        int[] days = {1, 7, 14, 30};
        String every = r.daysFrequency + " days";
        for (int i = 0; i < days.length; i++) {
            if (days[i] == r.daysFrequency) {
                every = names[i];
            }
        }
        return " Every " + every + " starting " + day;
    }

    /** Ticks or clears a checklist item; answers that checklist's progress as "NN%". */
    private Object checkItem(Store.User u, int itemId, int status) {
        for (Store.Task t : new ArrayList<Store.Task>(mStore.tasks.values())) {
            for (Store.CheckList list : t.checkLists) {
                for (Store.CheckItem item : list.items) {
                    if (item.id == itemId && u != null && mStore.canSee(u.id, t)) {
                        item.status = status == 1 ? 1 : 0;
                        item.completedBy = status == 1 ? u.id : 0;
                        int done = 0;
                        for (Store.CheckItem i : list.items) {
                            done += i.status;
                        }
                        return Json.result("ChangeStatusCheckListItem", done * 100 / list.items.size() + "%");
                    }
                }
            }
        }
        return null;
    }
}
