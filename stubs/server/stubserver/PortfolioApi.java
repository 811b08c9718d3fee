// Replacement backend for tests (a stand-in, not the real service): portfolios, projects, members; start: java stubserver.ReplacementServer [port]
package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** PortfolioProject.svc and the portfolio/project tree of User.svc/GetUserPortFolioProjects. */
class PortfolioApi {

    private final Store mStore;

    PortfolioApi(Store store) {
        mStore = store;
    }

    Object handle(Req r) {
        Store.User u = r.user(mStore);
        switch (r.op) {
            case "user.svc/getuserportfolioprojects":
                return Json.result("GetUserPortFolioProjects", tree(u));
            case "portfolioproject.svc/createportfolio":
                return Json.result("CreatePortfolio", createPortfolio(u, r));
            case "portfolioproject.svc/editportfolio":
                return Json.result("EditPortfolio", editPortfolio(u, r));
            case "portfolioproject.svc/getportfolio":
                return Json.result("GetPortfolio", getPortfolio(u, mStore.portfolios.get(r.id("portfolioId"))));
            case "portfolioproject.svc/addportfoliouser": {
                Store.Portfolio pf = mStore.portfolios.get(r.id("portfolioId"));
                return Json.result("AddPortfolioUser", pf == null ? "Failure"
                        : addMember(u, r, pf.members, canAdd(u, pf.members, mStore.portfolioPermission(id(u), pf)),
                        pf.name));
            }
            case "portfolioproject.svc/deleteportfoliouser": {
                Store.Portfolio pf = mStore.portfolios.get(r.id("portfolioId"));
                return Json.result("DeletePortfolioUser", pf == null ? "Failure" : deleteMember(r, pf.members,
                        canAdd(u, pf.members, mStore.portfolioPermission(id(u), pf))));
            }
            case "portfolioproject.svc/viewdecryptportfolio":
                return Json.result("ViewDecryptPortfolio", Json.obj("Status", decrypt(u, r)));
            case "portfolioproject.svc/createproject":
                return Json.result("CreateProject", createProject(u, r));
            case "portfolioproject.svc/editproject":
                return Json.result("EditProject", editProject(u, r));
            case "portfolioproject.svc/getproject":
                return Json.result("GetProject", getProject(u, mStore.projects.get(r.id("projectId"))));
            case "portfolioproject.svc/addprojectuser": {
                Store.Project p = mStore.projects.get(r.id("projectId"));
                return Json.result("AddProjectUser", p == null ? "Failure"
                        : addMember(u, r, p.members, canAdd(u, p.members, mStore.projectPermission(id(u), p)), p.name));
            }
            case "portfolioproject.svc/deleteprojectuser": {
                Store.Project p = mStore.projects.get(r.id("projectId"));
                return Json.result("DeleteProjectUser", p == null ? "Failure"
                        : deleteMember(r, p.members, canAdd(u, p.members, mStore.projectPermission(id(u), p))));
            }
            default:
                return null;
        }
    }

    private static int id(Store.User u) {
        return u == null ? 0 : u.id;
    }

    static Store.Project projectNamed(Store store, int portfolioId, String name, int exceptId) {
        for (Store.Project p : store.projects.values()) {
            if (p.portfolioId == portfolioId && p.id != exceptId && p.name.trim().equalsIgnoreCase(name.trim())) {
                return p;
            }
        }
        return null;
    }

    private Store.Portfolio portfolioNamed(Store.User u, String name, int exceptId) {
        for (Store.Portfolio pf : mStore.portfolios.values()) {
            if (pf.members.containsKey(u.id) && pf.id != exceptId && pf.name.trim().equalsIgnoreCase(name.trim())) {
                return pf;
            }
        }
        return null;
    }

    /** Portfolios the user belongs to (or reaches through a project) with the projects they see. */
    private JSONArray tree(Store.User u) {
        JSONArray list = new JSONArray();
        if (u == null) {
            return list;
        }
        for (Store.Portfolio pf : mStore.portfolios.values()) {
            int perm = mStore.portfolioPermission(u.id, pf);
            JSONArray projects = new JSONArray();
            for (Store.Project p : mStore.projects.values()) {
                if (p.portfolioId == pf.id && (perm > 0 || p.members.containsKey(u.id))) {
                    projects.put(Json.obj("ProjectId", p.id, "ProjectName", p.name, "ProjectDescription",
                            p.description, "CurrentUserPermission", mStore.projectPermission(u.id, p),
                            "ProjectType", p.type));
                }
            }
            if (perm == 0 && projects.length() == 0) {
                continue;
            }
            if (projects.length() == 0) {
                projects.put(Json.obj("ProjectId", 0, "ProjectName", "", "ProjectDescription", "",
                        "CurrentUserPermission", 0, "ProjectType", 0));
            }
            list.put(Json.obj("PortfolioId", pf.id, "PortfolioName", pf.name, "PortfolioDescription",
                    pf.description, "IsEncrypted", pf.isEncrypted(), "CurrentUserPemissionInCircle", perm,
                    "CurrentUserPemissionInPortfolio", perm, "Projects", projects));
        }
        return list;
    }

    /** The new id, -2 when the user already has a portfolio of that name, -1 otherwise. */
    private int createPortfolio(Store.User u, Req r) {
        String name = r.str("portfolioName").trim();
        if (u == null || name.length() == 0) {
            return -1;
        }
        if (portfolioNamed(u, name, 0) != null) {
            return -2;
        }
        return mStore.createPortfolio(u, name, r.str("portfolioDesc").trim()).id;
    }

    /** The id, 0 when the name is taken, -1 when not allowed. */
    private int editPortfolio(Store.User u, Req r) {
        Store.Portfolio pf = mStore.portfolios.get(r.id("portfolioId"));
        String name = r.str("portfolioName").trim();
        int perm = mStore.portfolioPermission(id(u), pf);
        if (pf == null || (perm != 1 && perm != 2) || name.length() == 0) {
            return -1;
        }
        if (portfolioNamed(u, name, pf.id) != null) {
            return 0;
        }
        pf.name = name;
        pf.description = r.str("portfolioDesc").trim();
        return pf.id;
    }

    private Object getPortfolio(Store.User u, Store.Portfolio pf) {
        int perm = mStore.portfolioPermission(id(u), pf);
        if (perm == 0) {
            return "Failure";
        }
        return Json.obj("PortfolioId", pf.id, "PortfolioName", pf.name, "PortfolioDescription", pf.description,
                "IsEncrypted", pf.isEncrypted(), "CurrentUserCanEditPortfolio", perm == 1 || perm == 2,
                "CurrentUserCanAddOtherUsers", canAdd(u, pf.members, perm), "UserList", members(pf.members, null));
    }

    private Object getProject(Store.User u, Store.Project p) {
        int perm = mStore.projectPermission(id(u), p);
        if (perm == 0) {
            return "Failure";
        }
        Store.Portfolio pf = mStore.portfolios.get(p.portfolioId);
        return Json.obj("ProjectId", p.id, "PortfolioId", p.portfolioId, "ProjectName", p.name,
                "ProjectDescription", p.description, "CurrentUserCanEditProject", perm == 1 || perm == 2,
                "CurrentUserCanAddOtherUsers", canAdd(u, p.members, perm), "ProjectAttachments",
                Json.attachments(p.attachments), "UserList", members(p.members, pf == null ? null : pf.members));
    }

    /** Listed members (AssociationType 2), then portfolio members reaching the project (1). */
    private JSONArray members(Map<Integer, Store.Member> listed, Map<Integer, Store.Member> inherited) {
        JSONArray list = new JSONArray();
        for (Store.Member m : listed.values()) {
            list.put(member(m, 2));
        }
        if (inherited != null) {
            for (Store.Member m : inherited.values()) {
                if (!listed.containsKey(m.userId)) {
                    list.put(member(m, 1));
                }
            }
        }
        return list;
    }

    private JSONObject member(Store.Member m, int association) {
        return Json.obj("UserProfile", Json.userRef(mStore.users.get(m.userId)), "Follow", m.follow,
                "CanAddOtherUser", m.canAddOtherUser, "UserPermission", m.permission, "AssociationType",
                association);
    }

    private boolean canAdd(Store.User u, Map<Integer, Store.Member> members, int perm) {
        Store.Member m = u == null ? null : members.get(u.id);
        return perm == 1 || perm == 2 || (m != null && m.canAddOtherUser);
    }

    private Object addMember(Store.User u, Req r, Map<Integer, Store.Member> members, boolean allowed, String what) {
        Store.User added = allowed ? mStore.userForEmail(r.str("email")) : null;
        if (added == null) {
            return "Failure";
        }
        Store.Member m = members.get(added.id);
        if (m == null) {
            m = mStore.member(added.id, 3, false);
            members.put(added.id, m);
            mStore.outbox.add(added.email + "|" + u.formattedName() + " added you to " + what + "|");
        }
        if (m.permission != 1) {
            m.canAddOtherUser = r.bool("canAddOtherUser");
            m.permission = m.canAddOtherUser ? 2 : 3;
        }
        m.follow = r.bool("follow");
        return member(m, 2);
    }

    private String deleteMember(Req r, Map<Integer, Store.Member> members, boolean allowed) {
        Store.Member m = members.get(r.id("deleteUserId"));
        if (!allowed || m == null || m.permission == 1) {
            return "Failure";
        }
        members.remove(m.userId);
        return "Success";
    }

    private String decrypt(Store.User u, Req r) {
        Store.Portfolio pf = mStore.portfolios.get(r.id("PortfolioId"));
        if (pf == null || mStore.portfolioPermission(id(u), pf) == 0) {
            return "Invalid portfolio";
        }
        return pf.passMatches(r.str("passPhrase")) ? "Valid" : "Invalid pass phrase";
    }

    /** The new id, -2 when the portfolio has a project of that name, -1 otherwise. */
    private int createProject(Store.User u, Req r) {
        Store.Portfolio pf = mStore.portfolios.get(r.id("portfolioId"));
        String name = r.str("projectName").trim();
        if (pf == null || mStore.portfolioPermission(id(u), pf) == 0 || name.length() == 0
                || !pf.passMatches(r.str("passPhrase"))) {
            return -1;
        }
        if (projectNamed(mStore, pf.id, name, 0) != null) {
            return -2;
        }
        Store.Project p = mStore.createProject(u, pf, name, r.str("projectDesc").trim());
        p.attachments.addAll(CommentApi.files(mStore, r, 0));
        return p.id;
    }

    /** The id, 0 when the name is taken, -1 when not allowed. */
    private int editProject(Store.User u, Req r) {
        Store.Project p = mStore.projects.get(r.id("projectId"));
        int perm = mStore.projectPermission(id(u), p);
        String name = r.str("projectName").trim();
        if (p == null || (perm != 1 && perm != 2) || name.length() == 0
                || !mStore.portfolios.get(p.portfolioId).passMatches(r.str("passPhrase"))) {
            return -1;
        }
        Store.Portfolio target = mStore.portfolios.get(r.id("portfolioId"));
        int portfolioId = target != null && mStore.portfolioPermission(u.id, target) > 0 ? target.id : p.portfolioId;
        if (projectNamed(mStore, portfolioId, name, p.id) != null) {
            return 0;
        }
        p.portfolioId = portfolioId;
        p.name = name;
        p.description = r.str("projectDesc").trim();
        p.attachments.addAll(CommentApi.files(mStore, r, p.attachments.size()));
        return p.id;
    }
}
