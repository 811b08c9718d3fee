/*
 * Holds the shared constants of the library: a few mutable static defaults for preferences, media
 * paths and screen state, plus nested interfaces that group HTTP method names, request codes,
 * screen ids, task call ids and the string keys used for maps and JSON bodies. Interface fields
 * are implicitly public static final. The top-level fields are static but not final, so any code
 * can reassign them, and every later reader then sees the new value. Request classes such as
 * VisibleUser implement GetTaskKeys to use its keys unqualified: VisibleUser reads USER_ID and
 * TASK_ID both as lookup keys in its extras map and as the names in its JSON request body.
 */
package com.belririx.library.util;

import android.widget.TextView;

import com.belririx.activities.R;

/**
 * Only static members and nested interfaces, so nothing here needs an instance; a class can
 * implement one of the nested interfaces to refer to its fields without the interface prefix.
 */
public class Constants {

    /**
     * Name of the shared preferences file. It is public and not final, so a reassignment anywhere
     * changes the value seen by every reader that comes after it.
     */
    public static String PREF_FILE_NAME = "com.cruun.prefrences";

    /**
     * Relative media directory with both a leading and a trailing slash and a space inside a
     * segment. Joined onto a base directory it yields a path ending in "/", ready for a file name
     * to be appended; a base that already ends in "/" gives a doubled slash.
     */
    public static String DIRECTORY_PATH = "/CruunApp/Media/Cruun Images/";

    /**
     * Starts as "Home" and, being non-final, holds whatever label was last assigned, shared by all
     * callers in the process.
     */
    public static String GET_LABLE_NAME = "Home";

    /**
     * Starts as an empty string rather than null, so string methods can be called on it before
     * anything assigns a project.
     */
    public static String SELECTED_PROJECT = "";

    /**
     * Static view reference that stays null until some code assigns it. Readers must check for
     * null, and the one value is shared by every caller in the process.
     */
    public static TextView HIGHLIGHTED;


    /**
     * Upper-case HTTP method names in the String form that a method-setting parameter such as
     * HttpBaseConnectionProvider.setHttpMethod takes.
     */
    public interface HTTP_METHODS {
        String GET  = "GET";
        String POST = "POST";
    }


    /**
     * Single key string, so putting and reading an extra with USER_DETAIL on both sides uses the
     * same name.
     */
    public interface INTENT_CONSTANTS {
        String USER_DETAIL = "USER_DETAIL";
    }

    /**
     * Consecutive values 1 to 11 with no repeats, so a code compared against these constants
     * matches at most one of them.
     */
    public interface ACTION_EVENT {
        int REQUEST_VOICE_RECORDER_FIRST  = 1;
        int REQUEST_VOICE_RECORDER_SECOND = 2;
        int REQUEST_GALLERY               = 3;
        int REQUEST_CAMERA                = 4;
        int REQUEST_AUDIO                 = 5;
        int REQUEST_VIDEO                 = 6;
        int MEDIA_TYPE_VIDEO              = 7;
        int FILE_EXPLORER                 = 8;
        int DBX_CHOOSER_REQUEST           = 9;
        int OPEN_CROP_IMAGE_ACTIVITY      = 10;
        int LAUNCH_SIMPLE_CROP_ACTIVITY   = 11;
    }


    /**
     * Screen ids 0 to 30 stored as byte. A constant int literal can be assigned to byte only while
     * it lies within -128 to 127, so an id added above 127 would need an explicit cast.
     */
    public interface ACTIVITY_STATES {
        byte SPLASH                         = 0;
        byte LOGIN                          = 1;
        byte SIGNUP                         = 2;
        byte MAIN_APP                       = 3;
        byte CREATE_TASK                    = 4;
        byte COMMENTS_ACTIVITY              = 5;
        byte FORGOT_PASSWORD                = 6;
        byte SHOW_FULL_VIEW                 = 7;
        byte INITIAL_SCREEN                 = 8;
        byte TASK_DETAIL                    = 9;
        byte CALENDER                       = 10;
        byte PORTFOLIO                      = 11;
        byte PROJECT                        = 12;
        byte MANAGE_MEMBERS                 = 13;
        byte MANAGE_PROJECT_MEMBERS         = 14;
        byte MEETING_INTRO                  = 15;
        byte MEETING_INFO                   = 16;
        byte MEETING_INITIAL_INFORMATION    = 17;
        byte EDIT_PROJECT                   = 18;
        byte EDIT_PORTFOLIO                 = 19;
        byte PERSONAL_INFORMATION           = 20;
        byte MEETING_RESPONSE               = 21;
        byte INVITE_PARTICIPANTS            = 22;
        byte PICK_DATE_TIME                 = 23;
        byte MEETING_DETAILS                = 24;
        byte GOTO_MEETING_DETAILS           = 25;
        byte COMMENTS_ACTIVITY_SAVE_MEETING = 26;
        byte SHOW_MAP                       = 27;
        byte TAKE_TOUR                      = 28;
        byte DASHBOARD                      = 29;
        byte SETTINGS                       = 30;
    }

    /**
     * One tag string; adding and finding a fragment by MAIN_FRAGMENT uses the same name.
     */
    public interface FRAGMENT_TAGS {
        String MAIN_FRAGMENT = "main_fragment";
    }

    /**
     * Several of these values equal GetTaskKeys values: STATUS_EDIT matches TASK_STATUS
     * ("taskStatus") and DUE_DATE_EDIT matches DUE_DATE ("dueDate"). Used as keys in the same map,
     * either name addresses the same entry.
     */
    public interface TaskColumnName {
        String STATUS_EDIT      = "taskStatus";
        String PRIORITY_EDIT    = "priority";
        String CIRCLE_ID_EDIT   = "circleId";
        String GROUP_ID_EDIT    = "groupId";
        String DO_DATE_EDIT     = "doDate";
        String DUE_DATE_EDIT    = "dueDate";
        String ASSIGNEE_EDIT    = "assigneeEmail";
        String LAST_UPDATE_EDIT = "lastUpdatedById";

        /**
         * TASK_DESCRIPTION_EDIT and TASK_DETAILS_EDIT also equal GetTaskKeys.TASK_DESCRIPTION and
         * GetTaskKeys.TASK_DETAILS, so changing one string without the other splits keys that now
         * match.
         */
        String TASK_DESCRIPTION_EDIT = "taskDescription";
        String DUE_DATE_EDIT_SERVER  = "duedateserver";
        String DUE_DATE_FOR_CALENDAR = "duedatecalendar";
        String ASSIGNEE_SHOW         = "assigneshow";
        String TASK_DETAILS_EDIT     = "taskDetails";

        String FILED_EDIT = "field";
        String VALUE_EDIT = "value";
    }

    /**
     * Call ids running from 0 up to 63, in the order listed.
     */
    public interface TASK_TYPES {
        int LOGIN                   = 0;
        int REGISTER                = 1;
        int FORGOT_PASSWORD         = 2;
        int GET_TASK                = 3;
        int ASSIGNEE_LIST           = 4;
        int ACCOUNTING_LIST         = 5;
        int PROFILE_PIC             = 6;
        int GET_TASK_COMMENTS       = 7;
        int GET_MORE_COMMENTS       = 8;
        int GET_REFRESH_ON_SCROLL   = 9;
        int POST_COMMENTS           = 10;
        int CREATE_TASK             = 11;
        int STOP_NOTIFICATION       = 12;
        int GET_RECENT_TASK         = 13;
        int HOME_TASK               = 14;
        int HOME_TASK_REFRESH       = 15;
        int GOT_IT                  = 16;
        int CHANGE_STATUS           = 17;
        int DELETE_TASK             = 18;
        int EDIT_TASK               = 19;
        int STATUS                  = 20;
        int PRIORITY                = 21;
        int VISIBLE_USER            = 22;
        int TASK_SORT               = 23;
        int EXPAND                  = 24;
        int STATUS_LIST             = 25;
        int TIME_ZONE               = 26;
        int SHARE_TASK              = 27;
        int SHARE_TASK_USER_LIST    = 28;
        int DELETE_COMMENT          = 29;
        int CREATE_PORTFOLIO        = 30;
        int MY_TASK                 = 31;
        int CREATE_PROJECT          = 32;
        int MY_AGENDA               = 33;
        int SAVE_MYTASK             = 34;
        int MANAGE_PORTFOLIO_USER   = 35;
        int GET_MANAGE_PORTFOLIO_USERLIST = 36;
        int DELETE_MANAGE_USER  = 37;
        int GET_MANAGE_PROJECT_USERLIST = 37;
        int EDIT_PROJECT = 38;
        int EDIT_PORTFOLIO = 39;
        int MANAGE_PROJECT_USER = 40;
        int DELETE_PROJECT_USER = 41;
        int PUT_TASK_REMINDER   = 42;
        int DELETE_TASK_REMINDER = 43;
        int COMPLETE_STATUS = 44;
        int SEND_MEETING_INVITATION = 45;
        int GET_MEETINGS = 46;
        int GET_MEETINGS_REFRESH =47;
        int POST_MEETING_COMMENTS = 48;
        int UPDATE_PARTICIPANT_SLOTS = 49;
        int FINALIZE_SLOTS = 50;
        int GET_SEARCH_TASKS=51;
        int GET_REFRESH_SEARCH_TASKS=52;
        int REGISTER_WITH_GMAIL=53;
        int APP_VERSION=54;
        int DECRYPT=55;
        int GET_TASK_DETAILS=56;
        int FULL_SWIPE=57;
        int CAN_CREATE_TASK = 58;
        int CAN_CREATE_PROJECT = 59;
        int SMART_TASK         = 60;
        int GET_CHECK_LIST_STATUS = 61;
        int GET_WELCOME_PROJECT = 62;
        int GET_SELECTED_WELCOME_PROJECT = 63;
    }

    /**
     * Mixed string keys and int constants. VisibleUser implements this interface: with USER_ID 5
     * and TASK_ID 9 in its extras it builds a body holding "logInUserId":5 and "taskId":9. Being
     * compile-time constants, these values are inlined into the classes that use them, so changing
     * one requires those classes to be rebuilt.
     */
    public interface GetTaskKeys {
        /**
         * JSON and map keys are case-sensitive, so "logInUserId" here and "LogInUserId" in
         * USER_ID_SEARCH and SAVE_MEETING_USER_ID are different keys.
         */
        String USER_ID                     = "logInUserId";
        String TASK_ID                     = "taskId";
        String ID                          = "_id";
        String IDS                         = "ids";
        String TASK_ID_CAPS                = "TaskId";
        String TASK_STATUS                 = "taskStatus";
        String PAGE_SIZE                   = "pageSize";
        String FILE                        = "file";
        String DROPBOX_FILES               = "dropBoxFiles";
        String DATA                        = "_data";
        String MSG_IN                      = "msgIn";
        String PAGE_NUMBER                 = "pageNumber";
        String CURRENT_DATE                = "current_date";
        String PICK_DATE_DATA              = "pick_date_data";
        String REMINDER_DATA               = "reminder_data";
        /**
         * The value is "sessionId" with a lower-case s, which is distinct from the "SessionId"
         * used by SESSION_ID_SEARCH and MEETING_SESSION_ID.
         */
        String DEVICE_ID                   = "sessionId";
        String SORT_LIST_MYTASK            = "sort_list_mytask";
        String SORT_LIST_PROJECT           = "sort_list_project";
        String SORT_LIST_MYPORTFOLIO       = "sort_list_myportfolio";
        String SORT_LIST                   = "sort_list";
        String BUNDLE                      = "Bundle";
        String EDIT_DETAIL_MAP             = "edit_details";
        String CURRENT_STATUS              = "currentStatus";
        String PREVIOUS_DATE               = "pre_selected_date";
        String PREVIOUS_TIME               = "pre_selected_time";
        String DUE_DATE                    = "dueDate";
        String DUE_DAYS                    = "DueDays";
        String DAYS_FREQUENCY              = "DaysFrequency";
        String END_DUE_DAYS                = "EndDueDate";
        String START_DUE_DATE              = "StartDueDate";
        /**
         * Shares the string "Location" with MEETING_LOCATION, so in one map both names refer to
         * one entry.
         */
        String LOCATION                    = "Location";
        String REMINDER_ID                 = "ReminderId";
        /**
         * Shares "Title" with MEETING_TITLE, and STATUS ("Status") differs from TASK_STATUS
         * ("taskStatus") only as a separate key.
         */
        String REMINDER_TITLE              = "Title";
        String REMINDER_START_DATE         = "ReminderStartDate";
        String STATUS                      = "Status";
        String PRIORITY                    = "IsHighPriority";
        String TASK_DETAIL                 = "taskDetail";
        String TASK_DETAILS                = "taskDetails";
        String EDIT_PROJECT                = "edit_project";
        String EDIT_PORTFOLIO              = "edit_portfolio";
        /**
         * These int fields hold drawable resource ids taken from the generated R class, not keys.
         * Their numbers have meaning only when passed where a drawable resource id is expected.
         */
        int    ACCEPTED                    = R.drawable.accepted_new;
        int    DECLINE                     = R.drawable.declined_new;
        int    NEW                         = R.drawable.tasknew;
        String COMMENT_COUNT_SEARCH        = "CommentCount";
        String TEXT_SEARCH_TEXT            = "TxtSearchText";
        String PAGE_NUMBER_SEARCH          = "PageNumber";
        String SESSION_ID_SEARCH           = "SessionId";
        String USER_ID_SEARCH              = "LogInUserId";
        String PAGE_SIZE_SEARCH            = "PageSize";
        String SEARCH_CRITERIA             = "SearchCriteria";
        String TASK_STATUS_SEARCH          = "TaskStatus";
        String CLOSED_TASK                 = "closedTaskFilter";
        String SHOW_ALL_COMMENTS           = "allComments";
        /**
         * PASSPHRASE_OBJECT further down has the same value "passPhrase", so both constants read
         * and write the same key.
         */
        String PASSPHRASE                  = "passPhrase";
        String SEARCH_TEXT                 = "SearchText";
        String SEARCH_TASKS                = "SEARCH_TASKS";
        String TASK_SORT_BY                = "taskSortBy";
        String ASSIGN_TO                   = "AssignedTo";
        String ASSIGN_TO_EMAIL             = "assignedToEmail";
        String PASSPHRASE_HINT             = "PassPhraseHint";
        String SLOT_LIST                   = "SlotList";
        String SLOT_PARTICIPANT_ID         = "SlotParticipantId";
        String SLOT_ID                     = "SlotId";
        String PASSPHRASE_OBJECT           = "passPhrase";
        String LIST_CATEGORY               = "listCategory";
        String API_KEY                     = "appKey";
        String FULL_PATH                   = "fullPath";
        String APP_DETAILS                 = "AppDetailsMsgOut";
        String COMMENT                     = "Comment";
        String NEW_COMMENT                 = "commentDetails";
        /**
         * TEMP_FOLDER has the same value "tempFolderName"; MEETING_TEMP_FOLDER_NAME differs by its
         * capital T and is a separate key.
         */
        String FOLDER_NAME                 = "tempFolderName";
        String VERSION_CODE                = "VersionCode";
        String string                      = "taskTitle";
        String VERSION_NAME                = "VersionName";
        String DECRYPT_MEG_IN              = "DecryptPortfolioMsgIn";
        String TASK_DESCRIPTION            = "taskDescription";
        String APP_KEY                     = "YOUR_APP_KEY";
        String GOTI_FLAG                   = "gotIt";
        String MEETING                     = "Meeting";
        String MEETING_PROPOSED_DATE       = "Dates";
        String MEETING_TITLE               = "Title";
        String MEETING_DESCRIPTION         = "Description";
        String MEETING_TIME_ZONE           = "TimeZone";
        String MEETING_START_TIME          = "MeetingStartTime";
        String MEETING_END_TIME            = "MeetingEndTime";
        String MEETING_SLOT_LIST           = "MeetingSlotsList";
        String MEETING_LINK                = "MeetingLink";
        String MEETING_LOCATION            = "Location";
        String MEETING_RECI_LIST           = "RecipientEmailList";
        String MEETING_SLOT                = "Slots";
        String MEETING_SESSION_ID          = "SessionId";
        String MEETING_FIRST_NAME          = "FirstName";
        String MEETING_LAST_NAME           = "LastName";
        String MEETING_ID                  = "MeetingId";
        String MEETING_DURATION            = "Duration";
        String MEETING_CREATOR_DETAILS     = "CreatorDetails";
        String MEETING_EMAIL               = "Email";
        String MEETING_SLOT_PARTICIPANT_ID = "MeetingSlotParticipantId";
        String MEETING_MEETING_PROPOSAL    = "MeetingProposal";
        String MEETING_TEMP_FOLDER_NAME    = "TempFolderName";
        String MEETING_ATTACHMENTS         = "meeting_attachments";
        String SAVE_MEETING_PAGE_SIZE      = "PageSize";
        String SAVE_MEETING_PAGE_NUMBER    = "PageNumber";
        String SAVE_MEETING_USER_ID        = "LogInUserId";
        String COMMENT_ID                  = "commentId";
        String PARENT_ID                   = "encryptionByParentId";
        String PARENT_TYPE                 = "encryptionByParentType";
        String USER_PERMISSION             = "userPermission";
        String IS_ENCRYPTED                = "isEncrypted";
        /**
         * More drawable resource ids from R, sitting among the string keys; they follow the same
         * rule as ACCEPTED, DECLINE and NEW above.
         */
        int    TWENTYFIVECOMPLETED         = R.drawable.twentyfivecomplete_new;
        int    FIFTYCOMPLETED              = R.drawable.fiftycomplete_new;
        int    SEVENTYFIVECOMPLETED        = R.drawable.seventyfivecomplete_new;
        int    COMPLETED                   = R.drawable.completed_new;
        int    HIGHPRIORITY                = R.drawable.high;
        String COMMENT_COUNT               = "commentCount";
        String MEETING_DETAILS             = "meeting_details";
        String MYMEETING_MODEL             = "my_meeting_model";
        String CAN_ADD_OTHER               = "canAddOtherUser";
        String HOME_MODEL                  = "home_model";
        String RESPONSE_MAP                = "response_map";
        String RETURN_COUNT                = "returnCount";
        String ASSIGNEE_ID                 = "UserId";
        String NAME                        = "name";
        String ATTACHMENT                  = "Attachment";
        String ATTACHMENTS                 = "attachments";
        String BYTES                       = "bytes";
        String COMMENT_HOME                = "comment_from_home";
        /**
         * PROJECT and PROJECT_ID are both "projectId", while PORTFOLIO_ID ("PortfolioId") and
         * PORTFOLIO_PROJECT_ID ("ProjectId") differ from PORTFOLIO and PROJECT only in case, which
         * makes them different keys.
         */
        String PORTFOLIO                   = "portfolioId";
        String PROJECT                     = "projectId";
        String CAN_EDIT                    = "CanEdit";
        String CANCLE_DATE                 = "cancel_date";
        String IS_ASSIGNEE                 = "isAssignee";
        String IS_FROM_HOME                = "isFromHomeActivity";
        String CAN_EDIT_ASSIGNEE           = "CanEditAssignee";
        String CAN_EDIT_STATUS             = "CanEditStatus";
        String PASSWORD                    = "Password";
        String AUTH_KEY                    = "authToken";
        String EXTERNAL_VENDOR             = "external_vendor";
        /**
         * Plain int constant rather than a key, inlined at compile time like the other fields
         * here.
         */
        int    IMAGE_QUALITY_PERCENTAGE    = 80;
        String PARENT_TYPE_ID              = "ParentTypeId";
        String NOTIFY_FLAG                 = "notify";
        String POSITION                    = "position";
        String MEETING_PARENT_ID           = "ParentId";
        String ORIGINAL_NAME               = "originalName";
        String PORTFOLIO_ID                = "PortfolioId";
        String PROJECT_ID                  = "projectId";
        String PROJECT_COUNT               = "projectCount";
        String PORTFOLIO_PROJECT_ID        = "ProjectId";
        String PACKAGE_NAME                = "PackageName";
        String CREATE_TASK                 = "Create_task";
        String COMMENT_HOME_DETAILS        = "comment_home_details";
        String COMMENT_HOME_DETAILS_MEETING = "comment_home_details_meeting";
        String MOVED_TASK_ID               = "movedTaskId";
        String MOVE_TO_MYTASK              = "movedToMyTask";
        String PERMISSION                  = "CurrentUserPermission";
        String LINK                        = "link";
        String THUMBNAILS                  = "thumbnailLink";
        String LOCATION_ADDRESS            = "locationAddress";
        String LONGITUDE                   = "longtitude";
        String LATITUDE                    = "latitude";
        String DATE_DATA                   = "date_data";
        String PREF_MAP                    = "Pref_map";
        String FOLLOW                      = "follow";
        String IS_USER_SUB                 = "isUserSubscribed";
        String SHARE_FOLLOW                = "FollowTask";
        String SHARE_EMAIL                 = "email";
        String DOWNLOADED_PATH             = "FileUrl";
        String PROJECT_NAME                = "projectName";
        String PROJECT_DESCRIPTION         = "projectDesc";
        String PORTFOLIO_NAME              = "portfolioName";
        String PORTFOLIO_DES               = "portfolioDesc";
        String EXPAND                      = "expand";
        String IN_PORTFOLIOS               = "InPortfolio";
        String IN_PROJECT                  = "InProject";
        String ICON                        = "icon";
        /**
         * Int constant among the string keys, inlined into the classes that use it.
         */
        int    AVATAR_RECT_SIZE            = 150;
        String IS_NUDGE                    = "isNudge";
        String DELETE_USERID               = "deleteUserId";
        String USER_ID_FOR_GCM             = "userId";
        /**
         * REGISTRATION_ID ("registrationKey") and USER_ID_FOR_GCM ("userId") are distinct from
         * USER_ID ("logInUserId") and ASSIGNEE_ID ("UserId"), so each names its own field.
         */
        String REGISTRATION_ID             = "registrationKey";
        String PORTFOLIO_PERMISSION        = "CurrentUserPemissionInCircle";
        String TEMP_FOLDER                 = "tempFolderName";
        String PROJECT_LIST                = "Projects";
        String PORTFOLIO_LEFT_MENU         = "PortfolioName";
        String PORTFOLIO_PROJECT_NAME      = "ProjectName";
        String PORTFOLIO_PROJECT_DESCRIPTION="ProjectDescription";
        String PROJECT_TYPE                = "ProjectType";
        String TASKREMINDER                = "taskreminder";
        String TASKREMINDERTITLE           = "task_reminder_title";
        String TASKREMINDERSTARTDATE       = "task_reminder_start_date";
        String CONFIRM_PASSPHRASE          = "ConfirmPassPhrase";
        String CREATE_BY                   = "CreatedBy";
        String CREATE_BY_EMAIL             = "createdByEmail";
        /**
         * The last key, in capitalised form, like the other server-side names such as CREATE_BY
         * and PROJECT_TYPE.
         */
        String IS_REMINDER_TODAY           = "IsReminderToday";

    }
}
