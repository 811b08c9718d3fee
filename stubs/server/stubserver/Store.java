// Replacement backend for tests (a stand-in, not the real service): its in-memory state; start: java stubserver.ReplacementServer [port]
package stubserver;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the replacement server holds, in plain public fields so that tests can read and seed
 * it. Ids come from one counter and are unique across all entities.
 */
public class Store {

    public static class User {
        public int id;
        public String email = "", password = "", googleId = "", firstName = "", lastName = "";
        public String timeZone = "", imageUrl = "", pictureUrl = "", token = "";
        public boolean registered, hasPhoto, subscribed, expandTasks, notify = true;
        /** GCM registration ids of the user's devices. */
        public final List<String> gcmIds = new ArrayList<String>();
        /** Task ids of the "today" agenda, in the user's order. */
        public final List<Integer> agenda = new ArrayList<Integer>();

        public String formattedName() {
            String name = (firstName + " " + lastName).trim();
            return name.length() > 0 ? name : email;
        }
    }

    /** Membership of a portfolio or project: permission 1 owner, 2 manager, 3 member. */
    public static class Member {
        public int userId, permission = 3;
        /** 2 = listed member of a project; 1 = reaches the project through its portfolio. */
        public int associationType = 2;
        public boolean follow = true, canAddOtherUser;
    }

    public static class Portfolio {
        public int id, ownerId;
        public String name = "", description = "";
        /** Plain pass phrase; "" = not encrypted. The app sends its MD5 hex (see md5). */
        public String passPhrase = "";
        public final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();

        public boolean isEncrypted() {
            return passPhrase.length() > 0;
        }

        public boolean passMatches(String sent) {
            if (!isEncrypted()) {
                return true;
            }
            return md5(passPhrase).equals(sent);
        }
    }

    public static class Project {
        public int id, portfolioId, type = 1;
        public String name = "", description = "";
        public final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
        public final List<Attachment> attachments = new ArrayList<Attachment>();
    }

    public static class Attachment {
        public String name = "", extension = "", contentType = "", url = "";
        public int sortOrder, externalVendor;
        public File file;
    }

    public static class Task {
        public int id, projectId, creatorId, assigneeId, groupId, lastUpdatedBy, completedBy, nudges;
        public int status = 1, priority = 2;
        public String title = "", details = "", dueDate = "", doDate = "", locationAddress = "";
        public long createdOn, lastUpdatedOn, completedOn;
        public double latitude, longitude;
        /** Task users (creator, assignee, shares) and whether each follows the task. */
        public final Map<Integer, Boolean> users = new LinkedHashMap<Integer, Boolean>();
        public final List<Integer> viewedBy = new ArrayList<Integer>();
        public final List<Attachment> attachments = new ArrayList<Attachment>();
        public final List<CheckList> checkLists = new ArrayList<CheckList>();
        /** Reminders by user id. */
        public final Map<Integer, Reminder> reminders = new LinkedHashMap<Integer, Reminder>();
    }

    public static class CheckList {
        public int id, taskId, createdBy;
        public String name = "";
        public final List<CheckItem> items = new ArrayList<CheckItem>();
    }

    public static class CheckItem {
        public int id, checkListId, status, completedBy;
        public String title = "";
    }

    public static class Reminder {
        public int id, taskId, userId, daysFrequency;
        public long startDate;
        public String title = "";
    }

    public static class Comment {
        public int id, taskId, meetingId, creatorId;
        public String text = "", locationAddress = "";
        public boolean nudge;
        public long createdOn;
        public double latitude, longitude;
        public final List<Attachment> attachments = new ArrayList<Attachment>();
    }

    /** One line of the recent-activity stream. parentTypeId: 2 event, 3 task, 4 comment. */
    public static class Activity {
        public int id, taskId, commentId, byUserId, forUserId, parentTypeId;
        public String typeName = "", commentDetails = "";
        public long time;
        public final List<Attachment> attachments = new ArrayList<Attachment>();
    }

    public static class Meeting {
        public int id, organizerId, finalSlotId;
        public String title = "", description = "", duration = "", link = "";
        public long createdOn;
        /** Participant user ids, the organizer first. */
        public final List<Integer> participants = new ArrayList<Integer>();
        public final List<Proposal> proposals = new ArrayList<Proposal>();
        public final List<Attachment> attachments = new ArrayList<Attachment>();
    }

    public static class Proposal {
        public long date;
        public final List<Slot> slots = new ArrayList<Slot>();
    }

    public static class Slot {
        public int id;
        public long start, end;
        public final List<SlotAnswer> answers = new ArrayList<SlotAnswer>();
    }

    /** A participant's answer for a slot: status "0" none, "1" maybe, "2" yes, "3" no. */
    public static class SlotAnswer {
        public int id, slotId, userId;
        public String status = "0";
    }

    /** A sample ("welcome") project that CopyProjectForSample copies. */
    public static class Sample {
        public int id, daysAhead;
        public String name = "", iconUrl = "";
        /** Per task: title, details, due days before the project date, checklist items ("a;b;c" or ""). */
        public final List<String[]> tasks = new ArrayList<String[]>();
    }

    public static class Zone {
        public String code, name, zoneId;

        Zone(String code, String name, String zoneId) {
            this.code = code;
            this.name = name;
            this.zoneId = zoneId;
        }
    }

    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    public final Map<Integer, Portfolio> portfolios = new LinkedHashMap<Integer, Portfolio>();
    public final Map<Integer, Project> projects = new LinkedHashMap<Integer, Project>();
    public final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<Integer, Comment>();
    public final List<Activity> activities = new ArrayList<Activity>();
    public final Map<Integer, Meeting> meetings = new LinkedHashMap<Integer, Meeting>();
    /** Uploaded files by temp folder name, until a create/edit call takes them. */
    public final Map<String, List<Attachment>> uploads = new LinkedHashMap<String, List<Attachment>>();
    public final List<Sample> samples = new ArrayList<Sample>();
    public final List<Zone> zones = new ArrayList<Zone>();
    /** Mails a real service would send, as "to|subject|text". */
    public final List<String> outbox = new ArrayList<String>();
    public final File fileRoot;
    private int mNextId = 1;

    public Store(File fileRoot) {
        this.fileRoot = fileRoot;
        addZones();
        addSamples();
    }

    public synchronized int nextId() {
        return mNextId++;
    }

    public User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    public User userByToken(String token) {
        for (User u : users.values()) {
            if (u.token.length() > 0 && u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    /** The user with that e-mail; an unknown address becomes an invited (not yet registered) user. */
    public User userForEmail(String email) {
        User u = userByEmail(email);
        if (u == null && email.contains("@")) {
            u = new User();
            u.id = nextId();
            u.email = email.trim();
            u.firstName = email.substring(0, email.indexOf('@'));
            users.put(u.id, u);
        }
        return u;
    }

    /** The user and everyone sharing a portfolio, project, task or meeting with them, by name. */
    public List<User> contacts(int userId) {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        ids.add(userId);
        for (Portfolio pf : portfolios.values()) {
            if (pf.members.containsKey(userId)) {
                ids.addAll(pf.members.keySet());
            }
        }
        for (Project p : projects.values()) {
            if (p.members.containsKey(userId)) {
                ids.addAll(p.members.keySet());
            }
        }
        for (Task t : tasks.values()) {
            if (canSee(userId, t)) {
                ids.add(t.creatorId);
                ids.add(t.assigneeId);
                ids.addAll(t.users.keySet());
            }
        }
        for (Meeting m : meetings.values()) {
            if (m.participants.contains(userId)) {
                ids.addAll(m.participants);
            }
        }
        List<User> list = new ArrayList<User>();
        for (Integer id : ids) {
            if (users.containsKey(id)) {
                list.add(users.get(id));
            }
        }
        Collections.sort(list, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return a.formattedName().compareToIgnoreCase(b.formattedName());
            }
        });
        return list;
    }

    public Zone zone(String name) {
        for (Zone z : zones) {
            if (z.name.equals(name) || z.code.equals(name)) {
                return z;
            }
        }
        return null;
    }

    public Portfolio portfolioOf(Task t) {
        Project p = projects.get(t.projectId);
        return p == null ? null : portfolios.get(p.portfolioId);
    }

    /** 1 owner, 2 manager, 3 member, 0 none. */
    public int portfolioPermission(int userId, Portfolio pf) {
        Member m = pf == null ? null : pf.members.get(userId);
        return m == null ? 0 : m.permission;
    }

    /** The project membership, else the portfolio's. */
    public int projectPermission(int userId, Project p) {
        if (p == null) {
            return 0;
        }
        Member m = p.members.get(userId);
        return m != null ? m.permission : portfolioPermission(userId, portfolios.get(p.portfolioId));
    }

    public boolean canSee(int userId, Task t) {
        return t.creatorId == userId || t.assigneeId == userId || t.users.containsKey(userId)
                || projectPermission(userId, projects.get(t.projectId)) > 0;
    }

    public boolean canEdit(int userId, Task t) {
        int perm = projectPermission(userId, projects.get(t.projectId));
        return t.creatorId == userId || perm == 1 || perm == 2;
    }

    /** A new task in the project, made by one user for another; both follow it. */
    public Task createTask(User creator, User assignee, int projectId, String title) {
        Task t = new Task();
        t.id = nextId();
        t.projectId = projectId;
        t.creatorId = creator.id;
        t.assigneeId = assignee.id;
        t.lastUpdatedBy = creator.id;
        t.title = title;
        t.createdOn = System.currentTimeMillis();
        t.lastUpdatedOn = t.createdOn;
        t.users.put(creator.id, true);
        t.users.put(assignee.id, true);
        tasks.put(t.id, t);
        return t;
    }

    /** What an unpaid account may hold; a subscribed one has no limit. */
    public static final int FREE_TASKS = 100, FREE_PROJECTS = 10;

    /** CanUserCreateNewTask: unpaid accounts stop at FREE_TASKS tasks of their own. */
    public boolean mayCreateTask(User u) {
        int made = 0;
        for (Task t : tasks.values()) {
            if (t.creatorId == u.id) {
                made++;
            }
        }
        return u.subscribed || made < FREE_TASKS;
    }

    /** CanUserCreateNewProject: unpaid accounts stop at FREE_PROJECTS projects in their portfolios. */
    public boolean mayCreateProject(User u) {
        int made = 0;
        for (Project p : projects.values()) {
            Portfolio pf = portfolios.get(p.portfolioId);
            if (pf != null && pf.ownerId == u.id) {
                made++;
            }
        }
        return u.subscribed || made < FREE_PROJECTS;
    }

    /** The user's project named "My Project" (the default for quick tasks), or 0. */
    public int defaultProjectId(int userId) {
        for (Project p : projects.values()) {
            if (p.name.equals("My Project") && p.members.containsKey(userId)) {
                return p.id;
            }
        }
        return 0;
    }

    /** Registers the e-mail's account (claiming an invited user) with its default portfolio and project. */
    public User register(String email, String password, String firstName, String lastName) {
        User u = userForEmail(email);
        u.registered = true;
        u.password = password;
        u.firstName = firstName.trim();
        u.lastName = lastName.trim();
        u.token = UUID.randomUUID().toString();
        if (defaultProjectId(u.id) == 0) {
            createProject(u, createPortfolio(u, "My Portfolio", ""), "My Project", "");
        }
        return u;
    }

    public Portfolio createPortfolio(User owner, String name, String description) {
        Portfolio pf = new Portfolio();
        pf.id = nextId();
        pf.ownerId = owner.id;
        pf.name = name;
        pf.description = description;
        pf.members.put(owner.id, member(owner.id, 1, true));
        portfolios.put(pf.id, pf);
        return pf;
    }

    public Project createProject(User owner, Portfolio pf, String name, String description) {
        Project p = new Project();
        p.id = nextId();
        p.portfolioId = pf.id;
        p.name = name;
        p.description = description;
        p.members.put(owner.id, member(owner.id, 1, true));
        projects.put(p.id, p);
        return p;
    }

    public Member member(int userId, int permission, boolean canAdd) {
        Member m = new Member();
        m.userId = userId;
        m.permission = permission;
        m.canAddOtherUser = canAdd;
        return m;
    }

    /** Takes the files of a temp upload folder (the folder is then gone). */
    public List<Attachment> takeUploads(String folder) {
        List<Attachment> files = folder == null ? null : uploads.remove(folder);
        return files == null ? new ArrayList<Attachment>() : files;
    }

    public List<Comment> commentsOf(int taskId, int meetingId) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment c : comments.values()) {
            if ((taskId > 0 && c.taskId == taskId) || (meetingId > 0 && c.meetingId == meetingId)) {
                list.add(c);
            }
        }
        return list;
    }

    public Activity log(Task t, int byUserId, int forUserId, int parentTypeId, String typeName, String text) {
        Activity a = new Activity();
        a.id = nextId();
        a.taskId = t.id;
        a.byUserId = byUserId;
        a.forUserId = forUserId;
        a.parentTypeId = parentTypeId;
        a.typeName = typeName;
        a.commentDetails = text;
        a.time = System.currentTimeMillis();
        activities.add(a);
        return a;
    }

    /** Lower-case hex MD5 of the UTF-8 text, as the app's Utility.md5 sends a pass phrase. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void addZones() {
        String[][] list = {
                {"Dateline Standard Time", "(UTC-12:00) International Date Line West", "Etc/GMT+12"},
                {"Hawaiian Standard Time", "(UTC-10:00) Hawaii", "Pacific/Honolulu"},
                {"Alaskan Standard Time", "(UTC-09:00) Alaska", "America/Anchorage"},
                {"Pacific Standard Time", "(UTC-08:00) Pacific Time (US & Canada)", "America/Los_Angeles"},
                {"Mountain Standard Time", "(UTC-07:00) Mountain Time (US & Canada)", "America/Denver"},
                {"Central Standard Time", "(UTC-06:00) Central Time (US & Canada)", "America/Chicago"},
                {"Eastern Standard Time", "(UTC-05:00) Eastern Time (US & Canada)", "America/New_York"},
                {"Atlantic Standard Time", "(UTC-04:00) Atlantic Time (Canada)", "America/Halifax"},
                {"E. South America Standard Time", "(UTC-03:00) Brasilia", "America/Sao_Paulo"},
                {"UTC", "(UTC) Coordinated Universal Time", "UTC"},
                {"GMT Standard Time", "(UTC) Dublin, Edinburgh, Lisbon, London", "Europe/London"},
                {"W. Europe Standard Time", "(UTC+01:00) Amsterdam, Berlin, Bern, Rome, Stockholm, Vienna",
                        "Europe/Berlin"},
                {"Romance Standard Time", "(UTC+01:00) Brussels, Copenhagen, Madrid, Paris", "Europe/Paris"},
                {"GTB Standard Time", "(UTC+02:00) Athens, Bucharest", "Europe/Bucharest"},
                {"South Africa Standard Time", "(UTC+02:00) Harare, Pretoria", "Africa/Johannesburg"},
                {"Russian Standard Time", "(UTC+03:00) Moscow, St. Petersburg", "Europe/Moscow"},
                {"Arabian Standard Time", "(UTC+04:00) Abu Dhabi, Muscat", "Asia/Dubai"},
                {"Pakistan Standard Time", "(UTC+05:00) Islamabad, Karachi", "Asia/Karachi"},
                {"India Standard Time", "(UTC+05:30) Chennai, Kolkata, Mumbai, New Delhi", "Asia/Kolkata"},
                {"Bangladesh Standard Time", "(UTC+06:00) Dhaka", "Asia/Dhaka"},
                {"SE Asia Standard Time", "(UTC+07:00) Bangkok, Hanoi, Jakarta", "Asia/Bangkok"},
                {"China Standard Time", "(UTC+08:00) Beijing, Chongqing, Hong Kong, Urumqi", "Asia/Shanghai"},
                {"Singapore Standard Time", "(UTC+08:00) Kuala Lumpur, Singapore", "Asia/Singapore"},
                {"Tokyo Standard Time", "(UTC+09:00) Osaka, Sapporo, Tokyo", "Asia/Tokyo"},
                {"AUS Eastern Standard Time", "(UTC+10:00) Canberra, Melbourne, Sydney", "Australia/Sydney"},
                {"New Zealand Standard Time", "(UTC+12:00) Auckland, Wellington", "Pacific/Auckland"}};
        for (String[] z : list) {
            zones.add(new Zone(z[0], z[1], z[2]));
        }
    }

    private void addSamples() {
        sample("Plan a move", 30, new String[][] {
                {"Book the movers", "Get three quotes and book one.", "21", ""},
                {"Pack the boxes", "Room by room.", "3", "Kitchen;Bedroom;Living room;Garage"},
                {"Change the address", "Bank, post, employer, subscriptions.", "7", "Bank;Post office;Employer"},
                {"Hand over the keys", "", "0", ""}});
        sample("Organise an event", 45, new String[][] {
                {"Set the budget", "", "40", ""},
                {"Book the venue", "", "30", "Shortlist venues;Visit;Sign the contract"},
                {"Send the invitations", "", "21", ""},
                {"Confirm catering", "", "7", ""}});
        sample("Launch a product", 60, new String[][] {
                {"Write the launch plan", "", "50", ""},
                {"Prepare the press kit", "", "20", "Press release;Screenshots;Fact sheet"},
                {"Launch day", "", "0", ""}});
    }

    private void sample(String name, int daysAhead, String[][] tasks) {
        Sample s = new Sample();
        s.id = nextId();
        s.name = name;
        s.daysAhead = daysAhead;
        s.iconUrl = "";
        for (String[] t : tasks) {
            s.tasks.add(t);
        }
        samples.add(s);
    }
}
