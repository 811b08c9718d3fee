// Replacement backend for tests (a stand-in, not the real service): meetings; start: java stubserver.ReplacementServer [port]
package stubserver;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/** Meeting.svc: proposals with time slots, participants' answers, the final slot, comments. */
class MeetingApi {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("M/d/yyyy", Locale.US);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mma", Locale.US);
    private final Store mStore;
    private final ReplacementServer mServer;

    MeetingApi(Store store, ReplacementServer server) {
        mStore = store;
        mServer = server;
    }

    Object handle(Req r) {
        Store.User u = r.user(mStore);
        Store.Meeting m = mStore.meetings.get(r.id("MeetingId"));
        boolean member = u != null && m != null && m.participants.contains(u.id);
        switch (r.op) {
            case "meeting.svc/savemeeting":
                return Json.result("SaveMeeting", save(u, r));
            case "meeting.svc/getmeetings":
                return Json.result("GetMeetings", list(u, r));
            case "meeting.svc/savemeetingcomment":
                return Json.result("SaveMeetingComment", member ? comment(u, m, r) : "Failure");
            case "meeting.svc/updatemeetingslotparticipantsstatus":
                return Json.result("UpdateMeetingSlotParticipantsStatus", member ? answer(u, m, r) : "Failure");
            case "meeting.svc/updatefinalslot":
                return Json.result("UpdateFinalSlot", member && m.organizerId == u.id ? finalSlot(m, r) : "Failure");
            default:
                return null;
        }
    }

    /**
     * A meeting's comments opened in the task comment screen (id 26): the meeting id stands for the
     * task id there. null when the id is not a meeting of the caller's.
     */
    Object asTask(Req r) {
        Store.User u = r.user(mStore);
        Store.Meeting m = mStore.meetings.get(r.id("taskId"));
        if (u == null || m == null || !m.participants.contains(u.id)) {
            return null;
        }
        switch (r.op) {
            case "task.svc/gettaskbyid": {
                JSONArray comments = new JSONArray();
                for (Store.Comment c : mStore.commentsOf(0, m.id)) {
                    comments.put(Json.comment(mStore, c, Json.zone(mStore, u)));
                }
                JSONObject organizer = Json.userRef(mStore.users.get(m.organizerId));
                return Json.result("GetTaskById", Json.obj("TaskId", m.id, "TaskDescription", m.title,
                        "TaskDetails", m.description, "ProjectName", "", "DueDateString", "", "CreatorDetails",
                        organizer, "AssigneeDetails", organizer, "TotalComments", comments.length(), "TaskComments",
                        comments));
            }
            case "task.svc/putcomment":
                return Json.result("PutComment", comment(u, m, r));
            default:
                return null;
        }
    }

    /** Creates a meeting: one proposal per date of "Dates", its slots from "Slots", the invitees. */
    private JSONObject save(Store.User u, Req r) {
        JSONObject meeting = r.body.optJSONObject("Meeting");
        Req in = new Req("", null, meeting == null ? "{}" : meeting.toString(), null);
        JSONObject creator = meeting == null ? null : meeting.optJSONObject("CreatorDetails");
        Req who = new Req("", null, creator == null ? "{}" : creator.toString(), null);
        Store.User organizer = who.str("Email").length() > 0 ? mStore.userForEmail(who.str("Email")) : u;
        String[] dates = r.str("Dates").split(",");
        if (organizer == null || in.str("Title").trim().length() == 0 || r.str("Dates").trim().length() == 0) {
            return Json.obj("MeetingId", 0, "MeetingLink", "");
        }
        if (!organizer.registered) {
            organizer.firstName = who.str("FirstName").length() > 0 ? who.str("FirstName") : organizer.firstName;
            organizer.lastName = who.str("LastName");
            organizer.timeZone = who.str("TimeZone");
        }
        ZoneId zone = Json.zone(mStore, organizer);
        Store.Meeting m = new Store.Meeting();
        m.id = mStore.nextId();
        m.organizerId = organizer.id;
        m.title = in.str("Title").trim();
        m.description = in.str("Description");
        m.duration = in.str("Duration");
        m.createdOn = System.currentTimeMillis();
        m.link = mServer.rootUrl() + "meeting/" + m.id;
        m.participants.add(organizer.id);
        for (String email : in.str("RecipientEmailList").split(",")) {
            Store.User invitee = mStore.userForEmail(email);
            if (invitee != null && !m.participants.contains(invitee.id)) {
                m.participants.add(invitee.id);
                mStore.outbox.add(invitee.email + "|" + organizer.formattedName() + " invites you: " + m.title + "|"
                        + m.link);
            }
        }
        String[] slots = r.str("Slots").split(",");
        for (int i = 0; i < dates.length; i++) {
            LocalDate day;
            try {
                day = LocalDate.parse(dates[i].trim(), DATE);
            } catch (RuntimeException e) {
                continue;
            }
            Store.Proposal proposal = new Store.Proposal();
            proposal.date = day.atStartOfDay(zone).toInstant().toEpochMilli();
            for (String range : i < slots.length ? slots[i].split("\\|") : new String[0]) {
                String text = range.trim().equalsIgnoreCase("All day") ? "9:00AM-5:00PM" : range.trim();
                String[] ends = text.toUpperCase(Locale.US).replace(" ", "").split("-");
                try {
                    Store.Slot slot = new Store.Slot();
                    slot.id = mStore.nextId();
                    slot.start = day.atTime(LocalTime.parse(ends[0], TIME)).atZone(zone).toInstant().toEpochMilli();
                    slot.end = day.atTime(LocalTime.parse(ends[1], TIME)).atZone(zone).toInstant().toEpochMilli();
                    for (Integer userId : m.participants) {
                        Store.SlotAnswer a = new Store.SlotAnswer();
                        a.id = mStore.nextId();
                        a.slotId = slot.id;
                        a.userId = userId;
                        slot.answers.add(a);
                    }
                    proposal.slots.add(slot);
                } catch (RuntimeException e) {
                    // not a "h:mmAM-h:mmPM" range
                }
            }
            m.proposals.add(proposal);
        }
        m.attachments.addAll(CommentApi.files(mStore, r, 0));
        mStore.meetings.put(m.id, m);
        return Json.obj("MeetingId", m.id, "MeetingLink", m.link, "RecipientEmailList",
                in.str("RecipientEmailList"));
    }

    private JSONArray list(Store.User u, Req r) {
        JSONArray out = new JSONArray();
        if (u == null) {
            return out;
        }
        List<Store.Meeting> list = new ArrayList<Store.Meeting>();
        for (Store.Meeting m : mStore.meetings.values()) {
            if (m.participants.contains(u.id)) {
                list.add(m);
            }
        }
        Collections.reverse(list);
        ZoneId zone = Json.zone(mStore, u);
        for (Store.Meeting m : TaskApi.page(list, r.id("PageNumber"), r.id("PageSize"))) {
            out.put(meeting(m, zone));
        }
        return out;
    }

    private JSONObject meeting(Store.Meeting m, ZoneId zone) {
        JSONArray comments = new JSONArray();
        for (Store.Comment c : mStore.commentsOf(0, m.id)) {
            comments.put(Json.comment(mStore, c, zone));
        }
        JSONArray participants = new JSONArray();
        for (Integer id : m.participants) {
            participants.put(Json.obj("IsOrganizer", id == m.organizerId, "ParticipantDetails",
                    Json.userRef(mStore.users.get(id))));
        }
        JSONArray proposals = new JSONArray();
        for (Store.Proposal p : m.proposals) {
            JSONArray slots = new JSONArray();
            for (Store.Slot s : p.slots) {
                JSONArray answers = new JSONArray();
                for (Store.SlotAnswer a : s.answers) {
                    answers.put(Json.obj("SlotParticipantId", a.userId, "MeetingSlotParticipantId", a.id, "SlotId",
                            s.id, "Status", a.status));
                }
                slots.put(Json.obj("SlotId", s.id, "MeetingStartTime", Json.wcfPlain(s.start), "MeetingEndTime",
                        Json.wcfPlain(s.end), "IsFinal", s.id == m.finalSlotId, "MeetingSlotParticipants", answers));
            }
            proposals.put(Json.obj("ProposedDate", Json.wcfPlain(p.date), "MeetingSlotsList", slots));
        }
        // the read-only meeting lists a file only when it has a mobile URL: other files give their own
        JSONArray files = Json.attachments(m.attachments);
        for (int i = 0; i < files.length(); i++) {
            JSONObject f = files.optJSONObject(i);
            if (f.optString("MobileAppFileUrl").length() == 0) {
                Json.put(f, "MobileAppFileUrl", f.optString("FileUrl"));
            }
        }
        return Json.obj("MeetingId", m.id, "Title", m.title, "Description", m.description, "Duration", m.duration,
                "MeetingLink", m.link, "FinalSlotId", m.finalSlotId, "TotalComments", comments.length(),
                "CreatedOnTimeString", Json.stamp(m.createdOn, zone), "CreatorDetails",
                Json.userRef(mStore.users.get(m.organizerId)), "MeetingAttachments", files,
                "MeetingComments", comments, "ParticipantsList", participants, "MeetingProposalsList", proposals);
    }

    private Object comment(Store.User u, Store.Meeting m, Req r) {
        Store.Comment c = new Store.Comment();
        c.text = r.str("Comment", "commentDetails").trim();
        c.attachments.addAll(CommentApi.files(mStore, r, 0));
        if (c.text.length() == 0 && c.attachments.isEmpty()) {
            return "Failure";
        }
        c.id = mStore.nextId();
        c.meetingId = m.id;
        c.creatorId = u.id;
        c.createdOn = System.currentTimeMillis();
        mStore.comments.put(c.id, c);
        return Json.comment(mStore, c, Json.zone(mStore, u));
    }

    /** Stores the caller's answers ("1" maybe, "2" yes, "3" no) by MeetingSlotParticipantId. */
    private Object answer(Store.User u, Store.Meeting m, Req r) {
        JSONArray list = r.arr("SlotList");
        JSONArray saved = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            long id = item == null ? 0 : Req.toLong(item.opt("MeetingSlotParticipantId"));
            String status = item == null ? "" : item.optString("Status");
            for (Store.Proposal p : m.proposals) {
                for (Store.Slot s : p.slots) {
                    for (Store.SlotAnswer a : s.answers) {
                        if (a.id == id && a.userId == u.id && status.matches("[123]")) {
                            a.status = status;
                            saved.put(Json.obj("MeetingSlotParticipantId", a.id, "SlotId", s.id, "Status", status));
                        }
                    }
                }
            }
        }
        return Json.obj("MeetingId", m.id, "SlotList", saved);
    }

    private Object finalSlot(Store.Meeting m, Req r) {
        int slotId = r.id("SlotId");
        for (Store.Proposal p : m.proposals) {
            for (Store.Slot s : p.slots) {
                if (s.id == slotId) {
                    m.finalSlotId = slotId;
                    for (Integer id : m.participants) {
                        mStore.outbox.add(mStore.users.get(id).email + "|" + m.title + ": the time is fixed|"
                                + Json.wcfPlain(s.start));
                    }
                    return Json.obj("MeetingId", m.id, "SlotId", slotId);
                }
            }
        }
        return "Failure";
    }
}
