// Replacement backend for tests (a stand-in, not the real service): tasks, task lists, search, smart task; start: java stubserver.ReplacementServer [port]
package stubserver;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/** Task.svc task calls, the task lists and Search.svc/SearchTasks. */
class TaskApi {

    /** Status names by StatusTypeId (1 New … 8 75% Completed). */
    static final String[] STATUS_NAMES = {"", "New", "Completed", "Declined", "Accepted", "Deleted",
            "25% Completed", "50% Completed", "75% Completed"};
    private static final String[] STATUS_LIST = {"New", "Accept", "Decline", "25% Complete", "50% Complete",
            "75% Complete", "Completed"};
    private static final String[][] SORT_COLUMNS = {
            {"ts.lastupdatedatetime desc", "Recent activity"}, {"ts.createdon desc", "Newest first"},
            {"ts.duedate asc", "Due date"}, {"ts.priority asc", "Priority"}, {"ts.taskdescription asc", "Title"},
            {"ts.statustypeid asc", "Status"}, {"usersort", "My order"}, {"ts.createdon asc", "Oldest first"}};
    private static final long WEEK = 7L * 24 * 3600 * 1000;

    private final Store mStore;

    TaskApi(Store store) {
        mStore = store;
    }

    Object handle(Req r) {
        Store.User u = r.user(mStore);
        Store.Task t = mStore.tasks.get(r.id("taskId"));
        switch (r.op) {
            case "task.svc/puttask":
                return Json.result("PutTask", putTask(u, r));
            case "task.svc/updatetask":
                return Json.result("UpdateTask", updateTask(u, t, r));
            case "task.svc/deletetask":
                return Json.result("DeleteTask", u != null && t != null && mStore.canEdit(u.id, t)
                        ? delete(t) : "Failure");
            case "task.svc/changetaskstatus":
                return Json.result("ChangeTaskStatus", changeStatus(u, t, r.str("taskStatus")));
            case "task.svc/changefollowtask":
                if (u == null || t == null || !mStore.canSee(u.id, t)) {
                    return Json.result("ChangeFollowTask", "Failure");
                }
                t.users.put(u.id, !r.bool("follow"));
                return Json.result("ChangeFollowTask", "Success");
            case "task.svc/sharetask":
                return Json.result("ShareTask", share(u, t, r));
            case "task.svc/gettaskuserlist":
                return Json.result("GetTaskUserList", Json.obj("UserList", taskUsers(u, t)));
            case "task.svc/gettaskusers":
                return Json.result("GetTaskUsers", taskUsers(u, t));
            case "task.svc/gettaskstatuslist":
                return Json.result("GetTaskStatusList", statusList(r));
            case "task.svc/gettaskprioritylist":
                return Json.result("GetTaskPriorityList", Json.arr(Arrays.asList("Normal", "High")));
            case "task.svc/getsortcolumn": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < SORT_COLUMNS.length; i++) {
                    list.put(Json.obj("SortId", i + 1, "DisplayOrder", i + 1, "SortByColumnScript",
                            SORT_COLUMNS[i][0], "SortByDescription", SORT_COLUMNS[i][1]));
                }
                return Json.result("GetSortColumn", list);
            }
            case "task.svc/savetaskorder":
                return Json.result("SaveTaskOrder", saveOrder(u, r));
            case "task.svc/getsmarttaskshell":
                return Json.result("GetSmartTaskShell", smartTask(u, r.str("text")));
            case "task.svc/getmobiletasks": {
                JSONArray list = taskList(u, r);
                return Json.obj("GetMobileTasksResult", list, "GetTasksResult", list);
            }
            case "task.svc/gettasks":
                return Json.result("GetTasks", taskList(u, r));
            case "search.svc/searchtasks":
                return Json.result("SearchTasks", search(u, r));
            case "task.svc/getuserrecentactivities":
                return Json.result("GetUserRecentActivities", activities(u, r));
            case "task.svc/gettaskbyid":
                if (u == null || t == null || !mStore.canSee(u.id, t)) {
                    return Json.result("GetTaskById", "Failure");
                }
                if (!t.viewedBy.contains(u.id)) {
                    t.viewedBy.add(u.id);
                }
                return Json.result("GetTaskById", detail(t, u, (int) r.num("pageSize"), r.str("passPhrase")));
            default:
                return null;
        }
    }

    static int statusCode(String name) {
        String s = name.trim().toLowerCase(Locale.US);
        String[] prefixes = {"new", "complete", "decline", "accept", "delete", "25%", "50%", "75%"};
        for (int i = 0; i < prefixes.length; i++) {
            if (s.startsWith(prefixes[i])) {
                return i + 1;
            }
        }
        return 0;
    }

    static int priorityCode(String name) {
        return name.trim().toLowerCase(Locale.US).startsWith("high") ? 1 : 2;
    }

    /** The TaskListItem/TaskDetail key set (union of both app parsers). */
    JSONObject item(Store.Task t, Store.User viewer, int commentCount, String pass) {
        Store.Project p = mStore.projects.get(t.projectId);
        Store.Portfolio pf = mStore.portfolioOf(t);
        boolean locked = pf != null && !pf.passMatches(pass);
        ZoneId zone = Json.zone(mStore, viewer);
        int perm = mStore.projectPermission(viewer.id, p);
        boolean edit = mStore.canEdit(viewer.id, t);
        List<Store.Comment> comments = mStore.commentsOf(t.id, 0);
        JSONArray latest = new JSONArray();
        for (int i = Math.max(0, comments.size() - commentCount); i < comments.size() && !locked; i++) {
            latest.put(Json.comment(mStore, comments.get(i), zone));
        }
        Store.Reminder reminder = t.reminders.get(viewer.id);
        JSONObject o = Json.obj("TaskId", t.id, "CircleId", t.projectId, "ProjectId", t.projectId,
                "PortfolioId", pf == null ? 0 : pf.id, "GroupId", t.groupId, "ProjectName", p == null ? "" : p.name,
                "TaskDescription", t.title, "TaskDetails", locked ? "" : t.details, "StatusTypeId", t.status,
                "Priority", t.priority, "IsEncrypted", pf != null && pf.isEncrypted(), "BelongsToTodaysAgenda",
                viewer.agenda.contains(t.id), "ViewedFlag", t.viewedBy.contains(viewer.id), "FollowTaskFlag",
                Boolean.TRUE.equals(t.users.get(viewer.id)), "HasReminder", reminder != null, "HasNudge", t.nudges,
                "CurrentUserPermission", perm, "CanEdit", edit ? 1 : 0, "CanEditAssignee", edit ? 1 : 0,
                "CanEditStatus", edit || t.assigneeId == viewer.id ? 1 : 0, "LastUpdatedBy", t.lastUpdatedBy,
                "CreatorDetails", Json.userRef(mStore.users.get(t.creatorId)), "AssigneeDetails",
                Json.userRef(mStore.users.get(t.assigneeId)), "CreatedOnTimeString", Json.stamp(t.createdOn, zone),
                "DueDateString", Json.dueString(t.dueDate), "TotalComments", comments.size(), "TaskComments", latest,
                "Latitude", t.latitude, "Longitude", t.longitude, "LocationAddress", t.locationAddress);
        if (t.doDate.length() > 0) {
            Json.put(o, "DoDateString", t.doDate + "|" + t.doDate);
        }
        if (t.status == 2) {
            Json.put(o, "CompletedByDetails", Json.userRef(mStore.users.get(t.completedBy)));
            Json.put(o, "CompletedOnString", Json.stamp(t.completedOn, zone));
        }
        if (reminder != null) {
            Json.put(o, "AutoReminder", Json.obj("ReminderId", reminder.id, "UserId", reminder.id, "Title",
                    reminder.title, "ReminderStartDate", Json.wcf(reminder.startDate), "DaysFrequency",
                    reminder.daysFrequency, "IsReminderToday", isToday(reminder, zone)));
        }
        return o;
    }

    private static boolean isToday(Store.Reminder r, ZoneId zone) {
        LocalDate start = Instant.ofEpochMilli(r.startDate).atZone(zone).toLocalDate();
        long days = ChronoUnit.DAYS.between(start, LocalDate.now(zone));
        return days == 0 || (days > 0 && r.daysFrequency > 0 && days % r.daysFrequency == 0);
    }

    /** GetTaskById: the item plus checklists, task users and attachments; latest pageSize comments. */
    private JSONObject detail(Store.Task t, Store.User viewer, int pageSize, String pass) {
        JSONObject o = item(t, viewer, pageSize, pass);
        Store.Portfolio pf = mStore.portfolioOf(t);
        boolean locked = pf != null && !pf.passMatches(pass);
        JSONArray lists = new JSONArray();
        for (Store.CheckList list : t.checkLists) {
            JSONArray items = new JSONArray();
            for (Store.CheckItem i : list.items) {
                items.put(Json.obj("Id", i.id, "CheckListId", list.id, "Title", i.title, "Status", i.status,
                        "CompletedByUserId", i.completedBy, "IsEncrypted", false));
            }
            lists.put(Json.obj("Id", list.id, "Name", list.name, "CreatedByUserId", list.createdBy, "ParentId",
                    t.id, "ParentTypeId", 3, "IsEncrypted", false, "IsRecent", false, "items", items));
        }
        Json.put(o, "CheckList", lists);
        Json.put(o, "UserList", taskUsers(viewer, t));
        Json.put(o, "TaskAttachments", Json.attachments(locked ? new ArrayList<Store.Attachment>() : t.attachments));
        return o;
    }

    private JSONArray taskUsers(Store.User viewer, Store.Task t) {
        JSONArray list = new JSONArray();
        if (viewer != null && t != null && mStore.canSee(viewer.id, t)) {
            for (Integer id : t.users.keySet()) {
                list.put(Json.taskUser(mStore.users.get(id), t.users.get(id)));
            }
        }
        return list;
    }

    private Object putTask(Store.User u, Req r) {
        int projectId = r.id("projectId");
        if (projectId <= 0 && u != null) {
            projectId = mStore.defaultProjectId(u.id);
        }
        Store.Project p = mStore.projects.get(projectId);
        Store.Portfolio pf = p == null ? null : mStore.portfolios.get(p.portfolioId);
        String email = r.str("assignedToEmail").trim();
        Store.User assignee = email.length() == 0 ? u : mStore.userForEmail(email);
        String title = r.str("taskDescription").trim();
        if (u == null || mStore.projectPermission(u.id, p) == 0 || !pf.passMatches(r.str("passPhrase"))
                || assignee == null || title.length() == 0) {
            return Json.obj("TaskId", -1);
        }
        Store.Task t = mStore.createTask(u, assignee, p.id, title);
        t.details = r.str("taskDetails");
        t.dueDate = Json.normalizeDue(r.str("dueDate"));
        t.priority = priorityCode(r.str("priority"));
        t.latitude = r.dbl("latitude");
        t.longitude = r.dbl("longtitude");
        t.locationAddress = r.str("locationAddress");
        t.viewedBy.add(u.id);
        t.attachments.addAll(CommentApi.files(mStore, r, 0));
        mStore.log(t, u.id, assignee.id, 3, "created a task", "").attachments.addAll(t.attachments);
        if (assignee.id != u.id) {
            mStore.outbox.add(assignee.email + "|" + u.formattedName() + " assigned you a task|" + title);
        }
        return item(t, u, 0, r.str("passPhrase"));
    }

    private String updateTask(Store.User u, Store.Task t, Req r) {
        if (u == null || t == null || !(mStore.canEdit(u.id, t) || t.assigneeId == u.id)
                || !mStore.portfolioOf(t).passMatches(r.str("passPhrase"))) {
            return "Failure";
        }
        if (mStore.canEdit(u.id, t)) {
            String title = r.str("taskDescription").trim();
            t.title = title.length() > 0 ? title : t.title;
            t.details = r.str("taskDetails");
            t.dueDate = Json.normalizeDue(r.str("dueDate"));
            t.priority = r.str("priority").length() > 0 ? priorityCode(r.str("priority")) : t.priority;
            String email = r.str("assigneeEmail").trim();
            Store.User assignee = email.length() > 0 ? mStore.userForEmail(email) : null;
            if (assignee != null) {
                t.assigneeId = assignee.id;
                if (!t.users.containsKey(assignee.id)) {
                    t.users.put(assignee.id, true);
                }
            }
            Store.Project p = mStore.projects.get(r.id("circleId"));
            if (p != null && mStore.projectPermission(u.id, p) > 0) {
                t.projectId = p.id;
            }
            t.attachments.addAll(CommentApi.files(mStore, r, t.attachments.size()));
        }
        t.doDate = r.str("doDate");
        int status = statusCode(r.str("taskStatus"));
        if (status > 0 && status != 5 && status != t.status) {
            setStatus(t, u, status);
        }
        touch(t, u);
        mStore.log(t, u.id, t.assigneeId, 3, "updated the task", "");
        return "Success";
    }

    private void touch(Store.Task t, Store.User u) {
        t.lastUpdatedBy = u.id;
        t.lastUpdatedOn = System.currentTimeMillis();
        t.viewedBy.clear();
        t.viewedBy.add(u.id);
    }

    private void setStatus(Store.Task t, Store.User u, int status) {
        t.status = status;
        t.completedBy = status == 2 ? u.id : 0;
        t.completedOn = status == 2 ? System.currentTimeMillis() : 0;
        String[] events = {"", "reopened the task", "completed task", "declined the task", "accepted the task", "",
                "marked the task 25% complete", "marked the task 50% complete", "marked the task 75% complete"};
        mStore.log(t, u.id, t.assigneeId, 2, events[status], "");
    }

    private String changeStatus(Store.User u, Store.Task t, String name) {
        int status = statusCode(name);
        if (u == null || t == null || status == 0 || !(mStore.canEdit(u.id, t) || t.assigneeId == u.id)) {
            return "Failure";
        }
        if (status == 5) {
            return delete(t);
        }
        if (status != t.status) {
            setStatus(t, u, status);
            touch(t, u);
        }
        return "Success";
    }

    private String delete(Store.Task t) {
        mStore.tasks.remove(t.id);
        for (Store.Comment c : mStore.commentsOf(t.id, 0)) {
            mStore.comments.remove(c.id);
        }
        for (int i = mStore.activities.size() - 1; i >= 0; i--) {
            if (mStore.activities.get(i).taskId == t.id) {
                mStore.activities.remove(i);
            }
        }
        for (Store.User user : mStore.users.values()) {
            user.agenda.remove(Integer.valueOf(t.id));
        }
        return "Success";
    }

    private Object share(Store.User u, Store.Task t, Req r) {
        Store.User target = mStore.userForEmail(r.str("email"));
        if (u == null || t == null || target == null || !mStore.canSee(u.id, t)) {
            return "Failure";
        }
        t.users.put(target.id, r.bool("FollowTask"));
        mStore.log(t, u.id, target.id, 2, "shared the task with " + target.formattedName(), "");
        mStore.outbox.add(target.email + "|" + u.formattedName() + " shared a task with you|" + t.title);
        return Json.taskUser(target, t.users.get(target.id));
    }

    /** All statuses but the current one; an assignee cannot set a task back to New. */
    private JSONArray statusList(Req r) {
        int current = statusCode(r.str("currentStatus"));
        JSONArray list = new JSONArray();
        for (String name : STATUS_LIST) {
            int code = statusCode(name);
            if (code != current && !(r.bool("isAssignee") && code == 1)) {
                list.put(name);
            }
        }
        return list;
    }

    private String saveOrder(Store.User u, Req r) {
        if (u == null) {
            return "Failure";
        }
        String ids = r.str("ids").trim();
        if (ids.length() == 0) {
            u.agenda.remove(Integer.valueOf(r.id("movedTaskId")));
            return "Success";
        }
        u.agenda.clear();
        for (String id : ids.split(";")) {
            Store.Task t = mStore.tasks.get((int) Req.toLong(id));
            if (t != null && mStore.canSee(u.id, t) && !u.agenda.contains(t.id)) {
                u.agenda.add(t.id);
            }
        }
        return "Success";
    }

    /** GetMobileTasks / GetTasks: listCategory "Home" (optionally one portfolio/project) or "MyTask". */
    private JSONArray taskList(Store.User u, Req r) {
        JSONArray out = new JSONArray();
        if (u == null) {
            return out;
        }
        int portfolioId = r.id("portfolioId");
        int projectId = r.id("projectId");
        String pass = r.str("passPhrase");
        Store.Portfolio filter = mStore.portfolios.get(portfolioId);
        if (filter != null && !filter.passMatches(pass)) {
            return out;
        }
        boolean myTasks = r.str("listCategory").equalsIgnoreCase("MyTask");
        int closed = r.id("closedTaskFilter");
        List<Store.Task> list = new ArrayList<Store.Task>();
        for (Store.Task t : mStore.tasks.values()) {
            Store.Portfolio pf = mStore.portfolioOf(t);
            if (mStore.canSee(u.id, t) && closedFilter(t, closed) && (!myTasks || t.assigneeId == u.id)
                    && (portfolioId <= 0 || (pf != null && pf.id == portfolioId))
                    && (projectId <= 0 || t.projectId == projectId)) {
                list.add(t);
            }
        }
        Collections.sort(list, order(r.str("taskSortBy"), u, myTasks));
        for (Store.Task t : page(list, r.id("pageNumber"), r.id("pageSize"))) {
            out.put(item(t, u, r.id("commentCount"), pass));
        }
        return out;
    }

    /** 1 open and completed in the last week (default), 2 all, 3 open, 4 completed. */
    private static boolean closedFilter(Store.Task t, int filter) {
        boolean done = t.status == 2;
        switch (filter) {
            case 2:
                return true;
            case 3:
                return !done;
            case 4:
                return done;
            default:
                return !done || t.completedOn > System.currentTimeMillis() - WEEK;
        }
    }

    static <T> List<T> page(List<T> list, int pageNumber, int pageSize) {
        if (pageSize <= 0) {
            return list;
        }
        int from = Math.max(0, pageNumber - 1) * pageSize;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    /** A comparator for a SortByColumnScript; agenda tasks first for My Tasks. */
    private Comparator<Store.Task> order(String sortBy, final Store.User u, final boolean agendaFirst) {
        final String col = sortBy.trim().length() == 0 ? "ts.lastupdatedatetime desc" : sortBy.toLowerCase(Locale.US);
        final int sign = col.trim().endsWith(" desc") ? -1 : 1;
        return new Comparator<Store.Task>() {
            @Override
            public int compare(Store.Task a, Store.Task b) {
                int c = 0;
                if (agendaFirst || col.contains("usersort")) {
                    c = Integer.compare(rank(a), rank(b));
                }
                if (c == 0) {
                    c = sign * column(a, b);
                }
                return c != 0 ? c : Integer.compare(b.id, a.id);
            }

            private int rank(Store.Task t) {
                int i = u.agenda.indexOf(t.id);
                return i < 0 ? Integer.MAX_VALUE : i;
            }

            private int column(Store.Task a, Store.Task b) {
                if (col.contains("duedate")) {
                    LocalDateTime x = Json.parseDue(a.dueDate);
                    LocalDateTime y = Json.parseDue(b.dueDate);
                    return x == null ? (y == null ? 0 : sign) : y == null ? -sign : x.compareTo(y);
                } else if (col.contains("priority")) {
                    return Integer.compare(a.priority, b.priority);
                } else if (col.contains("taskdescription") || col.contains("title")) {
                    return a.title.compareToIgnoreCase(b.title);
                } else if (col.contains("status")) {
                    return Integer.compare(a.status, b.status);
                } else if (col.contains("createdon") || col.contains("usersort")) {
                    return col.contains("usersort") ? Long.compare(b.createdOn, a.createdOn)
                            : Long.compare(a.createdOn, b.createdOn);
                }
                return Long.compare(a.lastUpdatedOn, b.lastUpdatedOn);
            }
        };
    }

    /** SearchTasks: text, assignees, creators, portfolios, projects, attachments, due range. */
    private JSONArray search(Store.User u, Req r) {
        JSONArray out = new JSONArray();
        if (u == null) {
            return out;
        }
        JSONObject c = r.body.optJSONObject("SearchCriteria");
        Req criteria = new Req("", null, c == null ? "{}" : c.toString(), null);
        String text = (criteria.str("TxtSearchText") + " " + criteria.str("SearchText")).trim().toLowerCase(Locale.US);
        List<String> assigned = ids(criteria.str("AssignedTo"));
        List<String> created = ids(criteria.str("CreatedBy"));
        List<String> portfolios = ids(criteria.str("InPortfolio"));
        List<String> projects = ids(criteria.str("InProject"));
        List<String> statuses = ids(criteria.str("TaskStatus"));
        boolean withFiles = criteria.str("Attachment").equalsIgnoreCase("Y");
        LocalDateTime from = Json.parseDue(criteria.str("StartDueDate"));
        LocalDateTime to = Json.parseDue(criteria.str("EndDueDate"));
        if (criteria.num("DueDays") > 0) {
            from = LocalDate.now(Json.zone(mStore, u)).atStartOfDay();
            to = from.plusDays(criteria.num("DueDays"));
        }
        List<Store.Task> list = new ArrayList<Store.Task>();
        for (Store.Task t : mStore.tasks.values()) {
            Store.Portfolio pf = mStore.portfolioOf(t);
            LocalDateTime due = Json.parseDue(t.dueDate);
            if (mStore.canSee(u.id, t) && matches(t, text, pf) && within(assigned, t.assigneeId)
                    && within(created, t.creatorId) && within(portfolios, pf == null ? 0 : pf.id)
                    && within(projects, t.projectId) && within(statuses, t.status)
                    && (!withFiles || !t.attachments.isEmpty())
                    && (from == null || (due != null && !due.isBefore(from)))
                    && (to == null || (due != null && !due.isAfter(to.toLocalDate().atTime(23, 59))))) {
                list.add(t);
            }
        }
        Collections.sort(list, order("", u, false));
        for (Store.Task t : page(list, r.id("PageNumber"), r.id("PageSize"))) {
            out.put(item(t, u, r.id("CommentCount"), ""));
        }
        return out;
    }

    private boolean matches(Store.Task t, String text, Store.Portfolio pf) {
        if (text.length() == 0 || t.title.toLowerCase(Locale.US).contains(text)) {
            return true;
        }
        if (pf != null && pf.isEncrypted()) {
            return false;
        }
        if (t.details.toLowerCase(Locale.US).contains(text)) {
            return true;
        }
        for (Store.Comment c : mStore.commentsOf(t.id, 0)) {
            if (c.text.toLowerCase(Locale.US).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> ids(String csv) {
        List<String> list = new ArrayList<String>();
        for (String s : csv.split(",")) {
            if (s.trim().length() > 0) {
                list.add(s.trim());
            }
        }
        return list;
    }

    private static boolean within(List<String> ids, int id) {
        return ids.isEmpty() || ids.contains(String.valueOf(id));
    }

    /** GetUserRecentActivities: the stream of the tasks the user sees, newest first. */
    private JSONArray activities(Store.User u, Req r) {
        JSONArray out = new JSONArray();
        if (u == null) {
            return out;
        }
        ZoneId zone = Json.zone(mStore, u);
        List<Store.Activity> list = new ArrayList<Store.Activity>();
        for (int i = mStore.activities.size() - 1; i >= 0; i--) {
            Store.Activity a = mStore.activities.get(i);
            Store.Task t = mStore.tasks.get(a.taskId);
            if (t != null && mStore.canSee(u.id, t)) {
                list.add(a);
            }
        }
        for (Store.Activity a : page(list, r.id("pageNumber"), r.id("pageSize"))) {
            Store.Task t = mStore.tasks.get(a.taskId);
            Store.Project p = mStore.projects.get(t.projectId);
            Store.Portfolio pf = mStore.portfolioOf(t);
            Store.User by = mStore.users.get(a.byUserId);
            out.put(Json.obj("IsEncrypted", pf != null && pf.isEncrypted(), "ByUserDetail", Json.userRef(by),
                    "ForUserDetail", Json.userRef(mStore.users.get(a.forUserId)), "FolderName",
                    p == null ? "" : p.name, "TaskDescription", t.title, "TaskDetails", t.details, "ParentTypeId",
                    a.parentTypeId, "TypeName", a.typeName, "TotalComments", mStore.commentsOf(t.id, 0).size(),
                    "CommentDetails", a.commentDetails, "ActivityDateString", Json.stamp(a.time, zone),
                    "EmailReceivedDateTimeString", "", "TaskId", t.id, "AttachmentList",
                    Json.attachments(a.attachments)));
        }
        return out;
    }

    /**
     * GetSmartTaskShell: reads a spoken sentence such as "ask Bob to send the report tomorrow at 5pm
     * in Marketing urgent" into title, assignee, due date, project and priority. Nothing is stored.
     */
    private JSONObject smartTask(Store.User u, String sentence) {
        if (u == null) {
            return Json.obj("TaskId", -1);
        }
        ZoneId zone = Json.zone(mStore, u);
        LocalDate today = LocalDate.now(zone);
        String rest = " " + sentence.trim().replaceAll("\\s+", " ") + " ";
        LocalDate date = null;
        LocalTime time = null;
        int priority = 2;

        Matcher m = find(rest, "\\s(?:at|by)\\s(\\d{1,2})(?::(\\d{2}))?\\s?([ap])\\.?m?\\.?(?=\\s)");
        if (m == null) {
            m = find(rest, "\\s(?:at|by)\\s(\\d{1,2}):(\\d{2})()(?=\\s)");
        }
        if (m != null) {
            int hour = Integer.parseInt(m.group(1)) % 24;
            String half = m.group(3).toLowerCase(Locale.US);
            hour = half.equals("p") && hour < 12 ? hour + 12 : half.equals("a") && hour == 12 ? 0 : hour;
            time = LocalTime.of(hour, m.group(2) == null ? 0 : Integer.parseInt(m.group(2)) % 60);
            rest = cut(rest, m);
        }
        if ((m = find(rest, "\\s(?:on\\s)?(\\d{1,2})/(\\d{1,2})(?:/(\\d{2,4}))?(?=\\s)")) != null) {
            int year = m.group(3) == null ? today.getYear() : Integer.parseInt(m.group(3));
            try {
                date = LocalDate.of(year < 100 ? 2000 + year : year, Integer.parseInt(m.group(1)),
                        Integer.parseInt(m.group(2)));
                date = m.group(3) == null && date.isBefore(today) ? date.plusYears(1) : date;
                rest = cut(rest, m);
            } catch (RuntimeException e) {
                date = null;
            }
        } else if ((m = find(rest, "\\s(?:the\\s)?day after tomorrow(?=\\s)")) != null) {
            date = today.plusDays(2);
            rest = cut(rest, m);
        } else if ((m = find(rest, "\\s(today|tonight|tomorrow)(?=\\s)")) != null) {
            date = m.group(1).equalsIgnoreCase("tomorrow") ? today.plusDays(1) : today;
            time = time == null && m.group(1).equalsIgnoreCase("tonight") ? LocalTime.of(20, 0) : time;
            rest = cut(rest, m);
        } else if ((m = find(rest, "\\sin\\s(\\d+)\\s(day|week)s?(?=\\s)")) != null) {
            int n = Integer.parseInt(m.group(1));
            date = m.group(2).equalsIgnoreCase("week") ? today.plusWeeks(n) : today.plusDays(n);
            rest = cut(rest, m);
        } else if ((m = find(rest, "\\s(?:on\\s|next\\s|this\\s)?(monday|tuesday|wednesday|thursday|friday|saturday"
                + "|sunday)(?=\\s)")) != null) {
            DayOfWeek day = DayOfWeek.valueOf(m.group(1).toUpperCase(Locale.US));
            date = today.with(TemporalAdjusters.next(day));
            rest = cut(rest, m);
        }
        if (date == null && time != null) {
            date = LocalDateTime.now(zone).toLocalTime().isAfter(time) ? today.plusDays(1) : today;
        }
        if ((m = find(rest, "\\s(urgent|urgently|asap|high priority|important)(?=\\s)")) != null) {
            priority = 1;
            rest = cut(rest, m);
        }

        Store.User assignee = null;
        Matcher ask = find(rest, "^\\s(?:ask|tell|remind)\\s(\\S+(?:\\s\\S+)?)\\sto\\s");
        if (ask != null && (assignee = contact(u, ask.group(1))) != null) {
            rest = cut(rest, ask);
        } else {
            Matcher two = find(rest, "\\s(?:for|assign to|assigned to)\\s(\\S+\\s\\S+)(?=\\s)");
            Matcher one = find(rest, "\\s(?:for|assign to|assigned to)\\s(\\S+)(?=\\s)");
            if (two != null && (assignee = contact(u, two.group(1))) != null) {
                rest = cut(rest, two);
            } else if (one != null && (assignee = contact(u, one.group(1))) != null) {
                rest = cut(rest, one);
            }
        }

        Store.Project project = null;
        for (Store.Project p : mStore.projects.values()) {
            if (mStore.projectPermission(u.id, p) > 0 && (project == null || p.name.length() > project.name.length())
                    && find(rest, "\\s(?:in|to|under)\\s(?:the\\s)?(?:project\\s)?" + Pattern.quote(p.name)
                    + "(?:\\sproject)?(?=\\s)") != null) {
                project = p;
            }
        }
        if (project != null) {
            rest = cut(rest, find(rest, "\\s(?:in|to|under)\\s(?:the\\s)?(?:project\\s)?" + Pattern.quote(project.name)
                    + "(?:\\sproject)?(?=\\s)"));
        } else {
            project = mStore.projects.get(mStore.defaultProjectId(u.id));
        }
        String title = rest.trim().replaceAll("\\s+", " ");
        title = title.length() > 0 ? Character.toUpperCase(title.charAt(0)) + title.substring(1) : title;
        String due = date == null ? "" : Json.DUE.format(date.atTime(time == null ? LocalTime.of(17, 0) : time));
        Store.Portfolio pf = project == null ? null : mStore.portfolios.get(project.portfolioId);
        return Json.obj("TaskId", -1, "CircleId", project == null ? 0 : project.id, "ProjectName",
                project == null ? "" : project.name, "PortfolioId", pf == null ? 0 : pf.id, "TaskDescription", title,
                "TaskDetails", "", "DueDateString", Json.dueString(due), "Priority", priority, "IsEncrypted",
                pf != null && pf.isEncrypted(), "AssigneeDetails", assignee == null ? Json.obj("Email", "",
                "FormattedName", "", "MobileImageUrl", "") : Json.userRef(assignee), "TotalComments", 0,
                "TaskComments", new JSONArray(), "StatusTypeId", 1, "CanEdit", 1);
    }

    /** A contact of the user by full name, first name, e-mail or the part before "@". */
    private Store.User contact(Store.User u, String name) {
        for (Store.User c : mStore.contacts(u.id)) {
            String local = c.email.contains("@") ? c.email.substring(0, c.email.indexOf('@')) : c.email;
            if (c.id != u.id && (name.equalsIgnoreCase(c.formattedName()) || name.equalsIgnoreCase(c.firstName)
                    || name.equalsIgnoreCase(c.email) || name.equalsIgnoreCase(local))) {
                return c;
            }
        }
        return null;
    }

    private static Matcher find(String text, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text);
        return m.find() ? m : null;
    }

    private static String cut(String text, Matcher m) {
        return text.substring(0, m.start()) + " " + text.substring(m.end());
    }
}
