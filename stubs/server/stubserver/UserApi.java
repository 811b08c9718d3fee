// Replacement backend for tests (a stand-in, not the real service): users, sign-up samples, settings; start: java stubserver.ReplacementServer [port]
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/** User.svc, UtilityWebService.svc and the user's own settings. */
class UserApi {

    private static final DateTimeFormatter SAMPLE_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
    private final Store mStore;

    UserApi(Store store) {
        mStore = store;
    }

    Object handle(Req r) {
        switch (r.op) {
            case "user.svc/login": {
                JSONObject account = login(r.str("userName"), r.str("password"), false);
                addDevice(mStore.users.get(account.optInt("UserId")), r.header("authToken"));
                return Json.result("Login", account);
            }
            case "user.svc/loginwithapi":
                return Json.result("LoginWithAPI", loginWithApi(r));
            case "user.svc/register":
                return Json.result("Register", register(r));
            case "user.svc/forgotpassword":
                return Json.result("ForgotPassword", forgotPassword(r.str("email")));
            case "user.svc/getuseraddressbook":
                return Json.result("GetUserAddressBook", addressBook(r.user(mStore)));
            case "user.svc/canusercreatenewtask": {
                Store.User u = r.user(mStore);
                return Json.result("CanUserCreateNewTask", u != null && mStore.mayCreateTask(u));
            }
            case "user.svc/canusercreatenewproject": {
                Store.User u = r.user(mStore);
                return Json.result("CanUserCreateNewProject", u != null && mStore.mayCreateProject(u));
            }
            case "user.svc/getsubscription": {
                Store.User u = r.user(mStore);
                boolean subscribed = u != null && u.subscribed;
                return Json.obj("GetSubscriptionResult", Json.obj("IsSubscribed", subscribed), "UpdateTaskResult",
                        String.valueOf(subscribed));
            }
            case "user.svc/setnotification":
                return Json.result("SetNotification", device(r, r.bool("notify"), r.bool("notify")));
            case "user.svc/registerdevice":
                return Json.result("RegisterDevice", device(r, true, true));
            case "user.svc/getuserimage": {
                Store.User u = mStore.users.get(r.id("userId"));
                return Json.result("GetUserImage", u == null ? "" : u.imageUrl);
            }
            case "user.svc/dummycall":
                return Json.result("DummyCall", "ok");
            case "task.svc/updateshowhometaskexpanded": {
                Store.User u = r.user(mStore);
                if (u == null) {
                    return Json.result("UpdateShowHomeTaskExpanded", "Failure");
                }
                u.expandTasks = r.bool("expand");
                return Json.result("UpdateShowHomeTaskExpanded", "Success");
            }
            case "utilitywebservice.svc/gettimezones": {
                JSONArray zones = new JSONArray();
                for (Store.Zone z : mStore.zones) {
                    zones.put(Json.obj("ZoneCode", z.code, "ZoneString", z.name));
                }
                return Json.result("GetTimeZones", zones);
            }
            case "utilitywebservice.svc/getappdetails":
                return Json.result("GetAppDetails", Json.obj("VersionCode", 1, "VersionName", "1.0",
                        "PackageName", "com.belririx.activities"));
            case "utilitywebservice.svc/getsampleprojects":
                return Json.result("GetSampleProjects", samples(r.user(mStore)));
            case "utilitywebservice.svc/copyprojectforsample":
                return Json.result("CopyProjectForSample", copySample(r));
            default:
                return null;
        }
    }

    /** The LoginResult/RegisterResult object; UserId -1 on failure. */
    private JSONObject account(Store.User u) {
        if (u == null) {
            return Json.obj("UserId", -1, "FormattedName", "", "MobileImageUrl", "", "WcfAccessToken", "",
                    "Email", "", "TimeZone", "", "IsSubscribed", false);
        }
        return Json.obj("UserId", u.id, "FormattedName", u.formattedName(), "FirstName", u.firstName,
                "LastName", u.lastName, "MobileImageUrl", u.imageUrl, "WcfAccessToken", u.token, "Email",
                u.email, "TimeZone", u.timeZone, "IsSubscribed", u.subscribed);
    }

    private JSONObject login(String email, String password, boolean google) {
        Store.User u = mStore.userByEmail(email);
        if (u == null || !u.registered || password.length() == 0) {
            return account(null);
        }
        if (google) {
            if (u.googleId.length() == 0) {
                u.googleId = password;
            }
            if (!u.googleId.equals(password)) {
                return account(null);
            }
        } else if (!u.password.equals(password)) {
            return account(null);
        }
        u.token = UUID.randomUUID().toString();
        return account(u);
    }

    private JSONObject loginWithApi(Req r) {
        JSONObject result = login(r.str("emailId"), r.str("tokenId"), true);
        addDevice(mStore.users.get(result.optInt("UserId")), r.header("authToken"));
        return result;
    }

    /** Register and RegisterWithGmail (that one sends picUrl and the Google id as password). */
    private JSONObject register(Req r) {
        String email = r.str("email").trim();
        String password = r.str("password");
        Store.User u = mStore.userByEmail(email);
        if (!email.contains("@") || password.length() == 0 || (u != null && u.registered)) {
            return account(null);
        }
        u = mStore.register(email, password, r.str("firstName"), r.str("lastName"));
        if (r.get("picUrl") != null) {
            u.googleId = password;
            u.pictureUrl = r.str("picUrl");
        }
        u.timeZone = r.str("timeZone");
        List<Store.Attachment> photo = mStore.takeUploads(r.str("tempFolderName"));
        if (!photo.isEmpty()) {
            u.imageUrl = photo.get(0).url;
            u.hasPhoto = true;
        }
        addDevice(u, r.header("authToken"));
        return account(u);
    }

    private boolean forgotPassword(String email) {
        Store.User u = mStore.userByEmail(email);
        if (u == null || !u.registered) {
            return false;
        }
        mStore.outbox.add(u.email + "|Password reset|A link to reset the password of " + u.email);
        return true;
    }

    private void addDevice(Store.User u, String registrationId) {
        if (u != null && registrationId.length() > 0 && !registrationId.startsWith("YOUR_")
                && !u.gcmIds.contains(registrationId)) {
            u.gcmIds.add(registrationId);
        }
    }

    /** GCM registration: adds or removes the registrationKey and sets the notification flag. */
    private String device(Req r, boolean add, boolean notify) {
        Store.User u = r.user(mStore);
        String id = r.str("registrationKey", "regId");
        if (u == null) {
            return "Failure";
        }
        if (add) {
            addDevice(u, id);
        } else {
            u.gcmIds.remove(id);
        }
        u.notify = notify;
        return "Success";
    }

    private JSONArray addressBook(Store.User me) {
        JSONArray list = new JSONArray();
        if (me != null) {
            for (Store.User u : mStore.contacts(me.id)) {
                list.put(Json.userRef(u));
            }
        }
        return list;
    }

    private JSONArray samples(Store.User u) {
        LocalDate today = LocalDateTime.now(Json.zone(mStore, u)).toLocalDate();
        JSONArray list = new JSONArray();
        for (Store.Sample s : mStore.samples) {
            list.put(Json.obj("ProjectId", s.id, "ProjectName", s.name, "ProjectDate",
                    SAMPLE_DATE.format(today.plusDays(s.daysAhead)), "ProjectIconImageUrl", s.iconUrl));
        }
        return list;
    }

    /** Copies a sample project with its tasks into the user's "My Portfolio"; the new id, or -1. */
    private int copySample(Req r) {
        Store.User u = r.user(mStore);
        Store.Sample sample = null;
        for (Store.Sample s : mStore.samples) {
            if (s.id == r.id("projectId")) {
                sample = s;
            }
        }
        if (u == null || sample == null) {
            return -1;
        }
        Store.Portfolio home = null;
        for (Store.Portfolio pf : mStore.portfolios.values()) {
            if (pf.ownerId == u.id && (home == null || pf.name.equals("My Portfolio"))) {
                home = pf;
            }
        }
        if (home == null) {
            home = mStore.createPortfolio(u, "My Portfolio", "");
        }
        String base = r.str("projectName").trim().length() > 0 ? r.str("projectName").trim() : sample.name;
        String name = base;
        for (int n = 2; PortfolioApi.projectNamed(mStore, home.id, name, 0) != null; n++) {
            name = base + " " + n;
        }
        Store.Project p = mStore.createProject(u, home, name, "");
        LocalDateTime target = Json.parseDue(r.str("projectDate"));
        if (target == null) {
            target = LocalDate.now().plusDays(sample.daysAhead).atStartOfDay();
        }
        for (String[] spec : sample.tasks) {
            Store.Task t = mStore.createTask(u, u, p.id, spec[0]);
            t.details = spec[1];
            t.dueDate = Json.DUE.format(target.toLocalDate().minusDays(Integer.parseInt(spec[2])).atTime(17, 0));
            if (spec[3].length() > 0) {
                Store.CheckList list = new Store.CheckList();
                list.id = mStore.nextId();
                list.taskId = t.id;
                list.createdBy = u.id;
                list.name = "Checklist";
                for (String title : spec[3].split(";")) {
                    Store.CheckItem item = new Store.CheckItem();
                    item.id = mStore.nextId();
                    item.checkListId = list.id;
                    item.title = title;
                    list.items.add(item);
                }
                t.checkLists.add(list);
            }
            mStore.tasks.put(t.id, t);
            mStore.log(t, u.id, u.id, 3, "created a task", "");
        }
        return p.id;
    }
}
