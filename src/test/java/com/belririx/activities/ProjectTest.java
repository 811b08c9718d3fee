/*
 * Drives the project screens from the dashboard drawer against a stub server whose store each test
 * seeds directly with a user, a portfolio and projects before logging in. findProjectRow searches
 * one portfolio's child list for a project by name, projectRow waits for that row and expands the
 * portfolio, and fromProjectMenu uses it to open a project's popup and pick an entry. Each test
 * then checks both what the app shows (toasts, subheading, drawer rows) and what the store holds
 * after the app's calls.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubserver.Store;

/** Create a project in a portfolio, edit it, manage its members, from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProjectTest {

    /**
     * Returns null both when the portfolio row is absent and when no child matches. The name match
     * is exact and case-sensitive, so callers must pass the project name exactly as stored.
     */
    private static View findProjectRow(Activity dash, String portfolio, String project) {
        View row = PortfolioTest.findPortfolioRow(dash, portfolio);
        // A null list makes the loop condition false at once, so a missing portfolio falls through
        // to the null return.
        ViewGroup projects = row == null ? null : (ViewGroup) row.findViewById(R.id.middle_left_menu_linearlayout);
        for (int i = 0; projects != null && i < projects.getChildCount(); i++) {
            // The argument is on the left, so a row whose name view yields no text simply fails to
            // match.
            if (project.equals(PortfolioTest.text(projects.getChildAt(i), R.id.project_name_textview))) {
                return projects.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the drawer lists the project under its portfolio, expands it and returns its row. */
    private static View projectRow(final Activity dash, final String portfolio, final String project) {
        // The wait only needs the row to exist in the view tree, which it can before the portfolio
        // is expanded.
        AppFlow.idleUntil("the drawer to list " + project, new Callable<Boolean>() {
            public Boolean call() {
                return findProjectRow(dash, portfolio, project) != null;
            }
        });
        // The portfolio row is looked up again rather than reused, and its expand arrow is clicked
        // so the project rows can be acted on.
        PortfolioTest.findPortfolioRow(dash, portfolio).findViewById(R.id.expandmenu_imageview).performClick();
        // Searched again after the click, so the returned view is the one present once the
        // portfolio is expanded.
        return findProjectRow(dash, portfolio, project);
    }

    /** Opens a project's "more" menu in the drawer and picks an entry. */
    private static Activity fromProjectMenu(Activity dash, String portfolio, String project, int entry) {
        View row = projectRow(dash, portfolio, project);
        // Projects have their own menu anchor and popup ids, distinct from the portfolio ones used
        // in the create test.
        return PortfolioTest.fromBottomMenu(dash, row.findViewById(R.id.open_bottommenu_for_projects_linearlayout),
                R.id.bottom_popup_for_projects_linearlayout, entry);
    }

    @Test
    public void createdProjectShowsInItsPortfolioAndEmptyOrTakenNamesAreRefused() {
        Store store = AppFlow.server().store();
        Store.User gus = store.register("gus@pf.example.com", "secret1", "Gus", "Tester");
        Store.Portfolio pf = store.createPortfolio(gus, "Studio", "");
        store.createProject(gus, pf, "Kiln", "");
        // Logging in only after seeding means the first drawer load already contains the seeded
        // portfolio and project.
        DashBoardActivity dash = AppFlow.logIn("gus@pf.example.com", "secret1");
        View row = PortfolioTest.portfolioRow(dash, "Studio");

        Activity create = PortfolioTest.fromBottomMenu(dash, row.findViewById(R.id.openbottommenu),
                R.id.bottompopupmenu_linearlayout, R.id.createproject_linearlayout);
        assertEquals(CreateProject.class, create.getClass());
        // An empty name is refused before any server call.
        PortfolioTest.tapForToast(create, R.id.saveproject_ll, "Enter project name.");
        // "kiln" differs from the seeded "Kiln" only in case, so this shows the duplicate check
        // ignores case.
        PortfolioTest.type(create, R.id.portfoliotitle_edittext, "kiln");
        PortfolioTest.tapForToast(create, R.id.saveproject_ll,
                "The project name exist in your project list, please try again!");

        PortfolioTest.type(create, R.id.portfoliotitle_edittext, "Wheel");
        PortfolioTest.type(create, R.id.portfoliodescription_edittext, "Throwing pots");
        Activity opened = PortfolioTest.tapAndFollow(create, R.id.saveproject_ll);
        assertEquals(DashBoardActivity.class, opened.getClass());
        // Saving returns to the dashboard with the new project's name as the subheading.
        assertEquals("Wheel", PortfolioTest.text(opened.getWindow().getDecorView(), R.id.subheading_textview));
        Store.Project wheel = null;
        int projects = 0;
        // Counts this portfolio's projects in the store: the seeded "Kiln" plus "Wheel" gives 2,
        // which also proves neither refused attempt created a project.
        for (Store.Project p : store.projects.values()) {
            if (p.portfolioId == pf.id) {
                projects++;
                wheel = p.name.equals("Wheel") ? p : wheel;
            }
        }
        assertEquals(2, projects);
        assertEquals("Throwing pots", wheel.description);
        // The creator is recorded as a member of the new project with permission 1.
        assertEquals(1, wheel.members.get(gus.id).permission);
        // Used here as the check that the drawer now lists the new project under its portfolio.
        projectRow(opened, "Studio", "Wheel");
    }

    @Test
    public void editProjectRenamesItAndRefusesAnEmptyOrTakenName() {
        Store store = AppFlow.server().store();
        Store.User hal = store.register("hal@pf.example.com", "secret1", "Hal", "Tester");
        Store.Portfolio pf = store.createPortfolio(hal, "Shop", "");
        Store.Project sign = store.createProject(hal, pf, "Sign", "Old");
        store.createProject(hal, pf, "Till", "");
        DashBoardActivity dash = AppFlow.logIn("hal@pf.example.com", "secret1");

        Activity edit = fromProjectMenu(dash, "Shop", "Sign", R.id.editprojects_linearlayout);
        PortfolioTest.waitForText(edit, R.id.projectname_edittext, "Sign");
        // A single space checks that a blank name counts as empty.
        PortfolioTest.type(edit, R.id.projectname_edittext, " ");
        PortfolioTest.tapForToast(edit, R.id.editproject_ll, "Project title is required");
        // "till" against the seeded "Till" shows the clash check ignores case and looks at the
        // other projects in the portfolio.
        PortfolioTest.type(edit, R.id.projectname_edittext, "till");
        PortfolioTest.tapForToast(edit, R.id.editproject_ll, "Project already exists");
        // Both refusals leave the stored name untouched.
        assertEquals("Sign", sign.name);

        PortfolioTest.type(edit, R.id.projectname_edittext, "Board");
        PortfolioTest.type(edit, R.id.projectdescription_edittext, "Chalk");
        PortfolioTest.tapForToast(edit, R.id.editproject_ll, "Project changes saved");
        // A successful save finishes the edit screen as well as showing the toast.
        assertTrue(edit.isFinishing());
        assertEquals("Board", sign.name);
        assertEquals("Chalk", sign.description);
        projectRow(dash, "Shop", "Board");
        // The old name must be gone from the drawer, not listed next to the new one.
        assertNull(findProjectRow(dash, "Shop", "Sign"));
    }

    @Test
    public void projectMemberAddedByEmailIsListedAndDeletedByASwipe() {
        Store store = AppFlow.server().store();
        Store.User ivy = store.register("ivy@pf.example.com", "secret1", "Ivy", "Tester");
        Store.Project barn = store.createProject(ivy, store.createPortfolio(ivy, "Farm", ""), "Barn", "");
        DashBoardActivity dash = AppFlow.logIn("ivy@pf.example.com", "secret1");

        Activity manage = fromProjectMenu(dash, "Farm", "Barn", R.id.manage_project_members_linearlayout);
        assertEquals(ManageProjectMembers.class, manage.getClass());
        PortfolioTest.waitForText(manage, R.id.portfolio_textview, "Barn");
        // A second user is registered on the spot to be added by email; the project's member map
        // is passed so the helper can check the store as well as the list.
        PortfolioTest.addThenSwipeAway(manage, store.register("jon@pf.example.com", "secret2", "Jon", "Tester"),
                barn.members);
    }
}
